/*
 * Briefly highlights one message row after the next layout pass. On its first call it unregisters
 * itself and paints the row at targetPosition with bg03. It then posts a reset to transparent on
 * the main thread after highlightDuration milliseconds.
 */
package com.norvanex.zhunzhun.im.activity

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.zhunzhun.R

class FindItemLayoutListener(private val activity: ChatActivity,private val targetPosition:Int,private val highlightDuration:Long):ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        // Removing the listener first makes the highlight happen once per registration; otherwise
        // every later layout pass would repaint the row.
        activity.findViewById<RecyclerView>(R.id.messageRecyclerView).viewTreeObserver.removeOnGlobalLayoutListener(this)
        var holder:RecyclerView.ViewHolder?=null
                    // The result is null when no row is bound at targetPosition, for example when
                    // it is off screen; then nothing is painted and the delayed reset does
                    // nothing.
                    activity.findViewById<RecyclerView>(R.id.messageRecyclerView).findViewHolderForAdapterPosition(targetPosition)?.apply {
                             // 找到目标item的ViewHolder
                        holder=this
                        // 设置高亮背景色
                        itemView?.setBackgroundColor(ContextCompat.getColor(activity,R.color.bg03))
                    }

        // The reset acts on this holder's view, so if the holder is rebound to another position
        // before the delay ends, that row is cleared instead.
        Handler(Looper.getMainLooper()).postDelayed({
            holder?.itemView?.setBackgroundColor(Color.TRANSPARENT)
        },highlightDuration)


    }
}
