/*
 * Shows coupons in three swipeable pages under a three-tab header bound from activity_ask_coupons.
 * initView binds the layout, initViewPager builds the pages, and setOnViewsClick routes the three
 * tab taps to onClick. Both swipes, through the page listener, and taps, through onClick, end in
 * changeTab. That keeps the pager position and the header styling in step.
 */
package com.norvanex.zhunzhun.function.vip.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.databinding.ActivityAskCouponsBinding
import com.norvanex.zhunzhun.function.vip.fragment.CouponsHadInvaildFragment
import com.norvanex.zhunzhun.function.vip.fragment.CouponsHaduseFragment
import com.norvanex.zhunzhun.function.vip.fragment.CouponsUnuseFragment
import com.norvanex.zhunzhun.utils.Global

class AskCouponsActivityOld : BaseActivity() {
    lateinit var binding: ActivityAskCouponsBinding
    /**
     * Pager pages in tab order: index 0 CouponsUnuseFragment, 1 CouponsHaduseFragment, 2
     * CouponsHadInvaildFragment, matching the indexes changeTab and onClick use. Each
     * initViewPager call appends three more.
     */
    var fragmentList=ArrayList<Fragment>()
    lateinit var couponsUnuseFragment: CouponsUnuseFragment
    lateinit var couponsHaduseFragment: CouponsHaduseFragment
    lateinit var couponsHadInvaildFragment: CouponsHadInvaildFragment

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AskCouponsActivityOld::class.java)
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK. An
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
        // With three pages and a limit of 2, every page keeps both others in range. For example,
        // from page 0, pages 1 and 2 are one and two steps away.
        binding.viewPager.offscreenPageLimit=2
        binding.viewPager.adapter= BaseFragmentPagerAdapter(
            getSupportFragmentManager(),
            fragmentList
        )

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {            }

            // Restyles the header after a swipe. changeTab sets currentItem too, which may fire
            // this again with the same index; that only reapplies the same styling.
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {            }

        })

    }
    private fun setOnViewsClick() {
        binding.llUnuse.setOnClickListener(this@AskCouponsActivityOld)
        binding.llHaduse.setOnClickListener(this@AskCouponsActivityOld)
        binding.llHadInvalid.setOnClickListener(this@AskCouponsActivityOld)
    }
    /**
     * Moves the pager to index, then bolds the chosen label in bai01 and shows its divider. The
     * other two labels go plain in zi01, and their dividers go INVISIBLE, so they keep their
     * space. Example: index 2 bolds tvHadInvalid and shows only dividerHadInvalid.
     */
    fun changeTab(index:Int){
        binding.viewPager.currentItem=index
        // An index other than 0, 1 or 2 matches no branch, so only currentItem changes and the
        // header keeps its previous styling.
        when(index){
            0-> {
                binding.tvUnuse.setTypeface(Typeface.DEFAULT_BOLD)
                binding.tvHaduse.setTypeface(Typeface.DEFAULT)
                binding.tvHadInvalid.setTypeface(Typeface.DEFAULT)
                binding.dividerUnuse.setVisibility(View.VISIBLE)
                binding.dividerHaduse.setVisibility(View.INVISIBLE)
                binding.dividerHadInvalid.setVisibility(View.INVISIBLE)
                binding.tvUnuse.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.bai01))
                binding.tvHaduse.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.zi01))
                binding.tvHadInvalid.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.zi01))
            }
            1->{
                binding.tvUnuse.setTypeface(Typeface.DEFAULT)
                binding.tvHaduse.setTypeface(Typeface.DEFAULT_BOLD)
                binding.tvHadInvalid.setTypeface(Typeface.DEFAULT)
                binding.dividerUnuse.setVisibility(View.INVISIBLE)
                binding.dividerHaduse.setVisibility(View.VISIBLE)
                binding.dividerHadInvalid.setVisibility(View.INVISIBLE)
                binding.tvUnuse.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.zi01))
                binding.tvHaduse.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.bai01))
                binding.tvHadInvalid.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.zi01))
            }
            2->{
                binding.tvUnuse.setTypeface(Typeface.DEFAULT)
                binding.tvHaduse.setTypeface(Typeface.DEFAULT)
                binding.tvHadInvalid.setTypeface(Typeface.DEFAULT_BOLD)
                binding.dividerUnuse.setVisibility(View.INVISIBLE)
                binding.dividerHaduse.setVisibility(View.INVISIBLE)
                binding.dividerHadInvalid.setVisibility(View.VISIBLE)
                binding.tvUnuse.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.zi01))
                binding.tvHaduse.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.zi01))
                binding.tvHadInvalid.setTextColor(ContextCompat.getColor(this@AskCouponsActivityOld,R.color.bai01))
            }
        }
    }
    override fun getContentView(): Int {
        return R.layout.activity_ask_coupons
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // binding is lateinit, so it must be assigned before initViewPager and setOnViewsClick use
        // it. No changeTab call runs here, so the header is restyled only after the first swipe or
        // tap.
        binding = DataBindingUtil.setContentView<ActivityAskCouponsBinding>(
            this@AskCouponsActivityOld,
            R.layout.activity_ask_coupons
        )
        initViewPager()
        setOnViewsClick()
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // When Global.isFastClick(500) returns true the tap is ignored without switching tabs.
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
            }
        }
        // Runs for every click, including ignored fast taps and ids outside the three tabs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
