/*
 * Shows a full-screen, transparent popup while a match search runs. It starts a radar view and a
 * looping dots label, then schedules a task on a Handler for after a random delay. When that task
 * runs, the popup closes and the next step depends on the activity's match result code. The close
 * button dismisses the popup, cancels the scheduled task and restores the background alpha. The
 * companion keeps the last shown instance.
 */
package com.norvanex.zhunzhun.function.speedDating.popwin

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.DialogPriorityManager
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.function.speedDating.view.RadarView
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils

/**
 * @Description:速配匹配popupWindows
 */
class SearchPopupWin (private val mActivity: Activity, private val mView: View) : PopupWindow(mActivity), View.OnClickListener {
    companion object {
        /**
         * Holds only the most recent popup; each showPop call replaces it.
         */
        var searchPopupWin: SearchPopupWin? = null

        var TAG = SearchPopupWin::class.java.simpleName

        fun showPop(activity: Activity?, view: View?) {
            // Both arguments are forced non-null, so a null activity or view throws here before
            // any popup is built.
            searchPopupWin = SearchPopupWin(activity!!, view!!)
            searchPopupWin?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            searchPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    private val rootView: View = LayoutInflater.from(mActivity).inflate(R.layout.popwin_dating_search, null)
    private val handler: Handler = Handler()
    private var runnable: Runnable? = null

    /**
     * The background alpha is lowered to 0.2 before the content is built; the close path and the
     * 1022 result set it back to 1.
     */
    init {
        DialogPriorityManager.setBackgroundAlpha(mActivity, 0.2f)
        init()
    }

    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        //设置弹出窗体的View
        contentView = rootView
        initViews()
        //设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun initViews() {
        val radarView = rootView.findViewById<RadarView>(R.id.radar_view)
        radarView.start()
        rootView.findViewById<ImageView>(R.id.iv_close_search).setOnClickListener(this)
        val dots =
            arrayOf(
                " . ",
                " . . ",
                " . . .")
        // ofInt(0, 3) yields 0 to 3 over 2 s, and the modulo below maps 3 back to index 0, so the
        // label shows one, two, then three dots and starts over.
        val dotAnimator = ValueAnimator.ofInt(0, 3).setDuration(2000)
        dotAnimator?.repeatCount = ValueAnimator.INFINITE
        dotAnimator?.addUpdateListener {
            val num = it.animatedValue as Int
            val dotView = rootView.findViewById<TextView>(R.id.dotView)
            dotView.text = "${dots[num % dots.size]}"
        }
        dotAnimator?.start()
        // The dots repeat endlessly, so they stop when the popup is dismissed (close or result).
        setOnDismissListener { dotAnimator?.cancel() }
        // This runs after the delay and always dismisses first. Result handling happens only while
        // the activity is still usable, and it requires mActivity to be a
        // DatingSelectTypeActivity.
        val delayedTask = Runnable {
            dismiss()
            if (Global.isActivityEnable(mActivity)) {
                val matchBean = (mActivity as DatingSelectTypeActivity).flashMatchBean
                // A null bean or a null state falls through to the else branch, so the match popup
                // is shown.
                when (matchBean?.state?.code) {
                    1940 ->
                        //继续速搭
                        DatingSelectTypeActivity.showMatchFaiDialog(mActivity)
                    1022 -> {
                        //系统繁忙
                        DialogPriorityManager.setBackgroundAlpha(mActivity, 1f)
                        AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_system_busy))
                    }
                    else -> {
                        SensorsDataAnalysis.trackTimerEnd()
                        MatchPopupWin.showPop(mActivity, mView)
                    }
                }
            }
        }
        // Stored so the close button can remove this same task from the handler.
        runnable = delayedTask
        handler.postDelayed(delayedTask, DatingSelectTypeActivity.getRandomNum(3, 2) * 1000L)
    }

    override fun onClick(v: View) {
        // A tap within 500 ms of the previous one is ignored.
        if (Global.isFastClick(500)) return
        when (v) {
            rootView.findViewById<ImageView>(R.id.iv_close_search) -> {
                dismiss()
                // Removing the task stops the delayed result handling from running after the user
                // has closed the search.
                runnable?.let {
                    handler.removeCallbacks(it)
                }
                DialogPriorityManager.setBackgroundAlpha(mActivity, 1f)
            }
        }
    }

}
