/** Stand-in for SmartRefreshLayout's ScrollBoundaryDecider (1.x): whether the content is at the edge where a pull may start. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
