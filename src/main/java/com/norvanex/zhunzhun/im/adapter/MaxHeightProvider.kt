/*
 * Lambda giving 200 dp in pixels via DimensionUtils, recomputed on each call.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.DimensionUtils

internal val maxHeightProvider = { DimensionUtils.dip2px(TarotApplication.application, 200f) }
