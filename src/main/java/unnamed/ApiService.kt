/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, so Retrofit.create can turn
 * each abstract method into a request; the interface holds no state of its own. Every method
 * except getRiskConfig POSTs an OkHttp RequestBody, which Retrofit sends unchanged with its own
 * content type, and returns an RxJava 2 Observable whose reply is decoded into the named bean by
 * whichever converter the Retrofit instance registers. Fixed paths start with a slash, while
 * methods with an @Url parameter receive their target on each call. Many paths are declared by
 * more than one method, sometimes with different response types, so the method chosen decides how
 * the same reply is decoded.
 */
package unnamed

import com.norvanex.zhunzhun.bean.ActivityItemListBean
import com.norvanex.zhunzhun.bean.AgreementStatusBeanResp
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AskCardsBean
import com.norvanex.zhunzhun.bean.AskCardsBeanByOrderId
import com.norvanex.zhunzhun.bean.AstroQuestionListBean
import com.norvanex.zhunzhun.bean.AstrolabeCoupleBean
import com.norvanex.zhunzhun.bean.AstrolabeCoupleRecordListBean
import com.norvanex.zhunzhun.bean.AstrolabeSingleBean
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.BaseBean
import com.norvanex.zhunzhun.bean.BaseConfigResponse
import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.bean.ChatPointSummaryBean
import com.norvanex.zhunzhun.bean.ChatRoomQuicklyQuestionsBean
import com.norvanex.zhunzhun.bean.CheckOrderBean
import com.norvanex.zhunzhun.bean.CheckWordBean
import com.norvanex.zhunzhun.bean.ClearLoginStatusBean
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.ConstellationBean
import com.norvanex.zhunzhun.bean.ConsultResponseBean
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.CustomServiceImRecommendResp
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.bean.ExpertNoticeStatusBean
import com.norvanex.zhunzhun.bean.FTGetCardsBeanResp
import com.norvanex.zhunzhun.bean.FTQuesListBeanResp
import com.norvanex.zhunzhun.bean.FTReportDetailBeanResp
import com.norvanex.zhunzhun.bean.FTReportListBeanResp
import com.norvanex.zhunzhun.bean.FastAskCardsBean
import com.norvanex.zhunzhun.bean.FlashRecognizerBean
import com.norvanex.zhunzhun.bean.GetActivityAutoAskInfoResp
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.GetDailyAttendanceInfoBeanResp
import com.norvanex.zhunzhun.bean.GetDailyAttendanceResultBeanResp
import com.norvanex.zhunzhun.bean.GetDailyAttendanceRewardBeanResp
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.bean.GetEnabledReportStatusResp
import com.norvanex.zhunzhun.bean.GetFollowExpertListBeanResp
import com.norvanex.zhunzhun.bean.GetFollowInfoBeanResp
import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.bean.GetLabelOptionsResp
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.GetPayNumBeanResp
import com.norvanex.zhunzhun.bean.GetRecommendAdMessageResp
import com.norvanex.zhunzhun.bean.GetResourceDetailsResp
import com.norvanex.zhunzhun.bean.GetRiskConfigBean
import com.norvanex.zhunzhun.bean.GetTAPropertyResp
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.bean.ImReportStatusBean
import com.norvanex.zhunzhun.bean.ImReviewStatusBean
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.LiveRoomPermissionBean
import com.norvanex.zhunzhun.bean.LogOffPreCheckBean
import com.norvanex.zhunzhun.bean.MessageInfoBeanResp
import com.norvanex.zhunzhun.bean.NewUserGuideListBean
import com.norvanex.zhunzhun.bean.NewUserPlayLandingPageBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.bean.NotifyListBeanResp
import com.norvanex.zhunzhun.bean.OrderAndReportPopInfoBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.PaySuccessOrderInfoBean
import com.norvanex.zhunzhun.bean.PopStatusBean
import com.norvanex.zhunzhun.bean.RatingBean
import com.norvanex.zhunzhun.bean.ReceiveCouponResp
import com.norvanex.zhunzhun.bean.RechargeDetailsBean
import com.norvanex.zhunzhun.bean.ReportClickActionBean
import com.norvanex.zhunzhun.bean.ReportStatusDataBean
import com.norvanex.zhunzhun.bean.ReviewResultBean
import com.norvanex.zhunzhun.bean.ReviewTextBean
import com.norvanex.zhunzhun.bean.RewardLiveResp
import com.norvanex.zhunzhun.bean.RewardRecordBean
import com.norvanex.zhunzhun.bean.RewardResp
import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.bean.RtmTokenBean
import com.norvanex.zhunzhun.bean.SendActivityMessagesResp
import com.norvanex.zhunzhun.bean.SendMessageBeanResp
import com.norvanex.zhunzhun.bean.ServerAbResultBean
import com.norvanex.zhunzhun.bean.SocketConnectListBean
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.bean.SubmitEvaluationResp
import com.norvanex.zhunzhun.bean.UpdateUserBean
import com.norvanex.zhunzhun.bean.VoiceChatRecordBean
import com.norvanex.zhunzhun.bean.VoiceRecognizeTokenBean
import com.norvanex.zhunzhun.bean.VoiceTimeRecordDetailBean
import com.norvanex.zhunzhun.bean.WalletBalanceBean
import com.norvanex.zhunzhun.bean.WallletPayBean
import com.norvanex.zhunzhun.bean.login.LoginBean
import com.norvanex.zhunzhun.bean.login.SmsBean
import com.norvanex.zhunzhun.bean.report.AstroLuckResp
import com.norvanex.zhunzhun.bean.report.TestReportsBean
import com.norvanex.zhunzhun.bean.report.UserReportsBean
import com.norvanex.zhunzhun.bean.reward.AvailableRewardBean
import com.norvanex.zhunzhun.bean.reward.EvaluateListBean
import com.norvanex.zhunzhun.bean.reward.ImChatInfoDataBean
import com.norvanex.zhunzhun.bean.reward.RewardBean
import com.norvanex.zhunzhun.bean.reward.RewardRankingBean
import com.norvanex.zhunzhun.bean.voiceBean.AppointTimeBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.bean.voiceBean.ReservationStatusBean
import com.norvanex.zhunzhun.bean.voiceBean.ReserveVoiceChatQueueBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.bean.voiceBean.TalentVoiceStatusBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceChatResultBean
import com.norvanex.zhunzhun.bean.voiceBean.VoiceConnectDataBean
import com.norvanex.zhunzhun.function.H5matchReport.OnlineReportBeanResp
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortConfigResponse
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortMessagesResponse
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortSendResponse
import com.norvanex.zhunzhun.function.blacklist.BlackExpertListBean
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageInfoResp
import com.norvanex.zhunzhun.function.chatPackage.bean.ExpertChatPackageListResp
import com.norvanex.zhunzhun.function.h5NewUser.bean.CouponInfoBySceneBean
import com.norvanex.zhunzhun.function.h5NewUser.bean.H5NewUserStateBean
import com.norvanex.zhunzhun.function.newUser.bean.NewUserCouponInfoBean
import com.norvanex.zhunzhun.function.newUser.bean.NewUserInfoBean
import com.norvanex.zhunzhun.function.palmistry.bean.PalmsOptionsBeanResp
import com.norvanex.zhunzhun.function.qingsu.bean.GetEmotiontalentTypeResp
import com.norvanex.zhunzhun.function.referral.bean.ReferralConfirmBean
import com.norvanex.zhunzhun.function.referral.bean.ReferralDetailBean
import com.norvanex.zhunzhun.function.robotChat.bean.BotConfigInfo
import com.norvanex.zhunzhun.function.robotChat.bean.ChooseResReportBean
import com.norvanex.zhunzhun.function.robotChat.bean.RobotHistoryMsgBean
import com.norvanex.zhunzhun.function.robotChat.bean.SendBotMsgResp
import com.norvanex.zhunzhun.function.serviceConfig.GetAppConfigV2TResp
import com.norvanex.zhunzhun.function.speedDating.FlashMatchBean
import com.norvanex.zhunzhun.function.vip.bean.CouponPayBean
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceV2Bean
import com.norvanex.zhunzhun.function.vip.bean.GetVoicechatSurplusTimeBean
import com.norvanex.zhunzhun.function.vip.bean.UpdateSessionTokenBean
import com.norvanex.zhunzhun.function.voiceRoom.VCQueueBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.ChatResourceBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CheckLiveRoomStatusBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimReviewStatusBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.LiveRoomDisplayBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.RemainTimeBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.RoomAtmosphereBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserChannelActionBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.UserRechargeInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.im.model.AnswerHistoryListBean
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.im.model.ExpertAvailableNumBean
import com.norvanex.zhunzhun.im.model.HistoryChatMessageListBean
import com.norvanex.zhunzhun.bean.ConstellationMonthBean
import com.norvanex.zhunzhun.bean.ConstellationWeekBean
import com.norvanex.zhunzhun.bean.GetLinkInfoRespBean
import com.norvanex.zhunzhun.bean.SendFlowerResp
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.bean.voiceBean.FreeTimeBean
import com.norvanex.zhunzhun.function.vip.bean.GetMyAskCouponsBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserVIPStateBean

