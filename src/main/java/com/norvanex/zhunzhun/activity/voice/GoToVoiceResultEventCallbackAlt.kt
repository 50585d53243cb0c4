/*
 * Behaves exactly like GoToVoiceResultEventCallback: success posts code 1414 with the Global
 * expert id, and failure is ignored.
 */
package com.norvanex.zhunzhun.activity.voice

import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.utils.Global

/** 成功后发送带达人id的事件 */
internal class GoToVoiceResultEventCallbackAlt : KryonetHttpUtils.Companion.VoiceCallback {

        override fun onSuccess() {
                EventBus.getDefault().post(AnyEvent(1414, Global.AGORA_EXPERT_ID))
        }

        override fun onFail() {}
}
