/*
 * Checks the server for a newer app version and drives the update flow through the version-check
 * library. update allows one check per 30 seconds. It signs a POST to the link-info endpoint and
 * hands the request to the library, together with a notification, a downloading dialog and a
 * response listener. The listener parses the reply into VersionUpdateBean, decides whether an
 * upgrade is needed, installs the custom version dialog on the shared builder, and reports the
 * outcome through the caller's callback. All state lives in the companion object, so checks from
 * any activity share the builder, the current dialog and the throttle timestamp.
 */
package com.norvanex.zhunzhun.function.versionUpdate

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.greenrobot.eventbus.EventBus
import com.allenliu.versionchecklib.core.http.HttpHeaders
import com.allenliu.versionchecklib.core.http.HttpParams
import com.allenliu.versionchecklib.core.http.HttpRequestMethod
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.customview.BaseDialog
import com.norvanex.zhunzhun.dependencies.retrofit.CommonParamsHeader
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Holds no instance state; every member lives in the companion object and is called through the
 * class name.
 */
class VersionManager {
    companion object {
        val TAG = VersionManager::class.java.simpleName
        /**
         * Shared between update and the response listener. The listener configures this field, not
         * its downloadBuilder argument, so update must assign it before the library calls back.
         */
        private var builder: DownloadBuilder? = null
        /**
         * Holds the most recent version or downloading dialog built by the listeners below; update
         * resets it to null at the start of each check.
         */
        private var currentDialog: Dialog? = null
        /**
         * Time in milliseconds of the last check that was let through; the initial 0 lets the very
         * first call pass.
         */
        private var lastCheckTime = 0L
        private const val CHECK_INTERVAL_MS = 30000L

        /**
         * Starts one version check. callback receives true when a newer version will be offered,
         * and false on failure, when no upgrade is needed, or on a parse error. A call within 30
         * seconds of the last accepted one returns at once and never invokes callback: calls at
         * 100000 ms and 120000 ms differ by 20000 ms, so the second is dropped.
         */
        fun update(activity: Activity, callback: (result: Boolean) -> Unit = {}) {
            val now = System.currentTimeMillis()
            if (now - lastCheckTime < CHECK_INTERVAL_MS) {
                return
            }
            // Stamped before anything is sent, so a check that later fails still blocks further
            // checks for the full interval.
            lastCheckTime = now
            currentDialog = null
            Log.i(
                TAG,
                "-----update-----getUpdateConfiguration-----" + Global.getUpdateConfiguration()
            )
            // Shop packages identify themselves with the update configuration value, others with
            // their package name; the same pkey goes into the library's params and into the body
            // used for signing.
            val pkey = if (Global.isShopPkg()) Global.getUpdateConfiguration() else DeviceObject.getInstance().package_name
            val params = HttpParams().apply {
                put("pkey", pkey)
            }
            val downloadUrl: String = Global.BASE_URL + "/v2/api/app/getLinkInfo"
            //添加请求头
            val requestBodyJson = JSONObject()
            // Falls back to the values stored in shared preferences when the in-memory user id or
            // session token is still empty.
            requestBodyJson.put("user_id", if (Global.USER_ID.isEmpty()) SPUtils.getString(TarotApplication.application, Global.USER_ID_KEY, "") else Global.USER_ID)
            requestBodyJson.put("session_token", if (Global.SESSION_TOKEN.isEmpty()) SPUtils.getString(TarotApplication.application, Global.SESSION_TOKEN_KEY, "")
                else Global.SESSION_TOKEN)
            requestBodyJson.put("package_name", DeviceObject.getInstance().package_name)
            requestBodyJson.put("package_ver", DeviceObject.getInstance().package_ver)
            requestBodyJson.put("app_name", DeviceObject.getInstance().app_name)

            // Puts pkey in a JSON body so the request handed to the signer carries it as content.
            var requestBodyParams = JSONObject()
            requestBodyParams.put("pkey", pkey)
            val requestBody: RequestBody = RequestBody.create(
                "application/json;charset=utf-8".toMediaTypeOrNull(),
                requestBodyParams.toString()
            )
            // This OkHttp request is never executed; it exists only so CommonParamsHeader can
            // derive the sign and heads from its URL and body.
            val websocketRequest: okhttp3.Request = okhttp3.Request.Builder().url(downloadUrl).post(requestBody).build()
            val requestBuilder: okhttp3.Request.Builder = websocketRequest.newBuilder()
            // Seconds, not milliseconds. The same value feeds buildZZSign and is sent as zz-ts, so
            // both must come from this one variable.
            val websocketTimestamp: Long =
                System.currentTimeMillis() / 1000
            val sign: String = CommonParamsHeader.buildZZSign(websocketRequest, websocketTimestamp, requestBuilder)
            val heads: String = CommonParamsHeader.buildZZHeaders(websocketRequest, requestBodyJson)
            val httpHeaders = HttpHeaders().apply {
                put("zz-sign", sign)
                put("zz-ts", "" + websocketTimestamp)
                put("zz-heads", heads)
            }

            // The builder returned by request is kept in the shared field and configured further
            // below; executeMission then starts the work with all of it attached.
            builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setHttpHeaders(httpHeaders)
                .setRequestMethod(HttpRequestMethod.POSTJSON)
                .setRequestParams(params)
                .setRequestUrl(downloadUrl)
                .request(requestVersionListener(activity, callback));

            builder?.setNotificationBuilder(createCustomNotification(activity))
            builder?.setApkName(DeviceObject.getInstance().package_name)
            builder?.setCustomDownloadingDialogListener(createCustomDownloadingDialog(activity));
            builder?.executeMission(activity);
        }

        /**
         * 强制更新
         */
        fun forceUpdate(activity: Activity) {
            // Registered as the force-update listener only when the server marks the release as
            // enforced; it closes the calling activity instead of letting it continue.
            activity.finish()
        }

        /**
         * 请求版本信息
         */
        fun requestVersionListener(activity: Activity, callback: (result: Boolean) -> Unit): RequestVersionListener? {
            // The listener closes over activity and callback, so each check reports to its own
            // caller.
            return object : RequestVersionListener {
                override fun onRequestVersionSuccess(
                    downloadBuilder: DownloadBuilder,
                    result: String
                ): UIData? {

                    try {
                        // 解析json
                        val bean = Gson().fromJson(
                            result,
                            VersionUpdateBean::class.java
                        )
                        // These defaults stay in effect unless the server's state code is 0; a
                        // code of 0 replaces the link, the notes and the enforce flag with the
                        // server's values.
                        var downloadUrl = "https://files.example/apk/app.apk"
                        var needForceUpdate = false
                        var content =
                            "1.调整了一些细节，提升用户体验\n" +
                                    "2.使用中有任何问题或建议，请前往【我的】-【联系我们】中告诉我们噢"
                        if (!TextUtils.isEmpty(bean.state.code.toString()) &&
                            bean.state.code == 0
                        ) {
                            downloadUrl = bean.data.download_link
                            // Null or empty update notes keep the default text; otherwise literal
                            // backslash-n sequences from the JSON become real line breaks.
                            content = if (bean.data.getUpdate_info() == null ||
                                bean.data.getUpdate_info().isEmpty()
                            ) {
                                content
                            } else {
                                bean.data.getUpdate_info().replace("\\n", "\n")
                            }
                            needForceUpdate = bean.data.isEnforce_update
                            Log.i(TAG, "bean：" + bean)
                        }
                        if (needForceUpdate) {
                            builder?.setForceUpdateListener { forceUpdate(activity) }
                        }

                        // Always downloads the apk anew rather than reusing a file from an earlier
                        // download.
                        builder?.setForceRedownload(true)

                        // The version dialog is built from the parsed bean, not from the UIData
                        // returned below.
                        builder?.setCustomVersionDialogListener(createCustomDialog(activity, bean))
                        Log.i(
                            TAG, ("\n                        " +
                                    "getVersion_code():" + bean.data.version_code +
                                    "\n                        " +
                                    TarotApplication.versionName(activity) +
                                    "\n                        ").trimIndent()
                        )
                        Log.i(
                            TAG, "本地版本号：" +
                            DeviceObject.getInstance().package_ver +
                            "服务器版本号：" + bean.data.version_code
                        )
                        // All three checks must pass: a version code is present, it differs from
                        // the installed versionName, and checkNeedUpgrade accepts it against the
                        // local package_ver. If the server sends the same string as versionName,
                        // checkNeedUpgrade is never called and the result is false.
                        if (!TextUtils.isEmpty(bean.data.version_code)
                            && bean.data.version_code != TarotApplication
                                .versionName(activity)
                            && DeviceUtils.checkNeedUpgrade(
                                DeviceObject.getInstance().package_ver,
                                bean.data.version_code
                            )
                        ) {
                            callback(true)
                            // Returning UIData makes the library go on to the version dialog,
                            // titled "v" plus the code (for example "v1.3.0"); returning null
                            // shows nothing.
                            return crateUIData(
                                downloadUrl,
                                "v" + bean.data.version_code,
                                content
                            )
                        }
                        callback(false)
                        return null
                    } catch (e :Exception) {
                        e.printStackTrace()
                        callback(false)
                        return null
                    }
                }

                /**
                 * A request failure also reports false; the callback runs before the message is
                 * logged.
                 */
                override fun onRequestVersionFailure(message: String) {
                    callback(false)
                    Log.i(TAG,"onRequestVersionFailure: $message")
                }
            }
        }

        /**
         * The library shows this notification during the download, with sound, the app icon and
         * the localized update text.
         */
        fun createCustomNotification(activity: Activity): NotificationBuilder? {
            return NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.drawable.icon)
                .setTicker("custom_ticker")
                .setContentTitle("tarot")
                .setContentText(activity.getString(R.string.update_notify))
        }

