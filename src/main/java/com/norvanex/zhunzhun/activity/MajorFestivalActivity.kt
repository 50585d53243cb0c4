/*
 * Hosts a full-screen WebView for festival, activity and report pages, and lets the page call back
 * into the app. onCreate configures the WebView before getIntentInfo reads the launch extras.
 * getIntentInfo resolves url, color and title from an activity config, a report lookup, a JSON
 * bean or plain extras, then loadData opens the page and styles the title bar. Page scripts reach
 * the @JavascriptInterface methods through the "AndroidSDK" object. saveWebViewImg captures the
 * page to a PNG and reports the result back to the page's JavaScript through callback.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.base.MajorActivityBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.bean.webView.CallBackBean
import com.norvanex.zhunzhun.bean.webView.SaveWebViewImgBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.CaptureUtils
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 *   重大节日
 */
class MajorFestivalActivity : BaseWebViewActivity() {
    var webSettings: WebSettings? = null
    var channel: String = "MajorFestivalActivity"
    var url: String? = null
    /**
     * Two colors joined by a comma: the part before it is the page and status-bar background, the
     * part after it is the title text and back-icon tint; e.g. "#221B33,#FFFFFF" gives a dark
     * background with white title.
     */
    var color: String = "#221B33,#FFFFFF"
    var title: String = ""
    /**
     * Index into festivalSource, so launch values 0 to 4 map to screen, dialog, banner, push and
     * other; 0 also changes back handling in onBackPressed.
     */
    var from = 1
    var enterChannel: String = ""
    var festivalSource: Array<String> =
            arrayOf("festival_screen", "festival_dialog", "festival_banner", "push", "other")

    var pkey: String? = null;//活动的唯一ID


    var report_id: Int? = null;//报告id
    var report_type: Int? = null;//报告类型

    /**
     * Holds the raw JSON of the most recent saveWebViewImg call.
     */
    var fileData: String? = ""
    var event_name: String? = null
    /**
     * Kept together with event_name when a content bean carries analytics data, and passed as text
     * to setssdPageInfo.
     */
    var event_params: Any? = null

