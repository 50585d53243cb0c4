/*
 * Handles the reply that gives an expert's voice status and picks the next step toward a voice
 * chat. Status "2" (busy) and "3" (offline) end the attempt with a toast. Status "1" records the
 * expert name, reads the stored free time and three free-time flags from SPUtils, and then calls
 * either TarotistDetailActivity.getExpFreeTimeOpen or queryWalletBalance. Every handler runs on
 * the activity's UI thread and does nothing when activity is null.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.util.Log
import com.norvanex.zhunzhun.bean.voiceBean.TalentVoiceStatusBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

class GetTalentChatStatusOpenCallback(
    private val activity: Activity?,
    private val expertName: String?,
    private val expertId: String?,
    private val expertAvatar: String?,
    private val chatPrice: Double?) : HttpUtils.HttpCallback{


    override fun onLoginExpired() {
        activity?.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
            AbScreenUtils.showToast(activity, "登录过期，请重新登录")
            Global.clearUserData(activity)
            Global.goToLoginDialog(activity)
        }
    }

    override fun onSuccess(data: Any?) {
        activity?.runOnUiThread {
            // This local shadows the parameter; the cast throws if the reply is null or of another
            // type.
            val data = data as TalentVoiceStatusBean.DataBean
            // A status other than "1", "2" or "3" matches no branch, so nothing runs and the
            // loading dialog is not dismissed here.
            when (data.voice_status) {
                "2" -> {
                    TarotistDetailActivity.loadingDialog?.dismiss()
                    AbScreenUtils.showToast(activity, "达人正在连麦中，请稍后尝试连麦~")
                }
                "3" -> {
                    // The offline notice is sent after the toast, only when expertId is known.
                    TarotistDetailActivity.loadingDialog?.dismiss()
                    AbScreenUtils.showToast(activity, "达人已离线，请等待达人空闲时连麦~")
                    //达人离线，通知达人
                    if (expertId != null) TarotistDetailActivity.addExpertNotice(activity, expertId)
                }
                "1" -> {
                    //记录语音对话的达人名字
                    SPUtils.putString(
                        activity,
                        Global.VOICE_CHAT_EXPERT_NAME_KEY,
                        expertName
                    )
                    // The name is kept both in SPUtils and in this global field.
                    Global.AGORA_EXPERT_NAME = expertName

                    // The free time stays a string here and is passed unchanged to whichever call
                    // comes next.
                    val freeTime = SPUtils.getString(
                        activity,
                        Global.AGORA_FREE_TIME_KEY, ""
                    )//获取语音免费时长
                    val isShowFreeTime = SPUtils.getBoolean(
                        activity,
                        Global.IS_SHOW_FREE_TIME_CHAT_KEY, false
                    )//是否显示语音免费时长
                    val isHadFreeTime = SPUtils.getBoolean(
                        activity,
                        Global.IS_HAD_FREE_TIME_KEY, false
                    )//是否进入免费时长
                    val noFreeTime = SPUtils.getBoolean(
                        activity,
                        Global.IS_NO_FREE_TIME_KEY, false
                    )//语音免费时长用完
                    Log.i(
                        TarotistDetailActivity.TAG, "------------"
                                + "\n---freeTime---" + freeTime
                                + "---\n---isShowFreeTime---" + isShowFreeTime
                                + "---\n---isHadFreeTime---" + isHadFreeTime
                                + "---\n---noFreeTime---" + noFreeTime
                                + "---\n"
                    )
                    // The order of checks matters, because the first match wins. For example, with
                    // isShowFreeTime false, isHadFreeTime true and noFreeTime true, this branch
                    // runs with true, and the wallet query is not made directly.
                    if (!isShowFreeTime && isHadFreeTime) {//进入免费时长后台【即领取过免费时长】却没有展示免费时长
                        TarotistDetailActivity.getExpFreeTimeOpen(
                            activity, expertId, expertAvatar, freeTime,
                            chatPrice, true
                        )
                    } else if (noFreeTime) {// 免费时长没有了
                        // With no free time left, fetching the free time is skipped and the flow
                        // goes straight to the balance check.
                        TarotistDetailActivity.queryWalletBalance(
                            activity, expertId, expertAvatar, freeTime,
                            chatPrice
                        )
                    } else {//获取免费时长后查询余额
                        // This is the default path: for example, with all three flags false the
                        // free time is fetched with false as the last argument.
                        TarotistDetailActivity.getExpFreeTimeOpen(
                            activity, expertId, expertAvatar, freeTime,
                            chatPrice, false
                        )
                    }

                }
            }
        }
    }

    /**
     * A failure only closes the loading dialog and shows no message.
     */
    override fun onFail() {
        activity?.runOnUiThread {
            TarotistDetailActivity.loadingDialog?.dismiss()
        }
    }
}
