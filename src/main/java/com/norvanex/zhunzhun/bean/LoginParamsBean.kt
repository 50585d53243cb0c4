/*
 * Mutable login-flow options: every flag starts false except isFinishLogin, and channel starts as
 * "default".
 */
package com.norvanex.zhunzhun.bean

import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity.Companion.ExtraParams

class LoginParamsBean {
    //是否是第一次进入APP
    var isFirst = false
    //登录成功后是否回到登录之前的页面
    var isBackPrev = false

    //登录成功后是否回到主页
    var isBackMain = false

    //登录成功后是否退出当前页面
    var isFinish = false

    //登录成功后是否关闭登录页面
    var isFinishLogin = true

    //渠道
    var channel = "default"

    //登录成功后跳转的页面
    var to_page = ""

    var login_source = ""

    //推送携带额外参数
    var pushExtraParams: ExtraParams? = null

    //是否其他登录页
    var isOtherLoginPage = false

    override fun toString(): String {
        // Lists only isFirst, isFinish, isFinishLogin, channel, to_page and login_source, so the
        // back-navigation flags, pushExtraParams and isOtherLoginPage don't appear in this output.
        return "LoginParamsBean(isFirst=$isFirst, isFinish=$isFinish, isFinishLogin=$isFinishLogin, channel='$channel', to_page='$to_page', login_source='$login_source')"
    }


}
