/*
 * OkHttp interceptor that stamps each outgoing request with three headers. zz-ts is the time in
 * seconds. zz-sign is a lowercase MD5 over the body, that timestamp and Global.PRIVATE_KEY.
 * zz-heads is a randomly prefixed Base64 JSON of session, user, app, device and analytics fields.
 * Before signing, an empty user_id or s_id in a JSON body is replaced with the stored user id, and
 * the rewritten body goes out on the request. The companion's puid cache is filled by warmPuid and
 * read by puid.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import android.content.Context
import android.util.Base64
import cn.thinkingdata.analytics.TDAnalytics
import com.valderia.core.utils.device.Puid
import com.valderia.core.utils.encrypt.MD5Util
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.internal.closeQuietly
import okio.Buffer
import org.json.JSONObject
import java.util.Random

class CommonParamsInterceptor() : Interceptor {

    companion object {
        private const val TAG = "CommonParamsInterceptor"
        /**
         * Shared by all interceptor instances; it stays empty until a warmPuid call loads a
         * non-empty value.
         */
        private val cache = PuidCache()

        @JvmStatic
        fun puid(): String = cache.get()

        /** Loads the puid into the cache. */
        @JvmStatic
        fun warmPuid(context: Context) {
            // Exceptions from Puid.getPuid become null, which leaves the cache empty so a later
            // warmPuid call tries again.
            cache.warm {
                try {
                    Puid.getPuid(context)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }


    private fun buildZZHeaders(headerJson: JSONObject): String {
        val strZZHead = headerJson.toString()
        val zzHead = strZZHead.toByteArray()
        val base64ZZHead = Base64.encodeToString(zzHead, Base64.NO_WRAP)
        return generateRandomChars(5) + base64ZZHead
    }

    private fun buildZZSign(request: Request, zzTs: Long, newRequestBuilder: Request.Builder): String {
        var sBody = ""
        // If the body is not a JSON object, checkUserIdIsValid throws and the empty catch keeps
        // sBody as the raw text already read, so that text is signed unchanged.
        request.body?.let {
            try {
                val buffer = Buffer()
                it.writeTo(buffer)
                //获得请求参数json
                sBody = buffer.readUtf8()
                //判断请求的特定参数里面的userId是否有效
                sBody = checkUserIdIsValid(request, sBody, newRequestBuilder)
                buffer.closeQuietly()
            } catch (e: Exception) {
            }
        }
        val sign = "body=$sBody&timestamp=$zzTs&key=${Global.PRIVATE_KEY}"
        return MD5Util.getMD5String(sign).lowercase()
    }


    private fun checkUserIdIsValid(
        request: Request,
        reqBody: String,
        newRequestBuilder: Request.Builder
    ): String {
        val jsonObject = JSONObject(reqBody)
        var isChange = false
        if (jsonObject.has("user_id")) {
            val userId = jsonObject.getString("user_id")
            // Example: {"user_id":"","n":1} with stored id 42 becomes {"user_id":"42","n":1}; the
            // stored id is also written back into Global.USER_ID.
            if (userId.isEmpty()) {
                Global.USER_ID = SPUtils.getString(
                    TarotApplication.getApplication(), Global.USER_ID_KEY,
                    ""
                )
                jsonObject.put("user_id", Global.USER_ID)
                isChange = true
            }
        }
        if (jsonObject.has("s_id")) {
            val userId = jsonObject.getString("s_id")
            if (userId.isEmpty()) {
                Global.USER_ID = SPUtils.getString(
                    TarotApplication.getApplication(), Global.USER_ID_KEY,
                    ""
                )
                jsonObject.put("s_id", Global.USER_ID)
                isChange = true
            }
        }
        //返回新的body，同时替换掉原有的body
        if (isChange) {
            // Keeps the original method and swaps only the body, so the body sent is the same text
            // that was signed.
            newRequestBuilder.method(request.method, jsonObject.toString().toRequest())
            return jsonObject.toString()
        }
        return reqBody
    }

    /**
     * Each character is drawn uniformly from Global.ALLOW_CHARS; length 0 yields an empty string.
     */
    fun generateRandomChars(length: Int): String {
        val sb = StringBuilder(length)
        val random = Random()
        repeat(length) {
            val randomIndex = random.nextInt(Global.ALLOW_CHARS.length)
            sb.append(Global.ALLOW_CHARS[randomIndex])
        }
        return sb.toString()
    }


    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        // Token and user id come from Global first and fall back to preferences only when empty;
        // here the fallback is not stored back into Global.
        var sessionToken = Global.SESSION_TOKEN
        if (Global.SESSION_TOKEN.isEmpty()) {
            sessionToken = SPUtils.getString(
                TarotApplication.application,
                Global.SESSION_TOKEN_KEY, ""
            )
        }

        var userIdTmp = Global.USER_ID
        if (Global.USER_ID.isEmpty()) {
            userIdTmp = SPUtils.getString(
                TarotApplication.application,
                Global.USER_ID_KEY, ""
            )
        }

        val userId = userIdTmp

        val heads = JSONObject()
        heads.put("user_id", userId)
        heads.put("session_token", sessionToken)
        heads.put("package_name", DeviceObject.getInstance().package_name)
        heads.put("package_ver", DeviceObject.getInstance().package_ver)
        heads.put("app_name", DeviceObject.getInstance().app_name)
        // Empty until warmPuid has succeeded, so requests sent before that carry an empty puid_v3.
        heads.put("puid_v3", puid())
        heads.put("distinct_id", TDAnalytics.getDistinctId())
        heads.put("has_sim", DeviceObject.getInstance().has_sim)
        heads.put("airplane_mode", DeviceObject.getInstance().airplane_mode)
        heads.put("network_type", DeviceObject.getInstance().network_type)
        heads.put("channel", Global.GET_APP_FROM)
        val newRequestBuilder = request.newBuilder()
        // Milliseconds truncated to seconds, for example 12_345_678 ms gives 12345; this one value
        // feeds both the signature and zz-ts.
        val zzTs = System.currentTimeMillis() / 1_000
        // Runs before the builder is built, because it may replace the body on newRequestBuilder.
        val zzSign = buildZZSign(request, zzTs, newRequestBuilder)
        val zzHead = buildZZHeaders(heads)

        // header() replaces any existing value of the same name rather than adding a second one.
        val newRequest = newRequestBuilder
            .header("zz-sign", zzSign)
            .header("zz-ts", zzTs.toString())
            .header("zz-heads", zzHead)
            .build()

        return chain.proceed(newRequest)
    }

}
