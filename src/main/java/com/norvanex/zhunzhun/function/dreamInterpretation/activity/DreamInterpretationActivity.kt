/*
 * Shows a web page from Global.DREAM_H5_URL in a WebView, covers it with a spinning overlay until
 * the first load, and lets the page call back through the "AndroidSDK" JavaScript bridge. The main
 * route is tarotPay parsing the page's JSON, checking the page origin, passing the text review,
 * then gotoPay handing an order to Payment.startPay. A second route runs from the bounty dialog to
 * payWithCoupons or tarotAskCreateOrder, which create an order and open Pay.openPayDialog or pay
 * it by coupon. These methods share the resource_type/id/name fields, the single loadingDialog and
 * the companion order_id, which tarotPay sets and every success handler reads. onCreate must set
 * the content view before initData touches the synthetic views.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.customview.WebViewSoftKeyboard
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter
import com.norvanex.zhunzhun.function.vip.bean.GetMyAskCouponsBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_dream_interpretation.*
import kotlinx.android.synthetic.main.dialog_select_expert_ask_tarot.view.*
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * 解梦
 */
class DreamInterpretationActivity : BaseWebViewActivity(), View.OnClickListener {
    /**
     * Created only when the overlay is shown on this launch; it is cancelled by dismissLoading and
     * again in onDestroy.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Makes dismissLoading run once, because three WebView callbacks can each call it during one
     * load.
     */
    private var hasLoadingDismissed = false
    private var webSettings: WebSettings? = null
    /**
     * Replaced on the UI thread by the order detail that sendRequest receives.
     */
    private var bean = IndentDetailResponseBean.DataBean()
    private var redirect_url: String? = null
    private val payParamsBean = PayInfoBeanResp.DataBean.PayParamsBean()
    /**
     * Holds the last pay bean that tarotPay accepted from the page.
     */
    private var payDataBean = PayInfoBeanResp.DataBean()
    private var handler = Handler()
    /**
     * These stay -1/-1/"" until showSelectBountyDialogForKindsResource finds a resource. They are
     * copied onto the first pay item when coupons exist, and a resource_type of 9 sends
     * payWithCoupons down the couponPaid branch.
     */
    var resource_type = -1
    var resource_id = -1
    var resource_name = ""
    /**
     * True when preferences show that the page has loaded before; the overlay and its animation
     * are then skipped.
     */
    private var skipLoading = false
    /**
     * Only one loading dialog exists at a time, because showloadingDialog dismisses the old one
     * before it replaces it. Each order callback dismisses it on success, failure or login expiry.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Rebuilt each time the bounty dialog is shown, and the previous instance is dismissed first.
     */
    var selectBountyDialog: AlertDialog? = null
    /**
     * Called from onProgressChanged at 100, onPageCommitVisible and onPageFinished. Only the first
     * call hides root_pai and stops the rotation, and later calls return at once.
     */
    private fun dismissLoading() {
        if (hasLoadingDismissed) {
            return
        }
        hasLoadingDismissed = true
        root_pai.visibility = View.GONE
        rotateAnimator?.cancel()
    }

