/*
 * An ImageSpan that forces its drawable to a fixed width and height and centres it on the text's
 * vertical middle, shifted sideways by offset. getSize stretches the line's font metrics around
 * the text centre to fit the image, and draw translates the canvas so the image's middle lands on
 * that same centre. Both methods read the drawable through a weakly held cache filled by
 * getDrawable.
 */
package com.norvanex.zhunzhun.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import java.lang.ref.WeakReference

/**
 * 垂直居中的ImageSpan。可自定义Span大小（width & height），
 * 可修改行高，可居中对齐，可平移
 *
 * @param width     ImageSpan的宽度
 * @param height    ImageSpan的高度
 * @param offset    水平平移。可正负。
 */
class CenterVerticalImageSpan(
        val context: Context,
        private val drawable: Drawable,
        val width: Int,
        val height: Int,
        val offset: Int = 0
) : ImageSpan(drawable) {

    private var mDrawableRef: WeakReference<Drawable>? = null

    /**
     * The first access goes through getDrawable, which also applies the bounds, and later accesses
     * reuse the held drawable.
     */
    private val cachedDrawable: Drawable
        get() {
            val d: Drawable
            if (mDrawableRef != null) {
                d = mDrawableRef!!.get()!!
            } else {
                d = getDrawable()
                mDrawableRef = WeakReference(d)
            }
            return d
        }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int,
                      x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = cachedDrawable
        canvas.save()
        val fontMetricsInt = paint.fontMetricsInt
        // Baseline plus descent is the text bottom, and subtracting half the text height and half
        // the image height gives the image top. For example, with ascent -20, descent 5, image
        // height 10 and y 100, the result is 105 - (12 + 5) = 88.
        val transY = (y + fontMetricsInt.descent) - ((fontMetricsInt.descent - fontMetricsInt.ascent) / 2 + d.bounds.height() / 2.0f)

        canvas.translate(x + offset, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    override fun getDrawable(): Drawable {
        drawable.setBounds(0, 0, width, height)
        return drawable
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d = cachedDrawable
        val rect = d.bounds

        if (fm != null) {
            // 以文字中线为中心，保持top与ascent、bottom与descent之间的原有间距
            val centerY = fm.ascent + (fm.descent - fm.ascent) / 2
            val drHeight = rect.height()
            val topGap = fm.ascent - fm.top
            val halfHeight = drHeight / 2

            // Top and bottom become the image's extent around the text centre, and ascent and
            // descent keep their former distance from them, so a tall image enlarges the line
            // evenly above and below.
            fm.top = centerY - halfHeight
            fm.ascent = fm.top + topGap
            val bottomGap = fm.bottom - fm.descent
            fm.bottom = centerY + halfHeight
            fm.descent = fm.bottom - bottomGap
        }

        // The advance is the image width plus offset, so a positive offset also leaves room after
        // the image.
        return rect.right + offset
    }
}
