/*
 * Builds analytics events for "operate location" exposures and clicks and sends each one to
 * ModuleAnalysis.logCustomEvent and SensorsDataAnalysis.trackBoth. Caller params are laid over
 * default base params, turned into JSON, and then renamed with a zz_ prefix for the Sensors call.
 * reportExpose wraps one item in an ExposeReportParams, turns it into a map with
 * ExposeInfoReport.paramsToMap, and passes that map to reportListExpose. reportExposeClick also
 * stores the clicked operate_id and trace_id in SPUtils, where getReportParams and the
 * getOperateClick getters read them back later.
 */
package com.norvanex.zhunzhun.function.exposeReport

import com.google.gson.GsonBuilder
import com.valderia.core.ModuleAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Keeps no state of its own; the persisted click info lives in SPUtils.
 */
class ExposeManager {
    companion object {
        private var instance: ExposeManager? = null
        var TAG: String = ExposeManager::class.java.simpleName
        /**
         * The first call creates the instance, and every later call returns that same object.
         */
        fun getInstance(): ExposeManager {
            if (instance == null) {
                instance = ExposeManager()
            }
            return instance!!
        }
    }

    /**
     * Renames event and keys for the Sensors call; for example, "list" becomes "zz_operate_list",
     * "trace_id" becomes "zz_trace_id", and "zz_x" stays "zz_x". Any exception is caught, so a
     * failed report never reaches the caller.
     */
    private fun trackBothWithOperateParams(eventName: String, params: Map<String, Any>) {
        try {
            val modifiedEventName = when (eventName) {
                "operate_location_exposure" -> "Operate_Location_Exposure"
                "operate_location_click" -> "Operate_Location_Click"
                else -> eventName
            }

            val jsonObject = JSONObject()
            
            for ((key, value) in params) {
                val modifiedKey = when (key) {
                    "list" -> "operate_list"
                    else -> key
                }.let { if (!it.startsWith("zz_")) "zz_$it" else it }
                
                // List values are serialized with Gson and re-parsed into a JSONArray, so the
                // items become JSON objects rather than their toString text; types not matched
                // here are stored as strings.
                when (value) {
                    is String -> jsonObject.put(modifiedKey, value)
                    is Number -> jsonObject.put(modifiedKey, value)
                    is Boolean -> jsonObject.put(modifiedKey, value)
                    is JSONArray -> jsonObject.put(modifiedKey, value)
                    is List<*> -> {
                        val gson = GsonBuilder()
                            .disableHtmlEscaping()
                            .create()
                        val jsonString = gson.toJson(value)
                        jsonObject.put(modifiedKey, JSONArray(jsonString))
                    }
                    else -> jsonObject.put(modifiedKey, value.toString())
                }
            }

            SensorsDataAnalysis.trackBoth(
                modifiedEventName,
                jsonObject
            )
        } catch (e: Exception) {
            "trackBothWithOperateParams error: ${e.message}"
        }
    }

    /**
     * Defaults for a click event; each call produces a new trace_id and logtime, the epoch
     * milliseconds as a string.
     */
    fun getCustomParams(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        val userId = SPUtils.getString(Global.getContext(), Global.USER_ID_KEY, "")

        params["operate_type"] = ""
        params["operate_id"] = ""
        params["position_sequence"] = "1"
        params["trace_id"] = getUUID()
        params["user_id"] = userId
        params["device_id"] = DeviceObject.getInstance().device_id
        params["logtime"] = System.currentTimeMillis().toString()
        params["expert_id"] = ""
        params["exp_source"] = ""
        params["exp_level_v2"] = ""
        params["is_reattribution"] = ""
        params["is_new_user"] = Global.is_new_user
        params["package_ver"]= DeviceObject.getInstance().package_ver
        params["package_name"]= DeviceObject.getInstance().package_name
        return params
    }

    /**
     * Event-level defaults for an exposure; per-item fields such as trace_id and position_sequence
     * are carried inside "list" instead.
     */
    fun getExposeListParams(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        val userId = SPUtils.getString(Global.getContext(), Global.USER_ID_KEY, "")
        params["operate_type"] = ""
        params["operate_id"] = ""
        params["user_id"] = userId
        params["device_id"] = DeviceObject.getInstance().device_id
        params["logtime"] = System.currentTimeMillis().toString()
        params["is_new_user"] = Global.is_new_user
        params["package_ver"]= DeviceObject.getInstance().package_ver
        params["package_name"]= DeviceObject.getInstance().package_name
        return params
    }

