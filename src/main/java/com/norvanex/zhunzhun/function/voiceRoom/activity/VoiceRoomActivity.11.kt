package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.VoiceChatStateManager
import com.norvanex.zhunzhun.adapter.QuickQuestionsAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.SsdReportVoiceRoomInfo
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.widget.GradientBorderDrawable
import java.io.IOException

class VoiceRoomActivity : BaseActivity() {

    private var expert_id: String = ""//老师的id
    var vc_id: String = ""
    private var channel: String = ""
    var voiceType: String = "-1"
    var needStay: Boolean = true
    var ssdInfo = SsdReportVoiceRoomInfo()

    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var userMicIndex: Int = 0
    private var needMicType: Int = -1
    var quickQuestionsAdapter: QuickQuestionsAdapter? = null
    var quickQuestionList: MutableList<String> = mutableListOf()


    /**
     * 记录最初开始时间
     */
    var stayStartTime: Long = 0L

    var stayEndTime: Long = 0L

    companion object {

        var voiceRoomState: VoiceRoomManager.Companion.VoiceRoomState? = null

        var instance: VoiceRoomActivity? = null
        /**
         * The custom getter builds a new drawable on every access, so each caller gets its own
         * instance rather than a shared one.
         */
        val gradientBorderDrawable: GradientBorderDrawable
            get() = GradientBorderDrawable(
                intArrayOf(
                    Color.parseColor("#66FFFFFF"),
                    Color.parseColor("#1aFFFFFF")
                ),
                intArrayOf(
                    Color.parseColor("#33FFFFFF"),
                    Color.parseColor("#00FFFFFF")
                ),
                SizeUtils.dp2px(1f),
                SizeUtils.dp2px(10f),
                2,
                2
            )
        val TAG = VoiceRoomActivity::class.java.simpleName
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var CHANNEL_KEY = "CHANNEL_KEY"
        var NEED_MIC_TYPE_KEY = "NEED_MIC_TYPE_KEY"

        fun launch(
            context: Context,
            expert_id: String?,
            channel: String?,
            needMicType: Int? = null
        ) {

            // A null or empty id, or a null or empty channel below, shows a toast and returns
            // without showing the dialog or starting anything.
            if (TextUtils.isEmpty(expert_id)) {
                ToastUtils.showLong("老师不存在！")
                return
            }
            if (TextUtils.isEmpty(channel)) {
                ToastUtils.showLong("直播已结束！")
                return
            }

            // Entering a voice room is refused while a voice chat is already in progress.
            if (VoiceChatStateManager.isInVoiceChat()) {
                ToastUtils.showLong(context.getString(R.string.tips_vocie_chat))
                return
            }
            // The dialog is attached to the current top activity rather than to the passed
            // context, which may not be able to host a dialog.
            DialogUtils.showLoadingDialog(ActivityUtils.getTopActivity())
            val handler = Handler()
            // The start is delayed by 500 ms behind the loading dialog, and the dialog is
            // dismissed only after startActivity has been called.
            handler.postDelayed({
                val intent = Intent(context, VoiceRoomActivity::class.java)
                intent.putExtra(EXPERT_ID_KEY, expert_id)
                intent.putExtra(CHANNEL_KEY, channel)
                // The context passed in may not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (!TextUtils.isEmpty(needMicType.toString())) {
                    intent.putExtra(NEED_MIC_TYPE_KEY, needMicType)
                }

                context.startActivity(intent)

                DialogUtils.dismissLoadingDialog()

            }, 500)


        }


    }

    inner class MyResultCallback : OnResultCallbackListener<LocalMedia> {

        override fun onResult(result: MutableList<LocalMedia>) {
            // 结果回调
            for (media in result) {
                try {
                    // Each picked item is sent separately on the UI thread, in the order returned.
                    this@VoiceRoomActivity.safeRunOnUiThread {
                        sendImageMessage(media)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }


            }
        }

        override fun onCancel() {
            // Nothing to do when picking is cancelled.
        }
    }


}
