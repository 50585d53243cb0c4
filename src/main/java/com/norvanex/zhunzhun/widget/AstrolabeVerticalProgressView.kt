/*
 * Builds a vertical, centred LinearLayout from an inflated layout that holds a tip label, a
 * progress number and a ProgressBar, all seeded from XML attributes. setProgress then animates the
 * bar and the number together from zero up to the requested value over one second.
 */
package com.norvanex.zhunzhun.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.norvanex.zhunzhun.R

/**
 * 带有进度条的垂直布局ProgressView。使用一个LinearLayout，内部包含提示文字、进度文字和进度条本身。
 */
class AstrolabeVerticalProgressView @JvmOverloads constructor(context : Context?, attrs : AttributeSet? = null, defStyleAttr : Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null
    private var mProgress = 0

    init {
        // Styleable index 0 is read as the starting progress, 1 as the bar's drawable and 2 as the
        // tip text. Missing attributes leave progress at 0 and the drawable and text null.
        val ta = getContext().obtainStyledAttributes(attrs, R.styleable.AstrolabeVerticalProgressView)
        val progressDrawable = ta.getDrawable(1)
        val tipText = ta.getString(2)
        mProgress = ta.getInt(0, 0)
        ta.recycle()

        // The layout is attached to this view before the findViewById calls below, because those
        // calls can only find the children once they are attached.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_astrolabe_vertical_progress_view, this, true)

        orientation = VERTICAL
        gravity = Gravity.CENTER
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar?.progressDrawable = progressDrawable
        val tipTv = findViewById<TextView>(R.id.tv_tip)
        tipTv?.text = tipText
        val tvProgress = findViewById<TextView>(R.id.tv_progress)
        tvProgress?.text = mProgress.toString()
        progressBar?.progress = mProgress
    }

    fun setProgress(p: Int) {
        // Cancelling first stops an older animation from writing its values over the new one.
        if (animator != null) {
            animator!!.cancel()
        }
        // Each call restarts from 0 rather than from the current value, so setProgress(40) after
        // 80 animates from 0 up to 40.
        animator = ValueAnimator.ofInt(0, p)
        animator?.duration = 1000L
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener {
            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            progressBar?.progress = it.animatedValue as Int
            val tvProgress = findViewById<TextView>(R.id.tv_progress)
            tvProgress?.text = it.animatedValue.toString()
        }
        animator?.start()
    }

}
