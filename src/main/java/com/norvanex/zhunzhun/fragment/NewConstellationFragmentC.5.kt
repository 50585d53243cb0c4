package com.norvanex.zhunzhun.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter2
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.voiceRoom.LiveRoomPermissionManager
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.ExpandableView
import com.youth.banner.Banner
import de.hdodenhof.circleimageview.CircleImageView

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener,
    ObservableScrollView.ScrollViewListener {
    private var astrolabeProgressAdapter: AstrolabeProgressAdapter? = null
    private var astrolabeProgressAdapter2: AstrolabeProgressAdapter2? = null
    private var isFortuneTestGroup: Boolean = false
    private var isLandingTestGroup: Boolean = false
    /**
     * This list is cleared and refilled on every setPageInfo call with data, and both adapters are
     * notified afterwards.
     */
    private val scoreList: MutableList<GetDailyFortuneSummaryBean.ScoreBean> = ArrayList()
    private var voiceRoomList: ArrayList<VoiceRoomListBean.DataBean> = ArrayList()
    /**
     * This is assigned in setPageInfo only when a bean is present. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeFortuneTraceId: String

    private fun setPageInfo(bean: GetDailyFortuneSummaryBean?) {
        if (bean != null) {
            view!!.findViewById<View>(R.id.ll_star)?.visible()
            // isFortuneTestGroup is false until the fortune A/B callback sets it, so the original
            // layout shows by default. Both layouts are filled below, so only their visibility
            // depends on the group.
            if (isFortuneTestGroup) {
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.visible()
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.gone()
            } else {
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.gone()
                view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.visible()
            }
            // A new trace id is drawn, and an exposure is reported, every time data is applied.
            homeFortuneTraceId = ExposeManager.getInstance().getUUID()
            ExposeInfoReport.uploadVajraPositionEntryExpose("home_fortune", homeFortuneTraceId)
            initAstrolabeProgressRv()
            bean.data.fortune_aspects?.let { data ->
                scoreList.clear()

                // Names are set before the aspects are added, and the add order fixes the display
                // order: love, career, wealth, sociality, study.
                data.love.name = "爱情"
                data.career.name = "事业"
                data.wealth.name = "财富"
                data.sociality.name = "社交"
                data.study.name = "学业"

                scoreList.add(data.love)
                scoreList.add(data.career)
                scoreList.add(data.wealth)
                scoreList.add(data.sociality)
                scoreList.add(data.study)

                // Find the aspect with the biggest rise and the one with the biggest drop
                var maxIndex = -1
                var minIndex = -1
                // The first aspect is always taken as the starting max and min, even if its change
                // is zero or has the wrong sign. Later aspects replace it only with a strictly
                // larger rise or a strictly larger drop, so on a tie the earlier aspect wins. For
                // changes [-2, 3, 5, -4, 0] this gives maxIndex 2 and minIndex 3.
                scoreList.forEachIndexed { index, scoreBean ->
                    if (maxIndex == -1 || scoreBean.score_change > 0 && scoreBean.score_change > scoreList[maxIndex].score_change) {
                        maxIndex = index
                    }
                    if (minIndex == -1 || scoreBean.score_change < 0 && scoreBean.score_change < scoreList[minIndex].score_change) {
                        minIndex = index
                    }
                }
                // These sign checks stop the first aspect from being flagged just because it was
                // the default. With changes [0, 0, 0, 0, 0] both indexes stay at 0 and neither
                // flag is set.
                if (scoreList[maxIndex].score_change > 0) {
                    scoreList[maxIndex].max = true
                }
                if (scoreList[minIndex].score_change < 0) {
                    scoreList[minIndex].min = true
                }
                astrolabeProgressAdapter2?.notifyDataSetChanged()
                astrolabeProgressAdapter?.notifyDataSetChanged()
            }
            val score = view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<TextView>(R.id.tv_score)
            score?.text = bean.data.fortune_aspects?.summary_score?.toInt().toString()
            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<TextView>(R.id.tv_astrolabe_desc_a)?.text =
                bean.data.daily_tips

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe)?.findViewById<CircleImageView>(R.id.iv_astrolabe_avatar_a)
                ?.let {
                    Glide.with(it.context).load(Global.USER_AVATAR).placeholder(R.drawable.pic_load)
                        .error(R.drawable.icon_avatar_default_woman).into(it)
                }

            // The prefix "你今日运势超过平台" is 9 characters and the suffix "用户" is 2, so the span from 9
            // to length - 2 colours only the rank. For rank "85%" the text is 14 characters and
            // the span covers 9 to 12.
            val ssb =
                SpannableString("你今日运势超过平台" + bean.data.rank + "用户")
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#EC9FFF")),
                9,
                ssb.length - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.findViewById<TextView>(R.id.tv_rank)?.text = ssb

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.findViewById<TextView>(R.id.tv_astrolabe_desc_a2)?.text =
                bean.data.daily_tips

            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2)?.findViewById<CircleImageView>(R.id.iv_astrolabe_avatar_a2)
                ?.let { Glide.with(it.context).load(Global.USER_AVATAR).placeholder(R.drawable.pic_load).error(R.drawable.icon_avatar_default_woman).into(it) }

            bean.data.fortune_aspects?.let {
                // The star block is hidden only when the love, career and wealth descriptions are
                // all empty. Sociality and study are not checked here.
                if (TextUtils.isEmpty(bean.data.fortune_aspects?.love?.description) && TextUtils.isEmpty(
                        bean.data.fortune_aspects?.career?.description
                    ) && TextUtils.isEmpty(bean.data.fortune_aspects?.wealth?.description)
                ) {
                    view!!.findViewById<View>(R.id.ll_star)?.gone()
                } else {
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ImageView>(R.id.iv_love).visibility =
                        if (TextUtils.isEmpty(bean.data.fortune_aspects?.love?.description)) View.GONE else View.VISIBLE
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ExpandableView>(R.id.tv_love_opportunity)
                        .setText(bean.data.fortune_aspects?.love?.description!!)


                    view!!.findViewById<View>(R.id.ll_star).findViewById<ImageView>(R.id.iv_career).visibility =
                        if (TextUtils.isEmpty(bean.data.fortune_aspects?.career?.description)) View.GONE else View.VISIBLE
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ExpandableView>(R.id.tv_career_opportunity)
                        .setText(bean.data.fortune_aspects?.career?.description!!)

                    view!!.findViewById<View>(R.id.ll_star).findViewById<ImageView>(R.id.iv_money).visibility =
                        if (TextUtils.isEmpty(bean.data.fortune_aspects?.wealth?.description)) View.GONE else View.VISIBLE
                    view!!.findViewById<View>(R.id.ll_star).findViewById<ExpandableView>(R.id.tv_money_opportunity)
                        .setText(bean.data.fortune_aspects?.wealth?.description!!)
                }
            }
            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
        } else {
            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2).findViewById<TextView>(R.id.tv_astrolabe_desc_a2).text =
                "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
            view!!.findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<TextView>(R.id.tv_astrolabe_desc_a).text =
                "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
            // With no data, a logged-in user with full info sees the error state. Anyone else sees
            // generic tips shown as normal content.
            if (Global.isLogin(context) && Global.hadAllInfo(context)) {
                view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
            } else {
                view!!.findViewById<View>(R.id.ll_star)?.visible()
                view!!.findViewById<View>(R.id.ll_star)?.findViewById<ExpandableView>(R.id.tv_love_opportunity)
                    ?.setText(getString(R.string.new_astroble_love_tips))
                view!!.findViewById<View>(R.id.ll_star)?.findViewById<ExpandableView>(R.id.tv_career_opportunity)
                    ?.setText(getString(R.string.new_astroble_career_tips))
                view!!.findViewById<View>(R.id.ll_star)?.findViewById<ExpandableView>(R.id.tv_money_opportunity)
                    ?.setText(getString(R.string.new_astroble_wealth_tips))
                view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            }
        }
        // This runs last in both branches, after every visibility change above.
        hideMediumRiskViews()
    }

    private fun setViewsOnClick() {
        view!!.findViewById<View>(R.id.layout_luck_of_astrolabe).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_luck_of_astrolabe).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_luck_of_astrolabe2).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_bottomBtn).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_checkForMoreTest).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_1)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_2)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_3)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(R.id.ll_4)
            .setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_new_user).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_new_user_tips).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_daily).setOnClickListener(this)
        view!!.findViewById<LottieAnimationView>(R.id.iv_daily_lottie).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.ll_ai_chat).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_coupon_free)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_item_add_profile).findViewById<TextView>(R.id.tv_add_profile)
            .setOnClickListener(this)
        view!!.findViewById<LottieAnimationView>(R.id.float_first_recharge).setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_voice_room_list).findViewById<TextView>(R.id.tv_vr_more)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_recommend_expert_list).findViewById<TextView>(R.id.tv_talent_more)
            .setOnClickListener(this)
    }

    /**
     * isRefresh chooses which SmartRefreshLayout operation to finish. If rooms are already listed
     * they stay on screen and only a toast is shown. The error state appears only when the list is
     * empty.
     */
    fun showVoiceRoomLoadFailure(isRefresh: Boolean) {
        if (isRefresh) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        view!!.findViewById<View>(R.id.layout_voice_room_list).visible()
        if (voiceRoomList.isEmpty()) {
            view!!.findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room)
                .showError()
        } else {
            view!!.findViewById<View>(R.id.layout_voice_room_list).findViewById<MultipleStatusView>(R.id.ms_online_voice_room)
                .showContent()
            ToastUtils.showShort("网络开了小差，请稍后重试")
        }
    }

    private fun ssdFortuneABTest() {
        // Every result other than "fortune_fortune_0", including unexpected values, puts the page
        // in the test group.
        ABTest.getInstance().getResult(ABClient.ssd_0908_fortune) {
            if (it == "fortune_fortune_0") {
                isFortuneTestGroup =false
            } else {
                isFortuneTestGroup = true
            }
        }
    }

    private fun ssdLandingABTest() {
        ABTest.getInstance().getResult(ABClient.ssd_landing) {
            // In medium-risk mode both banners are hidden and isLandingTestGroup keeps its
            // previous value.
            if(isMediumRisk()){
                view!!.findViewById<Banner>(R.id.constellation_banner).gone()
                view!!.findViewById<Banner>(R.id.answer_banner).gone()
               return@getResult
            }
            // "landing_page_1" shows the answer banner and loads its data. Any other result shows
            // the constellation banner and loads the report list.
            if (it == "landing_page_1") {
                isLandingTestGroup = true

                view!!.findViewById<Banner>(R.id.constellation_banner).gone()
                view!!.findViewById<Banner>(R.id.answer_banner).visible()
                requestAnswerBanner()
                // Only the visible banner is started and the hidden one is stopped, so just one
                // autoplays.
                view!!.findViewById<Banner>(R.id.answer_banner).start()
                view!!.findViewById<Banner>(R.id.constellation_banner).stop()
            } else {
                isLandingTestGroup = false
                view!!.findViewById<Banner>(R.id.constellation_banner).start()
                view!!.findViewById<Banner>(R.id.constellation_banner).visible()
                view!!.findViewById<Banner>(R.id.answer_banner).gone()

                view!!.findViewById<Banner>(R.id.answer_banner).stop()

                getTypesReportListData()
            }
        }
    }

    private fun ssdVoiceRoomABTest() {
        LiveRoomPermissionManager.hasLiveRoomPermission().also { hasPermission ->
            // Permission message is built but not used
            StringBuilder().append("ssdVoiceRoomABTest: 直播间权限 ").append(hasPermission)
        }

        // This only hides the voice room list. It never makes the list visible when permission is
        // granted.
        if (LiveRoomPermissionManager.isPermissionDenied()) {
            view!!.findViewById<View>(R.id.layout_voice_room_list).gone()
        }
    }
}
