/*
 * Shows a full-screen popup, anchored at the bottom, for picking one of two gender values (0 or 1)
 * and reports the choice through a callback held in the companion object. showPop builds a new
 * instance. Construction inflates the layout, marks the row that matches the given value and wires
 * the click handlers. Tapping a row only updates the icons and selectGender. The confirm button
 * passes selectGender to onSelect, the back button calls onCancel, and both then dismiss. A
 * callback must be registered with setOnClickMethodListener before either button is heard, and one
 * registration serves every popup.
 */
package com.norvanex.zhunzhun.customview

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R

class SelectGenderPopupWin(activity: Activity?, gender: Int?) : PopupWindow(activity), View.OnClickListener {

    /**
     * Inflated with no parent, so the root's layout params are not applied; the size comes from
     * the MATCH_PARENT width and height set on the popup below.
     */
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_select_gender, null)
    /**
     * Changes only when a row is tapped, so confirming without a tap reports the value passed in,
     * or male when none was given, matching the row shown as selected.
     */
    private var selectGender: Int? = gender

    init {
        init()
    }

    private fun init() {
        initViews()
        this.contentView = view
    }

    private fun initViews() {
        this.contentView = view
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the popup receives key events, including back, instead of the activity
        // below it.
        this.isFocusable = true
        // 实例化一个ColorDrawable颜色为透明
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        this.animationStyle = R.style.popupwin_anim
        // Compares the lift point with the content panel's top. For example, with top 800, an up
        // event at y=300 dismisses and one at y=900 does not. Returning true consumes every touch
        // that reaches the root view itself.
        view.setOnTouchListener { _, event ->
            val top = view.findViewById<View>(R.id.select_gender_content).top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP && y < top) {
                dismiss()
            }
            true
        }

        // Aligns the first icon with selectGender: 0 marks female and 1 marks male. Any other
        // value, null included, is rewritten to 1, so the highlighted row and the confirmed value
        // agree.
        when (selectGender) {
            0 -> {
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_unselected)
            }
            1 -> {
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_unselected)
            }
            else -> {
                selectGender = 1
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_unselected)
            }
        }

        // All five targets share onClick, which tells them apart by view id.
        view.findViewById<ImageView>(R.id.iv_back_gender).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_ok_gender).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_gender_male).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_gender_female).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.ll_empty_area).setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back_gender -> {
                onClickCallBack?.onCancel()
                dismiss()
            }

            // Reports selectGender even when no row was tapped. If no callback is registered,
            // nothing is reported, but the popup still closes.
            R.id.iv_ok_gender -> {
                onClickCallBack?.onSelect(selectGender)
                dismiss()
            }

            // Row taps keep the popup open and change only the icons and selectGender until
            // confirm is pressed.
            R.id.rl_gender_female -> {
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_unselected)
                selectGender = 0
            }

            R.id.rl_gender_male -> {
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_unselected)
                selectGender = 1
            }

            R.id.ll_empty_area -> {
                dismiss()
            }
        }
        // Both tracking calls run after every branch, including branches that have already
        // dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    interface OnClickCallBack {
        fun onSelect(gender: Int?)
        fun onCancel()
    }

    companion object {
        /**
         * Static, so it is shared by all instances and outlives each popup until the next
         * setOnClickMethodListener call replaces it.
         */
        private var onClickCallBack: OnClickCallBack? = null

        /**
         * Each call makes a fresh popup with its own selectGender. The view argument only anchors
         * showAtLocation, and Gravity.BOTTOM with zero offsets pins the popup to the bottom of
         * that window.
         */
        fun showPop(activity: Activity?, view: View?, gender: Int?) {
            val popup = SelectGenderPopupWin(activity, gender)
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }

        fun setOnClickMethodListener(onClickCallBack: OnClickCallBack) {
            this.onClickCallBack = onClickCallBack
        }
    }
}
