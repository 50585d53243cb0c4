/*
 * Binds new-user guide entries to the compact item layout. Each row shows the guide tip, up to two
 * words of the description and an image loaded with Glide. The row background is chosen by a
 * resource name derived from the entry's link_url.
 */
package com.norvanex.zhunzhun.function.newUser

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.NewUserGuideListBean
import com.norvanex.zhunzhun.utils.ResourceUtils

class NewComerFewItemAdapter(data: MutableList<NewUserGuideListBean.DataBean>?) :
    BaseQuickAdapter<NewUserGuideListBean.DataBean, BaseViewHolder>(R.layout.layout_new_comer_few, data) {

    /**
     * Class simple name, kept for logging.
     */
    val TAG = NewComerFewItemAdapter::class.java.simpleName
    override fun convert(holder: BaseViewHolder, bean: NewUserGuideListBean.DataBean) {

        holder.setText(R.id.tv_ask, bean.guide_tip)
        // guide_desc is split into whitespace-separated words. The first
        // goes to tv_desc1 and the second to tv_desc2; a missing word leaves its view
        // empty.
        holder.setText(R.id.tv_desc1, bean.guide_desc?.split("\\s+".toRegex())?.getOrNull(0) ?: "")
        // Re-splits the same description, so for "daily tarot" tv_desc1 shows "daily" and tv_desc2
        // shows "tarot".
        holder.setText(R.id.tv_desc2, bean.guide_desc?.split("\\s+".toRegex())?.getOrNull(1) ?: "")

        // The same drawable serves as placeholder and error image, so a failed or null URL still
        // shows an icon.
        Glide.with(context).load(bean.image_url)
            .placeholder(R.drawable.icon_new_comer_taluo)
            .error(R.drawable.icon_new_comer_taluo)
            .into(holder.getView<ImageView>(R.id.iv_img))
        // The background is looked up by name, e.g. link_url "2" gives "shape_newcomer_item_bg_2",
        // so link_url values must match existing drawable suffixes.
        ResourceUtils.setBackgroundWithName(context,holder.getView(R.id.rl_few_bg),"shape_newcomer_item_bg_"+bean.link_url)
    }
}
