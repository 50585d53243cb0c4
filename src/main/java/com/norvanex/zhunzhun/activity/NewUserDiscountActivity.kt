/*
 * Shows a new-user discount screen: it fetches the user's ask coupons on every resume, marks the
 * tarot coupon button usable or used from the first coupon returned, and counts down from a
 * remaining time passed in the launch intent. getMyAskCoupons moves a MultipleStatusView through
 * loading, content, error or no-network states and hands its result to updateUI through the shared
 * dataBean field. The countdown is built and started once in initView, rewrites a button label
 * each second and closes the screen when it ends; onDestroy cancels it. Clicks route to other
 * screens, and the astrolabe entry checks login and profile completeness first.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentA
import com.norvanex.zhunzhun.function.vip.bean.GetMyAskCouponsBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class NewUserDiscountActivity : BaseActivity() {
    /**
     * First coupon from the latest fetch, or null when the fetch returned none; updateUI reads
     * only this field to pick the button state.
     */
    var dataBean: GetMyAskCouponsBean.DataBean? = null
    /**
     * Remaining time in seconds from the launch intent, 0 when the extra is absent.
     */
    var newUserTime: Long = 0
    private var newUserTimer: CountDownTimer? = null

    override fun onResume() {
        super.onResume()
        // Refetching on every resume lets the button switch to the used state after the user comes
        // back from spending the coupon.
        getMyAskCoupons(0)
    }

    override fun getContentView(): Int {
        return R.layout.activity_new_user_discount
    }

    override fun initData() {
    }

    /**
     * Shows loading, then requests with a fixed first argument of 4 and the given vipWholeDay;
     * every view update in the callbacks is posted through runOnUiThread.
     */
    fun getMyAskCoupons(vipWholeDay: Int) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()

        HttpUtils.getMyAskCoupons(4, vipWholeDay, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                runOnUiThread {
                    // The success result is treated as a list of DataBean.
                    val dataList: MutableList<GetMyAskCouponsBean.DataBean> =
                        obj as MutableList<GetMyAskCouponsBean.DataBean>
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()

                    // Only the first coupon is kept. An empty list clears dataBean, so updateUI
                    // shows the used state.
                    if (dataList.size > 0) {
                        dataBean = dataList[0]
                    } else {
                        dataBean = null
                    }

                    updateUI()
                }
            }

            override fun onFail() {
                runOnUiThread {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
                    Toast.makeText(this@NewUserDiscountActivity, R.string.get_resource_fail, Toast.LENGTH_SHORT).show()
                }
            }

            // An expired login shows the no-network view, whose retry button opens the login
            // screen (see initMultipleStatusView).
            override fun onLoginExpired() {
                runOnUiThread {
                    findViewById<MultipleStatusView>(R.id.multipleStatusView).showNoNetwork()
                }
            }
        })
    }

    /**
     * The null check keeps repeated calls from creating a second timer. Duration is newUserTime *
     * 1000 ms with a tick every 1000 ms, so 90 seconds gives 90000 ms and about 90 ticks; with 0,
     * CountDownTimer calls onFinish almost at once after start, closing the screen.
     */
    fun initTimer() {
        if (newUserTimer == null) {
            newUserTime.let { StringBuilder().append("initTimer：").append(it) }
            newUserTimer = object : CountDownTimer(newUserTime * 1000, 1000) {
                // On expiry the screen shows the get_resource_fail toast and finishes.
                override fun onFinish() {
                    Toast.makeText(
                        this@NewUserDiscountActivity,
                        R.string.get_resource_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }

                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    runOnUiThread {
                        TAG.let { StringBuilder().append("millisUntilFinished:").append(millisUntilFinished) }
                        // The label is only touched while Global.isActivityEnable reports this
                        // activity usable.
                        if (Global.isActivityEnable(this@NewUserDiscountActivity)) {
                            // Seconds left are truncated by integer division, e.g. 89500 ms
                            // becomes 89, formatted by VoiceChatActivity.getTimeString and
                            // appended to the to_the_end text.
                            findViewById<Button>(R.id.new_user_time_btn).text =
                                (getString(R.string.to_the_end) +
                                    VoiceChatActivity.getTimeString((millisUntilFinished / 1000).toInt()) )
                        }
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMultipleStatusView()
        newUserTime = intent.getLongExtra(REMAIN_TIME_KEY, 0)
        StringBuilder().append("----remain_time----").append(newUserTime)

        initTimer()
        // initTimer must run first; otherwise newUserTimer is still null and the safe call starts
        // nothing.
        newUserTimer?.start()

        // Every clickable view routes to this activity's onClick.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<Button>(R.id.tarot_goto_use_btn).setOnClickListener(this)
        findViewById<Button>(R.id.lianmai_use_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_go_taluo).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_go_chat).setOnClickListener(this)
        findViewById<Button>(R.id.btn_go_constellation).setOnClickListener(this)
        findViewById<Button>(R.id.btn_go_astro).setOnClickListener(this)

        // The count 1 sits in a pink font tag between two strings, and Html.fromHtml below renders
        // that colour in the title.
        val titleContent = (
                getString(R.string.str_new_user_free_ask) +
                        "<font  size=\"10\" color = \"#FA5E7F\">" + 1 + "</font>" +
                        getString(R.string.str_new_user_free_ask_zhang))

        val titleChat = (getString(R.string.str_new_user_free_time_1) + "<font  size=\"10\" color = \"#FA5E7F\">" +
                getString(R.string.free_lianmai_1) +
                "</font>" + getString(R.string.str_new_user_free_time_2))

        findViewById<TextView>(R.id.tv_title_tarot).text = Html.fromHtml(titleContent)
        findViewById<TextView>(R.id.tv_title_chat).text = Html.fromHtml(titleChat)
    }

    /**
     * The button text set here is what onClick compares against goto_use, so it decides whether a
     * tap opens AskQuestionsActivity or shows the resource_used toast.
     */
    fun updateUI() {
        if (dataBean != null) {
            findViewById<Button>(R.id.tarot_goto_use_btn).setBackgroundResource(R.drawable.new_user_goto_use_btn)
            findViewById<Button>(R.id.tarot_goto_use_btn).text = getString(R.string.goto_use)
            findViewById<Button>(R.id.tarot_goto_use_btn).setTextColor(Color.parseColor("#C52043"))

            StringBuilder().append("-----newUserTime-----").append(newUserTime)
        } else {
            findViewById<Button>(R.id.tarot_goto_use_btn).setBackgroundResource(R.drawable.new_user_hadused_btn)
            findViewById<Button>(R.id.tarot_goto_use_btn).text = getString(R.string.hadused)
            // In the used state the tarot title is hidden as well.
            findViewById<TextView>(R.id.tv_title_tarot).visibility = View.GONE
            findViewById<Button>(R.id.tarot_goto_use_btn).setTextColor(Color.parseColor("#F9A6B7"))
        }
    }

    /**
     * Error retry refetches coupons and no-network retry opens login; Global.isFastClick(500)
     * drops taps that come too close together.
     */
    private fun initMultipleStatusView() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                when (it.id) {
                    R.id.error_retry_view -> {
                        getMyAskCoupons(0)
                    }

                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and the finishing toast after the screen is gone;
        // clearing the field lets initTimer build a new timer.
        newUserTimer?.cancel()
        newUserTimer = null
    }

    override fun onClick(view: View?) {
        if (!Global.isFastClick(500)) {
            // The view is compared with each freshly looked-up view in order, and the first match
            // runs.
            when (view) {
                findViewById<ImageView>(R.id.btn_back) -> finish()

                findViewById<Button>(R.id.tarot_goto_use_btn) -> {
                    // The coupon state is read back from the button label rather than from
                    // dataBean.
                    if (findViewById<Button>(R.id.tarot_goto_use_btn).text == getString(R.string.goto_use)) {
                        AskQuestionsActivity.launch(this)
                    } else {
                        Toast.makeText(this, R.string.resource_used, Toast.LENGTH_SHORT).show()
                    }
                }

                findViewById<Button>(R.id.lianmai_use_btn) -> {
                    // Three entries open MainActivity with 1002 and 2, and the constellation entry
                    // uses 1001 alone.
                    MainActivity.launch(this, 1002, 2)
                }

                findViewById<TextView>(R.id.btn_go_taluo) -> {
                    MainActivity.launch(this, 1002, 2)
                }

                findViewById<TextView>(R.id.btn_go_chat) -> {
                    MainActivity.launch(this, 1002, 2)
                }

                findViewById<Button>(R.id.btn_go_constellation) -> {
                    MainActivity.launch(this, 1001)
                }

                findViewById<Button>(R.id.btn_go_astro) -> {
                    // Not logged in goes to login; logged in without full info shows a confirm
                    // dialog on the Huawei package or opens the info form with the user's own
                    // archive as JSON; full info opens the single astrolabe.
                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()) {
                                NewConstellationFragmentA.showSecondSureDialog(this)
                            } else {
                                val jsonStr = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                AstrolabeAddInfoActivity.launch(this, jsonStr)
                            }
                        } else {
                            AstrolabeSingleActivity.launch(this)
                        }
                    } else {
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                }
            }
        }
    }

    companion object {
        const val UPDATE_HOME_TAB = 1103
        var TAG = NewUserDiscountActivity::class.java.simpleName
        val REMAIN_TIME_KEY: String = "REMAIN_TIME_KEY"

        /**
         * The given time is stored under REMAIN_TIME_KEY, and initView reads it back as seconds
         * with 0 as the default.
         */
        fun launch(context: Context, remain_time: Long?) {
            val intent = Intent(context, NewUserDiscountActivity::class.java)
            intent.putExtra(REMAIN_TIME_KEY, remain_time)
            context.startActivity(intent)
        }
    }
}
