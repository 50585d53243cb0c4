/*
 * Drives a scrolling astrology home page. On each resume it picks a weekday background and chooses
 * between the user's own profile and a fixed sample profile. It then asks
 * RetrofitUtils.getLuckOfTransit for scores, which setPageInfo writes into the luck card and the
 * RecyclerView list. Four focus tabs exist twice: in layout_today_focus and in the
 * layout_today_focus_outside copy that appears after scrolling. A tap on either copy sets
 * currentSelectTab and transit_type, and changeTab turns those into indicator visibility plus a
 * new request. Most other taps pass through onClick's login-then-profile gate. View lookups go
 * through requireView(), so this work must run between onViewCreated and onDestroyView, the same
 * window in which the EventBus subscription is held.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.classic.common.MultipleStatusView
import com.github.lzyzsd.circleprogress.CircleProgress
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.squareup.picasso.Picasso
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.FastTestQuesListActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.LuckOfTransitDetailActivity
import com.norvanex.zhunzhun.activity.LuckofTransitActivity
import com.norvanex.zhunzhun.activity.NewUserDiscountActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeCoupleActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleActivity
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.UpdateToSignedPageEvent
import com.norvanex.zhunzhun.function.vip.activity.MemberCenterActivity
import com.norvanex.zhunzhun.utils.BlurTransformation
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the click listener for every tappable section and as the scroll listener that swaps
 * the two tab rows; both roles are wired in onViewCreated.
 */
