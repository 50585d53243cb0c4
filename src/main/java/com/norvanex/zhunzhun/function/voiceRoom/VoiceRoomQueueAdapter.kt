/*
 * Binds each mic queue entry to a row showing a 1-based position, a nickname, an avatar and a mic
 * status. convert first handles assistant rows with fixed content and returns early. For other
 * rows, anonymity (vc_type "1") hides the name and avatar from everyone except the user the row
 * belongs to. Status text and the animation are reset and set on every bind because row views are
 * recycled. setTextViewStyles paints a horizontal two-colour gradient across a TextView.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

/**
 *  语聊房排麦队列列表
 */
class VoiceRoomQueueAdapter(data: List<VCQueueBean.DataBean>?) :
    BaseQuickAdapter<VCQueueBean.DataBean, BaseViewHolder>(R.layout.item_recycler_queue, data) {

     // 私有方法，用于设置TextView的渐变样式
     private fun setTextViewStyles(textView: TextView) {
        // 设置渐变颜色
         val beginColor = Color.parseColor("#FFFF8ABD") // 起始颜色
         val endColor = Color.parseColor("#FFDA5BE0") // 结束颜色
         // Estimates the text width as text size times character count, for example 40px × 5
         // characters = 200px. CLAMP keeps the end colour past that point.
         val width = (textView.paint.textSize * textView.text.length).toFloat()
         val gradient = LinearGradient(0f,
             0f,
             width,
             0f,
             beginColor,
             endColor,
             Shader.TileMode.CLAMP)
         textView.paint.shader = gradient
         textView.invalidate()
     }


    /**
     * Each branch sets every view the row uses, so recycled rows keep nothing from a previous
     * item.
     */
    override fun convert(helper: BaseViewHolder, item: VCQueueBean.DataBean) {
        // vc_type == 1 匿名
        if (MicQueueRules.isAssistant(item.participant_type, item.user_id)) {
            // 助理
            helper.setText(R.id.tv_queue_nickname, item.nickname ?: "直播小助理")
            helper.getView<CircleImageView>(R.id.iv_queue_avatar).setImageResource(R.drawable.icon_avatar_default_woman)
            helper.setText(R.id.tv_queue_num, (helper.layoutPosition+1).toString())
            helper.getView<TextView>(R.id.tv_vc_status).text = ""
            // The early return skips the status logic below, so the text and the animation are
            // cleared here explicitly.
            helper.getView<LottieAnimationView>(R.id.lottie_vc_status_chat).gone()
            return
        }


        // The user always sees their own name, even when their own row is anonymous.
        if (Global.USER_ID == item.user_id) {
            var nickname = ""
            // Falls back to the text "用户" plus user_id when the nickname is null or empty.
            if (item.nickname.isNullOrEmpty()) {
                nickname = "用户${item.user_id}"
            } else {
                nickname = item.nickname!!
            }

            helper.setText(R.id.tv_queue_nickname, nickname)
        }else{
            if (item.vc_type == "1") {
                helper.setText(R.id.tv_queue_nickname, "匿名用户")
            } else {
                var nickname = ""
                if (item.nickname.isNullOrEmpty()) {
                    nickname = "用户${item.user_id}"
                } else {
                    nickname = item.nickname!!
                }
                helper.setText(R.id.tv_queue_nickname, nickname)
            }
        }
        val mIvAvatar = helper.getView<CircleImageView>(R.id.iv_queue_avatar)
        helper.setText(R.id.tv_queue_num, (helper.layoutPosition+1).toString())
        // Same rule as the nickname: the avatar is hidden only for other users' anonymous rows.
        if (item.vc_type == "1" && item.user_id != Global.USER_ID) {
            mIvAvatar.setImageResource(R.drawable.private_user_avatar)
        } else {
            Glide.with(context).load(item.avatar)
                .placeholder(R.drawable.icon_astro_women)
                .error(R.drawable.icon_astro_women).into(mIvAvatar)
        }

        val mTvStatus = helper.getView<TextView>(R.id.tv_vc_status)
        val lottie = helper.getView<LottieAnimationView>(R.id.lottie_vc_status_chat)
        // Hidden on every bind and shown again only for status 2.
        lottie.gone()

        // Status 0 and 1 share one colour and 2 uses another. Other values blank the text.
        when (item.mic_status) {
            0 -> {
                mTvStatus.text = "排队中"
                mTvStatus.setTextColor(context.resources.getColor(R.color.zi01))
            }
            1 -> {
                mTvStatus.text = "呼叫中"
                mTvStatus.setTextColor(context.resources.getColor(R.color.zi01))
            }
            2 -> {
                mTvStatus.text = "连麦中"
                mTvStatus.setTextColor(context.resources.getColor(R.color.zi06))
                lottie.visible()
                lottie.setAnimation("four_voice_line.json")
                lottie.playAnimation()
            }
            else -> mTvStatus.text = ""
        }
    }
}
