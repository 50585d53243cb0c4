/*
 * Acts on the server reply after an image upload according to its status. A blocked status only
 * shows a toast. An OK status copies the server's message id and review status into the shared
 * pending message and sends it through the activity. When the review status is 0, it also adds the
 * message to imageReviewList, paired with the chat list's size at that moment.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ServerCallbackReturnBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.view.ChatroomMessagesView
import kotlin.jvm.internal.Ref

internal class UploadImageOnUploadSuccess(
    val bean: ServerCallbackReturnBean?,
    val reportMessage: Ref.ObjectRef<CimHistoryRecordResp.DataBean>,
    val voiceRoomActivity: VoiceRoomActivity
) : () -> Unit {

    override fun invoke() {
        // A null bean makes status null, and Kotlin's nullable equals then returns false for both
        // checks, so nothing happens.
        if (bean?.status.equals("EXPERT_BLOCKED")) {
            ToastUtils.showShort("操作失败，已将对方加入黑名单！")
        } else if (bean?.status.equals("OK")) {
            try {
                reportMessage.element?.message_id = bean!!.message_id
                reportMessage.element?.review_status = bean!!.review_status

                voiceRoomActivity.sendCustomMessage(reportMessage.element!!)
                if (bean!!.review_status == 0) {
                    val count =
                        voiceRoomActivity.findViewById<ChatroomMessagesView>(R.id.chatroom_messages_view).dataList.size
                    voiceRoomActivity.imageReviewList
                        .add(CimHistoryRecordResp.CimImageReviewMessage(count, reportMessage.element!!))
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
