package com.norvanex.zhunzhun.im.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.InviteVoiceChatCardBean
import com.norvanex.zhunzhun.bean.messageExtra.InvitedReaskBean
import com.norvanex.zhunzhun.customview.RoundImageView
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.im.view.InviteVoiceChatCardLayout
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotRecyclerView

class ChatActivityMessageAdapter : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>() {

    private val TAG = javaClass.simpleName

    /**
     * When false, invite voice chat cards bind as hidden rows with no avatar.
     */
    private var isNeedShowInviteVoiceChatCard = false

    private fun bindInviteVoiceChatCard(holder: BaseViewHolder, bean: MessageBean) {
        try {
            val layout = holder.getView<InviteVoiceChatCardLayout>(R.id.ll_msg_content)
            if (!isNeedShowInviteVoiceChatCard) {
                gone(holder.getView(R.id.ll_avater))
                gone(layout)
                // Hidden cards still call playEntry, with 0 as the id. Bound cards below also fall
                // back to 0 when message_id is null.
                layout.playEntry(0)
                return
            }
            visible(holder.getView(R.id.ll_avater))
            visible(layout)
            // The view event is reported once. Clearing the shared flag stops rebinds and
            // scrolling from reporting again until ChatActivity sets it back to true.
            if (ChatActivity.isNeedTrackInvitedVoiceCard) {
                SensorsDataAnalysis.PopWindowView_Universal("pop_window_request_voice_chat")
                ChatActivity.isNeedTrackInvitedVoiceCard = false
            }

            var inviteVoiceChatCard = bean.message?.inviteVoiceChatCard
            // With no parsed card attached, message_content is parsed as JSON. A parse exception
            // leaves the card null, and the fallback strings below apply.
            if (bean.message == null || inviteVoiceChatCard == null) {
                try {
                    inviteVoiceChatCard = Global.gson.fromJson(bean.message?.message_content, InviteVoiceChatCardBean::class.java)
                } catch (e: Exception) {
                    inviteVoiceChatCard = null
                }
            }

            val context = holder.itemView.context
            // Text wins, then title, then invite_voice_chat_card_fallback. Blank counts as
            // missing, so text " " with title "Hi" shows "Hi".
            val inviteDesc = if (inviteVoiceChatCard?.text.isNullOrBlank()) {
                if (inviteVoiceChatCard?.title.isNullOrBlank()) context.getString(R.string.invite_voice_chat_card_fallback) else inviteVoiceChatCard?.title
            } else {
                inviteVoiceChatCard?.text
            }
            holder.setText(R.id.tv_invite_desc, inviteDesc)

            // A null or blank button_name falls back to str_vc_add_connect.
            val inviteBtnName = when {
                !inviteVoiceChatCard?.button_name.isNullOrBlank() -> inviteVoiceChatCard?.button_name
                else -> context.getString(R.string.str_vc_add_connect)
            }
            holder.setText(R.id.tv_invite_btn, inviteBtnName)

            setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
            layout.playEntry(bean.message?.message_id ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Binds a follow-up card. message_content is parsed only when no InvitedReaskBean is attached.
     * If that yields null, only the avatar is set. Parse or view errors are caught and printed, so
     * the row keeps whatever it showed before.
     */
    private fun bindInvitedReask(holder: BaseViewHolder, bean: MessageBean) {
        try {
            setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
            val mInvitedReaskBean: InvitedReaskBean? = if (bean.message?.invitedReaskBean == null) {
                Global.gson.fromJson(bean.message?.message_content, InvitedReaskBean::class.java)
            } else {
                bean.message?.invitedReaskBean
            }
            if (mInvitedReaskBean != null) {
                holder.setText(R.id.answer_content, "问：" + mInvitedReaskBean.question_des)
                // Only statuses 0, 1 and 2 set tv_reask. Other values leave its text unchanged.
                when (mInvitedReaskBean.reask_status) {
                    0 -> {
                        holder.setText(R.id.tv_reask, "一键追问")
                    }
                    1 -> {
                        holder.setText(R.id.tv_reask, "追问中")
                    }
                    2 -> {
                        holder.setText(R.id.tv_reask, "已完成追问")
                    }
                }
                var tarotRecyclerView: TarotRecyclerView = holder.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
                // The card face style is chosen per item_type through AbTestManager.
                tarotRecyclerView.setData(mInvitedReaskBean.card_str, mInvitedReaskBean.card_des_str, AbTestManager.useZhunCardFace(mInvitedReaskBean.item_type))
                // 按问答类型显示来源图标和文字
                when (mInvitedReaskBean.item_type) {
                    1 -> {
                        //卡牌问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自卡牌问答")
                    }
                    2 -> {
                        //骰子问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_touzi)
                        holder.setText(R.id.tv_fr, "来自骰子问答")
                    }
                    7 -> {
                        //星盘问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_xingpan)
                        holder.setText(R.id.tv_fr, "来自星盘问答")
                    }
                    8 -> {
                        //合盘问答
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.icon_hepan_s)
                        holder.setText(R.id.tv_fr, "来自合盘问答")
                    }
                    16 -> {  //手相预测
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.palm_icon_shouxiang)
                        holder.setText(R.id.tv_fr, "来自手相预测")
                    }
                    19 -> {
                        //情感倾诉
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.icon_wenda)
                        holder.setText(R.id.tv_fr, "来自情感倾诉")
                    }
                    23 -> {
                        //大师解梦
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.jiemeng_s)
                        holder.setText(R.id.tv_fr, "来自大师解梦")
                    }
                    31 -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自主题测算")
                    }
                    "38".toInt() -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, AbTestManager.getOhOrderTitle())
                    }
                    35, 36 -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自牌阵问答")
                    }
                    100, 101 -> {
                        holder.setImageResource(R.id.bg_bottom_tm, R.drawable.home_icon_taluo)
                        holder.setText(R.id.tv_fr, "来自八字姻缘")
                    }
                    else -> {
                        holder.setImageResource(R.id.bg_bottom_tm, 0)
                        holder.setText(R.id.tv_fr, "null")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds an image message sent by this user. An optional prompt row appears when imgExtraReAsk
     * is present. The image loads into CustomTargets, so the thumbnail is sized by
     * measureAndCreateThumb instead of by Glide.
     */
    private fun bindMySelfImgInfo(
            holder: BaseViewHolder,
            item: MessageBean
    ) {
        // 记录 view 当前对应的位置，图片回调时据此判断 view 是否已被复用
        holder.getView<ImageView>(R.id.iv_message).setTag(R.id.iv_message, getItemPosition(item))
        setAvatar(holder.getView(R.id.iv_avatar), item.message?.avatar, Global.SEX)
        if (item.message?.imgExtraReAsk != null) {
            visible(holder.getView(R.id.ll_prompt_type))
            holder.getView<TextView>(R.id.tv_prompt_content).text = item.message?.imgExtraReAsk?.prompt_content
            // Prompt row views are only made visible here, never hidden. The prompt icon falls
            // back to pai_shibai both while loading and on error.
            Glide.with(context)
                .load(item.message?.imgExtraReAsk?.prompt_icon)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(holder.getView<ImageView>(R.id.iv_prompt_icon))
        }
        // sendingState picks both the visible status views and the image source. 0 loads the
        // remote message_content with no indicator. 1 loads message_local_content with the
        // progress bar showing. 2 loads message_local_content with iv_isProgressSuccess and
        // ll_hint showing. Any other value leaves the status views and image as the recycled
        // holder had them.
        when (item.sendingState) {
            0 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.GONE
                Glide.with(context)
                    .asBitmap()
                    .load(item.message?.message_content)
                    .dontAnimate()
                    .placeholder(R.drawable.pic_load)
                    .error(R.drawable.pai_shibai)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            val itempositon = getItemPosition(item)
                            val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
                            // Glide delivers the bitmap asynchronously, and by then this holder
                            // may have been rebound to another message. The bitmap is applied only
                            // when the item's current position still equals the tag stored at bind
                            // time.
                            if (tag is Int && itempositon == tag) {
                                val bitmap = measureAndCreateThumb(resource, holder.getView<ImageView>(R.id.iv_message), item)
                                holder.getView<RoundImageView>(R.id.iv_message).setImageBitmap(bitmap)
                            }
                        }

                        // On failure the view shows pai_shibai, and HttpUtils.checkImageRequest
                        // then checks the URL. Its callback calls notifyItemChanged for this
                        // item's position, which rebinds the row and starts a new load.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            holder.getView<ImageView>(R.id.iv_message).setImageDrawable(context.getDrawable(R.drawable.pai_shibai))
                            HttpUtils.checkImageRequest(item.message?.message_content) {
                                // 图片地址检查完成后重新绑定该条消息
                                notifyItemChanged(getItemPosition(item))
                            }
                        }

                        // Nothing is cleared here, so a recycled view keeps its last bitmap until
                        // the next load sets a placeholder or result.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onStart() {
                            super.onStart()
                        }
                    }
                    )
            }
            1 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.GONE
                // This branch decodes the local file with Glide's memory and disk caches both
                // skipped, so each bind reads the file again.
                Glide.with(context).asBitmap().load(item.message?.message_local_content).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.pic_load).error(R.drawable.pai_shibai).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        val itempositon = getItemPosition(item)
                        val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
                        if (tag is Int && itempositon == tag) {
                            holder.getView<ImageView>(R.id.iv_message).setImageBitmap(measureAndCreateThumb(resource, holder.getView<ImageView>(R.id.iv_message), item))
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
            2 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_warn).visibility = View.GONE
                // Unlike sendingState 1, this branch uses Glide's default caching and sets no
                // placeholder or error drawable.
                Glide.with(context).asBitmap().load(item.message?.message_local_content).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        val itempositon = getItemPosition(item)
                        val tag = holder.getView<ImageView>(R.id.iv_message).getTag(R.id.iv_message)
                        if (tag is Int && itempositon == tag) {
                            holder.getView<ImageView>(R.id.iv_message).setImageBitmap(measureAndCreateThumb(resource, holder.getView<ImageView>(R.id.iv_message), item))
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }
        // This runs after the sendingState branches, so review_status 2 re-shows iv_warn even
        // though every branch hid it. Any other status hides both views.
        if (item.message?.review_status == 2) {
            visible(holder.getView(R.id.tv_violation))
            visible(holder.getView(R.id.iv_warn))
        } else {
            gone(holder.getView(R.id.tv_violation))
            gone(holder.getView(R.id.iv_warn))
        }

    }

    /**
     * Binds a voice message sent by this user. Duration is shown with an "s" suffix, so 12 shows
     * "12s". The status views follow the same sendingState mapping as image messages.
     */
    private fun bindMySelfRecordInfo(
            holder: BaseViewHolder,
            bean: MessageBean
    ) {
        setAvatar(holder.getView(R.id.iv_avatar), bean.message?.avatar, Global.SEX)
        // tv_speed is shown only when is_show_speed() returns true, and hidden otherwise.
        if(bean.message?.is_show_speed()!!){
            holder.getView<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        }else{
            holder.getView<TextView>(R.id.tv_speed).visibility = View.GONE
        }
        holder.setText(R.id.tv_message, "${bean.message?.duration}s")
        when (bean.sendingState) {
            0 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE

            }
            1 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
            }
            2 -> {
                holder.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.VISIBLE
                holder.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
            }
        }
    }

}
