/*
 * Holds identity fields for a connection: IDs, role, session token, status, device ID and a
 * suggested connection mode. All fields are nullable and have non-null defaults.
 */
package com.norvanex.zhunzhun.kryonet.bean

class IdentifyBean{

    var isSuccess: Boolean? = true

    var expertId: String? = ""

    var role: Int? = 0

    var sessionToken: String? = ""

    var userId: String? = ""

    var status: Int? = 0

    var deviceId: String? = "default"

    /**
     * Defaults to TRY_TO_CONNECT_TYPE, which is 2 in ConnectionModeType below.
     */
    var connectionMode: Int? = ConnectionModeType.TRY_TO_CONNECT_TYPE

    override fun toString(): String {
        return "IdentifyBean(isSuccess=$isSuccess, expertId=$expertId, role=$role, sessionToken=$sessionToken, userId=$userId, status=$status, deviceId=$deviceId, connectionMode=$connectionMode)"
    }


    //连接模式建议
    object ConnectionModeType{

        //首先尝试直连地址,建立不成功后选择代理地址
        const val TRY_TO_CONNECT_TYPE = 2
        //首先尝试代理地址,建立不成功后选择直连地址
        const val DIRECT_CONNECTION_TYPE = 1
    }

    //微信认证状态
    object CertificationStatus{
        const val CS_IDLE = 0;

        const val cs_auth = 1;

    }




}
