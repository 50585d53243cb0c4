/*
 * Holds one dream-interpretation question or reply as a multi-type list row, with its card info,
 * remaining question count and time. The row type comes from question_type, which the constructor
 * sets.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean

class DreamQuestionBean (questionType: Int) : MultiItemEntity {
    /**
     * The view type is question_type; item_type is not read here.
     */
    override fun getItemType(): Int {
        return question_type
    }

    var item_type: Int = 0
    //问题和回复的内容
    var question: String? = null
    var question_type: Int = questionType
    var card_info: List<IndentDetailResponseBean.DataBean.CardInfoBean>? = null
    //剩余提问机会
    var confirm_remain = 0
    //提问时间
    var created_time: String? = null

    override fun toString(): String {
        return "DreamQuestionBean(question=$question, item_type=$item_type, question_type=$question_type, card_info=$card_info, confirm_remain=$confirm_remain, created_time=$created_time, itemType=$itemType)"
    }

}