    /**
     * Picks the page source in a fixed priority: pkey first, then report_type, then a JSON content
     * bean, then plain url/color/title extras. Every branch ends in loadData, directly or after
     * the report request, unless the pkey config is missing. Any exception, including a bad index
     * or unparsable JSON, is caught and logged, leaving the page unloaded.
     */
    private fun getIntentInfo() {
        try {
            from = getIntent().getIntExtra("from", 1)
            // Calling toString() on a null extra produces the text "null", so fromContext, url and
            // title are never Kotlin null after these lines.
            fromContext = (getIntent().getStringExtra("context") as String?).toString()
            // A from value outside 0..4 throws here and falls to the catch block before any page
            // is loaded.
            enterChannel = festivalSource[from]
            url = (getIntent().getStringExtra("url") as String?).toString()
            title = (getIntent().getStringExtra("title") as String?).toString()
            pkey = getIntent().getStringExtra("pkey")
            var recReportExpId: String? = getIntent().getStringExtra("expert_id")
            if (recReportExpId == null) {
                recReportExpId = ""
            }
            this.recReportExpId = recReportExpId
            val content = getIntent().getStringExtra("content")
            StringBuilder().append("pkey:").append(pkey)
            StringBuilder().append("content:").append(content)


            val reportTypeStr = getIntent().getStringExtra("report_type")
            StringBuilder().append("getIntentInfo-reportTypeStr:").append(reportTypeStr)
            if (pkey != null) {
                StringBuilder().append("获取活动配置信息：").append(
                        ActivityConfigManager.instance.getActivityFromPkey(pkey.toString())
                )
                // A config found by pkey overrides any url, color and title passed as extras; when
                // none is found the activity shows a toast and closes.
                ActivityConfigManager.instance.getActivityFromPkey(pkey.toString())?.apply {
                    this@MajorFestivalActivity.url = this.link_config.link_url
                    this@MajorFestivalActivity.color = this.color
                    this@MajorFestivalActivity.title = this.name
                    loadData()
                } ?: run {
                    ToastUtils.showShort("活动已下线~")
                    finish()
                }
            } else if (!TextUtils.isEmpty(reportTypeStr)) {
                // report_type and report_id travel as strings, which is why the report launch
                // overload converts them with toString(); a non-numeric value throws
                // NumberFormatException into the catch.
                report_type = getIntent().getStringExtra("report_type")?.toInt()
                report_id = getIntent().getStringExtra("report_id")?.toInt()
                getTypesReportListData()
            } else if (content != null) {
                StringBuilder().append("getIntentInfo content:").append(content)
                val activityBean = Gson().fromJson(content, MajorActivityBean::class.java);
                url = activityBean.link_url
                color = activityBean.color
                title = activityBean.name
                loadData()
                //ssd 统计
                if (activityBean.event_name != null) {
                    event_name = activityBean.event_name
                    event_params = activityBean.event_params
                    setssdPageInfo(
                            activityBean.event_name.toString(),
                            activityBean.event_params.toString()
                    );
                }


            } else {

                // The default color is kept when the extra is missing or empty, because launch may
                // put a null color.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("color"))) {
                    color = (getIntent().getStringExtra("color") as String?).toString()
                }
                StringBuilder().append("color:").append(color);
                loadData()
            }
        } catch (e: Exception) {

            StringBuilder().append("getIntentInfo: ").append(e.message)
            e.printStackTrace()
        }
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Shows the title bar unless the URL contains "is_nobar", then splits color at its first comma
     * to style the root, title and back icon. A color without a comma makes substring throw, and
     * the catch leaves the remaining views unstyled. The status bar is tinted only when the comma
     * sits after at least one character.
     */
    private fun setPageInfo() {
        try {
            if (!url!!.contains("is_nobar")) {
                findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.rl_root).setBackgroundColor(
                    Color.parseColor(color.substring(0, color.indexOf(",")))
            )
            findViewById<TextView>(R.id.tv_title).setTextColor(
                    Color.parseColor(color.substring(color.indexOf(",") + 1))
            )
            findViewById<TextView>(R.id.tv_title).setText(title)
            findViewById<ImageView>(R.id.iv_back).setColorFilter(
                    Color.parseColor(color.substring(color.indexOf(",") + 1))
            )
            if (color.indexOf(",") > 0) {
                StatusBarUtils.setStatusBarColor(
                        this, Color.parseColor(color.substring(0, color.indexOf(",")))
                )
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Reports a native result to the page by loading a javascript: URL that calls the
     * page-supplied function name. Type 0 is a screenshot result: on failure it passes error_msg
     * alone, on success it passes first_param and a JSON status. Type 1 and type 2 pass
     * first_param plus a status of permission granted or denied. A null bean or any other type
     * does nothing.
     */
    fun callback(callBackBean: CallBackBean?) {
        when (callBackBean?.type) {
            0 -> {
                if (!callBackBean.isSuccess) {
                    findViewById<WebView>(R.id.webview)?.let {
                        val javaScript = "javascript:${callBackBean.callback}('${callBackBean.error_msg}')";
                        it.loadUrl(javaScript)
                        JSHookAop.loadUrl(it, javaScript)

                    }
                } else {
                    val status = CallBackBean.DataBean()
                    status.status = callBackBean.type
                    status.msg = "截图成功"
                    // The JSON is wrapped in single quotes inside the script, so its contents
                    // become one string argument of the JavaScript call.
                    val success: String = Gson().toJson(status)
                    findViewById<WebView>(R.id.webview)?.let {
                        val javaScript =
                                "javascript:" + callBackBean.callback + "('" + callBackBean.first_param + "'," + "'" + success + "')"
                        it.loadUrl(javaScript)
                        JSHookAop.loadUrl(it, javaScript)
                    }

                }
            }
            1 -> {
                val status = CallBackBean.DataBean()
                status.status = callBackBean.type
                status.msg = "权限申请成功"
                val success: String = Gson().toJson(status)
                findViewById<WebView>(R.id.webview)?.let {
                    val javaScript =
                            "javascript:" + callBackBean.callback + "('" + callBackBean.first_param + "'," + "'" + success + "')"
                    it.loadUrl(javaScript)
                    JSHookAop.loadUrl(it, javaScript)
                }
            }
            2 -> {
                val statusBean = CallBackBean.DataBean()
                statusBean.status = callBackBean.type
                statusBean.msg = "权限申请失败"
                val status: String = Gson().toJson(statusBean)
                findViewById<WebView>(R.id.webview)?.let {
                    val javaScript =
                            "javascript:" + callBackBean.callback + "('" + callBackBean.first_param + "'," + "'" + status + "')"
                    it.loadUrl(javaScript)
                    JSHookAop.loadUrl(it, javaScript)
                }
            }
        }
    }

    /**
     * Called from page scripts to learn how the user arrived, e.g. from = 3 returns "push".
     */
    @JavascriptInterface
    fun getFestivalChannel(): String? {
        StringBuilder().append("festivalChannel\n").append(enterChannel)
        return enterChannel
    }


    /**
     * Requests the report list for report_type and, on the UI thread, loads the entry whose
     * report_id matches the one from the intent. No match, or a failed request, leaves the page
     * unloaded. The cast to Data assumes the success payload has that type.
     */
    fun getTypesReportListData() {
        var report: ReportBean? = null
        StringBuilder().append("getTypesReportListData report_type:").append(report_type)
            .append(" report_id:").append(report_id)
        HttpUtils.getTypesReportListRequest(
            arrayOf("" + report_type),
            false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        val reportData: Data = data as Data
                        val dataList: MutableList<ReportBean> = reportData.report_list

                        if (reportData.report_list.size > 0) {
                            // 获取 report_id与传递进来的一致 即可
                            val size = reportData.report_list.size
                            // The loop does not stop at a match, so if several entries share the
                            // id each one calls loadData and the last one stays on screen.
                            for (i in 0 until size) {
                                if (report_id != null && report_id == (reportData.report_list.get(i).report_id)) {
                                    report = reportData.report_list.get(i)
                                    report?.let {
                                        url = report!!.index_link
                                        title = report!!.title
                                        color = report!!.color
                                        StringBuilder().append("reportBean：").append(report)
                                        loadData()
                                    }

                                }
                            }
                        }
                        StringBuilder().append("----report_list----").append(dataList);
                    }

                }

                override fun onFail() {

                }

                override fun onLoginExpired() {

                }
            })

    }


