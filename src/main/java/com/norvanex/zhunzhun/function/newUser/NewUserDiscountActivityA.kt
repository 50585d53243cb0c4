/*
 * Shows the new-user offer screen: a coupon button, two other free-trial buttons, and a list of
 * feature entries fetched from the server, each of which opens another screen. On every resume it
 * requests the guide list and the new-user state. The list fills itemList, which selectUI shows
 * either as a vertical list or as a single row. The state sets the validity text, the coupon
 * button's look and a countdown that closes the screen when it runs out. Both adapters are built
 * over the same itemList, and clicks in either list are routed by each item's link_url.
 */
package com.norvanex.zhunzhun.function.newUser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserGuideListBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentB
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.function.vip.bean.GetMyAskCouponsBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_new_user_discount_a.*

class NewUserDiscountActivityA : BaseActivity() {

    // Seconds left on the offer, as last reported by the server; it sets the countdown length each
    // time initTimer builds a timer.
    var newUserTime = 0L
    private var newUserTimer: CountDownTimer? = null
    // Coupon usage state from the server. 0 lets the coupon button open a question screen and 1
    // styles it as used; any other value leaves the button's look unchanged, and clicks then show
    // the used toast.
    var newUserCouponState = 0
    // Both adapters hold this same instance, so it is cleared and refilled in place rather than
    // replaced.
    var itemList: ArrayList<NewUserGuideListBean.DataBean> = java.util.ArrayList()//功能列表
    var mAdapter: NewComerItemAdapter?= null
    // Offer start and end in seconds; they are multiplied by 1000 before being formatted as dates.
    var newUserStartTime = 0L
    var newUserEndTime = 0L
    var mFewAdapter: NewComerFewItemAdapter?= null
    var dataBean: GetMyAskCouponsBean.DataBean? = null
    // Passed as the channel argument to the question and tarot screens this screen opens.
    var channel = "NewUserDiscountActivityA"
    // Set when an item click opens LuckofTransitActivity; it is cleared only through setOpenLuck.
    private var isOpenLuck=false


