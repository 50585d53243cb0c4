/*
 * Binds each new-user coupon to one row of layout_new_user_item. The coupon_kind branch chooses
 * the icon and the action text, and for kind 3 it can also show an expiry hint. The coupon_status
 * branch then sets the button background and replaces that text for used or expired coupons. The
 * name and description are filled in last.
 */
package com.norvanex.zhunzhun.function.newUser

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean

import java.text.DecimalFormat

class NewUserDiscountListAdapter(data: MutableList<NewUserInfoBean.NewUserCoupon>?) :BaseQuickAdapter<NewUserInfoBean.NewUserCoupon,BaseViewHolder>(R.layout.layout_new_user_item,data) {

  val TAG =NewUserDiscountListAdapter::class.java.simpleName

  override fun convert(holder: BaseViewHolder, bean: NewUserInfoBean.NewUserCoupon) {
    val tvAdopt = holder.getView<TextView>(R.id.tv_ask_price)
    // Rows are recycled, so the expiry label is hidden first and only the kind 3 branch shows it
    // again; otherwise a reused row could keep an old hint.
    holder.setVisible(R.id.tv_coupon_expire,false)
    when(bean.coupon_kind){
      1 ->{
        holder.setImageResource(R.id.iv_new_user,R.drawable.xr_icon01)
        if (bean.is_free == 1){
          holder.setText(R.id.tv_ask_price,"免费提问")
        }else{
          // For a paid kind 1 coupon, price_type 2 shows a plain prompt. Any other type shows
          // discount_price divided by 100, formatted with at most two decimals and no trailing
          // zeros.
          when (bean.price_type) {
            2 -> holder.setText(R.id.tv_ask_price ,"去提问")
            else -> holder.setText(R.id.tv_ask_price,"${ DecimalFormat("#.##").format(bean.discount_price / 100).toString()}提问")
          }
        }
      }
      2 ->{
        holder.setImageResource(R.id.iv_new_user,R.drawable.xr_icon03)
        holder.setText(R.id.tv_ask_price,"去追问")
      }
      3 -> {
        holder.setImageResource(R.id.iv_new_user,R.drawable.xr_icon04)
        holder.setText(R.id.tv_ask_price,"去解锁")
        // Milliseconds until expiry divided by 3,600,000 gives hours. An expired coupon gives zero
        // or less, so the hint stays hidden.
        val time = (bean.coupon_expire - System.currentTimeMillis())/(60 * 60 * 1000)
        if (bean.coupon_status == 1 && time > 0){
          holder.setVisible(R.id.tv_coupon_expire,true)
          holder.setText(R.id.tv_coupon_expire,"${time}小时后失效")
        }
      }
    }
    // Runs after the kind branch, so status 2 or 3 overrides its text while status 1 keeps it.
    when(bean.coupon_status){
      1 ->{
        tvAdopt.setBackgroundResource(R.drawable.shape_new_user_btn_bg)
      }
      2 ->{
        tvAdopt.setBackgroundResource(R.drawable.shape_new_user_btn_used_bg)
        tvAdopt.text = context.getString(R.string.hadused)
      }
      3 ->{
        tvAdopt.setBackgroundResource(R.drawable.shape_new_user_btn_used_bg)
        tvAdopt.text = context.getString(R.string.hadexpired)
      }
    }
    holder.setText(R.id.tv_new_discount_title,bean.coupon_name)
    holder.setText(R.id.tv_introduction,bean.coupon_des)

  }


}
