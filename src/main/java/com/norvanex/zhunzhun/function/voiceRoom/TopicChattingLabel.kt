/*
 * Styles a TextView as a topic label with a leading dot and white text, or restores the plain
 * style when the label is null or empty.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norvanex.zhunzhun.R

/** 话题主标微标签（小黑点 + 白字）；无标签时恢复普通样式。 */
internal fun TextView.applyChattingLabel(label: String?) {
    // The plain branch leaves text and background unchanged, so the caller must set them
    // beforehand.
    if (label.isNullOrEmpty()) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        setTextColor(ContextCompat.getColor(context, R.color.zi04))
        setGravity(Gravity.TOP)
        setPadding(paddingLeft, dp(2), paddingRight, paddingBottom)
    } else {
        text = label
        setBackgroundResource(R.drawable.shape_chatting_label_bg)
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_chatting_dot, 0, 0, 0)
        compoundDrawablePadding = dp(2)
        setTextColor(Color.WHITE)
        setGravity(Gravity.CENTER_VERTICAL)
        setPadding(paddingLeft, 0, paddingRight, 0)
    }
}

/**
 * Converts dp to pixels and truncates, so 2 at density 2.75 gives 5.
 */
private fun TextView.dp(v: Int) = (v * resources.displayMetrics.density).toInt()
