/*
 * Binds each voice room to a list row: title, host nickname, category label, formatted heat and
 * head counts, then avatar and cover through Glide. The label background follows live_type. The
 * avatar slot shows the consulting user only when status is 1. bindTopic runs last, so a topic
 * card can overwrite the title and restyle the label that convert has just set.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean.DataBean

class NewVoiceRoomListAdapter(data: ArrayList<VoiceRoomListBean.DataBean>?) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_new_recycle_voice_room, data) {
    override fun convert(baseViewHolder: BaseViewHolder, bean: DataBean) {
        baseViewHolder.setText(R.id.tv_voice_room_name, bean.title)
        baseViewHolder.setText(R.id.tv_expert_nick_name, bean.nickname)
        baseViewHolder.setText(R.id.tv_talent_label, bean.live_type_name)
        baseViewHolder.setText(R.id.tv_room_heat, VoiceRoomStatFormatter.format(bean.room_heat))
        baseViewHolder.setText(R.id.tv_room_head, VoiceRoomStatFormatter.format(bean.room_head))
        val tvLiveLabel = baseViewHolder.getView<TextView>(R.id.tv_talent_label)
        // The background is reset on every bind, so a recycled row never keeps the topic label
        // background from an earlier item.
        when (bean.live_type) {
            1 -> tvLiveLabel.setBackgroundResource(R.drawable.shape_round_4_6c9aff_57c5fd_bg)
            2 -> tvLiveLabel.setBackgroundResource(R.drawable.shape_round_4_f4a74f_f4b581_bg)
            else -> tvLiveLabel.setBackgroundResource(R.drawable.shape_round_4_d56cff_9048ed_bg)
        }
        // Any other status sets a fixed empty-state image, which also clears an avatar left by a
        // recycled row.
        if (bean.status == 1) {
            Glide.with(context).load(bean.vc_user_avatar)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_anonymous_avatar)
                .into(baseViewHolder.getView<ImageView>(R.id.iv_avatar))
        } else {
            baseViewHolder.getView<ImageView>(R.id.iv_avatar).setImageResource(R.drawable.icon_new_voiceroom_list_kong)
        }
        Glide.with(context).load(bean.avatar)
            .placeholder(R.drawable.touxiang_load)
            .error(R.drawable.icon_anonymous_avatar)
            .into(baseViewHolder.getView<ImageView>(R.id.iv_cover))
        // This has to follow the setText calls above, because it may replace the title and the
        // label text.
        bindTopic(baseViewHolder, bean)
    }
    private fun bindTopic(holder: BaseViewHolder, item: DataBean) {
        val label = holder.getView<TextView>(R.id.tv_talent_label)
        // card returns null when there is nothing to show, and then the row keeps its plain
        // values.
        val card = TopicDisplayRules.card(item.channel, item.topic_display)
        // The merged card's type counts, not the item's: inCall marks a transcript or fallback card.
        val provisional = card?.inCall == true
        // Transcript-based cards are shown only while status is 1. Otherwise, or with no card, the
        // label returns to plain style and keeps live_type_name.
        if (card == null || provisional && item.status != 1) return label.applyChattingLabel(null)
        // A null body keeps bean.title as the room name.
        card.body?.let { holder.setText(R.id.tv_voice_room_name, it) }
        // An empty label is passed as null, so the label returns to plain style and keeps the
        // live_type_name text.
        label.applyChattingLabel(card.label.ifEmpty { null })
    }
}
