package com.norvanex.zhunzhun.im.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessageTarot
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.im.activity.PreviewImageActivity
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.TarotRecyclerView

/**
 * Each bind method fills one message layout from a MessageBean. All of them look up views by id
 * through the holder, so those ids must exist in the matching layout.
 */
class ChatActivityMessageAdapter : BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder>() {


    /// 自己的文字信息
    private fun bindMySelfTextInfo(helper: BaseViewHolder, item: MessageBean) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)
        //设置问提示
        item.message?.imgExtraReAsk?.let {
            helper.getView<View>(R.id.ll_prompt_type).visible()
            helper.getView<TextView>(R.id.tv_prompt_content).text = it.prompt_content
            Glide.with(context).load(it.prompt_icon)
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .into(helper.getView<ImageView>(R.id.iv_prompt_icon))
        }

        helper.setText(R.id.tv_message, item.message?.message_content)
        when (item.sendingState) {
            MessageBean.SENDING_SUCCESS -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
            }
            MessageBean.SENDING -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
            }
            // Server and RTM failures are shown the same way: iv_isProgressSuccess and ll_hint
            // visible, progress and warning hidden.
            MessageBean.SENDING_SERVER_FAIL, MessageBean.SENDING_RTM_FAIL -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.VISIBLE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.GONE
            }
            MessageBean.SENDING_REVIEW_FAILED -> {
                helper.getView<ImageView>(R.id.iv_isProgressSuccess).visibility = View.GONE
                helper.getView<ProgressBar>(R.id.pb_isProgressSuccess).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_hint).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_warn).visibility = View.VISIBLE
            }
        }

        //是否显示敏感词
        if (item.message?.review_status == 2) {
            // This runs after the sending-state switch, so review_status alone decides iv_warn: 2
            // shows it and any other value hides it, even for SENDING_REVIEW_FAILED.
            helper.getView<View>(R.id.iv_warn).visible()
        } else {
            helper.getView<View>(R.id.iv_warn).gone()
        }
    }


    /// 自己的自定义消息
    private fun bindMyselfCustomServiceInfo(helper: BaseViewHolder, item: MessageBean) {
        val gson = Gson()
        // message_content must hold ServiceContent JSON. Gson yields null for null input, and the
        // fields below are read from the result without a null check.
        val messageContent =
            gson.fromJson(
                item.message?.message_content,
                ExpertCustomServiceResp.ServiceInfo.ServiceContent::class.java
            )
        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        helper.setText(R.id.tv_service_name, messageContent.service_name)
        helper.setText(R.id.tv_service_content, messageContent.service_des)
        // Keywords arrive '#'-separated and are shown with '|', for example "a#b#c" becomes
        // "a|b|c". A null keyword string leaves a null text.
        helper.setText(R.id.tv_key_word, messageContent.service_kw?.replace("#", "|"))
    }


    /// TCSC 新定制化问题
    private fun bindNewCustomizedQuestionInfo(helper: BaseViewHolder, item: MessageBean) {

        val extraMessage = item.message?.extraMessage
        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(helper, item, 38)
        //语音
        helper.setText(R.id.tv_message, "${extraMessage?.duration}s")
        item.message?.apply {
            setVoiceDrawable(helper, ask_voice_play_status, false)
        }


        // The image and its click-to-preview are set up only when card_result_img is non-null.
        item.message?.extraMessage?.card_result_img?.let { customizedQuestionUrl ->

            Glide.with(context)
                .load(customizedQuestionUrl)
                .placeholder(getLoadingBitmap())
                .error(R.drawable.pai_shibai)
                .into(object :
                    CustomTarget<Drawable>() {

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The loaded image becomes the bubble's background instead of filling an
                        // ImageView, which is why a CustomTarget is used.
                        helper.getView<View>(R.id.answer_bubble).background = resource
                    }
                })

            //点击图片
            helper.getView<View>(R.id.answer_bubble).setOnClickListener {
                // The preview opens with this one URL and starts at index 0.
                PreviewImageActivity.launch(context, arrayOf(customizedQuestionUrl), 0)

            }
        }
    }


    /// 问：TCSC优化
    private fun bindNewEcTestInfo(helper: BaseViewHolder, item: MessageBean) {

        val message = item.message
        val extraMessage = message?.extraMessage

        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(helper, item, 26)

        //设置语言时长
        helper.setText(
            R.id.tv_message, "${item.message?.duration}s"
        )


        helper.setText(R.id.tv_message, "${item.message?.duration}s")

        //语言时长
        helper.setText(R.id.tv_message, "${extraMessage?.duration}s")

        item.message?.apply {
            setVoiceDrawable(helper, ask_voice_play_status, false)
        }


        // extraMessage must be a ReportExtraMessageTarot or null, because the cast below throws
        // for any other subtype.
        val tarotRecyclerView = helper.getView<TarotRecyclerView>(R.id.tarot_recycler_view)
        //给ECTest的tarot数据
        tarotRecyclerView.setData(extraMessage as ReportExtraMessageTarot?)
        // This item type hides both the re-ask button and its divider line.
        helper.getView<View>(R.id.iv_reask).gone()
        helper.getView<View>(R.id.view_line).gone()

    }


    /// 问：对方双人合盘
    private fun bindPeerAstrollabeCoupleInfo(helper: BaseViewHolder, item: MessageBean) {

        val message = item.message
        val extraMessage = message?.extraMessage

        //头像
        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        setAvatar(ivAvatar, item.message?.avatar, Global.SEX)

        setIndentInfo(helper, item, 11)

        Glide.with(context)

        //设置语言时长
        helper.setText(
            R.id.tv_message, "${extraMessage?.duration}s"
        )
        helper.setVisible(R.id.im_answer_index, false)

        //设置语言和时长
        item.message?.apply {
            setVoiceDrawable(
                helper,
                ask_voice_play_status, false
            )
        }

        // one view reference, shared by both chart requests
        var realAstrolabeView =
            helper.getView<RealAstrolabeView>(R.id.im_answer_astrollabe_couple_chart_1)
        // The chart is reset with null first. If a birth field is missing or the context is not an
        // Activity, no request is sent and this null state stays.
        setAstrolabeData(realAstrolabeView, null, 0)

        realAstrolabeView.setConstellTxtSize(4f)
        realAstrolabeView.setHouseTxtSize(3f)
        // The request is sent only from an Activity context, since getSingleDrawInfo takes an
        // Activity.
        if (context is Activity) {
            // Birthday, birth area and name must all be non-empty before a chart is requested. A
            // null counts as empty.
            if (!extraMessage?.birthday.isNullOrEmpty()
                && !extraMessage?.birth_area.isNullOrEmpty()
                && !extraMessage?.name.isNullOrEmpty()
            ) {
                //星盘数据
                realAstrolabeView.tag = item.hashCode()
                // The view's tag was set to item.hashCode() just before this call. onSuccess
                // applies the response only while the tag still equals that value.
                HttpUtils.getSingleDrawInfo(
                    context as Activity,
                    extraMessage?.birthday!!,
                    extraMessage?.birth_area!!,
                    extraMessage?.name!!,
                    extraMessage!!.sex,
                    object :
                        PeerAstrolabeCallback(0) {

                        override fun onSuccess(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?) {
                            //星盘数据
                            if (realAstrolabeView.tag == item.hashCode()) {
                                setAstrolabeData(realAstrolabeView, astrolabeDataBeanResp, 0)
                            }
                        }
                    })
            }
        }

        realAstrolabeView =
            helper.getView<RealAstrolabeView>(R.id.im_answer_astrollabe_couple_chart_2)
        setAstrolabeData(realAstrolabeView, null, 0)

        realAstrolabeView.setConstellTxtSize(4f)
        realAstrolabeView.setHouseTxtSize(3f)
        if (context is Activity) {
            // A missing field or a null extraMessage counts as invalid through "?: false", so the
            // second chart is requested only when all three are present.
            val isBirthday_1_valid = extraMessage?.birthday_1?.isNotEmpty() ?: false
            val isBirthArea_1_valid = extraMessage?.birth_area_1?.isNotEmpty() ?: false
            val isName_1_valid = extraMessage?.name_1?.isNotEmpty() ?: false

            if (isBirthday_1_valid && isBirthArea_1_valid && isName_1_valid) {
                realAstrolabeView.tag = item.hashCode()
                HttpUtils.getSingleDrawInfo(
                    context as Activity,
                    extraMessage?.birthday_1!!,
                    extraMessage?.birth_area_1!!,
                    extraMessage?.name_1!!,
                    extraMessage!!.sex_1,
                    object :
                        PeerAstrolabeCallback(0) {

                        override fun onSuccess(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?) {
                            //星盘数据
                            if (realAstrolabeView.tag == item.hashCode()) {
                                setAstrolabeData(realAstrolabeView, astrolabeDataBeanResp, 0)
                            }
                        }
                    })
            }
        }

        val answerContent = helper.getView<TextView>(R.id.answer_content)
        answerContent?.text = "问：" + item.message?.extraMessage?.question_des

        helper.setText(R.id.im_answer_astrollabe_couple_name_1, "姓名：" + extraMessage?.name)

        // Only sex == 1 is shown as male. Any other value, and a missing extraMessage, is shown as
        // female.
        val isMale_1 = (extraMessage?.sex == 1)
        helper.setText(R.id.im_answer_astrollabe_couple_sex_1, "性别：" + if (isMale_1) "男" else "女")

        // Dashes become slashes for display, for example "a-b-c" becomes "a/b/c". The birth-area
        // lines below use the same rule.
        val birthday_1 = extraMessage?.birthday?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birthday_1, "出生时间：$birthday_1")

        val birthArea_1 = extraMessage?.birth_area?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birtharea_1, "出生地点：$birthArea_1")


        // Fields ending in _1 describe the second person and fill the *_2 views. The unsuffixed
        // fields fill the *_1 views.
        helper.setText(R.id.im_answer_astrollabe_couple_name_2, "姓名：" + extraMessage?.name_1)

        val isMale_2 = (extraMessage?.sex_1 == 1)
        helper.setText(R.id.im_answer_astrollabe_couple_sex_2, "性别：" + if (isMale_2) "男" else "女")

        val birthday_2 = extraMessage?.birthday_1?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birthday_2, "出生时间：$birthday_2")

        val birthArea_2 = extraMessage?.birth_area_1?.replace("-", "/")
        helper.setText(R.id.im_answer_astrollabe_couple_birtharea_2, "出生地点：$birthArea_2")

    }
}
