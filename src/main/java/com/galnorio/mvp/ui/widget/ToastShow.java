/*
 * Shows a message through the static toast field, placing it by gravity and setting its duration
 * either explicitly or from the message length.
 */
package com.galnorio.mvp.ui.widget;

import android.view.Gravity;
import android.widget.Toast;

public class ToastShow {

    /**
     * Shared by all calls, so each show call reconfigures and reshows the same Toast object.
     */
    private static Toast toast = null;

    /**
     * 屏幕中间
     *
     * @param mess 展示内容
     */
    public static void showInCenter(final String mess) {
        show( mess,Gravity.CENTER,-1);
    }

    /**
     * 屏幕下方
     *
     * @param mess 展示内容
     */
    public static void showInBottom(final String mess) {
        show( mess,Gravity.BOTTOM,-1);
    }

    /**
     * 可配置时长
     */
    public static void show(final String mess, int gravity, int time) {
        // An empty message returns early and shows nothing.
        if (mess.isEmpty()) {
            return;
        }
        if (toast == null) {

        }

        // Bottom placement gets a vertical offset of 160 pixels so the toast sits above the screen
        // edge. Any other gravity uses no offset.
        if (gravity == Gravity.BOTTOM)
            toast.setGravity(gravity, 0, 160);
        else
            toast.setGravity(gravity, 0, 0);

        // A time of -1, as passed by both helpers, selects the automatic duration. For example, a
        // 20-character message gets LENGTH_LONG and a 16-character one gets LENGTH_SHORT.
        if (time > -1) {
            toast.setDuration(time);
        } else {
            if (mess.length() > 16) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
        }
        toast.setText(mess);
        toast.show();
    }

}
