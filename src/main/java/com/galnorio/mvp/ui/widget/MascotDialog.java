/*
 * Shows a mascot prompt with a background image, a message and a confirm label chosen by mType.
 * Types 1 to 4 lead to real-name validation (with extra validate set to 1), bank card binding,
 * recharge, or a web page whose address goes in the url extra. The confirm text starts the
 * matching activity from mContext, dismisses the dialog and then calls onClickSure. The close icon
 * dismisses the dialog and calls onClickClose. Touching outside the dialog does not cancel it.
 */
package com.galnorio.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.Interface.MascotDialogOnClickClose;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.activity.RechargeActivity;
import com.galnorio.mvp.ui.activity.WebActivity;

public class MascotDialog extends Dialog {
    private Context mContext;
    private int mType;
    private int mImg;
    private String mText;
    private ImageView img_bg, img_close;
    private TextView tv_goto, tv_text;
    private MascotDialogOnClickClose onClickClose;

    /**
     * Uses the shared R.style.dialog theme; the other constructor lets the caller pass a theme.
     */
    public MascotDialog(@NonNull Context context, String text, int img, int type, MascotDialogOnClickClose onClickClose) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mImg = img;
        this.mText = text;
        this.mType = type;
        this.onClickClose = onClickClose;

    }

    public MascotDialog(@NonNull Context context, int themeResId, String text, int img, int type, MascotDialogOnClickClose onClickClose
            ) {
        super(context, themeResId);
        this.mContext = context;
        this.mImg = img;
        this.mText = text;
        this.mType = type;
        this.onClickClose = onClickClose;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentview = View.inflate(mContext, R.layout.mascot_dialog, null);
        tv_goto = contentview.findViewById(R.id.tv_goto);

        img_bg = contentview.findViewById(R.id.img_bg);
        tv_text = contentview.findViewById(R.id.tv_text);
        img_bg.setBackgroundResource(mImg);
        tv_text.setText(mText);

        // Each of types 1 to 4 gets its own button label. For any other value, dismiss is called
        // during onCreate and the label stays as the layout defines it.
        switch (mType) {
            case 1:
                tv_goto.setText("立即实名认证");
                break;
            case 2:
                tv_goto.setText("立即绑卡");
                break;
            case 3:
                tv_goto.setText("立即充值");
                break;
            case 4:
                tv_goto.setText("立即抽奖");
                break;

            default:
                dismiss();
                break;
        }

        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same mType decides the target screen. Each case builds an explicit Intent
                // against mContext, starts it, and then dismisses the dialog.
                switch (mType) {
                    case 1:
                        Intent intent = new Intent();
                        // Only the validation screen gets an extra, the integer 1 under key
                        // "validate".
                        intent.putExtra("validate",1);
                        intent.setClass(mContext, RealnameValidateActivity.class);
                        mContext.startActivity(intent);
                        dismiss();
                        break;
                    case 2:
                        Intent intent1 = new Intent();
                        intent1.setClass(mContext, BankcardBindActivity.class);
                        mContext.startActivity(intent1);
                        dismiss();
                        break;
                    case 3:
                        Intent intent3 = new Intent();
                        intent3.setClass(mContext, RechargeActivity.class);
                        mContext.startActivity(intent3);
                        dismiss();
                        break;
                    case 4:
                        Intent intent2 = new Intent();
                        intent2.setClass(mContext, WebActivity.class);
                        intent2.putExtra("url", "https://app.prize-site.example/lottery/info");
                        mContext.startActivity(intent2);
                        dismiss();
                        break;

                    default:
                        dismiss();
                        break;
                }
                // Runs after the switch for every mType, including the default branch, so
                // onClickSure fires even when no activity was started.
                onClickClose.onClickSure();
            }
        });

        // img_close is looked up here rather than with the other views. Either order works as long
        // as it happens before setContentView.
        img_close = contentview.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickClose.onClickClose();
            }
        });

        setContentView(contentview);
        // Taps outside are ignored, so the user must choose confirm or close.
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);
    }
}
