/*
 * Lets a pull start only when the grid shows its top edge, its last item in full, or no items.
 */
package com.white.refreshload;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the pull-to-refresh library's grid (see PullToRefreshBase); the layout's grid
 * attributes, such as numColumns, go to the grid.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<HeaderGridView> {
    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        HeaderGridView grid = getRefreshableView();
        return grid.getChildCount() == 0
                || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        HeaderGridView grid = getRefreshableView();
        int last = grid.getChildCount() - 1;
        return last < 0 || (grid.getLastVisiblePosition() == grid.getCount() - 1
                && grid.getChildAt(last).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
    }
}
