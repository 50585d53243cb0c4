/*
 * Binds each coupon row of a selection list. It fills the expiry, name and description, builds a
 * price or discount label whose layout depends on price_type, and then styles the row by
 * available_status. Only available rows get a tick icon and a click handler, which passes the row
 * position and coupon to onClickItemListener and records the click with both analytics helpers.
 * The ticked row is chosen on every bind, either by selectedResourceId, which is fixed at
 * construction, or by selectedPosition, which setSelectedItem changes before redrawing the whole
 * list.
 */
package com.norvanex.zhunzhun.pay

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import java.text.DecimalFormat

// 提问选择使用优惠券
class NewCouponsAskAdapter(
    data: MutableList<GetUserKindsResourceBean.DataBean>?,
    context: Context?,
    private val selectedResourceId: Int? = null
) :
    BaseQuickAdapter<GetUserKindsResourceBean.DataBean, BaseViewHolder>(R.layout.item_new_coupons_ask, data) {
    @JvmField
    var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(listener: OnClickItemListener?) { onClickItemListener = listener }
    val  TAG = NewCouponsAskAdapter::class.java.simpleName
    /**
     * Defaults to 0, so when no selectedResourceId is given the first row shows as ticked until
     * setSelectedItem moves it.
     */
    var selectedPosition = 0


    // 设置选中项的位置
    fun setSelectedItem(selectedPosition: Int) {
        // 确保位置有效
        if (selectedPosition >= 0 && selectedPosition < data.size && selectedPosition != this.selectedPosition) {
            // Out-of-range and unchanged positions are ignored, so calling again for the current
            // row does not redraw anything.
            this.selectedPosition = selectedPosition
            // Every row is redrawn, because convert works out each row's tick again from
            // selectedPosition.
            notifyDataSetChanged()
        }
    }


    override fun convert(holder: BaseViewHolder, item: GetUserKindsResourceBean.DataBean) {
        "-----position-----" + holder.layoutPosition
        holder.setText(
            R.id.tv_duration,
            "${DateUtils.buildDurationText(item.end_time)}"
        )
        holder.setText(R.id.tv_couple_type, item.coupon_name)
        holder.setText(R.id.coupon_des, item.coupon_des)
        var iv_icon = holder.getView<ImageView>(R.id.iv_icon_zyq)
        var tv_price_type = holder.getView<TextView>(R.id.tv_price_type)
        var price_limit_tv = holder.getView<TextView>(R.id.price_limit_tv)
        // A zero price_limit shows the no-threshold text. Otherwise the value is divided by 100
        // for display, so 2000 becomes 满20可用.
        if (item.price_limit.toInt() == 0 || TextUtils.isEmpty(item.price_limit.toString())){
            price_limit_tv.text = "无门槛"
        }else{
            var moneyNum = DecimalFormat("#.##").format(item.price_limit/100)
            price_limit_tv.text = "满"+moneyNum+"可用"
        }
        // 默认显示优惠价（单位分）
        var spannableString = SpannableString("${item.discount_price?.div(100)}元")
        // price_type picks the views: 0 and 3 show only the cover image, 1 keeps the default
        // discount_price label, and 2 and 4 show the threshold text with a cash or discount label
        // instead.
        when (item.price_type) {
            0, 3 -> {
                visible(iv_icon)
                gone(tv_price_type)
                gone(price_limit_tv)
                // Glide shows img_kong both while loading and when cover_url fails.
                Glide.with(context)
                    .load(item.cover_url)
                    .placeholder(R.drawable.img_kong)
                    .error(R.drawable.img_kong)
                    .into(iv_icon)
            }
            1 -> {
                gone(iv_icon)
                gone(price_limit_tv)
                visible(tv_price_type)
            }
            2 -> {
                gone(iv_icon)
                visible(price_limit_tv)
                visible(tv_price_type)
                // Dividing by 100.00 keeps the fraction, and 0.## drops trailing zeros, so 550
                // gives 5.5元 and 500 gives 5元.
                var num = DecimalFormat("0.##").format(item.coupon_amount/100.00)
                spannableString = SpannableString(""+num+"元")

            }
            4 -> {// 折扣

                gone(iv_icon)
                visible(price_limit_tv)
                visible(tv_price_type)
                //折扣 coupon_amount/10折
                var num = DecimalFormat("#.##").format(item.coupon_amount/100.00)
                    .toDouble()*10
                // The amount is divided by 100, rounded to two decimals, parsed back and
                // multiplied by 10. For example, 75 gives 0.75 and then 7.5折, while 80 gives 8.0,
                // which this whole-number check prints as 8折.
                if (num%1 == 0.0){
                   spannableString = SpannableString(String.format("%.0f折", num))
                }else{
                   spannableString = SpannableString(String.format("%.1f折", num))
                }

            }
        }

        // All characters except the last are drawn at 36dp, and the final unit (元 or 折) at 0.38 of
        // the size. The text is also set for price types that hide this view.
        if (spannableString.length > 1) {
            spannableString.setSpan(AbsoluteSizeSpan(36, true), 0, spannableString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(RelativeSizeSpan(0.38f), spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_price_type.text =  spannableString
        }
        // 设置选中状态
        when (item.available_status) {

            1 -> {// 可用
                visible(holder.getView<View>(R.id.iv_select))
                gone(holder.getView<View>(R.id.iv_state))
                // Alpha is set back to 1.0 because a recycled view may still carry the 0.5 set for
                // unavailable rows.
                holder.getView<RelativeLayout>(R.id.rl_item_content).alpha = 1.0f
                holder.getView<TextView>(R.id.tv_couple_type).alpha = 1.0f
                holder.getView<TextView>(R.id.coupon_des).alpha = 1.0f
                holder.getView<ImageView>(R.id.iv_icon_yhq).alpha = 1.0f
                holder.getView<TextView>(R.id.tv_duration).alpha = 1.0f
                // If selectedResourceId was passed, the tick follows resource_id and
                // selectedPosition has no effect. Otherwise the tick follows the row position.
                val isSelected = if (selectedResourceId != null) {
                    item.resource_id == selectedResourceId
                } else {
                    holder.layoutPosition == selectedPosition
                }
                val selectIcon = holder.getView<ImageView>(R.id.iv_select)
                selectIcon.background = null
                selectIcon.setImageResource(
                    if (isSelected) {
                        R.drawable.zf_selected_v2
                    } else {
                        R.drawable.zf_unselect_v2
                    },
                )
                // The adapter does not change selectedPosition on a click, so the tick moves only
                // if the listener calls setSelectedItem. layoutPosition is read at tap time, not
                // at bind time.
                holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener { view ->
                    if (onClickItemListener != null)
                        onClickItemListener?.onClick(holder.layoutPosition, item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            0 -> {// 不可用
                gone(holder.getView<View>(R.id.iv_select))
                visible(holder.getView<View>(R.id.iv_state))
                // Unavailable rows are dimmed to half alpha and lose their click handler, so they
                // cannot be picked.
                holder.getView<RelativeLayout>(R.id.rl_item_content).alpha = 0.5f
                holder.getView<TextView>(R.id.tv_couple_type).alpha = 0.5f
                holder.getView<TextView>(R.id.coupon_des).alpha = 0.5f
                holder.getView<ImageView>(R.id.iv_icon_yhq).alpha = 0.5f
                holder.getView<TextView>(R.id.tv_duration).alpha = 0.5f
                holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener(null)
                // status picks the tag: 1 is used, 2 is expired, and any other value shows the
                // generic unavailable tag.
                if (item.status == 1) {// 已使用
                    visible(holder.getView<View>(R.id.iv_state))
                    holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.tag_used)
                } else if(item.status ==2){// 已过期
                    visible(holder.getView<View>(R.id.iv_state))
                    holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.tag_shixiao)
                }else{//不可用
                    visible(holder.getView<View>(R.id.iv_state))
                    holder.getView<ImageView>(R.id.iv_state).setImageResource(R.drawable.tag_bukeyong)
                }
            }
        }

    }

    /**
     * Receives the row's layout position at tap time together with the coupon bound to that row.
     */
    interface OnClickItemListener {
        fun onClick(position: Int, bean: GetUserKindsResourceBean.DataBean)
    }


}
