/*
 * Hosts a WebView that loads the URL from the "url" extra with the app's session cookie, and turns
 * certain page navigations into native screens or activity results. onCreate clears every cookie,
 * sets MyApplication.CookieValue for that URL and loads it; the WebViewClient then matches each
 * navigated URL by substring and either lets it load, finishes with a result code, or starts
 * another activity. Page scripts reach back through the "appInterface" bridge, and file inputs
 * open a chooser whose pick returns through onActivityResult to the callback stored by
 * MyWebChromeClient. reurl starts as the launch URL and follows later navigations, so when
 * LoginActivity returns result code 2 the cookie is reset and that page is reloaded.
 */
package com.galnorio.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnorio.R;
import com.galnorio.app.MyApplication;
import com.galnorio.app.config.Constant;
import com.galnorio.app.utils.UMshareUtil;
import com.galnorio.mvp.ui.widget.MyWebViewDownLoadListener;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {


    WebView webView;
    /**
     * Single-URI upload callback from the older openFileChooser overloads; kept until the chooser
     * returns, then given the picked URI or null and cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Static, so shared by every instance; set true the first time a login URL is caught, after
     * which later login URLs open no further LoginActivity. Nothing in this class sets it back to
     * false.
     */
    public static boolean login = false;

    /**
     * Read from the "find_pwd" extra; when true, a login URL just closes this activity instead of
     * opening the login screen.
     */
    public boolean find_pwd = false;
    /**
     * Multi-URI upload callback from onShowFileChooser, answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code for every chooser launch; onActivityResult uses it to recognise a cancelled
     * pick.
     */
    private final static int FILE_SELECT_CODE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        find_pwd = getIntent().getBooleanExtra("find_pwd", false);
        reurl = getIntent().getStringExtra("url");

        webView = findViewById(R.id.webView);
        appInterface = new AppInterface(this);
        // The bridge name must match the "window.appInterface" calls injected in onPageFinished.
        webView.addJavascriptInterface(appInterface, "appInterface");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page gets global js_share and getImg functions that forward to the
                // bridge; they are injected on every load because a new page drops them.
                webView.loadUrl("javascript:function js_share(str) {window.appInterface.js_share(str)}");
                webView.loadUrl("javascript:function getImg(str) {window.appInterface.getImg(str)}");
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Forwards to the string overload, which returns null, so no request is
                // intercepted and WebView loads everything itself.
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return null;
            }

            //注意在此处需要重写 WebViewClient 的此方法，当方法返回值为true时，进行拦截处理。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // true means the WebView must not load the URL, false lets it load. Because the
                // tests are substring matches, order matters: "account/bankCard/add" is checked
                // before the catch-all "account", and "tender/toTender" before "tender", so
                // ".../tender/toTender?id=5" loads in place while ".../tender/list" sets
                // MyApplication.tender and closes.
                boolean flag = false;
                if (url != null) {
                    Log.i("wuli", "url=" + url);
                    try {
                        // Result code 1 tells the caller this page reached the activity index.
                        if (url.contains("activity/index")) {
                            setResult(1);
                            finish();
                            flag = true;
                        } else if (url.contains("login")) {
                            if (find_pwd) {
                                finish();
                                flag = true;
                            } else {
                                // Opens the login screen with request code 2; its result code 2
                                // later triggers the cookie reset and reload in onActivityResult.
                                if (!login) {
                                    login = true;
                                    MyApplication.Login = false;
                                    Intent intent = new Intent();
                                    intent.setClass(WebActivity.this, LoginActivity.class);
                                    intent.putExtra("login", login);
                                    startActivityForResult(intent, 2);
                                }
                                // The login URL is consumed even when no new LoginActivity starts,
                                // so the page never shows it.
                                flag = true;
                            }
                        } else if (url.contains("regist")) {
                            startActivity(new Intent(WebActivity.this, RegisterActivity.class));
                            flag = true;
                        } else {
                            // Remembered so a successful login can reload the page the user was
                            // heading to.
                            reurl = url;
                            if (url.contains("notice/detail") || url.contains("tender/toTender")) {

                            } else if (url.contains("tender")) {
                                MyApplication.tender = true;
                                finish();
                                flag = true;
                            } else if (url.contains("home/finder/appfind")) {
                                setResult(3);
                                finish();
                                flag = true;
                            } else if (url.contains("account/safeCenter/validateRealNamePage")) {
                                finish();
                                Intent intent = new Intent();
                                intent.putExtra("validate",1);
                                intent.setClass(mcontext, RealnameValidateActivity.class);
                                startActivity(intent);
                                flag = true;
                            } else if (url.contains("account/bankCard/add")) {
                                Intent intent = new Intent();
                                intent.setClass(mcontext, BankcardBindActivity.class);
                                startActivity(intent);
                                flag = true;
                            } else if (url.contains("account/redAccount/redList")) {
                                finish();
                                Intent intent = new Intent();
                                intent.setClass(mcontext, RedActivity.class);
                                intent.putExtra("redAccount", true);
                                startActivity(intent);
                                flag = true;
                            } else if (url.contains("api/bbin/bbin_list")) {
                                // When the launching intent carries appgetlist=true, closing is
                                // enough; otherwise this screen closes and AppGetListActivity
                                // opens.
                                if (getIntent().getBooleanExtra("appgetlist", false)) {
                                    finish();
                                    flag = true;
                                } else {
                                    finish();
                                    Intent intent = new Intent();
                                    intent.setClass(mcontext, AppGetListActivity.class);
                                    startActivity(intent);
                                    flag = true;
                                }

                            } else if (url.startsWith("weixin://") //微信
                                    || url.startsWith("alipays://") //支付宝
                                    || url.startsWith("mailto://") //邮件
                                    || url.startsWith("tel://")//电话
                                    ) {
                                // If no installed app handles the scheme, startActivity throws;
                                // the catch below then returns false.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                flag = true;
                            } else if (url.contains("account/myRecommend")) {

                            } else if (url.contains("bankCard/change/pic")) {

                            } else if (url.contains("bankCard/change")) {

                            } else if (url.contains("account")) {
                                // Catch-all for any other account URL: closes with result code 4
                                // for the caller to handle.
                                setResult(4);
                                finish();
                                flag = true;
                            }
                        }
                    } catch (Exception e) {
                        //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        flag = false;
                    }

                }
                // A null URL skips every check and returns false.
                return flag;

            }
        });

        // JavaScript must be on for the injected functions and the bridge to work.
        WebSettings websettings = webView.getSettings();
        //如果访问的页面中有Javascript，则WebView(网络视图)必须设置支持Javascript
        websettings.setJavaScriptEnabled(true);


        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用或禁用WebView访问内容数据
        websettings.setAllowContentAccess(true);
        //启用或禁用WebView数据库
        websettings.setDatabaseEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setAppCacheEnabled(true);
        websettings.setSavePassword(false);
        websettings.setSaveFormData(false);
        websettings.setUseWideViewPort(true);
        // With the wide viewport, pages are scaled out to fit the screen width.
        websettings.setLoadWithOverviewMode(true); //自适应屏幕 也就是最大化 webView 的范围布局

        webView.setDownloadListener(new MyWebViewDownLoadListener());
        //显示文件选择按钮
        webView.setWebChromeClient(new MyWebChromeClient());
        // Cookies are removed before the session cookie is set; the reverse order would erase the
        // cookie just added.
        String url = getIntent().getStringExtra("url");
        removeCookie(mcontext);
        setWebViewCookie(url);
        webView.loadUrl(url);
    }
    private class MyWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_SELECT_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_SELECT_CODE);
            // Returning true tells WebView this activity owns the callback and will answer it.
            return true;
        }
    }

    /**
     * Counts non-overlapping regex matches, not literal ones: appearNumber("a.b.c", ".") is 5
     * because "." matches any character. A null or empty srcText gives 0.
     */
    public static int appearNumber(String srcText, String findText) {
        int count = 0;
        if (!TextUtils.isEmpty(srcText)) {
            Pattern p = Pattern.compile(findText);
            Matcher m = p.matcher(srcText);
            while (m.find()) {
                count++;
            }
        }
        return count;
    }


    private void setWebViewCookie(String url) {
        /**
         * 处理Cookie
         */
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.acceptCookie();// 允许接受Cookie
        // Adding ";path=/" makes the cookie apply to every path on the URL's host; a CookieValue
        // of "sid=abc" becomes "sid=abc;path=/".
        cookieManager.setCookie(url, MyApplication.CookieValue + ";path=/");// 如果没有特殊需求，这里只需要将session id以"key=value"形式作为cookie即可
        // Flushes the cookie store so the value is in place before the page requests it.
        CookieSyncManager.getInstance().sync(); // To get instance of CookieSyncManager, and sync the CookieSyncManager

    }

    /**
     * 删除Cookie
     *
     * @param context
     */
    private static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        // Clears every cookie in the app's WebView store, not only those of this URL.
        cookieManager.removeAllCookie();// Removes all cookies.
        CookieSyncManager.getInstance().sync(); // To get instance of CookieSyncManager, and sync the CookieSyncManager
    }


    private AppInterface appInterface;
    String reurl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wuli", "requestCode3=" + requestCode);
        Log.i("wuli", "resultCode3=" + resultCode);
        // Result code 2 is honoured for any request code; here it comes from LoginActivity. The
        // reload picks up the new MyApplication.CookieValue.
        if (resultCode == 2) {
            removeCookie(mcontext);
            setWebViewCookie(reurl);
            webView.loadUrl(reurl);
        }else if(resultCode==RESULT_OK){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri result = data.getData();
                Uri[] imgUri = new Uri[1];
                imgUri[0] = result;//获取到的URI在这里，之后如果要做上传的话就可以直接用了
                mUploadCallbackAboveL.onReceiveValue(imgUri);
                mUploadCallbackAboveL = null;
            } else {
                Uri result = data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == FILE_SELECT_CODE) {
            // 取消选择文件：把 null 交回页面的上传回调，页面留着
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    else

    {
        // Any other result, such as a cancelled login, closes this screen.
        finish();
    }
}

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    class AppInterface {
        private Context mCtx;

        private AppInterface(Context ctx) {
            this.mCtx = ctx;
        }

        @JavascriptInterface
        public void back() {
            finish();
        }

        @JavascriptInterface
        public void goBack() {
            // 脚本桥在自己的线程上调用，WebView 只能在主线程上用
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.goBack();
                }
            });
        }

        // Reads title, content and url from the JSON string into the shared Constant fields and
        // clears the picture URL; optString turns missing keys into "". The share still starts
        // when parsing fails, using whatever Constant already held.
        @JavascriptInterface
        public void js_share(String goodId) {
            Log.i("wuli", "goodId=" + goodId);
            try {
                JSONObject jsonObject = new JSONObject(goodId);
                Constant.SHARE_TITLE = jsonObject.optString("title");
                Constant.SHARE_CONTENT = jsonObject.optString("content");
                Constant.SHARE_URL = jsonObject.optString("url");
                Constant.SHARE_PICURL="";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new UMshareUtil(WebActivity.this).setResetShare(true).shareUM();
        }

        @JavascriptInterface
        public String js_getChannel() {
            String channelId = null;
            try {
                // Returns the channel string from the app's manifest meta-data, or null when the
                // key is absent; a missing meta-data bundle throws and is caught, also giving
                // null.
                ApplicationInfo appInfo = mCtx.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                channelId = appInfo.metaData.getString("UMENG_CHANNEL");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelId;
        }

        @JavascriptInterface
        public void getImg(String qrImgSrc) {
            // 去掉 "data:image/png;base64," 前缀
            String base = qrImgSrc.substring(22, qrImgSrc.length());
            // The input has its first 22 characters, the length of the "data:image/png;base64,"
            // prefix, removed; the rest is decoded, re-encoded as PNG and passed as the "bitmap"
            // byte-array extra to PictureActivity.
            Bitmap bmp = base64ToBitmap(base);
            Intent intent = new Intent(WebActivity.this, PictureActivity.class);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapByte = baos.toByteArray();
            intent.putExtra("bitmap", bitmapByte);
            startActivity(intent);
        }

    }


    /**
     * Decodes Base64 text into bytes, then into a Bitmap; BitmapFactory returns null when the
     * bytes are not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
