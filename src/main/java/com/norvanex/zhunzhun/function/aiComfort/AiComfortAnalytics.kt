/*
 * Reports AI comfort usage events to the analytics SDK, and every event carries the order id. Each
 * public method builds a JSONObject of properties and passes it to safeTrack. safeTrack catches
 * any Exception, so a tracking failure never reaches the calling screen. Most events read the
 * current page name at the moment they fire; the chat page view reports the chat dialog's class
 * name instead.
 */
package com.norvanex.zhunzhun.function.aiComfort

import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object AiComfortAnalytics {
    /**
     * These event and popup names are the values sent as event keys and property values, so
     * renaming one changes what the analytics side receives.
     */
    private const val EVENT_PAGE_VIEW = "PageView"
    private const val EVENT_POPUP_VIEW = "PopWindowView_Activity"
    private const val EVENT_POPUP_CLICK = "PopWindowClick_Activity"
    private const val EVENT_UNIVERSAL_CLICK = "Universal_Click"
    private const val PROMPT_POPUP_NAME = "pop_window_aicomfortguidance"
    private const val CHAT_POPUP_NAME = "pop_window_aichat"
    private const val TAG = "AiComfortAnalytics"

    @JvmStatic
    fun trackEntryClick(orderId: String) {
        safeTrack(
            EVENT_UNIVERSAL_CLICK,
            JSONObject().apply {
                put("zz_page_name", currentPageName())
                put("zz_button_name", "aichat")
                put("order_id", orderId)
            },
        )
    }

    @JvmStatic
    fun trackChatPageView(orderId: String) {
        safeTrack(
            EVENT_PAGE_VIEW,
            JSONObject().apply {
                // Uses the simple class name of the chat dialog rather than the current page, so
                // renaming that class changes the reported page name.
                put("zz_page_name", AiComfortChatDialog::class.java.simpleName)
                put("order_id", orderId)
            },
        )
    }

    @JvmStatic
    fun trackPromptExposure(orderId: String) {
        safeTrack(
            EVENT_POPUP_VIEW,
            JSONObject().apply {
                put("zz_page_name", currentPageName())
                put("zz_pop_window_name", PROMPT_POPUP_NAME)
                put("order_id", orderId)
            },
        )
    }

    @JvmStatic
    fun trackChatExposure(
        orderId: String,
        source: String,
    ) {
        safeTrack(
            EVENT_POPUP_VIEW,
            JSONObject().apply {
                put("zz_page_name", currentPageName())
                put("zz_pop_window_name", CHAT_POPUP_NAME)
                // source is passed through as given; no check is made here on its value.
                put("source", source)
                put("order_id", orderId)
            },
        )
    }

    @JvmStatic
    fun trackPromptButtonClick(
        orderId: String,
        buttonName: String,
    ) {
        safeTrack(
            EVENT_POPUP_CLICK,
            JSONObject().apply {
                put("zz_page_name", currentPageName())
                put("zz_pop_window_name", PROMPT_POPUP_NAME)
                put("zz_button_name", buttonName)
                put("order_id", orderId)
            },
        )
    }

    /**
     * Read for each event, so it reflects the page that is current when the event fires, not when
     * this object was created.
     */
    private fun currentPageName(): String = SensorsDataManager.getPageName()

    private fun safeTrack(
        eventName: String,
        properties: JSONObject,
    ) {
        try {
            SensorsDataAnalysis.trackBoth(eventName, properties)
        } catch (e: Exception) {
            // Tracking failures must not affect the caller.
        }
    }
}
