/*
 * Full-screen, non-cancelable reward dialog that shows a star-coin amount and forwards its two
 * buttons to an OnClickItemListener as id 0 (close) and id 1 (go to ask). The dialog never
 * dismisses itself, so the listener must do that.
 */
package com.norvanex.zhunzhun.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.Global

class DailyAttendanceRewardDialog : Dialog {
    private var rootView: View? = null
    private var onClickItemListener: OnClickItemListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    fun setOnClickItemListener(onClickItemListener: OnClickItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        rootView =
                LayoutInflater.from(this.context).inflate(R.layout.dialog_daily_attendance_reward, null, false)

        setContentView(rootView!!)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Taps for which Global.isFastClick(500) is true are ignored.
            if (!Global.isFastClick(500)) {
                onClickItemListener?.clickItem(0)
            }
        }
        findViewById<Button>(R.id.btn_goToAsk).setOnClickListener {
            if (!Global.isFastClick(500)) {
                onClickItemListener?.clickItem(1)
            }
        }

        window!!.apply {
            val p = attributes
            p.gravity = Gravity.CENTER
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = p
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Call this only after onCreate has run, through show() or create(), because the label is
     * looked up in the content set there. For example, 5 shows "+5 星币".
     */
    fun setStarCoin(starCoinNum: Int) {
        findViewById<TextView>(R.id.tv_coin).setText("+$starCoinNum 星币")
    }

    interface OnClickItemListener {
        fun clickItem(id: Int)
    }
}
