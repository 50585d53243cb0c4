/*
 * Binds coupon rows into the same item layout as NewCouponsAskAdapter, but with a plain expiry
 * date and no price label. For available rows it picks the tick by reading selectResourceId from
 * the static ManualAnswerPayActivity.instance on every bind. The list therefore follows that
 * activity's current value and falls back to selectedPosition when no id is found. Clicks on
 * available rows go to on_click with the tap-time position and the coupon, and then to both
 * analytics helpers. Unavailable rows are dimmed and cannot be clicked.
 */
package com.norvanex.zhunzhun.pay

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.pay.ManualAnswerPayActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

class NewCouponsAskAdapterOld(data: MutableList<GetUserKindsResourceBean.DataBean>?, context: Context?) :
    BaseQuickAdapter<GetUserKindsResourceBean.DataBean, BaseViewHolder>(R.layout.item_new_coupons_ask, data) {
    var onClickItemListener: OnClickItemListener? = null
    val  TAG = NewCouponsAskAdapterOld::class.java.simpleName
    /**
     * Starts at 0, so the first row is ticked while the activity holds no selected id.
     */
    var selectedPosition = 0


    // 设置选中项的位置
    fun setSelectedItem(selectedPosition: Int) {
        // 确保位置有效
        if (selectedPosition >= 0 && selectedPosition < data.size && selectedPosition != this.selectedPosition) {
            // Only valid, changed positions are stored. The full refresh that follows runs convert
            // again, so every row reads its tick again.
            this.selectedPosition = selectedPosition
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: GetUserKindsResourceBean.DataBean) {
        "-----position-----" + holder.layoutPosition
        // end_time is multiplied by 1000 before being formatted as yyyy.MM.dd after the 有效期至
        // prefix.
        holder.setText(
            R.id.tv_duration,
            "有效期至${DateUtils.getTimeByFormat(item.end_time * 1000, "yyyy.MM.dd")}"
        )
        holder.setText(R.id.tv_couple_type, item.coupon_name)
        holder.setText(R.id.coupon_des, item.coupon_des)
        // 设置选中状态
        when (item.available_status) {

            1 -> {// 可用
                visible(holder.getView<View>(R.id.iv_select))
                gone(holder.getView<View>(R.id.iv_state))
                holder.getView<RelativeLayout>(R.id.rl_item_content).alpha = 1.0f
                holder.getView<TextView>(R.id.tv_couple_type).alpha = 1.0f
                holder.getView<TextView>(R.id.coupon_des).alpha = 1.0f
                holder.getView<ImageView>(R.id.iv_icon_yhq).alpha = 1.0f
                holder.getView<TextView>(R.id.tv_duration).alpha = 1.0f
                // A null instance and a null selectResourceId both produce a null string, which
                // TextUtils.isEmpty treats as empty, so selection falls back to the row position.
                if (TextUtils.isEmpty(ManualAnswerPayActivity.instance?.selectResourceId?.toString())) {
                    if (holder.layoutPosition == selectedPosition) {
                        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.zf_purple_selected)
                    } else {
                        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.zf_select)
                    }
                }else{
                    // When an id is set, a row is ticked only if its resource_id equals that id.
                    // The == true check treats a missing instance as not selected.
                    if (ManualAnswerPayActivity.instance?.selectResourceId?.let {
                            it == item.resource_id
                        } == true) {
                        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.zf_purple_selected)
                    } else {
                        holder.getView<ImageView>(R.id.iv_select).setImageResource(R.drawable.zf_select)
                    }

                }
                holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener { view ->
                    if (onClickItemListener != null)
                        onClickItemListener?.on_click(holder.layoutPosition, item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            0 -> {// 不可用
                gone(holder.getView<View>(R.id.iv_select))
                holder.getView<RelativeLayout>(R.id.rl_item_content).alpha = 0.5f
                holder.getView<TextView>(R.id.tv_couple_type).alpha = 0.5f
                holder.getView<TextView>(R.id.coupon_des).alpha = 0.5f
                holder.getView<ImageView>(R.id.iv_icon_yhq).alpha = 0.5f
                holder.getView<TextView>(R.id.tv_duration).alpha = 0.5f
                // Removing the listener stops a recycled view from keeping the handler it had as
                // an available row.
                holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener(null)
            }
        }

    }

    interface OnClickItemListener {
        fun on_click(position: Int, bean: GetUserKindsResourceBean.DataBean)
    }


}
