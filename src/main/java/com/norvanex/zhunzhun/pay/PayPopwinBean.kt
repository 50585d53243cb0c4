package com.norvanex.zhunzhun.pay

import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.utils.DeviceUtils
import com.norvanex.zhunzhun.utils.Global
import org.json.JSONObject
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

class PayPopwinBean {
//item_type 用来区分 体验服 月度服  年度服 区分弹窗
    var item_type: Int? = null

    var is_show_tip = false //是否需要显示半月卡提示弹窗
    var is_need_wallet: Int? = 0

    /**
     * Every popup starts as the normal type unless a caller overrides the source.
     */
    var payPopupSource: String="PAY_POPUP_NORMAL_TYPE"
    var isShowCoupon:Boolean=true
    override fun toString(): String {
        return "PayPopwinBean(item_type=$item_type, is_show_tip=$is_show_tip, is_need_wallet=$is_need_wallet, createOrderBean=$createOrderBean, hashMap=$hashMap, isActivity=$isActivity, activityItemsBean=$activityItemsBean)"
    }

    private var title = ""
    var activityItemsBean = ArrayList<PayItemListBean.DataBean.ItemsBean>()

    /**
     * Stays null until setCreateOrderBean is called, so callers must handle a missing order.
     */
    private var createOrderBean: CreateOrderBean? = null
    private var order_id: String? = null
    fun getCreateOrderBean(): CreateOrderBean? {
        return createOrderBean
    }

    fun setCreateOrderBean(createOrderBean: CreateOrderBean?) {
        this.createOrderBean = createOrderBean
    }

    fun getOrder_id(): String? {
        return order_id
    }

    fun setOrder_id(order_id: String?) {
        this.order_id = order_id
    }

    fun getTitle(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    class CreateOrderBean  {
        var item_id: Int? = null
        var card_str: String? = null
        var payment_method: String? = null
        var order_platform :String = "app-android"
        var pay_num: Double? = null
        var pay_price: Double? = null
        /**
         * Read once when each order bean is built, so TarotApplication.application must already be
         * set by then.
         */
        var android_id:String = DeviceUtils.getAndroidId(TarotApplication.application.applicationContext)
        /**
         * Copies Global.USER_ID at construction; a login or logout after that is not reflected in
         * an existing bean.
         */
        var user_id:String =Global.USER_ID
        var question_des: String? = null
        var item_val: Int? = null
        var params: JSONObject? = null
        /**
         * Every new order starts with all three coupon kinds; a fresh array is made per instance.
         */
        var coupon_kind_list=arrayOf("QUESTION" ,"CASH" ,"REPORT")

        override fun toString(): String {
            // Arrays.toString prints the kinds themselves; an array's own toString shows only its
            // type and hash.
            return "CreateOrderBean(item_id=$item_id, card_str=$card_str, payment_method=$payment_method, order_platform='$order_platform', pay_num=$pay_num, pay_price=$pay_price, android_id='$android_id', user_id='$user_id', question_des=$question_des, item_val=$item_val, params=$params, coupon_kind_list=${Arrays.toString(coupon_kind_list)})"
        }


    }

    var hashMap: HashMap<String, String>? = null
    var isUseCreateData = false
    var isShowDirect = false
    var item_group: Int = 0
    var resource_req_data:JSONObject?=null
    var isActivity: Boolean  = false
    class ParamsBean (){
        var flash_question_id: String? = null
        var expert_id_str: String? = null
        var father_order_id: String? = null
        var upgrade_month: Int? = null
        var report_type: Int? = null
        var report_id: Int?=null
        var selected_item: String?=null
        var activity_key: String?=null
        var resource_id: Int? = null // 账号体验资源位id

        override fun toString(): String {
            return "ParamsBean(flash_question_id=$flash_question_id, expert_id_str=$expert_id_str, father_order_id=$father_order_id, upgrade_month=$upgrade_month, report_type=$report_type, report_id=$report_id, selected_item=$selected_item, activity_key=$activity_key, resource_id=$resource_id)"
        }


    }

    class SSPayClickBean{
        var zz_item_id: String? = null
        var zz_item_type: Int? = null
        var zz_item_gross:Double? = null
        /**
         * Quantity and voice count default to 1 rather than null when a click is recorded without
         * them.
         */
        var zz_item_quantity:Int? = 1
        var zz_voice_num:Int? = 1
        var zz_activity_key0: String? = null

        override fun toString(): String {
            return "ParamsBean(zz_item_id=$zz_item_id, zz_item_type=$zz_item_type, zz_item_gross=$zz_item_gross, zz_item_quantity=$zz_item_quantity, zz_voice_num=$zz_voice_num, zz_activity_key0=$zz_activity_key0)"
        }


    }
}
