/*
 * Drives the login screen against the test backend and then the account page. A correct password
 * finishes LoginActivity with result code 2, leaves a JSESSIONID cookie in
 * MyApplication.CookieValue and lets fragment 3 of MainActivity show a usable balance of 10000.00.
 * A wrong password keeps the login screen open and shows the backend's refusal text as a toast.
 */
package com.galnorio;

import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BackendLoginTest extends AppTest {

    @Test
    public void loginOnOneHostShowsTheUsersFiguresFromAnother() {
        final LoginActivity login = login("13800138000", "abc12345");
        waitFor("login", () -> login.isFinishing());
        assertEquals(2, Shadows.shadowOf(login).getResultCode());
        assertTrue(MyApplication.CookieValue.startsWith("JSESSIONID="));

        final MainActivity main = start(MainActivity.class, null);
        main.setFragment(3);
        waitFor("account figures", () -> {
            TextView useMoney = main.findViewById(R.id.tv_useMoney);
            return useMoney != null && "10000.00".equals(useMoney.getText().toString());
        });
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        final LoginActivity login = login("13800138000", "wrong999");
        waitFor("refusal", () -> "用户名或密码错误".equals(lastToast()));
        assertTrue(!login.isFinishing());
    }
}
