/*
 * Shows a new-user benefits screen with these parts: a server-supplied list of offer entries, a
 * coupon button, two other shortcut buttons and the validity period of the new-user status.
 * initView wires the click listeners and builds two RecyclerViews over the same itemList, one a
 * vertical list and one a two-column grid. onResume then requests both the benefit list and the
 * user's state every time the screen comes back. The list response refills itemList, and selectUI
 * picks which view shows. The state response stores the times and coupon state, restyles the
 * coupon button through updateUI and starts a countdown that closes the screen when the remaining
 * time runs out, which onDestroy cancels.
 */
package com.norvanex.zhunzhun.newUser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.EditPersonInfoActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserGuideListBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentB
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.vip.bean.GetMyAskCouponsBean

//** Description 新用户引导页 - 方案A
class NewUserDiscountActivityA : BaseActivity()
{
    /**
     * The single list object handed to both adapters at setup. Responses clear and refill it
     * instead of assigning a new list, and both click handlers index into it by adapter position.
     */
    var itemList = arrayListOf<NewUserGuideListBean.DataBean>()
    /**
     * Both adapters are null until initView builds them, which is why selectUI checks them before
     * notifying.
     */
    var mFewAdapter: NewComerFewItemAdapter? = null
    var mAdapter: NewComerItemAdapter? = null
    /**
     * Passed as the source tag when the dice, tarot and ask-question screens are opened.
     */
    var channel: String = "NewUserDiscountActivityA"
    /**
     * Set to true only just before the fortune screen is opened from either list.
     */
    var isOpenLuck = false

