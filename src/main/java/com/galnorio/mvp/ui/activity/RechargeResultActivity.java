/*
 * Shows the outcome of a recharge, read from the boolean extra "Result", as a success or failure
 * dialog over the screen. Either dialog's buttons finish the activity, as do back and tv_back, so
 * every exit shown here closes the screen.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.Interface.CommonDialogOnClick;
import com.galnorio.mvp.ui.widget.CommonDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * [充值结果]
 */
@ContentView(R.layout.activity_recharge_result)
public class RechargeResultActivity extends BaseActivity {


    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.iv_recharge)
    ImageView iv_recharge;

    @ViewInject(R.id.tv_back)
    TextView tv_back;

    /**
     * Exactly one of these is built in onCreate, chosen by result.
     */
    CommonDialog rechargeSuccessDialog;  // 充值成功提示
    CommonDialog rechargeErrorDialog;  // 充值失败提示

    /**
     * Defaults to false, so a missing extra shows the failure dialog.
     */
    boolean result = false;  // 充值结果

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = getIntent().getBooleanExtra("Result",false);
        if (result) {
            // The field is always null on a fresh onCreate, so the dialog is built each time the
            // activity is created.
            if (rechargeSuccessDialog == null) {
                rechargeSuccessDialog = new CommonDialog(RechargeResultActivity.this, new CommonDialogOnClick() {

                    @Override
                    public void onclose() {
                        finish();
                    }

                    @Override
                    public void onSure() {

                        finish();
                    }
                }, R.mipmap.icon_rechargesuccess, "确定", "恭喜您充值成功!");
            }

            // The isShowing guard keeps the dialog from being shown twice.
            if (!rechargeSuccessDialog.isShowing()) {
                rechargeSuccessDialog.show();
            }
        } else {
            if (rechargeErrorDialog == null) {
                rechargeErrorDialog = new CommonDialog(RechargeResultActivity.this, new CommonDialogOnClick() {

                    @Override
                    public void onclose() {
                        finish();
                    }

                    @Override
                    public void onSure() {
                        finish();
                    }
                }, R.mipmap.icon_mascoterror, "返回", "充值失败!");
            }

            if (!rechargeErrorDialog.isShowing()) {
                rechargeErrorDialog.show();
            }
        }
        // back and tv_back sit under the dialog and also simply finish the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
