/*
 * Callbacks for a clicked home icon item with its position, and for scroll state changes.
 */
package com.norvanex.zhunzhun.widget

import com.norvanex.zhunzhun.bean.HomeIconInfoBean

interface ConstellationFunctionListener {
    fun onItemClick(itemData: HomeIconInfoBean.Data.HomeIconDetails, position: Int)
    fun onScrollStateChanged(newState: Int)
}