    // 获取新用户福利列表
    fun getNewUserGuideListData() {
        // Success and login-expiry handling both go through runOnUiThread, so the list and views
        // change and activities start on the main thread.
        HttpUtils.getNewUserGuideListReq(object : HttpUtils.HttpCallback {

            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    itemList?.clear()
                    if (itemList != null) {
                        itemList!!.clear()
                    }
                    // The payload is cast straight to a list of DataBean, and a payload of any
                    // other type throws here. Adding into the existing list keeps itemList the
                    // same object before selectUI notifies the adapters.
                    itemList!!.addAll(data as ArrayList<NewUserGuideListBean.DataBean>)
                    Log.d(NewcomerWelfareActivityA.TAG,"-----NewUserGuideListBean-----" + itemList)
                    selectUI()
                }
            }
            // On failure nothing changes, so the list and views keep whatever the last successful
            // response showed.
            override fun onFail() {
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    // An expired session opens login with default LoginParamsBean values
                    // serialized as JSON.
                    LoginActivity.launch(
                        this@NewUserDiscountActivityA,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            }
        })
    }

    /**
     * More than two items use the vertical list and exactly two use the two-column grid. With zero
     * or one item neither visibility is changed, so whatever the layout or the previous call set
     * stays, and both adapters are told that the shared list changed.
     */
    fun selectUI(){
        // 显示新用户优惠
        if (itemList!!.size > 2) {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }

            // Example: three items show the vertical list and hide the grid, and a later response
            // with two items reverses this in the branch below.
            findViewById<RecyclerView>(R.id.new_comer_recyclerView).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.new_comer_recyclerView_few).setVisibility(View.GONE)
        } else if (itemList!!.size == 2) {
            if (mFewAdapter != null) {
                mFewAdapter!!.notifyDataSetChanged()
            }

            findViewById<RecyclerView>(R.id.new_comer_recyclerView).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.new_comer_recyclerView_few).setVisibility(View.VISIBLE)
        } else {
            mAdapter?.notifyDataSetChanged()
            mFewAdapter?.notifyDataSetChanged()
        }
    }

    // 显示两条以上的Item列表（新用户福利列表）
    fun initRecyclerView() {

        mAdapter = NewComerItemAdapter(itemList)

        val manager = LinearLayoutManager(this)
        manager.setOrientation(RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.new_comer_recyclerView)!!.setLayoutManager(manager)
        findViewById<RecyclerView>(R.id.new_comer_recyclerView)!!.adapter = mAdapter
        // Clicks route on the item's link_url, and any value other than the five handled here does
        // nothing. The position indexes itemList directly.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = itemList!![position]
            when (bean?.link_url) {
                // 星座运势
                "constellation" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----星座运势-----")
                    // Order of checks: a user who is not logged in goes to login. A logged-in user
                    // without a full profile goes to the profile step, which is a confirm dialog
                    // on the Huawei package and the edit screen otherwise. Only a complete profile
                    // reaches the fortune screen.
                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()) {
                                NewConstellationFragmentC.showSecondSureDialog(this@NewUserDiscountActivityA)
                            } else {
                                EditPersonInfoActivity.launch(this)
                            }
                        } else {
                            isOpenLuck = true
                            LuckofTransitActivity.launch(this)
                        }
                    } else {
                        LoginActivity.launch(
                            this@NewUserDiscountActivityA,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }
                // 匹配达人
                "chat" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----匹配达人-----")
                    DatingSelectTypeActivity.launch(this)
                }
                // 占星骰子
                "dice" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----占星骰子-----")
                    AstrologicalQuestionsActivity.launch(this,channel)
                }
                // 星座合盘
                "astro" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----星座合盘-----")
                    // Unlike the fortune entry, this branch checks no login state. It only
                    // requires the name, birth place, birthday and sex text in Global to be
                    // non-empty, and any empty one sends the user to complete the profile.
                    if (TextUtils.isEmpty(Global.USER_NAME) || TextUtils.isEmpty(Global.BIRTH_PLACE) || TextUtils.isEmpty(Global.BIRTHDAY) || TextUtils.isEmpty(Global.SEX.toString())) {
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this@NewUserDiscountActivityA)
                        } else {
                            EditPersonInfoActivity.launch(this)
                        }
                    } else {
                        AstrolabeCoupleActivity.launch(this)
                    }
                }
                // 塔罗
                "tarot" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----塔罗-----")
                    TarotSortActivity.launch(this,channel)
                }
            }
        }
    }

    // 显示两条的Item列表（新用户福利列表）
    fun initRecyclerViewFew() {


        // Same click routing as the vertical list but for the two-item grid, so a change to one
        // handler has to be repeated in the other for both layouts to behave alike.
        mFewAdapter = NewComerFewItemAdapter(itemList)

        // Two columns, so exactly two items fill one row.
        val manager2 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.new_comer_recyclerView_few)!!.setLayoutManager(manager2)

        findViewById<RecyclerView>(R.id.new_comer_recyclerView_few)!!.adapter = mFewAdapter
        mFewAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bean = itemList!![position]
            when (bean?.link_url) {
                // 星座运势
                "constellation" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----星座运势-----")

                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()) {
                                NewConstellationFragmentC.showSecondSureDialog(this@NewUserDiscountActivityA)
                            } else {
                                EditPersonInfoActivity.launch(this)
                            }
                        } else {
                            isOpenLuck = true
                            LuckofTransitActivity.launch(this)
                        }
                    } else {
                        LoginActivity.launch(
                            this@NewUserDiscountActivityA,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }
                // 匹配达人
                "chat" -> {
                    Log.d(NewcomerWelfareActivityA.TAG,"-----匹配达人-----")

                    DatingSelectTypeActivity.launch(this)
                }
                // 占星骰子
                "dice" -> {
                Log.d(NewcomerWelfareActivityA.TAG,"-----占星骰子-----")

                AstrologicalQuestionsActivity.launch(this,channel)
            }
            // 星座合盘
            "astro" -> {
                Log.d(NewcomerWelfareActivityA.TAG,"-----星座合盘-----")

                if (TextUtils.isEmpty(Global.USER_NAME) || TextUtils.isEmpty(Global.BIRTH_PLACE) || TextUtils.isEmpty(Global.BIRTHDAY) || TextUtils.isEmpty(Global.SEX.toString())) {
                    if (Global.isHuaWeiPkg()) {
                        NewConstellationFragmentC.showSecondSureDialog(this@NewUserDiscountActivityA)
                    } else {
                        EditPersonInfoActivity.launch(this)
                    }
                } else {
                    AstrolabeCoupleActivity.launch(this)
                }
            }
            // 塔罗
            "tarot" -> {
                Log.d(NewcomerWelfareActivityA.TAG,"-----塔罗-----")

                TarotSortActivity.launch(this,channel)
            }
        }
    }
}

