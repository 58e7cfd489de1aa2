/*
 * Shows the user's security settings (real-name check, phone, bank card, login and payment
 * passwords, app version) and sends taps to the screens that change them. Every onResume calls
 * Load, which fetches the personal info over HTTP, stores it in personalInfo and then calls init
 * to fill the labels and attach the click listeners, so no row reacts until one fetch has
 * succeeded. onClick reads that same personalInfo to choose a target screen. The update row runs
 * check, whose parser posts to handler when no newer build exists. Logout asks for confirmation,
 * calls the server and, on code "1", returns result 1 and closes.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.LoginOutBean;
import com.galnorio.app.bean.PersonalinfoBean;
import com.galnorio.app.bean.UpdateBean;
import com.galnorio.app.utils.Utils;
import com.google.gson.Gson;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_security)
public class SecurityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by every navigation branch in onClick; each branch builds a fresh Intent before
     * starting the next screen.
     */
    Intent intent;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.realname)
    View realname;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.iv_name)
    ImageView iv_name;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.bankcard)
    View bankcard;
    @ViewInject(R.id.tv_bank)
    TextView tv_bank;
    @ViewInject(R.id.loginOut)
    TextView loginOut;
    @ViewInject(R.id.loginpassword)
    View loginpassword;
    @ViewInject(R.id.pay_password)
    View pay_password;
    @ViewInject(R.id.tv_hasPayPwd)
    TextView tv_hasPayPwd;
    @ViewInject(R.id.update)
    View update;
    @ViewInject(R.id.tv_Version)
    TextView tv_Version;
    /**
     * Null until the first successful Load. init and the bank-card branch of onClick both
     * dereference it, which works only because every click listener is attached inside init, after
     * this field is set.
     */
    private PersonalinfoBean.DataBean.PersonalInfoBean personalInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // tv_Version is used right after super.onCreate, so the layout and the @ViewInject fields
        // must already be in place when the superclass returns.
        super.onCreate(savedInstanceState);
        // The version label is set once here, while the personal info is refreshed in onResume
        // instead.
        tv_Version.setText("" + Utils.getAppVersionName(mcontext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the real-name, bank-card or password
        // screens shows their new state.
        Load();
    }

    /**
     * Maps the codes in personalInfo to label text, where 1 means passed or set for the real-name,
     * mobile and pay-password flags. Listeners are attached only at the end, after the data
     * exists.
     */
    public void init() {
        if (personalInfo.getRealNameIsPassed() == 1) {//已认证
            tv_name.setText(personalInfo.getSecurityRealName());
            iv_name.setVisibility(View.INVISIBLE);
        } else {//未认证
            tv_name.setText("未认证");
            // The realname row gets a listener only while the user is unverified, so a verified
            // user's tap on it does nothing.
            realname.setOnClickListener(this);
        }
        // If the mobile is not verified, tv_phone keeps the text it had before, either from the
        // layout or from an earlier call.
        if (personalInfo.getMobilePassed() == 1) {//已认证
            tv_phone.setText(personalInfo.getSecurityMobileNum());
        }
        if (personalInfo.getHasPayPwd() == 1) {//已设置
            tv_hasPayPwd.setText("修改");
        } else {
            tv_hasPayPwd.setText("未设置");
        }
        // Any status outside -2..3 leaves tv_bank unchanged.
        switch (personalInfo.getStatus()) {
            case -2://未绑卡
                tv_bank.setText("添加");
                break;
            case -1://已删除
                tv_bank.setText("已删除");
                break;
            case 0://绑卡成功
                tv_bank.setText(personalInfo.getSecurityCardNum() + " 解绑");
                break;
            case 1://解绑审核中
                tv_bank.setText("解绑审核中");
                break;
            case 2://冻结
                tv_bank.setText("已冻结");
                break;
            case 3://绑卡审核中
                tv_bank.setText("绑卡审核中");
                break;
        }
        // Repeated calls on later resumes just replace the same listeners.
        bankcard.setOnClickListener(this);
        loginpassword.setOnClickListener(this);
        pay_password.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        back.setOnClickListener(this);
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three routes open RealnameValidateActivity and differ only in the "validate" extra: 1
        // from the real-name row and the bank-card fallback, 2 from the login-password row, 3 from
        // the payment-password row.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.realname:
                intent = new Intent();
                intent.putExtra("validate", 1);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivity(intent);
                break;
            case R.id.bankcard:
                // What a bank-card tap does depends on the card status. Deleted goes straight to
                // binding. Bound or unbind-pending open web pages. Frozen and bind-pending only
                // rewrite the label.
                switch (personalInfo.getStatus()) {
                    case -2://未绑卡
                        // Binding a card needs a passed real-name check. Otherwise a toast is
                        // shown and the same screen the realname row opens is started, with
                        // validate 1.
                        if (personalInfo.getRealNameIsPassed() == 1) {//已实名认证
                            intent = new Intent();
                            intent.setClass(mcontext, BankcardBindActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mcontext, "请先实名认证", Toast.LENGTH_SHORT).show();
                            intent = new Intent();
                            intent.putExtra("validate", 1);
                            intent.setClass(mcontext, RealnameValidateActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case -1://已删除
                        intent = new Intent();
                        intent.setClass(mcontext, BankcardBindActivity.class);
                        startActivity(intent);
                        break;
                    case 0://绑卡成功去解绑
                        intent = new Intent();
                        intent.setClass(mcontext, WebActivity.class);
                        intent.putExtra("url", "https://app.lender.example/account/bankCard/change");
                        startActivity(intent);
                        break;
                    case 1://解绑审核中
                        tv_bank.setText("解绑审核中");
                        intent = new Intent();
                        intent.setClass(mcontext, WebActivity.class);
                        intent.putExtra("url", "https://app.lender.example/account/bankCard/change/modifyPic");
                        startActivity(intent);
                        break;
                    case 2://冻结
                        tv_bank.setText("已冻结");
                        break;
                    case 3://绑卡审核中
                        tv_bank.setText("绑卡审核中");
                        break;
                }
                break;
            case R.id.loginpassword:
                intent = new Intent();
                intent.putExtra("validate", 2);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_password:
                intent = new Intent();
                intent.putExtra("validate", 3);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivity(intent);
                break;
            case R.id.loginOut:
                // Only the positive button sends the logout request. The negative button's empty
                // handler just lets the dialog close.
                new AlertDialog.Builder(SecurityActivity.this)
                        .setTitle("确认退出吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginOut();
                            }

                        })
                        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
            case R.id.update:
                // A manual check, neither silent nor ignorable, started from the update row.
                check(true, false, false);
                break;
        }
    }

    /**
     * Created on the UI thread together with the activity, so the "already latest" toast is shown
     * there, whichever thread the update library runs the parser on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mcontext, "已经是最新版本！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds an UpdateManager for the version endpoint and gives it a parser that reads the JSON
     * with Gson into UpdateBean and copies the fields onto UpdateInfo. isSilent and isIgnorable
     * are passed straight into the result.
     */
    public void check(boolean isManual, final boolean isSilent, final boolean isIgnorable) {
        UpdateManager.create(this).setUrl("https://app.lender.example/app/version/last?appType=1")
                .setManual(isManual)
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String source) throws Exception {
                        Gson gson = new Gson();
                        UpdateBean updateBean = gson.fromJson(source, UpdateBean.class);
                        UpdateInfo info = new UpdateInfo();
                        // An update exists only when the server number is strictly greater than
                        // the installed versionCode. Example: installed 12 and server 12 gives
                        // hasUpdate false plus the toast, while server 13 gives hasUpdate true.
                        if (getAppVersionCode(getApplicationContext()) < updateBean.getData().getVersion().getNumber()) {
                            info.hasUpdate = true;
                        } else {
                            handler.sendEmptyMessage(1);
                            info.hasUpdate = false;
                        }
                        info.updateContent = updateBean.getData().getVersion().getUpdateDesc();
                        info.versionCode = updateBean.getData().getVersion().getNumber();
                        info.versionName = updateBean.getData().getVersion().getUpdateDesc();
                        info.url = updateBean.getData().getVersion().getDownloadUrl();
                        info.md5 = updateBean.getData().getVersion().getMd5();
                        info.size = updateBean.getData().getVersion().getSize();
                        // A value of 0 means optional. Any other value, not only 1, marks the
                        // update as forced.
                        if (updateBean.getData().getVersion().getIsForced() == 0) {
                            info.isForce = false;
                        } else {
                            info.isForce = true;
                        }
                        info.isIgnorable = isIgnorable;
                        info.isSilent = isSilent;
                        return info;
                    }
                }).check();
    }

    /**
     * Shows the loading dialog and GETs the personal-info home. onFinished closes the dialog
     * whether the request succeeded, failed or was cancelled. Errors and cancellation leave the
     * screen as it was.
     */
    public void Load() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.lender.example/personalinfo/home");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "个人信息首页=" + result);
                try {
                    // gson here is not declared in this class, so it is the one inherited from
                    // BaseActivity.
                    PersonalinfoBean bean = gson.fromJson(result, PersonalinfoBean.class);
                    personalInfo = bean.getData().getPersonalInfo();
                    // init runs only after a successful parse. A malformed response or missing
                    // data throws into the catch, so personalInfo and the labels keep their
                    // previous state.
                    init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Uses the same request pattern as Load, against the logout endpoint. Only a response code
     * equal to the string "1" sets result 1 for the caller and finishes. Any other code leaves the
     * user on this screen without a message.
     */
    public void loginOut() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.lender.example/account/safeCenter/loginOut");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "退出=" + result);
                try {
                    LoginOutBean bean = gson.fromJson(result, LoginOutBean.class);
                    // equals is called on the code itself, so a missing code throws
                    // NullPointerException, and the catch turns that into a logged no-op.
                    if (bean.getCode().equals("1")) {
                        setResult(1);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Reads versionCode of the installed package. It returns 0 if the lookup throws, which makes
     * any positive server version count as newer in check.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0; // 版本号
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    /**
     * Performs the same package lookup for versionName and returns an empty string if it fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = ""; // 版本名
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
