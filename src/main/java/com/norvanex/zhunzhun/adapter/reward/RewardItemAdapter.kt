/*
 * Shows the reward items of the reward popup, each with a name, a price and an icon. It highlights
 * the row whose layout position equals SelectedNavItem.selectedNavItem. That index sits in a
 * nested object shared by all instances; this adapter only reads it, so the highlight moves only
 * after the value changes and the rows are rebound. A tap on a row passes its layout position to
 * the outside listener and then goes to both analytics trackers.
 */
package com.norvanex.zhunzhun.adapter.reward

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.RewardBean

/**
 * 打赏弹窗列表选择adapter
 */
class RewardItemAdapter(data: MutableList<RewardBean.DataBean.RewardItemInfo>?, context: Context) :
    BaseQuickAdapter<RewardBean.DataBean.RewardItemInfo, BaseViewHolder>(R.layout.item_popwin_reward, data) {

    /**
     * Process-wide selection index, starting at 0, which is the first row.
     */
    object SelectedNavItem {
        var selectedNavItem = 0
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

    /**
     * Each bind recomputes the highlight, the text, the icon and the click handler, so a recycled
     * row keeps nothing from its previous item.
     */
    override fun convert(holder: BaseViewHolder, item: RewardBean.DataBean.RewardItemInfo) {
        // Both branches set a background so a recycled row drops a highlight left from its old
        // position. Example: with selectedNavItem set to 2, only the row at position 2 gets
        // new_layer_reward_item_bg.
        if (holder.layoutPosition == SelectedNavItem.selectedNavItem) {
            holder.getView<ConstraintLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.new_layer_reward_item_bg)
        } else {
            holder.getView<ConstraintLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.shape_pay_item_unselect_bg)
        }
        holder.setText(R.id.tv_nickname,item.name)
        // value must not be null, or the !! throws a NullPointerException during binding.
        val valuebtc = item.value!!
        // The displayed price is value divided by 100, so the stored value is in hundredths of the
        // displayed unit.
        holder.setText(R.id.tv_reward_price,(valuebtc / 100).toString())

        //给导航条目icon赋值
        //Glide加载失败、加载中的图片可以在error和placeholder中设置
        Glide.with(context).load(item.icon)
            .placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai)
            .into(holder.getView<ImageView>(R.id.iv_reward_img))
        // The listener covers the whole row and is replaced on each bind, and the position is read
        // when the row is tapped.
        holder.itemView.setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, holder.layoutPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

    }
}
