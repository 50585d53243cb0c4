package com.norvanex.zhunzhun.function.ThinkingAnalytics

import android.content.Context

import cn.thinkingdata.analytics.TDAnalytics

/**
 * Starts ThinkingAnalytics for the app's project, then the strategy SDK (which starts remote config
 * under the same app id and server).
 */
object ThinkingAnalyticsDataManager {

    /** The app's ThinkingAnalytics project id. */
    const val APPID = "zhunzhun_ta"

    /**
     * The receiver and remote config server. A run points it at the server stand-in with the
     * system property app.server, as it does every other server address.
     */
    val SERVER_URL: String = System.getProperty("app.server") ?: "https://ta-receiver.example"

    fun init(context: Context) {
        TDAnalytics.init(context, APPID, SERVER_URL)
        TDStrategyManager.instance.init(context)
    }
}
