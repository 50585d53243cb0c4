/** Stand-in for SmartRefreshLayout's RefreshHeader (1.x). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
