/*
 * Picks out of a fetched price list the id of an item of a given type and every amount in a given
 * group. from returns null unless both are found.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.norvanex.zhunzhun.bean.PayItemListBean

data class RechargeItems(
    val itemId: String,
    val amounts: List<PayItemListBean.DataBean.ItemsBean>
) {

    companion object {

        fun from(
            items: List<PayItemListBean.DataBean.ItemsBean>?,
            itemType: Int,
            itemGroup: Int
        ): RechargeItems? {
            if (items == null) {
                return null
            }
            // The first item with the wanted type, a voice_num of 0 and a non-blank id wins. The
            // amounts are gathered separately and may include that item.
            val item = items.find {
                it.item_type == itemType && it.voice_num == 0 && !it.id.isNullOrBlank()
            } ?: return null
            val amounts = ArrayList<PayItemListBean.DataBean.ItemsBean>()
            items.forEach {
                if (it.item_group == itemGroup) {
                    amounts.add(it)
                }
            }
            if (amounts.isEmpty()) {
                return null
            }
            return RechargeItems(
                itemId = item.id,
                amounts = amounts
            )
        }

    }

    /**
     * Prefers the second amount: with three amounts this returns 1, and with one amount it returns
     * 0.
     */
    fun getDefaultPosition(): Int {
        return 1.coerceAtMost(amounts.lastIndex)
    }

}