    companion object {

        var TAG = NewUserDiscountActivityA::class.java.simpleName

        val REMAIN_TIME_KEY = "REMAIN_TIME_KEY"
        val START_TIME_KEY = "START_TIME_KEY"
        val END_TIME_KEY = "END_TIME_KEY"
        const val UPDATE_HOME_TAB = 1103

        /**
         * Opens the screen with no extras; all of its content comes from the two requests made in
         * onResume.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NewUserDiscountActivityA::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_new_user_discount_a
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        initMultipleStatusView()
        // newUserTime is still 0 here, so this timer has no duration and is never started;
        // getNewUserState replaces it once the server answers.
        initTimer()
        btn_back.setOnClickListener(this)
        btn_coupon_free.setOnClickListener(this)
        btn_chat_free.setOnClickListener(this)
        btn_astro_free.setOnClickListener(this)
    }

    override fun initData() {
    }

    // Switches to the single-row list; when Global.isAllShop is true, it first drops the tarot
    // entry from the shared list.
    fun changeUIForRiskMode() {
        try {
            StringBuilder().apply {
                append("-----changeUIForRiskMode-----")
                append(itemList.size)
            }.toString()
            if (Global.isAllShop()){
                // Only the first entry whose link_url begins with tarot is removed, so the
                // two-item list that selectUI passes in drops to one item.
                val dataBean = itemList.firstOrNull { it.link_url.orEmpty().startsWith("tarot") }
                if (dataBean != null) {
                    itemList.remove(dataBean)
                }
            }
            new_comer_recyclerView.visibility = View.GONE
            new_comer_recyclerView_few.visibility = View.VISIBLE
            initRecyclerViewFew()
        } catch (e: Exception) {
            // Any exception is printed and swallowed, and the views keep whatever visibility was
            // already set.
            e.printStackTrace()
        }
    }

    fun initRecyclerView() {

        // A fresh adapter is built on every call, which happens each time a reload returns more
        // than two items.
        mAdapter = NewComerItemAdapter(itemList)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        new_comer_recyclerView.layoutManager = layoutManager
        new_comer_recyclerView.adapter = mAdapter

        // position indexes the shared itemList; link_url values other than the five listed do
        // nothing.
        mAdapter?.setOnItemClickListener { _, _, position ->
            when(itemList[position].link_url){
                "dice" -> {
                    AstrologicalQuestionsActivity.launch(this, channel)
                }
                "constellation" -> {
                    // This entry needs a login first. A logged-in user without complete info is
                    // sent to fill it in, or shown a dialog when Global.isHuaWeiPkg is true,
                    // instead of opening the transit screen.
                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()) {
                                NewConstellationFragmentC.showSecondSureDialog(this)
                            } else {
                                // The user's own archive data is serialized to JSON and handed to
                                // the info screen.
                                val newArchiveParam = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                AstrolabeAddInfoActivity.launch(this, newArchiveParam)
                            }
                        } else {
                            isOpenLuck=true
                            LuckofTransitActivity.launch(this)
                        }
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    }
                }
                "astro" -> {
                    // Unlike the constellation entry, this branch checks only Global.hadAllInfo
                    // and not the login state.
                    if (!Global.hadAllInfo(this)) {
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            val newArchiveParam = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(this, newArchiveParam)
                        }
                    } else {
                        AstrolabeCoupleActivity.launch(this)
                    }
                }
                "tarot" -> {
                    TarotSortActivity.launch(this, channel)
                }
                "chat" -> {
                    DatingSelectTypeActivity.launch(this)
                }
            }
        }
    }

    fun initRecyclerViewFew() {
        mFewAdapter = NewComerFewItemAdapter(itemList)
        // The span count equals the item count, so every item sits in one row. Two items give two
        // columns, and the single item left after changeUIForRiskMode removes tarot gives one.
        val layoutManager = StaggeredGridLayoutManager(itemList.size, StaggeredGridLayoutManager.VERTICAL)
        new_comer_recyclerView_few.layoutManager = layoutManager
        new_comer_recyclerView_few.adapter = mFewAdapter

        // Routes clicks exactly as initRecyclerView does, so any change to one routing table needs
        // the same change here.
        mFewAdapter?.setOnItemClickListener { _, _, position ->
            when(itemList[position].link_url){
                "dice" -> {
                    AstrologicalQuestionsActivity.launch(this, channel)
                }
                "constellation" -> {
                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()) {
                                NewConstellationFragmentC.showSecondSureDialog(this)
                            } else {
                                val newArchiveParam = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                AstrolabeAddInfoActivity.launch(this, newArchiveParam)
                            }
                        } else {
                            isOpenLuck=true
                            LuckofTransitActivity.launch(this)
                        }
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    }
                }
                "astro" -> {
                    if (!Global.hadAllInfo(this)) {
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            val newArchiveParam = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(this, newArchiveParam)
                        }
                    } else {
                        AstrolabeCoupleActivity.launch(this)
                    }
                }
                "tarot" -> {
                    TarotSortActivity.launch(this, channel)
                }
                "chat" -> {
                    DatingSelectTypeActivity.launch(this)
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Taps for which Global.isFastClick(500) returns true are ignored, but the tracking call
        // at the end still runs for them.
        if (!Global.isFastClick(500)) {
            when (v) {
                btn_back -> {
                    finish()
                }
                btn_coupon_free -> {
                    // In state 0 the screen opened depends on Global.isAllShop; any other state
                    // only shows the resource-used toast.
                    if (newUserCouponState == 0) {
                        if (Global.isAllShop()) {
                            AstrologicalQuestionsActivity.launch(this, channel)
                        } else {
                            AskQuestionsActivity.launch(this, channel)
                        }
                    } else {
                        Toast.makeText(this, R.string.resource_used, Toast.LENGTH_SHORT).show()
                    }
                }
                btn_chat_free -> {
                    MainActivity.launch(this, 1002, 2)
                }
                btn_astro_free -> {
                    // Unlike the list's astro entry, this button requires a login before it checks
                    // the user's info.
                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()){
                                NewConstellationFragmentB.showSecondSureDialog(this)
                            }else{
                                ToastUtils.showShort("请填写完整资料后体验~")
                               val newArchiveParam = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                AstrolabeAddInfoActivity.launch(this, newArchiveParam)
                            }

                        } else {
                            AstrolabeCoupleActivity.launch(this)
                        }
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps a pending countdown from calling finish on a screen that is already
        // destroyed.
        if (newUserTimer != null) {
            newUserTimer!!.cancel()
            newUserTimer = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so returning from a launched screen refreshes the
        // list, the dates and the coupon state.
        getNewUserGuideListData()
        getNewUserState()
    }

    /**
     * 选择UI
     */
    fun selectUI(){
        // More than two items use the vertical list and exactly two use the single-row layout.
        // With zero or one item both views keep their previous visibility and adapter, and the
        // adapters are told that the shared list changed.
        if (itemList.size>2){
            new_comer_recyclerView.visibility=View.VISIBLE
            new_comer_recyclerView_few.visibility = View.GONE
            initRecyclerView()
        }else if (itemList.size==2){
            changeUIForRiskMode()
        }else{
            mAdapter?.notifyDataSetChanged()
            mFewAdapter?.notifyDataSetChanged()
        }
    }


    fun updateUI() {
        if (newUserCouponState == 0)
            if (newUserTime < 60) {
                btn_coupon_free.setBackgroundResource(R.drawable.shape_new_comer_btn)
                btn_coupon_free.text = getString(R.string.str_new_comer_qutiyan)
                btn_coupon_free.setTextColor(Color.parseColor("#FF5E37B1"))
            } else {
                btn_coupon_free.setBackgroundResource(R.drawable.shape_new_comer_btn)
                btn_coupon_free.text = getString(R.string.str_new_comer_qutiyan)
                btn_coupon_free.setTextColor(Color.parseColor("#FF5E37B1"))
            }
        else if (newUserCouponState == 1) {
            btn_coupon_free.setBackgroundResource(R.drawable.new_user_hadused_btn)
            btn_coupon_free.text = getString(R.string.hadused)
            btn_coupon_free.setTextColor(Color.parseColor("#F9A6B7"))
        }
        StringBuilder().apply {
            append("-----newUserTime-----")
            append(newUserTime)
        }.toString()
    }

    fun initTimer() {
        if (newUserTimer == null) {
            StringBuilder().apply {
                append("initTimer：")
                append(newUserTime)
            }.toString()
            // remain_time is in seconds, so 90 becomes a 90000 ms countdown that ticks once a
            // second. The duration is fixed when the timer is created, and the null check means it
            // is created only once until the timer is cleared.
            newUserTimer = object : CountDownTimer(newUserTime * 1000, 1000) {
                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    runOnUiThread {
                        StringBuilder().apply {
                            append("millisUntilFinished:")
                            append(millisUntilFinished)
                        }.toString()
                    }
                }

                override fun onFinish() {
                    // Running out of offer time closes this screen.
                    finish()
                }
            }

        }
    }

