/*
 * Binds each StarData into a recycle_item_star_constellation card. The title text and color come
 * straight from the item. The icon, the ll_more drawable and the title background are looked up by
 * resource names, each a fixed prefix plus the lowercased item name. can_look then picks which of
 * two view groups is shown.
 */
package com.norvanex.zhunzhun.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.utils.ResourceUtils
import java.util.Locale

class StarAdapter: BaseQuickAdapter<GetLuckOfTransitBeanResp.StarData, BaseViewHolder> {

    constructor(data: MutableList<GetLuckOfTransitBeanResp.StarData>?) : super(R.layout.recycle_item_star_constellation, data) {}

    override fun convert(helper: BaseViewHolder, item: GetLuckOfTransitBeanResp.StarData) {
        helper.setText(R.id.tv_title, item.title)
        // Color.parseColor throws IllegalArgumentException if title_color is not a color string it
        // can parse, such as "#RRGGBB".
        helper.getView<TextView>(R.id.tv_title).setTextColor(Color.parseColor(item.title_color))

        // With name "Aries" this asks for "star_icon_aries", and the same lowercased name feeds
        // the two calls below.
        ResourceUtils.setDrawableWithName(
            context,
            helper.getView(R.id.iv_star_icon),
            "star_icon_" + item.name.lowercase(Locale.getDefault())
        )
        ResourceUtils.setDrawableWithName(
            context,
            helper.getView(R.id.ll_more),
            "star_more_" + item.name.lowercase(Locale.getDefault())
        )
        ResourceUtils.setBackgroundWithName(
            context,
            helper.getView(R.id.ll_title),
            "shape_item_star_luck_title_bg_" + item.name.lowercase(Locale.getDefault())
        )

        // Rows are recycled, so each branch sets the views the other branch changes. setGone(...,
        // true) removes a view with GONE, while setVisible(..., false) keeps its space with
        // INVISIBLE.
        if (!item.can_look) {
            helper.setGone(R.id.ll_yunshi, true)
            helper.setVisible(R.id.ll_banyun, true)
            helper.setVisible(R.id.iv_blur, true)
            helper.setVisible(R.id.btn_vip, true)
            helper.setVisible(R.id.btn_login, false)
        } else {
            helper.setGone(R.id.ll_banyun, true)
            helper.setVisible(R.id.iv_blur, false)
            helper.setVisible(R.id.btn_vip, false)
            helper.setVisible(R.id.ll_yunshi, true)
            helper.setText(R.id.tv_tuqiandesc, item.opportunity_des)
            helper.setText(R.id.tv_tiaozhandesc, item.challenge_des)
        }
    }
}
