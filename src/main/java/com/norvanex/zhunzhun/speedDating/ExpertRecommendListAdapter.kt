/*
 * Binds each recommended expert record into a list row and passes taps to one callback. convert
 * fills in the text fields, the online state and the follow button style, loads the avatar as a
 * circle, and then wires four click areas. Each tap calls clickItem with a type code (0 details, 1
 * voice call, 2 private chat, 3 follow), the expert's fields and the follow TextView, so the
 * receiver can restyle that button. While no callback is set, taps do nothing, except that a
 * voice-call tap still stores the expert's name.
 */
package com.norvanex.zhunzhun.speedDating

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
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

/**
 * @ClassName ExpertRecommendListAdapter
 * @Description 推荐达人列表
 */
class ExpertRecommendListAdapter(data : ArrayList<RecommendTalentListBean.DataBean>) : BaseQuickAdapter<RecommendTalentListBean.DataBean, BaseViewHolder>(R.layout.item_recycle_recommend_expert_list, data) {

    /**
     * Public, so it can be assigned directly; setClickCallback does the same thing.
     */
    var onClickCallback: OnClickCallback? = null

    interface OnClickCallback{
        /**
         * Every call site in convert passes 1 for chat_open.
         */
        fun clickItem(type : Int , expert_id : String? , expert_avatar : String?,expert_name : String? , chat_price : Int? ,chat_open : Int ,tv_follow : TextView)
    }


    public fun setClickCallback(onClickCallback: OnClickCallback?) {
        this.onClickCallback = onClickCallback
    }

    override fun convert(baseViewHolder: BaseViewHolder, bean: RecommendTalentListBean.DataBean) {
        baseViewHolder.setText(R.id.tv_name , bean.expert_name)
        baseViewHolder.setText(R.id.tv_chat_msg , bean.expert_des)
        baseViewHolder.setText(R.id.tv_fans , "${bean.follow_num}粉丝")
        baseViewHolder.setText(R.id.tv_evaluate , "${bean.average_score}评分")
        baseViewHolder.setText(R.id.tv_game_voice_duration , "${bean.voice_intro_time}s")
        var tvFollow = baseViewHolder.getView<TextView>(R.id.tv_follow)

        // Both branches set visibility because rows are recycled. A null or empty description
        // hides the line, and a row reused for an expert with a description must show it again.
        if (TextUtils.isEmpty(bean.expert_des)){
            baseViewHolder.getView<TextView>(R.id.tv_chat_msg).visibility = View.GONE
        } else {
            baseViewHolder.getView<TextView>(R.id.tv_chat_msg).visibility = View.VISIBLE
        }

        // Only exactly 1 counts as followed, and any other value gets the unfollowed style.
        // Background, text and colour are all set in both branches, so a recycled row keeps none
        // of the previous expert's look.
        if (bean.follow_status == 1){
            tvFollow.setBackgroundResource(R.drawable.shape_comment_page_had_follow_bg)
            tvFollow.text = context.getString(R.string.had_follow)
            tvFollow.setTextColor(Color.parseColor("#FFDF72"))
        }else{
            tvFollow.setBackgroundResource(R.drawable.shape_comment_page_follow_bg)
            tvFollow.text = context.getString(R.string.follow)
            tvFollow.setTextColor(Color.parseColor("#271B40"))
        }

        var online_status = "在线中"
        if(!TextUtils.isEmpty(bean.online_status.toString())){
            // A value of 0 maps to offline and 2 maps to in a call. Any other value, 1 included,
            // stays online.
            when(bean.online_status){
                0 ->{
                    online_status = "离线"
                }
                2 ->{
                    online_status = "连麦中"
                }
                else -> {
                    online_status = "在线中"
                }
            }
        }
        baseViewHolder.setText(R.id.tv_online_status , online_status)

        // The same icon shows while the image loads and when loading fails.
        Glide.with(context)
            .load(bean.expert_avatar)
            .placeholder(R.drawable.icon_astro_man)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.drawable.icon_astro_man)
            .into(baseViewHolder.getView<ImageView>(R.id.iv_head_bg))

        baseViewHolder.getView<LinearLayout>(R.id.ll_goto_details).setOnClickListener {
            // 点击详情
            onClickCallback?.clickItem(0 , bean.expert_id , bean.expert_avatar ,bean.expert_name ,bean.chat_price , 1 , tvFollow)
        }


        baseViewHolder.getView<LinearLayout>(R.id.ll_goto_voiceChat).setOnClickListener {
            // 点击打电话
            Log.d("推荐达人列表" , "打电话点击")
            onClickCallback?.clickItem(1 , bean.expert_id , bean.expert_avatar ,bean.expert_name ,bean.chat_price , 1 , tvFollow)
            // The expert's name is written both to preferences and to Global.AGORA_EXPERT_NAME
            // after the callback is notified. This runs even when onClickCallback is null.
            SPUtils.putString(Global.getContext() , Global.VOICE_CHAT_EXPERT_NAME_KEY , bean.expert_name)
            Global.AGORA_EXPERT_NAME = bean.expert_name
        }


        baseViewHolder.getView<LinearLayout>(R.id.ll_goto_chat).setOnClickListener {
            // 点击私聊
            Log.d("推荐达人列表" , "私聊")
            onClickCallback?.clickItem(2 , bean.expert_id , bean.expert_avatar ,bean.expert_name ,bean.chat_price , 1 , tvFollow)
        }



        // This is the same view as tvFollow. The tap does something only when follow_status is
        // exactly 0, so a followed expert cannot be unfollowed from here.
        baseViewHolder.getView<TextView>(R.id.tv_follow).setOnClickListener {
            // 点击关注
            Log.d("推荐达人列表" , "关注")
            if(bean.follow_status == 0){
                onClickCallback?.clickItem(3 , bean.expert_id , bean.expert_avatar,bean.expert_name , bean.chat_price , 1 , tvFollow)
            }
        }

    }
}
