// Stand-in for the MVPArt library (not served by any registry): only the members this app calls.
package me.jessyan.art.mvp;

import android.os.Bundle;

public class Message {

    public int what;
    private Bundle data;

    public Bundle getData() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }
}
