/*
 * Receives attribution callbacks from the AppsFlyer SDK and routes them through AppsFlyerManager's
 * static state. On success it marks init as done and then branches on af_status. A non-organic
 * result is either stored and applied for the first time or reapplied through getAfConversionData,
 * and then isNonOrganic fires; an organic result fires isOrganic. A failure to fetch conversion
 * data also fires isOrganic, while app-open attribution and attribution failures are only logged.
 */
package com.norvanex.zhunzhun.im.utils

import android.app.Application
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager.Companion.TAG
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager.Companion.appsFlyerCallBack
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager.Companion.getAfConversionData
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager.Companion.mAppliction
import com.norvanex.zhunzhun.im.utils.AppsFlyerManager.Companion.setChannelData
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class ConversionListener(val application: Application) : AppsFlyerConversionListener{

    //第一次启动即获取到深度链接的数据
    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
        // Only logs each attribution entry; nothing is stored.
        for (attrName in attributionData.keys) {
            Log.i(
                TAG, "onAppOpenAttribution: "
                        + attrName + " = " + attributionData[attrName]
            )
        }
        Log.d(TAG, "attribution: $attributionData")
    }

    // Initial conversiondata
    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        for (attrName in conversionData.keys) {
            Log.i(
                TAG, "onConversionDataSuccess: "
                        + attrName + " = " + conversionData[attrName]
            )
        }
        Log.d(TAG, "conversionData: $conversionData")
        // The flag is set on every successful callback, before af_status is checked.
        SPUtils.putBoolean(mAppliction,Global.IS_AF_INIT_SUCCESS_KEY, true) //init

        if (conversionData?.get("af_status")!=null){
            // This is an exact, case-sensitive match after trimming, while the organic check below
            // ignores case. A value such as "non-organic" matches neither check, so no callback
            // fires.
            if ("Non-organic"==(conversionData["af_status"] as String?)!!.trim { it <= ' ' }) { //非自然量走这里

                Log.d(TAG, "about to cold run!!!")

                // An empty ONE_LINK_KEY marks the first non-organic result. Its map toString text
                // is stored there, and later results take the else branch.
                if (SPUtils.getString(application,Global.ONE_LINK_KEY,"")==""){
                    SPUtils.putString(application,Global.ONE_LINK_KEY,conversionData.toString()) //非自然量 首次归因 存储
                    setChannelData(conversionData)

                    appsFlyerCallBack?.isNonOrganic()
                }else{
                    // mAppliction's getter falls back to TarotApplication.application when unset.
                    getAfConversionData(mAppliction!!, conversionData)
                    appsFlyerCallBack?.isNonOrganic()
                }


            }
        }

        if (conversionData?.get("af_status")!=null){
            if ("organic".equals((conversionData["af_status"] as String?)!!.trim { it <= ' ' },ignoreCase = true)) {
                Log.d(TAG, "organic....要走自然量")
                appsFlyerCallBack?.isOrganic()
            }
        }

    }

    /**
     * 失败
     */
    override fun onConversionDataFail(errorMessage: String) {
        Log.d(TAG, "error getting conversion data: $errorMessage")
        // A failed fetch is reported to the callback the same way as an organic install.
        appsFlyerCallBack?.isOrganic()
    }

    override fun onAttributionFailure(errorMessage: String) {
        // Only logged; the callback is not notified.
        Log.e(TAG, "error onAttributionFailure : $errorMessage")

    }
}
