/*
 * Draws one dot per page in a horizontal row centred in the view, with the dot at currentIndex
 * drawn larger and in the selected colour. Every slot is sized for the larger radius, so the dots
 * stay in place when the selection moves. The indicator's page-selected callback sets the index
 * and redraws, and the scroll and attach callbacks do nothing. Once a click listener is set,
 * lifting a finger within a slot reports that slot's index.
 */
package com.galnorio.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.IPagerNavigator;

/** A row of circles, one per page; the selected one is drawn larger in its own colour. */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int circleCount;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private int currentIndex;
    private int radius;
    private int selectedRadius;
    private int spacing;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The sizes are fixed at 3, 5 and 8 dp; at density 2 they come to 6, 10 and 16 px.
        radius = (int) (3 * density);
        selectedRadius = (int) (5 * density);
        spacing = (int) (8 * density);
    }

    private int contentWidth() {
        // Each dot takes a slot as wide as the selected diameter, with one gap between neighbours.
        // For example, 4 dots at density 2 need 4*20 + 3*16 = 128 px, and zero dots need 0 because
        // the gap count is clamped at 0.
        return circleCount * 2 * selectedRadius + Math.max(circleCount - 1, 0) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets the parent's spec cap or fix each size. Padding is added to the wanted
        // size, but centerX centres the row in the full width without subtracting padding.
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * selectedRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float centerX(int index) {
        // The row starts at half the spare width. With a width of 200 and content of 128, the
        // first centre is 36 + 10 = 46 and the next is 46 + 36 = 82.
        return (getWidth() - contentWidth()) / 2f + selectedRadius + index * (2 * selectedRadius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(centerX(i), getHeight() / 2f, i == currentIndex ? selectedRadius : radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < circleCount; i++) {
                // The hit zone is the selected radius plus half a gap on each side, so the zones
                // of neighbouring dots meet at the middle of the gap between them.
                if (Math.abs(event.getX() - centerX(i)) <= selectedRadius + spacing / 2f) {
                    circleClickListener.onClick(i);
                }
            }
        }
        // With a listener set, every event is consumed, including ACTION_DOWN, which is what keeps
        // the later ACTION_UP of the gesture coming to this view.
        return true;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        // The count changes the measured width, so this requests a new layout instead of only a
        // redraw.
        requestLayout();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is not checked against circleCount; if it is out of range, the loop in
        // onDraw matches no dot and none is enlarged.
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
