package com.white.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for the pull-to-refresh library's grid view: a plain GridView.
 */
public class HeaderGridView extends GridView {
    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
