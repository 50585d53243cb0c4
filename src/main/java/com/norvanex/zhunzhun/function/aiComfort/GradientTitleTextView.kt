/*
 * Paints its text with a horizontal gradient that is rebuilt whenever the view's size changes, so
 * it spans the current width; a zero width clears the shader. CLAMP holds the end colors beyond
 * the gradient's ends.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

internal class GradientTitleTextView(context: Context) : TextView(context) {

    public override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        paint.shader = if (width > 0) {
            LinearGradient(
                0f,
                height / 2f,
                width.toFloat(),
                height / 2f,
                Color.rgb(140, 62, 177),
                Color.rgb(47, 23, 70),
                Shader.TileMode.CLAMP
            )
        } else {
            null
        }
    }
}
