/*
 * A RecyclerView that tracks whether a touch is in progress and when it began, and forwards each
 * move's screen coordinates to one optional listener. This bookkeeping runs before the superclass
 * sees the event, so scrolling and the returned result are unchanged.
 */
package com.norvanex.zhunzhun.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 重写onTouchEvent：记录按下状态及按下时刻的时间戳，并在移动时回调触摸坐标。
 */
class ExpertDetailRecyclerView : RecyclerView {
    companion object {
        const val TAG = "ExpertDetailRecyclerView"
    }

    var isTouchDown: Boolean = false
        private set
    var touchDownTime: Long = 0L
        private set
    /**
     * Only one listener is held, and a later setTouchMoveListener call replaces it.
     */
    private var mTouchMoveListener : OnTouchMoveListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
                isTouchDown = true
            }
            MotionEvent.ACTION_MOVE -> {
                ev?.let {
                    // rawX and rawY are screen coordinates rather than positions inside this view.
                    mTouchMoveListener?.onTouchMove(it.rawX, it.rawY)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Cancel clears the flag too, so it also resets when a parent takes over the
                // gesture.
                isTouchDown = false
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setTouchMoveListener(moveListener: OnTouchMoveListener) {
        mTouchMoveListener = moveListener
    }


    interface OnTouchMoveListener {
        fun onTouchMove(rawX: Float, rawY: Float)
    }


}
