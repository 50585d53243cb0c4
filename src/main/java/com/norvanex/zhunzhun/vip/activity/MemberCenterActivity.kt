/*
 * Shows the ordinary-VIP and super-VIP membership tiers as two ViewPager pages, and restyles the
 * header and bottom button for the selected tab and the value of Global.user_vip_state. On every
 * resume, and after each PaySuccessEvent, it fetches the user's VIP state through HttpUtils and
 * saves it with NewPersonFragment.saveVIPInfo. It then refreshes the texts and posts a sticky
 * UpdateUIEvent, while the MultipleStatusView switches between loading, content, error and
 * no-network views. The companion keeps a static instance that is set in onCreate and cleared in
 * onDestroy, alongside the Global.isInMemberCenterPage flag. The bottom button hands ordering to
 * the fragment of the current tab, and the first SetTabEvent jumps to the super-VIP tab.
 */
package com.norvanex.zhunzhun.vip.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.tool.ToolAnalysisSDK
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.databinding.ActivityMemberCenterBinding
import com.norvanex.zhunzhun.events.PaySuccessEvent
import com.norvanex.zhunzhun.events.SetTabEvent
import com.norvanex.zhunzhun.events.UpdateUIEvent
import com.norvanex.zhunzhun.fragment.NewPersonFragment
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.function.vip.bean.GetUserVIPStateBean
import com.norvanex.zhunzhun.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.vip.fragment.VIPItemFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles its own clicks: onClick picks the action by comparing the clicked view with the
 * binding's views.
 */
class MemberCenterActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: ActivityMemberCenterBinding
    /**
     * List order fixes the page indexes: 0 is the VIP fragment and 1 is the SVIP fragment, and
     * every `when (position)` in this class depends on that order.
     */
    var fragmentList: ArrayList<Fragment> = ArrayList()
    lateinit var vipItemFragment: VIPItemFragment
    lateinit var svipItemFragment: SVIPItemFragment
    /**
     * Written only by changeTab, then read by setPageinfo, setBottomButtonHint and the
     * bottom-button click.
     */
    var currentTabPosition = 0
    /**
     * Counts handled SetTabEvents, so setInitTab runs for the first event only while this activity
     * instance lives.
     */
    var i = 0
    /**
     * Kept so that a new loading dialog can dismiss the previous one and onDestroy can close
     * whichever is still open.
     */
    var loadingDialog: AlertDialog? = null

    companion object {
        /**
         * Set in onCreate and nulled in onDestroy, so outside callers must null-check it.
         */
        var instance: MemberCenterActivity? = null
        var TAG = "MemberCenterActivity"
        var USER_VIP_STATE = "USER_VIP_STATE"

        /**
         * Starts the screen with no extras; getIntentInfo reads nothing from the intent anyway.
         */
        fun launch(context: Context?) {
            val intent = Intent(context, MemberCenterActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * Builds a dialog that cannot be cancelled by back or outside touch, so only its confirm
         * and close views dismiss it; activity must be non-null because of the `!!`. The custom
         * attributes are applied after show().
         */
        fun showTipsDialog(activity: Activity?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_tips, null)
            val dialog: AlertDialog = AlertDialog.Builder(activity!!).setView(view).create()
            view.findViewById<Button>(R.id.btn_vip_sure).setOnClickListener {
                Log.d("showTipsDialog", "确定")
                dialog.dismiss()
            }
            view.findViewById<ImageView>(R.id.iv_vip_close).setOnClickListener {
                Log.d("showTipsDialog", "取消")
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            AskQuestionsActivity.setCustomAttribute(dialog,activity)
        }
    }

    /**
     * The binding must exist before the setup calls below, all of which touch binding views;
     * EventBus is registered before the pager and its fragments are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        Global.isInMemberCenterPage = 1
        binding = DataBindingUtil.setContentView(this, R.layout.activity_member_center)
        StatusBarUtils.setImmersiveStatusBar(this)
        registerEventBus()
        getIntentInfo()
        setTitleInfo()
        setViewsOnClick()
        initViewPager()
        initMultipleStatusView()
    }

    private fun initMultipleStatusView() {
        // The error view retries the fetch, while the no-network view opens login, because
        // getUserVIPState shows that view when the user is logged out or the login has expired.
        // Taps closer than 500 ms apart are dropped.
        binding.multipleStatusView.setOnRetryClickListener { view ->
            if (Global.isFastClick(500)) return@setOnRetryClickListener
            when (view.id) {
                R.id.error_retry_view -> {
                    getUserVIPState()
                }
                // The no-network view is shown when the user is not logged in
                R.id.no_network_retry_view -> {
                    val bean = LoginParamsBean()
                    bean.setChannel("EditInfoActivity")
                    LoginActivity.launch(this, Gson().toJson(bean))
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from login or payment counts as a new page view
        // and also triggers a refetch.
        ToolAnalysisSDK.logCustomEvent("page_view", hashMapOf("page_name" to "会员中心", "package_version" to DeviceObject.getInstance().package_ver, "package_name" to DeviceObject.getInstance().package_name))
        Log.i("Superera_Log_new", "page_view-----会员中心页面页面到达-----")
        getUserVIPState()
    }

    /**
     * When the user is not logged in, the saved VIP info is cleared and the no-network view is
     * shown without any request. Otherwise the loading view is shown, and each callback does its
     * UI work through Global.whenActivityEnable for this activity.
     */
    fun getUserVIPState() {
        if (!Global.isLogin(Global.getContext())) {
            NewPersonFragment.saveVIPInfo(null)
            binding.multipleStatusView.showNoNetwork()
            return
        }
        binding.multipleStatusView.showLoading()
        HttpUtils.getUserVIPState(object :HttpUtils.HttpCallback{
            override fun onSuccess(data: Any) {
                Global.whenActivityEnable(null,this@MemberCenterActivity,false, object :OnActivityEnable{
                    override fun callback() {
                        // The success payload is taken to be a GetUserVIPStateBean; any other type
                        // throws ClassCastException here.
                        val bean = data as GetUserVIPStateBean
                        NewPersonFragment.saveVIPInfo(bean)
                        // The state is saved first, then the header hint and button label are
                        // rebuilt for whichever tab is current.
                        setPageinfo()
                        setBottomButtonHint(currentTabPosition)
                        binding.multipleStatusView.showContent()
                        // Posted as sticky, so subscribers that register later still receive the
                        // latest UpdateUIEvent.
                        EventBus.getDefault().postSticky(UpdateUIEvent())
                    }
                })
            }

            // An expired login is handled like being logged out, so the no-network view's retry
            // leads to the login screen.
            override fun onLoginExpired() {
                Global.whenActivityEnable(null,this@MemberCenterActivity,false, object :OnActivityEnable{
                    override fun callback() {
                        NewPersonFragment.saveVIPInfo(null)
                        binding.multipleStatusView.showNoNetwork()
                    }
                })
            }

            override fun onFail() {
                Global.whenActivityEnable(null,this@MemberCenterActivity,false, object :OnActivityEnable{
                    override fun callback() {
                        NewPersonFragment.saveVIPInfo(null)
                        binding.multipleStatusView.showError()
                    }
                })
            }

        })
    }

    private fun setTitleInfo() {
        // Only the exact package name gets the first title; any other package falls through to the
        // second one.
        if(DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun"){
            binding.tvTitle.text = "准准会员中心"
        }else{
            binding.tvTitle.text = "最塔罗会员中心"
        }

        // `+` binds tighter than `?:`, so the prefixed ID is used only when USER_NAME is null; for
        // example, a null name and USER_ID 42 give "用户42".
        binding.tvUsername.text = Global.USER_NAME ?: "用户" + Global.USER_ID
    }

    /**
     * For state 0 the hint depends on the current tab; states 1 and 2 ignore the tab; any other
     * value leaves the previous text in place.
     */
    internal fun setPageinfo(){
        when (Global.user_vip_state) {
            0 -> {
                if(currentTabPosition == 0){
                    binding.tvUserVipHint.text = "暂未开通会员"
                }else{
                    binding.tvUserVipHint.text = "暂未开通超级会员"
                }
            }
            1 -> {
                binding.tvUserVipHint.text = "会员VIP"
            }
            2 -> {
                binding.tvUserVipHint.text = "超级会员VIP"
            }
        }
    }


    /**
     * Reverses what onCreate set up: resets the page flag, clears the static instance, closes any
     * loading dialog and unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        Global.isInMemberCenterPage = 0
        instance = null
        loadingDialog?.dismiss()
        unregisterEventBus()
    }

    private fun setViewsOnClick() {
        binding.llVipTab.setOnClickListener(this)
        binding.llSvipTab.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.btnBottom.setOnClickListener(this)
    }

    private fun initViewPager() {
        vipItemFragment = VIPItemFragment()
        svipItemFragment = SVIPItemFragment()
        fragmentList.add(vipItemFragment)
        fragmentList.add(svipItemFragment)
        binding.viewPager.setAdapter(BaseFragmentPagerAdapter(supportFragmentManager, fragmentList))
        // onPageScrolled fires repeatedly during a swipe, and its position is the leftmost visible
        // page. So dragging from page 1 toward page 0 restyles to tab 0 as soon as page 0 comes
        // into view, before the page settles. onPageSelected is left empty.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                changeTab(position)
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    /**
     * Jumps to the super-VIP page whatever the state is; the state is only logged.
     */
    private fun setInitTab() {
        Log.i(TAG, "---user_vip_state---" + Global.user_vip_state)
        binding.viewPager.setCurrentItem(1)
        changeTab(1)
    }

    /**
     * The position is stored before setPageinfo so the header hint reads the new tab. A position
     * other than 0 or 1 updates only the hint and button text, not the styling.
     */
    fun changeTab(position: Int) {
        currentTabPosition = position
        setPageinfo()
        when (position) {
            0 -> {
                binding.vipLine.visibility = View.VISIBLE
                binding.svipLine.visibility = View.GONE
                binding.rlUserBg.setBackgroundResource(R.drawable.shape_member_center_red_title_info_bg)
                binding.ivUserBg.setImageResource(R.drawable.vip_title)
                binding.tvUsername.setTextColor(Color.parseColor("#F64445"))
                binding.tvUserVipHint.setTextColor(Color.parseColor("#F64445"))

                if(DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun"){
                    binding.tvPriorityTitle.text = "准准星座VIP会员"
                }else{
                    binding.tvPriorityTitle.text = "最塔罗星座VIP会员"
                }

                binding.rlZerobuy.visibility = View.GONE
                binding.llVipPrivilege.visibility = View.VISIBLE
                binding.rlSvipPrivilege.visibility = View.GONE
                binding.ivPriorityTitleLine.setImageResource(R.drawable.viptitle_di)
                binding.ivLongPic.setImageResource(R.drawable.vip_longpic)
                binding.btnBottom.setBackgroundResource(R.drawable.ljkt_vip)
            }
            1 -> {
                binding.vipLine.visibility = View.GONE
                binding.svipLine.visibility = View.VISIBLE
                binding.rlUserBg.setBackgroundResource(R.drawable.shape_member_center_yellow_title_info_bg)
                binding.ivUserBg.setImageResource(R.drawable.svip_title)
                binding.tvUsername.setTextColor(Color.parseColor("#684407"))
                binding.tvUserVipHint.setTextColor(Color.parseColor("#684407"))

                if(DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun"){
                    binding.tvPriorityTitle.text = "准准星座超级VIP会员"
                }else{
                    binding.tvPriorityTitle.text = "最塔罗星座超级VIP会员"
                }

                binding.rlZerobuy.visibility = View.VISIBLE
                binding.llVipPrivilege.visibility = View.GONE
                binding.rlSvipPrivilege.visibility = View.VISIBLE
                binding.ivPriorityTitleLine.setImageResource(R.drawable.sviptitle_di)
                binding.ivLongPic.setImageResource(R.drawable.svip_longpic)
                binding.btnBottom.setBackgroundResource(R.drawable.ljkt_svip)
            }
        }
        setBottomButtonHint(position)
    }

    /**
     * Picks the label from the VIP state and tab. State 0 always gives "open now". State 1 gives
     * "renew" on tab 0, and on tab 1 gives "upgrade" if an upgrade is offered, otherwise "open
     * now". State 2 on tab 1 gives "upgrade" or "renew", and on tab 0 it depends on expiry.
     */
    private fun setBottomButtonHint(position: Int){
        when(Global.user_vip_state){
            0 ->{
                binding.btnBottom.text = "立即开通"
            }
            1 ->{
                if(position == 0){
                    binding.btnBottom.text = "立即续费"
                }else{
                    // An upgrade needs both a positive Global.upgrade_month and the SVIP fragment
                    // reporting isUpgradeItem; svipItemFragment is assigned in initViewPager
                    // during onCreate.
                    if (Global.upgrade_month > 0 && svipItemFragment.isUpgradeItem) {
                        binding.btnBottom.text = "立即升级"
                    } else {
                        binding.btnBottom.text = "立即开通"
                    }
                }
            }
            2 ->{
                if(position == 0){
                    // The expiry is in seconds and the clock in milliseconds, and the
                    // multiplication is done in Long. For example, 1,700,000,000 s becomes 1.7e12
                    // ms; a later time shows "renew", otherwise "open now".
                    if(Global.vip_expired_time.toLong() * 1000 > DateUtils.getCurrentTimeMill()){
                        binding.btnBottom.text = "立即续费"
                    }else{
                        binding.btnBottom.text = "立即开通"
                    }
                }else{
                    if (Global.upgrade_month > 0 && svipItemFragment.isUpgradeItem) {
                        binding.btnBottom.text = "立即升级"
                    } else {
                        binding.btnBottom.text = "立即续费"
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetTabEvent) {
        // Only the first SetTabEvent switches tabs; later ones are ignored because i is already 1.
        if (i == 0) {
            i++
            setInitTab()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessEvent) {
        // After a payment the VIP state is fetched again, so the header, button and sticky
        // UpdateUIEvent reflect the purchase.
        getUserVIPState()
    }


    private fun registerEventBus() {
        // EventBus throws when an already-registered subscriber registers again, so registration
        // is checked first; unregister is guarded the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Replaces any open loading dialog with a new non-cancelable one; in this class only the next
     * call or onDestroy dismisses it, and activity must be non-null.
     */
    fun showloadingDialog(activity: Activity?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        loadingDialog?.dismiss()
        loadingDialog = AlertDialog.Builder(activity!!).setView(view).create()
        val multiStatusView = view.findViewById<MultipleStatusView>(R.id.multiple_status_view)
        multiStatusView.showLoading()
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
    }


    private fun getIntentInfo() {

    }

    override fun onClick(v: View?) {
        // Clicks closer than 600 ms apart are ignored, so a double tap on the bottom button does
        // not start two orders.
        if (Global.isFastClick(600)) return
        when (v) {
            binding.llVipTab -> {
                // The tab is restyled directly as well as moving the pager, so the styling does
                // not wait for scroll callbacks.
                binding.viewPager.setCurrentItem(0)
                changeTab(0)
            }
            binding.llSvipTab -> {
                binding.viewPager.setCurrentItem(1)
                changeTab(1)
            }
            binding.ivBack -> {
                finish()
            }
            binding.btnBottom -> {
                // Logs a click event and then hands ordering to the fragment of the selected tab:
                // vipCreateOrder for tab 0 and clickButton for tab 1.
                when(currentTabPosition){
                    0 ->{
                        ToolAnalysisSDK.logCustomEvent("click_button", hashMapOf("page_name" to "会员中心-普通会员tab", "button_name" to "立即开通按钮","package_version" to DeviceObject.getInstance().package_ver, "package_name" to DeviceObject.getInstance().package_name))
                        Log.i("Superera_Log_new", "click_button-----普通会员立即开通按钮点击-----")
                        vipItemFragment.vipCreateOrder()
                    }
                    1 ->{
                        ToolAnalysisSDK.logCustomEvent("click_button", hashMapOf("page_name" to "会员中心-超级会员tab", "button_name" to "立即开通按钮"))
                        Log.i("Superera_Log_new", "click_button-----超级会员立即开通按钮点击-----")
                        svipItemFragment.clickButton()
                    }
                }
            }
        }
    }
}
