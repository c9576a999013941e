package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the bottom-navigation library's tab, which can't be had in the form that
 * ClassicBottomNavigationTab extends: only the fields and methods that it uses.
 */
public abstract class BottomNavigationTab extends FrameLayout {
    int paddingTopActive;
    int paddingTopInActive;
    View containerView;
    TextView labelView;
    ImageView iconView;

    public BottomNavigationTab(Context context) {
        this(context, null);
    }

    public BottomNavigationTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** Sets the tab up; a subclass finds its views first. It starts unselected. */
    void init() {
        setContainerPaddingTop(paddingTopInActive);
    }

    /** Selects the tab. */
    public void select(boolean activeChanged, int duration) {
        setSelected(true);
        // Selection and padding change at once and both arguments are ignored, where the library
        // animates the top padding over duration; unSelect does the same.
        setContainerPaddingTop(paddingTopActive);
    }

    /** Unselects the tab. */
    public void unSelect(boolean activeChanged, int duration) {
        setSelected(false);
        setContainerPaddingTop(paddingTopInActive);
    }

    private void setContainerPaddingTop(int top) {
        containerView.setPadding(containerView.getPaddingLeft(), top, containerView.getPaddingRight(),
                containerView.getPaddingBottom());
    }

    /** Called by the bar once the label and icon are set. */
    public abstract void d();
}