import io.reactivex.Observable as b0

import okhttp3.RequestBody as f0

import retrofit2.Call as b

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**接口服务*/
interface ApiService {

    // 查询排队列表
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryMicQueue")
    fun queryMicQueue(@Body params: f0): b0<VCQueueBean>

    /**
     * Same path, body and bean as getLiveRoomDisplayRequest, so the two build identical requests;
     * a path change has to be made in both declarations.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getLiveRoomDisplay")
    fun getLiveRoomDisplay(@Body params: f0): b0<LiveRoomDisplayBean>

    // 获取礼物信息
    @JvmSuppressWildcards
    @POST("/v2/api/app/getResourceDetails")
    fun getResourceDetails(@Body params: f0): b0<GetResourceDetailsResp>

    /**
     * Nothing is sent until the Observable is subscribed, and each new subscription sends the
     * reward request again. A non-2xx reply reaches the subscriber as an error from the RxJava 2
     * call adapter, not as a RewardLiveResp.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/rewardLive")
    fun rewardLive(@Body params: f0): b0<RewardLiveResp>

    /**
     * 取消申请
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/cancelMic")
    fun cancelMic(@Body params: f0): b0<NoDataBean>

    /**
     * Returns NoDataBean, so the caller gets only what that bean maps from the reply; the queue
     * itself is read through queryMicQueue, which posts to its own path and decodes VCQueueBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/enterMicQueue")
    fun enterMicQueue(@Body params: f0): b0<NoDataBean>

    /**
     * Unlike most send calls here, the reply is decoded into CimReviewStatusBean rather than an
     * empty bean, so the caller receives a status object for the message it just sent.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendCimMessage")
    fun sendCimMessage(@Body params: f0): b0<CimReviewStatusBean>

    /**
     * 获取cim历史聊天记录
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getHistoryCimRecord")
    fun getHistoryCimRecord(@Body params: f0): b0<CimHistoryRecordResp>

    /**
     * getNewUserState, getNewUserStateV1 and this call each post to their own path and decode
     * different beans, so they cannot stand in for one another.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getH5NewUserState")
    fun getH5NewUserState(@Body params: f0): b0<H5NewUserStateBean>

    /**
     * getVcLabelOptions decodes the same GetLabelOptionsResp from /getVcLabelOptions, so a change
     * to that bean affects how both replies are read.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getLabelOptionsV2")
    fun getLabelOptionsV2(@Body params: f0): b0<GetLabelOptionsResp>

    /**
     * Reads an order back as CheckOrderBean; orders are created through /createOrder, which five
     * methods below declare.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryOrder")
    fun queryOrder(@Body params: f0): b0<CheckOrderBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getRewardRanking")
    fun getRewardRanking(@Body params: f0): b0<RewardRankingBean>

    /**
     * checkIn decodes the same GetDailyAttendanceResultBeanResp from /checkIn, so that bean has to
     * fit both replies; editing it changes both calls.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getDailyAttendanceResult")
    fun getDailyAttendanceResult(@Body params: f0): b0<GetDailyAttendanceResultBeanResp>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getAvailableRewardList")
    fun getAvailableRewardList(@Body params: f0): b0<AvailableRewardBean>

    /**
     * Decodes ImReportStatusBean, the type getImReportStatus also returns from /getImReportStatus,
     * so the two replies share one shape on the client.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryHasEcOrder")
    fun queryHasEcOrder(@Body params: f0): b0<ImReportStatusBean>

    /**
     * 评分
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/submitRatingForChat")
    fun submitRatingForChat(@Body params: f0): b0<RatingBean>

    /**
     * 获取合盘记录列表
     * */
    @JvmSuppressWildcards
    @POST
    fun getAstrolabeCoupleRecordList(
        @Url path: String,
        @Body params: f0
    ): b0<AstrolabeCoupleRecordListBean>

