// Stand-in for the Fuiou mobile payment SDK (not served by any registry): only the members this app calls.
package com.fuiou.mobile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fuiou.mobile.bean.MchantMsgBean;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FyPay {

    private static boolean paid;

    /** Test hook: the payment succeeds only after a test has called setPaid(true). */
    public static void setPaid(boolean paid) {
        FyPay.paid = paid;
    }

    public static void setDev(boolean dev) {
    }

    public static void init(Context context) {
    }

    /**
     * Unlike the SDK, which takes the payment from the user, this stub pays only after
     * setPaid(true), then posts orderId and amt to the bean's back URL and reports once that post
     * finishes.
     */
    public static void pay(Context context, MchantMsgBean bean, final FyPayCallBack callBack) {
        if (!paid) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    report(callBack, "0001", "未支付");
                }
            });
            return;
        }
        RequestParams params = new RequestParams(bean.getBackUrl());
        params.addBodyParameter("orderId", bean.getOrderId());
        params.addBodyParameter("amt", bean.getAmt());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.w("FyPay", "back notice failed", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                report(callBack, "0000", "支付成功");
            }
        });
    }

    private static void report(FyPayCallBack callBack, String code, String desc) {
        callBack.onPayComplete(code, desc, new Bundle());
        callBack.onPayBackMessage("<RESPONSECODE>" + code + "</RESPONSECODE><RESPONSEMSG>" + desc + "</RESPONSEMSG>");
    }
}
