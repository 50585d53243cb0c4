/*
 * Lists twelve star-sign entries and opens a detail page for the tapped one, using luck result
 * data fetched for a report id. It is launched either with a pkey, whose part after the last
 * underscore becomes the id, or with an explicit id and title. onCreate runs initData, which takes
 * a ReportBean from SplashActivity's cached list or requests one, and then initView, which reads
 * the intent, sets the title, starts the result request and builds the list. Results are kept in
 * companion state, so every instance shares report_id and resList, and they are also posted as
 * JSON on EventBus under UPDATE_ASTRO_UI.
 */
package com.norvanex.zhunzhun.activity.astroLuck

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper
import com.blankj.utilcode.util.BarUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.adapter.AstroLuckRecyclerViewAdapter
import com.norvanex.zhunzhun.bean.report.AstroData
import com.norvanex.zhunzhun.bean.report.AstroLuckBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.bean.report.ResBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

class AstroLuckActivity : AppCompatActivity() {

    companion object {
        /**
         * Also used as an intent extra key carrying an empty value, and as the page name sent to
         * analytics in onResume.
         */
        val TAG: String = AstroLuckActivity::class.java.simpleName

        //key
        const val TITLE_KEY = "TITLE_KEY"
        const val REPORT_ID_KEY = "REPORT_ID_KEY"
        const val PKEY_KEY = "pkey"

        /**
         * Shared across instances; getIntentInfo sets it before getTestResultData dereferences it
         * with !!.
         */
        var report_id: Int? = null
        /**
         * Filled in server order; the tap handler assumes entry i-1 belongs to sign number i.
         */
        var resList = arrayListOf<ResBean>()

        /**
         * Report type sent in both the result request and the report-list request.
         */
        var report_type = 3

        const val UPDATE_ASTRO_UI = "UPDATE_ASTRO_UI"

        var eventName: String = "PageView"

        /**
         * pkey进入十二星座页面或者reportid
         */
        fun launch(context: Context, pkey: String) {
            val intent = Intent(context, AstroLuckActivity::class.java)
            intent.putExtra(TAG, "")
            intent.putExtra(PKEY_KEY, pkey)
            // NEW_TASK lets callers start the activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }

        fun launch(context: Context, reportId: Int, title: String? = null) {
            val intent = Intent(context, AstroLuckActivity::class.java)
            intent.putExtra(TAG, "")
            intent.putExtra(REPORT_ID_KEY, reportId)
            intent.putExtra(TITLE_KEY, title)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The try only covers exceptions thrown while making the request, such as a null
         * report_id; the callback body runs later on the UI thread, outside it. Failure and login
         * expiry are ignored here.
         */
        fun getTestResultData(activity: Activity) {
            try {
                HttpUtils.getTestResultRequest(
                    report_type, report_id!!, object : HttpUtils.HttpCallback {
                        override fun onSuccess(data: Any?) {
                            activity.runOnUiThread {
                                val dataBean: AstroLuckBean = data as AstroLuckBean
                                // The list is cleared and refilled before posting, so subscribers
                                // receive the complete new set of entries.
                                resList.clear()
                                resList.addAll(dataBean.res_data.res)
                                //发广播
                                EventBus.getDefault().post(AnyEvent(UPDATE_ASTRO_UI, Gson().toJson(resList)))

                            }
                        }

                        override fun onFail() {

                        }

                        override fun onLoginExpired() {

                        }
                    }
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    //星座列表
    private var astroList: ArrayList<AstroData> = arrayListOf()

    /**
     * Twelve sign codes; position item-1 matches sign number item in getAstroList and in the tap
     * handler.
     */
    var astroArr = arrayOf(
        "aqu",
        "pis",
        "ari",
        "tau",
        "gem",
        "can",
        "leo",
        "vir",
        "lib",
        "sco",
        "sag",
        "cap"
    )

    var reportBean: ReportBean? = null

    /**
     * Stays empty when launched by report id; the tap handler then builds "APP_luckreport_" plus
     * report_id instead.
     */
    private var pkey: String = ""
    private var mTitle = "星座运势报告"
    private var listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes the launching intent to the push-tracking helper before super.onCreate.
        TAPushTrackHelper.onCreateIntent(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_luck)
        //沉浸式状态栏
        StatusBarUtils.setImmersiveStatusBar(this)
        //透明导航栏
        BarUtils.transparentNavBar(this)
        // initData must run before initView, so that the report-list request has been started
        // before the list becomes tappable.
        initData()
        initView()
    }

    override fun onPause() {
        super.onPause()
        //计时结束
        SensorsDataAnalysis.trackTimerEnd()
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAnalysis.PageView_ActivityTrack(TAG, pkey)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this, intent)
    }

    fun initData() {
        // Otherwise reportBean is filled asynchronously, so a tap before the response arrives
        // passes a null reportBean.
        if (SplashActivity.reportBeanList.size != 0) {
            reportBean = SplashActivity.reportBeanList[0]
        } else {
            getTypesReportListDataFromAstro()
        }
        getAstroList()
    }

    private fun getIntentInfo() {
        try {
            var pkey_key = intent.getStringExtra(PKEY_KEY)
            if (pkey_key != null) {
                pkey = pkey_key
                // For "APP_luckreport_42" the suffix "42" gives report_id 42; with no underscore
                // lastIndexOf returns -1 and the whole string is parsed. A non-numeric suffix
                // throws, and the catch skips the title and request below.
                val indexOf: Int = pkey_key.lastIndexOf("_")
                pkey_key = pkey_key.substring(indexOf + 1)
                report_id = pkey_key.toInt()
            } else {
                // A launch carrying neither extra yields id 0.
                report_id = intent.getIntExtra(REPORT_ID_KEY, 0)
            }
            // The config name for the pkey replaces the default title, and a non-empty TITLE_KEY
            // extra replaces both.
            val activityFromPkey = ActivityConfigManager.instance.getActivityFromPkey(pkey)
            if (activityFromPkey != null) {
                mTitle = activityFromPkey.name
            }
            val title_key = intent.getStringExtra(TITLE_KEY)
            if (title_key != null && !TextUtils.isEmpty(title_key)) {
                mTitle = title_key
            }
            findViewById<TitleBar>(R.id.title_bar).centerTx.text = mTitle
            // Empties the shared list so entries from another instance are not reused while the
            // new request is pending.
            resList.clear()
            getTestResultData(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initView() {
        getIntentInfo()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // astroList starts empty, so the first build always fills it here.
        if (astroList.size == 0) {
            astroList = getAstroList()
        }
        if (findViewById<RecyclerView>(R.id.weekly_recycler_view) != null) {
            // Set the adapter
            val recyclerView = findViewById<RecyclerView>(R.id.weekly_recycler_view)
            listener = object : PsychologicalTestReportFragment.OnListFragmentInteractionListener {
                override fun onListFragmentInteraction(item: Any?, item2: Any?) {
                    //跳转到星座详情页
                    val item_data = item as AstroData
                    val item_val = item_data.item_val
                    var resBean: ResBean? = null
                    // With no results yet, the request is sent again and resBean stays null; the
                    // detail page is still launched, receiving Gson's "null".
                    if (resList.size != 0) {
                        // item_val runs from 1 to 12, so sign 1 reads index 0; resList must hold
                        // at least item_val entries.
                        resBean = resList[item_val - 1]
                        resBean.astrolabe = astroArr[item_val - 1]
                        resBean.title = mTitle
                    } else {
                        //重新请求网络
                        getTestResultData(this@AstroLuckActivity)
                    }

                    // A payment_state of 1 selects "PageView_Activity"; any other value, or no
                    // entry at all (-1), selects "PageView".
                    val payment_state: Int = resBean?.payment_state ?: -1
                    val eventName =
                        if (payment_state == 1) "PageView_Activity" else "PageView"

                    // The pkey argument is the launch pkey, or "APP_luckreport_" plus report_id
                    // when launched by id.
                    AstroLuckDetailActivity.launch(
                        this@AstroLuckActivity,
                        Gson().toJson(resBean),
                        Gson().toJson(reportBean),
                        if (TextUtils.isEmpty(pkey)) "APP_luckreport_" + report_id else pkey,
                        eventName
                    )

                }
            }
            recyclerView.adapter = AstroLuckRecyclerViewAdapter(astroList, listener)

        }
    }

    /**
     * 获取星座报告数据
     */
    fun getTypesReportListDataFromAstro() {
        HttpUtils.getTypesReportListRequest(
            arrayOf(report_type.toString()),
            false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {

                    runOnUiThread {
                        val reportData = data as Data
                        // Only the first report in the returned list is kept.
                        reportBean = reportData.report_list[0] as ReportBean

                    }
                }

                override fun onFail() {
                    runOnUiThread {

                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        // Login expiry is the only case of this request that the user is told
                        // about.
                        AbScreenUtils.showToast(this@AstroLuckActivity, "登录过期，请重新登录！")
                    }
                }
            }
        )
    }

    private fun getAstroList(): ArrayList<AstroData> {

        val astroList = ArrayList<AstroData>()
        // Pairs each sign number with its code, e.g. item 1 with astroArr[0], giving twelve
        // entries in astroArr order.
        for (item in 1..12) {
            astroList.add(AstroData(item, astroArr[item - 1]))
        }
        return astroList

    }

    fun getAstroLuckTitle(): String {
        //从活动配置中获取pkey是当前页面的name
        val list = ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data
        var dataTitle = "星座运势报告"
        val size = list.size
        // Scans every config entry, so when several share the pkey the last match's name wins; the
        // default title remains when none match.
        for (i in 0 until size) {
            if (ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[i].pkey == pkey) {
                dataTitle =
                    ActivityConfigManager.instance.getZCCActivityConfigBeanResp.data[i].name;
            }
        }

        return dataTitle

    }


}
