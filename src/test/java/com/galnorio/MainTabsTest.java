/*
 * Tests MainActivity's four-tab bar and the flows that start from it. These include tab switching,
 * page results choosing the tab, the update prompt, a new user's chain of prompts (real name, bank
 * card, recharge, lottery) and the double-back exit. Its static helpers are also used from
 * HomeTest. tab selects a tab. shown finds the visible fragment. dialog and waitDialog find a
 * showing dialog by its tv_text. result delivers an activity result and drains the main looper.
 * webGoesTo makes a WebActivity's client handle a url and returns the result code the activity
 * finishes with.
 */
package com.galnorio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.galnorio.app.MyApplication;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;
import com.galnorio.mvp.ui.activity.Register2Activity;
import com.galnorio.mvp.ui.activity.RegisterActivity;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.fragment.FinancieFragment;
import com.galnorio.mvp.ui.fragment.FindFragment;
import com.galnorio.mvp.ui.fragment.HomeFragment;
import com.galnorio.mvp.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainTabsTest extends AppTest {

    /**
     * The tab layout's first child holds one view per tab, so its child i is tab i. The assertion
     * confirms that the click selected that tab.
     */
    static void tab(MainActivity main, int i) {
        CommonTabLayout tabs = main.findViewById(R.id.tablayout);
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
        assertEquals(i, tabs.getCurrentTab());
    }

    static Fragment shown(MainActivity main) {
        Fragment shown = null;
        // If several fragments are visible, the last one in manager order wins. If none is
        // visible, the result is null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f;
        return shown;
    }

    /** The showing dialog whose text view says text, or null. */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs are searched. Dialogs without a tv_text view give null and are
            // skipped.
            TextView view = d.isShowing() ? (TextView) d.findViewById(R.id.tv_text) : null;
            if (view != null && text.equals(view.getText().toString())) return d;
        }
        return null;
    }

    static Dialog waitDialog(final String text) {
        // The dialog is looked up again after waiting, because the wait condition only returns a
        // boolean.
        waitFor(text, () -> dialog(text) != null);
        return dialog(text);
    }

    static void result(MainActivity main, Intent request, int code) {
        // Delivers the result as if the launched activity had returned it. The idle then runs
        // whatever the result handler posted to the main looper.
        Shadows.shadowOf(main).receiveResult(request, code, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "发现新版本".equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
        return null;
    }

    static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
        // peek leaves the intent queued, so its type can be checked before nextStarted takes it.
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, nextStarted(from));
    }

    /** A web page the app opened goes on to url; returns the result it gives its caller. */
    static int webGoesTo(WebActivity web, String url) {
        WebView view = web.findViewById(R.id.webView);
        // Calls the page's WebViewClient directly, as if the page were navigating to url. The
        // activity must finish in response, and its result code is returned.
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        assertTrue(web.isFinishing());
        return Shadows.shadowOf(web).getResultCode();
    }

    @Test
    public void tabsShowTheirPagesAndReturnedResultsSwitchThem() {
        // Built through a controller rather than start, so the test can pause and resume the
        // activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CommonTabLayout tabs = main.findViewById(R.id.tablayout);
        String[] titles = {"首页", "理财", "发现", "账户"};
        // Tab titles, in order: 0 首页, 1 理财, 2 发现, 3 账户.
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        assertTrue(shown(main) instanceof HomeFragment);
        tab(main, 1);
        assertTrue(shown(main) instanceof FinancieFragment);
        tab(main, 2);
        FindFragment find = (FindFragment) shown(main);

        // a link on the find page opens a web page, which leads to the account: its result shows 账户
        WebView findView = find.getView().findViewById(R.id.webView);
        // A link on the find page does not load in place. It starts a WebActivity for a result.
        Shadows.shadowOf(findView).getWebViewClient().shouldOverrideUrlLoading(findView, "https://app.lender.example/home/finder/appactive");
        Intent page = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        WebActivity web = start(WebActivity.class, page);
        // The page going to account/index finishes with a code that makes MainActivity select tab
        // 3.
        result(main, page, webGoesTo(web, "https://app.lender.example/account/index"));
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(shown(main) instanceof MyFragment);

        // the account asks a new user to log in; backing out of it shows 首页
        waitFor("login asked", () -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent login = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Code 0, which is Activity.RESULT_CANCELED, stands for backing out of login, and brings
        // back tab 0.
        result(main, login, 0);
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(shown(main) instanceof HomeFragment);

        // a bid link on a home page leaves the page for the bid list: 理财 shows on return
        click(main.findViewById(R.id.tv_invitation));
        web = start(WebActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent);
        // The page navigates to /tender while main is paused, and no result is delivered. The
        // switch to tab 1 happens when main resumes, after which MyApplication.tender must be
        // false again.
        controller.pause();
        webGoesTo(web, "https://app.lender.example/tender");
        controller.resume();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(shown(main) instanceof FinancieFragment);
        assertFalse(MyApplication.tender);
    }

    @Test
    public void aHigherVersionPromptsForTheUpdateAndAnEqualOneDoesNot() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Backend reports a higher version here, so the prompt must appear without any user
        // action.
        waitFor("update prompt", () -> updatePrompt() != null);
        AlertDialog prompt = updatePrompt();
        assertEquals("修复已知问题，优化体验", Shadows.shadowOf(prompt).getMessage().toString());
        // The positive button starts an ACTION_VIEW intent on the apk's url.
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.lending.example/app/latest.apk", download.getDataString());

        // Dismissing the prompt and resetting the shown-dialog list keeps the first prompt from
        // being found on the second run.
        prompt.dismiss();
        ShadowDialog.reset();
        // With version 1, which the test name treats as equal to the app's version, no prompt may
        // appear.
        Backend.setVersion(1);
        final MainActivity again = start(MainActivity.class, null);
        waitFor("home page", () -> ((RecyclerView) again.findViewById(R.id.viewpagerbanner)).getAdapter() != null);
        // An absence cannot be waited for, so the looper is drained every 20 ms for 1.5 s of real
        // time to give a late prompt the chance to show.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(updatePrompt());
    }

    @Test
    public void aNewUserIsLedThroughRealNameCardRechargeAndTheLottery() {
        RegisterActivity register = start(RegisterActivity.class, null);
        ((EditText) register.findViewById(R.id.et_phone)).setText("13900139000");
        click(register.findViewById(R.id.next));
        waitFor("code sent", () -> Shadows.shadowOf(register).peekNextStartedActivity() != null);
        final Register2Activity register2 = startNext(register, Register2Activity.class);
        ((EditText) register2.findViewById(R.id.et_code)).setText(Backend.lastSmsCode("13900139000"));
        ((EditText) register2.findViewById(R.id.et_password)).setText("abc12345");
        click(register2.findViewById(R.id.getin));
        waitFor("registered", () -> register2.isFinishing());

        MainActivity main = start(MainActivity.class, null);
        tab(main, 3);
        // On the account tab, a new user's first prompt asks for real-name validation. Its goto
        // button starts validation with validate set to 1.
        click(waitDialog("完成实名认证,体验更多活动!").findViewById(R.id.tv_goto));
        Intent validate = Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals(1, validate.getIntExtra("validate", 0));
        RealnameValidateActivity realname = startNext(main, RealnameValidateActivity.class);
        ((EditText) realname.findViewById(R.id.ed_1)).setText("李四");
        ((EditText) realname.findViewById(R.id.ed_2)).setText("110101199003071233");
        click(realname.findViewById(R.id.tv_go));
        waitDialog("恭喜您,实名认证成功！");

        // Leaving and re-entering the account tab shows the next prompt in the chain.
        tab(main, 0);
        tab(main, 3);
        click(waitDialog("请绑定银行卡!").findViewById(R.id.tv_goto));
        final BankcardBindActivity bind = startNext(main, BankcardBindActivity.class);
        // The binding form counts as loaded once tv_phone has any text.
        waitFor("bind form", () -> ((TextView) bind.findViewById(R.id.tv_phone)).length() > 0);
        ((EditText) bind.findViewById(R.id.ed_bankcard)).setText("6222020200112233445");
        click(bind.findViewById(R.id.go));
        waitDialog("恭喜您,绑卡成功");

        tab(main, 0);
        tab(main, 3);
        // After binding, the next prompt is recharge, and its goto opens RechargeActivity.
        click(waitDialog("赶快去充值吧!").findViewById(R.id.tv_goto));
        assertEquals(RechargeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // closing the prompt instead offers the new user's lottery chance
        tab(main, 0);
        tab(main, 3);
        // Closing the recharge prompt with img_close shows the lottery prompt instead, and that
        // prompt opens a WebActivity on the prize site.
        click(waitDialog("赶快去充值吧!").findViewById(R.id.img_close));
        click(waitDialog("抽奖可获得大礼包哟!").findViewById(R.id.tv_goto));
        Intent lottery = nextStarted(main);
        assertEquals(WebActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("https://app.prize-site.example/lottery/info", lottery.getStringExtra("url"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        String exit = main.getString(R.string.common_exit_app);
        // The first back only shows the exit toast.
        back(main);
        assertEquals(exit, lastToast());
        // After 2.1 s the earlier press has expired, so the second back counts as a first press
        // again and only shows the toast.
        Thread.sleep(2100);
        back(main);
        assertEquals(exit, lastToast());
        assertFalse(main.isFinishing());
        // The third back comes within two seconds of the second, so the activity finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    static void back(MainActivity main) {
        // Clearing the toasts first means lastToast only reflects this press.
        org.robolectric.shadows.ShadowToast.reset();
        // Down and up are both dispatched, as for a real key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
