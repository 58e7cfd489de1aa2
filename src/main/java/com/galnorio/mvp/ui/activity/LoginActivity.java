/*
 * Signs a user in either with a username and password or with a phone number and an SMS code, as
 * chosen by MessageLoad. Every sign-in first fetches a token by GET. The credentials and token
 * then go to the password or the SMS endpoint. On any answer, the JSESSIONID cookie is copied into
 * MyApplication.CookieValue, and Login checks the status. On success, Login saves the username,
 * updates the remembered password in password mode, returns result 2 and finishes. getMessage asks
 * for a text or voice code and starts a 60-second countdown that blocks re-sending. Saved
 * credentials prefill the fields on create and whenever the user switches back to password mode.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.MyApplication;
import com.galnorio.app.bean.LoginBean;
import com.galnorio.app.bean.LoginMessBean;
import com.galnorio.app.bean.Token;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.SharedPreferencesUtils;
import com.galnorio.app.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.login_message)
    View login_message;
    @ViewInject(R.id.tv_login_message)
    TextView tv_login_message;
    @ViewInject(R.id.tv_login_message_line)
    View tv_login_message_line;
    @ViewInject(R.id.login_password)
    View login_password;
    @ViewInject(R.id.tv_login_password)
    TextView tv_login_password;
    @ViewInject(R.id.tv_login_password_line)
    View tv_login_password_line;
    /**
     * False means password mode and true means SMS-code mode; only the two mode tabs change it.
     * getToken reads it to pick the endpoint, and Login reads it to decide whether to touch the
     * saved password.
     */
    private boolean MessageLoad = false;
    @ViewInject(R.id.tv_get_message)
    TextView tv_get_message;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.voice_password)
    TextView voice_password;
    @ViewInject(R.id.forget_password)
    TextView forget_password;
    @ViewInject(R.id.remember_password)
    CheckBox remember_password;
    @ViewInject(R.id.username)
    EditText username;
    @ViewInject(R.id.webView)
    WebView mWebView;

    /**
     * Set true on every countdown tick and false when the countdown ends; the voice-code button
     * checks it so it cannot resend mid-countdown.
     */
    private boolean isstart = false;

    /**
     * Read once in onCreate and reused when switching back to password mode; this activity never
     * reloads them after a new save.
     */
    String rem_user,rem_pass;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // An empty string means nothing is stored; a stored non-empty password also ticks the
        // remember box.
        rem_user = SharedPreferencesUtils.getString(mcontext,"user","");
        rem_pass = SharedPreferencesUtils.getString(mcontext,"password","");
        if (!TextUtils.isEmpty(rem_user)){
            username.setText(rem_user);
        }
        if (!TextUtils.isEmpty(rem_pass)){
            password.setText(rem_pass);
            remember_password.setChecked(true);
        }
        // Starts non-clickable; only downTimer.onFinish makes it clickable again, so a voice code
        // is possible only after a text code's countdown has run out.
        voice_password.setClickable(false);


        // After 5000 ms, if the activity was launched with the boolean extra "login" set, it
        // clears WebActivity.login. The Handler is made on the main thread, so the runnable runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent().getBooleanExtra("login",false)){
                    WebActivity.login = false;
                }
            }
        },5000);

    }

    /**
     * A single handler for every listed view id dispatches on the clicked id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back,R.id.register,R.id.login_message,R.id.login_password,R.id.signin,R.id.tv_get_message,R.id.voice_password,R.id.forget_password})//绑定事件
    private void onLoginClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forget_password:
                Intent intent = new Intent();
                intent.setClass(mcontext,WebActivity.class);
                intent.putExtra("find_pwd",true);
                intent.putExtra("url", "https://app.lender.example/find/pwd");
                startActivity(intent);
                break;
            // Entering SMS mode clears both fields, swaps the hints and tab highlight, shows the
            // get-code button, and hides the forget, remember and voice controls.
            case R.id.login_message:
                MessageLoad = true;
                username.setText("");
                username.setHint(R.string.login_hint_mess_phone);
                password.setText("");
                password.setHint(R.string.login_hint_mess_password);
                tv_login_message.setTextColor(ContextCompat.getColor(mcontext,R.color.ce63c3f));
                tv_login_message_line.setVisibility(View.VISIBLE);
                tv_login_password.setTextColor(ContextCompat.getColor(mcontext,R.color.c333333));
                tv_login_password_line.setVisibility(View.INVISIBLE);

                tv_get_message.setVisibility(View.VISIBLE);
                forget_password.setVisibility(View.GONE);
                remember_password.setVisibility(View.INVISIBLE);
                voice_password.setVisibility(View.GONE);
                break;
            case R.id.login_password:
                MessageLoad = false;
                username.setText("");
                username.setHint(R.string.login_hint_phone);
                password.setText("");
                password.setHint(R.string.login_hint_password);
                tv_login_password.setTextColor(ContextCompat.getColor(mcontext,R.color.ce63c3f));
                tv_login_password_line.setVisibility(View.VISIBLE);
                tv_login_message.setTextColor(ContextCompat.getColor(mcontext,R.color.c333333));
                tv_login_message_line.setVisibility(View.INVISIBLE);

                tv_get_message.setVisibility(View.GONE);
                forget_password.setVisibility(View.VISIBLE);
                remember_password.setVisibility(View.VISIBLE);
                voice_password.setVisibility(View.GONE);

                // Switching modes cleared the fields, so the saved username and password are put
                // back here.
                if (!TextUtils.isEmpty(rem_user)){
                    username.setText(rem_user);
                }
                if (!TextUtils.isEmpty(rem_pass)){
                    password.setText(rem_pass);
                    remember_password.setChecked(true);
                }

                break;
            // finish() runs first, so the login screen is closed and not left on the back stack
            // under registration.
            case R.id.register:
                finish();
                startActivity(new Intent(mcontext, RegisterActivity.class));
                break;
            case R.id.signin:
                // Both modes only check that the fields are not empty. The loading dialog shown
                // here stays up through the token request and is dismissed by whichever later
                // callback ends the chain.
                if (MessageLoad){
                    if (TextUtils.isEmpty(username.getText().toString())){
                        Toast.makeText(mcontext, getString(R.string.login_no_mess_username), Toast.LENGTH_SHORT).show();
                        break;
                    }else if (TextUtils.isEmpty(password.getText().toString())){
                        Toast.makeText(mcontext, getString(R.string.login_no_mess_password), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    showLoadDialog();
                    getToken();

                }else {
                    if (TextUtils.isEmpty(username.getText().toString())){
                        Toast.makeText(mcontext, getString(R.string.login_no_username), Toast.LENGTH_SHORT).show();
                        break;
                    }else if (TextUtils.isEmpty(password.getText().toString())){
                        Toast.makeText(mcontext, getString(R.string.login_no_password), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    showLoadDialog();
                    getToken();
                }

                break;
            case R.id.tv_get_message:
                // A text code ("1") is requested only when Utils.isMobile accepts the username
                // field; otherwise a prompt asks for a phone number.
                if (Utils.isMobile(username.getText().toString())){
                    getMessage("1");
                }else {
                    Toast.makeText(mcontext, R.string.register_is_phone, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.voice_password:
                if (Utils.isMobile(username.getText().toString())){
                    // A voice code ("2") is requested only while no countdown runs; the text
                    // button is blocked instead by being made non-clickable.
                    if (!isstart){
                        getMessage("2");
                    }

                }else {
                    Toast.makeText(mcontext, R.string.register_is_phone, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Fetches a fresh token for each attempt. On error, the dialog is dismissed here; on success,
     * the token passes to the mode-specific request, whose onFinished dismisses it.
     */
    public void getToken(){
        RequestParams params = new RequestParams("https://app.lender.example/login/token");

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {          //Get方法请求接口
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli","获取Token="+result);
                Token token = gson.fromJson(result,Token.class);
                // The mode is read when the token arrives, not when sign-in was tapped.
                if (MessageLoad){
                    getMessSignIn(token.getToken());
                }else {
                    getSignIn(token.getToken());
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                dismissLoadDialog();
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the phone number as mobileNum and the SMS code typed into the password field as
     * activeCode, together with the token.
     */
    private void getMessSignIn(String token) {
        RequestParams params = new RequestParams("https://app.lender.example/login/app/smslogin");

        params.addBodyParameter("mobileNum",username.getText().toString());
        params.addBodyParameter("activeCode",password.getText().toString());
        params.addBodyParameter("token",token);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli","验证码登录="+result);
                // The xUtils persistent cookie store holds the session set by this response; the
                // first JSESSIONID found is used.
                DbCookieStore instance = DbCookieStore.INSTANCE; //获取cookies
                List<HttpCookie> cookies = instance.getCookies();   //cookie 列表
                String mcookie = "";
                for (HttpCookie cookie : cookies) {
                    String name = cookie.getName();
                    String value = cookie.getValue();
                    if ("JSESSIONID".equals(name)){
                        mcookie = value;
                        break;
                    }
                }

                // With no JSESSIONID cookie, this becomes "JSESSIONID=" with an empty value.
                MyApplication.CookieValue = "JSESSIONID="+mcookie;

                Login(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }
            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog from the sign-in tap always
                // closes.
                dismissLoadDialog();
            }
        });
    }

    /**
     * Password sign-in posts username, logpassword and token; the connect timeout is 100000 ms,
     * which is 100 seconds.
     */
    public void getSignIn(String token) {
        Log.i("wuli", "username=" + username.getText().toString());

        RequestParams params = new RequestParams("https://app.lender.example/login/appSave");
        params.addBodyParameter("username", username.getText().toString());
        params.addBodyParameter("logpassword", password.getText().toString());
        params.addBodyParameter("token", token);

        params.setConnectTimeout(100000);
        // Except for its endpoint and body fields, this callback matches the SMS one: it copies
        // the cookie, hands over to Login, and dismisses the dialog in onFinished.
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "密码登录=" + result);
                DbCookieStore instance = DbCookieStore.INSTANCE; //获取cookies
                List<HttpCookie> cookies = instance.getCookies();   //cookie 列表
                String mcookie = "";
                for (HttpCookie cookie : cookies) {
                    String name = cookie.getName();
                    String value = cookie.getValue();
                    if ("JSESSIONID".equals(name)) {
                        mcookie = value;
                        break;
                    }
                }

                MyApplication.CookieValue = "JSESSIONID=" + mcookie;

                Login(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                dismissLoadDialog();
            }
        });
    }

    /**
     * Status "1" means success; any other status shows the server's msg and keeps the screen open.
     * A malformed body or a missing status throws, and the exception is caught and printed.
     */
    public void Login(String result) {
        Log.i("wuli","result="+result);
        try{
            LoginBean loginBean = gson.fromJson(result, LoginBean.class);
            if (loginBean.getStatus().equals("1")) {
                Map loginMap = new HashMap<String,String>();
                // Sends the user id from the response as the attribute of the "__login" analytics
                // event.
                loginMap.put("userid",""+loginBean.getData().getUserId());
                MobclickAgent.onEvent(mcontext, "__login",loginMap);

                // Saved after every successful login in either mode, so in SMS mode the phone
                // number becomes the remembered username.
                SharedPreferencesUtils.putString(mcontext,"user",""+username.getText().toString());
                // 验证码登录时密码框里是短信验证码，记住的密码保持不变
                if (!MessageLoad) {
                    // Ticked saves the typed password, and unticked clears it, so the next start
                    // leaves the field empty.
                    if (remember_password.isChecked()){
                        SharedPreferencesUtils.putString(mcontext,"password","" + password.getText().toString());
                    }else {
                        SharedPreferencesUtils.putString(mcontext,"password","");
                    }
                }
                // Result code 2 tells the caller the login succeeded. finish() only schedules
                // closing, so the flag on the following line is still set.
                setResult(2);
                finish();
                MyApplication.Login = true;
            }else {
                Toast.makeText(mcontext, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Counts 60000 ms in 1000 ms steps and shows whole seconds left. For example, 59400 ms gives
     * 59400/1000 = 59, shown as "59秒".
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Re-applied on every tick, so both code buttons stay blocked and grey for the whole
            // minute.
            isstart = true;
            tv_get_message.setClickable(false);
            voice_password.setClickable(false);
            tv_get_message.setText((millisUntilFinished/1000)+"秒");
            tv_get_message.setBackgroundColor(ContextCompat.getColor(mcontext,R.color.c858585));
        }

        @Override
        public void onFinish() {
            // Restores the label and red colours and makes both code buttons clickable again; this
            // is the only place the voice button becomes clickable.
            isstart = false;
            tv_get_message.setText("获取验证码");
            tv_get_message.setClickable(true);
            voice_password.setClickable(true);
            tv_get_message.setBackgroundColor(ContextCompat.getColor(mcontext,R.color.ce63c3f));
            voice_password.setTextColor(ContextCompat.getColor(mcontext,R.color.ce63c3f));
        }
    };


    /**
     * @param type  1:发送文本验证码  2.发送语音验证码
     */
    public void getMessage(final String type) {
        RequestParams params = new RequestParams("https://app.lender.example/regist/appSendMessage");
        params.addBodyParameter("mobileNum", username.getText().toString());
        params.addBodyParameter("verifType", type);
        params.addBodyParameter("codeType", "login");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli","获取短信验证码="+result);
                LoginMessBean loginMessBean = gson.fromJson(result,LoginMessBean.class);
                if (loginMessBean.getData().getCode().equals("0")){
                    Toast.makeText(mcontext, loginMessBean.getData().getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    // Only a voice request greys out the voice text; onFinish turns it red again.
                    if (type.equals("2")){
                        voice_password.setTextColor(ContextCompat.getColor(mcontext,R.color.c858585));
                    }
                    downTimer.start();
                    Toast.makeText(mcontext, getString(R.string.login_get), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }
            @Override
            public void onFinished() {

            }
        });

    }
}
