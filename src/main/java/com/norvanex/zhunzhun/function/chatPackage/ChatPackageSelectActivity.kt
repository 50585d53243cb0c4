/*
 * Shows up to two pages for one expert in a view pager: a chat package page and a consulting
 * service page, with a segmented tab bar kept in step with the pager. The companion launch packs
 * the caller's choices into intent extras, initData reads them back, and initView registers for
 * EventBus and then builds the pages, so which pages exist is fixed at creation. getPageData
 * fetches the custom service list and the chat package info in turn on the IO dispatcher, stores
 * them in fields, and posts UPDATE_SHOW_DATA. onEvent closes the screen or shows a failure toast
 * when a service send status event arrives.
 */
package com.norvanex.zhunzhun.function.chatPackage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.NoScrollViewPager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageInfoResp
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 文字包消息列表+服务列表 页面
 */
class ChatPackageSelectActivity : BaseActivity() {

    /**
     * Page index requested by the caller; initViewPager forces it to 0 when at most one page is
     * built, because only page 0 then exists.
     */
    private var select_index = 0
    private var expert_id = ""

    /**
     * Pages in display order, filled only by initViewPager: index 0 is the package page when
     * package_is_show is 1, otherwise it is the service page.
     */
    private val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * Both titles are always given to the tab bar, even when only one page exists; initViewPager
     * hides the bar in that case.
     */
    private val mTitles = arrayOf("文字包", "咨询服务")
    /**
     * Set only from the chat package info success callback on the UI thread; it stays null until
     * then, and refreshPageData acts on it only when it is non-null.
     */
    private var chatPackageInfoResp: ExpertChatPackageInfoResp.DataBean? = null

    /**
     * 1 means show the page; any other value, including the default 0 when the extra is missing,
     * leaves that page out.
     */
    private var package_is_show = 0
    private var service_is_show = 0
    private var preselectCustomServiceId = 0L
    private var reportImRecommendViewed = false
    /**
     * Replaced as a whole, not appended to, by the service list success callback; it stays empty
     * until that callback runs.
     */
    var mCustomServiceList: List<ExpertCustomServiceResp.ServiceInfo> = arrayListOf()

