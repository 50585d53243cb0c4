/*
 * Binds each resource-detail entry of the voice-chat time dialog to a row with its name,
 * description, total minutes and an end time. Each call to convert rewrites every view it uses, so
 * nothing carries over when a row is recycled.
 */
package com.norvanex.zhunzhun.adapter

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetResourceDetailsResp

/**
 * 弹窗—资源明细（语聊时间）
 */
class VoicechatTimeListDialogAdapter(data: MutableList<GetResourceDetailsResp.DataBean>?) :
    BaseQuickAdapter<GetResourceDetailsResp.DataBean, BaseViewHolder>(R.layout.item_dialog_voicechat_time_list, data) {

    companion object {
        val LIMITED_TIME = 3
        val FREEZE_TIME = 4
        val GIVING_TIME = 5
    }
    //定义点击监听接口
    interface OnItemClickListener {
        /**
         * The listener receives the clicked view and the row position.
         */
        fun onItemClick(view: View?,position: Int)
    }

    //设置点击监听
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Replaces any earlier listener; passing null clears it.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun convert(holder: BaseViewHolder, item: GetResourceDetailsResp.DataBean) {
        holder.setText(R.id.tv_title,item.resource_name)
        holder.setText(R.id.tv_des,item.resource_desc)
        // The total is followed by the str_recommend_min string, so a total of 60 shows as 60 plus
        // that suffix.
        holder.setText(R.id.tv_num,item.total.toString() + context.getString(R.string.str_recommend_min))
        // TextUtils.isEmpty covers both null and empty strings. Both branches set visibility
        // because a recycled row may still be hidden from an item that had no end time.
        if (TextUtils.isEmpty(item.end_time)){
            holder.setVisible(R.id.tv_time,false)
        }else{
            holder.setText(R.id.tv_time,item.end_time)
            holder.setVisible(R.id.tv_time,true)
        }
    }
}
