/*
 * Shows the app's connection-related dialogs and keeps the state they share. showOfflineTipDialog
 * builds a dialog on the current top activity. Its texts and button actions depend on a
 * KryonetManager message type, and its re-login button starts KryonetManager.tarotistIdentify and
 * passes the outcome to the shared loginIdentifyCallback. loginIdentify or
 * setLoginIdentifyCallbackListener set that callback, and clearLoginIdentifyCallback clears it.
 * onConnectionConflict reopens MainActivity with the ACCOUNT_CONFLICT extra, and
 * showAdolescentModelTipDialog offers a way into AdolescentModelCloseActivity.
 */
package com.norvanex.zhunzhun.customview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelCloseActivity
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class CustomDialogManager {
    companion object {
        private val TAG = CustomDialogManager::class.java.simpleName
        var ACCOUNT_CONFLICT = "ACCOUNT_CONFLICT"

        /** True while a logout-and-relogin is showing its guest-login progress; cleared on the next identify. */
        var isShowLogoutAndReLoginAnimation = false
        private var guestLoginingProgressDialog: Dialog? = null

        /** Closes the guest-login progress dialog, if one is open. */
        fun cancelGuestLoginingProgressDialog() {
            guestLoginingProgressDialog?.dismiss()
            // Nulling after dismiss makes a repeated call a no-op and releases the dialog.
            guestLoginingProgressDialog = null
        }
        /**
         * This one callback is shared by the offline dialog's close and re-login paths, and
         * whichever setter ran last wins.
         */
        var loginIdentifyCallback: LoginIdentifyCallback? = null
        fun loginIdentify(activity: Activity, account: String, password: String, callback: LoginIdentifyCallback) {
            loginIdentifyCallback = callback
             val intent = Intent(Global.getContext(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val dialog = Dialog(activity)
        }

        fun onConnectionConflict() {
            val intent = Intent(Global.getContext(), MainActivity::class.java)
            // NEW_TASK lets the start work even when Global.getContext() is not an Activity, as
            // Android requires for launches from a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(ACCOUNT_CONFLICT, true)
            Global.getContext().startActivity(intent)
        }

        fun showAdolescentModelTipDialog(activity: Activity?) {
            // A null message keeps the layout's own description text.
            showAdolescentModelTipDialog(activity, null)
        }

        /**
         * LOGOFF_AND_NO_RECONNECT and CONTINUE_IDENTIFY each set their own texts and confirm
         * action; any other msgType keeps the layout's default texts, and its confirm button then
         * does nothing while close still works.
         */
        fun showOfflineTipDialog(msgType: Int) {
            // The dialog attaches to whatever activity is on top at call time, not to one chosen
            // by the caller.
            val activity = ActivityUtils.getTopActivity()
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_offline_tips, null);
            val dialog =  AlertDialog.Builder(activity).setView(dialogView).create()


            if (msgType == KryonetManager.LOGOFF_AND_NO_RECONNECT) {
                dialogView.findViewById<Button>(R.id.btn_login_sure).text = activity.getString(R.string.string_sure)
                dialogView.findViewById<TextView>(R.id.tv_offline_title_tips).text = activity.getString(R.string.string_offline_title_1)
                dialogView.findViewById<TextView>(R.id.tv_offline_desc).text = activity.getString(R.string.string_offline_desc_1, activity.getString(R.string.app_name))
            }else if (msgType == KryonetManager.CONTINUE_IDENTIFY) {
                dialogView.findViewById<Button>(R.id.btn_login_sure).text = activity.getString(R.string.string_re_login)
                dialogView.findViewById<TextView>(R.id.tv_offline_title_tips).text = activity.getString(R.string.string_offline_wenxin_tips)
                dialogView.findViewById<TextView>(R.id.tv_offline_desc).text = activity.getString(R.string.string_offline_desc_2, activity.getString(R.string.app_name))
            }
            dialogView.findViewById<ImageView>(R.id.iv_offline_close).setOnClickListener {
               // Only the CONTINUE_IDENTIFY variant clears user data and reports onDismiss on
               // close, treating close as declining the re-login; every variant then sets
               // connectionMode to 2.
               if (msgType != KryonetManager.LOGOFF_AND_NO_RECONNECT && msgType == KryonetManager.CONTINUE_IDENTIFY) {
                   Global.clearUserData(TarotApplication.getApplication())
                   loginIdentifyCallback?.onDismiss()
               }
                KryonetManager.connectionMode = 2
                dialog.dismiss()
            }

            dialogView.findViewById<Button>(R.id.btn_login_sure).setOnClickListener {
                if (msgType == KryonetManager.LOGOFF_AND_NO_RECONNECT) {
                    KryonetManager.connectionMode = 2
                    dialog.dismiss();
                }else if (msgType == KryonetManager.CONTINUE_IDENTIFY) {
                    KryonetManager.connectionMode = 1
                    KryonetManager.tarotistIdentify()
                    // On success the dialog is dismissed before the callback runs; on failure user
                    // data is cleared but the dialog, which is not cancelable, stays open so the
                    // user can press again or close it.
                    KryonetManager.setIdentifyCallbackListener(object: KryonetManager.Companion.IdentifyCallback{
                        override fun onSuccess() {
                            dialog.dismiss();
                            loginIdentifyCallback?.onSuccess()
                        }

                        override fun onFail() {
                            Global.clearUserData(TarotApplication.getApplication())
                            loginIdentifyCallback?.onFail()
                        }

                    })
                }
            }
            // Neither back nor an outside touch closes it, so only the button listeners can
            // dismiss it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            // If the top activity is no longer in the stack, the method calls itself again, which
            // re-reads the top activity and rebuilds the dialog.
            if (ActivityUtils.isActivityExistsInStack(activity)) {
                if (msgType == KryonetManager.LOGOFF_AND_NO_RECONNECT) {
                    // The persisted flag is cleared only when the log-off notice is actually about
                    // to be shown.
                    SPUtils.putBoolean(TarotApplication.getApplication(), "IS_NEED_SHOW_LOGOUT_DIALOG_STATUS", false)
                }
                dialog.show()
                AskQuestionsActivity.setCustomAttribute(dialog, activity, Gravity.BOTTOM)
            }else {
                showOfflineTipDialog(msgType)
            }
        }
        /**
         * Shows the dialog at once and returns it so the caller can dismiss it later. activity
         * must not be null, since the builder call asserts it with !!. Confirm opens
         * AdolescentModelCloseActivity and then dismisses; close only dismisses.
         */
        fun showAdolescentModelTipDialog(activity: Activity?, message: String?):AlertDialog {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_adolescent_model_tips, null);
            if (message != null) {
                dialogView.findViewById<TextView>(R.id.tv_tips_desc).text = message
            }
            val dialog =  AlertDialog.Builder(activity!!).setView(dialogView).create()
            dialogView.findViewById<Button>(R.id.btn_sure).setOnClickListener {
                AdolescentModelCloseActivity.launch(activity)
                dialog.dismiss();
            }
            dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dialog.dismiss();
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
            return dialog

        }

        fun clearLoginIdentifyCallback() {
            loginIdentifyCallback = null
        }

        fun setLoginIdentifyCallbackListener(callback: LoginIdentifyCallback) {
            loginIdentifyCallback = callback
        }
        /**
         * onSuccess and onFail follow the re-login identify result, and onDismiss fires when the
         * re-login prompt is closed instead.
         */
        interface LoginIdentifyCallback {
            fun onSuccess();
            fun onFail();
            fun onDismiss();
        }
    }
}
