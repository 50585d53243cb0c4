/*
 * Lists recharge price options, giving the row at selectedPosition the selected background and
 * showing the sale-price label on every row while is_first_recharge is set. Each setter changes
 * one field and then redraws the whole list with notifyDataSetChanged, and convert reads those
 * fields on every bind.
 */
package com.norvanex.zhunzhun.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.PayItemListBean
import java.text.DecimalFormat

/**
 * desc: 充值页面 价格选项适配器
 */
class RechargePayPriceListAdapter  constructor(data: ArrayList<PayItemListBean.DataBean.ItemsBean>?):
    BaseQuickAdapter<PayItemListBean.DataBean.ItemsBean, BaseViewHolder>
        (R.layout.item_gross_recharge,data) {

    /**
     * 首次充值
     */
    var is_first_recharge = false

    /**
     * 选中条目下标
     */
    var selectedPosition = 0

    /**
     * 清空选中项
     */
    fun clearSelectItem() {
        // -1 matches no layoutPosition, so every row gets the unselected background.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * 设置首次充值
     */
    fun setFirstRecharge(is_first_recharge: Boolean){
        this.is_first_recharge = is_first_recharge
        notifyDataSetChanged()
    }

    /**
     * 设置选中条目
     */
    fun setSelectedItem(selectedPosition: Int) {
        // Out-of-range positions and the current selection are ignored, and nothing is redrawn.
        if (selectedPosition !in 0..<data.size || selectedPosition == this.selectedPosition) {
            return
        }
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    override fun convert(baseViewHolder: BaseViewHolder, bean: PayItemListBean.DataBean.ItemsBean) {
        // 星币数量为充值金额除以100，保留两位小数
        val format= DecimalFormat("#.##")
        // gross is in hundredths. For gross 1000, "#.##" drops trailing zeros and gives "10星币",
        // while the price line prints the raw double, "￥10.0".
        baseViewHolder.setText(R.id.tv_coin_count, "${format.format(bean.gross.toDouble()/100)}星币")
        baseViewHolder.setText(R.id.tv_recharge_amount, "￥${bean.gross.toDouble() / 100}")
        val rlRecharge = baseViewHolder.getView<RelativeLayout>(R.id.rl_recharge_container)
        // The selection is matched by layoutPosition, so it follows the row's place in the list,
        // not the bean.
        if (baseViewHolder.layoutPosition == selectedPosition) {
            rlRecharge.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select)
        } else {
            rlRecharge.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect)
        }
        baseViewHolder.getView<TextView>(R.id.tv_sale_price).visibility =
            if (is_first_recharge) View.VISIBLE else View.GONE
    }
}
