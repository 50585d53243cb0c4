/*
 * Builds a MagicIndicator tab strip from an array of names. setTab gives a CommonNavigator an
 * adapter that makes one scaling title per name plus a fixed-width line indicator. It ties
 * everything to a FragmentContainerHelper, so a tapped title moves the indicator before the
 * optional click listener and analytics tracking run.
 */
package com.norvanex.zhunzhun.utils

import android.content.Context
import androidx.core.content.ContextCompat
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.customview.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

object TabCreateUtils {

    /**
     * Receives the zero-based index of the tapped title.
     */
    interface onTitleClickListener {
        fun onTitleClick(position: Int)
    }

    /** A title-click listener that hands each clicked index to [onTabSelectListener]. */
    open class TabSelectListener : onTitleClickListener {
        override fun onTitleClick(position: Int) {
            onTabSelectListener(position)
        }

        /**
         * Does nothing by default; subclasses override it to react to a selected tab.
         */
        open fun onTabSelectListener(index: Int) {
        }
    }

    fun setTab(
        context: Context?, magicIndicator: MagicIndicator,
        tabNames: Array<String>, listener: onTitleClickListener? = null,
    ) {
        // Created before the adapter so each title's click handler can share it; it is attached to
        // the indicator only after the navigator is set.
        val fragmentContainerHelper = FragmentContainerHelper()
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                "tabNames?.size :${tabNames.size}".e("")
                return tabNames.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.zi06))
                indicator.setPadding(UIUtil.dip2px(context, 100.0), 0, UIUtil.dip2px(context, 15.0), 0)
                indicator.roundRadius = 3f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.zi05))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.bai01))
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.paint.isFakeBoldText = true
                // The index comes from the adapter, which asks for positions 0 until
                // tabNames.size.
                simplePagerTitleView.text = tabNames[index]
                // Order on tap: the helper moves the indicator first, then the caller's listener
                // gets the index, then both analytics SDKs record the click.
                simplePagerTitleView.setOnClickListener { view ->
                    fragmentContainerHelper.handlePageSelected(index)
                    listener?.onTitleClick(index)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(view)
                }
                return simplePagerTitleView
            }
        }

        // Adjust mode lets the titles share the indicator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        magicIndicator.navigator = commonNavigator
        fragmentContainerHelper.attachMagicIndicator(magicIndicator)
    }
}
