/*
 * Handles the reply to a new-user state request for an AskFragment, doing all its work on the UI
 * thread. The reply's state and chat_state are copied into Global and the fragment's talent list
 * is refreshed; then, for state 1 or 0, the fragment may be asked to load festival info and then
 * check the sign-in dialog, in that order. Two Ref.BooleanRef cells shared with the creator decide
 * that step, so their values are read when the reply arrives, not when the callback was built. A
 * login-expired reply shows the new-user image again.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import android.content.Context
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

class NewUserStateCallback : HttpUtils.HttpCallback {
    private val activity: Activity
    /**
     * Only the element of each shared cell is read here; this class never writes it.
     */
    private val hadShowDialog: Ref.BooleanRef
    private val fragment: AskFragment
    private val isEnterNewUserFirst: Ref.BooleanRef
    private val newUserKey: String
    /**
     * Preference key that is set to false once the server reports state 0.
     */
    private val key: String

    constructor(
        activity: Activity,
        hadShowDialog: Ref.BooleanRef,
        fragment: AskFragment,
        isEnterNewUserFirst: Ref.BooleanRef,
        newUserKey: String,
        key: String
    ) {
        this.activity = activity
        this.hadShowDialog = hadShowDialog
        this.fragment = fragment
        this.isEnterNewUserFirst = isEnterNewUserFirst
        this.newUserKey = newUserKey
        this.key = key
    }

    override fun onSuccess(data: Any?) {
        (activity as Activity).runOnUiThread {
            // The cast throws if data is null or of another type.
            val dataBean = data as NewUserStateBean.Data
            Log.i(AskFragment.TAG, "----data.state-----" + dataBean.state + "----hadShowDialog-----" + hadShowDialog.element)

            val adapter = fragment.talentAdapter

            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
            // Any other state still overwrites these Global values but triggers none of the steps
            // below.
            Global.isNewUser = dataBean.state
            Global.chat_state = dataBean.chat_state

            if (dataBean.state == 1) {
                //新用户为1
                if (!isEnterNewUserFirst.element) {
                    Log.i(AskFragment.TAG, "-----2-----")
                    fragment.getMajorFestivalInfo()
                    fragment.checkIfShowSignDialog()
                }
            } else if (dataBean.state == 0) { //新用户为0
                //已显示过弹窗且首次消费不在当天时，获取节日信息并检查签到弹窗
                if (hadShowDialog.element) {
                    Log.i(AskFragment.TAG, "-----first_consume_time-----" + DateUtils.getInternalDays(dataBean.first_consume_time * 1000L))
                    // toLong() comes before the multiplication, so the product is a Long; for
                    // example, 3,000,000 times 1000 would not fit in an Int.
                    if (!TextUtils.equals(DateUtils.getInternalDays(dataBean.first_consume_time.toLong() * 1000), "0")) {//不是一天
                        Log.i(AskFragment.TAG, "-----3-----")
                        fragment.getMajorFestivalInfo()
                        fragment.checkIfShowSignDialog()
                    }
                }
            }

            // Both known states hide the image, but only state 0 also stores false under key; any
            // other state leaves the image and the preference unchanged.
            if (dataBean.state == 0) {//老用户将不会显示“新用户专享”按钮
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.GONE
                //将新用户首次进入标志改为false
                SPUtils.putBoolean(activity as Context, key, false)
            }else if (dataBean.state == 1) {
                fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.GONE
            }

        }
    }

    /**
     * On an expired login the new-user image is made visible, the reverse of the success path.
     */
    override fun onLoginExpired() {
        (activity as Activity).runOnUiThread { fragment.view?.findViewById<ImageView>(R.id.iv_new_user)?.visibility = View.VISIBLE }
    }

    /**
     * A failed request leaves the view and Global unchanged.
     */
    override fun onFail() {
    }
}
