/*
 * Binds each archive entry into a row with birthday and address, nickname, a sex icon, label text
 * and a check mark that is hidden for entries marked fromMe. Taps on the row body, the delete area
 * and the check area go to one listener as the row's layout position plus type 0, 1 or 2. Each tap
 * is then passed to the two analytics auto-track helpers. The listener is a fun interface, so
 * Kotlin callers can pass a lambda to setOnCLickChildItemListener.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ArchiveListBean.DataBean
import com.norvanex.zhunzhun.utils.Global

class AstrolabeInfoSingleManagerAdapter(
    data: ArrayList<DataBean>?,
    context: Context
) : BaseQuickAdapter<DataBean, BaseViewHolder>(
    R.layout.item_recycle_astrolabe_info_manager,
    data
) {
    var onClickItemListener: OnClickItemListener? = null

    override fun convert(holder: BaseViewHolder, dataBean: DataBean) {
        // Visibility is set in both branches because rows are recycled; setting it only for fromMe
        // would leave a reused row's check mark hidden.
        if (dataBean.fromMe) {
            holder.getView<ImageView>(R.id.check_item).visibility = View.GONE
        } else {
            holder.getView<ImageView>(R.id.check_item).visibility = View.VISIBLE
        }
        // Unlike the couple list, sex is not written into this text; it shows only through the
        // icon below.
        holder.setText(R.id.tv_info, dataBean.birthday + " " + dataBean.address)
        holder.setText(R.id.tv_nick_name, dataBean.nickname)
        if (dataBean.sex == 1) {
            holder.getView<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_man_ex)
        } else {
            holder.getView<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_women_ex)
        }
        holder.setText(R.id.tv_labels, Global.setLabels(dataBean.labels))

        val checkItem = holder.getView<ImageView>(R.id.check_item)
        val content = holder.getView<ConstraintLayout>(R.id.content)

        holder.setText(R.id.tv_labels, Global.setLabels(dataBean.labels))

        // The unchecked image is the default on every bind and is replaced only when isCheck is
        // true, so no stale mark carries over.
        checkItem.setImageResource(R.drawable.icon_unchoice)
        if (dataBean.isCheck) {
            checkItem.setImageResource(R.drawable.icon_purple_select)
        }
        // The delete area is visible only for a non-zero labels value.
        holder.setVisible(R.id.ll_delete, dataBean.labels != 0)

        //item点击事件
        content.setOnClickListener { view ->
            onClickItemListener?.clickItem(holder.layoutPosition, 0)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
        //删除点击事件
        holder.getView<LinearLayout>(R.id.ll_delete).setOnClickListener { view ->
            onClickItemListener?.clickItem(holder.layoutPosition, 1)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Type 2 is reported for the check area; the fromMe test above changes only the check
        // image's visibility, not this listener.
        holder.getView<LinearLayout>(R.id.ll_check).setOnClickListener { view ->
            onClickItemListener?.clickItem(holder.layoutPosition, 2)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun interface OnClickItemListener {
        fun clickItem(position: Int, type: Int)
    }

    /**
     * A new listener replaces the previous one.
     */
    fun setOnCLickChildItemListener(listener: OnClickItemListener) {
        this.onClickItemListener = listener
    }

}
