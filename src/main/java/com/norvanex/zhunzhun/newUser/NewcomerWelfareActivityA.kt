/*
 * Shows a newcomer welfare screen whose entries come from a server list that is fetched again on
 * every resume into the shared itemList. Both adapters wrap that one list, so selectUI only has to
 * notify them and pick between the vertical list layout and the two-column layout. Item clicks
 * branch on each entry's link_url and open other screens, checking login or profile fields first
 * where needed. Before fetching, onResume may close the screen and bring up the main screen,
 * either after a recorded new-user payment or after the fortune details were opened, and back
 * navigation always goes through MainActivity.launch.
 */
package com.norvanex.zhunzhun.newUser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.EditPersonInfoActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserGuideListBean
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * @Description: 新用户界面
 */
class NewcomerWelfareActivityA : BaseActivity() {

    companion object {

        val TAG: String = NewcomerWelfareActivityA::class.java.simpleName
        @JvmField
        var instance: NewcomerWelfareActivityA? = null
        /**
         * Passed to TarotSortActivity and AstrologicalQuestionsActivity as the source channel; it
         * is a var, so any code that changes it changes what every later launch sends.
         */
        var channel: String = "NewcomerWelfareActivity"

        /**
         * Starts the screen with no extras; all content is loaded by the screen itself in
         * onResume.
         */
        fun launch(context: Context) {
            val intent = Intent(context, NewcomerWelfareActivityA::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Set to true only in the constellation branch, just before LuckofTransitActivity opens, so
     * that the next onResume closes this screen; nothing shown here resets it.
     */
    var isOpenLuck: Boolean = false


    /**三个以上的UI*/
    var mAdapter: NewComerItemAdapter? = null
    /**
     * Shared by reference with both adapters, so it is cleared and refilled in place rather than
     * replaced, or the adapters would keep showing the old list.
     */
    var itemList = ArrayList<NewUserGuideListBean.DataBean>()

    /**二个 UI*/
    var mFewAdapter: NewComerFewItemAdapter? = null

    override fun getContentView(): Int {
        // The layout must contain both containers, layout_new_comer and layout_new_comer_few,
        // because every lookup in this class goes through one of them.
        return R.layout.activity_newcomer_welfare_a
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The static instance points at the latest created screen and is cleared when that screen is destroyed.
        instance = this

        // If a container or its back button is missing, the safe call yields null and the !!
        // throws at once instead of leaving the button silently without a listener.
        findViewById<View>(R.id.layout_new_comer)?.findViewById<ImageView>(R.id.btn_back)!!.setOnClickListener(this)
        findViewById<View>(R.id.layout_new_comer_few)?.findViewById<TextView>(R.id.btn_back_few)!!.setOnClickListener(this)

        // Both adapters are created here around the still-empty itemList; data only arrives later,
        // from the fetch started in onResume.
        initRecyclerView()
        initRecyclerViewFew()
    }

    /**
     * Left empty; loading happens in onResume so the list is refreshed each time the screen comes
     * back.
     */
    override fun initData() {

    }


    /**
     * Each callback wraps its work in runOnUiThread because it touches views or adapter data,
     * which must happen on the main thread.
     */
    fun getNewUserGuideListData() {
        HttpUtils.getNewUserGuideListReq(
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        // Clearing first means repeated resumes replace the entries instead of
                        // appending duplicates; the cast assumes the request hands back an
                        // ArrayList of DataBean.
                        itemList.clear()
                        val list = data as ArrayList<NewUserGuideListBean.DataBean>
                        itemList.addAll(list)
                        Log.d(TAG, "-----NewUserGuideListBean-----${itemList}")
                        selectUI()
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        // Sends the user to login with a default LoginParamsBean serialized to
                        // JSON.
                        LoginActivity.launch(this@NewcomerWelfareActivityA, Gson().toJson(LoginParamsBean()))
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        // On failure the two-column layout is shown no matter how many entries
                        // itemList still holds from an earlier fetch.
                        findViewById<View>(R.id.layout_new_comer).visibility = View.GONE
                        findViewById<View>(R.id.layout_new_comer_few).visibility = View.VISIBLE
                        AbScreenUtils.showToast(this@NewcomerWelfareActivityA, "获取福利列表失败~")
                    }
                }
            }
        )
    }

