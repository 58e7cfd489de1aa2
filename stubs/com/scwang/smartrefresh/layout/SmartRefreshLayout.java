// Stand-in for the SmartRefresh library (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        // This stub only clears the flag that blocks new pulls and draws no header, whereas
        // SmartRefresh also animates its header closed when a refresh finishes.
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        // Only the flag is cleared here, whereas the library also closes its footer.
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection(ev.getY() - downY);
                if (direction < 0) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (direction > 0) {
                    loading = true;
                    loadmoreListener.onLoadmore(this);
                }
                break;
        }
        return true;
    }

    /** -1: pulled down at the top (refresh), 1: pulled up at the bottom (load more), 0: neither. */
    private int pullDirection(float dy) {
        View child = getChildAt(0);
        if (child == null || refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && refreshListener != null && !child.canScrollVertically(-1)) {
            return -1;
        }
        if (dy < -touchSlop && loadmoreListener != null && !child.canScrollVertically(1)) {
            return 1;
        }
        return 0;
    }
}
