/*
 * Defines client-side error codes as int constants in separate numeric bands, apart from the task
 * timeout code 3. A 100000 base with small offsets covers general failures. Five-digit literals
 * from 10009 to 10072 cover feature-specific failures. The base plus whole thousands covers
 * third-party logins, 101001–101018 covers carrier number authentication, and 107001–107002 covers
 * ads. Many codes are derived from other constants, so changing a base moves every code built on
 * it. ToolSDKServiceCode extends this class, so these names can also be reached through it.
 */
package com.valderia.core.config.info;

import com.IPublic;

/**
 * SDK 内部错误码
 */
public class ToolSDKClientErrorCode implements IPublic {

    /**
     * At 3, this is the only code outside the five- and six-digit bands, so a range check such as
     * code >= 10000 would miss it.
     */
    public static final int ToolSDKErrorCodeTaskTimeOut                             = 3;    //任务超时
    /**
     * Base for the derived general codes below: UserCanceled is 100000 + 1 = 100001, and the run
     * goes on to DataParseError at 100012. Offsets 11 and 12 are declared further down, after
     * three five-digit codes. These are compile-time constants that get copied into callers when
     * those compile, so code that uses a changed value must be recompiled.
     */
    public static final int ToolSDKErrorCodeUnknown                                 = 100000;
    public static final int ToolSDKErrorCodeUserCanceled                            = ToolSDKErrorCodeUnknown + 1;
    public static final int ToolSDKErrorCodeParamError                              = ToolSDKErrorCodeUnknown + 2;
    public static final int ToolSDKErrorCodeAccountTypeError                        = ToolSDKErrorCodeUnknown + 3;
    public static final int ToolSDKErrorCodeUserNotLoggedIn                         = ToolSDKErrorCodeUnknown + 4;
    public static final int ToolSDKErrorCodeSessionTokenError                       = ToolSDKErrorCodeUnknown + 5;
    public static final int ToolSDKErrorCodeLinkError                               = ToolSDKErrorCodeUnknown + 6;
    public static final int ToolSDKErrorCodeLoginError                              = ToolSDKErrorCodeUnknown + 7;
    public static final int ToolSDKErrorCodeServerResponseError                     = ToolSDKErrorCodeUnknown + 8;
    public static final int ToolSDKErrorCodeServerRequestError                      = ToolSDKErrorCodeUnknown + 9;
    public static final int ToolSDKErrorCodeNetWorkError                            = ToolSDKErrorCodeUnknown + 10;
    /**
     * These literals have five digits (10009), while the derived codes around them have six
     * (100009 is Unknown + 9, ServerRequestError), so keep the two apart when reading logged
     * codes.
     */
    public static final int ToolSDKErrorCodeCoreHasNotAppInit                       = 10009;    //core 未设置app信息
    public static final int ToolSDKErrorCodeCoreHasNotInit                          = 10010;    //core 未初始化
    /**
     * 10011 closes the short 10009–10011 run, and the literal codes pick up again at 10049 further
     * down.
     */
    public static final int ToolSDKErrorCodeSDKAlreadyInit                          = 10011;
    /**
     * Continues the offset run after +10; no constant here uses +13.
     */
    public static final int ToolSDKErrorCodeServerResponseDataError                 = ToolSDKErrorCodeUnknown + 11;
    public static final int ToolSDKErrorCodeDataParseError                          = ToolSDKErrorCodeUnknown + 12;

