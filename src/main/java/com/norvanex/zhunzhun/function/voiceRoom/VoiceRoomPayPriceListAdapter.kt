/*
 * Binds recharge options to a list where one row is highlighted and every row may show a
 * first-recharge tag. Each row's gross value is shown divided by 100, once as a number and once as
 * a price. The selection and the first-recharge flag live in adapter fields. Changing them through
 * the setters redraws the whole list, so convert picks up the new state.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean
import java.text.DecimalFormat
import java.util.ArrayList

//item_voice_room_payment_price.xml

/**
 * @Description :语音聊天房-连麦充值项适配器
 */
class VoiceRoomPayPriceListAdapter(data: ArrayList<PayItemListBean.DataBean.ItemsBean>?) :
    BaseQuickAdapter<PayItemListBean.DataBean.ItemsBean, BaseViewHolder>(R.layout.item_voice_room_payment_price, data) {
    /**
     * Index of the highlighted row; it starts at 0, so the first row is selected before any tap.
     */
    var selectedPosition = 0
    var is_first_recharge = false
    /**
     * Redraws every row, because the tag is shown on all rows or on none.
     */
    fun setFirstRecharge(is_first_recharge: Boolean) {
        this.is_first_recharge = is_first_recharge
        notifyDataSetChanged()
    }

    fun setSelectedItem(position: Int) {
        // Out-of-range or unchanged positions are ignored, so they cause no redraw.
        if (position in 0 until data.size && position != selectedPosition) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, bean: PayItemListBean.DataBean.ItemsBean) {
        val decimalFormat = DecimalFormat("#.##")


        // Divides gross by 100, so 1999 shows as 19.99 and 2000 shows as 20, because #.## drops
        // trailing zeros.
        holder.setText(
            R.id.txt_diamond_number,
            decimalFormat.format(bean.gross.toDouble() / 100))//txt_diamond_number
        // This value is not formatted: dividing by 100f still gives a Double, so 2000 shows as the
        // currency sign followed by 20.0.
        holder.setText(
            R.id.txt_pay_money,
            "\uffe5${bean.gross.toDouble() / 100f}"
        )//txt_pay_money
        val rlTopLeft = holder.getView<RelativeLayout>(R.id.rl_recharge_topLeft)

        // Both branches set a background, so a recycled row never keeps a stale highlight.
        if (holder.layoutPosition == selectedPosition) {
            rlTopLeft.setBackgroundResource(R.drawable.shape_round_10_f5f7fb_select_bg)
        } else {
            rlTopLeft.setBackgroundResource(R.drawable.shape_round_10_f5f7fb_bg)
        }
        val textFirstRecharger = holder.getView<TextView>(R.id.txtFirstRecharger)
        textFirstRecharger.visibility = if (is_first_recharge) View.VISIBLE else View.GONE

    }
}
