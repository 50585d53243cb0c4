/*
 * Shows the user's profile page (avatar, name, star sign, VIP badge, followed experts, a
 * month-card banner and a store-visit task row) and sends each tapped row either to login or to
 * its feature screen. onViewCreated wires every click listener to onClick, registers for bus
 * events and builds the followed-expert grid. onResume then redraws the page from Global state and
 * starts network requests whose callbacks update the views. The store-visit task keeps state in
 * fields across resumes: a tap records startTime and isStartPop, and the next onResume measures
 * the time away against POP_STATUS_TIME. The companion's saveVIPInfo copies VIP state into Global
 * for readers outside this page.
 */
package com.norvanex.zhunzhun.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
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
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatRecordActivity
import com.norvanex.zhunzhun.adapter.MyFollowExpertListPersonFragmentAdapter
import com.norvanex.zhunzhun.base.BaseFragment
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
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.chatPackage.MyChatPackageRecordActivity
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.newUser.NewUserDiscountActivityB
import com.norvanex.zhunzhun.function.newUser.NewUserManager
import com.norvanex.zhunzhun.function.vip.activity.AskCouponsActivity
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.function.vip.bean.GetUserVIPStateBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.AppMarketUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat

/**
 * Profile page fragment that handles its own clicks. Views are looked up through requireView() on
 * each access, so methods that touch views must run only while the view exists, that is, between
 * onCreateView and onDestroyView.
 */
@Deprecated("NewPersonFragmentV1")
class NewPersonFragment : BaseFragment(), View.OnClickListener {
    companion object {
        val TAG: String = NewPersonFragment::class.java.getSimpleName()
        /**
         * Event state value. onEvent matches it on an AnyEvent to open the second guide dialog.
         */
        const val SHOW_GUIDE_STEP_2_DIALOG = 1301

        //-------------------------VIP状态维护----------------------------------------
        fun saveVIPInfo(getUserVIPStateBean: GetUserVIPStateBean?) {
            // A null bean resets all four Global VIP fields to 0. A logged-out user, a failed
            // lookup or an expired login therefore reads as non-VIP with no expiry or upgrade
            // months.
            if (getUserVIPStateBean == null) {
                Global.user_vip_state = 0
                Global.vip_expired_time = 0
                Global.svip_expired_time = 0
                Global.upgrade_month = 0
            } else {
                Global.user_vip_state = getUserVIPStateBean.data.state
                // Expiry values are copied unchanged and widened to Long. setUserVIPPageInfo
                // multiplies the same bean values by 1000 before formatting, so they are handled
                // as seconds.
                Global.vip_expired_time = getUserVIPStateBean.data.vip_expired_time.toLong()
                Global.svip_expired_time = getUserVIPStateBean.data.svip_expired_time.toLong()
                Global.upgrade_month = getUserVIPStateBean.data.upgrade_month
            }
        }
    }
        /**
         * Cutoff day for each month, indexed by month - 1 in getConstellationByBirthDay. A day
         * before the cutoff keeps the sign at index month - 1, and any later day moves to index
         * month. Example: month 3, day 25 gives dayArr[2] = 21, and 25 >= 21 selects
         * constellArr[3].
         */
        private val dayArr = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    /**
     * Thirteen entries, so constellArr[month] stays in range for December, and the last entry
     * repeats the first to wrap the year. Example: month 12, day 25 gives dayArr[11] = 22, so
     * index 12 is selected, which equals index 0. The first twelve entries also line up with
     * qfriendArr.
     */
    var constellArr = arrayOf(
        "摩羯座",
        "水瓶座",
        "双鱼座",
        "白羊座",
        "金牛座",
        "双子座",
        "巨蟹座",
        "狮子座",
        "处女座",
        "天秤座",
        "天蝎座",
        "射手座",
        "摩羯座"
    )


    /**
     * Twelve drawables in the same order as the first twelve constellArr entries.
     * requestPersonInfo picks one by the index of the matched sign name.
     */
    private val qfriendArr: IntArray = intArrayOf(
        R.drawable.xing10,
        R.drawable.xing11,
        R.drawable.xing12,
        R.drawable.xing01,
        R.drawable.xing02,
        R.drawable.xing03,
        R.drawable.xing04,
        R.drawable.xing05,
        R.drawable.xing06,
        R.drawable.xing07,
        R.drawable.xing08,
        R.drawable.xing09
    )
    /**
     * Created once in initFollowExpertListRecyclerView, so getFollowExpertList needs onViewCreated
     * to have run before it dereferences the adapter.
     */
    private var followExpertListPersonFragmentAdapter: MyFollowExpertListPersonFragmentAdapter? = null
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, not replaced, so the adapter keeps seeing the same instance.
     */
    private val myFollowExpertList = ArrayList<GetFollowExpertListBeanResp.DataBean>()
    private var rootView: View? = null

