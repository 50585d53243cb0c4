/*
 * Screen listing a new user's coupons and free voice-chat minutes. Data arrives on every onResume
 * through NewUserManager.getNewUserStateData. The result is stored in newUserInfoBean, and
 * updatePageInfo copies its coupons into itemList, the list the adapter was built on. Coupon
 * clicks branch first on coupon_kind, then on coupon_status. Status 1 launches the matching flow,
 * while 2 and 3 show used or expired toasts. Until the first response arrives, newUserInfoBean is
 * null, and the free-chat button returns early.
 */
package com.norvanex.zhunzhun.function.newUser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.ConsultDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.OhCardAskActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

import kotlinx.android.synthetic.main.activity_new_user_discount_b.*

import java.util.ArrayList

class NewUserDiscountActivityB : BaseActivity() {

    var TAG = NewUserDiscountActivityB::class.java.simpleName
    var channel = TAG

    var mAdapter: NewUserDiscountListAdapter? = null

    /**
     * Backing list handed to the adapter; it is refilled in place, never replaced, so the adapter
     * keeps seeing it.
     */
    var itemList: ArrayList<NewUserInfoBean.NewUserCoupon> = ArrayList()

    /**
     * Must run before any data arrives, because updatePageInfo notifies mAdapter and needs it
     * created.
     */
    fun initRecyclerView() {
        mAdapter = NewUserDiscountListAdapter(itemList).apply {
            addChildClickViewIds(R.id.tv_ask_price)

            setOnItemChildClickListener { _, _, position ->
                when (newUserInfoBean?.new_user_coupon!![position].coupon_kind.toInt()) {
                    // Kind 1: status 1 opens an ask flow, 2 and 3 toast, and any other status does
                    // nothing.
                    1 -> {
                        if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 1) {
                            // With the medium-risk config active, the coupon's activity_key is
                            // passed to OhCardAskActivity; otherwise FastAnswerActivity opens with
                            // no key.
                            if (ServiceConfigManager.isMediumRiskEffective()) {
                                val couponKey = newUserInfoBean?.new_user_coupon?.get(position)?.activity_key
                                OhCardAskActivity.launch(this@NewUserDiscountActivityB,couponKey)
                            } else {
                                FastAnswerActivity.launch(this@NewUserDiscountActivityB)
                            }
                        } else if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 2) {
                            ToastUtils.showShort(R.string.resource_used)
                        }else if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 3) {
                            ToastUtils.showShort(R.string.resource_expire)
                        }
                    }

                    // Kind 2: if an answer already exists (had_answer 1), the consult detail for
                    // last_order_id opens; otherwise the re-ask tips dialog is shown.
                    2 -> {
                        if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 1) {
                            if (newUserInfoBean!!.had_answer == 1) {
                                ConsultDetailActivity.start(this@NewUserDiscountActivityB,newUserInfoBean?.last_order_id,0)
                            } else {
                                NewUserManager.showReaskTipsDialog(this@NewUserDiscountActivityB)
                            }
                        } else if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 2) {
                            ToastUtils.showShort(R.string.resource_used)
                        }else if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 3) {
                            ToastUtils.showShort(R.string.resource_expire)
                        }
                    }

                    3 -> {
                        // 星座运势
                        if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 1) {
                            // Logged-out users go to login with default LoginParamsBean JSON
                            // instead of the astro flow.
                            if (Global.isLogin(this@NewUserDiscountActivityB)) {
                                val activityKey = newUserInfoBean?.new_user_coupon?.get(position)?.activity_key
                                // A null activity_key is passed as an empty string.
                                AstroLuckActivity.launch(this@NewUserDiscountActivityB, activityKey.orEmpty())
                            } else {
                                LoginActivity.launch(this@NewUserDiscountActivityB, Gson().toJson(LoginParamsBean()))
                            }
                        } else if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 2) {
                            ToastUtils.showShort(R.string.resource_used)
                        }else if (newUserInfoBean?.new_user_coupon?.get(position)?.coupon_status?.toInt() == 3) {
                            ToastUtils.showShort(R.string.resource_expire)
                        }
                    }
                }

            }
        }


        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_couple.layoutManager = layoutManager
        rv_couple.adapter = mAdapter
    }

    /**
     * Latest server state; null until the first getNewUserState callback sets it.
     */
    var newUserInfoBean: NewUserInfoBean.Data? = null

    var newUserTimer: CountDownTimer? = null

    /**
     * Creates the timer at most once; it only counts after start() is called on it.
     */
    fun initTimer() {
        if (newUserTimer == null) {
            // 10,000 ms total with 1,000 ms ticks, so about ten onTick calls, then onFinish closes
            // the screen.
            newUserTimer = object : CountDownTimer(1000 * 10, 1000) {
                override fun onFinish() {
                    finish()
                }

                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    runOnUiThread {
                        Log.d(
                            TAG,
                            "millisUntilFinished:$millisUntilFinished"
                        )
                    }

                }

            }
        }
    }

    companion object {
        const val UPDATE_HOME_TAB = 1103
        /**
         * Plain start with no extras; all content is fetched in onResume.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NewUserDiscountActivityB::class.java)
            context.startActivity(intent)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Both buttons route to this activity's onClick.
        btn_back.setOnClickListener(this)
        btn_chat_free.setOnClickListener(this)
        initRecyclerView()
    }

    override fun getContentView(): Int {
        return R.layout.activity_new_user_discount_b
    }

    override fun initData() {
    }


    override fun onClick(v: View?) {
        // Drops the click when Global.isFastClick(500) reports true.
        if (Global.isFastClick(500)) return
        when (v) {
            btn_back -> {
                finish()
            }
            btn_chat_free -> {
                // Ignores taps made before the first state response.
                if (newUserInfoBean == null) return
                if (newUserInfoBean!!.free_chat_info.remain_minute > 0) {
                    // Only reached with minutes left; updatePageInfo also relabels the button when
                    // none remain.
                    MainActivity.launch(this,1002,2)
                } else {
                    ToastUtils.showShort("免费连麦时长已用完~")
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown so onFinish cannot call finish on a destroyed activity.
        newUserTimer?.cancel()
        newUserTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so coupon statuses reflect use made in screens launched from
        // here.
        getNewUserState()
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    fun updatePageInfo() {
        // Clear plus addAll keeps the adapter's list instance while replacing its contents.
        itemList.clear()
        itemList.addAll(newUserInfoBean!!.new_user_coupon)
        mAdapter?.notifyDataSetChanged()

        tv_show_name.text = newUserInfoBean!!.free_chat_info.show_name
        tv_show_des.text = newUserInfoBean!!.free_chat_info.show_des
        // Remain_minute 30 gives "免费30分钟"; at 0 this text is overwritten below.
        btn_chat_free.text = "免费${newUserInfoBean!!.free_chat_info.remain_minute}分钟"
        if (newUserInfoBean!!.free_chat_info.remain_minute > 0) {
            btn_chat_free.setBackgroundResource(R.drawable.shape_new_user_btn_bg)
        } else {
            btn_chat_free.setBackgroundResource(R.drawable.shape_new_user_btn_used_bg)
            btn_chat_free.text = getString(R.string.hadused)
        }

    }


    /**
     * 获取新人优惠信息
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun getNewUserState() {
        // The callback may run off the main thread, so the state and view updates are posted to
        // the UI thread.
        NewUserManager.getNewUserStateData { it ->
            safeRunOnUiThread {
                Log.d(
                    TAG,
                    "getNewUserStateData: ${it.state}"
                )
                // Mirrors the state into a global flag before the page is redrawn.
                Global.isNewUser = it.state
                newUserInfoBean = it
                updatePageInfo()
            }
        }

    }
}
