/*
 * Holds one report's fields as a mutable data class that a multi-item list adapter can render;
 * every instance reports the same view type, so all reports share one layout.
 */
package com.norvanex.zhunzhun.bean.report

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only the last five parameters have defaults, so every other field must be passed; record_id
 * defaults to -1 and extra_info to null.
 */
data class ReportBean(
    var base_link: String,
    var cover_link: String,
    var index_link: String,
    var item_id: String,
    var pay_count: Int,
    var pay_state: Int,
    var report_id: Int,
    var report_state: Int,
    var report_version: Int,
    var sub_title: String,
    var title: String,
    var gross: String,
    var origin_gross: String,
    var img_backup: String,
    var color: String,
    var activity_code: String,
    var report_type: Int,
    var order_id: String,
    var created_time: String = "",
    var item_type: String = "",
    var updated_time: Long = 0L,
    var record_id: Int = -1,
    var extra_info: ExtraInfo? = null
) : MultiItemEntity {

    /**
     * Returns a fixed 1020 whatever report_type holds.
     */
    override fun getItemType(): Int
        = 1020

}
