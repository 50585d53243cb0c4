/*
 * Data for one palm question list row: mutable properties with defaults, and getItemType always
 * returns 1005 so a multi-type adapter can choose its layout.
 */
package com.norvanex.zhunzhun.function.palmistry.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class PalmQuestionBean: MultiItemEntity {

        var question_des:String? = null
        var sex = 0
        var picture_url:String? = null
        var aspect = 0
        var icon = ""
        var birthday:String? = null
        var created_time:String? = null

        var confirm_remain = 0


    override fun getItemType(): Int {
        return 1005
    }
}
