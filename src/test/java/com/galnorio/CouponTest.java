/*
 * Checks the coupon screen and the cash award list against the test backend. redraws counts
 * adapter change notifications in a one-element array the test reads, and pullUp scrolls to the
 * last row and drags the list's parent up. Together they let a test wait for exactly the page it
 * asked for. Rows are read by calling the adapter's getView with no recycled view, so they need
 * not be on screen.
 */
package com.galnorio;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.galnorio.mvp.ui.activity.LotteryAwardActivity;
import com.galnorio.mvp.ui.activity.RedActivity;
import com.galnorio.mvp.ui.adapter.FragPagerAdapter;

import org.junit.Test;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CouponTest extends AppTest {

    static final String PHONE = "13800138000";

    /** Counts the list's redraws, so a test can wait for a page it asked for. */
    static int[] redraws(ListView list) {
        // An array, so the anonymous observer can increment a value the caller still holds.
        final int[] n = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                n[0]++;
            }
        });
        return n;
    }

    /** A finger scrolls to the list's end and pulls it further up, asking for the next page. */
    static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger starts at the parent's centre and moves 300 pixels up, with down, move and up
        // 10 ms apart.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void couponTabsListTheUsersCouponsAndAPickClosesWithResult2() {
        loginDemo();
        // With redAccount set to true, the screen carries the coupon title and the open and
        // history tabs.
        RedActivity red = start(RedActivity.class, new Intent().putExtra("redAccount", true));
        CommonTabLayout tabs = red.findViewById(R.id.tablayout);
        assertEquals("优惠券", ((TextView) red.findViewById(R.id.title)).getText().toString());
        assertEquals("可用优惠券", tabs.getTitleView(0).getText().toString());
        assertEquals("历史优惠券", tabs.getTitleView(1).getText().toString());

        FragPagerAdapter pages = (FragPagerAdapter) ((ViewPager) red.findViewById(R.id.viewpager)).getAdapter();
        View open = pages.getItem(0).getView();
        final ListView list = open.findViewById(R.id.listview);
        waitFor("open coupons", () -> list.getAdapter().getCount() == 2);
        // newest first: the magic packet, the sign-up packet
        View magic = list.getAdapter().getView(0, null, list);
        // The magic-packet row shows the three-amount layout ll_userred1 and hides the
        // single-amount one, while the sign-up row does the opposite.
        assertEquals(View.VISIBLE, magic.findViewById(R.id.ll_userred1).getVisibility());
        assertEquals(View.GONE, magic.findViewById(R.id.ll_userred).getVisibility());
        assertEquals("5", text(magic, R.id.tv_money1));
        assertEquals("10", text(magic, R.id.tv_money2));
        assertEquals("15", text(magic, R.id.tv_money3));
        assertEquals("未使用", text(magic, R.id.tv_status1));
        assertEquals("单笔投资满2000元可用", text(magic, R.id.tv_openCondition1));
        assertEquals("来源：魔法红包", text(magic, R.id.tv_redSource1));
        // Both coupons expire 30 days from now: the current time plus 30 × 86,400,000 ms,
        // formatted as yyyy-MM-dd.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("到期日：" + expiry, text(magic, R.id.tv_endTimeStr1));
        View common = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, common.findViewById(R.id.ll_userred1).getVisibility());
        assertEquals("10", text(common, R.id.tv_money));
        assertEquals("来源：注册红包", text(common, R.id.tv_redSource));
        assertEquals("到期日：" + expiry, text(common, R.id.tv_endTimeStr));

        final int[] drawn = redraws(list);
        pullUp(list);
        // One change notification with two rows still there means page 2 came back empty and the
        // list was kept.
        waitFor("page 2", () -> drawn[0] == 1);
        assertEquals(2, list.getAdapter().getCount());

        // Child 1 of the tab strip is the history tab; with no used coupons, its empty view shows.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        final View history = pages.getItem(1).getView();
        waitFor("no used coupons yet", () -> history.findViewById(R.id.no_listview).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount());

        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(red.isFinishing());
        assertEquals(2, Shadows.shadowOf(red).getResultCode());
    }

    @Test
    public void usingACashAwardCreditsItAndReloadsFromPageOne() {
        String prize;
        // Resets the backend and draws again until the prize starts with the cash prefix, since
        // the draw result differs between runs.
        do {
            Backend.reset();
            prize = Backend.draw(PHONE);
        } while (!prize.startsWith("现金"));
        loginDemo();
        LotteryAwardActivity awards = start(LotteryAwardActivity.class, new Intent().putExtra("type", "1"));
        assertEquals("现金详情", ((TextView) awards.findViewById(R.id.title)).getText().toString());
        final ListView list = awards.findViewById(R.id.listview);
        waitFor("award list", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(prize, text(row, R.id.rewardSource));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rewardStatus2).getVisibility());

        final int[] drawn = redraws(list);
        pullUp(list);
        waitFor("page 2", () -> drawn[0] == 1);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(row, 0, 0);
        // Keeps only the number before 元, so a prize such as 现金8.8元 becomes 8.8, which the toast
        // repeats.
        final String amount = prize.replaceAll("\\D*([\\d.]+)元", "$1");
        waitFor("use message", () -> ("使用成功，" + amount + "元已存入账户").equals(lastToast()));
        // A second change notification is the reload from page one after use; the row then reads
        // as used, and rewardStatus2 is hidden.
        waitFor("reload", () -> drawn[0] == 2);
        assertEquals(1, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已使用", text(row, R.id.rewardStatus));
        assertEquals(View.GONE, row.findViewById(R.id.rewardStatus2).getVisibility());
    }
}
