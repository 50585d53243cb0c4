/*
 * Full-width popup that inflates its layout in the init block and sets its size, focus, background
 * and animation. It closes through its button or through a release above the dice view. showPop is
 * the entry point: it builds a popup and shows it at the bottom of the window holding the given
 * view.
 */
package com.norvanex.zhunzhun.customview

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R

class AstrologicalAnalysisPopupWin(activity: Activity?) : PopupWindow(activity), View.OnClickListener {
    private lateinit var view: View
    lateinit var get_dice_btn: Button
    private fun init() {
        initViews()
        contentView = view
    }

    private fun initViews() {

        contentView = view
        //设置PopupWindow的宽（全屏）
        width = LinearLayout.LayoutParams.MATCH_PARENT
        //设置PopupWindow的高（包裹）
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        animationStyle = R.style.popupwin_anim

        // Returns true, so it consumes every touch; only an ACTION_UP above the top of
        // analysis_dice dismisses, e.g. with top 300 a release at y 120 closes the popup and one
        // at 350 does not.
        view.setOnTouchListener { v, event ->
            val top = view.findViewById<View>(R.id.analysis_dice).top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
            }
            true
        }

        get_dice_btn = view.findViewById(R.id.btn_get_dice) as Button
        get_dice_btn.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_get_dice -> {
                this.dismiss()
            }
        }
        // Both tracking calls run for any clicked view, after the dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    companion object {
        fun showPop(activity: Activity?, view: View?) {
            val popupWindow = AstrologicalAnalysisPopupWin(activity)
            // ADJUST_RESIZE lets the popup resize when the soft keyboard appears.
            popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Inflates view before init() reads it, since view is lateinit.
     */
    init {
        view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_astrological_analysis, null)
        init()
    }
}
