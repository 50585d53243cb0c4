package com.norvanex.zhunzhun.function.voiceRoom.activity

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView behind the chat room's quick questions (rv_chatroom_quick_questions). Its
 * layout manager and adapter are set by VoiceRoomActivity once the questions arrive.
 */
class FlexibleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
