/*
 * Shows the bid form for a loan whose id comes from the launching intent and submits the
 * investment. `Load` fetches the page model and coupon list, then `init` fills the labels and
 * wires the buttons. The coupon picker opens `RedActivity` with request code 4, and
 * `onActivityResult` records the chosen coupon and amount. Submit first shows a loading dialog,
 * then `getToken` fetches a token, and `AppTender` posts the bid with it. Success returns result 2
 * to the caller and closes; a failure shows an error dialog with the server message.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.galnorio.app.Interface.CommonDialogOnClick;
import com.galnorio.app.bean.AppTenderBean;
import com.galnorio.app.bean.BidDetailBean;
import com.galnorio.app.bean.RedListBean;
import com.galnorio.app.bean.Token;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.widget.CommonDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bid_detail)
public class BidDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.tv_alsoNeed)
    TextView tv_alsoNeed;
    @ViewInject(R.id.tv_lowestAccount)
    TextView tv_lowestAccount;
    @ViewInject(R.id.tv_mostAccount)
    TextView tv_mostAccount;
    @ViewInject(R.id.tv_useMoney)
    TextView tv_useMoney;
    @ViewInject(R.id.tv_redmoney)
    TextView tv_redmoney;
    @ViewInject(R.id.ed_money)
    EditText ed_money;
    @ViewInject(R.id.recharge)
    TextView recharge;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.tv_submitAppTender)
    TextView tv_submitAppTender;
    @ViewInject(R.id.ed_bidPassword)
    EditText ed_bidPassword;
    @ViewInject(R.id.bidPasswordFlag)
    View bidPasswordFlag;
    /**
     * Null until `Load` succeeds; `init`, `onClick` and `AppTender` all read it.
     */
    private BidDetailBean.DataBean.ModelBean model;
    /**
     * Filled by `Load`, passed whole to the picker, and its size drives the coupon label.
     */
    private ArrayList<RedListBean.DataBean.ListBean> couponList = new ArrayList<>();
    /**
     * Id of the chosen coupon, null when none is chosen; a non-empty value adds the coupon fields
     * to the bid request.
     */
    String moneyid = null;
    /**
     * Coupon type returned by the picker; "1" labels it a red packet, any other value an
     * interest-rate coupon.
     */
    String type = null;
    private CommonDialog paySuccessDialog;
    private CommonDialog payErrorDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every listener is attached in `init`, so buttons do nothing until page data has arrived.
        Load();
    }

    public void init() {
        // The same flag decides whether `AppTender` sends `bidPassword`, so the field is shown
        // exactly when its value is used.
        if (model.isBidPasswordFlag()) {
            bidPasswordFlag.setVisibility(View.VISIBLE);
        } else {
            bidPasswordFlag.setVisibility(View.GONE);
        }
        tv_alsoNeed.setText("¥ " + model.getAlsoNeedStr());
        tv_lowestAccount.setText("¥ " + model.getLowestAccountStr());
        tv_mostAccount.setText("¥ " + model.getMostAccount());
        tv_useMoney.setText("¥ " + model.getUseMoney());
        // With no coupons the entry is disabled and greyed; otherwise it shows the count, e.g. 3
        // gives "3张可用  >".
        if (couponList.size() == 0) {
            tv_redmoney.setText("无可用优惠券  >");
            tv_redmoney.setEnabled(false);
            tv_redmoney.setTextColor(ContextCompat.getColor(mcontext, R.color.c515151));
        } else {
            tv_redmoney.setText(couponList.size() + "张可用  >");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_redmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list is an `ArrayList`, which is Serializable, so it travels in the bundle.
                // The `month` extra is forwarded from this activity's own intent, defaulting to 0.
                bundle.putSerializable("redlist", couponList);
                intent.putExtras(bundle);
                intent.putExtra("month", getIntent().getIntExtra("month", 0));
                intent.setClass(mcontext, RedActivity.class);
                // Request code 4 is the value `onActivityResult` matches.
                startActivityForResult(intent, 4);
            }
        });
        tv_money.setOnClickListener(this);
        tv_submitAppTender.setOnClickListener(this);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mcontext, RechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_money:
                //判断余额是否小于最低投标金额
                if (model.getLowestAccount() > Double.parseDouble(model.getUseMoney().replace(",", ""))) {
                    Toast.makeText(mcontext, "余额不足，请先充值", Toast.LENGTH_SHORT).show();
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String st = (df.format(model.getAlsoNeed()));//返回的是String类型的
                    ed_money.setText(st);
                    ed_money.setSelection(st.length());
                }
                break;
            case R.id.tv_submitAppTender:
                // Only emptiness of the amount is checked here. The dialog opened here is closed
                // either by `getToken`'s `onError` or by `AppTender`'s `onFinished`.
                if (TextUtils.isEmpty(ed_money.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入金额！", Toast.LENGTH_SHORT).show();
                } else {
                    showLoadDialog();
                    getToken();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            // Result 2 means a coupon was picked: its label, id and suggested amount are applied,
            // e.g. tendMoney "1000" shows "1000.00". Any other result, including backing out,
            // restores the count label and clears `moneyid`, so no coupon is sent.
            if (resultCode == 2) {
                type = data.getStringExtra("type");
                if (type.equals("1")) {
                    tv_redmoney.setText(data.getStringExtra("money") + "红包  >");
                } else {
                    tv_redmoney.setText(data.getStringExtra("money") + "加息券  >");
                }
                moneyid = data.getStringExtra("moneyid");
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                String st = (df.format(Double.parseDouble(data.getStringExtra("tendMoney"))));//返回的是String类型的
                ed_money.setText(st);
                ed_money.setSelection(st.length());
            } else {
                tv_redmoney.setText(couponList.size() + "张可用  >");
                moneyid = null;
            }
        }
    }

    public void Load() {
        // The loan id extra is appended to the path, and `version=2` is posted with it.
        RequestParams params = new RequestParams("https://app.lending.example/tender/toTenderPage/" + getIntent().getStringExtra("id"));
        params.addBodyParameter("version", "2");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "投标页面=" + result);
                try {
                    BidDetailBean bidDetailBean = gson.fromJson(result, BidDetailBean.class);
                    model = bidDetailBean.getData().getModel();
                    // `addAll` appends, so each successful load adds to whatever the list already
                    // holds.
                    couponList.addAll(bidDetailBean.getData().getCoucoupnList());
                    init();
                } catch (Exception e) {
                    e.printStackTrace();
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

    public void getToken() {
        RequestParams params = new RequestParams("https://app.lending.example/login/token");

        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "获取Token");
                // The token is handed straight to `AppTender`, and the loading dialog stays open
                // until that request finishes.
                Token token = gson.fromJson(result, Token.class);
                AppTender(token.getToken());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
                // The dialog is closed here because `AppTender` will not run after a token
                // failure.
                dismissLoadDialog();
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

    public void AppTender(String token) {

        RequestParams params = new RequestParams("https://app.lending.example/tender/submitAppTender");
        params.addBodyParameter("token", token);
        params.addBodyParameter("borrowid", getIntent().getStringExtra("id"));
        if (model.isBidPasswordFlag()) {
            params.addBodyParameter("bidPassword", ed_bidPassword.getText().toString());
        }
        params.addBodyParameter("tenderMoney", ed_money.getText().toString());
        // When a coupon is chosen, its id is sent as both `redId` and `couponId`, together with
        // `couponType`.
        if (!TextUtils.isEmpty(moneyid)) {
            params.addBodyParameter("couponType", type);
            params.addBodyParameter("redId", moneyid);
            params.addBodyParameter("couponId", moneyid);
        }
        // The model's numbers are turned into strings by appending "", using Java's default number
        // formatting.
        params.addBodyParameter("alsoNeed", model.getAlsoNeed() + "");
        params.addBodyParameter("lowestAccount", model.getLowestAccount() + "");
        params.addBodyParameter("effectiveTenderMoney", model.getEffectiveTenderMoney() + "");

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "投标操作=" + result);
                AppTenderBean bean = gson.fromJson(result, AppTenderBean.class);
                if (bean.getStatus() == 1) {
                    // The success dialog is built on first use and reused afterwards. The message
                    // given at construction is the one it carries.
                    if (paySuccessDialog == null) {
                        paySuccessDialog = new CommonDialog(BidDetailsActivity.this, new CommonDialogOnClick() {
                            @Override
                            public void onclose() {
                                // Both buttons set result 2 and finish, so the caller receives
                                // result 2 however the dialog is dismissed.
                                setResult(2);
                                finish();
                            }

                            @Override
                            public void onSure() {
                                setResult(2);
                                finish();
                            }
                        }, R.mipmap.icon_invest, "确定", bean.getMsg());
                    }
                    if (!paySuccessDialog.isShowing()) {
                        paySuccessDialog.show();
                    }
                } else {
                        // A new error dialog is built on each failure so it carries the latest
                        // server message; its buttons do nothing.
                        payErrorDialog = new CommonDialog(BidDetailsActivity.this, new CommonDialogOnClick() {
                            @Override
                            public void onclose() {

                            }

                            @Override
                            public void onSure() {

                            }
                        }, R.mipmap.icon_mascoterror, "返回", bean.getMsg());
                    if (!payErrorDialog.isShowing()) {
                        payErrorDialog.show();
                    }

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
                // Runs after success, error or cancel, closing the dialog opened when submit was
                // tapped.
                dismissLoadDialog();
            }
        });
    }
}
