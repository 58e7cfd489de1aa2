/*
 * Second registration step: it receives the phone number from the first step, takes an SMS or
 * voice code and a password, and creates the account. The 60-second countdown starts as soon as
 * the screen opens and again after each resend, and it locks the resend button while it runs.
 * Submitting first validates the fields, then runs two chained requests: getToken fetches a token
 * and its success calls getIn, which posts the registration form. On success getIn copies the
 * session cookie into MyApplication.CookieValue, and on status "1" it opens the success page.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.MyApplication;
import com.galnorio.app.bean.Register;
import com.galnorio.app.bean.Token;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.Utils;

import java.net.HttpCookie;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register2)
public class Register2Activity extends BaseActivity {
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.voice_password)
    TextView voice_password;
    @ViewInject(R.id.tv_get_message)
    TextView tv_get_message;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.agree)
    ImageView iv_agree;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.inviter)
    EditText inviter;
    String mphone;
    boolean agree = false;
    /**
     * True while the countdown is running; it blocks voice-code requests until the timer finishes.
     */
    private boolean isstart = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.register_title);
        mphone=getIntent().getStringExtra("phone");
        // Masks the middle four digits, so "13812345678" shows as "138****5678"; this needs a
        // number of at least seven characters.
        phone.setText(mphone.substring(0,3)+"****"+mphone.substring(7,mphone.length()));
        // Starts counting at once because the code was already sent before this screen opened.
        downTimer.start();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.tv_get_message, R.id.agree, R.id.getin,R.id.voice_password})
    private void onRegistClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_get_message:
                // verifType "1" asks for a text-message code; the voice link sends "2".
                getMessage("1");
                break;
            case R.id.agree:
                // Tapping the agreement icon opens the registration agreement in a web page.
                Intent in = new Intent();
                in.setClass(mcontext, WebActivity.class);
                in.putExtra("url", "https://app.finance.example/regist/xieYiRegist");
                startActivity(in);
                break;
            case R.id.getin:
                // Checks run in this order and stop at the first failure: empty code, then empty
                // password, then a password that fails Utils.isPassword; only input that passes
                // all three starts the network calls.
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    Toast.makeText(mcontext, getString(R.string.login_no_mess_password), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_password.getText().toString())) {
                    Toast.makeText(mcontext, getString(R.string.login_no_password), Toast.LENGTH_SHORT).show();
                } else if (Utils.isPassword(et_password.getText().toString())) {
                    getToken();
                } else {
                    Toast.makeText(mcontext, getString(R.string.register_edit4), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.voice_password:
                // The text button is made unclickable by the timer, but the voice link is not, so
                // this flag guards it instead.
                if (!isstart) {
                    getMessage("2");
                }
                break;
        }
    }

    /**
     * A fresh token is fetched before every submit, and its success callback is the only place
     * that calls getIn.
     */
    public void getToken() {
        final RequestParams params = new RequestParams("https://app.finance.example/login/token");
        params.setMethod(HttpMethod.GET);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "获取Token");
                Token token = gson.fromJson(result, Token.class);
                getIn(token.getToken());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Posts the number, code, token and password, along with a fixed app source value.
     */
    public void getIn(String token) {
        final RequestParams params = new RequestParams("https://app.finance.example/regist/appSMSSave");
        params.addBodyParameter("mobileNum", mphone);
        params.addBodyParameter("activeCode", et_code.getText().toString());
        params.addBodyParameter("token", token);
        params.addBodyParameter("logpassword", et_password.getText().toString());
        params.addBodyParameter("appSource","yingyongbao");
        // The inviter name is optional and is only sent when the field is not empty.
        if(!TextUtils.isEmpty(inviter.getText().toString())){
            params.addBodyParameter("inviterName",inviter.getText().toString());
        }
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "注册=" + result);
                String mcookie = "";
                DbCookieStore instance = DbCookieStore.INSTANCE;
                List<HttpCookie> cookies = instance.getCookies();
                // Scans the shared xUtils cookie store and stops at the first cookie named
                // JSESSIONID.
                for (HttpCookie cookie : cookies) {
                    String name = cookie.getName();
                    String value = cookie.getValue();
                    if ("JSESSIONID".equals(name)) {
                        mcookie = value;
                        break;
                    }
                }
                // The cookie is stored in the application before the status is checked, so a
                // rejected registration still updates it.
                MyApplication.CookieValue = "JSESSIONID=" + mcookie;
                Log.i("wuli", "myCookie set");
                Register register = gson.fromJson(result, Register.class);
                // Status "1" means success; any other status shows the server's message and keeps
                // the form open.
                if (register.getStatus().equals("1")) {
                    // Closes the form so that going back from the success page skips it.
                    finish();
                    Intent in = new Intent();
                    in.setClass(mcontext, WebActivity.class);
                    in.putExtra("url", "https://app.finance.example/friend/success");
                    startActivity(in);
                } else {
                    Toast.makeText(mcontext, register.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getMessage(final String verifType) {
        final RequestParams params = new RequestParams("https://app.finance.example/regist/appSendMessage");
        params.addBodyParameter("mobileNum", mphone);
        params.addBodyParameter("verifType", verifType);
        params.addBodyParameter("codeType", "regist");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "获取短信验证码=" + result);
                // A voice request greys out the voice link until onFinish restores its colour.
                if (verifType.equals("2")) {
                    voice_password.setTextColor(ContextCompat.getColor(mcontext, R.color.c858585));
                }
                // A successful send restarts the countdown, which disables resending for another
                // minute.
                downTimer.start();
                Toast.makeText(mcontext, getString(R.string.login_get), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Counts down 60 seconds in 1-second ticks; integer division turns 45500 ms left into "45秒".
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isstart = true;
            tv_get_message.setClickable(false);
            tv_get_message.setText((millisUntilFinished / 1000) + "秒");
            tv_get_message.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.c858585));
        }

        @Override
        public void onFinish() {
            // Unlocks both resend controls and puts back the active colour on the button and the
            // voice link.
            isstart = false;
            tv_get_message.setText("重发");
            tv_get_message.setClickable(true);
            tv_get_message.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.ce63c3f));
            voice_password.setTextColor(ContextCompat.getColor(mcontext, R.color.ce63c3f));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks do not touch this screen's views after it is destroyed.
        downTimer.cancel();
    }

}