/**
 * Remaining seconds of the new-user period from the last state response. initTimer only starts a
 * countdown while this is above zero.
 */
var newUserTime: Long = 0
/**
 * Start and end are kept in seconds and turned into milliseconds only when they are formatted for
 * the validity label.
 */
var newUserStartTime: Long = 0
var newUserEndTime: Long = 0
/**
 * Non-null while a countdown exists. initTimer checks it so repeated state responses never stack
 * timers, and onDestroy clears it.
 */
private var newUserTimer: CountDownTimer? = null
    private fun getNewUserState() {
        // Runs on every onResume, and the response updates the global chat and new-user flags as
        // well as this screen.
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
        override fun onSuccess(data: Any) {
        runOnUiThread {
            // After this cast data is treated as NewUserStateBean.Data, and a payload of any other
            // type throws.
            data as NewUserStateBean.Data
            Global.chat_state = data.chat_state
            Global.isNewUser = data.state
            newUserTime = data.remain_time
            newUserStartTime = data.start_time
            newUserEndTime = data.end_time
            // Example: a start of s seconds is formatted from s*1000 milliseconds as yyyy.MM.dd,
            // giving a label of the form 有效期：start—end.
            findViewById<TextView>(R.id.new_user_time_btn).text = "有效期：" + DateUtils.getTimeByFormat(newUserStartTime * 1000, "yyyy.MM.dd") + "—" + DateUtils.getTimeByFormat(newUserEndTime * 1000, "yyyy.MM.dd")
            Log.i(TAG, "----remain_time----" + newUserTime + "----newUserStartTime----" + newUserStartTime + "----newUserEndTime----" + newUserEndTime)
            // Stored before updateUI, which reads it to style the coupon button. initTimer runs
            // last so it sees the newly stored remaining time.
            newUserCouponState = data.coupon_consume_state
            updateUI()
            initTimer()
        }
    }

        // Failure and login expiry are both ignored, so the button, label and timer stay as they
        // were.
        override fun onFail() {
        }

        override fun onLoginExpired() {
        }
    })
}

/**
 * Starts at 0 before any response. A value of 0 lets the coupon button open the question screen, 1
 * styles it as used, and onClick and updateUI both branch on it.
 */
var newUserCouponState = 0
    var dataBean: GetMyAskCouponsBean.DataBean? = null


