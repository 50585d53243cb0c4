/*
 * Shows the newcomer welfare list fetched from the server and picks a full vertical list or a
 * compact grid by how many entries come back. Each resume first checks the same payment and
 * luck-screen conditions as the simpler welfare screen, then fetches the list again. A successful
 * reply refills itemList, and selectUI chooses the layout. Both adapters are built on that same
 * itemList, so refilling or trimming it changes what they show. Taps are routed by each entry's
 * link_url, and the constellation route sets isOpenLuck so that the next resume closes this
 * screen.
 */
package com.norvanex.zhunzhun.function.newUser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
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
import com.norvanex.zhunzhun.fragment.NewConstellationFragmentC
import com.norvanex.zhunzhun.function.speedDating.DatingSelectTypeActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

class NewcomerWelfareActivityA : BaseActivity() {

    /**
     * Set only by the constellation route, after which onResume finishes this screen and restores
     * MainActivity if needed.
     */
    var isOpenLuck = false
    /**
     * Channel number read from the launch intent, or 0 when none was passed.
     */
    var from = 0

    /**
     * One list instance for the screen's lifetime, cleared and refilled in place so that adapters
     * holding it see the new data.
     */
    var itemList = ArrayList<NewUserGuideListBean.DataBean>()
    var mAdapter: NewComerItemAdapter? = null
    var mFewAdapter: NewComerFewItemAdapter? = null

