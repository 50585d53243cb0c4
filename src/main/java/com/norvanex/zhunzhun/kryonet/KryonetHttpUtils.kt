/*
 * Sends voice-chat and IM-location requests to the server as JSON bodies and turns each reply into
 * a call on a HttpUtils.HttpCallback. Every request method builds a JSONObject, adds
 * Global.SESSION_TOKEN where it sends one, and converts the string with toRequest. It then
 * subscribes to the matching RetrofitHelper server call on the IO scheduler and delivers the
 * result on the Android main thread. Replies are sorted the same way by state code into success,
 * login expired or failure, and any stream error is reported as failure. The companion also
 * exposes a getter that builds an OkHttpClient with short timeouts plus logging and retry
 * interceptors.
 */
package com.norvanex.zhunzhun.kryonet

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.dependencies.retrofit.CommonObserverCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitHelper
import com.norvanex.zhunzhun.dependencies.retrofit.toRequest
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import java.util.concurrent.TimeUnit

class KryonetHttpUtils {

    companion object {
        val TAG = KryonetHttpUtils::class.java.simpleName

        const val LEAVE_VOICE_STATUS_USER_CANCEL = 9

        /**
         * Relative endpoint paths for the four voice-chat calls, each under /v2/api/app.
         */
        const val REQUEST_VOICE_CHAT = "/v2/api/app/requestVoiceChat"
        const val REQUEST_LEAVE_VOICE_CHAT = "/v2/api/app/leaveVoiceChat"
        const val ACCEPT_RECALL_VOICE_CHAT = "/v2/api/app/acceptRecallChat"
        const val REQUEST_PARTNER_JOIN_CHAT = "/v2/api/app/partnerJoinChat"

        /**
         * The four voice-chat methods treat this state code like 0, so a busy reply reaches
         * onSuccess; updateImLocationRequest only accepts 0 and reports 1022 through onFail.
         */
        val SYSTEM_BUSY = 1022

        /**
         * Action codes for updateImLocationRequest: the exit values are the enter values plus
         * 1000, and only the IM-room pair (1 and 1001) makes the request carry peer_id.
         */
        object ImLocationType {
            const val IM_LOCATION_ENTER_IM_ROOM: Int =
                1 // 进入im房间
            const val IM_LOCATION_ENTER_CHAT_LIST_PAGE: Int = 2 // 进入我的留言页面
            const val IM_LOCATION_EXIT_IM_ROOM: Int = 1001 // 离开im房间
            const val IM_LOCATION_EXIT_CHAT_LIST_PAGE: Int = 1002 // 离开我的留言页面
        }

        /**
         * A plain success/failure callback; the request methods here take HttpUtils.HttpCallback
         * instead, which also has onLoginExpired.
         */
        interface VoiceCallback {
            fun onSuccess()

            fun onFail()
        }

        //接受回复再次聊天
        fun acceptRecallVoiceChat(
            channel: String?,
            expertId: String?,
            userId: String?,
            vcId: String?,
            httpCallback: HttpUtils.HttpCallback
        ) {
            // The body holds the caller's ids plus the session token read at call time; if a put
            // throws, the trace is printed and the request still goes out with the fields added so
            // far.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("channel", channel)
                jsonObject.put("expert_id", expertId)
                jsonObject.put("user_id", userId)
                jsonObject.put("vc_id", vcId)
                jsonObject.put("session_token", Global.SESSION_TOKEN)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr = jsonObject.toString()
            val requestPost: RequestBody = jsonStr.toRequest()
            // The network call runs on the IO scheduler and the observer runs on the main thread,
            // so the httpCallback methods may touch the UI.
            RetrofitHelper.getInstance().getServer()
                .acceptRecallVoiceChat(requestPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserverCallback<NoDataBean>() {
                    override fun onSuccessRes(bean: NoDataBean) {
                        val code: Int = bean.state.code
                        // For example, a reply with code 1022 passes this check and hands the bean
                        // to onSuccess just like code 0.
                        if (code == 0 || code == SYSTEM_BUSY) {
                            httpCallback.onSuccess(bean)
                        } else if (1302 == bean.state.code
                            || "sesson expired" == bean.state.msg ||
                            8 == bean.state.code
                        ) {
                            // Reached for code 1302, code 8, or the exact message "sesson
                            // expired"; the success check comes first, so a code-0 reply counts as
                            // success even if its message matches.
                            httpCallback.onLoginExpired()
                        } else {
                            // Any other code, for example 500, ends up here with no detail passed
                            // on.
                            httpCallback.onFail()
                        }
                    }

                    override fun onErrorRes(e: Throwable) {
                        // A failed stream gets the same onFail as a bad code, so the caller cannot
                        // tell the two apart, and the Throwable is dropped.
                        httpCallback.onFail()
                    }
                })
        }

        fun requestVoiceChat(
            app_id: String,
            channel: String?,
            accessToken: String?,
            expertId: String?,
            userId: String?,
            httpCallback: HttpUtils.HttpCallback
        ) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("app_id", app_id)
                jsonObject.put("channel", channel)
                jsonObject.put("expert_id", expertId)
                jsonObject.put("user_id", userId)
                jsonObject.put("access_token", accessToken)
                jsonObject.put("session_token", Global.SESSION_TOKEN)
                // report_params comes from ExposeManager and is sent with the request alongside
                // app_id and access_token.
                jsonObject.put("report_params", ExposeManager.getInstance().getReportParams())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr = jsonObject.toString()
            val requestPost: RequestBody = jsonStr.toRequest()
            RetrofitHelper.getInstance().getServer()
                .requestVoiceChat(requestPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserverCallback<NoDataBean>() {
                    override fun onSuccessRes(bean: NoDataBean) {
                        val code: Int = bean.state.code
                        if (code == 0 || code == SYSTEM_BUSY) {
                            httpCallback.onSuccess(bean)
                        } else if (1302 == bean.state.code
                            || "sesson expired" == bean.state.msg ||
                            8 == bean.state.code
                        ) {
                            httpCallback.onLoginExpired()
                        } else {
                            httpCallback.onFail()
                        }
                    }

                    override fun onErrorRes(e: Throwable) {
                        httpCallback.onFail()
                    }
                })
        }

