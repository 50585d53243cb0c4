/*
 * Shows one transit-luck entry, passed as JSON in the launching intent, and under it a question
 * list split into tabs by question kind. launch puts two strings into the intent. initView parses
 * the entry, fills the header views and binds two RecyclerViews to adapters that hold the same
 * ArrayLists this class fills later. It then requests the question list. On success, the full list
 * is kept in questionDataList, dataProcess builds one tab per distinct question_kind, and
 * selectitemListData copies the matching questions into showQuestionListData. A tab click filters
 * the list again, and a question click opens AstrolabeAskActivity with that question's text and
 * the draw-info string.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity
import com.norvanex.zhunzhun.adapter.AstrolabeAnswerDetailKindAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeAnswerDetailQuestionAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstroQuestionListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ResourceUtils
import kotlin.random.Random

class LuckOfTransitDetailActivity : BaseActivity() {

    companion object {

        /**
         * luckListStr must be JSON for GetLuckOfTransitBeanResp.LuckList, because getIntentInfo
         * parses it with Gson; astrolabeDrawInfoStr is only passed on to AstrolabeAskActivity.
         */
        fun launch(context: Context, luckListStr: String, astrolabeDrawInfoStr: String) {
            val intent = Intent(context, LuckOfTransitDetailActivity::class.java)
            intent.putExtra("luckListStr", luckListStr)
            intent.putExtra("astrolabeDrawInfoStr", astrolabeDrawInfoStr)

            context.startActivity(intent)
        }
    }

    var astrolabeAnswerDetailQuestionAdapter: AstrolabeAnswerDetailQuestionAdapter? = null
    var kindAdapter: AstrolabeAnswerDetailKindAdapter? = null
    /**
     * Index in kindStrList of the tab picked last; it starts at 0 to match the first tab that
     * dataProcess checks.
     */
    var lastPosition = 0
    /**
     * Set in getIntentInfo and read by setPageInfo, so getIntentInfo has to run first.
     */
    lateinit var luckListBean: GetLuckOfTransitBeanResp.LuckList
    var sex = 0

    /**
     * The adapters keep references to these lists, so they are cleared and refilled in place and
     * never reassigned.
     */
    var showQuestionListData = ArrayList<AstroQuestionListBean.DataBean>()
    var kindStrList = ArrayList<AstroQuestionListBean.DataBean>()
    var questionDataList = ArrayList<AstroQuestionListBean.DataBean>()

    var name = ""
    var birthday = ""
    var birth_area = ""
    var avatar = ""
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    var astrolabeDrawInfoStr: String = ""


    override fun getContentView(): Int {
        return R.layout.activity_luck_of_transit_detail
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Back finishes the screen only when Global.isFastClick(500) returns false.
            if (!Global.isFastClick(500)) {
                finish()
            }
        }

        // The adapters are created before the request starts, so the success callback can refresh
        // them through dataProcess.
        getIntentInfo()
        // 设置信息
        setPageInfo()
        // 初始化问问星座列表
        initRecyclerView()
        // 设置问问星座分类列表
        setQuestionTab()
        //获取列表信息
        getAstroQuestionListData()
    }

    override fun initData() {}

    override fun onClick(view: View?) {}

    /**
     * Clearing first keeps a repeated call from adding the same entries again.
     */
    private fun getAstroQuestionListData() {
        kindStrList.clear()
        showQuestionListData.clear()
        questionDataList.clear()
        HttpUtils.getAstroQuestionList(this, 1, object : HttpUtils.HttpCallback {

            override fun onSuccess(obj: Any?) {
                // View changes wait until the activity passes Global.isActivityEnable and are
                // posted with runOnUiThread so they run on the main thread.
                if (Global.isActivityEnable(this@LuckOfTransitDetailActivity)) {
                    runOnUiThread {
                        val data = obj as ArrayList<AstroQuestionListBean.DataBean>
                        // The full list is stored before dataProcess runs because
                        // selectitemListData filters questionDataList.
                        questionDataList.addAll(data)
                        dataProcess(data)
                        val tv_askNum = findViewById<View>(R.id.layout_question)
                            .findViewById<TextView>(R.id.tv_askNum)
                        // nextInt(200) returns 0 to 199, so the count shown is between 700 and
                        // 899.
                        tv_askNum.text = "问问星座（${Random.nextInt(200) + 700}人正在提问）"
                        findViewById<View>(R.id.layout_question).visibility = View.VISIBLE
                    }
                }

            }

            // On failure or an expired login, the whole question section is hidden.
            override fun onFail() {
                if (Global.isActivityEnable(this@LuckOfTransitDetailActivity)) {
                    runOnUiThread {
                        findViewById<View>(R.id.layout_question).visibility = View.GONE
                    }
                }
            }

            override fun onLoginExpired() {
                if (Global.isActivityEnable(this@LuckOfTransitDetailActivity)) {
                    runOnUiThread {
                        AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                        findViewById<View>(R.id.layout_question).visibility = View.GONE
                    }
                }
            }
        })

    }

    private fun getIntentInfo() {
        val stringExtra = intent.getStringExtra("luckListStr")
        luckListBean = Gson().fromJson(stringExtra, GetLuckOfTransitBeanResp.LuckList::class.java)
        // Concatenation makes the value a non-null String; a missing extra becomes the text
        // "null".
        astrolabeDrawInfoStr = intent.getStringExtra("astrolabeDrawInfoStr")+""
    }

    private fun initRecyclerView() {
        astrolabeAnswerDetailQuestionAdapter =
            AstrolabeAnswerDetailQuestionAdapter(showQuestionListData, this)

        findViewById<View>(R.id.layout_question).findViewById<RecyclerView>(R.id.answer_detail_recycler_view).layoutManager =
            LinearLayoutManager(this)
        astrolabeAnswerDetailQuestionAdapter?.setOnItemClickListener { adapter, view, position ->
            "-----showQuestionListData-----$showQuestionListData"
            // position indexes the filtered showQuestionListData, so the click opens the question
            // from the selected kind.
            val questionStr = showQuestionListData[position].content
            "-----questionStr-----$questionStr"
            AstrolabeAskActivity.launch(this, questionStr, astrolabeDrawInfoStr, 0)
        }
        findViewById<View>(R.id.layout_question).findViewById<RecyclerView>(R.id.answer_detail_recycler_view).adapter =
            astrolabeAnswerDetailQuestionAdapter
    }

    private fun setPageInfo() {
        findViewById<TextView>(R.id.tv_title).text = luckListBean.title
        findViewById<TextView>(R.id.tv_planetDes).text =
            "行运" + luckListBean.from + luckListBean.action + luckListBean.to

        findViewById<TextView>(R.id.tv_content).text = luckListBean.content
        // transit_type picks the unit: 0 is days, 1 is months, any other value is years. For
        // example, started 3, total 10 and type 1 give 已开始3月，还有7月结束.
        if (luckListBean.transit_type == 0) {
            findViewById<TextView>(R.id.tv_daysDesc).text =
                "已开始" + luckListBean.started_days + "天，还有" + (luckListBean.total_days - luckListBean.started_days) + "天结束"
        } else if (luckListBean.transit_type == 1) {
            findViewById<TextView>(R.id.tv_daysDesc).text =
                "已开始" + luckListBean.started_days + "月，还有" + (luckListBean.total_days - luckListBean.started_days) + "月结束"
        } else {
            findViewById<TextView>(R.id.tv_daysDesc).text =
                "已开始" + luckListBean.started_days + "年，还有" + (luckListBean.total_days - luckListBean.started_days) + "年结束"
        }
        //左行星
        val ivLeftPlanet = findViewById<ImageView>(R.id.iv_leftPlanet)
        // The drawable name is the lowercased from_value plus a suffix, so "Sun" gives
        // sun_planet_astro.
        ResourceUtils.setDrawableWithName(
            this,
            ivLeftPlanet,
            "${luckListBean.from_value?.toLowerCase()}_planet_astro"
        )
        //右行星
        val ivRightPlanet = findViewById<ImageView>(R.id.iv_rightPlanet)
        ResourceUtils.setDrawableWithName(
            this,
            ivRightPlanet,
            "${luckListBean.to_value?.toLowerCase()}_planet_astro"
        )

        //运势时间图
        findViewById<ProgressBar>(R.id.pb_starLuck).progress =
            ((luckListBean.started_days.toFloat() / luckListBean.total_days.toFloat()) * 100).toInt()

        // 目标为宫位时左边距16dp，否则36dp
        if (luckListBean.to.contains("宫")) {
            // The cast needs tv_planetDes to sit in a RelativeLayout, and setting the params again
            // applies the new margin.
            val layoutParams = findViewById<TextView>(R.id.tv_planetDes).layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = DimensionUtils.dip2px(this, 16f)
            findViewById<TextView>(R.id.tv_planetDes).layoutParams = layoutParams
        } else {
            val layoutParams = findViewById<TextView>(R.id.tv_planetDes).layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = DimensionUtils.dip2px(this, 36f)
            findViewById<TextView>(R.id.tv_planetDes).layoutParams = layoutParams
        }
    }


    private fun setQuestionTab() {
        kindAdapter = AstrolabeAnswerDetailKindAdapter(kindStrList, this)


        val layoutManager = LinearLayoutManager(this)
        // Tabs scroll horizontally.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<View>(R.id.layout_question).findViewById<RecyclerView>(R.id.kind_recycler_view).layoutManager =
            layoutManager
        findViewById<View>(R.id.layout_question).findViewById<RecyclerView>(R.id.kind_recycler_view).adapter =
            kindAdapter

        // The first tab is unchecked on every click because dataProcess checked it at the start.
        // For example, with lastPosition 2, tapping tab 4 unchecks tabs 0 and 2, checks tab 4,
        // shows the questions of that tab's kind and sets lastPosition to 4.
        kindAdapter?.setOnItemClickListener { adapter, view, position ->
            kindStrList[0].isCheck = false
            if (lastPosition == -1 || lastPosition == position) {
                kindStrList[position].isCheck = true
                "kindStrList[position].question_kind:${kindStrList[position].question_kind}-----position:$position"
            } else {
                kindStrList[lastPosition].isCheck = false
                kindStrList[position].isCheck = true
            }
            selectitemListData(kindStrList[position].question_kind)

            lastPosition = position
            kindAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * 对数据进行处理
     */
    fun dataProcess(dataList: ArrayList<AstroQuestionListBean.DataBean>) {

        // Each tab is the first item seen for its question_kind, kept in order of first
        // appearance. For example, kinds 1, 1, 3, 2, 3 give tabs for 1, 3 and 2.
        var tabList: ArrayList<AstroQuestionListBean.DataBean> = ArrayList()
        var fromValueSet: HashSet<Int> = hashSetOf()
        for (item in dataList) {
            if (!fromValueSet.contains(item.question_kind)) {
                fromValueSet.add(item.question_kind)
                tabList.add(item)
            }
        }
        "tab列表： $tabList"
        "dataList.size： ${dataList.size}"
        // An empty question list leaves no tab to check.
        // The first tab starts checked, which matches the first tab's selection state.
        tabList.firstOrNull()?.isCheck = true
        // kindStrList was cleared in getAstroQuestionListData, so it now holds only these tabs.
        kindStrList.addAll(tabList)
        kindAdapter?.setNewData(kindStrList)
        kindAdapter?.notifyDataSetChanged()

        //初始化数据
        selectitemListData(tabList.firstOrNull()?.question_kind ?: 1)
    }

    /**
     * Copies every question whose question_kind equals kind into showQuestionListData; a kind with
     * no questions leaves the list empty.
     */
    fun selectitemListData(kind: Int) {
        showQuestionListData.clear()
        var tempKindList = ArrayList<AstroQuestionListBean.DataBean>()
        for (i in 0 until questionDataList?.size!!) {
            var value = questionDataList[i]
            if (value.question_kind == kind) {
                tempKindList.add(value)
            }
        }

        "item列表： $tempKindList"
        //设置item
        showQuestionListData.addAll(tempKindList)
        // The adapter is given the same list object, and notifyDataSetChanged redraws its rows.
        astrolabeAnswerDetailQuestionAdapter?.setNewData(showQuestionListData)
        astrolabeAnswerDetailQuestionAdapter?.notifyDataSetChanged()
    }
}
