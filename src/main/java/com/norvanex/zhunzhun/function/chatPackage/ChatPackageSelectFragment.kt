/*
 * Shows the price and message count of one expert's chat package and starts its purchase. onCreate
 * reads the expert id from the arguments and requests the package info, whose callback fills the
 * title and count views once the view exists. onViewCreated loads the shared pay item list if it
 * is still empty, then shows the price of the first item in group item_group, and wires the buy
 * button to gotoPay. gotoPay puts the expert id into the order params of a PayPopwinBean and hands
 * it to Payment.startPay. On success the activity is finished and events are posted; on login
 * expiry the user is sent to login.
 */
package com.norvanex.zhunzhun.function.chatPackage

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import org.greenrobot.eventbus.EventBus

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageInfoResp
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

import org.json.JSONObject
import java.text.DecimalFormat

/**
 * Argument keys read back in onCreate.
 */
private const val CHAT_PACKAGE_INFO = "chat_package_info"
private const val EXPERT_ID = "expert_id"

class ChatPackageSelectFragment : Fragment() {


    private var expert_id: String? = null
    private var chat_package_info: String? = null
    private var chatPackageInfoResp: ExpertChatPackageInfoResp.DataBean? = null
    var pay_num: Double? = null

    var payPopwinBean = PayPopwinBean()


