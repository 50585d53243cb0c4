/*
 * Typed response carrying a list of ItemResourceBean entries, each pairing an item type and id
 * with original prices and the GetUserKindsResourceBean.DataBean resources it includes.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class GetUserKindsResourceV2Bean  : BaseResponse<ArrayList<GetUserKindsResourceV2Bean.ItemResourceBean>>() {

    class ItemResourceBean {
        /**
         * ITEM_TYPE_MONTH,   //包月会员
         * ITEM_TYPE_QUARTER, //包季会员
         * ITEM_TYPE_HALF_YEAR, //半年会员
         * ITEM_TYPE_ASK_COUPON, //提问券
         * ITEM_TYPE_VOICE_CHAT_COUPON; //语聊券
         */
        var item_type: String = ""

        var item_id: String = ""

        //商品的原价，单位是元*1000；金币支付时该商品原价
        var origin_price: Long = 0
        var origin_price_rmb: Long = 0

        var resource_list: ArrayList<GetUserKindsResourceBean.DataBean> = arrayListOf()


        override fun toString(): String {
            // Prints only the size of resource_list and leaves out origin_price_rmb.
            return "ItemResourceBean(item_type='$item_type', item_id='$item_id', origin_price=$origin_price, resource_list_size=${resource_list.size})"
        }
    }

}
