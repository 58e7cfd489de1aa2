/*
 * Plays a frame animation on an ImageView by setting each drawable resource of frameRes in turn
 * and posting the next frame on a Handler after duration milliseconds. playAnim reports start and
 * shows frame 0; after the last frame it either reports repeat and starts over from 0 or, without
 * repeat, reports end. The listener is optional and every call to it checks for null.
 */
package com.galnorio.mvp.ui.widget;

import android.os.Handler;
import android.widget.ImageView;

public class FrameAnimation {
    private ImageView imageView;
    private int[] frameRes;
    private int duration;
    private boolean isRepeat;
    private AnimationListener animationListener;
    /**
     * Bound to the Looper of the thread that constructs this object, so frames change on that
     * thread; build it on the UI thread.
     */
    private Handler handler = new Handler();

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void playAnim() {
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
        play(0);
    }

    private void play(final int index) {
        // frameRes must hold at least one id, since frame 0 is always shown first.
        imageView.setImageResource(frameRes[index]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // e.g. with 3 frames and 100 ms, frames 0, 1 and 2 show at 0, 100 and 200 ms, and
                // the end or repeat step comes at 300 ms.
                if (index + 1 < frameRes.length) {
                    play(index + 1);
                } else if (isRepeat) {
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat();
                    }
                    play(0);
                } else if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }, duration);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
