package com.norvanex.zhunzhun.activity.voice

import c8.c
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.utils.Global

/** 成功后发送带达人id的事件 */
internal class GoToVoiceResultEventCallbackAlt : KryonetHttpUtils.Companion.VoiceCallback {

        /**
         * Same as GoToVoiceResultEventCallback; a failure posts nothing.
         */
        override fun onSuccess() {
                c.f().q(AnyEvent(1414, Global.AGORA_EXPERT_ID))
        }

        override fun onFail() {}
}
