/*
 * Robolectric tests of MainActivity's home page, driven by data from Backend. The first test
 * checks the banners, the bid cards and the notice ticker, and checks that each one opens the
 * right screen with the expected url or id extra. It also checks that each shortcut opens a
 * WebActivity, and that one of those pages, on finishing, switches the app to the find tab. The
 * second test makes the home data request fail, then checks for the network-error toast and that
 * no progress dialog stays open. The helper card looks up one bid card by its label, and opened
 * records which page a button launches.
 */
package com.galnorio;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.galnorio.mvp.ui.activity.FinancieDetailsActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.fragment.FindFragment;
import com.galnorio.mvp.ui.fragment.HomeFragment;
import com.galnorio.mvp.ui.widget.VerticalTextview;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /**
     * Scans the home fragment's child fragments and reads each one's tv_lable text. It returns the
     * view with the given id from the first child whose label equals name, or null if none
     * matches. Every child must already have a view containing tv_lable; otherwise the lookup
     * throws a NullPointerException.
     */
    static TextView card(HomeFragment home, String name, int id) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            TextView label = f.getView().findViewById(R.id.tv_lable);
            if (name.equals(label.getText().toString())) return f.getView().findViewById(id);
        }
        return null;
    }

    /**
     * Only launches made for a result are seen here. getNextStartedActivityForResult removes the
     * intent from the shadow's queue, so the next call sees the next launch. If the click started
     * nothing, reading intent throws.
     */
    static Intent opened(MainActivity main, int button) {
        click(main.findViewById(button));
        return Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void homeShowsBannersBidsAndNoticesAndOpensTheirPages() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        final RecyclerViewPager banners = main.findViewById(R.id.viewpagerbanner);
        // The banner adapter is only checked after it exists, which the test takes as the sign
        // that home data has arrived.
        waitFor("home data", () -> banners.getAdapter() != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Three banners go with three indicator dots, one dot per banner.
        assertEquals(3, banners.getAdapter().getItemCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.dots_layout)).getChildCount());
        // Tapping the first banner must start a page whose url extra is the activity link.
        click(banners.getChildAt(0));
        assertEquals("https://app.lender.example/home/finder/appactive", nextStarted(main).getStringExtra("url"));

        // one card per bid
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.dots_layout2)).getChildCount());
        // Every field is read from the same card, found by its name label.
        assertEquals("9.6", card(home, "车抵贷-A01", R.id.tv_rate).getText().toString());
        assertEquals("3个月", card(home, "车抵贷-A01", R.id.tv_period).getText().toString());
        assertEquals("100.00 元起", card(home, "车抵贷-A01", R.id.tv_money).getText().toString());
        assertEquals("立即投资", card(home, "车抵贷-A01", R.id.tv_investment).getText().toString());
        click(card(home, "车抵贷-A01", R.id.tv_investment));
        Intent details = nextStarted(main);
        assertEquals(FinancieDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The bid id travels to FinancieDetailsActivity as the string extra "id", not as an int.
        assertEquals("101", details.getStringExtra("id"));

        // the notice ticker moves on and opens the notice it shows
        VerticalTextview notices = main.findViewById(R.id.tv_notice);
        assertEquals("平台系统升级公告", ((TextView) notices.getCurrentView()).getText().toString());
        // Advancing 3500 ms of main-looper time moves the ticker from the first notice to the
        // second, so the click below opens the second notice.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("新用户注册送红包", ((TextView) notices.getCurrentView()).getText().toString());
        click(notices.getCurrentView());
        Intent notice = nextStarted(main);
        assertEquals(WebActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("https://app.lender.example/notice/detail/2", notice.getStringExtra("url"));

        // the banner advances every 5 s
        waitFor("banner advanced", () -> banners.getCurrentPosition() == 1);

        // the shortcuts open their pages; a page that leads to the find page shows 发现
        int[] buttons = {R.id.tv_save, R.id.tv_lottery, R.id.tv_invitation, R.id.more, R.id.tv_sign};
        String[] pages = {"home/finder/insurance", "lottery/info", "home/finder/appactive", "notice", "activity/mySign"};
        Intent page = null;
        // Button i must open pages[i] on the lender host; for example, tv_lottery opens
        // lottery/info. After the loop, page holds the intent from tv_sign, the last button.
        for (int i = 0; i < buttons.length; i++) {
            page = opened(main, buttons[i]);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://app.lender.example/" + pages[i], page.getStringExtra("url"));
        }
        // The sign page is started with the intent main requested, then sent to the find url. Its
        // result code is handed back to main as the answer to that same request.
        WebActivity sign = start(WebActivity.class, page);
        MainTabsTest.result(main, page, MainTabsTest.webGoesTo(sign, "https://app.lender.example/home/finder/appfind"));
        // Index 2 is 发现 in the tab order 首页, 理财, 发现, 账户.
        assertEquals(2, ((CommonTabLayout) main.findViewById(R.id.tablayout)).getCurrentTab());
        assertTrue(MainTabsTest.shown(main) instanceof FindFragment);
    }

    @Test
    public void aFailedHomeLoadIsToldAndItsDialogCloses() {
        // The failure is set before MainActivity starts, so the very first home request fails.
        Backend.failPath("/app/home/multidata");
        final MainActivity main = start(MainActivity.class, null);
        waitFor("failure told", () -> main.getString(R.string.network_error).equals(lastToast()));
        // Every ProgressDialog shown during the load must be closed by now. If none was shown, the
        // loop passes without checking anything.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof ProgressDialog) assertFalse(shown.isShowing());
    }
}
