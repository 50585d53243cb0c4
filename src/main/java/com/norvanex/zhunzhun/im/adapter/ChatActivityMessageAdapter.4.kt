package com.norvanex.zhunzhun.im.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.messageExtra.IMQuestionToolDetailBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class ChatActivityMessageAdapter : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {

    constructor() : super() {

    }

    constructor(data: MutableList<MessageBean>?) : super(data) {

    }

    private fun bindPeerAstrollabeSingleInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 10)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        // The voice icon is updated only when a play status is present.
        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }

        val realAstrolabeView = holder.getView<RealAstrolabeView>(R.id.im_answer_astrollabe_single_chart)

        // Resets the chart before any request starts, so a recycled view does not keep the
        // previous message's chart while the new data is loading or if no request is made.
        setAstrolabeData(realAstrolabeView, null, 0)
        realAstrolabeView.setConstellTxtSize(4f)
        realAstrolabeView.setHouseTxtSize(3f)

        // The chart request needs an Activity, so with any other context the chart stays in its
        // reset state.
        if (context is Activity) {
            // All three fields must be non-empty, so the non-null assertions in the request below
            // cannot throw. Sex is not checked and is passed through as it is.
            if (reportExtraMessage?.birthday?.isNotEmpty() == true && reportExtraMessage.birth_area?.isNotEmpty() == true && reportExtraMessage.name?.isNotEmpty() == true) {
                // Tags the view with this item before the asynchronous request starts. The holder
                // can be rebound to another message before the response arrives, and the callback
                // receives both this view and the item.
                realAstrolabeView.tag = item.hashCode()
                HttpUtils.getSingleDrawInfo(context as Activity, reportExtraMessage.birthday!!, reportExtraMessage.birth_area!!, reportExtraMessage.name!!, reportExtraMessage.sex, AstrolabeSingleInfoCallback(realAstrolabeView, item, this))
            }
        }
        val answerContent = holder.getView<TextView>(R.id.answer_content)
        answerContent?.run {
            text = "问：" + item.message?.extraMessage?.question_des
        }
        holder.setText(R.id.im_answer_astrollabe_single_name, "姓名：" + reportExtraMessage?.name)
        // Only 1 shows 男. Any other value, or a missing one, shows 女.
        holder.setText(R.id.im_answer_astrollabe_single_sex, "性别：${if (reportExtraMessage?.sex == 1) "男" else "女"}")

        // Dashes become slashes, for example "1990-01-02" becomes "1990/01/02". A null value
        // prints as "null".
        val birthday = reportExtraMessage?.birthday?.replace("-", "/")
        holder.setText(R.id.im_answer_astrollabe_single_birthday, "出生时间：$birthday")

        val birthArea = reportExtraMessage?.birth_area?.replace("-", "/")
        holder.setText(R.id.im_answer_astrollabe_single_birtharea, "出生地点：$birthArea")
    }

    private fun bindPeerDiceInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 12)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
        // For example, "a#b#c" gives three entries, one per die slot. Entries beyond the third are
        // ignored.
        val strResult = reportExtraMessage?.card_str?.split("#")
        val cardDes = reportExtraMessage?.card_des_str?.split("#")

        // RoundedCorners takes its radius in pixels, so this is 10 px on every die image.
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))

        // The three dice images are cleared first. A recycled holder would otherwise keep an
        // earlier message's dice in any slot that this message does not fill.
        holder.setImageDrawable(R.id.im_answer_dice_1, null)
        holder.setImageDrawable(R.id.im_answer_dice_2, null)
        holder.setImageDrawable(R.id.im_answer_dice_3, null)

        strResult?.apply {
            if (strResult.isNotEmpty()) {
                Glide.with(context)
                        .load("https://res.tarotapp.example/tarot/tarot-app/images/dice/" + strResult[0] + ".png")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .placeholder(R.drawable.weijiazai)
                        .error(R.drawable.weijiazai)
                        .into(holder.getView<ImageView>(R.id.im_answer_dice_1))
                // Each later die is loaded only if all the earlier entries exist, so slots fill
                // from the first onward.
                if (strResult.size > 1) {
                    Glide.with(context)
                            .load("https://res.tarotapp.example/tarot/tarot-app/images/dice/" + strResult[1] + ".png")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(options)
                            .placeholder(R.drawable.weijiazai)
                            .error(R.drawable.weijiazai)
                            .into(holder.getView<ImageView>(R.id.im_answer_dice_2))
                    if (strResult.size > 2) {
                        Glide.with(context)
                                .load("https://res.tarotapp.example/tarot/tarot-app/images/dice/" + strResult[2] + ".png")
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(options)
                                .placeholder(R.drawable.weijiazai)
                                .error(R.drawable.weijiazai)
                                .into(holder.getView<ImageView>(R.id.im_answer_dice_3))
                    }
                }
            }

        }

        cardDes?.apply {
            if (cardDes.isNotEmpty()) {
                holder.getView<TextView>(R.id.im_answer_dice_text_1).text = cardDes[0]
                if (cardDes.size > 1) {
                    holder.getView<TextView>(R.id.im_answer_dice_text_2).text = cardDes[1]
                    if (cardDes.size > 2) {
                        holder.getView<TextView>(R.id.im_answer_dice_text_3).text = cardDes[2]
                    }
                }
            }
        }

    }

    private fun bindPeerDreamInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 15)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
        val cardStr = reportExtraMessage?.card_str?.split("#")
        cardStr?.apply {
            if (cardStr.isNotEmpty()) {
                holder.getView<TextView>(R.id.im_answer_dream_content_1).text = cardStr[0]
                if (cardStr.size > 1) {
                    holder.getView<TextView>(R.id.im_answer_dream_content_2).text = cardStr[1]
                    if (cardStr.size > 2) {
                        holder.getView<TextView>(R.id.im_answer_dream_content_3).text = cardStr[2]
                    }
                }
            }
        }

    }

    private fun bindPeerExTestInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage

        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(holder, item, 24)

        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
    }

    private fun bindPeerHearkenInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 14)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)
        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
    }

    private fun bindPeerImQuestionTool(holder: BaseViewHolder, item: MessageBean) {
        try {
            val ivAvatar = holder.getView<ImageView>(2131296985)
            setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

            //工具类参数
            val toolDetailBean: IMQuestionToolDetailBean? = if (item.message?.extraImQuestionToolMessage == null) {
                // When no parsed tool message is attached, the raw content is read as JSON.
                // Malformed JSON throws, and the exception is caught below, so the item simply
                // stays unfilled.
                Global.gson.fromJson(item.message?.message_content, IMQuestionToolDetailBean::class.java)
            } else {
                item.message?.extraImQuestionToolMessage
            }
            toolDetailBean?.let { toolBean ->
                holder.setText(R.id.tv_question_tool_title, toolBean.title)
                holder.setText(R.id.tv_question_tool_tip, toolBean.text)

                Glide.with(holder.itemView.context)
                        .load(toolBean.image)
                        .placeholder(R.drawable.pic_load)
                        .error(R.drawable.img_banner_fail)
                        .into(holder.getView<ImageView>(R.id.iv_question_tool_cover))


                // A null or empty button name falls back to the default label.
                holder.setText(R.id.tv_start_draw, if (TextUtils.isEmpty(toolBean.button_name)) "立即开始" else toolBean.button_name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindPeerImgInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        holder.getView<ImageView>(R.id.iv_message)
                .apply {
                    // Stores the item's adapter position at bind time under the iv_message key,
                    // alongside the target that later receives the image.
                    setTag(R.id.iv_message, getItemPosition(item))
                }
        holder.getView<TextView>(R.id.tv_warn_peer).visibility = View.GONE

        // Memory and disk caching are both off, so the image is fetched again every time the item
        // is bound.
        Glide.with(context)
                .asBitmap()
                .load(item.message?.message_content)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.pic_load)
                .error(R.drawable.pai_shibai)
                .into(PeerImgTarget(holder, this, item))
    }

    private fun bindPeerPalmInfo(holder: BaseViewHolder, item: MessageBean) {
        val reportExtraMessage = item.message?.extraMessage
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        setIndentInfo(holder, item, 13)
        holder.setText(R.id.tv_message, "${reportExtraMessage?.duration}s")
        holder.setVisible(R.id.im_answer_index, false)

        Glide.with(context)
                .load(item.message?.extraMessage?.picture_url)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pai_load)
                        .error(R.drawable.pai_shibai)
                        .circleCrop())
                .into(holder.getView<ImageView>(R.id.iv_palmistry_shou))

        item.message?.ask_voice_play_status?.run {
            setVoiceDrawable(holder, this, false)
        }
    }

    private fun bindPeerRecordInfo(holder: BaseViewHolder, item: MessageBean) {
        val ivAvatar = holder.getView<ImageView>(2131296985)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        // Throws if the message or its is_show_speed flag is null.
        if (item.message?.is_show_speed!!) {
            holder.getView<TextView>(R.id.tv_speed).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_speed).visibility = View.GONE
        }
        // Only the value 1 counts as clicked. Any other value, including null, keeps the speed
        // tips visible.
        val ir_is_clicked = item.message?.extraMessage?.ir_is_clicked == 1
        if (ir_is_clicked) {
            holder.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_speed_tips).visibility = View.VISIBLE
        }
        // This reads the duration from the message itself, while the other bindings read it from
        // extraMessage.
        holder.setText(R.id.tv_message, "${item.message?.duration}s")

    }
}
