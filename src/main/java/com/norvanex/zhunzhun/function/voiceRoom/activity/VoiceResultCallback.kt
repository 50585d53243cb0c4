/*
 * On success, posts an AnyEvent with code 1414 and the stored AGORA_EXPERT_ID on the default
 * EventBus; failure is ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils
import com.norvanex.zhunzhun.utils.Global

class VoiceResultCallback : KryonetHttpUtils.Companion.VoiceCallback {
    override fun onFail() {
    }

    override fun onSuccess() {
        EventBus.getDefault().post(AnyEvent(1414, Global.AGORA_EXPERT_ID))
    }
}
