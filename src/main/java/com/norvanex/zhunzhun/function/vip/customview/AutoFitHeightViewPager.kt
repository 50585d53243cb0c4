/*
 * Makes a pager take the height of the page it currently shows instead of a fixed or largest
 * height. The attrs constructor adds a listener that requests a new layout on every scroll step
 * and page selection. Each layout pass then runs onMeasure again and picks up the current child's
 * height. The one-argument constructor adds no such listener.
 */
package com.norvanex.zhunzhun.function.vip.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.min

class AutoFitHeightViewPager : ViewPager {
    constructor(context: Context) : super(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                requestLayout()
            }

            override fun onPageSelected(position: Int) {
                requestLayout()
            }
        })
    }

    /**
     * Uses the exact size when the parent fixes it. Otherwise it uses the view's measured height,
     * capped under AT_MOST: a child of 300 with AT_MOST 250 gives 250. A null view gives 0.
     */
    private fun measureHeight(measureSpec: Int, view: View?): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            //如果match_parent或者具体的值，直接使用
            result = specSize
        } else {
            result = view?.measuredHeight ?: 0
            if (specMode == MeasureSpec.AT_MOST) {
                //如果是wrap_content，使用自己计算的和AT_MOST中较小的
                result = min(result, specSize)
            }
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the child whose index equals currentItem. This is null when no child has that
        // index.
        val currentView = getChildAt(currentItem)
        // The child is remeasured with the pager's own specs so its measuredHeight is current
        // before measureHeight reads it.
        currentView?.measure(widthMeasureSpec, heightMeasureSpec)
        val height: Int = measureHeight(heightMeasureSpec, currentView)
        // Keeps the width from super.onMeasure and replaces only the height.
        setMeasuredDimension(measuredWidth, height)
    }
}
