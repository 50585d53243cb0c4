/*
 * Keeps one shared copy of the server's activity configuration and sorts each activity into a list
 * per screen placement: banner, coupon banner, splash screen, dialog, order and float. An activity
 * joins a list only if that placement is open and the server time lies inside its start and end
 * window. The singleton's constructor starts the first fetch, so the getters return empty lists
 * until a success callback arrives. Each later successful fetch clears and rebuilds every list,
 * then asks for the separate activity item list. The getters sort the shared lists in place and
 * return the lists themselves, not copies. The dialog methods show the chosen festival dialogs one
 * after another, each click opening the next.
 */
package com.norvanex.zhunzhun.function.activityConfig

import android.app.Activity
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.bean.ActivityDataBean
import com.norvanex.zhunzhun.bean.ActivityItemListBean
import com.norvanex.zhunzhun.bean.ActivityItemsBean
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.MajorFestivalActivityDialog
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.util.Collections

import org.json.JSONException
import org.json.JSONObject

/**
 * Built only through the companion instance; its init block fires a network request as soon as it
 * is first accessed.
 */
class ActivityConfigManager {
    /**
     * Compared against each activity's pkey during a successful fetch to pick dailyData.
     */
    val DAILY_PKEY = "residentDailySign"
    val LIVE_ROOM = "LiveRoom"
    /**
     * Holds the latest response as is; a failed fetch replaces it with an empty response but
     * leaves the placement lists unchanged.
     */
    @JvmField
    var getZCCActivityConfigBeanResp = GetZCCActivityConfigBeanResp()
    /**
     * Tags written into each placement's position field as the activity is accepted; the banner
     * tag is also the query value added to every web link.
     */
    object position {
        var banner_position = "banner"
        var dialog_position = "dialog"
        var screen_position = "screen"
        var order_position = "order"
        var floatPosition = "float"
        var coupon_banner_position = "coupon"
    }

    /**
     * Filled by setShouldShowBanner and getDailyData, and cleared at the start of each successful
     * fetch; other callers receive this same list object.
     */
    @JvmField
    var ZCCBannerList: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
    @JvmField
    var ZCCDialogList: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
    @JvmField
    var ZCCScreenList: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
    @JvmField
    var ZCCOrderList: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
    @JvmField
    var ZCCfloatList: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
    @JvmField
    var ZCCCouponBannerList: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
    /**
     * Replaced only when the item list request returns a non-empty list, so an empty or failed
     * reply keeps the previous items.
     */
    var activityItemsBeanList: java.util.ArrayList<ActivityItemsBean> = ArrayList()
        get() = field
        set(value) {
            field = value
        }
    /**
     * The pkey of every activity in the last successful response, in its sorted order, whether or
     * not any placement accepted it.
     */
    var activityKeys: java.util.ArrayList<String> = ArrayList()
        get() = field
        set(value) {
            field = value
        }

    //日常福利
    var dailyData: GetZCCActivityConfigBeanResp.ZCCActivityBean? = null
    //首次充值
    var regularFirstRechargeData: GetZCCActivityConfigBeanResp.ZCCActivityBean? = null

    companion object {
        val TAG = ActivityConfigManager::class.java.simpleName
        /**
         * The synchronized lazy means one instance across threads, and the first read here is what
         * starts the initial configuration fetch.
         */
        val instance :ActivityConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityConfigManager() }