    /**
     * Decodes GetTAPropertyResp; no other method here reads that path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getTAProperty")
    fun getTAProperty(@Body params: f0): b0<GetTAPropertyResp>

    /**
     * 获取ai面板配置
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAiComfortConfig")
    fun getAiComfortConfig(@Body params: f0): b0<AiComfortConfigResponse>

    /**
     * 获取快问卡片
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getcards")
    fun getCards(@Body params: f0): b0<FastAskCardsBean>

    /**
     * Reads ReportStatusDataBean; updateReportStatus posts to a separate path and returns only
     * NoDataBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getReportStatus")
    fun getReportStatus(@Body params: f0): b0<ReportStatusDataBean>

    /**获取运势列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getDailyFortuneSummary")
    fun getDailyFortuneSummary(@Body params: f0): b0<GetDailyFortuneSummaryBean>

    /**上报广告消息不在展示此条消息*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/setAdMessageInVisible")
    fun setAdMessageInVisible(@Body params: f0): b0<NoDataBean>

    /**
     * The type argument Any gives the converter no concrete class for BaseResponse's type
     * parameter, so whatever that parameter holds is decoded generically and callers must cast it.
     * sendSystemAlert declares the same BaseResponse<Any> shape.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reportABTestResult")
    fun reportABTestResult(@Body params: f0): b0<BaseResponse<Any>>

    /**
     * The path starts with /api/app instead of /v2/api/app, so it reaches a different route on the
     * same host. getChatPointRecord declares this exact path and bean.
     */
    @JvmSuppressWildcards
    @POST("/api/app/getChatPointSummary")
    fun getChatPointSummary(@Body params: f0): b0<ChatPointSummaryBean>

    /***
     * 请求在线语音识别id和token
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getVoiceRecognizeToken")
    fun getVoiceRecognizeToken(@Body params: f0): b0<VoiceRecognizeTokenBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getSharedOrderList")
    fun getSharedOrderList(@Body params: f0): b0<CommunityResponseBean>

    /**
     * A leading slash makes Retrofit resolve the path against the base URL's host alone: with a
     * base URL ending in /gateway/, the request goes to the host plus /v2/api/app/getAppConfigV2
     * and /gateway/ is dropped. Every fixed path in this interface follows that rule.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAppConfigV2")
    fun getAppConfigV2(@Body params: f0): b0<GetAppConfigV2TResp>

    /**
     * getFlashOrderList, getFlashQuestionList, getFlashCards and getFlashResult each decode into
     * their own FT-prefixed bean, so each flash reply is parsed into a separate type.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFlashOrderList")
    fun getFlashOrderList(@Body params: f0): b0<FTReportListBeanResp>

    /**反馈评价*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/submitEvaluation")
    fun submitEvaluation(@Body params: f0): b0<SubmitEvaluationResp>

    /**
     * Returns NoDataBean, so success is judged only from what that bean maps and from the absence
     * of an error on the Observable.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/updateReportStatus")
    fun updateReportStatus(@Body params: f0): b0<NoDataBean>

    /**
     * Three methods post to /getUserKindsResource: this one and getUserKindsResourceAlt decode
     * GetUserKindsResourceBean, while getUserKindsResourceV2 decodes GetUserKindsResourceV2Bean.
     * The request is the same; only the decoding target differs.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserKindsResource")
    fun getUserKindsResource(@Body params: f0): b0<GetUserKindsResourceBean>

    /**
     * Decodes ReferralConfirmBean; the referral page itself is read by getExpertReferralPage into
     * ReferralDetailBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/confirmExpertReferral")
    fun confirmExpertReferral(@Body params: f0): b0<ReferralConfirmBean>

    /**
     * Returns PayItemListBean like getItemList, but from its own path, so both item lists are
     * parsed into one shared type.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getH5NewUserItemList")
    fun getH5NewUserItemList(@Body params: f0): b0<PayItemListBean>

    /***
     * 回复吐槽/鼓励/提问评价
     */
    @JvmSuppressWildcards
    @POST("/v1/api/exp/replyEvaluation")
    fun replyEvaluation(@Body params: f0): b0<NoDataBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getNewUserCouponInfo")
    fun getNewUserCouponInfo(@Body params: f0): b0<NewUserCouponInfoBean>

    /**
     * Flash question list, decoded into FTQuesListBeanResp.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFlashQuestionList")
    fun getFlashQuestionList(@Body params: f0): b0<FTQuesListBeanResp>

    /**
     * getUserRechargeRequest declares this same path and bean, so both build identical requests.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserRechargeInfo")
    fun getUserRechargeInfo(@Body params: f0): b0<UserRechargeInfoBean>

    /**
     * Same path, body and result type as getUserKindsResource.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserKindsResource")
    fun getUserKindsResourceAlt(@Body params: f0): b0<GetUserKindsResourceBean>

    /**
     * AppointTimeBean is also the reply type of addExpertNotice and scanExpert, each on its own
     * path, so that bean has to fit all three replies.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/appointTime")
    fun appointTime(@Body params: f0): b0<AppointTimeBean>

    /**请求rtm的token*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRtmToken")
    fun getRtmToken(@Body params: f0): b0<RtmTokenBean>

    /**
     * 历史消息
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getBotHistoryMsg")
    fun getBotHistoryMsg(@Body params: f0): b0<RobotHistoryMsgBean>

    /**
     * Shares ExpertNoticeStatusBean with getExpertNoticeStatus, which reads
     * /getExpertNoticeStatus.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/callOfflineExp")
    fun callOfflineExp(@Body params: f0): b0<ExpertNoticeStatusBean>

    @JvmSuppressWildcards
    @POST
    fun postNoData(@Url path: String, @Body params: f0): b0<NoDataBean>

    /**
     * getOnlineVoiceRoomListRequest posts to this same path; getPopRecRoomInfo posts elsewhere but
     * decodes the same VoiceRoomListBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getChatRoomList")
    fun getChatRoomList(@Body params: f0): b0<VoiceRoomListBean>

    /**
     * Five methods post to /createOrder. This one and createOrderAlt decode CreateOrderRespBean,
     * while createPayHistoryOrder, createPayHistoryOrderExtra and createPayOrder decode
     * PayHistoryOrderBean, so the fields the caller sees depend on the method chosen. Each
     * subscription sends the create request again, so a resubscribe or retry sends another one.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/createOrder")
    fun createOrder(@Body params: f0): b0<CreateOrderRespBean>

    /**
     * Decodes PayItemListBean, the type getH5NewUserItemList also returns.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getItemList")
    fun getItemList(@Body params: f0): b0<PayItemListBean>

    @JvmSuppressWildcards
    @POST
    fun postNoDataCustom(@Url path: String, @Body params: f0): b0<NoDataBean>

    /**请求问择列表*/
    @JvmSuppressWildcards
    @POST
    fun getAstroQuestionList(
        @Url path: String,
        @Body params: f0
    ): b0<AstroQuestionListBean>

