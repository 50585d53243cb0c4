/**
 * Stand-in helper for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), the shared part of its tab layouts: a row of equal-width tabs (icon + title), the current
 * one shown selected. Tapping another tab makes it current and calls onTabSelect; tapping the
 * current one calls onTabReselect. setCurrentTab changes the current tab without the listener.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

public abstract class BaseTabLayout extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private int currentTab;
    private OnTabSelectListener listener;
    protected int textSelectColor = 0xFFFFFFFF;
    protected int textUnselectColor = 0xAAFFFFFF;
    private int[][] icons;

    protected BaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            textSelectColor = color(context, attrs, "tl_textSelectColor", textSelectColor);
            textUnselectColor = color(context, attrs, "tl_textUnselectColor", textUnselectColor);
        }
    }

    private static int color(Context context, AttributeSet attrs, String name, int def) {
        int res = attrs.getAttributeResourceValue(RES_AUTO, name, 0);
        if (res != 0) return context.getColor(res);
        return attrs.getAttributeIntValue(RES_AUTO, name, def);
    }

    protected void buildTabs(List<String> titles, int[][] icons) {
        this.icons = icons;
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= titles.size()) currentTab = 0;
        updateTabSelection();
    }

    /**
     * Selection changes only text colour and icons in this stub. FlycoTabLayout also draws an
     * indicator for the current tab.
     */
    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            if (icons != null && i < icons.length) {
                int res = selected ? icons[i][0] : icons[i][1];
                Drawable d = res == 0 ? null : getContext().getDrawable(res);
                tab.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
            }
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabSelection();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection();
    }
}
