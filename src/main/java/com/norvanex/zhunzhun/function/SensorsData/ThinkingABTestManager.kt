/*
 * Resolves A/B test groups for named experiments from three tiers: an in-memory map of server
 * results, an in-memory map of locally set results, and the copies of those local results
 * persisted to SharedPreferences under a prefixed key, which are loaded back into memory on first
 * read. Callers either read a group string with a fallback, or pass a callback that is dispatched
 * by group. Recording a new_user_link result from either source asks NewUserLinkRouter to check
 * and navigate. Both maps are plain HashMaps with no locking.
 */
package com.norvanex.zhunzhun.function.SensorsData

import android.content.Context

import com.norvanex.zhunzhun.function.newUser.NewUserLinkRouter
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.util.HashMap

object ThinkingABTestManager {

    private val TAG = ThinkingABTestManager::class.java.simpleName

    /**
     * Persisted key is the prefix plus the experiment name, for example
     * "td_ab_test_result_new_user_link".
     */
    private const val SP_AB_TEST_PREFIX = "td_ab_test_result_"

    // 本地标记AB测试结果
    private val abTestResultMap = HashMap<String, String>() // <paramsName, group>

    /**
     * Server results live only in memory, are never persisted, and win over local results in
     * getABTestResult.
     */
    private val serverAbResultMap = HashMap<String, String>() // <paramsName, group>

    const val AB_GROUP = "AB_GROUP"

    interface ABTestCallback {
        fun onTestGroup()
        fun onDefaultGroup()
    }

    /**
     * PARAMS_NAME holds the experiment name. The other entries are group values compared against
     * the resolved result.
     */
    enum class InnerMessageDialogShowType(val type : String) {
        PARAMS_NAME("notification_inapp"),
        DEFAULT_GROUP("notification_inapp_0"),
        TEST_GROUP("notification_inapp_1")
    }

    interface NewUserLinkCallback {
        fun onGroupA()
        fun onGroupB()
        fun onDefaultGroup()
    }

    enum class NewUserLinkGroup(val type : String) {
        PARAMS_NAME("new_user_link"),
        DEFAULT_GROUP("new_user_link-0"),
        GROUP_A("new_user_link-1"),
        GROUP_B("new_user_link-2")
    }

    /**
     * Checks memory only, so a group persisted by an earlier process is not seen until
     * getABTestResult has loaded it.
     */
    fun hasABTestResult(paramsName: String): Boolean {
        return serverAbResultMap.containsKey(paramsName) || abTestResultMap.containsKey(paramsName)
    }

    fun setServerABTestResult(paramsName: String, group: String) {
        // An empty name or group is ignored, so it can never replace an existing server result.
        if (paramsName.isEmpty() || group.isEmpty()) {
            return
        }
        StringBuilder().append("setServerABTestResult===== ").append(paramsName).append(" -- ").append(group)
        serverAbResultMap[paramsName] = group
        notifyNewUserLinkChanged(paramsName)
    }

    fun setABTestResult(paramsName: String, group: String) {
        setABTestResultInternal(paramsName, group)
    }

    private fun setABTestResultInternal(paramsName: String, group: String) {
        StringBuilder().append("setABTestResult===== ").append(paramsName).append(" -- ").append(group)
        // Memory is updated before persisting. If putString throws, the value stays in memory but
        // the router is not notified, since notify follows the write in the same try.
        abTestResultMap[paramsName] = group
        try {
            SPUtils.putString(Global.getContext(), SP_AB_TEST_PREFIX + paramsName, group)
            notifyNewUserLinkChanged(paramsName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyNewUserLinkChanged(paramsName: String) {
        // Only new_user_link triggers routing. Any exception from the router is swallowed.
        if (paramsName != NewUserLinkGroup.PARAMS_NAME.type) {
            return
        }
        try {
            val context: Context = Global.getContext()
            NewUserLinkRouter.checkAndNavigate(context)
        } catch (e: Exception) {
        }
    }

    /**
     * Lookup order is server map, local map, then SharedPreferences, then defaultGroup. With
     * nothing stored, getABTestResult("new_user_link", "new_user_link-0") returns
     * "new_user_link-0".
     */
    fun getABTestResult(paramsName: String, defaultGroup: String): String {
        // 从server获取的AB测试结果缓存，比本地的要优先返回
        val alternateGroup = serverAbResultMap[paramsName]
        if (alternateGroup != null) {
            return alternateGroup
        }
        // 从本地获取的AB测试结果缓存
        if (abTestResultMap.containsKey(paramsName)) {
            return abTestResultMap[paramsName] ?: defaultGroup
        }
        try {
            val storedGroup = SPUtils.getString(
                Global.getContext(),
                SP_AB_TEST_PREFIX + paramsName,
                null
            )
            // An empty stored string counts as absent. A found value is cached, so later reads
            // skip SharedPreferences.
            if (!storedGroup.isNullOrEmpty()) {
                abTestResultMap[paramsName] = storedGroup
                return storedGroup
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultGroup
    }

    fun setInnerMessageDialogShowTypeListener(abTestCallback: ABTestCallback) {
        val defaultGroup = InnerMessageDialogShowType.DEFAULT_GROUP.type
        val group = getABTestResult(InnerMessageDialogShowType.PARAMS_NAME.type, defaultGroup)
        // Any group other than the default, including an unrecognised value, triggers onTestGroup.
        if (InnerMessageDialogShowType.DEFAULT_GROUP.type == group) {
            abTestCallback.onDefaultGroup()
        } else {
            abTestCallback.onTestGroup()
        }
    }

    fun setNewUserLinkListener(callback: NewUserLinkCallback) {
        val group = getNewUserLinkGroup()
        // Groups matching neither A nor B, including unknown values, go to onDefaultGroup.
        if (group == NewUserLinkGroup.GROUP_A.type) {
            callback.onGroupA()
        } else if (group == NewUserLinkGroup.GROUP_B.type) {
            callback.onGroupB()
        } else {
            callback.onDefaultGroup()
        }
    }

    fun getNewUserLinkGroup(): String {
        return getABTestResult(NewUserLinkGroup.PARAMS_NAME.type, NewUserLinkGroup.DEFAULT_GROUP.type)
    }
}