    /**
     * Request guard: 0 means idle and 1 means a follow-list request is in flight. Every success,
     * failure, expiry and exception path sets it back to 0, so repeated onResume calls start no
     * second request while one is pending.
     */
    private var STATE_GET_FOLLOW_EXPERT_LIST = 0

    /**
     * Drawable id chosen in requestPersonInfo from the sign returned by the server. It stays 0
     * when no name matches.
     */
    private var qfriendResource = 0

    /**
     * Star sign read from preferences in requestPersonInfo. It can be null when nothing was
     * stored.
     */
    private var constellation: String? = null
    /**
     * Store-visit timing. startTime and isStartPop are always set together when the store is
     * opened. This lets onResume dereference startTime whenever isStartPop is true.
     */
    var startTime: Long? = null
    var isStartPop = false
    /**
     * Config key that picks the month-card entry out of the activity config list. An empty
     * monthCardUrl means the card is hidden.
     */
    private val MONTH_CARD = "monthCard"
    private var monthCardUrl = ""


    /**
     * Store-visit task state from the server, checked against taskStatusType in updatePopItemUI.
     * Values 2 and 3 show the done button, and 0 and 1 show the store button. POP_STATUS_TIME is
     * the minimum time away, in milliseconds, before a return counts as finished.
     */
    var task_status = 0
    var taskStatusType = arrayOf(0, 1, 2, 3)
    var POP_STATUS_TIME = 6000

    /**
     * Month-card entry kept by initMonthCard for the banner click handler. It stays null until a
     * matching entry with an image is found.
     */
    private var zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean? = null



