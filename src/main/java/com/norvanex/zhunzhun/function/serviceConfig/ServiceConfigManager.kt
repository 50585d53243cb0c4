/*
 * Caches two server configurations and serves the rule list that matches the current risk level.
 * The first is a risk configuration, whose timestamp string length selects the level; the second
 * is an app configuration holding one rule list per level. Each fetch method returns the cached
 * value unless it is forced or nothing is loaded yet. Otherwise it sends a request, stores the
 * result, sets its loaded flag, and calls the registered listeners before the per-call listener.
 * fetchConfigRulesWithRiskLevel wraps both fetches as suspending calls and runs them at the same
 * time. It picks rules only after both succeed, because choosing rules reads the risk cache and
 * the rule cache together.
 */
package com.norvanex.zhunzhun.function.serviceConfig

import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.function.serviceConfig.GetAppConfigV2TResp
import com.norvanex.zhunzhun.bean.GetRiskConfigBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.events.RefreshHomeArchiveEvent
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.resume

/**
 * 服务配置管理器
 * <p>
 * 管理两个接口的数据：
 * 1. getRiskConfig - 获取风控模式和风控等级（通过 timestamp 长度判断）
 * 2. getAppConfigV2 - 获取配置规则（低风险/中风险/高风险配置规则）
 * <p>
 * timestamp 长度说明：
 * - 10位：低风险模式 (0)
 * - 11位：中风险模式 (1)
 * - 13位：高风险模式 (2)
 */
object ServiceConfigManager {

    private const val TAG = "ServiceConfigManager"

    /**
     * 风控等级常量
     */
    const val RISK_LEVEL_UNKNOWN = -1
    /**
     * These values also act as keys in getConfigRulesByRiskLevel, which swaps RISK_LEVEL_UNKNOWN
     * for its fallback level before choosing a list.
     */
    const val RISK_LEVEL_LOW = 0
    const val RISK_LEVEL_MEDIUM = 1
    const val RISK_LEVEL_HIGH = 2

    /**
     * The scope runs on the Main dispatcher with a SupervisorJob, so one failed launch does not
     * cancel the scope and later calls still run; nothing here cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The shortcut in fetchServiceConfig needs this field to be non-null and isConfigLoaded to be
     * true. A successful response with null data therefore still causes a new request next time.
     */
    private var cachedConfig: GetRiskConfigBean.DataBean? = null
    private var isConfigLoaded = false
    /**
     * Same pairing as the risk cache: a null value with the loaded flag set still misses the cache
     * in fetchAppConfigV2.
     */
    private var cachedAppConfigV2: GetAppConfigV2TResp.DataBean? = null
    private var appConfigV2Loaded = false
    /**
     * Listeners stay registered until they are removed or cleared, and are notified in the order
     * they were registered.
     */
    private val configListeners = mutableListOf<OnConfigChangeListener>()
    private val appConfigV2Listeners = mutableListOf<OnAppConfigV2ChangeListener>()

    /**
     * onConfigLoaded fires on a cache hit or a handled response, and its config may be null.
     * onConfigLoadFailed fires on request failure, expired login, or an exception while handling
     * the response.
     */
    interface OnConfigChangeListener {
        fun onConfigLoaded(config: GetRiskConfigBean.DataBean?)
        fun onConfigLoadFailed()
    }

    /**
     * Mirrors OnConfigChangeListener for fetchAppConfigV2, with the same success and failure
     * cases.
     */
    interface OnAppConfigV2ChangeListener {
        fun onAppConfigV2Loaded(config: GetAppConfigV2TResp.DataBean?)
        fun onAppConfigV2LoadFailed()
    }

    // ==================== getRiskConfig 相关方法 ====================

