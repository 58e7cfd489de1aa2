/*
 * Recharge screen that lets the user pick one of two payment channels, enter an amount and hand
 * the order to the matching payment SDK. When the activity is created it initializes FyPay and
 * calls Load, which fetches the bound bank card. Through status, Load may instead send the user to
 * the identity check or card binding screens and close this one. The two channel buttons set the
 * shared isguofubao flag and rewire the limit link. The recharge button calls Recharge, and the
 * server's reply goes to GoPay or Fuyou according to that same flag. Fuyou's asynchronous callback
 * reads the result code and opens RechargeResultActivity.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.Recharge2Bean;
import com.galnorio.app.bean.RechargeBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RechargeResultActivity;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.fuiou.mobile.FyPay;
import com.fuiou.mobile.FyPayCallBack;
import com.fuiou.mobile.bean.MchantMsgBean;
import com.gopay.mobilepaybygopay_wap.GopayByWap;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 充值
* */
@ContentView(R.layout.fragmnet_recharge)
public class RechargeFragment extends BaseFragment {

    /**
     * Channel button whose click listener selects the Fuiou channel. It swaps background images
     * with guofubao and points the limit link at the Fuiou page.
     */
    @ViewInject(R.id.fuyou)
    ImageView fuyou;           //富友
    @ViewInject(R.id.guofubao)
    ImageView guofubao;        //国付宝

    @ViewInject(R.id.bankName)
    TextView bankName;         //银行卡
    @ViewInject(R.id.securityCardNum)
    TextView securityCardNum;  //银行卡数字
    @ViewInject(R.id.ed_money)
    EditText ed_money;         //输入充值金额
    @ViewInject(R.id.tv_recharge)
    TextView tv_recharge;      //充值
    /**
     * Text link whose click listener is replaced each time a channel is picked, so it opens the
     * limit page of the most recently chosen channel.
     */
    @ViewInject(R.id.limit)
    TextView limit;            //充值限额


    /**
     * Read both when the request is built and again when its reply arrives. The default of false
     * matches the default limit listener, which opens the Fuiou page.
     */
    boolean isguofubao = false;    //是否是国付宝

