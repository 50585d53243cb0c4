/*
 * Shows a centered, full-width strategy pop-up whose body is a Lottie poster, a Glide-loaded
 * static poster or plain text fields, chosen from the result content. In onCreate it may claim a
 * coupon through RetrofitUtils and records view and click events, and clicking the button or
 * poster opens the target link and dismisses. show() reports an exposure under trace_id, and the
 * click handlers reuse that id so clicks can be matched to it. dismiss() sets isPosterReleased so
 * late Lottie callbacks do nothing, clears the poster views and then asks TDStrategyManager to
 * handle the next result.
 */
package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TDStrategyManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.TDStrategyUniversalContentNameValuePairs
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.TDStrategyUniversalResult
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import org.json.JSONObject

/**
 * 通用礼包弹窗
 */
class TDStrategyUniversalDialog(val activity: Activity, val result: TDStrategyUniversalResult, val isFromSever: Boolean = false) : Dialog(activity, R.style.TrasnsparentBgDialog) {

    /**
     * Inflated in onCreate; dismiss checks isInitialized before touching it, so dismissing before
     * onCreate does not throw.
     */
    private lateinit var view: View

    /**
     * Created only in showLoadingDialog; each coupon callback and dismiss close it, and dismiss
     * also drops the reference.
     */
    private var loadingDialog: AlertDialog? = null

    private val UN_RECEIVE_COUPON: Int = -1  //未领取优惠券
    private val RECEIVE_COUPON_SUCCESS: Int = 1 //优惠券领取成功
    private val RECEIVE_COUPON_FAIL: Int = 2 //优惠券领取失败
    private var RECEIVING_COUPON: Int = 0    //领取优惠券中
    /**
     * Set to RECEIVING_COUPON when a claim request starts, then to success or fail by the
     * callback; a login-expired reply leaves it at RECEIVING_COUPON, and a skipped request leaves
     * it at UN_RECEIVE_COUPON.
     */
    private var isGetCouponSuccess = UN_RECEIVE_COUPON

    //曝光上报trace_id(匹配点击和曝光)
    private var trace_id = ExposeManager.getInstance().getUUID()

    /**
     * Becomes true in dismiss; both Lottie listeners check it so a composition or failure arriving
     * after dismissal does not touch the views.
     */
    private var isPosterReleased = false

    companion object {

        /**
         * Starts a Lottie fetch for Lottie posters only and discards the returned task, so its
         * only effect is Lottie's own loading and caching for that URL.
         */
        fun preloadMarketingPoster(context: Context, content: TDStrategyUniversalContentNameValuePairs) {
            if (!content.isLottiePoster()) {
                return
            }
            // Uses the application context so the fetch holds no Activity; returns without loading
            // if it is null.
            val appContext = context.applicationContext ?: return
            LottieCompositionFactory.fromUrl(appContext, content.marketingposter_url)
        }
    }

