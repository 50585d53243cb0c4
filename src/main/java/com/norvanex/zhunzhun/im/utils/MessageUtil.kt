/*
 * Keeps one in-memory, process-wide list of per-peer message groups and builds the preview text
 * shown for a chat entry. addMessageBean wraps each incoming RtmMessage, appends it to the group
 * whose accountOther matches, and moves that group to the end. As a result, the list ends with the
 * most recently touched peer. getExistMessageListBean takes a group out of the list, and
 * addMessageListBeanList puts one back. getChatMessageByMsgType chooses the preview source from
 * the message type.
 */
package com.norvanex.zhunzhun.im.utils

import android.content.Context

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.MessageContent
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.model.MessageBean
import com.norvanex.zhunzhun.im.model.MessageListBean

import io.agora.rtm.RtmMessage

import java.util.Random

object MessageUtil {
    // Normal constants
    const val INTENT_EXTRA_IS_PEER_MODE = "chatMode"
    const val INTENT_EXTRA_USER_ID = "userId"
    const val INTENT_EXTRA_TARGET_NAME = "targetName"
    const val MAX_INPUT_NAME_LENGTH = 64
    const val ACTIVITY_RESULT_CONN_ABORTED = 1

    /**
     * Used only to pick a random index into COLOR_ARRAY for a new group's background.
     */
    var RANDOM = Random()

    /**
     * This array is empty, so the isNotEmpty guards below skip the colour step and leave
     * background as MessageBean sets it. Without those guards, nextInt(0) would throw.
     */
    val COLOR_ARRAY = intArrayOf()

    private val messageListBeanList: MutableList<MessageListBean> = arrayListOf()

    /**
     * 判断是否存在，不存在返回-1
     */
    private fun existMessageListBean(userId: String): Int {
        // Does a linear scan and returns the first index whose accountOther equals userId, or -1
        // when no group matches.
        val size = messageListBeanList.size
        for (index in 0 until size) {
            val chatManager: MessageListBean = messageListBeanList[index]
            if (chatManager.accountOther.equals(userId)) {
                return index
            }
        }
        return -1
    }

    fun addMessageBean(account: String, message: RtmMessage?) {
        val item = MessageBean(account, message, false)
        val index = existMessageListBean(account)
        if (index == -1) { //不存在
            if (COLOR_ARRAY.isNotEmpty()) item.background = COLOR_ARRAY[RANDOM.nextInt(COLOR_ARRAY.size)]
            val messageItems: MutableList<MessageBean> = arrayListOf()
            messageItems.add(item)

            messageListBeanList.add(MessageListBean(account, messageItems))

        } else { //存在
            // Removing the group and re-adding it at the end reorders the list by recency. For
            // example, [A, B, C] followed by a message for A becomes [B, C, A].
            val messageListBean: MessageListBean = messageListBeanList.removeAt(index)
            val messageBeanList = messageListBean.messageBeanList
            if (messageBeanList.size > 0) {
                // Copies the first message's background, so every message from one peer shares
                // that group's colour.
                item.background = messageBeanList[0].background
            } else if (COLOR_ARRAY.isNotEmpty()) {
                item.background = COLOR_ARRAY[RANDOM.nextInt(COLOR_ARRAY.size)]
            }
            messageBeanList.add(item)
            messageListBean.messageBeanList = messageBeanList

            messageListBeanList.add(messageListBean)
        }
    }

    //根据消息类型展示消息内容
    fun getChatMessageByMsgType(
            context: Context,
            msgType: Int?,
            lastMsgShortContent: String?,
            lastMsgContent: String?
    ): String {
        // A null msgType matches none of the branches and falls through to the unknown-type text.
        return if ((msgType != null &&
                        (msgType == Message.TYPE_IMG || msgType == Message.TYPE_RECORD)) ||
                        (msgType != null && (msgType == Message.TYPE_VOICE_CHAT)) ||
                        (msgType != null && (msgType == Message.TYPE_QUESTION)) ||
                        (msgType != null && (msgType == Message.TYPE_QUESTION_REASK)) ||
                        (msgType != null && (msgType == Message.TYPE_REQUEST_REWARD)) ||
                        (msgType != null && (msgType == Message.TYPE_CUSTOM_SERVICE)) ||
                        (msgType != null && (msgType == Message.TYPE_UNIVERSAL_CUSTOM_CARDS)) ||
                        (msgType != null && (msgType == Message.TYPE_RECOMMEND_REPORT_SERVICE)) ||
                        (msgType != null && (msgType == Message.TYPE_IM_QUESTION_TOOL_CARD)) ||
                        (msgType != null && (msgType == Message.TYPE_INVITED_REASK)) ||
                        (msgType != null && (msgType == Message.TYPE_INVITE_VOICE_CHAT)) ||
                        (msgType != null && (msgType == Message.TYPE_CRM_GIFT_CARD)) ||
                        (msgType != null && (msgType == Message.TYPE_EXPERT_REFERRAL))
        ) {
            when {
                // For referrals, a null or blank short content is replaced by the localized
                // preview string. Other types in this group return the short content, or "" when
                // it is null.
                msgType == Message.TYPE_EXPERT_REFERRAL -> {
                    lastMsgShortContent?.takeIf { it.isNotBlank() } ?: context.getString(
                        R.string.referral_session_preview
                    )
                }
                lastMsgShortContent != null -> {
                    lastMsgShortContent
                }
                else -> {
                    ""
                }
            }
        } else if (msgType == Message.TYPE_TEXT ||
                        msgType == Message.TYPE_SYSTEM ||
                        msgType == Message.SYSTEM_VOICE_CHAT ||
                        msgType == Message.TYPE_RECOMMEND_TALENT_CARD
        ) {
            // Text-like types show the full content instead of the short one.
            lastMsgContent ?: ""
        } else if (msgType == Message.SYSTEM_WITH_JUMP) {
            // If parsing the JSON fails, the fixed error marker is returned instead of the
            // notification text.
            try {
                val systemWithJumpBean =
                        Gson().fromJson(
                                lastMsgContent,
                                MessageContent.SystemWithJumpBean::class.java
                        )
                "${context.getString(R.string.str_chat_type_official_notification)}：${systemWithJumpBean?.content}"
            } catch (e: Exception) {
                "[解析错误]"
            }
        } else {
            "[未知类型消息，请升级应用]"
        }
    }


    /**
     * The matching group is removed as well as returned. A caller that wants to keep it must
     * re-add it with addMessageListBeanList, which places it at the end.
     */
    fun getExistMessageListBean(accountOther: String): MessageListBean? {
        val existMessageListBean = existMessageListBean(accountOther)
        return if (existMessageListBean > -1) {
            messageListBeanList.removeAt(existMessageListBean)
        } else {
            null
        }

    }

    /**
     * Nothing checks for duplicates here. A second group for the same account is appended, and
     * lookups keep finding the earlier one.
     */
    fun addMessageListBeanList(messageListBean: MessageListBean) {
        messageListBeanList.add(messageListBean)
    }


    /**
     * Drops every group, so the next message for any peer starts a new group.
     */
    fun cleanMessageListBeanList() {
        messageListBeanList.clear()
    }


}
