/*
 * Wraps the app's JSON-over-POST backend calls as static helpers. Each helper follows the same
 * path: build an org.json body from its arguments, turn it into a request body, get a cold RxJava
 * Observable from the shared Retrofit service, run the call on the io scheduler and, in most
 * helpers, deliver the result on the Android main thread to an observer that forwards to the
 * caller's callback. No mutable state is shared between calls. Most helpers label their observer
 * with a method name read from the current thread's stack, so the position of that lookup inside
 * each method matters.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils

import com.blankj.utilcode.util.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.norvanex.zhunzhun.bean.AgreementStatusBeanResp
import com.norvanex.zhunzhun.bean.SendActivityMessagesReq
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.robotChat.bean.RobotMessage
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.im.model.ReportMessage
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns off the lint check on unused call results for the whole class. The subscribe calls here
 * take an Observer and keep no handle, so any disposal or lifetime handling must happen inside the
 * observer classes.
 */
@SuppressLint("CheckResult")
class RetrofitUtils {

    /**
     * All helpers live in the companion, so callers use RetrofitUtils.name(...) without an
     * instance. Each call builds a new JSONObject and a new subscription. Repeated or overlapping
     * calls therefore send independent requests and do not share a body.
     */
    companion object {

        /**
         * These status codes are grouped here so other code can compare against them. The const
         * vals are compile-time constants inlined at their use sites. The plain vals are read
         * through the companion at runtime, so they cannot be used where Kotlin needs a constant,
         * such as an annotation argument.
         */
        const val VOICE_ROOM_CHANNEL_ERROR = 1021
        val SYSTEM_BUSY = 1022
        val RESPONSE_BEFORE = 1504
        val APPOINT_EXPERT_TODAY = 1506
        val FOLLOW_FIRST = 1802
        val EXPERT_IS_BLOCKED = 1948
        const val VOICE_CHATTING_CANT_RESUME = 1963
        val DISBAND_VOICE_ROOM = 1960

        /**
         * Posts an empty JSON object, so the server sees "{}" as the body. The result goes to a
         * SingleCallbackObserver with explicit flags rather than its defaults.
         */
        fun getImReportStatusRequest(httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            // Reads the method name from frame index 2 of the current thread's stack and passes it
            // to the observer as a label. The index is fixed. Moving this line into a helper
            // function or a non-inline lambda would shift which frame is read and change the
            // label.
            val name = Thread.currentThread().stackTrace[2].methodName
            // Nothing is sent here, because the Observable is cold. subscribeOn(io) makes the
            // network work run on the io pool once subscribe is called. observeOn(mainThread)
            // moves delivery of the result back to the Android main thread.
            val observable = RetrofitHelper.getInstance().server.getImReportStatus(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Subscribing is the step that actually sends the request. If this line is removed,
            // the call is built but never made.
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false, null, null, false))
        }

