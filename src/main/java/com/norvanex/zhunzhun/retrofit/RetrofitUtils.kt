/*
 * Wraps each backend call the app makes for daily attendance, chat-message records, pop-up status,
 * an activity config and a transit lookup into a one-shot function. Each function builds a
 * JSONObject from its arguments, serializes it into an application/json RequestBody, and passes it
 * to a method on the Retrofit service exposed by RetrofitHelper. Alongside the body it sends
 * identity and device values: the session token and user id come from Global in some calls and
 * from SPUtils preferences in others, and package name, version and app name come from the
 * DeviceObject singleton. The returned Observable runs on the RxJava IO scheduler and reports on
 * the Android main thread. Each emitted value goes to RetrofitHttpCallback.onSuccess and any error
 * goes to onError.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.http.RetrofitHelper
import com.norvanex.zhunzhun.im.model.ReportMessage
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

class RetrofitUtils {
    companion object {

        /**
         * Sends a body such as {"info_type":2} for info_type 2. Global.SESSION_TOKEN and
         * Global.USER_ID are read when the call is made, so a later change to Global affects only
         * later requests.
         */
        fun getDailyAttendanceInfo(activity: Activity?, info_type: Int, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            jsonObject.put("info_type", info_type)
            // The media type literal parses, so toMediaTypeOrNull yields a real type and the body
            // carries Content-Type application/json; the same two-step conversion is repeated in
            // every function below.
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            // subscribeOn(Schedulers.io()) moves the subscription, and with it the HTTP call, off
            // the caller's thread. observeOn(mainThread) hops back, so the callback may touch
            // views but must not block.
            RetrofitHelper.getInstance().server.getDailyAttendanceInfo(body, Global.SESSION_TOKEN,
                    Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        // The Disposable is not stored, so nothing in this class can cancel the
                        // request; it runs until the Observable errors or completes, and the
                        // callback fires even if the caller has gone away.
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            // The value arrives typed as Any, so the callback has to cast or parse
                            // it itself; it is invoked once per emitted item.
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            // Network, HTTP and conversion failures all end here; by the
                            // Observable contract no onSuccess follows an onError.
                            httpCallback.onError(e)
                        }

                        // Completion is not forwarded, so a stream that completes without emitting
                        // leaves the callback with no signal at all.
                        override fun onComplete() {}
                    })
        }

        /**
         * Sends {"date": date} with the string passed through unchanged; no format check is done
         * here, so the caller must supply whatever format the server expects.
         */
        fun checkIn(activity: Activity?, date: String, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            jsonObject.put("date", date)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getDailyAttendanceResult(body, Global.SESSION_TOKEN,
                    Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * The body is an empty object "{}"; everything the server receives about the user comes
         * from the token, user id and device arguments.
         */
        fun getDailyAttendanceReward(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getDailyAttendanceReward(body, Global.SESSION_TOKEN,
                    Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Body is {"date": date}, built exactly as in checkIn, with the same Global identity
         * values and the same callback handling.
         */
        fun getDailyAttendanceResult(activity: Activity?, date: String, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            jsonObject.put("date", date)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getDailyAttendanceResult(body, Global.SESSION_TOKEN,
                    Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Copies ReportMessage fields one-to-one under keys of the same names, except
         * created_time, which is written under "timestamp". If a field holds null, Android's
         * JSONObject.put removes that key rather than writing a JSON null, so the server sees the
         * key as absent.
         */
        fun reportChatMessage(activity: Activity?, reportMessage: ReportMessage, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            jsonObject.put("s_id", reportMessage.s_id)
            jsonObject.put("b_id", reportMessage.b_id)
            jsonObject.put("s_nickname", reportMessage.s_nickname)
            jsonObject.put("s_avatar", reportMessage.s_avatar)
            jsonObject.put("b_nickname", reportMessage.b_nickname)
            jsonObject.put("b_avatar", reportMessage.b_avatar)
            jsonObject.put("send_type", reportMessage.send_type)
            jsonObject.put("is_asc", reportMessage.is_asc)
            jsonObject.put("message_content", reportMessage.message_content)
            jsonObject.put("message_type", reportMessage.message_type)
            // created_time goes out as text via toString, e.g. 1700000000000 becomes
            // "1700000000000" in the JSON instead of a number.
            jsonObject.put("timestamp", reportMessage.created_time.toString())
            jsonObject.put("is_read", reportMessage.is_read)
            jsonObject.put("voice_duration", reportMessage.voice_duration)
            jsonObject.put("system_msg_title", reportMessage.system_msg_title)
            jsonObject.put("is_count", reportMessage.is_count)
            jsonObject.put("is_filter", reportMessage.is_filter)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.reportChatMessage(body,
                    Global.SESSION_TOKEN, Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }


        /**
         * Sends an empty object and passes only package name, version and app name, with no
         * session token or user id, so this request does not depend on the login state held in
         * Global.
         */
        fun getZCCActivityConfig(httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getZCCActivityConfig(body,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Every field parameter is nullable, and a null value makes JSONObject.put drop the key.
         * For example, transit_type 1 with sex null yields a body holding "transit_type":1 and no
         * "sex" key at all.
         */
        fun getLuckOfTransit(activity: Activity?,
                             name: String?, date: String?, birthday: String?,
                             birth_area: String?, address: String?,
                             sex: Int?, transit_type: Int?, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            jsonObject.put("transit_type", transit_type)
            jsonObject.put("name", name)
            jsonObject.put("date", date)
            jsonObject.put("birthday", birthday)
            jsonObject.put("address", address)
            jsonObject.put("birth_area", birth_area)
            jsonObject.put("sex", sex)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            // Unlike the other calls, this one constructs a fresh RetrofitHelper with
            // Global.ASTRO_BASE_URL on every invocation, so the request goes to that base URL
            // rather than through the shared getInstance() helper.
            RetrofitHelper(Global.ASTRO_BASE_URL).server.getLuckOfTransit(body, Global.SESSION_TOKEN,
                    Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * s_id is filled from Global.USER_ID at call time and b_id from expertId. send_type is
         * fixed at 0, and operate is passed through unchanged as the caller's choice of action.
         */
        fun updateImChatRoom(activity: Activity?, expertId: String, operate: Int, httpCallback: RetrofitHttpCallback) {
            val jsonObject = JSONObject()
            jsonObject.put("s_id", Global.USER_ID)
            jsonObject.put("b_id", expertId)
            jsonObject.put("send_type", 0)
            jsonObject.put("operate", operate)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.updateImChatRoom(body, Global.SESSION_TOKEN,
                    Global.USER_ID, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Reads the session token and user id from SPUtils preferences under Global's key names
         * instead of from Global, so these requests use whatever was last persisted. activity.let
         * has no safe call, so it runs even when activity is null and hands that null to
         * SPUtils.getString as the context.
         */
        fun getOfflineImRecordV1(activity: Activity?, expertId: String, latest_msg_id: Long, httpCallback: RetrofitHttpCallback) {
            // When no token is stored, the default literal text "null" is sent as the token, not a
            // Kotlin null.
            var sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            var userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            // The stored user id fills both s_id in the body and the user id argument, so the two
            // always match within one request.
            jsonObject.put("s_id", userId)
            jsonObject.put("b_id", expertId)
            jsonObject.put("send_type", 0)
            // latest_msg_id is sent as a JSON number exactly as given, with no range check.
            jsonObject.put("latest_msg_id", latest_msg_id)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getOfflineImRecord(body, sessionToken, userId,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        @Throws(JSONException::class)
        fun getHistoryImRecordV1(activity: Activity?, expertId: String, msg_id_limit: Long, page_size: Int, httpCallback: RetrofitHttpCallback) {
            // Same preference lookup and defaults as in getOfflineImRecordV1, with the same
            // null-activity behaviour.
            var sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            var userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            jsonObject.put("s_id", userId)
            jsonObject.put("b_id", expertId)
            // is_asc is fixed at 1 and send_type at 0, while msg_id_limit and page_size are passed
            // through unchecked; for example, page_size 20 with msg_id_limit 500 sends
            // "page_size":20 and "msg_id_limit":500.
            jsonObject.put("is_asc", 1)
            jsonObject.put("send_type", 0)
            jsonObject.put("msg_id_limit", msg_id_limit)
            jsonObject.put("page_size", page_size)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getHistoryImRecordV1(body, sessionToken, userId,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        @Throws(JSONException::class)
        fun msgReadRequest(activity: Activity?, msg_id: Long, httpCallback: RetrofitHttpCallback) {
            var sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            var userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            jsonObject.put("msg_id", msg_id)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.msgRead(body, sessionToken, userId,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Posts {"msg_id": id} to the service's msgCancelReport call, using identity from
         * preferences with the same defaults as the other preference-based calls.
         */
        fun msgCancel(activity: Activity?, msg_id: Long, httpCallback: RetrofitHttpCallback) {
            val sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            val userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            jsonObject.put("msg_id", msg_id)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.msgCancelReport(body, sessionToken, userId,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Both ids are Ints and are written as JSON numbers, e.g. a_id 3 and b_id 7 give
         * {"a_id":3,"b_id":7}. The header user id comes from preferences separately from these
         * body fields.
         */
        fun msgDelete(activity: Activity?, a_id: Int, b_id: Int, httpCallback: RetrofitHttpCallback) {
            val sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            val userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            jsonObject.put("a_id", a_id)
            jsonObject.put("b_id", b_id)
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.msgDeleteReport(body, sessionToken, userId,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * Sends an empty object, so the server works only from the token and user id read out of
         * preferences and the device fields.
         */
        fun getPopStatusData(activity: Activity?, httpCallback: RetrofitHttpCallback) {
            var sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            var userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            RetrofitHelper.getInstance().server.getPopStatus(body, sessionToken, userId,
                    DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

        /**
         * activity_id is always the fixed text "evaluationGuide", so only task_status varies. For
         * example, task_status 1 gives {"task_status":1,"activity_id":"evaluationGuide"}.
         */
        fun updatePopStatusRequest(activity: Activity?, task_status: Int, httpCallback: RetrofitHttpCallback) {
            val sessionToken = activity.let { SPUtils.getString(it, Global.SESSION_TOKEN_KEY, "null") }
            val userId = activity.let { SPUtils.getString(it, Global.USER_ID_KEY, "") }
            val jsonObject = JSONObject()
            jsonObject.put("task_status", task_status)
            jsonObject.put("activity_id", "evaluationGuide")
            val body = jsonObject.toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
            // Uses the same preference-based token and user id as getPopStatusData, so the read
            // and update calls identify the user the same way.
            RetrofitHelper.getInstance().server.updatePopStatus(body, sessionToken, userId, DeviceObject.getInstance().package_name,
                    DeviceObject.getInstance().package_ver, DeviceObject.getInstance().app_name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {
                            httpCallback.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            httpCallback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }

    }
}
