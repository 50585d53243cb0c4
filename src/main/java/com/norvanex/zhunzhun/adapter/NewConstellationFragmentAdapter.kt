/*
 * Binds transit-luck entries into cards. Each card gets a title, content, elapsed and remaining
 * text, a transit label, two planet icons looked up by drawable name, and a progress bar. Login
 * and sign-in state decide whether the unlock button and blur hint appear. A tap on the card root
 * is forwarded to the optional listener.
 */
package com.norvanex.zhunzhun.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp.LuckList
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ResourceUtils

class NewConstellationFragmentAdapter(data: MutableList<LuckList>?) :
    BaseQuickAdapter<LuckList, BaseViewHolder>(
        R.layout.recycle_item_new_constellation_fragment, data
    ) {

    /**
     * If listener is left null, card taps do nothing.
     */
    var listener: OnClickItemListener? = null

    override fun convert(helper: BaseViewHolder, item: LuckList) {

        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_content, item.content)
        // transit_type 0 uses days, 1 uses months, and any other value uses years. The remainder
        // is total_days minus started_days; started 3 and total 10 gives "已开始3天，还有7天结束".
        if (item.transit_type == 0) {
            helper.setText(
                R.id.tv_info,
                "已开始${item.started_days}天，还有${item.total_days - item.started_days}天结束"
            )
        } else if (item.transit_type == 1) {
            helper.setText(
                R.id.tv_info,
                "已开始${item.started_days}月，还有${item.total_days - item.started_days}月结束"
            )
        } else {
            helper.setText(
                R.id.tv_info,
                "已开始${item.started_days}年，还有${item.total_days - item.started_days}年结束"
            )
        }
        helper.setText(R.id.tv_soar, "行运${item.from}${item.action}${item.to}")

        // The icon name is from_value lowercased plus "_planet_astro", so "Sun" becomes
        // "sun_planet_astro". A null from_value yields "null_planet_astro" through Kotlin's
        // nullable string plus.
        ResourceUtils.setDrawableWithName(
            context,
            helper.getView<ImageView>(R.id.iv_plane),
            item.from_value?.toLowerCase() + "_planet_astro"
        )

        ResourceUtils.setDrawableWithName(
            context,
            helper.getView<ImageView>(R.id.iv_b_plane),
            item.to_value?.toLowerCase() + "_planet_astro"
        )

        // A target containing "宫" gets a 16dp left margin, otherwise 36dp. Both branches set the
        // margin so a reused view does not keep the previous row's value. tv_soar's layout params
        // must be RelativeLayout.LayoutParams.
        if (item.to.contains("宫")) {
            val layoutParams =
                helper.getView<TextView>(R.id.tv_soar).getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.leftMargin = DimensionUtils.dip2px(context, 16f)
            helper.getView<TextView>(R.id.tv_soar).setLayoutParams(layoutParams)
        } else {
            val layoutParams =
                helper.getView<TextView>(R.id.tv_soar).getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.leftMargin = DimensionUtils.dip2px(context, 36f)
            helper.getView<TextView>(R.id.tv_soar).setLayoutParams(layoutParams)
        }
        // When logged in and signed in, unlock shows only if can_look is false. When logged in but
        // not signed in, unlock always shows. The blur hint follows !can_look whenever the user is
        // logged in. Logged-out users see neither.
        if (Global.isLogin(context)) {
            if (Global.isSignin(context)) {
                helper.setVisible(R.id.btn_unlock, !item.can_look)
            } else {
                helper.setVisible(R.id.btn_unlock, true)
            }
            helper.setVisible(R.id.ll_blurHint, !item.can_look)
        } else {
            helper.setVisible(R.id.ll_blurHint, false)
            helper.setVisible(R.id.btn_unlock, false)
        }

        // The star-luck block is hidden on every card.
        helper.getView<RelativeLayout>(R.id.rl_starLuck).visibility = View.GONE
        // Float division keeps the fraction, so started 3 of total 10 gives 30 rather than 0. With
        // total_days 0, the result is Infinity, which toInt clamps to Int.MAX_VALUE, or NaN, which
        // becomes 0.
        helper.getView<ProgressBar>(R.id.progress).progress =
            (item.started_days.toFloat() / item.total_days * 100).toInt()

        helper.getView<FrameLayout>(R.id.fl_root).setOnClickListener {
            listener?.clickItem(item)
        }

    }

    /**
     * Receives the bound LuckList of the tapped card.
     */
    interface OnClickItemListener {
        fun clickItem(item: LuckList)
    }
}
