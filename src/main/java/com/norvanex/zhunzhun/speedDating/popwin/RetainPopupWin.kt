/*
 * Shows a full-screen popup after the match popup is closed, with buttons to close it, go back to
 * matching, or open the recommendation screen. Every button dismisses this popup. Close and
 * recommend also call NewHomeFragmentA.setBackgroundAlpha with 1f, while the match button reopens
 * MatchPopupWin with the same activity and anchor view.
 */
package com.norvanex.zhunzhun.speedDating.popwin

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.speedDating.ExpertRecommendActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils

/**
 * 已匹配涵盖人,更多问答达人挽留提示
 */
class RetainPopupWin(private val mActivity: Activity, private val mView: View) :
    PopupWindow(mActivity), View.OnClickListener {
    /**
     * Inflated with no parent; init gives the popup full-window size and a transparent background.
     */
    private val rootView = LayoutInflater.from(mActivity).inflate(R.layout.popwin_retain, null)

    init {
        init()
    }

    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        contentView = rootView
        initViews()
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    companion object {
        var TAG: String = RetainPopupWin::class.java.simpleName
        var retainPopupWin: RetainPopupWin? = null

        /**
         * Each call creates a new instance and stores it in retainPopupWin. Null arguments throw
         * before anything is shown, and the popup is placed at the bottom of the anchor's window.
         */
        fun showPop(activity: Activity?, view: View?) {
            retainPopupWin = RetainPopupWin(activity!!, view!!)
            retainPopupWin?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            retainPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    private fun initViews() {
        rootView.findViewById<ImageView>(R.id.iv_close_retain).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_go_to_match).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_goto_recommend).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Uses 500 for Global.isFastClick, where MatchPopupWin uses 800.
        if (Global.isFastClick(500)) {
            return
        }

        if (v == rootView.findViewById<ImageView>(R.id.iv_close_retain)) {
            dismiss()
            NewHomeFragmentA.setBackgroundAlpha(mActivity, 1f)
        } else if (v == rootView.findViewById<Button>(R.id.btn_go_to_match)) {
            // Dismisses first, then shows a new MatchPopupWin, which reads the match stored on the
            // host activity.
            dismiss()
            MatchPopupWin.showPop(mActivity, mView)
        } else if (v == rootView.findViewById<Button>(R.id.btn_goto_recommend)) {
            // Here the activity is launched before dismiss, the reverse of the close path's order.
            NewHomeFragmentA.setBackgroundAlpha(mActivity, 1f)
            ExpertRecommendActivity.launch(mActivity)
            dismiss()
        }
    }
}
