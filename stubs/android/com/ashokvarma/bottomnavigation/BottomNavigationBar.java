package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the bottom-navigation library's bar: a row of ClassicBottomNavigationTabs, one per
 * item, that tells its listener which one was chosen.
 */
public class BottomNavigationBar extends LinearLayout {
    private static final int DURATION = 200;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private OnTabSelectedListener listener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationBar addItem(int iconRes, String label) {
        ClassicBottomNavigationTab tab = new ClassicBottomNavigationTab(getContext());
        tab.labelView.setText(label);
        tab.iconView.setImageResource(iconRes);
        tab.d();
        final int position = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            BottomNavigationTab tab = (BottomNavigationTab) getChildAt(i);
            if (i == position) {
                tab.select(true, DURATION);
            } else {
                tab.unSelect(true, DURATION);
            }
        }
        // Choosing the tab that is already selected calls onTabSelected again. The library's
        // listener also has onTabUnselected and onTabReselected, which this one lacks.
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }
}
