/*
 * Polls the server for the user's IM report status and, once an expert has answered, shows a
 * centred dialog that opens the chat with that expert. Control runs in a loop: startQueryImReport
 * posts a message to ImReportHandler on the main looper, handleMessage calls queryImReportStatus,
 * and its reply either posts the next message or shows the dialog. The companion's instance and
 * queryImReportHandler are shared across all calls. A preference flag keyed by Global.USER_ID is
 * set when a dialog is created; once it is set, showReportImDialog cancels pending queries instead
 * of showing anything.
 */
package com.norvanex.zhunzhun.function.H5matchReport

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.ImReportStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 *  Description:    finish report 的处理dialog
 */
class ReportIMDialog(context: Context, expert_id:String?, expert_avatar:String?,themeResId: Int) :Dialog(context,themeResId) {
    val eventName = "PopWindowView_Order"
    var rootView: View? = null

    var expert_id: String? =null
    var expert_avatar : String? = null

    init {
        this.expert_id = expert_id
        this.expert_avatar = expert_avatar
    }

    companion object {
        val TAG = ReportIMDialog::class.java.simpleName

        /**
         * Holds the most recently created dialog. showReportImDialog replaces it on each show, and
         * dismissing the dialog clears it.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: ReportIMDialog? = null

        /**
         * Double-checked creation under a class lock; if an instance already exists, its earlier
         * expert_id, avatar and theme are kept and the new arguments are ignored.
         */
        fun getInstance(context: Context, expert_id:String?, expert_avatar:String?, themeResId: Int): ReportIMDialog? {
            if (instance == null) {
                synchronized(ReportIMDialog::class.java) {
                    if (instance == null) {
                        instance = ReportIMDialog(context, expert_id,expert_avatar, themeResId)
                    }
                }
            }
            return instance
        }

        fun showReportImDialog(context: Context?,expert_id:String?, expert_avatar:String?) {
            val isShow = SPUtils.getBoolean(Global.getContext(), "HAD_SHOW_IM_REPORT_"+ Global.USER_ID, false)
            TAG
            "showReportImDialog isShow=$isShow"
            if (isShow) {
                closeQueryImReport()
                return
            }
            if (Global.isLogin(context) && !isShow) {
                // Cleared so getInstance builds a fresh dialog carrying the current expert_id and
                // avatar instead of returning an older one.
                instance = null
                // context must be non-null here or the !! throws; the query loop passes the top
                // activity.
                val dialog = getInstance(context!!, expert_id,expert_avatar, R.style.TrasnsparentBgDialog)
                dialog?.show()
            }
        }

        var queryImReportHandler: ImReportHandler? = null
        /**
         * 删除队列中的查询消息
         */
        fun closeQueryImReport() {
            TAG
            // Passing null removes every pending message and callback. The handler object stays,
            // so a later startQueryImReport takes the reuse branch with the regular delay.
            queryImReportHandler?.removeCallbacksAndMessages(null)
            queryImReportHandler
        }

        /**
         * 开始查询im 报告
         */
        fun startQueryImReport(withDelay: Boolean = false) {
            if (queryImReportHandler == null) {
                // Only the first call, when no handler exists yet, can start immediately (0 ms) or
                // after the 15000 ms test delay.
                val delayTime =  if (withDelay) ImReportHandler.WHAT_QUERY_IM_REPORT_DELAY_DEV else 0L
                queryImReportHandler = ImReportHandler(Global.getContext())
                queryImReportHandler?.sendEmptyMessageDelayed(ImReportHandler.WHAT_QUERY_IM_REPORT, delayTime)
            } else {
                // Every later round waits WHAT_QUERY_IM_REPORT_DELAY: 15 * 1000 = 15000 ms in test
                // builds, 2 * 60 * 1000 = 120000 ms otherwise.
                queryImReportHandler?.sendEmptyMessageDelayed(ImReportHandler.WHAT_QUERY_IM_REPORT, ImReportHandler.WHAT_QUERY_IM_REPORT_DELAY)
            }
        }
        /**
         * 查询im报告状态，
         */
        fun queryImReportStatus() {
            // is_need_rec 1 keeps polling. is_need_rec 0 with exp_answered 1 shows the dialog. Any
            // other combination, or onLoginExpired, schedules nothing, which ends the polling
            // loop. onFail schedules the next query at the regular delay.
            RetrofitUtils.getImReportStatusRequest(object : RetrofitHttpCallback {
                override fun onSuccess(result: Any?) {
                    // Assumes the success result is an ImReportStatusBean; another type throws
                    // ClassCastException.
                    val bean = result as ImReportStatusBean
                    //继续查询
                    if (bean.data.is_need_rec == 1) {
                        startQueryImReport()
                    } else if (bean.data.is_need_rec == 0) { //弹窗展示
                        if (bean.data.exp_answered == 1) {
                            // The current top activity serves as the dialog's context, so it
                            // appears over whatever screen is showing.
                            showReportImDialog(ActivityUtils.getTopActivity(),bean.data.expert_id,bean.data.expert_avatar)
                        } else if(bean.data.exp_answered == 0){ //继续查询
                            startQueryImReport()
                        }
                    }
                }

                override fun onFail() {
                    startQueryImReport()
                }

                override fun onLoginExpired() {}
            })
        }
    }

