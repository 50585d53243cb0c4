/*
 * Binds each ExpertListData item to one row of the recommend-talent layout: the avatar, name,
 * description, voice length, a status label, a line combining the rate and the last chat time, and
 * the voice button. The caller owns the list. convert only reads the given item and the shared
 * Global.chat_state.
 */
package com.norvanex.zhunzhun.search.searchExpert

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.room.entity.ExpertListData
import com.norvanex.zhunzhun.utils.Global

import java.text.NumberFormat
import java.util.Objects

class RecommendTalentAdapter(data: MutableList<ExpertListData>) :
    BaseQuickAdapter<ExpertListData, BaseViewHolder>(
        R.layout.item_recycle_recommend_talent_new_homefragment_a,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: ExpertListData) {
        // The same drawable serves as the placeholder while the image loads and as the fallback
        // when the load fails.
        Glide.with(context).load(item.expert_avatar).placeholder(R.drawable.icon_astro_women)
            .error(R.drawable.icon_astro_women).into(helper.getView<ImageView>(R.id.iv_astro_logo))
        helper.setText(R.id.tv_talent_name, item.expert_name)
        helper.setText(R.id.tv_talent_info, item.expert_des)
        helper.setText(R.id.tv_voice_time, item.voice_intro_time.toString() + "s")

        var onlineStatus = "在线中"
        if (!TextUtils.isEmpty(item.online_status.toString())) {
            // Any code other than 0, 1 or 2 keeps the default label, which is the same label as
            // code 1.
            when (item.online_status) {
                0 -> onlineStatus = "离线"
                1 -> onlineStatus = "在线中"
                2 -> onlineStatus = "连麦中"
            }
        }
        helper.setText(R.id.tv_online_status, onlineStatus)
        val good_rate = Objects.requireNonNull<String>(item.good_rate)
        val theDouble = good_rate.toDouble()
        val percentInstance = NumberFormat.getPercentInstance()
        percentInstance.maximumFractionDigits = 2
        val percentFormat = percentInstance.format(theDouble)
        helper.setText(
            R.id.tv_talent_average_score,
            context.getString(R.string.str_recommend_haopinglv) + percentFormat + "  " +
                    context.getString(R.string.str_recommend_zuijinlianmai) + item.last_chat_time +
                    context.getString(R.string.str_recommend_min)
        )

        // Both branches set the visibility, so a recycled row never keeps the button state of the
        // item it showed before.
        if (Global.chat_state == 0) {
            helper.getView<View>(R.id.btn_connect_voice).setVisibility(View.VISIBLE)
        } else {
            helper.getView<View>(R.id.btn_connect_voice).setVisibility(View.GONE)
        }
    }
}
