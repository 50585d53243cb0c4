/*
 * Handles the new-user-state response for AskFragment on the UI thread. It stores state and
 * chat_state in Global and refreshes the talent adapter. It then decides whether to fetch festival
 * info and check the sign dialog, and hides or shows the new-user badge. The two Ref.BooleanRef
 * flags are read only when the response arrives, so changes the caller makes before then are seen.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import kotlin.jvm.internal.Ref

class AskFragmentNewUserStateCallback(
    private val activity: Activity,
    private val fragment: AskFragment,
    private val isEnterNewUserFirst: Ref.BooleanRef,
    private val hadShowDialog: Ref.BooleanRef,
    private val newUserKey: String,
    private val key: String,
) : HttpUtils.HttpCallback {
    override fun onSuccess(data: Any?) {
        activity.runOnUiThread {
            // The cast expects NewUserStateBean.Data, and any other type throws
            // ClassCastException.
            val newUserState = data as NewUserStateBean.Data
            fragment.talentAdapter?.notifyDataSetChanged()
            Global.isNewUser = newUserState.state
            Global.chat_state = newUserState.chat_state
            when {
                newUserState.state == 1 -> {
                    if (!isEnterNewUserFirst.element) {
                        fragment.getMajorFestivalInfo()
                        fragment.checkIfShowSignDialog()
                    }
                }
                // For an existing user, the follow-ups run only when hadShowDialog is set and
                // getInternalDays returns something other than "0". getInternalDays receives
                // first_consume_time converted from seconds to milliseconds, so 1700000000 is
                // passed as 1700000000000.
                newUserState.state == 0 && hadShowDialog.element &&
                        !TextUtils.equals(
                            DateUtils.getInternalDays(newUserState.first_consume_time.toLong() * 1000),
                            "0"
                        ) -> {
                    fragment.getMajorFestivalInfo()
                    fragment.checkIfShowSignDialog()
                }
            }

            if (newUserState.state == 0) {
                // The badge update is skipped if the fragment's view is gone when the response arrives.
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility =
                    View.GONE
                // Once the user is no longer new, false is written through SPUtils under key.
                SPUtils.putBoolean(activity, key, false)
            } else if (newUserState.state == 1) {
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility =
                    View.GONE
            }
        }
    }

    override fun onFail() {}
    /**
     * An expired login shows the badge again, while onFail leaves it unchanged.
     */
    override fun onLoginExpired() {
        activity.runOnUiThread {
            fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility =
                View.VISIBLE
        }
    }

}
