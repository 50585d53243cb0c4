package com.norvanex.zhunzhun.im.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.MessageContent
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.referral.ReferralTrack
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global

import org.json.JSONObject

class ChatActivityMessageAdapter :
        BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>() {

    /**
     * These hold circle-cropped avatars cached by loadImage. When one is non-null, it is used
     * without a new load.
     */
    var userAvatar: Drawable? = null
    var peerAvatar:Drawable?=null
    /**
     * This holds layout positions whose pending-order countdown text must be refreshed on the next
     * bind.
     */
    private val updatePositions = HashSet<Int>()

    private fun bindRewardOrderInfo(helper: BaseViewHolder, item: MessageBean) {
        // A fresh bean is parsed on every bind, so any field set below lasts only for this bind.
        val rewardBean = Gson().fromJson(item.message?.message_content, Message.RewardContent::class.java)
        // This throws if message or message_id is null.
        rewardBean.message_id = item.message?.message_id!!
        val mIvAvatar=helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(mIvAvatar,item.message?.avatar,Global.SEX)
        val mIvRewardIcon = helper.getView<ImageView>(R.id.iv_reward_icon)
        Glide.with(context).load(rewardBean.reward_icon)
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(mIvRewardIcon)
        helper.setText(R.id.tv_reward_name, rewardBean.reward_name)
        helper.setText(R.id.tv_reward_num, "x${rewardBean.reward_num}")
        // The unit price is divided by 100 before it is shown and multiplied. For example, a unit
        // price of 500 with reward_num 3 shows 5 each and 15 in total.
        helper.setText(R.id.tv_single_price, "单价：" + "${rewardBean.reward_unit_price / 100}${context.getString(R.string.str_expert_reward_price)}")
        val totalPrice = (rewardBean.reward_unit_price / 100) * rewardBean.reward_num
        helper.setText(R.id.tv_total_amount, totalPrice.toString() + context.getString(R.string.str_expert_reward_price))
        if (!TextUtils.isEmpty(rewardBean.reward_des)) {
            helper.setText(R.id.tv_reward_remark, "打赏备注：${rewardBean.reward_des}")
            helper.setVisible(R.id.tv_reward_remark, true)
        } else {
            helper.setGone(R.id.tv_reward_remark, true)
        }
        helper.setText(R.id.tv_reward_pay_order, "点击支付$totalPrice" + "星币")
        // date and order_expire_minutes * 60 are added, so endTime is in seconds. For example,
        // date 1000 plus 15 minutes gives 1900.
        val endTime = item.message!!.date + ((rewardBean.order_expire_minutes) * 60)
        val countdown = endTime - DateUtils.getCurrentTime()
        rewardBean.isCountingDown = countdown > 0
        // This converts remaining seconds to milliseconds for the "mm:ss" format. For example, 125
        // s left gives 125000 and shows "02:05".
        rewardBean.remainingTime = (endTime - DateUtils.getCurrentTime()) * 1000
        // A pending order whose time has run out is shown as expired. rewardBean is parsed again
        // on every bind, so this status change stays local and is never written back to
        // message_content.
        if (rewardBean.msg_order_status == 0 && !rewardBean.isCountingDown) {
            rewardBean.msg_order_status = 1
        }
        val tvOrderStatus=helper.getView<TextView>(R.id.tv_order_status)
        val tvOrderCountDown=helper.getView<TextView>(R.id.tv_order_countdown)
        val tvOrderPay=helper.getView<TextView>(R.id.tv_reward_pay_order)
        val vLine=helper.getView<View>(R.id.v_line)
        // zi02 is kept only when msg_order_status is outside 0..3.
        var colorResource = ContextCompat.getColor(context, R.color.zi02)
        when (rewardBean.msg_order_status) {
            // 待支付
            0 -> {
                tvOrderStatus.visibility = View.GONE
                tvOrderCountDown.visibility = View.VISIBLE
                tvOrderPay.visibility = View.VISIBLE
                vLine.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.zi03)
                // The countdown text is rewritten only when this position is flagged in
                // updatePositions. The flag is removed right after, so each flag causes exactly
                // one refresh.
                if (updatePositions.contains(helper.layoutPosition)) {
                    val formattedTime: String = DateUtils.getTimeByFormat(rewardBean.remainingTime, "mm:ss")
                    tvOrderCountDown.text = "${formattedTime}后失效"
                    updatePositions.remove(helper.layoutPosition)
                }
                startOrCancelCountdown(rewardBean, helper)
            }
            // 已失效
            1 -> {
                tvOrderPay.visibility = View.GONE
                vLine.visibility = View.GONE
                tvOrderCountDown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "已失效"
            }
            // 达人撤销
            2 -> {
                tvOrderPay.visibility = View.GONE
                vLine.visibility = View.GONE
                tvOrderCountDown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.zi03)
                tvOrderStatus.text = "达人撤销"
            }
            // 已支付
            3 -> {
                tvOrderPay.visibility = View.GONE
                vLine.visibility = View.GONE
                tvOrderCountDown.visibility = View.GONE
                tvOrderStatus.visibility = View.VISIBLE
                colorResource = ContextCompat.getColor(context, R.color.yellow01)
                tvOrderStatus.text = "已支付"
            }
        }
        tvOrderStatus.setTextColor(colorResource)
    }

    private fun bindSystemInfo(helper: BaseViewHolder, item: MessageBean) {
        helper.setText(R.id.tv_nickname, item.message?.username)
        helper.setText(R.id.tv_message, item.message?.message_content)
        // A null isShowLeftAlign falls through to centered text.
        if(item.message?.isShowLeftAlign == true){
            helper.getView<TextView>(R.id.tv_nickname).gravity = Gravity.START
            helper.getView<TextView>(R.id.tv_message).gravity = Gravity.START
        }else{
            helper.getView<TextView>(R.id.tv_nickname).gravity = Gravity.CENTER
            helper.getView<TextView>(R.id.tv_message).gravity = Gravity.CENTER
        }
    }
    private fun bindSystemInfoWithJump(helper: BaseViewHolder, item: MessageBean) {
        val systemBean = Gson().fromJson(item.message?.message_content,
                MessageContent.SystemWithJumpBean::class.java)
        helper.setText(R.id.tv_nickname, item.message?.username)
        // If parsing yields null, the template appends the text "null".
        helper.setText(R.id.tv_message, context.getString(R.string.str_chat_type_official_notification) + "：" + systemBean?.content)

    }

    private fun bindVoiceChatCannelInfo(helper: BaseViewHolder, item: MessageBean, isPeerEnd: Boolean) {

        val mIvAvatar=helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(mIvAvatar,item.message?.avatar,Global.SEX)

        val mLlChatInviteTip=helper.getView<TextView>(R.id.ll_chat_invite_tip);

        val contentJson = item.message?.message_content?.let { JSONObject(it) }
        // If message_content is null, the -1 default routes to the upgrade hint. Content that is
        // not valid JSON, or has no msg_type, makes JSONObject or getInt throw.
        if ((contentJson?.getInt("msg_type") ?: -1) == 1) {
            // The wording depends on which side ended the invite.
            mLlChatInviteTip.text = if (isPeerEnd) "已取消" else "对方已拒绝"
            val drawable = ContextCompat.getDrawable(mLlChatInviteTip.context, R.drawable.chat_over)
            mLlChatInviteTip.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }else{
            helper.getView<TextView>(R.id.ll_chat_invite_tip).text="[未知类型消息，请升级应用]"
        }


    }

    private fun bindVoiceRoomStartInfo(helper: BaseViewHolder, item: MessageBean) {
        val mIvAvatar=helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(mIvAvatar,item.message?.avatar,Global.SEX)

        // The same avatar URL is shown twice: through setAvatar in iv_avatar and circle-cropped in
        // iv_cover.
        Glide.with(context).load(item.message?.avatar)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.icon_anonymous_avatar)
                .error(R.drawable.icon_anonymous_avatar)
                .dontAnimate()
                .into(helper.getView<ImageView>(R.id.iv_cover))

        helper.setText(R.id.tv_voice_room_name, item.message?.message_content)
    }

    /**
     * Only one drawable is cached for each side. After the first successful load, every later row
     * on that side reuses it, whatever URL it carries.
     */
    private fun loadImage(avatar: String, imageView: ImageView) {
        // A URL containing Global.USER_AVATAR counts as the user's own side, and any other URL
        // counts as the peer's.
        if (avatar.contains(Global.USER_AVATAR)) {
            if (userAvatar != null) {
                imageView.setImageDrawable(userAvatar)
                return
            }
        } else {
            if (peerAvatar != null) {
                imageView.setImageDrawable(peerAvatar)
                return
            }
        }
        // A CustomTarget is used instead of into(imageView) so the loaded drawable can be captured
        // for the per-side cache.
        Glide.with(context)
                .asDrawable()
                .load(avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_avatar_default_woman)
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        imageView.setImageDrawable(errorDrawable)
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Cache the loaded avatar for the side of the conversation it belongs to
                        if (avatar.contains(Global.USER_AVATAR)) {
                            userAvatar = resource
                        } else {
                            peerAvatar = resource
                        }
                        imageView.setImageDrawable(resource)
                    }

                    // When the request is cleared, the placeholder is shown again so a recycled
                    // view does not keep the old resource.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        imageView.setImageDrawable(placeholder)
                    }
                })
    }

    /**
     * This fits the bitmap inside maxWidth x maxHeight and keeps its aspect ratio, then stores the
     * result on the message. For example, 1000x500 with max 400x400 gives ratio 2, width 400 and
     * height 200.
     */
    fun measureAndCreateThumb(bitmap: Bitmap, chatImage: ImageView, item: MessageBean): Bitmap {
        var thumbWidth: Int
        var thumbHeight: Int
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) {
            thumbWidth = bitmap.width
            thumbHeight = bitmap.height
        } else if (bitmap.width > bitmap.height) {
            thumbWidth = if (bitmap.width > maxWidth) maxWidth else bitmap.width
            val aspectRatio = bitmap.width / bitmap.height.toFloat()
            thumbHeight = (thumbWidth / aspectRatio).toInt()
            // Capping the width can still leave the height too tall, so the height is clamped and
            // the width is recomputed.
            if (thumbHeight > maxHeight) {
                thumbHeight = maxHeight
                thumbWidth = (thumbHeight * aspectRatio).toInt()
            }
        } else if (bitmap.height > bitmap.width) {
            thumbHeight = if (bitmap.height > maxHeight) maxHeight else bitmap.height
            val aspectRatio = bitmap.width / bitmap.height.toFloat()
            thumbWidth = (thumbHeight * aspectRatio).toInt()
            if (thumbWidth > maxWidth) {
                thumbWidth = maxWidth
                thumbHeight = (thumbWidth / aspectRatio).toInt()
            }
        } else {
            // A square bitmap larger than the bounds becomes a square whose side is the smaller of
            // the two limits.
            thumbWidth = maxWidth.coerceAtMost(maxHeight)
            thumbHeight = thumbWidth
        }
        val lp = chatImage.layoutParams
        lp.width = thumbWidth
        lp.height = thumbHeight
        chatImage.layoutParams = lp
        // 更新属性
        val itemPosition = getItemPosition(item)
        // The size is written back only when the item is still in data. getItemPosition can return
        // a negative index.
        if (itemPosition >= 0 && itemPosition < data.size) {
            val message = data[getItemPosition(item)].message
            message?.thumbWidth = thumbWidth
            message?.thumbHeight = thumbHeight
        }
        // extractThumbnail scales and center-crops to exactly thumbWidth x thumbHeight.
        return ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight)
    }

    /**
     * Only the first recommended expert is reported. Missing ids become empty strings.
     */
    private fun reportRecommendTalentExpose(item: MessageBean) {
        val extraRecommendTalentMessage = item.message?.extraRecommendTalentMessage
        val recommendExpertInfo = extraRecommendTalentMessage?.recommend_expert_info?.firstOrNull()
        val talentId = recommendExpertInfo?.expert_id?.toString() ?: ""
        val locationId = recommendExpertInfo?.trace_id ?: ""
        extraRecommendTalentMessage?.let {
            // When a referral id is present, the ReferralTrack event replaces the plain exposure
            // upload, and the early return keeps it from being reported twice.
            if (!it.referralId().isNullOrEmpty()) {
                ReferralTrack.operate(
                        false,
                        "loss_expert_recommend_card",
                        ChatActivity.expert_id,
                        "${talentId}_${locationId}",
                        locationId,
                        talentId,
                        list = ReferralTrack.listFromRecommend(extraRecommendTalentMessage)
                )
                return
            }
        }
        ExposeInfoReport.uploadRecommendTalentExpose("loss_expert_recommend_card", talentId, locationId)
    }

    private fun setIndentInfo(helper: BaseViewHolder, item: MessageBean, intent_type: Int) {
        helper.setText(R.id.answer_content, "问：" + item.message?.extraMessage?.question_des)

        // The !! throws if message or is_show_speed is null.
        if (item.message?.is_show_speed!!){
            helper.getView<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        }else{
            helper.getView<TextView>(R.id.tv_speed).visibility = View.GONE
        }

        // The tips are hidden only when ir_is_clicked is exactly 1. A null or any other value
        // shows them.
        if (item.message?.extraMessage?.ir_is_clicked == 1){
            helper.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.GONE
        }else{
            helper.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.VISIBLE
        }
        setIndentType(helper, intent_type)
    }

    /**
     * Sets the order source icon and label for the given intent type.
     */
    private fun setIndentType(helper: BaseViewHolder, i: Int) {
        // Intent types 8, 22, 26, 38, 41, 35 and 36 share the same icon and differ only in their
        // label. The label for 41 comes from AbTestManager.
        when(i) {
            8 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自卡牌问答")
            }

            22 -> {

                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自主题测算")
            }
            26 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自八字姻缘")
            }
            38 -> {

                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自定制提问")
            }

            41 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, AbTestManager.getOhOrderTitle())
            }
            35, 36 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_taluo)
                helper.setText(R.id.tv_nickname, "来自牌阵问答")
            }
            //占星
            10 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_xingpan)
                helper.setText(R.id.tv_nickname, "来自星盘问答")
            }
            11 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.icon_hepan_s)
                helper.setText(R.id.tv_nickname, "来自合盘问答")
            }
            //占卜
            12 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.home_icon_touzi)
                helper.setText(R.id.tv_nickname, "来自骰子问答")
            }
            //手相
            13 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.palm_icon_shouxiang)
                helper.setText(R.id.tv_nickname, "来自手相预测")
            }
            // 情感倾诉
            14 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.icon_wenda)
                helper.setText(R.id.tv_nickname, "来自情感倾诉")
            }
            // 大师解梦
            15 -> {
                helper.setImageResource(R.id.iv_indent_img, R.drawable.jiemeng_s)
                helper.setText(R.id.tv_nickname, "来自大师解梦")
            }
            //其他
            else -> {
                helper.setImageResource(R.id.iv_indent_img, 0)
                helper.setText(R.id.tv_nickname, "null")
            }
        }
    }


}
