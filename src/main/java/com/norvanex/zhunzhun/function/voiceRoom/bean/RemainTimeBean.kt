/*
 * Response whose Data payload holds balance_time as a mutable integer.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class RemainTimeBean : BaseResponse<RemainTimeBean.Data>() {
    data class Data(var balance_time:Int)
}