    /**
     * Loads the user's followed experts into the grid. The status view shows empty when the user
     * is logged out, the result is empty, the request fails or the login has expired, and shows
     * content once rows are present.
     */
    private fun getFollowExpertList() {
        // Logged out: show the empty state and clear the guard, so a request can start on the next
        // resume after login.
        if (!Global.isLogin(Global.getContext())) {
            requireView().findViewById<MultipleStatusView>( R.id.followListStatusView).showEmpty()
            STATE_GET_FOLLOW_EXPERT_LIST = 0
            return
        }
        if (Global.isLogin(activity)) {
            // Only one request at a time; a call made while one is pending does nothing.
            if (STATE_GET_FOLLOW_EXPERT_LIST == 0) {
                STATE_GET_FOLLOW_EXPERT_LIST = 1
                HttpUtils.getFollowExpertList(activity, object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        try {
                            // A response of the wrong type throws inside the try. The catch then
                            // only resets the guard and leaves the view as it was.
                            val data =
                                (`object` as GetFollowExpertListBeanResp).data as ArrayList<GetFollowExpertListBeanResp.DataBean>
                            if (data.isEmpty()) {
                                requireView().findViewById<MultipleStatusView>(com.norvanex.zhunzhun.R.id.followListStatusView).showEmpty()
                            } else {
                                // The old rows are cleared only when new data exists, so an empty
                                // response keeps stale rows in the list behind the empty state.
                                myFollowExpertList.clear()
                                val list = ArrayList<GetFollowExpertListBeanResp.DataBean>()
                                // The grid shows at most four experts, one row of the four-span
                                // layout. Example: 7 results keep indices 0..3, and 2 results keep
                                // both.
                                if (data.size >= 4) {
                                    for (i in 0..3) {
                                        val dataBean =
                                            data[i]
                                        list.add(dataBean)
                                    }
                                } else {
                                    for (i in data.indices) {
                                        val dataBean =
                                            data[i]
                                        list.add(dataBean)
                                    }
                                }
                                myFollowExpertList.addAll(list)
                                followExpertListPersonFragmentAdapter!!.notifyDataSetChanged()
                                requireView().findViewById<MultipleStatusView>(com.norvanex.zhunzhun.R.id.followListStatusView).showContent()
                            }
                            STATE_GET_FOLLOW_EXPERT_LIST = 0
                        } catch (e: Exception) {
                            STATE_GET_FOLLOW_EXPERT_LIST = 0
                        }
                    }

                    override fun onFail() {
                        try {
                            // The whole failure branch is wrapped in try, so a missing view
                            // (requireView throws once the view is gone) or a null activity only
                            // resets the guard.
                            Toast.makeText(
                                activity,
                                "网络异常，请检查网络！",
                                Toast.LENGTH_SHORT
                            ).show()
                            requireView().findViewById<MultipleStatusView>(com.norvanex.zhunzhun.R.id.followListStatusView).showEmpty()
                            STATE_GET_FOLLOW_EXPERT_LIST = 0
                        } catch (e: Exception) {
                            STATE_GET_FOLLOW_EXPERT_LIST = 0
                        }
                    }

                    override fun onLoginExpired() {
                        try {
                            Toast.makeText(
                                activity,
                                "登录过期，请重新登录！",
                                Toast.LENGTH_SHORT
                            ).show()
                            requireView().findViewById<MultipleStatusView>(com.norvanex.zhunzhun.R.id.followListStatusView)
                                .showEmpty()
                            STATE_GET_FOLLOW_EXPERT_LIST = 0
                        } catch (e: Exception) {
                            STATE_GET_FOLLOW_EXPERT_LIST = 0
                        }
                    }
                })
            }
        } else {
            requireView().findViewById<MultipleStatusView>( R.id.followListStatusView).showEmpty()
        }
    }

    private fun initFollowExpertListRecyclerView() {
        // Four columns vertically, which matches the four-item cap in getFollowExpertList.
        val layoutManager = StaggeredGridLayoutManager(
            4,
            StaggeredGridLayoutManager.VERTICAL
        )
        followExpertListPersonFragmentAdapter =
            MyFollowExpertListPersonFragmentAdapter(myFollowExpertList)
        requireView().findViewById<RecyclerView>(com.norvanex.zhunzhun.R.id.followListRecyclerView).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(com.norvanex.zhunzhun.R.id.followListRecyclerView).setAdapter(followExpertListPersonFragmentAdapter)
        // Starts in the content state. The first resume then switches to empty or content after
        // the request.
        requireView().findViewById<MultipleStatusView>( R.id.followListStatusView).showContent()
    }

    /**
     * Shows the month-card banner when the activity config holds a month-card entry with a
     * non-empty image URL and Global.isShopRisk() is false. Otherwise it hides the banner.
     * monthCardUrl and zccActivityBean record the result for the click handler.
     */
    private fun initMonthCard() {
        if (ActivityConfigManager.Companion.instance.getZCCActivityConfigBeanResp == null) {
            requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).setVisibility(View.GONE)
            return
        }
        val bannerBeans: Collection<GetZCCActivityConfigBeanResp.ZCCActivityBean>? =
            ActivityConfigManager.Companion.instance.getZCCActivityConfigBeanResp.getData()
        if (bannerBeans == null || bannerBeans.isEmpty()) {
            requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).setVisibility(View.GONE)
            return
        }
        // Only the first entry whose pkey equals MONTH_CARD is used; the break ends the loop after
        // it, whichever branch ran.
        for (bean in bannerBeans) {
            if (bean.pkey != MONTH_CARD) {
                continue
            }
            val pic = bean.banner_position
            // A missing banner_position, null image URL or empty URL all count as nothing to show.
            val isShow = pic != null && pic.image_url != null && pic.image_url.length > 0
            if (isShow && !Global.isShopRisk()) {
                zccActivityBean = bean
                requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).setVisibility(View.VISIBLE)
                Glide.with(requireContext())
                    .load(bean.banner_position?.image_url)
                    .error(R.drawable.img_banner_fail)
                    .placeholder(R.drawable.banner_load)
                    .into(requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card))
                // The link URL, not the image, decides final visibility below. A matched entry
                // with an empty link URL is loaded but then hidden.
                monthCardUrl = bean.link_config.link_url
            } else {
                requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).setVisibility(View.GONE)
                monthCardUrl = ""
            }
            break
        }
        // Visibility follows monthCardUrl alone. When no entry has the month-card key,
        // monthCardUrl keeps whatever value an earlier call left in it.
        requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card)
            .setVisibility(if (monthCardUrl.length == 0) View.GONE else View.VISIBLE)
    }

    /**
     * Loads the stored birthday and star sign into Global and the field, then asks the server for
     * today's data for that sign. On success it maps the returned sign name to a drawable; on
     * success or failure it writes the name and sign to the header. An expired login only shows a
     * toast.
     */
    private fun requestPersonInfo() {
        Global.BIRTHDAY_MONTH = SPUtils.getInt(activity, Global.BIRTHDAY_MONTH_KEY, 0)
        Global.BIRTHDAY_DAY = SPUtils.getInt(activity, Global.BIRTHDAY_DAY_KEY, 0)
        constellation = SPUtils.getString(activity, Global.STAR_SIGN_KEY, null)
        "----------requestPersonInfo: -----获得的星座为-----$constellation-----"
        HttpUtils.getConstellationInfo(constellation, "today", object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                activity!!.runOnUiThread {
                    val constellationBean = `object` as ConstellationBean
                    // Scans indices 0..11, the range of qfriendArr, and stops at the first name
                    // equal to the server's value.
                    for (i in 0 until constellArr.size - 1) {
                        if (constellationBean.getQFriend() == constellArr[i]) {
                            qfriendResource = qfriendArr[i]
                            break
                        }
                    }
                    activity!!.runOnUiThread {
                        setBaseInfo(
                            Global.USER_NAME,
                            constellation!!
                        )
                    }
                }
            }

            override fun onFail() {
                // Uses the stored sign even when the request fails.
                activity!!.runOnUiThread { setBaseInfo(Global.USER_NAME, constellation!!) }
            }

            override fun onLoginExpired() {
                AbScreenUtils.showToast(context, "登录过期，请重新登录")
            }
        })
    }

    @Deprecated("Deprecated in Java")
    private fun setBaseInfo(userName: String, starSign: String) {
        requireView().findViewById<TextView>(com.norvanex.zhunzhun.R.id.tv_name).text = userName
        requireView().findViewById<TextView>(R.id.tv_constellation).text = starSign

        requireView().findViewById<LinearLayout>(R.id.rl_apply_tarotist).setVisibility(View.GONE)
    }

    /**
     * Every listener is this fragment. onClick tells the sources apart by comparing the clicked
     * view with fresh lookups of the same ids, so any id added here also needs a branch there.
     */
    private fun setClick() {
        requireView().findViewById<LinearLayout>(com.norvanex.zhunzhun.R.id.my_ask_order).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_voice_record).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_apply_tarotist).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(com.norvanex.zhunzhun.R.id.rl_contact_us).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rl_chat_package).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_star_coin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_checkAllFollowExpert).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.iv_edit_info).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_vip_area).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_ask_coupon).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_report).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.official_gift).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_goto_store).setOnClickListener(this)
        requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card).setOnClickListener(this)
    }

    @Deprecated("")
    fun setUserVIPPageInfo(getUserVIPStateBean: GetUserVIPStateBean?) {
        if (getUserVIPStateBean == null) {
            requireView().findViewById<ImageView>(R.id.tv_vip_label).setImageResource(R.drawable.unvip)
            requireView().findViewById<ImageView>(R.id.iv_vip_title).setImageResource(R.drawable.unvip_text)
            requireView().findViewById<TextView>(R.id.tv_vip_content).setText("尊享VIP超值权益")
        } else {
            when (getUserVIPStateBean.data.state) {
                0 -> {
                    requireView().findViewById<ImageView>(R.id.tv_vip_label).setImageResource(R.drawable.unvip)
                    requireView().findViewById<ImageView>(R.id.iv_vip_title).setImageResource(R.drawable.unvip_text)
                    requireView().findViewById<TextView>(R.id.tv_vip_content).setText("尊享VIP超值权益")
                }
                1 -> {
                    requireView().findViewById<ImageView>(R.id.tv_vip_label).setImageResource(R.drawable.vip)
                    // The package name check picks between two title drawables; the badge image is
                    // the same for both.
                    if (DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun") {
                        requireView().findViewById<ImageView>(R.id.iv_vip_title).setImageResource(R.drawable.vip_text)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_vip_title).setImageResource(R.drawable.tarot_vip)
                    }
                    requireView().findViewById<TextView>(R.id.tv_vip_content).setText(
                        "VIP将于" + DateUtils.getTimeByFormat(
                            getUserVIPStateBean.data.vip_expired_time * 1000L,
                            "yyyy-MM-dd HH:mm:ss"
                        ) + "过期"
                    )
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.tv_vip_label).setImageResource(R.drawable.svip)
                    if (DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun") {
                        requireView().findViewById<ImageView>(R.id.iv_vip_title).setImageResource(R.drawable.svip_text)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_vip_title)
                            .setImageResource(R.drawable.tarot_svip)
                    }
                    requireView().findViewById<TextView>(R.id.tv_vip_content).setText(
                        "SVIP将于" + DateUtils.getTimeByFormat(
                            getUserVIPStateBean.data.svip_expired_time * 1000L,
                            "yyyy-MM-dd HH:mm:ss"
                        ) + "过期"
                    )
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showContent() {
        Global.SEX
        "-----Global.BIRTHDAY----" + Global.BIRTHDAY
        "-----Global.USER_NAME----" + Global.USER_NAME
        "-----Global.USER_AVATAR----" + Global.USER_AVATAR
        "-----Global.SEX----" + Global.SEX
        "-----Global.STAR_SIGN----" + Global.STAR_SIGN
        "-----Global.USER_ID----" + Global.USER_ID
        setUserAvatar()

        if (Global.isLogin(activity)) {
            //登录
            requireView().findViewById<LinearLayout>(R.id.iv_edit_info).setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(Global.BIRTHDAY) && !TextUtils.isEmpty(Global.USER_NAME)) {
                requireView().findViewById<TextView>(R.id.tv_constellation).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(com.norvanex.zhunzhun.R.id.tv_name).text = Global.USER_NAME
                requireView().findViewById<TextView>(R.id.tv_constellation).text = Global.STAR_SIGN
            } else {
                // Reloads the user id from preferences when Global lost it, so the fallback name
                // is not just the prefix.
                if (TextUtils.isEmpty(Global.USER_ID)) {
                    Global.USER_ID = SPUtils.getString(
                        requireActivity(),
                        Global.USER_ID_KEY,
                        ""
                    )
                }
                requireView().findViewById<TextView>(R.id.tv_constellation).setVisibility(View.GONE)
                requireView().findViewById<TextView>(com.norvanex.zhunzhun.R.id.tv_name).text = "用户" + Global.USER_ID
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.iv_edit_info).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tv_constellation).setVisibility(View.GONE)
            requireView().findViewById<TextView>(com.norvanex.zhunzhun.R.id.tv_name).text = "点击登录"
        }
    }

    /**
     * Opens a dialog that cannot be dismissed by back or outside touch. Its store button records
     * startTime and isStartPop and opens the app market page, starting the same timing check that
     * onResume finishes. Its close icon counts rejections in preferences.
     */
    fun showTipsDialog() {
        val tipView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_pop_status_tips, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            .setView(tipView)
        val dialog: AlertDialog = builder.create()
        tipView.findViewById<Button>(R.id.btn_to_store).setOnClickListener(View.OnClickListener { v ->
            startTime = TimeUtils.getNowMills()
            isStartPop = true
            "------popStatus-----点击startTime-----$startTime"

            AppMarketUtils.launchAppDetail(requireActivity())
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        })
        // Rejection count persists across dialogs and starts at 1 when unset. It is read once when
        // the dialog is built, so each dialog adds at most one.
        var rejectCount: Int = SPUtils.getInt(
            activity,
            "SP_POP_REJECT_STATUS",
            1
        )
        // Example: the first dialog reads 1, and a close stores 2. The next dialog reads 2, and a
        // close sets task_status to taskStatusType[1] and reports it to the server without storing
        // a higher count. Every close dismisses the dialog and records the click.
        tipView.findViewById<ImageView>(R.id.iv_pop).setOnClickListener(View.OnClickListener { v ->
            if (rejectCount == 2) {
                task_status  = taskStatusType[1]
                updatePopStatusRequest()
            } else if (rejectCount < 2) {
                rejectCount++
                "-----showTipsDialog-----a-----$rejectCount"

                SPUtils.putInt(
                    activity,
                    "SP_POP_REJECT_STATUS",
                    rejectCount
                )
            }
            dialog.dismiss()

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Custom attributes are applied after show.
        AskQuestionsActivity.setCustomAttribute(dialog, activity)
    }

    /**
     * Expects month 1..12. Other values index outside dayArr or constellArr and throw. See dayArr
     * for a worked case.
     */
    fun getConstellationByBirthDay(month: Int, day: Int): String? {
        return if (day < dayArr[month - 1]) constellArr[month - 1] else constellArr[month]
    }

    /**
     * Shows the task row, or hides it and returns when Global.isVivoPkg() is true. It then fetches
     * the task status and redraws the row through updatePopItemUI. Failure and login expiry change
     * nothing.
     */
    fun getPopStatus() {
        requireView().findViewById<RelativeLayout>(R.id.rl_task).setVisibility(View.VISIBLE)
        if (Global.isVivoPkg()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_task).setVisibility(View.GONE)
            return
        }
        RetrofitUtils.getPopStatusData(activity, object : RetrofitHttpCallback {
            override fun onSuccess(`object`: Any?) {
                val resp: PopStatusBean = `object` as PopStatusBean
                "-----resp-----$resp"

                // Overwrites task_status, which also decides whether the store button opens the
                // tips dialog first.
                task_status = resp.data?.task_status!!
                updatePopItemUI()
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }

    /**
     * 查询用户审核的头像
     */
    fun getReviewResultData() {
        // The flag stays true while an uploaded avatar is waiting on audit. The file name falls
        // back to the current avatar when none was stored.
        val is_check = SPUtils.getBoolean(activity, "IS_USER_AVATAR_AUDIT_STATUS", false)
        val imgName = SPUtils.getString(activity, "USER_AVATAR_AUDIT_FILE_NAME", Global.USER_AVATAR)
        // Continues only when the user is logged in with an audit pending, or always when
        // Global.isTest is set.
        if (!(Global.isLogin(activity) && is_check) && !Global.isTest) {
            return
        }
        HttpUtils.getReviewResultResp(0, "", object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                activity!!.runOnUiThread {
                    val resp = `object` as ReviewResultBean.DataBean
                    // Status 0 shows the pending image, read from the audit path and the stored
                    // file name, and keeps the flag. Any other status clears the flag and returns
                    // to the regular avatar.
                    when (resp.review_status) {
                        0 -> {
                            val imageUrl =
                                "https://assets.example/" + OSSConfig.IMG_AUDIT_PATH + "avatar_" + imgName
                            "审核图片：$imageUrl"
                            // Memory and disk caching are off, so a new upload under the same file
                            // name is fetched fresh, not served from an old cached copy.
                            Glide
                                .with(activity!!).load(imageUrl)
                                .placeholder(R.drawable.icon_avatar_default_woman)
                                .error(R.drawable.icon_avatar_default_woman)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
                            SPUtils.putBoolean(activity, "IS_USER_AVATAR_AUDIT_STATUS", true)
                        }
                        else -> {
                            SPUtils.putBoolean(activity, "IS_USER_AVATAR_AUDIT_STATUS", false)
                            setUserAvatar()
                        }
                    }
                }
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }

    @Deprecated("")
    fun getUserVIPState() {
        if (!Global.isLogin(Global.getContext())) {
            saveVIPInfo(null)
            requireView().findViewById<ImageView>(R.id.tv_vip_label).setVisibility(View.GONE)
            setUserVIPPageInfo(null)
            return
        }
        HttpUtils.getUserVIPState(object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                Global.whenActivityEnable(
                    this@NewPersonFragment, activity, true,
                    object : OnActivityEnable {
                        override fun callback() {
                            val getUserVIPStateBean: GetUserVIPStateBean =
                                `object` as GetUserVIPStateBean
                            saveVIPInfo(getUserVIPStateBean)
                            requireView().findViewById<ImageView>(R.id.tv_vip_label).setVisibility(View.VISIBLE)
                            setUserVIPPageInfo(getUserVIPStateBean)
                        }
                    })
            }

            override fun onFail() {
                Global.whenActivityEnable(
                    this@NewPersonFragment, activity, true,
                    object : OnActivityEnable {
                        override fun callback() {
                            saveVIPInfo(null)
                            // After a failed request a logged-in user still sees the badge, drawn
                            // in the non-VIP look. Only a logged-out user loses it.
                            if (Global.isLogin(context)) {
                                requireView().findViewById<ImageView>(R.id.tv_vip_label).setVisibility(View.VISIBLE)
                            } else {
                                requireView().findViewById<ImageView>(R.id.tv_vip_label).setVisibility(View.GONE)
                            }
                            setUserVIPPageInfo(null)
                        }
                    })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(
                    this@NewPersonFragment, activity, true,
                    object : OnActivityEnable {
                        override fun callback() {
                            saveVIPInfo(null)
                            requireView().findViewById<ImageView>(R.id.tv_vip_label).setVisibility(View.GONE)
                            setUserVIPPageInfo(null)
                        }
                    })
            }
        })
    }

    /**
     * Clicks within 1000 ms of the last accepted one are dropped by Global.isFastClick. Most
     * branches send a logged-out user to login with a login_source string naming the entry,
     * serialized to JSON by Gson, and open their screen otherwise. The two tracking calls at the
     * end run for every click, including dropped ones.
     */
    override fun onClick(v: View?) {
        if (!Global.isFastClick(1000)) { //防止暴力点击
            when (v) {
                requireView().findViewById<ImageView>(R.id.iv_setting) -> {
                    NewSettingActivity.launch(activity)
                }
                requireView().findViewById<LinearLayout>(com.norvanex.zhunzhun.R.id.my_ask_order) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "my_ask_order"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        MyAdvisoryOrderActivity.launch(activity, 0)
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.my_voice_record) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "my_voice_record"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        VoiceChatRecordActivity.launch(requireActivity())
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.my_ask_coupon) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "my_ask_coupon"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        AskCouponsActivity.launch(requireActivity())
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.my_star_coin) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "my_balance"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        NewRechargeStarCoinActivity.launch(requireActivity(),false)
                    }
                }
                // For a logged-in user, tapping the name does nothing.
                requireView().findViewById<LinearLayout>(R.id.ll_name) -> {
                    if (!Global.isLogin(activity)) { //跳转到登录页面
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "mine_login"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_checkAllFollowExpert) -> {
                    if (Global.isLogin(activity)) {
                        MyFollowExpertListActivity.launch(requireActivity())
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "my_follow"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
                // Login from the edit button passes a LoginParamsBean with no source set.
                requireView().findViewById<LinearLayout>(R.id.iv_edit_info) -> {
                    if (!Global.isLogin(activity)) { //跳转到登录页面
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    } else {
                        EditPersonInfoActivity.launch(requireActivity())
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.my_report) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "my_report"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        MyReportActivity.launch(context)
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.official_gift) -> {
                    if (Global.isLogin(activity)) {
                        NewUserDiscountActivityB.launch(requireActivity())
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "official_gift"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.rl_contact_us) -> {
                    Global.CONTACT_US_URL()
                    ContactUsActivity.start(requireActivity(), Global.CONTACT_US_URL())
                }
                requireView().findViewById<LinearLayout>(R.id.rl_chat_package) -> {
                    if (Global.isLogin(activity)) {
                        MyChatPackageRecordActivity.launch(requireActivity())
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "chat_package"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
                // Opens the questionnaire with no login check. setBaseInfo hides this row, so it
                // is clickable only while visible.
                requireView().findViewById<LinearLayout>(R.id.rl_apply_tarotist) -> {
                    QuestionnaireActivity.start(activity, "http://form.example/apply")
                }
                requireView().findViewById<RelativeLayout>(R.id.rl_vip_area) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "vip_member"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        MemberCenterActivity.launch(activity)
                    }
                }
                // Status 0 first shows the tips dialog, which has its own store button. Any other
                // status records the start time and opens the market page straight away, so the
                // return can be checked in onResume.
                requireView().findViewById<Button>(R.id.btn_goto_store) -> {
                    if (!Global.isLogin(activity)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "pop"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    } else {
                        if (task_status == 0) {
                            showTipsDialog()
                        } else {
                            startTime = TimeUtils.getNowMills()
                            isStartPop = true
                            "------popStatus-----点击startTime-----$startTime"

                            AppMarketUtils.launchAppDetail(requireActivity())
                        }
                    }
                }
                // A logged-in tap does nothing until initMonthCard has stored a month-card entry.
                // The login source here reuses the value used by the VIP area.
                requireView().findViewById<RoundImageView>(R.id.iv_zhunxiang_card) -> {
                    if (Global.isLogin(context)) {
                        if (zccActivityBean != null) {
                            MajorFestivalActivity.launch(
                                requireContext(),
                                zccActivityBean!!.link_config.link_url,
                                zccActivityBean!!.color,
                                zccActivityBean!!.name,
                                3
                            )
                        }
                    } else {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "vip_member"
                        LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
                    }
                }
                else -> {}
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the inflated root; onDestroy clears it.
        rootView = inflater.inflate(R.layout.fragment_new_person, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregisters from the bus here and not in onDestroyView, matching registration in
     * onViewCreated. registerEventBus skips a second registration when the view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        rootView = null
    }

    /**
     * Receives events of any type posted on the default bus and acts only on an AnyEvent carrying
     * SHOW_GUIDE_STEP_2_DIALOG.
     */
    @Subscribe
    fun onEvent(event: Any) {
        if (event is AnyEvent && event.state == SHOW_GUIDE_STEP_2_DIALOG) {
            showGuideStep2Dialog()
        }
    }

    /**
     * Redraws the page on each resume: user refresh, header, VIP area visibility, month card,
     * followed experts, gift row and avatar audit, then the store-visit task. Every resume starts
     * these requests again.
     */
    override fun onResume() {
        super.onResume()
        Global.isActivityEnable(
            activity
        ).toString()
        if (Global.isActivityEnable(activity)) {
            queryUserReq(requireActivity())
        }
        showContent()
        // The VIP area is hidden whenever either global flag is set.
        if (Global.isVipUpdate || Global.isShopRisk()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_area).setVisibility(View.GONE)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_vip_area).setVisibility(View.VISIBLE)
        }

        initMonthCard()
        getFollowExpertList()
        showOfficialBtn()
        getReviewResultData()
        // A logged-out user has no task row to update, and an unfinished store visit is dropped.
        if (!Global.isLogin(Global.getContext())) {
            isStartPop = false
            return
        }
        "------popStatus-----isStartPop-----$isStartPop"

        "------popStatus-----startTime-----$startTime"
        val getCurrentTime: Long = TimeUtils.getNowMills()
        "------popStatus-----getCurrentTime-----$getCurrentTime"

        // Example: startTime 10000 with a resume at 17000 passes 17000 > 16000, so status 3 is
        // reported. A resume at 14000 fails the check, isStartPop is cleared and the attempt is
        // lost. startTime is non-null here because isStartPop is only ever set together with it.
        if (isStartPop && getCurrentTime > startTime!! + POP_STATUS_TIME) {
            "------popStatus-----taskStatusType[3]-----" + taskStatusType[3]
            task_status = taskStatusType[3]
            updatePopStatusRequest()
        } else {
            isStartPop = false
            getPopStatus()
        }
    }

    /**
     * Listeners and the grid adapter are set up here, before onResume, whose calls depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
        setClick()
        initFollowExpertListRecyclerView()
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 设置用户头像
     */
    fun setUserAvatar() {
        "-----setUserAvatar-----" + Global.USER_AVATAR
        "-----isLogin-----" + Global.isLogin(activity)
        // The remote avatar loads only when the user is logged in and the avatar URL is non-empty;
        // otherwise the default drawable is set directly. getReviewResultData falls back to this
        // method once an audit is no longer pending.
        if (!TextUtils.isEmpty(Global.USER_AVATAR) && Global.isLogin(activity)) {
            Glide
                .with(this).load(Global.USER_AVATAR)
                .placeholder(R.drawable.icon_avatar_default_woman)
                .error(R.drawable.icon_avatar_default_woman)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
        } else {
            requireView().findViewById<CircleImageView>(R.id.iv_avatar)
                .setImageResource(R.drawable.icon_avatar_default_woman)
        }
    }

    /**
     * Shows the gift row only for a logged-in user when Global.isShopRisk() is false, and only
     * when the async new-user state reports state 1. The result arrives off the main thread, so it
     * is posted through safeRunOnUiThread, and it is skipped when the fragment has no activity by
     * then.
     */
    fun showOfficialBtn() {
        "showOfficialBtn.isShopRisk：" + Global.isShopRisk()
        if (Global.isLogin(context) && !Global.isShopRisk()) {
            NewUserManager.getNewUserStateData {
                if(activity!=null) {
                    (activity!!).safeRunOnUiThread {
                        if (it.state == 1) {
                            requireView().findViewById<LinearLayout>(R.id.official_gift).visible()
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.official_gift).gone()
                        }
                    }
                }
            }

         } else {
            requireView().findViewById<LinearLayout>(R.id.official_gift).setVisibility(View.GONE)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A status outside 0..3 hides the whole task row. Values 2 and 3 swap in the done button, and
     * 0 and 1 show the store button. Example: status 5 hides the row, and status 3 shows the done
     * button.
     */
    fun updatePopItemUI() {
        "taskStatusType.contains(task_status)" + taskStatusType.contains(
            task_status
        )

        if (taskStatusType.contains(task_status)) {
            if (task_status == taskStatusType[2] || task_status == taskStatusType[
                    3
                ]
            ) {
                requireView().findViewById<Button>(R.id.btn_goto_store).setVisibility(View.GONE)
                requireView().findViewById<Button>(R.id.btn_goto_none).setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<Button>(R.id.btn_goto_store).setVisibility(View.VISIBLE)
                requireView().findViewById<Button>(R.id.btn_goto_none).setVisibility(View.GONE)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_task).setVisibility(View.GONE)
        }
    }

    @Deprecated("")
    private fun queryWalletBalance() {
        HttpUtils.queryWalletBalance(object : HttpUtils.HttpCallbackNew {
            override fun onFail(code: Int, message: String?) {
                AbScreenUtils.showToast(activity, "充值金额查询失败")
                Global.clearUserData(activity)
            }

            override fun onLoginExpired() {
                activity!!.runOnUiThread {
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                    Global.clearUserData(activity)
                }
            }

            override fun onSuccess(`object`: Any?) {
                activity!!.runOnUiThread {
                    `object`.toString()
                    val amount = `object` as Long
                    val decimalFormat = DecimalFormat("#.##")
                }
            }

            override fun onFail() {
                activity!!.runOnUiThread {
                    AbScreenUtils.showToast(activity, "充值金额查询失败")
                    Global.clearUserData(activity)
                }
            }
        })
    }

    /**
     * Refreshes the user record. Only login expiry changes this page: it redraws the header on the
     * UI thread, and only while the fragment is neither being removed nor detached. Exceptions
     * from that redraw are swallowed.
     */
    fun queryUserReq(activity: Activity) {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                activity.runOnUiThread {
                }
            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                    try {
                        if (!isRemoving && !isDetached) showContent()
                    } catch (ignore: Exception) {
                    }
                }
            }

            override fun onFail() {
                activity.runOnUiThread {
                }
            }
        })
    }

    @Deprecated("unused")
    fun showGuideStep2Dialog() {
        // Passes the function area view to the coupon guide helper along with the activity.
        CouponDialogUtils.couponGuideStep2Dialog(activity,requireView().findViewById<LinearLayout>(R.id.ll_function));
    }

    /**
     * Reports the current task_status. On success it clears isStartPop and fetches the status
     * again, so the row matches the server. Failure and login expiry leave isStartPop set, so the
     * next resume checks the time away and reports again.
     */
    fun updatePopStatusRequest() {
        RetrofitUtils.updatePopStatusRequest(activity, task_status, object : RetrofitHttpCallback {
            override fun onSuccess(`object`: Any?) {
                "updatePopStatusRequest=====task_status=====$task_status"
                isStartPop = false
                getPopStatus()
            }

            override fun onFail() {}
            override fun onLoginExpired() {}
        })
    }
}
