/*
 * Response whose data list holds order entries, each with an id, a string timestamp and card
 * string and description pairs. Every entry reports item type 1014 to the multi-item adapter.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class TarotH5IndentBeanResp : BaseBean(){
    class Data : MultiItemEntity, Comparable<Data> {
        override fun compareTo(other: Data): Int {
            // Subtracts this timestamp from the other's, so larger timestamps sort first: 200
            // against 100 gives -100. Both timestamps must be non-null integer strings, or this
            // throws.
            return Integer.parseInt(other.timestamp!!) - Integer.parseInt(timestamp!!)
        }

        override fun getItemType(): Int {
            return 1014
        }

        var order_id: String? = null
        var timestamp: String? = null
        var card_info: List<CardInfo>? = null

        class CardInfo {
            var card_str: String? = null
            var card_des: String? = null
        }
    }

    var data: List<Data>? = null


}
