/*
 * Callback with two hooks, onSure and onclose, one for each dialog action.
 */
package com.galnorio.app.Interface;

public interface CommonDialogOnClick {
    void onSure();

    void onclose();
}
