package com.galnorio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.Register2Activity;
import com.galnorio.mvp.ui.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;

/** Base of the app's tests: the stand-in backend runs on loopback, and the main looper is run until a condition holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        Backend.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets xUtils' background requests finish) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static long lastClick;

    /** Clicks the view; xUtils drops an @Event click that comes within 300 ms (real time) of the one before. */
    protected static void click(View view) {
        long wait = lastClick + 350 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static LoginActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.signin));
        return login;
    }

    /** Logs in the demo user of stubs/backend/data.json through LoginActivity. */
    protected static void loginDemo() {
        final LoginActivity login = login("13800138000", "abc12345");
        waitFor("login", () -> login.isFinishing());
    }

    /** Registers a new user through RegisterActivity and Register2Activity; the new user is left logged in. */
    protected static void register(String phone) {
        final RegisterActivity reg = start(RegisterActivity.class, null);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        click(reg.findViewById(R.id.next));
        waitFor("registration code", () -> reg.isFinishing());
        final Register2Activity reg2 = start(Register2Activity.class, nextStarted(reg));
        ((EditText) reg2.findViewById(R.id.et_code)).setText(Backend.lastSmsCode(phone));
        ((EditText) reg2.findViewById(R.id.et_password)).setText("abc12345");
        click(reg2.findViewById(R.id.getin));
        waitFor("registration", () -> reg2.isFinishing());
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
