/*
 * Entry screen for palm reading, whose single start button opens PalmistryProfileSettingsActivity.
 * A public static instance reference is set in initView and cleared in onDestroy. Each time the
 * screen returns to the foreground, onResume checks the login and sends the user to LoginActivity
 * when it is no longer valid.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import kotlinx.android.synthetic.main.activity_palmistry_prediction.*

class PalmistryPredictionMainActivity : BaseActivity() {

    companion object {
        val TAG = PalmistryPredictionMainActivity::class.java.simpleName
        /**
         * This holds the last instance that ran initView; onDestroy clears it.
         */
        var instance: PalmistryPredictionMainActivity? = null

        fun launch(context: Context?) {

            // A null context makes launch return without building an intent, so the context on the
            // next line is never null.
            var intent = Intent(context ?: return, PalmistryPredictionMainActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this

        btn_palmistry_start.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View) {
        if (Global.isFastClick(500)) {
            return
        }
        if (v === btn_palmistry_start) {
            Log.d(TAG, "-----开始-----")

            PalmistryProfileSettingsActivity.launch(this)

        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_prediction
    }

    override fun onDestroy() {
        // The identity check stops an older instance, destroyed after a newer one ran initView,
        // from clearing the newer reference.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!Global.isLogin(this)) {//统一验证登录是否有效
            // Stored user data is cleared before LoginActivity opens with a default
            // LoginParamsBean serialized to JSON.
            Global.clearUserData(this)
            AbScreenUtils.showToast(this, getString(R.string.str_toast_login_invalid))
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
        }
    }

}
