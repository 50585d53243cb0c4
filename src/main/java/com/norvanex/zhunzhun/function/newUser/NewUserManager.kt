/*
 * Keeps new-user state in a companion object. getNewUserStateData fetches it, caches newUserInfo
 * and state, and stores a per-user flag when state is 1. The result then goes to a callback, or is
 * announced as a sticky INIT_DIALOG event when no callback is given. A reask tip dialog builder
 * sits beside it.
 */
package com.norvanex.zhunzhun.function.newUser

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import org.greenrobot.eventbus.EventBus

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class NewUserManager {

  companion object {

  val TAG = NewUserManager::class.java.simpleName

  var newUserInfo : NewUserInfoBean.Data? = null

  // 账号新用户标签状态
  var state: Int? = null

  /**
   * Back and outside taps are disabled, so the dialog closes only through its confirm or close
   * view, and each calls its callback method first.
   */
  fun showReaskTipsDialog(activity: Activity, callback: DialogUtils.Companion.DialogClickCallback? = null) {
    val dialogView =
      LayoutInflater.from(activity).inflate(R.layout.dialog_tips_reask, null)
    val create = AlertDialog.Builder(activity)
      .setView(dialogView)
      .create()
    dialogView.findViewById<TextView>(R.id.tv_sure)
      .setOnClickListener {
        callback?.onConfirm()
        create.dismiss()
      }
    dialogView.findViewById<ImageView>(R.id.iv_rease_close)
      .setOnClickListener {
        callback?.onCancel()
        create.dismiss()
      }
    create.setCancelable(false)
    create.setCanceledOnTouchOutside(false)
    create.show()
    DialogUtils.setCustomAttribute(activity, create, 53f)
  }

  /**
   * Copies the cached state and, when it is 1, stores a flag keyed by Global.USER_ID; that flag is
   * never reset here.
   */
  @Deprecated("unused")
  fun updateNewUserStateV2() {
    newUserInfo?.let {
      state = it.state
      if (it.state == 1) {
        SPUtils.putBoolean(Global.getContext(), "NEW_USER_STATE_V2-${Global.USER_ID}", true)
      }
    }
  }

  fun getNewUserStateData(callback: ((NewUserInfoBean.Data) -> Unit)? = null) {
    RetrofitUtils.getNewUserStateRequest(object : RetrofitHttpCallback {
      override fun onSuccess(response: Any?) {
        val newUserState = response as NewUserInfoBean
        // The callback runs before newUserInfo is updated, so during the callback the cache still
        // holds the previous value.
        newUserState.data?.let { callback?.invoke(it) }
        newUserState.data?.let {
          newUserInfo = it
          updateNewUserStateV2()
        }

        // A sticky event is kept by EventBus and is also delivered to subscribers that register
        // later.
        if (callback == null) {
          EventBus.getDefault()
            .postSticky(MessageEvent(MainActivity.INIT_DIALOG))
        }
      }

      // Failures and an expired login are ignored: there is no callback and no event.
      override fun onFail() {
      }

      override fun onLoginExpired() {
      }

    })
  }

  }

}
