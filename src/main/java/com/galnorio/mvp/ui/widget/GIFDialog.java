/*
 * Shows a gift dialog that first plays a frame animation on img_gifbag and hides the other views.
 * When the animation ends, it reveals the background, the close icon and imageView5. Tapping
 * imageView5 dismisses the dialog and calls the listener's receive. The close icon only dismisses.
 * Frames come in order from the animlist array resource, and touching outside the dialog does not
 * cancel it.
 */
package com.galnorio.mvp.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnorio.R;
import com.galnorio.app.Interface.GifOnClickListener;

public class GIFDialog extends Dialog {

    private Context mContext;
    private ImageView img_bg, img_gifbag, img_close, imageView5;

    private  FrameAnimation frameAnimation;

    private GifOnClickListener mGifOnClickListener;

    private boolean mSignToday;

    /**
     * Keeps the context used to inflate the layout and the listener that is told when imageView5
     * is tapped.
     */
    public GIFDialog(@NonNull Context context, GifOnClickListener gifOnClickListener, boolean signToday) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.mGifOnClickListener = gifOnClickListener;
    }

    public GIFDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentview = View.inflate(mContext, R.layout.gif_dialog, null);
        img_bg = contentview.findViewById(R.id.img_bg);
        img_gifbag = contentview.findViewById(R.id.img_gifbag);
        img_close = contentview.findViewById(R.id.img_close);
        imageView5 = contentview.findViewById(R.id.imageView5);
        // Closing here sends no callback, so the listener hears only about taps on imageView5.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mGifOnClickListener.receive();
            }
        });


        // Runs before the animation starts, so only img_gifbag is visible while frames play.
        animStart();
        setContentView(contentview);
        // Outside touches are ignored, so the dialog ends only through the close icon, imageView5
        // or cancellation by the system.
        setCanceledOnTouchOutside(false);
        Window win = getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParams);

        // The animation is built only when the field is null, so a second onCreate on the same
        // instance reuses the existing object.
        if (frameAnimation == null) {
            frameAnimation = new FrameAnimation(img_gifbag, getRes(), 50, false);

        }

        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // The end callback is the single point where the animation phase switches to the
                // interactive views.
                animEnd();
            }

            @Override
            public void onAnimationRepeat() {
            }
        });
        frameAnimation.playAnim();


    }

    //动画图片
    private int[] getRes() {
        // Reads the frames in array order; an entry that is not a resource yields -1, and recycle
        // frees the TypedArray once the ids are copied.
        TypedArray ta = mContext.getResources().obtainTypedArray(R.array.animlist);
        int[] resId = new int[ta.length()];
        for (int i = 0; i < resId.length; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resId;
    }

    private void animStart() {
        img_bg.setVisibility(View.GONE);
        img_close.setVisibility(View.GONE);
        img_gifbag.setVisibility(View.VISIBLE);
        imageView5.setVisibility(View.GONE);
    }

    /**
     * The exact inverse of animStart: it hides the animation view and shows the three views that
     * animStart hid.
     */
    private void animEnd() {
        img_gifbag.setVisibility(View.GONE);
        img_close.setVisibility(View.VISIBLE);
        img_bg.setVisibility(View.VISIBLE);
        imageView5.setVisibility(View.VISIBLE);
    }
}
