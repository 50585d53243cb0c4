/*
 * Shows a fortune report for one chart profile as a two-page pager: page 0 holds the daily
 * fragment and page 1 the monthly one. changeTab restyles the header tabs whenever a tab is
 * clicked or a page is swiped to. initView fills astrolabeDrawInfoReq from the Global user fields,
 * wires the clicks, selects tab 0, builds the pager and starts a vertical banner of questions.
 * Picking another profile in AstrolabeSingleInfoManagerActivity returns through onActivityResult,
 * which replaces the request fields and the title. The ask button sends either the banner's
 * current question or the visible fragment's askHint to one of two ask screens, chosen by the A/B
 * group stored in initView.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleInfoManagerActivity
import com.norvanex.zhunzhun.adapter.BannerQuestionAdapter
import com.norvanex.zhunzhun.adapter.BaseFragmentPagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.fragment.NewConstellationMonthFragment
import com.norvanex.zhunzhun.fragment.NewConstellationTodayFragment
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.abtest.fastAnswer.FastAnswerActivity
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.activity_luckof_transit.*

/**
 * @description 题    目：星运报告
 */
class LuckofTransitActivity : BaseActivity(), View.OnClickListener {

    // Written only by changeTab. The ask button reads it to pick which fragment's askHint to use
    // when no banner question applies.
    var currentTabType: Int = 0 // 当前选中Tab:0代表“流日”,1代表“流月”,2代表流年
    // Set by the A/B callback in initView to true only for the "QuestionLink_1" variant, and false
    // until that callback runs. When true, questions go to FastAnswerActivity instead of
    // AstrolabeAskMainActivity.
    var isTestQuestionLinkGroup : Boolean = false

    // The order of this list is the pager order: index 0 is today and index 1 is month. Because of
    // this, a pager position can be passed straight to changeTab as a tab index.
    var fragmentList: ArrayList<Fragment> = ArrayList()
    var todayFragment: NewConstellationTodayFragment? = null
    var monthFragment: NewConstellationMonthFragment? = null
    // The profile the report and the questions refer to. It is filled from Global in
    // getIntentInfo, replaced in onActivityResult, and serialized with Gson for
    // AstrolabeAskMainActivity.
    var astrolabeDrawInfoReq: AstrolabeDrawInfoReq = AstrolabeDrawInfoReq()

    companion object {
        val TAG: String = LuckofTransitActivity::class.java.simpleName
        // Set in initView and cleared in onDestroy after super, so it is non-null only while this
        // activity is alive.
        var instance: LuckofTransitActivity? = null

        // Opens the report only when Global.hadAllInfo passes. Otherwise it shows a toast asking
        // the user to complete their personal info and starts nothing.
        fun launch(context: Context) {
            if (Global.hadAllInfo(context)) {
                val intent = Intent(context, LuckofTransitActivity::class.java)
                context.startActivity(intent)
            } else {
                ToastUtils.showShort("请先完善个人信息~")
            }
        }
    }

    // Resolved lazily, on first use in changeTab, because the activity's resources cannot be read
    // while the object is still being constructed.
    private val bai01_color: Int by lazy {
        ContextCompat.getColor(this, R.color.bai01)
    }

    private val zi01_color: Int by lazy {
        ContextCompat.getColor(this, R.color.zi01)
    }

    //banner需要用到的数据集合
    private val bottomBannerDataList: List<String> = Constants.allAstroQuestionList.toList()


    // Restyles the header only and never moves the pager, so click handlers set
    // viewPager.currentItem themselves. The selected tab gets 17sp bold bai01 text with its
    // divider shown. The other tab gets 16sp regular zi01 text with its divider INVISIBLE, which
    // keeps its layout space. Case 2 dims both tabs. Any other position leaves the styling
    // unchanged but is still stored.
    private fun changeTab(position: Int) {
        currentTabType = position
        when (position) {
            0 -> {
                tv_today.textSize = 17f
                tv_today.typeface = Typeface.DEFAULT_BOLD
                tv_today.setTextColor(bai01_color)
                divider_today.visibility = View.VISIBLE
                tv_month.textSize = 16f
                tv_month.typeface = Typeface.DEFAULT
                tv_month.setTextColor(zi01_color)
                divider_month.visibility = View.INVISIBLE
            }
            1 -> {
                tv_today.textSize = 16f
                tv_today.typeface = Typeface.DEFAULT
                tv_today.setTextColor(zi01_color)
                divider_today.visibility = View.INVISIBLE
                tv_month.textSize = 17f
                tv_month.typeface = Typeface.DEFAULT_BOLD
                tv_month.setTextColor(bai01_color)
                divider_month.visibility = View.VISIBLE
            }
            2 -> {
                tv_today.textSize = 16f
                tv_today.typeface = Typeface.DEFAULT
                tv_today.setTextColor(zi01_color)
                divider_today.visibility = View.INVISIBLE
                tv_month.textSize = 16f
                tv_month.typeface = Typeface.DEFAULT
                tv_month.setTextColor(zi01_color)
                divider_month.visibility = View.INVISIBLE
            }
        }
    }

