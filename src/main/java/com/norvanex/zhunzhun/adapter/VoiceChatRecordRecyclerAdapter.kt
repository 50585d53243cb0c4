/*
 * Binds each voice chat record into a row: the avatar via Glide, the start time as yyyy-MM-dd
 * HH:mm:ss, and minute counts and prices through string resources. Coin values are divided by
 * 100.0 before display. The deduction row appears only when deducted_coin is positive.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.VoiceChatRecordBean
import com.norvanex.zhunzhun.utils.Global
import java.text.DecimalFormat

class VoiceChatRecordRecyclerAdapter(data: MutableList<VoiceChatRecordBean.DataBean>?) :
    BaseQuickAdapter<VoiceChatRecordBean.DataBean, BaseViewHolder>(
        R.layout.item_recycle_voice_record, data
    ) {
    override fun convert(helper: BaseViewHolder, item: VoiceChatRecordBean.DataBean) {
        Glide.with(context).load(item.avatar)
            .placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai)
            .into(helper.getView<ImageView>(R.id.riv_head))
        helper.setText(
            R.id.tv_record_time,
            Global.TimeStamp2Date(item.start_time.toString(), "yyyy-MM-dd HH:mm:ss")
        )
        // Writes paid_minute times valid_minute into the item on each bind. This method does not
        // display that value.
        item.voice_chat_paid = item.paid_minute * item.valid_minute
        helper.setText(R.id.tv_online, item.nickname)
        helper.setText(
            R.id.tv_paid_price,
            context.getString(
                R.string.voice_chat_paid,
                (DecimalFormat("#.##").format(item.paid_coin / 100.0).toString())
            )
        )
        helper.setText(R.id.tv_free_minute, context.getString(R.string.free_min, item.free_minute))
        helper.setText(R.id.tv_paid_minute, context.getString(R.string.paid_min, item.paid_minute))
        helper.setText(
            R.id.tv_valid_minute,
            context.getString(R.string.valid_minute, item.valid_minute)
        )
        helper.setText(
            R.id.btn_free,
            context.getString(
                R.string.record_chat_price,
                (DecimalFormat("#.##").format(item.chat_price / 100.0).toString())
            )
        )
        if (item.deducted_coin > 0) {
            // This uses Double's toString rather than DecimalFormat, so 150 gives "-1.5" and 100
            // gives "-1.0", followed by a fixed suffix.
            helper.setText(R.id.tv_voice_chat_zkq_price, "-" + item.deducted_coin / 100.0 + "星币")
            // setGone(..., false) makes ll_zkq visible, and the else branch hides it, so a
            // recycled row never keeps the other state.
            helper.setGone(R.id.ll_zkq, false)
        } else {
            helper.setGone(R.id.ll_zkq, true)
        }
    }
}