    private fun getNewUserState() {
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(obj: Any?) {
                runOnUiThread {
                    val data = obj as NewUserStateBean.Data
                    Global.chat_state = data.chat_state
                    Global.isNewUser = data.state
                    newUserTime = data.remain_time
                    newUserStartTime = data.start_time
                    newUserEndTime = data.end_time
                    // The old timer is cancelled and the field cleared first, because initTimer
                    // builds a new timer only when the field is null.
                    newUserTimer?.cancel()
                    newUserTimer = null
                    initTimer()
                    // A remain_time of 0 or less leaves the new timer created but not started, so
                    // it never closes the screen.
                    if (newUserTime > 0) {
                        newUserTimer?.start()
                    }

                    // The second values are turned into milliseconds for formatting, and the text
                    // shows start and end in yyyy.MM.dd form joined by a dash.
                    new_user_time_btn.text = "有效期：" + DateUtils.getTimeByFormat(newUserStartTime * 1000, "yyyy.MM.dd") +
                            "—" + DateUtils.getTimeByFormat(newUserEndTime * 1000, "yyyy.MM.dd")

                    StringBuilder().apply {
                        append("----remain_time----")
                        append(newUserTime)
                        append("----newUserStartTime----")
                        append(newUserStartTime)
                        append("----newUserEndTime----")
                        append(newUserEndTime)
                    }
                    // The state is stored before updateUI runs, so the button reflects this
                    // response.
                    newUserCouponState = data.coupon_consume_state
                    updateUI()
                }
            }

            // On failure nothing changes: the previous timer, validity text and coupon state
            // remain.
            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })


    }

    private fun initMultipleStatusView() {
        // Only the no-network retry view reacts, by opening the login screen with default
        // parameters; every tap is still reported to both trackers.
        multipleStatusView.setOnRetryClickListener(View.OnClickListener { v ->
            if (!Global.isFastClick(500)) {
                when (v.id) {

                    R.id.no_network_retry_view -> {
                        //返回登录
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ThinkingDataAutoTrackHelper.trackViewOnClick(v);
        })
    }


    fun getNewUserGuideListData(){
        HttpUtils.getNewUserGuideListReq(object : HttpUtils.HttpCallback{
            override fun onSuccess(obj: Any?) {
                // The callback may arrive after the screen is gone, so the UI is touched only
                // while the activity is still alive.
                if (ActivityUtils.isActivityAlive(this@NewUserDiscountActivityA)){
                    runOnUiThread {
                        itemList.clear()
                        itemList.clear()
                        // The response is cast to a list of guide items and copied into itemList,
                        // which keeps the instance the adapters hold.
                        val list = obj as java.util.ArrayList<NewUserGuideListBean.DataBean>
                        itemList.addAll(list)
                        StringBuilder().apply {
                            append("-----NewUserGuideListBean-----")
                            append(itemList)
                        }.toString()
                        selectUI()
                    }
                }
            }

            // A failed request keeps the previous itemList and layout.
            override fun onFail() {

            }

            // An expired login sends the user to the login screen, again only while this screen is
            // alive.
            override fun onLoginExpired() {
                if (ActivityUtils.isActivityAlive(this@NewUserDiscountActivityA)){
                    runOnUiThread {
                        //返回登录
                        val loginParamsBean = LoginParamsBean()
                        LoginActivity.launch(this@NewUserDiscountActivityA, Gson().toJson(loginParamsBean))
                    }
                }
            }
        })
    }

    /**
     * 运势跳转标识
     */
    fun isOpenLuck():Boolean{
        // Tells whether an item click has opened LuckofTransitActivity since the flag was last
        // cleared through setOpenLuck.
        return isOpenLuck
    }

    /**
     * 运势跳转标识
     */
    fun setOpenLuck(isOpenLuck:Boolean)
    {
        // Lets a caller set or clear the flag that the constellation entry raises.
        this.isOpenLuck=isOpenLuck
    }
}
