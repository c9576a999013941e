/*
 * Tab variant that inflates its own layout, wires its icon and label views, and shrinks the label
 * when the tab is unselected. Views and paddings are assigned before super.init() runs, so the
 * base class already sees them. select and unSelect start the label scale animation first and then
 * leave the rest of the state change to the base class.
 */
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * 底部 TAB 的整体布局
 *
 */
class ClassicBottomNavigationTab extends BottomNavigationTab {
    /**
     * Example: with a 12sp inactive and a 14sp active dimension the factor is about 0.857, so an
     * unselected label shows at roughly 86% size.
     */
    float labelScale;  // 未选中时 各自文本TextView大小与标准大小的比例因子

    public ClassicBottomNavigationTab(Context context) {
        super(context);
    }

    public ClassicBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    void init() {

        paddingTopActive = (int) getResources().getDimension(R.dimen.classic_height_top_padding_active);  // 图标距离顶部的距离
        paddingTopInActive = (int) getResources().getDimension(R.dimen.classic_height_top_padding_inactive);   // 非选中状态 图标距顶部的距离

        // With attachToRoot true the layout is added under this tab and the returned view is the
        // tab itself, so the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.classic_bottom_navigation_item, this, true);

        containerView = view.findViewById(R.id.classic_bottom_navigation_container);
        labelView = (TextView) view.findViewById(R.id.classic_bottom_navigation_title);
        iconView = (ImageView) view.findViewById(R.id.classic_bottom_navigation_icon);

        labelScale = getResources().getDimension(R.dimen.classic_label_inactive) / getResources().getDimension(R.dimen.classic_label_active);
        super.init();
    }


    /**
     * 选中时
     */
    @Override
    public void select(boolean activeChanged, int duration) {
        // Scale 1 restores the full active size over the caller's duration; a duration of 0 jumps
        // there at once.
        labelView.animate().scaleX(1).scaleY(1).setDuration(duration).start();
        super.select(activeChanged, duration);
    }

    /** 未选中时 */
    @Override
    public void unSelect(boolean activeChanged, int duration) {
        // Scales toward labelScale from init, animating from whatever scale the label currently
        // has.
        labelView.animate().scaleX(labelScale).scaleY(labelScale).setDuration(duration).start();
        super.unSelect(activeChanged, duration);
    }

    @Override
    public void d() {
    }

}
