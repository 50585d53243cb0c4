/*
 * Shows the newcomer welfare guide with tarot, palm and constellation entries plus a back button.
 * Fast repeat clicks are dropped. Palm and constellation need a logged-in user, and anyone else is
 * sent to login. Leaving this screen by back, after a recorded new-user payment, or after the luck
 * page was opened reopens MainActivity when its instance is not usable. The static instance is set
 * in initView and cleared on destroy.
 */
package com.norvanex.zhunzhun.newUser

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.EditPersonInfoActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * 新人福利引导
 */
class NewcomerWelfareActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only when the luck page is launched, so returning to this screen finishes it.
     */
    var isOpenLuck = false

    companion object {
        val TAG: String = NewcomerWelfareActivity::class.java.simpleName
        @JvmField
        var instance: NewcomerWelfareActivity? = null

        fun launch(context: Context) {
        }
    }

    override fun initView(saveInstanceState: Bundle?) {
        instance = this
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.new_comer_tarot).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.new_comer_palm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.new_comer_constellation).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun getContentView(): Int {
        return R.layout.activity_newcomer_welfare
    }

    override fun onClick(view: View?) {
        // Clicks that Global.isFastClick(500) reports are dropped before any branch runs.
        if (Global.isFastClick(500))
            return
        // The clicked view is matched against each entry view found by id.
        when (view) {
            findViewById<ImageView>(R.id.btn_back) -> {
                Log.d(TAG, "-----我先看看-----")
                onBackPressed()
            }
            findViewById<RelativeLayout>(R.id.new_comer_tarot) -> {
                Log.d(TAG, "-----塔罗-----")
                TarotSortActivity.launch(this)
            }
            findViewById<RelativeLayout>(R.id.new_comer_palm) -> {
                Log.d(TAG, "-----手相-----")
                if (Global.isLogin(this)) {
                    PalmistryPredictionMainActivity.launch(this)
                } else {
                    // Login is opened with an empty LoginParamsBean serialized to JSON.
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            findViewById<RelativeLayout>(R.id.new_comer_constellation) -> {
                Log.d(TAG, "-----星座运势-----")
                if (Global.isLogin(this)) {
                    // Without complete profile info the user is sent to finish it, by a dialog or
                    // the edit screen depending on Global.isHuaWeiPkg().
                    if (Global.hadAllInfo(this)) {
                        isOpenLuck = true
                        LuckofTransitActivity.launch(this)
                    } else {
                        if (Global.isHuaWeiPkg())
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        else
                            EditPersonInfoActivity.launch(this)
                    }
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        // MainActivity is relaunched only when its instance is not usable, so leaving this screen
        // lands on the main screen instead of closing the app.
        if (!Global.isActivityEnable(MainActivity.instance)) {
            MainActivity.launch(this)
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        //新人支付成功后只处理一次：标记完成并回到主页
        val isPaySuccess = SPUtils.getBoolean(this, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, false)
        // Both flags are keyed by Global.USER_ID, so each user is tracked separately.
        val isCouponFinish = SPUtils.getBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, false)
        if (isPaySuccess && !isCouponFinish) {
            // The coupon flag is stored before finishing, so later resumes skip this branch and it
            // runs once per user.
            SPUtils.putBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, true)
            if (!Global.isActivityEnable(MainActivity.instance)) {
                MainActivity.launch(this)
            }
            finish()
            // Returning stops the isOpenLuck check from finishing and launching MainActivity a
            // second time.
            return
        }
        if (isOpenLuck) {
            if (!Global.isActivityEnable(MainActivity.instance)) {
                MainActivity.launch(this)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps an older instance being destroyed from clearing a newer
        // instance's reference.
        if (instance === this) {
            instance = null
        }
    }

}
