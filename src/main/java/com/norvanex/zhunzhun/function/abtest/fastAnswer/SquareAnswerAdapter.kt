/*
 * Binds community question entries into rows that show the question text, how many have answered,
 * a formatted creation time, and a source icon and label picked from item_type. Each bind attaches
 * two click handlers, one on the whole row and one on the tv_tongwen view. Each handler reports
 * the item to the optional listener and then logs the click to both analytics trackers.
 */
package com.norvanex.zhunzhun.function.abtest.fastAnswer

import android.widget.ImageView
import android.widget.TextView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.utils.DateUtils

class SquareAnswerAdapter(data: ArrayList<CommunityResponseBean.DataBean>) :
    BaseQuickAdapter<CommunityResponseBean.DataBean, BaseViewHolder>(
        R.layout.item_fast_answer_square, data
    ) {
    interface SquareAnswerAdapterClickListener {
        fun onClickItem(item: CommunityResponseBean.DataBean)
        fun onClickTongWen(item: CommunityResponseBean.DataBean)
    }

    private var listener: SquareAnswerAdapterClickListener? = null

    override fun convert(holder: BaseViewHolder, item: CommunityResponseBean.DataBean) {
        val rootview = holder.itemView
        rootview.findViewById<TextView>(R.id.tv_content).text = item.question_des
        // The answered count is voice_num minus confirm_remain, so voice_num 5 and confirm_remain
        // 2 shows 3人解答.
        rootview.findViewById<TextView>(R.id.tv_AnswerNum).text =
            "${item.voice_num - item.confirm_remain}人解答"
        rootview.findViewById<TextView>(R.id.tv_date).text =
            DateUtils.getInternal(item.created_time, "yyyy-MM-dd HH:mm:ss")

        // Several types share a look: 1, 29 and 31 use the card icon, with 1 and 29 both labelled
        // 来自卡牌问答, and 7 and 8 produce identical star-chart rows. Every branch sets both the icon
        // and the title, so a recycled row never keeps the previous item's source.
        when (item.item_type) {
            1 -> {
                //Card
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.home_icon_taluo)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自卡牌问答"
            }
            2 -> {
                //骰子问答
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.home_icon_touzi)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自骰子问答"
            }
            7 -> {
                //星盘解读
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.home_icon_xingpan)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自星盘解读"
            }
            8 -> {
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.home_icon_xingpan)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自星盘解读"
            }
            16 -> {
                //手相预测
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.palm_icon_shouxiang)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自手相预测"
            }
            19 -> {
                //情感倾诉
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.icon_wenda)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自情感倾诉"
            }
            23 -> {
                //解梦
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.jiemeng_s)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自大师解梦"
            }
            29 -> {
                //卡牌问答
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.home_icon_taluo)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自卡牌问答"
            }
            31 -> {
                //主题测算
                rootview.findViewById<ImageView>(R.id.iv_icon)
                    .setImageResource(R.drawable.home_icon_taluo)
                rootview.findViewById<TextView>(R.id.tv_title).text =
                    "来自主题测算"
            }
            else -> {
                // Resource id 0 clears the icon, and for any type not listed above the title shows
                // the literal text "null".
                rootview.findViewById<ImageView>(R.id.iv_icon).setImageResource(0)
                rootview.findViewById<TextView>(R.id.tv_title).text = "null"
            }
        }
        // The handlers are replaced on each bind so a recycled row points at its current item, and
        // when no listener is set only the tracking calls run.
        holder.itemView.setOnClickListener {
            listener?.onClickItem(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(holder.itemView)
            ThinkingDataAutoTrackHelper.trackViewOnClick(holder.itemView)
        }
        // This child view has its own click listener, so its taps go to onClickTongWen instead of
        // the row's onClickItem.
        holder.itemView.findViewById<TextView>(R.id.tv_tongwen).setOnClickListener { view ->
            listener?.onClickTongWen(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * Only one listener is kept. The click lambdas read this field at tap time, so rows that are
     * already bound also switch to the new listener.
     */
    fun setListener(listener: SquareAnswerAdapterClickListener) {
        this.listener = listener;
    }
}
