/*
 * Older form of the coupon row. It shows the validity window as two formatted timestamps, the name
 * and description, and a state tag chosen from type. It also shows tv_use when intro_key has text.
 * Taps on the content area go to onClickItemListener with the row's adapter position, then to both
 * analytics trackers.
 */
package com.norvanex.zhunzhun.function.vip.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.DateUtils

class FragmentCouponsAskAdapterOld(data: MutableList<GetUserKindsResourceBean.DataBean>?, context: Context
) : BaseQuickAdapter<GetUserKindsResourceBean.DataBean, BaseViewHolder>(R.layout.recycle_coupons_ask_item_old, data) {
    var selectedPosition = 0
    /**
     * Out-of-range indices and the index already chosen are ignored; any other index is stored and
     * every row is redrawn.
     */
    fun setSelectedItem(selectedPosition: Int) {
        if (selectedPosition >= 0 && selectedPosition < data.size) {
            if (selectedPosition != this.selectedPosition) {
                this.selectedPosition = selectedPosition
                notifyDataSetChanged()
            }
        }
    }

    var onClickItemListener: OnClickItemListener? = null

    interface OnClickItemListener {
        fun on_click(position: Int, items: GetUserKindsResourceBean.DataBean)
    }

    override fun convert(holder: BaseViewHolder, item: GetUserKindsResourceBean.DataBean) {
        // start_time and end_time are multiplied by 1000 to turn seconds into milliseconds, then
        // formatted as yyyy-MM-dd HH:mm and joined by a dash.
        holder.setText(R.id.tv_duration, "有效期：" + DateUtils.getTimeByFormat(item.start_time * 1000, "yyyy-MM-dd HH:mm") + "—" + DateUtils.getTimeByFormat(item.end_time * 1000, "yyyy-MM-dd HH:mm"))
        holder.setText(R.id.tv_couple_type, item.coupon_name)
        holder.setText(R.id.coupon_des, item.coupon_des)
        // Type 0 makes the tag INVISIBLE, so it keeps its space; type 1 shows the used tag, and
        // any other value shows the lost tag.
        when (item.type) {
            0 -> {
                holder.getView<ImageView>(R.id.iv_state).visibility = View.INVISIBLE
            }
            1 -> {
                holder.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.tag_used)
            }
            else -> {
                holder.getView<ImageView>(R.id.iv_state).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.tag_losed)
            }
        }
        holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener({ v: View? ->
            if (onClickItemListener != null) {
                // adapterPosition is taken when the tap happens, not when the row was bound.
                onClickItemListener!!.on_click(holder.adapterPosition, item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        })
        // tv_use stays visible whenever intro_key has text.
        holder.getView<TextView>(R.id.tv_use).visibility =
            if (item.intro_key.length <= 0 && item.intro_key == "") View.GONE else View.VISIBLE
    }

}
