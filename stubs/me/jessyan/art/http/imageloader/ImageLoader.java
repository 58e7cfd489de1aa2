// Stand-in for the MVPArt library (not served by any registry): only the members this app calls.
package me.jessyan.art.http.imageloader;

import android.content.Context;

import me.jessyan.art.http.imageloader.glide.ImageConfigImpl;

import org.xutils.x;

public class ImageLoader {

    public void loadImage(Context context, ImageConfigImpl config) {
        x.image().bind(config.getImageView(), config.getUrl());
    }
}
