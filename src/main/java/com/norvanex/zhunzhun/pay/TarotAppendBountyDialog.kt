/*
 * Shows a full-screen dialog where the user picks a paid item to add to a tarot question, then
 * creates an order on the server and opens the payment dialog for it. onCreate inflates the layout
 * into rootView, fills the item list and wires the close and ask buttons. Picking an item updates
 * item_id, voice_num and payNum, which the ask flow reads later. Asking calls
 * createTarotAppendOrder; its success path saves the pay parameters and calls openPayDialog. Every
 * server and payment outcome runs through Global.whenActivityEnable and is reported to the
 * OnPayCallback, which must be set before any button is tapped.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.vip.adapter.PayItemAppendBountyAdapter
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import org.json.JSONObject

class TarotAppendBountyDialog : Dialog {
    var TAG = TarotAppendBountyDialog::class.java.simpleName

    /**
     * Evaluates to "TarotAppendBountyDialog21". It names this page in the page-view and
     * button-click analytics events.
     */
    var pageName: String = TAG + "21"
    /**
     * These three start with placeholder values. initRecyclerView overwrites them from the default
     * list entry before any button can be tapped, and every item tap overwrites them again.
     */
    var item_id = 0 //支付项目id
    var voice_num = 3
    /**
     * Worked example: an item whose gross is "990" gives 990 / 100 = 9.9.
     */
    var payNum = 0.0 // 支付项目要支付的金额
    /**
     * These three come from the constructor and go unchanged into the order request.
     */
    var add_order_id:String = ""
    var card_str:String = ""
    var question_des:String = ""
    /**
     * Reading this before setOnPayCallback has run throws UninitializedPropertyAccessException.
     * The close button, every order result and every payment result all read it.
     */
    internal lateinit var onPayCallback: OnPayCallback

    internal var activity: Activity? = null

     /**
      * Stays null until onCreate inflates the layout. openPayDialog dereferences it with !!, so
      * payment can only start after the dialog has been shown.
      */
     private var rootView: View? = null
    lateinit var view: View

    /**
     * Both constructors store the same five arguments; the second one also passes a theme resource
     * to Dialog.
     */
    constructor(context: Context, view: View, activity: Activity, add_order_id:String, card_str:String,question_des:String) : super(context) {
        this.view = view
        this.activity = activity
        this.add_order_id = add_order_id
        this.card_str = card_str
        this.question_des = question_des
    }

    constructor(
        context: Context,
        view: View,
        activity: Activity,
        add_order_id: String,
        card_str: String,
        question_des: String,
        themeResId: Int
    ) : super(
        context,
        themeResId
    ) {
        this.view = view
        this.activity = activity
        this.add_order_id = add_order_id
        this.card_str = card_str
        this.question_des = question_des
    }


    /**
     * Shows the shared loading dialog and sends the selected item_id with card_str, question_des
     * and add_order_id. Each of the four outcomes dismisses
     * AstrologicalQuestionsActivity.loadingDialog before doing anything else.
     */
    private fun createTarotAppendOrder(){
        AstrologicalQuestionsActivity.showloadingDialog(activity)
        //创建订单
        HttpUtils.createTarotAppendOrder(activity,item_id,card_str,question_des,add_order_id,object : HttpUtils.HttpCallbackNew {

            override fun onSuccess(data: Any?) {
                Global.whenActivityEnable(null,activity,false,object :
                    OnActivityEnable {
                        override fun callback() {
                            // The success payload is cast directly, so any other type here throws
                            // ClassCastException.
                            val payOrderBean = data as PayHistoryOrderBean
                            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                            val params = payOrderBean.data.pay_params
                            val order_id = payOrderBean.data.order_id
                            val paramsSt = GsonBuilder().disableHtmlEscaping().create().toJson(params)
                            // Stored under the order id as its key, so each order keeps its own
                            // pay parameters.
                            SPUtils.putString(activity,order_id,paramsSt)
                            openPayDialog(payOrderBean)
                        }
                    })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null,activity,false,object :
                    OnActivityEnable {
                        override fun callback() {
                            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                            Global.clearUserData(activity)
                            Global.goToLoginDialog(activity)
                            onPayCallback.onLoginExpired()
                        }
                    })
            }

            override fun onFail(code: Int, message: String?) {
                Global.whenActivityEnable(null,activity,false,object :
                    OnActivityEnable {
                        override fun callback() {
                            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                            // The three known server codes each map to a string resource. Any
                            // other code shows the server message after the prefix, e.g. code 500
                            // with "busy" shows "创建订单失败:busy". This path does not notify
                            // onPayCallback.
                            when (code) {
                                1031 -> {
                                    //余额不足
                                    AbScreenUtils.showToast(activity,activity?.getString(R.string.BALANCE_NOT_ENOUGH))
                                }
                                1963 -> {
                                    //语音通话中，不能继续
                                    AbScreenUtils.showToast(activity,activity?.getString(R.string.VOICE_CHATTING_CANT_RESUME))
                                }
                                1406 -> {
                                    //消费受限
                                    AbScreenUtils.showToast(activity,activity?.getString(R.string.limited_consume))
                                }
                                else -> {
                                    AbScreenUtils.showToast(activity, "创建订单失败:$message")
                                }
                            }
                        }
                    })
            }

            // The no-argument failure shows no toast and only reports onCreateOrderFail to the
            // caller.
            override fun onFail() {
                Global.whenActivityEnable(null,activity,false,object :
                    OnActivityEnable {
                        override fun callback() {
                            AstrologicalQuestionsActivity.loadingDialog?.dismiss()
                            onPayCallback.onCreateOrderFail()
                        }
                    })
            }
        })
    }

     private fun gotoPay() {
         if (activity == null || rootView == null) {
             AbScreenUtils.showToast(context, "出错了，请稍后再重试")
             return
         }
         val bodyMap = HashMap<String, String>()
         bodyMap["item_id"] = "TAROT_APPEND"

         val payBean = PayPopwinBean()
         payBean.item_type = ItemTypeConstants.TAROT_APPEND_TYPE
         payBean.setHashMap(bodyMap)
         payBean.payPopupSource = "PAY_POPUP_NORMAL_TYPE"
         val createOrderBean: PayPopwinBean.CreateOrderBean = PayPopwinBean.CreateOrderBean()
         createOrderBean.setCard_str(card_str)
         createOrderBean.setQuestion_des(question_des)
         val jsonObject = JSONObject()
         jsonObject.put("add_order_id", add_order_id)
         createOrderBean.setParams(jsonObject)
         payBean.setCreateOrderBean((createOrderBean))

         Payment.startPay(activity!!, rootView!!,payBean, object : Payment.PayCallBack {
             override fun onBack() {}
             override fun onDismiss() {
                 Global.whenActivityEnable(null,activity,false,object :
                     OnActivityEnable {
                         override fun callback() {
                             onPayCallback.onBack()
                         }
                     })
             }

             //支付成功
             override fun onPaySuccess(result: String?) {
                 Global.whenActivityEnable(null,activity,false,object :
                     OnActivityEnable {
                         override fun callback() {
                             onPayCallback.onPaySuccess()
                             dismiss()
                         }
                     })
             }

             override fun onPayCancel() {
                 Global.whenActivityEnable(null,activity,false,object :
                     OnActivityEnable {
                         override fun callback() {
                             onPayCallback.onPayCancel()
                         }
                     })
             }

             override fun onPayFail() {
                 Global.whenActivityEnable(null,activity,false,object :
                     OnActivityEnable {
                         override fun callback() {
                             onPayCallback.onPayFail()
                         }
                     })
             }

             //登录过期
             override fun onLoginExpired() {
                 Global.whenActivityEnable(null,activity,false,object :
                     OnActivityEnable {
                         override fun callback() {
                             Global.clearUserData(activity)
                             Global.goToLoginDialog(activity)
                             onPayCallback.onLoginExpired()
                         }
                     })
             }
         })
    }


      /**
       * Loads the pay items for type 21 from the list cached by SplashActivity. It picks a layout,
       * preselects a default entry and keeps the three selection fields in step with the adapter.
       * It uses findViewById, so it must run after setContentView.
       */
      private fun initRecyclerView() {
          val intList: MutableList<PayItemListBean.DataBean.ItemsBean> =
              SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 21)
          val sb = StringBuilder()
        sb.append("-----payInfoItemList-----").append(intList)
        // More than 3 items get the regular layout manager. With 1 to 3 items the item count goes
        // to the grid manager, e.g. 2 items give getGridLayoutManager(activity, 2).
        if (intList.size > 3) {
            findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(
                SVIPItemFragment.getRegularLayoutManager(activity!!)
            )
        } else {
            findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(
                SVIPItemFragment.getGridLayoutManager(activity!!, intList.size)
            )
        }

        // 设置默认金额
        val defaultIndex = if (intList.size > 1) 1 else 0
        // The default is the second entry when there are at least two and the first otherwise: 3
        // items select index 1, 1 item selects index 0. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        val intTotal: String = intList.get(defaultIndex).id

        // The id arrives as a String and is parsed here; a non-numeric id throws
        // NumberFormatException.
        item_id =intTotal.toInt() //支付项目id
        voice_num = intList.get(defaultIndex).voice_num

        val discount: String =intList.get(defaultIndex).gross


        payNum = (discount.toDouble() / 100) // 支付项目要支付的金额

        val adapter =
            PayItemAppendBountyAdapter(
                intList,
                activity!!
            )
        // The adapter's highlight and the fields above must point at the same entry, or the order
        // would be created for an item the user does not see selected.
        adapter.setSelectedItem(defaultIndex)

        adapter.setOnClickItemListener(object :
            PayItemAppendBountyAdapter.OnClickItemListener {
            override fun on_click(
                position: Int,
                item: PayItemListBean.DataBean.ItemsBean
            ) {
                // A tap repeats the default-selection steps for the tapped entry, so the next
                // order uses it.
                item_id = item.id.toInt() //支付项目id
                voice_num = item.voice_num
                payNum = (item.gross.toDouble() / 100) // 支付项目要支付的金额
                adapter.setSelectedItem(position)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
    }


    /**
     * onDismiss fires only from the close icon. onCreateOrderFail fires only from the no-argument
     * order failure. onBack, onPayCancel, onPayFail and onPaySuccess come from the payment dialog,
     * and onLoginExpired comes from both the order request and payment.
     */
    interface OnPayCallback {
         fun onPaySuccess()
         fun onPayCancel()
         fun onPayFail()
         fun onDismiss()
         fun onBack()
         fun onCreateOrderFail()
        fun onLoginExpired()
    }


    /**
     * Must be called before the dialog is shown, because the lateinit field is read on the first
     * click or result.
     */
    fun setOnPayCallback(onPayCallback: OnPayCallback) {
        this.onPayCallback = onPayCallback
    }

    /**
     * Builds the item description and passes the created order's id and pay_params fields, one by
     * one, to Pay.openPayDialog. item_id, voice_num and payNum are read at this moment, so they
     * reflect the selection current when the order succeeds.
     */
    internal fun openPayDialog(payOrderBean: PayHistoryOrderBean) {
        var hashMap = java.util.HashMap<String,String>()
        // item_id and pay_item_type are fixed, while pay_item_id and pay_voice_num carry the
        // selected entry's values as strings.
        hashMap.put("item_id","TAROT_APPEND")
        hashMap.put("pay_item_id",item_id.toString())
        hashMap.put("pay_item_type","21")
        hashMap.put("pay_voice_num",voice_num.toString())
        // rootView!! throws if onCreate has not run yet.
        Pay.openPayDialog(
            activity,
            rootView!!,
            true,
            hashMap,
            payOrderBean.data.order_id,
            payNum,
            payOrderBean.data.pay_params.packageX,
            payOrderBean.data.pay_params.timestamp,
            payOrderBean.data.pay_params.prepayid,
            payOrderBean.data.pay_params.sign,
            payOrderBean.data.pay_params.appid,
            payOrderBean.data.pay_params.noncestr,
            payOrderBean.data.pay_params.partnerid,
            payOrderBean.data.pay_params.form,
            object :
                Pay.PayCallBack {
                override fun onBack() {
                    Global.whenActivityEnable(null,activity,false,object :
                        OnActivityEnable {
                        override fun callback() {
                            onPayCallback.onBack()
                        }
                    })
                }

                //登录过期
                override fun onLoginExpired() {
                    Global.whenActivityEnable(null,activity,false,object :
                        OnActivityEnable {
                        override fun callback() {
                            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                            // If the direct-pay popup is still showing, its status view is
                            // switched back to content before the login flow starts. The cancel
                            // and fail handlers do the same.
                            if (DirectPayPopupWindow.instance.isShowing)
                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                    R.id.multiple_status_view
                                ).showContent()
                            Global.clearUserData(activity)
                            Global.goToLoginDialog(activity)
                            onPayCallback.onLoginExpired()
                        }
                    })
                }

                //支付被取消
                override fun onPayCancel() {
                    Global.whenActivityEnable(null,activity,false,object :
                        OnActivityEnable {
                        override fun callback() {
                            if (DirectPayPopupWindow.instance.isShowing)
                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                    R.id.multiple_status_view
                                ).showContent()
                            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                            onPayCallback.onPayCancel()
                        }
                    })
                }

                //支付失败
                override fun onPayFail() {
                    Global.whenActivityEnable(null,activity,false,object :
                        OnActivityEnable {
                        override fun callback() {
                            if (DirectPayPopupWindow.instance.isShowing)
                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                    R.id.multiple_status_view
                                ).showContent()
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                            onPayCallback.onPayFail()
                        }
                    })
                }

                //支付成功
                override fun onPaySuccess() {
                    Global.whenActivityEnable(null,activity,false,object :
                        OnActivityEnable {
                        override fun callback() {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                            // On success the dialog closes first, which also ends the analytics
                            // timer in dismiss, and then the caller is told.
                            dismiss()
                            onPayCallback.onPaySuccess()
                        }
                    })
                }
            })
    }

    private fun setViewsOnClick() {
        // Clicks for which Global.isFastClick(500) returns true are ignored. Otherwise the dialog
        // closes and the caller gets onDismiss.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (!Global.isFastClick(500)) {
                dismiss()
                onPayCallback.onDismiss()
            }
        }

        // Logs the create-order click under pageName, then starts order creation. Clicks for which
        // isFastClick(500) returns true are ignored.
        findViewById<Button>(R.id.btn_tarot_ask).setOnClickListener(View.OnClickListener {
            if (!Global.isFastClick(500)) {
                SensorsDataAnalysis.ButtonClick_CreateOrder(pageName, "button_consult_add_voice")
                createTarotAppendOrder()
            }
        })
    }


    /**
     * Every close of the dialog, from the close icon or after a successful payment, passes through
     * here and ends the analytics timer after the window is removed.
     */
    override fun dismiss() {
        super.dismiss()
        SensorsDataAnalysis.trackTimerEnd()
    }

    /**
     * The order here matters. The layout is set before initRecyclerView and setViewsOnClick look
     * up views, and rootView is assigned before anything that later passes it to payment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        rootView =
            LayoutInflater.from(getContext()).inflate(R.layout.dialog_tarot_append_bounty, null, false)
        setContentView(rootView!!)

        initRecyclerView()

        SensorsDataAnalysis.PageView_PaymentTrack(pageName,SensorsDataManager.getReferrer())

        setViewsOnClick()

        // Centered and MATCH_PARENT in both directions, so the dialog window covers the whole
        // screen.
        val dialogWindow = this.window
        val layoutParams = dialogWindow!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = layoutParams
        // With both flags off, neither the back key nor an outside touch closes the dialog. Only
        // the close icon or a successful payment dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)//取消屏幕点击响应
    }

}
