/*
 * Each call builds a fresh 10dp text-size span, so no instance is shared.
 */
package com.norvanex.zhunzhun.im.activity

import android.text.style.AbsoluteSizeSpan

object ChatActivityRecentSizeSpannable : () -> AbsoluteSizeSpan {
    override fun invoke(): AbsoluteSizeSpan = AbsoluteSizeSpan(10, true)
}