    /*
    * 创建实例
    * */
    public static RechargeFragment newInstance() {

        // The Bundle is empty, but setting it means getArguments() returns an object rather than
        // null.
        RechargeFragment fragment = new RechargeFragment();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those views can be used from onActivityCreated on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The SDK is switched to non-dev mode and initialized here, before any later Fuyou call
        // can reach FyPay.pay.
        FyPay.setDev(false);
        FyPay.init(getContext());

        // Load starts before the listeners are set. Its callback may finish the host activity
        // through status if the account is not ready to recharge.
        Load();


        //富友
        fuyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recharge4 marks the selected channel and recharge3 the other one; the Guofubao
                // handler below swaps them back.
                fuyou.setBackgroundResource(R.mipmap.recharge4);
                guofubao.setBackgroundResource(R.mipmap.recharge3);
                isguofubao = false;
                limit.setText("富友限额说明");
                // Each selection installs a new listener that replaces the earlier one on limit,
                // so the link follows the latest choice.
                limit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.setClass(mcontext, WebActivity.class);
                        intent.putExtra("url", "https://app.lender.example/online/fuyouXiane");
                        startActivity(intent);


                    }
                });
            }
        });

        //国付宝
        guofubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fuyou.setBackgroundResource(R.mipmap.recharge3);
                guofubao.setBackgroundResource(R.mipmap.recharge4);
                isguofubao = true;
                limit.setText("国付宝限额说明");
                limit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.setClass(mcontext, WebActivity.class);
                        intent.putExtra("url", "https://app.lender.example/online/guofubaoXiane");
                        startActivity(intent);

                    }
                });
            }
        });

        //默认限额
        limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This listener is set after the channel listeners and stays active until a
                // channel button is tapped. It opens the Fuiou page, in line with isguofubao
                // starting as false.
                Intent intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/online/fuyouXiane");
                startActivity(intent);
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is caught here. Any other text goes to the server unchanged
                // as the money parameter.
                if (TextUtils.isEmpty(ed_money.getText().toString())) {
                    Toast.makeText(mcontext, "请先输入充值金额!", Toast.LENGTH_SHORT).show();
                } else {
                    Recharge();
                }
            }
        });

    }


    /*
    * 充值
    * */
    public void Recharge() {

        // Asks the server for the order data of the chosen channel; the reply feeds GoPay or
        // Fuyou.
        RequestParams params = new RequestParams("https://app.lender.example/asset/recharge/second");

        // payCannel names the channel whose data the reply should carry: gopay when isguofubao is
        // true, fuiou otherwise.
        if (isguofubao) {
            params.addBodyParameter("payCannel", "gopay");
        } else {
            params.addBodyParameter("payCannel", "fuiou");
        }
        params.addBodyParameter("money", ed_money.getText().toString());
        params.addBodyParameter("hasServerTime", "no");


        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                // 返回内容含支付签名密钥，不写入日志
                Log.i("wuli", "充值2 received");
                try {

                    // A parse error or missing data object ends in the catch below, which only
                    // prints the stack trace and shows the user nothing.
                    Recharge2Bean recharge2Bean = gson.fromJson(result, Recharge2Bean.class);

                    if (recharge2Bean.getStatus() == 1) {

                        // isguofubao is read again here at reply time to choose between the gopay
                        // and fuiou parts of the same data object.
                        if (isguofubao) {
                            GoPay(recharge2Bean.getData().getGopay());
                        } else {
                            Fuyou(recharge2Bean.getData().getFuiou());
                        }

                    } else {
                        // Any status other than 1 shows the server's msg. The empty-string prefix
                        // turns a null msg into the text null instead of throwing.
                        Toast.makeText(mcontext, "" + recharge2Bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // Network failure is shown as a toast here, while Load's onError shows nothing.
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


    /*
    * 跳转国付宝充值界面
    * */
    public void GoPay(Recharge2Bean.DataBean.GopayBean gopay){

        // Every key is copied one to one from the server's gopay object, except the four buyerReal
        // entries, which are fixed empty strings.
        HashMap<String, String> authInfo = new HashMap<>();

        authInfo.put("gopayServerTime", gopay.getGopayServerTime());
                        /* 签名类型 */
        authInfo.put("signType", gopay.getSignType());
                        /* 消费交易类型 */
        authInfo.put("tranCode", gopay.getTranCode());
                        /* 商户号 */
        authInfo.put("merchantID", gopay.getMerchantID());
                        /* 商户订单号（订单号） */
        authInfo.put("merOrderNum", gopay.getMerOrderNum());
                        /* 交易金额 */
        authInfo.put("tranAmt", gopay.getTranAmt());

                        /* 手续费金额 */
        authInfo.put("feeAmt", gopay.getFeeAmt());
                        /* 页面返回商户结果通知地址 */
        authInfo.put("frontMerUrl", gopay.getFrontMerUrl());
                        /* 后台返回商户结果通知地址 */
        authInfo.put("backgroundMerUrl", gopay.getBackgroundMerUrl());
                        /* 商户提交订单时间 */
        authInfo.put("tranDateTime", gopay.getTranDateTime());
                        /* 重复发送校验 */
        authInfo.put("isRepeatSubmit", gopay.getIsRepeatSubmit());
                        /* 商户自定义版本号 */
        authInfo.put("version", gopay.getVersion());
                        /* 显示语言 */
        authInfo.put("language", gopay.getLanguage());
                        /* 交易币种 */
        authInfo.put("currencyType", gopay.getCurrencyType());

                        /* 转入虚账号 */
        authInfo.put("virCardNoIn", gopay.getVirCardNoIn());
                        /* 买家姓名 */
        authInfo.put("buyerName", gopay.getBuyerName());
                        /* 签名密文 */
        authInfo.put("signValue", gopay.getSignValue());
                        /* 买家真实手机号 */
        authInfo.put("buyerRealMobile", "");
                        /* 字符集编码 */
        authInfo.put("charset", gopay.getCharset());
                        /* 商户提交IP */
        authInfo.put("tranIP", gopay.getTranIP());
                        /* 买家真实银行号 */
        authInfo.put("buyerRealBankAcctNum", "");
                        /* 买家真实用户名 */
        authInfo.put("buyerRealName", "");
                        /* 买家真实卡证件号 */
        authInfo.put("buyerRealCertNo", "");

        // The payment activity from the gopay package receives the whole map as one Serializable
        // extra under the AuthInfo key.
        Intent i = new Intent(mcontext, GopayByWap.class);
        Bundle bundle = new Bundle();



                        /* 在调起支付页面前将交易相关信息写入intent */
        bundle.putSerializable("AuthInfo", authInfo);
        i.putExtras(bundle);
        // Request code 4 returns through onActivityResult below, which only logs the codes, so
        // this screen does not change on the Gopay outcome.
        startActivityForResult(i, 4);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wuli", "requestCode=" + requestCode);
        Log.i("wuli", "resultCode=" + resultCode);
    }





    /*
    * 富友充值
    * */
    public void Fuyou(Recharge2Bean.DataBean.FuiouBean item){

        /*
         * 包装请求到支付页面中
         */
        MchantMsgBean bean = new MchantMsgBean();
        // Each field is copied from the server's fuiou object, including the signing key. Only the
        // pay type is fixed on the client.
        bean.setOrderId(item.getMchntorderid());
        bean.setMchntCd(item.getMchntcd());
        bean.setAmt(item.getAmt());
        bean.setUserId(item.getUserid());
        bean.setIDcardType(item.getIdtype());
        bean.setIDNo(item.getIdno());
        bean.setUserName(item.getName());
        bean.setBackUrl(item.getBackurl());
        bean.setCardNo(item.getBankcard());
        bean.setPayType("mobilePay");
        //签名
        bean.setKey(item.getKey());
        // Of the two callbacks, only onPayBackMessage changes screens; onPayComplete just shows
        // rspDesc.
        FyPay.pay(getContext(), bean, new FyPayCallBack() {

            @Override
            public void onPayComplete(String rspCode, String rspDesc, Bundle extraData) {
                // 接收富友支付的同步返回消息
                Log.i("wuli", "rspCode = "+rspCode+" ; rspDesc = "+rspDesc);
                Toast.makeText(mcontext, rspDesc, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onPayBackMessage(final String backMessage) {
                // 富友支付完成后异步返回的消息
                Log.i("wuli", "onPayBackMessage >>>" + backMessage);

                // The offsets skip the opening tags: "<RESPONSEMSG>" is 13 characters and
                // "<RESPONSECODE>" is 14. So for a message containing
                // <RESPONSECODE>0000</RESPONSECODE> the second substring yields 0000. If either
                // tag is missing, indexOf returns -1 and substring throws.
                final String responseMsg = backMessage.substring(backMessage.indexOf("<RESPONSEMSG>")+13,backMessage.indexOf("</RESPONSEMSG>"));
                final String responseCode = backMessage.substring(backMessage.indexOf("<RESPONSECODE>")+14,backMessage.indexOf("</RESPONSECODE>"));

                Toast.makeText(mcontext, responseMsg, Toast.LENGTH_SHORT).show();
                // The amount field is cleared for both outcomes before the result screen opens.
                ed_money.setText("");
                // Only the code 0000 opens the result screen with true; in that case the host
                // activity gets result code 1 and is finished. Any other code opens it with false
                // and leaves this screen open.
                if (responseCode.equals("0000")) {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, RechargeResultActivity.class);
                    intent.putExtra("Result", true);
                    mcontext.startActivity(intent);
                    getActivity().setResult(1);
                    getActivity().finish();

                } else {
                    Intent intent = new Intent();
                    intent.setClass(mcontext, RechargeResultActivity.class);
                    intent.putExtra("Result", false);
                    mcontext.startActivity(intent);
                }
            }
        });
    }


    /*
    * 加载充值界面
    * */
    public void Load() {


        // Fetches the user's bound card and an account status, which status() turns into
        // navigation.
        RequestParams params = new RequestParams("https://app.lender.example/asset/recharge/first");


        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "充值=" + result);
                try {

                    RechargeBean bean = gson.fromJson(result, RechargeBean.class);

                    // status runs before the check below. A redirecting status finishes the host
                    // activity, and the card fields are then never filled.
                    status(bean.getStatus());

                    if (bean.getStatus() == 1) {
                        // The card name and number are shown only when status is 1; otherwise they
                        // keep their layout defaults.
                        bankName.setText(bean.getData().getBankCard().getBankName());
                        securityCardNum.setText(bean.getData().getBankCard().getSecurityCardNum());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures here are silent: no toast appears, and the card fields stay at their
                // layout defaults.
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


    /**
     * Shared by all status branches, and each branch creates a fresh Intent before using it.
     */
    Intent intent;

    /**
     * Maps the server status to navigation. -10 and -30 open RealnameValidateActivity with
     * validate 1 or 3, -20 opens BankcardBindActivity, and 1 stays on this screen. Any other value
     * does nothing.
     */
    public void status(int status) {
        switch (status) {

            case -10:  //未实名认证

                intent = new Intent();
                intent.putExtra("validate", 1);
                intent.setClass(mcontext, RealnameValidateActivity.class);
                // The host activity is finished right after the start, so this screen closes and
                // does not act on the request code 2 result.
                startActivityForResult(intent, 2);
                getActivity().finish();

                break;
            case -20: //未绑定银行卡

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
            case 1: //正常


                break;
        }
    }


}
