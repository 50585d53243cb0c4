/*
 * Binds each archive entry of a couple list into a row showing birthday, sex and address,
 * nickname, a sex icon, label text and a check mark. Taps on the row body, the delete area and the
 * check area all go to one listener. The host sets that listener through
 * setOnCLickChildItemListener. Convert then reports the tapped row's current layout position with
 * a type code: 0 for the body, 1 for delete and 2 for check. After the callback, each tap is also
 * handed to the two analytics auto-track helpers.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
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

class AstrolabeInfoCoupleManagerAdapter(
    data: ArrayList<DataBean>?,
    context: Context
) : BaseQuickAdapter<DataBean, BaseViewHolder>(
    R.layout.item_recycle_astrolabe_couple_info_manager,
    data
) {
    var isSelected: HashMap<Int, Boolean>? = null
    var onClickItemListener: OnClickItemListener? = null

    override fun convert(holder: BaseViewHolder, dataBean: DataBean) {
        // A sex of 1 gives the 男 suffix, and every other value falls to 女; the same test picks the
        // icon below.
        holder.setText(R.id.tv_info, dataBean.birthday + (if (dataBean.sex == 1) " 男" else " 女") + " " + dataBean.address)
        holder.setText(R.id.tv_nick_name, dataBean.nickname)
        if (dataBean.sex == 1) {
            holder.getView<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_man_ex)
        } else {
            holder.getView<ImageView>(R.id.iv_sex).setImageResource(R.drawable.icon_women_ex)
        }
        holder.setText(R.id.tv_labels, Global.setLabels(dataBean.labels))
        val checkItem = holder.getView<ImageView>(R.id.check_item)
        val content = holder.getView<ConstraintLayout>(R.id.content)

        // The unchecked image is set first on every bind, so a recycled row that was checked
        // before does not keep its mark.
        checkItem.setImageResource(R.drawable.icon_unchoice)
        if (dataBean.isCheck) {
            checkItem.setImageResource(R.drawable.icon_purple_select)
        }
        // The delete area shows only when labels is non-zero, so an entry with labels 0 offers no
        // delete tap.
        holder.setVisible(R.id.ll_delete, dataBean.labels != 0)

        //item点击事件
        content.setOnClickListener { view ->
            onClickItemListener?.clickItem(holder.layoutPosition, 0)
            // Tracking runs after the callback, and it still runs when no listener is set, because
            // the call above is null-safe.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        //删除点击事件
        holder.getView<LinearLayout>(R.id.ll_delete).setOnClickListener { view ->
            onClickItemListener?.clickItem(holder.layoutPosition, 1)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        holder.getView<LinearLayout>(R.id.ll_check).setOnClickListener { view ->
            onClickItemListener?.clickItem(holder.layoutPosition, 2)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    interface OnClickItemListener {
        fun clickItem(position: Int, type: Int)
    }

    /**
     * This replaces any earlier listener, since only one is held at a time; the public property
     * can also be assigned directly.
     */
    fun setOnCLickChildItemListener(listener: OnClickItemListener) {
        this.onClickItemListener = listener
    }

}
