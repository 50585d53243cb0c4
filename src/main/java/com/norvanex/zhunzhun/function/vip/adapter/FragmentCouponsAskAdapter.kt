/*
 * Binds each coupon in a user's coupon list to a card: expiry text and its colour, name,
 * description, an expandable usage note, a face value or discount, and a state tag or use button.
 * convert reads every shown value straight from the bean on each bind and sets colours, visibility
 * and listeners afresh, since the holder's views are recycled between rows. A tap on the content
 * area goes to onClickItemListener, the use button opens the coupon's app_link, and a tap on the
 * whole card expands the usage note; each of these taps is also reported to both analytics
 * trackers.
 */
package com.norvanex.zhunzhun.function.vip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.ExpandableView

import java.text.DecimalFormat

class FragmentCouponsAskAdapter(data: MutableList<GetUserKindsResourceBean.DataBean>?, context: Context
) : BaseQuickAdapter<GetUserKindsResourceBean.DataBean, BaseViewHolder>(R.layout.recycle_coupons_ask_item, data) {
    var selectedPosition = 0
    /**
     * Ignores indices outside 0 until data.size and the index already chosen; otherwise it stores
     * the index and redraws every row. For example, with 3 items a call with 3 or -1 does nothing.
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

    /**
     * Callback for taps on a row's content area; it receives the row's adapter position and its
     * bean.
     */
    interface OnClickItemListener {
        fun on_click(position: Int, items: GetUserKindsResourceBean.DataBean)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GetUserKindsResourceBean.DataBean) {
        holder.setText(R.id.tv_duration, "${DateUtils.buildDurationText(item.end_time)}")
        // end_time is compared as Unix seconds, so the clock is cut to seconds first; diffTime is
        // then the number of seconds left.
        val time = System.currentTimeMillis() / 1000
        val diffTime: Long = item.end_time - time
        // 剩余不足三天时高亮显示
        if (diffTime > 0 && diffTime < 60 * 60 * 24 * 3) {
            // The bound is 259200 s. For example, 100000 s left (about 28 h) gets the warning
            // colour, while 0 or less (already expired) and anything from three days up get the
            // normal colour.
            holder.getView<TextView>(R.id.tv_duration).setTextColor(Color.parseColor("#ffe788ff"))
        } else {
            holder.getView<TextView>(R.id.tv_duration).setTextColor(Color.parseColor("#C3A5E4"))
        }
        holder.setText(R.id.tv_couple_type, item.coupon_name)
        holder.setText(R.id.coupon_des, item.coupon_des)
        // The usage block is hidden only when usage_explain is empty.
        holder.getView<LinearLayout>(R.id.ll_user_info).visibility =
            if (item.usage_explain.length <= 0 && item.usage_explain == "") View.GONE else View.VISIBLE
        holder.getView<ExpandableView>(R.id.tv_user_info).setText("使用说明：" + item.usage_explain)
        val iv_icon_zyq =
            holder.getView<ImageView>(R.id.iv_icon_zyq)
        val tv_price_type = holder.getView<TextView>(R.id.tv_price_type)
        val tv_price_limit_type =
            holder.getView<TextView>(R.id.tv_price_limit_type)
        // A zero threshold reads 无门槛; otherwise the threshold is divided by 100, so 2000 shows
        // 满20可用.
        if (item.price_limit.toInt() == 0 || TextUtils.isEmpty("${item.price_limit}")) {
            tv_price_limit_type.text = "无门槛"
        } else {
            val two = DecimalFormat("#.##")
            tv_price_limit_type.text = "满" + two.format(item.price_limit / 100) + "可用"
        }
        // Default label for price types without their own branch: discount_price divided by 100,
        // followed by 元.
        var discount = "" + item.discount_price?.div(100)
        var s: SpannableString = SpannableString("${discount}元")
        when (item.price_type) {
            // Types 0 and 3 show the cover image from cover_url instead of price text, with
            // img_kong while loading or on error.
            0, 3 -> {
                iv_icon_zyq.visible()
                tv_price_type.gone()
                tv_price_limit_type.gone()
                Glide.with(context)
                    .load(item.cover_url)
                    .placeholder(R.drawable.img_kong)
                    .error(R.drawable.img_kong)
                    .into(iv_icon_zyq)
            }
            // The formatted amount is parsed back to a Double. For example, 1550 gives "15.5" and
            // then 15.5元, while 1500 gives "15" and then 15.0元.
            1 -> {
                iv_icon_zyq.gone()
                tv_price_limit_type.gone()
                tv_price_type.visible()
                iv_icon_zyq.gone()
                tv_price_limit_type.visible()
                tv_price_type.visible()
                val two = DecimalFormat("0.##")
                val money = two.format(item.coupon_amount / 100.0).toDouble()
                s = SpannableString("$money" + "元")
            }
            // The formatted string is kept as it is, so 1500 shows 15元 and 1550 shows 15.5元.
            2 -> {
                iv_icon_zyq.gone()
                tv_price_limit_type.visible()
                tv_price_type.visible()
                val two = DecimalFormat("0.##")
                val money = two.format(item.coupon_amount / 100.0)
                s = SpannableString("$money" + "元")
            }
            // coupon_amount is read as a fraction of 100 and shown in tenths as 折. For example, 80
            // becomes 0.8, then 8.0, which is whole and gives 8折; 75 becomes 7.5 and gives 7.5折.
            4 -> {
                iv_icon_zyq.gone()
                tv_price_limit_type.visible()
                tv_price_type.visible()
                val two = DecimalFormat("#.##")
                val money1 = two.format(item.coupon_amount / 100.0)
                val money = money1.toDouble() * 10
                s = SpannableString(
                    if (money % 1 == 0.0) String.format(
                        "%.0f折",
                        money
                    ) else String.format(
                        "%.1f折",
                        money
                    )
                )
            }
            else -> {
            }
        }
        // All characters except the last are drawn at 36dp, and the last one (元 or 折) shrinks to
        // 0.38 of the view's size. The length check keeps at least one character before the unit.
        if (s.length > 1) {
            s.setSpan(AbsoluteSizeSpan(36, true), 0, s.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            s.setSpan(
                RelativeSizeSpan(0.38f),
                s.length - 1,
                s.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv_price_type.text = s
        }
        val iv_state = holder.getView<ImageView>(R.id.iv_state)
        // Only an unused coupon (status 0) of type 0 with a non-blank app_link can jump.
        val canjump = 0 == item.type && 0 == item.status && !item.app_link.isBlank()
        when (item.status) {
            0 -> {//可用
                iv_state.setImageResource(R.drawable.btn_use)
                // The use button appears for status 0 only when the coupon can jump.
                iv_state.visibility = if (!canjump) View.GONE else View.VISIBLE
            }
            1 -> { //1:已使用，
                iv_state.setImageResource(R.drawable.tag_used)
                iv_state.visibility = View.VISIBLE
            }
            else -> { //失效
                iv_state.setImageResource(R.drawable.tag_shixiao)
                iv_state.visibility = View.VISIBLE
            }
        }

        // When the coupon can't jump, the listener is set to null, so a recycled holder does not
        // keep an earlier row's link.
        iv_state.isClickable = canjump
        iv_state.setOnClickListener(if ((canjump)) View.OnClickListener { v: View? ->
            JumpClickActivity.decodeLink(context, item.app_link)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        } else null)
        holder.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener({ v: View? ->
            if (onClickItemListener != null) {
                // adapterPosition is read at tap time, so it reflects any moves since the row was
                // bound.
                onClickItemListener!!.on_click(holder.adapterPosition, item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        })
        holder.itemView.setOnClickListener({ v: View? ->
            if (item.usage_explain.length > 0 || item.usage_explain != "") {
                holder.getView<ExpandableView>(R.id.tv_user_info).expand()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        })

    }
}
