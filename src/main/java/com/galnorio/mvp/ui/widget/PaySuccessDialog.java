/*
 * Builds a dialog entirely in code as a white, horizontally centred column holding the message,
 * the amount after a yuan sign in larger type, and three buttons. Each button passes its 1-based
 * position to the ChoiceListener. The dialog neither dismisses itself nor acts on the choice, so
 * the listener has to do both.
 */
package com.galnorio.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.R;

/** Reward dialog after a successful tender: 1 continue investing, 2 close, 3 view the account log. */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(Context context, String money, final ChoiceListener choiceListener, int awardSize, String message) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        // The padding is 16 dp converted to pixels; at density 2.0 that is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        String[] texts = {message, "￥" + money};
        for (int i = 0; i < texts.length; i++) {
            TextView textView = new TextView(context);
            textView.setText(texts[i]);
            // Index 0 is the message at 14 sp and index 1 is the amount at 24 sp, since
            // setTextSize(float) takes scaled pixels.
            textView.setTextSize(i == 0 ? 14 : 24);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        String[] labels = {"继续投资", "确定", "查看账户"};
        for (int i = 0; i < labels.length; i++) {
            // The value is copied into a final local for each pass, so every listener keeps its
            // own number: the buttons report 1, 2 and 3 in label order.
            final int choice = i + 1;
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceListener.onChoice(choice);
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
        // Touches outside the dialog no longer close it, but the back key can still cancel it
        // because the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public interface ChoiceListener {
        void onChoice(int choice);
    }
}
