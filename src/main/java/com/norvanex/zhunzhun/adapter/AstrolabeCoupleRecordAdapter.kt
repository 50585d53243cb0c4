/*
 * Lists saved couple-chart records. Each row shows two avatars chosen from sex_list, two names
 * from name_list and a score. Taps are reported back with a type code: the content area sends 0
 * and the right-side area sends 1. Both send the row's position to the listener set through
 * setOnCLickChildItemListener.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstrolabeCoupleRecordListBean

import java.util.ArrayList

class AstrolabeCoupleRecordAdapter(data: ArrayList<AstrolabeCoupleRecordListBean.DataBean>?, context: Context) :
    BaseQuickAdapter<AstrolabeCoupleRecordListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_astro_fate_record, data) {
    var onClickItemListener: OnClickItemListener? = null

    override fun convert(holder: BaseViewHolder, item: AstrolabeCoupleRecordListBean.DataBean) {

        // sex_list and name_list must be non-null and hold at least two entries. A null list
        // throws NullPointerException, and a shorter one throws IndexOutOfBoundsException. A value
        // of 1 picks the man avatar; any other value, including 0, picks the woman avatar.
        if (item.sex_list!![0] == 1) {
            holder.getView<ImageView>(R.id.iv_left_avatar).setImageResource(R.drawable.icon_avatar_default_man)
        } else {
            holder.getView<ImageView>(R.id.iv_left_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
        }
        if (item.sex_list!![1] == 1) {
            holder.getView<ImageView>(R.id.iv_right_avatar).setImageResource(R.drawable.icon_avatar_default_man)
        } else {
            holder.getView<ImageView>(R.id.iv_right_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
        }
        holder.setText(R.id.tv_left_labels, item.name_list!![0])
        holder.setText(R.id.tv_right_labels, item.name_list!![1])
        holder.setText(R.id.tv_score, item.score)

        val contentRl  = holder.getView<RelativeLayout>(R.id.content)
        val right  = holder.getView<LinearLayout>(R.id.right)

        // layoutPosition is read at tap time rather than at bind time, so it stays correct after
        // rows are inserted or removed. While onClickItemListener is null, taps do nothing.
        contentRl.setOnClickListener {
            onClickItemListener?.clickItem(holder.layoutPosition, 0)
        }
        right.setOnClickListener {
            onClickItemListener?.clickItem(holder.layoutPosition, 1)
        }
    }

    interface OnClickItemListener {
        /**
         * type is 0 for the content area and 1 for the right-side area.
         */
        fun clickItem(position: Int, type: Int)
    }

    fun setOnCLickChildItemListener(listener: OnClickItemListener) {
        onClickItemListener = listener
    }
}
