/*
 * Handles the reply to a new-user state request for TalkFragment. On success it moves to the UI
 * thread, refreshes the talent adapter and copies state and chat_state into Global. It then
 * decides whether to load festival info and check the sign-in dialog, using the two shared
 * BooleanRef flags, which this class only reads. State 0 or 1 hides the new-user badge, and an
 * expired login shows it again.
 */
package com.norvanex.zhunzhun.qingsu.fragment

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

class NewUserStateCallback(
    private val activity: Activity?, private val hadShowDialog: Ref.BooleanRef,
    private val fragment: TalkFragment,
    private val isEnterNewUserFirst: Ref.BooleanRef,
    private val newUserKey: String,
    private val key: String
) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any) {
        // activity is asserted non-null, so a null activity throws before any of this UI work
        // runs.
        activity!!.runOnUiThread {
            // The cast throws ClassCastException if the callback is given any other type.
            val data = data as NewUserStateBean.Data
            Log.i(TalkFragment.TAG, "----data.state-----" + data.state + "----hadShowDialog-----" + hadShowDialog.element)
            if (fragment.talentAdapter != null) {
                fragment.talentAdapter!!.notifyDataSetChanged()
            }
            Global.isNewUser = data.state
            Global.chat_state = data.chat_state
            // State 1 loads festival info and checks the sign dialog only when isEnterNewUserFirst
            // is false.
            if (data.state == 1 && !isEnterNewUserFirst.element) {
                Log.i(TalkFragment.TAG, "-----2-----")
                fragment.getMajorFestivalInfo()
                fragment.checkIfShowSignDialog()
            } else if (data.state == 0 && hadShowDialog.element) {
                Log.i(
                    TalkFragment.TAG,
                    "-----first_consume_time-----" + DateUtils.getInternalDays(
                        data
                            .first_consume_time * 1000L
                    )
                )
                // first_consume_time is multiplied by 1000L, so a value of 1700000000 becomes
                // 1700000000000 before it is passed to DateUtils.
                if (!TextUtils.equals(DateUtils.getInternalDays(data.first_consume_time * 1000L), "0")) {
                    Log.i(TalkFragment.TAG, "-----3-----")
                    fragment.getMajorFestivalInfo()
                    fragment.checkIfShowSignDialog()
                }
            }
            // Both known states hide the badge, but only state 0 also writes false under key. Any
            // other state leaves the badge untouched.
            if (data.state == 0) {
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.GONE
                SPUtils.putBoolean(
                    activity,
                    key,
                    false
                )
            } else if (data.state == 1) {
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.GONE
            }
        }
    }

    /**
     * A failed request changes nothing, so the badge and the Global values stay as they were.
     */
    override fun onFail() {}
    override fun onLoginExpired() {
        activity!!.runOnUiThread { fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.VISIBLE }
    }
}
