/*
 * Shows a full-screen searching popup over an activity: it dims the activity, starts the radar
 * view and an endless dot animation, and then, after a delay, dismisses itself and reacts to the
 * activity's flashMatchBean state code. The close button dismisses the popup early and removes the
 * pending delayed task, so no result is handled. The host must be a DatingSelectTypeActivity,
 * because the delayed task casts to it.
 */
package com.norvanex.zhunzhun.speedDating.popwin

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.speedDating.view.RadarView
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils

class SearchPopupWin(private val mActivity: Activity, private val mView: View) : PopupWindow(mActivity),
        View.OnClickListener {

    companion object {

        var TAG = SearchPopupWin::class.java.simpleName
        /**
         * Holds the most recently shown popup; each showPop call replaces it.
         */
        var searchPopupWin: SearchPopupWin? = null

        /**
         * Both arguments must be non-null, or the !! operators throw.
         */
        fun showPop(activity: Activity?, view: View?) {
            searchPopupWin = SearchPopupWin(activity!!, view!!)
            searchPopupWin?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            searchPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    private var rootView: View = LayoutInflater.from(mActivity).inflate(R.layout.popwin_dating_search, null)
    private var handler = Handler()
    private var runnable: Runnable? = null

    init {
        // Dims the host to 0.2 alpha; only the close button and the 1022 result set it back to 1.0
        // in this class.
        NewHomeFragmentA.setBackgroundAlpha(mActivity, 0.2f)

        init()
    }

    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        contentView = rootView
        initViews()
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    private fun initViews() {
        rootView.findViewById<RadarView>(R.id.radar_view).start()
        rootView.findViewById<ImageView>(R.id.iv_close_search).setOnClickListener(this)
        val dotText = arrayOf(" . ", " . . ", " . . .")
        // Values run from 0 to 3, and num % 3 folds them onto the three strings; for example, 3 %
        // 3 = 0 shows " . " again.
        val animator = ValueAnimator.ofInt(0, 3).setDuration(2000)
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.addUpdateListener {
            val num = it.animatedValue as Int
            val view = rootView.findViewById<TextView>(R.id.dotView)
            view.text = dotText[num % dotText.size]
        }
        animator?.start()
        // The dots repeat endlessly, so they stop when the popup is dismissed (close or result).
        setOnDismissListener { animator?.cancel() }
        // The delayed result runs only while Global.isActivityEnable accepts the host. Code 1022
        // restores the alpha and shows a busy toast, 1940 opens the failure dialog, and any other
        // code or a null bean opens MatchPopupWin.
        runnable = Runnable {
            dismiss()
            val isActivityEnable = Global.isActivityEnable(mActivity)
            if (isActivityEnable) {
                val flashMatchBean = (mActivity as DatingSelectTypeActivity).flashMatchBean
                when (flashMatchBean?.state?.code) {
                    1022 -> {
                        NewHomeFragmentA.setBackgroundAlpha(mActivity, 1.0f)
                        AbScreenUtils.showToast(mActivity, mActivity.getString(R.string.str_system_busy))
                    }
                    1940 -> {
                        DatingSelectTypeActivity.showMatchFaiDialog(mActivity)
                    }
                    else -> {
                        MatchPopupWin.showPop(mActivity, mView)
                    }
                }
            }
        }
        handler.postDelayed(runnable, DatingSelectTypeActivity.getRandomNum(3, 2) * 1000L)
    }


    /**
     * Clicks within 500 ms of the previous one are dropped; removing the callback keeps the
     * delayed result from opening a dialog after a manual close.
     */
    override fun onClick(v: View) {
        if (Global.isFastClick(500L)) {
            return
        }
        if (v == rootView.findViewById<ImageView>(R.id.iv_close_search)) {
            dismiss()
            handler.removeCallbacks(runnable)
            NewHomeFragmentA.setBackgroundAlpha(mActivity, 1.0f)
        }
    }

}
