/*
 * Tests recharge and the routing into the money screens, using FyPay and GopayByWap, whose paid
 * flags the tests set and the @After method clears. The tests cover a Fuiou recharge, failing
 * unpaid and crediting the balance when paid. They also cover the recharge records: the paid
 * total, and paging at ten per page. Finally they check that a new user is sent through real name,
 * card binding and trade password before recharge or withdraw stay open. Helpers read ViewPager
 * pages and rows, switch tabs, pull a list up for more, wait for dialog messages, submit Gopay
 * recharges and check redirects.
 */
package com.galnorio;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fuiou.mobile.FyPay;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;
import com.galnorio.mvp.ui.activity.RechargeResultActivity;
import com.galnorio.mvp.ui.activity.WithdrawActivity;
import com.galnorio.mvp.ui.adapter.FragPagerAdapter;
import com.gopay.mobilepaybygopay_wap.GopayByWap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RechargeTest extends AppTest {

    @After
    public void unpay() {
        // Both flags are reset after each test so that no later test sees payments succeed.
        FyPay.setPaid(false);
        GopayByWap.setPaid(false);
    }

    /** The demo user, logged in, on the account tab. */
    static MainActivity account() {
        loginDemo();
        final MainActivity main = start(MainActivity.class, null);
        // setFragment(3) switches straight to the account tab. The wait then holds until the demo
        // balance of 10000.00 is shown.
        main.setFragment(3);
        waitFor("account", () -> "10000.00".equals(text(main.getWindow().getDecorView(), R.id.tv_useMoney)));
        return main;
    }

    /** The view of page i of a ViewPager screen (RechargeActivity, WithdrawActivity, AccountLogActivity). */
    static View page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Reads the view of the fragment the adapter holds for page i. A page whose fragment has
        // no view yet gives null.
        return ((FragPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps tab i of the screen's tab bar, as a user switches pages. */
    static View tab(Activity a, int i) {
        // The tab bar's first child holds one view per tab. Clicking child i goes through the
        // tab's own click handling, the same as a user tap.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(i));
        return page(a, i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row view the list's adapter shows at position i. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row for position i.
        return list.getAdapter().getView(i, null, list);
    }

    /** A user scrolls the list to its end and pulls up for the next page. */
    static void pullUp(View page) {
        ListView list = page.findViewById(R.id.listview);
        // Selects the last row so the list sits at its end, then idles so the selection is laid
        // out before the drag.
        list.setSelection(list.getCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View refresh = page.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A drag from y=400 up to y=100 over 100 ms on the refresh layout is a 300 px upward pull,
        // the gesture that asks for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Waits until a shown dialog of the app says the message. */
    static void dialogSaying(final String message) {
        waitFor(message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs without a tv_text view give null and are skipped. Only showing dialogs
                // count.
                TextView t = d.findViewById(R.id.tv_text);
                if (d.isShowing() && t != null && message.equals(t.getText().toString())) return true;
            }
            return false;
        });
    }

    static String resultMessage(Intent result) {
        assertEquals(RechargeResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen shows its message in a dialog, so the text is read from the latest
        // dialog rather than from the activity.
        start(RechargeResultActivity.class, result);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString();
    }

    static Intent gopay(RechargeActivity recharge, View p, String money) {
        ((EditText) p.findViewById(R.id.ed_money)).setText(money);
        click(p.findViewById(R.id.tv_recharge));
        // The Gopay screen is started for a result. The wait holds until that launch is queued,
        // and the intent is then taken off the queue.
        waitFor("gopay", () -> Shadows.shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent pay = Shadows.shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(GopayByWap.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** Opens the screen; it must close itself and send the user to the returned step. */
    static Intent routed(Class<? extends Activity> screen, Class<? extends Activity> step, int validate) {
        // The screen must finish on its own and start step. A step intent without a validate extra
        // reads as 0.
        final Activity a = start(screen, null);
        waitFor(screen.getSimpleName() + " routing", () -> a.isFinishing());
        Intent next = nextStarted(a);
        assertEquals(step.getName(), next.getComponent().getClassName());
        assertEquals(validate, next.getIntExtra("validate", 0));
        return next;
    }

    @Test
    public void fuiouRechargeFailsUnpaidAndCreditsTheBalanceWhenPaid() {
        final MainActivity main = account();
        click(main.findViewById(R.id.recharge));
        waitFor("recharge screen", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = nextStarted(main);
        assertEquals(RechargeActivity.class.getName(), opened.getComponent().getClassName());
        final RechargeActivity recharge = start(RechargeActivity.class, opened);
        final View p = page(recharge, 0);
        waitFor("card", () -> "中国工商银行".equals(text(p, R.id.bankName)));
        assertEquals("6222****0123", text(p, R.id.securityCardNum));

        click(p.findViewById(R.id.guofubao));
        assertEquals("国付宝限额说明", text(p, R.id.limit));
        click(p.findViewById(R.id.limit));
        assertEquals("https://app.lender.example/online/guofubaoXiane", nextStarted(recharge).getStringExtra("url"));
        click(p.findViewById(R.id.fuyou));
        assertEquals("富友限额说明", text(p, R.id.limit));
        click(p.findViewById(R.id.limit));
        assertEquals("https://app.lender.example/online/fuyouXiane", nextStarted(recharge).getStringExtra("url"));

        // An empty amount is refused with a toast and no payment is started.
        click(p.findViewById(R.id.tv_recharge));
        assertEquals("请先输入充值金额!", lastToast());

        ((EditText) p.findViewById(R.id.ed_money)).setText("100");
        click(p.findViewById(R.id.tv_recharge));
        // With FyPay unpaid, the result screen says 充值失败! and recharge stays open so the user can
        // retry.
        waitFor("unpaid result", () -> Shadows.shadowOf(recharge).peekNextStartedActivity() != null);
        assertEquals("充值失败!", resultMessage(nextStarted(recharge)));
        assertFalse(recharge.isFinishing());

        FyPay.setPaid(true);
        ((EditText) p.findViewById(R.id.ed_money)).setText("100");
        click(p.findViewById(R.id.tv_recharge));
        // When paid, recharge finishes itself with result code 1.
        waitFor("paid result", () -> recharge.isFinishing());
        assertEquals("恭喜您充值成功!", resultMessage(nextStarted(recharge)));
        assertEquals(1, Shadows.shadowOf(recharge).getResultCode());

        // Returning code 1 to main reloads the account: 10000.00 + 100 = 10100.00.
        Shadows.shadowOf(main).receiveResult(opened, 1, null);
        waitFor("account reloaded", () -> "10100.00".equals(text(main.getWindow().getDecorView(), R.id.tv_useMoney)));
    }

    @Test
    public void recordsShowThePaidTotalAndEveryRechargeTenAPage() {
        loginDemo();
        final RechargeActivity recharge = start(RechargeActivity.class, null);
        final View p = page(recharge, 0);
        waitFor("card", () -> "中国工商银行".equals(text(p, R.id.bankName)));
        click(p.findViewById(R.id.guofubao));
        Intent pay = gopay(recharge, p, "50");
        // The AuthInfo map sent to Gopay carries the amount formatted as 50.00, the real name 张三
        // as buyer and a non-empty order number.
        Map<?, ?> auth = (Map<?, ?>) pay.getSerializableExtra("AuthInfo");
        assertEquals("50.00", auth.get("tranAmt"));
        assertEquals("张三", auth.get("buyerName"));
        assertFalse(((String) auth.get("merOrderNum")).isEmpty());
        GopayByWap.setPaid(true);
        final GopayByWap paid = start(GopayByWap.class, pay);
        waitFor("gopay paid", () -> paid.isFinishing());
        GopayByWap.setPaid(false);
        // Ten unpaid 1-yuan recharges follow the paid 50, making 11 records in total.
        for (int i = 0; i < 10; i++) gopay(recharge, p, "1");

        final View records = tab(recharge, 1);
        final ListView list = records.findViewById(R.id.listview);
        waitFor("page 1", () -> list.getCount() == 10);
        // The header total counts only paid recharges, so it stays 50.00 while the ten 1.00
        // records wait for payment. Row 0 is one of the 1.00 records.
        assertEquals("50.00", text(records, R.id.money));
        assertEquals("1.00", text(row(list, 0), R.id.sum));
        assertEquals("待支付", text(row(list, 0), R.id.statusStr));
        assertEquals("国付宝", text(row(list, 0), R.id.typeStr));
        pullUp(records);
        // The pull-up loads page 2, which holds the single remaining record: the paid 50.00 at row
        // 10.
        waitFor("page 2", () -> list.getCount() == 11);
        assertEquals("50.00", text(row(list, 10), R.id.sum));
        assertEquals("充值成功", text(row(list, 10), R.id.statusStr));
        tab(recharge, 0);
        tab(recharge, 1);
        // Leaving and re-entering the records tab reloads from page 1. The count must return to
        // 10, not 21, so no recharge is listed twice.
        waitFor("page 1 again, each recharge once", () -> list.getCount() == 10);
    }

    @Test
    public void newUserIsSentToRealNameThenCardThenTradePasswordBeforeMoneyScreens() {
        String phone = "13900001111";
        register(phone);
        // Before real-name validation, both money screens route to RealnameValidateActivity with
        // validate 1. The recharge route's intent is used to open that step.
        routed(WithdrawActivity.class, RealnameValidateActivity.class, 1);
        RealnameValidateActivity realName = start(RealnameValidateActivity.class, routed(RechargeActivity.class, RealnameValidateActivity.class, 1));
        ((EditText) realName.findViewById(R.id.ed_1)).setText("李四");
        ((EditText) realName.findViewById(R.id.ed_2)).setText("110101199003071233");
        click(realName.findViewById(R.id.tv_go));
        dialogSaying("恭喜您,实名认证成功！");

        // After real name, both screens route to card binding with no validate extra.
        routed(WithdrawActivity.class, BankcardBindActivity.class, 0);
        final BankcardBindActivity bind = start(BankcardBindActivity.class, routed(RechargeActivity.class, BankcardBindActivity.class, 0));
        // The binding form counts as loaded when it shows the newly registered phone number.
        waitFor("bind form", () -> text(bind.getWindow().getDecorView(), R.id.tv_phone).equals(phone));
        ((EditText) bind.findViewById(R.id.ed_bankcard)).setText("6228480000000000017");
        click(bind.findViewById(R.id.go));
        dialogSaying("恭喜您,绑卡成功");

        // After card binding, both screens route to RealnameValidateActivity again, this time with
        // validate 3, for setting the trade password.
        routed(WithdrawActivity.class, RealnameValidateActivity.class, 3);
        RealnameValidateActivity payPassword = start(RealnameValidateActivity.class, routed(RechargeActivity.class, RealnameValidateActivity.class, 3));
        click(payPassword.findViewById(R.id.tv_get_message));
        // The code field is only filled after the 发送成功 toast appears, which shows the SMS code was
        // sent.
        waitFor("sms code", () -> "发送成功".equals(lastToast()));
        ((EditText) payPassword.findViewById(R.id.ed_1)).setText(Backend.lastSmsCode(phone));
        ((EditText) payPassword.findViewById(R.id.ed_2)).setText("654321");
        click(payPassword.findViewById(R.id.tv_go));
        dialogSaying("恭喜您,交易密码设置成功!");

        final RechargeActivity recharge = start(RechargeActivity.class, null);
        // With all three steps done, recharge stays open and shows the card number masked to its
        // first and last four digits: 6228480000000000017 becomes 6228****0017.
        waitFor("card", () -> "6228****0017".equals(text(page(recharge, 0), R.id.securityCardNum)));
        assertFalse(recharge.isFinishing());
    }
}
