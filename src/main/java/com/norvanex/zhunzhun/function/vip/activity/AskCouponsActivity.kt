/*
 * Shows coupons in three swipeable pages under a three-tab header, with an optional promotional
 * banner above them. initView binds the layout, then setCoupleBanner decides whether the banner
 * shows, then initViewPager builds the pages, then setOnViewsClick routes taps to onClick. Swipes
 * reach changeTab through the page listener and tab taps reach it through onClick, so the pager
 * position and the header styling stay in step. A banner tap first requires login, then opens the
 * stored banner's link.
 */
package com.norvanex.zhunzhun.function.vip.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.databinding.ActivityAskCouponsBinding
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.function.vip.fragment.CouponsHadInvaildFragment
import com.norvanex.zhunzhun.function.vip.fragment.CouponsHaduseFragment
import com.norvanex.zhunzhun.function.vip.fragment.CouponsUnuseFragment
import com.norvanex.zhunzhun.utils.Global

class AskCouponsActivity : BaseActivity() {
    lateinit var binding: ActivityAskCouponsBinding
    /**
     * Pager pages in tab order: index 0 CouponsUnuseFragment, 1 CouponsHaduseFragment, 2
     * CouponsHadInvaildFragment, matching the indexes changeTab and onClick use. Each
     * initViewPager call appends three more entries.
     */
    var fragmentList=ArrayList<Fragment>()
    lateinit var couponsUnuseFragment: CouponsUnuseFragment
    lateinit var couponsHaduseFragment: CouponsHaduseFragment
    lateinit var couponsHadInvaildFragment: CouponsHadInvaildFragment
    /**
     * Set by setCoupleBanner only after a non-empty image URL is found and loaded into the view.
     * Otherwise it stays null, and a logged-in banner tap does nothing.
     */
    private var banner: GetZCCActivityConfigBeanResp.ZCCActivityBean? = null

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AskCouponsActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
            // Activity context starts it in the caller's task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private fun initViewPager(){
        couponsUnuseFragment=CouponsUnuseFragment()
        couponsHaduseFragment=CouponsHaduseFragment()
        couponsHadInvaildFragment=CouponsHadInvaildFragment()
        fragmentList.add(couponsUnuseFragment)
        fragmentList.add(couponsHaduseFragment)
        fragmentList.add(couponsHadInvaildFragment)
        // There are three pages and the limit is 2, so from any page the other two are within
        // reach. For example, from page 0, pages 1 and 2 are one and two steps away, so all three
        // stay in the retained range.
        binding.viewPager.offscreenPageLimit=2
        binding.viewPager.adapter= BaseFragmentPagerAdapter( supportFragmentManager, fragmentList )

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {            }

