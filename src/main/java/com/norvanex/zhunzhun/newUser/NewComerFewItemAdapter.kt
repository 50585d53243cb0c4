/*
 * Binds one newcomer guide entry: its tip, two words taken from the description, an image that
 * falls back to the tarot icon on failure or while loading, and a background picked by name from
 * the entry's link_url.
 */
package com.norvanex.zhunzhun.newUser

import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.NewUserGuideListBean.DataBean
import com.norvanex.zhunzhun.utils.ResourceUtils

class NewComerFewItemAdapter(data: MutableList<DataBean>?) :

        BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.layout_new_comer_few, data) {
    val TAG: String = NewComerFewItemAdapter::class.java.simpleName

    override fun convert(holder: BaseViewHolder, bean: DataBean) {
        holder.setText(R.id.tv_ask, bean.guide_tip)
        // guide_desc is split into whitespace-separated words. "Tarot reading" gives "Tarot" and
        // "reading"; any further words are dropped, and a missing word leaves its view empty.
        val array: List<String> = bean.guide_desc?.split("\\s+".toRegex()).orEmpty()
        holder.setText(R.id.tv_desc1, array.getOrNull(0) ?: "")
        holder.setText(R.id.tv_desc2, array.getOrNull(1) ?: "")

        Glide.with(context).load(bean.image_url).placeholder(R.drawable.icon_new_comer_taluo).error(R.drawable.icon_new_comer_taluo).into(holder.getView<ImageView>(R.id.iv_img))

        val incomeBg: RelativeLayout = holder.getView(R.id.rl_few_bg)

        // The background name is built from link_url, so a link_url of "3" asks ResourceUtils for
        // "shape_newcomer_item_bg_3".
        var str: String = "shape_newcomer_item_bg_" + bean.link_url
        ResourceUtils.setBackgroundWithName(context, incomeBg, str)
    }

}