        //首次充值
        val REGULAR_FIRST_RECHARGE_PKEY = "regularFirstRecharge"
    }

    /**
     * Runs the fetch without a callback, so nothing is told when this first load finishes.
     */
    init {
        getZCCActivityConfig()
    }

    /**
     * Calls InterstitialActivity.instance.init() first, then sorts the shared dialog list by
     * priority, highest first. A list of zero or one entries is returned unsorted.
     */
    fun getShouldShowInterstitial():java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
        InterstitialActivity.instance.init()
        if(ZCCDialogList.size > 1){//弹窗排序
            ZCCDialogList.sortByDescending{ it.dialog_position?.filter_conditions?.priority!! }
        }
        return ZCCDialogList
    }
    /**
     * 按pop_time筛选需要展示的弹窗
     */
    fun getShouldShowInterstitial(pop_time : Int):java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
        // Keeps the priority order from the sorted list. For example, with priorities 5 at
        // pop_time 1, 3 at pop_time 2 and 1 at pop_time 1, a pop_time of 1 returns [5, 1].
        var popTimeDialogList : ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = ArrayList()
        val shouldShowInterstitialList = getShouldShowInterstitial()
        shouldShowInterstitialList.indices.forEach {
            val dialog_position = shouldShowInterstitialList.get(it).dialog_position
            val filterConditions = dialog_position?.filter_conditions
            // Entries without filter conditions can never match a pop_time and are skipped.
            if (filterConditions!=null){
                if (pop_time == filterConditions.pop_time){
                    popTimeDialogList.add(shouldShowInterstitialList.get(it))
                }
            }
        }

        return popTimeDialogList
    }
    /**
     * 获取banner多个哪个应该显示
     */
    fun getShouldShowBanner():java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
        // Sorting in place means later readers of ZCCBannerList also see the priority order.
        if(ZCCBannerList.size > 1){//Banner排序
            ZCCBannerList.sortByDescending{ it.banner_position?.filter_conditions?.priority!! }
        }
        return ZCCBannerList
    }

    /**
     * 获取Coupon Banner多个哪个应该显示
     */
    fun getShouldShowCouponBanner():java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
        // Same in-place, highest-priority-first sort as the banner list, keyed on the coupon
        // banner placement.
        if(ZCCCouponBannerList.size > 1){//Banner排序
            ZCCCouponBannerList.sortByDescending{ it.coupon_banner_position?.filter_conditions?.priority!! }
        }
        return ZCCCouponBannerList
    }
    /**
     * 找出需要移除的活动
     * @param key ：需要移除的pkey
     */
    fun getRemoveActivityList(key: String, list: java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>):java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>?{
        var removeActivityBean : GetZCCActivityConfigBeanResp.ZCCActivityBean? = null
        for (i in list.indices){
            if (list[i].pkey == key){
                removeActivityBean = list[i]
                // The break is required, because after removeAt the indices range from the loop
                // start is one too long and a further step could read past the end.
                list.removeAt(i)
                break
            }
        }
        return list
    }


    /**
     * 获取浮图多个哪个应该显示
     */
    fun getShouldShowFloat():java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
          // Same in-place, priority-descending sort, keyed on the float placement.
          if(ZCCfloatList.size > 1){//排序
              ZCCfloatList.sortByDescending{ it.floatPosition?.filter_conditions?.priority!! }
          }
        return ZCCfloatList
    }

    /**
     * 获取首页开屏图多个哪个应该显示
     */
    private fun getShouldShowScreen():java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
        // Private, because callers go through getShouldShowScreenSingle, which adds the once-a-day
        // rotation on top.
        if(ZCCScreenList.size > 1){//排序
            ZCCScreenList.sortByDescending{ it.screen_position?.filter_conditions?.priority!! }
        }
        return ZCCScreenList
    }

    /**
     * 获取首页开屏图单个哪个应该显示
     */
    fun getShouldShowScreenSingle(context : Context):java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>{
        // Returns at most one splash activity: the highest-priority one whose pkey is not in the
        // ";"-joined list stored under KEY_SCREEN_POSITION_PKEY. If every candidate is listed, it
        // falls back to the top one and clears the stored list.
        val zccActivityBeanList = ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>()
        getShouldShowScreen()
        if (ZCCScreenList.size>0){
            // Clears the stored pkeys on the first call of a new day. The default is the current
            // time, so a missing timestamp counts as today and clears nothing.
            if (!DateUtils.isToday(SPUtils.getLong(context,"KEY_SCREEN_POSITION_PKEY_TIME", System.currentTimeMillis()))){
                SPUtils.putString(context,"KEY_SCREEN_POSITION_PKEY","")
            }
            // The timestamp is refreshed on every call, so the daily reset compares against the
            // last call, not the first one.
            SPUtils.putLong(context,"KEY_SCREEN_POSITION_PKEY_TIME", System.currentTimeMillis())
            var splashScreenKey : String = SPUtils.getString(context, "KEY_SCREEN_POSITION_PKEY", "")
            val splashScreenKeyArr = splashScreenKey.split(";")
            for (i in ZCCScreenList.indices){
                // The loop breaks on the first pick, so only entries up to and including the
                // chosen one get their zz_splash_index set.
                ZCCScreenList[i].zz_splash_index = i
                if (!splashScreenKeyArr.contains(ZCCScreenList[i].pkey)){
                    zccActivityBeanList.add(ZCCScreenList[i])
                    break
                }
            }
            // Reached when every screen pkey is already stored, for example with stored "a;b" and
            // screens a and b. Then a is shown and the rotation starts over.
            if (zccActivityBeanList.size == 0){
                zccActivityBeanList.add(ZCCScreenList[0])
                SPUtils.putString(context,"KEY_SCREEN_POSITION_PKEY","")
            }
        }
        return zccActivityBeanList
    }

    /**
     * 获取指定活动
     */
    fun getActivityFromPkey(pkey : String):GetZCCActivityConfigBeanResp.ZCCActivityBean?{
        // Scans the singleton's full response, not just the accepted lists, and does not break, so
        // with duplicate pkeys the last match wins. Returns null if nothing matches.
        var zccActivityBean : GetZCCActivityConfigBeanResp.ZCCActivityBean? = null
        for (i in  0 until instance.getZCCActivityConfigBeanResp.data.size){
            if (instance.getZCCActivityConfigBeanResp.data[i].pkey == pkey){
                zccActivityBean = instance.getZCCActivityConfigBeanResp.data[i]
            }
        }
        return zccActivityBean
    }

    /**
     * The callback, if given, fires after a success or a failure but not on login expiry.
     */
    fun getZCCActivityConfig(callBack: getZCCActivityConfigCallBack? = null){
        RetrofitUtils.getZCCActivityConfig(object : RetrofitHttpCallback{
            // Only the response is reset here; the lists, keys and special beans from the last
            // success stay in place.
            override fun onFail() {
                getZCCActivityConfigBeanResp = GetZCCActivityConfigBeanResp()
                callBack?.onResult()
            }

            @RequiresApi(Build.VERSION_CODES.N)
            override fun onSuccess(t: Any?) {
                // Collections.sort puts the data in ZCCActivityBean's own Comparable order before
                // sorting, so the placement lists and activityKeys follow that order.
                getZCCActivityConfigBeanResp = t as GetZCCActivityConfigBeanResp
                getZCCActivityConfigBeanResp.data?.let { Collections.sort(it) }
                // Clearing first stops a repeated fetch from appending duplicates to lists still
                // holding the previous round.
                ZCCBannerList.clear()
                ZCCDialogList.clear()
                ZCCScreenList.clear()
                ZCCOrderList.clear()
                ZCCfloatList.clear()
                ZCCCouponBannerList.clear()
                activityKeys.clear()
                // Reset to blank beans, not null, so after any success these are non-null even
                // when no activity has the matching pkey.
                dailyData = GetZCCActivityConfigBeanResp.ZCCActivityBean()
                regularFirstRechargeData = GetZCCActivityConfigBeanResp.ZCCActivityBean()
                for (i in 0 until getZCCActivityConfigBeanResp.data.size){
                    var activityBean = getZCCActivityConfigBeanResp.data[i]
                    var pkey = activityBean.pkey
                    // The check ignores case, so https links also qualify. For example,
                    // "page?id=1" becomes "page?id=1&position=banner", and "page" becomes
                    // "page?position=banner".
                    if (activityBean.link_config.link_url.startsWith("http",true)){//只要是网页加公共参数
                        if (activityBean.link_config.link_url.contains("?")){
                            activityBean.link_config.link_url = "${activityBean.link_config.link_url}&position=${position.banner_position}"
                        }else{
                            activityBean.link_config.link_url = "${activityBean.link_config.link_url}?position=${position.banner_position}"
                        }
                    }
                    // The checks are independent, so one activity can sit in several placement
                    // lists at once.
                    setShouldShowBanner(activityBean)
                    setShouldShowCouponBanner(activityBean)
                    setShouldShowScreen(activityBean)
                    setShouldShowDialog(activityBean)
                    // Unlike the other placements, the order placement only checks is_open and has
                    // no time-window test.
                    if (activityBean.order_position!=null){
                        val filterConditions = activityBean.order_position!!.filter_conditions
                        if (filterConditions!=null && filterConditions.is_open){
                            activityBean.order_position?.position = position.order_position
                            ZCCOrderList.add(activityBean)
                        }
                    }
                    setShouldShowFloat(activityBean)
                    activityKeys.add(activityBean.pkey)
                    if (pkey == DAILY_PKEY){//日常福利
                        dailyData = activityBean
                    }
                    if (pkey == REGULAR_FIRST_RECHARGE_PKEY){//首次充值
                        regularFirstRechargeData = activityBean
                    }
                }
                // Run after the lists are rebuilt. The callback fires before the item list request
                // below returns, so activityItemsBeanList may still hold older data when onResult
                // runs.
                InterstitialActivity.instance.init()
                getActivityItemList()
                callBack?.onResult()
            }

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * A failure or expired login is ignored, and the previous activityItemsBeanList is kept.
     */
    fun getActivityItemList(){
        RetrofitUtils.getActivityItemList(object: RetrofitHttpCallback {
            override fun onFail() {

            }

            override fun onLoginExpired() {

            }

            override fun onSuccess(t: Any?) {
                val response = t as ActivityItemListBean?
                if (response != null){
                    // Replaces the list only when items are present and non-empty.
                    if ((response.data as ActivityDataBean).items != null && !(response.data as ActivityDataBean).items.isNullOrEmpty()){
                        activityItemsBeanList.clear()
                        activityItemsBeanList.addAll((response.data as ActivityDataBean).items!!)
                    }
                }
            }

        })
    }
    /**
     * 获取banner活动是否显示
     */
    fun setShouldShowBanner(zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean){
        // Three conditions must all hold: the banner placement exists, it is open, and server_time
        // is inside the window. Only then is it marked should_show and added to ZCCBannerList.
        if(zccActivityBean.banner_position!= null){
            val filterConditions = zccActivityBean.banner_position!!.filter_conditions
            if(filterConditions!= null){
                if(filterConditions.is_open){//判断是否是开启状态
                    zccActivityBean.banner_position?.position = position.banner_position
                    // When the placement is open, start_time and end_time must both be present; a
                    // null one throws here.
                    val start_time = zccActivityBean.banner_position!!.filter_conditions?.start_time!!
                    val end_time = zccActivityBean.banner_position!!.filter_conditions?.end_time!!
                    val server_time = zccActivityBean.common_info.server_time
                    // Both ends of the range count. With start 100 and end 200, a server_time of
                    // 200 is shown but 201 is not.
                    if (server_time in start_time..end_time){
                        zccActivityBean.banner_position?.should_show = true
                        ZCCBannerList.add(zccActivityBean)
                    }
                }
            }
        }
    }

    /**
     * 按banner时间判断是否显示，返回新建的活动对象
     */
    fun getDailyData(zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean): GetZCCActivityConfigBeanResp.ZCCActivityBean{
        // Always returns a new blank bean that carries nothing from the input. The only effect on
        // the input is the banner window check, which skips is_open and does not set the position
        // tag.
        val dailyBean = GetZCCActivityConfigBeanResp.ZCCActivityBean()
        if(zccActivityBean.banner_position!= null){
            val start_time = zccActivityBean.banner_position!!.filter_conditions?.start_time!!
            val end_time = zccActivityBean.banner_position!!.filter_conditions?.end_time!!
            val server_time = zccActivityBean.common_info.server_time
            if (server_time in start_time..end_time){
                zccActivityBean.banner_position?.should_show = true
                ZCCBannerList.add(zccActivityBean)
            }
        }
        return dailyBean
    }

    /**
     * 获取CouponBanner活动是否显示
     */
    fun setShouldShowCouponBanner(zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean){
        // Same open and time-window rule as the banner, applied to the coupon banner placement and
        // ZCCCouponBannerList.
        if(zccActivityBean.coupon_banner_position!= null){
            val filterConditions = zccActivityBean.coupon_banner_position!!.filter_conditions
            if(filterConditions!= null){
                if(filterConditions.is_open){//判断是否是开启状态
                    zccActivityBean.coupon_banner_position?.position = position.coupon_banner_position
                    val start_time = zccActivityBean.coupon_banner_position!!.filter_conditions?.start_time!!
                    val end_time = zccActivityBean.coupon_banner_position!!.filter_conditions?.end_time!!
                    val server_time = zccActivityBean.common_info.server_time
                    if (server_time in start_time..end_time){
                        zccActivityBean.coupon_banner_position?.should_show = true
                        ZCCCouponBannerList.add(zccActivityBean)
                    }
                }
            }
        }

    }

    /**
     * 获取screen活动是否显示
     */
    fun setShouldShowScreen(zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean){
        // Same open and time-window rule, applied to the splash screen placement and
        // ZCCScreenList.
        if(zccActivityBean.screen_position!= null){
            val filterConditions = zccActivityBean.screen_position!!.filter_conditions
            if(filterConditions!= null){
                if(filterConditions.is_open){//判断是否是开启状态
                    zccActivityBean.screen_position?.position = position.screen_position
                    val start_time = zccActivityBean.screen_position!!.filter_conditions?.start_time!!
                    val end_time = zccActivityBean.screen_position!!.filter_conditions?.end_time!!
                    val server_time = zccActivityBean.common_info.server_time
                    if (server_time in start_time..end_time){
                        zccActivityBean.screen_position?.should_show = true
                        ZCCScreenList.add(zccActivityBean)
                    }
                }
            }
        }
    }

    /**
     * 获取Dialog活动是否显示
     */
    fun setShouldShowDialog(zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean){
        // Same open and time-window rule, applied to the dialog placement and ZCCDialogList.
        // Entries added here always have dialog_position set.
        if(zccActivityBean.dialog_position!= null){
            val filterConditions = zccActivityBean.dialog_position!!.filter_conditions
            if(filterConditions!= null){
                if(filterConditions.is_open){//判断是否是开启状态
                    zccActivityBean.dialog_position?.position = position.dialog_position
                    val start_time = zccActivityBean.dialog_position!!.filter_conditions?.start_time!!
                    val end_time = zccActivityBean.dialog_position!!.filter_conditions?.end_time!!
                    val server_time = zccActivityBean.common_info.server_time
                    if (server_time in start_time..end_time){
                        zccActivityBean.dialog_position?.should_show = true
                        ZCCDialogList.add(zccActivityBean)
                    }
                }
            }
        }
    }
    /**
     * 获取Float活动是否显示
     */
    fun setShouldShowFloat(zccActivityBean: GetZCCActivityConfigBeanResp.ZCCActivityBean){
        // Same open and time-window rule, applied to the float placement and ZCCfloatList.
        if(zccActivityBean.floatPosition!= null){
            val filterConditions = zccActivityBean.floatPosition!!.filter_conditions
            if(filterConditions!= null){
                if(filterConditions.is_open){//判断是否是开启状态
                    zccActivityBean.floatPosition?.position = position.floatPosition
                    val start_time = zccActivityBean.floatPosition!!.filter_conditions?.start_time!!
                    val end_time = zccActivityBean.floatPosition!!.filter_conditions?.end_time!!
                    val server_time = zccActivityBean.common_info.server_time
                    if (server_time in start_time..end_time){
                        zccActivityBean.floatPosition?.should_show = true
                        ZCCfloatList.add(zccActivityBean)
                    }
                }
            }
        }
    }


    /**
     * Set after a dialog is shown and cleared when one is clicked, so a second call cannot stack
     * another dialog chain on top.
     */
    var isShowMajorFestivalActivityDialog = false
    var majorFestivalActivityDialog: MajorFestivalActivityDialog? = null

    /**
     * 获取节日活动信息并展示wap活动
     */
    fun getMajorFestivalInfo(activity: Activity, pop_time : Int) {
        // Skips the dialog chain while one is open or while Global.isShopRisk() reports true.
        if (isShowMajorFestivalActivityDialog){
            return
        }
        if (Global.isShopRisk()){
            return
        }
        var popTimeDialog = getShouldShowInterstitial(pop_time)
        if (popTimeDialog.size > 0){
            showMajorFestivalDialog(activity,popTimeDialog,0)
        }
    }

    /**
     * Shows the dialog at index position, and each click shows the one at position + 1, so the
     * chain ends once the index passes the end. Inside this method, position is the Int parameter
     * and hides the position object.
     */
    fun showMajorFestivalDialog(activity: Activity, ZCCDialogList : java.util.ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>, position : Int, zz_pop_window_name: String = "pop_window_activity", clickEventName: String = "PopWindowClick_Activity"){
        if (position <= ZCCDialogList.size-1){
            val zccActivityBean = ZCCDialogList[position]
            // The dialog is recorded as shown through InterstitialActivity before it appears on
            // screen.
            InterstitialActivity.instance.setShownInterstitial(zccActivityBean)
            // A JSON error only skips the exposure event; the dialog is still shown.
            try {
                val properties = JSONObject()
                properties.put("zz_activity_key0", zccActivityBean.pkey)
                SensorsDataAnalysis.PopWindowView(zz_pop_window_name, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val dialog = MajorFestivalActivityDialog(activity, R.style.TrasnsparentBgDialog)
            dialog.setOnClickItemListener { clickIndex ->
                try {
                    val properties = JSONObject()
                    properties.put("zz_activity_key0", zccActivityBean.pkey)
                    var clickItemName = ""
                    // Index 0 is logged as "close" and index 1 as "confirm". Any other index logs
                    // an empty name and takes no further step below.
                    when(clickIndex){
                        0 ->clickItemName = "close"
                        1 -> clickItemName = "confirm"
                    }
                    SensorsDataAnalysis.PopWindowClick(clickEventName, zz_pop_window_name, clickItemName, properties)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                dialog.dismiss()
                isShowMajorFestivalActivityDialog = false
                when(clickIndex){
                    0 -> {
                        // Closing still moves the chain on to the next dialog.
                        showMajorFestivalDialog(activity,ZCCDialogList,position+1)
                    }
                    1 -> {
                        // The next dialog is shown before the target screen opens, so it sits on
                        // the current activity beneath the launched one.
                        showMajorFestivalDialog(activity,ZCCDialogList,position+1)
                        // A logged-in user goes to MajorFestivalActivity for web links, or to
                        // JumpClickActivity.decodeLink for other links. A logged-out user gets the
                        // login screen with default parameters, and the activity link is not
                        // carried along.
                        if (Global.isLogin(activity)) {
                            if (zccActivityBean.link_config.link_url.startsWith("http", ignoreCase = true)) {
                                MajorFestivalActivity.launch(
                                    activity,
                                    zccActivityBean.link_config.link_url,
                                    zccActivityBean.color,
                                    zccActivityBean.name,
                                    1
                                )
                            } else {
                                JumpClickActivity.decodeLink(activity, zccActivityBean.link_config.link_url)
                            }
                        } else {
                            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                        }
                    }
                }
            }
            dialog.show()
            // The image and color are set after show(). The dialog_position dereference relies on
            // the list coming from the dialog placement list.
            dialog.setFestivalInfo(zccActivityBean.dialog_position!!.image_url, zccActivityBean.color)
            isShowMajorFestivalActivityDialog = true
        }
    }

    /**
     * Signals only that a fetch attempt ended, with no success flag, so callers must inspect the
     * shared fields themselves.
     */
    interface getZCCActivityConfigCallBack{
        fun onResult();
    }
}
