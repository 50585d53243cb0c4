/** Stand-in for BRVAH's OnLoadMoreListener (v3). */
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