class NewConstellationFragmentA : Fragment(), View.OnClickListener,
    ObservableScrollView.ScrollViewListener {
    var rootView: View? = null
    var adapter: NewConstellationFragmentAdapterA? = null
    /**
     * Backing list for the luck RecyclerView. setPageInfo empties and refills this same object
     * rather than assigning a new list, then calls notifyDataSetChanged on the adapter.
     */
    var luckList: MutableList<GetLuckOfTransitBeanResp.LuckList> = ArrayList()
    var STATE_GET_SIGN_IN_DATA = 0
    var STATE_GET_LUCK_OF_TRANSIT = 0
    var STATE_BOTTOM_BTN_UNLOGIN = 0
    var STATE_BOTTOM_BTN_NOUSERINFO = 1
    var STATE_BOTTOM_BTN_HASUSERINFO = 2
    var STATE_BOTTOM_BTN = 0

    /**
     * Selected focus tab, 0 to 3, read by changeTab. 0 lights indicator view1, 3 lights view2, 1
     * lights view3 and 2 lights view4, so tapping ll_N lights viewN. For example, ll_2 sets 3,
     * which lights view2 and also moves the requested date.
     */
    var currentSelectTab = 0

    /**
     * Sent with every getLuckOfTransit request. onClick sets 0 for ll_1 and ll_2, 1 for ll_3 and 2
     * for ll_4. It is read when the request starts, so it must be set before changeTab runs;
     * logged-out requests from onResume reuse whatever value it last held.
     */
    var transit_type = 0
    /**
     * Last remain_time from the new-user state reply. It stays 0 until that reply arrives and is
     * handed to NewUserDiscountActivity when iv_new_user is tapped.
     */
    var remain_time: Long = 0
    val TAG = NewConstellationFragmentA::class.java.simpleName
    /**
     * Shows the loading state, then requests transit luck for the given values together with the
     * current transit_type. Arguments go on positionally to RetrofitUtils.getLuckOfTransit;
     * callers such as changeTab fill these slots with values whose meaning is set by that method,
     * not by the parameter names here. Every reply path ends in setPageInfo, which replaces the
     * loading state with content, empty or error.
     */
    private fun getLuckOfTransit(
        name: String,
        birthday: String,
        birth_area: String,
        area: String,
        address: String,
        sex: Int
    ) {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showLoading()
        RetrofitUtils.getLuckOfTransit(
            activity,
            name,
            birthday,
            birth_area,
            area,
            address,
            sex,
            transit_type,
            object : RetrofitHttpCallback {
                override fun onSuccess(result: Any?) {
                    try {
                        // The reply can arrive after the fragment has started being removed or
                        // detached; these checks skip the UI update in that case. An exception
                        // thrown while updating, for instance by the cast or by requireView once
                        // the view is destroyed, is caught and ends the callback with no further
                        // effect.
                        if (!this@NewConstellationFragmentA.isRemoving && !this@NewConstellationFragmentA.isDetached) {
                            val getLuckOfTransitBeanResp =
                                result as GetLuckOfTransitBeanResp
                            setPageInfo(getLuckOfTransitBeanResp)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onFail() {
                    try {
                        if (!this@NewConstellationFragmentA.isRemoving && !this@NewConstellationFragmentA.isDetached) {
                            // A failed request shows the fixed fallback scores and the error state
                            // with its retry view.
                            setPageInfo(null)
                        }
                    } catch (e: Exception) {

                    }
                }

                override fun onLoginExpired() {
                    try {
                        if (!this@NewConstellationFragmentA.isRemoving && !this@NewConstellationFragmentA.isDetached) {
                            // An expired session is first handled like a failure for the page.
                            // Global.clearUserData then drops the stored user data, and a centred
                            // toast asks the user to log in again.
                            setPageInfo(null)
                            Global.clearUserData(activity)
                            ToastUtils.showInCenter(
                                activity,
                                "登录过期，请重新登录！"
                            )
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        )
    }

    /**
     * Must run before any setPageInfo call so the adapter exists, since setPageInfo only notifies
     * a non-null adapter. The item listener applies the same login and profile gate as onClick,
     * with a 500 ms fast-click window instead of 1000 ms.
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        adapter = NewConstellationFragmentAdapterA(luckList)
        adapter!!.listener = (object :
            NewConstellationFragmentAdapterA.OnClickItemListener {
            override fun shrinkItem() {

            }

            override fun expandItem() {

            }

            // Gate order: a fast repeat tap is dropped, then login is checked, then a complete
            // profile, then can_look. An unlocked item opens LuckOfTransitDetailActivity with the
            // item and the user's profile, both as JSON; a locked item opens MemberCenterActivity.
            // The !! on activity throws if the fragment is detached when the tap is handled.
            override fun clickItem(item: GetLuckOfTransitBeanResp.LuckList) {
                if (!Global.isFastClick(500)) {
                    if (Global.isLogin(activity)) {
                        if (Global.hadAllInfo(activity)) {
                            if (item.can_look) {
                                // archive_id 0 plus the Global profile fields describe the user's
                                // own chart, the same request shape the ll_bottomBtn click builds.
                                var getTypeArchiveAvatorReq = AstrolabeDrawInfoReq()
                                getTypeArchiveAvatorReq.birthday =
                                    (Global.dateConversion(Global.BIRTHDAY))
                                getTypeArchiveAvatorReq.birth_area = (Global.BIRTH_PLACE)
                                getTypeArchiveAvatorReq.name =
                                    (Global.getUserArchiveName(requireActivity()))
                                getTypeArchiveAvatorReq.sex = (Global.SEX)
                                getTypeArchiveAvatorReq.archive_id = 0
                                getTypeArchiveAvatorReq.avatar = (Global.USER_AVATAR)
                                LuckOfTransitDetailActivity.launch(
                                    this@NewConstellationFragmentA.activity!!,
                                    Gson().toJson(item),
                                    Gson().toJson(getTypeArchiveAvatorReq)
                                )
                            } else {
                                MemberCenterActivity.launch(this@NewConstellationFragmentA.activity!!)
                            }
                        } else {
                            // Incomplete profile: when Global.isHuaWeiPkg() is true a confirmation
                            // dialog comes first; otherwise the profile form opens directly with
                            // ArchiveListBean.mySelfArchiveData serialized to JSON.
                            if (Global.isHuaWeiPkg()) {
                                showSecondSureDialog(activity)
                            } else {
                                var json: String = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                                AstrolabeAddInfoActivity.launch(
                                    requireActivity(),
                                    json
                                )
                            }
                        }
                    } else {
                        // Logged-out users get the login screen with a default LoginParamsBean
                        // serialized by Gson.
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * EventBus rejects registering the same subscriber twice, hence the isRegistered check.
     * Registering in onViewCreated and unregistering in onDestroyView keeps one registration per
     * view.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Fills the header from Global and reloads the luck data. A complete profile hides the example
     * label and shows the archive name and star sign; otherwise the example label stays visible
     * and the name reads "CC". changeTab(true) then bypasses its same-tab early return, so a
     * request is always sent for the current tab.
     */
    private fun setDataPageInfo(reloadData: Boolean = false) {
        if (Global.hadAllInfo(activity)) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_example_label).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_username).text =
                Global.getUserArchiveName(requireActivity())
            requireView().findViewById<TextView>(R.id.tv_constellation).text =
                Global.STAR_SIGN
        } else {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_example_label).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_username).text = "CC"
        }
        changeTab(true)

        "---onResume---avatar---" + Global.USER_AVATAR + "---sex---" + Global.SEX + "---"
        // With an avatar URL, Glide loads it with both memory and disk caching turned off, so each
        // call fetches the image again and a changed picture behind the same URL shows up. A load
        // error falls back to the default woman avatar.
        if (!TextUtils.isEmpty(Global.USER_AVATAR)) {
            Glide.with(this)
                .load(Global.USER_AVATAR)
                .error(R.drawable.icon_avatar_default_woman)
                .skipMemoryCache(true)
                .diskCacheStrategy(
                    DiskCacheStrategy.NONE
                )
                .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
        } else {
            // With no avatar URL, the default image follows Global.SEX: 1 gives the man image, and
            // any other value, including 0, gives the woman image.
            if (Global.SEX == 1) {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar)
                    .setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                requireView().findViewById<CircleImageView>(R.id.iv_avatar)
                    .setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }

    companion object {
        /**
         * Shows a confirm dialog. Confirm dismisses it and opens AstrolabeAddInfoActivity with the
         * user's own archive as JSON; cancel only dismisses it. The activity argument must be
         * non-null because the builder uses activity!!. Being in the companion, it can be called
         * without a fragment instance, and it is used that way from several click paths here.
         */
        fun showSecondSureDialog(activity: Activity?) {
            val dialogView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_second_sure_constellation, null)

            val dlgSecondSureClearInfo: AlertDialog
            val ab = AlertDialog.Builder(activity!!)
                .setView(dialogView)
            dlgSecondSureClearInfo = ab.create()
            val btnSureClear: Button = dialogView.findViewById(R.id.btnSureClear)
            val btnCancelClear: Button = dialogView.findViewById(R.id.btnCancelClear)

            btnSureClear.setOnClickListener {
                dlgSecondSureClearInfo.dismiss()
                var json: String = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                AstrolabeAddInfoActivity.launch(activity, json)
                // These lambdas report the click to both analytics SDKs themselves, after the
                // dialog action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }

            btnCancelClear.setOnClickListener {
                dlgSecondSureClearInfo.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Neither the back key nor a touch outside closes the dialog, so one of the two
            // buttons must be pressed.
            dlgSecondSureClearInfo.setCancelable(false)
            dlgSecondSureClearInfo.setCanceledOnTouchOutside(false)
            dlgSecondSureClearInfo.show()
            AskQuestionsActivity.setCustomAttribute(dlgSecondSureClearInfo, activity)
        }

        /**
         * Returns the weekday as a string from "1" to "7", with Monday as "1" and Sunday as "7".
         * The result names the background drawable chosen in setPageBg.
         */
        fun dayForWeek(): String {
            try {
                val patten = "yyyy-MM-dd"
                val mWeekViews = arrayOf("7", "1", "2", "3", "4", "5", "6")
                val format = SimpleDateFormat(patten)
                val cal = Calendar.getInstance()
                cal.time = Date()
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting
                // one gives the index into mWeekViews. Sunday maps 1 → 0 → "7", and Wednesday maps
                // 4 → 3 → "3".
                var w = cal[Calendar.DAY_OF_WEEK] - 1
                w = if (w < 0) 0 else w
                return mWeekViews[w]
            } catch (e: Exception) {
            }
            return "null"
        }

        //获取三者得分最低的标签
        fun getMinimumType(
            loveProgress: Int,
            careerProgress: Int,
            moneyProgress: Int
        ): String {
            // Trace with the fallback scores love 75, career 85, money 88: love is not above
            // career, so the else branch compares 88 > 75 and returns "爱情". Love 90, career 60,
            // money 70 returns "事业". When money is not above the smaller of love and career (love
            // on a tie), "财富" stays, including when all three scores are equal.
            var minimumType = "财富"
            if (loveProgress > careerProgress) {
                if (moneyProgress > careerProgress) {
                    minimumType = "事业"
                }
            } else {
                if (moneyProgress > loveProgress) {
                    minimumType = "爱情"
                }
            }
            return minimumType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView keeps the inflated tree; the rest of the class reads the view through
        // requireView(), which works once this return value is attached.
        rootView = inflater.inflate(R.layout.fragment_constellation_new_a, container, false)
        return rootView
    }

    /**
     * Pairs with the registration in onViewCreated, so no events reach this fragment while it has
     * no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus()
    }

    @SensorsDataInstrumented
    override fun onPause() {
        // Reports the pause to both analytics SDKs after the framework call.
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // Every resume refreshes the page: the background, a user query, the header and luck data,
        // and the new-user state.
        super.onResume()

        setPageBg()

        "dayForWeek：" + dayForWeek()
        queryUserCheckReq()
        // Logged in, ll_bottom is shown and setDataPageInfo(true) reloads data for the selected
        // tab. Logged out, the header is reset to the sample look and data is fetched for the
        // fixed name "CC", with today's date and the current time.
        if (Global.isLogin(activity)) {
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            setDataPageInfo(true)
        } else {
            Glide.with(this).load(R.drawable.icon_avatar_default_woman)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_example_label).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_username).text = "CC"
            // The logged-out request ignores currentSelectTab and always sends today's date.
            getLuckOfTransit(
                "CC",
                DateUtils.getCurrentTime("yyyy-MM-dd"),
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0
            )
        }
        val activity: Activity = requireActivity()
        // requireActivity() throws when the fragment is not attached; onResume only runs while it
        // is attached.
        getNewUserState(activity)
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Writes one reply into the luck card and list, or the fixed values when the reply is null.
     * Progress bars get the raw scores, and labels get the score followed by "分", so a love_score
     * of 75 reads "75分". getMinimumType reads these bars again when ll_bottomBtn is tapped, so the
     * question it builds follows whatever was shown last.
     */
    private fun setPageInfo(getLuckOfTransitBeanResp: GetLuckOfTransitBeanResp?) {
        if (getLuckOfTransitBeanResp != null) {
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<ProgressBar>(R.id.pb_love).progress =
                getLuckOfTransitBeanResp.data.base_info.love_score
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<ProgressBar>(R.id.pb_career).progress =
                getLuckOfTransitBeanResp.data.base_info.career_score
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<ProgressBar>(R.id.pb_money).progress =
                getLuckOfTransitBeanResp.data.base_info.money_score
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_score_love).text =
                getLuckOfTransitBeanResp.data.base_info.love_score.toString() + "分"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_score_career).text =
                getLuckOfTransitBeanResp.data.base_info.career_score.toString() + "分"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_score_money).text =
                getLuckOfTransitBeanResp.data.base_info.money_score.toString() + "分"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<CircleProgress>(R.id.pb_totalScore).progress =
                getLuckOfTransitBeanResp.data.base_info.total_score
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_desc).text =
                getLuckOfTransitBeanResp.data.base_info.suggestion
            // An empty luck_list shows the empty state and leaves luckList untouched, so it still
            // holds the items from the previous reply.
            if (getLuckOfTransitBeanResp.data.luck_list.isEmpty()) {
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showEmpty()
            } else {
                // Cleared and refilled in place before notifyDataSetChanged, so the list object
                // itself never changes.
                luckList.clear()
                luckList.addAll(getLuckOfTransitBeanResp.data.luck_list)
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showContent()
            }
        } else {
            //没有数据
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<ProgressBar>(R.id.pb_love).progress = 75
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<ProgressBar>(R.id.pb_career).progress = 85
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<ProgressBar>(R.id.pb_money).progress = 88
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_score_love).text = "75分"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_score_career).text = "85分"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_score_money).text = "88分"
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<CircleProgress>(R.id.pb_totalScore).progress = 83
            requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                .findViewById<TextView>(R.id.tv_desc).text =
                "生活可能不像你想象的那么好，当然也不会像你想象的那么糟"
            // showError exposes the retry view handled in initMultipleStatusView. Meanwhile the
            // bars hold 75, 85 and 88, which getMinimumType turns into "爱情".
            requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showError()
        }
    }

    /**
     * Routes every tappable section to onClick. Both focus tab rows register their ll_1 to ll_4,
     * because they are separate view copies and onClick compares each tap by identity against both
     * copies.
     */
    private fun setViewsOnClick() {
        requireView().findViewById<LinearLayout>(R.id.layout_askTarot)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_askDice).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_askFastTest).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_natal)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_q_a).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_fate)
            .setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_bottomBtn).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_checkForMoreTest).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_dailyAttendance).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
            R.id.ll_1
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
            R.id.ll_2
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
            R.id.ll_3
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
            R.id.ll_4
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
            R.id.ll_1
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
            R.id.ll_2
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
            R.id.ll_3
        ).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
            R.id.ll_4
        ).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_new_user ).setOnClickListener(this)
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Shows the inner tab row, sets the indicator for currentSelectTab in both tab copies, and
     * requests luck data for the resulting date. With changeDate false, the method returns early,
     * after the row swap and before any request, when the tab's indicator in the outside copy is
     * already visible.
     */
    fun changeTab(changeDate: Boolean = false) {
        "-----changeTab-----$currentSelectTab"
        requireView().findViewById<LinearLayout>(R.id.ll_outside).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_inside).visibility = View.VISIBLE
        // The transit date defaults to today in yyyy-MM-dd; only tab 3 replaces it.
        var transitTime = DateUtils.getCurrentTime("yyyy-MM-dd")
        when (currentSelectTab) {
            0 -> {
                // Tab 0 is already selected when the outside copy's view1 is visible; the early
                // return then skips both the indicator updates and the request.
                if (!changeDate && (requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view1
                    ).visibility == View.VISIBLE || requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view1
                    ).visibility == View.VISIBLE)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view1
                ).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view2
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view3
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view4
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4).visibility = View.INVISIBLE
            }
            1 -> {
                if (!changeDate && (requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view3
                    ).visibility == View.VISIBLE || requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view3
                    ).visibility == View.VISIBLE)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view1
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view2
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view3
                ).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view4
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4).visibility = View.INVISIBLE
            }
            2 -> {
                if (!changeDate && (requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view4
                    ).visibility == View.VISIBLE || requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view4
                    ).visibility == View.VISIBLE)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view1
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view2
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view3
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view4
                ).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4).visibility = View.VISIBLE
            }
            3 -> {
                if (!changeDate && (requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view2
                    ).visibility == View.VISIBLE || requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<View>(
                        R.id.view2
                    ).visibility == View.VISIBLE)
                ) {
                    return
                }
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view1
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view2
                ).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view3
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus).findViewById<View>(
                    R.id.view4
                ).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view1).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view2).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view3).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.layout_today_focus_outside)
                    .findViewById<View>(R.id.view4).visibility = View.INVISIBLE
                // Tab 3 replaces today's date with the result of
                // DateUtils.getSetDateBySetTimeFromInternal called with 1, using yyyy-MM-dd for
                // both input and output.
                transitTime = DateUtils.getSetDateBySetTimeFromInternal(
                    transitTime,
                    1,
                    "yyyy-MM-dd",
                    "yyyy-MM-dd"
                )
            }
        }
        // Logged-in users with a complete profile request with their own Global values. Everyone
        // else gets the fixed name "CC" and the fixed place string, with the chosen transitTime in
        // the second slot and the current time in the third. A tab value outside 0 to 3 matches no
        // branch above and requests today.
        if (Global.isLogin(activity) && Global.hadAllInfo(activity)) {
            getLuckOfTransit(
                Global.getUserArchiveName(requireActivity()),
                transitTime,
                Global.dateConversion(Global.BIRTHDAY),
                Global.BIRTH_PLACE,
                Global.ADDRESS,
                Global.SEX
            )
        } else {
            getLuckOfTransit(
                "CC",
                transitTime,
                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                "北京市-北京市-东城区",
                "北京市-北京市-东城区",
                0
            )
        }
    }

    /**
     * Dispatches by comparing v by identity against each section's view. Taps within 1000 ms of
     * the last accepted one do nothing, yet both analytics calls at the end run for every tap.
     * Several feature branches share one gate: login, then Global.hadAllInfo, otherwise the
     * profile flow started by showSecondSureDialog or AstrolabeAddInfoActivity.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (!Global.isFastClick(1000)) {
            if (v === requireView().findViewById<View>(R.id.layout_askTarot)) {
                if (Global.isLogin(activity)) {
                    // Ask tarot first runs queryUserReq, which opens AskQuestionsActivity whether
                    // the query succeeds or fails, and the login screen only when the session has
                    // expired.
                    queryUserReq()
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<LinearLayout>(R.id.layout_askDice)) {
                if (Global.isLogin(activity)) {
                    // Ask dice needs only a login, not a complete profile.
                    AstrologicalQuestionsActivity.launch(requireActivity())
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<LinearLayout>(R.id.layout_askFastTest)) {
                // The fast test list opens without any login or profile check.
                FastTestQuesListActivity.launch(requireActivity())
            } else if (v === requireView().findViewById<View>(R.id.tv_dailyAttendance)) {
                if (Global.isLogin(activity)) {
                    // Daily attendance needs a login; the sign dialog is shown by
                    // NewHomeFragmentA.showSignDialog with this fragment and both flags true.
                    NewHomeFragmentA.showSignDialog(this, activity, true, true)
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_natal) || v === requireView().findViewById<LinearLayout>(
                    R.id.layout_q_a
                )
            ) {
                // Natal chart and q_a share one target: a complete profile opens
                // AstrolabeSingleActivity.
                if (Global.isLogin(activity)) {
                    if (Global.hadAllInfo(activity)) {
                        AstrolabeSingleActivity.launch(requireActivity())
                    } else {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            var json: String = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                json
                            )
                        }
                    }
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<LinearLayout>(R.id.layout_astrolabe_fate)) {
                // The fate section follows the same gate but opens AstrolabeCoupleActivity.
                if (Global.isLogin(activity)) {
                    if (Global.hadAllInfo(requireActivity())) {
                        AstrolabeCoupleActivity.launch(requireActivity())
                    } else {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            var json: String = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                json
                            )
                        }
                    }
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<RelativeLayout>(R.id.ll_bottomBtn)) {
                if (Global.isLogin(activity)) {
                    if (Global.hadAllInfo(activity)) {
                        // Builds the user's own chart request the same way the list item click
                        // does, then asks a question built from getMinimumType over the current
                        // bars. With the fallback bars 75, 85 and 88, the text becomes
                        // "有什么适合我的爱情建议".
                        val getTypeArchiveAvatorReq = AstrolabeDrawInfoReq()
                        getTypeArchiveAvatorReq.birthday =
                            (Global.dateConversion(Global.BIRTHDAY))
                        getTypeArchiveAvatorReq.birth_area = (Global.BIRTH_PLACE)
                        getTypeArchiveAvatorReq.name =
                            (Global.getUserArchiveName(requireActivity()))
                        getTypeArchiveAvatorReq.sex = (Global.SEX)
                        getTypeArchiveAvatorReq.archive_id = (0)
                        getTypeArchiveAvatorReq.avatar = (Global.USER_AVATAR)
                        AstrolabeAskMainActivity.launch(
                            requireActivity(),
                            Gson().toJson(getTypeArchiveAvatorReq),
                            0,
                            "有什么适合我的" + getMinimumType(
                                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                                    .findViewById<ProgressBar>(R.id.pb_love).progress,
                                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                                    .findViewById<ProgressBar>(R.id.pb_career).progress,
                                requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
                                    .findViewById<ProgressBar>(R.id.pb_money).progress
                            ) + "建议"
                        )
                    } else {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            var json: String = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                json
                            )
                        }
                    }
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)) {
                // The luck card opens LuckofTransitActivity behind the same login and profile
                // gate.
                if (Global.isLogin(activity)) {
                    if (Global.hadAllInfo(activity)) {
                        LuckofTransitActivity.launch(requireActivity())
                    } else {
                        if (Global.isHuaWeiPkg()) {
                            showSecondSureDialog(activity)
                        } else {
                            var json: String = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                            AstrolabeAddInfoActivity.launch(
                                requireActivity(),
                                json
                            )
                        }
                    }
                } else {
                    LoginActivity.launch(
                        activity,
                        Gson().toJson(LoginParamsBean())
                    )
                }
            } else if (v === requireView().findViewById<RelativeLayout>(R.id.ll_checkForMoreTest)) {
                // Checks the four Global profile strings directly instead of the login state. When
                // any is empty, the confirm dialog appears only if Global.isHuaWeiPkg() is true;
                // otherwise LuckofTransitActivity opens just as it does in the complete case.
                if (!TextUtils.isEmpty(Global.USER_NAME) && !TextUtils.isEmpty(Global.BIRTH_PLACE) && !TextUtils.isEmpty(
                        Global.BIRTHDAY
                    ) && !TextUtils.isEmpty(Global.SEX.toString())
                ) {
                    LuckofTransitActivity.launch(requireActivity())
                } else {
                    if (Global.isHuaWeiPkg()) {
                        showSecondSureDialog(activity)
                    } else {
                        LuckofTransitActivity.launch(requireActivity())
                    }
                }
            } else if (v === requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
                    R.id.ll_1
                ) || v === requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
                    R.id.ll_1
                )
            ) {
                // Each tab pair sets transit_type before changeTab so the request carries the new
                // type. ll_1 and ll_2 share type 0 and differ only in date: tab 0 uses today, tab
                // 3 uses the shifted date.
                transit_type = 0
                currentSelectTab = 0
                changeTab()
            } else if (v === requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
                    R.id.ll_2
                ) || v === requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
                    R.id.ll_2
                )
            ) {
                transit_type = 0
                currentSelectTab = 3
                changeTab()
            } else if (v === requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
                    R.id.ll_3
                ) || v === requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
                    R.id.ll_3
                )
            ) {
                transit_type = 1
                currentSelectTab = 1
                changeTab()
            } else if (v === requireView().findViewById<View>(R.id.layout_today_focus).findViewById<LinearLayout>(
                    R.id.ll_4
                ) || v === requireView().findViewById<View>(R.id.layout_today_focus_outside).findViewById<LinearLayout>(
                    R.id.ll_4
                )
            ) {
                transit_type = 2
                currentSelectTab = 2
                changeTab()
            } else if (v === requireView().findViewById<ImageView>(R.id.iv_new_user)) {
                if (Global.isLogin(activity)) {
                    // remain_time is whatever getNewUserState stored last, or 0 before that reply
                    // arrives.
                    NewUserDiscountActivity.launch(requireActivity(), remain_time);
                } else {
                    val params = LoginParamsBean()
                    // Logged out, the login screen receives channel "showNewUserDialog" in its
                    // params.
                    params.channel = "showNewUserDialog"
                    LoginActivity.launch(activity, Gson().toJson(params));
                }
            }
        }
        // Runs whether or not the tap passed the fast-click check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Swaps the tab rows as the luck card reaches the top. getLocationOnScreen gives the card's
     * top in screen pixels, and that value falls as the page scrolls. Once y plus the status bar
     * height reaches it, ll_outside replaces ll_inside and the background is blurred. With the
     * card's top at 900 and a status bar of 60, y = 840 gives 900 ≥ 900 and switches. Every scroll
     * event reloads the background through setPageBg.
     */
    override fun onScrollChanged(
        scrollView: ObservableScrollView?,
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    ) {
        val location = IntArray(2)
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).getLocationOnScreen(location)
        val layoutAstrolabeY = location[1]
        val topHeight = (y + BarUtils.getStatusBarHeight())
        if (topHeight >= layoutAstrolabeY) {
            requireView().findViewById<LinearLayout>(R.id.ll_outside).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_inside).visibility = View.GONE
            setPageBg(true)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_outside).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_inside).visibility = View.VISIBLE
            setPageBg()
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When Global.isHuaWeiPkg() is true, daily attendance, ask tarot and ask dice are hidden;
        // both branches give tv_bottomBtn the same label.
        if (Global.isHuaWeiPkg()) {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_askTarot).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_askDice).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_bottomBtn).text = "咨询达人"
        } else {
            requireView().findViewById<TextView>(R.id.tv_dailyAttendance).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_askTarot).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_askDice).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_bottomBtn).text = "咨询达人"
        }
        requireView().findViewById<ObservableScrollView>(R.id.scrollView)
            .setScrollViewListener(this)
        initRecyclerView()
        initMultipleStatusView()
        setViewsOnClick()
        registerEventBus()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(
            this,
            view,
            savedInstanceState
        )
    }

    /**
     * Loads the weekday background named "bg_constellion" plus dayForWeek(), for example
     * "bg_constellion3" on Wednesday, looked up by name through getIdentifier. getIdentifier
     * returns 0 when no drawable has that name. Picasso uses the same id as its placeholder and
     * error image.
     */
    fun setPageBg(blur: Boolean = false) {
        val mResources: Resources = requireContext().getResources()
        val iName = "bg_constellion" + dayForWeek()
        val drawableId = mResources.getIdentifier(
            iName,
            "drawable",
            context?.packageName
        )
        // blur true adds BlurTransformation; onScrollChanged passes true while the outer tab row
        // is showing and false otherwise.
        if (blur) {
            Picasso.get().load(drawableId).placeholder(drawableId)
                .error(drawableId).transform(BlurTransformation(activity))
                .into(requireView().findViewById<ImageView>(R.id.iv_content_bg))
        } else {
            Picasso.get().load(drawableId).placeholder(drawableId)
                .error(drawableId)
                .into(requireView().findViewById<ImageView>(R.id.iv_content_bg))
        }
    }

    /**
     * Hides the blur overlay on the luck card, then refreshes the header and data. It is reached
     * through the sticky EventBus event, so it needs a live view.
     */
    fun updateToSignedPage() {
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe)
            .findViewById<RelativeLayout>(R.id.rl_blurView).visibility = View.GONE
        setDataPageInfo()
    }

    /**
     * Retry acts only on taps on error_retry_view, after the 500 ms fast-click check. Logged in,
     * setDataPageInfo reloads data for the current tab; logged out, the fixed "CC" request for
     * today runs again. Both analytics SDKs record every retry tap, including the filtered ones.
     */
    private fun initMultipleStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
            .setOnRetryClickListener {
                if (!Global.isFastClick(500)) {
                    if (it.id == R.id.error_retry_view) {
                        if (Global.isLogin(activity)) {
                            setDataPageInfo()
                        } else {
                            getLuckOfTransit(
                                "CC",
                                DateUtils.getCurrentTime("yyyy-MM-dd"),
                                DateUtils.getCurrentTime("yyyy-MM-dd-HH:mm"),
                                "北京市-北京市-东城区",
                                "北京市-北京市-东城区",
                                0
                            )
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
    }

    /**
     * Stores the reply's state in Global.isNewUser and its remain_time in this fragment, on the UI
     * thread through the activity passed in.
     */
    fun getNewUserState(activity: Activity) {
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {

            }

            override fun onSuccess(result: Any?) {
                activity.runOnUiThread {
                    // The cast expects NewUserStateBean.Data; any other reply type throws inside
                    // the posted block. view?. tolerates a reply that arrives after the view is
                    // destroyed.
                    val data = result as NewUserStateBean.Data
                    Global.isNewUser = data.state
                    remain_time = data.remain_time
                    if (data.state == 0) {
                        view?.findViewById<ImageView>(R.id.iv_new_user)
                            ?.visibility = View.GONE
                    } else if (data.state == 1) {
                        view?.findViewById<ImageView>(R.id.iv_new_user)
                            ?.visibility = View.GONE
                    }
                }
            }

            override fun onFail() {

            }
        })
    }

    /**
     * Sticky, so an event posted while no view exists is delivered at the next registration in
     * onViewCreated. EventBus keeps the last sticky event until it is removed, so each new view
     * receives it again. MAIN runs the handler on the main thread, which the view work in
     * updateToSignedPage needs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(updateToSignedPageEvent: UpdateToSignedPageEvent) {
        updateToSignedPage()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    fun queryUserCheckReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(result: Any?) {
            }

            override fun onFail() {
                activity?.runOnUiThread {
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {

                }
            }
        })

    }

    /**
     * Runs the user query, then opens AskQuestionsActivity whether the query succeeds or fails;
     * only an expired session leads to the login screen. Each callback reads activity when it
     * fires and stops if the fragment is detached by then. runOnUiThread moves the launch to the
     * main thread, whichever thread the callback runs on.
     */
    fun queryUserReq() {
        HttpUtils.queryUser(activity, object : HttpUtils.HttpCallback {
            override fun onSuccess(result: Any?) {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }

            override fun onFail() {
                val activity = activity ?: return
                activity.runOnUiThread { AskQuestionsActivity.launch(activity) }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        )
    }
}
