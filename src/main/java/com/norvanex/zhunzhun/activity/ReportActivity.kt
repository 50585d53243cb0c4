/*
 * Hosts a paged list of report fragments under a MagicIndicator tab strip, and its companion gives
 * two entry points: launch opens this screen at a chosen tab, and gotoReport sends one report to
 * the screen that handles its report_type, or to login. initView builds the pages, the titles and
 * the indicator, and the starting tab is applied through a 50 ms delayed post, so currentItem is
 * read only when that post runs. Pager scroll events are forwarded by hand to the indicator so
 * both stay in step. onResume and onPause start and stop InnerMessageManager's in-app message
 * display.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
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

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.customview.ScaleTransitionPagerTitleView
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.utils.Global

import kotlinx.android.synthetic.main.activity_report.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.json.JSONException
import org.json.JSONObject

class ReportActivity : BaseActivity() {
    private var report_list  = arrayListOf<ReportBean>()
    /**
     * Pages handed to the pager adapter; filled once in initMagicIndicator, in the same order as
     * the title list.
     */
    private val fragmentList = ArrayList<Fragment>()

    /**
     * Tab index to open on, taken from the "currentItem" extra in initData; 0 when the extra is
     * absent.
     */
    var currentItem = 0
    var transit_type = 0

    companion object {
        val TAG: String = ReportActivity::class.java.simpleName
        /**
         * Non-Activity contexts such as an Application or a Service cannot start an activity
         * without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun launch(context: Context, currentItem: Int = 0) {
            val intent = Intent(
                context,
                ReportActivity::class.java
            )
            intent.putExtra("currentItem", currentItem)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Copies the report's fields into a JSON object for the web page. A logged-in user is
         * routed by report_type: 1 opens the web test with that JSON, 2 the fast test, and 3 the
         * astro screen by activity_code. Any other type goes by index_link: http or https links
         * open MajorFestivalActivity, and any other link is handed to
         * JumpClickActivity.decodeLink. A user who is not logged in is sent to login with an empty
         * LoginParamsBean serialized by Gson.
         */
        fun gotoReport(activity: Activity, reportBean: ReportBean) {
            val toH5Bean = JSONObject()
            try {
                toH5Bean.put("report_type", reportBean.report_type)
                toH5Bean.put("report_id", reportBean.report_id)
                toH5Bean.put("report_version", reportBean.report_version)
                toH5Bean.put("title", reportBean.title)
                toH5Bean.put("sub_title", reportBean.sub_title)
                toH5Bean.put("pay_count", reportBean.pay_count)
                toH5Bean.put("pay_state", reportBean.pay_state)
                toH5Bean.put("report_state", reportBean.report_state)
                toH5Bean.put("item_id", reportBean.item_id)
                toH5Bean.put("origin_gross", reportBean.origin_gross)
                toH5Bean.put("gross", reportBean.gross)
                toH5Bean.put("cover_link", reportBean.cover_link)
                toH5Bean.put("index_link", reportBean.index_link)
                toH5Bean.put("base_link", reportBean.base_link)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val price = reportBean.gross?.toDouble()!!
            if (Global.isLogin(activity)){
                when(reportBean.report_type){
                    1->PsychologicalTestWebViewActivity.launch(activity,reportBean.report_type,reportBean.report_id, toH5Bean.toString())
                    2->FastTestActivity.launch(activity,reportBean.report_type,reportBean.report_id)
                    3->AstroLuckActivity.launch(activity,reportBean.activity_code)
                    else ->{
                        if (reportBean.index_link.startsWith("http",true)){
                            MajorFestivalActivity.launch(activity,reportBean.index_link,reportBean.color,reportBean.title,3)
                        }else{
                            JumpClickActivity.decodeLink(activity,reportBean.index_link)
                        }
                    }
                }
            }else{
                val bean = LoginParamsBean()
                LoginActivity.launch(activity, Gson().toJson(bean))
            }
        }
    }

    /**
     * Each fragment gets a set of type codes: ("2","8","1") for all, ("2","8") for emotion
     * reports, and ("1") for psychological tests. With the medium-risk flag on, only the ("1")
     * page is added and the strip is hidden at the end, so the user sees one list without tabs.
     */
    private fun initMagicIndicator() {
        val fragment: PsychologicalTestReportFragment =
            PsychologicalTestReportFragment.newInstance(arrayOf("2", "8", "1"), 1)
        val fragment1: PsychologicalTestReportFragment =
            PsychologicalTestReportFragment.newInstance(arrayOf("2", "8"), 1)
        val fragment2: PsychologicalTestReportFragment =
            PsychologicalTestReportFragment.newInstance(arrayOf("1"), 1)
        if (ServiceConfigManager.isMediumRiskEffective()){
            fragmentList.add(fragment2)
        }else{
            fragmentList.add(fragment)
            fragmentList.add(fragment1)
            fragmentList.add(fragment2)
        }
        // A limit of 3 is above the page count of at most three, so no page is destroyed while
        // swiping.
        view_pager.offscreenPageLimit = 3
        // The post runs after this method returns, so the adapter set below is already attached.
        // ViewPager clamps an out-of-range index, so currentItem 2 with the single medium-risk
        // page lands on page 0.
        Handler().postDelayed({
            view_pager.currentItem = currentItem
        }, 50)
        view_pager.adapter =
            BaseFragmentPagerAdapter(supportFragmentManager, fragmentList)

        // The titles stay three even in medium-risk mode, when only one page exists. This does not
        // show because the strip is hidden then.
        var mTitleDataList = ArrayList<String>()
        mTitleDataList.add("全部")
        mTitleDataList.add("情感报告")
        mTitleDataList.add("心理测试")

        val magicIndicator: MagicIndicator = findViewById(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode together with the weight of 1 from getTitleWeight gives each title an equal
        // share of the strip width.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.selectedColor = Color.parseColor("#FFFFD36C")
                simplePagerTitleView.normalColor = ContextCompat.getColor(context,R.color.bai01)
                simplePagerTitleView.textSize = 16f
                // A tap only moves the pager, and the indicator follows through the page-change
                // listener added below.
                simplePagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator { // 指示器
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // MODE_EXACTLY draws a line of this fixed width, 25 dp converted to pixels,
                // instead of using the title's width.
                indicator.lineWidth=UIUtil.dip2px(context,25.0).toFloat()
                indicator.setColors(Color.parseColor("#FFFFD36C"))
                indicator.roundRadius=2f
                return indicator
            }

            override fun getTitleWeight(
                context: Context?,
                index: Int
            ): Float {
                return 1.0f
            }
        })
        magicIndicator.navigator = commonNavigator
        // This is read after the navigator is attached on the line above, because the title
        // container is built when that attach happens.
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this,6.0)
        // 分割线采用 xml drawable 定义
        titleContainer.dividerDrawable = resources.getDrawable(R.drawable.shape_advisory_order_indicator_bg)
        // These forwarded calls are the only link that moves the indicator, whether the page
        // changes by swipe, by title tap or by the delayed post.
        view_pager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

        })
        if (ServiceConfigManager.isMediumRiskEffective()){
            magicIndicator.visibility =  View.GONE
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_report
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The title bar's right icon opens MyReportActivity at tab 0.
        title_bar.getRightImage().setOnClickListener {
            MyReportActivity.launch(this, 0)
        }
        initMagicIndicator()
    }

    override fun initData() {
        currentItem = intent.getIntExtra("currentItem", 0)
    }

    override fun onClick(v: View?) {
    }

    private var listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener? = null

    /**
     * This call stops the in-app message display that onResume started, so it runs only while this
     * screen is in front.
     */
    override fun onPause() {
        super.onPause()
        InnerMessageManager.stopInnerMessageShow()
    }

    override fun onResume() {
        super.onResume()
        InnerMessageManager.startInnerMessageShow(this,supportFragmentManager)
    }
}
