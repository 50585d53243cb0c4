/*
 * Backs the personal-center screen. onViewCreated wires every entry view to the single onClick
 * dispatcher and registers the fragment with EventBus. Each onResume then resets the balance,
 * coupon, point and follow counters to zero and refills them through separate asynchronous
 * requests, whose callbacks write back to the views on the UI thread. onClick sends users who are
 * not logged in to LoginActivity with a per-entry login_source, and sends logged-in users to the
 * matching page. The rate-us flow works across these calls: a click stores startTime and
 * isStartPop, the next onResume measures the time away, and task_status, reported to and read back
 * from the server, shows or hides the rating title.
 */
package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.ContactUsActivity
import com.norvanex.zhunzhun.activity.EditPersonInfoActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity
import com.norvanex.zhunzhun.activity.MyFollowExpertListActivity
import com.norvanex.zhunzhun.activity.MyReportActivity
import com.norvanex.zhunzhun.activity.NewSettingActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleInfoManagerActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatRecordActivity
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.ChatPointSummaryBean
import com.norvanex.zhunzhun.bean.ConstellationBean
import com.norvanex.zhunzhun.bean.GetFollowExpertListBeanResp
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PopStatusBean
import com.norvanex.zhunzhun.bean.ReviewResultBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.RoundImageView
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.chatPackage.MyChatPackageRecordActivity
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB
import com.norvanex.zhunzhun.function.newUser.NewUserManager
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.vip.activity.AskCouponsActivity
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.function.vip.bean.GetUserVIPStateBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.AppMarketUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import java.text.DecimalFormat

/**
 * Implements View.OnClickListener itself, so setClick registers this one instance on every entry
 * view and onClick tells the sources apart by comparing the clicked view with fresh findViewById
 * lookups.
 */
class NewPersonFragmentV1 : BaseFragment(), View.OnClickListener {

    /**
     * Holds the inflated layout from onCreateView until onDestroy clears it; the methods here read
     * views through requireView() instead.
     */
    private var rootView: View? = null
    private var constellation: String? = null
    /**
     * Drawable id picked from qfriendArr when a constellation response matches a name in
     * constellArr; it stays 0 until such a match occurs.
     */
    private var qfriendResource = 0
    /**
     * In-flight guard for getFollowExpertList: 1 while a request is pending, 0 otherwise, so
     * overlapping onResume calls do not start a second request; every callback path resets it to
     * 0.
     */
    private var STATE_GET_FOLLOW_EXPERT_LIST = 0
    /**
     * Per-month threshold days read by getConstellationByBirthDay, indexed month - 1, so it needs
     * exactly 12 entries.
     */
    private val dayArr = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
    /**
     * Thirteen names whose first and last entries are equal, so getConstellationByBirthDay can
     * index month (up to 12) for days on or after the threshold without wrapping round.
     */
    var constellArr: Array<String> = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
        "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    /**
     * Indexed in step with the first 12 entries of constellArr inside requestPersonInfo; position
     * i here belongs to name i there.
     */
    private val qfriendArr = intArrayOf(
        R.drawable.xing10, R.drawable.xing11, R.drawable.xing12, R.drawable.xing01, R.drawable.xing02,
        R.drawable.xing03, R.drawable.xing04, R.drawable.xing05, R.drawable.xing06, R.drawable.xing07,
        R.drawable.xing08, R.drawable.xing09
    )

    /**
     * Cached copy of the last non-empty follow list; its size is what tv_gaungzhu shows.
     */
    private val myFollowExpertList = ArrayList<GetFollowExpertListBeanResp.DataBean>()

    /**
     * pkey that initMonthCard looks for among the activity config entries.
     */
    private val MONTH_CARD = "monthCard"
    /**
     * Link of the month-card banner; initMonthCard derives the banner's final visibility from
     * whether this is non-empty.
     */
    private var monthCardUrl = ""
    /**
     * Exposure trace id made when the banner is shown, reused by the banner click report so both
     * reports share one id.
     */
    private var zhunxiangCardUUID = ""

    // 记录是否已跳转应用市场去好评，回到页面时据此判断经过的时间
    var isStartPop = false
    var startTime: Long? = null

    /**
     * Config entry behind the visible month-card banner; onClick launches its link and does
     * nothing while it is null.
     */
    private var zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean? = null

    /**
     * pkey that openChatPointActivityPage searches for in the activity config list.
     */
    private val CHAT_POINT_KEY = "app_chat_point"

