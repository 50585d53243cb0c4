/*
 * Decides which startup popup the home screen should show and moves through a chain of them by
 * posting sticky EventBus messages to MainActivity. The shared state sits in the companion object:
 * currentDialogShowState records the current step, and newUserDialog holds the new-user dialog
 * while it is on screen. initDialogState loads new-user data if needed and then calls
 * handlePriority. handlePriority asks getDialogPriorityType for a step and posts the matching
 * event. When a popup closes, showNextPriorityDialog moves from the new-user step to the order
 * reminder or to the activity popup. Per-user SharedPreferences flags keep the new-user dialog and
 * the order reminder from being chosen again once shown.
 */
package com.norvanex.zhunzhun.function.activityConfig

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB
import com.norvanex.zhunzhun.function.newUser.NewUserManager
import com.norvanex.zhunzhun.function.newUser.NewUserUserDialogAdapter
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

/**
 * All logic and state live in the companion object, so callers use DialogPriorityManager's members
 * directly; the class itself holds no fields.
 */
class DialogPriorityManager {

    companion object {
        /**
         * Step codes stored in currentDialogShowState and matched by the when blocks below;
         * handlePriority maps every code here except SHOW_VOICE_ROOM_GUIDE to an action.
         */
        object DialogShowType {
            //1.新手引导弹窗
            const val SHOW_STATE_FIRST_GUIDE = 1

            //2.提醒下单弹窗
            const val SHOW_STATE_ORDER_REMIND = 2

            //3.新人优惠卡券弹窗
            const val SHOW_STATE_NEW_USER = 3

            //4.运营弹窗
            const val SHOW_STATE_ACTIVITY = 4

            // 5.语音房新手引导弹窗
            const val SHOW_VOICE_ROOM_GUIDE = 5
            /**
             * Chosen when a logged-in user's shop is flagged by Global.isShopRisk();
             * handlePriority only logs for it and posts no event.
             */
            const val STATE_IS_RISK = 6
            //0.初始状态-用户未登录
            const val SHOW_STATE_USER_NOT_LOGIN = 0
        }

        /**
         * A lazily created instance of the class, built once under a lock; it carries no state
         * because everything is in the companion.
         */
        val instance: DialogPriorityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DialogPriorityManager()
        }

        val TAG = DialogPriorityManager::class.java.simpleName


        // 当前页面弹窗状态
        var currentDialogShowState: Int? = null
        /**
         * Only one new-user dialog is kept: showNewUserDialog dismisses the old one before
         * replacing it, and the detach listener clears this field only if it still points to the
         * same dialog, so a newer dialog's reference survives.
         */
        var newUserDialog: AlertDialog? = null

