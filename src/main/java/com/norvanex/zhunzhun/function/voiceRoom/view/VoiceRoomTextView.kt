/*
 * Voice-room chat row text view: init fixes its text size, color, padding and rounded background,
 * and setData turns one history record into colored span text. Reward-system records are parsed
 * from JSON once, cached on the record, and their text pieces are colored by position. Other
 * records get an optional badge prefix, a resolved display name and a body chosen by message type.
 * A NullPointerException thrown inside setData is caught and printed, so the view keeps whatever
 * text it showed before.
 */
package com.norvanex.zhunzhun.function.voiceRoom.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.SizeUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.LiveRewardSystemBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.widget.IconTextSpan

class VoiceRoomTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = -1
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * Two colors handed to IconTextSpan for the badge; lazy, so they are parsed only when the
     * first badged record is bound.
     */
    private val gradientColorList by lazy {
        intArrayOf(Color.parseColor("#51C0E5"), Color.parseColor("#9372F0"))
    }

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(Color.parseColor("#EEEEEE"))
        setPadding(SizeUtils.dp2px(6f), SizeUtils.dp2px(3f), SizeUtils.dp2px(6f), SizeUtils.dp2px(3f))
        setBackgroundResource(R.drawable.shape_round_8dp_8a1c1b1e_rect)
    }

    fun setData(data: CimHistoryRecordResp.DataBean) {
        try {
            if (data.message_type == Message.TYPE_VOICE_ROOM_REWARD_SYSTEM) {
                // The parsed bean is stored back on the record, so binding the same record again
                // skips the JSON parse.
                if (data.liveRewardSystemBean == null) {
                    data.liveRewardSystemBean = Global.gson.fromJson(data.message_content,
                        LiveRewardSystemBean::class.java)
                }
                // Gson gives null here when there is no JSON to read; the view then shows an error
                // placeholder and setData returns early.
                data.liveRewardSystemBean ?: run {
                    text = "[消息解析出错]"
                    return
                }
                val builder = SpannableStringBuilder()
                // Only positions 0 and 2 are colored. For example, pieces ["Ann", " gave ", "Bob"]
                // give "Ann" in blue over 0..3, " gave " unstyled, and "Bob" in pink over 9..12.
                data.liveRewardSystemBean?.text?.forEachIndexed { index, item ->
                    when (index) {
                        0 -> {
                            // Sender name, hidden for private messages from other users
                            val senderName = if (data.is_private == 1 && data.s_id != Global.USER_ID) "匿名用户" else item
                            builder.append(senderName)
                            // The span can start at 0 because the builder is still empty when
                            // index 0 is appended.
                            val colorSpan =
                                ForegroundColorSpan(Color.parseColor("#7FBCD6"))
                            builder.setSpan(
                                colorSpan,
                                0,
                                senderName.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        2 -> {
                            builder.append(item)
                            val colorSpan =
                                ForegroundColorSpan(Color.parseColor("#F67FC4"))
                            builder.setSpan(
                                colorSpan,
                                builder.length - item.length,
                                builder.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        else -> builder.append(item)
                    }
                }
                text = builder
            } else {
                var nameText: String
                // A non-empty b_id adds a badge label in front of the name; it is later drawn by
                // IconTextSpan.
                nameText = if (data.b_id.isNotEmpty()) {
                    context.getString(R.string.consult_teacher)
                } else {
                    ""
                }
                // Name fallback order: the anonymous label for another user's private message,
                // then nickname, then s_id with a prefix, then b_id with a prefix, else empty.
                var userName = if (data.is_private == 1 && data.s_id != Global.USER_ID){
                    "匿名用户"
                }else{
                    if (!TextUtils.isEmpty(data.nickname)) {
                        data.nickname
                    } else if (!TextUtils.isEmpty(data.s_id)) {
                        "用户${data.s_id}"
                    } else if (!TextUtils.isEmpty(data.b_id)) {
                        "达人${data.b_id}"
                    } else {
                        ""
                    }
                }
                // Enter-channel text follows the name directly. The other branches append ": " to
                // userName first, so the colored name range below also covers the colon.
                val content: String = when (data.message_type) {
                    Message.TYPE_ENTER_CHANNEL -> {
                        "$nameText$userName${data.message_content}"
                    }
                    Message.TYPE_TEXT -> {
                        userName += ": "
                        "$nameText$userName${data.message_content}"
                    }
                    else -> {
                        userName += ": "
                        "$nameText$userName[未知类型消息，请升级应用]"
                    }
                }
                val span = SpannableString(content)
                // The blue name span starts right after the badge. With an empty badge and
                // userName "Tom: ", it covers 0..5.
                span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#7FBCD6")),
                    nameText.length,
                    nameText.length + userName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The badge span covers only the nameText range, 0..nameText.length, and stays
                // separate from the blue name span.
                if (!TextUtils.isEmpty(data.b_id)) {
                    span.setSpan(
                        IconTextSpan(
                            context,
                            R.color.date_bg,
                            nameText,
                            R.color.white,
                            gradientColorList
                        ),
                        0,
                        nameText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                text = span
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

}
