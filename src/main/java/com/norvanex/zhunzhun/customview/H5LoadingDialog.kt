/*
 * Small loading dialog: a centered 120×120 dp window with a transparent, undimmed background that
 * holds a progress bar and a text label. The public text and color fields are read only once, in
 * onCreate, so they must be set before the first show(); a null color keeps the layout's own
 * style. Back closes the dialog, but a touch outside does not.
 */
package com.norvanex.zhunzhun.customview

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.luck.picture.lib.tools.ScreenUtils
import com.norvanex.zhunzhun.R

class H5LoadingDialog : Dialog {

    private val dp_8: Int by lazy { ScreenUtils.dip2px(context, 8f) }
    /**
     * Assigned in onCreate, so reading it before the dialog is first created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    private var progressbar: ProgressBar? = null
    private var tvLoading: TextView? = null
    private var flContent: FrameLayout? = null

    var text: String = "Loading..."
    var progressBarColor: Int? = null
    var textColor: Int? = null
    var backgroundColor: Int? = null

    /**
     * Theme id 0 lets Dialog use its default theme.
     */
    constructor(context: Context) : this(context, 0)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    /**
     * radius is given in dp and converted to px once. RoundRectShape takes an x and a y radius for
     * each of the four corners, hence eight equal values, and the null inset arrays give a solid
     * fill. With radius 8 on a 2x-density screen, each corner gets about 16 px.
     */
    private fun createRoundRectDrawable(color: Int, radius: Float): Drawable {
        val radius_dp = ScreenUtils.dip2px(context, radius).toFloat()
        val radiuses = floatArrayOf(
                radius_dp, radius_dp,
                radius_dp, radius_dp,
                radius_dp, radius_dp,
                radius_dp, radius_dp
        )
        val drawable = ShapeDrawable(RoundRectShape(radiuses, null, null))
        drawable.paint.color = color
        return drawable
    }


    private fun initViews() {

        progressbar = rootView.findViewById(R.id.progressbar)
        tvLoading = rootView.findViewById(R.id.tv_loading)
        flContent = rootView.findViewById(R.id.flContent)

        tvLoading?.text = text

        if (null != backgroundColor) {
            val radius: Float = 8f
            val drawable = createRoundRectDrawable(backgroundColor!!, radius)
            flContent?.background = drawable
        }

        if (null != progressBarColor) {
            val drawable = progressbar?.indeterminateDrawable
            if (null != drawable) {
                // Wrapping through DrawableCompat lets the tint work on older platform versions,
                // and the wrapped drawable is set back so that the tinted one is drawn.
                val wrappedDrawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(wrappedDrawable, progressBarColor!!)
                progressbar?.indeterminateDrawable = wrappedDrawable
            }
        }

        if (null != textColor) {
            tvLoading?.setTextColor(textColor!!)
        }
    }

    private fun setDialogAttrMakeLayoutValid() {
        val window = window!!
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = ScreenUtils.dip2px(context, 120f)
        params.height = ScreenUtils.dip2px(context, 120f)

        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setDimAmount(0f)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        rootView = LayoutInflater.from(context).inflate(R.layout.h5_loading_dialog, null)
        setContentView(rootView)
        initViews()
        setDialogAttrMakeLayoutValid()
    }
}
