/*
 * Holds tarot card results as an optional list of text-only card entries.
 */
package com.norvanex.zhunzhun.im.model

class TarotResultByIMBean {


    var card_info: List<CardInfoBean>? = null

    class CardInfoBean {
        var card_str: String? = null
        var card_text: String? = null
        var card_des: String? = null
    }

}
