/*
 * Runs the bank card unbind flow: a precheck request loads the account data, and the form is built
 * only once that data arrives. `onCreate` creates a 60-second countdown and starts the precheck
 * with `Load`. A successful precheck stores `data` and calls `init`, which shows the reserved
 * phone number, fills the reason spinner and attaches the submit check. The code button asks the
 * server to text a code to `data`'s mobile number and starts the countdown when that succeeds.
 * Submit requires real name, ID number, card number and code in that order, then posts them with
 * the chosen reason.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.BankcardUnbindBean;
import com.galnorio.app.bean.BaseBean;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bankcard_unbind)
public class BankcardUnbindActivity extends BaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.ed_1)
    EditText ed_1;
    @ViewInject(R.id.ed_2)
    EditText ed_2;
    @ViewInject(R.id.ed_3)
    EditText ed_3;
    @ViewInject(R.id.ed_4)
    EditText ed_4;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.go)
    TextView go;
    @ViewInject(R.id.tv_get_message)
    TextView tv_get_message;
    @ViewInject(R.id.spinner)
    Spinner spinner;
    /**
     * Precheck payload, null until `Load` gets status 1; it supplies the displayed security number
     * and the `mobileNum` sent by both the SMS request and the submit request.
     */
    private BankcardUnbindBean.DataBean data;

    /**
     * 银行卡解绑原因数组
     */
    String[] item = new String[]{"原卡丢失", "原卡损坏"};
    /**
     * Starts equal to `item[0]`, so a submit made before the spinner reports a selection still
     * sends the first reason, "original card lost".
     */
    String updateReason = "原卡丢失";

    /**
     * 重置验证码的时间控制器
     */
    private CountDownTimer downTimer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs 60000 ms with 1000 ms ticks; integer division gives whole seconds, e.g. 45500 ms
        // left shows "45秒". Each tick keeps the button unclickable and grey, and `onFinish`
        // restores the text, clickability and accent colour.
        downTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_message.setClickable(false);
                tv_get_message.setText(millisUntilFinished / 1000 + "秒");
                tv_get_message.setTextColor(ContextCompat.getColor(mcontext, R.color.c858585));
            }

            @Override
            public void onFinish() {
                tv_get_message.setText("获取验证码");
                tv_get_message.setClickable(true);
                tv_get_message.setTextColor(ContextCompat.getColor(mcontext, R.color.ce63c3f));
            }
        };
        // The code button's listener is attached here, but the spinner and submit listeners wait
        // for `init`, so submit does nothing until the precheck succeeds.
        Load();
        tv_get_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smscodeSendLoad();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void init() {
        // Only reached from `Load`'s status-1 branch, right after `data` is assigned, so `data` is
        // non-null here.
        tv_phone.setText(data.getSecurityMobileNum() + "\n(请与您的银行卡预留手机号保持一致)");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateReason = item[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证数据是否填写完整
                if (TextUtils.isEmpty(ed_1.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入真实姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ed_2.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入证件号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ed_3.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入银行卡号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ed_4.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    logLoad();
                }
            }
        });
    }

    public void smscodeSendLoad() {
        // Until the precheck has succeeded there is no number to send the code to.
        if (data == null) {
            return;
        }

        showLoadDialog();

        RequestParams params = new RequestParams("https://app.lending.example/personalinfo/bankcard/unbind/smscode/send");
        params.addBodyParameter("mobileNum", data.getMobileNum());

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "解绑银行卡时发送短信验证码接口=" + result);
                try {
                    BaseBean bean = gson.fromJson(result, BaseBean.class);
                    // `BaseBean` status is compared as the string "1", while `BankcardUnbindBean`
                    // status is compared as the int 1.
                    if (bean.getStatus().equals("1")) {
                        // The countdown starts only after the server confirms the send, so a
                        // rejected request leaves the button clickable.
                        downTimer.start();
                        Toast.makeText(mcontext, "发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mcontext, bean.getMsg(), Toast.LENGTH_SHORT).show();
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
                // `onFinished` follows success, error and cancel, so the loading dialog closes on
                // every outcome, including a parse failure caught above.
                dismissLoadDialog();
            }
        });
    }

    public void Load() {

        showLoadDialog();

        RequestParams params = new RequestParams("https://app.lending.example/personalinfo/bankcard/unbind/check");


        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "解绑银行卡预检=" + result);
                try {
                    BankcardUnbindBean bean = gson.fromJson(result, BankcardUnbindBean.class);
                    // On any status other than 1, `init` never runs, so submit stays unwired and
                    // the code button keeps returning early because `data` is null.
                    if (bean.getStatus() == 1) {
                        data = bean.getData();
                        init();
                    } else {
                        // Prefixing "" turns a null message into the text "null" instead of
                        // passing null to `makeText`.
                        Toast.makeText(mcontext, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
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
     * Posts the four typed fields, the spinner reason and the precheck mobile number together in
     * one request.
     */
    public void logLoad() {

        showLoadDialog();

        RequestParams params = new RequestParams("https://app.lending.example/personalinfo/bankcard/unbind/log");
        params.addBodyParameter("realName", ed_1.getText().toString());
        params.addBodyParameter("idCardNo", ed_2.getText().toString());
        params.addBodyParameter("oldBankCardNum", ed_3.getText().toString());
        params.addBodyParameter("updateReason", updateReason);
        params.addBodyParameter("mobileNum", data.getMobileNum());
        params.addBodyParameter("smsCode", ed_4.getText().toString());

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "解绑银行卡日志=" + result);
                try {
                    BankcardUnbindBean bean = gson.fromJson(result, BankcardUnbindBean.class);
                    if (bean.getStatus() == 1) {
                        // On success the activity closes without setting a result.
                        finish();
                    } else {
                        Toast.makeText(mcontext, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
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
        // Cancelling stops pending ticks from writing to this activity's views after it is
        // destroyed.
        downTimer.cancel();
    }

}