        fun createCustomDownloadingDialog(activity: Activity): CustomDownloadingDialogListener? {
            // Last progress value drawn, shared by every call on this listener; starting at -1
            // lets the first report of 0 through.
            var lastProgress = -1
            return object : CustomDownloadingDialogListener {
                /**
                 * Builds the downloading dialog from the same layout as the version dialog. It
                 * hides the commit, store and cancel controls and shows the progress area. Outside
                 * touches and dismissal are also blocked, so the dialog offers no way out while
                 * downloading.
                 */
                override fun getCustomDownloadingDialog(
                    context: Context,
                    progress: Int,
                    versionBundle: UIData
                ): Dialog {
                    val dialog =
                        BaseDialog(
                            context,
                            R.style.UpdateDialogStyle,
                            R.layout.dialog_update
                        )
                    dialog.window?.apply {
                        setWindowAnimations(0)
                        setLayout(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT
                        )
                    }

                    val version = dialog.findViewById<TextView>(R.id.tv_version)
                    version?.text = versionBundle.title

                    val msg = dialog.findViewById<TextView>(R.id.tv_msg)
                    msg?.text = versionBundle.content

                    val commit = dialog.findViewById<View>(R.id.versionchecklib_version_dialog_commit)
                    commit?.visibility = View.GONE

                    val toStore = dialog.findViewById<View>(R.id.go_to_app_store)
                    toStore?.visibility = View.GONE

                    val cancel = dialog.findViewById<View>(R.id.versionchecklib_version_dialog_cancel)
                    cancel?.visibility = View.GONE

                    val progressContainer = dialog.findViewById<View>(R.id.progress_container)
                    progressContainer?.visibility = View.VISIBLE

                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setDismissBlocked(true)
                    // If the dialog cannot be shown, all library missions are cancelled rather
                    // than downloading with no visible progress.
                    dialog.setOnShowFailed {
                                //dialog显示失败的时回调
                                val checker = AllenVersionChecker.getInstance()
                                checker.cancelAllMission()
                    }
                    currentDialog = dialog
                    return dialog
                }

                override fun updateUI(
                    dialog: Dialog,
                    progress: Int,
                    versionBundle: UIData
                ) {
                    // Skips repeated values and dialogs no longer on screen, so identical progress
                    // ticks cause no relayout.
                    if (progress == lastProgress || !dialog.isShowing) return
                    lastProgress = progress
                    // lastProgress has already been updated at this point, so if the label is
                    // missing the same value is not redrawn later.
                    val tvProgress = dialog.findViewById<TextView>(R.id.tv_version_progress) ?: return
                    val pb = dialog.findViewById<ProgressBar>(R.id.pb)
                    pb?.progress =  progress
                    tvProgress.text = activity.getString(R.string.versionchecklib_progress, progress)
                    // Posted so the bar's width is read after layout; before layout it can still
                    // be 0.
                    pb?.post {
                        val sw = pb.width.toFloat()
                        val tvWidth = tvProgress.paint.measureText(tvProgress.text.toString())
                        // 以进度点为中心点离左边庶过远的时候，强制居左。过右也一样。
                        val translationX = (progress / 100f * sw - tvWidth / 2).let {
                            // Centers the label on the progress point, then clamps it inside the
                            // bar. With a width of 500 and a label of 40, progress 50 gives
                            // 250-20=230. Progress 2 gives 10-20=-10, clamped to 0, and progress
                            // 99 gives 475, clamped to 460. coerceAtLeast keeps the upper bound at
                            // 0 when the label is wider than the bar.
                            it.coerceIn(0f, (sw - tvWidth).coerceAtLeast(0f))
                        }
                        tvProgress.translationX = translationX
                    }
                }
            }
        }

