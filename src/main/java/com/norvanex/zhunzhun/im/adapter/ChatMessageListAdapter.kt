/*
 * Renders the chat conversation list, where each bean becomes either a recommended-expert card or
 * a conversation row, depending on the item type it reports. The init block registers both layouts
 * and a diff callback, so new data can be applied as minimal updates matched by peer_id. For
 * conversation rows, convert checks peer_id for three fixed system peers, each with its own
 * bundled icon, title and empty-content text, and otherwise binds a regular peer row. Holders are
 * reused across rows, so every branch sets visibility, text and background explicitly instead of
 * relying on layout defaults.
 */
package com.norvanex.zhunzhun.im.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.fragment.AdvisoryMessageFragment
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.im.utils.MessageUtil
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DpUtils
import org.json.JSONObject
import java.text.NumberFormat

/**
 * Each bean's item type picks its layout, and only the two types in the companion object have
 * layouts registered in init.
 */
class ChatMessageListAdapter(data: MutableList<ChatMessageListBean.DataBean>?) :
    BaseMultiItemQuickAdapter<ChatMessageListBean.DataBean, BaseViewHolder>(data) {
    /**
     * Item-type values: NORMAL_MSG_TYPE maps to the conversation row layout and
     * TDSTRATEGY_RECOMMEND_MSG_TYPE to the recommend card layout.
     */
    companion object {
        const val NORMAL_MSG_TYPE = 1
        const val TDSTRATEGY_RECOMMEND_MSG_TYPE = 2
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(baseViewHolder: BaseViewHolder, bean: ChatMessageListBean.DataBean) {
        // A recommend card is bound only when recommendAdMessageBean is present; when it is null,
        // nothing in the card is set.
        if (baseViewHolder.itemViewType == TDSTRATEGY_RECOMMEND_MSG_TYPE) {
            var recommendAdMessageBean = bean.recommendAdMessageBean
            if (recommendAdMessageBean != null) {
                baseViewHolder.setText(
                    R.id.tv_peer_name,
                    recommendAdMessageBean.expert_nickname ?: ""
                )
                // A null or empty avatar loads the bundled default directly; otherwise the URL
                // loads with a loading placeholder and falls back to the same default on error.
                if (recommendAdMessageBean.avatar.isNullOrEmpty()) {
                    Glide.with(context)
                        .load(R.drawable.icon_astro_women)
                        .apply(RequestOptions.circleCropTransform())
                        .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar))
                } else {
                    Glide.with(context)
                        .load(recommendAdMessageBean.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.touxiang_load)
                        .error(R.drawable.icon_astro_women)
                        .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar));
                }
                // good_rate starts as the raw string, or empty when null, and is reformatted only
                // when non-empty.
                var good_rate = recommendAdMessageBean.good_rate ?: ""
                if (!recommendAdMessageBean.good_rate.isNullOrEmpty()){
                    // A parsable value is treated as a fraction and rendered as a percent with at
                    // most two decimals, e.g. "0.5" becomes 50% and "0.98" becomes 98%; the
                    // percent layout follows the default locale.
                    try {
                        // 将String转double类型
                        val d = recommendAdMessageBean.good_rate!!.toDouble()
                        // 创建数字格式化对象
                        val percent: NumberFormat = NumberFormat.getPercentInstance()
                        // setMaximumFractionDigits设置最大小数位
                        percent.maximumFractionDigits = 2
                        // format()：将给定的d格式化为百分比后的字符串
                        good_rate = percent.format(d)
                    }catch (e : Exception){
                        // A value that fails to parse, e.g. "abc", is shown as the raw text with a
                        // percent sign appended: "abc%".
                        good_rate = "${recommendAdMessageBean.good_rate ?:""}%"
                    }
                }
                baseViewHolder.setText(R.id.tv_good_rate, "$good_rate 好评")
                // last_chat_minute is interpolated as it stands, with no formatting.
                baseViewHolder.setText(R.id.tv_recent_chat, "${recommendAdMessageBean.last_chat_minute} 近期连麦")
                baseViewHolder.setText(R.id.tv_question, recommendAdMessageBean.expert_des ?: "")

                // The analytics event and the exposure report are sent on every bind of this card,
                // not once per item, so scrolling the card back into view sends them again.
                var attributes = JSONObject()
                attributes.put("zz_messagepage_index", recommendAdMessageBean.position)
                attributes.put("zz_expert_id", "${recommendAdMessageBean.expert_id}")
                SensorsDataAnalysis.PopWindowViewMessagePage("pop_window_messagepage",attributes)
                // trace_id is generated only when missing and is written back to the bean, so
                // later binds of the same bean report the same id.
                if(recommendAdMessageBean.trace_id.isNullOrEmpty()){
                    recommendAdMessageBean.trace_id = ExposeManager.getInstance().getUUID()
                }
                ExposeInfoReport.uploadRecommendTalentExpose("message_expert_recommend","${recommendAdMessageBean.expert_id}",recommendAdMessageBean.trace_id)
            }
        } else {
            // Three fixed peer ids get system rows with bundled icons and titles; any other peer
            // id is treated as a regular conversation.
            when (bean.peer_id) {
                "ZHUNZHUN_HELPER_NOTIFY" -> {
                    Glide.with(context)
                        .load(R.drawable.zzxzs)
                        .apply(RequestOptions.circleCropTransform())
                        .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar));
                    baseViewHolder.setText(R.id.tv_peer_name, "准准小助手")
                    // setGone with false makes the time view visible.
                    baseViewHolder.setGone(R.id.tv_time, false)

                    // updated_time is in seconds and is multiplied into milliseconds before
                    // formatting, e.g. 60 becomes 60000; zero or a negative value shows no time.
                    if (bean.updated_time > 0) {
                        baseViewHolder.setText(
                            R.id.tv_time,
                            DateUtils.getInternalFormatTimestamp(bean.updated_time * 1000)
                        )
                    } else {
                        baseViewHolder.setText(R.id.tv_time, "")
                    }

                    baseViewHolder.setVisible(R.id.tv_official, true)
                    // This system row always shows the official tag and removes iv_dazhaohu from
                    // the layout.
                    baseViewHolder.setGone(R.id.iv_dazhaohu, true)
                    // Counts above 99 are capped as "99+", counts from 1 to 99 show the number,
                    // and zero hides the dot as INVISIBLE, so it still takes space. The dot is
                    // resized to 18dp square each time it is shown, because the question-notice
                    // row shrinks it to 10dp and holders are shared.
                    if (bean.unread_num > 99) {
                        baseViewHolder.setText(R.id.tv_red_dot, "99+")
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 18.0)
                        layoutParams.height = DpUtils.dpToPx(context, 18.0)
                    } else if (bean.unread_num > 0) {
                        baseViewHolder.setText(R.id.tv_red_dot, String.format("%s", bean.unread_num))
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 18.0)
                        layoutParams.height = DpUtils.dpToPx(context, 18.0)
                    } else {
                        baseViewHolder.setVisible(R.id.tv_red_dot, false)
                    }
                    // Null or empty content falls back to a placeholder notice text.
                    var content = bean.last_msg_content
                    if (bean.last_msg_content.isNullOrEmpty()) {
                        content = "暂无最新的官方通知~"
                    }
                    baseViewHolder.setText(R.id.tv_chat_content, content)

                    // Pinned rows (is_top == 1) get the highlighted background. Other rows clear
                    // it, because a reused holder may still carry the pinned background.
                    if (bean.is_top != null && bean.is_top==1) {
                        baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background =
                            context.getDrawable(R.drawable.shape_message_fragment_chat_list_item_bg_top)
                    } else {
                        baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background = null
                    }
                }
                "ACTIVITY_HELPER_TYPE" -> {
                    // Activity notices are bound the same way as the helper row and differ only in
                    // icon and title.
                    Glide.with(context)
                        .load(R.drawable.hdtz)
                        .apply(RequestOptions.circleCropTransform())
                        .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar));

                    baseViewHolder.setText(R.id.tv_peer_name, "活动通知")
                    baseViewHolder.setGone(R.id.tv_time, false)

                    if (bean.updated_time > 0) {
                        baseViewHolder.setText(
                            R.id.tv_time,
                            DateUtils.getInternalFormatTimestamp(bean.updated_time * 1000)
                        )
                    } else {
                        baseViewHolder.setText(R.id.tv_time, "")
                    }

                    baseViewHolder.setVisible(R.id.tv_official, true)
                    baseViewHolder.setGone(R.id.iv_dazhaohu, true)
                    if (bean.unread_num > 99) {
                        baseViewHolder.setText(R.id.tv_red_dot, "99+")
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 18.0)
                        layoutParams.height = DpUtils.dpToPx(context, 18.0)
                    } else if (bean.unread_num > 0) {
                        baseViewHolder.setText(R.id.tv_red_dot, String.format("%s", bean.unread_num))
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 18.0)
                        layoutParams.height = DpUtils.dpToPx(context, 18.0)
                    } else {
                        baseViewHolder.setVisible(R.id.tv_red_dot, false)
                    }
                    var content = bean.last_msg_content
                    if (bean.last_msg_content.isNullOrEmpty()) {
                        content = "暂无最新的官方通知~"
                    }
                    baseViewHolder.setText(R.id.tv_chat_content, content)

                    if (bean.is_top != null && bean.is_top==1) {
                        baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background =
                            context.getDrawable(R.drawable.shape_message_fragment_chat_list_item_bg_top)
                    } else {
                        baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background = null
                    }
                }
                "ANSWER_QUESTION_NOTIFY" -> {
                    // Question notices never show a time. Whenever anything is unread they show a
                    // bare 10dp dot with no count.
                    Glide.with(context)
                        .load(R.drawable.tubiao_wenda)
                        .apply(RequestOptions.circleCropTransform())
                        .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar));

                    baseViewHolder.setText(R.id.tv_peer_name, "问答通知")
                    baseViewHolder.setText(R.id.tv_time, "")

                    baseViewHolder.setVisible(R.id.tv_official, true)
                    if (bean.unread_num > 0) {
                        baseViewHolder.setText(R.id.tv_red_dot, String.format(""))
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 10.0)
                        layoutParams.height = DpUtils.dpToPx(context, 10.0)
                    } else {
                        baseViewHolder.setVisible(R.id.tv_red_dot, false)
                    }
                    var content = bean.last_msg_content
                    if (bean.last_msg_content.isNullOrEmpty()) {
                        content = "暂无最新的问题通知~"
                    }
                    baseViewHolder.setText(R.id.tv_chat_content, content)


                    // The background is cleared whatever is_top holds, so question notices are
                    // never drawn as pinned.
                    baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background = null
                    baseViewHolder.setGone(R.id.iv_dazhaohu, true)
                }
                else -> {

                    // Regular conversation row.
                    baseViewHolder.setText(R.id.tv_peer_name, bean.peer_name ?: "")
                    // Unlike the system rows, the time is formatted here even when updated_time is
                    // zero.
                    baseViewHolder.setText(
                        R.id.tv_time,
                        DateUtils.getInternalFormatTimestamp(bean.updated_time * 1000)
                    )
                    baseViewHolder.setGone(R.id.tv_time, false)
                    //只有官方才有这个标志
                    if (bean.tag != null && bean.tag == 1) {
                        baseViewHolder.setVisible(R.id.tv_official, true)
                    } else {
                        baseViewHolder.setGone(R.id.tv_official, true)
                    }
                    val avatar =
                        (bean.peer_avatar ?: "") + "?" + DateUtils.getCurrentTime()
                    // Only an empty, non-null avatar goes straight to the default image. A null
                    // avatar takes the URL path with an empty string.
                    if (bean.peer_avatar != null && bean.peer_avatar!!.isEmpty()) {
                        Glide.with(context)
                            .load(R.drawable.icon_astro_women)
                            .apply(RequestOptions.circleCropTransform())
                            .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar))
                    } else {
                        Glide.with(context)
                            .load(bean.peer_avatar ?: "")
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.touxiang_load)
                            .error(R.drawable.icon_astro_women)
                            .into(baseViewHolder.getView<ImageView>(R.id.iv_peer_avatar))
                    }

                    if (bean.unread_num > 99) {
                        baseViewHolder.setText(R.id.tv_red_dot, "99+")
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 18.0)
                        layoutParams.height = DpUtils.dpToPx(context, 18.0)
                    } else if (bean.unread_num > 0) {
                        baseViewHolder.setText(R.id.tv_red_dot, String.format("%s", bean.unread_num))
                        baseViewHolder.setVisible(R.id.tv_red_dot, true)
                        val redDotView = baseViewHolder.getView<TextView>(R.id.tv_red_dot)
                        val layoutParams = redDotView.layoutParams
                        layoutParams.width = DpUtils.dpToPx(context, 18.0)
                        layoutParams.height = DpUtils.dpToPx(context, 18.0)
                    } else {
                        baseViewHolder.setVisible(R.id.tv_red_dot, false)
                    }
                    // has_reach_icon == 1 shows iv_dazhaohu; any other value removes it from the
                    // layout.
                    if (bean.has_reach_icon == 1) {
                        baseViewHolder.setVisible(R.id.iv_dazhaohu, true)
                    } else {
                        baseViewHolder.setGone(R.id.iv_dazhaohu, true)
                    }
                    val tvContent = baseViewHolder.getView<TextView>(R.id.tv_chat_content)
                    // cancel_status 0 shows a preview built from the last message's type, short
                    // content and content. Values 1 and 2 show the withdrawn-message string with
                    // "你" or "对方" filled in. Any other value leaves the text as it was last bound.
                    when(bean.cancel_status){
                        0 ->{
                            tvContent.text = MessageUtil.getChatMessageByMsgType(
                                context,
                                bean.last_msg_type,
                                bean.last_msg_short_content,
                                bean.last_msg_content
                            )
                        }
                        1 ->{
                            tvContent.text = context.getString(R.string.cancel_msg_content,"你")
                        }
                        2 ->{
                            tvContent.text = context.getString(R.string.cancel_msg_content,"对方")
                        }
                    }

                    // vIsTop is always removed for regular rows.
                    baseViewHolder.setGone(R.id.vIsTop, true)
                    AdvisoryMessageFragment.is_top_num.toString()

                    // Null or any value other than 1 clears the background; only 1 applies the
                    // pinned background.
                    if (bean.is_top==null || bean.is_top != 1) {
                        baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background = null
                    } else {
                        baseViewHolder.getView<ConstraintLayout>(R.id.clContent).background =
                            context.getDrawable(R.drawable.shape_message_fragment_chat_list_item_bg_top)
                    }
                }
            }
        }
    }

    /**
     * Registers the diff callback used when new data is applied, then maps each item type to its
     * row layout.
     */
    init {
        setDiffCallback(ChatMessageListDiffUtilItemCallback())
        addItemType(NORMAL_MSG_TYPE, R.layout.item_recycle_message_fragment_chat_list)
        addItemType(
            TDSTRATEGY_RECOMMEND_MSG_TYPE,
            R.layout.item_recycle_message_recommend_fragment_chat_list
        )
    }
}
