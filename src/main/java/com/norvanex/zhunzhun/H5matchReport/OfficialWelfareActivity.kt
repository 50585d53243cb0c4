/*
 * Shows a welfare page with a back button and four entry tiles that open tarot, couple astrolabe,
 * transit luck and dating screens. Every click goes through onClick. A logged-out user is sent to
 * login first, and fast repeat taps are dropped next. The tile is then picked by comparing the
 * clicked view with fresh findViewById lookups. onResume closes the page once a first-payment flag
 * is set or after the luck screen was opened. On close, it relaunches MainActivity if that
 * activity is gone. A static instance is set in initView and cleared in onDestroy.
 */
package com.norvanex.zhunzhun.H5matchReport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.newUser.TarotSortActivity
import com.norvanex.zhunzhun.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class OfficialWelfareActivity : BaseActivity() {


    var isOpenLuck = false //判断是否点击运势按钮, 如果点击了运势按钮，那就要在返回时结束页面
    /**
     * Passed to TarotSortActivity as the source of the visit.
     */
    var channel = "新人引导页面"

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.official_tarot).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.official_astro).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.official_constellation).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.official_chat).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun getContentView(): Int {
        return R.layout.activity_official_welfare
    }

    override fun onClick(v: View?) {
        // Login is checked before the debounce, so even the back button sends a logged-out user to
        // login.
        if (!Global.isLogin(this)) {
            LoginActivity.launch(this as Activity, Gson().toJson(LoginParamsBean()))
            return
        }
        if (Global.isFastClick(500)) {
            return
        }
        when (v) {
            findViewById<ImageView>(R.id.btn_back) -> {
                Log.d(TAG, "-----我先看看-----")

                onBackPressed()
            }
            findViewById<RelativeLayout>(R.id.official_tarot) -> {
                Log.d(TAG, "-----塔罗-----")
                TarotSortActivity.launch(this, channel)
            }
            findViewById<RelativeLayout>(R.id.official_astro) -> {
                Log.d(TAG, "-----星座合盘-----")
                // Couple astrolabe needs name, birthplace, birthday and sex in Global. If any is
                // empty, the user must first fill in their profile, through a dialog when
                // Global.isHuaWeiPkg() is true and through the edit screen otherwise.
                if (TextUtils.isEmpty(Global.USER_NAME) || TextUtils.isEmpty(Global.BIRTH_PLACE)
                        || TextUtils.isEmpty(Global.BIRTHDAY) || TextUtils.isEmpty(Global.SEX.toString())) {
                    if (Global.isHuaWeiPkg()) {
                        NewConstellationFragmentC.showSecondSureDialog(this)
                    } else {
                        EditPersonInfoActivity.launch(this)
                    }
                } else {
                    AstrolabeCoupleActivity.launch(this)
                }
            }
            findViewById<RelativeLayout>(R.id.official_constellation) -> {
                Log.d(TAG, "-----星座运势-----")
                if (Global.isLogin(this)) {
                    if (Global.hadAllInfo(this)) {
                        // Set before launching so the onResume that follows the return from the
                        // luck screen finishes this page.
                        isOpenLuck = true
                        LuckofTransitActivity.launch(this)
                    } else {
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            EditPersonInfoActivity.launch(this)
                        }
                    }
                } else {
                    LoginActivity.launch(this as Activity, Gson().toJson(LoginParamsBean()))
                }
            }
            findViewById<RelativeLayout>(R.id.official_chat) -> {
                Log.d(TAG, "-----匹配达人-----")
                DatingSelectTypeActivity.launch(this)
            }
        }
    }

    override fun onBackPressed() {
        // Starts MainActivity first when it is not alive, so leaving this page does not end the
        // task.
        if (!Global.isActivityEnable(MainActivity.instance)) {
            MainActivity.launch(this)
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        //判断是否完成了第一次订单支付，且未完成卡牌的领取
        val mIsNewUserPaySuccess = SPUtils.getBoolean(this, "IS_NEW_USER_PAY_SUCCESS_${Global.USER_ID}", false)
        val mIsNewUserCouponFinished = SPUtils.getBoolean(this, "IS_NEW_USER_COUPON_FINISH${Global.USER_ID}", false)
        // Payment is done but the coupon is not yet marked. The flag is written before finishing,
        // so this exit happens only once per user.
        if (mIsNewUserPaySuccess && !mIsNewUserCouponFinished) {
            //支付成功，但是没拿优惠券，就存拿了吧
            SPUtils.putBoolean(this, "IS_NEW_USER_COUPON_FINISH${Global.USER_ID}", true)
            if (!Global.isActivityEnable(MainActivity.instance)) {
                MainActivity.launch(this)
            }
            finish()
        }
        //判断是否完成了第一次运势
        if (isOpenLuck) {
            if (!Global.isActivityEnable(MainActivity.instance)) {
                MainActivity.launch(this)
            }
            finish()
        }
    }

    override fun onDestroy() {
        // Cleared only when it still points here, so a newer instance stored in instance is kept.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object {
        val TAG: String = OfficialWelfareActivity::class.java.simpleName
        @JvmField
        var instance: OfficialWelfareActivity? = null
        fun launch(context: Context) {
            context.startActivity(Intent(context, OfficialWelfareActivity::class.java))
        }
    }

}
