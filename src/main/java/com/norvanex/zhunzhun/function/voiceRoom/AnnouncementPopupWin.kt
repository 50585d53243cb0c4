/*
 * Shows a given text in a full-width, transparent-background, focusable popup placed below an
 * anchor view. The init block applies the window settings and fills the text, and the companion's
 * showPop builds, configures and shows the popup in one call. It returns the instance so the
 * caller can dismiss it later.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvanex.zhunzhun.R

class AnnouncementPopupWin(activity: AppCompatActivity?, val content: String) :
    PopupWindow(activity) {

    /**
     * Inflated without a parent, so the root's own layout params are not applied; init then
     * installs it as the content view.
     */
    private val view: View = LayoutInflater.from(activity)
        .inflate(R.layout.popupwindow_announcement, null)

    init {
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT  // 全宽
        height = WindowManager.LayoutParams.WRAP_CONTENT // 自适应高度
        isFocusable = true // 启用焦点处理
        setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT)) // 设置透明背景
        
        // 设置内容
        view.findViewById<TextView>(R.id.tv_announcement)?.text = content
    }

    companion object {
        fun showPop(activity: AppCompatActivity?, view: View, content: String): AnnouncementPopupWin {
            val popupWindow = AnnouncementPopupWin(activity, content)
            // With ADJUST_NOTHING, the popup is neither resized nor panned when the soft keyboard
            // appears.
            popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            // Anchored at the bottom-left corner of the given view.
            popupWindow.showAsDropDown(view)
            return popupWindow
        }
    }
}
