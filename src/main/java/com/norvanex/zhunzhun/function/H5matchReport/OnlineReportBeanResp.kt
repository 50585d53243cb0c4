/*
 * Holds a list of report entries. Each Data carries display text, links and a created_time string,
 * sorts newest first and reports a fixed multi-item type.
 */
package com.norvanex.zhunzhun.function.H5matchReport

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.bean.BaseBean

class OnlineReportBeanResp : BaseBean() {

    var data: ArrayList<Data>? = null

    class Data : MultiItemEntity, Comparable<Data> {

        var title: String? = null
        var sub_title: String? = null
        var cover_link: String? = null
        var index_link: String? = null
        var created_time: String? = null

        // Newest first: compares by created_time, descending
        override fun compareTo(other: Data): Int {
            // For example, other 200 and this 100 gives 100, placing this after other. Both values
            // must be non-null and parse as Int.
            return other.created_time!!.toInt() - created_time!!.toInt()
        }

        override fun getItemType(): Int
            = 1019

    }
}
