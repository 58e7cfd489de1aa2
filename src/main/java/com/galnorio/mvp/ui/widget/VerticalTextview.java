/*
 * Cycles notice titles in a TextSwitcher. setTextList shows the first title without animation, and
 * after startAutoScroll a Handler message moves to the next title every textStillTime
 * milliseconds, wrapping to the start, and reposts itself until stopAutoScroll removes it.
 * makeView creates the switcher's single-line children, and a click on one reports currentId to
 * the item listener. setAnimTime supplies the slide-up animations.
 */
package com.galnorio.mvp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galnorio.app.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/** Notice ticker: shows one notice title at a time and scrolls up to the next. */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private List<HomeBean.DataBean.NoticeListBean> textList = new ArrayList<>();
    private int currentId = 0;
    private long textStillTime = 3000;
    private OnItemClickListener itemClickListener;
    /**
     * The handler shares textList and currentId with the view. Each message advances the index
     * modulo the list size, so index 2 of 3 wraps to 0, and then schedules the next message even
     * when the list is empty, which keeps the cycle running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (textList.size() > 0) {
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId).getTitle());
            }
            sendEmptyMessageDelayed(0, textStillTime);
        }
    };

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown, because the switcher calls makeView to
        // create its two children.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time currentId is the list index of the title last switched to, so the
                // reported position matches the list.
                if (itemClickListener != null && textList.size() > 0) {
                    itemClickListener.onItemClick(currentId);
                }
            }
        });
        return textView;
    }

    public void setTextList(List<HomeBean.DataBean.NoticeListBean> list) {
        // The list is held by reference, so later changes to it appear on the next tick. Resetting
        // currentId to 0 keeps the index inside the new list.
        textList = list;
        currentId = 0;
        if (list.size() > 0) {
            // setCurrentText swaps without animation, so the first tick after this moves to index
            // 1.
            setCurrentText(list.get(0).getTitle());
        }
    }

    public void setText(float textSize, int padding, int textColor) {
        // Only children that already exist are styled; the factory set in the constructor has
        // created them by the time this can be called.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
        }
    }

    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming view starts one of its own heights below and slides to rest, while the
        // outgoing view slides from rest to one height above, so titles move upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(animDuration);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void startAutoScroll() {
        // Clearing pending messages first means that calling start twice does not run two
        // interleaved cycles.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, textStillTime);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
