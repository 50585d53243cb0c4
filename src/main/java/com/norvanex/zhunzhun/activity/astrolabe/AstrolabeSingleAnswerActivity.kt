/*
 * Shows one person's astrolabe reading. launch puts a request, already serialized as JSON, into
 * the intent. initView decodes it and starts HttpUtils.getSingleAstrolabe. Its success callback
 * runs on the UI thread and fills the eight planet labels, the element texts and bars, the center
 * image and the planet list. It then writes the returned user_str back into the request and
 * re-serializes it into beanReqStr. Planet taps and the ask buttons forward that string to the
 * detail and ask screens. beanReqStr and instance sit in the companion, so they are shared across
 * every instance of this screen.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeSingleNatalAnswerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.AstrolabeSingleBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ResourceUtils

import kotlinx.android.synthetic.main.activity_astrolabe_single_answer.*

import java.util.Locale

class AstrolabeSingleAnswerActivity :BaseActivity(){
    /**
     * Built in initRecyclerView over planetDataList itself, so refilling that list and notifying
     * the adapter is enough to update the rows.
     */
    var singleNatalAnswerAdapter: AstrolabeSingleNatalAnswerAdapter? = null
    var type =0 //type待定
    var astrolabeSingleBean :AstrolabeSingleBean.DataBean = AstrolabeSingleBean.DataBean()
    /**
     * Same list object the adapter holds; onSuccess clears and refills it in place rather than
     * replacing it.
     */
    var planetDataList :ArrayList<AstrolabeSingleBean.DataBean.PlanetBean>  = ArrayList()
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    companion object{
        val TAG = AstrolabeSingleAnswerActivity::class.java.simpleName
        var ASTRO_SINGLE_NAME_KEY = "ASTRO_SINGLE_NAME_KEY"
        var ASTRO_SINGLE_BIRTHDAY_KEY = "ASTRO_SINGLE_BIRTHDAY_KEY"
        var ASTRO_SINGLE_BIRTH_AREA_KEY = "ASTRO_SINGLE_BIRTH_AREA_KEY"
        var ASTRO_DREW_INFO_REQ_KEY = "ASTRO_DREW_INFO_REQ_KEY"
        var name: String ?= null
        var birthday : String ?= null
        var birth_area:String?=null
        var sex = 3
        var beanReqStr : String ? = null
        // Points at the live screen from initView until onDestroy.
        var instance :AstrolabeSingleAnswerActivity? = null
        // The caller passes the request already as a JSON string; getIntentData decodes it back
        // into AstrolabeDrawInfoReq.
        fun launch(context: Context,astrolabeDrawInfoReq: String ) {
            var intent = Intent(context, AstrolabeSingleAnswerActivity::class.java)
            intent.putExtra(ASTRO_DREW_INFO_REQ_KEY,astrolabeDrawInfoReq)
            context.startActivity(intent)
        }
    }
    private fun initRecyclerView() {
        singleNatalAnswerAdapter = AstrolabeSingleNatalAnswerAdapter(planetDataList,this)

        natal_recycler_view.layoutManager = LinearLayoutManager(this)
        // The tapped row's planet is serialized to JSON and sent with beanReqStr, which carries
        // user_str only after a successful fetch.
        singleNatalAnswerAdapter?.setOnItemClickListener { _, _, position ->
            val bean:AstrolabeSingleBean.DataBean.PlanetBean = planetDataList[position]
            var singleAnswerDetailBeanStr = Gson().toJson(bean)

            AstrolabeSingleAnswerDetailActivity.launch(this, beanReqStr!!,singleAnswerDetailBeanStr)
        }
        natal_recycler_view.setNestedScrollingEnabled(false)
        natal_recycler_view.adapter = singleNatalAnswerAdapter
    }
    @SuppressLint("SetTextI18n")
    private fun setUIData() {
        tv_left_top.text = astrolabeSingleBean.planet?.get(0)?.name+astrolabeSingleBean.planet?.get(0)?.astro_name
        tv_top.text = astrolabeSingleBean.planet?.get(1)?.name+astrolabeSingleBean.planet?.get(1)?.astro_name
        tv_right_top.text = astrolabeSingleBean.planet?.get(2)?.name+astrolabeSingleBean.planet?.get(2)?.astro_name
        tv_right.text = astrolabeSingleBean.planet?.get(3)?.name+astrolabeSingleBean.planet?.get(3)?.astro_name
        tv_right_bottom.text = astrolabeSingleBean.planet?.get(4)?.name+astrolabeSingleBean.planet?.get(4)?.astro_name
        tv_bottom.text = astrolabeSingleBean.planet?.get(5)?.name+astrolabeSingleBean.planet?.get(5)?.astro_name
        tv_left_bottom.text = astrolabeSingleBean.planet?.get(6)?.name+astrolabeSingleBean.planet?.get(6)?.astro_name
        tv_left.text = astrolabeSingleBean.planet?.get(7)?.name+astrolabeSingleBean.planet?.get(7)?.astro_name

        tv_element_name.text = astrolabeSingleBean.element?.element_name
        tv_element_content.text = astrolabeSingleBean.element?.content
    }


    //获取bundle数据
    fun  getIntentData(){
        // Also stored in the companion so item clicks and the ask buttons can pass the same
        // request on.
        beanReqStr = intent.getStringExtra(ASTRO_DREW_INFO_REQ_KEY)
        astrolabeDrawInfoReq = Gson().fromJson(beanReqStr,AstrolabeDrawInfoReq::class.java)
        Log.e(TAG, "-----astrolabeDrawInfoReq-----"+astrolabeDrawInfoReq)
        // Fired here, so the fetch starts before the click listeners and the recycler view are set
        // up further down initView.
        getSingleAstrolabeData()
    }
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        getIntentData()
        iv_back_astrolabe_answer.setOnClickListener(this)
        // Title is built from the decoded request, so getIntentData has to run before this line.
        tv_title_centerTx.text = "${astrolabeDrawInfoReq.name}的星盘解读"
        rl_goto_ask.setOnClickListener(this)
        btn_go_to_ask.setOnClickListener(this)
        initRecyclerView()


        // Filled here only when the bean already holds all eight planets; onSuccess calls it
        // again once the fetched data arrives.
        if ((astrolabeSingleBean.planet?.size ?: 0) >= 8) setUIData()
    }
    override fun onClick(v: View?) {
        // Returns early when Global.isFastClick(500) reports true, so repeated taps within that
        // window start nothing.
        if(Global.isFastClick(500))return

        when(v) {
            iv_back_astrolabe_answer -> finish()
            rl_goto_ask, btn_go_to_ask -> {
                Log.e(TAG, "-----去提问-----" + beanReqStr)
                // Sends the question text, the current beanReqStr and type; the not-null assertion
                // expects getIntentData to have set beanReqStr.
                AstrolabeAskActivity.launch(this, tv_question.text.toString(), beanReqStr!!,type)
            }
        }

    }
    /**
     * Layout whose views the synthetic properties imported above refer to.
     */
    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_single_answer
    }

    override fun onDestroy() {
        // Cleared only when it still points at this screen, so a newer instance that already
        // replaced it keeps its reference.
        if (instance === this) instance = null
        super.onDestroy()
    }



    fun  getSingleAstrolabeData() {
        HttpUtils.getSingleAstrolabe(this,
            astrolabeDrawInfoReq.birthday,
            astrolabeDrawInfoReq.birth_area,
            astrolabeDrawInfoReq.name,
            astrolabeDrawInfoReq.sex,
            object:HttpUtils.HttpCallback{//此处导入的是自定义的HttpCallback接口
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: Any?) {
                    runOnUiThread {
                        // The callback hands the response over as Any, so it is cast to the data
                        // bean expected from this request.
                        var astrolabeSingleBean: AstrolabeSingleBean.DataBean = response as AstrolabeSingleBean.DataBean
                        Log.i(TAG, "-----getSingleAstrolabeData-----planet-----" + astrolabeSingleBean.planet)
                        Log.i(TAG, "-----getSingleAstrolabeData-----user_str-----" + astrolabeSingleBean.user_str)

                        // Stored on the activity, not just in the local, because setUIData and the
                        // lines below read the field.
                        this@AstrolabeSingleAnswerActivity.astrolabeSingleBean = astrolabeSingleBean
                        setUIData()
                        // user_str comes from the server, and the request re-serialized on the
                        // next line is what later screens receive.
                        astrolabeDrawInfoReq.user_str = astrolabeSingleBean.user_str!!//往传的参数里面放入user_str
                        beanReqStr = Gson().toJson(astrolabeDrawInfoReq)//往astrolabeDrawInfoReq参数里面放入user_str之后再转变成beanReqStr
                        //tips：时刻注意UI操作需放在UI线程中
                        var astro_value: String? =
                            this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.astrolabe?.value
                        // Image name is the lowercased astrolabe value plus "_zhong_astro"; a
                        // value "Leo" would give "leo_zhong_astro".
                        ResourceUtils.setDrawableWithName(
                            this@AstrolabeSingleAnswerActivity,
                            iv_center_astrolabe,
                            astro_value?.lowercase(Locale.getDefault()) + "_zhong_astro"
                        )
                        // Percentages arrive as strings ordered fire, soil, wind, water; "35"
                        // shows as "35%".
                        tv_fire.text =
                            this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![0] + '%'
                        tv_soil.text =
                            this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![1] + '%'
                        tv_wind.text =
                            this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![2] + '%'
                        tv_water.text =
                            this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![3] + '%'
                        // The same string is parsed to an Int for the bar, so "35" fills
                        // fire_progress to 35 in the fire color.
                        fire_progress.setProgress(
                            Integer.parseInt(this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![0]),
                            this@AstrolabeSingleAnswerActivity.resources.getColor(R.color.color_fire)
                        )
                        soil_progress.setProgress(
                            Integer.parseInt(this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![1]),
                            this@AstrolabeSingleAnswerActivity.resources.getColor(R.color.color_soil)
                        )
                        wind_progress.setProgress(
                            Integer.parseInt(this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![2]),
                            this@AstrolabeSingleAnswerActivity.resources.getColor(R.color.color_wind)
                        )
                        water_progress.setProgress(
                            Integer.parseInt(this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.element?.percentage!![3]),
                            this@AstrolabeSingleAnswerActivity.resources.getColor(R.color.color_water)
                        )

                        // Cleared first so a repeated success replaces the rows instead of
                        // appending to them.
                        planetDataList.clear()
                        planetDataList.addAll(this@AstrolabeSingleAnswerActivity.astrolabeSingleBean.planet!!)
                        singleNatalAnswerAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFail() {
                }
                override fun onLoginExpired() {
                }
            }
        )
    }


    override fun initData() {
    }

}

/** Fills an element bar to progress (a percentage) in the element's color. */
private fun ProgressBar.setProgress(progress: Int, color: Int) {
    // The (Int, Int) signature matches no ProgressBar member, so calls above resolve to this
    // extension and not the platform setProgress.
    this.progress = progress
    // A single-color tint list applies the same color in every view state.
    progressTintList = ColorStateList.valueOf(color)
}
