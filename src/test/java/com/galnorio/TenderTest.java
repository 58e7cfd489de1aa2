/*
 * Exercises the tender screen BidDetailsActivity, the RedActivity coupon picker it opens for a
 * result, and BidSucessActivity. Helpers open a tender by id and optional month, join its
 * displayed figures into one string, and pass the picker's result back by hand. Local refusals
 * come as toasts; amount and balance refusals come as dialogs found through BidTest.dialog.
 * Backend.failPath makes one submit fail, and a later call with null is relied on to restore
 * success.
 */
package com.galnorio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.bean.AppTenderBean;
import com.galnorio.mvp.ui.activity.AccountLogActivity;
import com.galnorio.mvp.ui.activity.BidDetailsActivity;
import com.galnorio.mvp.ui.activity.BidSucessActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.RedActivity;
import com.galnorio.mvp.ui.widget.PaySuccessDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.galnorio.BidTest.dialog;
import static com.galnorio.BidTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TenderTest extends AppTest {

    static BidDetailsActivity open(Intent intent) {
        BidDetailsActivity bid = start(BidDetailsActivity.class, intent);
        // The submit button gaining a click listener is taken as the sign that the tender data has
        // arrived.
        waitFor("tender page", () -> bid.findViewById(R.id.tv_submitAppTender).hasOnClickListeners());
        return bid;
    }

    static BidDetailsActivity open(String id, int month) {
        Intent intent = new Intent().putExtra("id", id);
        // A month of 0 or less leaves the extra out, which the coupon test uses to reach the
        // picker's refusal.
        return open(month > 0 ? intent.putExtra("month", month) : intent);
    }

    static String figures(BidDetailsActivity bid) {
        // Order: still needed, lowest, most, usable balance, coupon label, joined with | so one
        // assert checks all five.
        return text(bid, R.id.tv_alsoNeed) + "|" + text(bid, R.id.tv_lowestAccount) + "|" + text(bid, R.id.tv_mostAccount) + "|"
                + text(bid, R.id.tv_useMoney) + "|" + text(bid, R.id.tv_redmoney);
    }

    static RedActivity picker(BidDetailsActivity bid) {
        click(bid.findViewById(R.id.tv_redmoney));
        // Peek leaves the for-result entry queued, so choose can still take it to route the
        // picker's answer back.
        return start(RedActivity.class, Shadows.shadowOf(bid).peekNextStartedActivityForResult().intent);
    }

    /** Picks row 0 of the picker's tab and hands the picker's result back to the tender screen. */
    static void choose(BidDetailsActivity bid, int tab) {
        RedActivity red = picker(bid);
        BidTest.tab(red, tab);
        Shadows.shadowOf((ListView) BidTest.page(red, tab).findViewById(R.id.listview)).performItemClick(0);
        assertTrue(red.isFinishing());
        // Robolectric doesn't pass results between activities, so the picker's code and intent are
        // delivered against the original request intent.
        Shadows.shadowOf(bid).receiveResult(Shadows.shadowOf(bid).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(red).getResultCode(), Shadows.shadowOf(red).getResultIntent());
    }

    static void submit(BidDetailsActivity bid, String amount) {
        ((EditText) bid.findViewById(R.id.ed_money)).setText(amount);
        click(bid.findViewById(R.id.tv_submitAppTender));
    }

    @Test
    public void tenderScreenFillsRefusesAndTendersWhatIsTyped() {
        loginDemo();
        BidDetailsActivity bid = open("101", 3);
        assertEquals("¥ 75000.00|¥ 100.00|¥ 100000.00|¥ 10000.00|2张可用  >", figures(bid));
        click(bid.findViewById(R.id.tv_submitAppTender));
        assertEquals("请先输入金额！", lastToast());
        // 60 is below the 100.00 minimum, so a dialog refuses it.
        submit(bid, "60");
        click(dialog("投资金额不能低于起投金额100.00元").findViewById(R.id.tv_goto));
        // Tapping the money label fills the full 75000.00 still needed; that exceeds the 10000.00
        // balance, so the next submit gets the insufficient-balance dialog.
        click(bid.findViewById(R.id.tv_money));
        assertEquals("75000.00", text(bid, R.id.ed_money));

        click(bid.findViewById(R.id.tv_submitAppTender));
        click(dialog("可用余额不足，请先充值").findViewById(R.id.tv_goto));
        assertFalse(bid.isFinishing());
        Backend.failPath("/tender/submitAppTender");
        submit(bid, "9600");
        waitFor("submit failure told", () -> bid.getString(R.string.network_error).equals(lastToast()));
        // The submit that follows is expected to succeed, so failPath(null) must lift the failure.
        Backend.failPath(null);
        submit(bid, "9600");
        click(dialog("投资成功").findViewById(R.id.tv_goto));
        assertTrue(bid.isFinishing());
        // A successful tender finishes the screen with result code 2.
        assertEquals(2, Shadows.shadowOf(bid).getResultCode());

        BidDetailsActivity next = open("102", 6);
        assertEquals("¥ 50000.00|¥ 500.00|¥ 20000.00|¥ 400.00|2张可用  >", figures(next));
        click(next.findViewById(R.id.tv_money));
        // For tender 102 the balance of 400.00 is below the 500.00 minimum, so the fill-in is
        // refused with a toast and the field stays empty.
        assertEquals("余额不足，请先充值", lastToast());
        assertEquals("", text(next, R.id.ed_money));
    }

    @Test
    public void couponPickerShowsTheChoiceFillsTheAmountAndGoesWithTheTender() {
        loginDemo();
        BidDetailsActivity bid = open("102", 6);
        choose(bid, 0);
        // Picking a coupon both labels it and fills a matching amount: tab 0 gives 15.00 and
        // 2000.00, tab 1 gives 10.00 and 1000.00.
        assertEquals("15.00红包  >|2000.00", text(bid, R.id.tv_redmoney) + "|" + text(bid, R.id.ed_money));
        choose(bid, 1);
        assertEquals("10.00红包  >|1000.00", text(bid, R.id.tv_redmoney) + "|" + text(bid, R.id.ed_money));
        picker(bid);
        // A cancelled pick resets the label to the count of coupons available.
        Shadows.shadowOf(bid).receiveResult(Shadows.shadowOf(bid).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("2张可用  >", text(bid, R.id.tv_redmoney));

        choose(bid, 1);
        click(bid.findViewById(R.id.tv_submitAppTender));
        click(dialog("投资成功").findViewById(R.id.tv_goto));
        // Tendering with a coupon uses it up, so reopening the same tender shows one fewer.
        assertEquals("1张可用  >", text(open("102", 6), R.id.tv_redmoney));

        // Without the month extra, the picker refuses the pick with a toast and stays open.
        RedActivity noMonth = picker(open("101", 0));
        Shadows.shadowOf((ListView) BidTest.page(noMonth, 0).findViewById(R.id.listview)).performItemClick(0);
        assertEquals("获取红包状态错误", lastToast());
        assertFalse(noMonth.isFinishing());
    }

    static BidSucessActivity success(int awardSize) {
        // Gson parses leniently here, so single-quoted JSON is accepted; awardSize is spliced in
        // to choose between the award and plain cases.
        AppTenderBean bean = new Gson().fromJson("{'status':1,'msg':'投资成功','data':{'result':{'name':'车抵贷-A01','timelimit':'3个月',"
                + "'tenderMoney':'2000.00','awardSize':" + awardSize + ",'randAmount':'2','randMessage':'获得2次抽奖机会'}}}", AppTenderBean.class);
        return start(BidSucessActivity.class, new Intent().putExtra("AppTenderBean", bean));
    }

    static View withText(View root, String text) {
        // Depth-first search returning the first TextView whose text matches exactly, or null when
        // none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The instanceof test is in the loop condition, so a leaf view that isn't a match ends the
        // search at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void assertOpens(Activity from, Class<?> type) {
        assertEquals(type.getName(), nextStarted(from).getComponent().getClassName());
    }

    @Test
    public void successScreenShowsTheTenderTheAwardAndItsWaysOn() {
        BidSucessActivity awarded = success(2);
        assertEquals("恭喜您已成功投资车抵贷-A01\n3个月标2000.00元", text(awarded, R.id.content));
        Dialog award = ShadowDialog.getLatestDialog();
        // An awardSize of 2 makes the success screen show a PaySuccessDialog at once.
        assertTrue(award instanceof PaySuccessDialog && award.isShowing());
        View shown = award.getWindow().getDecorView();
        assertTrue(withText(shown, "获得2次抽奖机会") != null && withText(shown, "￥2") != null);
        click(withText(shown, "查看账户"));
        assertOpens(awarded, AccountLogActivity.class);
        // The dialog's account link closes only the dialog; the screen's own account button then
        // finishes the screen as well.
        assertFalse(award.isShowing() || awarded.isFinishing());
        click(awarded.findViewById(R.id.tv_myacount));
        assertOpens(awarded, AccountLogActivity.class);
        assertTrue(awarded.isFinishing());

        BidSucessActivity plain = success(0);
        // With awardSize 0 no new dialog appears, so the latest dialog is still the earlier one.
        assertSame(award, ShadowDialog.getLatestDialog());
        click(plain.findViewById(R.id.goon));
        Intent main = nextStarted(plain);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("flag", 0));
        assertTrue(plain.isFinishing());
        BidSucessActivity sure = success(0);
        click(sure.findViewById(R.id.btn_sure));
        assertTrue(sure.isFinishing());
    }
}
