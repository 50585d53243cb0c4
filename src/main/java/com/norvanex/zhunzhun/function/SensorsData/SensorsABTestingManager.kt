/*
 * Wraps the Sensors Data A/B testing SDK. init starts the SDK with the project endpoint chosen by
 * Global.isTest, and fastFetchABTest asks the SDK for a parameter's group and passes it to the
 * caller's callback. Every per-screen test method takes that same callback type. The daily sign-in
 * test goes through fastFetchABTest, the Tarot extra test answers with a JSON object built from
 * the data bean, and each of the others answers at once with a fixed group string. The nested
 * Params objects hold each experiment's parameter name and group strings, which callers compare
 * results against.
 */
package com.norvanex.zhunzhun.function.SensorsData

import android.content.Context
import com.google.gson.Gson
import com.sensorsdata.abtest.OnABTestReceivedData
import com.sensorsdata.abtest.SensorsABTest
import com.sensorsdata.abtest.SensorsABTestConfigOptions
import com.norvanex.zhunzhun.utils.Global
import org.json.JSONObject

class SensorsABTestingManager {

    companion object {

        private const val TAG = "SensorsABTestingManager"
        /**
         * The single shared instance is built on first access under a lock, so concurrent first
         * calls still get one object.
         */
        val instance: SensorsABTestingManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SensorsABTestingManager()
        }

        // 神策 AB 测试后台项目地址（测试）
        private const val AB_TESTING_URL_ASK_TALENT_DEV =
            "https://abtest-tx-guangzhou-01.saas.sensorsdata.cn/api/v2/abtest/online/results?project-key=YOUR_DEV_PROJECT_KEY"

        // 神策 AB 测试后台项目地址（正式）
        private const val AB_TESTING_URL_ASK_TALENT_PROD =
            "https://abtest-tx-guangzhou-01.saas.sensorsdata.cn/api/v2/abtest/online/results?project-key=YOUR_PROD_PROJECT_KEY"

        // AB 测试对应不同环境使用的不同项目地址
        private var AB_TESTING_ASK_TALENT_URL =
            if (Global.isTest) AB_TESTING_URL_ASK_TALENT_DEV else AB_TESTING_URL_ASK_TALENT_PROD


        /**
         * 初始化神策数据 AB 测试
         */
        fun init(context: Context) {
            try {
                // The endpoint was picked once from Global.isTest when the companion was
                // initialised, so changing isTest afterwards does not change which project is used
                // here.
                val options = SensorsABTestConfigOptions(AB_TESTING_ASK_TALENT_URL)
                SensorsABTest.startWithConfigOptions(context, options)
            } catch (e: Exception) {
                // Any failure while starting the SDK is printed and swallowed, so app startup goes
                // on without A/B results.
                e.printStackTrace()
            }
        }


        /**
         * 获取 AB 测试分组名称 --- 主动从 app 内存中提取
         */
        fun fastFetchABTest(
            paramName: String,
            default_group: Any,
            callBack: OnABTestReceivedData<Any>
        ) {
            try {
                // The default group is passed along so the SDK has a value to report when it has
                // no assigned group for paramName.
                SensorsABTest.shareInstance()
                    .fastFetchABTest(paramName, default_group, callBack)
            } catch (e: Exception) {
                // If the SDK call throws, the exception is only printed and the callback may never
                // be invoked, so callers should not wait on it indefinitely.
                e.printStackTrace()
            }
        }

