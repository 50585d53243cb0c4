/*
 * Lambda giving half the screen width minus twice the pixel value of 44 dp, recomputed on each
 * call.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.DpUtils

internal val maxWidthProvider = {
    DpUtils.screenWidth(TarotApplication.application) / 2 - DimensionUtils.dip2px(TarotApplication.application, 44f) * 2
}
