/*
 * Shows a discovery web page in a WebView and sends the app's cookie value with it. Load writes
 * MyApplication.CookieValue into the cookie store for the page address and then loads that page;
 * it runs on first creation and each time the fragment is shown again. Links leading elsewhere
 * open in WebActivity with request code 3, and a result code from 1 to 4 coming back is passed to
 * the Listener as tab index 0 to 3.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnorio.R;
import com.galnorio.app.MyApplication;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//发现
@ContentView(R.layout.activity_web)
public class FindFragment extends BaseFragment {
    /**
     * Used both as the cookie's address and as the page to load, so the cookie matches the page
     * being requested.
     */
    private static final String FIND_URL = "https://app.lender.example/home/finder/appfind";
    @ViewInject(R.id.webView)
    WebView webView;
    /**
     * Must be set through setListener before a matching result comes back, since onActivityResult
     * calls it directly.
     */
    public Listener listener;

    public interface Listener {
        void hide(int id);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing the finder path stay in this WebView, so the page and its
                // reloads load here; any other URL opens in WebActivity and this WebView does not
                // navigate.
                if (url.contains("home/finder/appfind")) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", url);
                // Request code 3 is the one matched in onActivityResult below.
                startActivityForResult(intent, 3);
                return true;
            }
        });
        Load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Load();
        }
    }

    public void Load() {
        // Creates the CookieSyncManager so that getInstance().sync() below has an instance to
        // return.
        CookieSyncManager.createInstance(mcontext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        // Written before loadUrl so the request for the page can carry it; path=/ makes it apply
        // to every path on that host.
        cookieManager.setCookie(FIND_URL, MyApplication.CookieValue + ";path=/");
        CookieSyncManager.getInstance().sync();
        webView.loadUrl(FIND_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WebActivity result codes 1 to 4 ask for tabs 0 to 3, as in HomeFragment.
        if (requestCode == 3 && resultCode >= 1 && resultCode <= 4) {
            // e.g. result code 2 calls hide(1).
            listener.hide(resultCode - 1);
        }
    }
}
