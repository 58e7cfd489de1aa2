/*
 * Exercises binding and unbinding a bank card against the test backend. The helpers build on each
 * other: unbindScreen opens the unbind screen and waits for the masked phone, and sendCode asks
 * for an SMS code. unbindDemoCard uses both to clear the demo account's card, so that bindScreen,
 * which waits for the unmasked account phone, can bind a new one. Backend.lastSmsCode supplies the
 * code the backend sent, and Backend.lastQuery shows whether form fields went into the query
 * string.
 */
package com.galnorio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.BankcardUnbind2Activity;
import com.galnorio.mvp.ui.activity.BankcardUnbindActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;

import org.junit.Test;

import backend.Backend;

import static com.galnorio.ValidateTest.answer;
import static com.galnorio.ValidateTest.dialog;
import static com.galnorio.ValidateTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BankcardTest extends AppTest {

    /**
     * Returns null instead of throwing when the id is absent, so a waitFor condition can be
     * checked before the view exists.
     */
    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static BankcardUnbindActivity unbindScreen(final String phone) {
        final BankcardUnbindActivity u = start(BankcardUnbindActivity.class, null);
        // The phone view holds the masked phone plus a second line about matching the card's
        // reserved phone; waiting on the whole text means the unbind check has answered.
        waitFor("unbind check", () -> (phone + "\n(请与您的银行卡预留手机号保持一致)").equals(text(u, R.id.tv_phone)));
        return u;
    }

    static void sendCode(BankcardUnbindActivity u) {
        click(u.findViewById(R.id.tv_get_message));
        waitFor("code sent", () -> "发送成功".equals(lastToast()));
    }

    /**
     * Works on the demo account, masked 138****8000, with the SMS code it was just sent; the
     * screen finishing marks the card as removed, which the bind tests need first.
     */
    static void unbindDemoCard() {
        final BankcardUnbindActivity u = unbindScreen("138****8000");
        sendCode(u);
        type(u, R.id.ed_1, "张三");
        type(u, R.id.ed_2, "11010519491231002X");
        type(u, R.id.ed_3, "6222021234567890123");
        type(u, R.id.ed_4, Backend.lastSmsCode("13800138000"));
        click(u.findViewById(R.id.go));
        waitFor("unbound", () -> u.isFinishing());
    }

    static BankcardBindActivity bindScreen() {
        final BankcardBindActivity b = start(BankcardBindActivity.class, null);
        waitFor("bind check", () -> "13800138000".equals(text(b, R.id.tv_phone)));
        return b;
    }

    @Test
    public void bindFillsTheFormChecksItAndBindsTheChosenBankAndTypedPhone() {
        loginDemo();
        // The demo account already has a card, so it is unbound before the bind screen is opened.
        unbindDemoCard();
        BankcardBindActivity b = bindScreen();
        assertEquals("真实姓名：张三", text(b, R.id.securityRealName));
        assertEquals("证件号码：1101****002X", text(b, R.id.securityCardNum));
        Spinner spinner = b.findViewById(R.id.spinner);
        assertEquals(5, spinner.getCount());
        assertEquals("中国工商银行", spinner.getItemAtPosition(0));
        View go = b.findViewById(R.id.go);
        click(go);
        assertEquals("请先输入银行卡号", lastToast());
        type(b, R.id.ed_bankcard, "6225880112345678");
        // Ten digits get the wrong-phone toast; the eleven-digit number typed next passes.
        type(b, R.id.tv_phone, "1390013900");
        click(go);
        assertEquals("请先输入正确的手机号", lastToast());
        type(b, R.id.tv_phone, "13900139000");
        // Position 4 is the last of the five banks, and the recharge page later shows that same
        // bank's name.
        spinner.setSelection(4);
        click(go);
        answer(dialog("恭喜您,绑卡成功"));
        Dialog mascot = dialog("赶快去充值吧");
        assertEquals("立即充值", ((TextView) mascot.findViewById(R.id.tv_goto)).getText().toString());
        answer(mascot);
        Intent next = nextStarted(b);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(b.isFinishing());
        assertNull("card and phone travel in the body", Backend.lastQuery("/personalinfo/bankcard/bind/apply"));

        final RechargeActivity recharge = start(RechargeActivity.class, next);
        waitFor("bank on the recharge page", () -> "招商银行".equals(text(recharge, R.id.bankName)));
        // The unbind screen now masks the phone typed on the bind form, so the bound phone is the
        // typed one rather than the account's.
        unbindScreen("139****9000");
    }

    @Test
    public void eachBindFailureShowsItsOwnMessage() {
        loginDemo();
        unbindDemoCard();
        BankcardBindActivity b = bindScreen();
        type(b, R.id.ed_bankcard, "123");
        click(b.findViewById(R.id.go));
        answer(dialog("银行卡号格式不正确"));
        // Resetting the backend drops the session, so the same click now gets the login-first
        // dialog instead of a format error.
        Backend.reset();
        click(b.findViewById(R.id.go));
        dialog("请先登录");
    }

    @Test
    public void unbindShowsThePhoneSendsACodeChecksTheFormAndUnbinds() {
        loginDemo();
        final BankcardUnbindActivity u = unbindScreen("138****8000");
        sendCode(u);
        TextView send = u.findViewById(R.id.tv_get_message);
        // Once a code is sent, the button shows a countdown ending in the seconds sign and stops
        // taking clicks.
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        View go = u.findViewById(R.id.go);
        // Each click names the first empty field, in the order name, ID number, card number, then
        // code.
        click(go);
        assertEquals("请先输入真实姓名", lastToast());
        type(u, R.id.ed_1, "张三");
        click(go);
        assertEquals("请先输入证件号码", lastToast());
        type(u, R.id.ed_2, "11010519491231002X");
        click(go);
        assertEquals("请先输入银行卡号", lastToast());
        type(u, R.id.ed_3, "6222021234567890123");
        click(go);
        assertEquals("请先输入验证码", lastToast());
        type(u, R.id.ed_4, Backend.lastSmsCode("13800138000"));
        ((Spinner) u.findViewById(R.id.spinner)).setSelection(1);
        click(go);
        waitFor("unbound", () -> u.isFinishing());
        assertNull("name, ID, card and code travel in the body", Backend.lastQuery("/personalinfo/bankcard/unbind/log"));

        start(BankcardUnbindActivity.class, null);
        waitFor("no card left", () -> "您尚未绑定银行卡".equals(lastToast()));
        // From here the unbind check call fails, so the screen opens with the network error toast,
        // and the send-code button does not finish it.
        Backend.failPath("/personalinfo/bankcard/unbind/check");
        final BankcardUnbindActivity failed = start(BankcardUnbindActivity.class, null);
        waitFor("precheck failure", () -> failed.getString(R.string.network_error).equals(lastToast()));
        click(failed.findViewById(R.id.tv_get_message));
        assertFalse(failed.isFinishing());
        BankcardUnbind2Activity u2 = start(BankcardUnbind2Activity.class, null);
        assertNotNull(u2.findViewById(R.id.tv_get_message));
        assertNotNull(u2.findViewById(R.id.spinner));
    }
}