    /**清除用户历史聊天记录*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/deleteHistoryImRecord")
    fun deleteHistoryImRecord(@Body params: f0): b0<NoDataBean>

    /**
     * Returns NoDataBean; updateOrderFlower posts to a different path and decodes SendFlowerResp.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendFlower")
    fun sendFlower(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes ActivityItemListBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getActivityItemList")
    fun getActivityItemList(@Body params: f0): b0<ActivityItemListBean>

    /**获取常见问题列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getImQuicklyQuestionList")
    fun getImQuicklyQuestionList(@Body params: f0): b0<GetImQuicklyQuestionListResp>


    /**
     * Decodes TalentVoiceStatusBean, the same type getExpChatStatus returns from
     * /getExpChatStatus.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/userConnectionSuccess")
    fun userConnectionSuccess(@Body params: f0): b0<TalentVoiceStatusBean>

    /**获取通讯token信息*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getCommToken")
    fun getCommToken(@Body params: f0): b0<VoiceConnectDataBean>

    /**
     * requestPartnerJoinChat declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/partnerJoinChat")
    fun partnerJoinChat(@Body params: f0): b0<NoDataBean>

    /**获取在线报告列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getOnlineReportList")
    fun getOnlineReportList(@Body params: f0): b0<OnlineReportBeanResp>

    /**
     * 获取IM聊天锁状态
     * */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getImPackageStatus")
    fun getImPackageStatus(@Body params: f0): b0<ExpertChatPackageInfoResp>

    /**IM 签到*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getDailyAttendanceInfo")
    fun getDailyAttendanceInfo(@Body params: f0): b0<GetDailyAttendanceInfoBeanResp>

    /**
     * 请求🎤 token数据
     */
    @JvmSuppressWildcards
    @POST
    fun getFlashRecognizer(@Url path: String, @Body params: f0): b0<FlashRecognizerBean>

    /**
     * Decodes ExpertAvailableNumBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAvailableNum")
    fun getAvailableNum(@Body params: f0): b0<ExpertAvailableNumBean>

    /***根据app返回获取订单列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserOrderList")
    fun getUserOrderList(@Body params: f0): b0<ConsultResponseBean>

    /**消息已读*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/msgRead")
    fun msgRead(@Body params: f0): b0<NoDataBean>

    /**提交ai示答*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendBotMsg")
    fun sendBotMsg(@Body params: f0): b0<SendBotMsgResp>

    //更新版本号
    @JvmSuppressWildcards
    @POST("/v2/api/app/submitVersionCode")
    fun submitVersionCode(@Body params: f0): b0<RatingBean>

    /** 申请人工客服回复 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/consultExpCustom")
    fun consultExpCustom(@Body params: f0): b0<NoDataBean>

    /**
     * Unlike most report calls here, this one returns a bean of its own, ReportClickActionBean,
     * rather than NoDataBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reportClickAction")
    fun reportClickAction(@Body params: f0): b0<ReportClickActionBean>

    /** 查询用户信息 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryUser")
    fun queryUser(@Body params: f0): b0<UpdateUserBean>

    /**注销用户*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/logOffAccount")
    fun logOffAccount(@Body params: f0): b0<RatingBean>

    /** 会员系统信息发送 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendSystemAlert")
    fun sendSystemAlert(@Body params: f0): b0<BaseResponse<Any>>

    /**
     * Fire-and-report call returning NoDataBean; the Observable still has to be subscribed, or
     * nothing is sent.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/apiEventReport")
    fun apiEventReport(@Body params: f0): b0<NoDataBean>

    /**
     * Reads the IM room as ImChatInfoDataBean; updateImChatRoom posts to its own path and returns
     * only NoDataBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getImChatRoomInfo")
    fun getImChatRoomInfo(@Body params: f0): b0<ImChatInfoDataBean>

    /** 闪占占卜 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFlashResult")
    fun getFlashResult(@Body params: f0): b0<FTReportDetailBeanResp>

    // 获取情愫咨询达人列表
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRecommendTalkExpertList")
    fun getRecommendTalkExpertList(@Body params: f0): b0<GetEmotiontalentTypeResp>

    /***
     * 获取融合用户信息
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getNewUserStateV1")
    fun getNewUserStateV1(@Body params: f0): b0<NewUserInfoBean>

    /** 文本检测 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reviewText")
    fun reviewText(@Body params: f0): b0<ReviewTextBean>

    /** 检测用户关注状态 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFollowInfo")
    fun getFollowInfo(@Body params: f0): b0<GetFollowInfoBeanResp>

    /** 快问抽卡 */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFlashCards")
    fun getFlashCards(@Body params: f0): b0<FTGetCardsBeanResp>

    /***
     * 获取流年结果
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getLuckOfTransit")
    fun getLuckOfTransit(@Body params: f0): b0<GetLuckOfTransitBeanResp>

    /**
     * getPopStatusData declares this same path and bean; updatePopStatus posts to
     * /updatePopStatus.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getPopStatus")
    fun getPopStatus(@Body params: f0): b0<PopStatusBean>

    /** 请求骰子转动的卡*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getDiceCards")
    fun getDiceCards(@Body params: f0): b0<AstrologicalDiceInfoBean>

    /** 首页弹窗推荐房间*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getPopRecRoomInfo")
    fun getPopRecRoomInfo(@Body params: f0): b0<VoiceRoomListBean>

    /**
     * 获取报告列表
     */
    @JvmSuppressWildcards
    @POST("/v3/api/app/getUserReports")
    fun getUserReports(@Body params: f0): b0<UserReportsBean>

    /**
     * Decodes the A/B result into the concrete ServerAbResultBean, unlike reportABTestResult,
     * whose payload type is Any.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getServerAbResult")
    fun getServerAbResult(@Body params: f0): b0<ServerAbResultBean>

    /**历史聊天记录列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getOfflineImRecord")
    fun getOfflineImRecord(@Body params: f0): b0<HistoryChatMessageListBean>

    /** 获取系统推送的消息*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getMessageInfo")
    fun getMessageInfo(@Body params: f0): b0<MessageInfoBeanResp>

    /***
     * 获取验证码
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendVerifyCode")
    fun sendVerifyCode(
        @Body params: f0
    ): b0<SmsBean>

    /**
     * Decodes GetEnabledReportStatusResp; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getEnabledReportStatus")
    fun getEnabledReportStatus(@Body params: f0): b0<GetEnabledReportStatusResp>

    @JvmSuppressWildcards
    @POST
    fun postNoDataDynamic(@Url path: String, @Body params: f0): b0<NoDataBean>

    /***
     * 重新抽卡
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getReAskCards")
    fun getReAskCards(@Body params: f0): b0<AskCardsBean>

    /**
     * 自定义客服消息是否推荐
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reportCustomServiceImRecommend")
    fun reportCustomServiceImRecommend(@Body params: f0): b0<NoDataBean>

    /**
     * Reads OrderAndReportPopInfoBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getOrderAndReportPopInfo")
    fun getOrderAndReportPopInfo(@Body params: f0): b0<OrderAndReportPopInfoBean>

    /**
     * 推荐达人
     */
    @JvmSuppressWildcards
    @POST("/v3/api/app/getRecommendExpertList")
    fun getRecommendExpertList(@Body params: f0): b0<RecommendTalentListBean>

