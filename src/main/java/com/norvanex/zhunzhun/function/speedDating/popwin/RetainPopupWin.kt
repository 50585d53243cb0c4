/*
 * Shows a full-screen bottom popup, offered after the match card is closed, with three choices.
 * Close dismisses it, tracks a page view for DatingSelectTypeActivity and calls
 * DialogPriorityManager.setBackgroundAlpha with 1.0. The match button dismisses it and opens a
 * fresh MatchPopupWin on the same anchor view. The recommend button makes the same alpha call,
 * launches ExpertRecommendActivity and then dismisses.
 */
package com.norvanex.zhunzhun.function.speedDating.popwin

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.activityConfig.DialogPriorityManager
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.function.speedDating.ExpertRecommendActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils

/**
 * 外部调用入口：RetainPopupWin.showPop(activity, view)
 */

class RetainPopupWin(activity: Activity, view: View) : PopupWindow(activity), View.OnClickListener{
    private var rootView: View = LayoutInflater.from(activity).inflate(R.layout.popwin_retain, null)
    private val mActivity: Activity = activity                      // 外部 Activity 上下文
    /**
     * Kept only to anchor the MatchPopupWin opened from the match button.
     */
    private val mView : View = view

    private fun init() {
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        this.contentView = rootView
        initViews()
        // Fills the screen with a transparent background, so only the layout's own drawing is
        // visible.
        this.width = WindowManager.LayoutParams.MATCH_PARENT
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        this.setBackgroundDrawable(ColorDrawable(0))
    }

    private fun initViews() {
        rootView.findViewById<ImageView>(R.id.iv_close_retain).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_go_to_match).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btn_goto_recommend).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps that Global.isFastClick flags for this 500 interval are ignored, so one tap cannot
        // open two windows.
        if (!Global.isFastClick(500L)) {
            when {
                v == rootView.findViewById<ImageView>(R.id.iv_close_retain) -> {
                    dismiss()
                    //语音速配页面停留埋点
                    SensorsDataAnalysis.pageViewTrack(DatingSelectTypeActivity.TAG, SensorsDataManager.getReferrer())

                    DialogPriorityManager.setBackgroundAlpha(mActivity, 1.0F)
                }
                // Unlike the other two branches, this one makes no alpha call before handing over
                // to the match card.
                v == rootView.findViewById<Button>(R.id.btn_go_to_match) -> {
                    dismiss()
                    MatchPopupWin.showPop(mActivity, mView)
                }
                // Here the alpha call comes before the launch, and dismiss runs last.
                v == rootView.findViewById<Button>(R.id.btn_goto_recommend) -> {
                    DialogPriorityManager.setBackgroundAlpha(mActivity, 1.0F)
                    //跳转到专家推荐页
                    ExpertRecommendActivity.launch(mActivity)
                    dismiss()
                }
            }
        }
    }

    companion object {
        var retainPopupWin: RetainPopupWin? = null
        var TAG = RetainPopupWin::class.java.simpleName
        /**
         * A null activity or view throws at the !! below. Each call builds a new popup and keeps
         * it in retainPopupWin.
         */
        fun showPop(activity: Activity?, view: View?){
            retainPopupWin = RetainPopupWin(activity!!, view!!)
            retainPopupWin?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            retainPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Must stay below the property declarations, since Kotlin initializes in declaration order and
     * init() reads rootView and mActivity.
     */
    init {
        init()
    }
}