    companion object {
        val TAG = NewcomerWelfareActivityA::class.java.simpleName
        @JvmField
        var instance: NewcomerWelfareActivityA? = null
        /**
         * Passed as the source label to the tarot and dice screens opened from either list.
         */
        var channel: String = "NewcomerWelfareActivity"

        /**
         * Only the first vararg value is sent, as the int extra "channel"; any further values are
         * ignored.
         */
        fun launch(context: Context, vararg params: Int) {
            val intent = Intent(context, NewcomerWelfareActivityA::class.java)

            if (params.isNotEmpty()) {
                intent.putExtra("channel", params[0])
            }

            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_newcomer_welfare_a
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        from = intent.getIntExtra("channel", 0)

        // Each back control is looked up inside its own layout, and both lead to onBackPressed.
        findViewById<View>(R.id.layout_new_comer).findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<View>(R.id.layout_new_comer_few).findViewById<TextView>(R.id.btn_back_few).setOnClickListener(this)
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes this screen, and MainActivity is then started if it is no
        // longer alive, so closing here still lands on it.
        super.onBackPressed()
        if (!Global.isActivityEnable(MainActivity.getInstance())) {
            MainActivity.launch(this)
        }
    }

    override fun onClick(v: View?) {

        // Clicks that Global.isFastClick(500L) flags as too quick are dropped.
        if (!Global.isFastClick(500L)) {
            when (v) {
                findViewById<View>(R.id.layout_new_comer).findViewById<ImageView?>(R.id.btn_back), findViewById<View>(R.id.layout_new_comer_few).findViewById<TextView?>(R.id.btn_back_few) -> {
                    onBackPressed()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only while it still refers to this screen, so destroying an older screen does
        // not unset a newer one.
        if (instance === this) {
            instance = null
        }
    }

    override fun onResume() {
        super.onResume()
        val IS_NEW_USER_PAY_SUCCESS = SPUtils.getBoolean(this, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, false)
        val IS_NEW_USER_COUPON_FINISH = SPUtils.getBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, false)
        // The flags are keyed by Global.USER_ID, and setting the finish flag first makes this
        // redirect happen once after a recorded payment.
        if (IS_NEW_USER_PAY_SUCCESS && !IS_NEW_USER_COUPON_FINISH) {
            SPUtils.putBoolean(this, "IS_NEW_USER_COUPON_FINISH" + Global.USER_ID, true)
            if (!Global.isActivityEnable(MainActivity.getInstance())) {
                MainActivity.launch(this)
            }
            finish()
            return
        }
        if (isOpenLuck) {
            if (!Global.isActivityEnable(MainActivity.getInstance())) {
                MainActivity.launch(this)
            }
            finish()
        }

        // The list is fetched again on every resume, even right after the luck-screen finish()
        // above.
        getNewUserGuideListData()

    }

    fun getNewUserGuideListData() {
        // Every callback switches to the UI thread with runOnUiThread before touching views.
        HttpUtils.getNewUserGuideListReq(object : HttpUtils.HttpCallback {
            override fun onFail() {
                runOnUiThread {
                    // On failure the compact layout is shown with whatever it already holds, and a
                    // toast reports the error.
                    findViewById<View>(R.id.layout_new_comer).visibility = View.GONE
                    findViewById<View>(R.id.layout_new_comer_few).visibility = View.VISIBLE
                    AbScreenUtils.showToast(this@NewcomerWelfareActivityA, "获取福利列表失败~")
                }
            }

            override fun onLoginExpired() {
                // An expired login opens the login screen with default parameters serialized as
                // JSON.
                runOnUiThread { LoginActivity.launch(this@NewcomerWelfareActivityA, Gson().toJson(LoginParamsBean())) }
            }

            override fun onSuccess(o: Any?) {
                runOnUiThread {

                    itemList.clear()
                    // The reply is cast to the bean list, and refilling in place keeps the
                    // adapters that hold itemList in step before selectUI runs.
                    itemList.addAll(o as ArrayList<NewUserGuideListBean.DataBean>)
                    selectUI()
                }
            }
        })
    }

    fun selectUI() {
        // More than two items use the full vertical list, and exactly two use the compact grid.
        // Zero or one item leaves both layouts unchanged, and the adapters are told that the
        // shared list changed.
        if (itemList.size > 2) {
            findViewById<View>(R.id.layout_new_comer).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_new_comer_few).visibility = View.GONE
            initRecyclerView()
        } else if (itemList.size == 2) {
            changeUIForRiskMode()
        } else {
            mAdapter?.notifyDataSetChanged()
            mFewAdapter?.notifyDataSetChanged()
        }
    }

    fun changeUIForRiskMode() {
        // In all-shop mode, the first entry whose link_url starts with "tarot" is removed, and a
        // null link_url counts as empty. For example, [tarot, dice] becomes [dice], and the grid
        // then gets a single column.
        if (Global.isAllShop()) {
            // drop the first tarot entry
            for (dataBean in itemList) {
                if (dataBean.link_url.orEmpty().startsWith("tarot")) {
                    itemList.removeAt(itemList.indexOf(dataBean))
                    // Iteration must stop right after the removal, because advancing the for-each
                    // iterator over a modified ArrayList throws ConcurrentModificationException.
                    break
                }
            }
        }
        findViewById<View>(R.id.layout_new_comer).visibility = View.GONE
        findViewById<View>(R.id.layout_new_comer_few).visibility = View.VISIBLE
        initRecyclerViewFew()
    }

    fun initRecyclerView() {
        // A new adapter and click listener are created on each call, and both read the shared
        // itemList, so a tapped position maps directly to its entry.
        mAdapter = NewComerItemAdapter(itemList)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<View>(R.id.layout_new_comer).findViewById<RecyclerView>(R.id.new_comer_recyclerView).layoutManager = layoutManager
        findViewById<View>(R.id.layout_new_comer).findViewById<RecyclerView>(R.id.new_comer_recyclerView).adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            when (itemList[position].link_url) {
                "tarot" -> {
                    TarotSortActivity.launch(this@NewcomerWelfareActivityA, channel)
                }
                "astro" -> {
                    // If profile info is incomplete, this shows the Huawei package dialog or the
                    // prefilled info form; if it is complete, it opens the couple chart screen.
                    if (!Global.hadAllInfo(this@NewcomerWelfareActivityA)) {
                        if (Global.isHuaWeiPkg()) {
                            NewConstellationFragmentC.showSecondSureDialog(this)
                        } else {
                            AstrolabeAddInfoActivity.launch(this@NewcomerWelfareActivityA, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                        }
                    } else {
                        //星盘合盘
                        AstrolabeCoupleActivity.launch(this@NewcomerWelfareActivityA)
                    }
                }
                "constellation" -> {
                    if (Global.isLogin(this)) {
                        if (!Global.hadAllInfo(this)) {
                            if (Global.isHuaWeiPkg()) {
                                NewConstellationFragmentC.showSecondSureDialog(this)
                            } else {
                                AstrolabeAddInfoActivity.launch(this, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                            }
                        } else {
                            // Recorded before launching, so that returning here lets onResume
                            // finish this screen.
                            isOpenLuck = true
                            LuckofTransitActivity.launch(this)
                        }
                    } else {
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                    }
                }
                "chat" -> {
                    //速配
                    DatingSelectTypeActivity.launch(this@NewcomerWelfareActivityA)
                }
            }
        }
    }

    fun initRecyclerViewFew() {
        mFewAdapter = NewComerFewItemAdapter(itemList)
        // One column per entry, so two items sit side by side, or a single item fills the width
        // after the tarot entry is removed.
        val spanCount = itemList.size
        val layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        findViewById<View>(R.id.layout_new_comer_few).findViewById<RecyclerView>(R.id.new_comer_recyclerView_few).layoutManager = layoutManager
        findViewById<View>(R.id.layout_new_comer_few).findViewById<RecyclerView>(R.id.new_comer_recyclerView_few).adapter = mFewAdapter

        mFewAdapter?.setOnItemClickListener { adapter, view, position ->
            when (itemList[position].link_url) {
                "tarot" -> {
                    TarotSortActivity.launch(this@NewcomerWelfareActivityA, channel)
                }
                "dice" -> {
                    AstrologicalQuestionsActivity.launch(this@NewcomerWelfareActivityA, channel)
                }
            }
        }
    }
}
