/*
 * Response wrapper whose payload is one DataBean; its defaults (0 for is_show, im_num and price,
 * 30 for item_type, 30000 for item_group) match the sample values in the field comment.
 */
package com.norvanex.zhunzhun.function.chatPackage.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class ExpertChatPackageInfoResp : BaseResponse<ExpertChatPackageInfoResp.DataBean>(){

    class DataBean {
        /**
         * is_show : 0
         * im_num : 0
         * price : 0
         * item_type : 30
         * item_group : 30000
         */

        var is_show = 0
        var im_num = 0
        var price = 0
        var item_type = 30
        var item_group = 30000
        /**
         * Prints all five fields, which is useful when logging a parsed response.
         */
        override fun toString(): String {
            return "DataBean(is_show=$is_show, im_num=$im_num, price=$price, item_type=$item_type, item_group=$item_group)"
        }


    }


}
