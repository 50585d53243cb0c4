package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseResponse

/**
 * data holds a list of DataBean; resource_type is a separate top-level field beside it.
 */
class GetUserKindsResourceBean : BaseResponse<ArrayList<GetUserKindsResourceBean.DataBean>>() {


    var resource_type: Int = 0

    override fun toString(): String {
        return "GetUserKindsResourceBe2an(data=$data, resource_type=$resource_type)"
    }

    //资源的种类：0.提问券  1.提问证  2.会员音券 3.会员卡  4.语聊回复券 9.会员 100.DW币 -100:广告获取的提问券
    class DataBean {
        //coupon_from 目前定义为：系统发放、他人赠与；在需要区分领取来源的场景可展示

        var coupon_id: String? = null

        var coupon_name: String? = null

        var coupon_des: String? = null

        /**
         * coupon_kind is a String, whereas resource_kind below is an Int.
         */
        var coupon_kind: String? = null

        /**
         * coupon_from defaults to an empty string, unlike the nullable coupon_id, coupon_name,
         * coupon_des and coupon_kind.
         */
        var coupon_from: String = ""

        var coupon_from_type: Int = 0

        /**
         * 提问券可用状态，枚举为：0.未开放 1.不可用 2.可用 3.售罄 4.待领取 5.已领取 6.已失效
         */
        // priority: 优先级，值越小优先级越高，目前枚举为：4待领取>3售罄>5已领取>0未开放>1不可用>2可用
        //通用
        var status: Int = 0

        /**
         * 金币支持状态，枚举为：0.不支持 1.支持
         */
        var available_status: Int? = null

        /**
         * start_time and end_time are Long values, while created_time is kept as a String.
         */
        var end_time: Long = 0

        var start_time: Long = 0

        /**
         * 使用门槛，枚举与可用状态中的枚举一一对应，key相同
         */
        var price_limit = 0.0

        /**
         * 发放次数，枚举为：0.不限 1.单次 2.周期
         */
        var type: Int = 0

        /**
         * period_type sits beside type, whose value 2 marks periodic issuing.
         */
        var period_type: Int = 0

        /**
         * 发放（折扣） 金额：
         * 1. 满减券/无门槛券 以元为单位，如美元、人民币。
         * 2. 折扣券  以0.01 为单位，如8.5折，该字段赋值为0.85.
         */
        var coupon_amount = 0.0


        /**
         * 是否支持微信钱包支付，【0不支持, 1支持】
         */
        var wallet_pay_allowed: Int? = null

        /**
         * 提问券 提问场景需要的 金币
         */
        var discount_price: Int? = null
        /**
         * discount_price_rmb is a non-null Long defaulting to 0, whereas discount_price is a
         * nullable Int.
         */
        var discount_price_rmb: Long = 0

        /**
         * 1.提问券与提问证价格使用金币，2.提问券与提问证价格使用微信钱包
         */
        var price_type: Int? = null

        /**
         * 可用状态，枚举为：0.未开放 1.不可用 2.可用 3.售罄 4.待领取 5.已领取 6.已失效
         */
        var available_status_rmb: Int = 0

        /**
         * 补充接口字段
         */
        var priority: Int = 0

        var updated_time: Long = 0

        var received_user_count: Int = 0

        var created_time: String? = null

        var remaining_count: Int = 0

        /**
         * 资源id
         */
        var resource_id: Int = 0

        /**
         * 金币支持描述：1. 满减券/无门槛券满多少减多少或无门槛，例如满200减100， 减10 2. 折扣券折扣多少，例如85折，该字段返回文案是85折
         */
        var discount_info = ""

        var discount_info_rmb = ""

        /**
         * 资源名，提问券 语聊券
         */
        var resource_name = ""

        /**
         * 使用说明
         */
        var usage_explain = ""

        /**
         * 资源种类  0.提问券  1.提问证  2.会员音券 3.会员卡  4.语聊回复券  6.象分 9.会员 100：DW币 -100:广告获取的提问券
         */
        var resource_kind = -1

        /**
         * 资源描述，提问券 语聊券 多语言key
         */
        var intro_key = ""

        /**
         * app调起act的link
         */
        var app_link = ""

        /**
         * 封面
         */
        var cover_url = ""

        /**
         * String.valueOf(0.xx)
         */
        var assign_voice_num = ""


    }
}
