/*
 * Lists quick-question strings as tappable rows and turns a tap into a full chat record. The
 * record is filled from the activity's channel and voiceType and from the current user in Global,
 * then handed to QuickQuestionClickAction.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global

/**
 * Quick questions shown in the chat room. A tap sends the tapped text into the room as a text
 * message from the current user, through QuickQuestionClickAction.
 */
class QuestionRecyclerViewAdapter(
    private val activity: VoiceRoomActivity,
    data: MutableList<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vr_quick_question, data) {

    init {
        // A tap within 800 ms of the previous one is ignored, so a quick double tap doesn't send
        // the same question twice.
        setOnItemClickListener { _, _, position ->
            if (Global.isFastClick(800)) {
                return@setOnItemClickListener
            }
            // voiceType "1" puts 1 in the record's voice flag and any other value puts 0; the
            // counters start at 0 and the extra info is a fresh empty CimExtraInfo.
            QuickQuestionClickAction(activity).invoke(
                CimHistoryRecordResp.DataBean(
                    0,
                    activity.channel,
                    Global.USER_ID,
                    "",
                    Message.TYPE_TEXT,
                    getItem(position),
                    if (activity.voiceType == "1") 1 else 0,
                    0,
                    0,
                    0,
                    Global.USER_NAME,
                    Global.USER_AVATAR,
                    CimHistoryRecordResp.CimExtraInfo()
                )
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_question, item)
    }
}
