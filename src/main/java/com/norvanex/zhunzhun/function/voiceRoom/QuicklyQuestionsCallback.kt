/*
 * Takes the quick question list from a ChatRoomQuicklyQuestionsBean response, logs it and hands it
 * to the optional callback. Failure and login expiry do nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.annotation.SuppressLint
import android.util.Log
import com.norvanex.zhunzhun.bean.ChatRoomQuicklyQuestionsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

internal class QuicklyQuestionsCallback(
        @JvmField
        val callback: ((ArrayList<String>) -> Unit)?
) : RetrofitHttpCallback {

    @SuppressLint("NotifyDataSetChanged")
    override fun onSuccess(response: Any?) {
        val questions = (response as ChatRoomQuicklyQuestionsBean).data.questions
        Log.d(VoiceRoomManager.TAG, "questions: $questions")
        // The !! is evaluated only when callback is non-null, and it then throws if the questions
        // list is null.
        callback?.invoke(questions!!)
    }

    override fun onFail() {

    }

    override fun onLoginExpired() {
    }
}