    /**
     * Shows the loading drawable in the ImageView with the Lottie view hidden; a loaded
     * composition swaps the two views, while a failure keeps the ImageView and sets the fail
     * drawable.
     */
    private fun bindLottiePoster(url: String) {
        view.findViewById<ImageView>(R.id.iv_marketingposter)
                .setImageResource(R.drawable.ic_fab_loading)
        view.findViewById<ImageView>(R.id.iv_marketingposter).visible()
        view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter).gone()
        LottieCompositionFactory.fromUrl(activity.applicationContext, url)
                .addListener { composition ->
                    if (isPosterReleased || composition == null) {
                        return@addListener
                    }
                    view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter)
                            .setComposition(composition)
                    view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter)
                            .repeatCount = 0
                    view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter)
                            .visible()
                    view.findViewById<ImageView>(R.id.iv_marketingposter).gone()
                    view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter)
                            .playAnimation()
                }
                .addFailureListener {
                    if (isPosterReleased) {
                        return@addFailureListener
                    }
                    view.findViewById<ImageView>(R.id.iv_marketingposter)
                            .setImageResource(R.drawable.daren_fail)
                }
    }

    /**
     * Glide shows the loading drawable until the image arrives and the fail drawable on error;
     * with(activity) ties the request to the activity's lifecycle.
     */
    private fun bindStaticPoster(url: String) {
        view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter).gone()
        view.findViewById<ImageView>(R.id.iv_marketingposter).visible()
        Glide.with(activity)
                .load(url)
                .placeholder(R.drawable.ic_fab_loading)
                .error(R.drawable.daren_fail)
                .into(view.findViewById<ImageView>(R.id.iv_marketingposter))
    }

    /**
     * 获取情绪礼包
     */
    private fun getEmotionPrize(callback: ((Boolean) -> Unit)? = null) {
        //兼容情绪面板接口数据为null情况
        if (result.content.nameValuePairs.activity_id.isEmpty() || !result.content.nameValuePairs.supportsCoupon || result.content.nameValuePairs.index_list == null || result.content.nameValuePairs.index_list.values.isEmpty()) {
            // Missing activity_id, unsupported coupons or a null or empty index list send no
            // request and leave the state untouched.
            return
        }
        this.isGetCouponSuccess = RECEIVING_COUPON
        val indexList: ArrayList<Int> = ArrayList()
        for (item in result.content.nameValuePairs.index_list.values) {
            // A null index is sent as -1; for example entries with indexes 3 and null give [3,
            // -1].
            indexList.add(item.nameValuePairs.index ?: -1)
        }
        // The optional callback gets true on success and false on failure, and is not called on
        // login expiry.
        RetrofitUtils.receiveCoupon(result.content.nameValuePairs.activity_id, indexList, object : RetrofitHttpCallback {
            override fun onFail() {
                loadingDialog?.dismiss()
                this@TDStrategyUniversalDialog.isGetCouponSuccess = RECEIVE_COUPON_FAIL
                callback?.invoke(false)
                // The toast uses the application context, so it can show even after this dialog is
                // gone.
                ToastUtils.showInCenter(TarotApplication.application, "领取失败, 请联系客服反馈")
            }

            override fun onSuccess(data: Any?) {
                loadingDialog?.dismiss()
                this@TDStrategyUniversalDialog.isGetCouponSuccess = RECEIVE_COUPON_SUCCESS
                callback?.invoke(true)
            }

            // Only the loading dialog is closed here: no state change, no callback, no toast.
            override fun onLoginExpired() {
                loadingDialog?.dismiss()
            }
        })
    }

    /**
     * 优惠券领取成功
     */
    private fun handleCouponSuccess() {
        //跳转网页
        if (!TextUtils.isEmpty(result.content.nameValuePairs.popup_target_url)) {
            // Opens the link with the source tag coupon-dialog; the dialog is dismissed whether or
            // not a URL exists, so an empty URL simply closes it.
            JumpClickActivity.decodeLink(activity, result.content.nameValuePairs.popup_target_url, "coupon-dialog")
        }
        dismiss()
    }

    private fun initView() {
        val content = result.content.nameValuePairs
        val marketingPosterUrl = content.marketingposter_url
        // The Lottie check runs before the emptiness check, so a Lottie URL never reaches Glide; a
        // non-empty other URL goes to Glide, and an empty one shows the text layout with button
        // text, title, valid date and content.
        if (content.isLottiePoster()) {
            view.findViewById<FrameLayout>(R.id.fl_marketingposter).visible()
            view.findViewById<LinearLayout>(R.id.ll_normal_strategy_content).gone()
            bindLottiePoster(marketingPosterUrl)
        } else if (!TextUtils.isEmpty(marketingPosterUrl)) {
            view.findViewById<FrameLayout>(R.id.fl_marketingposter).visible()
            view.findViewById<LinearLayout>(R.id.ll_normal_strategy_content).gone()
            bindStaticPoster(marketingPosterUrl)
        } else {
            view.findViewById<FrameLayout>(R.id.fl_marketingposter).gone()
            view.findViewById<LinearLayout>(R.id.ll_normal_strategy_content).visible()
            view.findViewById<TextView>(R.id.tv_get).text = content.popup_btn_content
            view.findViewById<TextView>(R.id.tv_content).text = content.popup_title
            view.findViewById<TextView>(R.id.tv_valid_date).text = content.popup_valid_date
            view.findViewById<TextView>(R.id.tv_tips).text = content.popup_content
        }
    }


    override fun dismiss() {
        // Set first so any Lottie callback that fires during or after teardown returns early.
        isPosterReleased = true
        if (::view.isInitialized) {
            view.findViewById<LottieAnimationView>(R.id.lottie_marketingposter).cancelAnimation()
            // Clearing through Glide cancels a pending static-poster load into the ImageView.
            Glide.with(activity.applicationContext)
                    .clear(view.findViewById<ImageView>(R.id.iv_marketingposter))
        }
        super.dismiss()
        loadingDialog?.dismiss()
        loadingDialog = null
        //处理下一个策略
        TDStrategyManager.getInstance().handleResults(activity, 200L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.dialog_universal_tdstrategy2, null, false)
        setContentView(view)
        // Centers the window at full width and content height.
        window!!.let {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        // Back presses and outside touches do nothing, so only the close icon or a click handler,
        // each of which calls dismiss, closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Picked only by whether the poster URL is empty, so Lottie and static posters both report
        // pop_window_marketingposter; used by the view event and the close click.
        val windowName = if (TextUtils.isEmpty(result.content.nameValuePairs.marketingposter_url)) "pop_window_marketing" else "pop_window_marketingposter"
        initView()
        // Without a server flag the coupon is claimed here with no callback; with it, only an
        // explicit false coupon_received shows the failure toast, and a null value shows nothing.
        if (!isFromSever) {
            getEmotionPrize()
        } else if (result.content.nameValuePairs.coupon_received == false) {
            ToastUtils.showInCenter(TarotApplication.application, "领取失败, 请联系客服反馈")
        }

        view.findViewById<TextView>(R.id.tv_get).setOnClickListener {
            // Shadows the outer windowName, so the button click always reports
            // pop_window_marketing.
            val windowName = "pop_window_marketing"
            SensorsDataAnalysis.PopWindowClick(
                "PopWindowClick_Activity", windowName, result.content.nameValuePairs.popup_btn_content, JSONObject().apply {
                    put("zz_page_name", SensorsDataManager.getPageName())
                    put("zz_tkdata_task_id", result.taskId)
                }
            )
            // Sends the same trace_id that show() used for the exposure report.
            ExposeClickReport.AppDialogClickReport("dialog_tab_strategy", trace_id)
            handleCouponSuccess()
        }

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            SensorsDataAnalysis.PopWindowClick(
                "PopWindowClick_Activity", windowName, "close", JSONObject().apply {
                    put("zz_page_name", SensorsDataManager.getPageName())
                    put("zz_tkdata_task_id", result.taskId)
                }
            )
            dismiss()
        }

        view.findViewById<FrameLayout>(R.id.fl_marketingposter).setOnClickListener {
            // Shadows the outer windowName, so poster clicks always report
            // pop_window_marketingposter.
            val windowName = "pop_window_marketingposter"
            SensorsDataAnalysis.PopWindowClick(
                "PopWindowClick_Activity", windowName, result.content.nameValuePairs.popup_btn_content, JSONObject().apply {
                    put("zz_page_name", SensorsDataManager.getPageName())
                    put("zz_tkdata_task_id", result.taskId)
                }
            )
            ExposeClickReport.AppDialogClickReport("dialog_tab_strategy", trace_id)
            handleCouponSuccess()
        }
        // Fired from onCreate, so it is recorded once per creation rather than on each show.
        SensorsDataAnalysis.trackBoth("PopWindowView_Activity", JSONObject().apply {
            put("zz_page_name", SensorsDataManager.getPageName())
            put("zz_pop_window_name", windowName)
            put("zz_tkdata_task_id", result.taskId)
        })
    }

    override fun show() {
        // Reported before super.show, under the trace_id that the click reports reuse.
        ExposeInfoReport.uploadAppDialogExpose("dialog_tab_strategy", trace_id)
        super.show()
    }

    private fun showLoadingDialog() {
        // Runs through safeRunOnUiThread, so it may be called from a network thread.
        activity.safeRunOnUiThread {
            loadingDialog?.dismiss()

            val loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_loading, null)

            loadingDialog?.dismiss()
            // Replaces the field so the callbacks and dismiss close the newest loading dialog;
            // unlike this pop-up it can be closed by back press or outside touch.
            loadingDialog = AlertDialog.Builder(activity)
                    .setView(loadingView)
                    .create()
            loadingView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(true)
            loadingDialog?.show()
            // Applied after show, once the dialog exists.
            DialogUtils.setCustomAttribute(activity, loadingDialog)
        }
    }

}
