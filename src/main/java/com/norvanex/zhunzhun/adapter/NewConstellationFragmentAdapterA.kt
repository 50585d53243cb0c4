/*
 * Binds each `LuckList` entry to one recycler row. Entries the user may not view get the blur,
 * login and VIP overlays and have their content hidden. Viewable entries get a title, expandable
 * content, a remaining-time line, a type label and a status chip. Every row, locked or not, also
 * gets a progress bar and click and expand callbacks, which are forwarded to the optional
 * `OnClickItemListener`.
 */
package com.norvanex.zhunzhun.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.widget.ExpandableView

class NewConstellationFragmentAdapterA(data: MutableList<GetLuckOfTransitBeanResp.LuckList>?) :
        BaseQuickAdapter<GetLuckOfTransitBeanResp.LuckList, BaseViewHolder>(R.layout.recycle_item_new_constellation_fragment_a, data) {


    /**
     * Assigned from outside after construction; while it is null, row clicks and expand or shrink
     * events are ignored through the safe calls.
     */
    var listener: OnClickItemListener? = null
    override fun convert(holder: BaseViewHolder, item: GetLuckOfTransitBeanResp.LuckList) {

        // When `can_look` is false, the content area is hidden and the overlays are shown, and no
        // title, type or status text is bound for the row.
        if (!item.can_look) {

            holder.setGone(R.id.expandableView, true)
            holder.setVisible(R.id.iv_login, true)
            holder.setVisible(R.id.iv_blur, true)
            holder.setVisible(R.id.btn_vip, true)
            holder.setVisible(R.id.btn_login, false)

        } else {

            holder.setGone(R.id.iv_login, true)
            holder.setVisible(R.id.iv_blur, false)
            holder.setVisible(R.id.btn_vip, false)
            holder.setVisible(R.id.expandableView, true)

            holder.setText(R.id.tv_title, item.title)
            holder.getView<ExpandableView>(R.id.tv_content).setText(item?.content)
            // Sets day-based wording first, which each `transit_type` branch below then
            // overwrites. For example, with `started_days` 3 and `total_days` 10 it reports 3 days
            // started and 7 left; with equal values it says the period ends today.
            if (item.started_days!=item.total_days){
                holder.setText(R.id.tv_all_day,"已开始${item.started_days}天，还有${item.total_days - item.started_days}天结束")
            }else{
                holder.setText(R.id.tv_all_day,"已开始${item.started_days}天，今天结束")
            }
            // Type 0 uses day units, type 1 uses month units and any other value uses year units.
            // A non-empty `action` picks the first label of each pair; otherwise the second label
            // is used.
            when (item.transit_type) {
                //行运
                0 ->{
                    holder.setText(R.id.tv_type, "行运" + item.from + item.action + item.to)

                    if (item.started_days!=item.total_days){
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}天，还有${item.total_days - item.started_days}天结束")
                    }else{
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}天，今天结束")
                    }
                }
                //三限 / 月返
                1 -> {
                    if (item.started_days!=item.total_days){
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}个月，还有${item.total_days - item.started_days}个月结束")
                    }else{
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}个月，本月结束")
                    }
                    if (!TextUtils.isEmpty(item.action)) {
                        holder.setText(R.id.tv_type, "三限" + item.from + item.action + item.to)
                    } else {
                        holder.setText(R.id.tv_type, "月返" +  item.from  +item.action + item.to)
                        // With an empty `action`, this replaces the month wording just set with
                        // day wording built from the same numbers.
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}天，还有${item.total_days - item.started_days}天结束")
                    }

                }
                //次限 / 日返
                else -> {
                    if (item.started_days!=item.total_days){
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}年，还有${item.total_days - item.started_days}年结束")
                    }else{
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}年，今年结束")
                    }
                    if (!TextUtils.isEmpty(item.action)) {

                        holder.setText(R.id.tv_type, "次限" + item.from + item.action + item.to)
                    } else {
                        holder.setText(R.id.tv_type, "日返" + item.from + item.action + item.to)
                        // Same override as for type 1: an empty `action` turns the year wording
                        // back into day wording.
                        holder.setText(R.id.tv_all_day,"已开始${item.started_days}天，还有${item.total_days - item.started_days}天结束")

                    }
                }
            }
            val view = holder.getView<TextView>(R.id.iv_status)
            // Only 0, 1 and 2 are handled; any other status leaves the chip's text, color and
            // background as the view already had them.
            when (item.status) {
                 0 -> {
                    view.text = "平稳"

                    view.setTextColor(Color.parseColor("#61CDEB"))
                    view.setBackgroundResource(R.drawable.shape_pingwen_bg_rect)

                }
                 1 -> {
                    view.text = "挑战"
                    view.setTextColor(Color.parseColor("#FF869A"))
                    view.setBackgroundResource(R.drawable.shape_challenge_bg_rect)
                }
                2 -> {
                    view.text = "机遇"
                    view.setTextColor(Color.parseColor("#FCD582"))
                    view.setBackgroundResource(R.drawable.shape_jiyu_bg_rect)
                }
            }


        }

        // Attached on every bind, so a recycled row always reports the entry it currently shows.
        holder.itemView.setOnClickListener { listener?.clickItem(item) }
        val progressBar = holder.getView<ProgressBar>(R.id.time_bar)
        // Converts to float before dividing so the ratio is not cut to zero by integer division;
        // for example 3 of 10 days gives 0.3, which becomes 30 percent.
        progressBar.progress = ((item.started_days.toFloat() / item.total_days) * 100).toInt()
        // Re-registered on each bind, so expand and shrink events reach whatever listener is set
        // at that moment.
        holder.getView<ExpandableView>(R.id.tv_content).setExpandListener(object : ExpandableView.OnExpandListener {

            override fun onExpand(view: ExpandableView) {
                listener?.expandItem()

            }

            override fun onShrink(view: ExpandableView) {
                listener?.shrinkItem()

            }

        })
    }

    /**
     * The host implements this to react to row taps, which pass along the tapped entry, and to
     * content expanding or collapsing, which carries no entry.
     */
    interface OnClickItemListener {

        fun expandItem()
        fun shrinkItem()
        fun clickItem(item: GetLuckOfTransitBeanResp.LuckList)
    }
}
