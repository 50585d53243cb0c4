/*
 * Ignores every outcome of the voice-effect request, so success, failure and an expired login all
 * leave state unchanged.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

/** 更改声音样式 */
internal class ChangeVoiceEffectCallback : RetrofitHttpCallback {

        override fun onSuccess(o: Any?) {}

        override fun onFail() {}

        override fun onLoginExpired() {}
}
