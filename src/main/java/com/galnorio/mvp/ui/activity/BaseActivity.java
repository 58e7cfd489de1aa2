/*
 * Base for the screens: onCreate sets mcontext and runs view injection, so subclasses can use
 * their annotated views right after super.onCreate. A network-state receiver is registered in
 * onResume and unregistered in onPause, with this activity as its NetWorkState callback, whose two
 * methods are left empty for subclasses to override. It also offers a shared Gson and a loading
 * dialog built on first use.
 */
package com.galnorio.mvp.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.galnorio.app.Interface.NetWorkState;
import com.galnorio.app.receiver.NetWorkStateReceiver;
import com.google.gson.Gson;

import org.xutils.x;

public class BaseActivity extends FragmentActivity implements NetWorkState {
    public Context mcontext;
    public Gson gson = new Gson();
    private ProgressDialog loadDialog;
    /**
     * Receives this activity as its callback, so netWorkOk and netWorkError overrides in
     * subclasses get the network events.
     */
    private NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        x.view().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // activity is in the foreground and each register has one matching unregister.
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
    }

    /**
     * The dialog is built once and reused; the isShowing check makes repeated calls harmless.
     */
    public void showLoadDialog() {
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setMessage("加载中...");
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * Safe to call before any show, since a null dialog is skipped.
     */
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void netWorkOk() {
    }

    @Override
    public void netWorkError() {
    }
}
