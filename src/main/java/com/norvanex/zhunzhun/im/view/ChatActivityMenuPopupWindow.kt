/*
 * A small popup menu that inflates its own layout and routes taps on its three text items through
 * one click handler. It reports the tapped item to a single registered listener as an integer
 * code. The constructor runs init, which binds the views before the inflated root becomes the
 * popup's content. This means the items and their click wiring exist as soon as the object does.
 * The follow item's label is set from outside through setHadFollow.
 */
package com.norvanex.zhunzhun.im.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.Global

class ChatActivityMenuPopupWindow(context: Context) : PopupWindow(context), View.OnClickListener {
    private val TAG = ChatActivityMenuPopupWindow::class.java.simpleName

    /**
     * Inflated with a null parent, so layout_ attributes on the root element are ignored and the
     * popup's WRAP_CONTENT size applies instead.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.popupwindow_chat_activity_menu, null)

    private var onClickItemListener: OnClickMenuItemListener? = null

    private var tv_change_remarks: TextView? = null

    private var tv_follow: TextView? = null

    private var tv_report: TextView? = null

    private var hadFollow = false

    init {
        init()
    }

    /**
     * Codes passed to clickItem are 0 for tv_checking_user_info, 1 for tv_follow and 2 for
     * tv_report.
     */
    interface OnClickMenuItemListener {
        fun clickItem(type: Int)
    }

    private fun init() {
        initViews()
        contentView = rootView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
        // A focusable, outside-touchable popup is dismissed by a touch outside its content.
        isFocusable = true
        isOutsideTouchable = true

    }

    private fun initViews() {
        tv_change_remarks = rootView.findViewById<View>(R.id.tv_checking_user_info) as TextView?
        tv_follow = rootView.findViewById<View>(R.id.tv_follow) as TextView?
        tv_report = rootView.findViewById<View>(R.id.tv_report) as TextView?

        tv_change_remarks?.setOnClickListener(this)
        tv_follow?.setOnClickListener(this)
        tv_report?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        // A tap is dropped whenever Global.isFastClick(500) returns true, and an accepted tap does
        // nothing until a listener is set.
        if (!Global.isFastClick(500)) {
            when (id) {
                R.id.tv_checking_user_info -> {
                    onClickItemListener?.clickItem(0)
                }
                R.id.tv_follow -> {
                    onClickItemListener?.clickItem(1)
                }
                R.id.tv_report -> {
                    onClickItemListener?.clickItem(2)
                }
            }
        }
    }

    fun setHadFollow(hadFollow: Boolean) {
        this.hadFollow = hadFollow
        // A true value shows the unfollow text and a false value shows the follow text.
        if (hadFollow) tv_follow?.text = "取消关注"
        else tv_follow?.text = "关  注"
    }

    fun setOnClickMenuItemListener(onClickItemListener: OnClickMenuItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

}
