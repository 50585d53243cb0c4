/*
 * Companion helpers that compute the zz-heads and zz-sign header values for a request. buildZZSign
 * reads the body and has checkUserIdIsValid fill an empty user_id or s_id from stored preferences,
 * writing the new body into the given builder. It then hashes body, timestamp and
 * Global.PRIVATE_KEY. buildZZHeaders Base64-encodes a JSON of header fields behind a random prefix
 * from generateRandomChars. The filled-in body reaches the request only if the caller builds the
 * same builder it passed to buildZZSign.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import android.util.Base64
import com.valderia.core.utils.encrypt.MD5Util
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import okio.Buffer
import okhttp3.Request
import okhttp3.internal.closeQuietly
import org.json.JSONObject
import java.util.Random

class CommonParamsHeader {


    companion object {

        /**
         *构建zz-head
         */
        fun buildZZHeaders(request: Request, headerJson: JSONObject): String {
            val strZZHead = headerJson.toString()
            val zzHead = strZZHead.toByteArray()
            // NO_WRAP keeps the Base64 on one line, so the result is 5 random characters followed
            // directly by that text.
            val base64ZZHead = Base64.encodeToString(zzHead, Base64.NO_WRAP)
            return generateRandomChars(5) + base64ZZHead
        }

        /**
         * 构建zz-sign
         */
        fun buildZZSign(request: Request, zzTs: Long, newRequestBuilder: Request.Builder): String {
            var sBody = ""
            // A body that is not a JSON object makes checkUserIdIsValid throw; the empty catch
            // then leaves sBody as the raw text already read, which is signed as is. With no body,
            // the body part of the signed text is empty.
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


            // For body {"a":1} and zzTs 12345 the signed text is body={"a":1}&timestamp=12345&key=
            // plus the key, hashed to lowercase MD5 hex.
            val sign = "body=$sBody&timestamp=$zzTs&key=${Global.PRIVATE_KEY}"
            return MD5Util.getMD5String(sign).lowercase()
        }


        /**
         * 判断将要新发起的请求里面userId是否有效
         * @param reqBody 原始请求body
         * @param request 原始请求
         * @return 有效的reqBody
         */
        fun checkUserIdIsValid(
            request: Request,
            reqBody: String,
            newRequestBuilder: Request.Builder
        ): String {
            val jsonObject = JSONObject(reqBody)
            var isChange = false
            if (jsonObject.has("user_id")) {
                val userId = jsonObject.getString("user_id")
                // An empty user_id is replaced by the id stored in preferences, which is also
                // written into Global.USER_ID; an empty s_id below gets the same value.
                if (userId.isEmpty()) {
                    Global.USER_ID = SPUtils.getString(
                        TarotApplication.getApplication(),
                        Global.USER_ID_KEY, ""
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
                // Only an actual change swaps the builder's body, and the original HTTP method is
                // kept.
                newRequestBuilder.method(request.method, jsonObject.toString().toRequest())
                return jsonObject.toString()
            }
            return reqBody
        }

        /**
         * 随机生成字符串
         * @param length 指定生成字符串的固定长度
         */
        fun generateRandomChars(length: Int): String {
            val sb = StringBuilder(length)
            val random = Random()
            repeat(length) {
                // Throws if Global.ALLOW_CHARS is empty, since nextInt needs a positive bound.
                val randomIndex = random.nextInt(Global.ALLOW_CHARS.length)
                sb.append(Global.ALLOW_CHARS[randomIndex])
            }
            return sb.toString()
        }
    }
}
