/*
 * Binds ReferralExpert rows, reading selection and lock state from ReferralSelection and
 * completion from the isComplete lambda on every bind. Before completion, a row tap toggles the
 * expert through onToggle unless the row is locked. After completion, row and avatar taps both go
 * to onAvatarClick and the check area is hidden. Tag chips are rebuilt as plain TextViews on each
 * bind, in the order gender, style, online status.
 */
package com.norvanex.zhunzhun.function.referral

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.customview.RoundImageView
import com.norvanex.zhunzhun.function.referral.bean.ReferralExpert

import com.norvanex.zhunzhun.utils.DpUtils

class ReferralExpertAdapter(
    private val selection: ReferralSelection,
    private val isComplete: () -> Boolean,
    private val onAvatarClick: (ReferralExpert) -> Unit,
    private val onToggle: (ReferralExpert) -> Unit,
) : BaseQuickAdapter<ReferralExpert, BaseViewHolder>(R.layout.item_referral_expert) {

    override fun convert(holder: BaseViewHolder, item: ReferralExpert) {
        // Completion is read again on each bind, so rows only change state when they are rebound.
        val complete = isComplete.invoke()
        val selected = selection.isSelected(item.expertId())
        // A lock counts only before completion. Locked rows are dimmed to 0.45 alpha and ignore
        // row taps.
        val locked = !complete && selection.isLocked(item.expertId())
        holder.itemView.alpha = if (locked) 0.45f else 1f

        val rootView = holder.getView<View>(R.id.ll_referral_expert)
        // The selected background shows only before completion. After it, every row uses the
        // normal shape.
        rootView.setBackgroundResource(
            if (selected && !complete) R.drawable.shape_referral_expert_selected
            else R.drawable.shape_referral_expert_normal
        )

        val avatar = holder.getView<RoundImageView>(R.id.iv_referral_avatar)
        Glide.with(context).load(item.avatar)
            .placeholder(R.drawable.icon_astro_women)
            .error(R.drawable.icon_astro_women)
            .into(avatar)
        // Avatar taps call onAvatarClick in every state, even on locked rows.
        avatar.setOnClickListener {
            onAvatarClick.invoke(item)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        holder.setText(R.id.tv_referral_name, item.nickname.orEmpty())
        // The recommend badge shows only when ReferralLogic.referralShowsRecommend accepts
        // online_status.
        holder.setGone(R.id.ll_referral_recommend, !ReferralLogic.referralShowsRecommend(item.online_status))

        // A null or blank description hides the view and sets its text to "".
        holder.setGone(R.id.tv_referral_desc, item.style_desc.isNullOrBlank())
        holder.setText(R.id.tv_referral_desc, item.style_desc.orEmpty())

        val tagsContainer = holder.getView<LinearLayout>(R.id.fl_referral_tags)
        bindTags(tagsContainer, item)

        // After completion the whole check area is gone. Before it, exactly one of the on and off
        // marks is visible.
        holder.setGone(R.id.fl_referral_check, complete)
        holder.setGone(R.id.fl_referral_check_on, !selected)
        holder.setGone(R.id.view_referral_check_off, selected)

        // Complete rows open the expert and unlocked rows toggle. Locked rows before completion
        // reach only the tracking calls.
        rootView.setOnClickListener {
            if (complete) {
                onAvatarClick.invoke(item)
            } else if (!locked) {
                onToggle.invoke(item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun bindTags(container: LinearLayout, item: ReferralExpert) {
        // Clearing first keeps recycled rows from keeping chips from an earlier item.
        container.removeAllViews()
        // A null gender adds no chip, 0 adds female, and any other value adds male. For example,
        // null gender, style_tag 2 and status 5 give the chips cheerful and rest.
        ReferralLogic.referralDisplayGender(item.gender)?.let { gender ->
            val text = if (gender == 0) context.getString(R.string.referral_gender_female)
            else context.getString(R.string.referral_gender_male)
            addTag(container, text)
        }
        styleLabel(item.style_tag)?.let { addTag(container, it) }
        addTag(container, onlineLabel(item.online_status))
    }

    private fun styleLabel(styleTag: Int): String? {
        // Only 1 to 3 map to a label. Any other value adds no style chip.
        return when (styleTag) {
            1 -> context.getString(R.string.referral_style_gentle)
            2 -> context.getString(R.string.referral_style_cheerful)
            3 -> context.getString(R.string.referral_style_mature)
            else -> null
        }
    }

    private fun onlineLabel(status: Int): String {
        // Every status other than 1 or 2 shows rest, so an online chip is always added.
        return when (status) {
            1 -> context.getString(R.string.referral_online)
            2 -> context.getString(R.string.referral_busy)
            else -> context.getString(R.string.referral_rest)
        }
    }

    // 复用 shape_referral_tag 背景，margin 做间隙
    private fun addTag(container: LinearLayout, text: String) {
        // Each chip gets 8 dp horizontal and 2 dp vertical padding, plus a 6 dp end margin,
        // including the last chip.
        val density = context
        val hPad = DpUtils.dp2px(density, 8.0)
        val vPad = DpUtils.dp2px(density, 2.0)
        val gap = DpUtils.dp2px(density, 6.0)

        val tv = TextView(context)
        tv.setPadding(hPad, vPad, hPad, vPad)
        tv.text = text
        tv.textSize = 11f
        tv.setTextColor(context.resources.getColor(R.color.zi01))
        tv.setBackgroundResource(R.drawable.shape_referral_tag)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.marginEnd = gap
        container.addView(tv, lp)
    }
}
