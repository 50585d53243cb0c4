/*
 * Binds coupon rows showing expiry date, name, description and a selected or unselected mark. Rows
 * with available_status 0 are drawn greyed and lose their click handler. Rows with 1 are clickable
 * and report their position and item to onClickItemListener. The selected mark follows the
 * selectResourceId held by PayPopupWin.getInstance(): when it is null or empty, the row at
 * selectedPosition is marked, otherwise any row with a matching resource_id is. The listener only
 * reports a click; moving the mark needs setSelectedItem or a new selectResourceId.
 */
package com.norvanex.zhunzhun.pay

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.utils.DateUtils

class CouponsAskAdapter(data:List<GetUserKindsResourceBean.DataBean>?,context: Context?):
    BaseQuickAdapter<GetUserKindsResourceBean.DataBean, BaseViewHolder>(R.layout.item_coupons_ask, data) {
    val TAG = CouponsAskAdapter::class.java.simpleName
    /**
     * Row marked when no resource id is selected; starts at the first row.
     */
    var selectedPosition = 0


    // 标记选中的位置

    open fun setSelectedItem(position:Int) {
        // Ignores out-of-range and unchanged positions, so in a 3-row list only 0 to 2 are
        // accepted, and repeating the current one does not redraw.
        if (position >= 0 && position < data.size && position!= selectedPosition) {
            selectedPosition = position
            notifyDataSetChanged() // 刷新 UI
        }
    }

    @JvmField
    var onClickItemListener: OnClickItemListener? = null
    fun setOnClickItemListener(listener: OnClickItemListener?) { onClickItemListener = listener }

    interface OnClickItemListener{
        fun on_click(position:Int,entity:GetUserKindsResourceBean.DataBean)
    }


    override fun convert(helper: BaseViewHolder, item: GetUserKindsResourceBean.DataBean) {
        Log.d(TAG,"-----position-----${helper.layoutPosition}")
        // end_time is in seconds and is multiplied by 1000 for formatting, so 1700000000 becomes
        // 1700000000000 ms.
        helper.setText(R.id.tv_duration,"有效期至"+DateUtils.getTimeByFormat(item.end_time.toLong()*1000,"yyyy.MM.dd"))
        helper.setText(R.id.tv_couple_type,item.coupon_name)
        helper.setText(R.id.coupon_des,item.coupon_des)
        when(item.available_status){
            // 1/可用 0/不可用
            0 ->{
                helper.getView<RelativeLayout>(R.id.rl_item_content).setBackgroundResource(R.drawable.quan0_body_couple)
                helper.getView<ImageView>(R.id.iv_ask_status).setBackgroundResource(R.drawable.quan0_ask_couple)
                helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(R.drawable.unselect_couple)
                // Views are recycled, so removing the listener stops a row that earlier held an
                // available coupon from staying clickable.
                helper.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener(null)
            }


            1 ->{
                helper.getView<RelativeLayout>(R.id.rl_item_content).setBackgroundResource(R.drawable.quan1_body_couple)
                helper.getView<ImageView>(R.id.iv_ask_status).setBackgroundResource(R.drawable.quan1_ask_couple)
                val resource_id = item.resource_id
                // 选中的id
               var isConSelectedResourceId =false
                // Converting to a string makes both null and empty count as no selection.
                if(TextUtils.isEmpty(PayPopupWin.getInstance()?.selectResourceId?.toString())){
                    // 选中状态的position

                    if(helper.layoutPosition == selectedPosition){
                        isConSelectedResourceId = true
                    }else{
                        isConSelectedResourceId = false
                    }
                }else{
                    // A non-empty id overrides selectedPosition; with selectResourceId 5, only
                    // rows whose resource_id is 5 are marked.
                    isConSelectedResourceId = (resource_id == PayPopupWin.getInstance()?.selectResourceId)
                }




                if (isConSelectedResourceId)  {
                    helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(R.drawable.select_couple)

                } else {
                    helper.getView<ImageView>(R.id.iv_select).setBackgroundResource(R.drawable.unselect_couple)

                }


                helper.getView<RelativeLayout>(R.id.rl_item_content).setOnClickListener {
                    // layoutPosition is read at click time, so it gives the row's current place
                    // rather than its place when bound.
                    onClickItemListener?.on_click(helper.layoutPosition,item)

                }

            }

        }


    }


}