    /**
     * The two state codes are matched in onEvent, and the extra keys are shared by launch and
     * initData, so each key must be read with the same type it is written with.
     */
    companion object {
        val TAG = ChatPackageSelectActivity::class.java.simpleName
        val UPDATE_SHOW_DATA = 11301
        val UPDATE_SEND_SERVICE_STATUS = 11302
        var EXPERT_ID_KEY: String = "EXPERT_ID_KEY"
        var INDEX_KEY: String = "INDEX_KEY"
        var PACKAGE_IS_SHOW_KEY: String = "PACKAGE_IS_SHOW_KEY"
        var SERVICE_IS_SHOW_KEY: String = "SERVICE_IS_SHOW_KEY"
        var PRESELECT_CUSTOM_SERVICE_ID_KEY: String = "PRESELECT_CUSTOM_SERVICE_ID_KEY"
        var REPORT_IM_RECOMMEND_VIEWED_KEY: String = "REPORT_IM_RECOMMEND_VIEWED_KEY"
        // With a null context the intent is still built, but nothing starts because of the safe
        // call. For example, launch(ctx, id, 1, 0) opens with only the package page at index 0.
        fun launch(
            context: Context?,
            expert_id: String,
            packageIsShow: Int,
            serviceIsShow: Int,
            index: Int = 0,
            preselectCustomServiceId: Long = 0,
            reportImRecommendViewed: Boolean = false
        ) {
            val intent = Intent(context, ChatPackageSelectActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(PACKAGE_IS_SHOW_KEY, packageIsShow)
            intent.putExtra(SERVICE_IS_SHOW_KEY, serviceIsShow)
            intent.putExtra(INDEX_KEY, index)
            intent.putExtra(PRESELECT_CUSTOM_SERVICE_ID_KEY, preselectCustomServiceId)
            intent.putExtra(REPORT_IM_RECOMMEND_VIEWED_KEY, reportImRecommendViewed)
            context?.startActivity(intent)
        }
    }

    /**
     * Hides the tab bar and removes a pager child when the package info reports is_show 0 or the
     * service list is empty; both checks use fixed child positions.
     */
    private fun refreshPageData() {
        Log.v(TAG, "refreshTitle-mCustomServiceList: $mCustomServiceList")
        Log.v(TAG, "refreshTitle-chatPackageInfoResp: $chatPackageInfoResp")
        if (chatPackageInfoResp != null && chatPackageInfoResp!!.is_show == 0) {
            findViewById<NoScrollViewPager>(R.id.vp_chat_package).removeViewAt(0)
            findViewById<SegmentTabLayout>(R.id.tl_chat_package).gone()
        }

        if (mCustomServiceList.size == 0) {
            findViewById<NoScrollViewPager>(R.id.vp_chat_package).removeViewAt(1)
            findViewById<SegmentTabLayout>(R.id.tl_chat_package).gone()
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_chat_package_select
    }

    override fun initData() {
        // A missing expert id becomes an empty string, so the requests and fragments always
        // receive a non-null id.
        expert_id = intent.getStringExtra(EXPERT_ID_KEY) ?: ""
        select_index = intent.getIntExtra(INDEX_KEY, 0)
        package_is_show = intent.getIntExtra(PACKAGE_IS_SHOW_KEY, 0)
        service_is_show = intent.getIntExtra(SERVICE_IS_SHOW_KEY, 0)
        preselectCustomServiceId = intent.getLongExtra(PRESELECT_CUSTOM_SERVICE_ID_KEY, 0L)
        reportImRecommendViewed = intent.getBooleanExtra(REPORT_IM_RECOMMEND_VIEWED_KEY, false)
        Log.v(TAG, "select_index: $select_index")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration comes before the pager is built; because onEvent is sticky, an AnyEvent
        // posted earlier as sticky is delivered as soon as this runs.
        registerEventBus()
        findViewById<View>(R.id.view_top).setOnClickListener(this)
        initViewPager()

    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check lets this be called
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Worked case: package_is_show 1, service_is_show 1 and isShopRisk false give two pages, the
     * tab bar stays visible, and an index of 1 opens the service page. With service_is_show 0 only
     * one page is built, so the index resets to 0.
     */
    fun initViewPager() {
        if (package_is_show == 1) {
            mFragments.add(ChatPackageSelectFragment.newInstance(expert_id))
        }

        if (service_is_show == 1 && !Global.isShopRisk()) {
            mFragments.add(ChatPackageServiceSelectFragment.newInstance(expert_id, preselectCustomServiceId, reportImRecommendViewed))
        }

        val mMessageFragmentPagerAdapter = BaseFragmentPagerAdapter(supportFragmentManager, mFragments)
        findViewById<NoScrollViewPager>(R.id.vp_chat_package).adapter = mMessageFragmentPagerAdapter

        if (mFragments.size <= 1) {
            select_index = 0
            findViewById<SegmentTabLayout>(R.id.tl_chat_package).gone()
        }
        // false jumps straight to the page without the scroll animation.
        findViewById<NoScrollViewPager>(R.id.vp_chat_package).setCurrentItem(select_index, false)

        findViewById<SegmentTabLayout>(R.id.tl_chat_package).setTabData(mTitles)
        findViewById<SegmentTabLayout>(R.id.tl_chat_package).currentTab = select_index
        // This listener and the page change listener below keep the tab bar and the pager in step
        // in both directions.
        findViewById<SegmentTabLayout>(R.id.tl_chat_package).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<NoScrollViewPager>(R.id.vp_chat_package).setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {

            }

        })
        findViewById<NoScrollViewPager>(R.id.vp_chat_package).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<SegmentTabLayout>(R.id.tl_chat_package).currentTab = position
            }
        })
    }
    fun getPageData() {
        // Awaiting serviceList before creating chatPackageInfo makes the two requests run one
        // after the other, so awaitAll only confirms both have finished. The 300 ms delay in each
        // block is the only wait for the callback-based responses; nothing waits on the callbacks
        // themselves. The empty catch swallows any Throwable, including cancellation, and in that
        // case no event is posted.
        lifecycleScope.launch {
            try {
                val serviceList = async(Dispatchers.IO) {
                    getCustomServiceList()
                    delay(300)
                }
                serviceList.await()

                val chatPackageInfo = async(Dispatchers.IO) {
                    getChatPackageInfoData()
                    delay(300)
                }

                awaitAll(serviceList, chatPackageInfo)
                // Each Deferred holds the result of its last statement, delay, so both log Unit.
                Log.v(TAG, "getPageData-: ${serviceList.getCompleted()} ${chatPackageInfo.getCompleted()}")
                Log.v(TAG, "getPageData-refreshTitle: $mCustomServiceList")
                EventBus.getDefault().post(AnyEvent(UPDATE_SHOW_DATA))
            } catch (e: Throwable) {
            }
        }
    }
    /**
     * Sends the request and returns at once. The response is handled later in the callbacks, each
     * on the UI thread, and is dropped when the activity is no longer alive.
     */
    fun getChatPackageInfoData() {
        var chatPackageInfoResp = ExpertChatPackageInfoResp.DataBean()
        RetrofitUtils.getChatPackageInfo(expert_id, object : RetrofitHttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ChatPackageSelectActivity)) return@runOnUiThread
                    Log.v(TAG, "getChatPackageInfoData-----onSuccess: $data")
                    chatPackageInfoResp = data as ExpertChatPackageInfoResp.DataBean
                    this@ChatPackageSelectActivity.chatPackageInfoResp = chatPackageInfoResp

                }
            }

            override fun onFail() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ChatPackageSelectActivity)) return@runOnUiThread

                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ChatPackageSelectActivity)) return@runOnUiThread
                    // An expired login clears the stored user data, but the screen stays open.
                    Global.clearUserData(this@ChatPackageSelectActivity)
                }
            }
        })
    }

    /**
     * Although marked suspend, this only starts the request and returns. onSuccess writes
     * mCustomServiceList on whatever thread the callback runs on, with no hop to the UI thread and
     * no alive check, and it assumes the data is a list of ServiceInfo.
     */
    suspend fun getCustomServiceList() {
        var dataList: List<ExpertCustomServiceResp.ServiceInfo> = arrayListOf()
        HttpUtils.getExpertCustomServiceList(expert_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                dataList = data as MutableList<ExpertCustomServiceResp.ServiceInfo>
                mCustomServiceList = data
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {
                runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(this@ChatPackageSelectActivity)) return@runOnUiThread
                    Global.clearUserData(this@ChatPackageSelectActivity)
                }
            }
        })
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // When isFastClick(500) reports a fast click, the tap is ignored; the analytics tracking
        // below runs either way.
        if (!Global.isFastClick(500)) {
            when (v?.id) {
                R.id.view_top -> {
                    finish()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus so the finished activity receives no more events.
        unregisterEventBus()
    }

    /**
     * UPDATE_SHOW_DATA takes no action here. UPDATE_SEND_SERVICE_STATUS closes the screen when
     * unlock_type is 0, and any other value shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AnyEvent) {
        when (event.state) {
            UPDATE_SHOW_DATA -> {
            }
            UPDATE_SEND_SERVICE_STATUS -> {
                Log.v(TAG, "onEvent-UPDATE_SEND_SERVICE_STATUS: $event")
                if (event.unlock_type == 0) {
                    finish()
                } else {
                    ToastUtils.showShort("咨询服务失败~")
                }
            }
        }
    }
}
