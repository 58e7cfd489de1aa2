/*
 * Binds a bank card in two requests. On open, a GET check request returns the holder's details and
 * the list of banks; its bankList and bankCode are filled together so that one index gives a
 * matching name and code. Only after the check succeeds does init fill the spinner, show the
 * details and wire the submit button. Submitting checks the input, then POSTs the chosen bank,
 * card number and phone. On success a dialog leads to a recharge prompt whose buttons close this
 * screen; on failure a dialog shows the server message.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galnorio.app.Interface.CommonDialogOnClick;
import com.galnorio.app.Interface.MascotDialogOnClickClose;
import com.galnorio.app.bean.BankBindBean;
import com.galnorio.app.bean.BaseBean;
import com.galnorio.app.utils.Utils;
import com.galnorio.mvp.ui.widget.CommonDialog;
import com.galnorio.mvp.ui.widget.MascotDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定银行卡
 */
@ContentView(R.layout.activity_bankcard_bind)
public class BankcardBindActivity extends BaseActivity implements MascotDialogOnClickClose {
    @ViewInject(R.id.rl_canvers)
    View rl_canvers;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.close)
    ImageView close;
    @ViewInject(R.id.securityRealName)
    TextView securityRealName;  //真实姓名
    @ViewInject(R.id.securityCardNum)
    TextView securityCardNum;   //证件号码
    @ViewInject(R.id.tv_phone)
    EditText tv_phone;  //手机号码
    @ViewInject(R.id.ed_bankcard)
    EditText ed_bankcard;  //银行卡号
    /**
     * Parallel to bankCode: both lists are appended in the same loop, so index i in each describes
     * the same bank.
     */
    private List<String> bankList = new ArrayList<>();  //银行名字列表
    private List<String> bankCode = new ArrayList<>();  //银行code
    @ViewInject(R.id.securityMobileNum)
    TextView securityMobileNum;
    @ViewInject(R.id.flag)
    ImageView flag;
    @ViewInject(R.id.spinner)
    Spinner spinner;
    @ViewInject(R.id.go)
    TextView go;
    /**
     * Stays null until the check request succeeds. init and applyLoad both read it, and they can
     * only run after that point.
     */
    private BankBindBean.DataBean.BankCardBean bankCard;
    /**
     * Defaults to 0, the first bank, until the spinner reports a selection. Spinner positions keep
     * it within the range of both lists.
     */
    private int bankIndex = 0;
    /**
     * Created on first use and reused after that, so repeated taps show the same dialog instead of
     * stacking new ones.
     */
    private MascotDialog mascotDialogRecharge;  //充值弹框
    private MascotDialogOnClickClose onClickClose;
    /**
     * Built once, on the first successful bind. Later successes show the same instance again.
     */
    private CommonDialog commonDialogSuccess;
    private CommonDialog commonDialogError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The submit button gets its listener only inside init, so nothing can be submitted until
        // this check request succeeds.
        Load();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Closes this screen and opens the recharge screen in its place.
        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent();
                intent.setClass(mcontext, RechargeActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Needs bankCard set and the bank lists filled; Load calls it only after a check response with
     * status 1.
     */
    public void init() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, bankList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // pos is used as the index into both bankList and bankCode when the bind request
                // is built.
                bankIndex = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The name and ID number come from the check response and are shown as they are. The phone
        // field is prefilled but can be edited.
        securityRealName.setText("真实姓名：" + bankCard.getSecurityRealName());
        securityCardNum.setText("证件号码：" + bankCard.getSecurityCardNum());
        tv_phone.setText(bankCard.getMobileNum());
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure shows a toast. The card
                // number is checked only for being non-empty; the phone must pass Utils.isMobile.
                if (TextUtils.isEmpty(ed_bankcard.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入银行卡号", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isMobile(tv_phone.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    applyLoad();
                }
            }
        });
    }

    /**
     * The loading dialog shown here is dismissed in onFinished, which runs after success, error or
     * cancel.
     */
    public void Load() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.lender.example/personalinfo/bankcard/bind/check");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "绑定银行卡预检=" + result);
                try {
                    BankBindBean bean = gson.fromJson(result, BankBindBean.class);
                    // Here the status is compared as a number; the bind response in applyLoad
                    // compares its status as the string "1".
                    if (bean.getStatus() == 1) {
                        bankCard = bean.getData().getBankCard();
                        for (BankBindBean.DataBean.BankCardBean.BankListBean data : bean.getData().getBankCard().getBankList()) {
                            bankList.add(data.getBankName());
                            bankCode.add(data.getBankCode());
                        }
                        // On any other status the server message is shown as a toast. The spinner
                        // then stays empty and the submit button stays unwired.
                        init();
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

    public void applyLoad() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.lender.example/personalinfo/bankcard/bind/apply");
        Log.i("wuli", "https://app.lender.example/personalinfo/bankcard/bind/apply");
        // The verification flag from the check response is sent back unchanged with the bind
        // request.
        params.addBodyParameter("verificationCountFlag", "" + bankCard.getVerificationCountFlag());
        // One bankIndex picks both the code and the name, which is why the two lists must stay
        // aligned.
        params.addBodyParameter("bankCode", bankCode.get(bankIndex));
        params.addBodyParameter("bankName", bankList.get(bankIndex));
        // The branch name and CNAPS code are sent as empty strings.
        params.addBodyParameter("branchName", "");
        params.addBodyParameter("cnapsCode", "");
        params.addBodyParameter("bankCardNum", ed_bankcard.getText().toString());
        params.addBodyParameter("mobileNum", tv_phone.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "绑定银行卡申请=" + result);
                try {
                    BaseBean bean = gson.fromJson(result, BaseBean.class);
                    if (bean.getStatus().equals("1")) {
                        // On success, closing the dialog ends this screen. Confirming it opens the
                        // recharge prompt, which passes this activity as its close listener.
                        if (commonDialogSuccess == null) {
                            commonDialogSuccess = new CommonDialog(BankcardBindActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {
                                    finish();
                                }

                                @Override
                                public void onSure() {
                                    if (mascotDialogRecharge == null) {
                                        mascotDialogRecharge = new MascotDialog(BankcardBindActivity.this, "赶快去充值吧", R.mipmap.flag1_bg, 3, BankcardBindActivity.this);
                                    }
                                    if (!mascotDialogRecharge.isShowing()) {
                                        mascotDialogRecharge.show();
                                    }
                                }
                            }, R.mipmap.flag3_bg, "确定", "恭喜您,绑卡成功");
                        }
                        if (!commonDialogSuccess.isShowing()) {
                            commonDialogSuccess.show();
                        }
                    } else {
                            // A new error dialog is built on every failure so that it carries the
                            // latest server message. Neither of its buttons takes any further
                            // action.
                            commonDialogError = new CommonDialog(BankcardBindActivity.this, new CommonDialogOnClick() {
                                @Override
                                public void onclose() {

                                }

                                @Override
                                public void onSure() {
                                }
                            }, R.mipmap.icon_mascoterror, "返回", "" + bean.getMsg());
                        if (!commonDialogError.isShowing()) {
                            commonDialogError.show();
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
     * Called back by the recharge prompt. onClickClose and onClickSure both end this screen.
     */
    @Override
    public void onClickClose() {
        finish();
    }

    @Override
    public void onClickSure() {
        finish();
    }
}
