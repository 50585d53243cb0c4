/*
 * Holds the result of a random flash-chat match: the optional data carries one expert's profile,
 * voice intro, labels and rating, with absent fields left null.
 */
package com.norvanex.zhunzhun.speedDating

import com.norvanex.zhunzhun.bean.BaseBean

/**
 * @ClassName FlashMatchBean
 * @Description 闪聊界面 随机匹配用户信息实体类
 */
 class FlashMatchBean : BaseBean(){
    var data : DataBean? = null
    class DataBean{
        var expert_id :String?=null
        var expert_avatar :String?=null
        /**
         * Defaults to 600.0 when not set.
         */
        var chat_price  :Double = 600.0
        var expert_name :String?=null
        var follow_num :String?=null
        var voice_intro :String?=null
        var voice_intro_time :Int? = null
        var last_chat_time :String?=null
        var labels :List<String>? = null
        var good_rate :String? = null
        var sex :Int? = null
    }

}
