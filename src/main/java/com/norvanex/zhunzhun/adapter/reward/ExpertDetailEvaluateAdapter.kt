/*
 * Binds expert review entries to list rows: the reviewer's avatar, name, time, tags, comment text,
 * a star rating, a chat-duration note and a membership badge. Glide loads the avatar and falls
 * back to one local drawable both while loading and on failure. The star count and the filled
 * value both come from the item's score, and fixed status codes choose the note text and the badge
 * image.
 */
package com.norvanex.zhunzhun.adapter.reward

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.EvaluateListBean
import com.willy.ratingbar.BaseRatingBar

class ExpertDetailEvaluateAdapter(data: List<EvaluateListBean.DataBean>) : BaseQuickAdapter<EvaluateListBean.DataBean, BaseViewHolder>(
    R.layout.item_recycle_expert_comment, data) {
    override fun convert(helper: BaseViewHolder, item: EvaluateListBean.DataBean) {

        val iconView = helper.getView<ImageView>(R.id.iv_icon)
        Glide.with(context).load(item.avatar)
            .placeholder(R.drawable.icon_astro_man)//加载成功之前占位图
            .error(R.drawable.icon_astro_man)//错误占位图
            .into(iconView)
        helper.setText(R.id.tv_author, item.nickname)
        // The time row is the localized label string with updated_time appended straight after it.
        helper.setText(R.id.tv_time, context.getString(R.string.str_expert_evaluate_updated_time)+item.updated_time)
        helper.setText(R.id.tv_comment_label, item.tabs)
        helper.setText(R.id.tv_comment, item.comment)
        val ratingBar = helper.getView<BaseRatingBar>(R.id.rating_bar_comment)
        // score is force-unwrapped, so a null score throws here; numStars and rating both equal
        // score, so a score of 4 gives four stars, all filled.
        ratingBar.numStars = item.score!!
        ratingBar.rating = item.score!!.toFloat()

        // Only status 1 sets this text. Any other value clears it.
        if (item.chat_duration_status != null && item.chat_duration_status!! == 1) {
            helper.setText(R.id.tv_chat_duration_status, context.getString(R.string.str_expert_evaluate_chat_duration_status_more))
        } else {
            helper.setText(R.id.tv_chat_duration_status, "")
        }

        val ivVip = helper.getView<ImageView>(R.id.iv_vip)
        // Only codes 0, 1 and 2 are handled: 0 hides the badge, 1 shows the vip image and 2 shows
        // the svip image. Any other value, null included, leaves the badge as it was.
        when(item.vip_status) {
            0->ivVip.visibility = View.GONE
            1->{
                ivVip.visibility = View.VISIBLE
                ivVip.setImageResource(R.drawable.vip)
            }
            2->{
                ivVip.visibility = View.VISIBLE
                ivVip.setImageResource(R.drawable.svip)
            }
        }

        helper.setText(R.id.tv_author, item.nickname)
    }
    companion object {
        const val TAG = "ExpertDetailEvaluateAdapter"
    }
}
