/*
 * Shows notification settings: a switch that subscribes or unsubscribes the fortune push on the
 * server, a locally stored personalized-service switch, and a banner asking the user to enable
 * system notifications. launch passes the known fortune state as an extra, which initView reads
 * into fortuneSwitch before wiring the switches. fortuneSwitch holds the last state the server
 * accepted: a failed request puts the switch back to it, and a successful one replaces it and
 * saves it to preferences. onResume re-runs checkNotification on each return, so the banner
 * follows permission changes made in system settings.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.blankj.utilcode.util.ToastUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.databinding.ActivitySettingNoticeBinding
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

/**
 * 通知设置
 */
class NewSettingNotifyActivity : BaseActivity() {

    companion object {
        /**
         * Extra key written by launch and read in initView; a missing extra counts as off.
         */
        val FORTUNE_SWITCH_KEY = "fortune_switch"

        fun launch(
            context: Context,
            fortuneSwitch: Boolean = false
        ) {
            val intent = Intent(context, NewSettingNotifyActivity::class.java)
            intent.putExtra(FORTUNE_SWITCH_KEY, fortuneSwitch)
            context.startActivity(intent)
        }
    }


    /**
     * Must be assigned in initView before any listener or checkNotification reads it.
     */
    private lateinit var activitySettingNoticeBinding: ActivitySettingNoticeBinding
    private val TAG = NewSettingNotifyActivity::class.java.simpleName
    /**
     * The failure and login-expired paths restore the switch to this value.
     */
    private var fortuneSwitch = false
    override fun getContentView(): Int {
        return R.layout.activity_setting_notice
    }

    override fun initView(savedInstanceState: Bundle?) {
        fortuneSwitch = intent.getBooleanExtra(FORTUNE_SWITCH_KEY, false)
        TitleBar.back(this)
        activitySettingNoticeBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_setting_notice)
        activitySettingNoticeBinding.ivNotifyClose.setOnClickListener(this)
        activitySettingNoticeBinding.tvNotifyOpen.setOnClickListener(this)
        // Set before the listener is attached below, so the initial state sends no request.
        activitySettingNoticeBinding.switchNotify.isChecked = fortuneSwitch


        //审核模式下隐藏推送通知
        if (Global.isShopRisk()) {
            gone(activitySettingNoticeBinding.llNotify)
        }

        val notifyListener =
            object : CompoundButton.OnCheckedChangeListener {
                @SensorsDataInstrumented
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // restored after a failed request, with the switch reset silently
                    val checkedListener: CompoundButton.OnCheckedChangeListener = this
                    // Sends 1 to turn on and 0 to turn off; the switch already shows the new state
                    // while the request runs.
                    RetrofitUtils.getSubscribeFortune(
                        if (isChecked) 1 else 0,
                        this@NewSettingNotifyActivity,
                        object : RetrofitHttpCallback {
                            override fun onFail() {
                                ToastUtils.showLong(if (isChecked) "开启消息通知失败，请稍后再试" else "关闭消息通知失败，请稍后再试")
                                // Detaching first stops the programmatic isChecked change from
                                // calling onCheckedChanged and sending another request.
                                activitySettingNoticeBinding.switchNotify.setOnCheckedChangeListener(
                                    null
                                )
                                activitySettingNoticeBinding.switchNotify.isChecked = fortuneSwitch
                                activitySettingNoticeBinding.switchNotify.setOnCheckedChangeListener(checkedListener)
                            }

                            // An expired login is handled like a failure: the switch goes back to
                            // fortuneSwitch.
                            override fun onLoginExpired() {
                                ToastUtils.showLong("登录过期，请重新登录！")
                                activitySettingNoticeBinding.switchNotify.setOnCheckedChangeListener(
                                    null
                                )
                                activitySettingNoticeBinding.switchNotify.isChecked = fortuneSwitch
                                activitySettingNoticeBinding.switchNotify.setOnCheckedChangeListener(checkedListener)
                            }

                            override fun onSuccess(o: Any?) {
                                ToastUtils.showShort(if (isChecked) "消息通知已开启" else "消息通知已关闭")
                                // Only here does the confirmed state change, so later failures
                                // revert to this new value.
                                fortuneSwitch = isChecked
                                SPUtils.putBoolean(
                                    this@NewSettingNotifyActivity,
                                    "IS_SWITCH_NOTIFY",
                                    fortuneSwitch
                                )
                            }
                        })
                    // Tracking fires when the request is sent, not after its result, and never
                    // during a reset because the listener is detached then.
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                    ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView, "")
                }
            }
        activitySettingNoticeBinding.switchNotify.setOnCheckedChangeListener(notifyListener)
        // With nothing stored the switch shows as on; it only changes the stored flag, with no
        // server call.
        activitySettingNoticeBinding.switchPersonalizedService.isChecked =
            SPUtils.getBoolean(this, "IS_SWITCH_PERSONALIZED_SERVICE", true)
        activitySettingNoticeBinding.switchPersonalizedService.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                SPUtils.putBoolean(this, "IS_SWITCH_PERSONALIZED_SERVICE", true)
            } else {
                SPUtils.putBoolean(this, "IS_SWITCH_PERSONALIZED_SERVICE", false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    override fun initData() {}

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_notify_close -> {
                //通知提示
                SensorsDataAnalysis.ButtonClick_ChatNotification(TAG, "cancel")
                // The key joins the date as yyyy-MM-dd and the user id, so closing the banner
                // hides it only for that user until the date changes; checkNotification reads the
                // same key.
                SPUtils.putBoolean(
                    this,
                    "IS_SHOW_NOTIFICATION_DATE" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID,
                    false
                )
                //隐藏开启通知界面
                gone(activitySettingNoticeBinding.rlNotify)
            }
            R.id.tv_notify_open -> {
                //通知提示
                SensorsDataAnalysis.ButtonClick_ChatNotification(TAG, "confirm")
                MainActivity.getInstance().goToAppNotificationSettings()
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }

    /**
     * 检查是否需要弹出通知提示
     */
    fun checkNotification() {
        // Defaults to true, so the banner may show unless the user closed it today.
        val isShowNotificationTab = SPUtils.getBoolean(
            this,
            "IS_SHOW_NOTIFICATION_DATE" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID,
            true
        )
        val isNotificationEnable: Boolean =
            MainActivity.checkNotificationPermission()
        // Permission off and not closed today shows the banner and logs its display; permission on
        // or closed today hides it.
        if (!isNotificationEnable && isShowNotificationTab) {
            visible(activitySettingNoticeBinding.rlNotify)
            SensorsDataAnalysis.Notification_Show()
        } else {
            gone(activitySettingNoticeBinding.rlNotify)
        }
    }

    override fun onResume() {
        super.onResume()
        checkNotification()
    }
}
