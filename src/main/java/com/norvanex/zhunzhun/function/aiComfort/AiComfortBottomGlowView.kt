/*
 * Draws a shape whose top edge is a circular arc, highest at the horizontal center, and which
 * fills down to the bottom of the view. The fill is a vertical gradient between two fixed colors.
 * The arc circle and the gradient are rebuilt on every draw from the current size.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.jvm.JvmOverloads
import kotlin.math.asin

class AiComfortBottomGlowView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : View(context, attrs) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()
        private val oval = RectF()

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (width <= 0 || height <= 0) return
            // The arc ends sit peakHeight below its top, capped at 96dp and at 70% of the view
            // height.
            val peakHeight = minOf(dp(96f), height * 0.7f)
            // Circle through the arc ends and the top center: r = (w²/4 + h²) / 2h; for width 300
            // and peak 90 this gives r = (22500 + 8100) / 180 = 170.
            val radius = (width.toFloat() * width / 4f + peakHeight * peakHeight) / (2f * peakHeight)
            val centerX = width / 2f
            val centerY = radius
            oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
            // Half the arc's sweep, measured from straight up: asin(150 / 170) ≈ 61.9° in the
            // example. coerceIn keeps float rounding from passing asin a value just outside [-1,
            // 1].
            val halfAngle = Math.toDegrees(asin((centerX / radius).toDouble().coerceIn(-1.0, 1.0))).toFloat()

            path.reset()
            path.moveTo(0f, peakHeight)
            // In Android angles 270° points up, so the sweep runs from 270 - halfAngle to 270 +
            // halfAngle across the top.
            path.arcTo(oval, 270f - halfAngle, halfAngle * 2f, false)
            path.lineTo(width.toFloat(), height.toFloat())
            path.lineTo(0f, height.toFloat())
            path.close()
            paint.shader =
                LinearGradient(
                    0f,
                    0f,
                    0f,
                    height.toFloat(),
                    0x26592D8B,
                    0xFA8B49D8.toInt(),
                    Shader.TileMode.CLAMP,
                )
            canvas.drawPath(path, paint)
            // The shader is cleared after drawing so the paint does not keep the gradient built
            // for this height.
            paint.shader = null
        }

        // Converts dp to pixels with the display density; at density 3, 96dp becomes 288px.
        private fun dp(value: Float): Float = value * resources.displayMetrics.density
    }
