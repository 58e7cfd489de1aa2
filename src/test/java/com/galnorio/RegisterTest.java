/*
 * Drives registration end to end under Robolectric, from the phone screen to the code-and-password
 * screen and then a login with the new account. askCode takes each test from RegisterActivity to
 * the Register2Activity it starts, using the intent that screen hands on. tap spaces presses so
 * none is dropped. Backend supplies the last code texted to a number, and can be told to fail a
 * request path. The failure test uses that to reach each network-error toast in turn.
 */
package com.galnorio;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.Register2Activity;
import com.galnorio.mvp.ui.activity.RegisterActivity;
import com.galnorio.mvp.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTest {

    /**
     * Eleven digits; the refusal test shows that one digit fewer is rejected before any request is
     * sent.
     */
    static final String PHONE = "13900139000";

    static void text(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** xUtils drops a second @Event click within 300 ms, so taps are spaced as a person's would be. */
    static void tap(View view) {
        try {
            // 350 ms clears the 300 ms window with 50 ms to spare, even when two taps come back to
            // back.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            // An interrupted sleep could leave two taps too close together, so the test fails here
            // rather than tapping early.
            throw new AssertionError(e);
        }
        click(view);
    }

    /** Asks a code for the number on RegisterActivity and opens the Register2Activity it starts. */
    static Register2Activity askCode(String phone) {
        final RegisterActivity reg = start(RegisterActivity.class, null);
        text(reg, R.id.et_phone, phone);
        tap(reg.findViewById(R.id.next));
        // The first screen finishes only after the code request succeeds, so isFinishing marks
        // that the backend has answered.
        waitFor("code sent", () -> reg.isFinishing());
        Intent next = nextStarted(reg);
        assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());
        // Starting from the captured intent gives Register2Activity the extras the first screen
        // set, which is where its masked number comes from.
        return start(Register2Activity.class, next);
    }

    @Test
    public void newUserRegistersWithTheTextedCodeAndLogsIn() {
        final Register2Activity reg2 = askCode(PHONE);
        TextView resend = reg2.findViewById(R.id.tv_get_message);
        // Masking keeps the first three and last four digits: 13900139000 becomes 139****9000.
        assertEquals("139****9000", ((TextView) reg2.findViewById(R.id.phone)).getText().toString());
        // Right after a code is sent, the resend label is not clickable while its countdown runs.
        assertFalse(resend.isClickable());

        tap(reg2.findViewById(R.id.agree));
        assertEquals("https://app.finance.example/regist/xieYiRegist", nextStarted(reg2).getStringExtra("url"));

        // 61 seconds of main-looper time is enough for the countdown to end and the label to
        // switch to the resend text.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发", resend.getText().toString());
        // The earlier code is kept so the wait can tell when the backend has issued a different
        // one.
        final String first = Backend.lastSmsCode(PHONE);
        tap(resend);
        waitFor("a new code", () -> !first.equals(Backend.lastSmsCode(PHONE)));
        waitFor("the code's toast", () -> reg2.getString(R.string.login_get).equals(lastToast()));

        text(reg2, R.id.et_code, Backend.lastSmsCode(PHONE));
        text(reg2, R.id.et_password, "abc12345");
        text(reg2, R.id.inviter, "13800138000");
        tap(reg2.findViewById(R.id.getin));
        waitFor("registered", () -> reg2.isFinishing());
        Intent success = nextStarted(reg2);
        assertEquals(WebActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("https://app.finance.example/friend/success", success.getStringExtra("url"));
        // The cookie must hold more than the bare JSESSIONID= prefix, so a session id has been
        // stored.
        assertTrue(MyApplication.CookieValue.length() > "JSESSIONID=".length());

        final LoginActivity login = login(PHONE, "abc12345");
        waitFor("login", () -> login.isFinishing());
        // The test expects a result code of 2 from a successful login.
        assertEquals(2, Shadows.shadowOf(login).getResultCode());

        final RegisterActivity again = start(RegisterActivity.class, null);
        text(again, R.id.et_phone, PHONE);
        tap(again.findViewById(R.id.next));
        // The same number asked again is refused by the backend, and the first screen stays open.
        waitFor("refusal", () -> "该手机号已注册".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void registrationRefusesABadNumberCodeOrPasswordOrAnUnknownInviter() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        // Ten digits fails the local check, so the toast is read at once with no wait, and no next
        // screen is started.
        text(reg, R.id.et_phone, "1390013900");
        tap(reg.findViewById(R.id.next));
        assertEquals(reg.getString(R.string.register_is_phone), lastToast());
        assertNull(nextStarted(reg));

        final Register2Activity reg2 = askCode(PHONE);
        text(reg2, R.id.et_password, "abc12345");
        // With a password but no code entered, submitting gives the missing-code refusal.
        tap(reg2.findViewById(R.id.getin));
        assertEquals(reg2.getString(R.string.login_no_mess_password), lastToast());
        text(reg2, R.id.et_code, Backend.lastSmsCode(PHONE));
        // An eight-letter password with no digit is refused even when the code is right.
        text(reg2, R.id.et_password, "abcdefgh");
        tap(reg2.findViewById(R.id.getin));
        assertEquals(reg2.getString(R.string.register_edit4), lastToast());

        text(reg2, R.id.et_password, "abc12345");
        text(reg2, R.id.inviter, "13700000000");
        tap(reg2.findViewById(R.id.getin));
        // An inviter number the backend doesn't know is refused only after a request, hence
        // waitFor instead of an immediate assert.
        waitFor("refusal", () -> "邀请人不存在".equals(lastToast()));
        assertFalse(reg2.isFinishing());
    }

    @Test
    public void registrationTellsOfEachRequestThatFails() {
        final Register2Activity reg2 = askCode(PHONE);
        final String failed = reg2.getString(R.string.network_error);
        // The resend label is clickable again only once the countdown has run out.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Backend.failPath("/regist/appSendMessage");
        tap(reg2.findViewById(R.id.tv_get_message));
        waitFor("code request failure", () -> failed.equals(lastToast()));

        text(reg2, R.id.et_code, Backend.lastSmsCode(PHONE));
        text(reg2, R.id.et_password, "abc12345");
        // Each submit request is failed in turn, token first and then save, and each must surface
        // the network-error toast.
        for (String step : new String[] {"/login/token", "/regist/appSMSSave"}) {
            // Clearing toasts keeps the previous step's error toast from satisfying this step's
            // wait.
            ShadowToast.reset();
            Backend.failPath(step);
            tap(reg2.findViewById(R.id.getin));
            waitFor(step + " failure", () -> failed.equals(lastToast()));
        }
        assertFalse(reg2.isFinishing());
    }
}