        /**
         * Unlike the two methods above, this one reads the user id from Global.USER_ID instead of
         * taking it as a parameter, and it sends status as given.
         */
        fun requestLeaveVoiceChat(
            channel: String?,
            expert_id: String?,
            status: Int?,
            httpCallback: HttpUtils.HttpCallback
        ) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("channel", channel)
                jsonObject.put("expert_id", expert_id)
                jsonObject.put("user_id", Global.USER_ID)
                jsonObject.put("status", status)
                jsonObject.put("session_token", Global.SESSION_TOKEN)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr = jsonObject.toString()
            val requestPost: RequestBody = jsonStr.toRequest()
            RetrofitHelper.getInstance().getServer().requestLeaveVoiceChat(requestPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserverCallback<NoDataBean>() {
                    override fun onSuccessRes(bean: NoDataBean) {
                        val code: Int = bean.state.code
                        if (code == 0 || code == SYSTEM_BUSY) {
                            httpCallback.onSuccess(bean)
                        } else if (1302 == bean.state.code
                            || "sesson expired" == bean.state.msg || 8 == bean.state.code
                        ) {
                            httpCallback.onLoginExpired()
                        } else {
                            httpCallback.onFail()
                        }
                    }

                    override fun onErrorRes(e: Throwable) {
                        httpCallback.onFail()
                    }
                })
        }

        /**
         * 加入会话
         */
        fun requestPartnerJoinChat(
            channel: String?,
            expertId: String?,
            unUse: String?,
            httpCallback: HttpUtils.HttpCallback
        ) {
            // The body holds the channel, the expert id, Global.USER_ID and the session token.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("channel", channel)
                jsonObject.put("expert_id", expertId)
                jsonObject.put("user_id", Global.USER_ID)
                jsonObject.put("session_token", Global.SESSION_TOKEN)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr = jsonObject.toString()
            val requestPost: RequestBody = jsonStr.toRequest()
            RetrofitHelper.getInstance().getServer().requestPartnerJoinChat(requestPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserverCallback<NoDataBean>() {
                    // The two overrides appear in reverse order here but behave the same as in the
                    // other requests.
                    override fun onErrorRes(e: Throwable) {
                        httpCallback.onFail()
                    }

                    override fun onSuccessRes(bean: NoDataBean) {
                        val code: Int = bean.state.code
                        if (code == 0 || code == SYSTEM_BUSY) {
                            httpCallback.onSuccess(bean)
                        } else if (1302 == bean.state.code
                            || "sesson expired" == bean.state.msg || 8 == bean.state.code
                        ) {
                            httpCallback.onLoginExpired()
                        } else {
                            httpCallback.onFail()
                        }
                    }
                })
        }

        /**
         * Reports where the user is within IM; the body holds only action_type and, for the room
         * actions, peer_id, with no session token.
         */
        fun updateImLocationRequest(
            actionType: Int,
            peer_id: String,
            httpCallback: HttpUtils.HttpCallback
        ) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("action_type", actionType)

                // peer_id is only sent when entering or leaving an IM room
                if (actionType == ImLocationType.IM_LOCATION_ENTER_IM_ROOM || actionType == ImLocationType.IM_LOCATION_EXIT_IM_ROOM) {
                    // For example, action 2 sends just {"action_type":2}, while action 1001 also
                    // adds peer_id.
                    jsonObject.put("peer_id", peer_id)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonStr = jsonObject.toString()
            val requestPost: RequestBody = jsonStr.toRequest()
            RetrofitHelper.getInstance().getServer().updateImLocation(requestPost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserverCallback<NoDataBean>() {
                    override fun onSuccessRes(bean: NoDataBean) {
                        // Only 0 counts as success here, so a 1022 reply falls through to onFail.
                        if (bean.state.code == 0) {
                            httpCallback.onSuccess(bean)
                        } else if (1302 == bean.state.code
                            || "sesson expired" == bean.state.msg || 8 == bean.state.code
                        ) {
                            httpCallback.onLoginExpired()
                        } else {
                            httpCallback.onFail()
                        }
                    }

                    override fun onErrorRes(e: Throwable) {
                        httpCallback.onFail()
                    }
                })
        }

        /**
         * The custom getter builds a new client on every read, with retry on connection failure
         * and 5-second connect, read and write timeouts. It then adds the logging interceptor and
         * then a HttpUtils.RetryIntercepter built with 4, in that order.
         */
        val okHttpClient: OkHttpClient
            get() {
                val builder: OkHttpClient.Builder =
                    OkHttpClient.Builder().retryOnConnectionFailure(true)
                        .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS)
                return builder.addInterceptor(HttpUtils.LogInterceptor())
                    .addInterceptor(HttpUtils.RetryIntercepter(4))
                    .build()
            }

        /**
         * A fire-and-forget form whose empty callback ignores success, failure and login expiry.
         */
        fun updateImLocation(actionType: Int, peer_id: String) {
            updateImLocationRequest(actionType, peer_id, object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {}
                override fun onFail() {}
                override fun onLoginExpired() {}
            })
        }
    }


}
