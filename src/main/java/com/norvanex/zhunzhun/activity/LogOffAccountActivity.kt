/*
 * Drives account deletion. The user ticks four agreement check boxes, requests an SMS code for the
 * stored phone number and types it, and a pre-check request then decides whether a confirmation
 * dialog comes before the deletion request. The check box flags and the code text captured by a
 * TextWatcher are the shared state read by logOffAccount, logOffPreCheck, the dialog and
 * logOffAccountRequest. A 60-second CountDownTimer locks the code button after each send and is
 * cancelled in onDestroy. On a code-0 result the user data is cleared, the settings screen is
 * closed if it is still alive, and login is launched.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LogOffPreCheckBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.RatingBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.loginIngo.LoginManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import kotlinx.android.synthetic.main.activity_log_off_account.*

class LogOffAccountActivity : BaseActivity() {
    private val TAG = "LogOffAccountActivity"

    override fun getContentView(): Int {
        return R.layout.activity_log_off_account
    }

    // Registers this activity as the click listener for both buttons so that onClick routes them.
    // setPhoneNum must run here because sendSms reads phoneNum.
    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
        tv_get_captcha.setOnClickListener(this)
        btn_log_off.setOnClickListener(this)
        clickItem()
        setPhoneNum()
        showKeyboard()
    }

    override fun initData() {

    }

    // Holds the latest code text, updated by afterTextChanged. It stays null until the user types,
    // and logOffAccount treats null as no code entered.
    private var etVerifyCodeString: String? = null
    // Each flag mirrors one check box and starts false, so deletion is refused until all four
    // boxes have been ticked.
    var isAgreeToUntie = false
    var isAgreeCloseWallet = false
    var isAgreeDeleteData = false
    var isAgreeDeleteAll = false

    private fun clickItem() {
        et_captcha_log_off.imeOptions = EditorInfo.IME_ACTION_DONE
        // The listener returns false for every key, so the editor's default Done handling still
        // runs and this block adds nothing.
        et_captcha_log_off.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null
                && KeyEvent.KEYCODE_ENTER == event.keyCode
                && KeyEvent.ACTION_DOWN == event.action
            ) {

            }
            false
        }
        et_captcha_log_off.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                et_captcha_log_off.text.toString()
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                etVerifyCodeString = s.toString()
            }
        })

        // Each view is cast to CheckBox, so a layout that gave one of these ids to another view
        // type would throw ClassCastException here.
        var checkbox_agree_to_untie = findViewById<View>(R.id.checkbox_agree_to_untie)

        (checkbox_agree_to_untie as CheckBox).setOnCheckedChangeListener { view, isChecked ->
            isAgreeToUntie = isChecked
        }
        var checkbox_agree_close_wallet = findViewById<View>(R.id.checkbox_agree_close_wallet)
        (checkbox_agree_close_wallet as CheckBox).setOnCheckedChangeListener { view, isChecked ->
            isAgreeCloseWallet = isChecked
        }
        var checkbox_agree_delete_data = findViewById<View>(R.id.checkbox_agree_delete_data)
        (checkbox_agree_delete_data as CheckBox).setOnCheckedChangeListener { view, isChecked ->
            isAgreeDeleteData = isChecked
        }
        var checkbox_agree_delete_all = findViewById<View>(R.id.checkbox_agree_delete_all)
        (checkbox_agree_delete_all as CheckBox).setOnCheckedChangeListener { view, isChecked ->
            isAgreeDeleteAll = isChecked
        }
    }

    fun logOffAccount() {
        // For example, three ticks with a 6-digit code show the tick-everything toast, four ticks
        // with a 3-digit code show the wrong-length toast, and four ticks with "1234" go on to the
        // pre-check.
        if (isAgreeToUntie && isAgreeCloseWallet && isAgreeDeleteData && isAgreeDeleteAll) {
            // The null check runs first, so the !! on length cannot throw.
            if (etVerifyCodeString != null && etVerifyCodeString?.length!! >= 4) {
                logOffPreCheck()  // 先预校验再显示二次确认弹窗
                return
            }
            AbScreenUtils.showToast(this, "请输入正确位数的验证码")
        } else {
            runOnUiThread { AbScreenUtils.showToast(this, "请勾选全部协议并填写验证码才可注销") }
        }
    }

    private fun showConfirmLogOffDialog() {

        // Confirm sends the deletion with the code as it is at that moment. Cancel or close leaves
        // the screen unchanged.
        DialogUtils.showSecondaryConfirmationDialog(
            this,
            "确认注销",
            "账号下仍有未结清的权益, 注销后将自动清除且不可找回, 确认要注销账号吗?", "仍要注销", "取消", object : DialogUtils.Companion.DialogClickCallback {
                override fun directlyClose() {
                }

                override fun onConfirm() {
                    logOffAccountRequest(etVerifyCodeString)
                }

                override fun onCancel() {}

            }
        )
    }

    // A null view or any other id falls through and does nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_log_off -> logOffAccount()
            R.id.tv_get_captcha -> {
                sendSms()
            }
        }
    }

    // Counts 60 seconds in 1-second ticks and shows the whole seconds left, so 59999 ms shows
    // "59s". Integer division gives 0 during the last second, which switches the label to the
    // retry text before onFinish runs.
    private var myCountDownTimer: CountDownTimer? = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(l: Long) {
            tv_get_captcha.isClickable = false
            tv_get_captcha.text = "${l / 1000}s"
            if (l / 1000 == 0L) {
                tv_get_captcha.text = "重新获取"
            }
        }

        // This is the only place the button becomes clickable again, so a new code can be
        // requested only after the full minute has passed.
        override fun onFinish() {
            tv_get_captcha.text = "重新获取"
            tv_get_captcha.isClickable = true
        }
    }
    var phoneNum: String? = null

    override fun onDestroy() {
        // Cancelling here stops further ticks from writing to the views of a destroyed activity.
        myCountDownTimer?.cancel()
        super.onDestroy()
    }

    fun sendSms() {
        // The countdown starts before the request is sent, whatever the request's outcome turns
        // out to be.
        myCountDownTimer?.start()
        HttpUtils.sendSms_ALi(this, phoneNum, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread(Runnable { AbScreenUtils.showToast(this@LogOffAccountActivity, "发送验证码成功") })
            }

            override fun onFail() {
                runOnUiThread(Runnable { AbScreenUtils.showToast(this@LogOffAccountActivity, "发送验证码失败") })
            }

            override fun onLoginExpired() {
                runOnUiThread(Runnable { AbScreenUtils.showToast(this@LogOffAccountActivity, "发送验证码失败") })
            }
        })
    }

    fun setPhoneNum() {
        // Defaults to the empty string when nothing is stored. Global.getPhoneNum turns the raw
        // value into the displayed text.
        phoneNum = SPUtils.getString(this, Global.PHONE_NUM_KEY, "");
        tv_phone_num.text = Global.getPhoneNum(phoneNum)
    }

    var IS_FINISH_LOGIN = "isFinishLogin"
    var IS_FIRST = "isFirst"

    fun gotoLoginActivity() {
        // Closing the settings screen is wrapped in try, so an exception there does not prevent
        // the login launch below.
        try {
            if (NewSettingActivity.instance != null){
                if (!NewSettingActivity.instance!!.isDestroyed && !NewSettingActivity.instance!!.isFinishing()){
                    NewSettingActivity.instance!!.finish()
                }
            }
        }catch (e: Exception){}
        // isFinish is set to true, and the bean is serialized to JSON and handed to
        // LoginManager.loginLaunch.
        var bean = LoginParamsBean()

        bean.isFinish = true
        val json = Gson().toJson(bean)
        LoginManager.loginLaunch(this,json)
    }

    /**
     * 预校验
     */
    private fun logOffPreCheck() {
        // A success with unsettled rights leads to the confirmation dialog. A success without
        // them, or a failed pre-check, sends the deletion directly.
        HttpUtils.logOffPreCheck(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    // Skips the work if the activity was closed while the request was in flight,
                    // so no dialog or request follows a closed screen.
                    if (isDestroyed || isFinishing) {
                        return@runOnUiThread
                    }

                    var responseBody = data as? LogOffPreCheckBean;
                    var bean = responseBody?.data;
                    // A missing bean, missing data or a null field all count as no unsettled
                    // rights, so the deletion is sent without the dialog.
                    var is_no_settlement_reward = bean?.isHas_unsettled_rights ?: false

                    if (is_no_settlement_reward) {
                        showConfirmLogOffDialog()
                    } else {
                        logOffAccountRequest(etVerifyCodeString)
                    }
                }


            }

            override fun onFail() {
                runOnUiThread(
                {
                    if (isDestroyed || isFinishing) {
                        return@runOnUiThread
                    }
                    // A failed pre-check does not block deletion. The request still goes out with
                    // the current code.
                    logOffAccountRequest(etVerifyCodeString)
                })
            }

            // On an expired login, the flow stops here and nothing is requested; a message is shown.
            override fun onLoginExpired() {
                runOnUiThread { AbScreenUtils.showToast(this@LogOffAccountActivity, "登录已过期，请重新登录") }
            }
        })
    }

    fun logOffAccountRequest(string: String?) {
        HttpUtils.logOffAccount(string, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // A plain cast is used, so a response of any other type throws here instead of
                // reaching the failure branch.
                var ratingBean = data as RatingBean
                // Code 1024 or the message "verify fail" is a wrong code, any other non-zero code a
                // failed deletion; only code 0 counts as a deleted account.
                if (ratingBean.state.code == 1024 || ratingBean.state.msg == "verify fail") {
                    AbScreenUtils.showToast(
                        this@LogOffAccountActivity,
                        "验证码错误，请重新输入。"
                    )
                } else if (ratingBean.state.code != 0) {
                    AbScreenUtils.showToast(this@LogOffAccountActivity, "注销失败，请稍后重试")
                } else {
                    AbScreenUtils.showToast(this@LogOffAccountActivity, "注销成功")
                    // User data is cleared before gotoLoginActivity runs, and so before login is
                    // launched.
                    Global.clearUserData(this@LogOffAccountActivity)
                    gotoLoginActivity()
                }
            }

            override fun onFail() {
                AbScreenUtils.showToast(this@LogOffAccountActivity, "注销失败，请稍后重试")
            }

            override fun onLoginExpired() {
                AbScreenUtils.showToast(this@LogOffAccountActivity, "登录已过期，请重新登录")
            }
        })
    }



    companion object {
        const val EXTRA_LOG_OFF_REASON = "log_off_reason"
        const val EXTRA_LOG_OFF_REASON_OTHER = "log_off_reason_other"

        /**
         * Starts the screen with no extras attached.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, LogOffAccountActivity::class.java))
        }
    }


    /**
     * 键盘监听
     */
    fun showKeyboard() {
        // Runs on every layout pass, so the scroll is recomputed whenever the visible frame
        // changes, for example when the keyboard opens, closes or resizes.
        container.viewTreeObserver.addOnGlobalLayoutListener {

            val r = Rect()
            //r 就是当前的布局位置,不同的软键盘b不一样
            window
                .decorView
                .getWindowVisibleDisplayFrame(r)
            //屏幕高度
            val screenHeight = window
                .decorView
                .height
            //注销按钮被遮挡的高度
            val anchoredInputLocation = (screenHeight
                    - r.bottom
                    - (screenHeight - btn_log_off.bottom))

            //判断高度，如果大于0 显示键盘

            if (anchoredInputLocation > 0) {
                // The amount reduces to btn_log_off.bottom minus r.bottom. For example, a button
                // bottom of 1800 and a visible bottom of 1200 scroll by 600 + 30 = 630 px, leaving
                // a 30 px margin below the button.
                container.scrollTo(
                    0,
                    anchoredInputLocation + 30
                )
            } else {
                //隐藏键盘
                container.scrollTo(0, 0)
            }
        }
    }
}