    /**
     * From here the literal codes are not in numeric order: after 10072 they run roughly downward
     * from 10048 to 10016, and some numbers in the 10009–10072 span are unassigned, so check for
     * an existing value before adding one.
     */
    public static final int ToolSDKErrorCodeSDKNotLoggedIn                          = 10049;
    public static final int ToolSDKErrorCodeNotAllowedLogin                         = 10050;
    public static final int ToolSDKErrorCodeNotAllowedPayment                       = 10051;
    public static final int ToolSDKErrorCodeH5LoadError                             = 10052;
    public static final int ToolSDKErrorCodeWeChatLoginInitError                    = 10053;
    public static final int ToolSDKErrorCodeWeChatLoginClientNotInstall             = 10054;
    public static final int ToolSDKErrorCodeWechatLoginClientLaunchError            = 10055;
    public static final int ToolSDKErrorCodeGetWeChatOpenidParamsError              = 10056;
    public static final int ToolSDKErrorCodeWeChatAuthError                         = 10057;
    public static final int ToolSDKErrorCodeMobileAuthCodeParamsError               = 10059;
    public static final int ToolSDKErrorCodeUploadInviteCodeParamsError             = 10061;
    public static final int ToolSDKErrorCodeVerifyIdCardParamsError                 = 10062;
    public static final int ToolSDKErrorCodeParseIdCardInfoError                    = 10063;
    public static final int ToolSDKErrorCodeHeartBeatParamsError                    = 10064;
    public static final int ToolSDKErrorCodeRealnameAuthenticationParamsError       = 10065;
    public static final int ToolSDKErrorCodeParseRealnameInfoError                  = 10066;
    public static final int ToolSDKErrorCodeParseRealnameAuthenticationInfoError    = 10067;
    public static final int ToolSDKErrorCodeMobileClientLinkFail                    = 10068;
    public static final int ToolSDKErrorCodePaymentMethodBack                       = 10069;
    public static final int ToolSDKErrorCodePushInitError                           = 10070;
    public static final int ToolSDKErrorCodePushBindAccountsError                   = 10071;
    public static final int ToolSDKErrorCodeFetchPaidAmount                         = 10072;
    public static final int ToolSDKErrorCodeVivoGameExitCancel                      = 10048;
    public static final int ToolSDKErrorCodeReportRoleInfoError                     = 10047;
    public static final int ToolSDKErrorCodeValidateAliPayReceiptParamsError        = 10046;
    public static final int ToolSDKErrorCodeValidateWeChatPayReceiptParamsError     = 10045;
    public static final int ToolSDKErrorCodeWeChatPayClientLaunchError              = 10044;
    public static final int ToolSDKErrorCodeWeChatPayInitError                      = 10043;
    public static final int ToolSDKErrorCodeVivoClientLoginFail                     = 10040;  //Vivo 客户端登录失败
    public static final int ToolSDKErrorCodeOppoClientParseJsonFail                 = 10039;
    public static final int ToolSDKErrorCodeOppoClientGetTokenFail                  = 10038;
    public static final int ToolSDKErrorCodeOppoClientLoginFail                     = 10037;
    public static final int ToolSDKErrorCodeGooglePayConsumeFail                    = 10036;
    public static final int ToolSDKErrorCodeGooglePayInitError                      = 10035;
    public static final int ToolSDKErrorCodeGetInventoryInfoError                   = 10034;
    public static final int ToolSDKErrorCodeGetPurchasedItemsParamsError            = 10031;
    public static final int ToolSDKErrorCodeConsumePurchasedParamsError              = 10032;
    public static final int ToolSDKErrorCodeValidateGooglePlayReceiptParamsError    = 10033;
    public static final int ToolSDKErrorCodeGetPaymentParamsParamsError              = 10030;
    public static final int ToolSDKErrorCodeGetPaymentMethodParamsError             = 10029;
    public static final int ToolSDKErrorCodeSDKConfigError                          = 10028;

    public static final int ToolSDKErrorCodeApkUpdateInfoParseError       = 10027; //Apk升级

    public static final int ToolSDKErrorCodeSDKInitFailed                 = 10022; //SDK 初始化失败
    public static final int ToolSDKErrorCodeGameCenterLoginError          = 10023; //game center 登录失败
    public static final int ToolSDKErrorCodeGameCenterGenerateSignatureError  = 10024; //game center 生成签名失败

