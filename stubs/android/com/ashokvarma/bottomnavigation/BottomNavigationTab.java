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
    /** The container's top padding while selected. */
    int a_4;
    /** The container's top padding while not selected. */
    int b;
    View l;
    TextView m;
    ImageView n;

    public BottomNavigationTab(Context context) {
        this(context, null);
    }

    public BottomNavigationTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a();
    }

    /** Sets the tab up; a subclass finds its views first. It starts unselected. */
    void a() {
        l.setPadding(l.getPaddingLeft(), b, l.getPaddingRight(), l.getPaddingBottom());
    }

    /** Selects the tab. */
    public void a(boolean activeChanged, int duration) {
        setSelected(true);
        l.setPadding(l.getPaddingLeft(), a_4, l.getPaddingRight(), l.getPaddingBottom());
    }

    /** Unselects the tab. */
    public void b(boolean activeChanged, int duration) {
        setSelected(false);
        l.setPadding(l.getPaddingLeft(), b, l.getPaddingRight(), l.getPaddingBottom());
    }

    /** Called by the bar once the label and icon are set. */
    public abstract void d();
}
