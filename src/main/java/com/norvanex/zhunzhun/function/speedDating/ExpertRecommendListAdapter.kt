/*
 * Binds each expert recommendation bean to one list row: name, description, fan count, score,
 * intro length, a follow button styled by follow status, an online-status label and a circular
 * avatar. Taps on the row, the voice-chat area, the text-chat area and the follow button all go to
 * the single stored OnClickCallback, tagged with type codes 0 to 3. Each call passes the expert's
 * id, avatar, name and price, a fixed chat_open of 1, and the follow TextView so the receiver can
 * restyle it. With no callback set, taps are ignored, except that the voice-chat tap still records
 * the expert name.
 */
package com.norvanex.zhunzhun.function.speedDating

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.util.ArrayList

class ExpertRecommendListAdapter(data: ArrayList<RecommendTalentListBean.DataBean>?) :
    BaseQuickAdapter<RecommendTalentListBean.DataBean, BaseViewHolder>(
        R.layout.item_recycle_recommend_expert_list,
        data
    ) {

    /**
     * Read when a tap happens rather than at bind time, so a callback set after rows are bound
     * still receives their clicks.
     */
    private var onClickCallback: OnClickCallback? = null

    override fun convert(baseViewHolder: BaseViewHolder, bean: RecommendTalentListBean.DataBean) {
        baseViewHolder.setText(R.id.tv_name, bean.expert_name)
        baseViewHolder.setText(R.id.tv_title, bean.expert_des)
        // For example, a follow_num of 12 shows as "12粉丝", and a voice_intro_time of 15 shows as
        // "15s" two lines below.
        baseViewHolder.setText(R.id.tv_fans, "${bean.follow_num}粉丝")
        baseViewHolder.setText(R.id.tv_rate, "${bean.average_score}评分")
        baseViewHolder.setText(R.id.tv_chat_intro_time, "${bean.voice_intro_time}s")

        // The description row collapses when the text is null or empty, so an empty line takes no
        // space.
        if (TextUtils.isEmpty(bean.expert_des)) {
            baseViewHolder.getView<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            baseViewHolder.getView<TextView>(R.id.tv_title).visibility = View.VISIBLE
        }

        val follow = baseViewHolder.getView<TextView>(R.id.tv_follow)
        val isFollowInt = bean.follow_status
        // Only a status of exactly 1 gets the followed style; null, 0 or any other value shows the
        // follow prompt.
        if (isFollowInt == null || isFollowInt != 1) {
            follow.setBackgroundResource(R.drawable.shape_comment_page_follow_bg)
            follow.text = context.getString(R.string.follow)
            follow.setTextColor(Color.parseColor("#271B40"))

        } else {
            follow.setBackgroundResource(R.drawable.shape_comment_page_had_follow_bg)
            follow.text = context.getString(R.string.had_follow)
            follow.setTextColor(Color.parseColor("#FFDF72"))
        }

        /**
         * 在线状态  0 离线   1在线   2忙
         */
        var chatStatus = context.getString(R.string.str_online_status_online)
        if (!TextUtils.isEmpty(bean.online_status.toString())) {
            // The label starts as online, so any status other than 0, 1 or 2 keeps that text.
            when (bean.online_status) {
                0 -> {
                    chatStatus = context.getString(R.string.str_online_status_offline)
                }
                1 -> {
                    chatStatus = context.getString(R.string.str_online_status_online)
                }
                2 -> {
                    chatStatus = context.getString(R.string.str_online_status_chat)
                }
            }
        }
        baseViewHolder.setText(R.id.tv_online_status, chatStatus)

        val ivAvatar = baseViewHolder.getView<ImageView>(R.id.iv_avatar)
        val url = bean.expert_avatar
        // The default avatar shows both while loading and when the URL fails or is null, and
        // CircleCrop makes the image round.
        Glide.with(context).load(url)
            .placeholder(R.drawable.icon_avatar_default_man)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.drawable.icon_avatar_default_man)
            .into(ivAvatar)

        baseViewHolder.getView<LinearLayout>(R.id.ll_content).setOnClickListener {

            // Type 0 is a tap anywhere on the row content.
            onClickCallback?.clickItem(0, bean.expert_id, bean.expert_avatar, bean.expert_name, bean.chat_price, 1, follow)
        }

        baseViewHolder.getView<LinearLayout>(R.id.ll_goto_voiceChat).setOnClickListener {
            onClickCallback?.clickItem(1, bean.expert_id, bean.expert_avatar, bean.expert_name, bean.chat_price, 1, follow)

            // The name is saved through SPUtils and in Global.AGORA_EXPERT_NAME after the type 1
            // callback returns, even when no callback is set.
            SPUtils.putString(Global.getContext(), Global.VOICE_CHAT_EXPERT_NAME_KEY, bean.expert_name)
            Global.AGORA_EXPERT_NAME = bean.expert_name
        }

        baseViewHolder.getView<LinearLayout>(R.id.ll_goto_chat).setOnClickListener {
            onClickCallback?.clickItem(2, bean.expert_id, bean.expert_avatar, bean.expert_name, bean.chat_price, 1, follow)
        }

        baseViewHolder.getView<TextView>(R.id.tv_follow).setOnClickListener {
            // Only a status of exactly 0 sends type 3; null leaves the button inert even though it
            // shows the follow prompt.
            if (bean.follow_status == 0) {
                onClickCallback?.clickItem(3, bean.expert_id, bean.expert_avatar, bean.expert_name, bean.chat_price, 1, follow)
            }
        }
    }

    /**
     * Receiver for every row tap; type is 0 for the row, 1 for voice chat, 2 for text chat and 3
     * for follow.
     */
    interface OnClickCallback {
        fun clickItem(
            type: Int,
            expert_id: String?,
            expert_avatar: String?,
            expert_name: String?,
            chat_price: Int?,
            chat_open: Int,
            tv_follow: TextView
        )
    }

    fun getOnClickCallback(): OnClickCallback? = onClickCallback

    /**
     * Both this setter and setOnClickCallback replace the same single callback, so the last one
     * called wins.
     */
    fun setClickCallback(onClickCallback: OnClickCallback?) {
        this.onClickCallback = onClickCallback
    }

    fun setOnClickCallback(onClickCallback: OnClickCallback?) {
        this.onClickCallback = onClickCallback
    }

}
