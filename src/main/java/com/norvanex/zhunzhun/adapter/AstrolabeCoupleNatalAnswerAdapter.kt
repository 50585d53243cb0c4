/*
 * Binds couple-chart aspect details to rows: title, from, action, to and content go into text
 * views, and the two planet icons are looked up by drawable name.
 */
package com.norvanex.zhunzhun.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.AstrolabeCoupleBean
import com.norvanex.zhunzhun.utils.ResourceUtils

import java.util.Locale

class AstrolabeCoupleNatalAnswerAdapter(
    data: List<AstrolabeCoupleBean.DataBean.DetailsBean>?,
    context: Context
) :
    BaseQuickAdapter<AstrolabeCoupleBean.DataBean.DetailsBean, BaseViewHolder>(
        R.layout.item_recycle_astrolabe_couple_natal_answer, data
    ) {
    override fun convert(holder: BaseViewHolder, item: AstrolabeCoupleBean.DataBean.DetailsBean) {
        holder.setText(R.id.tv_title_, item.title)
        holder.setText(R.id.tv_from, item.from)
        holder.setText(R.id.tv_action, item.action)
        holder.setText(R.id.tv_to, item.to)
        holder.setText(R.id.tv_re, item.content)

        // Each name is the value lowercased with the default locale plus "_planet_astro"; for
        // example, "Sun" gives "sun_planet_astro", and a null value becomes "null_planet_astro"
        // through string concatenation.
        ResourceUtils.setDrawableWithName(
            context,
            holder.getView(R.id.iv_from),
            item.from_value?.lowercase(Locale.getDefault()) + "_planet_astro"
        )
        ResourceUtils.setDrawableWithName(
            context,
            holder.getView(R.id.iv_to),
            item.to_value?.lowercase(Locale.getDefault()) + "_planet_astro"
        )
    }
}