    /**
     * Resets the point balance to "0" and hides the expiry tag before it checks login, so a
     * logged-out user sees zeros and not values left over from an earlier session.
     */
    private fun getChatPointRecord() {
        requireView().findViewById<TextView>(R.id.tv_chat_point_balance)?.text = "0"
        requireView().findViewById<TextView>(R.id.tv_chat_point_expire_tag)?.gone()
        if (!Global.isLogin(Global.getContext())) {
            return
        }
        // Parses the response with a safe cast and returns quietly if it is not a
        // ChatPointSummaryBean; failure and expiry leave the reset values in place.
        RetrofitUtils.getChatPointRecord(
            activity,
            object : RetrofitHttpCallback {
                override fun onSuccess(response: Any?) {
                    val resp = response as? ChatPointSummaryBean ?: return
                    activity?.safeRunOnUiThread {
                        requireView().findViewById<TextView>(R.id.tv_chat_point_balance)?.text =
                            (resp.data?.balance ?: 0).toString()
                        val entryTag = resp.data?.entry_tag
                        val expiring = resp.data?.expiring_amount_within_7d ?: 0
                        // The tag is shown only when all three hold: a non-empty entry_tag, a
                        // positive amount expiring within 7 days, and no shop-risk mode. For
                        // example, entry_tag set with expiring 0 keeps it hidden.
                        if (!entryTag.isNullOrEmpty() && expiring > 0 && !Global.isShopRisk()) {
                            requireView().findViewById<TextView>(R.id.tv_chat_point_expire_tag)?.text =
                                entryTag
                            requireView().findViewById<TextView>(R.id.tv_chat_point_expire_tag)
                                ?.visible()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_chat_point_expire_tag)?.gone()
                        }
                    }
                }

                override fun onFail() {}
                override fun onLoginExpired() {}
            }
        )
    }

    /**
     * Sets the follow count to "0" first, and a failed or empty response leaves it there.
     */
    private fun getFollowExpertList() {
        requireView().findViewById<TextView>(R.id.tv_gaungzhu).text = "0"
        if (!Global.isLogin(Global.getContext())) {
            STATE_GET_FOLLOW_EXPERT_LIST = 0
            return
        }
        // Starts a request only when the guard is 0 and sets it to 1 right away, so a call made
        // while one is pending returns without effect.
        if (Global.isLogin(activity) && STATE_GET_FOLLOW_EXPERT_LIST == 0) {
            STATE_GET_FOLLOW_EXPERT_LIST = 1
            HttpUtils.getFollowExpertList(activity, object : HttpUtils.HttpCallback {
                override fun onSuccess(response: Any?) {
                    STATE_GET_FOLLOW_EXPERT_LIST = 0
                    try {
                        val resp = response as GetFollowExpertListBeanResp
                        val expertList: ArrayList<GetFollowExpertListBeanResp.DataBean> = resp.data
                        // An empty list leaves both the cache and the "0" label untouched, and the
                        // count is only written after the list has been replaced.
                        if (expertList.isNotEmpty()) {
                            myFollowExpertList.clear()
                            myFollowExpertList.addAll(expertList)
                            val count = myFollowExpertList.size.toString()
                            activity?.safeRunOnUiThread {
                                try {
                                    requireView().findViewById<TextView>(R.id.tv_gaungzhu).text = count
                                } catch (e: Exception) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // Resets the guard after the toast so that the next onResume can retry; without
                // this reset the guard would stay at 1 and block every later request.
                override fun onFail() {
                    try {
                        Toast.makeText(activity, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show()
                        STATE_GET_FOLLOW_EXPERT_LIST = 0
                    } catch (e: Exception) {
                    }
                }

                override fun onLoginExpired() {
                    try {
                        Toast.makeText(activity, "登录过期，请重新登录！", Toast.LENGTH_SHORT).show()
                        STATE_GET_FOLLOW_EXPERT_LIST = 0
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * Shows the month-card banner only when the cached activity config has a monthCard entry with
     * an image and shop-risk mode is off; an empty or missing config hides it and returns early.
     */
    private fun initMonthCard() {
        val configList = ActivityConfigManager.instance.getZCCActivityConfigBeanResp?.data
        if (configList.isNullOrEmpty()) {
            requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).visibility = View.GONE
            return
        }
        // Only the first entry with the monthCard pkey is used, because both branches end in the
        // break below.
        for (bean in configList) {
            if (bean.pkey != MONTH_CARD) {
                continue
            }
            // A matching entry without an image, or any entry under shop risk, hides the banner
            // and clears monthCardUrl, which the visibility rule below then honours.
            if (!bean.banner_position?.image_url.isNullOrEmpty() && !Global.isShopRisk()) {
                zccActivityBean = bean
                requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).visibility = View.VISIBLE
                Glide.with(requireContext()).load(bean.banner_position?.image_url)
                    .error(R.drawable.img_banner_fail)
                    .placeholder(R.drawable.banner_load)
                    .into(requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card))
                monthCardUrl = bean.link_config.link_url
            } else {
                requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).visibility = View.GONE
                monthCardUrl = ""
            }
            break
        }
        // Final visibility follows monthCardUrl alone, overriding the visibility set in the loop;
        // for example, an image with an empty link_url ends up hidden.
        requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).visibility =
            if (monthCardUrl.isNotEmpty()) View.VISIBLE else View.GONE
        // Each visible showing gets a new trace id and one exposure report, so every onResume that
        // shows the banner reports once more.
        if (requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).visibility == View.VISIBLE) {
            zhunxiangCardUUID = ExposeManager.getInstance().getUUID()
            ExposeInfoReport.uploadBannerExpose("person_banner", trace_id = zhunxiangCardUUID)
        }
    }

    /**
     * Opens the first config entry whose pkey is app_chat_point; a null list, an empty list or no
     * match does nothing, with no message to the user.
     */
    private fun openChatPointActivityPage() {
        ActivityConfigManager.instance.getZCCActivityConfigBeanResp?.data
            ?.takeIf { it.isNotEmpty() }
            ?.firstOrNull { it.pkey == CHAT_POINT_KEY }
            ?.let {
                MajorFestivalActivity.launch(
                    requireContext(),
                    it.link_config.link_url,
                    it.color,
                    it.name,
                    3
                )
            }
    }

    /**
     * Shows "0" first and replaces it only on success; all three failure callbacks are empty and
     * leave the zero.
     */
    private fun queryWalletBalance() {
        requireView().findViewById<TextView>(R.id.tv_xingbi).text = "0"
        if (!Global.isLogin(Global.getContext())) {
            return
        }
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {

            override fun onSuccess(response: Any?) {
                requireActivity().runOnUiThread {
                    "$response"
                    // The response is taken as a Long amount in hundredths; "#.##" drops trailing
                    // zeros, so 12345 shows as "123.45", 1200 as "12" and 1205 as "12.05".
                    val balance = response as Long
                    val df = DecimalFormat("#.##")
                    val balanceStr = df.format(balance / 100.0)
                    requireView().findViewById<TextView>(R.id.tv_xingbi).text = balanceStr
                }
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }

            override fun onFail(code: Int, failReason: String?) {

            }
        })
    }

    /**
     * Loads the birthday month and day into Global and reads the stored sign from SPUtils, then
     * asks for today's constellation data; both success and failure end in setBaseInfo, which only
     * writes the user name.
     */
    private fun requestPersonInfo() {
        Global.BIRTHDAY_MONTH = SPUtils.getInt(activity, Global.BIRTHDAY_MONTH_KEY, 0)
        Global.BIRTHDAY_DAY = SPUtils.getInt(activity, Global.BIRTHDAY_DAY_KEY, 0)
        constellation = SPUtils.getString(activity, Global.STAR_SIGN_KEY, null)
        "----------requestPersonInfo: -----获得的星座为-----$constellation-----"
        HttpUtils.getConstellationInfo(constellation, "today", object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                requireActivity().runOnUiThread {
                    val result = response as ConstellationBean
                    // Scans indices 0 to 11, so the repeated last name in constellArr is never
                    // matched; with no match qfriendResource keeps its earlier value.
                    for (i in 0 until constellArr.size - 1) {
                        if (result.qFriend == constellArr[i]) {
                            qfriendResource = qfriendArr[i]
                            break
                        }
                    }
                    requireActivity().runOnUiThread { setBaseInfo(Global.USER_NAME, constellation!!) }
                }
            }

            override fun onFail() {
                requireActivity().runOnUiThread { setBaseInfo(Global.USER_NAME, constellation!!) }
            }

            override fun onLoginExpired() {
                AbScreenUtils.showToast(context, "登录过期，请重新登录")
            }
        })
    }

    /**
     * Needs the inflated view, so it runs from onViewCreated; every listed view, including
     * iv_zhunxiang_card and iv_avatar, sends its clicks to onClick.
     */
    private fun setClick() {
        requireView().findViewById<LinearLayout>(R.id.my_ask_order).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_voice_record).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.iv_setting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_contact_us).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_chat_package).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.my_star_coin).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.tv_checkAllFollowExpert)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_edit_info).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_vip_area).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.my_ask_coupon).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.my_chat_point).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_report).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.official_gift).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_goto_store).setOnClickListener(this)
        requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_medanan).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_userid).setOnClickListener(this)
        requireView().findViewById<CircleImageView>(R.id.iv_avatar).setOnClickListener(this)
    }

    /**
     * Refreshes the avatar, the visibility of the login-only rows and the name line from Global
     * state; onResume calls it, and so does queryUserReq when login has expired.
     */
    @SuppressLint("SetTextI18n")
    internal fun showContent() {
        Global.SEX.toString()
        "-----Global.BIRTHDAY----${Global.BIRTHDAY}"
        "-----Global.USER_NAME----${Global.USER_NAME}"
        "-----Global.USER_AVATAR----${Global.USER_AVATAR}"
        "-----Global.SEX----${Global.SEX}"
        "-----Global.STAR_SIGN----${Global.STAR_SIGN}"
        "-----Global.USER_ID----${Global.USER_ID}"
        //更新头像
        setUserAvatar()
        // When logged in, the edit row, the user-id row and the follow-list row appear; otherwise
        // they are hidden and the name line invites the user to log in.
        if (Global.isLogin(activity)) {
            //已登录
            requireView().findViewById<RelativeLayout>(R.id.rl_edit_info).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_userid).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tv_checkAllFollowExpert).visibility =View.VISIBLE
            // With no user name, shows a fixed prefix plus USER_ID, loading USER_ID from SPUtils
            // first when Global holds none; if both are empty only the prefix remains.
            if (TextUtils.isEmpty(Global.USER_NAME)) {
                if (TextUtils.isEmpty(Global.USER_ID)) {
                    Global.USER_ID =
                        SPUtils.getString(requireActivity(), Global.USER_ID_KEY, "")
                }
                requireView().findViewById<TextView>(R.id.tv_name).text = "用户" + Global.USER_ID
            } else {
                requireView().findViewById<TextView>(R.id.tv_name).text = Global.USER_NAME
            }
            requireView().findViewById<TextView>(R.id.tv_userid).text = Global.DISPLAY_ID
        } else {
            //未登录
            requireView().findViewById<RelativeLayout>(R.id.rl_edit_info).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_userid).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.tv_checkAllFollowExpert).visibility =View.GONE
            requireView().findViewById<TextView>(R.id.tv_name).text = "点击登录"
        }
    }

    /**
     * Takes month 1 to 12: a day before dayArr[month - 1] gives constellArr[month - 1], otherwise
     * constellArr[month]. For example, month 1 day 10 gives index 0 (10 < 20), and month 12 day 25
     * gives index 12 (25 >= 22), the same name as index 0.
     */
    fun getConstellationByBirthDay(month: Int, day: Int): String? {
        return if (day < dayArr[month - 1]) constellArr[month - 1] else constellArr[month]
    }

    /**
     * 获取审核中心结果
     */
    fun getReviewResultData() {
        //是否提交过头像
        val isNeedReview =
            SPUtils.getBoolean(activity, "IS_USER_AVATAR_AUDIT_STATUS", false)
        // Defaults the audit file name to the current avatar value when nothing was stored under
        // this key.
        val reviewFileName = SPUtils.getString(
            activity,
            "USER_AVATAR_AUDIT_FILE_NAME",
            Global.USER_AVATAR
        )
        // Evaluates as (logged in and an audit flagged) or Global.isTest, so the test flag sends
        // the request even when logged out.
        if (Global.isLogin(activity) && isNeedReview || Global.isTest) {
            HttpUtils.getReviewResultResp(
                0,
                "",
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(response: Any?) {
                        requireActivity().runOnUiThread {
                            val result = response as ReviewResultBean.DataBean
                            val reviewStatus = result.review_status
                            // Status 0 loads the audited image and keeps the flag set; any other
                            // status clears the flag and falls back to setUserAvatar.
                            if (reviewStatus != null && reviewStatus == 0) {
                                //成功
                                var imgResultURL = "https://res.example/"
                                imgResultURL += OSSConfig.IMG_AUDIT_PATH
                                imgResultURL += "avatar_" + reviewFileName
                                TAG
                                "审核图片：$imgResultURL"
                                // Skips both the memory and the disk cache so that a replaced
                                // image at the same URL is fetched again and not served stale.
                                Glide.with(requireActivity())
                                    .load(imgResultURL).error(R.drawable.icon_avatar_default_woman)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE) //不做磁盘缓存
                                    .into(requireView().findViewById<View>(R.id.iv_avatar) as CircleImageView)
                                SPUtils.putBoolean(
                                    activity,
                                    "IS_USER_AVATAR_AUDIT_STATUS",
                                    true
                                )
                            } else {
                                //其他状态，重新设置头像
                                SPUtils.putBoolean(
                                    activity,
                                    "IS_USER_AVATAR_AUDIT_STATUS",
                                    false
                                )
                                // Clears the flag before redrawing the avatar, so the next
                                // onResume skips the audit request unless something sets the flag
                                // again.
                                setUserAvatar()
                            }
                        }
                    }
                    override fun onFail() {}
                    override fun onLoginExpired() {

                    }
                })
        }
    }

    /**
     * 查询用户资源
     */
    fun getUserKindsResource(from: Int) {
        // Shows a zero count first and hides the expiring label, so a logged-out user or a failed
        // request leaves "0" with no label; only the last character of the string is sized 12dp.
        val textView = requireView().findViewById<TextView>(R.id.tv_youhuiquan)
        val spannableString =
            SpannableString(getString(R.string.coupon_nums, "0"))
        // The span covers only the last character (length - 1 to length); the same span is used
        // again after success so both renderings match.
        spannableString.setSpan(
            AbsoluteSizeSpan(12, true), spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
        requireView().findViewById<TextView>(R.id.tv_soon_to_expire_label)?.gone()
        if (!Global.isLogin(Global.getContext())) {
            return
        }
        HttpUtils.getUserKindsResourceRequest(
            arrayOf(
                "QUESTION",
                "CASH",
                "REPORT",
                "CHAT_DISCOUNT"
            ),
            from,
            JSONObject(),
            null,
            object : HttpUtils.HttpCallback {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Any?) {
                    // Returns when the fragment has no activity, since requireActivity below would
                    // throw once the fragment has been detached.
                    activity?:return
                    requireActivity().runOnUiThread {
                        // Runs the update only through Global.whenActivityEnable, and the response
                        // is cast to a mutable list of resources whose size becomes the coupon
                        // count.
                        Global.whenActivityEnable(this@NewPersonFragmentV1, activity, true, object : OnActivityEnable {
                            override fun callback() {
                                val questions =
                                    response as MutableList<GetUserKindsResourceBean.DataBean>
                                val textView = requireView().findViewById<TextView>(R.id.tv_youhuiquan)
                                val spannableString =
                                    SpannableString(
                                        getString(
                                            R.string.coupon_nums,
                                            questions.size.toString()
                                        )
                                    )
                                spannableString.setSpan(
                                    AbsoluteSizeSpan(12, true),
                                    spannableString.length - 1, spannableString.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                textView.text = spannableString
                                // Sorts by end_time ascending so that index 0 is the resource that
                                // expires soonest; a single item needs no sort.
                                if (questions.isNotEmpty()) {
                                    if (questions.size > 1) {
                                        questions.sortBy { it.end_time }
                                    }
                                    val bean = questions[0]
                                    val nowSecond = System.currentTimeMillis() / 1000
                                    val diffSecond = bean.end_time - nowSecond
                                    // end_time is compared in seconds against now; the label shows
                                    // when expiry lies strictly between now and 72 hours (259200
                                    // s) ahead. For example, an item ending in 3600 s shows it,
                                    // and one already expired (diff <= 0) hides it.
                                    if (diffSecond > 0 && diffSecond < 72 * 60 * 60 && !Global.isShopRisk()) {
                                        requireView().findViewById<TextView>(R.id.tv_soon_to_expire_label)?.visible()
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_soon_to_expire_label)?.gone()
                                    }
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_soon_to_expire_label)?.gone()
                                }
                            }
                        })
                    }
                }

                override fun onFail() {
                    requireView().findViewById<TextView>(R.id.tv_soon_to_expire_label)?.gone()
                }

                override fun onLoginExpired() {
                    requireView().findViewById<TextView>(R.id.tv_soon_to_expire_label)?.gone()
                }
            })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Dispatches only when Global.isFastClick(1000L) returns false; the two tracking calls at
        // the end run either way.
        if (!Global.isFastClick(1000L)) {
            // Copies DISPLAY_ID to the clipboard, falling back to the stored value and caching it
            // in Global when present; if both are empty an empty string is copied and the success
            // toast still shows.
            if(v == requireView().findViewById<LinearLayout>(R.id.ll_userid)) {
                var userId = Global.DISPLAY_ID
                if(TextUtils.isEmpty(userId)) {
                    userId = SPUtils.getString(activity,Global.DISPLAY_ID_KEY,"")
                    if(!TextUtils.isEmpty(userId)) {
                        Global.DISPLAY_ID = userId
                    }
                }
                (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText("label", userId)
                )
                AbScreenUtils.showToast(activity,"复制成功")
            } else if (v == requireView().findViewById<LinearLayout>(R.id.ll_medanan)) {
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_file")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    activity?.let { AstrolabeSingleInfoManagerActivity.launch(it, true) }
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.iv_setting)) { //设置
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_setting")
                NewSettingActivity.launch(activity)
            } else if (v == requireView().findViewById<LinearLayout>(R.id.my_ask_order)) { //我的问事单/我的提问
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_question")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_ask_order"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    MyAdvisoryOrderActivity.launch(activity, 0)
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.my_voice_record)) { //我的语音记录
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_voice_chat")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_voice_record"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    VoiceChatRecordActivity.launch(requireActivity())
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.my_ask_coupon)) { //优惠券
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_coupon")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_ask_coupon"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    AskCouponsActivity.launch(requireActivity())
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.my_chat_point)) { // 我的付费点数
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_chat_points_center")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_chat_point"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    openChatPointActivityPage()
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.my_star_coin)) { //钱包
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_wallet")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_balance"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    NewRechargeStarCoinActivity.launch(requireActivity(), false)
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.ll_name)) { //登录
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "mine_login"
                    LoginActivity.launch(activity, Gson().toJson(params))
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.tv_checkAllFollowExpert)) {
                if (Global.isLogin(activity)) {
                    MyFollowExpertListActivity.launch(requireActivity());
                } else {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_follow"
                    LoginActivity.launch(activity, Gson().toJson(params))
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_edit_info) || v == requireView().findViewById<CircleImageView>(
                    R.id.iv_avatar
                )
            ) { //编辑资料
                if (!Global.isLogin(activity)) {  //未登录
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                } else {
                    EditPersonInfoActivity.launch(requireActivity())
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.my_report)) { //我的报告
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_report")
                if (!Global.isLogin(activity)) {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "my_report"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    MyReportActivity.launch(context)
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.official_gift)) { //官方赠送
                if (Global.isLogin(activity)) {
                    NewUserDiscountActivityB.launch(requireActivity())
                } else {  //未登录
                    val params = LoginParamsBean()
                    params.login_source = "official_gift"
                    LoginActivity.launch(activity, Gson().toJson(params))
                }
            } else if (v == requireView().findViewById<LinearLayout>(R.id.rl_contact_us)) { //联系我们
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_contact_us")
                Global.CONTACT_US_URL()
                ContactUsActivity.start(requireActivity(), Global.CONTACT_US_URL())
            } else if (v == requireView().findViewById<LinearLayout>(R.id.rl_chat_package)) { // 聊天卡包
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_text_package")
                if (Global.isLogin(activity)) {
                    MyChatPackageRecordActivity.launch(requireActivity())
                } else {
                    val params = LoginParamsBean()
                    params.login_source = "chat_package"
                    LoginActivity.launch(activity, Gson().toJson(params))
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_vip_area)) { // 会员中心
                if (!Global.isLogin(activity)) {
                    val params = LoginParamsBean()
                    params.login_source = "vip_member"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    MemberCenterActivity.launch(activity)
                }
            } else if (v == requireView().findViewById<RelativeLayout>(R.id.btn_goto_store)) { // 好评
                SensorsDataAnalysis.ButtonClick_Mine(TAG, "button_my_comment")
                if (!Global.isLogin(activity)) {
                    val params = LoginParamsBean()
                    params.login_source = "pop"
                    LoginActivity.launch(activity, Gson().toJson(params))
                } else {
                    SensorsDataAnalysis.Universal_Click(TAG, "button_rate")
                    // task_status 0 first shows the tips dialog; any other value goes straight to
                    // the app market and records the start time that the next onResume checks.
                    if (task_status == 0) { //未参与
                        showTipsDialog()
                    } else { //直接去应用市场好评
                        // startTime and isStartPop are always set together, which is what allows
                        // onResume to unwrap startTime with !! whenever isStartPop is true.
                        startTime = TimeUtils.getNowMills()
                        isStartPop = true
                        "------popStatus-----点击startTime-----$startTime"
                        AppMarketUtils.launchAppDetail(requireActivity())
                    }
                }
            } else if (v == requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card)) {
                // The click report reuses the trace id from initMonthCard's exposure report, and
                // it is sent before the login check, so logged-out taps are reported too.
                ExposeClickReport.BannerClickreport("person_banner", trace_id = zhunxiangCardUUID)
                if (Global.isLogin(context)) {
                    zccActivityBean?.let { bean ->
                        MajorFestivalActivity.launch(
                            requireContext(),
                            bean.link_config.link_url,
                            bean.color,
                            bean.name,
                            3
                        )
                    }
                } else {
                    val params = LoginParamsBean()
                    params.login_source = "vip_member"
                    LoginActivity.launch(activity, Gson().toJson(params))
                }
            }
        }
        // Both trackers receive every click, including those dropped by the fast-click guard and
        // those matching no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters here because onViewCreated registered; the guard inside unregisterEventBus
        // makes a repeat call harmless.
        unregisterEventBus()
        rootView = null
    }

    /**
     * The Any parameter makes EventBus deliver every posted event type here; only an AnyEvent
     * whose state equals SHOW_GUIDE_STEP_2_DIALOG gets through.
     */
    @Subscribe
    fun onEvent(event: Any) {
        if (event is AnyEvent) {
            if (event.state == SHOW_GUIDE_STEP_2_DIALOG) {
                showGuideStep2Dialog()
            }
        }
    }

    /**
     * Stops the in-app message display that onResume started, so it runs only while this fragment
     * is resumed.
     */
    override fun onPause() {
        super.onPause()
        InnerMessageManager.stopInnerMessageShow()
    }

    /**
     * Rebuilds the whole screen on every return: identity and visibility first, then the
     * asynchronous counters, then the rate-us check and the risk-based entry layout.
     */
    override fun onResume() {
        super.onResume()
        Global.isActivityEnable(activity).toString()
        InnerMessageManager.startInnerMessageShow(requireActivity(),parentFragmentManager)
        // The user refresh runs only when Global.isActivityEnable agrees; its result only matters
        // through the login-expired path in queryUserReq.
        if (Global.isActivityEnable(activity)) {
            queryUserReq(requireActivity())
        }
        showContent()
        if (!Global.isVipUpdate && !Global.isShopRisk()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_area).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_area).visibility = View.GONE
        }
        // initMonthCard, getFollowExpertList, queryWalletBalance, getUserKindsResource,
        // getChatPointRecord and showOfficialBtn each reset their view first, so the order among
        // them does not matter.
        initMonthCard()
        getFollowExpertList()
        queryWalletBalance()
        getUserKindsResource(0)
        showOfficialBtn()
        getReviewResultData()
        getChatPointRecord()
        // A logged-out user only has isStartPop cleared; no rating status request is sent.
        if(Global.isLogin(Global.getContext())) {
            "------popStatus-----isStartPop-----$isStartPop"
            "------popStatus-----startTime-----$startTime"
            var getCurrentTime = TimeUtils.getNowMills()
            "------popStatus-----getCurrentTime-----$getCurrentTime"
            // Coming back from the app market: staying away longer than POP_STATUS_TIME counts as
            // done. For example, startTime 10000 and now 17000 gives 17000 > 16000, so status 3 is
            // reported; a return after 4000 ms only reloads the status.
            if(isStartPop) {
                if(getCurrentTime > startTime!! + POP_STATUS_TIME) {
                    "------popStatus-----taskStatusType[3]-----${taskStatusType[3]}"
                    task_status = taskStatusType[3];
                    updatePopStatusRequest()
                } else {
                    isStartPop = false
                    getPopStatus()
                }
            } else {
                isStartPop = false
                getPopStatus()
            }
        } else {
            isStartPop = false
        }
        "------Global.isShopRisk-----" + Global.isShopRisk()
        // Medium risk is checked first and wins: it hides the point entry but keeps coupons, shop
        // risk hides both, and otherwise both are shown.
        if (ServiceConfigManager.isMediumRiskEffective()) {
            requireView().findViewById<RelativeLayout>(R.id.my_chat_point).gone()
            requireView().findViewById<RelativeLayout>(R.id.my_ask_coupon).visible()
        } else if (Global.isShopRisk()) {
            requireView().findViewById<RelativeLayout>(R.id.my_ask_coupon).gone()
            requireView().findViewById<RelativeLayout>(R.id.my_chat_point).gone()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.my_ask_coupon).visible()
            requireView().findViewById<RelativeLayout>(R.id.my_chat_point).visible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers before wiring clicks; onDestroy undoes this registration, while the view-bound
        // listeners go with the view.
        registerEventBus()
        setClick()
    }

    fun registerEventBus() {
        // EventBus rejects registering the same subscriber twice, so the check lets this run on
        // every view creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Uses a local default avatar when there is no avatar URL or the user is logged out, picking
     * the man image only for SEX == 1 and the woman image for any other value.
     */
    fun setUserAvatar() {
        "-----setUserAvatar-----${Global.USER_AVATAR}"
        "-----isLogin-----${Global.isLogin(activity)}"
        if (TextUtils.isEmpty(Global.USER_AVATAR) || !Global.isLogin(activity)) {
            if (Global.SEX == 1) {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar)
                    .setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar)
                    .setImageResource(R.drawable.icon_avatar_default_woman)
            }
        } else {
            // A failed load of a non-empty URL also falls back to the woman default, whatever the
            // value of SEX.
            Glide.with(this).load(Global.USER_AVATAR)
                .error(R.drawable.icon_avatar_default_woman)
                .into(requireView().findViewById<View>(R.id.iv_avatar) as CircleImageView)
        }
    }


    /**
     * 显示官方赠送
     */
    fun showOfficialBtn() {
        "showOfficialBtn.isShopRisk：${Global.isShopRisk()}"
        // The official gift entry moves in and out of the ll_more_service1 grid instead of
        // toggling its visibility; logged-out users and shop-risk mode remove it without asking
        // the server.
        if (!Global.isLogin(context) || Global.isShopRisk()
        ) {
            val officialGift = requireView().findViewById<LinearLayout>(R.id.official_gift)
            if (officialGift.parent != null) {
                requireView().findViewById<GridLayout>(R.id.ll_more_service1)
                    .removeView(officialGift)
            }
            return
        }
        //判断是否为新用户
        NewUserManager.getNewUserStateData { data ->
            activity?.safeRunOnUiThread {
                // State 1 puts the entry back at index 0 of the grid; any other state removes it.
                if (data.state == 1) {
                    //新用户--展示官方赠送入口
                    val officialGift = requireView().findViewById<LinearLayout>(R.id.official_gift)
                    // Checking parent stops the entry from being added twice, since a view that
                    // already has a parent cannot be added again.
                    if (officialGift.parent == null) {
                        requireView().findViewById<GridLayout>(R.id.ll_more_service1)
                            .addView(officialGift, 0)
                    }
                } else {
                    //老用户--移除官方赠送入口
                    val officialGift = requireView().findViewById<LinearLayout>(R.id.official_gift)
                    if (officialGift.parent != null) {
                        requireView().findViewById<GridLayout>(R.id.ll_more_service1)
                            .removeView(officialGift)
                    }
                }
            }
        }
    }

    /**
     * Builds a modal rate-us prompt that cannot be cancelled, so it closes only through its two
     * buttons; the store button records startTime and isStartPop before it opens the app market.
     */
    fun showTipsDialog() {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_pop_status_tips_v1, null)
        val builder = AlertDialog.Builder(requireActivity()).setView(view)
        val tipsDialog = builder.create()
        view.findViewById<Button>(R.id.btn_to_store).setOnClickListener {
            startTime = TimeUtils.getNowMills()
            isStartPop = true
            "------popStatus-----点击startTime-----$startTime"
            AppMarketUtils.launchAppDetail(requireActivity())
            tipsDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The decline count lives in SPUtils and starts at 1, so it survives across dialogs and
        // launches.
        var rejectCount = SPUtils.getInt(activity, "SP_POP_REJECT_STATUS", 1)
        view.findViewById<ImageView>(R.id.iv_pop).setOnClickListener {
            // The first decline raises the stored count from 1 to 2; at 2, a decline reports
            // task_status taskStatusType[1] to the server; counts above 2 only dismiss.
            if (rejectCount == 2) {
                task_status = taskStatusType[1];
                updatePopStatusRequest()
            } else if (rejectCount < 2) {
                rejectCount++
                "-----showTipsDialog-----a-----$rejectCount"
                SPUtils.putInt(activity, "SP_POP_REJECT_STATUS", rejectCount)
            }
            tipsDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Without these two calls a back press or an outside tap would close the dialog, bypassing
        // the counting and reporting above.
        tipsDialog.setCancelable(false)
        tipsDialog.setCanceledOnTouchOutside(false)
        tipsDialog.show()
        AskQuestionsActivity.setCustomAttribute(tipsDialog, activity)
    }


    /**
     * SHOW_GUIDE_STEP_2_DIALOG is the AnyEvent state that onEvent reacts to.
     */
    companion object {
        const val SHOW_GUIDE_STEP_2_DIALOG = 1301

        val TAG: String = NewPersonFragmentV1::class.java.simpleName

        /**
         * A null bean zeroes all four VIP fields in Global; otherwise it copies them from
         * bean.data, widening both expiry times to Long.
         */
        fun saveVIPInfo(bean: GetUserVIPStateBean?) {
            if (bean == null){
                Global.user_vip_state = 0
                Global.vip_expired_time = 0L
                Global.svip_expired_time = 0L
                Global.upgrade_month = 0
            } else {
                Global.user_vip_state = bean.data.state
                Global.vip_expired_time = bean.data.vip_expired_time.toLong()
                Global.svip_expired_time = bean.data.svip_expired_time.toLong()
                Global.upgrade_month = bean.data.upgrade_month
            }
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Status values compared against task_status: 2 and 3 hide the rating title, 0 shows the tips
     * dialog on click, and 1 is what a repeated decline reports.
     */
    var taskStatusType = arrayOf(0, 1, 2, 3)
    var task_status = 0
    //POP_STATUS_TIME设置
    var POP_STATUS_TIME = 6000;

    fun showGuideStep2Dialog() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_person_v1, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Changes the title only for task_status values found in taskStatusType; any other value
     * leaves the view as it was.
     */
    fun updatePopItemUI() {
        "taskStatusType.contains(task_status)${taskStatusType.contains(task_status)}"
        // 2 or 3 hides the rating title, while 0 or 1 shows it.
        if (taskStatusType.contains(task_status)) {
            if(task_status == taskStatusType[2] || task_status == taskStatusType[3]) {
                requireView().findViewById<TextView>(R.id.tv_haoping_title).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_haoping_title).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only login expiry does work, calling showContent again when the fragment is neither being
     * removed nor detached; success and failure post empty UI tasks.
     */
    fun queryUserReq(activity: Activity) {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {

            override fun onSuccess(response: Any?) {
                activity.runOnUiThread {
                }
            }

            override fun onFail() {
                activity.runOnUiThread {
                }
            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                    try {
                        if (!isRemoving && !isDetached) {
                            showContent()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Writes only the name; the starSign argument is not used.
     */
    @Deprecated("Deprecated in Java")
    private fun setBaseInfo(name: String, starSign: String) {
        requireView().findViewById<TextView>(R.id.tv_name).text = name
    }

    /**
     * Sends the current task_status; on success it clears isStartPop and reloads the status so
     * that the title reflects the server's value, and failures are silent.
     */
    fun updatePopStatusRequest() {
        RetrofitUtils.updatePopStatusRequest(activity, task_status, object : RetrofitHttpCallback {
            override fun onSuccess(response: Any?) {
                TAG
                "updatePopStatusRequest=====task_status=====$task_status"
                isStartPop = false
                getPopStatus()
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }

    /**
     * Takes task_status from the server response and redraws the rating title; the failure
     * callbacks leave both unchanged.
     */
    fun getPopStatus() {
        RetrofitUtils.getPopStatusData(activity, object : RetrofitHttpCallback {
            override fun onSuccess(response: Any?) {
                val resp = response as PopStatusBean
                TAG
                "-----resp-----$resp"
                // Updates the field before calling updatePopItemUI, which reads it.
                task_status = resp.data?.task_status!!
                updatePopItemUI()
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }
}
