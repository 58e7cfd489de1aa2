/*
 * Shows the user's withdrawable balance and bound bank card, asks the server for the fee on an
 * entered amount, and submits a withdrawal. Load fetches the account data once the activity is
 * created and stores the reply in bean and withdraw. The "all" button and the submit button read
 * those fields, so neither does anything useful until that reply has arrived. fee is sent whenever
 * the "all" button fills the amount field or the field loses focus with text in it. withdraw2
 * posts the token and card id from Load's reply with the typed amount and password, and closes the
 * host activity with result 1 on success.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.Withdraw2Bean;
import com.galnorio.app.bean.WithdrawBean;
import com.galnorio.app.bean.WithdrawFeeBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提现
 */
@ContentView(R.layout.fragmnet_withdraw)
public class WithdrawFragment extends BaseFragment {

    /**
     * Whole reply of Load. withdraw2 takes the anti-repetition token and bank card id from it, so
     * it stays null until Load succeeds, and the submit handler checks it first.
     */
    WithdrawBean bean;


    @ViewInject(R.id.bankName)
    TextView bankName;
    @ViewInject(R.id.securityCardNum)
    TextView securityCardNum;

    @ViewInject(R.id.drawMoney)
    TextView drawMoney;
    @ViewInject(R.id.noDrawMoney)
    TextView noDrawMoney;
    @ViewInject(R.id.useMoney)
    TextView useMoney;

    @ViewInject(R.id.ed_withdrawmoney)
    EditText ed_withdrawmoney;
    @ViewInject(R.id.allmoney)
    TextView allmoney;
    @ViewInject(R.id.ed_password)
    EditText ed_password;
    @ViewInject(R.id.withdrawFee)
    TextView withdrawFee;
    @ViewInject(R.id.toWithdrawFee)
    TextView toWithdrawFee;
    @ViewInject(R.id.withdraw_second)
    TextView withdraw_second;
    @ViewInject(R.id.bankCard_change)
    View bankCard_change;
    @ViewInject(R.id.tv_Reminder)
    TextView tv_Reminder;
    Intent intent;

