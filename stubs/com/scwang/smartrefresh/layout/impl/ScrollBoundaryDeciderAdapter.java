/** Stand-in for SmartRefreshLayout's ScrollBoundaryDeciderAdapter (1.x): the content is at its top/bottom when it cannot scroll further. */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

public class ScrollBoundaryDeciderAdapter implements ScrollBoundaryDecider {
    public boolean mEnableLoadMoreWhenContentNotFull = true;

    @Override
    public boolean canRefresh(View content) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean canLoadMore(View content) {
        if (content.canScrollVertically(1)) return false;
        return mEnableLoadMoreWhenContentNotFull || content.canScrollVertically(-1);
    }
}