    /**
     * Both adapters wrap this same itemList. More than two items shows the vertical list, and
     * exactly two shows the two-column layout. With zero or one item, visibility stays as it was
     * and both adapters are told that the list changed.
     */
    fun selectUI() {
        if (itemList.size > 2) {
            if (mAdapter != null) {
                mAdapter?.notifyDataSetChanged()
            }
            findViewById<View>(R.id.layout_new_comer)?.visibility = View.VISIBLE
            findViewById<View>(R.id.layout_new_comer_few)?.visibility = View.GONE
        } else if (itemList.size == 2) {
            if (mFewAdapter != null) {
                mFewAdapter?.notifyDataSetChanged()
            }
            findViewById<View>(R.id.layout_new_comer)?.visibility = View.GONE
            findViewById<View>(R.id.layout_new_comer_few)?.visibility = View.VISIBLE
        } else {
            mAdapter?.notifyDataSetChanged()
            mFewAdapter?.notifyDataSetChanged()
        }

    }


    /**
     * The click listener reads itemList at click time, so a position always refers to the current
     * contents; a link_url that matches no branch does nothing.
     */
    fun initRecyclerView() {
        mAdapter = NewComerItemAdapter(itemList)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<View>(R.id.layout_new_comer)?.findViewById<RecyclerView>(R.id.new_comer_recyclerView)?.layoutManager = manager
        findViewById<View>(R.id.layout_new_comer)?.findViewById<RecyclerView>(R.id.new_comer_recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            when (itemList?.get(position)?.link_url) {
                "constellation" -> {  //星座运势
                    Log.d(TAG, "-----星座运势-----")
                    if (Global.isLogin(this)) {
                        //判断个人信息是否完善
                        if (Global.hadAllInfo(this)) {
                            // Set before the launch so that, when the user returns, onResume sees
                            // the flag and leaves for the main screen.
                            isOpenLuck = true

                            //跳转到运势详情界面
                            LuckofTransitActivity.launch(this)
                        } else {
                            //华为版本
                            if (Global.isHuaWeiPkg()) {
                                //跳转二次确认弹框
                                NewConstellationFragmentC.showSecondSureDialog(this)
                            } else {
                                //跳转到完善个人信息界面
                                EditPersonInfoActivity.launch(this)
                            }
                        }
                    } else {
                        //跳转登录
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                }

                "chat" -> {  //匹配达人
                    Log.d(TAG, "-----匹配达人-----")
                    DatingSelectTypeActivity.launch(this)
                }

                "astro" -> {  //星座合盘
                    // Unlike the constellation branch, this one has no login check; profile
                    // completeness is judged only from four Global fields.
                    Log.d(TAG, "-----星座合盘-----")
                    //需要判断个人信息是否填写完善
                    if (!TextUtils.isEmpty(Global.USER_NAME) && !TextUtils.isEmpty(Global.BIRTH_PLACE)
                        && !TextUtils.isEmpty(Global.BIRTHDAY) && !TextUtils.isEmpty(Global.SEX.toString())
                    ) {
                        //跳转排盘界面
                        AstrolabeCoupleActivity.launch(this)
                    } else {
                        //华为版本
                        if (Global.isHuaWeiPkg()) {
                            //跳转二次确认弹框
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            //跳转到完善个人信息界面
                            EditPersonInfoActivity.launch(this)
                        }
                    }
                }

                "tarot" -> {  //塔罗
                    Log.d(TAG, "-----塔罗-----")
                    // An anonymous HashMap subclass fills the event parameters in its init block;
                    // the same four keys are then sent as a click_button event.
                    val map: MutableMap<String, String> = object : HashMap<String, String>() {
                        init {
                            put("page_name", "新人界面")
                            put("button_name", "塔罗解惑按钮")
                            put("package_version", DeviceObject.getInstance().package_ver)
                            put("package_name", DeviceObject.getInstance().package_name)
                        }
                    }
                    ToolAnalysisSDK.logCustomEvent("click_button", map)
                    Log.i("Superera_Log_new", "click_button" + "-----" + "塔罗解惑按钮" + "-----")

                    // The tarot entry behaves the same in both layouts, sending the same event and
                    // the same channel.
                    TarotSortActivity.launch(this, channel)
                }

            }
        }
    }


    /**
     * Uses two staggered columns, so with exactly two entries each one fills a column; only tarot
     * and dice are handled here, and any other link_url is ignored.
     */
    fun initRecyclerViewFew() {
        mFewAdapter = NewComerFewItemAdapter(itemList)
        val manager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        findViewById<View>(R.id.layout_new_comer_few)?.findViewById<RecyclerView>(R.id.new_comer_recyclerView_few)?.layoutManager = manager
        findViewById<View>(R.id.layout_new_comer_few)?.findViewById<RecyclerView>(R.id.new_comer_recyclerView_few)?.adapter = mFewAdapter
        mFewAdapter?.setOnItemClickListener { adapter, view, position ->
            when (itemList?.get(position)?.link_url) {
                "tarot" -> {  //塔罗
                    Log.d(TAG, "-----塔罗-----")
                    val map: MutableMap<String, String> = object : HashMap<String, String>() {
                        init {
                            put("page_name", "新人界面")
                            put("button_name", "塔罗解惑按钮")
                            put("package_version", DeviceObject.getInstance().package_ver)
                            put("package_name", DeviceObject.getInstance().package_name)
                        }
                    }
                    ToolAnalysisSDK.logCustomEvent("click_button", map)
                    Log.i("Superera_Log_new", "click_button" + "-----" + "塔罗解惑按钮" + "-----")

                    TarotSortActivity.launch(this, channel)
                }

                "dice" -> {  //占星骰子
                    Log.d(TAG, "-----占星骰子-----")
                    val map: MutableMap<String, String> = object : HashMap<String, String>() {
                        init {
                            put("page_name", "新人界面")
                            put("button_name", "占星骰子按钮点击")
                            put("package_version", DeviceObject.getInstance().package_ver)
                            put("package_name", DeviceObject.getInstance().package_name)
                        }
                    }
                    ToolAnalysisSDK.logCustomEvent("click_button", map)
                    Log.i("Superera_Log_new", "click_button" + "-----" + "占星骰子按钮点击" + "-----")

                    AstrologicalQuestionsActivity.launch(this, channel)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Drops clicks that Global.isFastClick(500) reports as coming too soon after the previous
        // one, so a double tap cannot run the back logic twice.
        if (Global.isFastClick(500)) return

        // The view is compared by identity with both back buttons, so either layout's button logs
        // the same event and leads to onBackPressed.
        if (v == findViewById<View>(R.id.layout_new_comer)?.findViewById<ImageView>(R.id.btn_back) || v == findViewById<View>(R.id.layout_new_comer_few)?.findViewById<TextView>(R.id.btn_back_few)) {  //我先看看
            Log.d(TAG, "-----我先看看-----")
            val map: MutableMap<String, String> = object : HashMap<String, String>() {
                init {
                    put("page_name", "新人界面")
                    put("button_name", "我再看看按钮")
                    put("package_version", DeviceObject.getInstance().package_ver)
                    put("package_name", DeviceObject.getInstance().package_name)
                }
            }
            ToolAnalysisSDK.logCustomEvent("click_button", map)
            Log.i("Superera_Log_new", "click_button" + "-----" + "我再看看按钮" + "-----")
            onBackPressed()
        }
    }

    /**
     * Does not call super: any live main instance is finished and a new one is launched before
     * this screen closes, so back always lands on a freshly started main screen.
     */
    override fun onBackPressed() {
        if (Global.isActivityEnable(MainActivity.instance)) {
            MainActivity.instance.finish()
        }
        MainActivity.launch(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference only if it still points here, so a newer screen created before this
        // one is destroyed keeps its entry.
        if (instance === this) instance = null
    }


    /**
     * Order matters: the page view is logged first, then the two early exits are checked, and only
     * then is the list fetched.
     */
    override fun onResume() {
        super.onResume()

        val map: MutableMap<String, String> = object : HashMap<String, String>() {
            init {
                put("page_name", "新人页面")
                put("package_version", DeviceObject.getInstance().package_ver)
                put("package_name", DeviceObject.getInstance().package_name)
            }
        }
        ToolAnalysisSDK.logCustomEvent("page_view", map)
        Log.i("Superera_Log_new", "page_view" + "-----" + "新人页面到达" + "-----")

        // Both flags are stored per user by appending Global.USER_ID to the key, so each account
        // goes through the payment-to-coupon step on its own.
        val payResult: Boolean = SPUtils.getBoolean(this, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, false)
        val couponResult: Boolean = SPUtils.getBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, false)
        // For example, after a recorded payment the first resume sets the coupon flag to true and
        // closes the screen; on later resumes payResult && !couponResult is false, so this branch
        // is skipped.
        if (payResult && !couponResult) {
            SPUtils.putBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, true)
            // Here the main screen is launched only if no live instance exists, unlike
            // onBackPressed, which always replaces it.
            if (!Global.isActivityEnable(MainActivity.instance)) {
                MainActivity.launch(this)
            }
            finish()
            return
        }

        // The flag is set in the constellation branch; returning from the fortune details closes
        // this screen, starting the main screen first if none is live.
        if (isOpenLuck) {   //已打开过运势详情界面时

            if (!Global.isActivityEnable(MainActivity.instance)) {
                MainActivity.launch(this)
            }

            finish()
        }

        //获取新用户福利列表
        getNewUserGuideListData()
    }
}
