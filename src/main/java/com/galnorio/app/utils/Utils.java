/*
 * Static helpers: regex checks for a mobile number and a password, clearing WebView databases and
 * the cache directory, reading the app version name, and formatting times and decimals.
 */
package com.galnorio.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static boolean isMobile(String number) {
        // Needs exactly 11 digits, starting with 1 and then a digit from 3 to 9, e.g.
        // "13812345678" passes and "12812345678" fails; null gives false.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isPassword(String password) {
        // Needs 6 to 20 letters or digits with at least one letter and one digit, e.g. "abc123"
        // passes while "abcdef" and "abc_12" fail; null gives false.
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{6,20}");
    }

    public static void CleanWebviewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(context.getCacheDir());
    }

    /**
     * Deletes depth first so each directory is already empty when its own delete runs; listFiles
     * returns null for a plain file, which ends the recursion. The cache directory itself is
     * deleted too.
     */
    private static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDateToString(long time) {
        // time is epoch milliseconds and is shown in the device time zone, e.g. 0 gives
        // "1970-01-01 00:00:00" on a UTC device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String getDateToString1(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String DecimalFormat(double value) {
        // Always two decimals with half-even rounding, e.g. 3.14159 gives "3.14" and 2 gives
        // "2.00".
        return new java.text.DecimalFormat("0.00").format(value);
    }
}
