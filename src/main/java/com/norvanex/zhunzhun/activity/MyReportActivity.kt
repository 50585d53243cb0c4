/*
 * Hosts two PsychologicalTestReportFragment pages in a ViewPager under a MagicIndicator tab bar,
 * opening on the page index passed through launch. Each page is built with its own array of id
 * strings. The ViewPager and tab bar are linked both ways: tapping a title sets the pager's
 * current item, and a page-change listener passes scroll, state and selection events to the
 * indicator so its line follows swipes. The starting page is set 50 ms after setup through a
 * Handler post, once the adapter has been attached.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.customview.ScaleTransitionPagerTitleView
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment

import kotlinx.android.synthetic.main.activity_my_report.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MyReportActivity() : BaseActivity() {
    companion object {
        val TAG: String = MyReportActivity::class.java.simpleName

        /**
         * 启动本 Activity
         */
        fun launch(context: Context?, currentItem: Int = 0) {
            // The index goes in as the "currentItem" extra, which initView reads back with a
            // default of 0.
            val intent = Intent(context, MyReportActivity::class.java)
            intent.putExtra("currentItem", currentItem)
            context?.startActivity(intent)
        }
    }

    var currentItem = 0
    override fun getContentView(): Int = R.layout.activity_my_report

    override fun initData() {

    }

    private val fragmentList: ArrayList<Fragment> = ArrayList<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra gives page 0, the first fragment added in initMagicIndicator.
        currentItem = intent.getIntExtra("currentItem", 0)
        "-----currentItem-----${currentItem}"

        initMagicIndicator()
    }

    override fun onClick(v: View?) {

    }

    private fun initMagicIndicator() {

        // Each fragment gets the id strings it works with plus 0 as its second argument; this one
        // gets only "1".
        val psychologicalTestReportMiniFM: Fragment = PsychologicalTestReportFragment
            .newInstance(arrayOf("1"), 0)
        val psychologicalTestReportFM: Fragment = PsychologicalTestReportFragment
            .newInstance(arrayOf("2","3","6","8","5","9"), 0)
        // Add order fixes the page index: the six-id fragment is page 0 and the single-id fragment
        // is page 1.
        fragmentList.add(psychologicalTestReportFM)
        fragmentList.add(psychologicalTestReportMiniFM)

        "fragmentList：${fragmentList.size}"
        // With a limit of 3 and only two pages, both fragments stay alive when the user switches
        // between them.
        view_pager.offscreenPageLimit = 3
        "-----initMagicIndicator-----currentItem-----${currentItem}"
        // 延迟 50ms 后切换到传入的页面
        val handler = Handler()
        // The runnable runs on the main thread after this method returns, so the adapter set below
        // is in place when currentItem is applied.
        handler.postDelayed({
            view_pager.currentItem = currentItem
        }, 50)

        view_pager.adapter = BaseFragmentPagerAdapter(
            supportFragmentManager, fragmentList
        )

        // Title index i labels page i, so the first title sits over the six-id fragment and the
        // second over the single-id one.
        var mTitleDataList: ArrayList<String> = ArrayList()
        mTitleDataList.add("我的报告")
        mTitleDataList.add("我的测试")

        val indicator: MagicIndicator = findViewById<View>(R.id.indicator) as MagicIndicator
        val commonNavigator = CommonNavigator(this)
        // Adjust mode, with getTitleWeight returning 1 for every title, splits the bar width
        // equally, half each for the two titles.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList!![index]
                simplePagerTitleView.selectedColor = Color.parseColor("#EEEEEE")
                simplePagerTitleView.normalColor = ContextCompat.getColor(
                    context,
                    R.color.zi01
                )
                simplePagerTitleView.textSize = 16f
                // Tapping a title moves the pager, and the pager listener then moves the indicator
                // line.
                simplePagerTitleView.setOnClickListener {
                    view_pager.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the set lineWidth of 25 dp, whatever the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 25.0).toFloat()
                indicator.setColors(Color.parseColor("#9475FF"))
                indicator.roundRadius = 2f
                return indicator
            }

            override fun getTitleWeight(context: Context?, index: Int): Float {
                return 1f
            }
        }

        indicator.setNavigator(commonNavigator)
        val titleContainer: LinearLayout = commonNavigator.titleContainer
        // Dividers go only between titles, so two titles get one divider, inset 6 dp by
        // dividerPadding.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this,6.0)
        titleContainer.dividerDrawable =
            resources.getDrawable(R.drawable.shape_advisory_order_indicator_bg)

        //与ViewPager联动
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Forwarding the offset lets the indicator line slide along with a partial swipe
                // instead of jumping when the page settles.
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })

    }
}
