/*
 * Converts attribution conversion data, a map of string keys to values, into channel settings for
 * the whole app. setChannelData copies selected keys into Global fields and persists them through
 * SPUtils, along with extra fields, an order id and a JSON bundle of the extras. Keys containing
 * "afol" are picked out by getLikeByMap and saved as the map's toString text under AFOL_MAP_KEY,
 * and addMap later reads that key back into a caller's map. All writes go through mAppliction,
 * which falls back to TarotApplication.application. ConversionListener uses the statically held
 * callback to report organic or non-organic installs.
 */
package com.norvanex.zhunzhun.im.utils

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import org.json.JSONException
import org.json.JSONObject
import kotlin.jvm.JvmName

class AppsFlyerManager {

    companion object{

        /**
         * Shared log tag, also imported by ConversionListener.
         */
        val TAG = AppsFlyerManager::class.java.simpleName

        /**
         * Stays null until setAppsFlyerCallBack runs, and callers use safe calls, so with no
         * callback set no one is notified.
         */
        var appsFlyerCallBack:AppsFlyerCallBack?=null
        /**
         * The getter returns the assigned value when there is one and otherwise
         * TarotApplication.application, so reads work even if nothing was assigned.
         */
        var mAppliction: Application? = null
            get() = field ?: TarotApplication.application
        private val mainHandler : Handler = Handler(Looper.getMainLooper())

        var appsflyer = AppsFlyerLib.getInstance()//单例

        fun initAppsflyer(application: Application?) {
        }

        /**
         * Only logs. FOUND logs the link, whether it is deferred and its deep link value,
         * NOT_FOUND returns quietly, and any other status logs the error.
         */
        private fun handleDeepLinkResult(deepLinkResult: DeepLinkResult) {
            when(deepLinkResult.status){
                DeepLinkResult.Status.FOUND -> {
                    val deepLink: DeepLink? = deepLinkResult.deepLink
                    try{
                        Log.d(TAG,"The DeepLink data is: " + deepLink.toString())
                    }catch (e : Exception){
                        Log.e(TAG,"DeepLink data came back null")
                        return
                    }
                    if (deepLink!!.isDeferred!!){
                        Log.d(TAG,"This is a deferred deep link")
                    }else{
                        Log.d(TAG,"This is a direct deep link")
                    }

                    // A failure reading the deep link value is swallowed, because the value is
                    // only logged here.
                    try{
                        val deepLinkStr : String? = deepLink.getDeepLinkValue()
                        Log.d(TAG, "The DeepLink will route to: $deepLinkStr")
                    }catch (e : Exception){
                    }
                }
                DeepLinkResult.Status.NOT_FOUND -> {
                    return
                }
                else -> {
                    val deepLinkError = deepLinkResult.error
                    Log.e(TAG, "There was an error getting Deep Link data: $deepLinkError")
                    return
                }
            }
            return
        }

        /**
         * ConversionListener calls isNonOrganic for an af_status of exactly "Non-organic". It
         * calls isOrganic for "organic" in any case, and also when conversion data cannot be
         * fetched.
         */
        interface AppsFlyerCallBack{
            fun isOrganic()
            fun isNonOrganic()
        }
        /**
         * The var appsFlyerCallBack already generates a JVM setter named setAppsFlyerCallBack with
         * the same erased signature, so this function is renamed on the JVM to avoid the clash.
         */
        @JvmName("setAppsFlyerCallBack1")
        fun setAppsFlyerCallBack(callback: AppsFlyerCallBack){
            appsFlyerCallBack =callback
        }

        /**
         * Merges the stored afol entries into map, and stored values overwrite keys already
         * present. Gson returns null for the empty default text, so nothing is added when no afol
         * map was ever saved. Example: stored {"afol_a":"x"} with map afol_a=y leaves afol_a=x.
         */
        fun addMap(map:MutableMap<String,String>) {
            //read from sp
            val string = SPUtils.getString(
                mAppliction,
                Global.AFOL_MAP_KEY,
                ""
            )

            val afolMap = Gson().fromJson<Map<String, String>?>(
                string,
                object : TypeToken<Map<String, String>?>() {}.type
            )
            if (afolMap!=null){
                if (!afolMap.isNullOrEmpty()){
                    val entrySet: Set<Map.Entry<String, Any>> =afolMap.entries
                    for (mutableEntry in entrySet) {
                        // Values are read as text, so a numeric value such as 1111 is copied as
                        // "1111".
                        map[mutableEntry.key] = mutableEntry.value as String
                    }
                }
            }
        }

        /**
         * The stored first-attribution text is read only for logging. conversionData is then
         * reapplied through setChannelData, so a later non-organic result overwrites the stored
         * channel values.
         */
        fun getAfConversionData(context: Context, conversionData: Map<String, Any>) {

            val spData = SPUtils.getString(context, Global.ONE_LINK_KEY, "")

            Log.i(TAG, "getAfConversionData  spData：$spData")

            if (TextUtils.isEmpty(conversionData.toString())) {
                Log.i(TAG, "getAfConversionData  conversionData is empty")
                return
            }

            setChannelData(conversionData)

        }

         /**
          * Keeps entries whose key contains keyLike anywhere, matched case-sensitively. Returns
          * null only for an empty input, and otherwise a possibly empty map. A null keyLike is
          * interpolated as the text "null". Example: keys afol_x and channel with "afol" give
          * {afol_x=...}, while AFOL_x would not match.
          */
         fun getLikeByMap(conversionData: Map<String, Any>, keyLike: String?):Map<String, Any>?  {
            if (conversionData.isEmpty()) {
                return null
            }
            val resultMap = mutableMapOf<String, Any>()
            for ((k, v) in conversionData) { //key value
                if (k.indexOf("$keyLike", 0, false) > -1) {
                    resultMap[k] = v
                }
            }

             Log.i(TAG,"-----getLikeByMap-----$resultMap")

            return resultMap
        }

        /**
         * Builds fixed sample data and runs the afol filter on it. It stores the three afol
         * entries under AFOL_MAP_KEY and returns only those entries.
         */
        fun test():MutableMap<String,Any>? {
            var conversionData:MutableMap<String,Any>  =HashMap()
            conversionData.put("get_app_from","baidu")
            conversionData.put("ad_account_id","111222333")
            conversionData.put("channel","121212")
            conversionData.put("actType","actType11")
            conversionData.put("ext_info","ext_info11")
            conversionData.put("isMock","isMock11")
            conversionData.put("tokenid","tokenid11")
            conversionData.put("af_c_id","af_c_id11")
            conversionData.put("userid","userid11")

            conversionData.put("order_id","order_id11")

            conversionData.put("afol_xxx","afol_xxxx")
            conversionData.put("afol_111","afol_1111")
            conversionData.put("afol_222","afol_2222")

            val afolMap= getLikeByMap(conversionData, "afol")

            if (afolMap!=null){
                if (!afolMap.isNullOrEmpty()){
                    SPUtils.putString(mAppliction,Global.AFOL_MAP_KEY,afolMap.toString())
                    // The cast holds because mutableMapOf builds a LinkedHashMap, which is a
                    // subclass of HashMap.
                    conversionData = afolMap as HashMap<String, Any>
                }

            }
            Log.i(TAG,"-----test-----$conversionData")
            return conversionData
        }
         /**
          * Expects the Map.toString() form "{k=v, k2=v2}": the outer braces are cut, entries are
          * split on every comma (a part without "=" is skipped), and the value is the text between
          * the first and second "=".
          * Example: "{a=1, b=2}" gives a -> "1", b -> "2". Keys are trimmed, values are not.
          */
         fun mapStringToMap(str: String): Map<String, Any>? {
            var str = str
            // str must have at least two characters, or substring throws.
            str = str.substring(1, str.length - 1)
            val strs = str.split(",").toTypedArray()
            val map: MutableMap<String, Any> = HashMap()
            for (string in strs) {
                if (!string.contains("=")) continue
                var key = string.split("=").toTypedArray()[0]
                var value: Any = string.split("=").toTypedArray()[1]
                key = key.trim { it <= ' ' }
                map[key] = value
            }
            return map
        }
        /**
         *    归因
         *    归因数据会存储
         */
        fun setChannelData(conversionData: Map<String, Any>) {
            Log.i(TAG,"-----setChannelData-----$conversionData")

            // A Global field changes only when its key is present, and otherwise keeps its earlier
            // value. That earlier value is still persisted below.
            if (conversionData.containsKey("get_app_from")) {
                Global.GET_APP_FROM = conversionData["get_app_from"].toString()
            }
            if (conversionData.containsKey("ad_account_id")) {
                Global.ad_account_id = conversionData["ad_account_id"].toString()
            }
            if (conversionData.containsKey("channel")) {
                Global.channel = conversionData["channel"].toString()
            }

            //获取 addition data info
            val actType = if (conversionData.containsKey("actType")) conversionData["actType"].toString() else ""
            // An extra field whose key is absent becomes "". The "" is still written below,
            // replacing what an earlier attribution stored.
            val ext_info = if (conversionData.containsKey("ext_info")) conversionData["ext_info"].toString() else ""
            val isMock = if (conversionData.containsKey("isMock")) conversionData["isMock"].toString() else ""
            val tokenid = if (conversionData.containsKey("tokenid")) conversionData["tokenid"].toString() else ""
            val af_c_id = if (conversionData.containsKey("af_c_id")) conversionData["af_c_id"].toString() else ""
            val userid = if (conversionData.containsKey("userid")) conversionData["userid"].toString() else ""

            Log.i(
                TAG, "-----setChannelData-----getAfConversionData  get_app_from：" + Global.GET_APP_FROM
                        + "  ad_account_id：" + Global.ad_account_id
                        + "   channel：" + Global.channel
            )
            Log.i(
                TAG, "-----setChannelData-----getAfConversionData  act_type：" + actType
                        + "  ext_info：" + ext_info
                        + " is_mock：" + isMock
                        + " token_id：" + tokenid
                        + " af_c_id：" + af_c_id
                        + " userid：" + userid
            )
            /**
             * onelink key/value    afol_key   afol_map
             */
            val afolMap= getLikeByMap(conversionData, "afol")
            // The afol map is saved only when it is non-empty, so attribution without afol keys
            // keeps the earlier stored map. It is saved in toString form, e.g. "{afol_a=1,
            // afol_b=2}", the form mapStringToMap expects.
            if (afolMap!=null){
                if (!afolMap.isNullOrEmpty()){
                    SPUtils.putString(mAppliction,Global.AFOL_MAP_KEY,afolMap.toString())

                    Log.i(TAG,"-----afolMap-----$afolMap")
                }
            }

            SPUtils.putString(mAppliction,Global.GET_APP_FROM_KEY,Global.GET_APP_FROM)
            SPUtils.putString(mAppliction,Global.AD_ACCOUNT_ID_KEY,Global.ad_account_id)
            SPUtils.putString(mAppliction,Global.CHANNEL_KEY,Global.channel)
            SPUtils.putString(mAppliction,Global.AF_ACT_TYPE_KEY,actType)
            SPUtils.putString(mAppliction,Global.AF_EXT_INFO_KEY,ext_info)
            SPUtils.putString(mAppliction,Global.AF_IS_MOCK_KEY,isMock)
            SPUtils.putString(mAppliction,Global.AF_TOKEN_ID_KEY,tokenid)
            SPUtils.putString(mAppliction,Global.AF_C_ID_KEY,af_c_id)
            SPUtils.putString(mAppliction,Global.AF_USER_ID_KEY,userid)

            var orderId: String = ""
            // The order-id flag is set to true only when the key is present and is never reset
            // here. The order id itself is overwritten with "" when the key is absent.
            if (conversionData.containsKey("order_id")) {
                orderId = conversionData["order_id"].toString()
                SPUtils.putBoolean(mAppliction,Global.AF_ONELINK_ORDER_ID_KEY,true)
            }
            SPUtils.putString(mAppliction, Global.AF_ORDER_ID_KEY, orderId)

            // The six extra values are bundled under snake_case names and stored under
            // AF_BAI_DU_INFO_KEY. If a JSONException is thrown, only the stack trace is printed
            // and that key is not written.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("act_type", actType)
                jsonObject.put("ext_info", ext_info)
                jsonObject.put("is_mock", isMock)
                jsonObject.put("token_id", tokenid)
                jsonObject.put("userid", userid)
                jsonObject.put("af_c_id", af_c_id)
                val data = Gson().toJson(jsonObject)
                SPUtils.putString(mAppliction,Global.AF_BAI_DU_INFO_KEY,data)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }


    }


}
