/*
 * Shows three tappable panels that all lead to the same place. If the user is logged in, a tap
 * opens AskQuestionsActivity with the channel and closes this screen; otherwise it opens
 * LoginActivity with the channel packed into a JSON LoginParamsBean. The channel comes from the
 * launch intent and is kept in a companion field, so every instance shares it and each initView
 * overwrites it.
 */
package com.norvanex.zhunzhun.function.newUser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.Global

class TarotSortActivity : BaseActivity() {
    companion object {
        val TAG: String = TarotSortActivity::class.java.simpleName
        var channel: String? = null
        var CHANNEL_KEY = "CHANNEL_KEY"

        /**
         * Only the first vararg value is used; calling with no channel adds no extra, and initView
         * then turns the missing value into "".
         */
        fun launch(context: Context, vararg channel: String) {
            val i = Intent(context, TarotSortActivity::class.java)
            if (channel.isNotEmpty()) {
                i.putExtra(CHANNEL_KEY, channel[0])
            }
            context.startActivity(i)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        channel = intent.getStringExtra(CHANNEL_KEY)
        // Replacing null with "" means channel holds a value after initView, which the non-null
        // assertion in onClick relies on.
        if (channel == null) channel = ""

        findViewById<LinearLayout>(R.id.ll_top).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_center).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_bottom).setOnClickListener(this)
    }

    override fun getContentView(): Int = R.layout.activity_tarot_sort

    override fun initData() {

    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (!Global.isFastClick(500L)) {
            when (v) {
                findViewById<LinearLayout>(R.id.ll_top), findViewById<LinearLayout>(R.id.ll_center), findViewById<LinearLayout>(R.id.ll_bottom) -> {
                    if (Global.isLogin(this)) {
                        AskQuestionsActivity.launch(this, channel.orEmpty())
                        // Only the logged-in path closes this screen; after the login launch it
                        // stays on the back stack.
                        finish()
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.channel = channel!!
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    }

                }
            }
        }

        // Tracking runs for every click, including ones skipped by the fast-click check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
