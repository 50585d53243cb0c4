/*
 * Handles the new-user state response for TalkFragment. On the UI thread it stores state and
 * chat_state in Global, and decides whether the fragment should load festival info and check the
 * sign dialog. It also hides the new-user badge for states 0 and 1. hadShowDialog and
 * isEnterNewUserFirst are fixed at construction, so each request needs its own callback.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import kotlin.jvm.internal.Ref

internal class TalkFragmentNewUserStateCallback(
    private val activity: Activity,
    private val hadShowDialog: Boolean,
    private val fragment: TalkFragment,
    private val isEnterNewUserFirst: Boolean,
    private val newUserKey: String,
    private val key: String
) : HttpUtils.HttpCallback {
    override fun onFail() {
    }

    /**
     * An expired login leaves the new-user badge visible.
     */
    override fun onLoginExpired() {
        activity.runOnUiThread {
            fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.VISIBLE
        }
    }

    override fun onSuccess(any: Any?) =
        activity.runOnUiThread {
            // The payload must be a NewUserStateBean.Data, or the cast throws on the UI thread.
            val data = any as NewUserStateBean.Data
            Log.d(TalkFragment.TAG, "----data.state-----" + data.state.toString() + "----hadShowDialog-----" + hadShowDialog)
            fragment.talentAdapter?.notifyDataSetChanged()
            Global.isNewUser = data.state
            Global.chat_state = data.chat_state
            // State 1 triggers the follow-up calls only when isEnterNewUserFirst is false. State 0
            // triggers them only after the dialog was shown and the day count is not "0".
            if (data.state == 1 && !isEnterNewUserFirst) {
                fragment.getMajorFestivalInfo()
                fragment.checkIfShowSignDialog()
            } else if (data.state == 0 && hadShowDialog) {
                // first_consume_time is taken as seconds and multiplied by 1000 to get
                // milliseconds.
                Log.d(TalkFragment.TAG, "-----first_consume_time-----" + DateUtils.getInternalDays(data.first_consume_time.toLong() * 1000))
                if (!TextUtils.equals(DateUtils.getInternalDays(data.first_consume_time.toLong() * 1000), "0")) {
                    fragment.getMajorFestivalInfo()
                    fragment.checkIfShowSignDialog()
                }
            }
            // Only state 0 writes false under key in SPUtils. Other states leave the badge as it
            // was.
            if (data.state == 0) {
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.GONE
                SPUtils.putBoolean(activity, key, false)
            } else if (data.state == 1) {
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.GONE
            }
        }
}
