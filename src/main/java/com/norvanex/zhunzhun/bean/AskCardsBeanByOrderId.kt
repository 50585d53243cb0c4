/*
 * BaseResponse carrying a DataBean whose nullable card_info list holds CardInfoBean entries of
 * three nullable strings.
 */
package com.norvanex.zhunzhun.bean

class AskCardsBeanByOrderId :  BaseResponse<AskCardsBeanByOrderId.DataBean>() {
    class DataBean{
        class CardInfoBean{
            /**
             * Prints the three card fields; a null field appears as the text null.
             */
            override fun toString(): String {
                return "CardInfoBean(card_str=$card_str, card_des=$card_des, card_text=$card_text)"
            }

            var card_str: String? = null
            var card_des: String? = null
            var card_text: String? = null
        }

        var card_info : MutableList<CardInfoBean>? = null
    }
}
