/*
 * Plain holder for the one-key login result in which only code is non-null by default, with a
 * toString that prints all eight fields.
 */
package com.norvanex.zhunzhun.bean

/**
 * 一键登录响应bean
 */
class OneKeyLoginRespBean {

    var code: Int = 0
    var innerCode: Int? = null
    var innerDesc: String? = null
    var message: String? = null
    var number: String? = null
    var protocolName: String? = null
    var protocolUrl: String? = null
    var telecom: String? = null

    override fun toString(): String {
        return "OneKeyLoginRespBean(code=$code, innerCode=$innerCode, innerDesc=$innerDesc, message=$message, number=$number, protocolName=$protocolName, protocolUrl=$protocolUrl, telecom=$telecom)"
    }

}
