// Stand-in for the MVPArt library (not served by any registry): only the members this app calls.
package me.jessyan.art.utils;

import android.content.Context;

import me.jessyan.art.di.component.AppComponent;

public class ArtUtils {

    private static AppComponent appComponent;

    public static synchronized AppComponent obtainAppComponentFromContext(Context context) {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }
}
