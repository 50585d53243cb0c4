package com.norvanex.zhunzhun.pay.bean

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import java.text.DecimalFormat

/**
 * The tiers of the voice-call recharge dialog (item_voice_room_payment_price rows): minutes and
 * price in yuan (the discounted price when there is one), the selected tier highlighted.
 * Setting selectedItem moves the highlight. activity is the dialog's host.
 */
class VoiceRechargeItemAdapter(data: MutableList<VoiceRechargeItemBean>?, activity: Activity) :
    BaseQuickAdapter<VoiceRechargeItemBean, BaseViewHolder>(R.layout.item_voice_room_payment_price, data) {

    /** Index of the highlighted tier; starts on the first one. */
    var selectedPosition = 0
        private set

    var selectedItem: Int
        get() = selectedPosition
        set(position) {
            if (position != selectedPosition) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }

    override fun convert(holder: BaseViewHolder, item: VoiceRechargeItemBean) {
        val format = DecimalFormat("#.##")
        holder.setText(R.id.txt_diamond_number, "${item.voice_time}分钟")
        val price = if (item.discount_gross != 0) item.discount_gross else item.original_gross
        holder.setText(R.id.txt_pay_money, "\uffe5${format.format(price / 100.0)}")
        val background = holder.getView<RelativeLayout>(R.id.rl_recharge_topLeft)
        if (holder.layoutPosition == selectedPosition) {
            background.setBackgroundResource(R.drawable.shape_round_10_f5f7fb_select_bg)
        } else {
            background.setBackgroundResource(R.drawable.shape_round_10_f5f7fb_bg)
        }
        holder.getView<TextView>(R.id.txtFirstRecharger).visibility = View.GONE
    }
}
