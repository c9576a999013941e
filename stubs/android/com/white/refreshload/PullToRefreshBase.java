package com.white.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh library, which can't be had: a frame around one scrollable
 * view. Pulling the view down at its top calls the listener's onPullDownToRefresh, pulling it up at
 * its end calls onPullUpToRefresh; no further pull is taken until onRefreshComplete ends the
 * refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public enum Mode {PULL_FROM_START, PULL_FROM_END, BOTH}

    public interface OnRefreshListener2<V extends View> {
        /** Pulled down at the top: reload. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** Pulled up at the end: load more. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /** Starts a refresh as a pull down does. */
    public void setRefreshing() {
        refreshing = true;
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    /** Ends the refresh. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float pulled = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (pulled > slop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
                setRefreshing();
            } else if (pulled < -slop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        return handled;
    }
}
