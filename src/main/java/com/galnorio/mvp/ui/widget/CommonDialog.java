/*
 * Builds a dialog from the mascot_dialog layout that shows a caller-supplied background image, a
 * message and a confirm label. The close icon and the confirm text each dismiss the dialog and
 * then report the choice through the CommonDialogOnClick callback, as onclose or onSure. The
 * window is sized to its content.
 */
package com.galnorio.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.Interface.CommonDialogOnClick;

public class CommonDialog extends Dialog {
    private Context mContext;
    private int mImg;
    private String mSureText, mContent;
    private ImageView img_bg, img_close;
    private TextView tv_goto,tv_text;

    private CommonDialogOnClick mDialogOnClick;

    /**
     * The values are only stored here and are applied in onCreate; img must be a drawable resource
     * id because it goes to setBackgroundResource.
     */
    public CommonDialog(@NonNull Context context, CommonDialogOnClick dialogOnClick, int img, String sureText, String content) {
        super(context, R.style.dialog);
        mContext = context;
        mDialogOnClick = dialogOnClick;
        mImg = img;
        mSureText=sureText;
        mContent = content;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentview = View.inflate(mContext, R.layout.mascot_dialog, null);
        tv_goto = contentview.findViewById(R.id.tv_goto);
        img_close = contentview.findViewById(R.id.img_close);

        img_bg = contentview.findViewById(R.id.img_bg);
        tv_text = contentview.findViewById(R.id.tv_text);
        img_bg.setBackgroundResource(mImg);
        tv_text.setText(mContent);
        tv_goto.setText(mSureText);

        //关闭
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onclose runs, so the callback always sees it
                // already closed.
                dismiss();
                mDialogOnClick.onclose();
            }
        });

        //确定
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the close icon, dismissal happens first and onSure follows.
                dismiss();
                mDialogOnClick.onSure();
            }
        });

        setContentView(contentview);
        // Window attributes are changed after setContentView; WRAP_CONTENT in both directions
        // makes the window fit the inflated layout.
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);
    }
}