override fun onClick(v: View?) {
    // Clicks closer together than the 500 passed to isFastClick are dropped before any branch
    // runs.
    if (Global.isFastClick(500)) return
    // when(v) compares the clicked view with each view looked up again by id, so each branch
    // matches only its own button.
    when (v) {
        findViewById<ImageView>(R.id.btn_back) -> {
            finish()
        }

        findViewById<TextView>(R.id.btn_coupon_free) -> {
            // Any state other than 0 shows the already-used toast instead of opening the question
            // screen.
            if (newUserCouponState == 0) {
                AskQuestionsActivity.launch(this,channel)
            } else  {
                Toast.makeText(this, R.string.resource_used, Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<TextView>(R.id.btn_chat_free) -> {
            MainActivity.launch(this, 1002, 2)
        }

        findViewById<TextView>(R.id.btn_astro_free) -> {
            // This button checks login first and then the same profile fields as the list's astro
            // entry. It uses NewConstellationFragmentB's confirm dialog, where the lists use
            // NewConstellationFragmentC's.
            if (Global.isLogin(this)) {
                if (TextUtils.isEmpty(Global.USER_NAME) || TextUtils.isEmpty(Global.BIRTH_PLACE) || TextUtils.isEmpty(Global.BIRTHDAY) || TextUtils.isEmpty(Global.SEX.toString())) {
                    if (Global.isHuaWeiPkg()) {
                        NewConstellationFragmentB.showSecondSureDialog(this@NewUserDiscountActivityA)
                    } else {
                        EditPersonInfoActivity.launch(this)
                    }
                } else {
                    AstrolabeCoupleActivity.launch(this)
                }

            } else {
                LoginActivity.launch(this@NewUserDiscountActivityA, Gson().toJson(LoginParamsBean()))
            }
        }
    }
}

private fun initMultipleStatusView() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView).also {
        // Inside this listener it is the clicked view rather than the status view from also, so
        // the id test is made against the view that was tapped.
        it.setOnRetryClickListener {
            if (Global.isFastClick(500)) return@setOnRetryClickListener
            when (it.id) {
                R.id.no_network_retry_view -> {
                    // Only the no-network retry view reacts, and it opens login with default
                    // parameters rather than reloading data.
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }
}

fun updateUI() {
        Log.i(TAG, "----updateUI----")
        // Any state other than 0 and 1 leaves the button as the layout or a previous call styled
        // it.
        if (newUserCouponState == 0) {
            findViewById<TextView>(R.id.btn_coupon_free).setBackgroundResource(R.drawable.shape_new_comer_btn)
            findViewById<TextView>(R.id.btn_coupon_free).setText(getString(R.string.str_new_comer_qutiyan))
            findViewById<TextView>(R.id.btn_coupon_free).setTextColor(Color.parseColor("#FF5E37B1"))
            Log.i(TAG, "-----newUserTime-----" + newUserTime.toString())
        } else if (newUserCouponState == 1) {
            findViewById<TextView>(R.id.btn_coupon_free).setBackgroundResource(R.drawable.new_user_hadused_btn)
            findViewById<TextView>(R.id.btn_coupon_free).setText(getString(R.string.hadused))
            findViewById<TextView>(R.id.btn_coupon_free).setTextColor(Color.parseColor("#F9A6B7"))
        }
    }

    fun initTimer() {
        // The null check stops a second timer when a later resume brings another state response.
        // The positive check skips a start while newUserTime is still the initial 0, as it is when
        // initView calls this.
        if (newUserTimer == null && newUserTime > 0) {
            Log.i(TAG, "initTimer：" + newUserTime)
            // Example: a remain_time of 90 gives 90000 ms with one tick per second, and the screen
            // finishes about 90 seconds later.
            val valueToFinished = (newUserTime) * 1000
            newUserTimer = object : CountDownTimer(valueToFinished, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    runOnUiThread {
                        Log.i(TAG, "millisUntilFinished:" + millisUntilFinished)
                    }
                }

                override fun onFinish() {

                    // When the remaining new-user time runs out, the screen closes itself.
                    finish()
                }
            }
            newUserTimer?.start()
        }
    }

// ===========================================
// ============= FOR ONCREATE ================
// ===========================================
override fun getContentView(): Int {
        return R.layout.activity_new_user_discount_a
    }

    companion object {
        var TAG: String = NewUserDiscountActivityA::class.java.simpleName
        const val UPDATE_HOME_TAB = 1103
        val REMAIN_TIME_KEY = "REMAIN_TIME_KEY"
        val START_TIME_KEY = "START_TIME_KEY"
        val END_TIME_KEY = "END_TIME_KEY"

        fun launch(context: Context) {
            // Starts the screen with no extras, because all of its data comes from the requests in
            // onResume.
            val intent = Intent(context, NewUserDiscountActivityA::class.java)
            context.startActivity(intent)
        }
    }


    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMultipleStatusView()
        // On a fresh screen this call normally starts nothing, since newUserTime stays 0 until a
        // state response. Both adapters are built here before onResume's responses reach selectUI.
        initTimer()
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_coupon_free).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_chat_free).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_astro_free).setOnClickListener(this)
        initRecyclerView()
        initRecyclerViewFew()
    }

    override fun onResume() {
        super.onResume()
        // Both requests repeat on every resume, so returning from any launched screen refreshes
        // the list, coupon state and validity label.
        getNewUserGuideListData()
        getNewUserState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and the finishing call once the screen is destroyed.
        newUserTimer?.cancel()
        newUserTimer = null
    }

}
