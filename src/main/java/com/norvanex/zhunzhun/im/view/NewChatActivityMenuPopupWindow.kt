/*
 * A full-screen chat menu popup with a dimmed backdrop, built from one inflated layout whose
 * labels are set from the constructor's pin state and from later setter calls. Every menu row
 * routes to onClick, which turns the row into a position code from 0 to 6 and passes it to the
 * registered OnClickMenuItemListener; the cancel row instead closes the popup. Touches that end
 * above the menu container also close it. The constructor needs an Activity context, and labels
 * change only through the setters, so they must be called after construction and before or while
 * showing.
 */
package com.norvanex.zhunzhun.im.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.Global

class NewChatActivityMenuPopupWindow(context: Context, isTopState: Int) : PopupWindow(context), View.OnClickListener {

    private val TAG = NewChatActivityMenuPopupWindow::class.java.simpleName
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.popupwindow_chat_activity_menu_new, null)
    private var mActivity: Activity? = null

    var isTop = 0
    private var hadBlock = false
    private var hadFollow = false

    private var onClickItemListener: OnClickMenuItemListener? = null

    init {
        // The cast throws ClassCastException if the popup is built from a non-Activity context,
        // such as the application context.
        mActivity = context as Activity
        // This must run before init(), because initViews reads isTop to choose the pin row's
        // label; assigning isTop later never updates that label.
        isTop = isTopState
        init()
    }

    /**
     * Only the block row's text changes here; the hadBlock field is stored but not read by the
     * menu's click handling.
     */
    fun setHadBlock(hadBlock: Boolean) {
        this.hadBlock = hadBlock
        if (hadBlock) {
            rootView.findViewById<TextView>(R.id.tv_menu_block_expert)?.text = mActivity?.getString(R.string.menu_block_off)
        } else {
            rootView.findViewById<TextView>(R.id.tv_menu_block_expert)?.text = mActivity?.getString(R.string.menu_block_on)
        }
    }

    fun setHadFollow(hadFollow: Boolean) {
        this.hadFollow = hadFollow
        if (hadFollow) {
            rootView.findViewById<TextView>(R.id.tv_menu_follow)?.text = "取消关注"
        } else {
            rootView.findViewById<TextView>(R.id.tv_menu_follow)?.text = "关  注"
        }
    }

    fun setOnClickMenuItemListener(onClickItemListener: OnClickMenuItemListener?) {
        this.onClickItemListener = onClickItemListener
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {

        initViews()

        // Clipping is turned off and both sizes are MATCH_PARENT so the dimmed window can cover
        // the whole screen.
        contentView = rootView
        isClippingEnabled = false
        //设置宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The ARGB value has alpha 0xB0 (176 of 255, about 69% opaque black); toInt() is needed
        // because the literal is a Long beyond Int range.
        val background = ColorDrawable(0xB0000000.toInt())
        setBackgroundDrawable(background)

        isFocusable = true
        isOutsideTouchable = true

        // event.y is relative to rootView, so it is compared directly with the container's top.
        // With the top at 1200 px, an ACTION_UP at y 300 dismisses, while one at 1500 does not.
        // Returning true consumes every touch that reaches the root.
        rootView.setOnTouchListener { _, event ->

            val rootTop = rootView.findViewById<View>(R.id.ll_pop_container).top

            val eventY = event.y.toInt()

            if (event.action == MotionEvent.ACTION_UP && eventY < rootTop) {
                dismiss()
            }

            true
        }

    }

    private fun initViews() {

        rootView.findViewById<TextView>(R.id.tv_menu_checking_user_info)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_follow)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_report)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_cancel)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_top)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_search_message)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_clear_chat)?.setOnClickListener(this)
        rootView.findViewById<TextView>(R.id.tv_menu_block_expert)?.setOnClickListener(this)

        "isTop：$isTop".plus("-----")
        // Only 0 and 1 set a label; any other isTop value keeps whatever text the layout defines.
        when (isTop) {

            1 -> {
                rootView.findViewById<TextView>(R.id.tv_menu_top)?.text = "取消置顶达人"
            }
            0 -> {
                rootView.findViewById<TextView>(R.id.tv_menu_top)?.text = "置顶达人"
            }

        }

    }

    override fun onClick(v: View) {
        // Clicks are ignored while Global.isFastClick(500L) returns true. A null listener also
        // makes every row except cancel do nothing.
        if (!Global.isFastClick(500L)) {
            when (v.id) {
                R.id.tv_menu_checking_user_info -> {
                    "---$TAG---点击了查看资料---".plus(if (onClickItemListener != null) {false} else {true})
                    // Position codes are fixed by row: 0 profile, 1 follow, 2 report, 3 pin, 4
                    // search messages, 5 clear chat, 6 block; callers switch on these numbers.
                    onClickItemListener?.clickItem(0)
                }
                R.id.tv_menu_follow -> {
                    "---$TAG---点击了关注------".plus(if (onClickItemListener == null) {true} else {false})
                    onClickItemListener?.clickItem(1)
                }

                R.id.tv_menu_report -> {
                    "---$TAG---点击了举报------".plus(if (onClickItemListener != null) {false} else {true})
                    onClickItemListener?.clickItem(2)
                }

                R.id.tv_menu_top -> {
                    "---$TAG---置顶达人------".plus(if (onClickItemListener != null) {false} else {true})
                    onClickItemListener?.clickItem(3)
                }

                R.id.tv_menu_search_message -> {
                    "---$TAG---查找聊天记录------".plus(if (onClickItemListener != null) {false} else {true})
                    onClickItemListener?.clickItem(4)
                }

                R.id.tv_menu_clear_chat -> {
                    "---$TAG---清空聊天记录------".plus(if (onClickItemListener != null) {false} else {true})
                    onClickItemListener?.clickItem(5)
                }

                R.id.tv_menu_block_expert -> {
                    "---$TAG---加入/移除黑名单------".plus(if (onClickItemListener != null) {false} else {true})
                    onClickItemListener?.clickItem(6)
                }

                R.id.tv_menu_cancel -> {
                    dismiss()
                }

                else -> {  }
            }
        }
    }

    interface OnClickMenuItemListener {
        fun clickItem(position: Int)
    }

    fun setAttentionStatus(status: Int) {
        "setAttentionStatus: ".plus(status)
        // A status in Global.ATTENTION_STATUS shows the follow row unless it equals 2. Any status
        // outside that set hides the row.
        if (status in Global.ATTENTION_STATUS) {
            rootView.findViewById<TextView>(R.id.tv_menu_follow)?.visibility = View.VISIBLE
            if (status == 2) { // 隐藏关注按钮
                rootView.findViewById<TextView>(R.id.tv_menu_follow)?.visibility = View.GONE
            }
        } else {
            rootView.findViewById<TextView>(R.id.tv_menu_follow)?.visibility = View.GONE
        }

    }

}
