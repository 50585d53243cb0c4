package com.norvanex.zhunzhun.im.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.norvanex.zhunzhun.bean.messageExtra.ReferralCardMessage
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarot
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarotReask
import com.norvanex.zhunzhun.bean.messageExtra.ReportServiceBean
import com.norvanex.zhunzhun.function.referral.ReferralLogic
import com.norvanex.zhunzhun.function.referral.ReferralTrack
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotRecyclerView
import com.norvanex.zhunzhun.R
import java.text.DecimalFormat
import java.text.NumberFormat

class ChatActivityMessageAdapter : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>() {

    private fun bindPeerReportService(holder: BaseViewHolder, item: MessageBean) {
        try {
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
            val reportServiceBean: ReportServiceBean? =
                if (item.message?.reportServiceBean == null) {
                    Global.gson.fromJson(
                        item.message?.message_content, ReportServiceBean::class.java
                    )
                } else {
                    item.message?.reportServiceBean
                }
            reportServiceBean?.let {
                holder.setText(R.id.tv_service_title, it.title)
                holder.setText(R.id.tv_service_content, it.text)
                val decimalFormat = DecimalFormat("#.##")
                // The price is stored in hundredths. "#.##" drops trailing zeros, so 1990 shows as
                // "19.9" and 2000 as "20".
                val yuan = decimalFormat.format(it.price.toDouble() / 100)
                val spannableString = SpannableString("¥$yuan")
                // Only index 0..1, the "¥" sign, is sized to 12dp (the true flag means dip). The
                // amount keeps the layout's text size.
                spannableString.setSpan(
                    AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.setText(R.id.tv_yuan, spannableString)
                Glide.with(holder.itemView.context)
                    .load(it.image)
                    .placeholder(R.drawable.pic_load)
                    .error(R.drawable.img_banner_fail)
                    .into(holder.getView<ImageView>(R.id.iv_cover))
                holder.setText(
                    R.id.tv_start_draw,
                    if (TextUtils.isEmpty(it.button_name)) "去下单" else it.button_name
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindPeerTarotInfo(helper: BaseViewHolder, item: MessageBean) {

        val mExtraMessage = item.message?.extraMessage

        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        var indentInfo = 8
        if (mExtraMessage?.item_type == 31) {
            indentInfo = 22
        } else if (mExtraMessage?.item_type == 38) {
            indentInfo = 41
        }

        //setIndentInfo 设置缩进信息
        setIndentInfo(helper, item, indentInfo)

        helper.setText(R.id.tv_message, item.message?.duration.toString() + "s")

        helper.setText(R.id.tv_message, item.message?.duration.toString() + "s")

        helper.setText(R.id.tv_message, mExtraMessage?.duration.toString() + "s")

        helper.setText(R.id.im_answer_index, "首次回答")
        helper.setVisible(R.id.im_answer_index, true)

        item.message?.let { message ->
            setVoiceDrawable(helper, message.ask_voice_play_status, false)
        }

        //把前段占卜结果的view 放进卡片 【首次回答的卡牌】
        val tarotRecyclerView = helper.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
        // The nullable cast lets a null extra through. A non-null extra of another type throws
        // here, and this method has no catch.
        tarotRecyclerView.setData(mExtraMessage as ReportExtraMessageTarot?)

        //开始追问  追问建议  追问中
        val reask_status = mExtraMessage?.reask_status
        // Both views are made visible first, because a recycled holder may still carry the gone
        // state from the else branch below.
        helper.setVisible(R.id.iv_reask, true)
        helper.setVisible(R.id.view_line, true)
        // Only status 0 or 1 shows the reask button. Any other value, including null, hides the
        // button together with its divider line.
        when (reask_status) {
            0 -> {
                helper.setText(R.id.iv_reask, "追问建议")
            }
            1 -> {
                helper.setText(R.id.iv_reask, "追问中")
            }
            else -> {
                helper.setGone(R.id.iv_reask, true)
                helper.setGone(R.id.view_line, true)
            }
        }

    }

    private fun bindPeerTarotReaskInfo(helper: BaseViewHolder, item: MessageBean) {
        val mExtraMessage = item.message?.extraMessage
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        var indentInfo = 8
        if (mExtraMessage?.item_type == 31) {
            indentInfo = 22
        }

        setIndentInfo(helper, item, indentInfo)
        //追问
        helper.setText(R.id.tv_message, mExtraMessage?.reask_duration.toString() + "s")
        helper.setText(R.id.im_answer_index, "追问回答")
        helper.setVisible(R.id.im_answer_index, true)

        item.message?.let { message ->
            setVoiceDrawable(helper, message.reask_voice_play_status, false)
            // This inner icon follows the first answer's playback state (ask_voice_play_status).
            // The main voice drawable above follows the reask playback.
            if (message.ask_voice_play_status == Message.IMChatVoicePlayStatus.Playing) {
                helper.setImageResource(
                    R.id.im_answer_tarot_reask_inner_first_answer_icon,
                    R.drawable.im_chat_answer_reask_inner_first_pause
                )
            } else {
                helper.setImageResource(
                    R.id.im_answer_tarot_reask_inner_first_answer_icon,
                    R.drawable.im_chat_answer_reask_inner_first_play
                )
            }
        }

        helper.getView<TextView>(R.id.answer_content)?.let {
            it.text = "问：${item.message?.extraMessage?.question_des}"
        }

        helper.setText(
            R.id.im_answer_tarot_reask_inner_first_answer_time,
            "${mExtraMessage?.duration}s"
        )

        // 追问回答的卡牌
        val tarotRecyclerView = helper.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
        tarotRecyclerView.setData(mExtraMessage as ReportExtraMessageTarotReask?)
    }

    private fun bindPeerTextInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_message, item.message?.message_content)
    }

    private fun bindPeerVoiceChatInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        holder.setText(R.id.tv_message, item.message?.message_content)
    }

    private fun bindRecommendTalentCard(holder: BaseViewHolder, item: MessageBean) {
        try {
            // Exposure is reported on every bind, even when the card ends up hidden.
            reportRecommendTalentExpose(item)
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
            holder.setText(R.id.tv_message, item.message?.message_content)
            // The card is shown only for card_type 1 with a non-empty expert list, so index 0
            // below exists.
            val isShow = if (item.message?.extraRecommendTalentMessage != null) {
                item.message?.extraRecommendTalentMessage?.card_type == 1 &&
                        item.message?.extraRecommendTalentMessage?.recommend_expert_info?.isEmpty() != true
            } else {
                false
            }
            if (isShow) {
                holder.getView<View>(R.id.view_recommend_talent_card).visible()
                item.message?.extraRecommendTalentMessage?.let {
                    with(it.recommend_expert_info[0]) {
                        Glide.with(holder.itemView.context)
                            .load(this.avatar)
                            .placeholder(R.drawable.pic_load)
                            .error(
                                if (this.sex == 1) R.drawable.icon_astro_women else
                                    R.drawable.icon_astro_man
                            )
                            .into(holder.getView<ImageView>(R.id.recommend_talent_avatar))
                        holder.getView<TextView>(R.id.tv_recommend_talent_name).apply {
                            text = this@with.nick_name
                            setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(
                                    this@ChatActivityMessageAdapter.context,
                                    if (this@with.sex == 0) R.drawable.icon_women_ex
                                    else R.drawable.icon_man_ex
                                ),
                                null
                            )
                        }
                        val mStatusText: String
                        val mStatusTextColor: Int
                        val mStatusRes: Int
                        // Any status outside 0–2 gets the same offline text, color and badge.
                        when (this.online_status) {
                            0 -> {//离线
                                mStatusText = context.getString(R.string.str_online_status_offline)
                                // These are color resource ids. They are resolved to colors with
                                // ContextCompat.getColor further down.
                                mStatusTextColor = R.color.zi01
                                mStatusRes = R.drawable.shape_chat_status_offline
                            }
                            1 -> {//在线
                                mStatusText = context.getString(R.string.str_online_status_online)
                                mStatusTextColor = R.color.green01
                                mStatusRes = R.drawable.shape_chat_status_online
                            }
                            2 -> {//接待中
                                mStatusText = context.getString(R.string.str_online_status_chat)
                                mStatusTextColor = R.color.red01
                                mStatusRes = R.drawable.shape_chat_status_chat
                            }
                            else -> {
                                mStatusText = context.getString(R.string.str_online_status_offline)
                                mStatusTextColor = R.color.zi01
                                mStatusRes = R.drawable.shape_chat_status_offline
                            }
                        }
                        holder.getView<TextView>(R.id.tv_recommend_talent_status).apply {
                            text = mStatusText
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    mStatusTextColor
                                )
                            )
                            setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(context, mStatusRes),
                                null,
                                null,
                                null
                            )
                        }
                        // good_rate is read as a fraction and formatted as a locale percent with
                        // at most two decimals, so "0.985" becomes "98.5%". An empty value is
                        // shown as is. A non-numeric value throws, and the catch then leaves the
                        // remaining fields unbound.
                        var mGoodRate: String? = this.good_rate
                        if (!TextUtils.isEmpty(this.good_rate)) {
                            val s: Double = this.good_rate.toString().toDouble()
                            val percent: NumberFormat = NumberFormat.getPercentInstance()
                            percent.maximumFractionDigits = 2
                            mGoodRate = percent.format(s)
                        }
                        // The font is loaded from assets on each bind and shared by the three
                        // counters below.
                        val typeFacePath =
                            Typeface.createFromAsset(
                                context.assets,
                                "fonts/Rubik-Medium.ttf"
                            )
                        holder.getView<TextView>(R.id.rating_value).apply {
                            text = mGoodRate
                            typeface = typeFacePath
                        }
                        holder.getView<TextView>(R.id.chat_value).apply {
                            // Counts up to 99999 are shown in full. Larger counts are shown in
                            // tens of thousands with a "w" suffix.
                            text = if (this@with.last_chat_time > 99999) {
                                "${this@with.last_chat_time / 10000}w"
                            } else {
                                this@with.last_chat_time.toString()
                            }
                            typeface = typeFacePath
                        }
                        holder.getView<TextView>(R.id.follow_value).apply {
                            text = if (this@with.follow_num > 99999) {
                                "${this@with.follow_num / 10000}w"
                            } else {
                                this@with.follow_num.toString()
                            }
                            typeface = typeFacePath
                        }
                        holder.getView<LabelsView>(R.id.recommendExpertLabelsView)
                            .setLabels(this@with.labels)
                        holder.getView<TextView>(R.id.tv_recommend_talent_follow).apply {
                            // The follow button appears only when attention_status is exactly 0.
                            visibility =
                                if (this@with.attention_status != 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            } else {
                holder.getView<View>(R.id.view_recommend_talent_card).gone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindReferralCard(holder: BaseViewHolder, item: MessageBean) {
        try {
            val card: ReferralCardMessage? =
                item.message?.extraReferralCard ?: ReferralCardMessage.fromJson(item.message?.message_content)
            // The stamp and its mask are toggled together, so they are either both shown or both
            // hidden.
            val stamp = ReferralLogic.referralCardShowsStamp(card?.isCompleted == true)
            holder.setGone(R.id.view_referral_stamp_mask, !stamp)
            holder.setGone(R.id.iv_referral_stamp, !stamp)
            bindReferralCardImage(holder.getView<ImageView>(R.id.iv_referral_im_card), card)
            card?.let {
                // Tracking fires on every bind. The session id joins flowId and completion, so
                // flow 7 completed gives "7_true".
                ReferralTrack.operate(
                    isCancel = false,
                    operateId = "referral_card",
                    expertId = ChatActivity.expert_id,
                    sessionId = "${it.flowId}_${it.isCompleted}",
                    paraList = ReferralTrack.listFromCard(it)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindReferralCardImage(image: ImageView, card: ReferralCardMessage?) {
        // A null card or a null URL both become empty and take the local default branch.
        val url = card?.remoteCardImageUrl().orEmpty()
        if (url.isEmpty()) {
            // 没有远程卡图：清除 Glide 请求并显示本地默认卡图
            Glide.with(image).clear(image)
            image.setImageResource(R.drawable.referral_im_card)
        } else {
            Glide.with(image)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.referral_im_card)
                .error(R.drawable.referral_im_card)
                .into(image)
        }
    }
}
