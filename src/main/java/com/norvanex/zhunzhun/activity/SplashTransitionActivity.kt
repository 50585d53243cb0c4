/*
 * Holds a splash screen until shared preferences mark attribution as done and a server A/B result
 * for the new-user link group arrives, then opens the login screen with the login params string
 * taken from the intent. initView checks once, then posts a 200 ms poll that reruns checkAndRoute
 * and a 2000 ms timeout that opens login regardless. checkAndRoute sends the server request at
 * most once. Its success, failure and login-expired callbacks all set hasReceivedServerAb and
 * check again. The hasNavigated flag and clearing the handler stop login from being launched
 * twice.
 */
package com.norvanex.zhunzhun.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ServerAbResultBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.databinding.ActivitySplashNewTransitionBinding
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import org.json.JSONObject

class SplashTransitionActivity : BaseActivity() {

    /**
     * Only finishServerAbResolution sets this, and checkAndRoute won't route until it is true.
     */
    private var hasReceivedServerAb = false
    /**
     * The poll calls checkAndRoute every 200 ms, so this keeps the A/B request to a single call.
     */
    private var hasRequestedServerAb = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by goToLoginActivity; callbacks and runnables check it so a late response or timer does
     * nothing after navigation.
     */
    private var hasNavigated = false
    private var beanStr: String? = null

    override fun getContentView(): Int {
        return R.layout.activity_splash_new_transition
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<ActivitySplashNewTransitionBinding>(
            this,
            R.layout.activity_splash_new_transition
        )
        binding.appVersion.text = "V" + Global.getVersionName(this)
        beanStr = intent.getStringExtra("LoginParamsBean")

        // hasReceivedServerAb starts false, so this first call returns false and the poll and
        // timeout below are posted.
        val alreadyReady = checkAndRoute()
        if (alreadyReady) {
            return
        }
        // The poll repeats until routing happens; the timeout opens login after 2000 ms whatever
        // the attribution or A/B state.
        handler.postDelayed(checkAttributionRunnable, CHECK_INTERVAL)
        handler.postDelayed(timeoutRunnable, ATTRIBUTION_WAIT_TIMEOUT)
    }

    override fun initData() {}

    /** @return true if navigation has been triggered */
    private fun checkAndRoute(): Boolean {
        // Read again on every poll, so a flag written while waiting is seen within about 200 ms.
        val isAttributionCompleted =
            SPUtils.getBoolean(this, "KEY_GRAVITY_INIT_SUCCESSFUL", false)
        if (!isAttributionCompleted) {
            return false
        }
        if (!hasReceivedServerAb) {
            requestServerAbResultIfNeeded()
            return false
        }

        // Each branch ends in goToLoginActivity with the same params.
        val group = ThinkingABTestManager.getNewUserLinkGroup()
        when (group) {
            ThinkingABTestManager.NewUserLinkGroup.GROUP_A.type -> {
                goToLoginActivity()
            }
            ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type -> {
                goToLoginActivity()
            }
            else -> {
                goToLoginActivity()
            }
        }
        return true
    }

    /** ABTest 已确定后，无论成功或失败都走相同路径 */
    private fun finishServerAbResolution() {
        // A callback that arrives after navigation or while finishing is ignored, so it neither
        // sets the flag nor routes.
        if (hasNavigated || isFinishing) return
        hasReceivedServerAb = true
        // 无论有无 A 组结果，都交给 checkAndRoute 去读取分组
        checkAndRoute()
    }

    private fun goToLoginActivity() {
        if (hasNavigated || isFinishing) return
        hasNavigated = true
        // Removes both the pending poll and the timeout so neither runs after navigation.
        handler.removeCallbacksAndMessages(null)
        LoginActivity.launch(this, beanStr)
    }

    private fun reportAbGroup(abKey: String) {
        try {
            val properties = JSONObject()
            properties.put("ab_key", abKey)
            SensorsDataAnalysis.trackBoth("AB_GROUP", properties)
        } catch (e: Exception) {
            // A reporting error is swallowed so it can't stop onSuccess from reaching
            // finishServerAbResolution.
            e.printStackTrace()
        }
    }

    private fun requestServerAbResultIfNeeded() {
        if (hasRequestedServerAb) return
        val userChannel = SPUtils.getString(this, "attribute_click_company", "")
        val adId = SPUtils.getString(this, "ATTRIBUTE_AD_ID", "")
        // Without a channel or ad id no request is sent and login opens at once;
        // hasRequestedServerAb stays false.
        if (userChannel.isEmpty() || adId.isEmpty()) {
            goToLoginActivity()
            return
        }
        hasRequestedServerAb = true

        val ab_list = listOf(ThinkingABTestManager.NewUserLinkGroup.PARAMS_NAME.type)
        val ab_info = mapOf(
            Pair("user_channel", userChannel),
            Pair("ad_id", adId),
        )

        RetrofitUtils.getServerAbResult(
            ab_list,
            ab_info,
            object : RetrofitHttpCallback {
                override fun onSuccess(data: Any?): Unit {
                    if (hasNavigated || isFinishing) {
                        return
                    }
                    // If data is some other type this is null: nothing is reported, no group is
                    // stored, and resolution still happens.
                    val dataBean = data as? ServerAbResultBean.DataBean
                    dataBean?.ab_result_list?.forEach { item ->
                        if (item.isNeed_report && item.ab_key.isNotEmpty()) {
                            reportAbGroup(item.ab_key)
                        }
                    }
                    val targetAbKey = ThinkingABTestManager.NewUserLinkGroup.PARAMS_NAME.type
                    // For example, an entry whose ab_key equals PARAMS_NAME with ab_group "B"
                    // stores "B"; a missing entry or an empty group stores nothing.
                    val targetAbGroup = dataBean?.ab_result_list
                        ?.firstOrNull { it.ab_key == targetAbKey }
                        ?.ab_group
                        ?.takeIf { it.isNotEmpty() }
                    if (!targetAbGroup.isNullOrEmpty()) {
                        ThinkingABTestManager.setServerABTestResult(targetAbKey, targetAbGroup)
                    }
                    finishServerAbResolution()
                }

                override fun onFail(): Unit {
                    // Failure resolves the same way, so the user is not held until the timeout.
                    finishServerAbResolution()
                }

                override fun onLoginExpired() {
                    finishServerAbResolution()
                }
            }
        )
    }

    private val checkAttributionRunnable = object : Runnable {
        override fun run() {
            if (hasNavigated || isFinishing) return
            val done = checkAndRoute()
            if (!done) {
                // Reschedules itself until routed; goToLoginActivity clears it through
                // removeCallbacksAndMessages.
                handler.postDelayed(this, CHECK_INTERVAL)
            }
        }
    }

    private val timeoutRunnable = Runnable {
        if (!hasNavigated && !isFinishing) {
            goToLoginActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending poll or timeout so they don't run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onClick(v: View?) {
    }

    companion object {
        private const val TAG = "SplashTransition"
        private const val CHECK_INTERVAL = 200L
        private const val ATTRIBUTION_WAIT_TIMEOUT = 2000L
    }
}