    /**
     * Returns the last click saved by setOperateClickInfo, with empty strings if no click has been
     * stored.
     */
    fun getReportParams():JSONObject{
        val operate_location_clicktrace_id = SPUtils.getString(Global.getContext(), "operate_location_clicktrace_id", "")
        val operate_location_clickoperate_id = SPUtils.getString(Global.getContext(), "operate_location_clickoperate_id", "")

        val params = JSONObject()
        params.put("operate_id", operate_location_clickoperate_id)
        params.put("trace_id", operate_location_clicktrace_id)
        return params
    }

    fun reportExpose(params: Map<String, Any>) {
        val customParams = getExposeListParams()
        params.forEach { (key, value) ->
            customParams[key] = value
        }

        val exposeData = ExposeReportBean.ExposeReportParams().apply {
            // These fields are read from the caller's params, so any missing key falls back to the
            // defaults shown.
            operate_type = params["operate_type"]?.toString() ?: ""
            operate_id = params["operate_id"]?.toString() ?: ""
            list = mutableListOf(
                ExposeReportBean.ExposeReportData().apply {
                    // A position_sequence that is not numeric throws NumberFormatException here.
                    position_sequence = params["position_sequence"]?.toString()?.toInt() ?: 1
                    trace_id = params["trace_id"]?.toString() ?: getUUID()
                    expert_id = params["expert_id"]?.toString() ?: ""
                    exp_source = params["exp_source"]?.toString() ?: ""
                    exp_level_v2 = params["exp_level_v2"]?.toString() ?: ""
                    // Only "true", in any letter case, gives true; any other text gives false.
                    is_reattribution = params["is_reattribution"]?.toString()?.toBoolean() ?: false
                }
            )
        }
        reportListExpose(ExposeInfoReport.paramsToMap(exposeData))
    }

    /**
     * Every value is stringified before it is merged, so a number 3 is sent as "3". Caller keys
     * replace defaults, including trace_id.
     */
    fun reportExposeClick(params: Map<*, *>) {
        // 获取基础参数
        val customParams = getCustomParams()
        
        // 合并传入的实际参数
        params.forEach { (key, value) ->
            customParams[key.toString()] = value.toString()
        }
        
        "reportExpose---eventName:operate_location_click---params:$customParams"
        ModuleAnalysis.logCustomEvent("operate_location_click",customParams)

        trackBothWithOperateParams("operate_location_click",customParams)

        // The defaults always contain operate_id and trace_id, so these lookups are never null;
        // without caller values, an empty operate_id is stored.
        setOperateClickInfo(customParams["operate_id"].toString(),customParams["trace_id"].toString())
    }



    /**
     * Copies into an Any? map because caller values may be null; a null value reaches the else
     * branch and is stored as the text "null".
     */
    fun reportListExpose(params: Map<String, Any?>) {
        // 获取基础参数
        val customParams = HashMap<String, Any?>(getExposeListParams())
        
        // 合并传入的实际参数
        params.forEach { (key, value) ->
            customParams[key] = value
        }

        val modifiedParams = JSONObject()
        customParams.forEach { (key, value) ->
            when {
                // Only the "list" key gets this treatment; a List under any other key falls
                // through to toString.
                key == "list" && value is List<*> -> {
                    val gson = GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                    val jsonString = gson.toJson(value)
                    modifiedParams.put(key, JSONArray(jsonString))
                }
                value is String -> modifiedParams.put(key, value)
                value is Number -> modifiedParams.put(key, value)
                value is Boolean -> modifiedParams.put(key, value)
                else -> modifiedParams.put(key, value.toString())
            }
        }

        "reportListExpose---eventName:operate_location_exposure---params:$modifiedParams"
        // Copied back into a map because logCustomEvent takes a Map; the "list" value stays a
        // JSONArray, which trackBothWithOperateParams passes through unchanged.
        val baseParams = mutableMapOf<String, Any>()
        modifiedParams.keys().forEach { key ->
            baseParams[key] = modifiedParams.get(key)
        }
        ModuleAnalysis.logCustomEvent("operate_location_exposure",baseParams)
        trackBothWithOperateParams("operate_location_exposure",baseParams)
    }

    /**
     * Overwrites any previous click, so only the most recent one is kept.
     */
    fun setOperateClickInfo(operate_id:String,trace_id:String){
        SPUtils.putString(Global.getContext(), "operate_location_clickoperate_id", operate_id)
        SPUtils.putString(Global.getContext(), "operate_location_clicktrace_id", trace_id)
    }

    fun getOperateClickOperateID():String{
        return SPUtils.getString(Global.getContext(), "operate_location_clickoperate_id", "")
    }
    fun getOperateClickTraceID():String{
        return SPUtils.getString(Global.getContext(), "operate_location_clicktrace_id", "")
    }
    /**
     * Random UUID string, used as a default trace_id.
     */
    fun getUUID(): String{
        return UUID.randomUUID().toString()
    }
}
