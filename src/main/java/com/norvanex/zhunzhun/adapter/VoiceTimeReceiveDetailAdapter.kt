/*
 * Fills each row of a list of received reward-time records with the time of receipt and a line
 * naming the reward and the minutes it added.
 */
package com.norvanex.zhunzhun.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.VoiceTimeRecordDetailBean
import com.norvanex.zhunzhun.utils.Global

/**
 * 领取时间记录详情的adapter
 */
class VoiceTimeReceiveDetailAdapter(data: MutableList<VoiceTimeRecordDetailBean.DataBean>?) :
    BaseQuickAdapter<VoiceTimeRecordDetailBean.DataBean, BaseViewHolder>(
        R.layout.item_voice_time_receive_detail, data) {
    override fun convert(holder: BaseViewHolder, bean: VoiceTimeRecordDetailBean.DataBean) {
        // get_time is turned into a string and formatted by Global.TimeStamp2Date with a
        // date-and-time pattern.
        holder.setText(R.id.tv_record_time, Global.TimeStamp2Date(bean.get_time.toString(), "yyyy-MM-dd HH:mm:ss"))
        // Example: a reward_minute of 30 gives the title followed by +30分钟.
        holder.setText(R.id.tv_receive_info, bean.title + "+" + bean.reward_minute + "分钟")
    }

}
