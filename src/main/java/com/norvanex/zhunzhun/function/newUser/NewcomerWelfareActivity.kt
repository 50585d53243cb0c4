/*
 * Shows the newcomer welfare screen with three entries that route taps to tarot, palm reading or a
 * constellation flow, and the last two require login. A static instance points at the live screen
 * from initView until onDestroy. onResume closes the screen and restores MainActivity when needed
 * in two cases. The first is a new-user payment recorded in preferences and not yet handled. The
 * second is a return from the luck screen opened here, which isOpenLuck records.
 */
package com.norvanex.zhunzhun.function.newUser

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.function.palmistry.activity.PalmistryPredictionMainActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class NewcomerWelfareActivity : BaseActivity() {

    /**
     * Set only when the constellation entry opens LuckofTransitActivity, so the next onResume
     * finishes this screen.
     */
    var isOpenLuck = false

    companion object {
        val TAG = NewcomerWelfareActivity::class.java.simpleName
        /**
         * Cleared in onDestroy only while it still refers to the screen being destroyed, so a
         * newer screen that replaced it keeps its reference.
         */
        @JvmField
        var instance: NewcomerWelfareActivity? = null

        fun launch(context: Context) {
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_newcomer_welfare
    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.new_comer_tarot).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.new_comer_palm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.new_comer_constellation).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // If MainActivity is not alive, it is started first, so closing this screen lands on the
        // main screen.
        if (!Global.isActivityEnable(MainActivity.getInstance())) {
            MainActivity.launch(this)
        }
        finish()
    }

    override fun onClick(v: View?) {

        // Taps that Global.isFastClick(500L) reports as repeated are ignored before any routing.
        if (Global.isFastClick(500L)) return

        // The clicked view is matched against each registered view, looked up again by id.
        when (v) {
            findViewById<ImageView?>(R.id.btn_back) -> {
                onBackPressed()
            }

            findViewById<RelativeLayout>(R.id.new_comer_tarot) -> {
                TarotSortActivity.launch(this)
            }

            findViewById<RelativeLayout>(R.id.new_comer_palm) -> {
                if (Global.isLogin(this)){
                    PalmistryPredictionMainActivity.launch(this)
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
            findViewById<RelativeLayout>(R.id.new_comer_constellation) -> {
                if (Global.isLogin(this)) {
                    // For a logged-in user with incomplete profile info, the Huawei package build
                    // shows a confirmation dialog, and other builds open the info form prefilled
                    // with the user's own archive as JSON.
                    if (!Global.hadAllInfo(this)) {
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            AstrolabeAddInfoActivity.launch(this, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }
                    } else {
                        isOpenLuck = true
                        LuckofTransitActivity.launch(this)
                    }
                } else {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Both flags are stored per user by appending Global.USER_ID to the key.
        val IS_NEW_USER_PAY_SUCCESS = SPUtils.getBoolean(this, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, false)
        val IS_NEW_USER_COUPON_FINISH = SPUtils.getBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, false)
        if (IS_NEW_USER_PAY_SUCCESS && !IS_NEW_USER_COUPON_FINISH) {
            // The finish flag is written before leaving, so this redirect fires only once for each
            // recorded payment success.
            SPUtils.putBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, true)
            if (!Global.isActivityEnable(MainActivity.getInstance())) {
                MainActivity.launch(this)
            }
            finish()
            return
        }
        if (isOpenLuck) {
            if (!Global.isActivityEnable(MainActivity.getInstance())) {
                MainActivity.launch(this)
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
    }
}
