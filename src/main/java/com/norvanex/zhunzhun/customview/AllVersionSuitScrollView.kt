/*
 * ScrollView that forwards every scroll-position change to one registered listener, passing the
 * new and old horizontal and vertical offsets.
 */
package com.norvanex.zhunzhun.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class AllVersionSuitScrollView : ScrollView {

    var mListener: OnScrollViewListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun setOnScrollViewListener(listener: OnScrollViewListener) {
        mListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Called with !!, so a listener must be set before the view first scrolls, or this throws
        // NullPointerException.
        mListener!!.onScrollChanged(l, t, oldl, oldt)
    }

    interface OnScrollViewListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
