/*
 * Shows the signed-in user's account summary and sends taps on its rows and buttons to the
 * matching account screens. Load posts for the account data when the host activity is created,
 * each time the fragment is shown again, and after a recharge or withdraw screen returns result 1.
 * On success it stores the data and calls init to fill the views and attach click handling;
 * otherwise it opens login. Recharge and withdraw first fetch a pre-check, then open the form,
 * redirect through status, or report the card state through bankStatus. Every Load end calls
 * Listener.flag, and results for request 3 reach the host through Listener.hide.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.AccountBean;
import com.galnorio.app.bean.RechargeBean;
import com.galnorio.app.bean.WithdrawBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.activity.AccountLogActivity;
import com.galnorio.mvp.ui.activity.AppGetListActivity;
import com.galnorio.mvp.ui.activity.AppUnCollect2Activity;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.LotteryAwardActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;
import com.galnorio.mvp.ui.activity.RedActivity;
import com.galnorio.mvp.ui.activity.SecurityActivity;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.activity.WithdrawActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragmnet_my)
public class MyFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.setting)
    ImageView setting;

    @ViewInject(R.id.mainview)
    View mainview;

    @ViewInject(R.id.redAccount)
    View redAccount;

    @ViewInject(R.id.myRecommend)
    View myRecommend;

    @ViewInject(R.id.accountlog)
    View accountlog;

    @ViewInject(R.id.ordinaryUnCollectPage)
    View ordinaryUnCollectPage;

    @ViewInject(R.id.ordinaryUnCollectPage2)
    View ordinaryUnCollectPage2;

    @ViewInject(R.id.award)
    View award;

    @ViewInject(R.id.award2)
    View award2;

    @ViewInject(R.id.bbin_list)
    View bbin_list;

    @ViewInject(R.id.tv_total)
    TextView tv_total;

    @ViewInject(R.id.tv_recommendMoney)
    TextView tv_recommendMoney;

    @ViewInject(R.id.tv_useMoney)
    TextView tv_useMoney;

    @ViewInject(R.id.tv_netEaring)
    TextView tv_netEaring;

    @ViewInject(R.id.tv_netMoney)
    TextView tv_netMoney;

    @ViewInject(R.id.tv_securitymobileNum)
    TextView tv_securitymobileNum;

    @ViewInject(R.id.tv_prize1)
    TextView tv_prize1;

    @ViewInject(R.id.recharge)
    TextView recharge;

    @ViewInject(R.id.tv_withdrawCash)
    TextView tv_withdrawCash;

    @ViewInject(R.id.ll_sum)
    View ll_sum;

    @ViewInject(R.id.ll_money)
    View ll_money;

    @ViewInject(R.id.img_recommend)
    ImageView img_recommend;

    @ViewInject(R.id.rl_sign)
    RelativeLayout rl_sign;

    /**
     * Holds the account data from the last successful Load; init reads it, so init must only run
     * after this is assigned.
     */
    private AccountBean.DataBean data;

    /**
     * Shared by every navigation branch; each branch builds a new Intent here right before
     * starting it.
     */
    Intent intent;


    /**
     * Callbacks to the host: flag runs whenever a Load request ends, and hide receives an index 0
     * to 2 derived from result codes of request 3.
     */
    public interface Listener {
        void flag();

        void hide(int position);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the view from the @ContentView layout and fills the injected fields in one step.
        return x.view().inject(this, inflater, container);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First fetch, made once the host activity exists so that mcontext and the views are ready
        // for the callbacks.
        Load();
    }

    //当fragment方法隐藏或显示时调用,hidden=true 隐藏，false为显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches each time the fragment becomes visible again, so balances shown after
        // switching tabs are current.
        if (!hidden) {
            Load();
        }
    }


    /**
     * Called only from Load after data is set; a null data here would throw on the first getter.
     */
    public void init() {
        tv_total.setText(data.getTotal());                //资产
        tv_recommendMoney.setText(data.getRecommendMoney());//推荐资产
        tv_useMoney.setText(data.getUseMoney());      //可用余额
        tv_netEaring.setText(data.getNetEaring());    //总收益
        tv_netMoney.setText(data.getNetMoney());     //净值
        tv_securitymobileNum.setText(data.getSecuritymobileNum());   //安全手机号码
        // The red packet count is concatenated between a fixed prefix and suffix.
        tv_prize1.setText("可用红包"+data.getRedCount()+"个");

        //安全设置
        setting.setOnClickListener(this);
        //账户流水
        accountlog.setOnClickListener(this);
        //普通账户
        ordinaryUnCollectPage.setOnClickListener(this);
        //红包
        redAccount.setOnClickListener(this);
        //幸运
        award.setOnClickListener(this);
        //大奖
        award2.setOnClickListener(this);
        //uu标
        bbin_list.setOnClickListener(this);
        //充值
        recharge.setOnClickListener(this);
        //提现
        tv_withdrawCash.setOnClickListener(this);
        // Each Load success runs init again, so these registrations repeat, but each one replaces
        // the previous listener on the same view.
        ordinaryUnCollectPage2.setOnClickListener(this);
        //我的推荐
        myRecommend.setOnClickListener(this);
        mainview.setOnClickListener(this);

        // ll_sum and ll_money open the same screen as ordinaryUnCollectPage.
        ll_sum.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        img_recommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Only setting, redAccount and rl_sign use request
        // code 3, so only their results can reach Listener.hide; the other screens are started
        // without expecting a result.
        switch (v.getId()) {
            case R.id.setting://安全设置
                intent = new Intent();
                intent.setClass(mcontext, SecurityActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.redAccount:
                //红包，优惠券
                intent = new Intent();
                intent.setClass(mcontext, RedActivity.class);
                // Tells RedActivity it was opened from the red packet account entry.
                intent.putExtra("redAccount", true);
                startActivityForResult(intent, 3);
                break;
            case R.id.accountlog://账户流水
                intent = new Intent();
                intent.setClass(mcontext, AccountLogActivity.class);
                startActivity(intent);
                break;
            case R.id.ordinaryUnCollectPage://普通账户
                intent = new Intent();
                intent.setClass(mcontext, AppUnCollect2Activity.class);
                startActivity(intent);
                break;
            case R.id.award://抽奖
                intent = new Intent();
                intent.setClass(mcontext, LotteryAwardActivity.class);
                // Passes type "1" as a string extra; award2 shows its prize in a web page instead.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.award2://大奖
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lending.example/lottery/award/2");
                startActivity(intent);
                break;
            case R.id.bbin_list://uu标流水
                intent = new Intent();
                intent.setClass(mcontext, AppGetListActivity.class);
                startActivity(intent);
                break;
            //充值
            case R.id.recharge:
                // Recharge and withdraw do not navigate directly but first ask the server whether
                // the account may proceed.
                RechargeLoad();
                break;
            //提现
            case R.id.tv_withdrawCash:
                WithdrawLoad();
                break;
            //我的推荐
            case R.id.myRecommend:
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lending.example/account/myRecommend");
                startActivity(intent);
                break;
            case R.id.ll_sum:
                intent = new Intent();
                intent.setClass(mcontext, AppUnCollect2Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_money:
                intent = new Intent();
                intent.setClass(mcontext, AppUnCollect2Activity.class);
                startActivity(intent);
                break;
            case R.id.img_recommend://我要推荐
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lending.example/home/test5");
                startActivity(intent);
                break;
            case R.id.rl_sign:
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lending.example/activity/mySign");
                // Started for result with code 3 like the settings entry, so a result of 1, 2 or 3
                // from this page also calls Listener.hide.
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * Shows the loading dialog and GETs the recharge pre-check. Example: top status 1 with card
     * status 0 opens RechargeActivity with request 4; status 1 with card status 1 shows the review
     * toast via bankStatus; status -10 opens real-name validation and also shows the server
     * message.
     */
    public void RechargeLoad() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.lending.example/asset/recharge/first");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "充值=" + result);
                try {
                    RechargeBean bean = gson.fromJson(result, RechargeBean.class);
                    // status is called before the success test; for status 1 it matches no case
                    // and does nothing, and for the negative codes it opens a screen while the
                    // else branch still shows the message.
                    status(bean.getStatus()); //状态
                    if (bean.getStatus() == 1) {
                        // Only card status 0 leads to the recharge form; request 4 lets a result
                        // of 1 trigger a reload.
                        if (bean.getData().getBankCard().getStatus() == 0) {
                            intent = new Intent();
                            intent.setClass(mcontext, RechargeActivity.class);
                            startActivityForResult(intent, 4);
                        } else {
                            bankStatus(bean.getData().getBankCard().getStatus());
                        }
                    } else {
                        Toast.makeText(mcontext, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike, so the loading dialog shown at the
                // start is always dismissed.
                dismissLoadDialog();
            }
        });
    }

    /**
     * Same flow as RechargeLoad, but checks the withdraw object's status and opens
     * WithdrawActivity on 0.
     */
    public void WithdrawLoad() {
        showLoadDialog();
        RequestParams params = new RequestParams("https://app.lending.example/asset/withdraw/first");
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "提现=" + result);
                try {
                    WithdrawBean bean = gson.fromJson(result, WithdrawBean.class);
                    status(bean.getStatus()); //状态
                    if (bean.getStatus() == 1) {
                        // Withdraw status 0 opens the form with request 4; any other value is
                        // handed to bankStatus for a message or redirect.
                        if (bean.getData().getWithdraw().getStatus() == 0) {
                            intent = new Intent();
                            intent.setClass(mcontext, WithdrawActivity.class);
                            startActivityForResult(intent, 4);
                        } else {
                            bankStatus(bean.getData().getWithdraw().getStatus());
                        }
                    } else {
                        Toast.makeText(mcontext, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                dismissLoadDialog();
            }
        });
    }

    //实名认证状态(-30:已被关联,-20:已验证身份证未绑定银行卡,-10:未验证身份)
    public void status(int status) {
        // Codes other than -30, -20 and -10, including 1, start nothing. Request code 2 used here
        // is not handled in this fragment's onActivityResult.
        switch (status) {
            case -30:
                intent = new Intent();
                intent.putExtra("validate", 3);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivityForResult(intent, 2);
                break;
            case -20:
                intent = new Intent();
                intent.setClass(mcontext, BankcardBindActivity.class);
                startActivityForResult(intent, 2);
                break;
            case -10:
                intent = new Intent();
                intent.putExtra("validate", 1);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            switch (resultCode) {
                case 1:
                    listener.hide(0);
                    break;
                case 2:
                    listener.hide(1);
                    break;
                case 3:
                    listener.hide(2);
                    break;
            }

        } else if (requestCode == 4) {
            // Only result 1 from the recharge or withdraw screen refreshes the account figures.
            if (resultCode == 1) {
                Load();
            }
        }

    }

    //我的账户
    public void Load() {
        // POSTs for the account data with no loading dialog, unlike the recharge and withdraw
        // checks.
        RequestParams params = new RequestParams("https://app.lending.example/account/appIndex.html");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "我的=" + result);
                try {
                    AccountBean accountBean = gson.fromJson(result, AccountBean.class);
                    if (accountBean.getStatus() == 1) {
                        // Stores the data before init, which needs it to fill the text views.
                        data = accountBean.getData();
                        init();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, LoginActivity.class);
                        // Uses the host activity's startActivityForResult, so the login result
                        // goes to the activity rather than to this fragment's onActivityResult.
                        getActivity().startActivityForResult(intent, 2);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // Network failures show a toast here; parse failures in onSuccess are silent.
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancel alike, so listener must be set
                // through setListener() before the first Load, or this throws.
                listener.flag();
            }
        });
    }


    /**
     * Turns a card status into a toast or a screen. Example: 1 gives the under-review message, -1
     * opens BankcardBindActivity, 0 opens the card change web page, and 7 falls to the default
     * message.
     */
    private void bankStatus(int status) {
        switch (status) {
            case 1:
                Toast.makeText(mcontext, "银行卡审核中", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mcontext, "银行卡已冻结", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(mcontext, "银行卡绑卡审核中", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lending.example/account/bankCard/change");
                startActivity(intent);
                break;
            case -1:
                intent = new Intent();
                intent.setClass(mcontext, BankcardBindActivity.class);
                startActivity(intent);
                break;
            case -2:
                // -2 is handled on purpose as a silent case: no toast and no navigation.
                break;
            default:
                // Any status not listed above, such as a new server value, shows the generic card
                // error message.
                Toast.makeText(mcontext, "银行卡状态异常,请联系客服!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
