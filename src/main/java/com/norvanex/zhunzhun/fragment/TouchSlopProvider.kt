/*
 * Returns the system's scaled touch slop for the application context, queried again on each
 * invocation.
 */
package com.norvanex.zhunzhun.fragment

import android.view.ViewConfiguration
import com.norvanex.zhunzhun.TarotApplication

object TouchSlopProvider : () -> Int {

    override fun invoke(): Int {
        return ViewConfiguration.get(TarotApplication.application).scaledTouchSlop
    }
}
