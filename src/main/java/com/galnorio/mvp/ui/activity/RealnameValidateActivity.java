/*
 * Runs one of three account forms on a single screen, chosen by the int extra "validate":
 * real-name verification (1), login password change (2) or trade password setup (3). onCreate
 * relabels the shared fields ed_1 to ed_3 for that mode, and onClick reads the same extra again
 * when tv_go is tapped. onClick stops at the first empty field (and, in mode 2, at mismatched new
 * passwords) before calling the matching request method. Each request method shows the loading
 * dialog, sends the field values through xUtils, parses the reply into BaseBean and treats status
 * "1" as success; onFinished dismisses the loading dialog after success, error or cancel. Mode 3
 * needs an SMS code first, fetched through tv_get_message, which then stays disabled for a
 * 60-second countdown.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.Interface.CommonDialogOnClick;
import com.galnorio.app.Interface.MascotDialogOnClickClose;
import com.galnorio.app.bean.BaseBean;
import com.galnorio.mvp.ui.widget.CommonDialog;
import com.galnorio.mvp.ui.widget.MascotDialog;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_validate)
public class RealnameValidateActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_Prompt)
    TextView tv_Prompt;
    @ViewInject(R.id.back)
    ImageView back;
    /**
     * ed_1 holds the name, the old password or the SMS code depending on mode; ed_2 holds the ID
     * number, the new login password or the new trade password.
     */
    @ViewInject(R.id.ed_1)
    EditText ed_1;
    @ViewInject(R.id.ed_2)
    EditText ed_2;
    /**
     * ed_3 is read only in mode 2, as the confirmation of the new login password.
     */
    @ViewInject(R.id.ed_3)
    EditText ed_3;
    @ViewInject(R.id.tv_go)
    TextView tv_go;
    /**
     * Wraps the third input row: mode 2 makes it visible, mode 3 hides it, and mode 1 leaves the
     * layout default.
     */
    @ViewInject(R.id.view_3)
    View view_3;
    /**
     * Made visible only in mode 3; the countdown below toggles its clickability and text.
     */
    @ViewInject(R.id.tv_get_message)
    TextView tv_get_message;
    @ViewInject(R.id.rl_canvers)
    View rl_canvers;
    @ViewInject(R.id.flag)
    ImageView flag;
    @ViewInject(R.id.close)
    ImageView close;


    /**
     * These match the "validate" extra; a missing extra yields 0, which matches no case in
     * onCreate or onClick.
     */
    final int REALNAME = 1;  //实名认证
    final int LOGINPASSWORD = 2; //修改登录密码
    final int PAYPASSWORD = 3;  //修改支付 ,设置支付密码

    /**
     * Success dialogs are built once per activity and reused, while error dialogs are rebuilt on
     * each failure so they carry the latest server message.
     */
    private CommonDialog realNameDialogSuccess;
    private CommonDialog realNameDialogError;

    private CommonDialog loginDialogSuccess;
    private CommonDialog loginDialogError;

    private CommonDialog payPswDialogSuccess;
    private CommonDialog payPswDialogError;


    /**
     * Built from the real-name success dialog's confirm button to prompt bank-card binding; both
     * of its buttons finish the activity.
     */
    private MascotDialog mascotDialog;

    //60秒倒计时
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, so a repeat code request is blocked
            // until onFinish.
            tv_get_message.setClickable(false);
            tv_get_message.setText(millisUntilFinished / 1000 + "秒");
            tv_get_message.setTextColor(ContextCompat.getColor(mcontext, R.color.c858585));

        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and accent colour, allowing a new code to be
            // requested.
            tv_get_message.setText("获取验证码");
            tv_get_message.setClickable(true);
            tv_get_message.setTextColor(ContextCompat.getColor(mcontext, R.color.ce63c3f));
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With mode 0 no case runs, so the layout's default texts and hints stay in place.
        switch (getIntent().getIntExtra("validate", 0)) {
            case REALNAME:
                title.setText("实名认证");
                tv_go.setText("立即认证");
                tv_Prompt.setText("温馨提示：实名认证成功后不可修改");
                ed_1.setHint("请输入真实姓名");
                ed_2.setHint("请输入身份证号");
                break;
            case LOGINPASSWORD:
                view_3.setVisibility(View.VISIBLE);
                title.setText("修改登录密码");
                tv_go.setText("确定");
                tv_Prompt.setText("温馨提示：\n   定期更换密码可以让你的账户更安全\n   请确保登录密码与支付密码不同\n   密码需要采用字母和数字混合，长度在6-20位");
                ed_1.setHint("原登录密码");
                ed_2.setHint("新登录密码");
                ed_3.setHint("确认新登录密码");
                // Combining the text class with the password variation masks the typed characters.
                ed_1.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                ed_2.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                ed_3.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                break;
            case PAYPASSWORD:
                // Mode 3 needs only the SMS code and the new password, so the third row is hidden.
                view_3.setVisibility(View.GONE);
                title.setText("设置交易密码");
                tv_go.setText("确定");
                tv_Prompt.setText("温馨提示：\n   定期更换密码可以让你的账户更安全\n   请确保登录密码与支付密码不同\n   建议密码需要采用字母和数字混合，长度在6-20位");
                ed_1.setHint("请输入验证码");
                ed_2.setHint("新交易密码");
                ed_2.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                tv_get_message.setVisibility(View.VISIBLE);
                break;
        }

        // The activity handles these three views in its own onClick; close and flag get separate
        // listeners.
        tv_go.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens bank-card binding directly, without going through the post-verification dialog.
        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mcontext, BankcardBindActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_get_message:
                // There is no mode check here, because this view is visible only in mode 3.
                paypasswordsendLoad();
                break;

            case R.id.tv_go:
                // The mode is re-read from the intent rather than stored, so it matches what
                // onCreate used.
                switch (getIntent().getIntExtra("validate", 0)) {
                    case REALNAME:
                        // TextUtils.isEmpty is true only for null or ""; whitespace such as "  "
                        // passes and is sent as typed.
                        if (TextUtils.isEmpty(ed_1.getText().toString())) {
                            Toast.makeText(mcontext, "请先输入姓名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(ed_2.getText().toString())) {
                            Toast.makeText(mcontext, "请先输入身份证", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        realnameLoad();
                        break;
                    case LOGINPASSWORD:
                        if (TextUtils.isEmpty(ed_1.getText().toString())) {
                            Toast.makeText(mcontext, "请先输入原登录密码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(ed_2.getText().toString())) {
                            Toast.makeText(mcontext, "请先输入新登录密码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(ed_3.getText().toString())) {
                            Toast.makeText(mcontext, "请先输入确认新登录密码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The strings are compared exactly, so "abc123" against "abc124" stops
                        // here with a toast and no request.
                        if (!ed_2.getText().toString().equals(ed_3.getText().toString())) {
                            Toast.makeText(mcontext, "新密码输入不一致", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loginpasswordLoad();
                        break;
                    case PAYPASSWORD:
                        if (TextUtils.isEmpty(ed_1.getText().toString())) {
                            Toast.makeText(mcontext, "请输入验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(ed_2.getText().toString())) {
                            Toast.makeText(mcontext, "请输入交易密码", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        // Mode 3 has no confirmation field, so only emptiness is checked before
                        // sending.
                        paypasswordLoad();
                        break;
                }


                break;
        }

    }

    /**
     * 实名认证
     */
    public void realnameLoad() {
        // Paired with dismissLoadDialog in onFinished, which xUtils calls after success, error or
        // cancel.
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.finance.example/personalinfo/realname/validate");
        params.addBodyParameter("realName", ed_1.getText().toString());
        params.addBodyParameter("idCardNo", ed_2.getText().toString());
        // UTF-8 keeps Chinese characters in the name intact in the form body.
        params.setCharset("UTF-8");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "实名认证=" + result);
                try {
                    BaseBean ent = gson.fromJson(result, BaseBean.class);
                    // The status is compared as the string "1"; any other value goes to the error
                    // dialog. A null status or an unparsable reply throws, which is caught below,
                    // and no dialog appears.
                    if (ent.getStatus().equals("1")) {
                        // The success dialog is built on first use and kept in its field. Later
                        // successes reuse the same instance.
                        if(realNameDialogSuccess == null){
                            realNameDialogSuccess = new CommonDialog(RealnameValidateActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {
                                    finish();
                                }

                                @Override
                                public void onSure() {
                                    if (mascotDialog == null) {
                                        mascotDialog = new MascotDialog(RealnameValidateActivity.this, "请绑定银行卡", R.mipmap.flag3_bg, 2, new MascotDialogOnClickClose() {
                                            @Override
                                            public void onClickClose() {
                                                finish();
                                            }

                                            @Override
                                            public void onClickSure() {
                                                finish();
                                            }
                                        });
                                        if (!mascotDialog.isShowing()) {
                                            mascotDialog.show();
                                        }
                                    }

                                }
                            }, R.mipmap.flag2_bg, "确定", "恭喜您,实名认证成功！");
                        }

                        // The isShowing guard keeps the cached dialog from being shown a second
                        // time while it is still up.
                        if (!realNameDialogSuccess.isShowing()) {
                            realNameDialogSuccess.show();
                        }
                    } else {
                            // Both callbacks are empty, so dismissing this dialog keeps the form
                            // open for another try.
                            realNameDialogError = new CommonDialog(RealnameValidateActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {

                                }

                                @Override
                                public void onSure() {

                                }
                            }, R.mipmap.icon_mascoterror, "返回", ent.getMsg());

                        if (!realNameDialogError.isShowing()) {
                            realNameDialogError.show();
                        }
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
     * 修改登录密码
     */
    public void loginpasswordLoad() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.finance.example/personalinfo/loginpassword/update");
        params.addBodyParameter("oldPassword", ed_1.getText().toString());
        params.addBodyParameter("newPassword", ed_2.getText().toString());
        // Both new-password copies are sent even though onClick has already checked that they
        // match.
        params.addBodyParameter("newPassword2", ed_3.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "修改登录密码=" + result);
                try {
                    BaseBean ent = gson.fromJson(result, BaseBean.class);
                    if (ent.getStatus().equals("1")) {
                        // Cached like the real-name success dialog; both of its buttons finish the
                        // activity.
                        if(loginDialogSuccess == null){
                            loginDialogSuccess = new CommonDialog(RealnameValidateActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {
                                    finish();
                                }

                                @Override
                                public void onSure() {
                                    finish();
                                }
                            }, R.mipmap.icon_paysuccess, "确定", "恭喜您,登录密码设置成功!");
                        }

                        if (!loginDialogSuccess.isShowing()) {
                            loginDialogSuccess.show();
                        }
                    } else {

                            loginDialogError = new CommonDialog(RealnameValidateActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {

                                }

                                @Override
                                public void onSure() {

                                }
                            }, R.mipmap.icon_mascoterror, "返回", ent.getMsg());

                        if (!loginDialogError.isShowing()) {
                            loginDialogError.show();
                        }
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
     * 修改交易密码时发送短信验证码
     */
    public void paypasswordsendLoad() {
        showLoadDialog();
        // The code is requested with a bare GET, carrying no parameters.
        RequestParams params = new RequestParams("https://app.finance.example/personalinfo/paypassword/smscode/send");

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "修改交易密码时发送短信验证码=" + result);
                try {
                    BaseBean ent = gson.fromJson(result, BaseBean.class);
                    if (ent.getStatus().equals("1")) {
                        // The countdown starts only on status "1"; on failure the button stays
                        // clickable and the server message is toasted.
                        downTimer.start();//启动倒计时
                        Toast.makeText(mcontext, "发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mcontext, ent.getMsg(), Toast.LENGTH_SHORT).show();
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
     * 修改交易密码
     */
    public void paypasswordLoad() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.finance.example/personalinfo/paypassword/update");

        // The SMS code from ed_1 is sent together with the new trade password from ed_2.
        params.addBodyParameter("smsCode", ed_1.getText().toString());
        params.addBodyParameter("newPassword", ed_2.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "修改交易密码=" + result);
                try {
                    BaseBean ent = gson.fromJson(result, BaseBean.class);
                    if (ent.getStatus().equals("1")) {

                        if(payPswDialogSuccess == null){
                            // Both buttons finish the activity, returning to the previous screen.
                            payPswDialogSuccess = new CommonDialog(RealnameValidateActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {
                                    finish();
                                }

                                @Override
                                public void onSure() {
                                    finish();

                                }
                            }, R.mipmap.icon_paysuccess, "确定", "恭喜您,交易密码设置成功!");
                        }

                        if (!payPswDialogSuccess.isShowing()) {
                            payPswDialogSuccess.show();
                        }

                    } else {
                            // Built again on every failure with that response's message; its empty
                            // callbacks keep the form open.
                            payPswDialogError = new CommonDialog(RealnameValidateActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {

                                }

                                @Override
                                public void onSure() {

                                }
                            }, R.mipmap.icon_mascoterror, "返回", ent.getMsg());

                        if (!payPswDialogError.isShowing()) {
                            payPswDialogError.show();
                        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating tv_get_message after the activity is
        // destroyed.
        downTimer.cancel();
    }

}
