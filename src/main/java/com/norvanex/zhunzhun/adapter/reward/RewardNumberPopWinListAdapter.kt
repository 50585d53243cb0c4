/*
 * Lists the reward quantity choices in the reward popup, each showing x plus its count and a
 * title, and marks the chosen one. The chosen position comes from SelectedItem.selectedItem in a
 * nested object shared across instances. The chosen row gets a drawable background if it is the
 * last row and a light grey colour otherwise, and every other row is set transparent. Taps on a
 * row's frame pass its layout position to the outside listener and then go to both analytics
 * trackers.
 */
package com.norvanex.zhunzhun.adapter.reward

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.RewardBean

/**
 * 打赏弹窗列表选择adapter
 */
class RewardNumberPopWinListAdapter(data: MutableList<RewardBean.DataBean.RewardNumberInfo>?, context: Context) :
    BaseQuickAdapter<RewardBean.DataBean.RewardNumberInfo, BaseViewHolder>(R.layout.item_popwin_reward_number, data) {

    /**
     * Shared selection index, starting at 0.
     */
    object SelectedItem {
        var selectedItem = 0
        const val DATEEVENT = 1

    }


    //定义点击监听接口
    interface OnItemClickListener {
        fun onItemClick(view: View?,position: Int)
    }

    //设置点击监听
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun convert(holder: BaseViewHolder, item: RewardBean.DataBean.RewardNumberInfo) {
        // A num of 5 shows as x5.
        holder.setText(R.id.tv_num,"x" + item.num)
        holder.setText(R.id.tv_title,item.title)
        // Example: with four items and selectedItem set to 3, the chosen row is also the last
        // (size - 1 = 3) and gets selector_talent_evaluation_new_label_bg. With selectedItem set
        // to 1 it gets #F5F7FB.
        if (holder.layoutPosition == SelectedItem.selectedItem) {
            // data is the adapter's current list, so the last-row test follows its size at bind
            // time.
            if (holder.bindingAdapterPosition == data.size -1){
                holder.getView<FrameLayout>(R.id.ll_select_num).setBackgroundResource(R.drawable.selector_talent_evaluation_new_label_bg)
            }else{
                holder.getView<FrameLayout>(R.id.ll_select_num).setBackgroundColor(Color.parseColor("#F5F7FB"))

            }
        } else holder.getView<FrameLayout>(R.id.ll_select_num).setBackgroundColor(Color.TRANSPARENT)
        // The handler is re-attached on each bind to the frame rather than the whole item view, so
        // taps elsewhere in the row are not reported.
        holder.getView<FrameLayout>(R.id.ll_select_num).setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, holder.layoutPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

    }
}
