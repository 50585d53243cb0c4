/*
 * Types BaseResponse with one flag that tells whether the user is a first-time recharger, and it
 * is false by default.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class UserRechargeInfoBean : BaseResponse<UserRechargeInfoBean.DataBean>() {

    data class DataBean(
        val is_first_recharge: Boolean = false,//是否是首充用户
    )

}
