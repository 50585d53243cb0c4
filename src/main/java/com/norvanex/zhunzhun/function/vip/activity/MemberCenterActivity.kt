/*
 * Shows the membership page as a two-page pager, with VIPItemFragment at index 0 and
 * SVIPItemFragment at index 1, and restyles the header, privilege sections and bottom button to
 * match the selected page. onCreate wires the views, builds the pager and requests the user's VIP
 * state. A successful reply is stored through NewPersonFragmentV1.saveVIPInfo, refreshes the hint
 * and button labels and posts a sticky UpdateUIEvent for the pages. Tab styling is applied only in
 * changeTab, which runs on tab clicks, pager scrolling and the first SetTabEvent. The bottom
 * button's label comes from Global.user_vip_state and the current tab, its click goes to that
 * tab's fragment, and a PaySuccessEvent repeats the state request.
 */
package com.norvanex.zhunzhun.function.vip.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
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
import com.norvanex.zhunzhun.fragment.NewPersonFragmentV1
import com.norvanex.zhunzhun.function.vip.bean.GetUserVIPStateBean
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.function.vip.fragment.VIPItemFragment
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberCenterActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        var TAG = "MemberCenterActivity"

        var USER_VIP_STATE = "USER_VIP_STATE"
        /**
         * Points at the most recently created page; onCreate sets it and onDestroy resets it to
         * null.
         */
        var instance: MemberCenterActivity? = null
        /**
         * Starts the page with no extras, matching getIntentInfo, which reads nothing from the
         * intent.
         */
        fun launch(context: Context?) {
            val intent = Intent(context, MemberCenterActivity::class.java)
            context?.startActivity(intent)
        }
        /**
         * Builds a modal tips dialog that closes only through its confirm button or close icon,
         * because back-press cancelling and outside touches are both disabled. The caller must
         * pass a non-null activity, since the builder uses activity!!.
         */
        fun showTipsDialog(activity: Activity?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_tips, null)
            val dialog = AlertDialog.Builder(activity!!).setView(view).create()
            view.findViewById<android.widget.Button>(R.id.btn_vip_sure).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<ImageView>(R.id.iv_vip_close).setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            //在show之后调用
            AskQuestionsActivity.setCustomAttribute(dialog, activity)
        }
    }

    /**
     * Created in onCreate, so no method that touches a view may run before onCreate has set it.
     */
    lateinit var binding: ActivityMemberCenterBinding

    /**
     * List order sets the pager indexes: the first entry is page 0 (VIP) and the second is page 1
     * (SVIP).
     */
    var fragmentList: ArrayList<Fragment> = ArrayList()

    /**
     * Kept as fields so onClick can forward the bottom-button click and setBottomButtonHint can
     * read svipItemFragment.isUpgradeItem. Both are set in initViewPager.
     */
    lateinit var vipItemFragment: VIPItemFragment
    lateinit var svipItemFragment: SVIPItemFragment

    /**
     * Written only by changeTab. setPageinfo, the bottom-button click and the VIP-state reply read
     * it to decide which tab's text or action applies.
     */
    var currentTabPosition = 0
    /**
     * The order matters: the binding must exist before any view work, the bus is registered before
     * any event can arrive, and initViewPager runs before getUserVIPState because the reply calls
     * setBottomButtonHint, which reads svipItemFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this)
        super.onCreate(savedInstanceState)
        instance = this
        // Set to 1 while this page exists; onDestroy puts it back to 0.
        Global.isInMemberCenterPage = 1
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_member_center)
        StatusBarUtils.setImmersiveStatusBar(this)
        registerEventBus()
        getIntentInfo()
        setTitleInfo()
        setViewsOnClick()
        initViewPager()
        initMultipleStatusView()
        // The VIP state fills the page: its UpdateUIEvent makes the VIP and SVIP tabs load their items.
        getUserVIPState()
    }

    /**
     * Dismisses any loading dialog still shown and unregisters from EventBus, so bus events no
     * longer reach the destroyed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        Global.isInMemberCenterPage = 0
        instance = null
        if (loadingDialog != null) loadingDialog!!.dismiss()
        unregisterEventBus()
    }

    private fun setViewsOnClick() {
        binding.llVipTab.setOnClickListener(this)
        binding.llSvipTab.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.btnBottom.setOnClickListener(this)
    }

    private fun getIntentInfo() {
    }

    private fun initViewPager() {
        vipItemFragment = VIPItemFragment()
        svipItemFragment = SVIPItemFragment()
        fragmentList.add(vipItemFragment)
        fragmentList.add(svipItemFragment)
        binding.viewPager.adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)
        // ViewPager calls onPageScrolled many times during a swipe, with position set to the page
        // at the left edge. While dragging from page 1 toward page 0, position is already 0, so
        // the VIP styling appears before the swipe settles. onPageSelected adds nothing.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                changeTab(position)
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initMultipleStatusView() {
        // The retry is routed by view id. The error view repeats the state request. The no-network
        // view, which is also shown when logged out or when the login has expired, opens
        // LoginActivity with a serialized LoginParamsBean. Taps that Global.isFastClick(500) flags
        // are ignored.
        binding.multipleStatusView.setOnRetryClickListener {
            if (!Global.isFastClick(500)) {
                when (it.id) {
                    R.id.error_retry_view -> {
                        getUserVIPState()
                    }
                    R.id.no_network_retry_view -> {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.channel = "EditInfoActivity"
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    }
                }
            }
        }
    }

    /**
     * Selects the SVIP page (index 1) by moving the pager and applying its styling directly.
     */
    private fun setInitTab() {
        "---user_vip_state---" + Global.user_vip_state
        binding.viewPager.currentItem = 1
        changeTab(1)

    }

    /**
     * Only state 0 depends on the tab, choosing between the two not-yet-opened texts. Any value
     * other than 0, 1 or 2 leaves the hint unchanged.
     */
    fun setPageinfo() {
        when (Global.user_vip_state) {
            0 -> {
                //未开通
                if (currentTabPosition == 0)
                    binding.tvUserVipHint.text = "暂未开通会员"
                else
                    binding.tvUserVipHint.text = "暂未开通超级会员"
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
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice.
     */
    private fun registerEventBus() {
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
     * The counter i makes only the first SetTabEvent switch to the SVIP tab. Later events are
     * ignored for the rest of this page's life.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SetTabEvent) {
        if (i == 0) {
            i += 1
            setInitTab()
        }
    }

    /**
     * Holds at most one tracked loading dialog, because showloadingDialog dismisses the previous
     * one before creating another.
     */
    var loadingDialog: androidx.appcompat.app.AlertDialog? = null
    var i = 0
    /**
     * currentTabPosition is stored first so that setPageinfo, called next, picks the hint for the
     * new tab. A position other than 0 or 1 changes no styling, but the hint and button label are
     * still recomputed.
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
                // The product title depends on the package name. Any package other than
                // com.norvanex.zhunzhun gets the alternate title.
                binding.tvPriorityTitle.text = if (DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun") {
                    "准准星座VIP会员"
                } else {
                    "最塔罗星座VIP会员"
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
                binding.tvPriorityTitle.text = if (DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun") {
                    "准准星座超级VIP会员"
                } else {
                    "最塔罗星座超级VIP会员"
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
     * The label depends on both the VIP state and the tab. For example, with state 1, tab 1,
     * Global.upgrade_month 3 and an upgrade item selected in svipItemFragment, the upgrade label
     * (立即升级) is shown. With upgrade_month 0, the open label (立即开通) is shown instead.
     */
    private fun setBottomButtonHint(position: Int) {
        when (Global.user_vip_state) {
            0 -> {
                //未开通
                binding.btnBottom.text = "立即开通"
            }
            1 -> {
                //VIP
                if (position == 0)
                    binding.btnBottom.text = "立即续费"
                else {
                    if (Global.upgrade_month > 0 && svipItemFragment.isUpgradeItem)
                        binding.btnBottom.text = "立即升级"
                    else
                        binding.btnBottom.text = "立即开通"
                }
            }
            2 -> {
                if (position == 0) {
                    // vip_expired_time is scaled by 1000 before it is compared with
                    // DateUtils.getCurrentTimeMill(). A stored value of 1,700,000,000 becomes
                    // 1,700,000,000,000. If that is later than now, the renew label is shown;
                    // otherwise the open label is shown.
                    if (Global.vip_expired_time.toLong() * 1000 > DateUtils.getCurrentTimeMill())
                        binding.btnBottom.text = "立即续费"
                    else
                        binding.btnBottom.text = "立即开通"
                } else {
                    if (Global.upgrade_month > 0 && svipItemFragment.isUpgradeItem)
                        binding.btnBottom.text = "立即升级"
                    else
                        binding.btnBottom.text = "立即续费"

                }
            }
        }
    }

    /**
     * Clicks that Global.isFastClick(600) flags are dropped. Tab clicks move the pager and also
     * call changeTab directly. The bottom button calls vipCreateOrder on page 0 and clickButton on
     * page 1.
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(600))
            return
        when (v!!) {
            binding.llVipTab -> {
                binding.viewPager.currentItem = 0
                changeTab(0)
            }
            binding.llSvipTab -> {
                binding.viewPager.currentItem = 1
                changeTab(1)
            }
            binding.ivBack -> {
                finish()
            }
            binding.btnBottom -> {
                when (currentTabPosition) {
                    0 -> {
                        vipItemFragment.vipCreateOrder()
                    }
                    1 -> {
                        svipItemFragment.clickButton()
                    }
                }
            }
        }
    }

    /**
     * Requires a non-null activity because of activity!!. The dialog's own MultipleStatusView is
     * put into its loading state, and the dialog cannot be cancelled by back-press or outside
     * touch, so it stays until code dismisses it.
     */
    fun showloadingDialog(activity: Activity?) {

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        if (loadingDialog != null) loadingDialog!!.dismiss()
        loadingDialog = androidx.appcompat.app.AlertDialog.Builder(activity!!).setView(view).create()
        val multipleStatusView: MultipleStatusView = view.findViewById(R.id.multiple_status_view)
        multipleStatusView.showLoading()
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        //在show之后调用
        AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)

    }

    /**
     * Only passes the new intent to TAPushTrackHelper; the page content is not reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this, intent)
    }

    /**
     * When the user is logged out, the stored VIP info is cleared and the no-network view is
     * shown, so its retry leads to login. Otherwise the loading view is shown and each server
     * callback does its UI work inside Global.whenActivityEnable.
     */
    fun getUserVIPState() {
        if (!Global.isLogin(Global.getContext())) {
            NewPersonFragmentV1.saveVIPInfo(null)
            binding.multipleStatusView.showNoNetwork()
        } else {
            binding.multipleStatusView.showLoading()
            HttpUtils.getUserVIPState(object : HttpUtils.HttpCallback {
                override fun onSuccess(`object`: Any?) {
                    Global.whenActivityEnable(null, this@MemberCenterActivity, false, object : OnActivityEnable {
                        override fun callback() {
                            // onSuccess delivers Any?, and this cast treats the reply as a
                            // GetUserVIPStateBean.
                            val bean = `object` as GetUserVIPStateBean
                            NewPersonFragmentV1.saveVIPInfo(bean)

                            setPageinfo()
                            // Uses currentTabPosition so the label matches whichever tab was
                            // selected while the request was in flight.
                            setBottomButtonHint(currentTabPosition)
                            binding.multipleStatusView.showContent()
                            // Sticky, as the tabs' subscriptions expect: a tab whose view is made later still gets it.
                            EventBus.getDefault().postSticky(UpdateUIEvent())
                        }
                    })

                }

                // A failure clears the stored VIP info and shows the error view, whose retry
                // repeats this request.
                override fun onFail() {
                    Global.whenActivityEnable(null, this@MemberCenterActivity, false, object : OnActivityEnable {
                        override fun callback() {
                            NewPersonFragmentV1.saveVIPInfo(null)
                            binding.multipleStatusView.showError()

                        }
                    })

                }

                // An expired login gets the same no-network view as a logged-out user, so retrying
                // opens LoginActivity.
                override fun onLoginExpired() {
                    Global.whenActivityEnable(null, this@MemberCenterActivity, false, object : OnActivityEnable {
                        override fun callback() {
                            NewPersonFragmentV1.saveVIPInfo(null)
                            binding.multipleStatusView.showNoNetwork()

                        }
                    })

                }

            })
        }

    }

    /**
     * The title is chosen by package name. The username falls back to "用户" followed by
     * Global.USER_ID when USER_NAME is null; for example, USER_ID 1024 shows "用户1024".
     */
    private fun setTitleInfo() {
        binding.tvTitle.text = if (DeviceObject.getInstance().package_name == "com.norvanex.zhunzhun") {
            "准准会员中心"
        } else {
            "最塔罗会员中心"
        }
        binding.tvUsername.text = if (Global.USER_NAME == null) "用户" + Global.USER_ID else Global.USER_NAME
    }

    /**
     * Re-requests the VIP state after a payment, so the hint, button label and the pages, through
     * the sticky UpdateUIEvent, show the new membership.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessEvent) {
        getUserVIPState()
    }


}
