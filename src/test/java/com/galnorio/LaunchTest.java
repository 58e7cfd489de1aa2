/*
 * Checks that SplashActivity, after two seconds of main-looper time, starts the Splash2Activiy
 * guide while showWelcome is unset, and starts MainActivity once showWelcome is true. MainActivity
 * must then start with the intent it was given.
 */
package com.galnorio;

import android.content.Intent;
import android.os.Looper;

import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.Splash2Activiy;
import com.galnorio.mvp.ui.activity.SplashActivity;
import com.galnorio.app.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensGuideOnFirstRunAndMainAfterwards() {
        SplashActivity splash = start(SplashActivity.class, null);
        // The splash hands off only after the main looper has idled for two seconds of virtual
        // time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Splash2Activiy.class.getName(), nextStarted(splash).getComponent().getClassName());

        // With showWelcome set to true, the splash skips the guide and goes to MainActivity.
        SharedPreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "showWelcome", true);
        splash = start(SplashActivity.class, null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start(MainActivity.class, next);
    }
}
