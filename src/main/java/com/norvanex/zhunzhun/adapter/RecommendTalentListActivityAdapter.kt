/*
 * Binds each recommended expert into a list row that shows the name, description, follower count
 * and score, a follow control styled by follow_status, and a circle-cropped avatar loaded with
 * Glide. The adapter does not act on taps itself. Every click listener forwards to the one
 * OnClickCallback, set through setClickCallback or the public field, with a type code naming the
 * control that was tapped. The follow icon and text views are passed along so the callback can
 * restyle them after a follow request.
 */
package com.norvanex.zhunzhun.adapter

import android.graphics.Color
import android.widget.Button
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

class RecommendTalentListActivityAdapter(data: ArrayList<RecommendTalentListBean.DataBean>?) :
    BaseQuickAdapter<RecommendTalentListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_recommend_talent_list, data) {

    /**
     * Stays null until the host sets it, and every listener calls it with a safe call, so taps
     * before that point do nothing.
     */
    var onClickCallback: OnClickCallback? = null

    override fun convert(baseViewHolder: BaseViewHolder, bean: RecommendTalentListBean.DataBean) {
        baseViewHolder.setText(R.id.tv_ter_name, bean.expert_name)
        baseViewHolder.setText(R.id.tv_ter_des, bean.expert_des)
        // Counts are joined to fixed suffixes, so a follow_num of 12 shows as "12粉丝" and an
        // average_score of 4.5 shows as "4.5评分".
        baseViewHolder.setText(R.id.tv_fans, "${bean.follow_num}粉丝")
        baseViewHolder.setText(R.id.tv_listenerCount, "${bean.average_score}评分")
        val iv_follow = baseViewHolder.getView<ImageView>(R.id.iv_follow_talent)
        val tv_follow = baseViewHolder.getView<TextView>(R.id.tv_follow_talent)
        val talent_card_rl2 = baseViewHolder.getView(R.id.talent_card_rl2) as LinearLayout
        // Only status 1 and status 0 are styled; any other value leaves these three views as the
        // recycled holder last set them.
        if (bean.follow_status == 1) {
            iv_follow.setImageResource(R.drawable.icon_yiguanzhu)
            tv_follow.text = "已关注"
            tv_follow.setTextColor(Color.parseColor("#9E88BD"))
            talent_card_rl2.setBackgroundResource(R.drawable.shape_recommend_telent_follow_btn_bg_new)
        } else if (bean.follow_status == 0) {
            iv_follow.setImageResource(R.drawable.icon_guanzhu)
            talent_card_rl2.setBackgroundResource(R.drawable.shape_recommend_telent_unfollow_btn_bg_new)
            tv_follow.text = "关注"
            tv_follow.setTextColor(Color.parseColor("#F3D74D"))
        }
        // The same default drawable serves as the placeholder while loading and as the fallback on
        // failure, and CircleCrop is applied through bitmapTransform.
        Glide.with(context)
            .load(bean.expert_avatar)
            .placeholder(R.drawable.icon_avatar_default_man)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.drawable.icon_avatar_default_man)
            .into(baseViewHolder.getView(2131296985) as ImageView)
        // Type 0 means the whole row was tapped; each call from this adapter passes chat_open as
        // 1.
        baseViewHolder.getView<LinearLayout>(R.id.rl_item_voice_talent).setOnClickListener {
            onClickCallback?.clickItem(
                0,
                bean.expert_id,
                bean.expert_avatar,
                bean.expert_name,
                bean.chat_price,
                1,
                iv_follow,
                tv_follow
            )

        }
        // Type 1 is the connect button. The expert name is saved to preferences under
        // VOICE_CHAT_EXPERT_NAME_KEY and to Global.AGORA_EXPERT_NAME only after the callback
        // returns, so the callback itself still sees the earlier values.
        baseViewHolder.getView<Button>(R.id.btn_connect_voice_talent).setOnClickListener {
            onClickCallback?.clickItem(
                1,
                bean.expert_id,
                bean.expert_avatar,
                bean.expert_name,
                bean.chat_price,
                1,
                iv_follow,
                tv_follow
            )
            SPUtils.putString(context, Global.VOICE_CHAT_EXPERT_NAME_KEY, bean.expert_name)
            Global.AGORA_EXPERT_NAME = bean.expert_name
        }
        // Type 2 is the chat button and carries the same arguments as the other types.
        baseViewHolder.getView<Button>(R.id.btn_go_to_chat_talent).setOnClickListener {
            onClickCallback?.clickItem(
                2,
                bean.expert_id,
                bean.expert_avatar,
                bean.expert_name,
                bean.chat_price,
                1,
                iv_follow,
                tv_follow
            )
        }
        // follow_status is read from the bean when the tap happens, so tapping the card of an
        // expert already followed (status 1) sends no callback.
        baseViewHolder.getView<LinearLayout>(R.id.talent_card_rl2).setOnClickListener {
            if (bean.follow_status == 0) {
                onClickCallback?.clickItem(
                    3,
                    bean.expert_id,
                    bean.expert_avatar,
                    bean.expert_name,
                    bean.chat_price,
                    1,
                    iv_follow,
                    tv_follow
                )
            }
        }
    }

    /**
     * Has the same effect as assigning onClickCallback directly.
     */
    fun setClickCallback(onClickCallback: OnClickCallback?) {
        this.onClickCallback = onClickCallback
    }

    /**
     * The type codes are 0 for the row, 1 for connect, 2 for chat and 3 for follow; the views are
     * passed so the receiver can update the follow state in place.
     */
    interface OnClickCallback {
        fun clickItem(
            type: Int,
            expert_id: String?,
            expert_avatar: String?,
            expert_name: String?,
            chat_price: Int?,
            chat_open: Int,
            iv_follow: ImageView,
            tv_follow: TextView
        )
    }

}