    /**
     * Creates an order for the chosen item through HttpUtils.createOrder while the loading dialog
     * shows. On success it caches the pay parameters and then either opens a pay dialog (resource
     * type 9) or settles the order by coupon.
     */
    private fun payWithCoupons(activity: Activity, bean: PayInfoBeanResp.DataBean, itemId: Int) {
        showloadingDialog(activity)
        // Stays empty when the page sent no cards. Otherwise it joins the first three card_str
        // values with '#', e.g. "a", "b", "c" gives "a#b#c".
        var cardStr = ""
        if (bean.card_info.isNotEmpty()) {
            cardStr = (bean.card_info[0].card_str + "#"
                    + bean.card_info[1].card_str + "#"
                    + bean.card_info[2].card_str)
        }
        // The resource object is sent as {} unless resource_type is 9, in which case it carries
        // resource_id.
        val resource = JSONObject()
        try {
            if (resource_type == 9) {
                resource.put("resource_id", resource_id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpUtils.createOrder(this, itemId, cardStr, bean.question_des, resource, object : HttpUtils.HttpCallbackNew {

            override fun onSuccess(response: Any?) {
                // Runs the dialog and preference work on the UI thread before anything else
                // touches the views.
                activity.runOnUiThread {
                    val response = response as CreateOrderRespBean
                    val builder: GsonBuilder = GsonBuilder().disableHtmlEscaping()
                    val gson: Gson = builder.create()
                    // The pay parameters are saved as JSON under the order id as the key, so each
                    // order has its own entry.
                    SPUtils.putString(activity, response.data.order_id, gson.toJson(response.data.pay_params))

                    // Type 9 opens the payment dialog through couponPaid. Any other type is
                    // settled server-side by freeCouponPay, with no payment UI.
                    if (resource_type == 9) {
                        couponPaid(activity, response, bean)
                    } else {
                        val orderId = response.data.order_id
                        freeCouponPay(activity, orderId, bean)
                    }

                }
            }

            // The two known state codes map to their string resources, and any other state shows
            // the server message after the prefix.
            override fun onFail(state: Int, msg: String?) {
                loadingDialog?.dismiss()
                when (state) {
                    1031 -> AbScreenUtils.showToast(activity, activity.getString(R.string.BALANCE_NOT_ENOUGH))
                    1963 -> AbScreenUtils.showToast(activity, activity.getString(R.string.VOICE_CHATTING_CANT_RESUME))
                    else -> AbScreenUtils.showToast(activity, "创建订单失败:$msg")
                }
            }

            // This covers failures that come with no state code. The loading dialog is cleared so
            // the screen is not left blocked.
            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(this@DreamInterpretationActivity, "咨询失败，请重试~")
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
                }
            }

        })


    }


    /**
     * Asks for the user's resources of kinds 2, 4, 5 and 9, then opens the bounty dialog. Each
     * outcome passes through Global.whenActivityEnable with this activity first. Failure and login
     * expiry still open the dialog, without coupons, so the user can pay.
     */
    fun showSelectBountyDialogForKindsResource(activity: Activity, view: View, bean: PayInfoBeanResp.DataBean) {
        HttpUtils.getUserKindsResourceRequest(
            intArrayOf(2, 4, 5, 9),
            0, object : HttpUtils.HttpCallback {
                override fun onSuccess(response: Any?) {
                    Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                        override fun callback() {
                            // Only the first returned resource is copied into the fields. If the
                            // list is empty, the fields keep whatever values an earlier call left.
                            val list = response as MutableList<GetUserKindsResourceBean.DataBean>?
                            if (list!!.size > 0) {
                                resource_type = list[0].resource_kind
                                resource_id = list[0].resource_id
                                resource_name = list[0].resource_name
                                showRealSelectBountyDialog(activity, view, bean, true)
                            } else {
                                showRealSelectBountyDialog(activity, view, bean, false)
                            }
                        }

                    })

                }

                override fun onFail() {
                    Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                        override fun callback() {
                            showRealSelectBountyDialog(activity, view, bean, false)
                        }

                    })
                }

