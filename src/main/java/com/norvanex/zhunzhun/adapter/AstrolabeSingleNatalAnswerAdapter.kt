/*
 * Binds one planet entry of a natal chart answer list to its row. The row shows a combined name
 * and sign title, a description, a bottom title and body text, and a top icon chosen by a resource
 * name.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstrolabeSingleBean
import com.norvanex.zhunzhun.utils.ResourceUtils

import java.util.Locale

class AstrolabeSingleNatalAnswerAdapter(data: List<AstrolabeSingleBean.DataBean.PlanetBean>?, context: Context) : BaseQuickAdapter<AstrolabeSingleBean.DataBean.PlanetBean,BaseViewHolder>(R.layout.item_recycle_astrolabe_single_natal_answer,data) {
    override fun convert(holder: BaseViewHolder, item: AstrolabeSingleBean.DataBean.PlanetBean) {
        holder.setText(R.id.tv_item_title_astrolabe_answer, "${item.name}·${item.astro_name}")
        holder.setText(R.id.tv_item_constellation_astrolabe_answer, item.desc)
        holder.setText(R.id.tv_bottom_title, item.title)
        holder.setText(R.id.tv_bottom_desc, item.content)
        val iconLogo = holder.getView<ImageView>(R.id.iv_top_icon)
        // The icon name is astro lowercased with the default locale plus a fixed suffix, so "Leo"
        // becomes "leo_small_astro"; a null astro gives "null_small_astro".
        ResourceUtils.setDrawableWithName(
            context,
            iconLogo,
            "${item.astro?.lowercase(Locale.getDefault())}_small_astro"
        )
    }
}
