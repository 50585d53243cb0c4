/*
 * Stores the tapped pay item's id and price in shared Ref holders and marks that position
 * selected, so whoever holds the refs sees the latest choice.
 */
package com.norvanex.zhunzhun.activity

import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter
import kotlin.jvm.internal.Ref

class RealSelectBountyItemClickListener(
    val itemId: Ref.IntRef,
    val payNum: Ref.DoubleRef,
    val adapter: PayItemNewAdapter
) :
    PayItemNewAdapter.OnClickItemListener {
    override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
        itemId.element = item.id.toInt()
        // gross is divided by 100, so a gross of 199 gives a payNum of 1.99.
        payNum.element = item.gross.toDouble() / 100.0
        adapter.setSelectedItem(position)
    }
}