    /***余额兑换*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/walletPay")
    fun walletPay(@Body params: f0): b0<WallletPayBean>

    /**获取达人的详细信息*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getExpertDetailsV2")
    fun getExpertDetailsV2(@Body params: f0): b0<TalentDetailBean>

    /**
     * 获取客服im推荐度数
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getCustomServiceImRecommend")
    fun getCustomServiceImRecommend(@Body params: f0): b0<CustomServiceImRecommendResp>

    /**
     * Decodes TestReportsBean; getUserReports reads a /v3 path into UserReportsBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getTypesReportList")
    fun getTypesReportList(@Body params: f0): b0<TestReportsBean>

    /**直播间进场*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/checkLiveRoomStatus")
    fun checkLiveRoomStatus(@Body params: f0): b0<CheckLiveRoomStatusBean>

    /**
     * Decodes BotConfigInfo; the bot's messages are sent with sendBotMsg and read back with
     * getBotHistoryMsg.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getBotConfigInfo")
    fun getBotConfigInfo(@Body params: f0): b0<BotConfigInfo>

    /**创建历史订单*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/createOrder")
    fun createPayHistoryOrder(@Body params: f0): b0<PayHistoryOrderBean>

    // 星座测试结果
    @POST("/v2/api/app/getTestResult")
    fun getTestResult(@Body params: f0): b0<AstroLuckResp>

    /**
     * Decodes ChatMessageListBean, a different type from the HistoryChatMessageListBean used by
     * the history calls.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getChatMessageList")
    fun getChatMessageList(@Body params: f0): b0<ChatMessageListBean>

    @JvmSuppressWildcards
    @POST
    fun getAstrolabeData(
        @Url path: String,
        @Body params: f0
    ): b0<GetAstrolabeDataBeanResp>

    /**
     * 问一问内的新会话的快捷问答
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getChatRoomQuicklyQuestions")
    fun getChatRoomQuicklyQuestions(@Body params: f0): b0<ChatRoomQuicklyQuestionsBean>

    /**人工客服召回确定选项接口*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/acceptRecallChat")
    fun acceptRecallChat(@Body params: f0): b0<NoDataBean>

    /**
     * getCouponBtScene declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getCouponInfoByScene")
    fun getCouponInfoByScene(@Body params: f0): b0<CouponInfoBySceneBean>

    /**
     * 上报融合归因页
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/adAttributionInfoReport")
    fun adAttributionInfoReport(@Body params: f0): b0<NoDataBean>

    /**
     * Same path, body and CreateOrderRespBean result as createOrder.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/createOrder")
    fun createOrderAlt(@Body params: f0): b0<CreateOrderRespBean>

    /**清除未登录状态接口*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/clearLoginStatus")
    fun clearLoginStatus(@Body params: f0): b0<ClearLoginStatusBean>

    /**协议状态*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/updateAgreementStatus")
    fun updateAgreementStatus(@Body params: f0): b0<BaseBean>

    /**通知后台获取优惠券*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getCoupon")
    fun getCoupon(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes AppointTimeBean like appointTime and scanExpert, though it posts to
     * /addExpertNotice.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/addExpertNotice")
    fun addExpertNotice(@Body params: f0): b0<AppointTimeBean>

    /**新用户任务列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getNewUserGuideList")
    fun getNewUserGuideList(@Body params: f0): b0<NewUserGuideListBean>

    /**人工客服回复*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getExpCustomList")
    fun getExpCustomList(@Body params: f0): b0<ExpertCustomServiceResp>

    /**
     * getReservationStatus declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reservationStatus")
    fun reservationStatus(@Body params: f0): b0<ReservationStatusBean>

    /**
     * Same signature and result as getAstrolabeData.
     */
    @JvmSuppressWildcards
    @POST
    fun getAstrolabeDataAlt(
        @Url path: String,
        @Body params: f0
    ): b0<GetAstrolabeDataBeanResp>

