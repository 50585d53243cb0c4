/*
 * Gates entry to voice chat on the microphone permission. launch stores the calling activity in a
 * static field and passes the expert id, avatar and chat-open flag as extras; onCreate reads them
 * and starts the check at once. If RECORD_AUDIO is already granted, the screen just closes.
 * Otherwise PermissionFlowCoordinator runs the request, and this activity forwards system
 * permission results to it and clears it on destroy. On grant, VoiceChatManager.voiceChat runs on
 * the stored launching activity rather than on this screen, and each denial path reports one
 * analytics event.
 */
package com.norvanex.zhunzhun.activity.voice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.utils.PermissionsUtils
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

class PermissionCheckActivity : AppCompatActivity() {

    val TAG = PermissionCheckActivity::class.java.simpleName

    var expert_id = ""
    var chat_open = 0
    var expert_avatar = "http://toolres.example/tarot/tarot-app/images/avatar/1.jpg"
    private var denialTracked = false

    companion object {
        /**
         * Held statically so the grant callback can start voice chat from the caller's context.
         * onDestroy clears it only when this screen is finishing, so a recreation keeps it.
         */
        var activity: Activity? = null
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var EXPERT_AVATAR_KEY = "expert_avatar_key"
        var CHAT_PRICE_KEY = "voice_chat_activity_chat_price_key"
        var CHAT_OPEN_KEY = "voice_chat_activity_chat_open_key"

        fun launch(activity: Activity?, expertAvatar: String?, expertId: String?, chat_open: Int) {
            val intent = Intent(activity, PermissionCheckActivity::class.java)
            PermissionCheckActivity.activity = activity
            intent.putExtra(EXPERT_ID_KEY, expertId)
            intent.putExtra(EXPERT_AVATAR_KEY, expertAvatar)
            intent.putExtra(CHAT_OPEN_KEY, chat_open)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_check)
        // If an extra is missing, calling toString on the nullable result yields the text "null",
        // not an empty string.
        expert_id = intent.getStringExtra(EXPERT_ID_KEY).toString()
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY).toString()
        chat_open = intent.getIntExtra(CHAT_OPEN_KEY, 0)
        requestMicrophonePermission()
    }

    private fun requestMicrophonePermission() {
        if (PermissionsUtils.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
            // On the already-granted path this screen closes without calling voiceChat itself.
            finish()
            return
        }
        PermissionFlowCoordinator.request(
            this,
            PermissionFlowCoordinator.Request(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                "需要申请获取麦克风权限，您选择继续后，可以录制音频用于发送聊天消息、和咨询师进行语音连麦。不授权上述权限，不影响其他功能使用。",
                "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                object : PermissionFlowCoordinator.Callback {
                    override fun onGranted(result: PermissionFlowCoordinator.Result) {
                        // If the static launcher reference is null, a grant only closes this
                        // screen.
                        activity?.let {
                            VoiceChatManager.apply {
                                voiceChat(it, this@PermissionCheckActivity.expert_id, this@PermissionCheckActivity.expert_avatar, this@PermissionCheckActivity.chat_open)
                            }
                        }
                        finish()
                    }

                    override fun onDenied(result: PermissionFlowCoordinator.Result) {
                        trackDenial()
                        finish()
                    }

                    // This callback and onCancelled record the denial but do not call finish
                    // themselves. The only other finish in this flow is the trailing lambda below,
                    // which skips it when the activity is already finishing.
                    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {
                        trackDenial()
                    }

                    override fun onCancelled() {
                        trackDenial()
                    }
                },
                {
                    if (!isFinishing) {
                        finish()
                    }
                }
            )
        )
    }

    private fun trackDenial() {
        // This guard makes the report fire once per instance, even when several denial callbacks
        // arrive.
        if (denialTracked) return
        denialTracked = true
        SensorsDataAnalysis.User_RequestChat(expert_id, false, "authority denied")
    }

    override fun onDestroy() {
        // Runs on every destroy, including recreation, while the static launcher reference is
        // dropped only when finishing.
        PermissionFlowCoordinator.clear(this)
        if (isFinishing) {
            activity = null
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results reach the coordinator through this call, after the superclass has
        // handled them.
        PermissionFlowCoordinator.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this, intent)
    }
}
