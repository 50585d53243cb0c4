/*
 * Shows one planet item from a chart and lists the questions that can be asked about it, grouped
 * into selectable kind tabs. On start, initView decodes two JSON extras with Gson, fills the
 * header text and icons, sets up both RecyclerViews and then requests the question list from the
 * server. The server callback keeps every question in questionDataList, builds one tab per
 * distinct question_kind and filters the visible list to the checked tab. Later tab clicks re-run
 * that filter. The raw request JSON is kept in a companion field so that a tapped question can be
 * passed on to AstrolabeAskActivity.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeAnswerDetailKindAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeAnswerDetailQuestionAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstroQuestionListBean.DataBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.AstrolabeSingleBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ResourceUtils

class AstrolabeSingleAnswerDetailActivity : BaseActivity() {
    //分类列表Adapter
    var kindAdapter: AstrolabeAnswerDetailKindAdapter? = null
     /**
      * Bound to showQuestionListData. selectitemListData refills that same list instance and hands
      * it back through setNewData.
      */
     var astrolabeAnswerDetailQuestionAdapter: AstrolabeAnswerDetailQuestionAdapter? = null

    /**
     * Passed unchanged to AstrolabeAskActivity.launch. This class never assigns it, so it stays 0
     * unless something outside sets it.
     */
    var type:Int =0

    /**
     * questionDataList holds every question received, showQuestionListData holds the subset for
     * the checked kind, and kindStrList holds the first question of each kind, whose check flag
     * drives the tab highlight.
     */
    var questionDataList: ArrayList<DataBean> = ArrayList()
    var showQuestionListData: ArrayList<DataBean> = ArrayList()
    var testDataList: ArrayList<DataBean> = ArrayList()
    var kindStrList: ArrayList<DataBean> = ArrayList()

    /**
     * Sent as-is to getAstroQuestionList.
     */
    var belongs:Int = 1
    /**
     * Index of the last clicked tab. It stays -1 until the first click, even though dataProcess
     * has already checked tab 0.
     */
    var mPosition=-1
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    /**
     * Replaced in getIntentData. This initial instance only supplies the class that Gson decodes
     * into.
     */
    var planet_data = AstrolabeSingleBean.DataBean.PlanetBean()

    private fun initRecyclerView() {
        astrolabeAnswerDetailQuestionAdapter =
            AstrolabeAnswerDetailQuestionAdapter(showQuestionListData, this)
        findViewById<View>(R.id.layout_answer_question)
            .findViewById<RecyclerView>(R.id.answer_detail_recycler_view).layoutManager =
            LinearLayoutManager(this)
        astrolabeAnswerDetailQuestionAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val questionStr = showQuestionListData.get(position).getContent()
                // beanReqStr is the companion copy set in getIntentData, and the !! requires that
                // the launching intent carried the request extra.
                AstrolabeAskActivity.launch(this@AstrolabeSingleAnswerDetailActivity,questionStr,beanReqStr!!,type)

            }
        })
        findViewById<View>(R.id.layout_answer_question)
            .findViewById<RecyclerView>(R.id.answer_detail_recycler_view).adapter =
            astrolabeAnswerDetailQuestionAdapter
    }

    private fun setQuestionTab() {
        kindAdapter = AstrolabeAnswerDetailKindAdapter(kindStrList, this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<View>(R.id.layout_answer_question)
            .findViewById<RecyclerView>(R.id.kind_recycler_view).layoutManager = layoutManager
        findViewById<View>(R.id.layout_answer_question)
            .findViewById<RecyclerView>(R.id.kind_recycler_view).adapter = kindAdapter

        kindAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tab 0 is unchecked on every click because dataProcess checks it without
                // recording mPosition. For example, after a click on tab 2 (mPosition -1, else
                // branch) only tab 2 is checked. A later click on tab 1 unchecks tabs 0 and 2 and
                // checks tab 1.
                kindStrList.get(0).setCheck(false)
                // Clicking the already selected tab takes the else branch and just keeps it
                // checked.
                if (mPosition != -1 && mPosition != position) {
                    kindStrList.get(mPosition).setCheck(false)
                    kindStrList.get(position).setCheck(true)
                } else {
                    kindStrList.get(position).setCheck(true)
                }
                selectitemListData(kindStrList.get(position).getQuestion_kind())
                mPosition = position
                kindAdapter?.notifyDataSetChanged()
            }


        })
    }

    private fun setUIData() {
        findViewById<TextView>(R.id.tv_desc).text = planet_data.desc
        findViewById<TextView>(R.id.tv_title).text = planet_data.title
        findViewById<TextView>(R.id.tv_content).text = planet_data.content
        // Drawable names come from the lowercased field plus a suffix. For example, an astro value
        // of "Leo" gives "leo_center_astro", and a null field puts the text "null" into the name.
        ResourceUtils.setDrawableWithName(
            this,
            findViewById<ImageView>(R.id.iv_center_icon),
            "${planet_data.astro?.toLowerCase()}_center_astro"
        )
        ResourceUtils.setDrawableWithName(
            this,
            findViewById<ImageView>(R.id.iv_left_icon),
            "${planet_data.value?.toLowerCase()}_left_astro"
        )
        ResourceUtils.setDrawableWithName(
            this,
            findViewById<ImageView>(R.id.iv_right_icon),
            "${planet_data.astro?.toLowerCase()}_right_astro"
        )
    }

    //处理数据,分类
    fun dataProcess(dataList: ArrayList<DataBean>) {
        //分类
        val kindListBean = ArrayList<DataBean>()

        /**
         * set 不包含重复的数据，每种问题类型只保留第一条
         */
        val set = HashSet<Int>()
        // Keeps the first item of each kind in server order. For example, kinds [2, 1, 2, 3] give
        // tabs for 2, 1 and 3, and the tab for kind 2 is the one checked.
        for (dataBean in dataList) {
            val questionKind = dataBean.question_kind
            if (!set.contains(questionKind)) {
                set.add(questionKind)
                kindListBean.add(dataBean)
            }
        }

        //默认是RV第一项选中
        if (kindListBean.isNotEmpty()) kindListBean.get(0).setCheck(true)
        // Appends to kindStrList. The network callback clears kindStrList before calling this, so
        // a reload does not duplicate tabs.
        kindStrList.addAll(kindListBean)
        kindAdapter?.setNewData(kindStrList)
        kindAdapter?.notifyDataSetChanged()
        // The question list starts filtered to the first distinct kind in server order, matching
        // the checked tab.
        selectitemListData(if (kindListBean.isNotEmpty()) kindListBean.get(0).getQuestion_kind() else 1)
    }

    fun getIntentData(){
        // Both strings go into companion fields, which every instance of this activity shares.
        // This must run before setUIData and before any question click, because those read
        // planet_data and beanReqStr.
        beanReqStr=intent.getStringExtra(ASTRO_DREW_INFO_REQ_KEY)
        astrolabeDrawInfoReq=Gson().fromJson(beanReqStr, AstrolabeDrawInfoReq::class.java)
        itemBeanStr=intent.getStringExtra(ASTRO_ITEM_STR_KEY)
        planet_data=Gson().fromJson(itemBeanStr, planet_data.javaClass)
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Static handle to the live screen. onDestroy clears it only if it still points here, so
        // an older instance being destroyed does not wipe out a newer one.
        instance = this
        findViewById<ImageView>(R.id.iv_back_astrolabe_detail).setOnClickListener(this)

        getIntentData()
        setUIData()


        // Both adapters must exist before the request returns. Otherwise the ?. calls in
        // dataProcess and selectitemListData do nothing and the lists stay empty.
        initRecyclerView()
        setQuestionTab()
        getAstroQuestionListData()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_single_answer_detail
    }

    override fun onClick(v: View?) {
        // Clicks for which Global.isFastClick(500L) returns true are dropped.
        if (!Global.isFastClick(500L)) {
            when (v) {
                // Matches the clicked view against the back button, looked up again by id.
                findViewById<ImageView>(R.id.iv_back_astrolabe_detail) -> {
                    finish()
                }
            }
        }
    }

    /**
     * rv数据筛选
     */
    public fun selectitemListData(i: Int) {
        // Clears and refills the adapter's own backing list, then passes the same instance to
        // setNewData.
        showQuestionListData.clear()
        val matchingItems = ArrayList<DataBean>()
        for (itemBean in questionDataList) {
            // Only questions whose question_kind, as an Int, equals i are shown. A kind with no
            // questions leaves the list empty.
            if (itemBean.question_kind.toInt() == i) {
                matchingItems.add(itemBean)
            }
        }
        showQuestionListData.addAll(matchingItems)
        astrolabeAnswerDetailQuestionAdapter?.setNewData(showQuestionListData)
        astrolabeAnswerDetailQuestionAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds ten test entries of kind 1 and re-runs initRecyclerView. initView does not call this.
     */
    public fun testData() {
        testDataList.clear()
        val dataBean = DataBean()
        for (i in 0..9) {
            dataBean.question_kind = 1
            dataBean.content = "就是这么拽$i"
            testDataList.add(dataBean)
        }
        initRecyclerView()
        testDataList.toString()
    }


    /**
     * 获取问题列表
     */
    private fun getAstroQuestionListData() {

        // The callbacks hop onto the UI thread with runOnUiThread before touching lists or views.
        HttpUtils.getAstroQuestionList(this,belongs,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        // Unchecked cast: the success payload must be an ArrayList of DataBean.
                        val beanList = data as ArrayList<DataBean>
                        //清空数据
                        kindStrList.clear()
                        showQuestionListData.clear()
                        // questionDataList is appended to rather than cleared, so it grows with
                        // each successful callback.
                        questionDataList.addAll(beanList)
                        dataProcess(beanList)
                    }
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                    // Only an expired login gives the user feedback. onFail leaves the screen as
                    // it is.
                    runOnUiThread { AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!") }
                }
            })
    }

    companion object {

        private val TAG = AstrolabeSingleAnswerDetailActivity::class.java.simpleName
        var instance: AstrolabeSingleAnswerDetailActivity? = null

        /**
         * Extra keys shared by launch, which writes them, and getIntentData, which reads them.
         */
        var ASTRO_DREW_INFO_REQ_KEY: String= "ASTRO_DREW_INFO_REQ_KEY"
        var ASTRO_ITEM_STR_KEY: String= "ASTRO_ITEM_STR_KEY"

        var beanReqStr:String?=null
        var itemBeanStr:String?=null

        /**
         * The caller passes both objects as JSON strings. They must decode with Gson into
         * AstrolabeDrawInfoReq and PlanetBean, or getIntentData fails when the activity starts.
         */
        fun launch(context: Context,astrolabeDrawInfoReq:String,natalItemStr:String) {
            val intent = Intent(context, AstrolabeSingleAnswerDetailActivity::class.java)
            intent.putExtra(ASTRO_DREW_INFO_REQ_KEY,astrolabeDrawInfoReq)
            intent.putExtra(ASTRO_ITEM_STR_KEY,natalItemStr)
            context.startActivity(intent)
        }
    }
}
