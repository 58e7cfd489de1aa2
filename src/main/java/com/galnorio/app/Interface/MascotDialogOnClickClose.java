/*
 * Callback with two hooks, onClickClose and onClickSure, one for each dialog action.
 */
package com.galnorio.app.Interface;

public interface MascotDialogOnClickClose {
    void onClickClose();

    void onClickSure();
}