    // Reads the signed-in user's data from Global fields, not from the Intent, and resets
    // archive_id to 0. If a step throws, the exception is printed and the remaining fields and the
    // title keep their previous values.
    private fun getIntentInfo() {
        try {
            astrolabeDrawInfoReq.birthday = Global.dateConversion(Global.BIRTHDAY)
            astrolabeDrawInfoReq.birth_area = Global.BIRTH_PLACE
            astrolabeDrawInfoReq.address = Global.ADDRESS
            astrolabeDrawInfoReq.name = Global.getUserArchiveName(this)
            astrolabeDrawInfoReq.sex = Global.SEX
            astrolabeDrawInfoReq.archive_id = 0
            astrolabeDrawInfoReq.avatar = Global.USER_AVATAR
            tv_username.text = astrolabeDrawInfoReq.name + "的星运"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Rebuilds the title in the same format getIntentInfo and onActivityResult use: the name "A"
    // gives "A的星运".
    fun setUsername() {
        tv_username.text = astrolabeDrawInfoReq.name + "的星运"
    }

    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        StatusBarUtils.setImmersiveStatusBar(this)
        // Stores the test group. isTestQuestionLinkGroup stays false until this callback runs.
        SensorsABTestingManager.QuestionLinkABTest {
            isTestQuestionLinkGroup = (it == "QuestionLink_1")
        }
        // The profile is loaded before the tabs and the pager are set up. changeTab(0) is called
        // explicitly because the pager's listener does not report the page it starts on.
        getIntentInfo()
        setViewsClick()
        changeTab(0)
        initViewPager()

        //设置 Banner 信息
        findViewById<Banner<String, BannerQuestionAdapter>>(R.id.bottom_banner).addBannerLifecycleObserver(this)
            .setAdapter(BannerQuestionAdapter(R.layout.item_luck_transit_banner_question, bottomBannerDataList))
            .setOrientation(Banner.VERTICAL) //设置 banner 的方向
            .setLoopTime(5000)
    }

    private fun initViewPager() {
        todayFragment = NewConstellationTodayFragment()
        monthFragment = NewConstellationMonthFragment()
        fragmentList.add(todayFragment!!)
        fragmentList.add(monthFragment!!)
        // Keeps both pages built, so either fragment's askHint is available whichever tab is
        // showing.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager,fragmentList)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the header styling in step with swipes.
            override fun onPageSelected(position: Int) {
                changeTab(position)
            }
        })
    }

    private fun setViewsClick() {
        iv_back.setOnClickListener(this)
        iv_changeFile.setOnClickListener(this)
        ll_today.setOnClickListener(this)
        ll_month.setOnClickListener(this)
        go_to_ask.setOnClickListener(this)
    }

    override fun getContentView(): Int {
        return R.layout.activity_luckof_transit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only for a confirmed result from the profile manager's REQUEST_SEARCH request.
        if (resultCode == RESULT_OK && requestCode == AstrolabeSingleInfoManagerActivity.REQUEST_SEARCH) {
            val selectData1 = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.SELECT_DATA1_KEY)!!
            val archiveList = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!
            var info: ArchiveListBean.DataBean = ArchiveListBean.DataBean()
            // A lone selection with no list is parsed directly. Otherwise the list is searched for
            // the entry whose archive_id equals the current one, and the last match wins. For
            // example, with current id 0 and a list holding ids 0 and 7, the id-0 entry is used.
            // If nothing matches, info stays an empty DataBean.
            if (!TextUtils.isEmpty(selectData1) && TextUtils.isEmpty(archiveList)) {
                val gson = Gson()
                info = gson.fromJson(selectData1, ArchiveListBean.DataBean::class.java)
            } else {
                val gson = Gson()
                val listType = object : TypeToken<List<ArchiveListBean.DataBean?>?>() {}.type
                val dataList = gson.fromJson<Any>(archiveList, listType) as ArrayList<ArchiveListBean.DataBean>
                for (i in dataList.indices) {
                    if (astrolabeDrawInfoReq.archive_id == dataList[i].archive_id) {
                        info = dataList[i]
                    }
                }
            }
            // Overwrites every request field from the chosen profile, including archive_id, so the
            // next profile-manager launch and the next match use the new id.
            astrolabeDrawInfoReq.birthday = Global.dateConversion(info.birthday)
            astrolabeDrawInfoReq.birth_area = info.birth_place.toString()
            astrolabeDrawInfoReq.address = info.address.toString()
            astrolabeDrawInfoReq.name = info.nickname.toString()
            astrolabeDrawInfoReq.sex = info.sex
            astrolabeDrawInfoReq.archive_id = info.archive_id
            astrolabeDrawInfoReq.avatar = info.avatar.toString()
            //改变标题
            tv_username.text = astrolabeDrawInfoReq.name + "的星运"
        }
    }


    override fun initData() {

    }

    override fun onDestroy() {
        // The banner loop is stopped before teardown, and instance is cleared only after
        // super.onDestroy.
        if(bottom_banner != null) bottom_banner.stop()
        super.onDestroy()
        instance = null
    }

    override fun onPause() {
        super.onPause()
        // Pauses the banner's auto-scroll while hidden. onResume restarts it.
        if(bottom_banner != null) bottom_banner.stop()
    }

    override fun onResume() {
        super.onResume()
        if(bottom_banner != null) bottom_banner.start()
    }

    override fun onClick(v: View?) {
        // Ignores the click whenever Global.isFastClick(800) returns true.
        if (Global.isFastClick(800)) return
        when(v){
            iv_back -> {  //返回
                finish()
            }
            // Passes the current archive_id. The chosen profile is applied in onActivityResult.
            iv_changeFile -> {
                AstrolabeSingleInfoManagerActivity.launch(
                    this@LuckofTransitActivity,
                    astrolabeDrawInfoReq.archive_id
                )
            }
            go_to_ask -> {
                SensorsDataAnalysis.ButtonClick_Fortune(TAG, "button_floating_question")
                // Branches in order: not logged in leads to login; logged in but missing info
                // leads to the add-info screen with mySelfArchiveData as JSON; otherwise the user
                // goes to ask.
                if (Global.isLogin(this)) {
                    if (!Global.hadAllInfo(this)) {
                        val archiveListBean = ArchiveListBean.mySelfArchiveData
                        val gson = Gson()
                        val json = gson.toJson(archiveListBean)
                        AstrolabeAddInfoActivity.launch(this, json)
                    } else {
                        //轮播当前显示的问题
                        val currentBannerIndex = bottom_banner.currentItem - 1
                        // currentItem is shifted down by one, so currentItem 3 picks
                        // bottomBannerDataList[2]. An out-of-range index, such as -1 from
                        // currentItem 0, falls back to the tab's hint below.
                        if (currentBannerIndex >= 0 && currentBannerIndex <= bottomBannerDataList.size - 1) {
                            //跳转
                            when {
                                // FastAnswerActivity gets only the question text, while
                                // AstrolabeAskMainActivity also gets the serialized profile.
                                isTestQuestionLinkGroup -> { FastAnswerActivity.launch(this, "${bottomBannerDataList[currentBannerIndex]}") }
                                else -> { AstrolabeAskMainActivity.launch(this, Gson().toJson(astrolabeDrawInfoReq), hint = "${bottomBannerDataList[currentBannerIndex]}") }
                            }
                        } else {
                            val askhint: String
                            // Uses the hint of the fragment for the current tab, and tab 2 or any
                            // other value uses today's. A fixed default question is used when that
                            // fragment or its askHint is null.
                            askhint = when (currentTabType) {
                                0 -> {
                                    (todayFragment?.askHint ?: "有什么适合我的爱情建议")
                                }
                                1 -> {
                                    (monthFragment?.askHint ?: "有什么适合我的爱情建议")
                                }
                                else -> {
                                    (todayFragment?.askHint ?: "有什么适合我的爱情建议")
                                }
                            }
                            when {
                            isTestQuestionLinkGroup -> { FastAnswerActivity.launch(this, askhint) }
                            else -> { AstrolabeAskMainActivity.launch(this, Gson().toJson(astrolabeDrawInfoReq), hint = askhint) }
                        }
                        }
                    }
                } else {
                    // Login starts with a default LoginParamsBean serialized as JSON.
                    LoginActivity.launch(this@LuckofTransitActivity,Gson().toJson(LoginParamsBean()))
                }
            }
            // The tab is restyled first, then the pager moves. If the page actually changes,
            // onPageSelected calls changeTab again with the same position.
            ll_today -> {
                changeTab(0)
                viewPager.currentItem = 0
            }
            ll_month -> {
                changeTab(1)
                viewPager.currentItem = 1
            }
        }
    }


}
