/*
 * Draws a triangle that fills the view, with its base along the top edge and its point at the
 * bottom center. The color comes from setFillColor, which also triggers a redraw.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.jvm.JvmOverloads

class AiComfortBubbleTailView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : View(context, attrs) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()
        // The default 0 is a fully transparent color, so the tail stays invisible until
        // setFillColor is called.
        private var fillColor = 0

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (width <= 0 || height <= 0) return
            paint.color = fillColor
            path.reset()
            path.moveTo(0f, 0f)
            path.lineTo(width.toFloat(), 0f)
            path.lineTo(width / 2f, height.toFloat())
            path.close()
            canvas.drawPath(path, paint)
        }

        fun setFillColor(fillColor: Int) {
            this.fillColor = fillColor
            // invalidate schedules a redraw so the new color appears right away, without waiting
            // for a layout change.
            invalidate()
        }
    }