                override fun onLoginExpired() {
                    Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                        override fun callback() {
                            showRealSelectBountyDialog(activity, view, bean, false)
                        }

                    })
                }

            })

    }

    /**
     * Opens the payment dialog for an order that createOrder made, anchored to the web_content
     * layout. It uses item id "TAROT", an amount of 1.99, the order's pay_params fields and the
     * trailing "1" argument.
     */
    fun couponPaid(activity: Activity, payBean: CreateOrderRespBean, dataBean: PayInfoBeanResp.DataBean) {
        val hashMap = HashMap<String, String>()
        hashMap["item_id"] = "TAROT"
        // The create-order step's loading dialog is closed here, because the success branch in
        // payWithCoupons does not close it.
        loadingDialog?.dismiss()
        val webView: LinearLayout = findViewById<View>(R.id.web_content) as LinearLayout
        Pay.openPayDialog(
            activity,
            webView,
            true,
            hashMap,
            payBean.data.order_id,
            1.99,
            payBean.data.pay_params.packageX,
            payBean.data.pay_params.timestamp,
            payBean.data.pay_params.prepayid,
            payBean.data.pay_params.sign,
            payBean.data.pay_params.appid,
            payBean.data.pay_params.noncestr,
            payBean.data.pay_params.partnerid,
            payBean.data.pay_params.form, object : Pay.PayCallBack {
                override fun onPayCancel() {
                    // If the direct-pay popup is still open, its status view is switched from
                    // loading back to content so the user can act again.
                    if (DirectPayPopupWindow.instance.isShowing()) {
                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    }
                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                }

                override fun onPaySuccess() {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                    // finish() only schedules teardown, so the preference write and the
                    // result-screen launch below still run with this activity.
                    activity.finish()
                    // Records a per-user flag whose key ends in Global.USER_ID, marking that this
                    // user has completed a payment.
                    SPUtils.putBoolean(activity, "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID, true)

                    if (dataBean != null) {
                        // The result screen gets the companion order_id that tarotPay stored,
                        // together with the bean from the page.
                        DreamPayResultActivity.launch(activity, dataBean, order_id)
                    }
                }

                // Going back from the pay dialog reloads the user's resources and reopens the
                // bounty dialog.
                override fun onBack() {
                    val webView: LinearLayout = findViewById<View>(R.id.web_content) as LinearLayout
                    showSelectBountyDialogForKindsResource(activity, webView, dataBean)
                }

                override fun onPayFail() {
                    activity.runOnUiThread {
                        if (DirectPayPopupWindow.instance.isShowing()) {
                            DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }

                // Clears the stored user data before it shows the login prompt, so the next
                // attempt starts logged out.
                override fun onLoginExpired() {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                        if (DirectPayPopupWindow.instance.isShowing()) {
                            DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                        // Runs after the popup content is restored, so the popup does not stay in
                        // its loading state behind the login dialog.
                        Global.clearUserData(activity)
                        Global.goToLoginDialog(activity)
                    }
                }
            }, "1"
        )
    }

    /**
     * Builds a PayPopwinBean with the item type, no tip, item id "DREAM", the joined card string
     * and the question, and hands it to Payment.startPay. Only the success callback acts. The
     * others are empty, so cancel, failure or back leave the screen as it is.
     */
    fun gotoPay(activity: Activity, view: View, itemType: Int, dataBean: PayInfoBeanResp.DataBean) {
        var cardStr = ""
        // Joins the first three card strings with '#' as in payWithCoupons, and stays empty when
        // no cards were sent.
        if (dataBean.card_info.isNotEmpty()) {
            cardStr = (dataBean.card_info[0].card_str + "#"
                    + dataBean.card_info[1].card_str + "#"
                    + dataBean.card_info[2].card_str)
        }
        val paramsHashMap = HashMap<String, String>()
        paramsHashMap["item_id"] = "DREAM"
        val payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type = itemType
        payPopwinBean.is_show_tip = false
        payPopwinBean.hashMap = paramsHashMap
        val createOrderBean = PayPopwinBean.CreateOrderBean()
        createOrderBean.card_str = cardStr
        createOrderBean.question_des = dataBean.question_des
        payPopwinBean.createOrderBean = createOrderBean
        Payment.startPay(activity, view, payPopwinBean, object : Payment.PayCallBack {
            override fun onPaySuccess(orderId: String?) {
                activity.runOnUiThread {
                    // Waits 500 ms on the main looper, then closes this screen and opens the
                    // consult detail for the new order id with mode 1.
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                        BaseConsultDetailActivity.start(activity, orderId, 1)
                    }, 500)
                }
            }

            override fun onBack() {

            }

            override fun onLoginExpired() {
                activity.runOnUiThread {

                }
            }

            override fun onPayCancel() {

            }

            override fun onPayFail() {
                activity.runOnUiThread {

                }
            }

            override fun onDismiss() {

            }
        })
    }

    /**
     * Sets up the WebView, loads the page and decides whether the loading overlay is needed. It
     * also installs the progress and page callbacks that hide the overlay and record whether the
     * page loaded.
     */
    fun initData() {
        WebViewSoftKeyboard.assistActivity(this)
        // Makes the WebView fully transparent so the layout behind it shows until the page paints.
        webView.setBackgroundColor(0)
        webView.background.alpha = 0
        webSettings = webView.settings
        // 支持js
        webSettings!!.javaScriptEnabled = true //支持js
        webSettings!!.domStorageEnabled = true //设置适应Html5 的一些方 法
        webSettings!!.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings!!.databaseEnabled = true
        webSettings!!.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings!!.loadWithOverviewMode = true // 自适应屏幕
        webSettings!!.defaultTextEncodingName = "utf-8"  ///设置编码格式
        // The bridge is registered before loadUrl so the page can reach the annotated methods
        // tarotPay and sendPayInfo from its first load.
        webView.addJavascriptInterface(this, "AndroidSDK")
        webView.loadUrl(Global.DREAM_H5_URL)
        // onPageFinished sets this flag after a main-frame load with no error, and onReceivedError
        // clears it. After one good load, later launches skip the spinner.
        skipLoading = SPUtils.getBoolean(this, SP_KEY_DREAM_PAGE_LOADED, false)
        if (skipLoading) {
            root_pai.visibility = View.GONE
            // Marking the overlay as dismissed here makes the later dismissLoading calls from the
            // page callbacks do nothing.
            hasLoadingDismissed = true
        }
        if (!skipLoading) {
            // Spins iv_pai one full turn every 600 ms at constant speed, and restarts endlessly
            // until dismissLoading or onDestroy cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(iv_pai, "rotation", 0f, 360f)
            rotateAnimator?.duration = 600
            rotateAnimator?.interpolator = LinearInterpolator()
            rotateAnimator?.repeatCount = ValueAnimator.INFINITE
            rotateAnimator?.repeatMode = ValueAnimator.RESTART
            rotateAnimator?.start()
        }


        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Any report of 100% progress hides the overlay, even if the page-finished
                // callback has not yet fired.
                if (newProgress >= 100) {
                    dismissLoading()
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // This flag belongs to this client instance and is never reset. Once a main-frame
            // error happens in this activity, later finishes will not store the loaded flag.
            private var mainFrameFailed = false

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                dismissLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoading()
                // The preference is written only when it is not already true, so repeat finishes
                // do not rewrite it.
                val loadedSuccess = SPUtils.getBoolean(this@DreamInterpretationActivity, SP_KEY_DREAM_PAGE_LOADED, false)
                if (!mainFrameFailed && !loadedSuccess) {
                    SPUtils.putBoolean(this@DreamInterpretationActivity, SP_KEY_DREAM_PAGE_LOADED, true)
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Errors in subresources such as images or scripts are ignored. Only a failure of
                // the main document marks the load as failed.
                if (request != null && request.isForMainFrame) {
                    mainFrameFailed = true
                    SPUtils.putBoolean(this@DreamInterpretationActivity, SP_KEY_DREAM_PAGE_LOADED, false)
                }
            }

            // Returning false lets this WebView load every navigation itself instead of handing it
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // for android 7.0
                // 返回false
                return false
            }
        }

        // Draws the layout behind a transparent status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
        // be set for statusBarColor to take effect, and the translucent flag is cleared so it does
        // not override the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Fetches the order detail for the user and order and stores it in bean on the UI thread.
     * Failure and login expiry are ignored.
     */
    private fun sendRequest(orderId: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, orderId, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                runOnUiThread {
                    bean = response as IndentDetailResponseBean.DataBean
                }
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }

    /**
     * 显示选择赏金弹框
     */
    private fun showSelectBountyDialog(activity: Activity, view: View, bean: PayInfoBeanResp.DataBean) {
        // Checks whether the user holds ask coupons, using query values 2 and 0, and opens the
        // bounty dialog with hasCoupons set from the result. Unlike the kinds-resource variant, it
        // leaves the resource fields unchanged.
        HttpUtils.getMyAskCoupons(2, 0, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                    override fun callback() {
                        val list = response as MutableList<GetMyAskCouponsBean?>
                        // Any non-empty list counts as having coupons, whatever its entries hold.
                        if (list.size > 0) {
                            showRealSelectBountyDialog(activity, view, bean, true)
                        } else {
                            showRealSelectBountyDialog(activity, view, bean, false)
                        }
                    }

                })

            }

            override fun onFail() {
                Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                    override fun callback() {
                        showRealSelectBountyDialog(activity, view, bean, false)
                    }

                })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                    override fun callback() {
                        showRealSelectBountyDialog(activity, view, bean, false)
                    }

                })
            }

        })

    }

    /**
     * 显示选择赏金弹窗
     *
     * @param hasCoupons 是否有可用优惠券
     */
    fun showRealSelectBountyDialog(activity: Activity, view: View, dataBean: PayInfoBeanResp.DataBean, hasCoupons: Boolean) {
        // Builds the pay-item dialog from the dream-type items in SplashActivity.payItemListBean.
        // Any exception in the body, such as a missing or short item list, ends in the catch,
        // which shows a network toast and requests the list again.
        try {
            // Asks for the pay item list again each time the dialog is built, before the current
            // payItemListBean is read below.
            SplashActivity.getAppPayItemListData()
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_expert_ask_tarot, null)
            selectBountyDialog?.dismiss()
            selectBountyDialog = AlertDialog.Builder(activity).setView(dialogView).create()
            dialogView.findViewById<TextView>(R.id.tv_pay_desc).text = "当我们的咨询师收到您的问题后，肩负着您对TA的信任，TA的使命就是帮助您而成就自己，赋予您正能量，解决您的问题。"
            val payInfoItemList: MutableList<PayItemListBean.DataBean.ItemsBean> = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, ItemTypeConstants.DREAM_TYPE)
            if (hasCoupons) {
                // With coupons, the first item carries the current resource fields, and the
                // adapter reports that item as a coupon item.
                payInfoItemList[0].isHadCoupons = true
                payInfoItemList[0].resource_type = resource_type
                payInfoItemList[0].resource_id = resource_id
                payInfoItemList[0].resource_name = resource_name
            }
            // More than three items use the regular layout manager. Three or fewer use a grid with
            // one column per item, e.g. 3 items give 3 columns.
            if (payInfoItemList.size > 3) {
                dialogView.recyclerview.setLayoutManager(SVIPItemFragment.getRegularLayoutManager(activity))
            } else {
                dialogView.recyclerview.setLayoutManager(SVIPItemFragment.getGridLayoutManager(activity, payInfoItemList.size)) //表格布局
            }
            // The second item (index 1) is the preselected choice. Its gross is divided by 100,
            // e.g. 990 gives 9.9.
            var itemId = Integer.valueOf(payInfoItemList[1].id)
            var payNum = java.lang.Double.valueOf(payInfoItemList[1].gross.toDouble() / 100)
            val itemNewAdapter = PayItemNewAdapter(payInfoItemList, activity)
            itemNewAdapter.setOnClickItemListener(object : PayItemNewAdapter.OnClickItemListener {
                // Selecting an item updates the locals that the confirm button reads, and moves
                // the adapter's selection to that position.
                override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
                    itemId = Integer.valueOf(item.id)
                    payNum = java.lang.Double.valueOf(item.gross.toDouble() / 100)
                    itemNewAdapter.setSelectedItem(position)
                }

            })
            dialogView.recyclerview.setAdapter(itemNewAdapter)
            //关闭弹框
            dialogView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(View.OnClickListener {
                selectBountyDialog!!.dismiss()
            })
            //确定占卜
            dialogView.findViewById<Button>(R.id.btn_tarot_ask).setOnClickListener(View.OnClickListener {
                selectBountyDialog!!.dismiss()
                if (itemNewAdapter.isItemHadCoupons()) {
                    payWithCoupons(activity, dataBean, itemId)
                } else {
                    tarotAskCreateOrder(activity, view, dataBean, itemId, payNum)
                }
            })
            // Back and outside taps are disabled, so only the close icon or the confirm button
            // closes the dialog.
            selectBountyDialog!!.setCancelable(false)
            selectBountyDialog!!.setCanceledOnTouchOutside(false)
            selectBountyDialog!!.show()
            // Called after show() so the window exists and its size can be changed.
            setCustomAttribute(selectBountyDialog, activity)

        } catch (e: Exception) {
            ToastUtils.showInCenter(this, "网络异常，请检查网络后重试！")
            SplashActivity.getAppPayItemListData()
        }
    }


    /**
     * Replaces any current loading dialog with a new one in its loading state. It cannot be
     * cancelled, so only the order callbacks close it.
     */
    fun showloadingDialog(activity: Activity?) {
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        loadingDialog?.dismiss()
        loadingDialog = AlertDialog.Builder(activity!!).setView(dialogView).create()
        dialogView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        setCustomAttribute(loadingDialog, activity)
    }

    /**
     * Creates an order through HttpUtils.AstrolabeCreateOrder with the selected item and the
     * joined card string. On success it caches the pay parameters under the order id and opens the
     * payment dialog for payNum with item id "TAROT".
     */
    fun tarotAskCreateOrder(activity: Activity, view: View, dataBean: PayInfoBeanResp.DataBean, itemId: Int, payNum: Double) {
        showloadingDialog(activity)
        val paramsHashMap = HashMap<String, String>()
        var cardStr = ""
        if (dataBean.card_info.isNotEmpty()) {
            cardStr = (dataBean.card_info[0].card_str + "#"
                    + dataBean.card_info[1].card_str + "#"
                    + dataBean.card_info[2].card_str)
        }
        paramsHashMap["item_id"] = "TAROT"
        HttpUtils.AstrolabeCreateOrder(this, itemId, cardStr, dataBean.question_des, object : HttpUtils.HttpCallbackNew {
            override fun onSuccess(response: Any?) {
                activity.runOnUiThread {
                    val createOrderResponseBean = response as PayHistoryOrderBean
                    // Unlike the coupon route, this success handler closes the loading dialog
                    // itself before the payment dialog opens.
                    loadingDialog?.dismiss()
                    val builder = GsonBuilder().disableHtmlEscaping()
                    val gson = builder.create()
                    SPUtils.putString(activity, createOrderResponseBean.data.order_id, gson.toJson(createOrderResponseBean.data.pay_params))
                    Pay.openPayDialog(activity, view, true, paramsHashMap, createOrderResponseBean.data.order_id, payNum, createOrderResponseBean.data.pay_params.packageX,
                            createOrderResponseBean.data.pay_params.getTimestamp(), createOrderResponseBean.data.pay_params.prepayid, createOrderResponseBean.data.pay_params.sign, createOrderResponseBean.data.pay_params.appid,
                            createOrderResponseBean.data.pay_params.getNoncestr(), createOrderResponseBean.data.pay_params.partnerid, createOrderResponseBean.data.pay_params.form, object : Pay.PayCallBack {
                        override fun onPayCancel() {
                            if (DirectPayPopupWindow.instance.isShowing()) {
                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                            }
                            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                        }

                        override fun onPaySuccess() {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                            // The activity finishes first. The launch below still runs and uses
                            // the companion order_id from tarotPay.
                            activity.finish()

                            if (dataBean != null) {
                                DreamPayResultActivity.launch(activity, dataBean, order_id)
                            }
                        }

                        override fun onBack() {
                            // Backing out of payment reloads the user's resources and reopens the
                            // bounty dialog anchored at the same view.
                            showSelectBountyDialogForKindsResource(activity, view, dataBean)
                        }

                        override fun onPayFail() {
                            activity.runOnUiThread {
                                if (DirectPayPopupWindow.instance.isShowing()) {
                                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                }
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onLoginExpired() {
                            activity.runOnUiThread {
                                Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                                if (DirectPayPopupWindow.instance.isShowing()) {
                                    DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                }
                                Global.clearUserData(activity)
                                Global.goToLoginDialog(activity)
                            }
                        }
                    })
                }
            }

            // Known state codes map to string resources, and any other state appends the server
            // message to the retry prompt.
            override fun onFail(state: Int, msg: String?) {
                loadingDialog?.dismiss()
                when (state) {
                    1031 -> AbScreenUtils.showToast(activity, activity.getString(R.string.BALANCE_NOT_ENOUGH))
                    1963 -> AbScreenUtils.showToast(activity, activity.getString(R.string.VOICE_CHATTING_CANT_RESUME))
                    else -> AbScreenUtils.showToast(activity, "创建订单失败，请重试~$msg")
                }
            }

            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(activity, "创建订单失败，请重试~")
                }
            }

            // An expired login during order creation clears the user data and opens the login
            // prompt after the loading dialog closes.
            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                    Global.clearUserData(activity)
                    Global.goToLoginDialog(activity)
                }
            }
        })
    }


    /**
     * 调用webview中支付按钮配置信息--^_^--
     */
    @android.webkit.JavascriptInterface
    fun tarotPay(payString: String): String? {
        // The page calls this bridge method, which WebView runs off the UI thread, so the view
        // work is posted to the UI thread. Calls less than 1000 ms apart are dropped, and the
        // method always returns null to the page.
        if (Global.isFastClick(1000L)) return null
        val dataBean = Gson().fromJson(payString, PayInfoBeanResp.DataBean::class.java)

        // A missing question description stops the flow before any UI work, and the page gets
        // null.
        if (TextUtils.isEmpty(dataBean.question_des)) {
            AbScreenUtils.showToast(this, "卡牌信息为空，请退出后重试！")
            return null
        }
        runOnUiThread {
            val activity = this
            // The WebView URL is read on the UI thread. If the current page no longer has the
            // expected origin, the call does nothing.
            if (!isDreamPage(webView.url)) return@runOnUiThread
            payDataBean = dataBean
            // The order and item ids go into companion fields, which the pay-success handlers
            // later read when they open the result screen.
            order_id = dataBean.order_id
            item_id = dataBean.item_id
            // The question text passes a text review (mode 3) before payment. Only a pass opens
            // gotoPay, anchored at web_content, and a refusal does nothing here.
            Global.reviewTextData(activity, dataBean.question_des, 3, object : Global.ReviewTextCallback {
                override fun onPass() {
                    val webView: LinearLayout = findViewById<View>(R.id.web_content) as LinearLayout
                    gotoPay(activity, webView, ItemTypeConstants.DREAM_TYPE, dataBean) //解梦
                }

                override fun onRefuse() {}
            })
        }




        return null

    }

    private fun isDreamPage(url: String?): Boolean {
        if (url == null) return false
        val expected = Uri.parse(Global.DREAM_H5_URL)
        val actual = Uri.parse(url)
        return expected.scheme.equals(actual.scheme, true) &&
                expected.host.equals(actual.host, true) &&
                expected.port == actual.port
    }

    /**
     * Settles an already created order by coupon through HttpUtils.couponPay. Each outcome goes
     * through Global.whenActivityEnable and closes the loading dialog.
     */
    fun freeCouponPay(activity: Activity, order_id: String, dataBean: PayInfoBeanResp.DataBean) {
        HttpUtils.couponPay(order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                    override fun callback() {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(activity, "支付成功！")
                        activity.finish()

                        if (dataBean != null) {
                            // The server call uses the order_id parameter, while the result screen
                            // receives the companion order_id stored by tarotPay.
                            DreamPayResultActivity.launch(activity, dataBean, DreamInterpretationActivity.order_id)
                        }
                    }

                })

            }

            override fun onFail() {
                Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                    override fun callback() {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(activity, "咨询咨询师失败，请重试~")
                    }

                })

            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, activity, false, object : OnActivityEnable {
                    override fun callback() {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
                    }

                })

            }

        })
    }

    /**
     * 调用webview中支付按钮配置信息--^_^--
     */
    @android.webkit.JavascriptInterface
    fun sendPayInfo(payInfoString: String): String {
        // Logs the string from the page and returns it unchanged, so the page gets back exactly
        // what it sent.
        Logger.d("payInfoString:$payInfoString")
        return payInfoString
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(view: View?) {
        // Only the back button reacts, and taps less than 500 ms apart are ignored.
        if (!Global.isFastClick(500L) && view == btn_back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the synthetic view properties such as btn_back and
        // webView are used below.
        setContentView(R.layout.activity_dream_interpretation)
        // Starts loading the pay item list if no earlier screen has loaded it, so the bounty
        // dialog can read it later.
        if (SplashActivity.payItemListBean == null) {
            SplashActivity.getAppPayItemListData()
        }
        btn_back.setOnClickListener(this)
        initData()
        init(this, webView)

    }

    /**
     * Cancels both animators so none keeps running after the screen is gone, then destroys the
     * WebView.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotateAnimator?.cancel()
        rotateAnimator = null
        alphaAnimator?.cancel()
        alphaAnimator = null
        webView?.destroy()
    }

    companion object {

        private val TAG = DreamInterpretationActivity::class.java.simpleName
        private var staticLoadingDialog: AlertDialog? = null
        private var multipleStatusView: MultipleStatusView? = null
        private var dialogView: View? = null
        private var secondSureDialog: AlertDialog? = null
        /**
         * Static, so it is shared by every instance. tarotPay writes it and the pay-success
         * handlers read it.
         */
        var order_id: String? = null
        private var item_id = 0

        /**
         * Preference key for the flag that onPageFinished sets and onReceivedError clears.
         */
        private const val SP_KEY_DREAM_PAGE_LOADED = "dream_page_loaded"
        @JvmStatic
        fun launch(context: Context?) {
            // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
            // added. A null context starts nothing.
            val starter = Intent(context, DreamInterpretationActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(starter)
        }

        @JvmStatic
        fun setCustomAttribute(dialog: AlertDialog?, activity: Activity?) {
            // Both callers pass a dialog after show(), so its window exists when the attributes
            // are changed.
            val window = dialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(0))
            val params = window.attributes
            //设置宽高
            val screenWidth: Int = activity!!.windowManager.defaultDisplay.width
            val screenHeight: Int = activity.windowManager.defaultDisplay.height
            params.width = DimensionUtils.dip2px(activity, (DimensionUtils.px2dip(activity, screenWidth.toFloat())) - 40F)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }

    }
}
