/*
 * Sends app analytics events to two SDKs at once: Sensors Data through SensorsDataAPI and
 * ThinkingAnalytics through ThinkingAnalyticsData. Almost every helper builds a JSONObject of
 * zz_-prefixed fields and often resolves page and event names through SensorsDataManager. It then
 * passes the object to buttonClick, pageViewTrack or trackBoth, and trackBoth hands the same event
 * name and object to both SDKs. Page views also store the current page name, referrer, event and
 * expert id in SensorsDataManager and start a PageView_Leave timer, which the trackTimerEnd
 * variants close later, so a page view should come before its leave report. Most helpers catch
 * JSON errors and print them, so a failed report does not reach the caller.
 */
package com.norvanex.zhunzhun.function.SensorsData

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.voice.ActivityLifecycleListener
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.bean.MatchCondition
import com.norvanex.zhunzhun.bean.PaySuccessOrderInfoBean
import com.norvanex.zhunzhun.bean.ReportClickActionBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceChatResultBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.function.innermessage.InnerMessageType
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.kryonet.SocketConfig
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.lang.ref.WeakReference
import java.net.UnknownHostException

import org.json.JSONException
import org.json.JSONObject

class SensorsDataAnalysis {

    /**
     * 神策埋点通用logic（神策与数数同时上报）
     */

