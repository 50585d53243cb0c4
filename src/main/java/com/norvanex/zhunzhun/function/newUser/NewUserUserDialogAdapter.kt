/*
 * Binds each new-user coupon to a row of layout_rv_dialog. Each row shows an expiry line only for
 * coupon_status 1, then either a free label or a price with its yuan unit, then the coupon's name
 * and description.
 */
package com.norvanex.zhunzhun.function.newUser

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean
import com.norvanex.zhunzhun.utils.DateUtils
import java.text.DecimalFormat

class NewUserUserDialogAdapter(data: List<NewUserInfoBean.NewUserCoupon>?) :
    BaseQuickAdapter<NewUserInfoBean.NewUserCoupon, BaseViewHolder>(R.layout.layout_rv_dialog, data) {
    val TAG: String = NewUserUserDialogAdapter::class.java.simpleName

    override fun convert(holder: BaseViewHolder, bean: NewUserInfoBean.NewUserCoupon) {
        // Rows are recycled, so each branch sets the visibility of the expiry and yuan views
        // itself instead of relying on the layout's default.
        if (bean.coupon_status == 1){
            holder.setVisible(R.id.tv_coupon_expire, true)
            holder.setText(R.id.tv_coupon_expire, "有效期至" + DateUtils.getTimeByFormat(bean.coupon_expire, "yyyy.MM.dd.HH:mm"))
        } else {
            holder.setGone(R.id.tv_coupon_expire, true)
        }
        if (bean.is_free == 1){
            holder.setText(R.id.tv_price, "免费")
            holder.setGone(R.id.tv_yuan, true)
        } else {
            // price is in cents
            holder.setText(R.id.tv_price, DecimalFormat("#.##").format(bean.discount_price / 100.0))
            holder.setVisible(R.id.tv_yuan, true)
        }
        holder.setText(R.id.tv_coupon_name, bean.coupon_name )
        holder.setText(R.id.tv_coupon_des, bean.coupon_des )
    }
}
