/*
 * Shows a welfare screen with four entry tiles and a back button, all handled in one onClick.
 * Every tap first requires a logged-in user; otherwise the login screen opens with a default
 * LoginParamsBean serialized by Gson. Repeated taps inside the fast-click window are dropped. The
 * astrolabe and constellation tiles first check that the user's info is complete. If it is not,
 * they either show a confirmation dialog on the Huawei package or open the info-entry screen with
 * the user's own archive as JSON. onResume closes the screen, reopening MainActivity if needed,
 * after a recorded new-user payment or after the luck screen was opened.
 */
package com.norvanex.zhunzhun.function.H5matchReport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.function.newUser.TarotSortActivity
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

class OfficialWelfareActivity : BaseActivity() {
    /**
     * Passed to TarotSortActivity when the tarot tile is tapped.
     */
    var channel: String = "新人引导页面"
    /**
     * Set when LuckofTransitActivity is launched, so returning here finishes this screen in
     * onResume.
     */
    var isOpenLuck = false

    companion object {
        /**
         * Static handle to the current screen, set in initView and cleared in onDestroy.
         */
        @JvmField
        var instance: OfficialWelfareActivity? = null

        val TAG = OfficialWelfareActivity::class.java.simpleName
        fun launch(context: Context) {
            val intent = Intent(context, OfficialWelfareActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        findViewById<View>(R.id.btn_back).setOnClickListener(this)
        findViewById<View>(R.id.official_tarot).setOnClickListener(this)
        findViewById<View>(R.id.official_astro).setOnClickListener(this)
        findViewById<View>(R.id.official_constellation).setOnClickListener(this)
        findViewById<View>(R.id.official_chat).setOnClickListener(this)
    }

    override fun getContentView(): Int {
        return R.layout.activity_official_welfare
    }

    override fun onBackPressed() {

        // Back always finishes this screen, first launching MainActivity when
        // Global.isActivityEnable reports its instance unusable.
        if (!Global.isActivityEnable(MainActivity.getInstance())) {
            MainActivity.launch(this)
        }
        finish()
    }

    override fun onClick(v: View?) {
        if (Global.isLogin(this)) {
            if (Global.isFastClick(500)) return
            // Views are matched by identity against the ones looked up by id, so a click from any
            // other view does nothing.
            when (v) {
                findViewById<View>(R.id.btn_back) -> {
                    onBackPressed()
                }
                findViewById<View>(R.id.official_tarot) -> {
                    TarotSortActivity.launch(this, channel)
                }
                findViewById<View>(R.id.official_astro) -> if (!Global.hadAllInfo(this)) {
                    //华为包
                    if (Global.isHuaWeiPkg()) {
                        NewConstellationFragmentC.showSecondSureDialog(this)
                    } else {
                        val gson = Gson()
                        val archiveList = gson.toJson(ArchiveListBean.mySelfArchiveData)
                        AstrolabeAddInfoActivity.launch(this, archiveList)
                    }
                } else {
                    AstrolabeCoupleActivity.launch(this)
                }
                findViewById<View>(R.id.official_constellation) -> if (Global.isLogin(this)) {
                    if (!Global.hadAllInfo(this)) {
                        //华为包
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            val gson = Gson()
                            val archiveList = gson.toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(this, archiveList)
                        }
                    } else {
                        isOpenLuck = true
                        LuckofTransitActivity.launch(this)
                    }
                } else {
                    val loginParamsBean = LoginParamsBean()
                    val json = Gson().toJson(loginParamsBean)
                    LoginActivity.launch(this, json)
                }
                findViewById<View>(R.id.official_chat) -> {
                    DatingSelectTypeActivity.launch(this)
                }
            }
        } else {
            val loginParamsBean = LoginParamsBean()
            val json = Gson().toJson(loginParamsBean)
            LoginActivity.launch(this, json)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both flags are stored per user under keys that append Global.USER_ID. Writing the finish
        // flag before finishing makes this exit happen once: on the next resume, getFinish is
        // true.
        val bool = SPUtils.getBoolean(this, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, false)
        val getFinish = SPUtils.getBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, false)
        if (bool && !getFinish) {
            SPUtils.putBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, true)
            if (!Global.isActivityEnable(MainActivity.getInstance())) {
                MainActivity.launch(this)
            }
            finish()
        }
        if (isOpenLuck) {
            if (!Global.isActivityEnable(MainActivity.getInstance())) {
                MainActivity.launch(this)
            }
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the static handle only while it still points to this object, so destroying an
        // older instance does not wipe a newer one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
