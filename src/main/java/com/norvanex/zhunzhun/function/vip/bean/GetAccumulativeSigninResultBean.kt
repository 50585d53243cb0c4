/*
 * Sign-in result holding a sign-in flag, days, coins and VIP state, plus per-date SigninInfos
 * entries with their sign-in and reward state.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetAccumulativeSigninResultBean : BaseBean(){
    /**
     * Starts as an empty Data rather than null.
     */
    var data = Data()

    class Data{
        var signinInfos = mutableListOf<SigninInfos>()

        var isSignin : Int = 0

        var days : Int = 0

        var coins : Int = 0

        ///0：非会员，1：等级会员，2：超级会员
        var user_vip_state : Int = 0

        class SigninInfos{
            var date = ""

            var isSignin : Int = 0

            var rewardState : Int = 0

            var no : Int = 0

        }
    }
}
