/*
 * Binds one evaluation record to each list row: the avatar is loaded through Glide with a default
 * avatar while loading and on failure, then nickname, time, score, "#"-separated labels, comment,
 * reply, a VC tag, a VIP badge and a "more" block are filled in. Each optional text block is shown
 * or hidden by viewVisibility, depending on whether its source value is present. The layout id
 * given to the constructor is kept in resId so that convert can apply last-row divider handling
 * only under the list layout.
 */
package com.norvanex.zhunzhun.function.expert.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.reward.EvaluateListBean
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.widget.ExpandableView
import com.willy.ratingbar.BaseRatingBar

/**
 * layoutResId defaults to item_recycle_expert_comment; any other layout must still contain every
 * view id that convert looks up, but its bottom divider is left untouched.
 */
class ExpertDetailEvaluateAdapter(data: MutableList<EvaluateListBean.DataBean>?, layoutResId: Int = R.layout.item_recycle_expert_comment)
    : BaseQuickAdapter<EvaluateListBean.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The inflated layout is fixed by the constructor, so changing resId later only changes
     * whether the divider logic runs in later binds.
     */
    var resId: Int = layoutResId

    override fun convert(holder: BaseViewHolder, item: EvaluateListBean.DataBean) {
        Glide.with(context).load(item.avatar) //
            .placeholder(R.drawable.icon_avatar_default_man) //
            .error(R.drawable.icon_avatar_default_man) //
            .into(holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.tv_author,item.nickname)
        holder.setText(R.id.tv_comment_time,item.created_time)
        val mEvaluateView: LabelsView = holder.getView<LabelsView>(R.id.lv_comment)
        // A tabs value such as "a#b" becomes the two labels "a" and "b"; a null or empty tabs
        // value hides the label view.
        viewVisibility(mEvaluateView,item.tabs)
        mEvaluateView.setLabels(item.tabs?.split("#"))

        val reply = holder.getView<View>(R.id.ll_reply)
        viewVisibility(reply,item.reply)
        val comment = holder.getView<View>(R.id.tv_comment)
        viewVisibility(comment,item.comment)
        holder.setText(R.id.tv_tag_vc,item.tag_vc)
        holder.getView<ExpandableView>(R.id.tv_comment).text = item.comment
        holder.setText(R.id.tv_reply,item.reply)
        holder.getView<BaseRatingBar>(R.id.rating_bar_comment).rating = item.score!!.toFloat()
        holder.setText(R.id.tv_tag_vc,context.getString(R.string.str_expert_evaluate_vc_num,item.extra_info?.deep_vc_num))
        // The VC text is set just above in every case, but it is shown only when item_type is
        // VC_TYPE and deep_vc_num is non-null.
        holder.getView<TextView>(R.id.tv_tag_vc).visibility = if(item.item_type==ItemTypeConstants.VC_TYPE && item.extra_info?.deep_vc_num != null) View.VISIBLE else View.GONE

        val iv_vip = holder.getView<ImageView>(R.id.iv_vip)
        // vip_status 2 shows the svip icon, 1 shows the vip icon and 0 hides the badge; any other
        // value leaves the badge as the recycled holder last had it.
        when (item.vip_status) {
            2 -> {
                iv_vip.visibility = View.VISIBLE
                iv_vip.setImageResource(R.drawable.svip)
            }
            1 -> {
                iv_vip.visibility = View.VISIBLE
                iv_vip.setImageResource(R.drawable.vip)
            }
            0->{
                iv_vip.visibility = View.GONE
            }
        }
        holder.setText(R.id.tv_author,item.nickname)
        // Only an explicit true shows the "more" block; false and null both hide it.
        holder.getView<LinearLayout>(R.id.ll_more).visibility = if (item.is_show_more ==true) View.VISIBLE else View.GONE
        (resId == R.layout.item_recycle_expert_comment).toString()
        StringBuilder().append("layoutPosition：").append(holder.layoutPosition)
        StringBuilder().append("size：").append(data.size-1)
        //列表样式下最后一项隐藏分割线
        if (resId == R.layout.item_recycle_expert_comment){
            // With 5 items, data.size-1 is 4, so only the row at layoutPosition 4 hides
            // view_bottom; every other row shows it again, which matters because holders are
            // recycled.
            if (holder.layoutPosition == data.size-1){
                holder.getView<View>(R.id.view_bottom).visibility = View.GONE
            } else {
                holder.getView<View>(R.id.view_bottom).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Hides the view when value is null or its toString() is empty; any other value, including "0"
     * or a blank space, makes it visible.
     */
    fun viewVisibility(view: View, value: Any?) {
        view.visibility = if (value == null || TextUtils.isEmpty(value.toString())) View.GONE else View.VISIBLE
    }

    companion object {
        const val TAG = "ExpertDetailEvaluateAdapter"
    }
}
