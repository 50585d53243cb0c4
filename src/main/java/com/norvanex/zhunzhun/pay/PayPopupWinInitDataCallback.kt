/*
 * Refreshes the payment popup's item list whenever the app item list request finishes, and then
 * rebuilds the popup's recycler view from the shared payInfoItemList.
 */
package com.norvanex.zhunzhun.pay

import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayItemListBean

class PayPopupWinInitDataCallback(val payInfoItemList: ArrayList<PayItemListBean.DataBean.ItemsBean>, val payPopupWin: PayPopupWin): SplashActivity.OnAppItemListRequestListener {
    /**
     * The list argument only decides whether to refresh: a non-null list reloads from
     * getAppItemInfoList(), while null keeps the previous contents.
     */
    override fun onFailed(list: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
        if (list != null) {
            payInfoItemList.clear()
            payInfoItemList.addAll(payPopupWin.getAppItemInfoList())
        }
        payPopupWin.initRecyclerView(payInfoItemList)
    }

    /**
     * Ignores the list argument and always reloads from getAppItemInfoList().
     */
    override fun onSuccess(list: ArrayList<PayItemListBean.DataBean.ItemsBean>?) {
        payInfoItemList.clear()
        payInfoItemList.addAll(payPopupWin.getAppItemInfoList())
        payPopupWin.initRecyclerView(payInfoItemList)
    }
}
