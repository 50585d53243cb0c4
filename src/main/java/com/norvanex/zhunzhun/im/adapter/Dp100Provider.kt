/*
 * Lambda giving 100 dp in pixels, recomputed on each call.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.TarotApplication
import com.yalantis.ucrop.util.ScreenUtils

internal val dp_100 = { ScreenUtils.dip2px(TarotApplication.application, 100f) }
