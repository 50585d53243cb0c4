/*
 * List entry holding nullable lists for name, birthday, birth_area and sex (as Int), plus question
 * text and metadata.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class AstroQuestionBean : MultiItemEntity {
    var name: java.util.ArrayList<String>? = null
    var birthday: java.util.ArrayList<String>? = null
    var birth_area: java.util.ArrayList<String>? = null
    var sex: java.util.ArrayList<Int>? = null

    var question_des: String? = null
    var confirm_remain = 0
    var created_time: String? = null

    /**
     * Every instance reports item type 1005 to the multi-type adapter.
     */
    override fun getItemType(): Int {
        return 1005
    }
}