    /**
     * Records the pop-window view event once, when the dialog is created. Each button dismisses
     * first, which clears instance through the dismiss listener, and then records its click;
     * confirm also opens the chat.
     */
    fun initView() {
        SensorsDataAnalysis.PopWindowView("pop_window_h5_report_answered", JSONObject())

        findViewById<TextView>(R.id.tv_checkImReport).setOnClickListener {
            dismiss()
            SensorsDataAnalysis.PopWindowClick(eventName, "pop_window_h5_report_answered", "confirm", JSONObject())
            ChatActivity.launch(ActivityUtils.getTopActivity(), expert_id,expert_avatar)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            SensorsDataAnalysis.PopWindowClick(eventName, "pop_window_h5_report_answered", "close", JSONObject())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the size comes from the window attributes set below instead
        // of the layout's root params.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_im_report, null, false)
        setContentView(rootView!!)
        initView()
        val dialogWindow = window

        val lp = dialogWindow!!.attributes
        lp.gravity = Gravity.CENTER
        // Width is fixed at 300 dp converted to pixels for this device's density; gravity centres
        // it.
        lp.width = DimensionUtils.dip2px(context, 300f)
        dialogWindow.attributes = lp
        // Back press and outside taps do nothing, so only the two buttons in initView can close
        // the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            // Identity check, so dismissing an older dialog cannot clear a newer one that
            // showReportImDialog has since stored.
            if (instance === this@ReportIMDialog) {
                instance = null
            }
        }

        // Written when the dialog is created, not when a button is clicked, so creating it once
        // per USER_ID stops the later shows.
        SPUtils.putBoolean(context, "HAD_SHOW_IM_REPORT_" + Global.USER_ID, true)
    }

    /**
     * Runs on the main looper whichever thread posts to it, so network callbacks can reschedule
     * the loop safely.
     */
    class ImReportHandler constructor(context: Context?) : Handler(Looper.getMainLooper()) {
        var mContext: Context? = null
        private val reference: WeakReference<Context> = WeakReference(context)

        init {
            mContext = context
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Once the weakly held context is gone, the message is dropped and nothing is
            // rescheduled, so the loop ends.
            if (reference.get() == null) {
                return
            }
            if (msg.what == WHAT_QUERY_IM_REPORT) {
                // A logged-out user skips the network call but still reschedules, so polling waits
                // for a login instead of stopping.
                if (Global.isLogin(TarotApplication.application)) {
                    queryImReportStatus()
                } else {
                    startQueryImReport()
                }
            }
        }

        companion object {
            /**
             * queryImReportHandler
             */
            const val WHAT_QUERY_IM_REPORT = 10110
            const val WHAT_QUERY_IM_REPORT_DELAY_PROD = 2 * 60 * 1000L
            const val WHAT_QUERY_IM_REPORT_DELAY_DEV = 15 * 1000L

            /**
             * Evaluated once when the class is first loaded; changing Global.isTest afterwards
             * does not change the delay.
             */
            val WHAT_QUERY_IM_REPORT_DELAY = if (Global.isTest) WHAT_QUERY_IM_REPORT_DELAY_DEV else WHAT_QUERY_IM_REPORT_DELAY_PROD

        }
    }
}
