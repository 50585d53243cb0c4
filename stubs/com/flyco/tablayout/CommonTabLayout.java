/** Stand-in for FlycoTabLayout's CommonTabLayout: tabs from CustomTabEntity items (title and selected/unselected icon). */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs are built by passing each entry's title and its selected/unselected icon pair to buildTabs;
 * a null or empty list throws.
 */
public class CommonTabLayout extends BaseTabLayout {
    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.isEmpty()) throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        List<String> titles = new ArrayList<>();
        int[][] icons = new int[tabEntitys.size()][2];
        for (int i = 0; i < tabEntitys.size(); i++) {
            CustomTabEntity e = tabEntitys.get(i);
            titles.add(e.getTabTitle());
            icons[i][0] = e.getTabSelectedIcon();
            icons[i][1] = e.getTabUnselectedIcon();
        }
        buildTabs(titles, icons);
    }
}
