/*
 * Draws seven rounded vertical bars centered in the view, each bar's height driven by a sine of a
 * shared phase plus its index. startAnimation sets a flag and requests a frame. While the flag is
 * on, each onDraw advances the phase and requests the next frame, and stopAnimation ends this loop
 * by clearing the flag.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import kotlin.math.min
import kotlin.math.sin

class AiComfortWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(225, 212, 246)
        strokeCap = Paint.Cap.ROUND
    }
    private val baseHeightsDp = floatArrayOf(6f, 10f, 16f, 22f, 16f, 10f, 6f)

    private var animating = false
    private var phase = 0f

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width <= 0 || height <= 0) {
            return
        }

        val lineWidth = dp(4f)
        val gap = dp(6f)
        val totalWidth = baseHeightsDp.size * lineWidth + (baseHeightsDp.size - 1) * gap
        // The bars span 7 × 4dp plus 6 × 6dp = 64dp; adding half a line width puts x at the first
        // bar's center, because each stroke is drawn along its center.
        var startX = (width - totalWidth) / 2f + lineWidth / 2f
        paint.strokeWidth = lineWidth
        baseHeightsDp.forEachIndexed { index, baseHeight ->
            // Each bar oscillates with a phase offset by its index
            val wave = (sin(phase + index * 0.82f) * 0.45f + 0.55f).coerceIn(0.15f, 1f)
            val barHeight = (dp(baseHeight) + dp(20f) * wave)
                .coerceIn(dp(6f), min(height.toFloat(), dp(56f)))
            val centerY = height / 2f
            canvas.drawLine(startX, centerY - barHeight / 2f, startX, centerY + barHeight / 2f, paint)
            startX += lineWidth + gap
        }

        if (animating) {
            phase += 0.14f
            postInvalidateOnAnimation()
        }
    }

    fun startAnimation() {
        if (animating) {
            return
        }
        animating = true
        postInvalidateOnAnimation()
    }

    fun stopAnimation() {
        animating = false
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