    /**
     * Gives the fragment an empty argument bundle; nothing in this class reads arguments.
     */
    public static WithdrawFragment newInstance() {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills every @ViewInject field, so
        // the view fields are null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Colors characters 128 through 146 of the reminder text red, since the end index 147 is
        // exclusive. The text must be at least 147 characters long or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_Reminder.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 128, 147, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_Reminder.setText(builder);

        // Fetches the balance and card before any listener is attached; the handlers below guard
        // against its reply not having come yet.
        Load();

        allmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account data has not been loaded yet
                if (withdraw == null) {
                    return;
                }
                // Fills in the raw number, not the formatted label. A balance of 1234.5 is shown
                // as "1,234.50" above but typed here as "1234.5", and the fee is then requested
                // for it.
                ed_withdrawmoney.setText(withdraw.getUseMoney() + "");
                fee();
            }
        });


        // Recomputes the fee when the user leaves the amount field, but only if it holds text; an
        // empty field leaves the last fee shown.
        ed_withdrawmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(ed_withdrawmoney.getText().toString()))
                        fee();
                }
            }
        });

        withdraw_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: amount present, amount parses and is positive,
                // password present, account data loaded. The first check that fails shows a toast
                // and stops.
                if (TextUtils.isEmpty(ed_withdrawmoney.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero and negative amounts are rejected here, and so is text that is not a
                // number, such as ".".
                double withdrawMoney;
                try {
                    withdrawMoney = Double.parseDouble(ed_withdrawmoney.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mcontext, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(withdrawMoney<=0){
                    Toast.makeText(mcontext, "提现金额不能少于0", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ed_password.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入交易密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The token and the card come from Load's reply; until it has arrived there is
                // nothing to submit.
                if (bean == null || bean.getData() == null || bean.getData().getWithdraw() == null) {
                    Toast.makeText(mcontext, "提现信息未加载，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                withdraw2();

            }
        });

        // Opens the card-change page in WebActivity with request code 3.
        bankCard_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/account/bankCard/change");

                startActivityForResult(intent, 3);
            }
        });


    }


    /**
     * Requests the withdraw page data; on status 1 it stores the reply and fills the card and
     * balance labels. Any exception while parsing or reading the reply, such as a reply without
     * data, is caught and printed, and the labels stay as they were.
     */
    public void Load() {
        RequestParams params = new RequestParams("https://app.lender.example/asset/withdraw/first");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            // Records how the request ended: success by default, error or cancel.
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "提现=" + result);

                try {
                    bean = gson.fromJson(result, WithdrawBean.class);

                    // Runs before the status check so that the codes handled by status can
                    // redirect even though no data is shown.
                    status(bean.getStatus());
                    if (bean.getStatus() == 1) {
                        // Kept separately for the "all" button, which reads the usable balance
                        // from it.
                        withdraw = bean.getData().getWithdraw();

                        bankName.setText(bean.getData().getWithdraw().getBankName());
                        securityCardNum.setText(bean.getData().getWithdraw().getSecurityCardNum());
                        // The pattern groups thousands and keeps two decimals: 1234.5 becomes
                        // "1,234.50" and 0 becomes "0.00".
                        drawMoney.setText(new DecimalFormat(",##0.00").format(bean.getData().getWithdraw().getDrawMoney()) + "");
                        noDrawMoney.setText(new DecimalFormat(",##0.00").format(bean.getData().getWithdraw().getNoDrawMoney()) + "");
                        useMoney.setText(new DecimalFormat(",##0.00").format(bean.getData().getWithdraw().getUseMoney()) + "");


                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Withdraw part of Load's reply; null until a reply with status 1 arrives.
     */
    private WithdrawBean.DataBean.WithdrawBean1 withdraw;

    /**
     * Maps Load's reply status to a setup step. -10 and -30 open RealnameValidateActivity with
     * validate 1 or 3, and -20 opens BankcardBindActivity, each with request code 2; each then
     * finishes the host activity. Any other status, 1 included, does nothing.
     */
    public void status(int status) {
        switch (status) {
            case -10:
                intent = new Intent();
                intent.putExtra("validate", 1);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivityForResult(intent, 2);
                getActivity().finish();

                break;
            case -20:
                intent = new Intent();
                intent.setClass(mcontext, BankcardBindActivity.class);
                startActivityForResult(intent, 2);
                getActivity().finish();

                break;
            case -30:
                intent = new Intent();
                intent.putExtra("validate", 3);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivityForResult(intent, 2);
                getActivity().finish();
                break;

        }
    }

    /**
     * Sends the amount text exactly as it stands in the field and, on status 1, shows the two
     * values the server returns. On any other status or a failed parse the fee labels keep their
     * old text.
     */
    public void fee() {
        RequestParams params = new RequestParams("https://app.lender.example/asset/withdraw/fee");
        params.addBodyParameter("applyWithdrawSum", ed_withdrawmoney.getText().toString());
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "计算提现费用=" + result);
                try {
                    WithdrawFeeBean bean = gson.fromJson(result, WithdrawFeeBean.class);
                    if (bean.getStatus() == 1) {
                        withdrawFee.setText(bean.getData().getWithdrawFee() + "");
                        toWithdrawFee.setText(bean.getData().getToWithdrawFee() + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Posts the withdrawal. The caller must have checked that bean and its withdraw data are set,
     * because the token and bank card id are read from them with no null check.
     */
    public void withdraw2() {
        RequestParams params = new RequestParams("https://app.lender.example/asset/withdraw/second");
        params.addBodyParameter("antirepetitionToken", bean.getData().getAntirepetitionToken());
        params.addBodyParameter("bankInfoId", bean.getData().getWithdraw().getBankInfoId() + "");
        params.addBodyParameter("payPassword", ed_password.getText().toString());
        params.addBodyParameter("applyWithdrawSum", ed_withdrawmoney.getText().toString());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "提现2=" + result);
                try {
                    Withdraw2Bean bean = gson.fromJson(result, Withdraw2Bean.class);
                    // On success the host activity gets result 1 and closes; on any other status
                    // the server's msg is shown and the form stays open for another try.
                    if (bean.getStatus() == 1) {
                        Toast.makeText(mcontext, "提现成功", Toast.LENGTH_SHORT).show();

                        getActivity().setResult(1);
                        getActivity().finish();

                    } else {
                        Toast.makeText(mcontext, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // Only this request tells the user about a network failure; Load and fee fail
                // silently.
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
}
