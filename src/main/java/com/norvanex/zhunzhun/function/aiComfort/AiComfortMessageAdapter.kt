/*
 * Shows AI and user chat messages in a RecyclerView, building every row in code instead of from a
 * layout. submitList swaps in a whole new list and redraws all rows. onCreateViewHolder builds a
 * FrameLayout holding a circular avatar and a text bubble. bind then places them on the left for
 * AI messages or the right for user messages, loads the avatar with Glide, and colours the bubble.
 * All sizes go through the private dp helper, so they scale with screen density.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortMessage
import com.norvanex.zhunzhun.utils.Global

class AiComfortMessageAdapter : RecyclerView.Adapter<AiComfortMessageAdapter.MessageViewHolder>() {

    private val items = mutableListOf<AiComfortMessage>()

    /**
     * The messages are copied into the adapter's own list, so later edits to the caller's list
     * only appear after the next call. notifyDataSetChanged rebinds every row without diffing.
     */
    fun submitList(messages: List<AiComfortMessage>) {
        items.clear()
        items.addAll(messages)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val context = parent.context
        val root = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            setPadding(context.dp(16), context.dp(6), context.dp(16), context.dp(6))
        }
        val avatar = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The oval outline together with clipToOutline clips the avatar to a circle, including
            // drawables that Glide did not circle-crop.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            clipToOutline = true
        }
        val bubble = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 16f
            maxWidth = context.dp(296)
            setLineSpacing(0f, 1.12f)
            setPadding(context.dp(14), context.dp(11), context.dp(14), context.dp(11))
        }
        root.addView(avatar)
        root.addView(bubble)
        return MessageViewHolder(root, avatar, bubble)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * This is an inner class so bind can use the adapter's private Context.dp and rounded
     * extensions.
     */
    inner class MessageViewHolder(
        itemView: View,
        private val avatar: ImageView,
        private val bubble: TextView
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(message: AiComfortMessage) {
            val isAi = message.isAi
            // A SEX value of 1 picks the male default avatar. Any other value, including unset,
            // picks the female one.
            val fallbackAvatar = if (Global.SEX == 1) {
                R.drawable.icon_avatar_default_man
            } else {
                R.drawable.icon_avatar_default_woman
            }
            // AI rows always load the bundled AI avatar. User rows load Global.USER_AVATAR only
            // when it is non-null and non-blank, and the fallback otherwise. A failed load also
            // shows the fallback.
            Glide.with(avatar)
                .load(if (isAi) R.drawable.ai_comfort_avatar else Global.USER_AVATAR?.takeIf { it.isNotBlank() } ?: fallbackAvatar)
                .apply(RequestOptions.circleCropTransform())
                .error(fallbackAvatar)
                .into(avatar)
            // The layout params are rebuilt on every bind because a recycled holder can switch
            // between the AI side and the user side.
            avatar.layoutParams = FrameLayout.LayoutParams(
                itemView.context.dp(44),
                itemView.context.dp(44)
            ).apply {
                gravity = if (isAi) Gravity.START or Gravity.TOP else Gravity.END or Gravity.TOP
            }

            bubble.text = message.displayText
            // A reply that is still being generated is drawn dimmed at 72% opacity.
            bubble.alpha = if (message.isGenerating) 0.72f else 1f
            bubble.setTextColor(if (isAi) Color.rgb(239, 235, 246) else Color.rgb(45, 41, 49))
            bubble.background = itemView.context.rounded(
                if (isAi) Color.rgb(54, 39, 82) else Color.rgb(231, 228, 237),
                18f
            )
            // Fresh params drop any margin left from the previous binding. For example, a holder
            // reused from an AI row for a user row loses its 60dp left margin. The 60dp offset
            // leaves a 16dp gap beside the 44dp avatar.
            bubble.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = if (isAi) Gravity.START else Gravity.END
                if (isAi) {
                    leftMargin = itemView.context.dp(60)
                } else {
                    rightMargin = itemView.context.dp(60)
                }
                bottomMargin = itemView.context.dp(2)
            }
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. For example, 6dp at density 2.625
     * gives 15.75 + 0.5 = 16.25, which truncates to 16px.
     */
    private fun Context.dp(value: Int): Int {
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * The radius is truncated to whole dp before scaling, so 18f becomes an 18dp corner radius.
     */
    private fun Context.rounded(color: Int, radius: Float) = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(radius.toInt()).toFloat()
    }
}
