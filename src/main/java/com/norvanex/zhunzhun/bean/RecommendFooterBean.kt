/*
 * Footer list item reporting one fixed adapter view type for its row.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RecommendFooterBean : MultiItemEntity {

    override fun getItemType(): Int {
        return 1007
    }
}
