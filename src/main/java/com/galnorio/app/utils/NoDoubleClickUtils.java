/*
 * Debounces taps with one process-wide timestamp shared by every caller, so taps on different
 * views also block each other.
 */
package com.galnorio.app.utils;

/**
 * 防止快速点击造成的多次启动Activity或多次处理逻辑
 * 主要使用再 onClick
 */

public class NoDoubleClickUtils {
    private static long lastClickTime;
    private final static int SPACE_TIME = 1000;

    /** 判断两次点击的间隔，如果不超过1000毫秒，则认为是多次无效点击 */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // A gap of exactly 1000 ms still counts as a double click, and the timestamp is updated
        // even for rejected taps, so steady tapping stays blocked.
        boolean isDouble = timeD <= SPACE_TIME;

        lastClickTime = currentTime;
        return isDouble;
    }
    /**
     * Resetting to 0 makes the next isDoubleClick call return false.
     */
    public static void initLastClickTime(){
        lastClickTime=0;
    }
}
