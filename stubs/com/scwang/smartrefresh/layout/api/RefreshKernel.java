/** Stand-in for SmartRefreshLayout's RefreshKernel (1.x): what a header or footer may ask of the layout. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);

    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    RefreshKernel animSpinner(int endSpinner);

    RefreshKernel finishTwoLevel();

    RefreshKernel requestRemeasureHeightFor(RefreshInternal internal);
}
