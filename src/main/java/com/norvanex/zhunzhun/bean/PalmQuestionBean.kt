/*
 * Holds one palm-question entry's data and reports a fixed item type, so a multi-type list adapter
 * can choose its row layout.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 手相提问的bean
 */
class PalmQuestionBean : MultiItemEntity {


    var picture_url: String? = null
    var sex: Int = 0
    var aspect: Int = 0
    var birthday: String? = null
    var question_des: String? = null

    var icon: String = ""

    // 列表中手相提问条目的类型
    override fun getItemType(): Int {
        // Every instance reports 1005, whatever its field values.
        return 1005
    }
}
