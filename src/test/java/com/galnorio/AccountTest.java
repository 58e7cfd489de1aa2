/*
 * Exercises login, the account tab and the security centre through real activities under
 * Robolectric, talking to the backend that AppTest starts. Helpers read a TextView, search the
 * latest shown dialog for text, pull the next started intent and check its class, and open the
 * account tab waiting until a given masked phone appears. The tests cover password login with and
 * without remembering the password, SMS-code login with its countdown, and the forgot-password
 * link. They also cover each entry of the account tab, the real-name and bank-card steps a new
 * user is sent through, and the security centre's rows, update check and logout.
 */
package com.galnorio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.utils.SharedPreferencesUtils;
import com.galnorio.mvp.ui.activity.AccountLogActivity;
import com.galnorio.mvp.ui.activity.AppGetListActivity;
import com.galnorio.mvp.ui.activity.AppUnCollect2Activity;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.LotteryAwardActivity;
import com.galnorio.mvp.ui.activity.MainActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;
import com.galnorio.mvp.ui.activity.RedActivity;
import com.galnorio.mvp.ui.activity.SecurityActivity;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

import static com.galnorio.RegisterTest.tap;
import static com.galnorio.RegisterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    /**
     * Reads the current text of the view with that id; the cast fails if the id names a
     * non-TextView, and a missing view throws.
     */
    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the most recent dialog is searched, and only while it is showing. findViewsWithText
     * matches substrings without regard to case, so part of a message is enough.
     */
    static boolean dialogSays(String what) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, what, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Waits for the screen's next started activity and checks its class. */
    static Intent opened(Activity from, final Class<?> type) {
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        final Intent[] next = new Intent[1];
        // nextStarted pops the intent off the queue, so an intent that fails the class check below
        // has already been consumed.
        waitFor(type.getSimpleName(), () -> (next[0] = nextStarted(from)) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the account tab of a new MainActivity and waits until it shows the figures of the phone's user. */
    static MainActivity accountTab(String maskedPhone) {
        final MainActivity main = start(MainActivity.class, null);
        // setFragment(3) is the tab these tests treat as the account tab. Its views exist only
        // once that fragment is attached, hence the null check before reading the phone.
        main.setFragment(3);
        waitFor("account figures", () -> main.findViewById(R.id.tv_securitymobileNum) != null
                && maskedPhone.equals(shown(main, R.id.tv_securitymobileNum)));
        return main;
    }

    @Test
    public void passwordLoginChecksItsFieldsAndRemembersThePasswordWhenAsked() {
        final LoginActivity login = start(LoginActivity.class, null);
        // With both fields empty, the missing user name is reported first. Then, with a user name
        // but no password, the missing password is reported.
        tap(login.findViewById(R.id.signin));
        assertEquals(login.getString(R.string.login_no_username), lastToast());
        text(login, R.id.username, "13800138000");
        tap(login.findViewById(R.id.signin));
        assertEquals(login.getString(R.string.login_no_password), lastToast());

        text(login, R.id.password, "abc12345");
        ((CheckBox) login.findViewById(R.id.remember_password)).setChecked(true);
        // Signing in with the remember box checked makes the next login screen come up with the
        // user name, password and box already filled in.
        tap(login.findViewById(R.id.signin));
        waitFor("login", () -> login.isFinishing());
        // Result code 2 is the same code the account-tab test later hands back to MainActivity
        // after a login.
        assertEquals(2, Shadows.shadowOf(login).getResultCode());
        // The first log entry under that analytics tag must be the login event carrying the user
        // id.
        assertEquals("__login {userid=1}", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);

        final LoginActivity second = start(LoginActivity.class, null);
        assertEquals("13800138000", shown(second, R.id.username));
        assertEquals("abc12345", shown(second, R.id.password));
        assertTrue(((CheckBox) second.findViewById(R.id.remember_password)).isChecked());
        ((CheckBox) second.findViewById(R.id.remember_password)).setChecked(false);
        // Signing in with the box unchecked must clear the stored password while still prefilling
        // the user name.
        tap(second.findViewById(R.id.signin));
        waitFor("second login", () -> second.isFinishing());
        LoginActivity third = start(LoginActivity.class, null);
        assertEquals("13800138000", shown(third, R.id.username));
        assertEquals("", shown(third, R.id.password));
        assertFalse(((CheckBox) third.findViewById(R.id.remember_password)).isChecked());
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsInWithIt() {
        // A password stored by an earlier login must survive an SMS login, which the last
        // assertion checks.
        SharedPreferencesUtils.putString(RuntimeEnvironment.getApplication(), "password", "abc12345");
        final LoginActivity login = start(LoginActivity.class, null);
        TextView getCode = login.findViewById(R.id.tv_get_message);
        // SMS mode reuses the password field for the code, so the switch is checked through its
        // hint, the tab colour, the visible get-code button and the hidden forgot link.
        tap(login.findViewById(R.id.login_message));
        assertEquals(login.getString(R.string.login_hint_mess_password), ((EditText) login.findViewById(R.id.password)).getHint().toString());
        assertEquals(ContextCompat.getColor(login, R.color.ce63c3f), ((TextView) login.findViewById(R.id.tv_login_message)).getCurrentTextColor());
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.forget_password).getVisibility());

        text(login, R.id.username, "12345");
        tap(getCode);
        // This is asserted right after the tap without waiting, so a malformed number is refused
        // on the spot.
        assertEquals(login.getString(R.string.register_is_phone), lastToast());
        text(login, R.id.username, "13700000000");
        tap(getCode);
        // The server refuses an unregistered number, and the button stays clickable because no
        // countdown has started.
        waitFor("refusal", () -> "该手机号未注册".equals(lastToast()));
        assertTrue(getCode.isClickable());

        text(login, R.id.username, "13800138000");
        tap(getCode);
        waitFor("code sent", () -> login.getString(R.string.login_get).equals(lastToast()));
        // Once a code is sent, the button is disabled and shows a countdown ending in the seconds
        // unit.
        assertFalse(getCode.isClickable());
        assertTrue(shown(login, R.id.tv_get_message).endsWith("秒"));
        // Idling the main looper for 61 seconds of virtual time runs the whole countdown, after
        // which the label is restored and the button is clickable again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The backend keeps the last code it sent to each number, so the test types the real code.
        text(login, R.id.password, Backend.lastSmsCode("13800138000"));
        tap(login.findViewById(R.id.signin));
        waitFor("login", () -> login.isFinishing());
        assertEquals(2, Shadows.shadowOf(login).getResultCode());
        // A successful login must leave a session cookie longer than the bare cookie name, meaning
        // it carries a value.
        assertTrue(MyApplication.CookieValue.length() > "JSESSIONID=".length());
        assertEquals("the remembered password stays", "abc12345", shown(start(LoginActivity.class, null), R.id.password));
    }

    @Test
    public void forgotPasswordOpensTheFindPasswordPage() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login.findViewById(R.id.forget_password));
        // The link must open the web page activity with both the URL extra and the find-password
        // flag set.
        Intent web = opened(login, WebActivity.class);
        assertEquals("https://app.lender.example/find/pwd", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("find_pwd", false));
    }

    @Test
    public void accountTabAsksForLoginThenShowsTheFiguresAndOpensEachEntry() {
        final MainActivity main = start(MainActivity.class, null);
        main.setFragment(3);
        final ShadowActivity.IntentForResult[] ask = new ShadowActivity.IntentForResult[1];
        // The account tab starts login for a result when no one is logged in; the captured request
        // is answered after logging in.
        waitFor("login asked", () -> (ask[0] = Shadows.shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(LoginActivity.class.getName(), ask[0].intent.getComponent().getClassName());
        final LoginActivity login = login("13800138000", "abc12345");
        waitFor("login", () -> login.isFinishing());
        // Delivering result code 2 to MainActivity is what makes the tab load the user's figures.
        Shadows.shadowOf(main).receiveResult(ask[0].intent, 2, null);
        // The demo user has 10000.00 usable and in total, with no earnings, and the phone is shown
        // with its middle four digits masked.
        waitFor("account figures", () -> "10000.00".equals(shown(main, R.id.tv_useMoney)));
        assertEquals("10000.00", shown(main, R.id.tv_total));
        assertEquals("0.00", shown(main, R.id.tv_netEaring));
        assertEquals("10000.00", shown(main, R.id.tv_netMoney));
        assertEquals("138****8000", shown(main, R.id.tv_securitymobileNum));
        assertEquals("可用红包2个", shown(main, R.id.tv_prize1));

        // Each group of three holds a view id, the activity class it must open, and a URL suffix
        // the intent's url extra must end with, or null to skip that check.
        Object[] entries = {R.id.setting, SecurityActivity.class, null, R.id.redAccount, RedActivity.class, null,
                R.id.accountlog, AccountLogActivity.class, null, R.id.ordinaryUnCollectPage, AppUnCollect2Activity.class, null,
                R.id.ll_sum, AppUnCollect2Activity.class, null, R.id.ll_money, AppUnCollect2Activity.class, null,
                R.id.award, LotteryAwardActivity.class, null, R.id.award2, WebActivity.class, "/lottery/award/2",
                R.id.bbin_list, AppGetListActivity.class, null, R.id.myRecommend, WebActivity.class, "/account/myRecommend",
                R.id.img_recommend, WebActivity.class, "/home/test5", R.id.rl_sign, WebActivity.class, "/activity/mySign",
                R.id.recharge, RechargeActivity.class, null, R.id.tv_withdrawCash, WithdrawActivity.class, null};
        // Intents queued while the tab loaded are drained, so each tap below is matched only with
        // the intent it started.
        while (nextStarted(main) != null) { }
        for (int i = 0; i < entries.length; i += 3) {
            tap(main.findViewById((Integer) entries[i]));
            Intent in = opened(main, (Class<?>) entries[i + 1]);
            if (entries[i + 2] != null) assertTrue(in.getStringExtra("url").endsWith((String) entries[i + 2]));
        }
    }

    @Test
    public void rechargeAndWithdrawSendANewUserToEachMissingStep() {
        // A newly registered user has neither a verified real name nor a bound card.
        register(RegisterTest.PHONE);
        final MainActivity main = accountTab("139****9000");
        assertEquals("0.00", shown(main, R.id.tv_useMoney));
        while (nextStarted(main) != null) { }

        tap(main.findViewById(R.id.recharge));
        // Recharging without a real name sends the user to the validate screen in mode 1, together
        // with a toast.
        Intent step = opened(main, RealnameValidateActivity.class);
        assertEquals(1, step.getIntExtra("validate", 0));
        assertEquals("请先完成实名认证", lastToast());
        RealnameValidateActivity realname = start(RealnameValidateActivity.class, step);
        text(realname, R.id.ed_1, "李四");
        text(realname, R.id.ed_2, "110101199003070011");
        tap(realname.findViewById(R.id.tv_go));
        waitFor("real name done", () -> dialogSays("恭喜您,实名认证成功！"));

        tap(main.findViewById(R.id.tv_withdrawCash));
        // With a name but no card, withdrawing leads to card binding; the test starts that screen
        // from the captured intent.
        final BankcardBindActivity bind = start(BankcardBindActivity.class, opened(main, BankcardBindActivity.class));
        // The spinner gets its adapter once the bank list has loaded, so the card number is
        // entered only after that.
        waitFor("bank list", () -> ((android.widget.Spinner) bind.findViewById(R.id.spinner)).getAdapter() != null);
        text(bind, R.id.ed_bankcard, "6222020000000000001");
        tap(bind.findViewById(R.id.go));
        waitFor("card bound", () -> dialogSays("恭喜您,绑卡成功"));

        tap(main.findViewById(R.id.recharge));
        // With the name and card done, recharge now leads to the validate screen in mode 3 instead
        // of mode 1.
        assertEquals(3, opened(main, RealnameValidateActivity.class).getIntExtra("validate", 0));
    }

    @Test
    public void securityCentreShowsTheUsersStateOpensEachRowAndLogsOut() {
        register(RegisterTest.PHONE);
        final MainActivity main = accountTab("139****9000");
        while (nextStarted(main) != null) { }
        tap(main.findViewById(R.id.setting));
        Intent asked = opened(main, SecurityActivity.class);
        final SecurityActivity security = start(SecurityActivity.class, asked);
        waitFor("security info", () -> "139****9000".equals(shown(security, R.id.tv_phone)));
        assertEquals("未认证", shown(security, R.id.tv_name));
        assertEquals("未设置", shown(security, R.id.tv_hasPayPwd));
        assertEquals("添加", shown(security, R.id.tv_bank));

        // Each pair holds a row id and the validate mode that row must request. For a user without
        // a real name, the bank card row also asks for mode 1.
        int[] rows = {R.id.realname, 1, R.id.bankcard, 1, R.id.loginpassword, 2, R.id.pay_password, 3};
        for (int i = 0; i < rows.length; i += 2) {
            tap(security.findViewById(rows[i]));
            assertEquals(rows[i + 1], opened(security, RealnameValidateActivity.class).getIntExtra("validate", 0));
        }
        // After the loop, the latest toast must be the real-name prompt.
        assertEquals("请先实名认证", lastToast());

        // Keeping the previous alert lets the wait tell a newly shown update dialog from an old
        // one.
        final Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(security.findViewById(R.id.update));
        waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("修复已知问题，优化体验", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Logging out asks for confirmation first, and pressing the positive button on that dialog
        // carries it out.
        tap(security.findViewById(R.id.loginOut));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("logged out", () -> security.isFinishing());
        // Result code 1 marks a logout, and delivering it to MainActivity must bring the first
        // fragment back into view.
        assertEquals(1, Shadows.shadowOf(security).getResultCode());
        Shadows.shadowOf(main).receiveResult(asked, 1, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().getFragments().get(0).isHidden());

        // Reopening the account tab after logout must ask for login again.
        main.setFragment(3);
        waitFor("login asked again", () -> {
            ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }
}
