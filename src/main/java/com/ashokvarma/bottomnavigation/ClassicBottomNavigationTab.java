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
    float o;  // 未选中时 各自文本TextView大小与标准大小的比例因子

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
    void a() {

        a_4 = (int) getResources().getDimension(R.dimen.classic_height_top_padding_active);  // 图标距离顶部的距离
        b = (int) getResources().getDimension(R.dimen.classic_height_top_padding_inactive);   // 非选中状态 图标距顶部的距离

        View view = LayoutInflater.from(getContext()).inflate(R.layout.classic_bottom_navigation_item, this, true);

        l = view.findViewById(R.id.classic_bottom_navigation_container);
        m = (TextView) view.findViewById(R.id.classic_bottom_navigation_title);
        n = (ImageView) view.findViewById(R.id.classic_bottom_navigation_icon);

        o = getResources().getDimension(R.dimen.classic_label_inactive) / getResources().getDimension(R.dimen.classic_label_active);
        super.a();
    }


    /**
     * 选中时
     */
    @Override
    public void a(boolean activeChanged, int duration) {
        m.animate().scaleX(1).scaleY(1).setDuration(duration).start();
        super.a(activeChanged, duration);
    }

    /** 未选中时 */
    @Override
    public void b(boolean activeChanged, int duration) {
        m.animate().scaleX(o).scaleY(o).setDuration(duration).start();
        super.b(activeChanged, duration);
    }

    @Override
    public void d() {
    }

}
