/*
 * Robolectric tests that drive the withdraw screen against the local Backend. They open the screen
 * from the main account screen, wait for the card and balance fields, and check the fee quotes and
 * the form checks. They then submit and cancel the pending request from the records tab. The
 * helpers loaded, fill and withdraw are shared, and loaded has to return before fill, since the
 * last test shows that a submit made before the balances arrive is refused. Backend.failPath makes
 * the chosen paths answer HTTP 500 until failPath(null) is called.
 */
package com.galnorio;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.galnorio.RechargeTest.page;
import static com.galnorio.RechargeTest.row;
import static com.galnorio.RechargeTest.tab;
import static com.galnorio.RechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class WithdrawTest extends AppTest {

    /**
     * Returns page 0 only once bankName shows text, which marks that the balance reply has been
     * applied; filling the form earlier gets the refusal checked in the last test.
     */
    static View loaded(WithdrawActivity w) {
        final View p = page(w, 0);
        waitFor("balances", () -> !text(p, R.id.bankName).isEmpty());
        return p;
    }

    /**
     * Sets both fields and presses submit in one step; callers pass empty strings on purpose to
     * reach the checks for a missing amount or password.
     */
    static void fill(View p, String money, String password) {
        ((EditText) p.findViewById(R.id.ed_withdrawmoney)).setText(money);
        ((EditText) p.findViewById(R.id.ed_password)).setText(password);
        click(p.findViewById(R.id.withdraw_second));
    }

    /**
     * Uses the password 123456, the one the other tests accept, on a fresh screen, and returns
     * once the activity is finishing, which the first test shows happens after a successful
     * withdrawal.
     */
    static void withdraw(String money) {
        final WithdrawActivity w = start(WithdrawActivity.class, null);
        fill(loaded(w), money, "123456");
        waitFor("withdrawn", () -> w.isFinishing());
    }

    @Test
    public void withdrawQuotesTheFeeChecksTheFormAndLowersTheBalance() {
        final MainActivity main = RechargeTest.account();
        click(main.findViewById(R.id.tv_withdrawCash));
        waitFor("withdraw screen", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = nextStarted(main);
        assertEquals(WithdrawActivity.class.getName(), opened.getComponent().getClassName());
        final WithdrawActivity w = start(WithdrawActivity.class, opened);
        final View p = loaded(w);
        assertEquals("中国工商银行", text(p, R.id.bankName));
        assertEquals("6222****0123", text(p, R.id.securityCardNum));
        assertEquals("10,000.00", text(p, R.id.useMoney));
        assertEquals("10,000.00", text(p, R.id.drawMoney));
        assertEquals("0.00", text(p, R.id.noDrawMoney));

        // allmoney fills in the whole drawable balance, 10000, and the quote that follows is a fee
        // of 20.00, leaving 9980.00 (10000 − 20).
        click(p.findViewById(R.id.allmoney));
        assertEquals(10000, Double.parseDouble(text(p, R.id.ed_withdrawmoney)), 0);
        waitFor("fee of all", () -> "20.00".equals(text(p, R.id.withdrawFee)) && "9980.00".equals(text(p, R.id.toWithdrawFee)));
        EditText amount = p.findViewById(R.id.ed_withdrawmoney);
        // The amount field gets focus and a new value, then loses focus to the password field; the
        // quote awaited after that is a fee of 2.00, leaving 98.00 (100 − 2).
        amount.requestFocus();
        amount.setText("100");
        p.findViewById(R.id.ed_password).requestFocus();
        waitFor("fee of 100", () -> "2.00".equals(text(p, R.id.withdrawFee)) && "98.00".equals(text(p, R.id.toWithdrawFee)));

        // Each case expects its own toast, in order: empty amount, zero, a lone dot, then an empty
        // password. The wrong password 000000 is refused by the server, so that toast is awaited
        // and the screen must stay open.
        fill(p, "", "");
        assertEquals("请先输入提现金额", lastToast());
        fill(p, "0", "123456");
        assertEquals("提现金额不能少于0", lastToast());
        fill(p, ".", "123456");
        assertEquals("请输入正确的提现金额", lastToast());
        fill(p, "100", "");
        assertEquals("请先输入交易密码", lastToast());
        fill(p, "100", "000000");
        waitFor("refusal", () -> "交易密码错误".equals(lastToast()));
        assertFalse(w.isFinishing());

        fill(p, "100", "123456");
        waitFor("withdrawn", () -> w.isFinishing());
        assertEquals("提现成功", lastToast());
        assertEquals(1, Shadows.shadowOf(w).getResultCode());
        // lastQuery is null when the last request to that path had no query string, so the
        // password and the other fields went in the request body.
        assertNull("the trade password travels in the body", Backend.lastQuery("/asset/withdraw/second"));
        // The result code 1 is handed back to the main screen by hand; main then reloads and shows
        // 9900.00, which is 10000 minus the 100 withdrawn.
        Shadows.shadowOf(main).receiveResult(opened, 1, null);
        waitFor("account reloaded", () -> "9900.00".equals(text(main.getWindow().getDecorView(), R.id.tv_useMoney)));
    }

    /**
     * Presses cancel on the first record row, types the password into the newest dialog and
     * confirms it.
     */
    static void cancelWith(ListView list, String password) {
        click(row(list, 0).findViewById(R.id.cancel));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText)).setText(password);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void pendingWithdrawalIsListedAndCancelledWithTheTradePassword() {
        loginDemo();
        withdraw("100");
        WithdrawActivity w = start(WithdrawActivity.class, null);
        final View records = tab(w, 1);
        final ListView list = records.findViewById(R.id.listview);
        // The list holds exactly one record, the withdrawal made just above.
        waitFor("records", () -> list.getCount() == 1);
        // The total counts only requests that are not cancelled, so it reads 100.00 here and 0.00
        // after the cancel.
        assertEquals("提现总额 ", text(records, R.id.allmoney));
        assertEquals("100.00", text(records, R.id.money));
        assertEquals("100.00", text(row(list, 0), R.id.withdrawSum));
        assertEquals("2.00", text(row(list, 0), R.id.withdrawFee));
        assertEquals("申请提现", text(row(list, 0), R.id.withdrawStatusStr));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cancel).getVisibility());

        cancelWith(list, "");
        assertEquals("请先输入交易密码", lastToast());
        // The cancel path answers HTTP 500, which shows as the network_error toast; failPath(null)
        // lets the next try reach the server.
        Backend.failPath("/asset/withdraw/cancel");
        cancelWith(list, "123456");
        waitFor("cancel failure", () -> w.getString(R.string.network_error).equals(lastToast()));
        Backend.failPath(null);
        cancelWith(list, "123456");
        waitFor("cancelled", () -> "取消提现成功".equals(lastToast()));
        // After the cancel, page 1 reloads: the status reads 已取消 and the cancel button is hidden.
        // A new withdraw screen then shows the 10,000.00 balance again.
        waitFor("page 1 reloaded", () -> "已取消".equals(text(row(list, 0), R.id.withdrawStatusStr)));
        assertEquals("0.00", text(records, R.id.money));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.cancel).getVisibility());
        assertEquals("10,000.00", text(loaded(start(WithdrawActivity.class, null)), R.id.useMoney));
    }

    @Test
    public void submitBeforeTheBalancesArriveIsRefused() {
        // withdraw/first fails, so the balances never arrive, and the submit is refused on the
        // client with the screen left open.
        Backend.failPath("/asset/withdraw/first");
        WithdrawActivity w = start(WithdrawActivity.class, null);
        fill(page(w, 0), "100", "123456");
        assertEquals("提现信息未加载，请稍后重试", lastToast());
        assertFalse(w.isFinishing());
    }
}
