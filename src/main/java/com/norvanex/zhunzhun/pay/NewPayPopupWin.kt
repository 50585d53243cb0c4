/*
 * Creates a popup window whose content is the new_popupwin_pay layout, inflated once in the
 * initializer from the given activity. The public fields hold payment values for callers to set,
 * such as item id, amounts, the selected resource id and coupon kinds. onClick only reports the
 * clicked view to both analytics helpers.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter

class NewPayPopupWin(val activity: Activity?, val payPopwinBean: PayPopwinBean ) :
    PopupWindow(activity), View.OnClickListener


{
    var item_id:Int? = null
    var payNum:Double? = null
    var selectResourceId:Int? = null
    var adapter: PayItemNewAdapter? = null
    var gross:Double? = null
    var original_gross:Double? = null
    var coupon_kind_list:Array<String>? = arrayOf()
    var voice_num:Int? = null
    override fun onClick(view: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }


    private val view: View

    init {
        view = LayoutInflater.from(activity).inflate(R.layout.new_popupwin_pay, null)
        contentView = view
    }




}
