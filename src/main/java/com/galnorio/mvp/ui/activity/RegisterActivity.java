/*
 * First registration step: it checks the typed phone number and asks the server to send a
 * registration code to it. If the server reports code "1", it starts Register2Activity with the
 * number in the "phone" extra and closes itself. Otherwise it shows the server's message. Only the
 * back and next buttons are wired, through xUtils event injection.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.SendMessage;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.next)
    TextView next;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.title)
    TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.register_title);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.next})
    private void onRegistClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // An invalid number stops here with a toast and no request.
                if (Utils.isMobile(et_phone.getText().toString())) {
                    getMessage();
                } else {
                    Toast.makeText(mcontext, R.string.register_is_phone, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void getMessage() {
        final RequestParams params = new RequestParams("https://app.finance.example/regist/appSendMessage");
        // No verifType is sent here, unlike the resend calls on the next screen.
        params.addBodyParameter("mobileNum", et_phone.getText().toString());
        params.addBodyParameter("codeType", "regist");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "获取短信验证码=" + result);
                SendMessage sendMessage = gson.fromJson(result, SendMessage.class);
                // The result code sits inside the response's data object, and "1" is the only
                // value that moves on.
                if (sendMessage.getData().getCode().equals("1")) {
                    Intent in = new Intent();
                    in.setClass(mcontext, Register2Activity.class);
                    // Register2Activity reads this extra to mask and show the number and to send
                    // it again with later requests.
                    in.putExtra("phone",et_phone.getText().toString());
                    startActivity(in);
                    // Finishing after starting the next screen means back from step two does not
                    // return to this form.
                    finish();
                }else {
                    Toast.makeText(mcontext, sendMessage.getData().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure and cancellation only set the local code field; no message is
                // shown to the user.
                code = Config.WEB_STATUS_ERROR;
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
}
