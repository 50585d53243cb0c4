/*
 * Pager title view that scales its title with the page transition, on top of the base color
 * change.
 */
package com.norvanex.zhunzhun.customview

import android.content.Context

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** 类名称：
 * 缩放效果的ColorTransitionPagerTitleView
 */
class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {
    var minScale = 0.9f
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight) // 实现颜色渐变
        // Entering grows linearly: with minScale 0.9, an enterPercent of 0.5 gives 0.9 + 0.1 * 0.5
        // = 0.95, and 1 gives full size.
        scaleX = minScale + (1.0f - minScale) * enterPercent
        scaleY = minScale + (1.0f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight) // 实现颜色渐变
        // Leaving mirrors entering: a leavePercent of 0.5 gives 1 - 0.1 * 0.5 = 0.95, and the
        // scale reaches minScale at 1.
        scaleX = 1.0f + (minScale - 1.0f) * leavePercent
        scaleY = 1.0f + (minScale - 1.0f) * leavePercent
    }
}
