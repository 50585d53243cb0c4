/*
 * Overlays discount data from the new-user item list onto the voice recharge items by position,
 * changing the shared items in place. callBack always receives the items, on success or failure.
 */
package com.norvanex.zhunzhun.pay

import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.pay.bean.VoiceRechargeItemBean
import com.norvanex.zhunzhun.utils.DialogUtils
import kotlin.jvm.internal.Ref

class VoiceRechargeItemCallback(
    private val voiceItemList: Ref.ObjectRef<List<VoiceRechargeItemBean>>,
    private val callBack: Pay.Companion.GetInfoCallBack
) : H5NewUserDialogManager.Companion.GetH5NewUserItemListCallback {

    override fun onSuccess(vararg args: Any?) {
        DialogUtils.dismissLoadingDialog()
        // args[0] must be a PayItemListBean.DataBean, otherwise the cast throws.
        val discountItems = args[0] as PayItemListBean.DataBean
        val itemBeanList = discountItems.items
        // Overlays only when the discount list is non-empty and no longer than the base list. For
        // example, 2 discounts on 3 items change items 0 and 1 and leave item 2, while 4 discounts
        // on 3 items change nothing.
        if (itemBeanList.size > 0 && itemBeanList.size <= voiceItemList.element.size) {
            val len = itemBeanList.size
            for (i in 0 until len) {
                voiceItemList.element[i].id=itemBeanList[i].id
                voiceItemList.element[i].discount_gross=itemBeanList[i].gross.toInt()
                voiceItemList.element[i].activity_key=discountItems.activity_key
            }
        }
        callBack.onSuccess(voiceItemList.element)
    }

    override fun onFail() {
        callBack.onSuccess(voiceItemList.element)
        DialogUtils.dismissLoadingDialog()
    }
}
