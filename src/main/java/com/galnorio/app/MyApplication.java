/*
 * Application subclass that stores itself in a static field when it is created and starts the
 * xUtils library with debug output off. It keeps a list of registered activities, and
 * finishActivity closes that whole list in one pass. Static flags and a cookie string are kept
 * here as process-wide state.
 */
package com.galnorio.app;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static boolean tender = false;
    public static boolean Login = false;
    public static String CookieValue = "";
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    /**
     * Returns null until onCreate has run for this process.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each registered activity that is not already finishing, then empties the list so
     * the closed activities are not held.
     */
    public void finishActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
