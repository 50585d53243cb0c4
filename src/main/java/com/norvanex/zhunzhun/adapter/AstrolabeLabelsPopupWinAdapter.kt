/*
 * Binds each label choice into a pill whose background and text color show whether it is checked.
 * The adapter also holds a single-position listener, set through setOnCLickChildItemListener;
 * convert attaches no click handler itself.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstrolabeLabelsBean

class AstrolabeLabelsPopupWinAdapter(
    data: MutableList<AstrolabeLabelsBean>?,
    context: Context
) : BaseQuickAdapter<AstrolabeLabelsBean, BaseViewHolder>(
    R.layout.item_recycle_astro_labels,
    data
) {
    var onClickItemListener: OnClickItemListener? = null

    override fun convert(holder: BaseViewHolder, item: AstrolabeLabelsBean) {
        holder.setText(R.id.tv_tab, item.labels)
        val layout = holder.getView<RelativeLayout>(R.id.rl_title)
        val tv_tab = holder.getView<TextView>(R.id.tv_tab)
        // The unselected style is applied on every bind and then overridden for checked items, so
        // recycled pills never keep a stale selected look.
        layout.setBackgroundResource(R.drawable.shape_astro_labels_item_unselect_btn)
        tv_tab.setTextColor(context.resources.getColor(R.color.zi05))

        if (item.isCheck) {
            layout.setBackgroundResource(R.drawable.shape_astro_labels_item_select_btn)
            tv_tab.setTextColor(context.resources.getColor(R.color.white))
        }
    }

    interface OnClickItemListener {
        fun clickItem(position: Int)
    }

    fun setOnCLickChildItemListener(listener: OnClickItemListener) {
        this.onClickItemListener = listener
    }

}
