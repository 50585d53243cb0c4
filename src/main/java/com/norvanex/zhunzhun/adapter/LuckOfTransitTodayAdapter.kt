/*
 * Binds each day entry of the daily tab list, with the day number in tv_month and a caption in
 * tv_upDate. The item at adapter position 3 is drawn larger on a padded background, and its day
 * number is hidden. The caption is chosen in order: upDate, then the month label on the first day,
 * then 今天 for the current date, so later rules overwrite earlier ones. Row taps go to the optional
 * listener and then to both analytics trackers.
 */
package com.norvanex.zhunzhun.adapter

import android.graphics.Color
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
 * 说明：每日运势Adapter
 */
class LuckOfTransitTodayAdapter(data: List<LuckOfTransitTodayBean>?) :
    BaseQuickAdapter<LuckOfTransitTodayBean, BaseViewHolder>(
        R.layout.item_recycle_luck_of_transit_tab,
        data
    ) {

    private val dp8 by lazy { DpUtils.dpToPx(context,8.0) }

    override fun convert(helper: BaseViewHolder, bean: LuckOfTransitTodayBean) {


        // Month and day are fields 1 and 2 of the simplified date split on "-"; the day is
        // compared below as the string "1".
        val date = DateUtils.simplifyZero(bean.date)
        val month=date.split("-")[1]
        val day=date.split("-")[2]
        //设置文字样式
        if (helper.adapterPosition==3){
            val tv = helper.getView<TextView>(R.id.tv_upDate)
            tv.textSize=14f
            tv.setPadding(dp8,dp8,dp8,dp8)
            tv.setBackgroundResource(R.drawable.shape_9b56f4_bf5beb_32_radius_bg)
            helper.setGone(R.id.tv_month,true)
            helper.setText(R.id.tv_upDate,bean.upDate)
            helper.setText(R.id.tv_month,"$day")
        }else{
            helper.setTextColor(R.id.tv_upDate, Color.parseColor("#ffffff"))
            helper.setTextColor(R.id.tv_month, Color.parseColor("#ffffff"))
            val tv = helper.getView<TextView>(R.id.tv_upDate)
            tv.textSize=12f
            tv.setPadding(0,0,0,0)
            tv.background=null

            helper.setGone(R.id.tv_month,false)
            helper.setText(R.id.tv_upDate,bean.upDate)
            helper.setText(R.id.tv_month,"$day")
        }

        // On day "1" the caption becomes the month label, so month "5" gives "5月"; the today check
        // after it takes priority.
        if (day=="1"){
            helper.setText(R.id.tv_upDate, "${month}月")
        }
        if (bean.date == DateUtils.getCurrentTime(NewConstellationTodayFragment.dateFormat)){
            helper.setText(R.id.tv_upDate, "今天")
        }

        // With no listener set, a tap is only recorded by the two trackers.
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
