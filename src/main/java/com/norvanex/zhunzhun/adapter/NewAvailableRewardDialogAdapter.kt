/*
 * Binds available voice-chat time rewards into dialog rows. Each row takes its title and a
 * usage-restriction line from the nickname, and its amount from remain_total followed by a minutes
 * string resource. The row's time view is hidden.
 */
package com.norvanex.zhunzhun.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.AvailableRewardBean

class NewAvailableRewardDialogAdapter : BaseQuickAdapter<AvailableRewardBean.DataBean,
        BaseViewHolder> {
    private var onItemClickListener: OnItemClickListener? = null

    constructor(data: MutableList<AvailableRewardBean.DataBean>?) : super(
        R.layout.item_dialog_voicechat_time_list, data
    )

    override fun convert(helper: BaseViewHolder, item: AvailableRewardBean.DataBean) {
        helper.setText(R.id.tv_title, item.nickname)
        helper.setText(
            R.id.tv_content,
            "该连麦时长仅限与${item.nickname}使用"
        )
        // For remain_total 30, the text is "30" directly followed by the str_recommend_min string.
        helper.setText(
            R.id.tv_num,
            "${item.remain_total}${context.getString(R.string.str_recommend_min)}"
        )
        // tv_time is hidden on every row of this dialog.
        helper.getView<TextView>(R.id.tv_time).visibility = View.GONE
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * The callback receives the clicked view and the row position.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int)
    }

    companion object {
        val LIMITED_TIME = 3
        val FREEZE_TIME = 4
        val GIVING_TIME = 5
    }

}
