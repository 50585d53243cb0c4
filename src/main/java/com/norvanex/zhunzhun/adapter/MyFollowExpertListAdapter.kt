/*
 * Binds a followed expert's row: name, description, circle-cropped avatar and four tap targets.
 * The voice chat and consult buttons debounce with Global.isFastClick(1500), and the avatar and
 * info area use 1000. A fast click skips the action but still reaches both analytics trackers.
 * Each action casts the adapter's context to Activity, so the list must be hosted in an Activity.
 * The voice button also logs a ButtonClick_Expert event before handing off to VoiceChatManager.
 */
package com.norvanex.zhunzhun.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MyFollowExpertListActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.bean.GetFollowExpertListBeanResp
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global

/**
 * Description: 我关注的大师 list 适配器，
 * 可以响应按钮【语音聊天】【开始咨询】及相关点击事件
 */
class MyFollowExpertListAdapter(data: ArrayList<GetFollowExpertListBeanResp.DataBean>?
) : BaseQuickAdapter<GetFollowExpertListBeanResp.DataBean, BaseViewHolder>(R.layout.item_recycle_recommend_talent, data) {
    override fun convert(baseViewHolder: BaseViewHolder, bean: GetFollowExpertListBeanResp.DataBean) {
        baseViewHolder.setText(R.id.tv_talent_name,bean.expert_name)
        // When Global.isShopRisk() is true the description view is hidden, though its text is
        // still set on the next line.
        if (Global.isShopRisk()) baseViewHolder.setGone(R.id.tv_talent_description,true)
        baseViewHolder.setText(R.id.tv_talent_description,bean.expert_des)
        // The same icon serves as the placeholder while loading and as the fallback when the
        // avatar fails.
        Glide.with(context)
                .load(bean.expert_avatar)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.icon_astro_women)
                .error(R.drawable.icon_astro_women)
                .into(baseViewHolder.getView<ImageView>(R.id.iv_talent_avatar))

      //点击语音连线按钮
        baseViewHolder.getView<ImageView>(R.id.btn_connect_voice).setOnClickListener {
            // The event carries the activity's TAG, the button name and the expert id as a string;
            // the voice flow then gets the id, avatar and chat_open.
            if (!Global.isFastClick(1500)){

                //神策数据埋点统计（我关注的大师）
                SensorsDataAnalysis.ButtonClick_Expert(MyFollowExpertListActivity.TAG, "button_voice_chat", bean.expert_id.toString())

                VoiceChatManager.expertVoiceProcess(context as Activity, bean.expert_id, bean.expert_avatar, bean.chat_open)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }
        //点击开始咨询,直接进入到聊天页
        baseViewHolder.getView<TextView>(R.id.tv_consult).setOnClickListener {
            // Consulting opens the chat directly with only the id and avatar, without chat_open.
            if (!Global.isFastClick(1500)){
                ChatActivity.launch(context as Activity, bean.expert_id, bean.expert_avatar)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }
        // The avatar and the info row open the same detail page with identical arguments,
        // including the trailing 0.
        baseViewHolder.getView<ImageView>(R.id.iv_talent_avatar).setOnClickListener {
            if (!Global.isFastClick(1000)){
                ExpertDetailActivity.launch(context as Activity, bean.expert_id, bean.expert_avatar, bean.chat_open, 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }
        baseViewHolder.getView<LinearLayout>(R.id.ll_talent_info).setOnClickListener {
            if (!Global.isFastClick(1000)){
                ExpertDetailActivity.launch(context as Activity, bean.expert_id, bean.expert_avatar, bean.chat_open, 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }

    }
}