            // Keeps the header in step with swipes. changeTab also sets currentItem, which may
            // fire this callback again with the same index; that only reapplies the same styling.
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {            }

        })

    }
    private fun setOnViewsClick() {
        binding.llUnuse.setOnClickListener(this@AskCouponsActivity)
        binding.llHaduse.setOnClickListener(this@AskCouponsActivity)
        binding.llHadInvalid.setOnClickListener(this@AskCouponsActivity)
        binding.ivBannerCouple.setOnClickListener(this@AskCouponsActivity)
    }
    /**
     * Moves the pager to index and restyles the header. The chosen tab's label turns bold in bai01
     * and its divider becomes visible. The other two labels turn plain in zi01, and their dividers
     * go INVISIBLE, so they keep their space. Example: index 1 bolds tvHaduse and shows only
     * dividerHaduse. An index other than 0, 1 or 2 matches no branch and leaves the header styling
     * as it was.
     */
    fun changeTab(index:Int){
        binding.viewPager.currentItem=index
        when(index){
            0-> {
                binding.tvUnuse.setTypeface(Typeface.DEFAULT_BOLD)
                binding.tvHaduse.setTypeface(Typeface.DEFAULT)
                binding.tvHadInvalid.setTypeface(Typeface.DEFAULT)
                binding.dividerUnuse.setVisibility(View.VISIBLE)
                binding.dividerHaduse.setVisibility(View.INVISIBLE)
                binding.dividerHadInvalid.setVisibility(View.INVISIBLE)
                binding.tvUnuse.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.bai01))
                binding.tvHaduse.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.zi01))
                binding.tvHadInvalid.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.zi01))
            }
            1->{
                binding.tvUnuse.setTypeface(Typeface.DEFAULT)
                binding.tvHaduse.setTypeface(Typeface.DEFAULT_BOLD)
                binding.tvHadInvalid.setTypeface(Typeface.DEFAULT)
                binding.dividerUnuse.setVisibility(View.INVISIBLE)
                binding.dividerHaduse.setVisibility(View.VISIBLE)
                binding.dividerHadInvalid.setVisibility(View.INVISIBLE)
                binding.tvUnuse.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.zi01))
                binding.tvHaduse.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.bai01))
                binding.tvHadInvalid.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.zi01))
            }
            2->{
                binding.tvUnuse.setTypeface(Typeface.DEFAULT)
                binding.tvHaduse.setTypeface(Typeface.DEFAULT)
                binding.tvHadInvalid.setTypeface(Typeface.DEFAULT_BOLD)
                binding.dividerUnuse.setVisibility(View.INVISIBLE)
                binding.dividerHaduse.setVisibility(View.INVISIBLE)
                binding.dividerHadInvalid.setVisibility(View.VISIBLE)
                binding.tvUnuse.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.zi01))
                binding.tvHaduse.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.zi01))
                binding.tvHadInvalid.setTextColor(ContextCompat.getColor(this@AskCouponsActivity,R.color.bai01))
            }
        }
    }
    override fun getContentView(): Int {
        return R.layout.activity_ask_coupons
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<ActivityAskCouponsBinding>(
            this@AskCouponsActivity,
            R.layout.activity_ask_coupons
        )
        // binding is lateinit and must be assigned above before these three calls touch it. No
        // changeTab call runs here, so the header is restyled only after the first swipe or tab
        // tap.
        setCoupleBanner()
        initViewPager()
        setOnViewsClick()
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // When Global.isFastClick(500) returns true the tap is ignored, but the tracking call at
        // the end still runs.
        if(!Global.isFastClick(500)){
            when(view?.id ){
                R.id.ll_unuse->{
                    changeTab(0)
                }
                R.id.ll_haduse->{
                    changeTab(1)
                }
                R.id.ll_hadInvalid->{
                    changeTab(2)
                }
                R.id.iv_banner_couple->{
                    // A logged-out tap opens login with login_source "banner" and returns early.
                    // The banner link opens only on a later tap, once logged in.
                    if (!Global.isLogin(this)) {
                        val loginParamsBean = LoginParamsBean()
                        loginParamsBean.login_source = "banner"
                        LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                        // Needed here because the early return skips the tracking call at the end
                        // of onClick.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return
                    }
                    val bean = banner
                    if (bean != null) {

                        if(bean.link_config.link_url.startsWith("http", ignoreCase = true)){
                            MajorFestivalActivity.launch(this, bean.link_config.link_url, bean.color, bean.name, 2)
                        }else{
                            JumpClickActivity.decodeLink(this,bean.link_config.link_url)
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    fun setCoupleBanner(){
        // Hidden first, so every exit below leaves no banner showing: medium risk, an empty list,
        // or an empty image URL.
        binding.ivBannerCouple.visibility=View.GONE
        if (ServiceConfigManager.isMediumRiskEffective()) {
            //中风险客户隐藏banner
            return
        }
        // Only the first entry of the returned list is used. An empty list leaves the banner
        // hidden and the field null.
        val bannerBean=ActivityConfigManager.instance.getShouldShowCouponBanner()
        if (bannerBean.size > 0) {
            val bean = bannerBean[0]
            val banner = bean.coupon_banner_position
            // TextUtils.isEmpty treats null as empty, so a missing coupon_banner_position or
            // image_url skips the load. The placeholder and error drawable cover a slow or failed
            // load.
            if (!TextUtils.isEmpty(banner?.image_url)) {
                Glide.with(this).load(bean.coupon_banner_position?.image_url)
                    .placeholder(R.drawable.img_banner_fail)
                    .error(R.drawable.img_banner_fail)
                    .into(binding.ivBannerCouple)
                binding.ivBannerCouple.visibility = View.VISIBLE
                // Qualified because the local val banner shadows the field. It stores the whole
                // bean, whose link_config, color and name onClick reads.
                this@AskCouponsActivity.banner = bean
            }
        }
    }

}
