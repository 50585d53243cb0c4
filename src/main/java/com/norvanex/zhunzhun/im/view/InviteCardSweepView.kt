/*
 * A decorative view that draws a slanted band of faint white gradient and shifts it sideways by
 * sweepTranslate to make a light-sweep effect. onSizeChanged builds the shader for the current
 * size, and onDraw paints only once that shader exists. SWEEP_TRANSLATE exposes the offset so that
 * an animator can drive it.
 */
package com.norvanex.zhunzhun.im.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Property
import android.view.View

/**
 * 邀请卡片上流光扫过的视图
 */
class InviteCardSweepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        val SWEEP_TRANSLATE: Property<InviteCardSweepView, Float> =
                object : Property<InviteCardSweepView, Float>(Float::class.java, "sweepTranslate") {
                    override fun get(view: InviteCardSweepView) = view.sweepTranslate
                    override fun set(view: InviteCardSweepView, value: Float) {
                        view.sweepTranslate = value
                    }
                }
    }

    /**
     * Each change calls invalidate, so every animation frame redraws the band.
     */
    var sweepTranslate = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * tan(-15°) is about -0.268, so every pixel down moves x left by about 0.27 px.
     */
    private val skew = Math.tan(Math.toRadians(-15.0)).toFloat()

    override fun onDraw(canvas: Canvas) {
        val width = this.width * 0.6f
        if (width <= 0 || paint.shader == null) return
        canvas.save()
        // Starting half a height above the view and drawing twice the height keeps the slanted
        // band covering the view from top to bottom.
        canvas.translate(sweepTranslate, -height.toFloat() / 2)
        canvas.skew(skew, 0f)
        canvas.drawRect(0f, 0f, width, height * 2f, paint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = w * 0.6f
        // For a 200 px-wide view the band is 120 px wide, and the gradient peaks at its middle
        // stop.
        paint.shader = if (width <= 0) {
            null
        } else {
            LinearGradient(
                    0f, 0.41f * h, width, 0.59f * h,
                    intArrayOf(0x00ffffff, 0x0fffffff, 0x38ffffff, 0x0fffffff, 0x00ffffff),
                    floatArrayOf(0f, 0.3f, 0.5f, 0.7f, 1f),
                    Shader.TileMode.CLAMP)
        }

    }
}
