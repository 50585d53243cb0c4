package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup

/**
 * A notice shown when the other side ended the call: the message (or the given content view)
 * with a "知道了" button that counts down and closes the notice by itself after
 * [COUNTDOWN_SECONDS] seconds. Built with the chained setters, shown with showDialogFragment on
 * the bound activity; when it closes, the bound dialog (if any) is closed too.
 */
@Suppress("DEPRECATION")
class SpeckCountdownDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "SpeckCountdownDialog"
        const val COUNTDOWN_SECONDS = 3
    }

    private var messageText: CharSequence? = null
    private var contentView: View? = null
    private var hostActivity: Activity? = null
    private var hostDialog: Dialog? = null
    private var timer: CountDownTimer? = null

    fun message(message: Any?): SpeckCountdownDialogFragment {
        messageText = message?.toString()
        return this
    }

    /** A View given here is shown as the notice's content. */
    fun data(data: Any?): SpeckCountdownDialogFragment {
        contentView = data as? View
        return this
    }

    fun bindActivity(activity: Any?): SpeckCountdownDialogFragment {
        hostActivity = activity as? Activity
        return this
    }

    fun dialog(dialog: Any?): SpeckCountdownDialogFragment {
        hostDialog = dialog as? Dialog
        return this
    }

    fun build(): SpeckCountdownDialogFragment = this

    /** Shows the notice on the bound activity; does nothing when it is gone. */
    fun showDialogFragment() {
        val activity = hostActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        try {
            show(activity.fragmentManager, TAG)
        } catch (e: IllegalStateException) {
            // The activity has saved its state: the notice is dropped.
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val view = contentView
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            builder.setView(view)
        } else {
            builder.setMessage(messageText ?: "")
        }
        builder.setPositiveButton(buttonText(COUNTDOWN_SECONDS)) { _, _ -> dismissAllowingStateLoss() }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    private fun buttonText(seconds: Int) = "知道了(${seconds}s)"

    override fun onStart() {
        super.onStart()
        if (timer != null) return
        timer = object : CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = ((millisUntilFinished + 999) / 1000).toInt()
                (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.text = buttonText(seconds)
            }

            override fun onFinish() {
                if (isAdded) dismissAllowingStateLoss()
            }
        }.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        timer?.cancel()
        timer = null
        hostDialog?.takeIf { it.isShowing }?.dismiss()
    }
}