        /**
         * 传入需要展示的弹窗回调
         * @param postion
         */
        fun dialogPriorityShow(postion:Int) {
            // Acts only while the step is SHOW_STATE_ACTIVITY; for null or any other step the
            // position is dropped. Otherwise the position is passed as the event's second
            // argument.
            Log.e(TAG, "dialogPriorityShow-currentDialogShowState：$currentDialogShowState--position：$postion")
            when (currentDialogShowState) {
                DialogShowType.SHOW_STATE_ACTIVITY -> {
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_ACTIVITY,postion))
                }
            }
        }


        /**
         * 获取APP状态数据
         */
        public fun getDialogPriorityType(): Int {
            // Starts from handleUserStateData's choice (2 or 4) and then overrides it. Example:
            // logged in, not risky, newUserInfo.state 1, flag not yet set → 3. Logged out → 0
            // whatever the base was.
            var stateType = handleUserStateData()
            if (Global.isLogin(Global.getContext())) {
                // The risk check comes before the new-user check, so a flagged shop never reaches
                // the new-user popup.
                if (Global.isShopRisk()){
                    stateType = DialogShowType.STATE_IS_RISK
                    Log.e(TAG, "店长通知封号")
                }else{
                    //判断是否为新用户弹窗未弹出的情况下
                    val newUserInfo = NewUserManager.newUserInfo
                    if (newUserInfo != null) {
                        if (newUserInfo.state == 1) {
                            // This key must match the one showNewUserDialog writes, or the popup
                            // would show on every start.
                            val newUserKey = "NEW_USER_DIALOG_V2-" + Global.USER_ID
                            Log.e(TAG, "newUserKey: $newUserKey")
                            val hasShowNewUserDialog =
                                SPUtils.getBoolean(Global.getContext(), newUserKey, false)
                            Log.e(TAG, "hadShowDialog: $hasShowNewUserDialog")
                            if (!hasShowNewUserDialog) {
                                Log.e(TAG, "展示新人优惠券")
                                stateType = DialogShowType.SHOW_STATE_NEW_USER
                            }
                        }
                    }
                }

            } else {
                stateType = DialogShowType.SHOW_STATE_USER_NOT_LOGIN
            }

            // Stored so showNextPriorityDialog knows where the chain stands; it is written even
            // when the result is 0 for a logged-out user.
            currentDialogShowState = stateType
            Log.e(TAG, "getDialogPriorityType-优先级: $stateType")
            return stateType
        }

        /**
         * 分析新人状态弹窗优先级
         */
        public fun handleUserStateData(): Int {
            Log.e(TAG, "handleUserStateData")
            var stateType: Int
            // Becomes true after handleOrderTipsDialogDismiss records that this user has seen the
            // reminder.
            val first_order =
                SPUtils.getBoolean(Global.getContext(), "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID, false)
            val isShowOrderDialog = SPUtils.getBoolean(
                Global.getContext(),
                "SHOW_ORDER_IS_EMPTY",
                false
            )
            Log.e(TAG, "first_order：$first_order")
            Log.e(TAG, "isShowOrderDialogStatus：${MainActivity.isShowOrderDialogStatus}")
            // The reminder wins only if it was never shown and
            // MainActivity.isShowOrderDialogStatus is 0. Example: first_order false but status 1 →
            // 4, the activity popup.
            if (!first_order && MainActivity.isShowOrderDialogStatus == 0) {  //首次下单提醒
                stateType = DialogShowType.SHOW_STATE_ORDER_REMIND
            } else {
                stateType = DialogShowType.SHOW_STATE_ACTIVITY
            }
            Log.e(TAG, "handleUserStateData: $stateType")

            return stateType
        }


        /**
         * 展示下一级弹窗
         * @param activity
         */
        public fun showNextPriorityDialog(activity: Activity) {
            // stateType is never assigned, so the else branch sets currentDialogShowState to null.
            // Any step other than 3 or 2, including 4, ends the chain there, and
            // dialogPriorityShow does nothing until getDialogPriorityType runs again.
            val stateType: Int? = null
            when (currentDialogShowState) {
                // Uses the same test as handleUserStateData, so the order after the new-user popup
                // matches the order a fresh start would choose.
                DialogShowType.SHOW_STATE_NEW_USER -> {
                    // 新人弹窗之后：未下过单则提醒下单，否则展示运营弹窗
                    val first_order = SPUtils.getBoolean(
                        Global.getContext(),
                        "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID,
                        false
                    )
                    if (!first_order && MainActivity.isShowOrderDialogStatus == 0) { //调用提醒用户下单
                        currentDialogShowState = DialogShowType.SHOW_STATE_ORDER_REMIND
                        // The reminder step posts a query event rather than a dialog-state event,
                        // the same as in handlePriority.
                        EventBus.getDefault().postSticky((MessageEvent(MainActivity.QUERY_ORDER_AND_REPORT_RESULT)))
                    } else {//展示运营弹窗
                        currentDialogShowState = DialogShowType.SHOW_STATE_ACTIVITY
                        EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_ACTIVITY))
                    }
                }
                DialogShowType.SHOW_STATE_ORDER_REMIND -> {
                    //展示运营弹窗
                    currentDialogShowState = DialogShowType.SHOW_STATE_ACTIVITY
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_ACTIVITY))
                }
                else -> { // 界面关闭
                    currentDialogShowState = stateType
                }
            }
            Log.e(TAG, "showNextPriorityDialog - next state: ${currentDialogShowState}")
        }

        /**
         * 提醒用户底单
         */
        fun handleOrderTipsDialogDismiss(activity: Activity) {
            Log.e(TAG, "handleOrderTipsDialogDismiss")
            // The flag is saved before advancing so that neither handleUserStateData nor the
            // new-user branch picks the reminder again.
            SPUtils.putBoolean(
                Global.getContext(),
                "FIRST_SHOW_ORDER_TIPS_" + Global.USER_ID,
                true
            )
            showNextPriorityDialog(activity)
        }

        /**
         * 根据优先级处理数据
         */
        public fun handlePriority() {
            Log.e(TAG, "handlePriority")
            // getDialogPriorityType also sets currentDialogShowState, so this must run before any
            // showNextPriorityDialog call for the chain to advance. Sticky posts remain on the bus
            // and reach subscribers that register later.
            val state = getDialogPriorityType()
            when (state) {
                DialogShowType.SHOW_STATE_USER_NOT_LOGIN -> {
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_NOT_LOGIN))
                }
                DialogShowType.SHOW_STATE_FIRST_GUIDE -> {
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_FIRST_GUIDE))

                }
                DialogShowType.SHOW_STATE_ORDER_REMIND -> {
                    Log.e(TAG, "提示用户第一次下单")
                    EventBus.getDefault().postSticky((MessageEvent(MainActivity.QUERY_ORDER_AND_REPORT_RESULT)))
                }
                DialogShowType.SHOW_STATE_NEW_USER -> {
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_NEW_USER))
                }
                DialogShowType.SHOW_STATE_ACTIVITY -> {
                    EventBus.getDefault().postSticky(MessageEvent(MainActivity.DIALOG_STATE_ACTIVITY))
                }
                DialogShowType.STATE_IS_RISK -> {
                    Log.e(TAG, "店长通知封号")
                }
                else -> {
                    Log.e(TAG, "默认")
                }
            }
        }

        /**
         * 控制弹窗状态
         */
        public fun initDialogState() {
            // Returns at once when Global.isFastClick(1000) is true, so two triggers close
            // together do not start two rounds.
            if (Global.isFastClick(1000)) {
                return
            }
            Log.e(TAG, "initDialogState-开始初始化弹窗数据")
            if (NewUserManager.newUserInfo == null) {
                Log.e(TAG, "initDialogState-获取新人数据")
                // Priority depends on NewUserManager.newUserInfo, so it is computed only in the
                // fetch callback. Computing it earlier would skip the new-user step.
                NewUserManager.getNewUserStateData {
                    // 获取数据后需要处理优先级
                    handlePriority()
                }
            } else {
                Log.e(TAG, "initDialogState-数据已经存在")
                handlePriority()
            }
        }


        /**
         * 设置背景透明度
         * @param activity 界面
         * @param level （0亮，泰[0-1]暗）
         */
        fun setBackgroundAlpha(activity: Activity?, level: Float) {
            // level is written to the window's layout alpha and applied by setting the attributes
            // back. A null activity or window reaches the !! and throws.
            val lp = activity?.window?.attributes
            lp!!.alpha = level
            activity.window?.attributes = lp
        }


        /**
         * 新用户弹窗
         * @param activity
         */
        public fun showNewUserDialog(activity: Activity) {
            Log.e(TAG, "showNewUserDialog-newUserInfo：${NewUserManager.newUserInfo}")
            // The dialog is inflated and shown inside safeRunOnUiThread, so callers may be on any
            // thread.
            activity.safeRunOnUiThread {
                try {
                    val inflater = LayoutInflater.from(activity)
                    val view: View = inflater.inflate(R.layout.dialog_new_user_new4, null)
                    // Closes any dialog still held so two new-user dialogs never stack.
                    if (newUserDialog != null) {
                        newUserDialog!!.dismiss() //保险点
                    }
                    val dialog = AlertDialog.Builder(activity).setView(view).create()
                    newUserDialog = dialog
                    // The reference is cleared once the dialog window is removed, on dismiss or when the activity goes away.
                    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            if (newUserDialog === dialog) newUserDialog = null
                        }
                    })
                    // Marked as shown before display, so however it closes, getDialogPriorityType
                    // will not choose it again for this user.
                    SPUtils.putBoolean(
                        Global.getContext(),
                        "NEW_USER_DIALOG_V2-" + Global.USER_ID, true
                    )
                    SensorsDataAnalysis.PopWindowView("pop_window_app_new_user")
                    val manager = LinearLayoutManager(activity)
                    manager.orientation = RecyclerView.VERTICAL
                    // The list inside layout_item shows new_user_coupon. The adapter receives null
                    // when newUserInfo is null.
                    view.findViewById<View>(R.id.layout_item).findViewById<RecyclerView>(R.id.rv_couple)
                        .layoutManager = manager
                    view.findViewById<View>(R.id.layout_item).findViewById<RecyclerView>(R.id.rv_couple).adapter =
                        NewUserUserDialogAdapter(NewUserManager.newUserInfo?.new_user_coupon)

                    view.findViewById<ImageView>(R.id.iv_sure)
                        .setOnClickListener { v ->
                            SensorsDataAnalysis.PopWindowClick(
                                "PopWindowClick_NewUser",
                                "pop_window_app_new_user"
                            )
                            // Both buttons dismiss and then call showNextPriorityDialog, which
                            // moves from SHOW_STATE_NEW_USER to the reminder or the activity
                            // popup.
                            newUserDialog?.dismiss()
                            showNextPriorityDialog(activity)
                            // A logged-out user goes to LoginActivity with a Gson-serialized
                            // LoginParamsBean holding channel, target page and source. A logged-in
                            // user with state 1 opens the discount page; anyone else gets a toast.
                            if (!Global.isLogin(activity)) {
                                val bean = LoginParamsBean()
                                bean.channel = "showNewUserDialog"
                                bean.to_page = NewHomeFragmentA.toNewUserDiscount
                                bean.login_source = "new_user_dialog"
                                LoginActivity.launch(activity, Gson().toJson(bean))
                            } else {
                                val state = NewUserManager.newUserInfo?.state
                                if (state == 1) { // 是新用户
                                    NewUserDiscountActivityB.launch(activity)
                                } else {
                                    AbScreenUtils.showToast(
                                        Global.getContext(),
                                        activity.getString(R.string.new_user_sorry)
                                    )
                                }
                            }
                        }
                    view.findViewById<ImageView>(R.id.iv_close)
                        .setOnClickListener { v -> //其他地方点击需要排查弹窗 下次展示
                            newUserDialog?.dismiss()
                            showNextPriorityDialog(activity)
                        }

                    // A second per-user flag is written here; this file never reads it.
                    SPUtils.putBoolean(
                        Global.getContext(),
                        "NEW_USER_STATE_V2-" + Global.USER_ID, true
                    )
                    // Back presses and outside taps cannot close it, so the two buttons are the
                    // paths that dismiss it and advance the chain.
                    newUserDialog?.setCancelable(false)
                    newUserDialog?.setCanceledOnTouchOutside(false)
                    // Shows the dialog only if it is not already showing.
                    if (newUserDialog?.isShowing != true) newUserDialog?.show()
                    AskQuestionsActivity.setCustomAttribute(newUserDialog, activity)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }


        }
    }
}