    /**
     * Decodes RewardResp; rewardLive posts to /rewardLive and decodes RewardLiveResp instead.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reward")
    fun reward(@Body params: f0): b0<RewardResp>


    /**OSS 上传信息*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getStsToken")
    fun getStsToken(@Body params: f0): b0<StsTokenBean>

    /**
     * getLiveRewardItem posts to /getLiveRewardItem but decodes the same RewardBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRewardItem")
    fun getRewardItem(@Body params: f0): b0<RewardBean>

    /**吐槽,鼓励,提问,点赞总分接口*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getEvaluateList")
    fun getEvaluateList(@Body params: f0): b0<EvaluateListBean>

    /**
     * Five methods decode HistoryChatMessageListBean, each from its own path: this one,
     * getOfflineImRecord, getOfflineImRecordV1, getHistoryImRecord and getHistoryImRecordV1.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getSectionImRecord")
    fun getSectionImRecord(@Body params: f0): b0<HistoryChatMessageListBean>

    /**签到奖励一次性*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getDailyAttendanceReward")
    fun getDailyAttendanceReward(@Body params: f0): b0<GetDailyAttendanceRewardBeanResp>

    /**
     * Decodes NewUserStateBean; getNewUserStateV1 posts to /getNewUserStateV1 and decodes
     * NewUserInfoBean instead.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getNewUserState")
    fun getNewUserState(@Body params: f0): b0<NewUserStateBean>

    /**
     * Decodes ReviewResultBean; createReviewRecord and getImReviewStatus post to their own paths.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getReviewResult")
    fun getReviewResult(@Body params: f0): b0<ReviewResultBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/updateImChatRoom")
    fun updateImChatRoom(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes CheckWordBean; reviewText posts to /reviewText and decodes ReviewTextBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/checkWord")
    fun checkWord(@Body params: f0): b0<CheckWordBean>

    /**
     * Returns NoDataBean; the caller sees only that bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/updateImLocation")
    fun updateImLocation(@Body params: f0): b0<NoDataBean>

    /**
     * getNewUserPlayLandingPageRes declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getNewUserPlayLandingPage")
    fun getNewUserPlayLandingPage(@Body params: f0): b0<NewUserPlayLandingPageBean>

    /***
     * 查询审核状态
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getImReviewStatus")
    fun getImReviewStatus(@Body params: f0): b0<ImReviewStatusBean>


    /**
     * Decodes GetRecommendAdMessageResp; setAdMessageInVisible posts to its own path and returns
     * NoDataBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRecommendAdMessage")
    fun getRecommendAdMessage(@Body params: f0): b0<GetRecommendAdMessageResp>

    /**
     * Decodes VoiceChatResultBean; getVoiceChatList reads a separate path into
     * VoiceChatRecordBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getVoiceChatResult")
    fun getVoiceChatResult(@Body params: f0): b0<VoiceChatResultBean>

    /***
     * 获取手相配置信息入口
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getPalmsOptions")
    fun getPalmsOptions(@Body params: f0): b0<PalmsOptionsBeanResp>


    /**挂断请求*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/leaveVoiceChat")
    fun leaveVoiceChat(@Body params: f0): b0<NoDataBean>

    /**
     * One of the five calls that decode HistoryChatMessageListBean; getHistoryImRecordV1 posts to
     * the path with the V1 suffix.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getHistoryImRecord")
    fun getHistoryImRecord(@Body params: f0): b0<HistoryChatMessageListBean>

    /***
     * 获取打赏记录
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRewardRecordList")
    fun getRewardRecordList(@Body params: f0): b0<RewardRecordBean>

    /**
     * Decodes CouponPayBean; walletPay posts to /walletPay and decodes WallletPayBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/couponPay")
    fun couponPay(@Body params: f0): b0<CouponPayBean>

    /**
     * AI安抚接口
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/aiComfort/getMessages")
    fun getAiComfortMessages(@Body params: f0): b0<AiComfortMessagesResponse>

    /***
     * 获取历史记录
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getHistoryAnswerList")
    fun getHistoryAnswerList(@Body params: f0): b0<AnswerHistoryListBean>

    /**
     * Decodes VoiceChatRecordBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getVoiceChatList")
    fun getVoiceChatList(@Body params: f0): b0<VoiceChatRecordBean>

    /***
     * 创建审查记录
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/createReviewRecord")
    fun createReviewRecord(@Body params: f0): b0<NoDataBean>

    /**
     * getRoomInfoRequest declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRoomInfo")
    fun getRoomInfo(@Body params: f0): b0<VoiceRoomInfoBean>

    /**
     * Decodes BaseConfigResponse, separate from the beans read by getAppConfigV2 and
     * getBotConfigInfo.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getBaseConfig")
    fun getBaseConfig(@Body params: f0): b0<BaseConfigResponse>

    /**
     * Shares /getLinkInfo with getLinkInfoData, but decodes into NoDataBean, so any reply fields
     * NoDataBean does not map are not available to the caller; getLinkInfoData decodes
     * GetLinkInfoRespBean from the same reply.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getLinkInfo")
    fun getLinkInfo(@Body params: f0): b0<NoDataBean>

    /**
     * getActivityAutoAskInfo declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAutoAskInfo")
    fun getAutoAskInfo(@Body params: f0): b0<GetActivityAutoAskInfoResp>

    /**
     * Decodes ChooseResReportBean, the type chooseResReport also returns from /chooseResReport.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryBotMsgById")
    fun queryBotMsgById(@Body params: f0): b0<ChooseResReportBean>

    /***
     * 获取赠送项
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getLiveRewardItem")
    fun getLiveRewardItem(@Body params: f0): b0<RewardBean>

    /**
     * getRoomAtmosphereRequest declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRoomAtmosphere")
    fun getRoomAtmosphere(@Body params: f0): b0<RoomAtmosphereBean>

    /**
     * Decodes UpdateUserBean, the type queryUser also returns, so one bean holds both the read and
     * the update reply.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/updateUser")
    fun updateUser(@Body params: f0): b0<UpdateUserBean>

    /**
     * getSubscribeFortune declares this same path and BaseBean result.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/subscribeFortune")
    fun subscribeFortune(@Body params: f0): b0<BaseBean>

    //退出登录
    @JvmSuppressWildcards
    @POST("/v2/api/app/logout")
    fun logout(@Body params: f0): b0<BaseBean>

    /**
     * Decodes HomeIconInfoBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAppHomeIconInfo")
    fun getAppHomeIconInfo(@Body params: f0): b0<HomeIconInfoBean>

    /**询问忙态*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getExpChatStatus")
    fun getExpChatStatus(@Body params: f0): b0<TalentVoiceStatusBean>


    /**
     * Decodes SocketConnectListBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getTcpDomainList")
    fun getTcpDomainList(@Body params: f0): b0<SocketConnectListBean>

    /**
     * Returns NoDataBean; the state it writes is read through getPopStatus or getPopStatusData.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/updatePopStatus")
    fun updatePopStatus(@Body params: f0): b0<NoDataBean>

    // 获取锁单信息列表
    @JvmSuppressWildcards
    @POST("/v2/api/app/getImPackageList")
    fun getImPackageList(@Body params: f0): b0<ExpertChatPackageListResp>

    /***
     * 查询用户协议状态
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryAgreementStatus")
    fun queryAgreementStatus(@Body params: f0): b0<AgreementStatusBeanResp>

    /**
     * getZCCActivityConfig declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAppActivityConfigV2")
    fun getAppActivityConfigV2(@Body params: f0): b0<GetZCCActivityConfigBeanResp>

    /**获取关注列表*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFollowExpertList")
    fun getFollowExpertList(@Body params: f0): b0<GetFollowExpertListBeanResp>

    /***
     * 注册、登录
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/login")
    fun login(@Body params: f0): b0<LoginBean>

    /***
     * 用户进入聊天/退出聊天
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/userChannelAction")
    fun userChannelAction(@Body params: f0): b0<UserChannelActionBean>

    /***
     * 充值赠送列表
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRechargeRewardList")
    fun getRechargeRewardList(@Body params: f0): b0<VoiceTimeRecordDetailBean>

    /***
     * 更新评分
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/submitRating")
    fun submitRating(@Body params: f0): b0<RatingBean>

    /**
     * Returns NoDataBean; the request is sent only once the Observable is subscribed.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reportListenAnswer")
    fun reportListenAnswer(@Body params: f0): b0<NoDataBean>

    /**
     * 扫码关注
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/scanExpert")
    fun scanExpert(@Body params: f0): b0<AppointTimeBean>

    /**创建订单*/
    @JvmSuppressWildcards
    @POST("/v2/api/app/createOrder")
    fun createPayHistoryOrderExtra(@Body params: f0): b0<PayHistoryOrderBean>