        /**
         * Builds the version dialog the library shows when UIData is returned. Its texts come from
         * bean rather than versionBundle and repeat the "v" prefix and the line-break conversion.
         */
        fun createCustomDialog(activity: Activity, bean: VersionUpdateBean): CustomVersionDialogListener {
            return CustomVersionDialogListener { context, versionBundle ->
                val dialog = BaseDialog(
                    context,
                    R.style.UpdateDialogStyle,
                    R.layout.dialog_update
                )
                dialog.window?.apply {
                    setWindowAnimations(0)
                    setLayout(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                }
                currentDialog = dialog

                val version = dialog.findViewById<TextView>(R.id.tv_version)
                val msg = dialog.findViewById<TextView>(R.id.tv_msg)
                version.text = "v" + (bean.data.version_code ?: "")
                msg.text = (bean.data.update_info ?: "").replace("\\n", "\n")

                val commit = dialog.findViewById<Button>(R.id.versionchecklib_version_dialog_commit)
                val toStore = dialog.findViewById<Button>(R.id.go_to_app_store)
                val cancel = dialog.findViewById<ImageView>(R.id.versionchecklib_version_dialog_cancel)
                // Cancel is visible by default and hidden only for enforced updates, so an
                // enforced release leaves only the update buttons.
                cancel.visibility = View.VISIBLE
                // 强制更新
                if (!TextUtils.isEmpty(bean.data.isEnforce_update.toString()) &&
                    bean.data.isEnforce_update) {
                    cancel.visibility = View.GONE
                }
                // 应用商店更新
                if (bean.data.download_link.isEmpty()) {
                    // An empty download link means the update is offered only through the app
                    // store. INVISIBLE keeps the commit button's space in the layout, where GONE
                    // would collapse it.
                    commit.visibility = View.INVISIBLE
                    toStore.visibility = View.VISIBLE
                } else {
                    commit.visibility = View.VISIBLE
                    toStore.visibility = View.GONE
                }
                // Store path: shows a loading dialog and posts a sticky event, which subscribers
                // registering after the post still receive. It then cancels the library's missions
                // 200 ms later on the click thread's looper.
                toStore.setOnClickListener {
                    DialogUtils.showLoadingDialog(activity)
                    EventBus.getDefault()
                        .postSticky(MessageEvent(MainActivity.CODE_GO_TO_APP_STORE))
                    Handler().postDelayed({
                        val checker = AllenVersionChecker.getInstance()
                        checker.cancelAllMission()
                    }, 200)
                }

                dialog.setCanceledOnTouchOutside(false)
                dialog
            }
        }

        fun createCustomDownloadFailedDialog(): CustomDownloadFailedListener? {
            // Builds a plain dialog from the download-failed layout; no behaviour is attached to
            // its views here.
            return CustomDownloadFailedListener() { context, downloadBuilder ->
                    BaseDialog(
                        context,
                        R.style.BaseDialog,
                        R.layout.custom_download_failed_dialog
                    )
            }
        }

        // 获取应用程序首次安装的时间
        fun getPackageFirstInstallTime(context: Context): Long {
            // Reads firstInstallTime from the package manager; any exception from the lookup
            // yields 0.
            try {
                val packageName = context.packageName
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                return packageInfo.firstInstallTime
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        // 获取应用程序最后一次更新的时间
        fun getPackageLastUpdateTime(context: Context): Long {
            // Same lookup as above for lastUpdateTime, again yielding 0 on any exception.
            try {
                val packageName = context.packageName
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                return packageInfo.lastUpdateTime
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        // 判断是否为第一次安装应用程序
        fun isFirstInstallApp(context: Context): Boolean {
            val firstInstallTime = getPackageFirstInstallTime(context)
            val lastUpdateTime = getPackageLastUpdateTime(context)

            // Equal times mean the app has not been updated since it was installed; if both
            // lookups fail, both are 0 and the result is also true.
            return firstInstallTime == lastUpdateTime
        }


        /**
         * Wraps url, title and notes into the UIData the library uses for its dialogs; null
         * arguments are stored as given.
         */
        fun crateUIData(url: String?, title: String?, content: String?): UIData? {
            val uiData = UIData.create()
            uiData.title = title
            uiData.downloadUrl = url
            uiData.content = content
            return uiData
        }
    }
}
