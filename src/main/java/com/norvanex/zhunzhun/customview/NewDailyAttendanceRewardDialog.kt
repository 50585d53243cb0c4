/*
 * Daily check-in reward dialog that fills the screen with dialog_daily_attendance_reward_new and
 * cannot be cancelled by the user. Its two buttons report to one listener by position: 0 for the
 * close icon, 1 for the go-to-ask button. The caller registers the listener with
 * setOnClickItemListener, and can write the reward amount with setStarCoin once the dialog has
 * been created.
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

/**
 * 每日签到弹框
 */
class NewDailyAttendanceRewardDialog : Dialog {

    private var rootView: View? = null

    /**
     * Optional; with no listener set, both buttons do nothing.
     */
    private var onClickItemListener: OnClickItemListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    override fun onCreate(savedInstanceState: Bundle?) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_daily_attendance_reward_new, null, false);
        setContentView(rootView!!)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The listener is called only when Global.isFastClick(500) returns false.
            if (!Global.isFastClick(500)) onClickItemListener?.clickItem(0)
        }
        findViewById<Button>(R.id.btn_goToAsk).setOnClickListener {
            if (!Global.isFastClick(500)) onClickItemListener?.clickItem(1)
        }
        // 设置窗口布局
        val okLayoutParams = window!!.attributes
        okLayoutParams.gravity = Gravity.CENTER
        okLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        okLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.attributes = okLayoutParams
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun setOnClickItemListener(onClickItemListener: OnClickItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

    fun interface OnClickItemListener {
        fun clickItem(position: Int)
    }

    /**
     * The TextView exists only after onCreate has called setContentView, so call this after
     * show(). For example, 5 displays "+5 星币".
     */
    fun setStarCoin(number: Int) {
        findViewById<TextView>(R.id.tv_coin).text = "+$number 星币"
    }

}
