// Stand-in for SmartRefreshLayout 1.x (from the app's calls).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View header;
    private OnRefreshListener listener;
    private boolean refreshing, tracking, dragging;
    private float downY;

    public SmartRefreshLayout(Context context) { super(context); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRefreshHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            if (header != null) header.setVisibility(GONE);
        }, delayed);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) { return track(e); }

    @Override
    public boolean onTouchEvent(MotionEvent e) { return track(e) || tracking; }

    /**
     * The pull is only detected: the content never moves with the finger, and a drag of 60 dp or
     * more at release starts the refresh, unlike the library, which drags and animates the content
     * and header.
     */
    private boolean track(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                tracking = !refreshing && (getChildAt(0) == header || !getChildAt(0).canScrollVertically(-1));
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= tracking && dy > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && dy >= 60 * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    if (header != null) header.setVisibility(VISIBLE);
                    if (listener != null) listener.onRefresh(this);
                }
                tracking = dragging = false;
        }
        return dragging;
    }
}