    /**
     * Must run before getIntentInfo, because loadData uses the WebView settings, client and
     * JavaScript bridge set up here.
     */
    fun initWebView() {
        init(this, findViewById<WebView>(R.id.webview));
        webSettings = findViewById<WebView>(R.id.webview).settings;
        webSettings?.apply {
            javaScriptEnabled = true
        }
        webSettings?.apply {
            domStorageEnabled = true
        }
        webSettings?.apply {
            useWideViewPort = true
        }

        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true //允许使用js
        findViewById<WebView>(R.id.webview).settings.defaultTextEncodingName = "utf-8"//设置编码
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "AndroidSDK"; methods without that annotation are not callable from the page.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(this, "AndroidSDK")
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                StringBuilder().append("onPageFinished url:").append(url)
                // Checked again for each finished page, so following a link to a URL with or
                // without "is_nobar" toggles the bar.
                if (!url!!.contains("is_nobar")) {
                    findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.GONE
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, request: WebResourceRequest?
            ): Boolean {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false
            }
        }
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.pb_progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.pb_progress).visibility = View.VISIBLE
                }
            }
        }
        //开启调试
        WebView.setWebContentsDebuggingEnabled(true)
    }

    /**
     * Loads the current url and restyles the page, so it also serves as a refresh when fields
     * change later. A null url shows the offline toast and closes the activity.
     */
    fun loadData() {
        StringBuilder().append("url:").append(url).append(", color:").append(color)
            .append(", title: ").append(title)
        url?.apply {
            StringBuilder().append("loadData url:").append(url)
            findViewById<WebView>(R.id.webview).loadUrl(this)
            JSHookAop.loadUrl(findViewById<WebView>(R.id.webview), this)
            setPageInfo()
        } ?: let {
            ToastUtils.showShort("活动已下线~")
            finish()
        }
    }

    /**
     * Entries with from == 0 go back to MainActivity instead of a previous screen. Otherwise an
     * open payment popup is closed first, ending its analytics timer and calling onResume, and
     * only a second press leaves the page.
     */
    override fun onBackPressed() {
        StringBuilder().append("onBackPressed: ").append(from)

        if (from == 0) {

            MainActivity.launch(this);

            finish()
        } else {
            val pop = DirectPayPopupWindow.instance
            pop?.apply {
                if (this.isShowing) {
                    pop.dismiss()
                    SensorsDataAnalysis.trackTimerEnd()
                    onResume()
                }else{
                    super.onBackPressed()
                }
            }?:let{
                super.onBackPressed()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //保存webView的图片
        WebView.enableSlowWholeDocumentDraw()
        setContentView(R.layout.activity_major_festival)
        // Registering before getIntentInfo lets events arrive while the page is still loading.
        registerEventBus()
        initWebView()
        getIntentInfo()


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearHistory runs before destroy because a destroyed WebView cannot be used again.
        findViewById<WebView>(R.id.webview)?.apply {
            this.clearHistory()
            this.destroy()
        }
        unregisterEventBus()
    }

    /**
     * Runs on the main thread, so loadData can touch views directly. UPDATE_PAGE_DATA reloads the
     * current url; SSD_EVENT is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnyEvent) {
        when (event.state) {
            //调用请求接口，获取最新数据
            UPDATE_PAGE_DATA -> {

                StringBuilder().append("onEvent: ").append(event)
                loadData()
            }
            SSD_EVENT -> {
                StringBuilder().append("onEvent: ").append(event.state)
            }

        }
    }


    /**
     * Called by the page on a WebView worker thread, which is why view access and callback
     * reporting go through runOnUiThread. The JSON gives the file name without extension and the
     * JavaScript callback name. An existing file is reported as success without a new capture.
     */
    @SuppressLint("RestrictedApi")
    @JavascriptInterface
    fun saveWebViewImg(jsonObject: String) {
        fileData = jsonObject;
        StringBuilder().append("saveWebViewImg--jsonObject：")
            .append(jsonObject)

        val fromJson = Gson().fromJson(jsonObject, SaveWebViewImgBean::class.java)
        val fileName = fromJson.fileName + ".png"
        StringBuilder().append("saveWebViewImg-----fileName：")
            .append(fileName)

        var saveImgStatus = false;
        val callBack = CallBackBean()
        fromJson.callback?.let {
            callBack?.callback = it;
        }
        // Saves into the app's own external Pictures folder, which needs no storage permission;
        // the !! throws if external storage is unavailable.
        val dir =
            this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
        val file1 = File(dir, "/Tarot_Android/")
        if (!file1.exists()) {
            file1.mkdir()
        }
        val file = File(file1, fileName)
        // Rejects a fileName that resolves outside the folder, e.g. "../x"; in that case the
        // method returns without notifying the page.
        if (!file.canonicalPath.startsWith(file1.canonicalPath + File.separator)) {
            return
        }

        // Stored in the base class field so the capture writes to this exact path.
        imgPath = file.absolutePath
        StringBuilder().append("-----file-----").append(file)
        if (!FileUtils.isFileExists(file)) {
            runOnUiThread {
                // The bitmap is taken on the UI thread, and each capture result is posted back
                // there before callback reaches the WebView.
                val webViewBitmap: Bitmap? =
                    CaptureUtils.getWebViewBitmap(this@MajorFestivalActivity, findViewById(R.id.webview))
                CaptureUtils.takeCapture(webViewBitmap, imgPath,
                    object : CaptureUtils.OnCaptureListener {
                        override fun onSuccess(filePath: String?) {
                            runOnUiThread({
                                saveImgStatus = true
                                callBack?.isSuccess = true;
                                callBack?.type = 0
                                callback(callBack)
                            })
                        }

                        override fun onFailure() {
                            runOnUiThread({
                                saveImgStatus = false
                                callBack?.isSuccess = false;
                                callBack?.type = 0;
                                callBack?.error_msg = "图片保存失败";
                                callback(callBack)
                            })
                        }
                    })
            }
        } else {
            runOnUiThread {
                saveImgStatus = true
                callBack?.isSuccess = true;
                callBack?.type = 0
                callback(callBack)
            }
        }

        // The capture finishes asynchronously, so this value can be logged before either listener
        // has set it.
        StringBuilder().append("-----saveImgStatus-----")
            .append(saveImgStatus)

    }

    /**
     * Lets page scripts open an in-app destination by passing a link to
     * JumpClickActivity.decodeLink.
     */
    @JavascriptInterface
    fun goToSpecificPage(link_url: String) {
        JumpClickActivity.decodeLink(this, link_url)
    }

    /**
     * Passes SEED_MESSAGE and a fixed message JSON to the three-argument goToSpecificPage.
     */
    @Throws(JSONException::class)
    fun testSendMessage() {
        goToSpecificPage(
            SEED_MESSAGE,
            "{\"chat_open\":1,\"expert_avatar\":\"http://res.example/tarot/tarot-app/images/avatar/30.jpg\",\"expert_id\":\"30\",\"fileName\":\"daily-sign-screenshots-1749459701538.png\",\"img_type\":1,\"img_url\":\"\",\"is_count\":0,\"message_content\":\"\",\"message_type\":1,\"path\":\"/storage/emulated/0/Android/data/com.wangda.zhunzhun/files/Pictures/Tarot_Android/daily-sign-screenshots-1749459701538.png\",\"url\":\"\"}",
            0
        )
    }

    /**
     * Lets page scripts open the star-coin recharge screen.
     */
    @JavascriptInterface
    fun toRecharge() {
        val intent = Intent(this, NewRechargeStarCoinActivity::class.java)
        startActivity(intent)
    }

    companion object {
        val TAG = MajorFestivalActivity::class.java.simpleName


        /**
         * Starts a page from a URL or, when pkey is given, from the activity config, which then
         * takes priority in getIntentInfo. from == 3 adds FLAG_ACTIVITY_NEW_TASK so a non-Activity
         * context can start it.
         */
        fun launch(context: Context, url: String, color: String?, title: String, from: Int, pkey: String? = null) {
            StringBuilder().append("---launch---\n").append("---url---")
                .append(url).append("---\n").append("---color---").append(color).append("---\n")
                .append("---title---").append(title).append("---\n").append("---from---")
                .append(from).append("---\n").append("---pkey---").append(pkey).append("---\n");
            val intent = Intent(context, MajorFestivalActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("color", color)
            intent.putExtra("title", title)
            intent.putExtra("from", from)
            intent.putExtra("pkey", pkey)
            if (from == 3) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The "context" extra marks launches made from a ChatActivity and is copied into
            // fromContext.
            if (ActivityUtils.getActivityByContext(context) is ChatActivity) {
                intent.putExtra("context", "ChatActivity");
            }
            context.startActivity(intent)
        }

        /**
         * Starts a page from a JSON MajorActivityBean string; from defaults to 3, which maps to
         * "push".
         */
        fun launch(context: Context, strBean: String, from: Int = 3) {
            StringBuilder().append("---launch---\n").append("---content---")
                .append(strBean).append("---\n").append("---from---")
                .append(from).append("---\n");
            val intent = Intent(context, MajorFestivalActivity::class.java)
            intent.putExtra("content", strBean)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }


        /**
         * Starts a report page. The ids are sent as strings to match how getIntentInfo reads them,
         * and expert_id becomes recReportExpId, with an empty string when missing.
         */
        fun launch(
            context: Context,
            report_type: Int,
            report_id: Int,
            expert_id: String,
            fromContext: String,
            from: Int = 3
        ) {

            val intent = Intent(context, MajorFestivalActivity::class.java)
            intent.putExtra("report_type", report_type.toString())
            intent.putExtra("report_id", report_id.toString())

            intent.putExtra("expert_id", expert_id)
            intent.putExtra("context", fromContext)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }


        /**
         * Event state that makes onEvent reload the current page.
         */
        val UPDATE_PAGE_DATA = 11401


        val SSD_EVENT = 11402
    }
}
