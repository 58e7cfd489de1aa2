// Stand-in for the Gopay WAP payment SDK (not served by any registry): only the members this app calls.
package com.gopay.mobilepaybygopay_wap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GopayByWap extends Activity {

    private static boolean paid;

    /** Test hook: the payment succeeds only after a test has called setPaid(true). */
    public static void setPaid(boolean paid) {
        GopayByWap.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!paid) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Map<?, ?> authInfo = (Map<?, ?>) getIntent().getSerializableExtra("AuthInfo");
        RequestParams params = new RequestParams((String) authInfo.get("backgroundMerUrl"));
        params.addBodyParameter("merOrderNum", (String) authInfo.get("merOrderNum"));
        params.addBodyParameter("tranAmt", (String) authInfo.get("tranAmt"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.w("GopayByWap", "back notice failed", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
