/*
 * Decides whether teen mode blocks private messages with a peer, and shows at most one blocking
 * tip dialog at a time. showTip and block both start from isRestricted. showTip keeps the dialog
 * and its host activity in weak references, and its dismiss listener clears them. isTipShowing
 * reads those references to refuse a second dialog while one is visible.
 */
package com.norvanex.zhunzhun.function.adolescentModel

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.utils.Global
import java.lang.ref.WeakReference

object TeenImRestrictionGuard {
    /**
     * Weak references stop this singleton from holding a dismissed dialog or a finished activity
     * in memory.
     */
    private var tipDialog = WeakReference<AlertDialog>(null)
    private var tipActivity = WeakReference<Activity>(null)

    fun isRestricted(expertId: String?): Boolean =
        Global.isTeenImRestricted() && !Global.isTeenImOfficialPeer(expertId.orEmpty())

    fun showTip(
        activity: Activity,
        expertId: String?,
        scene: String,
    ): Boolean {
        // Shows nothing and returns false if the peer is allowed, a tip is already visible, or the
        // host can no longer show a dialog; true means a tip was shown and the block event was
        // tracked.
        if (!isRestricted(expertId) || isTipShowing() || activity.isFinishing || activity.isDestroyed) {
            return false
        }
        val dialog =
            CustomDialogManager.showAdolescentModelTipDialog(
                activity,
                "青少年模式下暂不支持私信，请您关闭青少年模式后再使用。",
            )
        tipDialog = WeakReference(dialog)
        tipActivity = WeakReference(activity)
        dialog.setOnDismissListener {
            // The references are cleared only if this dialog is still the tracked one, so a late
            // dismiss of an older dialog leaves a newer tip tracked.
            if (tipDialog.get() === dialog) {
                tipDialog.clear()
                tipActivity.clear()
            }
        }
        ThinkingAnalyticsData.trackTeenModeBlock(scene)
        return true
    }

    fun dismissTip(activity: Activity) {
        // Only the activity that hosts the tip can dismiss it; calls from other activities do
        // nothing.
        if (tipActivity.get() === activity) {
            tipDialog.get()?.dismiss()
        }
    }

    fun isTipShowing(): Boolean {
        val activity = tipActivity.get() ?: return false
        val dialog = tipDialog.get()
        return isTipShowing(
            dialogShowing = dialog?.isShowing == true,
            hostFinishing = activity.isFinishing,
            hostDestroyed = activity.isDestroyed,
        )
    }

    /**
     * A tip counts as showing only while the dialog is up and its host is neither finishing nor
     * destroyed, so a tip left on a dying activity does not block a new one.
     */
    internal fun isTipShowing(
        dialogShowing: Boolean,
        hostFinishing: Boolean,
        hostDestroyed: Boolean,
    ): Boolean = dialogShowing && !hostFinishing && !hostDestroyed

    fun block(
        activity: Activity?,
        expertId: String?,
    ): Boolean {
        // Returns true whenever the peer is restricted, even when no host activity is found and no
        // tip appears; showTip is posted to the UI thread because it builds a dialog.
        if (!isRestricted(expertId)) return false
        val hostActivity = activity ?: ActivityUtils.getTopActivity()
        hostActivity?.runOnUiThread {
            showTip(hostActivity, expertId, "user_send")
        }
        return true
    }
}
