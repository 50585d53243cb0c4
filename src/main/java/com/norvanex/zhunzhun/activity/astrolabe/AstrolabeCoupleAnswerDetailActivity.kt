/*
 * Shows one couple astrolabe aspect and a tabbed list of questions the user can ask about it.
 * launch passes two JSON strings as extras. initView decodes them into detailsBean and
 * astrolabeDrawInfoReq, fills the header views, sets up the question and kind lists, then requests
 * questions through HttpUtils. The response is kept whole in questionDataList, reduced to one tab
 * per question kind in kindStrList, and filtered into showQuestionListData for the selected tab.
 * Tapping a question opens AstrolabeAskActivity with the question text and the request JSON.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeAnswerDetailKindAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeAnswerDetailQuestionAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstroQuestionListBean
import com.norvanex.zhunzhun.bean.AstrolabeCoupleBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ResourceUtils

class AstrolabeCoupleAnswerDetailActivity : BaseActivity() {
    companion object {
        private val TAG = AstrolabeCoupleAnswerDetailActivity::class.java.simpleName

        /**
         * Static handle to the live screen, set in initView and cleared in onDestroy.
         */
        var instance: AstrolabeCoupleAnswerDetailActivity? = null

        var ASTRO_ITEM_STR_KEY = "ASTRO_ITEM_STR_KEY"
        var ASTRO_DREW_INFO_REQ_KEY = "ASTRO_DREW_INFO_REQ_KEY"
        /**
         * These sit in the companion, so every instance shares them. getIntentData overwrites them
         * with the current intent's extras, and the question click handler reads beanReqStr from
         * here.
         */
        var itemBeanStr: String? = null
        var beanReqStr: String? = null

        /**
         * Both arguments are JSON strings. getIntentData decodes astrolabeDrawInfoReq into
         * AstrolabeDrawInfoReq and natalItemStr into AstrolabeCoupleBean.DataBean.DetailsBean.
         */
        fun launch(
            context: Context, astrolabeDrawInfoReq: String, natalItemStr: String
        ) {
            val intent = Intent(context, AstrolabeCoupleAnswerDetailActivity::class.java)
            itemBeanStr = intent.getStringExtra(ASTRO_ITEM_STR_KEY)
            intent.putExtra(ASTRO_ITEM_STR_KEY, natalItemStr)
            intent.putExtra(ASTRO_DREW_INFO_REQ_KEY, astrolabeDrawInfoReq)
            context.startActivity(intent)
        }
    }

    var detailsBean = AstrolabeCoupleBean.DataBean.DetailsBean()
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()

    var kindAdapter: AstrolabeAnswerDetailKindAdapter? = null
    var astrolabeAnswerDetailQuestionAdapter: AstrolabeAnswerDetailQuestionAdapter? = null

    var kindStrList = ArrayList<AstroQuestionListBean.DataBean>()
    var showQuestionListData = ArrayList<AstroQuestionListBean.DataBean>()
    var questionDataList = ArrayList<AstroQuestionListBean.DataBean>()

    /**
     * belongs is sent with the question list request, and type is forwarded to
     * AstrolabeAskActivity.
     */
    var belongs = 2
    var type = 1
    /**
     * Index of the last tab the user tapped. It stays -1 until the first tap, even though
     * dataProcess has already checked tab 0.
     */
    var mPosition = -1

    private fun getIntentData() {
        itemBeanStr = intent.getStringExtra(ASTRO_ITEM_STR_KEY)
        beanReqStr = intent.getStringExtra(ASTRO_DREW_INFO_REQ_KEY)
        // This must run before setUIData, which reads both decoded beans.
        astrolabeDrawInfoReq = Gson().fromJson(beanReqStr, AstrolabeDrawInfoReq::class.java)
        detailsBean = Gson().fromJson(itemBeanStr, AstrolabeCoupleBean.DataBean.DetailsBean::class.java)
        Log.d(TAG, "-----astrolabeDrawInfoReq-----${astrolabeDrawInfoReq}")
        Log.d(TAG, "-----itemBeanStr-----${itemBeanStr}")
        Log.d(TAG, "-----beanReqStr-----${beanReqStr}")
    }

    private fun initRecyclerView() {
        astrolabeAnswerDetailQuestionAdapter = AstrolabeAnswerDetailQuestionAdapter(showQuestionListData, this)

        findViewById<View>(R.id.layout_answer_question).findViewById<RecyclerView>(R.id.answer_detail_recycler_view).layoutManager = LinearLayoutManager(this)

        astrolabeAnswerDetailQuestionAdapter?.setOnItemClickListener { _, _, position ->
            Log.d(TAG, "-----showQuestionListData-----${showQuestionListData}")
            val questionStr = showQuestionListData[position].getContent()
            Log.d(TAG, "-----questionStr-----${questionStr}")

            // beanReqStr was set from the intent in getIntentData before this listener could fire.
            AstrolabeAskActivity.launch(this, questionStr, beanReqStr!!, type)
        }
        findViewById<View>(R.id.layout_answer_question).findViewById<RecyclerView>(R.id.answer_detail_recycler_view).adapter = astrolabeAnswerDetailQuestionAdapter
    }

    private fun setQuestionTab() {
        kindAdapter = AstrolabeAnswerDetailKindAdapter(kindStrList, this)
        val linearLayoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<View>(R.id.layout_answer_question).findViewById<RecyclerView>(R.id.kind_recycler_view).layoutManager = linearLayoutManager
        findViewById<View>(R.id.layout_answer_question).findViewById<RecyclerView>(R.id.kind_recycler_view).adapter = kindAdapter
        kindAdapter?.setOnItemClickListener { _, _, position ->
            kindStrList[0].setCheck(false)
            // Tapping the already selected tab again falls through to the else branch, which just
            // re-checks it.
            if (mPosition != -1 && mPosition != position) {
                kindStrList[mPosition].setCheck(false)
                kindStrList[position].setCheck(true)
            } else {
                kindStrList[position].setCheck(true)
                Log.d(TAG, "kindStrList[position].question_kind:${kindStrList[position].getQuestion_kind()}-----position:${position}")
            }
            selectitemListData(kindStrList[position].getQuestion_kind())
            mPosition = position
            kindAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setUIData() {
        findViewById<TextView>(R.id.tv_title_centerTx).text = "${detailsBean.to}${detailsBean.action}${detailsBean.from}"
        findViewById<TextView>(R.id.tv_to_content).text = detailsBean.to_content
        findViewById<TextView>(R.id.tv_from_content).text = detailsBean.from_content
        findViewById<TextView>(R.id.tv_title).text = detailsBean.title
        findViewById<TextView>(R.id.tv_content).text = detailsBean.content
        // A sex value of 1 picks the "his" prefix, and any other value picks the "her" prefix.
        findViewById<TextView>(R.id.tv_left_info_planet).text = "${if (astrolabeDrawInfoReq.sex == 1) "他的" else "她的"}${detailsBean.from}在${detailsBean.from_astro}"
        findViewById<TextView>(R.id.tv_right_info_planet).text = "${if (astrolabeDrawInfoReq.sex == 1) "他的" else "她的"}${detailsBean.to}在${detailsBean.to_astro}"
        // Each drawable name is built from a lower-cased value plus a fixed suffix, then resolved
        // by ResourceUtils.setDrawableWithName.
        ResourceUtils.setDrawableWithName(this, findViewById<ImageView>(R.id.iv_left_info_planet), "${detailsBean.from_value?.toLowerCase()}_planet_astro")
        ResourceUtils.setDrawableWithName(this, findViewById<ImageView>(R.id.iv_left_info_constellation), "${detailsBean.from_astro_value?.toLowerCase()}_xiao_astro")
        ResourceUtils.setDrawableWithName(this, findViewById<ImageView>(R.id.iv_right_info_planet), "${detailsBean.to_value?.toLowerCase()}_planet_astro")
        ResourceUtils.setDrawableWithName(this, findViewById<ImageView>(R.id.iv_right_info_constellation), "${detailsBean.to_astro_value?.toLowerCase()}_xiao_astro")
        ResourceUtils.setDrawableWithName(this, findViewById<ImageView>(R.id.iv_top_planet), "${detailsBean.from_value?.toLowerCase()}_planet_astro")
        ResourceUtils.setDrawableWithName(this, findViewById<ImageView>(R.id.iv_bottom_planet), "${detailsBean.to_value?.toLowerCase()}_planet_astro")
    }

    /**
     * Builds the kind tabs from the response, keeping the first item of each question_kind in
     * response order. For example, kinds [1,1,2,3,2] give tabs for 1, 2 and 3. It then shows the
     * questions of the first tab.
     */
    fun dataProcess(dataList: ArrayList<AstroQuestionListBean.DataBean>) {
        val distinctList = ArrayList<AstroQuestionListBean.DataBean>()
        val seen = HashSet<Int>()

        for (item in dataList) {
            // HashSet.add returns false for a kind already seen, so later items of that kind are
            // skipped.
            if (seen.add(item.getQuestion_kind())) {
                distinctList.add(item)
            }
        }

        Log.d(TAG, "tab列表： ${distinctList}")
        Log.d(TAG, "dataList.size： ${dataList.size}")
        // Pre-checks the first tab. On an empty response no tab is checked and the fallback kind 1
        // is filtered instead.
        distinctList.firstOrNull()?.setCheck(true)
        kindStrList.addAll(distinctList)
        kindAdapter?.setNewData(kindStrList)
        kindAdapter?.notifyDataSetChanged()

        // 初始化时默认显示第一个类别的问题
        selectitemListData(distinctList.firstOrNull()?.getQuestion_kind() ?: 1)
    }

    /**
     * Rebuilds showQuestionListData from every entry in questionDataList whose question_kind
     * equals itemType, keeping their order. The refilled list is then handed back to the question
     * adapter and redrawn.
     */
    fun selectitemListData(itemType: Int) {
        showQuestionListData.clear()

        val filterList = ArrayList<AstroQuestionListBean.DataBean>()
        for (i in 0 until questionDataList.size) {
            val itemKind = questionDataList[i].getQuestion_kind()
            if (itemKind == itemType) {
                filterList.add(questionDataList[i])
            }
        }
        Log.d(TAG, "item列表： ${filterList}")
        showQuestionListData.addAll(filterList)

        astrolabeAnswerDetailQuestionAdapter?.setNewData(showQuestionListData)
        astrolabeAnswerDetailQuestionAdapter?.notifyDataSetChanged()
    }

    private fun getAstroQuestionListData() {
        // The belongs value is passed along with the request for the question list.
        HttpUtils.getAstroQuestionList(this, belongs, object : HttpUtils.HttpCallback {
            override fun onSuccess(bean: Any?) {
                runOnUiThread {
                    // The callback delivers an untyped bean, which is cast here to the question
                    // list.
                    val responseData = bean as ArrayList<AstroQuestionListBean.DataBean>
                    kindStrList.clear()
                    showQuestionListData.clear()
                    // questionDataList must be filled before dataProcess runs, because dataProcess
                    // ends by calling selectitemListData, which filters this list.
                    questionDataList.addAll(responseData)
                    dataProcess(responseData)
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                }
            }

            // Failures are ignored, leaving the tabs and question list empty.
            override fun onFail() {}
        })
    }

    override fun getContentView(): Int = R.layout.activity_astrolabe_couple_answer_detail
    override fun initData() {}
    /**
     * Order matters here. The intent data must be read before setUIData, and both adapters must
     * exist before the request so the response can be pushed into them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        findViewById<ImageView>(R.id.iv_back_astrolabe_detail).setOnClickListener(this)
        getIntentData()
        setUIData()
        initRecyclerView()
        setQuestionTab()
        getAstroQuestionListData()
    }

    override fun onDestroy() {
        // Clears the handle only if it still points to this instance, so a newer instance stored
        // in the meantime is kept.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Ignores the click when Global.isFastClick(500) returns true.
        if (Global.isFastClick(500.toLong())) return
        when (v) {
            findViewById<ImageView>(R.id.iv_back_astrolabe_detail) -> finish()
        }
    }
}
