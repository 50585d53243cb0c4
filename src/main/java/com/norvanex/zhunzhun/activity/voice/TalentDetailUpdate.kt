/*
 * Applies loaded expert detail data to the activity: it stores the bean, logs an expert-info event
 * and refreshes the certification and photo lists. Then, only while the activity is alive, it
 * updates the labels, gender icon, talent and voice-room sections, and the coupon and free-chat
 * tags.
 */
package com.norvanex.zhunzhun.activity.voice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.donkingliang.labels.LabelsView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

internal class TalentDetailUpdate(
    private val activity: ExpertDetailActivity,
    private val data: Any?
) : () -> Unit {
    override fun invoke() {
        updateTalent()
    }

    private fun updateTalent() {
        // Every later step reads talentDetailDataBean, so it is set first; the event falls back to
        // an empty id and is_delete 0.
        activity.talentDetailDataBean = data as TalentDetailBean.DataBean?
        SensorsDataAnalysis.Expert_Info(
            ExpertDetailActivity.TAG,
            ExpertDetailActivity.expert_id ?: "",
            activity.talentDetailDataBean?.is_delete ?: 0
        )
        activity.apply {
            voiceUrl = talentDetailDataBean?.voice_intro
            expertCertificationList.clear()
            // A missing expert_certification falls back to an empty list.
            expertCertificationList = (talentDetailDataBean?.expert_certification as ArrayList<String>?) ?: ArrayList()
            // The adapter gets the new list, then notifyDataSetChanged redraws it; both calls are
            // skipped when the adapter is null.
            certificationAdapter?.setNewData(expertCertificationList)
            certificationAdapter?.notifyDataSetChanged()
            photoList.clear()
            photoRecyclerViewAdapter?.setNewData(talentDetailDataBean?.expert_picture as ArrayList<String>?)
            // The adapter accepts a null picture list on the line above; here it falls back to an empty list.
            photoList = (talentDetailDataBean?.expert_picture as ArrayList<String>?) ?: ArrayList()
            photoRecyclerViewAdapter?.notifyDataSetChanged()
            reward_user_list = talentDetailDataBean?.reward_info?.reward_user_list

            // Views are only touched while the activity is alive, so data that arrives after it
            // finishes changes fields but not the screen.
            if (ActivityUtils.isActivityAlive(this)) {
                // Labels show only outside shop-risk mode and when the label list is non-empty.
                findViewById<LabelsView>(R.id.expertLabelsView).visibility =
                    if (!Global.isShopRisk() && talentDetailDataBean?.expert_label?.size!! > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                findViewById<LabelsView>(R.id.expertLabelsView).setLabels(talentDetailDataBean?.expert_label)
                // Sex 1 loads the man icon and 0 the woman icon; any other value leaves the gender
                // image as it was.
                if (talentDetailDataBean?.sex == 1) {
                    Glide.with(this@apply).load(R.drawable.icon_man_ex)
                        .placeholder(R.drawable.icon_man_ex)
                        .error(R.drawable.icon_man_ex)
                        .into(findViewById<ImageView>(R.id.iv_talent_gender))
                } else if (talentDetailDataBean?.sex == 0) {
                    Glide.with(this@apply).load(R.drawable.icon_women_ex)
                        .placeholder(R.drawable.icon_women_ex)
                        .error(R.drawable.icon_women_ex)
                        .into(findViewById<ImageView>(R.id.iv_talent_gender))
                }

                setTalentData()

                updateVoiceRoomInfo()

                // 折扣券相关
                if (talentDetailDataBean?.has_available_discount_coupon == 1) {
                    // 有可用券
                    if (Global.chat_state == 1) {
                        // With a coupon, the tag is updated only when Global.chat_state is 1;
                        // otherwise it is removed.
                        this.updateZkqTag()  // 更新折扣券标签
                    } else {
                        this.removeZkqTag()
                    }
                    // The coupon icon shows whenever a coupon is available, even when chat_state
                    // is not 1 and the tag was removed.
                    findViewById<ImageView>(R.id.iv_expert_zkq)?.visible()
                } else {
                    // 无可用券
                    this.removeZkqTag()
                    findViewById<ImageView>(R.id.iv_expert_zkq)?.gone()
                }
                //新用户免费咨询标签
                if (talentDetailDataBean?.talk_details?.show_new_user_free_chat == 1) {
                    // The free-chat tag is updated only when show_new_user_free_chat is 1;
                    // otherwise tv_new_free_chat is hidden.
                    this.updateFreeChatTag()
                } else {
                    //隐藏标签
                    findViewById<TextView>(R.id.tv_new_free_chat).gone()
                }
            }
        }
    }
}
