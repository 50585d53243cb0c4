/*
 * Binds voice-room list rows for a load-more-capable quick adapter. convert first fills each row
 * from the bean: the title, the nickname, the type label with a background chosen by live_type,
 * the formatted heat and online counts, the status text and animation, the avatar and the cover.
 * bindTopic runs last and may override the name, the label and the in-call display with a topic
 * card that TopicDisplayRules resolves from channel and topic_display. The attach and detach hooks
 * restart or cancel the row's Lottie animation using the same order of preference: the card first,
 * then status.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

class VoiceRoomListAdapter(data: ArrayList<VoiceRoomListBean.DataBean>?) : BaseQuickAdapter<VoiceRoomListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_voice_room,data), LoadMoreModule {
    /**
     * 按 [TopicDisplayRules] 解析出的话题卡片展示房间名、聊天标签和连麦状态；
     * 公麦转写类话题仅在连麦中时展示。
     */
    private fun bindTopic(holder: BaseViewHolder, item: VoiceRoomListBean.DataBean) {
        val tvTag = holder.getView<TextView>(R.id.tv_talent_label)
        // A null card means no topic applies, and the method ends by clearing only the label.
        val resolved = TopicDisplayRules.card(item.channel, item.topic_display)
        // Both public_mic_transcript variants count as public-mic topics, judged on the merged
        // card (its inCall), not on the item's own display, which the channel's newer one may
        // have replaced.
        val usePublicMic = resolved?.inCall == true
        if (resolved != null) {
            if (usePublicMic) {
                // A public-mic card on a row whose status is not 1 clears the label and returns,
                // so the title, status text and animation stay as convert set them from the bean.
                if (item.status != 1) {
                    tvTag.applyChattingLabel(null)
                    return
                }
            }
            // With a null body, the bean's title that convert wrote stays shown.
            if (resolved.body != null) {
                holder.setText(R.id.tv_voice_room_name, resolved.body)
            }
            // An empty card label is passed on as null, never as an empty string.
            val chatting = resolved.label.ifEmpty { null }
            tvTag.applyChattingLabel(chatting)
            val tvLine = holder.getView<TextView>(R.id.tv_online_status)
            val lottieVoice = holder.getView<LottieAnimationView>(R.id.lottie_voice_line)
            // The status text and animation follow the card's inCall rather than item.status,
            // overriding what convert chose.
            if (resolved.inCall) {
                tvLine.setText("连麦中")
                tvLine.setTextColor(ContextCompat.getColor(context, R.color.purple01))
                lottieVoice.setAnimation("three_line_voicing.json")
            } else {
                tvLine.setText("空闲中")
                tvLine.setTextColor(ContextCompat.getColor(context, R.color.zi04))
                lottieVoice.setAnimation("three_line_voice_free.json")
            }
            lottieVoice.playAnimation()
            return
        }
        tvTag.applyChattingLabel(null)
    }

    override fun convert(baseViewHolder: BaseViewHolder, bean: VoiceRoomListBean.DataBean) {
        baseViewHolder.setText(R.id.tv_voice_room_name, bean.title)
        baseViewHolder.setText(R.id.tv_expert_nick_name, bean.nickname)
        baseViewHolder.setText(R.id.tv_talent_label, bean.live_type_name)
        baseViewHolder.setText(
            R.id.tv_room_heat,
            VoiceRoomStatFormatter.format(bean.room_heat)
        )
        baseViewHolder.setText(
            R.id.tv_room_head,
            VoiceRoomStatFormatter.formatOnline(bean.room_head)
        )
        val tvTalentLabel = baseViewHolder.getView<TextView>(R.id.tv_talent_label)

        // live_type 1 and 2 each have their own background; every other value, including 0 and
        // negatives, gets the third one.
        tvTalentLabel.setBackgroundResource(
            when (bean.live_type) {
                1 -> {
                    R.drawable.shape_round_4_6c9aff_57c5fd_bg
                }

                2 -> {
                    R.drawable.shape_round_4_f4a74f_f4b581_bg
                }

                else -> {
                    R.drawable.shape_round_4_d56cff_9048ed_bg
                }
            }
        )
        val tvOnline = baseViewHolder.getView<TextView>(R.id.tv_online_status)
        // Only statuses 0 and 1 are handled; any other value leaves the status text, colour and
        // animation the recycled view had before.
        when (bean.status) {
            0 -> {
                tvOnline.setText("空闲中")
                tvOnline.setTextColor(ContextCompat.getColor(context, R.color.zi04))
                val lottieVoice = baseViewHolder.getView<LottieAnimationView>(R.id.lottie_voice_line)
                lottieVoice.setAnimation("three_line_voice_free.json")
                lottieVoice.playAnimation()
            }

            1 -> {
                tvOnline.setText("连麦中")
                tvOnline.setTextColor(ContextCompat.getColor(context, R.color.purple01))
                val lottieVoice = baseViewHolder.getView<LottieAnimationView>(R.id.lottie_voice_line)
                lottieVoice.setAnimation("three_line_voicing.json")
                lottieVoice.playAnimation()
            }
        }
        Glide.with(context)
            .load(bean.avatar)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(R.drawable.icon_astro_women)
            .error(R.drawable.icon_astro_women)
            .dontAnimate()
            .into(baseViewHolder.getView<ImageView>(R.id.iv_head))
        // Writes the avatar back into the bean, so the cover falls back to the avatar and later
        // binds of this item see room_icon already filled.
        if (bean.room_icon.isNullOrEmpty()) {
            bean.room_icon = bean.avatar
        }
        Glide.with(context)
            .load(bean.room_icon)
            .placeholder(R.drawable.touxiang_load)
            .error(R.drawable.icon_anonymous_avatar)
            .into(baseViewHolder.getView<ImageView>(R.id.iv_cover))

        // Runs after every other binding so its topic values take precedence.
        bindTopic(baseViewHolder, bean)

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // getOrNull skips rows whose position is NO_POSITION (-1) or outside the current data
        // list.
        val model = data.getOrNull(holder.bindingAdapterPosition) ?: return
        val resolved = TopicDisplayRules.card(model.channel, model.topic_display)
        // Here any non-zero status counts as in call, whereas convert treats only status 1 that
        // way; e.g. status 2 shows the voicing animation only after attach.
        when {
            resolved != null -> {
                val lottieVoice = holder.getView<LottieAnimationView>(R.id.lottie_voice_line)
                lottieVoice.setAnimation(if (resolved.inCall) {
                    "three_line_voicing.json"
                } else {
                    "three_line_voice_free.json"
                })
                lottieVoice.playAnimation()
            }
            model.status != 0 -> {
                val lottieVoice = holder.getView<LottieAnimationView>(R.id.lottie_voice_line)
                lottieVoice.setAnimation("three_line_voicing.json")
                lottieVoice.playAnimation()
            }
            else -> {
                val lottieVoice = holder.getView<LottieAnimationView>(R.id.lottie_voice_line)
                lottieVoice.setAnimation("three_line_voice_free.json")
                lottieVoice.playAnimation()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // getViewOrNull tolerates a layout without the animation view, and cancelling stops an
        // off-screen row's animation from running.
        val lottieVoice = holder.getViewOrNull<LottieAnimationView>(R.id.lottie_voice_line)
        lottieVoice?.cancelAnimation()
    }
}
