/*
 * Records the clicked pay item in shared Ref holders, which the caller reads later, and highlights
 * that position in the adapter.
 */
package com.norvanex.zhunzhun.qingsu.activity

import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.vip.adapter.PayItemNewAdapter
import kotlin.jvm.internal.Ref

class RealBountyItemClickListener(private val itemId: Ref.IntRef,
                                  private val payNum: Ref.DoubleRef,
                                  private val adapter: PayItemNewAdapter): PayItemNewAdapter.OnClickItemListener {
    override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
        itemId.element = item.id.toInt()
        // gross is divided by 100, so a gross of 1990 becomes a payNum of 19.9.
        payNum.element = item.gross.toDouble() / 100
        adapter.setSelectedItem(position)
    }
}
