/*
 * Response bean whose inherited data is an ArrayList of card entries. It also keeps a
 * question_desc string on the response itself, outside data.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class AstrologicalDiceInfoBean : BaseResponse<ArrayList<AstrologicalDiceInfoBean.DataBean>>() {


    /**
     * Sits beside the inherited data, not inside any DataBean.
     */
    var question_desc: String? = null

    class DataBean {

        var card_str: String? = null
        var card_des: String? = null
        var card_text: String? = null
        var text_feature: String? = null
        /**
         * card_type is an Int that defaults to 0 until set.
         */
        var card_type: Int = 0

        override fun toString(): String {
            return "DataBean(card_str=$card_str, card_des=$card_des, card_text=$card_text, text_feature=$text_feature, card_type=$card_type)"
        }
    }

    /**
     * Prints both the inherited data list and question_desc.
     */
    override fun toString(): String {
        return "AstrologicalDiceInfoBean(data=$data, question_desc=$question_desc)"
    }


}
