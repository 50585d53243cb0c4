/*
 * Makes load-more availability follow the base adapter's refresh-boundary check for the same
 * content view.
 */
package com.norvanex.zhunzhun.im.activity

import android.view.View
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter

class ChatActivityRefreshBoundaryDecider : ScrollBoundaryDeciderAdapter() {
    override fun canLoadMore(content: View): Boolean {
        return super.canRefresh(content)
    }
}