    /**
     * Provider login codes add whole thousands to the base: Facebook 100000 + 2000 = 102000,
     * Twitter 103000, Google Play 104000 and the mobile client 106000, which leaves 101xxx to the
     * carrier authentication codes below.
     */
    public static final int ToolSDKErrorCodeGooglePlayLoginError          = ToolSDKErrorCodeUnknown + 4000; //google play 登录失败
    /**
     * Unlike the login code beside it, this is the five-digit literal 10018 and is not in the
     * 104000 band.
     */
    public static final int ToolSDKErrorCodeGooglePlayGenerateSignatureError    = 10018; //google play生成签名信息失败
    public static final int ToolSDKErrorCodeLoginMechanismNoAssociatedAccount   = 10019; //当前登录机制没有关联的登录方式帮助cp不需要处理
    public static final int ToolSDKErrorCodeTokenDataError                      = 10016;
    public static final int ToolSDKErrorCodeFacebookLoginError                  = ToolSDKErrorCodeUnknown + 2000; //facebook 登录失败
    public static final int ToolSDKErrorCodeTwitterLoginError                   = ToolSDKErrorCodeUnknown + 3000; //twitter 登录失败
    /**
     * Equals ToolSDKErrorCodeUnknown (100000), so the two names cannot both be case labels in one
     * switch, and a code of 100000 cannot tell them apart.
     */
    public static final int ToolSDKErrorCodeMobileATAuthUnknow                 = ToolSDKErrorCodeUnknown; //SDK 授权未知错误
    /**
     * Each carrier authentication code adds its own offset to 100000, from KeyNotConfig at 101001
     * to ClickSwitchBtn at 101018; because the base resolves to ToolSDKErrorCodeUnknown, changing
     * that constant shifts this whole run as well.
     */
    public static final int ToolSDKErrorCodeMobileATAuthKeyNotConfig           = ToolSDKErrorCodeMobileATAuthUnknow + 1001; //加密密钥未配置
    public static final int ToolSDKErrorCodeMobileATAuthGetAuthenticationPageFailed = ToolSDKErrorCodeMobileATAuthUnknow + 1002; //获取联通授权页面失败
    public static final int ToolSDKErrorCodeMobileATAuthGetCarrierConfigFailed = ToolSDKErrorCodeMobileATAuthUnknow + 1003; //获取运营商配置信息失败
    public static final int ToolSDKErrorCodeMobileATAuthCannotFindSimCard      = ToolSDKErrorCodeMobileATAuthUnknow + 1004; //无法读取到SIM卡
    public static final int ToolSDKErrorCodeMobileATAuthGPRSClose              = ToolSDKErrorCodeMobileATAuthUnknow + 1005; //GPRS 没有打开
    public static final int ToolSDKErrorCodeMobileATAuthNotKnowWhichCarrier    = ToolSDKErrorCodeMobileATAuthUnknow + 1006; //不知道要使用哪个运营商的Token接口
    public static final int ToolSDKErrorCodeMobileATAuthGetTokenFailed         = ToolSDKErrorCodeMobileATAuthUnknow + 1007; //从服务器尝试获取 Token 失败
    public static final int ToolSDKErrorCodeMobileATAuthPreGetNumberFailed     = ToolSDKErrorCodeMobileATAuthUnknow + 1008; //预取号短信发送失败或取号失败
    public static final int ToolSDKErrorCodeMobileATAuthCarrierUpdating        = ToolSDKErrorCodeMobileATAuthUnknow + 1009; //运营商网关在线升级使用，请稍后重新登录
    public static final int ToolSDKErrorCodeMobileATAuthMaxCount               = ToolSDKErrorCodeMobileATAuthUnknow + 1010; //超过最大取号次数
    public static final int ToolSDKErrorCodeMobileATAuthTimeout                = ToolSDKErrorCodeMobileATAuthUnknow + 1011; //请求超时
    public static final int ToolSDKErrorCodeMobileATAuthAppIDAppkeyError       = ToolSDKErrorCodeMobileATAuthUnknow + 1012; //appkey或appid有误
    public static final int ToolSDKErrorCodeMobileATAuthCarrierChange          = ToolSDKErrorCodeMobileATAuthUnknow + 1013; //SIM卡状态发生变化（运营商切换）：停止取号，建议重新预取号
    public static final int ToolSDKErrorCodeMobileATAuthEnvironmentError       = ToolSDKErrorCodeMobileATAuthUnknow + 1014; //环境参数错误
    public static final int ToolSDKErrorCodeMobileATAuthNotAllowPreGetNumber   = ToolSDKErrorCodeMobileATAuthUnknow + 1015; //不允许在此状态动预取号
    public static final int ToolSDKErrorCodeMobileATAuthClickCancel            = ToolSDKErrorCodeMobileATAuthUnknow + 1016; //点击取消登录
    public static final int ToolSDKErrorCodeMobileATAuthClickLoginBtnWhenNotAllowPrivacy = ToolSDKErrorCodeMobileATAuthUnknow + 1017; //没有勾选隐私条款但点击了登录
    public static final int ToolSDKErrorCodeMobileATAuthClickSwitchBtn         = ToolSDKErrorCodeMobileATAuthUnknow + 1018; //点击切换账号
    /**
     * Last provider code at 106000; no constant here takes 105000.
     */
    public static final int ToolSDKErrorCodeMobileClientLoginFail              = ToolSDKErrorCodeUnknown + 6000; //Mobile 客户端登录失败

    /**
     * Ads codes sit in their own 107000 band; 107001 equals Unknown + 7001, an offset no other
     * constant uses.
     */
    public static final int ToolAdsErrorCodeInitError                          = 107001;
    public static final int ToolAdsErrorCodeVideoPlayError                     = 107002;
}