    companion object {
        /**
         * This is the class's simple name, used as the log tag for every Log.i call in this
         * object.
         */
        val TAG: String = SensorsDataAnalysis::class.java.simpleName

        /**
         * Sends the fixed event ButtonClick_OrderRemind straight to buttonClick, so unlike
         * buttonClickBase it adds no zz_page_name and does no event-name lookup.
         */
        fun buttonClickOrderRemind(itemType: String) {
            buttonClick(
                "ButtonClick_OrderRemind", JSONObject().apply {
                    put("zz_item_type", itemType)
                })
        }

        /**
         * Uses the same direct path as buttonClickOrderRemind, with the order status and item type
         * as the only properties.
         */
        fun buttonClickMyQuestion(orderStatus: String, itemType: String) {
            buttonClick(
                "ButtonClick_MyQuestion", JSONObject().apply {
                    put("zz_order_status", orderStatus)
                    put("zz_item_type", itemType)
                })
        }

        /**
         * Resolves the page name with the two-argument getPageName, passing the event name as
         * well. A null pageName becomes the string "null" before the lookup. When the resolved
         * name is empty it returns before anything is sent, so no page state changes and no
         * PageView_Leave timer starts. The caller's properties object is changed in place. A null
         * referrer makes JSONObject.put drop the key, and the core overload then stores an empty
         * referrer.
         */
        fun pageViewTrack(eventName: String, pageName: String?, referrer: String?, properties: JSONObject = JSONObject()) {
            val pageParam: String = SensorsDataManager.getPageName(pageName.toString(), eventName)
            val referrerParam: String = SensorsDataManager.getReferrer()
            if (TextUtils.isEmpty(pageParam)) {
                return
            }

            try {
                properties.put("zz_page_name", pageParam)
                properties.put("zz_referrer", referrer)
                pageViewTrack(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Adds zz_is_popwindow_guess only when zzIsPopGuess is non-null. The expert id added here
         * is later copied into SensorsDataManager by the core pageViewTrack overload.
         */
        fun pageViewExpertTrack(pageName: String?, referrer: String?, expert_id: String, zzIsPopGuess: Int? = null) {
            try {
                val properties = JSONObject()
                properties.put("zz_expert_id", expert_id)
                zzIsPopGuess?.also {properties.put("zz_is_popwindow_guess", it) }
                pageViewTrack("PageView_Expert", pageName, referrer, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the generic PageView event with a fresh, empty properties object, so only page
         * name and referrer are attached.
         */
        fun pageViewTrack(pageName: String?, referrer: String?) {
            try {
                pageViewTrack("PageView", pageName, referrer, JSONObject())

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * This is the core page-view step that every other page-view helper reaches. It reads
         * zz_page_name with get, which throws JSONException when the key is missing; each caller
         * here catches that, so nothing is sent and no state changes. A missing referrer becomes
         * "". optString returns "" when there is no zz_expert_id, so a non-expert page view
         * replaces any earlier expert id with "". The SensorsDataManager setters run before the
         * event is sent, and the leave timer starts only after it.
         */
        @Throws(JSONException::class)
        fun pageViewTrack(eventName: String, properties: JSONObject) {
            val pageName: String = properties.get("zz_page_name").toString()
            val referrer: String = if (properties.has("zz_referrer")) properties.get("zz_referrer").toString() else ""

            SensorsDataManager.setPageName(pageName)
            SensorsDataManager.setPageReferrer(referrer)
            SensorsDataManager.setPageEvent(eventName)
            SensorsDataManager.setPageExpertId(properties.optString("zz_expert_id"))

            // This sends the page view to both SDKs with the same properties object that was just
            // read from.
            trackBoth(eventName, properties)

            Log.i(TAG, "$eventName：$properties")

            // 初始化埋点（PageView_Leave）
            trackTimerStart(pageName)
        }

        @JvmOverloads
        fun questionDetailPageViewReport(activity: Activity, zz_question_type: Int, zz_is_show_order_accelerator: Boolean = false, zz_order_id: String? = null, zz_target_expert_count: Int = 0) {
            is_enter_detail_page = true
            val questionType: String = SensorsDataManager.getQuestionType(zz_question_type)
            val currentPageName: String = activity.title.toString()
            val currentReferrer: String = SensorsDataManager.getReferrer()

            val properties = JSONObject().apply {
                put("zz_question_type", questionType)
                put("zz_is_show_order_accelerator", zz_is_show_order_accelerator) // 是否显示加急卡片（布尔）
                put("zz_order_id", zz_order_id ?: "") // 卡片订单id
                put("zz_target_expert_count", zz_target_expert_count) // 发单数（整型）
            }
            pageViewTrack("PageView_QuestionDetail", currentPageName, currentReferrer, properties)
        }

        /**
         * Takes the referrer from SensorsDataManager.getReferrer rather than from a parameter,
         * then goes through the four-argument pageViewTrack, so an empty resolved page name skips
         * the report.
         */
        fun PageView_ActivityTrack(pageName: String?, zz_activity_key0: String) {
            val currentReferrer: String = SensorsDataManager.getReferrer()

            try {
                val properties = JSONObject().apply {
                    put("zz_activity_key0", zz_activity_key0)
                }
                pageViewTrack("PageView_Activity", pageName, currentReferrer, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Does its own page-name resolution with the one-argument getPageName and checks for
         * empty, then calls the two-argument pageViewTrack directly. A null zz_referrer drops the
         * key, so the stored referrer becomes "". zz_activity_key0 is added only when non-null.
         */
        fun PageView_PaymentTrack(pageName: String?, zz_referrer: String?, zz_activity_key0: String? = null) {
            val pageParam: String = SensorsDataManager.getPageName(pageName.toString())
            if (TextUtils.isEmpty(pageParam)) {
                return
            }

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_referrer", zz_referrer)
                    zz_activity_key0?.also { put("zz_activity_key0", it) }
                }
                pageViewTrack("PageView_Payment", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Unlike PageView_PaymentTrack, this uses pageName as given, with no lookup and no empty
         * check. A null pageName makes put drop zz_page_name, so the core pageViewTrack throws
         * JSONException on get. That is caught here, nothing is reported and the page state is
         * left unchanged.
         */
        fun PageView_PaymentTrackH5(pageName: String?, zz_referrer: String?, zz_activity_key0: String? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageName)
                    put("zz_referrer", zz_referrer)
                    zz_activity_key0?.also { put("zz_activity_key0", it) }
                }
                pageViewTrack("PageView_Payment", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends a PageView_Report with the report type and id. The referrer comes from
         * SensorsDataManager.getReferrer, not from the caller.
         */
        fun PageView_ReportTrack(pageName: String?, zz_report_id: String, zz_report_type: String) {
            val currentReferrer: String = SensorsDataManager.getReferrer()

            try {
                val properties = JSONObject().apply {
                    put("zz_report_type", zz_report_type)
                    put("zz_report_id", zz_report_id)
                }
                pageViewTrack("PageView_Report", pageName, currentReferrer, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * For the main activity, the tab index is appended to the class name before the page
         * lookup. For example, index 2 turns MainActivity.TAG into MainActivity.TAG + "2", so each
         * tab resolves to its own page name. The event name comes from the button name, and
         * toString turns a null lookup result into "null".
         */
        fun TabClick(className: String, index: Int, zz_button_name: String) {
            val pageParam: String = if (className == MainActivity.TAG) { className + index } else className
            val pageName: String = SensorsDataManager.getPageName(pageParam).toString()
            val eventName: String = SensorsDataManager.getButtonEventName(zz_button_name).toString()

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageName)
                    put("zz_tab_name", zz_button_name)
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Resolves the page name but, unlike the page-view helpers, sends even when the result is
         * empty.
         */
        fun SplashClick(pageName: String?, zz_splash_index: Int, zz_content_id: String, zz_content_name: String) {
            val pageParam: String = SensorsDataManager.getPageName(pageName.toString())

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_splash_index", zz_splash_index)
                    put("zz_content_id", zz_content_id)
                    put("zz_content_name", zz_content_name)
                }
                buttonClick("SplashClick", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the fixed event Universal_Click; the button name is sent as a property, not used
         * to choose the event.
         */
        fun Universal_Click(pageName: String, zz_button_name: String) {
            val pageParam: String = SensorsDataManager.getPageName(pageName)

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_button_name", zz_button_name)
                }
                buttonClick("Universal_Click", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Picks a default banner name when zz_button_name is null or empty. A page name starting
         * with NewConstellationFragmentC.TAG gives "banner_report", one starting with
         * NewHomeFragmentA.TAG gives "banner_ask_home", and any other page gives "". That chosen
         * name then sets both the event name, through getButtonEventName, and zz_banner_name.
         */
        fun BannerClick(pageName: String?, index: Int, zz_content_id: String, zz_content_name: String, zz_button_name: String? = null) {
            val buttonNameParam: String = if (TextUtils.isEmpty(zz_button_name)) {
                when {
                    pageName?.startsWith(NewConstellationFragmentC.TAG) == true -> "banner_report"
                    pageName?.startsWith(NewHomeFragmentA.TAG) == true -> "banner_ask_home"
                    else -> ""
                }

            } else zz_button_name.toString()
            val eventName: String = SensorsDataManager.getButtonEventName(buttonNameParam).toString()
            val pageParam: String = SensorsDataManager.getPageName(pageName.toString())

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_banner_name", buttonNameParam)
                    put("zz_banner_index", index)
                    put("zz_content_id", zz_content_id)
                    put("zz_content_name", zz_content_name)
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * This is the shared button-click path used by many helpers below. The event name comes
         * from getButtonEventName on the button name. zz_page_name and zz_button_name are written
         * after the caller's properties, so they overwrite any same-named keys the caller set. The
         * passed object is changed in place.
         */
        fun buttonClickBase(pageName: String?, zz_button_name: String, properties: JSONObject = JSONObject()) {
            val pageParam: String = SensorsDataManager.getPageName(pageName.toString())
            val eventName: String = SensorsDataManager.getButtonEventName(zz_button_name).toString()

            try {
                properties.put("zz_page_name", pageParam)
                properties.put("zz_button_name", zz_button_name)
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * A plain pass-through to buttonClickBase with no extra properties.
         */
        fun ButtonClick_Fortune(pageName: String, zz_button_name: String) {
            buttonClickBase(pageName, zz_button_name)
        }

        /**
         * Same as ButtonClick_Fortune, but it accepts a null page name, which becomes "null"
         * before the lookup.
         */
        fun ButtonClick_Icon(pageName: String?, zz_button_name: String) {
            buttonClickBase(pageName, zz_button_name)
        }

        /**
         * Uses the activity's title as the page name for the lookup in buttonClickBase.
         */
        fun ButtonClick_Recharge(activity: Activity, zz_button_name: String) {
            buttonClickBase(activity.title.toString(), zz_button_name)
        }

        /**
         * A null content id or name makes put drop that key, so both fields are optional in the
         * sent event.
         */
        fun ButtonClick_AiBot(pageName: String, zz_button_name: String, zz_content_id: String? = null, zz_content_name: String? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_content_id", zz_content_id)
                    put("zz_content_name", zz_content_name)
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The voice change type is sent as an integer next to the standard page and button fields.
         */
        fun ButtonClick_ChangeVoice(pageName: String, zz_button_name: String, zz_voice_change_type: Int) {
            try {
                val properties = JSONObject().apply {
                    put("zz_voice_change_type", zz_voice_change_type)
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Converts the integer question type through SensorsDataManager.getQuestionType before
         * sending, as questionDetailPageViewReport does.
         */
        fun ButtonClick_DetailPage(pageName: String, zz_button_name: String, questionType: Int) {
            try {
                val properties = JSONObject().apply {
                    put("zz_question_type", SensorsDataManager.getQuestionType(questionType))
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Unlike buttonClickBase, this always sends the fixed event ButtonClick_Mine instead of
         * deriving the event name from the button name.
         */
        fun ButtonClick_Mine(pageName: String, zz_button_name: String) {
            val pageParam: String = SensorsDataManager.getPageName(pageName)

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_button_name", zz_button_name)
                }
                buttonClick("ButtonClick_Mine", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * 新手卡通用ButtonClick事件
         * @param zz_activity_key0  String  转化事件唯一标识
         * @param zz_activity_name  String  转化事件名称
         */
        fun ButtonClick_NewUser(pageName: String, zz_button_name: String, zz_activity_key0: String? = null, zz_activity_name: String? = null) {
            // Null activity key or name makes put drop that key, so these fields are present only
            // when given.
            try {
                val properties = JSONObject().apply {
                    put("zz_activity_key0", zz_activity_key0)
                    put("zz_activity_name", zz_activity_name)
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * A null condition, or a null online_status or sex inside it, is sent as -1. For example,
         * a condition with sex set and online_status null gives zz_filter_voicechat -1 and
         * zz_filter_sex equal to the converted sex value.
         */
        fun ButtonClick_Expert(pageName: String?, zz_button_name: String, zz_expert_id: String, zz_filter: Int, condition: MatchCondition?) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id)
                    put("zz_filter", zz_filter)
                    put("zz_filter_voicechat", if (condition == null) -1 else condition.online_status?.toInt() ?: -1)
                    put("zz_filter_sex", if (condition == null) -1 else condition.sex?.toInt() ?: -1)
                }

                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * This is the simplest expert-button overload: only zz_expert_id on top of the fields from
         * buttonClickBase.
         */
        fun ButtonClick_Expert(pageName: String?, zz_button_name: String, zz_expert_id: String) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id)
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Adds the live-room status under the key zz_live_status_1, and only when it is non-null.
         */
        fun ButtonClick_Expert(pageName: String?, zz_button_name: String, zz_expert_id: String, zz_live_status: Int?) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id)
                    zz_live_status?.also { put("zz_live_status_1", zz_live_status) } // 当前专家直播间状态（整型）
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the filter fields with no page or button name, using the same -1 defaults as the
         * matching ButtonClick_Expert overload.
         */
        fun ButtonClick_RecommendList(zz_filter: Int, condition: MatchCondition?) {
            try {
                val properties = JSONObject().apply {
                    put("zz_filter", zz_filter)
                    put("zz_filter_voicechat", if (condition == null) -1 else condition.online_status?.toInt() ?: -1)
                    put("zz_filter_sex", if (condition == null) -1 else condition.sex?.toInt() ?: -1)
                }
                trackBoth("ButtonClick_RecommendList", properties)
                Log.i(TAG, "ButtonClick_RecommendList：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Returns without reporting when the page is ChatActivity or ExpertDetailActivity. Here
         * the caller chooses the event name, while the later overload derives it from the button
         * name. All room fields are copied from ssdInfo; any null field makes put drop that key.
         */
        fun ButtonClick_Liveroom(pageName: String, eventName: String, zz_button_name: String, ssdInfo: SsdReportVoiceRoomInfo) {
            if (pageName == ChatActivity.TAG || pageName == ExpertDetailActivity.TAG) {
                return
            }

            val pageParam: String = SensorsDataManager.getPageName(pageName)

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_button_name", zz_button_name)

                    put("zz_expert_id", ssdInfo.zz_expert_id)
                    put("zz_chat_id", ssdInfo.zz_chat_id)
                    put("zz_live_type", ssdInfo.zz_live_type) // 直播间类型/音频直播间类型
                    put("zz_room_name", ssdInfo.zz_room_name) // 直播间房间名称（String）
                    put("zz_user_chat_status", ssdInfo.zz_user_chat_status) // 在直播间中用户的状态
                    put("zz_vc_type", ssdInfo.zz_vc_type) // 语音类型
                    put("zz_position", ssdInfo.zz_position) // 见 VOICE_ROOM_POSITION
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * A null reason makes put drop the key, so the event then carries no properties. Any
         * Exception is caught.
         */
        fun Tcp_reconnected_error(zz_reason: String? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_reason", zz_reason)
                }
                trackBoth("Tcp_reconnected_error", properties)
                Log.i(TAG, "Tcp_reconnected_error: $properties")

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Exactly one of zz_fail_reason or zz_connection_id is added, chosen by zz_is_success, and
         * a null fail reason leaves neither. The chat id, type and voice id from
         * VoiceChatStateManager are added only when non-null. The catches go from JSONException
         * through UnknownHostException to any Exception, so no failure here reaches the caller.
         */
        fun Tcp_connect(zz_is_success: Boolean = true, zz_connection_id: String = "", zz_fail_reason: String? = null) {
            try {
                val chatState = VoiceChatStateManager.checkVoiceChatState()

                val properties = JSONObject().apply {
                    if (!zz_is_success) {
                        put("zz_fail_reason", zz_fail_reason)
                    }
                    if (zz_is_success) {
                        put("zz_connection_id", zz_connection_id)
                    }
                    put("zz_is_success", zz_is_success) // 成功/失败
                    put("zz_network_status", NetworkUtils.isAvailable()) // 当前网络状态
                    put("zz_socket_host", SocketConfig.SOCKET_HOST) // 连接的socket的host

                    chatState.zz_chat_id?.also { put("zz_chat_id", it) }
                    chatState.zz_vc_type?.also { put("zz_vc_type", it) }
                    chatState.zz_vc_id?.also { put("zz_vc_id", it) }
                }
                trackBoth("Tcp_connect", properties)
                Log.i(TAG, "Tcp_connect：$properties")
                // This flush only reaches the SDK when Global.isTest is true, although
                // trackSensorsData has already flushed the Sensors queue.
                flush()

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * zz_connection_id is always sent and defaults to "". A null reason drops zz_reason. The
         * chat-state fields follow the same non-null rule as in Tcp_connect.
         */
        fun Tcp_disconnected(zz_connection_id: String = "", zz_reason: String? = null) {
            try {
                val chatState = VoiceChatStateManager.checkVoiceChatState()

                val properties = JSONObject().apply {
                    put("zz_reason", zz_reason)
                    put("zz_network_status", NetworkUtils.isAvailable()) // 当前网络状态
                    put("zz_socket_host", SocketConfig.SOCKET_HOST) // 连接的socket的host
                    put("zz_connection_id", zz_connection_id) // socket的connection id

                    chatState.zz_chat_id?.also { put("zz_chat_id", it) }
                    chatState.zz_vc_type?.also { put("zz_vc_type", it) }
                    chatState.zz_vc_id?.also { put("zz_vc_id", it) }
                }
                trackBoth("Tcp_disconnected", properties)
                Log.i(TAG, "Tcp_disconnected：$properties")
                flush()

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Goes through the no-property trackBoth, which gives ThinkingAnalytics an empty
         * JSONObject.
         */
        fun Tcp_send_heartbeat() {
            try {
                trackBoth("Tcp_send_heartbeat")
                Log.i(TAG, "Tcp_send_heartbeat")
                flush()

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        fun Https_request_record(zz_interface: String? = null, zz_url: String? = null, zz_type: String? = "") {
        }

        fun Socket_connect(zz_is_success: Boolean = true, zz_failure_reason: String? = null) {
        }

        /**
         * Only forwards to trackBoth; logging happens inside trackBoth.
         */
        fun buttonClick(eventName: String, properties: JSONObject) {
            trackBoth(eventName, properties)
        }

        /**
         * Does nothing unless Global.isTest is true.
         */
        fun flush() {
            if (!Global.isTest) {
                return
            }
            SensorsDataAPI.sharedInstance().flush()
        }

        // 神策上报
        fun trackSensorsData(eventName: String, properties: JSONObject) {
            SensorsDataAPI.sharedInstance().track(eventName, properties)
            SensorsDataAPI.sharedInstance().flush()
        }

        /**
         * Same as the overload above, but the event carries no custom properties.
         */
        fun trackSensorsData(eventName: String) {
            SensorsDataAPI.sharedInstance().track(eventName)
            SensorsDataAPI.sharedInstance().flush()
        }

        // 神策埋点用户登录
        fun trackLogin(isSetProfileId: Boolean = true) {
            val userId = SPUtils.getString(Global.getContext(), Global.USER_ID_KEY, "") // 用户ID
            if (Global.isLogin(Global.getContext()) && !TextUtils.isEmpty(userId)) {
                if (isSetProfileId) {
                    SensorsDataAPI.sharedInstance().login(userId)
                }
                ThinkingAnalyticsData.trackLogin(userId)

                val registrationID = JPushInterface.getRegistrationID(Global.getContext())

                Log.i(TAG, "jiguang_id：$registrationID")
                setPushBoth(registrationID)
                Log.i(TAG, "trackLogin：$userId")
            }
        }

        // 记录Push推送ID
        fun setPushBoth(registrationId: String) {
            SensorsDataAPI.sharedInstance().profilePushId("jiguang_id", JPushInterface.getRegistrationID(Global.getContext()))
            ThinkingAnalyticsData.setPush(registrationId)
        }

        /**
         * Registers zz_migrate_tag "v3" as a Sensors super property, which the SDK attaches to
         * later events, and only when ThinkingAnalyticsData.is_open_tk is true. When it is false,
         * nothing is registered here.
         */
        fun setRegisterSuperProperties() {
            Log.i(TAG, "is_open_tk = ${ThinkingAnalyticsData.is_open_tk()}")
            if (ThinkingAnalyticsData.is_open_tk()) {
                val properties = JSONObject().apply {
                    put("zz_migrate_tag", "v3")
                }
                SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
            }
        }

        /**
         * 取到APP渠道参数后上报安装事件
         */
        fun trackAppInstall(get_app_from: String, isDisableTk: Boolean = false) {
            Log.i(TAG, "trackAppInstall: get_app_from = $get_app_from")
            try {
                val properties = JSONObject()
                if (get_app_from.isNotEmpty() && get_app_from != "default") {
                    properties.put("get_app_from", get_app_from)
                }
                val presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties()
                Log.i(TAG, "presetProperties：$presetProperties")

                SensorsDataAPI.sharedInstance().trackAppInstall(properties)
                flush()
                if (!isDisableTk) {
                    ThinkingAnalyticsData.trackAppInstall(properties)
                }
                Log.i(TAG, "trackAppInstall：$properties")

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The caller picks the event name. The passed properties object is changed in place to add
         * the resolved page name and keyword.
         */
        fun SearchInfo(pageName: String, eventName: String, zz_search_keyword: String, properties: JSONObject = JSONObject()) {
            val zz_page_name: String = SensorsDataManager.getPageName(pageName)

            try {
                properties.apply {
                    put("zz_page_name", zz_page_name)
                    put("zz_search_keyword", zz_search_keyword)
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Adds the result position, expert id and expert state to the standard page and button
         * fields.
         */
        fun Search_ResultClick(pageName: String, zz_button_name: String, zz_result_order: Int, zz_expert_id: String, zz_expert_state: String) {
            try {
                val properties = JSONObject().apply {
                    put("zz_result_order", zz_result_order)
                    put("zz_expert_id", zz_expert_id)
                    put("zz_expert_state", zz_expert_state)
                }
                buttonClickBase(pageName, zz_button_name, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The button name is fixed as "button_flash_recognizer", so the event name is always what
         * getButtonEventName returns for it. zz_is_reask is sent as the string "1" or "0", not as
         * a boolean.
         */
        fun ButtonClick_Flash_Recognizer(pageName: String?, zz_expert_id: String, zz_order_id: String?, zz_item_type: String?, message_id: String, zz_reask_order_id: String?, zz_is_reask: Boolean) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id) // 专家id
                    put("zz_order_id", zz_order_id) // 语音问题订单id
                    put("zz_item_type", zz_item_type) // 语音问题类型
                    put("zz_message_id", message_id) // 消息唯一id
                    put("zz_reask_order_id", zz_reask_order_id) // 追问订单的订单id
                    put("zz_is_reask", if (zz_is_reask) "1" else "0") // 追问=1，首问=0
                }
                buttonClickBase(pageName, "button_flash_recognizer", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the fixed button "button_voice_listen". The reask order id defaults to "", so it is
         * present unless a caller passes null explicitly.
         */
        fun ButtonClick_Listen_Expert(pageName: String?, zz_expert_id: String, zz_order_id: String?, zz_item_type: String?, zz_is_reask: Boolean = false, zz_reask_order_id: String? = "",
                                      message_id: String = "") {

            try {
                val properties: JSONObject = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id) // 专家id
                    put("zz_order_id", zz_order_id) // 语音问题订单id
                    put("zz_item_type", zz_item_type) // 语音问题类型
                    put("zz_reask_order_id", zz_reask_order_id) // 追问订单的订单id
                    put("zz_is_reask", if (zz_is_reask) "1" else "0") // 追问=1，首问=0
                    put("zz_message_id", message_id) // 消息唯一id
                }
                buttonClickBase(pageName, "button_voice_listen", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The payInfo JSON is parsed with Gson outside the try block, so a parse error from Gson
         * reaches the caller. Any null field in the parsed bean makes put drop that key.
         */
        fun User_PayClick(pageName: String?, zz_button_name: String, payInfo: String) {
            val properties = JSONObject()

            val data: PayPopwinBean.SSPayClickBean = Gson().fromJson(payInfo, PayPopwinBean.SSPayClickBean::class.java)
            properties.put("zz_item_id", data.zz_item_id) // 产品项ID
            properties.put("zz_item_type", data.zz_item_type) // 产品项类型
            properties.put("zz_item_gross", data.zz_item_gross)
            properties.put("zz_voice_num", data.zz_voice_num)
            properties.put("zz_item_quantity", data.zz_item_quantity) // 购买数量
            properties.put("zz_activity_key0", data.zz_activity_key0) // 转化事件key0

            val pageParam: String = SensorsDataManager.getPageName(pageName.toString())
            val eventName: String = SensorsDataManager.getButtonEventName(zz_button_name).toString()

            try {
                properties.apply {
                    put("zz_page_name", pageName)
                    put("zz_button_name", zz_button_name) //按钮名称
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Page name and referrer come from SensorsDataManager's no-argument getters, not from
         * parameters. zz_fail_reason is added only on failure, zz_live_session_id only when
         * non-empty, zz_room_visit_id only when non-null, and zz_free_minute only when non-null.
         * zz_record_type is always 0.
         */
        fun User_RequestChat(
                zz_expert_id: String,
                zz_is_success: Boolean,
                zz_fail_reason: String? = null,
                zz_chat_id: String? = null,
                zz_vc_type: String? = null, // 聊天类型
                zz_tcp_retry: Boolean? = false,
                zz_live_session_id: String? = null,
                zz_room_visit_id: String? = null,
                requestChatReporter: ((eventName: String, json: JSONObject) -> Unit)? = null,
                zz_request_source: String = "normal",
                zz_free_minute: Int? = null,
        ) {
            try {
                val properties = JSONObject()
                properties.put("zz_page_name", SensorsDataManager.getPageName())
                properties.put("zz_referrer", SensorsDataManager.getPageReferrer()) // 上一个页面的名称
                properties.put("zz_expert_id", zz_expert_id)
                properties.put("zz_chat_id", zz_chat_id)
                properties.put("zz_vc_type", zz_vc_type)
                properties.put("zz_is_sandbox", Global.is_risk_sandbox) // 是否为沙盒环境
                properties.put("zz_is_success", zz_is_success) // 是否请求成功
                if (!zz_is_success) {
                    properties.put("zz_fail_reason", zz_fail_reason) // 不成功时的原因
                }
                if (!TextUtils.isEmpty(zz_live_session_id)) {
                    properties.put("zz_live_session_id", zz_live_session_id)
                }

                properties.put("zz_tcp_retry", zz_tcp_retry)
                properties.put("zz_record_type", 0)
                properties.put("zz_request_source", zz_request_source)
                if (zz_room_visit_id != null) {
                    properties.put("zz_room_visit_id", zz_room_visit_id)
                }
                zz_free_minute?.let { properties.put("zz_free_minute", it) }
                // When a reporter callback is given, it gets the event name and properties instead
                // of both SDKs, so nothing is sent from here and nothing is logged.
                if (requestChatReporter != null) {
                    requestChatReporter.invoke("User_RequestChat", properties)
                } else {
                    trackBoth("User_RequestChat", properties)
                    Log.i(TAG, "User_RequestChat：$properties")

                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // 专家回答语音消息上报
        fun im_ListenVoice_Client(props: ReportClickActionBean.ReportEventProps) {
            try {
                trackBoth("Im_ListenVoice_Client", JSONObject(Gson().toJson(props)))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the same Gson round trip as im_ListenVoice_Client, under the event name
         * User_PaySuccess_Client.
         */
        fun User_PaySuccess_Client(props: VoiceChatResultBean.ReportEventProps) {
            try {
                trackBoth("User_PaySuccess_Client", JSONObject(Gson().toJson(props)))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the same Gson round trip, then drops is_first_report so that field is never sent as
         * an event property.
         */
        fun User_PaySuccess_Client(data: PaySuccessOrderInfoBean.DataBean) {
            try {
                val properties = JSONObject(Gson().toJson(data))
                properties.remove("is_first_report")

                trackBoth("User_PaySuccess_Client", properties)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the fixed event ButtonClick_Report; zz_is_unlocked is sent as a boolean.
         */
        fun ButtonClick_Report(pageName: String, zz_button_name: String, zz_report_type: String, zz_report_id: String, zz_is_unlocked: Boolean) {
            try {
                val pageParam: String = SensorsDataManager.getPageName(pageName) //页面名称

                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam) //页面名称
                    put("zz_button_name", zz_button_name) //按钮名称
                    put("zz_report_type", zz_report_type)
                    put("zz_report_id", zz_report_id)
                    put("zz_is_unlocked", zz_is_unlocked)
                }
                buttonClick("ButtonClick_Report", properties)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The caller picks the event name. The page name comes from the no-argument getPageName.
         * The button name defaults to "confirm". The caller's properties object is changed in
         * place.
         */
        fun PopWindowClick(eventName: String, zz_pop_window_name: String, zz_button_name: String = "confirm", properties: JSONObject = JSONObject()) {
            try {
                properties.put("zz_page_name", SensorsDataManager.getPageName())
                properties.put("zz_button_name", zz_button_name) // 点击按钮名
                properties.put("zz_pop_window_name", zz_pop_window_name) // 弹窗名称
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The pop-window name also selects the event name through getButtonEventName; a null name
         * is looked up as "null". Page name comes from the no-argument getter.
         */
        fun PopWindowView(pop_window_name: String?, properties: JSONObject = JSONObject()) {
            val event_pop = SensorsDataManager.getButtonEventName(pop_window_name.toString())

            try {
                properties.put("zz_page_name", SensorsDataManager.getPageName())
                properties.put("zz_pop_window_name", pop_window_name) // 弹窗名称
                trackBoth(event_pop.toString(), properties)
                Log.i(TAG, "$event_pop：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * A null fail reason drops zz_fail_reason, so successful uploads can be reported with the
         * same method.
         */
        fun imTooluploadImgStatus(zz_expert_id: String, zz_exp_answer_type: String, zz_fail_reason: String? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id) // 专家id
                    put("zz_fail_reason", zz_fail_reason) // 失败原因
                    put("zz_exp_answer_type", zz_exp_answer_type) // 专家回复类型
                }
                trackBoth("Expert_ImToolUploadImgStatus", properties)
                Log.i(TAG, "Expert_ImToolUploadImgStatus：$properties")

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * This is the single exit to both SDKs for most events. The same JSONObject instance goes
         * to Sensors first and then to ThinkingAnalytics.
         */
        fun trackBoth(eventName: String, properties: JSONObject) {
            Log.i(TAG, "trackBoth：$eventName：$properties")
            trackSensorsData(eventName, properties)
            ThinkingAnalyticsData.track(eventName, properties)
        }

        /**
         * ThinkingAnalytics gets an empty JSONObject here, while Sensors uses its no-properties
         * track call.
         */
        fun trackBoth(eventName: String) {
            Log.i(TAG, "trackBoth：$eventName")
            trackSensorsData(eventName)
            ThinkingAnalyticsData.track(eventName, JSONObject())
        }

        /**
         * 通知弹窗显示
         */
        fun Notification_Show() {
            Log.i(TAG, "Notification_Show")
            trackBoth("Notification_Show")
        }

        /**
         * Set to true by questionDetailPageViewReport; nothing in this object sets it back to
         * false.
         */
        var is_enter_detail_page: Boolean = false
        private var myClassReference: WeakReference<ActivityLifecycleListener>? = null

        /**
         * Runs after each successful page view. It starts the PageView_Leave timer in both SDKs,
         * then passes this page name to SensorsDataManager.setReferrer.
         */
        fun trackTimerStart(zz_page_name: String) {
            // 进行页面离开的初始化设置 PageView_Leave
            trackTimerStartBoth("PageView_Leave")
            SensorsDataManager.setReferrer(zz_page_name)
        }

        /**
         * Starts the Sensors timer and flushes, then starts the ThinkingAnalytics timer with
         * timeEvent, so that a later track of the same event name in both SDKs can carry the
         * elapsed time.
         */
        fun trackTimerStartBoth(eventName: String) {
            SensorsDataAPI.sharedInstance().trackTimerStart(eventName)
            SensorsDataAPI.sharedInstance().flush()
            ThinkingAnalyticsData.timeEvent(eventName)
        }

        /**
         * Ends PageView_Leave only when the resolved page name is non-empty. The referrer sent is
         * read from SensorsDataManager.getPageReferrer.
         */
        fun trackTimerEnd(pageName: String?, zz_referrer: String?) {
            val pageParam: String = SensorsDataManager.getPageName(pageName.toString())
            if (TextUtils.isEmpty(pageParam)) {
                return
            }

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_referrer", SensorsDataManager.getPageReferrer())
                }
                trackTimerEndBoth("PageView_Leave", properties)
                Log.i(TAG, "PageView_Leave：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * This closes a timer opened by trackTimerStartBoth. Sensors ends it with trackTimerEnd,
         * while ThinkingAnalytics uses a plain track of the same event name, which its earlier
         * timeEvent call pairs with.
         */
        fun trackTimerEndBoth(eventName: String, properties: JSONObject) {
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, properties)
            SensorsDataAPI.sharedInstance().flush()
            ThinkingAnalyticsData.track(eventName, properties)
        }

        /**
         * Uses pageName itself as the event name to end, so it only closes a timer started under
         * that exact string. A null pageName ends a timer named "null".
         */
        fun trackTimerEnd(pageName: String?, properties: JSONObject = JSONObject()) {
            trackTimerEndBoth(pageName.toString(), properties)
            Log.i(TAG, "PageView_Leave：$properties")
        }

        /**
         * Takes the page name and referrer from SensorsDataManager's no-argument getters and needs
         * no input, unlike the overload that checks a resolved name first.
         */
        fun trackTimerEnd() {
            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", SensorsDataManager.getPageName())
                    put("zz_referrer", SensorsDataManager.getPageReferrer())
                }
                trackTimerEndBoth("PageView_Leave", properties)
                Log.i(TAG, "PageView_Leave：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the same filter fields and -1 defaults as ButtonClick_RecommendList, but under the
         * event Expert_RequestRecommendList.
         */
        fun RequestRecommendExpertList(zz_filter: Int, condition: MatchCondition?) {
            try {
                val properties = JSONObject().apply {
                    put("zz_filter", zz_filter)
                    put("zz_filter_voicechat", if (condition == null) -1 else condition.online_status?.toInt() ?: -1)
                    put("zz_filter_sex", if (condition == null) -1 else condition.sex?.toInt() ?: -1)
                }

                trackBoth("Expert_RequestRecommendList", properties)
                Log.i(TAG, "Expert_RequestRecommendList：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The referrer comes from SensorsDataManager.getPageReferrer. Any Exception, not just
         * JSONException, is caught.
         */
        fun Expert_Info(pageName: String, zz_expert_id: String, zz_delete_status: Int) {
            try {
                val pageParam: String = SensorsDataManager.getPageName(pageName)

                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam) // 页面名称
                    put("zz_expert_id", zz_expert_id) // 专家id
                    put("zz_delete_status", zz_delete_status) // 专家删除状态
                    put("zz_referrer", SensorsDataManager.getPageReferrer()) // 进入当前页面前的页面名称
                }
                trackBoth("Expert_Info", properties)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the fixed event ButtonClick_ChatNotification instead of an event name derived from
         * the button.
         */
        fun ButtonClick_ChatNotification(pageName: String, zz_button_name: String) {
            val pageParam: String = SensorsDataManager.getPageName(pageName)

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_button_name", zz_button_name)
                }
                buttonClick("ButtonClick_ChatNotification", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Derives the event name from the button name like buttonClickBase, but builds its own
         * properties object.
         */
        fun ButtonClick_CreateOrder(pageName: String, zz_button_name: String) {
            val pageParam: String = SensorsDataManager.getPageName(pageName)
            val eventName: String = SensorsDataManager.getButtonEventName(zz_button_name).toString()

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam)
                    put("zz_button_name", zz_button_name)
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The sex field is always sent; a null birth date, birthplace or current place makes put
         * drop that key.
         */
        fun ButtonClick_DataSave(zz_data_sexy: String, zz_data_borndate: String?, zz_data_bornplace: String?, zz_data_place: String?) {
            try {
                val properties = JSONObject().apply {
                    put("zz_data_sexy", zz_data_sexy)
                    put("zz_data_borndate", zz_data_borndate)
                    put("zz_data_bornplace", zz_data_bornplace)
                    put("zz_data_place", zz_data_place)
                }
                trackBoth("ButtonClick_DataSave", properties)
                Log.i(TAG, "ButtonClick_DataSave：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the fixed event Qa_Function_Click. Content fields are dropped when null, and
         * zz_question_label is added only when non-null.
         */
        fun Qa_Function_Click(pageName: String?, zz_button_name: String, zz_content_id: String? = null, zz_content_name: String? = null, zz_question_label: Int? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", SensorsDataManager.getPageName(pageName.toString()))
                    put("zz_button_name", zz_button_name)
                    put("zz_content_id", zz_content_id)
                    put("zz_content_name", zz_content_name)
                    zz_question_label?.also { put("zz_question_label", zz_question_label) }
                }
                buttonClick("Qa_Function_Click", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Forwards with custom set to null, so only the pop-window name, button name and page name
         * are sent.
         */
        fun PopWindowClick_Universal(zz_pop_window_name: String? = null, zz_button_name: String? = null) {
            PopWindowClick_Universal(zz_pop_window_name, zz_button_name, null)
        }

        /**
         * 页面点击弹窗事件上报，custom 中的字段会合并进上报参数
         */
        fun PopWindowClick_Universal(zz_pop_window_name: String? = null, zz_button_name: String? = null, custom: JSONObject? = null) {
            // Keys from custom are copied after the base fields, so a custom key such as
            // zz_page_name replaces the value set above. This report flushes through flush(),
            // which depends on Global.isTest.
            try {
                val properties = JSONObject().apply {
                    put("zz_pop_window_name", zz_pop_window_name) // 弹窗自定义名字
                    put("zz_button_name", zz_button_name) // 点击按钮名
                    put("zz_page_name", SensorsDataManager.getPageName())
                    custom?.also {
                        val keys = custom.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value: Any = custom[key]
                            put(key, value)
                        }
                    }
                }
                trackBoth("PopWindowClick_Universal", properties)
                Log.i(TAG, "PopWindowClick_Universal: $properties")
                flush()

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Chat id and expert id are added only when non-empty, and zz_free_minute only when
         * non-null.
         */
        fun PopWindowClick_Liveroom(zz_pop_window_name: String? = null, zz_button_name: String? = null, zz_chat_id: String? = null, zz_expert_id: String? = null, zz_free_minute: Int? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_pop_window_name", zz_pop_window_name)
                    put("zz_button_name", zz_button_name)
                    put("zz_page_name", SensorsDataManager.getPageName())
                    if (!zz_chat_id.isNullOrEmpty()) {
                        put("zz_chat_id", zz_chat_id)
                    }
                    if (!zz_expert_id.isNullOrEmpty()) {
                        put("zz_expert_id", zz_expert_id)
                    }
                    zz_free_minute?.also { put("zz_free_minute", it) }
                }
                trackBoth("PopWindowClick_Liveroom", properties)
                Log.i(TAG, "PopWindowClick_Liveroom: $properties")
                flush()

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmOverloads
        fun PopWindowView_Universal(zz_pop_window_name: String? = null, zz_wait_duration: Number? = null, zz_page_name: String? = null, zz_expert_id: String? = null, zz_custom_service_id: String? = null) {
            try {
                val properties = JSONObject().apply {
                    put("zz_pop_window_name", zz_pop_window_name) // 弹窗名称
                    zz_wait_duration?.also { put("zz_wait_duration", it) }
                    if (!zz_page_name.isNullOrEmpty()) {
                        put("zz_page_name", zz_page_name)
                    }
                    if (!zz_expert_id.isNullOrEmpty()) {
                        put("zz_expert_id", zz_expert_id)
                    }
                    if (!zz_custom_service_id.isNullOrEmpty()) {
                        put("zz_custom_service_id", zz_custom_service_id)
                    }
                }
                trackBoth("PopWindowView_Universal", properties)
                Log.i(TAG, "PopWindowView_Universal: $properties")
                flush()

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Derives the event name from the pop-window name like PopWindowView, then adds room
         * fields from ssdInfo and an optional free-minute count.
         */
        fun PopWindow_LiveRoom(zz_pop_window_name: String?, ssdInfo: SsdReportVoiceRoomInfo, zz_free_minute: Int? = null) {
            val event_pop = SensorsDataManager.getButtonEventName(zz_pop_window_name.toString())

            val properties = JSONObject()
            try {
                properties.put("zz_page_name", SensorsDataManager.getPageName())
                properties.put("zz_pop_window_name", zz_pop_window_name) // 弹窗名称
                properties.put("zz_expert_id", ssdInfo.zz_expert_id)
                properties.put("zz_chat_id", ssdInfo.zz_chat_id)
                properties.put("zz_live_type", ssdInfo.zz_live_type)
                properties.put("zz_room_name", ssdInfo.zz_room_name)
                zz_free_minute?.also { properties.put("zz_free_minute", it) }
                trackBoth(event_pop.toString(), properties)
                Log.i(TAG, "$event_pop：$properties")
                flush()

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * A null fail reason is written as "", so zz_fail_reason is always present in this event.
         */
        fun User_LoginResult_Client(zz_is_success: Boolean, zz_fail_reason: String?, zz_login_type: String, zz_is_first_time: Boolean) {
            try {
                val properties = JSONObject().apply {
                    put("zz_is_success", zz_is_success)
                    put("zz_fail_reason", zz_fail_reason ?: "")
                    put("zz_login_type", zz_login_type)
                    put("zz_is_first_time", zz_is_first_time)
                }
                trackBoth("User_LoginResult_Client", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends the page name from the no-argument getPageName with the login type, under the
         * fixed event User_LoginSubmit.
         */
        fun User_LoginSubmit(pageName: String, zz_login_type: String) {
            SensorsDataManager.getPageName(pageName)

            val properties = JSONObject()
            try {
                properties.put("zz_page_name", SensorsDataManager.getPageName())
                properties.put("zz_login_type", zz_login_type)
                buttonClick("User_LoginSubmit", properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The stay time is sent as a long, in whatever unit the caller measured.
         */
        fun User_Exits_Live(zz_expert_id: String, zz_chat_id: String, zz_stay_time: Long) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id)
                    put("zz_chat_id", zz_chat_id)
                    put("zz_stay_time", zz_stay_time)
                }
                trackBoth("User_Exits_Live", properties)
                Log.i(TAG, "User_Exits_Live：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Passes its success flag on to reportChatResult; Chat_FinishResult always passes true.
         */
        fun Chat_ResponseResult(zz_expert_id: String, zz_chat_id: String?, zz_request_source: String, zz_free_minute: Int?, zz_is_success: Boolean) {
            reportChatResult("Chat_ResponseResult", zz_expert_id, zz_chat_id, zz_request_source, zz_free_minute, zz_is_success)
        }

        /**
         * Always reports success, because the finish event has no failure case here.
         */
        fun Chat_FinishResult(zz_expert_id: String, zz_chat_id: String?, zz_request_source: String, zz_free_minute: Int?) {
            reportChatResult("Chat_FinishResult", zz_expert_id, zz_chat_id, zz_request_source, zz_free_minute, true)
        }

        /**
         * zz_free_minute is added only when it is non-null and the request source is exactly
         * "room_invite". For example, 5 minutes with source "normal" sends no free-minute field.
         */
        private fun reportChatResult(eventName: String, zz_expert_id: String, zz_chat_id: String?, zz_request_source: String, zz_free_minute: Int?, zz_is_success: Boolean) {
            try {
                val properties = JSONObject().apply {
                    put("zz_expert_id", zz_expert_id)
                    put("zz_chat_id", zz_chat_id)
                    put("zz_request_source", zz_request_source)
                    put("zz_is_success", zz_is_success)
                    zz_free_minute?.also { if(zz_request_source == "room_invite") put("zz_free_minute", it) }
                }
                trackBoth(eventName, properties)
                Log.i(TAG, "$eventName：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Returns without sending when the live session id is null or empty. The message id joins
         * fixed parts. For example, session "s1" and user "u9" give "aw_s1_u9", so a repeated
         * welcome for the same session and user gets the same id. Sent to ThinkingAnalytics only.
         */
        fun CimSendResultAutoWelcome(zz_user_id: String, zz_expert_id: String, zz_chat_id: String, zz_live_session_id: String?, zz_content: String) {
            if (TextUtils.isEmpty(zz_live_session_id)) {
                return
            }
            try {
                val properties = JSONObject().apply {
                    put("zz_user_id", zz_user_id)
                    put("zz_expert_id", zz_expert_id)
                    put("zz_chat_id", zz_chat_id)
                    put("zz_msg_id", "aw_" + zz_live_session_id + "_" + zz_user_id)
                    put("zz_msg_type", "0")
                    put("zz_content", zz_content)
                    put("zz_is_private", 1)
                    put("zz_role", "0")
                    put("zz_migrate_tag", "v4")
                    put("zz_live_session_id", zz_live_session_id)
                    put("zz_message_source", "auto_welcome")
                    put("zz_actor_type", "system")
                    put("zz_is_success", true)
                    put("zz_fail_reason", "")
                    put("zz_heat_contributed", false)
                    put("zz_heat_delta", 0)
                }
                // 只上报数数
                ThinkingAnalyticsData.track("CIM_SEND_RESULT", properties)
                Log.i(TAG, "CIM_SEND_RESULT：zz_live_session_id=$zz_live_session_id, zz_msg_id=aw_${zz_live_session_id}_$zz_user_id")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * isShow picks between the show and click event names. The session id and topic id are
         * added only when non-empty.
         */
        fun HomeLiveRoomCard(isShow: Boolean, displayType: String, zz_live_session_id: String?, zz_topic_id: String?) {
            try {
                val eventName: String = if (isShow) "home_live_room_show" else "home_live_room_click"
                val properties = JSONObject().apply {
                    put("zz_topic_display_type", displayType)
                    if (!zz_live_session_id.isNullOrEmpty()) {
                        put("zz_live_session_id", zz_live_session_id)
                    }
                    if (!zz_topic_id.isNullOrEmpty()) {
                        put("zz_topic_id", zz_topic_id)
                    }
                }
                trackBoth(eventName, properties)
                Log.i(TAG, "$eventName：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The user id comes from Global.USER_ID, a null expert id is sent as "", and the page name
         * is resolved through getPageName.
         */
        fun Reservation_Ready_User_Call_Click(pageName: String, zz_reservation_id: Int, zz_expert_id: String?, zz_elapsed_seconds: Long, zz_remain_seconds: Long) {
            try {
                val properties = JSONObject().apply {
                    put("zz_reservation_id", zz_reservation_id)
                    put("zz_user_id", Global.USER_ID)
                    put("zz_expert_id", zz_expert_id ?: "")
                    put("zz_page_name", SensorsDataManager.getPageName(pageName))
                    put("zz_elapsed_seconds", zz_elapsed_seconds)
                    put("zz_remain_seconds", zz_remain_seconds)
                }
                trackBoth("Reservation_Ready_User_Call_Click", properties)
                Log.i(TAG, "Reservation_Ready_User_Call_Click：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the same id handling as Reservation_Ready_User_Call_Click, plus status and wait
         * minutes as integers.
         */
        fun Reservation_Status_Expose_User(pageName: String, zz_reservation_id: Int, zz_expert_id: String?, zz_reservation_status: Int, zz_wait_minutes: Int) {
            try {
                val properties = JSONObject().apply {
                    put("zz_reservation_id", zz_reservation_id)
                    put("zz_user_id", Global.USER_ID)
                    put("zz_expert_id", zz_expert_id ?: "")
                    put("zz_reservation_status", zz_reservation_status)
                    put("zz_wait_minutes", zz_wait_minutes)
                    put("zz_page_name", SensorsDataManager.getPageName(pageName))
                }
                trackBoth("Reservation_Status_Expose_User", properties)
                Log.i(TAG, "Reservation_Status_Expose_User：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sets the same user profile key on both SDKs with the value passed through unchanged.
         */
        fun profileSet(key: String, value: Any) {
            SensorsDataAPI.sharedInstance().profileSet(key, value)
            ThinkingAnalyticsData.profileSet(key, value)
            Log.i(TAG, "profileSet：key：$key value：$value")
        }

        /**
         * Each field is added only when non-null, so with both null the event is sent with no
         * properties.
         */
        fun RiskControlSwitch(zz_switch_reason: Int?, zz_switch_result: Int?) {
            try {
                val properties = JSONObject().apply {
                    zz_switch_reason?.also { put("zz_switch_reason", it) }
                    zz_switch_result?.also { put("zz_switch_result", it) }
                }
                trackBoth("RiskControlSwitch", properties)
                Log.i(TAG, "RiskControlSwitch：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * No try block surrounds this, so a failure while building or sending reaches the caller.
         */
        fun popWindowClickInternalNotice(innerMessageType: InnerMessageType) {
            val properties = JSONObject().apply {
                put("zz_page_name", SensorsDataManager.getPageName())
                put("zz_pop_window_name", innerMessageType.type)
            }
            trackBoth("PopWindowClick_InternalNotice", properties)
        }

        /**
         * Derives the event name from the pop-window name and changes the caller's properties
         * object in place, like PopWindowView.
         */
        fun PopWindowViewMessagePage(pop_window_name: String?, properties: JSONObject = JSONObject()) {
            try {
                val event_pop = SensorsDataManager.getButtonEventName(pop_window_name.toString())
                properties.put("zz_page_name", SensorsDataManager.getPageName())
                properties.put("zz_pop_window_name", pop_window_name) // 弹窗名称
                trackBoth(event_pop.toString(), properties)
                Log.i(TAG, "$event_pop：$properties")

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 语音房间页面浏览上报
         */
        fun LiveroomPageViewReport(activity: Activity, ssdInfo: SsdReportVoiceRoomInfo) {
            // Uses the activity title as the raw page name. The session id and display type are
            // added only when non-empty. Going through pageViewTrack updates page state and
            // restarts the PageView_Leave timer.
            val currentPageName: String = activity.title.toString()
            val currentReferrer: String = SensorsDataManager.getReferrer()

            val properties = JSONObject()
            try {
                properties.put("zz_expert_id", ssdInfo.zz_expert_id)
                properties.put("zz_chat_id", ssdInfo.zz_chat_id)
                properties.put("zz_live_type", ssdInfo.zz_live_type) // （string）直播间类型/音频直播间类型
                properties.put("zz_room_name", ssdInfo.zz_room_name) // （string）直播间房间名称

                if (!TextUtils.isEmpty(ssdInfo.zz_live_session_id)) {
                    properties.put("zz_live_session_id", ssdInfo.zz_live_session_id)
                }

                if (!TextUtils.isEmpty(ssdInfo.zz_topic_display_type)) {
                    properties.put("zz_topic_display_type", ssdInfo.zz_topic_display_type)
                }
                pageViewTrack("PageView_Liveroom", currentPageName, currentReferrer, properties)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * zz_fail_reason is added only when the list request failed, and is dropped if it is null.
         */
        fun Liveroom_List(
            zz_room_count: Int,
            zz_is_success: Boolean,
            zz_fail_reason: String? = null,
        ) {
            try {
                val properties: JSONObject = JSONObject().apply {
                    put("zz_room_count", zz_room_count) // 直播间数量(int)
                    put("zz_is_success", zz_is_success) // 是否成功(bool)
                    if (!zz_is_success) {
                        put("zz_fail_reason", zz_fail_reason) // 失败原因
                    }
                }
                trackBoth("Liveroom_List", properties)
                Log.i(TAG, "Liveroom_List：$properties")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Uses the same early return as the earlier ButtonClick_Liveroom overload, but derives the
         * event name from the button name instead of taking it as a parameter.
         */
        fun ButtonClick_Liveroom(pageName: String, zz_button_name: String, ssdInfo: SsdReportVoiceRoomInfo) {
            if (pageName == ChatActivity.TAG || pageName == ExpertDetailActivity.TAG) {
                return
            }

            val pageParam: String = SensorsDataManager.getPageName(pageName)
            val eventName: String = SensorsDataManager.getButtonEventName(zz_button_name).toString()

            try {
                val properties = JSONObject().apply {
                    put("zz_page_name", pageParam) //（string）当前页面名称
                    put("zz_button_name", zz_button_name) //（string）点击按钮名

                    put("zz_expert_id", ssdInfo.zz_expert_id)
                    put("zz_chat_id", ssdInfo.zz_chat_id)
                    put("zz_live_type", ssdInfo.zz_live_type) //（string）直播间类型/音频直播间类型
                    put("zz_room_name", ssdInfo.zz_room_name) //（string）直播间房间名称

                    put("zz_user_chat_status", ssdInfo.zz_user_chat_status) // 在直播间中用户的状态
                    put("zz_vc_type", ssdInfo.zz_vc_type) // 语音类型
                    put("zz_position", ssdInfo.zz_position) // 见 VOICE_ROOM_POSITION
                }
                buttonClick(eventName, properties)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * 语音房间抽屉页浏览上报
         */
        fun PopDrawerView(activity: Activity, ssdInfo: SsdReportVoiceRoomInfo) {
            // Reported as a page view, so opening the drawer updates SensorsDataManager page state
            // and restarts the PageView_Leave timer, just as a full page does.
            val currentPageName: String = activity.title.toString()
            val currentReferrer: String = SensorsDataManager.getReferrer()

            val properties = JSONObject()
            try {
                properties.put("zz_expert_id", ssdInfo.zz_expert_id)
                properties.put("zz_chat_id", ssdInfo.zz_chat_id)
                properties.put("zz_live_type", ssdInfo.zz_live_type) // （string）直播间类型/音频直播间类型
                properties.put("zz_room_name", ssdInfo.zz_room_name) // （string）直播间房间名称

                pageViewTrack("PopDrawerView", currentPageName, currentReferrer, properties)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Matches popWindowClickInternalNotice but sends the view event. It also has no try block.
         */
        fun popWindowViewInternalNotice(innerMessageType: InnerMessageType) {
            val properties = JSONObject().apply {
                put("zz_page_name", SensorsDataManager.getPageName())
                put("zz_pop_window_name", innerMessageType.type)
            }
            trackBoth("PopWindowView_InternalNotice", properties)
        }

        /**
         * Fixed English reason strings; changing a value changes the text sent wherever a caller
         * passes it as a reason.
         */
        object VOICE_FAIL_REASON {
            const val VOICE_CHAT_IS_NOT_SUPPORT = "voice chat is not support"
            const val REQUEST_FAIL = "request fail" // 语音问答接口请求失败
            const val USER_IS_NOT_FREE = "user is not free" // 用户不是空闲
            const val EXPERT_IS_NOT_FREE = "expert is not free" // 专家不是空闲
            const val AUTHORITY_DENIED = "authority denied" // 权限拒绝
            const val BALANCE_IS_NOT_ENOUGH = "balance is not enough" // 用户余额不足
            const val USER_LIMITED_CONSUME = "user limited consume" // 用户被限制消费
            const val EXPERT_FACE_RECOGNITION = "expert is doing face verification" // 专家进行人脸认证
            const val NETWORK_ERROR = "network error"
            const val NOT_LOGIN = "not login" // 未登录
            const val BLACK_LIST = "black list"
            const val EXPERT_DELETE = "expert is deleted" // 专家被删除
            const val EXPERT_OFFLINE = "expert is offline" // 专家下线
            const val USER_IS_NOT_LOGIN = "user is not login" // 用户未登录
            const val FIVE_FREE_VOICE_CANCEL = "five free voice cancel"
            const val SOCKET_CONNECTION_ERROR = "socket connection error"
            const val SOCKET_CONNECTION_ERROR_CANCEL = "socket connection error cancel"
            const val CANCEL_CHAT_IN_POP = "user voice cancel in popwindow"
        }

        /**
         * Reason strings for image upload results; callers can pass them as zz_fail_reason in
         * imTooluploadImgStatus.
         */
        object IM_TOOL_OSS_FAIL_REASON {
            const val OSS_UPLOAD_FAIL = "oss upload fail" // oss 上传失败
            const val SCREENSHOT_SAVE_FAIL = "screenshot save fail" // 截图保存失败
        }

        object VOICE_ROOM_POSITION {
            /**
             *  0 MAIN_PAGE 默认（主页）
             *  1 BOTTOM_OPERATION_BAR 底部操作栏
             *  2 MIC_ORDER_PAGE 麦位列表
             *  3 MIC_TYPE_SELECT_PAGE 选择麦位
             */
            const val MAIN_PAGE = 0
            const val BOTTOM_OPERATION_BAR = 1
            const val MIC_ORDER_PAGE = 2
            const val MIC_TYPE_SELECT_PAGE = 3
        }
    }

    /**
     * Each constant carries the lowercase string held in type; a report that uses it would send
     * that string, not the enum name.
     */
    enum class ORDER_STATUS(val type: String) {
        // 已回复
        FINISH_ANSWER("finish_answer"),

        // 待回复
        TO_BE_ANSWERED("to_be_answered"),
    }
}