        /**
         * Sends the scene string as the only field. The optional activity goes to the observer
         * along with the callback.
         */
        fun getH5NewUserItemListRequest(
            activity: Activity?,
            scene: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("scene", scene)
            val observable =
                RetrofitHelper.getInstance().server.getH5NewUserItemList(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // The three-argument CallBackObserver form receives the caller's activity, which may
            // be null, plus the stack-derived name and the callback. It also uses the observer's
            // default values for its later parameters.
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Sends an empty body; only the endpoint and the observer's activity differ from the other
         * state queries.
         */
        fun getH5NewUserStateRequest(
            activity: Activity?,
            httpCallback: RetrofitHttpCallback
        ) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            val observable =
                RetrofitHelper.getInstance().server.getH5NewUserState(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Same body shape as the new-user item list: a single scene field, sent to the coupon
         * endpoint.
         */
        fun getCouponBySceneRequest(
            activity: Activity?,
            scene: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("scene", scene)
            val observable =
                RetrofitHelper.getInstance().server.getCouponBtScene(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Builds a coupon-info body. If resource_req_data is non-null, it replaces the whole built
         * body.
         */
        fun getNewUserCouponInfoRequest(
            coupon_kind_list: Array<String?>,
            resource_status: Int,
            item_info: JSONObject,
            resource_req_data: JSONObject?,
            httpCallback: RetrofitHttpCallback
        ) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            try {
                // Wraps the array with JSONArray's array constructor. Null elements of
                // coupon_kind_list become JSON nulls inside coupon_kind_list.
                jsonData.put("coupon_kind_list", JSONArray(coupon_kind_list))
                jsonData.put("resource_status", resource_status)
                // optString returns an empty string for a missing or null item_id, so
                // item_info_list is added only when item_info has a non-empty item_id. For
                // example, {"item_id":"a1"} is sent as a one-element list, while {} leaves the key
                // out entirely.
                if (!TextUtils.isEmpty(item_info.optString("item_id"))) {
                    val jsonArray = JSONArray()
                    jsonArray.put(item_info)
                    jsonData.put("item_info_list", jsonArray)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The elvis operator picks the body. When resource_req_data is given, everything put
            // into jsonData above is ignored and only the caller's object is sent.
            val observable =
                RetrofitHelper.getInstance().server.getNewUserCouponInfo((resource_req_data ?: jsonData).toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))

        }

        /**
         * 领取优惠券接口
         * @param activity_id 当前活动id
         * @param index_list 待领取券在活动里配置的index
         */
        fun receiveCoupon(
            activity_id: String,
            index_list: ArrayList<Int>,
            httpCallback: RetrofitHttpCallback
        ) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("activity_id", activity_id)
            // Converts the ArrayList of indexes into a JSON array in list order. An empty list
            // sends "index_list":[] rather than leaving the key out.
            jsonData.put("index_list", JSONArray(index_list))
            val observable = RetrofitHelper.getInstance().server.receiveCoupon(jsonData.toString().toRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))

        }
        /**
         * 获取新用户状态
         */
        fun getNewUserStateRequest(
            httpCallback: RetrofitHttpCallback,
        ) {
            // Sends an empty body, like the other state reads.
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getNewUserStateV1(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Uses the five-argument CallBackObserver form: no activity, null as the fourth
            // argument and false as the fifth. These values differ from the three-argument
            // defaults used elsewhere.
            observable.subscribe(
                CallBackObserver(
                    null,
                    name,
                    httpCallback,
                    null,
                    false
                )
            )
        }

        /**
         * Sends the channel and ad id strings exactly as given; neither is checked before sending.
         */
        fun getNewUserPlayLandingPage(
            userChannel: String,
            adId: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("user_channel", userChannel)
            jsonData.put("ad_id", adId)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getNewUserPlayLandingPageRes(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))
        }

        /**
         * info_type is passed through as an integer. Its allowed values are decided by the server.
         */
        fun getDailyAttendanceInfo(
            activity: Activity?,
            infoType :Int,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            // The integer is stored as a JSON number, not a string.
            jsonData.put("info_type",infoType)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getDailyAttendanceInfo(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Sends the date string as given, with no format check. getDailyAttendanceResult posts the
         * same body to the same checkIn endpoint.
         */
        fun checkIn(
            activity: Activity?, date: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("date", date)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.checkIn(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Sends an empty body; the result goes to a CallBackObserver bound to the given activity.
         */
        fun getDailyAttendanceReward(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getDailyAttendanceReward(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Identifies the device to the server by the analytics distinct id rather than by any
         * argument.
         */
        fun getAppHomeIconInfo(httpCallback: RetrofitHttpCallback) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            // The id is read at call time. If ThinkingAnalyticsData returns null, org.json's put
            // drops the key, so the body becomes "{}".
            jsonData.put("distinct_id", ThinkingAnalyticsData.getDistinctId())

            val observable =
                RetrofitHelper.getInstance().server.getAppHomeIconInfo(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))
        }

        /**
         * Sends an empty body and reports the result through the activity-bound observer.
         */
        fun getChatPointRecord(
            activity: Activity?,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getChatPointRecord(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Uses the activity-less five-argument observer form, so it can be called where no
         * activity is at hand.
         */
        fun getUserRechargeRequest(
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getUserRechargeRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // The same null/null/false argument set as getNewUserStateRequest.
            observable.subscribe(CallBackObserver(
                null,
                name,
                httpCallback,
                null,
                false
            ))
        }

        /**
         * Sends only the channel. The name lookup happens while the observer's arguments are
         * evaluated, which still runs in this method's frame, so the label is read the same way as
         * in methods that store it in a local first.
         */
        fun getLiveRoomDisplayRequest(
            activity: Activity?,
            channel: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("channel", channel)
            val observable =
                RetrofitHelper.getInstance().server.getLiveRoomDisplayRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    Thread.currentThread().stackTrace[2].methodName,
                    httpCallback
                )
            )
        }

        /**
         * 获取在线的语聊室列表
         * @param withPaging 是否分页加载
         */
        fun getOnlineVoiceRoomListRequest(
            activity: Activity?,
            position: Int,
            withPaging: Boolean,
            pageNum: Int,
            pageSize: Int,
            httpCallback: RetrofitHttpCallback
        ) {

            // Paging fields are optional. With withPaging false, pageNum and pageSize are ignored.
            // For example, (position=3, withPaging=false) sends {"position":3}, while
            // withPaging=true with 1 and 20 adds "page_num":1 and "page_size":20.
            val jsonData = JSONObject()
            if (withPaging) {
                jsonData.put("page_num", pageNum)
                jsonData.put("page_size", pageSize)
            }
            // position is always sent, whether or not paging is on.
            jsonData.put("position", position)

            val observable =
                RetrofitHelper.getInstance().server.getOnlineVoiceRoomListRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * The AI comfort helpers take HttpUtils.HttpCallbackNew instead of RetrofitHttpCallback.
         * SingleCallbackObserver accepts both, with its third argument set to false here.
         */
        fun getAiComfortMessages(orderId: String, sessionId: Long, httpCallback: HttpUtils.HttpCallbackNew) {
            val jsonData = JSONObject()
            jsonData.put("order_id", orderId)
            // sessionId is a Long and is written as a JSON number, so its full 64-bit value goes
            // into the body.
            jsonData.put("session_id", sessionId)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getAiComfortMessages(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false))
        }

        /**
         * Sends only the order id; the result goes to the same observer setup as the other AI
         * comfort calls.
         */
        fun getAiComfortConfig(orderId: String, httpCallback: HttpUtils.HttpCallbackNew) {
            val jsonData = JSONObject()
            jsonData.put("order_id", orderId)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getAiComfortConfig(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false))
        }

        /**
         * Posts one message into an AI comfort session. The caller supplies clientRequestId.
         */
        fun sendAiComfortMessage(orderId: String, sessionId: Long, content: String, inputType: String, clientRequestId: String, httpCallback: HttpUtils.HttpCallbackNew) {
            val jsonData = JSONObject()
            jsonData.put("order_id", orderId)
            jsonData.put("session_id", sessionId)
            jsonData.put("content", content)
            jsonData.put("input_type", inputType)
            jsonData.put("client_request_id", clientRequestId)
            // The same clientRequestId is sent under two keys, client_request_id and request_id,
            // so both fields always hold the same value.
            jsonData.put("request_id", clientRequestId)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.sendAiComfortMessage(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false))
        }

        /**
         * Marks one message by its numeric id, sent as a JSON number.
         */
        fun msgReadRequest(
            activity: Activity?,
            msgId: Long,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("msg_id", msgId)
            val observable =
                RetrofitHelper.getInstance().server.msgReadRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * 退出登录 清空登录态
         */
        fun clearLoginStatus(httpCallback: RetrofitHttpCallback) {
            // Sends an empty body to the logout endpoint. This helper does not touch any local
            // login state; the callback must handle that.
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            val observable =
                RetrofitHelper.getInstance().server.clearLoginStatus(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))
        }

        /**
         * Sends the message id under the key msg_id, the same key msgReadRequest uses.
         */
        fun msgCancel(
            activity: Activity?, message_id: Long, httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("msg_id", message_id)
            val observable =
                RetrofitHelper.getInstance().server.msgCancel(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * Sends the expert id and channel together.
         */
        fun getRoomInfoRequest(
            activity: Activity?,
            expert_id: String,
            channel: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("expert_id", expert_id)
            jsonData.put("channel", channel)
            val observable =
                RetrofitHelper.getInstance().server.getRoomInfoRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    Thread.currentThread().stackTrace[2].methodName,
                    httpCallback
                )
            )
        }

        /**
         * Same body as getLiveRoomDisplayRequest, a single channel field, sent to a different
         * endpoint.
         */
        fun getRoomAtmosphereRequest(
            activity: Activity?,
            channel: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            jsonData.put("channel", channel)
            val observable =
                RetrofitHelper.getInstance().server.getRoomAtmosphereRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    Thread.currentThread().stackTrace[2].methodName,
                    httpCallback
                )
            )
        }

        /**
         * Sends an empty body and labels the observer with the stack-derived name, given inline.
         */
        fun getLiveRoomPermissionRequest(
            httpCallback: RetrofitHttpCallback
        ) {
            val jsonData = JSONObject()
            val observable =
                RetrofitHelper.getInstance().server.getLiveRoomPermissionRequest(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                SingleCallbackObserver(
                    Thread.currentThread().stackTrace[2].methodName,
                    httpCallback
                )
            )
        }

        /**
         * 获取私密流 Rtc token
         *
         * @param channel 私密流房间号
         */
        fun getRtcToken(
            channel: String,
            isNeedMic: Boolean, httpCallback: RetrofitHttpCallback
        ) {
            // is_need_mic is sent as a JSON boolean.
            val jsonData = JSONObject()
            jsonData.put("channel", channel)
            jsonData.put("is_need_mic", isNeedMic)
            val observable = RetrofitHelper.getInstance().server.getRtcToken(jsonData.toString().toRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Unlike most helpers, the result goes to a dedicated RtcTokenCallback, which is given
            // only the callback and no stack-derived name.
            observable.subscribe(RtcTokenCallback(httpCallback))
        }

        /**
         * 获取Rtm token
         */
        fun getRtmToken(
            httpCallback: RetrofitHttpCallback
        ) {
            // Builds the body with OkHttp's toRequestBody and an explicit application/json media
            // type instead of the toRequest extension used elsewhere.
            val name = Thread.currentThread().stackTrace[2].methodName
            val data = JSONObject()
            // The RTM uid comes from Global at call time, not from a parameter.
            data.put("rtm_uid", Global.getRtmUid())
            val body = data.toString().toRequestBody("application/json".toMediaType())
            val observable =
                RetrofitHelper.getInstance().server.getRtmToken(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // RtmTokenCallback receives the name label as well as the callback.
            observable.subscribe(RtmTokenCallback(name, httpCallback))
        }

        /**
         * Sends an empty body; the token is handed to the callback through SingleCallbackObserver.
         */
        fun getVoiceRecognizeToken(httpCallback: RetrofitHttpCallback){
            val name = Thread.currentThread().stackTrace[2].methodName

            val jsonData = JSONObject()
            val observable =
                RetrofitHelper.getInstance().server.getVoiceRecognizeToken(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name,httpCallback))
        }

        /**
         * Needs a logged-in user. Otherwise it calls onFail synchronously on the caller's thread
         * and sends nothing.
         */
        fun reserveVoiceChatQueue(expert_id: String, action: Int,confirm:Boolean?, httpCallback: HttpUtils.HttpCallbackNew) {
            if (!Global.isLogin(Global.getContext())) {
                httpCallback.onFail()
                return
            }

            val data = JSONObject()
            data.put("expert_id", expert_id)
            data.put("action", action)
            // confirm is optional. With null the key is left out; with true or false it is sent as
            // a JSON boolean. So (action=1, confirm=null) sends only expert_id and action.
            if(confirm!=null){
                data.put("confirm",confirm)
            }
            // Chains and subscribes in one expression, with a dedicated
            // ReserveVoiceChatQueueCallback that gets only the callback.
            RetrofitHelper.getInstance().server.reserveVoiceChatQueue(data.toString().toRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                ReserveVoiceChatQueueCallback(httpCallback)
            )
        }

        /**
         * inviteRoundId and onBizFail have defaults, so most callers can leave them out. onBizFail
         * is passed to the result callback and not used in this method.
         */
        fun enterMicQueueRequest(
            expert_id: String,
            channel: String,
            enter_type: Int,
            vc_type: String,
            httpCallback: RetrofitHttpCallback,
            inviteRoundId: Long? = null,
            onBizFail: ((Int, String) -> Unit)? = null
        ) {
            val data = JSONObject()
            data.put("expert_id", expert_id)
            data.put("channel", channel)
            data.put("enter_type", enter_type)
            data.put("vc_type", vc_type)
            // invite_round_id is sent only when both conditions hold. For example, enter_type=2
            // with inviteRoundId=77 adds "invite_round_id":77, while enter_type=1 with the same
            // id, or enter_type=2 with null, leaves it out.
            if (enter_type == 2 && inviteRoundId != null) {
                data.put("invite_round_id", inviteRoundId)
            }
            // Attaches the current exposure report params from the shared ExposeManager at the
            // time of this call.
            data.put(
                "report_params", ExposeManager.getInstance().getReportParams()
            )
            // enter_type is passed to EnterMicQueueRequestCallback as well, so the callback can
            // tell which kind of entry the result belongs to.
            RetrofitHelper.getInstance().server.enterMicQueue(data.toString().toRequest()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                EnterMicQueueRequestCallback(
                    httpCallback,
                    enter_type,
                    onBizFail
                )
            )
        }

        /**
         * Sends the expert id and channel. The result goes to QueryMicQueueRequestCallback, which
         * gets only the callback.
         */
        fun queryMicQueueRequest(
            expert_id: String,
            channel: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val data = JSONObject()
            data.put("expert_id", expert_id)
            data.put("channel", channel)
            val name = Thread.currentThread().stackTrace[2].methodName
            RetrofitHelper.getInstance().server.queryMicQueue(data.toString().toRequest()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    QueryMicQueueRequestCallback(
                        httpCallback
                    )
                )
        }

        /**
         * Every field is nullable. org.json's put removes a key when its value is null, so any
         * null argument is left out of the body rather than sent as JSON null.
         */
        fun getLuckOfTransit(
            activity: Activity?,
            name: String?,
            date: String?,
            birthday: String?,
            birth_area: String?,
            address: String?,
            sex: Int?,
            transit_type: Int?,
            httpCallback: RetrofitHttpCallback
        ) {
            // For example, sex=null and transit_type=1 sends "transit_type":1 and no sex key at
            // all.
            val data = JSONObject()
            data.put("transit_type", transit_type)
            data.put("name", name)
            data.put("date", date)
            data.put("birthday", birthday)
            data.put("address", address)
            data.put("birth_area", birth_area)
            data.put("sex", sex)
            // Builds a new RetrofitHelper with Global.ASTRO_BASE_URL instead of the shared
            // instance, so this request goes to that base URL. A new helper is created on every
            // call.
            val observable = RetrofitHelper(Global.ASTRO_BASE_URL).server.getLuckOfTransit(
                data.toString().toRequest()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    Thread.currentThread().stackTrace[2].methodName,
                    httpCallback
                )
            )
        }

        /**
         * Uses the activity-less observer form with null and false, like other background status
         * checks.
         */
        fun checkLiveRoomStatusRequest(expertId: String, httpCallback: RetrofitHttpCallback) {
            val data = JSONObject()
            data.put("expert_id", expertId)
            RetrofitHelper.getInstance().server.checkLiveRoomStatus(data.toString().toRequest()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    CallBackObserver(
                        null,
                        Thread.currentThread().stackTrace[2].methodName,
                        httpCallback,
                        null,
                        false
                    )
                )
        }

        /**
         * 【取消】AQ连麦申请
         */
        fun cancelMicRequest(
            channel: String,
            httpCallback: RetrofitHttpCallback
        ) {
            // Sends only the channel.
            val data = JSONObject()
            data.put("channel", channel)
            val observable =
                RetrofitHelper.getInstance().server.cancelMic(data.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // The last SingleCallbackObserver flag is true here, unlike the false used by
            // getImReportStatusRequest. queryRemainTimeRequest uses the same set.
            observable.subscribe(SingleCallbackObserver(Thread.currentThread().stackTrace[2].methodName, httpCallback, false, null, null, true))
        }

        /**
         * 禁麦【或解禁】用户
         */
        fun blockExpertRequest(
            activity: Activity?,
            expertId: String,
            action_type: Int,
            httpCallback: RetrofitHttpCallback
        ) {
            // action_type selects between the two operations named in the KDoc. It is sent as a
            // plain integer.
            val data = JSONObject()
            data.put("expert_id", expertId)
            data.put("action_type", action_type)
            val observable =
                RetrofitHelper.getInstance().server.blockExpert(data.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * C端禁麦列表
         */
        fun getBlackExpertListRequest(
            activity: Activity?,
            httpCallback: RetrofitHttpCallback
        ) {
            // Sends an empty body and uses the activity-bound observer.
            val data = JSONObject()

            val observable =
                RetrofitHelper.getInstance().server.getBlackExpertList(data.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * channel may be null. In that case put drops the key, and the body holds only
         * voice_change_type.
         */
        fun changeVoiceRequest(
            channel: String?,
            voice_change_type: Int,
            httpCallback: RetrofitHttpCallback
        ) {
            val data = JSONObject()
            data.put("channel", channel)
            data.put("voice_change_type", voice_change_type)
            val observable =
                RetrofitHelper.getInstance().server.changeVoice(data.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * Sends vc_id and channel, both required strings.
         */
        fun queryRemainTimeRequest(
            channel: String,
            vc_id: String,
            httpCallback: RetrofitHttpCallback
        ) {
            val data = JSONObject()
            data.put("vc_id", vc_id)
            data.put("channel", channel)
            // Uses the same flag set as cancelMicRequest: false, null, null, true.
            RetrofitHelper.getInstance().server.queryRemainTime(data.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(SingleCallbackObserver(Thread.currentThread().stackTrace[2].methodName, httpCallback, false, null, null, true))
        }

        /**
         * exclude_ids is optional.
         */
        fun getImQuicklyQuestionList(
            activity: Activity?,
            exclude_ids: MutableList<Int>?,
            httpCallback: RetrofitHttpCallback
        ) {
            val data = JSONObject()
            // With null the key is left out. An empty list still sends "exclude_ids":[], which is
            // a different body.
            if (exclude_ids != null) {
                data.put("exclude_ids", JSONArray(exclude_ids))
            }

            val name = Thread.currentThread().stackTrace[2].methodName
            RetrofitHelper.getInstance().server.getImQuicklyQuestionList(data.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    CallBackObserver(activity,
                        name,httpCallback)
                )
        }

        /**
         * Sends a numeric custom_service_id and the expert id string, with the observer's third
         * argument false.
         */
        fun consultExpCustom(customId : Long,expert_id:String,httpCallback: RetrofitHttpCallback){
            val jsonObject = JSONObject()
            jsonObject.put("custom_service_id",customId)
            jsonObject.put("expert_id",expert_id)
            RetrofitHelper.getInstance().server.consultExpCustom(jsonObject.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SingleCallbackObserver(
                        Thread.currentThread().stackTrace[2].methodName,
                        httpCallback, false
                    )
                )
        }

        /**
         * Sends an empty body. The third SingleCallbackObserver argument is true here, where most
         * calls pass false or leave it at its default.
         */
        fun getImPackageListData(httpCallback: RetrofitHttpCallback){
            val jsonObject = JSONObject()
            RetrofitHelper.getInstance().server.getImPackageListData(jsonObject.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SingleCallbackObserver(
                        Thread.currentThread().stackTrace[2].methodName,
                        httpCallback, true
                    )
                )
        }

        /**
         * Uses the activity-less observer form with null and false.
         */
        fun getEnabledReportStatus(httpCallback: RetrofitHttpCallback){
            val jsonObject = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName

            RetrofitHelper.getInstance().server.getEnabledReportStatus(jsonObject.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CallBackObserver(null, name, httpCallback, null, false)

                )
        }

        /**
         * Pages through bot chat history. msg_id_limit and pageSize are passed through unchanged.
         */
        fun getBotHistoryMsg (activity: Activity?, expertId: String, msg_id_limit: Long,pageSize:Int, httpCallback: RetrofitHttpCallback) {
            val json = JSONObject()
            // s_id comes from the static Global.USER_ID. The IM history helpers further down read
            // the user id from SPUtils instead.
            json.put("s_id", Global.USER_ID)
            json.put("b_id", expertId)
            json.put("msg_id_limit", msg_id_limit)
            json.put("page_size",pageSize)

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.getBotHistoryMsg(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Sends the failure reason code and the expert id. The meaning of the codes is up to the
         * server.
         */
        fun sendSystemAlert(failReason: Int,expertId: String,httpCallback: RetrofitHttpCallback) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val json = JSONObject()
            json.put("fail_reason", failReason)
            json.put("expert_id", expertId)
            val observable =
                RetrofitHelper.getInstance().server.sendSystemAlert(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name,httpCallback))
        }

        /**
         * Sends an empty body and names the observer inline.
         */
        fun getTAPropertyRequest(httpCallback: RetrofitHttpCallback) {
            val data = JSONObject()
            val observable =
                RetrofitHelper.getInstance().server.getTAProperty(data.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(Thread.currentThread().stackTrace[2].methodName, httpCallback))
        }

        /**
         * Sends an empty body to the pop-status endpoint through the activity-bound observer.
         */
        fun getPopStatusData (activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val jsonO = JSONObject()

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.getPopStatusData(jsonO.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Updates the pop status for one fixed activity.
         */
        fun updatePopStatusRequest (activity: Activity?, task_status: Int, httpCallback: RetrofitHttpCallback) {
            val jsonO = JSONObject().apply {
                put("task_status", task_status)
                // activity_id is hard-coded, so this helper can only update that one entry. Other
                // activity ids need a new helper or a new parameter.
                put("activity_id", "evaluationGuide")
            }

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.updatePopStatus(jsonO.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Passes every SingleCallbackObserver argument explicitly: false, null, null, false.
         */
        fun getVcLabelOptions(httpCallback: RetrofitHttpCallback) {
            val jsonO = JSONObject()

            val name = Thread.currentThread().stackTrace[2].methodName

            RetrofitHelper.getInstance().server.getVcLabelOptions(jsonO.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SingleCallbackObserver(
                        name,
                        httpCallback,
                        false,
                        null,
                        null,
                        false
                    )
                )
        }

        /**
         * Loads IM history in ascending order from a message id limit.
         */
        fun getHistoryImRecordV1(activity: Activity?, expertId: String, msg_id_limit: Long, pageSize:Int , httpCallback: RetrofitHttpCallback) {
            // The user id is read from SPUtils with an empty-string default. If nothing is stored,
            // s_id is sent as "".
            val s_id = SPUtils.getString(activity,Global.USER_ID_KEY,"")
            val json = JSONObject()
            json.put("s_id", s_id)
            json.put("b_id", expertId)
            // is_asc=1 and send_type=0 are fixed, so callers cannot ask for the other order or
            // send type through this helper.
            json.put("is_asc", 1)
            json.put("send_type",0)
            json.put("msg_id_limit", msg_id_limit)
            json.put("page_size",pageSize)

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.getHistoryImRecordV1(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Fetches offline messages after latest_msg_id. It uses the same SPUtils user id and the
         * same fixed send_type=0 as the history call.
         */
        fun getOfflineImRecordV1(activity: Activity?, expertId: String, latest_msg_id: Long , httpCallback: RetrofitHttpCallback) {
            val s_id = SPUtils.getString(activity,Global.USER_ID_KEY,"")
            val json = JSONObject()
            json.put("s_id", s_id)
            json.put("b_id", expertId)
            json.put("send_type",0)
            // Note the key name latest_msg_id, where the history call uses msg_id_limit.
            json.put("latest_msg_id", latest_msg_id)

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.getOfflineImRecordV1(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Requests messages between two ids. The parameters are named *_limit but are sent as
         * lower_msg_id and upper_msg_id, and the bounds are not checked against each other.
         */
        fun getSectionImRecordRequest(activity: Activity?, expertId: String, lower_msg_limit: Long, upper_msg_limit:Long , httpCallback: RetrofitHttpCallback) {
            val s_id = SPUtils.getString(activity,Global.USER_ID_KEY,"")
            val json = JSONObject()
            json.put("s_id", s_id)
            json.put("b_id", expertId)
            json.put("send_type",0)
            // No ordering check is done. Passing lower 500 and upper 100 sends those values
            // unchanged.
            json.put("lower_msg_id", lower_msg_limit)
            json.put("upper_msg_id", upper_msg_limit)

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.getSectionImRecord(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Unlike the other IM record helpers, the caller passes s_id directly instead of reading
         * it from storage.
         */
        fun deleteHistoryImRecord(activity: Activity?, s_id:String, b_id: String , httpCallback: RetrofitHttpCallback) {
            val json = JSONObject()
            json.put("s_id", s_id)
            json.put("b_id", b_id)
            json.put("send_type",0)
            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.deleteHistoryImRecord(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Asks the server for A/B results for a list of keys, with optional extra params.
         */
        fun getServerAbResult(abKeyList: List<String>, params: Map<String, Any?>?, httpCallback: RetrofitHttpCallback) {
            val json = JSONObject()
            // 构建ab_key_list
            val abKeyArray = JSONArray()
            // Keeps the order of abKeyList. An empty list sends "ab_key_list":[].
            abKeyList.forEach { abKeyArray.put(it) }
            json.put("ab_key_list", abKeyArray)

            // 处理extra_params
            if (params != null) {
                // Copies each map entry with put. Entries whose value is null are dropped, so
                // {"a":1,"b":null} becomes {"a":1}.
                val extraParams = JSONObject().apply {
                    params.forEach { (key, value) ->
                        put(key, value)
                    }
                }
                json.put("extra_params", extraParams)
            }

            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getServerAbResult(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))
        }

        /**
         * Sends the action integer alone.
         */
        fun getSubscribeFortune(action: Int, activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val json = JSONObject()
            json.put("action", action)

            val observable = RetrofitHelper.getInstance().server.getSubscribeFortune(json.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity, Thread.currentThread().stackTrace[2].methodName,
                    httpCallback
                )
            )
        }

        /**
         * 回复用户评价
         */
        fun replyEvaluation(itemType: Int, voiceId:Int, reply:String, httpCallback: RetrofitHttpCallback){
            val jsonData = JSONObject()
            // A failure while filling the body is only printed, and the request is still sent with
            // the fields added so far.
            try {
                jsonData.put("item_type",itemType)
                jsonData.put("voice_id",voiceId)
                jsonData.put("reply",reply)
            }catch (e:Exception){
                e.printStackTrace()
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.replyEvaluation(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name,httpCallback,false,null,null,false))
        }

        /**
         * The caller's JSONArray is embedded as given, not copied, under ab_result_list.
         */
        fun reportABTestResult(jsonArray: JSONArray, httpCallback: RetrofitHttpCallback){
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("ab_result_list",jsonArray)
            val observable =
                RetrofitHelper.getInstance().server.reportABTestResult(jsonData.toString().toRequest())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name,httpCallback))
        }

        /**
         * Takes HttpCallbackNew and uses a dedicated RewardLiveCallback.
         */
        fun rewardLive(reward_kind: Int,num:Int, receiver_id:String?, channel:String?, is_private: Int?, httpCallback: HttpUtils.HttpCallbackNew){
            val data = JSONObject()
            data.put("reward_kind", reward_kind)
            data.put("num",num)
            // receiver_id, channel and is_private are nullable. Each null one is removed by put,
            // so a public reward with no receiver sends only reward_kind, num and report_params.
            data.put("receiver_id",receiver_id)
            data.put("channel",channel)
            data.put("is_private",is_private)
            // Report params are read from ExposeManager when the call is made.
            data.put(
                "report_params",
                ExposeManager.getInstance().getReportParams()
            )
            RetrofitHelper.getInstance().server.rewardLive(data.toString().toRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                RewardLiveCallback(
                    httpCallback
                )
            )
        }

        /**
         * Sends five channel-action fields, all required. The optional activity parameter is not
         * used in the body or the observer.
         */
        fun userChannelActionRequest(activity: Activity?, channel: String, agora_uid:String, action_type: Int , user_id:String , vc_id:String,httpCallback: RetrofitHttpCallback) {
            val json = JSONObject()
            json.put("channel", channel)
            json.put("agora_uid", agora_uid)
            json.put("action_type", action_type)
            json.put("user_id", user_id)
            json.put("vc_id", vc_id)
            val observable =
                RetrofitHelper.getInstance().server.userChannelAction(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // UserChannelActionRequestCallback gets only the callback, with no name label.
            observable.subscribe(UserChannelActionRequestCallback(httpCallback))
        }

        /**
         * Builds the body with toRequestBody and an explicit JSON media type, and passes the
         * result to ExpertNoticeStatusRequestCallback.
         */
        fun getExpertNoticeStatusRequest (expert_id: String, httpCallback: RetrofitHttpCallback) {
            val json = JSONObject()
            json.put("expert_id", expert_id)

            val jsonPost: String = json.toString()
            val body = jsonPost.toRequestBody("application/json".toMediaType())
            val observable =
                RetrofitHelper.getInstance().server.getExpertNoticeStatus(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(ExpertNoticeStatusRequestCallback(httpCallback))
        }

        /**
         * Sends an empty body; the app config comes back through SingleCallbackObserver.
         */
        fun getAppConfigV2Request(httpCallback: RetrofitHttpCallback){
            val json = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable =
                RetrofitHelper.getInstance().server.getAppConfigV2(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name,httpCallback))
        }

        /**
         * When not logged in this returns without calling the callback at all, so callers get no
         * signal either way.
         */
        fun getLinkInfoData(httpCallback: RetrofitHttpCallback) {
            if (!Global.isLogin(Global.getContext())) {
                return
            }
            // Picks the package key from the update configuration for shop packages, or from the
            // device's package name otherwise.
            val pkey =
                if (Global.isShopPkg()) Global.getUpdateConfiguration() else DeviceObject.getInstance().package_name
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonO = JSONObject().apply {
                put("pkey", pkey)
            }

            val observable = RetrofitHelper.getInstance().server.getLinkInfoData(jsonO.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                SingleCallbackObserver(
                    name,
                    httpCallback
                )
            )
        }

        /**
         * The same silent early return as getLinkInfoData: no request and no callback when logged
         * out.
         */
        fun getLiveRewardItem(channel: String, httpCallback: RetrofitHttpCallback) {
            // The login check reads Global's application context, not a passed-in activity.
            if (!Global.isLogin(Global.getContext())) {
                return
            }
            val apiName = Thread.currentThread().stackTrace[2].methodName
            val jsonO = JSONObject().apply {
                put("channel", channel)
            }

            val observable = RetrofitHelper.getInstance().server.getLiveRewardItem(jsonO.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                SingleCallbackObserver(
                    apiName,
                    httpCallback
                )
            )
        }

        /**
         * Sends an empty body with the activity-less observer form.
         */
        fun getChatRoomQuicklyQuestionsRequest(httpCallback: RetrofitHttpCallback){
            val json = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            // There is no observeOn here, so delivery is not switched to the main thread. The
            // observer runs on whichever thread emits the result.
            val observable =
                RetrofitHelper.getInstance().server.getChatRoomQuicklyQuestions(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
            observable.subscribe(CallBackObserver(
                null,
                name,
                httpCallback,
                null,
                false
            ))
        }

        /**
         * Copies the message fields from the given bean into the body.
         */
        fun sendCimMessage(activity: Activity?, data: CimHistoryRecordResp.DataBean, httpCallback: RetrofitHttpCallback){
            val json = JSONObject()
            json.put("channel",data.channel)
            json.put("s_id",data.s_id)
            json.put("b_id",data.b_id)
            json.put("message_type",data.message_type)
            json.put("message_content",data.message_content)
            json.put("is_private",data.is_private)
            json.put("is_count",data.is_count)
            json.put("is_filter",data.is_filter)
            // cim_extra_info is always sent as an empty object, whatever the bean holds.
            json.put("cim_extra_info",JSONObject())
            json.put(
                "report_params",
                ExposeManager.getInstance().getReportParams()
            )

            val name = Thread.currentThread().stackTrace[2].methodName

            val observable =
                RetrofitHelper.getInstance().server.sendCimMessage(json.toString().toRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(
                CallBackObserver(
                    activity,
                    name,
                    httpCallback
                )
            )
        }

        /**
         * Sends a body with one fixed field and uses the activity-less observer form.
         */
        fun getPopRecRoomInfoRequest(httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            // select_latest is always true, so callers cannot ask for anything else through this
            // helper.
            jsonData.put("select_latest", true)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getPopRecRoomInfo(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(null, name, httpCallback, null, false))
        }

        /**
         * Sends the message ids as a JSON array in list order. An empty list sends "msg_ids":[].
         */
        fun getIMReviewStatus(activity: Activity?, msgIds: List<Long>, httpCallback: RetrofitHttpCallback) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("msg_ids", JSONArray(msgIds))
            val observable = RetrofitHelper.getInstance().server.getIMReviewStatus(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * msg_type is fixed at 1, so this helper always asks for that one message type.
         */
        fun getRecommendAdMessage(httpCallback: RetrofitHttpCallback) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("msg_type", 1)
            val observable = RetrofitHelper.getInstance().server.getRecommendAdMessage(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))
        }

        /**
         * Sends the numeric id of the message to hide.
         */
        fun setAdMessageInVisible(activity: Activity?, id: Int, httpCallback: RetrofitHttpCallback) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val jsonData = JSONObject()
            jsonData.put("id", id)
            val observable = RetrofitHelper.getInstance().server.setAdMessageInVisible(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * 基础信息接口
         */
        fun getBaseConfig(httpCallback: RetrofitHttpCallback) {
            val name = Thread.currentThread().stackTrace[2].methodName
            val json = JSONObject()
            val observable = RetrofitHelper.getInstance().server.getBaseConfig(json.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback))
        }

        /**
         * Builds the expert_ids array element by element, keeping the order of expertIds. The
         * result goes to SingleCallbackObserver with false.
         */
        fun confirmExpertReferral(flowId: String, expertIds: List<String>, httpCallback: HttpUtils.HttpCallbackNew) {
            val jsonData = JSONObject().apply {
                put("flow_id", flowId)
                val expertArray = JSONArray()
                expertIds.forEach { expertArray.put(it) }
                put("expert_ids", expertArray)
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.confirmExpertReferral(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false))
        }

        /**
         * Sends the activity id and the tags array. An empty tag list is still sent as [].
         */
        fun getActivityAutoAskInfo(activity: Activity?, activity_id: String, tags: List<String>, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject().apply {
                put("activity_id", activity_id)
                put("tags", JSONArray(tags))
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getActivityAutoAskInfo(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Keys come from ActivityConfigManager. If there are none, onFail is called synchronously
         * and no request is sent.
         */
        fun getActivityItemList(httpCallback: RetrofitHttpCallback) {
            if (ActivityConfigManager.instance.activityKeys.isEmpty()) {
                httpCallback.onFail()
                return
            }
            val jsonData = JSONObject()
            // The key list is read a second time from the singleton. If it changed after the empty
            // check, the later value is the one sent.
            try {
                val activityKeys = ActivityConfigManager.instance.activityKeys
                jsonData.put("activity_keys", JSONArray(activityKeys))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getActivityItemList(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false, null, null, false))
        }

        /**
         * Sends an empty body to the bot config endpoint through the activity-bound observer.
         */
        fun getBotConfigInfo(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getBotConfigInfo(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * A put failure is only printed. The request then goes out without expert_id.
         */
        fun getChatPackageInfo(expert_id: String, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            try {
                jsonData.put("expert_id", expert_id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getChatPackageInfo(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The third SingleCallbackObserver argument is true, as in getImPackageListData.
            observable.subscribe(SingleCallbackObserver(name, httpCallback, true))
        }

        /**
         * Sends the expert id alone and uses the activity-bound observer.
         */
        fun getChatResourceRequest(activity: Activity?, expert_id: String, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("expert_id", expert_id)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getChatResource(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends the scene string to the coupon endpoint. getCouponBySceneRequest sends the same
         * body shape to a different endpoint.
         */
        fun getCouponRequest(activity: Activity?, scene: String, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("scene", scene)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getCoupon(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Builds the same {"date":...} body as checkIn and posts it to the same checkIn endpoint.
         * Only the stack-derived label passed to the observer differs.
         */
        fun getDailyAttendanceResult(activity: Activity?, date: String, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("date", date)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.checkIn(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends an empty body and uses the activity-bound observer.
         */
        fun getDailyFortuneSummary(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getDailyFortuneSummary(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends flow_id only, with HttpCallbackNew and the false observer flag, matching
         * confirmExpertReferral.
         */
        fun getExpertReferralPage(flowId: String, httpCallback: HttpUtils.HttpCallbackNew) {
            val jsonData = JSONObject().apply { put("flow_id", flowId) }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getExpertReferralPage(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false))
        }

        /**
         * Builds the body with an explicit JSON media type rather than toRequest.
         */
        fun getHistoryCimRecord(activity: Activity?, channel: String, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject().apply {
                put("channel", channel)
            }
            val body = jsonData.toString().toRequestBody("application/json".toMediaType())
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getHistoryCimRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends an empty body. The result goes to OrderAndReportPopInfoCallback, which gets no
         * name label.
         */
        fun getOrderAndReportPopInfo(httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            RetrofitHelper.getInstance().server.getOrderAndReportPopInfo(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderAndReportPopInfoCallback(httpCallback))
        }

        /**
         * Fails fast through onFail when not logged in, like reserveVoiceChatQueue.
         */
        fun getReservationStatus(activity: Activity?, expert_id: String, httpCallback: RetrofitHttpCallback) {
            if (!Global.isLogin(Global.getContext())) {
                httpCallback.onFail()
                return
            }
            val jsonData = JSONObject()
            jsonData.put("expert_id", expert_id)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getReservationStatus(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends an empty body with the activity-less observer form.
         */
        fun getTcpDomainListRequest(httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            // No observeOn is applied here either, so the result is not moved to the main thread.
            val observable = RetrofitHelper.getInstance().server.getTcpDomainList(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
            observable.subscribe(CallBackObserver(null, name, httpCallback, null, false))
        }

        /**
         * Sends the analytics distinct id and a Unix time in seconds.
         */
        fun getZCCActivityConfig(httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            "distinct_id:" + SensorsDataAPI.sharedInstance().distinctId
            jsonData.put("distinct_id", ThinkingAnalyticsData.getDistinctId())
            // Integer division truncates milliseconds to whole seconds. For example, 12,999 ms
            // becomes 12.
            jsonData.put("timestamp", TimeUtils.getNowMills() / 1000)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.getZCCActivityConfig(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false, null, null, false))
        }

        /**
         * Builds the empty body with an explicit JSON media type. The typed Observable is
         * subscribed only after the name is read, and the request is sent when subscribe runs.
         */
        fun queryAgreementStatus(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val body = JSONObject().toString().toRequestBody("application/json".toMediaType())
            // The explicit Observable<AgreementStatusBeanResp> type documents what the observer
            // will receive.
            val observable: Observable<AgreementStatusBeanResp> = RetrofitHelper.getInstance().server.queryAgreementStatus(body)
            val name = Thread.currentThread().stackTrace[2].methodName
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends message_id as a JSON number.
         */
        fun queryBotMsgById(activity: Activity?, messageId: Long, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("message_id", messageId)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.queryBotMsgById(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Copies every reported field from ReportMessage, adds the current report params, and
         * sends the result.
         */
        fun reportChatMessage(activity: Activity?, reportMessage: ReportMessage, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("s_id", reportMessage.s_id)
            jsonData.put("b_id", reportMessage.b_id)
            jsonData.put("s_nickname", reportMessage.s_nickname)
            jsonData.put("s_avatar", reportMessage.s_avatar)
            jsonData.put("b_nickname", reportMessage.b_nickname)
            jsonData.put("b_avatar", reportMessage.b_avatar)
            jsonData.put("send_type", reportMessage.send_type)
            jsonData.put("is_asc", reportMessage.is_asc)
            jsonData.put("message_content", reportMessage.message_content)
            jsonData.put("message_type", reportMessage.message_type)
            // created_time is sent as its string form, not as a number, under the key timestamp.
            jsonData.put("timestamp", reportMessage.created_time.toString())
            jsonData.put("is_read", reportMessage.is_read)
            jsonData.put("voice_duration", reportMessage.voice_duration)
            jsonData.put("system_msg_title", reportMessage.system_msg_title)
            jsonData.put("is_count", reportMessage.is_count)
            jsonData.put("is_filter", reportMessage.is_filter)
            jsonData.put("report_params", ExposeManager.getInstance().getReportParams())
            jsonData.put("msg_send_type", reportMessage.msg_send_type)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.reportChatMessage(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * The optional ids are added only when non-null. For example, (from_page_type=2,
         * voice_id=9) sends {"from_page_type":2,"voice_id":9} with no msg_id or expert_id.
         */
        fun reportClickActionRequest(
            activity: Activity?,
            from_page_type: Int,
            msg_id: Long? = null,
            voice_id: Int? = null,
            expert_id: String? = null,
            httpCallback: RetrofitHttpCallback? = null
        ) {
            val jsonData = JSONObject()
            jsonData.put("from_page_type", from_page_type)
            // A null id leaves its key out entirely rather than sending JSON null.
            if (msg_id != null) {
                jsonData.put("msg_id", msg_id)
            }
            if (voice_id != null) {
                jsonData.put("voice_id", voice_id)
            }
            if (expert_id != null) {
                jsonData.put("expert_id", expert_id)
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.reportClickAction(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // Passes a ReportClickActionRequestCallback wrapping the same callback as the fourth
            // argument. The fifth argument is true only when an activity was given.
            observable.subscribe(CallBackObserver(activity, name, httpCallback, ReportClickActionRequestCallback(httpCallback), activity != null))
        }

        /**
         * listenDuration and isVoiceToText are optional. Each is added only when non-null.
         */
        fun reportListenAnswerRequest(
            activity: Activity?,
            voiceId: Int,
            fromPageType: Int,
            listenDuration: Int? = null,
            isVoiceToText: Boolean? = null,
            httpCallback: RetrofitHttpCallback? = null
        ) {
            val jsonData = JSONObject()
            jsonData.put("voice_id", voiceId)
            jsonData.put("from_page_type", fromPageType)
            // For example, (voiceId=5, fromPageType=0, listenDuration=null) sends only voice_id
            // and from_page_type.
            if (listenDuration != null) {
                jsonData.put("listen_duration", listenDuration)
            }
            if (isVoiceToText != null) {
                jsonData.put("is_voice_to_text", isVoiceToText)
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.reportListenAnswer(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Serializes the request bean with the shared Gson instance.
         */
        fun sendActivityMessages(activity: Activity?, request: SendActivityMessagesReq, httpCallback: RetrofitHttpCallback) {
            // This runs on the caller's thread before any scheduler is involved, so serialization
            // cost and errors show up at the call site.
            val requestJson = Global.gson.toJson(request)
            // Re-parses the Gson output with JSONObject, so it must be a JSON object. Anything
            // else throws a JSONException here, before any request is made.
            val body = JSONObject(requestJson).toString().toRequest()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.sendActivityMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Copies the robot message fields and sends timestamp as the string form of message.date.
         */
        fun sendBotMsg(activity: Activity?, message: RobotMessage, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("s_id", message.s_id)
            jsonData.put("b_id", message.b_id)
            jsonData.put("is_asc", message.is_asc)
            jsonData.put("message_content", message.message_content)
            jsonData.put("message_type", message.message_type)
            jsonData.put("choose_type", message.choose_type)
            jsonData.put("timestamp", message.date.toString())
            jsonData.put("is_filter", message.is_filter)
            // chosen_msg_id and choose_id are added together, and only when this check passes.
            // Otherwise neither key is sent.
            if (!TextUtils.isEmpty(message.chosen_msg_id.toString()) && !TextUtils.isEmpty(message.choose_id)) {
                jsonData.put("chosen_msg_id", message.chosen_msg_id)
                jsonData.put("choose_id", message.choose_id)
            }
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.sendBotMsg(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * Sends an empty body to the update endpoint. queryAgreementStatus reads the same state.
         */
        fun updateAgreementStatus(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.updateAgreementStatus(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * s_id comes from Global.USER_ID and send_type is fixed at 0. operate is passed through as
         * given.
         */
        fun updateImChatRoom(activity: Activity?, expertId: String, operate: Int, httpCallback: RetrofitHttpCallback) {
            val jsonData = JSONObject()
            jsonData.put("s_id", Global.USER_ID)
            jsonData.put("b_id", expertId)
            jsonData.put("send_type", 0)
            jsonData.put("operate", operate)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.updateImChatRoom(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(CallBackObserver(activity, name, httpCallback))
        }

        /**
         * orderId may be null. If it is, put drops order_id and only voice_id is sent.
         */
        fun updateOrderFlower(orderId: String?, voiceId: Int, httpCallback: HttpUtils.HttpCallbackNew) {
            val jsonData = JSONObject()
            jsonData.put("order_id", orderId)
            jsonData.put("voice_id", voiceId)
            val name = Thread.currentThread().stackTrace[2].methodName
            val observable = RetrofitHelper.getInstance().server.updateOrderFlower(jsonData.toString().toRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            observable.subscribe(SingleCallbackObserver(name, httpCallback, false))
        }

        /**
         * Sends from_page_type 2 with voice_id. Named arguments are needed because msg_id comes
         * before voice_id in reportClickActionRequest's parameter list.
         */
        fun clickActionRequestAQ(activity: Activity?, voiceId: Int, expertId: String? = null, callback: RetrofitHttpCallback? = null) {
            reportClickActionRequest(activity, 2, voice_id = voiceId, expert_id = expertId, httpCallback = callback)
        }

        /**
         * The same as the AQ wrapper but with from_page_type 1.
         */
        fun clickActionRequestH5(activity: Activity?, voiceId: Int, expertId: String? = null, callback: RetrofitHttpCallback? = null) {
            reportClickActionRequest(activity, 1, voice_id = voiceId, expert_id = expertId, httpCallback = callback)
        }

        /**
         * Passes msgId positionally into msg_id with from_page_type 0. voice_id stays null and is
         * left out of the body.
         */
        fun clickActionRequestIM(activity: Activity?, msgId: Long, expertId: String? = null, callback: RetrofitHttpCallback? = null) {
            reportClickActionRequest(activity, 0, msgId, expert_id = expertId, httpCallback = callback)
        }

        /**
         * from_page_type 2. No callback is passed, so the caller cannot see the outcome.
         */
        fun reportListenAnswerAQ(activity: Activity?, voiceId: Int, listenDuration: Int?) {
            reportListenAnswerRequest(activity, voiceId, 2, listenDuration)
        }

        /**
         * from_page_type 0. isVoiceToText is left null, so that key is not sent.
         */
        fun reportListenAnswerIM(activity: Activity?, voiceId: Int, listenDuration: Int?) {
            reportListenAnswerRequest(activity, voiceId, 0, listenDuration)
        }

        /**
         * totalDuration is sent as listen_duration, and is_voice_to_text is always true.
         * fromPageType is chosen by the caller, unlike the two fixed wrappers above.
         */
        fun reportListenAnswerVoiceToText(activity: Activity?, voiceId: Int, fromPageType: Int, totalDuration: Int?) {
            reportListenAnswerRequest(activity, voiceId, fromPageType, totalDuration, true)
        }

    }
}
