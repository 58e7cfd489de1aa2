/*
 * Covers RealnameValidateActivity in the three modes set by its validate extra: 1 real name, 2
 * login password, 3 trade password with an SMS code. Refusals the screen makes itself come as
 * toasts checked at once. Backend answers come as dialogs, found through dialog by their text and
 * closed through answer. Each test walks the refusals in the order the screen checks them, then
 * ends with a success that finishes the screen.
 */
package com.galnorio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidateTest extends AppTest {

    /** Waits for a dialog showing the text, and returns it. */
    static Dialog dialog(final String text) {
        waitFor("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog can be null before any is shown, or an earlier one already
            // dismissed, so both cases are ruled out before its text is read.
            TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_text);
            return t != null && text.equals(t.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    static void answer(Dialog d) {
        click(d.findViewById(R.id.tv_goto));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static RealnameValidateActivity validate(int mode) {
        return start(RealnameValidateActivity.class, new Intent().putExtra("validate", mode));
    }

    @Test
    public void realNameNeedsBothFieldsShowsEachRefusalAndLeadsToCardBinding() {
        // A newly registered number is used so the real-name check starts from an unverified
        // account.
        register("13912345678");
        RealnameValidateActivity v = validate(1);
        View go = v.findViewById(R.id.tv_go);
        click(go);
        assertEquals("请先输入姓名", lastToast());
        type(v, R.id.ed_1, "李四");
        click(go);
        assertEquals("请先输入身份证", lastToast());
        // A 14-character number fails the format check.
        type(v, R.id.ed_2, "11010119900307");
        click(go);
        answer(dialog("身份证号码格式不正确"));
        // This one is a well-formed 18 characters but is already bound to another account.
        type(v, R.id.ed_2, "11010519491231002X");
        click(go);
        answer(dialog("该身份证号已被其他账户使用"));
        type(v, R.id.ed_2, "110101199003071233");
        click(go);
        answer(dialog("恭喜您,实名认证成功！"));
        // A second dialog follows success; answering its bind button opens card binding and
        // finishes the screen.
        Dialog mascot = dialog("请绑定银行卡");
        assertEquals("立即绑卡", ((TextView) mascot.findViewById(R.id.tv_goto)).getText().toString());
        answer(mascot);
        assertEquals(BankcardBindActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        assertTrue(v.isFinishing());
    }

    @Test
    public void loginPasswordChecksShowsEachRefusalAndTheNewOneLogsIn() {
        loginDemo();
        RealnameValidateActivity v = validate(2);
        View go = v.findViewById(R.id.tv_go);
        click(go);
        assertEquals("请先输入原登录密码", lastToast());
        type(v, R.id.ed_1, "abc99999");
        click(go);
        assertEquals("请先输入新登录密码", lastToast());
        type(v, R.id.ed_2, "new12345");
        click(go);
        assertEquals("请先输入确认新登录密码", lastToast());
        // The two new entries differing is caught locally, before any request.
        type(v, R.id.ed_3, "new12346");
        click(go);
        assertEquals("新密码输入不一致", lastToast());
        type(v, R.id.ed_3, "new12345");
        click(go);
        // The wrong old password is reported by the backend only once every local check passes.
        answer(dialog("原登录密码错误"));
        type(v, R.id.ed_1, "abc12345");
        // Three characters gets the length refusal; the 18-character password that follows falls
        // inside the 6 to 20 range shown in that dialog.
        type(v, R.id.ed_2, "ab1");
        type(v, R.id.ed_3, "ab1");
        click(go);
        answer(dialog("密码须为6-20位"));
        type(v, R.id.ed_2, "abcdefgh1234567890");
        type(v, R.id.ed_3, "abcdefgh1234567890");
        click(go);
        answer(dialog("恭喜您,登录密码设置成功!"));
        assertTrue(v.isFinishing());

        // Logging in with the new password on the demo number proves the change was stored.
        final LoginActivity login = login("13800138000", "abcdefgh1234567890");
        waitFor("login with the new password", () -> login.isFinishing());
        assertEquals(2, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void tradePasswordNeedsTheSmsCodeAndShowsEachRefusal() {
        loginDemo();
        RealnameValidateActivity v = validate(3);
        View go = v.findViewById(R.id.tv_go);
        final TextView send = v.findViewById(R.id.tv_get_message);
        assertEquals(View.VISIBLE, send.getVisibility());
        click(go);
        assertEquals("请输入验证码", lastToast());
        // The code is checked before the password, so filling only the code moves the toast on to
        // the password.
        type(v, R.id.ed_1, "12345");
        click(go);
        assertEquals("请输入交易密码", lastToast());

        click(send);
        waitFor("code sent", () -> "发送成功".equals(lastToast()));
        // After sending, the label counts down in seconds and can't be clicked.
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        type(v, R.id.ed_2, "654321");
        click(go);
        answer(dialog("验证码错误"));
        type(v, R.id.ed_1, Backend.lastSmsCode("13800138000"));
        // A right code with a non-digit character in the password is refused on the password's
        // format.
        type(v, R.id.ed_2, "65432a");
        click(go);
        answer(dialog("交易密码须为6位数字"));

        // 61 seconds of main-looper time end the countdown and restore the label; a second code is
        // then requested and used for the final submit.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", send.getText().toString());
        click(send);
        waitFor("second code", () -> send.getText().toString().endsWith("秒"));
        type(v, R.id.ed_1, Backend.lastSmsCode("13800138000"));
        type(v, R.id.ed_2, "654321");
        click(go);
        answer(dialog("恭喜您,交易密码设置成功!"));
        assertTrue(v.isFinishing());
    }
}
