/*
 * Gives Java callers static entry points for the AI comfort requests: loading config, loading
 * messages from a cursor id, and sending a message. Each method passes its arguments and
 * HttpCallbackNew unchanged to RetrofitUtils, so results and errors reach the caller only through
 * that callback.
 */
package com.norvanex.zhunzhun.function.aiComfort

import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlin.jvm.JvmStatic

object AiComfortApi {
    @JvmStatic
    fun getConfig(
        orderId: String,
        callback: HttpUtils.HttpCallbackNew,
    ) {
        RetrofitUtils.getAiComfortConfig(orderId, callback)
    }

    @JvmStatic
    fun getMessages(
        orderId: String,
        cursorId: Long,
        callback: HttpUtils.HttpCallbackNew,
    ) {
        RetrofitUtils.getAiComfortMessages(orderId, cursorId, callback)
    }

    /**
     * No validation or defaults are applied here; empty content or request ids are passed on as
     * given.
     */
    @JvmStatic
    fun sendMessage(
        orderId: String,
        firstSceneId: Long,
        content: String,
        inputType: String,
        clientRequestId: String,
        callback: HttpUtils.HttpCallbackNew,
    ) {
        RetrofitUtils.sendAiComfortMessage(
            orderId,
            firstSceneId,
            content,
            inputType,
            clientRequestId,
            callback,
        )
    }
}
