/*
 * Lambda giving 70 dp in pixels, recomputed on each call.
 */
package com.norvanex.zhunzhun.im.adapter

import com.norvanex.zhunzhun.TarotApplication
import com.yalantis.ucrop.util.ScreenUtils

internal val dp70Provider = { ScreenUtils.dip2px(TarotApplication.application, 70f) }
