/*
 * Sign-in response holding per-day entries and running totals, with days, coins and a VIP state
 * code.
 */
package com.norvanex.zhunzhun.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetAccumulativeSigninResultBean : BaseBean(){
    var data : Data = Data()
    class Data{
        // Defaults to an empty list and every field below has a non-null default, so a missing
        // value reads as zero or empty.
        var signinInfos: List<SigninInfos> = ArrayList()
        var isSignin: Int = 0
        var days: Int = 0
        var coins: Int = 0
        var user_vip_state: Int = 0

        class SigninInfos {
            var date: String = ""
            var no: Int = 0
            var isSignin: Int = 0 // 是否签到
            var rewardState: Int = 0 // 当前的可领取状态
        }
    }
}