    /**
     * Decodes ReferralDetailBean; confirmExpertReferral posts to its own path and decodes
     * ReferralConfirmBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getExpertReferralPage")
    fun getExpertReferralPage(@Body params: f0): b0<ReferralDetailBean>

    /**
     * Decodes AskCardsBeanByOrderId, while getReAskCards posts to /getReAskCards and decodes
     * AskCardsBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getReAskCardsByOrderId")
    fun getReAskCardsByOrderId(@Body params: f0): b0<AskCardsBeanByOrderId>

    /**
     * Returns NoDataBean; msgRead and msgReadRequest post to /msgRead.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/msgCancel")
    fun msgCancel(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes ReceiveCouponResp, while getCoupon posts to /getCoupon and returns NoDataBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/receiveCoupon")
    fun receiveCoupon(@Body params: f0): b0<ReceiveCouponResp>

    /**
     * Decodes PaySuccessOrderInfoBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getPaySuccessOrderInfo")
    fun getPaySuccessOrderInfo(@Body params: f0): b0<PaySuccessOrderInfoBean>

    /**
     * sendActivityMessages declares this same path and bean; sendMessage, singular, posts
     * elsewhere.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendMessages")
    fun sendMessages(@Body params: f0): b0<SendActivityMessagesResp>

    @JvmSuppressWildcards
    @POST("/v2/api/app/changeVoice")
    fun changeVoice(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes LogOffPreCheckBean; logOffAccount posts to /logOffAccount and decodes RatingBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/logOffPreCheck")
    fun logOffPreCheck(@Body params: f0): b0<LogOffPreCheckBean>

    /**
     * Posts to /createOrder like four other methods and decodes PayHistoryOrderBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/createOrder")
    fun createPayOrder(@Body params: f0): b0<PayHistoryOrderBean>

    /**
     * The path is /sendMessage, singular, decoded into SendMessageBeanResp; it differs from the
     * /sendMessages path and bean above.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/sendMessage")
    fun sendMessage(@Body params: f0): b0<SendMessageBeanResp>

    /**
     * getBlackExpertList declares this same path and bean; blockExpert posts to /blockExpert.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getBlockExpertList")
    fun getBlockExpertList(@Body params: f0): b0<BlackExpertListBean>

    /**
     * Decodes NotifyListBeanResp; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getNotifyList")
    fun getNotifyList(@Body params: f0): b0<NotifyListBeanResp>

    /**
     * Decodes RechargeDetailsBean; the balance itself comes from queryWalletBalance.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getWalletDetails")
    fun getWalletDetails(@Body params: f0): b0<RechargeDetailsBean>

    /**
     * Returns NoDataBean; leaveVoiceChat and requestLeaveVoiceChat post to /leaveVoiceChat.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/requestVoiceChat")
    fun requestVoiceChat(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes RemainTimeBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryRemainTime")
    fun queryRemainTime(@Body params: f0): b0<RemainTimeBean>

    /**
     * Decodes ChooseResReportBean, the type queryBotMsgById also returns.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/chooseResReport")
    fun chooseResReport(@Body params: f0): b0<ChooseResReportBean>

    /**
     * getLiveRoomPermissionRequest declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getLiveRoomPermission")
    fun getLiveRoomPermission(@Body params: f0): b0<LiveRoomPermissionBean>

    /**
     * The annotation holds a complete URL, so Retrofit ignores the base URL for this call and a
     * base URL change does not move it.
     */
    @JvmSuppressWildcards
    @POST("http://web.juhe.cn:8080/constellation/getAll")
    fun getAllConstellation(@Body params: f0): b0<ConstellationBean>

    /**
     * Decodes IndentDetailResponseBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getDetails")
    fun getDetails(@Body params: f0): b0<IndentDetailResponseBean>

    /**
     * Decodes GetAccumulativeSigninResultBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getAccumulativeSigninResult")
    fun getAccumulativeSigninResult(@Body params: f0): b0<GetAccumulativeSigninResultBean>

    /**
     * Same path and body as getUserKindsResource, but decodes GetUserKindsResourceV2Bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserKindsResource")
    fun getUserKindsResourceV2(@Body params: f0): b0<GetUserKindsResourceV2Bean>

    @JvmSuppressWildcards
    @POST
    fun getArchiveList(
        @Url path: String,
        @Body params: f0
    ): b0<ArchiveListBean>

    /**
     * reserveVoiceChatQueue declares this same path and bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/reserveVoiceChat")
    fun reserveVoiceChat(@Body params: f0): b0<ReserveVoiceChatQueueBean>

    /**
     * Decodes ChatResourceBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getChatResource")
    fun getChatResource(@Body params: f0): b0<ChatResourceBean>

    @JvmSuppressWildcards
    @POST
    fun getAstrolabeCouple(
        @Url path: String,
        @Body params: f0
    ): b0<AstrolabeCoupleBean>

    /**
     * Decodes GetVoicechatSurplusTimeBean; getExpFreeTime posts to /getExpFreeTime and decodes
     * FreeTimeBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getFreeConnectTime")
    fun getFreeConnectTime(@Body params: f0): b0<GetVoicechatSurplusTimeBean>

    /**
     * Decodes GetPayNumBeanResp; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getPayNum")
    fun getPayNum(@Body params: f0): b0<GetPayNumBeanResp>

    /**
     * Decodes RtcTokenBean from /getRtcToken, a separate path and bean from getRtmToken.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getRtcToken")
    fun getRtcToken(@Body params: f0): b0<RtcTokenBean>

    /**
     * The only GET here: no body, a target from path, and a plain Retrofit Call instead of an
     * Observable. It runs only through execute or enqueue, and a Call can run once, so a retry
     * needs clone.
     */
    @JvmSuppressWildcards
    @GET
    fun getRiskConfig(@Url path: String): b<GetRiskConfigBean>

