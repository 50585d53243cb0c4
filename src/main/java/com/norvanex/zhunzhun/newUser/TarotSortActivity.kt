/*
 * Shows three panels that all lead to the same question-asking flow, and carries a channel string
 * from the launching Intent to the next screen. launch puts the first vararg into the Intent,
 * initView copies it into the shared companion channel, and onClick passes it on: to
 * AskQuestionsActivity when the user is logged in, otherwise to LoginActivity inside a
 * LoginParamsBean serialized to JSON.
 */
package com.norvanex.zhunzhun.newUser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.Global

class TarotSortActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_tarot_sort
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so channel is non-null after initView; the !!
        // in onClick depends on this.
        channel = intent.getStringExtra(CHANNEL_KEY) ?: ""
        Log.d(TAG, "-----channel-----$channel")
        findViewById<LinearLayout>(R.id.ll_top).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_center).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_bottom).setOnClickListener(this)

    }

    override fun initData() {

    }


    override fun onClick(v: View?) {
        // Taps within 500 ms of the previous tap are dropped, so a double tap cannot open two
        // screens.
        if (Global.isFastClick(500)) {
            return
        }
        // All three panels take the same path.
        if (v == findViewById<LinearLayout>(R.id.ll_top)
            || v == findViewById<LinearLayout>(R.id.ll_center)
            || v == findViewById<LinearLayout>(R.id.ll_bottom)
        ) {
            Log.d(TAG, "----去提问")
            if (Global.isLogin(this)) {
                AskQuestionsActivity.launch(this, channel)
                // The activity closes only on the logged-in path; when login is needed it stays on
                // the back stack.
                finish()
            }else{
                val loginParamsBean = LoginParamsBean()
                loginParamsBean.channel = channel!!
                LoginActivity.launch(this, Gson().toJson(loginParamsBean))
            }
        }
    }


    companion object {
        val TAG: String = TarotSortActivity::class.java.simpleName
        var CHANNEL_KEY = "CHANNEL_KEY"
        /**
         * Because it lives in the companion, this value is shared by every instance and outlives
         * any single activity.
         */
        var channel: String? = null
        /**
         * Any values after the first are ignored. If none are passed, no extra is set and initView
         * falls back to an empty channel.
         */
        fun launch(context: Context, vararg channel: String) {
            val intent = Intent(context, TarotSortActivity::class.java)
            if (channel.isNotEmpty()) {
                // initView reads a single String extra
                intent.putExtra(CHANNEL_KEY, channel[0])
            }
            context.startActivity(intent)
        }
    }
}
