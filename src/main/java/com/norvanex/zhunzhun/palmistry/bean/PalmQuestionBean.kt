/*
 * Plain data holder with mutable fields that a multi-type list adapter always identifies by item
 * type 1005.
 */
package com.norvanex.zhunzhun.palmistry.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class PalmQuestionBean : MultiItemEntity{
    var sex = 0
    var aspect: Int = 0
    var birthday: String? = null
    var question_des: String? = null
    var picture_url: String? = null
    var icon: String = ""
    override fun getItemType(): Int {
        return 1005
    }
}
