/*
 * Notification entry for a multi-type list adapter; only the secondary constructor sets
 * update_time, which otherwise stays 0.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class AnswerNotifyBean(var notify_type: Int?, var notify_num: Long?, var answer_content: String?, var official_content: String?, var hadReadMsg: Boolean) : MultiItemEntity {
    /**
     * Every instance reports view type 1016, so the adapter maps them all to what it registers for
     * that type.
     */
    override fun getItemType(): Int {
        return 1016
    }

    var update_time : Long = 0

    constructor(notify_type: Int?, notify_num: Long?, answer_content: String?, official_content: String?, hadReadMsg: Boolean,
                 updateTime : Long): this(notify_type,notify_num, answer_content, official_content, hadReadMsg) {
        update_time = updateTime
    }


}
