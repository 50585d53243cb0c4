/*
 * Shows the user's coupons in a three-page ViewPager, with one page each for unused, used and
 * invalid coupons and clickable headers above it. Header clicks and swipes both go through
 * changeTab, which moves the pager, bolds the matching header text and shows its divider. No
 * header style is set at start, so the layout's own styles stand until the first page change.
 */
package com.norvanex.zhunzhun.vip.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.databinding.ActivityAskCouponsBinding
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.vip.fragment.CouponsHadInvaildFragment
import com.norvanex.zhunzhun.vip.fragment.CouponsHaduseFragment
import com.norvanex.zhunzhun.vip.fragment.CouponsUnuseFragment

class AskCouponsActivity : AppCompatActivity() ,View.OnClickListener{

    /**
     * Assigned in initViewPager during onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var couponsUnuseFragment :CouponsUnuseFragment
    lateinit var couponsHaduseFragment :CouponsHaduseFragment
    lateinit var couponsHadInvaildFragment :CouponsHadInvaildFragment
    /**
     * List order is page order and must match positions 0, 1 and 2 in changeTab and onClick.
     */
    var fragmentList: ArrayList<Fragment> = ArrayList()

    lateinit var binding: ActivityAskCouponsBinding

    companion object{
        fun launch(context:Context){
            context.startActivity(Intent(context,AskCouponsActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ask_coupons)

        StatusBarUtils.setImmersiveStatusBar(this)
        TitleBar.back(this)
        initViewPager()
        setOnViewsClick()
    }

    private fun setOnViewsClick() {
        binding.llUnuse.setOnClickListener(this)
        binding.llHaduse.setOnClickListener(this)
        binding.llHadInvalid.setOnClickListener(this)
    }

    private fun initViewPager() {
        couponsUnuseFragment = CouponsUnuseFragment()
        couponsHaduseFragment = CouponsHaduseFragment()
        couponsHadInvaildFragment = CouponsHadInvaildFragment()
        fragmentList.add(couponsUnuseFragment)
        fragmentList.add(couponsHaduseFragment)
        fragmentList.add(couponsHadInvaildFragment)
        // With three pages, a limit of 2 keeps every page's fragment alive, so swiping between the
        // outer tabs does not recreate them.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Swipes reach changeTab here. When changeTab itself set the page, setting currentItem
            // again to the page already shown does not select it again, so the two calls do not
            // loop.
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }
        })
    }

    /**
     * Each case bolds one header and shows only its divider, hiding the other two; a position
     * outside 0 to 2 is still passed to the pager but leaves the header styles as they were.
     */
    fun changeTab(position: Int) {
        binding.viewPager.currentItem = position

        when (position) {
            0 -> {
                binding.tvUnuse.typeface = Typeface.DEFAULT_BOLD
                binding.tvHaduse.typeface = Typeface.DEFAULT
                binding.tvHadInvalid.typeface = Typeface.DEFAULT

                binding.dividerUnuse.visibility = View.VISIBLE
                binding.dividerHaduse.visibility = View.INVISIBLE
                binding.dividerHadInvalid.visibility = View.INVISIBLE
            }
            1 -> {
                binding.tvUnuse.typeface = Typeface.DEFAULT
                binding.tvHaduse.typeface = Typeface.DEFAULT_BOLD
                binding.tvHadInvalid.typeface = Typeface.DEFAULT

                binding.dividerUnuse.visibility = View.INVISIBLE
                binding.dividerHaduse.visibility = View.VISIBLE
                binding.dividerHadInvalid.visibility = View.INVISIBLE
            }
            2 -> {
                binding.tvUnuse.typeface = Typeface.DEFAULT
                binding.tvHaduse.typeface = Typeface.DEFAULT
                binding.tvHadInvalid.typeface = Typeface.DEFAULT_BOLD

                binding.dividerUnuse.visibility = View.INVISIBLE
                binding.dividerHaduse.visibility = View.INVISIBLE
                binding.dividerHadInvalid.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clicks within 500 ms of the previous one are ignored; a null view or an unknown id matches
     * no branch and does nothing.
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(500L)) {
            return
        }
        when(v?.id){
            R.id.ll_unuse ->{
                changeTab(0)
            }
            R.id.ll_haduse ->{
                changeTab(1)
            }
            R.id.ll_hadInvalid ->{
                changeTab(2)
            }
        }
    }
}
