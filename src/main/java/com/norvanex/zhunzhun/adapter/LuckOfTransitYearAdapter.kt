/*
 * Binds each year entry using the month-tab layout: tv_month shows the bean's upDate text,
 * replaced by 本年 when the bean's date equals the current time in the fragment's date format. The
 * item at adapter position 3 gets padding and a rounded background, and the others are reset. Row
 * taps go to the optional listener before both analytics trackers record the click.
 */
package com.norvanex.zhunzhun.adapter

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
 * 说明：年度运势
 */
class LuckOfTransitYearAdapter(data: List<LuckOfTransitTodayBean>?) :
    BaseQuickAdapter<LuckOfTransitTodayBean, BaseViewHolder>(
        R.layout.item_recycle_luck_of_transit_month_tab,
        data
    ) {

    private val dp8 by lazy { DpUtils.dpToPx(context,8.0) }

    override fun convert(helper: BaseViewHolder, bean: LuckOfTransitTodayBean) {
        val tv=helper.getView<TextView>(R.id.tv_month)
        // Padding and background are set in both branches because holders are recycled across
        // positions.
        if (helper.adapterPosition==3){
            tv.text = bean.upDate
            tv.setPadding(dp8,dp8,dp8,dp8)
            tv.setBackgroundResource(R.drawable.shape_9b56f4_bf5beb_32_radius_bg)
        }else{
            tv.text = bean.upDate
            tv.setPadding(0,0,0,0)
            tv.background=null
        }
        // This runs after the text is set, so 本年 overrides upDate for the current year.
        if (bean.date == DateUtils.getCurrentTime(NewConstellationTodayFragment.dateFormat)){
            helper.setText(R.id.tv_month, "本年")
        }
       // A null listener leaves only the analytics tracking.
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
