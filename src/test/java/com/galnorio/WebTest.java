/*
 * Tests how WebActivity handles its WebView. Its WebViewClient takes over chosen links and opens
 * the matching screens, while other links stay in the page. The login round trip reloads the last
 * followed link with the session cookie set. The other tests cover the appInterface JavaScript
 * bridge, a cancelled file choice, and several small screens. Helpers reach the WebView's clients
 * through Robolectric's ShadowWebView and call bridge methods by reflection, as page script would.
 */
package com.galnorio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.FundDetailsActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.PictureActivity;
import com.galnorio.mvp.ui.activity.ProtocolRegistActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RedActivity;
import com.galnorio.mvp.ui.activity.RegisterActivity;
import com.galnorio.mvp.ui.activity.TestActivity;
import com.galnorio.mvp.ui.activity.Web2Activity;
import com.galnorio.mvp.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WebTest extends AppTest {

    /**
     * Start page for every WebActivity opened in these tests.
     */
    static final String LOTTERY = "https://app.finance.example/lottery/info";

    static WebActivity web(String url) {
        return start(WebActivity.class, new Intent().putExtra("url", url));
    }

    static ShadowWebView view(WebActivity web) {
        return Shadows.shadowOf((WebView) web.findViewById(R.id.webView));
    }

    /** The page follows a link: true when the app takes it over. */
    static boolean follow(WebActivity web, String url) {
        return view(web).getWebViewClient().shouldOverrideUrlLoading((WebView) web.findViewById(R.id.webView), url);
    }

    /** The page's script calls the app's appInterface. */
    static void js(WebActivity web, String method, String arg) throws Exception {
        Object bridge = view(web).getJavascriptInterface("appInterface");
        // A null arg selects the no-argument overload, otherwise the single-String one; getMethod
        // finds only public methods.
        Method m = arg == null ? bridge.getClass().getMethod(method) : bridge.getClass().getMethod(method, String.class);
        // Invoking a public method declared in a non-public class through reflection throws
        // IllegalAccessException unless access is set.
        m.setAccessible(true);
        if (arg == null) m.invoke(bridge); else m.invoke(bridge, arg);
    }

    static String started(WebActivity web) {
        return nextStarted(web).getComponent().getClassName();
    }

    @Test
    public void loginLinkSignsInAndReloadsThePageWithTheSession() {
        WebActivity web = web(LOTTERY);
        assertEquals(LOTTERY, view(web).getLastLoadedUrl());
        String notice = "https://app.finance.example/notice/detail/2";
        // A link the app doesn't take over is left to the WebView, yet it is remembered: it is
        // what the page reloads after login.
        assertFalse(follow(web, notice));

        assertTrue(follow(web, "https://app.lender.example/login/index"));
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 2.
        assertEquals(2, forResult.requestCode);
        final LoginActivity login = start(LoginActivity.class, forResult.intent);
        ((EditText) login.findViewById(R.id.username)).setText(CouponTest.PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        click(login.findViewById(R.id.signin));
        waitFor("login", () -> login.isFinishing());
        // Five seconds of main-looper time let the login's posted work run before its result is
        // handed back.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Robolectric doesn't deliver results between activities, so the login's result code is
        // passed back by hand.
        Shadows.shadowOf(web).receiveResult(forResult.intent, Shadows.shadowOf(login).getResultCode(), null);
        assertEquals(notice, view(web).getLastLoadedUrl());
        assertTrue(MyApplication.CookieValue.startsWith("JSESSIONID="));
        // The session cookie is also set in CookieManager for the reloaded page's URL.
        assertEquals(MyApplication.CookieValue, CookieManager.getInstance().getCookie(notice));
        assertFalse(web.isFinishing());
    }

    @Test
    public void linksOpenTheirScreensAndTheScriptBridgeSharesShowsAndGoesBack() throws Exception {
        WebActivity web = web(LOTTERY);
        assertTrue(follow(web, "https://app.lender.example/regist/index"));
        assertEquals(RegisterActivity.class.getName(), started(web));
        assertTrue(follow(web, "https://app.lender.example/account/bankCard/add"));
        assertEquals(BankcardBindActivity.class.getName(), started(web));
        assertFalse(web.isFinishing());

        WebActivity tender = web(LOTTERY);
        // MyApplication.tender is static, so it is cleared before and after to keep other tests
        // from seeing it.
        MyApplication.tender = false;
        assertTrue(follow(tender, "https://app.lending.example/tender"));
        assertTrue(MyApplication.tender && tender.isFinishing());
        MyApplication.tender = false;

        WebActivity account = web(LOTTERY);
        assertTrue(follow(account, "https://app.lender.example/account/appIndex.html"));
        assertTrue(account.isFinishing());
        // The account page link finishes the web screen with result code 4.
        assertEquals(4, Shadows.shadowOf(account).getResultCode());

        WebActivity realName = web(LOTTERY);
        assertTrue(follow(realName, "https://app.lender.example/account/safeCenter/validateRealNamePage"));
        Intent next = nextStarted(realName);
        assertEquals(RealnameValidateActivity.class.getName(), next.getComponent().getClassName());
        // Mode 1 of the validate extra is the real-name check.
        assertEquals(1, next.getIntExtra("validate", 0));

        WebActivity reds = web(LOTTERY);
        assertTrue(follow(reds, "https://app.lender.example/account/redAccount/redList"));
        next = nextStarted(reds);
        assertEquals(RedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("redAccount", false));

        // js_share opens a chooser around an ACTION_SEND whose subject is the title and whose text
        // is the content, a newline, then the url.
        js(web, "js_share", "{\"title\":\"邀请好友\",\"content\":\"注册送红包\",\"url\":\"https://app.lender.example/home/finder/appactive\"}");
        Intent chooser = nextStarted(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("邀请好友", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("注册送红包\nhttps://app.lender.example/home/finder/appactive", share.getStringExtra(Intent.EXTRA_TEXT));

        js(web, "getImg", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4ZmMPAANtAWJ/zScRAAAAAElFTkSuQmCC");
        next = nextStarted(web);
        assertEquals(PictureActivity.class.getName(), next.getComponent().getClassName());
        PictureActivity picture = start(PictureActivity.class, next);
        assertNotNull(((ImageView) picture.findViewById(R.id.img_picture)).getDrawable());

        // Two history entries make goBack possible; the bridge's goBack calls the WebView's once,
        // and back finishes the screen.
        view(web).pushEntryToHistory(LOTTERY);
        view(web).pushEntryToHistory("https://app.finance.example/notice/detail/2");
        js(web, "goBack", null);
        assertEquals(1, view(web).getGoBackInvocations());
        js(web, "back", null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void cancelledFileChoiceHandsThePageNothingAndKeepsItOpen() {
        WebActivity web = web(LOTTERY);
        // The starting value differs from null, so the later assert proves the callback ran and
        // was given null.
        final Object[] chosen = {"none yet"};
        view(web).getWebChromeClient().onShowFileChooser((WebView) web.findViewById(R.id.webView), value -> chosen[0] = value, null);
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(web).getNextStartedActivityForResult();
        Shadows.shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
        assertFalse(web.isFinishing());
    }

    @Test
    public void smallScreensShowTheirLayouts() {
        ProtocolRegistActivity protocol = start(ProtocolRegistActivity.class, null);
        assertTrue(((TextView) protocol.findViewById(R.id.tv_content)).getText().toString().contains("一、使用限制"));
        click(protocol.findViewById(R.id.back));
        assertTrue(protocol.isFinishing());

        View fund = start(FundDetailsActivity.class, null).getWindow().getDecorView();
        // The fund screen shows its title text and has no back view.
        assertTrue(TenderTest.withText(fund, "资金详情") != null && fund.findViewById(R.id.back) == null);
        assertNotNull(start(Web2Activity.class, null).findViewById(R.id.webView));
        // Takes the first child of the content root, whose own first child is the TextView
        // checked.
        ViewGroup test = (ViewGroup) ((ViewGroup) start(TestActivity.class, null).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("测试", ((TextView) test.getChildAt(0)).getText().toString());
    }
}
