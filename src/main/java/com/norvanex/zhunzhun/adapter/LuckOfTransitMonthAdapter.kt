/*
 * Renders each month entry of a horizontal tab list as one styled label and reports taps through
 * its own listener. convert takes the month from the bean's date and builds the text in a
 * SpannableStringBuilder. It then highlights the item at adapter position 3 and wires the row
 * click, which calls the listener first and then both analytics trackers.
 */
package com.norvanex.zhunzhun.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.LinearLayout
import android.widget.TextView
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.LuckOfTransitTodayBean
import com.norvanex.zhunzhun.fragment.NewConstellationTodayFragment
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DpUtils

/**
 * 说明：每月运势Adapter
 */
class LuckOfTransitMonthAdapter(data: List<LuckOfTransitTodayBean>?) :
    BaseQuickAdapter<LuckOfTransitTodayBean, BaseViewHolder>(
        R.layout.item_recycle_luck_of_transit_month_tab,
        data
    ) {
    /**
     * Eight dp in pixels, computed lazily on first bind and reused as the padding of the
     * highlighted item.
     */
    private val dp8 by lazy { DpUtils.dpToPx(context,8.0) }

    override fun convert(helper: BaseViewHolder, bean: LuckOfTransitTodayBean) {
        //根据日期获取月份
        val month = DateUtils.simplifyZero(bean.date).split("-")[1]
        val content = SpannableStringBuilder("")
        // The month is index 1 of the simplified date split on "-", so a date with fewer than two
        // dashes throws; for month "1" the upDate text and a line break go before the label.
        if (month == "1") {
            content.append(bean.upDate)
            content.append("\n")
            // The 12 dp size span covers only the prefix appended so far, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the label appended afterwards from taking it.
            content.setSpan(
                AbsoluteSizeSpan(12, true),
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // When the date matches the current time in the fragment's format the label reads 本月,
        // otherwise month "3" gives "3月".
        if (bean.date == DateUtils.getCurrentTime(NewConstellationTodayFragment.dateFormat)){
            content.append("本月")
        }else{
            content.append(month+"月")
        }
        val tv=helper.getView<TextView>(R.id.tv_month)
        // Both branches set padding and background, so a recycled holder does not keep another
        // position's highlight.
        if (helper.adapterPosition==3){
            tv.setPadding(dp8,dp8,dp8,dp8)
            tv.setBackgroundResource(R.drawable.shape_9b56f4_bf5beb_32_radius_bg)
        }else{
            tv.setPadding(0,0,0,0)
            tv.background=null
        }
        tv.text = content
        helper.getView<LinearLayout>(R.id.ll_root).setOnClickListener {
            onClickItemListener?.clickItem(bean)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }

    }

    private var onClickItemListener: OnClickItemListener? = null

    fun getOnClickItemListener(): OnClickItemListener? = onClickItemListener

    fun setOnClickItemListener(onClickItemListener: OnClickItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

    interface OnClickItemListener {
        fun clickItem(bean: LuckOfTransitTodayBean)
    }
}
