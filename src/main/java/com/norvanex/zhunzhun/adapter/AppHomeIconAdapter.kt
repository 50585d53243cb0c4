/*
 * Shows home-screen shortcut icons. Each row loads its remote icon with Glide, using a bundled
 * drawable chosen from the entry's pkey as both placeholder and error image, and then sets the
 * title. Binding a tarot or dice entry also stores that entry as JSON through SPUtils under a
 * fixed key.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.utils.SPUtils

class AppHomeIconAdapter(data: List<HomeIconInfoBean.Data.HomeIconDetails>?) :
    BaseQuickAdapter<HomeIconInfoBean.Data.HomeIconDetails, BaseViewHolder>(
        R.layout.item_recycle_home_icon, data
    ) {
    override fun convert(holder: BaseViewHolder, item: HomeIconInfoBean.Data.HomeIconDetails) {
        // pkey must be non-null; a null value throws NullPointerException before anything is
        // drawn.
        val pkey = item.pkey!!
        // Any type that getDefaultIcon does not list, null included, falls to its else branch and
        // gets icon_que.
        val homeIconType = HomeIconType.fromString(pkey)
        // Default
        val drawable = getDefaultIcon(homeIconType)

        Glide.with(context)
            .load(item.icon)
            .placeholder(drawable)
            .error(drawable)
            .into(holder.getView<ImageView>(R.id.iv_icon))

        // The write runs on every bind, including rebinds while scrolling, so the stored JSON is
        // whichever tarot or dice entry was bound last.
        if (homeIconType == HomeIconType.TAROT) {
            SPUtils.putString(context, "vajra_tarot_info_key", Gson().toJson(item))
        } else if (homeIconType == HomeIconType.DICE) {
            SPUtils.putString(context, "vajra_dice_info_key", Gson().toJson(item))
        }

        holder.setText(R.id.tv_title, item.button_title)
    }

    /**
     * Maps a type to a bundled drawable id with no side effects, so callers outside convert can
     * use the same fallback.
     */
    fun getDefaultIcon(homeIconType: HomeIconType?): Int {
        val drawable = when (homeIconType) {
            HomeIconType.TAROT -> R.drawable.icon_taluo_xz
            HomeIconType.DICE -> R.drawable.icon_touzi_xz
            HomeIconType.ASTRO_SOLVE -> R.drawable.icon_xingpan_xz
            HomeIconType.ASTRO_COUPLE -> R.drawable.icon_hepan_xz
            HomeIconType.ASK_ASTRO -> R.drawable.icon_astro_xz
            HomeIconType.REPORT_VOICE -> R.drawable.icon_ceshi_xz
            HomeIconType.DREAM_VOICE -> R.drawable.icon_jiemeng_xz
            HomeIconType.TALK_VOICE -> R.drawable.icon_qingsu_xz
            HomeIconType.PLAM -> R.drawable.icon_shouxiang_xz
            HomeIconType.XINGXIU -> R.drawable.icon_xingxiu
            HomeIconType.PAIZHEN -> R.drawable.icon_paizhen_xz
            else -> R.drawable.icon_que
        }
        return drawable
    }
}
