/*
 * Shows a web page for talk sessions in a WebView with a transparent background, and turns the
 * page's payment requests into native payment flows. The page is loaded from
 * Global.EMOTION_TALK_H5_URL and can call this activity through the "AndroidSDK" bridge; a spinner
 * on ivPai turns while the page loads, and rootPai fades out once progress reaches 100. When the
 * page calls tarotPay, the JSON is parsed, order_id and item_id are stored in the companion, and
 * gotoPay hands a PayPopwinBean to Payment.startPay on the UI thread. A second path opens a bounty
 * dialog where the user picks a pay item; it then creates either a coupon order (payWithCoupons)
 * or a plain order (tarotAskCreateOrder). Callback classes take each path on through couponPaid,
 * freeCouponPay and the shared loadingDialog. The resource_type, resource_id and resource_name
 * fields carry the chosen coupon into the item list and the order params.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity
import com.norvanex.zhunzhun.base.BaseWebViewActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.customview.WebViewSoftKeyboard
import com.norvanex.zhunzhun.databinding.ActivityEmotionTalkBinding
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.vip.adapter.PayItemNewAdapter
import com.norvanex.zhunzhun.vip.fragment.SVIPItemFragment

import org.json.JSONException
import org.json.JSONObject

class EmotionTalkActivity: BaseWebViewActivity(), View.OnClickListener {


    private val handler: Handler = Handler()
    private var redirect_url: String? = null
    /**
     * Holds order details and is replaced on the UI thread by a successful sendRequest; until then
     * it is an empty DataBean.
     */
    private var bean: IndentDetailResponseBean.DataBean = IndentDetailResponseBean.DataBean()
    private val payParamsBean: PayInfoBeanResp.DataBean.PayParamsBean = PayInfoBeanResp.DataBean.PayParamsBean()
    /**
     * Keeps the last payload from tarotPay that had a non-empty question_des.
     */
    private var payDataBean: PayInfoBeanResp.DataBean = PayInfoBeanResp.DataBean()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initData, because initData and every later method
        // dereference dataBinding with !!.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_emotion_talk)
        // The pay item list is fetched early only when it is still null, because
        // showRealSelectBountyDialog reads SplashActivity.payItemListBean.
        if (SplashActivity.payItemListBean == null) {
            SplashActivity.getAppPayItemListData()
        }
        dataBinding!!.btnBack.setOnClickListener(this)
        initData()
        // This runs after initData, so the base class gets a WebView whose settings, chrome client
        // and bridge are already set.
        init(this,dataBinding!!.webView)
    }

    protected fun initData() {
        WebViewSoftKeyboard.assistActivity(this)
        dataBinding!!.webView.setBackgroundColor(0) // 设置背景色
        // A background alpha of 0 makes the WebView's background drawable fully transparent, so
        // the views behind it show through.
        dataBinding!!.webView.background.alpha = 0 // 设置填充透明度 范围：0-255
        //查看原生开启javascript调试日志
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webSettings = dataBinding!!.webView.settings
        webSettings!!.javaScriptEnabled = true
        webSettings!!.domStorageEnabled = true
        // ivPai turns once every 600 ms, linearly, and repeats until onDestroy cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(dataBinding!!.ivPai, "rotation", 0f, 360f)
        rotateAnimator!!.duration = 600
        rotateAnimator!!.interpolator = LinearInterpolator()
        rotateAnimator!!.repeatCount = ObjectAnimator.INFINITE
        rotateAnimator!!.repeatMode = ObjectAnimator.RESTART
        rotateAnimator!!.start()
        // rootPai fades from opaque to invisible over one second; the listener is created with
        // this activity.
        alphaAnimator = ObjectAnimator.ofFloat(dataBinding!!.rootPai, "alpha",1f,0f)
        alphaAnimator!!.duration = 1000
        alphaAnimator!!.interpolator = LinearInterpolator()
        alphaAnimator!!.addListener(ProgressAnimatorListener(this@EmotionTalkActivity))
        dataBinding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The fade starts only when progress reaches 100, and each later report of 100
                // starts it again. The null check matters after onDestroy has cleared the
                // animator.
                if (newProgress == 100) {
                    if (alphaAnimator != null) {
                        alphaAnimator!!.start()
                    }
                }
            }
        }



        webSettings!!.useWideViewPort = true
        webSettings!!.loadWithOverviewMode = true
        dataBinding!!.webView.settings.javaScriptEnabled = true
        dataBinding!!.webView.settings.defaultTextEncodingName = "utf-8"
        // Only methods marked @JavascriptInterface (tarotPay and sendPayInfo) can be called from
        // the page under the name "AndroidSDK".
        dataBinding!!.webView.addJavascriptInterface(this, "AndroidSDK")
        dataBinding!!.webView.loadUrl(Global.EMOTION_TALK_H5_URL)
        // Clears translucent status and lays the content out under a transparent status bar, so
        // the page fills the screen edge to edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Called by the page with JSON that maps to PayInfoBeanResp.DataBean, and it always returns
     * null to the page. An empty question_des shows a toast and stops there. Bridge calls arrive
     * off the main thread, so gotoPay is posted through runOnUiThread. order_id and item_id go
     * into the companion, so they are shared by every instance.
     */
    @JavascriptInterface
    fun tarotPay(payString: String): String? {
        Log.i(TAG, "-----payObject-----$payString")
        val gson = Gson() // gson序列化对象
        val dataBean: PayInfoBeanResp.DataBean = gson.fromJson(payString, PayInfoBeanResp.DataBean::class.java)
        if (TextUtils.isEmpty(dataBean.question_des)){
            AbScreenUtils.showToast(this,"卡牌信息为空，请退出后重试！")
            return null
        }

        payDataBean = dataBean
        order_id = dataBean.order_id
        item_id = dataBean.item_id
        Log.i(TAG, "DirectPayPopupWindow-----dataBean--$dataBean")
        runOnUiThread {
            gotoPay(this, dataBinding!!.webContent, 19,dataBean)
        }
        return null
    }

    /**
     * Only one loading dialog exists at a time: an existing one is dismissed before a new one
     * replaces it. The dialog can't be cancelled by back or by an outside touch, so only a later
     * dismiss call closes it.
     */
    fun showloadingDialog(activity: Activity?) {
        val loading = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = AlertDialog.Builder(activity!!).setView(loading).create()
        val multipleStatusView = loading.findViewById<MultipleStatusView>(R.id.multiple_status_view)
        multipleStatusView.showLoading()
        if (loadingDialog != null) {
            loadingDialog!!.setCancelable(false)
        }
        if (loadingDialog != null) {
            loadingDialog!!.setCanceledOnTouchOutside(false)
        }
        if (loadingDialog != null) {
            loadingDialog!!.show()
        }
        // The width and transparent background are applied after show(), once the dialog's window
        // is in use.
        setCustomAttribute(loadingDialog, activity)
    }


    /**
     * Loads the user's coupons with arguments 2 and 0; SelectBountyCallback decides what happens
     * next.
     */
    private fun showSelectBountyDialog(activity: Activity, view: View, dataBean: PayInfoBeanResp.DataBean) {
        HttpUtils.getMyAskCoupons(2, 0, SelectBountyCallback(activity, this,  view, dataBean))
    }

    /** 按多种资源类型查询用户资源后弹出赏金弹窗 */
    fun showSelectBountyDialogForKindsResource(activity: Activity, view: View, dataBean: PayInfoBeanResp.DataBean) {
        // Queries the four resource types at once. Of these, only type 9 changes the order params
        // built in payWithCoupons.
        HttpUtils.getUserKindsResourceRequest(intArrayOf(2, 4, 5, 9), 0, KindsResourceCallback(activity,this,view, dataBean))
    }

    /**
     * Shared by showloadingDialog, which creates it, and couponPaid, which dismisses it; callbacks
     * receive this activity and can reach it too.
     */
    var loadingDialog: AlertDialog? = null

    var selectBountyDialog: AlertDialog? = null
    var dataBinding: ActivityEmotionTalkBinding? = null
    /**
     * These start at -1, -1 and empty, and are copied into the first pay item when hadCoupons is
     * true.
     */
    var resource_type = -1
    var resource_id = -1
    var resource_name = ""

    companion object {
        private const val TAG = "EmotionTalkActivity"
        /**
         * Public and static, so the last order id from tarotPay survives across instances of this
         * activity.
         */
        var order_id: String? = null
        /**
         * Private companion field set by tarotPay; a local with the same name in
         * showRealSelectBountyDialog shadows it.
         */
        private var item_id = 0

        private var sharedLoadingDialog: AlertDialog? = null
        private var multipleStatusView: MultipleStatusView?=null
        private var dialogView: View? = null

        private var secondSureDialog: AlertDialog? = null


        @JvmStatic
        fun launch(context: Context?) {
            val intent = Intent(context, EmotionTalkActivity::class.java)
            context?.startActivity(intent)
        }


        @JvmStatic
        fun setCustomAttribute(alertDialog: AlertDialog?, activity: Activity?) {
            val window = alertDialog!!.window
            window!!.setBackgroundDrawable(ColorDrawable(0)) // 去掉dialog的背景

            val attrs = window.attributes

            // 以下设置宽度
            // 此处可以写固定大小，我这里统一使用的工具类进行大小适配的，
            var screenWidth = activity!!.windowManager.defaultDisplay.width
            var screenHeight = activity.windowManager.defaultDisplay.height
            Log.d(TAG, "px2dip   screenWidth：" + (DimensionUtils.px2dip(activity, screenWidth.toFloat())-40))

            attrs.width = DimensionUtils.dip2px(activity, DimensionUtils.px2dip(activity, screenWidth.toFloat())-40)
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attrs
        }

    }

    /**
     * Builds the bounty dialog from the pay items of type 19. The list is re-requested first, but
     * the items are read from whatever payItemListBean holds right now. Any exception in this
     * block shows the network toast and requests the list again.
     */
    fun showRealSelectBountyDialog(activity: Activity, view: View, dataBean: PayInfoBeanResp.DataBean, hadCoupons: Boolean) {

        try {
        SplashActivity.getAppPayItemListData()
            Log.i(TAG, "-----showSelectBountyDialog---type-----" + AstrolabeAskActivity.type +
                    "-----showSelectBountyDialog---resource_type-----" + resource_type)
            val bountyView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_expert_ask_tarot, null)
            if (selectBountyDialog != null) {
                selectBountyDialog!!.dismiss()
            }
            selectBountyDialog = AlertDialog.Builder(activity).setView(bountyView).create()
            bountyView.findViewById<TextView>(R.id.tv_pay_desc).text = "当我们的咨询师收到您的问题后，肩负着您对TA的信任，TA的使命就是帮助您而成就自己，赋予您正能量，解决您的问题。"
            val payInfoItemList = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 19) as ArrayList<PayItemListBean.DataBean.ItemsBean>
            // With a coupon, the first item carries the resource fields, so the adapter can mark
            // that item as coupon-backed.
            if (hadCoupons){
                payInfoItemList[0].hadCoupons = true
                payInfoItemList[0].resource_type = resource_type
                payInfoItemList[0].resource_id = resource_id
                payInfoItemList[0].resource_name = resource_name
            }
            Log.d(TAG, "payInfoItemList.size：" + payInfoItemList.size)
            // More than three items use the regular layout manager; otherwise a grid with one
            // column per item is used, so three items sit in one row.
            if (payInfoItemList.size > 3) {
                bountyView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = SVIPItemFragment.getRegularLayoutManager(activity)
            } else {
                bountyView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = SVIPItemFragment.getGridLayoutManager(activity, payInfoItemList.size)
            }
            // The second item is the default choice. Its gross divided by 100 is the amount, so a
            // gross of 1990 gives 19.9.
            var item_id = payInfoItemList[1].id.toInt()
            var payNum: Double = payInfoItemList[1].gross.toDouble() / 100
            val payItemNewAdapter = PayItemNewAdapter(payInfoItemList, activity)
            // 选中的支付项决定下单用的 item_id 和金额
            payItemNewAdapter.setOnClickItemListener(object : PayItemNewAdapter.OnClickItemListener {
                // The click listener overwrites the captured locals, so the start button always
                // uses the most recently tapped item.
                override fun onClickItem(itemsBean: PayItemListBean.DataBean.ItemsBean) {
                    item_id = itemsBean.id.toInt()
                    payNum = itemsBean.gross.toDouble() / 100
                    payItemNewAdapter.notifyDataSetChanged()
                }
            })
            bountyView.findViewById<RecyclerView>(R.id.recyclerview).adapter = payItemNewAdapter


            bountyView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(View.OnClickListener { selectBountyDialog!!.dismiss() })
            bountyView.findViewById<Button>(R.id.btn_tarot_ask).setOnClickListener {

                ToolAnalysisSDK.logCustomEvent("click_button",  object : HashMap<String, String>() {
                    init {
                        put("page_name", "赏金弹窗")
                        put("button_name", "开始咨询按钮点击")
                    }
                })
                Log.i("Superera_Log_new", "click_button-----主页页面-塔罗提问页面-赏金弹窗-开始咨询按钮点击-----")

                selectBountyDialog!!.dismiss()
                var element = payNum
                // A coupon-backed selection creates a coupon order without an amount; otherwise
                // the order is created with the chosen amount.
                if (payItemNewAdapter.isItemHadCoupons){
                    payWithCoupons(activity, dataBean, item_id)
                }else{
                    tarotAskCreateOrder(activity, view, dataBean, item_id, element)
                }

            }
            selectBountyDialog!!.setCancelable(false)
            selectBountyDialog!!.setCanceledOnTouchOutside(false)
            selectBountyDialog!!.show()
            setCustomAttribute(selectBountyDialog, activity)

        } catch (e: Exception) {
            ToastUtils.showInCenter(this, "网络异常，请检查网络后重试！");
            SplashActivity.getAppPayItemListData()
        }



    }

    private fun payWithCoupons(activity: Activity, dataBean: PayInfoBeanResp.DataBean, item_id: Int) {
        showloadingDialog(activity)
        // Joins the first three card strings with "#", for example "A#B#C"; an empty card_info
        // gives an empty string.
        val card_str: String = if (dataBean.card_info.isNotEmpty()) {
            dataBean.card_info[0].card_str + "#" + dataBean.card_info[1].card_str + "#" + dataBean.card_info[2].card_str
        } else {
            ""
        }
        Log.d(TAG, "-----card_str-----$card_str")
        var params = JSONObject()
        try {
            // resource_id goes into the params only for resource type 9; for any other type the
            // params stay empty.
            if (resource_type == 9) {
                params.put("resource_id", resource_id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // CouponOrderCallback receives this activity and the payload, which gives it access to
        // couponPaid and freeCouponPay.
        HttpUtils.createOrder(this,item_id, card_str, dataBean.question_des, params, CouponOrderCallback(activity, this, dataBean))

    }



    /**
     * Closes the loading dialog and opens the pay dialog with the order id and pay params from the
     * createOrder response. The item tag is "TAROT" and the amount passed is fixed at 1.99.
     */
    fun couponPaid(activity: Activity, payBean: CreateOrderRespBean, dataBean: PayInfoBeanResp.DataBean) {
        val map = HashMap<String, String>()
        map["item_id"] = "TAROT"
        loadingDialog?.dismiss()
        Pay.openPayDialog(activity, dataBinding!!.webContent, true, map, payBean.data.order_id, 1.99, payBean.data.pay_params.packageX,
                payBean.data.pay_params.timestamp, payBean.data.pay_params.prepayid, payBean.data.pay_params.sign, payBean.data.pay_params.appid,
                payBean.data.pay_params.noncestr, payBean.data.pay_params.partnerid, payBean.data.pay_params.form,
                CouponPayCallback(activity, dataBean,  this), "1")
    }


    fun freeCouponPay(activity: Activity, order_id: String, dataBean: PayInfoBeanResp.DataBean) {
        // Settles the order through the coupon endpoint; FreeCouponCallback handles the result
        // with this activity and the payload.
        HttpUtils.couponPay(order_id, FreeCouponCallback(activity, this, dataBean))
    }



    fun tarotAskCreateOrder(activity: Activity, view: View, dataBean: PayInfoBeanResp.DataBean, item_id: Int, payNum: Double) {
        // The loading dialog stays up until a callback dismisses it, because it can't be
        // cancelled.
        showloadingDialog(activity)
        val map = HashMap<String, String>()
        val card_str: String = if (dataBean.card_info.isNotEmpty()) {
            dataBean.card_info[0].card_str + "#" + dataBean.card_info[1].card_str + "#" + dataBean.card_info[2].card_str
        } else {
            ""
        }
        Log.d(TAG, "-----card_str-----$card_str")
        map["item_id"] = "TAROT"
        // TarotOrderCallback receives the anchor view, the "TAROT" map and payNum, which are
        // needed to open payment once the order exists.
        HttpUtils.AstrolabeCreateOrder(this,item_id, card_str, dataBean.question_des, TarotOrderCallback(activity,this, view, map, payNum, dataBean))
    }

    /**
     * webview通过类型19发起支付
     */
    fun gotoPay(activity: Activity, view: View, item_type : Int,dataBean: PayInfoBeanResp.DataBean) {
        val map = HashMap<String, String>()
        val card_str: String = if (dataBean.card_info.isNotEmpty()) {
            dataBean.card_info[0].card_str + "#" + dataBean.card_info[1].card_str + "#" + dataBean.card_info[2].card_str
        } else {
            ""
        }
        Log.d(TAG, "-----card_str-----$card_str")

        // The web path tags payment as "TALK", while the bounty path uses "TAROT".
        map["item_id"] = "TALK"

        // is_show_tip false and item_type come from the caller; tarotPay passes 19. The card
        // string and question travel in createOrderBean, so Payment.startPay can create the order
        // itself.
        var payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type=item_type
        payPopwinBean.is_show_tip=false
        payPopwinBean.hashMap=map

        var createOrderBean = PayPopwinBean.CreateOrderBean()
        createOrderBean.card_str=card_str
        createOrderBean.question_des=dataBean.question_des
        payPopwinBean.createOrderBean=createOrderBean

        Log.d(TAG, "-----PayPopwinBean-----$payPopwinBean")
        Log.d(TAG, "-----CreateOrderBean-----$createOrderBean")

        // GotoPayCallback receives the activity and the original payload for whatever follows
        // payment.
        Payment.startPay(activity, view, payPopwinBean, GotoPayCallback(activity, dataBean))

    }



    @JavascriptInterface
    fun sendPayInfo(payInfoString: String): String{
        Logger.d("payInfoString:$payInfoString")
        return payInfoString
    }







    /**
     * Fetches order details for Global.USER_ID. On success bean is replaced on the UI thread;
     * failure and login expiry are ignored, so bean keeps its previous value.
     */
    private fun sendRequest(order_id: String?) {
        HttpUtils.getIndentDetail(this, Global.USER_ID,
                order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                // The cast assumes the callback delivers IndentDetailResponseBean.DataBean.
                runOnUiThread { bean = data as IndentDetailResponseBean.DataBean }
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }





    override fun onStart() {
        super.onStart()
    }



    override fun onDestroy() {
        super.onDestroy()
        // The animators are cancelled and set to null so that a late progress report of 100 finds
        // alphaAnimator null and does not start the fade again.
        if (rotateAnimator!=null){
            rotateAnimator!!.cancel()
            rotateAnimator = null
        }
        if (alphaAnimator!=null){
            alphaAnimator!!.cancel()
            alphaAnimator = null
        }
        // The WebView is destroyed last, after the animators that target the views in its layout
        // have stopped.
        dataBinding!!.webView.destroy()
    }

    override fun onResume() {
        super.onResume()


        // Logs a page view on every resume, not only on the first show.
        ToolAnalysisSDK.logCustomEvent("page_view", PageViewParams())
        Log.i("Superera_Log_new", "page_view-----主页页面-倾诉页面-页面到达-----")
    }


    override fun onClick(v: View?) {
        // Taps that come within 500 ms of an earlier one, as Global.isFastClick judges, are
        // ignored.
        if (Global.isFastClick(500)) {
            return
        }
        // Compares by identity with the back button found in the current layout; other views do
        // nothing.
        if (v === findViewById<View>(R.id.btn_back)) {
            finish()
        }
    }

    /**
     * Public, unlike alphaAnimator, and set to null only in onDestroy.
     */
    var rotateAnimator: ObjectAnimator? = null
    private var alphaAnimator: ObjectAnimator? = null
    private var webSettings: WebSettings? = null




}
