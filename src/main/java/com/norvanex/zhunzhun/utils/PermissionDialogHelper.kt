/*
 * Shows two kinds of permission dialog on an Activity. One is a settings prompt with cancel and
 * open-settings buttons, and the other is a non-cancelable banner near the top of the screen
 * explaining what a permission is used for. Each show method returns a DialogHandle, or null when
 * Global.isActivityEnable rejects the activity or showing throws. The prompt's cancel button,
 * confirm button and cancel listener share one flag, so the callback receives at most one of
 * onCancel, onConfirm or onClose.
 */
package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.AppUtils
import com.norvanex.zhunzhun.R

object PermissionDialogHelper {

    interface SettingsCallback {
        fun onConfirm()

        fun onCancel()

        fun onClose()
    }

    /**
     * Pairs a dialog with the buttons whose click listeners it owns. dismiss() clears those
     * listeners and the cancel listener before closing, so nothing more fires from this dialog.
     */
    class DialogHandle internal constructor(
        internal val dialog: AlertDialog,
        private val actionViews: List<TextView>
    ) {
        fun dismiss() {
            actionViews.forEach { it.setOnClickListener(null) }
            dialog.setOnCancelListener(null)
            dialog.dismiss()
        }
    }

    @JvmStatic
    fun showSettingsDialog(
        activity: Activity,
        content: String,
        callback: SettingsCallback
    ): DialogHandle? {
        if (!Global.isActivityEnable(activity)) {
            return null
        }
        val contentView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_secondary_confirmation, null)
        val alertDialog = AlertDialog.Builder(activity)
            .setView(contentView)
            .create()
        val title = contentView.findViewById<TextView>(R.id.tv_title)
        val description = contentView.findViewById<TextView>(R.id.tv_description)
        val cancelView = contentView.findViewById<TextView>(R.id.btn_cancel)
        val confirmView = contentView.findViewById<TextView>(R.id.btn_confirm)
        val handle = DialogHandle(alertDialog, listOf(cancelView, confirmView))

        title.text = activity.getString(R.string.string_offline_wenxin_tips)
        description.text = content
        cancelView.text = activity.getString(R.string.permission_settings_cancel)
        confirmView.text = activity.getString(R.string.permission_settings_open)

        // Whichever of the three paths below fires first sets this flag, dismisses the dialog and
        // then invokes its callback, and the remaining paths become no-ops.
        var callbackDelivered = false
        cancelView.setOnClickListener {
            if (!callbackDelivered) {
                callbackDelivered = true
                handle.dismiss()
                callback.onCancel()
            }
        }
        confirmView.setOnClickListener {
            if (!callbackDelivered) {
                callbackDelivered = true
                handle.dismiss()
                // The finally block keeps onConfirm running even if opening the app details
                // settings throws, although the exception still propagates out of the click
                // handler.
                try {
                    AppUtils.launchAppDetailsSettings()
                } finally {
                    callback.onConfirm()
                }
            }
        }
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnCancelListener {
            if (!callbackDelivered) {
                callbackDelivered = true
                handle.dismiss()
                callback.onClose()
            }
        }

        return try {
            alertDialog.show()
            // Custom attributes are applied only after show(). A RuntimeException from either step
            // dismisses the dialog and returns null.
            DialogUtils.setCustomAttribute(activity, alertDialog, 20f)
            handle
        } catch (e: RuntimeException) {
            handle.dismiss()
            null
        }
    }

    @JvmStatic
    fun showUsageDialog(activity: Activity, content: String): DialogHandle? {
        if (!Global.isActivityEnable(activity)) {
            return null
        }
        val contentView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_permission_usage_banner, null)
        val alertDialog = AlertDialog.Builder(activity)
            .setView(contentView)
            .create()
        contentView.findViewById<TextView>(R.id.tv_permission_usage_content).text = content
        val handle = DialogHandle(alertDialog, emptyList())

        // Back presses and outside touches are ignored, so the banner stays until the caller
        // dismisses the returned handle.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        return try {
            alertDialog.show()
            applyTopBannerWindow(activity, alertDialog)
            handle
        } catch (e: RuntimeException) {
            handle.dismiss()
            null
        }
    }

    @JvmStatic
    fun showSettingsDialog(activity: Activity, content: String): AlertDialog? {
        return showSettingsDialog(
            activity = activity,
            content = content,
            callback = object : SettingsCallback {
                override fun onConfirm() {}

                override fun onCancel() {}

                override fun onClose() {}
            }
        )?.dialog
    }

    /**
     * Turns the dialog into a banner with a transparent background, no dimming, 12dp from the top
     * and 32dp narrower than the display. For example, on a 1080px display where dip2px gives 96px
     * for 32dp, the width is 984px.
     */
    private fun applyTopBannerWindow(activity: Activity, dialog: AlertDialog) {
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.TOP)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params = window.attributes
        params.gravity = Gravity.TOP
        params.dimAmount = 0f
        params.y = DimensionUtils.dip2px(activity, 12f)
        params.width = activity.windowManager.defaultDisplay.width -
            DimensionUtils.dip2px(activity, 32f)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }
}