        // 点问扣费 AB 测试
        fun PersonalCardABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 personal_card_0 personal_card_1
            callBack.onResult("personal_card_1")
        }
        // 点问详情界面 AB 测试
        fun AskTalentABTest(callBack: OnABTestReceivedData<Any>) {
            // Reports the test group reaskExperiment_1 synchronously, before this method returns,
            // without querying the SDK.
            callBack.onResult("reaskExperiment_1")
        }

        // 落地页 AB 测试
        fun LandingABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 landing_page_0 landing_page_1
            callBack.onResult("landing_page_1")
        }

        // 聊天界面 AB 测试
        fun PageChatABTest(callBack: OnABTestReceivedData<Any>) {
            //四种状态 page_chat_0  page_chat_1  page_chat_2  page_chat_3
            callBack.onResult("page_chat_1")
        }

        // 问卦页面
        fun QuickQuestionABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 quickQuestion_0  quickQuestion_1
            callBack.onResult("quickQuestion_1")
        }

        // 聊天界面充值引导界面
        fun ChatRechargeABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 AndroidChatRecharge_0  AndroidChatRecharge_1
            callBack.onResult("AndroidChatRecharge_1")
        }

        // 直播间界面
        fun LiveRoomABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 Liveroom_0  Liveroom_1
            callBack.onResult("Liveroom_1")
        }

        // 问题详情界面(领取点数)
        fun QuestionDetailABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 question_detail_0  question_detail_1
            callBack.onResult("question_detail_0")
        }

        // 问题详情界面(点赞点问链接界面)
        fun QuestionLinkABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 QuestionLink_0  QuestionLink_1
            callBack.onResult("QuestionLink_1")
        }

        // 推荐列表界面(换一页).不会触发AB测试
        fun RequestRecommendListABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 RequestRecommendList_0  RequestRecommendList_1
            callBack.onResult("RequestRecommendList_0")
        }

        // 首次头像名称填写界面
        fun StoreUserSignUpABTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 StoreUserSignUp_0  StoreUserSignUp_1
            callBack.onResult("StoreUserSignUp_1")
        }

        // 每日签到
        fun DailySignInTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 每日签到新老版本   DailySignin_0  DailySignin_1
            fastFetchABTest(
                DailySignIn.PARAMS_NAME,
                DailySignIn.DEFAULT_GROUP,
                callBack
            )
        }

        // 查询首充情况
        fun FirstRechargeTest(callBack: OnABTestReceivedData<Any>) {
            // ab实验
            callBack.onResult("FirstRecharge_1")
        }

        // 运势界面
        fun FortuneFortuneTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 运势界面   fortune_fortune_0  fortune_fortune_1
            callBack.onResult("fortune_fortune_0")

        }

        // 塔罗文案变更
        fun TarotTextTest(callBack: OnABTestReceivedData<Any>) {
            //两种状态 塔罗文案 tarot_text_0  tarot_text_1
            callBack.onResult(  "tarot_text_0")
        }
        //获取塔罗文案超参返回结果
        fun TarotTextExtraTest(callBack: OnABTestReceivedData<Any>) {
            // The no-argument constructor fills every field with its default, so the result always
            // describes the tarot_text_0 variant.
            val tarotTextExtraData = SensorsABTestDataBean.TarotTextExtraData()
            // Gson writes the data class fields under their property names, so the callback
            // receives a JSONObject with the keys name, title, icon, quick_title and quick_icon,
            // for example name = "tarot_text_0".
            callBack.onResult( Gson().toJson(tarotTextExtraData).let { JSONObject(it) })
        }

        // AB 测试分组参数（点问扣费测试场景 --- personal card）
        object PersonalCardParams {
            /**
             * Every group string in these objects is the parameter name plus a suffix, _0 for the
             * default and _1 for the test. For example, personal_card gives personal_card_0 and
             * personal_card_1.
             */
            const val PARAM_NAME = "personal_card"
            const val DEFAULT_GROUP = "personal_card_0"
            const val TEST_GROUP = "personal_card_1"
        }
        // AB 测试分组参数（点问扣费测试场景 --- ask talent）
        object AskTalentParams {
            const val PARAM_NAME = "reaskExperiment"
            const val DEFAULT_GROUP = "reaskExperiment_0"
            const val TEST_GROUP = "reaskExperiment_1"
        }
        // AB 测试分组参数（quick question）
        object QuickQuestionParams {
            const val PARAM_NAME = "quickQuestion"
            const val DEFAULT_GROUP = "quickQuestion_0"
            const val TEST_GROUP = "quickQuestion_1"
        }

        /**
         * Chat recharge parameter names and groups. ChatRechargeABTest answers
         * AndroidChatRecharge_1, so callers that compare against TEST_GROUP take the test path.
         */
        object ChatRechargeParams {
            const val PARAM_NAME = "AndroidChatRecharge"
            const val DEFAULT_GROUP = "AndroidChatRecharge_0"
            const val TEST_GROUP = "AndroidChatRecharge_1"
        }

        /**
         * This object names its groups LANDING_DEFAULT_GROUP and LANDING_TEST_GROUP rather than
         * DEFAULT_GROUP and TEST_GROUP, so code written against the other objects will not compile
         * against it unchanged.
         */
        object LandingParams {
            const val PARAM_NAME = "landing_page"
            const val LANDING_DEFAULT_GROUP = "landing_page_0"
            const val LANDING_TEST_GROUP = "landing_page_1"
        }

        /**
         * The only experiment here with more than one test group: page_chat_1 to page_chat_3 sit
         * alongside the default page_chat_0.
         */
        object PageChatParams {
            const val PARAM_NAME = "page_chat"
            const val DEFAULT_GROUP = "page_chat_0"
            const val TEST_GROUP1 = "page_chat_1"
            const val TEST_GROUP2 = "page_chat_2"
            const val TEST_GROUP3 = "page_chat_3"

        }
        /**
         * From here on the key is spelled PARAMS_NAME, while the objects above use PARAM_NAME.
         */
        object RequestRecommendedListParams {
            const val PARAMS_NAME = "RequestRecommendList"
            const val DEFAULT_GROUP = "RequestRecommendList_0"
            const val TEST_GROUP = "RequestRecommendList_1"
        }

        object LiveRoomParams {
            const val PARAMS_NAME = "Liveroom"
            const val DEFAULT_GROUP = "Liveroom_0"
            const val TEST_GROUP = "Liveroom_1"
        }

        object QuestionDetailParams {
            const val PARAMS_NAME = "question_detail"
            const val DEFAULT_GROUP = "question_detail_0"
            const val TEST_GROUP = "question_detail_1"
        }

        object QuestionLinkParams {
            const val PARAMS_NAME = "QuestionLink"
            const val DEFAULT_GROUP = "QuestionLink_0"
            const val TEST_GROUP = "QuestionLink_1"
        }

        object StoreUserSignUpParams {
            const val PARAMS_NAME = "StoreUserSignUp"
            const val DEFAULT_GROUP = "StoreUserSignUp_0"
            const val TEST_GROUP = "StoreUserSignUp_1"
        }
        //每日签到新老版本
        object DailySignIn {
            /**
             * These are the only values in this file that reach the SDK: DailySignInTest passes
             * PARAMS_NAME and DEFAULT_GROUP to fastFetchABTest, so DailySignin_0 is what the SDK
             * falls back to.
             */
            const val PARAMS_NAME = "DailySignin"
            const val DEFAULT_GROUP = "DailySignin_0"
            const val TEST_GROUP = "DailySignin_1"
        }
        // 运势界面
        object FortuneFortune {
            const val PARAMS_NAME = "fortune_fortune"
            const val DEFAULT_GROUP = "fortune_fortune_0"
            const val TEST_GROUP = "fortune_fortune_1"
        }

        // 查询首充情况
        object FirstRecharge {
            /**
             * FirstRechargeTest answers FirstRecharge_1, which matches TEST_GROUP here.
             */
            const val PARAMS_NAME = "FirstRecharge"
            const val DEFAULT_GROUP = "FirstRecharge_0"
            const val TEST_GROUP = "FirstRecharge_1"
        }

        // 塔罗文案变更
        object TarotText {
            /**
             * TarotTextTest answers tarot_text_0, which matches DEFAULT_GROUP, so callers stay on
             * the default Tarot text.
             */
            const val PARAMS_NAME = "tarot_text"
            const val DEFAULT_GROUP = "tarot_text_0"
            const val TEST_GROUP = "tarot_text_1"
        }
        //动态配置参数
        object TarotTextExtra {
            /**
             * This experiment carries a parameter name but no groups, because its result is the
             * JSON object from TarotTextExtraTest rather than a group string.
             */
            const val PARAMS_NAME = "tarot_text_extra"
        }

        var isTestPersonalCardGroup = false

    }
}