   //支付列表id
    companion object{
        // This one group id both selects the price items in initPriceData and is copied into the
        // pay popup bean, which keeps the shown price and the ordered item in the same group.
        private var item_group = 30000
        /**
         * @param expert_id 专家id
         * @return A new instance of fragment ChatPackageSelectFragment.
         */
        @JvmStatic
        fun newInstance( expert_id:String) =
            ChatPackageSelectFragment().apply {
                arguments = Bundle().apply {
                    putString(EXPERT_ID, expert_id)
                }
            }
        val TAG: String = ChatPackageSelectFragment::class.java.simpleName

        /**
         * @param activity 页面的上下文关系，用于管理生命，弹出支付弹窗页面，显示错误信息等
         * @param view 支付弹窗页面的占位xml，一般是一个空白的xml
         * @param expert_id 专家id，此页面一般用于专家相关页面，所以需要这个入参
         */
        fun gotoPay(activity: Activity, view: View, expert_id: String) {

            // Builds the payment request from scratch on each call, so no state from an earlier
            // purchase attempt carries over.
            val hashMap = HashMap<String, String>().apply {
                put("item_id", "CHAT_PACKAGE")
            }

            val payPopwinBean = PayPopwinBean().apply {
                item_type = 30
                // Inside apply the receiver is the bean, so the bare name on the left is the
                // bean's own property; the Companion qualifier is needed to read the companion's
                // value.
                item_group = Companion.item_group
                set_show_tip(false)
                setHashMap(hashMap)
                title = "文字套餐"
                isShowCoupon = false
                payPopupSource="PAY_POPUP_CHAT_PACKAGE_TYPE" // 支付来源
            }

            val createOrderBean = PayPopwinBean.CreateOrderBean().apply {
                card_str = ""
                question_des = ""
            }
            payPopwinBean.createOrderBean = createOrderBean


            val jsonObject=JSONObject().apply {
                put("expert_id_str",expert_id)
            }
            // The params are set after createOrderBean is attached to payPopwinBean, and they
            // still reach the request because both refer to the same object.
            createOrderBean.params=(jsonObject)

            Log.i(TAG, "-----PayPopwinBean-----${payPopwinBean.toString()}")

            Log.i(TAG, "-----CreateOrderBean-----${createOrderBean.toString()}")


            //弹出支付窗口
            Payment.startPay(activity,view,payPopwinBean,object : Payment.PayCallBack {
                override fun onPaySuccess(text: String?) {
                    // UI work and finishing the activity are posted to the main thread.
                    activity.runOnUiThread {
                        Log.i(TAG, "-----onPaySuccess-----")
                        activity.finish()
                        // The sticky AnyEvent is kept by EventBus and is also delivered to
                        // subscribers that register later. The MessageEvent reaches only the
                        // subscribers registered now.
                        EventBus.getDefault().postSticky(AnyEvent(1401))
                        EventBus.getDefault().post(MessageEvent(ExpertDetailActivity.REQUEST_CHAT_PACKAGE_INFO))
                    }
                }

                override fun onDismiss() {}

                override fun onPayFail() {
                    activity.runOnUiThread {
                    }
                }


                override fun onLoginExpired() {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT)
                            .show()
                        // Login is opened with a default LoginParamsBean serialized to JSON.
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }

                override fun onPayCancel() {
                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                }

                override fun onBack() {
                }

            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            expert_id = it.getString(EXPERT_ID)
            chat_package_info = it.getString(CHAT_PACKAGE_INFO)
        }
        // The info request starts here, before the view exists. Its callback fills the views only
        // while the view exists.
        getChatPackageInfoData()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_package_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pay item list is cached on SplashActivity and fetched only while it is empty; both
        // the fetch success and the cached path end in initPriceData.
        if (SplashActivity.payItemListBean.isEmpty()) {
            SplashActivity.getAppPayItemListData(object : SplashActivity.OnAppItemListRequestListener {
                   override fun onFailed(payItemGroups: java.util.ArrayList<PayItemListBean.DataBean.ItemsBean?>?) {
                       ToastUtils.show(context,"获取支付列表请求失败")
                }  override fun onSuccess(payItemGroups: java.util.ArrayList<PayItemListBean.DataBean.ItemsBean?>?) {
                    initPriceData()
                }

            })
        } else {

            initPriceData()
        }
        requireView().findViewById<TextView>(R.id.chat_package_buy).setOnClickListener {
            if (!Global.isFastClick(500)) {
                // A null expert_id becomes the literal string "null" through toString, and that
                // string is what goes into the order params.
                gotoPay(requireActivity(),requireView().findViewById<LinearLayout>(R.id.ll_chat_package),expert_id.toString())
            }
        }

    }

    private fun initPriceData(){

        // Only the first item of the group is priced; an empty group shows a toast and leaves the
        // price view as inflated.
        activity?.safeRunOnUiThread { val  payItemGroups = SplashActivity.getPayInfoItemGroups(SplashActivity.payItemListBean,item_group)
            Log.i(TAG,"onViewCreated: $payItemGroups")
            if (payItemGroups.isEmpty()) {
                AbScreenUtils.showToast(context, "获取支付列表失败!")
                return@safeRunOnUiThread
            }
            val item = payItemGroups[0]
            val gross: String = item.getGross()
            // The gross is in cents, e.g. a gross of "1990" shows as 19.9. The gross must parse
            // as an Int.
            val yuan = gross.toInt() / 100.0
            // The pattern keeps at most two decimals and drops trailing zeros: 1999 cents shows as
            // 19.99 and 2000 cents as 20.
            val priceText = DecimalFormat("#.##").format(yuan)
            val tvPrice = requireView().findViewById<TextView>(R.id.tv_price)
            val ssb = SpannableStringBuilder(getString(R.string.chat_package_pay_num, priceText))
            // The first character of the formatted price text is set to 12 dp, since the true flag
            // means dip units.
            ssb.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvPrice.text = ssb
        }

    }

    fun getChatPackageInfoData() {
        RetrofitUtils.getChatPackageInfo(expert_id.toString(),object : RetrofitHttpCallback {
            @SuppressLint("StringFormatMatches")
            override fun onSuccess(result: Any?) {
                activity?.runOnUiThread {
                    // The cast throws if the result is null or of another type. The response is
                    // stored before the view check, so it is kept even when the view is gone.
                    chatPackageInfoResp = result as ExpertChatPackageInfoResp.DataBean

                    Log.i(TAG, "getChatPackageInfoData-----" + "onSuccess: $chatPackageInfoResp")
                    // The request starts in onCreate, so it can return before onCreateView or
                    // after onDestroyView; the view updates are skipped in both cases.
                    if (view == null) return@runOnUiThread
                    val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = getString(R.string.chat_package_num,chatPackageInfoResp?.im_num)
                    chatPackageInfoResp?.let {

                        val tvImNum = requireView().findViewById<TextView>(R.id.tv_im_num)
                        val ssb = SpannableStringBuilder(getString(R.string.chat_im_num,
                            it.im_num))
                        // The span covers exactly one character, at the index equal to the count's
                        // digit length; for im_num 20 that is index 2, the character after "20"
                        // when the text starts with the count.
                        ssb.setSpan(AbsoluteSizeSpan(12, true),
                            it.im_num.toString().length,
                            it.im_num.toString().length + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tvImNum.text = ssb
                    }

                }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    if (ActivityUtils.isActivityAlive(activity)) {
                    }
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    if (ActivityUtils.isActivityAlive(activity)) {
                        // User data is cleared on login expiry only while the hosting activity is
                        // still alive, since requireActivity would throw once the fragment is
                        // detached.
                        Global.clearUserData(requireActivity())
                    }
                }
            }


        })
    }

}
