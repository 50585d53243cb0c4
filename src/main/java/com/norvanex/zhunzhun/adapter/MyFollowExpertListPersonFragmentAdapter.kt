/*
 * Binds each followed-expert entry to a list row showing the avatar, the name and a voice-chat
 * button. convert loads the avatar with Glide and sets the name. It wires the button to log a
 * click event and start the voice-chat flow, and wires both the avatar and the name to open the
 * expert detail screen. It then shows or hides the button from chat_open. Each of the three click
 * handlers does nothing when Global.isFastClick(500) returns true.
 */
package com.norvanex.zhunzhun.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.bean.GetFollowExpertListBeanResp
import com.norvanex.zhunzhun.fragment.NewPersonFragmentV1
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global

class MyFollowExpertListPersonFragmentAdapter(data: MutableList<GetFollowExpertListBeanResp.DataBean>?) :
    BaseQuickAdapter<GetFollowExpertListBeanResp.DataBean, BaseViewHolder>(
        R.layout.item_recycle_my_follow_list_person_fragment, data
    ) {

    override fun convert(helper: BaseViewHolder, item: GetFollowExpertListBeanResp.DataBean) {
        // While the image loads, the placeholder drawable is shown; if the load fails, the error
        // drawable replaces it.
        Glide.with(context).load(item.expert_avatar).placeholder(R.drawable.touxiang_load)
            .error(R.drawable.icon_astro_women).into(helper.getView<ImageView>(R.id.image_simple_header))
        helper.setText(R.id.tv_name, item.expert_name)

        helper.getView<TextView>(R.id.btn_start_voice).setOnClickListener {
            if (!Global.isFastClick(500)) {
                // The event is tagged with NewPersonFragmentV1.TAG, and the expert id is passed as
                // a string.
                SensorsDataAnalysis.ButtonClick_Expert(
                    NewPersonFragmentV1.TAG,
                    "button_voice_chat",
                    item.expert_id.toString()
                )
                // The adapter's context must be an Activity; any other Context makes this cast
                // throw ClassCastException.
                VoiceChatManager.expertVoiceProcess(context as Activity, item.expert_id, item.expert_avatar
                    , item.chat_open)
            }
        }
        helper.getView<ImageView>(R.id.image_simple_header).setOnClickListener {
            if (!Global.isFastClick(500)) {
                // Avatar and name clicks open the same detail screen with the same arguments,
                // ending with a fixed 0.
                ExpertDetailActivity.launch(context as Activity, item.expert_id, item.expert_avatar, item.chat_open, 0)
            }
        }

        helper.getView<TextView>(R.id.tv_name).setOnClickListener {
            if (!Global.isFastClick(500)) {
                ExpertDetailActivity.launch(context as Activity, item.expert_id, item.expert_avatar, item.chat_open, 0)
            }
        }
        val button = helper.getView<TextView>(R.id.btn_start_voice)

        // chat_open 0 hides the button and 1 shows it; any other value leaves whatever visibility
        // the reused row view already had.
        if (item.chat_open == 0) {
            button.visibility = View.GONE
        } else if (item.chat_open == 1) {
            button.visibility = View.VISIBLE
        }

    }

}