    /**
     * 获取风控配置
     *
     * @param forceRefresh 是否强制刷新
     * @param listener 配置加载回调
     */
    fun fetchServiceConfig(forceRefresh: Boolean = false, listener: OnConfigChangeListener? = null) {
        // A cache hit answers only the caller's listener; registered listeners are not called.
        if (!forceRefresh && isConfigLoaded && cachedConfig != null) {
            listener?.onConfigLoaded(cachedConfig)
            return
        }

        HttpUtils.getRiskConfig(object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                try {
                    // The old level must be read before cachedConfig is replaced, because
                    // getRiskLevel reads that cache.
                    val oldRiskLevel = getRiskLevel() // 记录旧风控等级
                    // A response of another type, or one without data, leaves cachedConfig null,
                    // which getRiskLevel maps to RISK_LEVEL_UNKNOWN.
                    cachedConfig = (response as? GetRiskConfigBean)?.data
                    isConfigLoaded = true

                    val timestamp = cachedConfig?.timestamp
                    val newRiskLevel = getRiskLevel() // 获取新风控等级

                    // 更新 SplashActivity.isRiskMode
                    SplashActivity.isRiskMode = !(cachedConfig != null && !timestamp.isNullOrEmpty() && timestamp.length == 10)

                    //如果风控等级有变化则更新公共属性
                    if (oldRiskLevel != newRiskLevel) {
                        ThinkingAnalyticsData.setPublicProperties()
                    }

                    // 如果风控等级发生变化且之前已有风控等级，则刷新首页
                    if (oldRiskLevel != RISK_LEVEL_UNKNOWN && oldRiskLevel != newRiskLevel) {
                        EventBus.getDefault().post(RefreshHomeArchiveEvent())
                        EventBus.getDefault().post(MessageEvent(NewHomeFragmentA.REFRESH_RECOMMEND_TALENT_DATA))
                    }

                    // Registered listeners run first. If any of them throws, the catch below sends
                    // failure to the per-call listener and to every registered listener.
                    notifyConfigLoaded(cachedConfig)
                    listener?.onConfigLoaded(cachedConfig)
                } catch (e: Exception) {
                    listener?.onConfigLoadFailed()
                    notifyConfigLoadFailed()
                }
            }

            override fun onFail() {
                listener?.onConfigLoadFailed()
                notifyConfigLoadFailed()
            }

            override fun onLoginExpired() {
                listener?.onConfigLoadFailed()
                notifyConfigLoadFailed()
            }
        })
    }

    /**
     * 同时获取风控配置和应用配置 V2，并返回当前风控等级对应的配置规则
     */
    fun fetchConfigRulesWithRiskLevel(
        callback: OnConfigRulesResultListener,
        forceRefresh: Boolean = false
    ) {
        // The callback runs in this coroutine after awaitAll, so it is invoked on the Main
        // dispatcher.
        scope.launch {
            try {
                // Both fetches start at the same time, and awaitAll waits until each has resumed
                // with true or false. If a fetch never calls its listener, this coroutine stays
                // suspended and the callback never runs.
                val results = listOf(
                    async(Dispatchers.IO) { fetchServiceConfigSuspend(forceRefresh) },
                    async(Dispatchers.IO) { fetchAppConfigV2Suspend(forceRefresh) }
                ).awaitAll()
                // Example: results of [true, false] lead to onFailed, even though the risk config
                // was loaded and cached.
                val allSuccess = results.all { it }
                if (allSuccess) {
                    // Rules are chosen by the freshly cached risk level, and StringRuleProcessor
                    // receives them, possibly null, before the caller does.
                    val configRules = getConfigRulesByRiskLevel()
                    // 更新字符串规则
                    StringRuleProcessor.updateRules(configRules)
                    callback.onSuccess(configRules)
                } else {
                    callback.onFailed()
                }
            } catch (e: Exception) {
                // This also catches exceptions thrown by updateRules or by callback.onSuccess, so
                // a throwing onSuccess is followed by onFailed.
                callback.onFailed()
            }
        }
    }

    /**
     * onSuccess may receive null when the chosen level has no rule list.
     */
    interface OnConfigRulesResultListener {
        fun onSuccess(configRules: List<GetAppConfigV2TResp.ConfigRule>?)
        fun onFailed()
    }

    private suspend fun fetchServiceConfigSuspend(forceRefresh: Boolean): Boolean {
        // Turns the callback API into a suspending Boolean. A cache hit calls the listener
        // synchronously inside this block, so the continuation resumes at once.
        return suspendCancellableCoroutine { continuation ->
            fetchServiceConfig(forceRefresh, object : OnConfigChangeListener {
                override fun onConfigLoaded(config: GetRiskConfigBean.DataBean?) {
                    resumeIfActive(continuation, true)
                }

                override fun onConfigLoadFailed() {
                    resumeIfActive(continuation, false)
                }
            })
        }
    }

    /**
     * Same bridge as fetchServiceConfigSuspend, for the app configuration request.
     */
    private suspend fun fetchAppConfigV2Suspend(forceRefresh: Boolean): Boolean {
        return suspendCancellableCoroutine { continuation ->
            fetchAppConfigV2(forceRefresh, object : OnAppConfigV2ChangeListener {
                override fun onAppConfigV2Loaded(config: GetAppConfigV2TResp.DataBean?) {
                    resumeIfActive(continuation, true)
                }

                override fun onAppConfigV2LoadFailed() {
                    resumeIfActive(continuation, false)
                }
            })
        }
    }

    /**
     * Skips the resume once the continuation is completed or cancelled, so a second callback for
     * the same request cannot resume it twice.
     */
    private fun <T> resumeIfActive(
        continuation: CancellableContinuation<T>,
        value: T
    ) {
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }

    /**
     * 获取风控等级
     * <p>
     * 根据 timestamp 字符串长度判断：
     * - 10位：低风险模式 (RISK_LEVEL_LOW = 0)
     * - 11位：中风险模式 (RISK_LEVEL_MEDIUM = 1)
     * - 13位：高风险模式 (RISK_LEVEL_HIGH = 2)
     * - 其他/未知：RISK_LEVEL_UNKNOWN = -1
     */
    fun getRiskLevel(): Int {
        // With no cache or a null timestamp the level is UNKNOWN, and lengths outside 10, 11 and
        // 13, such as 12, are UNKNOWN too.
        val timestamp = cachedConfig?.timestamp ?: return RISK_LEVEL_UNKNOWN
        return when (timestamp.length) {
            10 -> RISK_LEVEL_LOW       // 低风险模式
            11 -> RISK_LEVEL_MEDIUM    // 中风险模式
            13 -> RISK_LEVEL_HIGH      // 高风险模式
            else -> RISK_LEVEL_UNKNOWN // 未知
        }
    }

    /**
     * 中风险是否生效（中风险且未付费）
     */
    @JvmStatic
    fun isMediumRiskEffective(): Boolean {
        // Any is_paid value other than 1 counts as unpaid here.
        return getRiskLevel() == RISK_LEVEL_MEDIUM && Global.is_paid != 1
    }

    /**
     * 是否是中风险服务
     */
    @JvmStatic
    fun isMediumRiskService(): Boolean {
        return getRiskLevel() == RISK_LEVEL_MEDIUM
    }

    /**
     * 是否是高风险服务
     */
    @JvmStatic
    fun isHighRiskService(): Boolean {
        // Goes through the report string, so it is true only when getRiskLevel returns
        // RISK_LEVEL_HIGH.
        return getRiskLevelForReport() == "high"
    }

    /**
     * 获取风控等级字符串（用于上报）
     * <p>
     * 根据 timestamp 长度映射：
     * - 10位 -> "low"
     * - 11位 -> "medium"
     * - 13位 -> "high"
     * - 其他 -> "low"（默认）
     */
    @JvmStatic
    fun getRiskLevelForReport(): String {
        // UNKNOWN and LOW both map to "low", so reports do not separate an unloaded or malformed
        // config from a low-risk one.
        return when (getRiskLevel()) {
            RISK_LEVEL_HIGH -> "high"
            RISK_LEVEL_MEDIUM -> "medium"
            else -> "low"
        }
    }

    /**
     * 获取当前缓存的风控配置
     */
    fun getCachedConfig(): GetRiskConfigBean.DataBean? = cachedConfig

    /**
     * 获取服务端配置的timestamp
     */
    fun getTimestamp(): String? = cachedConfig?.timestamp

    /**
     * 获取服务端配置的timestamp0
     */
    fun getTimestamp0(): String? = cachedConfig?.timestamp0

    /**
     * 配置是否已加载
     */
    fun isLoaded(): Boolean = isConfigLoaded

    // ==================== getAppConfigV2 相关方法 ====================

    /**
     * 获取应用配置 V2（包含配置规则）
     *
     * @param forceRefresh 是否强制刷新
     * @param listener 配置加载回调
     */
    fun fetchAppConfigV2(forceRefresh: Boolean = false, listener: OnAppConfigV2ChangeListener? = null) {
        // Same cache shortcut as fetchServiceConfig, which answers only the per-call listener.
        if (!forceRefresh && appConfigV2Loaded && cachedAppConfigV2 != null) {
            listener?.onAppConfigV2Loaded(cachedAppConfigV2)
            return
        }

        RetrofitUtils.getAppConfigV2Request(object : RetrofitHttpCallback {
            override fun onSuccess(response: Any?) {
                try {
                    // Unlike the risk response, the response object itself is cast to the
                    // DataBean; a response of any other type caches null.
                    cachedAppConfigV2 = response as? GetAppConfigV2TResp.DataBean
                    appConfigV2Loaded = true
                    // Registered listeners are notified before the per-call listener, as in
                    // fetchServiceConfig.
                    notifyAppConfigV2Loaded(cachedAppConfigV2)
                    listener?.onAppConfigV2Loaded(cachedAppConfigV2)
                } catch (e: Exception) {
                    listener?.onAppConfigV2LoadFailed()
                    notifyAppConfigV2LoadFailed()
                }
            }

            override fun onFail() {
                listener?.onAppConfigV2LoadFailed()
                notifyAppConfigV2LoadFailed()
            }

            override fun onLoginExpired() {
                listener?.onAppConfigV2LoadFailed()
                notifyAppConfigV2LoadFailed()
            }
        })
    }

    /**
     * 获取当前缓存的应用配置 V2
     */
    fun getCachedAppConfigV2(): GetAppConfigV2TResp.DataBean? = cachedAppConfigV2

    /**
     * 获取配置规则配置
     */
    fun getConfigRulesConfig(): GetAppConfigV2TResp.ConfigRulesConfig? {
        return cachedAppConfigV2?.config_rules_config
    }

    /**
     * 获取高风险配置规则
     */
    fun getConfigRulesHigh(): List<GetAppConfigV2TResp.ConfigRule>? {
        return cachedAppConfigV2?.config_rules_config?.config_rules_high
    }

    /**
     * 获取中风险配置规则
     */
    fun getConfigRulesMedium(): List<GetAppConfigV2TResp.ConfigRule>? {
        return cachedAppConfigV2?.config_rules_config?.config_rules_medium
    }

    /**
     * 获取低风险配置规则
     */
    fun getConfigRulesLow(): List<GetAppConfigV2TResp.ConfigRule>? {
        return cachedAppConfigV2?.config_rules_config?.config_rules_low
    }

    /**
     * 获取策略 ID
     */
    fun getStrategyId(): String? {
        return cachedAppConfigV2?.config_rules_config?.strategy_id
    }

    /**
     * 获取所有配置规则（合并）
     */
    fun getAllConfigRules(): List<GetAppConfigV2TResp.ConfigRule> {
        // Rules are added in the order high, medium, low, and duplicates across lists are kept.
        // When nothing is cached the result is an empty list, not null.
        val allRules = mutableListOf<GetAppConfigV2TResp.ConfigRule>()
        getConfigRulesHigh()?.let { allRules.addAll(it) }
        getConfigRulesMedium()?.let { allRules.addAll(it) }
        getConfigRulesLow()?.let { allRules.addAll(it) }
        return allRules
    }

    /**
     * 根据当前风控等级获取对应的配置规则
     *
     * @param fallbackLevel 当获取失败时使用的默认风控等级
     * @return 对应风控等级的配置规则，如果获取失败返回null
     */
    fun getConfigRulesByRiskLevel(fallbackLevel: Int = RISK_LEVEL_LOW): List<GetAppConfigV2TResp.ConfigRule>? {
        // Example: a 12-character timestamp gives UNKNOWN, which becomes fallbackLevel (low by
        // default). A fallback outside 0..2 reaches the else branch and still returns the low
        // rules.
        val riskLevel = getRiskLevel().let { if (it == RISK_LEVEL_UNKNOWN) fallbackLevel else it }

        return when (riskLevel) {
            RISK_LEVEL_HIGH -> getConfigRulesHigh()
            RISK_LEVEL_MEDIUM -> getConfigRulesMedium()
            RISK_LEVEL_LOW -> getConfigRulesLow()
            else -> getConfigRulesLow() // 默认返回低风险配置
        }
    }

    /**
     * 应用配置 V2 是否已加载
     */
    fun isAppConfigV2Loaded(): Boolean = appConfigV2Loaded

    // ==================== 通用方法 ====================

    /**
     * 添加 getRiskConfig 配置变化监听
     */
    fun addConfigChangeListener(listener: OnConfigChangeListener) {
        // contains compares by equals, so registering the same listener twice does not notify it
        // twice per load.
        if (!configListeners.contains(listener)) {
            configListeners.add(listener)
        }
    }

    /**
     * 移除 getRiskConfig 配置变化监听
     */
    fun removeConfigChangeListener(listener: OnConfigChangeListener) {
        configListeners.remove(listener)
    }

    /**
     * 添加 getAppConfigV2 配置变化监听
     */
    fun addAppConfigV2ChangeListener(listener: OnAppConfigV2ChangeListener) {
        if (!appConfigV2Listeners.contains(listener)) {
            appConfigV2Listeners.add(listener)
        }
    }

    /**
     * 移除 getAppConfigV2 配置变化监听
     */
    fun removeAppConfigV2ChangeListener(listener: OnAppConfigV2ChangeListener) {
        appConfigV2Listeners.remove(listener)
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Clears only the risk cache; the app config and the listeners stay. Afterwards
        // getRiskLevel returns UNKNOWN, so the next load updates public properties but posts no
        // home refresh events.
        cachedConfig = null
        isConfigLoaded = false
    }

    /**
     * 清除 AppConfigV2 缓存
     */
    fun clearAppConfigV2Cache() {
        cachedAppConfigV2 = null
        appConfigV2Loaded = false
    }

    /**
     * 清除所有缓存
     */
    fun clearAllCache() {
        // Clears both caches; registered listeners stay.
        clearCache()
        clearAppConfigV2Cache()
    }

    /**
     * 清除所有 getRiskConfig 监听器
     */
    fun clearConfigChangeListeners() {
        configListeners.clear()
    }

    /**
     * 清除所有 getAppConfigV2 监听器
     */
    fun clearAppConfigV2ChangeListeners() {
        appConfigV2Listeners.clear()
    }

    private fun notifyConfigLoaded(config: GetRiskConfigBean.DataBean?) {
        // Each listener receives the same config object that was just cached, possibly null.
        configListeners.forEach { it.onConfigLoaded(config) }
    }

    private fun notifyConfigLoadFailed() {
        configListeners.forEach { it.onConfigLoadFailed() }
    }

    private fun notifyAppConfigV2Loaded(config: GetAppConfigV2TResp.DataBean?) {
        appConfigV2Listeners.forEach { it.onAppConfigV2Loaded(config) }
    }

    private fun notifyAppConfigV2LoadFailed() {
        appConfigV2Listeners.forEach { it.onAppConfigV2LoadFailed() }
    }
}