    /**
     * Shares GetLabelOptionsResp with getLabelOptionsV2.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getVcLabelOptions")
    fun getVcLabelOptions(@Body params: f0): b0<GetLabelOptionsResp>

    /**
     * Decodes FlashMatchBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/flashMatch")
    fun flashMatch(@Body params: f0): b0<FlashMatchBean>

    @JvmSuppressWildcards
    @POST
    fun getAstrolabeSingle(
        @Url path: String,
        @Body params: f0
    ): b0<AstrolabeSingleBean>

    /**
     * Returns NoDataBean; the list is read back through getBlockExpertList or getBlackExpertList.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/blockExpert")
    fun blockExpert(@Body params: f0): b0<NoDataBean>

    /**
     * The path carries an extra /aiComfort segment, as does getAiComfortMessages;
     * getAiComfortConfig does not.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/aiComfort/sendMessage")
    fun sendAiComfortMessage(@Body params: f0): b0<AiComfortSendResponse>

    /**
     * Same path, body and result as deleteHistoryImRecord.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/deleteHistoryImRecord")
    fun deleteHistoryImRecordAlt(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes UpdateSessionTokenBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/updateSessionToken")
    fun updateSessionToken(@Body params: f0): b0<UpdateSessionTokenBean>

    /**
     * Decodes WalletBalanceBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/queryWalletBalance")
    fun queryWalletBalance(@Body params: f0): b0<WalletBalanceBean>

    /**
     * Posts to /payHistoryOrder, not /createOrder, though it decodes the same PayHistoryOrderBean
     * as three of the create methods.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/payHistoryOrder")
    fun payHistoryOrder(@Body params: f0): b0<PayHistoryOrderBean>

    // Called on `server` by RetrofitUtils, KryonetHttpUtils and HttpUtils; paths follow the declared twins.
    @JvmSuppressWildcards
    @POST("/v2/api/app/acceptRecallChat")
    fun acceptRecallVoiceChat(@Body params: f0): b0<NoDataBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/leaveVoiceChat")
    fun requestLeaveVoiceChat(@Body params: f0): b0<NoDataBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/partnerJoinChat")
    fun requestPartnerJoinChat(@Body params: f0): b0<NoDataBean>

    /**
     * Decodes GetDailyAttendanceResultBeanResp like getDailyAttendanceResult, from its own
     * /checkIn path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/checkIn")
    fun checkIn(@Body params: f0): b0<GetDailyAttendanceResultBeanResp>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getAutoAskInfo")
    fun getActivityAutoAskInfo(@Body params: f0): b0<GetActivityAutoAskInfoResp>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getBlockExpertList")
    fun getBlackExpertList(@Body params: f0): b0<BlackExpertListBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getImPackageStatus")
    fun getChatPackageInfo(@Body params: f0): b0<ExpertChatPackageInfoResp>

    @JvmSuppressWildcards
    @POST("/api/app/getChatPointSummary")
    fun getChatPointRecord(@Body params: f0): b0<ChatPointSummaryBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getCouponInfoByScene")
    fun getCouponBtScene(@Body params: f0): b0<CouponInfoBySceneBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getExpertNoticeStatus")
    fun getExpertNoticeStatus(@Body params: f0): b0<ExpertNoticeStatusBean>

    /**
     * Posts to the V1 variant of the history path and decodes HistoryChatMessageListBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getHistoryImRecordV1")
    fun getHistoryImRecordV1(@Body params: f0): b0<HistoryChatMessageListBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getImReviewStatus")
    fun getIMReviewStatus(@Body params: f0): b0<ImReviewStatusBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getImPackageList")
    fun getImPackageListData(@Body params: f0): b0<ExpertChatPackageListResp>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getImReportStatus")
    fun getImReportStatus(@Body params: f0): b0<ImReportStatusBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getLinkInfo")
    fun getLinkInfoData(@Body params: f0): b0<GetLinkInfoRespBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getLiveRoomDisplay")
    fun getLiveRoomDisplayRequest(@Body params: f0): b0<LiveRoomDisplayBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getLiveRoomPermission")
    fun getLiveRoomPermissionRequest(@Body params: f0): b0<LiveRoomPermissionBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getNewUserPlayLandingPage")
    fun getNewUserPlayLandingPageRes(@Body params: f0): b0<NewUserPlayLandingPageBean>

    /**
     * Posts to the V1 variant of the offline history path and decodes HistoryChatMessageListBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getOfflineImRecordV1")
    fun getOfflineImRecordV1(@Body params: f0): b0<HistoryChatMessageListBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getChatRoomList")
    fun getOnlineVoiceRoomListRequest(@Body params: f0): b0<VoiceRoomListBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getPopStatus")
    fun getPopStatusData(@Body params: f0): b0<PopStatusBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/reservationStatus")
    fun getReservationStatus(@Body params: f0): b0<ReservationStatusBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getRoomAtmosphere")
    fun getRoomAtmosphereRequest(@Body params: f0): b0<RoomAtmosphereBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getRoomInfo")
    fun getRoomInfoRequest(@Body params: f0): b0<VoiceRoomInfoBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/subscribeFortune")
    fun getSubscribeFortune(@Body params: f0): b0<BaseBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserRechargeInfo")
    fun getUserRechargeRequest(@Body params: f0): b0<UserRechargeInfoBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/getAppActivityConfigV2")
    fun getZCCActivityConfig(@Body params: f0): b0<GetZCCActivityConfigBeanResp>

    @JvmSuppressWildcards
    @POST("/v2/api/app/msgRead")
    fun msgReadRequest(@Body params: f0): b0<NoDataBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/reportChatMessage")
    fun reportChatMessage(@Body params: f0): b0<NoDataBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/reserveVoiceChat")
    fun reserveVoiceChatQueue(@Body params: f0): b0<ReserveVoiceChatQueueBean>

    @JvmSuppressWildcards
    @POST("/v2/api/app/sendMessages")
    fun sendActivityMessages(@Body params: f0): b0<SendActivityMessagesResp>

    /**
     * Decodes SendFlowerResp, while sendFlower posts to /sendFlower and returns NoDataBean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/updateOrderFlower")
    fun updateOrderFlower(@Body params: f0): b0<SendFlowerResp>

    /**
     * Decodes GetMyAskCouponsBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getMyAskCoupons")
    fun getMyAskCoupons(@Body params: f0): b0<GetMyAskCouponsBean>

    /**
     * Decodes FreeTimeBean; getFreeConnectTime posts to its own path and decodes another bean.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getExpFreeTime")
    fun getExpFreeTime(@Body params: f0): b0<FreeTimeBean>

    /**
     * Decodes GetUserVIPStateBean; no other method reads this path.
     */
    @JvmSuppressWildcards
    @POST("/v2/api/app/getUserVIPState")
    fun getUserVIPState(@Body params: f0): b0<GetUserVIPStateBean>

    /** Constellation fortune (Global.CONSTELLATION_URL), type "today"/"tomorrow". */
    @JvmSuppressWildcards
    @POST
    fun getConstellation(@Url path: String, @Body params: f0): b0<ConstellationBean>

    /** Constellation fortune (Global.CONSTELLATION_URL), type "week". */
    @JvmSuppressWildcards
    @POST
    fun getConstellationWeek(@Url path: String, @Body params: f0): b0<ConstellationWeekBean>

    /** Constellation fortune (Global.CONSTELLATION_URL), type "month". */
    @JvmSuppressWildcards
    @POST
    fun getConstellationMonth(@Url path: String, @Body params: f0): b0<ConstellationMonthBean>

    /** The tarot H5 service's order list (Global.BASE_URL_TAROT_H5 + "/v2/api/queryOrderList"). */
    @JvmSuppressWildcards
    @POST
    fun getTarotH5Reports(@Url path: String, @Body params: f0): b0<TarotH5IndentBeanResp>
}
