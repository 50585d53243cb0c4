/*
 * Renders question category tabs and draws each one as selected or unselected from the item's
 * isCheck flag. The adapter keeps no selection of its own, so changing the highlight means
 * updating isCheck on the items and rebinding. A click callback can be stored through
 * setOnCLickChildItemListener.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstroQuestionListBean

class AstrolabeAnswerDetailKindAdapter(data: List<AstroQuestionListBean.DataBean>?, context: Context) :
    BaseQuickAdapter<AstroQuestionListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_astro_ask_tab,
        data
    ) {
    var onClickItemListener: OnClickItemListener? = null
    var mPosition = -1
    override fun convert(holder: BaseViewHolder, item: AstroQuestionListBean.DataBean) {
        holder.setText(R.id.tv_tab, item.title)
        // Every bind first applies the unselected background and text color, because rows are
        // recycled; without that reset, a reused row could still look selected.
        val rl = holder.getView<RelativeLayout>(R.id.rl_title)
        val tvTitle = holder.getView<TextView>(R.id.tv_tab)
        //判断是否选中
        rl.setBackgroundResource(R.drawable.shape_astro_answer_detail_unselect_btn)
        tvTitle.setTextColor(context.resources.getColor(R.color.color_FFE07C))

        //如果有选中的标签就把标签改成选中的背景
        if (item.isCheck) {
            rl.setBackgroundResource(R.drawable.shape_astro_answer_detail_select_btn)
            tvTitle.setTextColor(context.resources.getColor(R.color.color_351F54))
        }
    }

    /**
     * Receives the position of the clicked tab in the list.
     */
    interface OnClickItemListener {
        fun clickItem(position: Int)
    }

    fun setOnCLickChildItemListener(listener: OnClickItemListener) {
        onClickItemListener = listener
    }
}
