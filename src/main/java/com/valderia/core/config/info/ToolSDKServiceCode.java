/*
 * Adds login-state result codes to the client codes inherited from ToolSDKClientErrorCode, so one
 * class name reaches both sets. Apart from the sign-in request code, the values here lie in 0,
 * 1021–1022 and 5001–5028, and none of them equals an inherited value.
 */
package com.valderia.core.config.info;

import com.IPublic;

public class ToolSDKServiceCode extends ToolSDKClientErrorCode implements IPublic {

    public static final int SERVICE_LOGIN_STATE_CODE_SUCCEED = 0;                                   // 成功
    public static final int SERVICE_LOGIN_STATE_CODE_INVALIDATE = 5001;                             // 当前账号不合法
    public static final int SERVICE_LOGIN_STATE_CODE_NOT_EXITS_ACCOUNT = 5003;                      // 帐号不存在
    public static final int SERVICE_LOGIN_STATE_CODE_ADDITION_ACCOUNT_ALREADY_BIND_TO_ANOTHER_SDK_ACCOUNT = 5004;      // 被绑定的第三方账号已被绑定
    public static final int SERVICE_LOGIN_STATE_CODE_RELOGIN = 5005;                                // 用户登录或重新登录
    public static final int SERVICE_LOGIN_STATE_CODE_TOKEN_ERROR = 5006;                            // token验证不通过
    /**
     * 111111 is a request code rather than a server result, and like the others it is an inlined
     * compile-time constant.
     */
    public static final int CODE_RequestCode_google_singin = 111111;                                    // 谷歌登陆的requestCode
    public static final int SERVICE_LOGIN_STATE_CODE_CHECK_FAIL = 5008;                             // 登录校验失败
    public static final int SERVICE_LOGIN_STATE_CODE_CHANGE_AUTH_METHOD = 5010;                     // 当前账号更换了表态验证，导致当前账号和原来的第三方关联被解绑
    public static final int SERVICE_LOGIN_STATE_CODE_TOURIST_INVALID = 5028;                        // 当前游客失效，已被原来的第三方绑定
    /**
     * Declaration order carries no meaning: 5002 comes here although it falls numerically between
     * 5001 and 5003.
     */
    public static final int SERVICE_LOGIN_STATE_CODE_SDK_ACCOUNT_ALREADY_BIND_TO_ANOTHER_ADDITION_ACCOUNT = 5002;      // sdk帐号已经被绑定到另一个第三方账号上
    public static final int SERVICE_LOGIN_STATE_CODE_BUSY = 1022;                                   //  繁忙
    public static final int SERVICE_LOGIN_STATE_CODE_PARAM_ERROR = 1021;                            //  参数错误

}
