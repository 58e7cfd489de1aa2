/*
 * Covers the bid list, a bid's details with its loan and tender-record tabs, and paged tender
 * records, all against the test backend. It also covers the login, real-name and bank-card gates
 * in front of investing. Small helpers read views, advance the main looper and fake finger drags
 * for refresh and load-more, and dialog waits for a dialog by its message. tender goes through
 * TenderTest, submits an amount and closes the success dialog, so later steps see the reduced
 * remaining amount. details waits until the invest button has a click listener.
 */
package com.galnorio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnorio.mvp.ui.activity.AppUnCollect2Activity;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.BidDetailsActivity;
import com.galnorio.mvp.ui.activity.FinancieDetailsActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BidTest extends AppTest {

    static String text(View root, int id) {
        // Casts without a null check, so a missing id fails with a NullPointerException on
        // getText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, so posted and delayed callbacks run on the test
        // thread.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition finds only laid-out positions, so the list scrolls
        // first and the short idle lets the layout happen.
        list.scrollToPosition(i);
        idle(50);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger drags the list by dy (down > 0 refreshes at the top, up < 0 loads more at the bottom). */
    static void drag(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at mid-height with x at 10, with down, move and up 10 ms apart. For example, dy =
        // -200 on a 1000-pixel layout moves the finger from y 500 to 300.
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    static void tab(Activity a, int i) {
        // The tab layout's first child holds the tab views, so its child i is tab i.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(i));
        idle(100);
    }

    static View page(Activity a, int i) {
        return ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
    }

    static Dialog dialog(final String message) {
        // Only a showing dialog whose tv_text equals the message satisfies the wait, so an earlier
        // dialog does not end it.
        waitFor(message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_text) != null && message.equals(((TextView) d.findViewById(R.id.tv_text)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view bound by xUtils' @Event, which drops a click coming within 300 ms of the one before. */
    static void tap(View view) {
        // The sleep runs inside the waitFor condition, which then returns true at once; 310 ms
        // clears the 300 ms window.
        waitFor("300 ms", () -> { Thread.sleep(310); return true; });
        click(view);
    }

    static void login(LoginActivity login) {
        ((EditText) login.findViewById(R.id.username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        tap(login.findViewById(R.id.signin));
        waitFor("login", () -> login.isFinishing());
    }

    /** Tenders through the tender screen and closes its success dialog; returns the screen. */
    static BidDetailsActivity tender(Intent intent, String amount, String bidPassword) {
        BidDetailsActivity bid = TenderTest.open(intent);
        // A null bidPassword leaves the bid password field as it is.
        if (bidPassword != null) ((EditText) bid.findViewById(R.id.ed_bidPassword)).setText(bidPassword);
        TenderTest.submit(bid, amount);
        click(dialog("投资成功").findViewById(R.id.tv_goto));
        return bid;
    }

    static void tender(String id, String amount, String bidPassword) {
        tender(new Intent().putExtra("id", id), amount, bidPassword);
    }

    /** Opens a bid's details and waits until the eligibility check has set the invest button. */
    static FinancieDetailsActivity details(String id) {
        FinancieDetailsActivity d = start(FinancieDetailsActivity.class, new Intent().putExtra("id", id));
        // Checks for null before hasOnClickListeners, so the condition can be checked before the
        // layout holds tv_investment.
        waitFor("details of " + id, () -> d.findViewById(R.id.tv_investment) != null && d.findViewById(R.id.tv_investment).hasOnClickListeners());
        return d;
    }

    static int color(int id) {
        // Resolves the colour against the Robolectric application so it compares directly with
        // getCurrentTextColor.
        return ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void bidListShowsEachStatusRefreshesLoadsMoreAndOpensTheBid() {
        MainActivity main = start(MainActivity.class, null);
        main.setFragment(1);
        idle(0);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The first page holds six bids, covering the row statuses checked below.
        waitFor("bids", () -> list.getAdapter().getItemCount() == 6);

        View open = row(list, 0);
        assertEquals("抵|车抵贷-A01|9.6|3|个月|活动|立即投资|剩余金额\n75,000.00(元)", text(open, R.id.tv_borrowType) + "|" + text(open, R.id.tv_lable) + "|"
                + text(open, R.id.tv_rate) + "|" + text(open, R.id.tv_period) + "|" + text(open, R.id.tv_mouth) + "|" + text(open, R.id.flag) + "|"
                + text(open, R.id.tv_status) + "|" + text(open, R.id.tv_number));
        // 75,000.00 left of a 100,000.00 bid means 25 per cent tendered, shown as progress 25.
        assertEquals(25, ((ProgressBar) open.findViewById(R.id.pbCrosswise)).getProgress());
        View reserved = row(list, 2);
        assertEquals("约|30|天", text(reserved, R.id.flag) + "|" + text(reserved, R.id.tv_period) + "|" + text(reserved, R.id.tv_mouth));
        assertEquals("预发中", text(row(list, 3), R.id.tv_status));
        View repaying = row(list, 4);
        assertEquals("还 款 中|标的总额\n80,000.00(元)", text(repaying, R.id.tv_status) + "|" + text(repaying, R.id.tv_number));
        View full = row(list, 5);
        assertEquals(View.VISIBLE, full.findViewById(R.id.img_tag).getVisibility());
        // A full bid shows its tag image and a disabled status button.
        assertFalse(full.findViewById(R.id.tv_status).isEnabled());

        View refresh = main.findViewById(R.id.refresh_layout);
        // Dragging up asks for page 2; the empty answer leaves the six rows in place.
        drag(refresh, -200);
        loginDemo();
        assertEquals("an empty page 2 keeps the rows", 6, list.getAdapter().getItemCount());
        tender("101", "100", null);
        list.scrollToPosition(0);
        idle(50);
        // After a 100 tender on bid 101, a downward drag at the top reloads page 1. Row 0's
        // remaining drops from 75,000.00 to 74,900.00, and the count stays at six.
        drag(refresh, 200);
        waitFor("refreshed row", () -> text(row(list, 0), R.id.tv_number).equals("剩余金额\n74,900.00(元)"));
        assertEquals(6, list.getAdapter().getItemCount());

        click(row(list, 0).findViewById(R.id.tv_status));
        Intent next = nextStarted(main);
        assertEquals(FinancieDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void detailsFillBasicLoanAndTenderTabs() {
        loginDemo();
        tender("101", "100", null);
        FinancieDetailsActivity d = details("101");
        assertEquals("抵|车抵贷-A01|[借款标编号]JK20240101|100000.00|3个月|按月付息到期还本|9.6|投标中|100.00元|100000.00元|74,900.00|立即投资",
                text(d, R.id.tv_borrowType) + "|" + text(d, R.id.tv_name) + "|" + text(d, R.id.tv_uuid) + "|" + text(d, R.id.tv_account) + "|"
                        + text(d, R.id.tv_timeLimit) + "|" + text(d, R.id.tv_style) + "|" + text(d, R.id.tv_rate) + "|" + text(d, R.id.tv_status) + "|"
                        + text(d, R.id.tv_lowestAccount) + "|" + text(d, R.id.tv_mostAccount) + "|" + text(d, R.id.tv_surplus) + "|" + text(d, R.id.tv_investment));
        // Only the shape of the borrow time is checked, as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(d, R.id.tv_timingBorrowTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // 10,000.00 at 9.6 per cent for 3 months gives 10000 × 0.096 × 3 / 12 = 240.00.
        assertEquals("投资10,000.00元，完成后可获利息收益240.00元。", text(d, R.id.tv_content));
        // After the 100 tender, 25,100 of 100,000 is tendered, 25.1 per cent, shown as 25.
        assertEquals(25, ((SeekBar) d.findViewById(R.id.seek)).getProgress());

        tab(d, 1);
        View loan = page(d, 1);
        // Bid 101 shows the personal section with masked name and plate and hides the company
        // section; bid 102 below does the reverse.
        assertEquals(View.GONE, loan.findViewById(R.id.ll_tablayout_company).getVisibility());
        assertEquals("李**|京A****1|180000|100000.00|3个月", text(loan, R.id.username) + "|" + text(loan, R.id.tv_numberplate) + "|"
                + text(loan, R.id.tv_buyprice) + "|" + text(loan, R.id.tv_jkje) + "|" + text(loan, R.id.tv_jkqystate));
        assertTrue(loan.findViewById(R.id.tv_jkje).isShown());
        assertEquals(1, ((RecyclerView) loan.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        tab(d, 2);
        View tenders = page(d, 2);
        waitFor("tender rows", () -> ((ListView) tenders.findViewById(R.id.listview)).getChildCount() == 1);
        View mine = ((ListView) tenders.findViewById(R.id.listview)).getChildAt(0);
        assertEquals("138****8000|￥ 100.00|手动投标", text(mine, R.id.tv_username) + "|" + text(mine, R.id.tv_account) + "|" + text(mine, R.id.tv_tenderType));
        // The user's own row uses colour cff302f, while another user's rows use c333333, as the
        // next test checks.
        assertEquals(color(R.color.cff302f), ((TextView) mine.findViewById(R.id.tv_username)).getCurrentTextColor());

        View company = page(details("102"), 1);
        assertEquals(View.GONE, company.findViewById(R.id.ll_tablayout_prodetail).getVisibility());
        assertEquals("某贸易有限公司|批发零售|某融资担保公司", text(company, R.id.tv_company) + "|" + text(company, R.id.tv_profession) + "|" + text(company, R.id.tv_ensure));
        FinancieDetailsActivity days = details("103");
        // Bid 103 has a term counted in days, with a matching repayment style.
        assertEquals("30天|按天到期还款", text(days, R.id.tv_timeLimit) + "|" + text(days, R.id.tv_style));
    }

    @Test
    public void tenderRecordsPageByTenAndMarkOnlyTheUsersOwn() {
        loginDemo();
        // Eleven tenders make one more record than a page of ten, so load-more must bring exactly
        // one row.
        for (int i = 0; i < 11; i++) tender("101", "100", null);
        FinancieDetailsActivity d = details("101");
        tab(d, 2);
        ListView list = page(d, 2).findViewById(R.id.listview);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Selecting the last row puts the list at its end, so the upward drag counts as load-more.
        list.setSelection(9);
        idle(50);
        Backend.failPath("/apptender/bid/tenderList");
        drag(page(d, 2).findViewById(R.id.refresh_layout), -200);
        // While the tender list path fails, load-more ends in the network error toast. Lifting the
        // failure and dragging again loads the eleventh row, so the failed page is asked for
        // again.
        waitFor("load-more failure", () -> list.getContext().getString(R.string.network_error).equals(lastToast()));
        Backend.failPath(null);
        drag(page(d, 2).findViewById(R.id.refresh_layout), -200);
        waitFor("second page", () -> list.getAdapter().getCount() == 11);

        // the investment records page the same way, and a failed load-more is asked for again
        AppUnCollect2Activity records = start(AppUnCollect2Activity.class, null);
        ListView tendering = page(records, 0).findViewById(R.id.listview);
        waitFor("records, first page", () -> tendering.getAdapter() != null && tendering.getCount() == 10);
        tendering.setSelection(9);
        idle(50);
        Backend.failPath("/invest/tender/list");
        drag(page(records, 0).findViewById(R.id.refresh_layout), -200);
        // No toast is awaited on this screen; two seconds of wall-clock time pass before the
        // failure is lifted.
        long failed = System.currentTimeMillis() + 2000;
        waitFor("failed load-more finished", () -> System.currentTimeMillis() > failed);
        Backend.failPath(null);
        drag(page(records, 0).findViewById(R.id.refresh_layout), -200);
        waitFor("records, second page", () -> tendering.getCount() == 11);

        // A newly registered user has no tenders of their own, so the first row uses the ordinary
        // colour.
        register("13900000001");
        d = details("101");
        tab(d, 2);
        ListView other = page(d, 2).findViewById(R.id.listview);
        waitFor("rows of others", () -> other.getChildCount() > 0);
        assertEquals(color(R.color.c333333), ((TextView) other.getChildAt(0).findViewById(R.id.tv_username)).getCurrentTextColor());
    }

    @Test
    public void loggedOutUserLogsInFromTheDetailsThenTendersAndTheDetailsReload() {
        final FinancieDetailsActivity d = details("101");
        assertEquals("登录", text(d, R.id.tv_investment));
        assertTrue(d.findViewById(R.id.Prompt).isShown());
        click(d.findViewById(R.id.tv_investment));
        // Logged out, the button reads as login with a prompt shown, and clicking it starts
        // LoginActivity for a result.
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(d).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, toLogin.intent);
        login(login);
        // Handing the login result back to the details screen makes it reload as logged in.
        Shadows.shadowOf(d).receiveResult(toLogin.intent, Shadows.shadowOf(login).getResultCode(), null);
        waitFor("reloaded as logged in", () -> "立即投资".equals(text(d, R.id.tv_investment)) && !d.findViewById(R.id.Prompt).isShown());

        click(d.findViewById(R.id.tv_investment));
        ShadowActivity.IntentForResult toTender = Shadows.shadowOf(d).getNextStartedActivityForResult();
        assertEquals("101", toTender.intent.getStringExtra("id"));
        // The tender intent carries the bid id and its 3-month term.
        assertEquals(3, toTender.intent.getIntExtra("month", 0));
        BidDetailsActivity bid = tender(toTender.intent, "100", null);
        assertTrue(bid.isFinishing());
        // Handing back the tender screen's result makes the details reload, so the remaining
        // amount shows 74,900.00.
        Shadows.shadowOf(d).receiveResult(toTender.intent, Shadows.shadowOf(bid).getResultCode(), null);
        waitFor("reloaded after the tender", () -> "74,900.00".equals(text(d, R.id.tv_surplus)));
    }

    @Test
    public void newUserIsSentToRealNameThenToTheBankCard() {
        register("13900000002");
        FinancieDetailsActivity d = details("101");
        click(d.findViewById(R.id.tv_investment));
        // Without real-name verification, a dialog's button leads to RealnameValidateActivity.
        click(dialog("完成实名认证,体验更多活动!").findViewById(R.id.tv_goto));
        Intent next = nextStarted(d);
        assertEquals(RealnameValidateActivity.class.getName(), next.getComponent().getClassName());

        RealnameValidateActivity realname = start(RealnameValidateActivity.class, next);
        ((EditText) realname.findViewById(R.id.ed_1)).setText("李四");
        ((EditText) realname.findViewById(R.id.ed_2)).setText("110101199003070011");
        click(realname.findViewById(R.id.tv_go));
        dialog("恭喜您,实名认证成功！");

        // Reopened after verification, the details ask for a bank card and lead to the bind
        // screen.
        d = details("101");
        click(d.findViewById(R.id.tv_investment));
        click(dialog("请绑定银行卡!").findViewById(R.id.tv_goto));
        assertEquals(BankcardBindActivity.class.getName(), nextStarted(d).getComponent().getClassName());
    }
}
