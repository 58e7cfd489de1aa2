// Stand-in for the MVPArt library (not served by any registry): only the members this app calls.
package me.jessyan.art.di.component;

import me.jessyan.art.http.imageloader.ImageLoader;

public class AppComponent {

    private final ImageLoader imageLoader = new ImageLoader();

    public ImageLoader imageLoader() {
        return imageLoader;
    }
}
