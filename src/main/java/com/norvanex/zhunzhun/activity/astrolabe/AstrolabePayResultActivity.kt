/*
 * Shows the astrolabe result screen after payment, for either one person (type 0) or a couple
 * (type 1). A caller uses launch to pass the question text, a JSON-encoded AstrolabeDrawInfoReq
 * and the type, then finishes itself. initView copies those extras into companion fields, decodes
 * the JSON, fills the single or couple panel and asks HttpUtils for chart data. Each callback
 * outcome goes back to the UI thread and calls showAstroView, which sorts the planet list and
 * gives it to RealAstrolabeView. When no response is available, it draws a bundled JSON sample
 * instead.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Collections

class AstrolabePayResultActivity : BaseActivity() {
    /**
     * Starts as an empty request and is replaced in getIntentData by the decoded one. setUIData
     * and both request methods read it, so getIntentData must run before them.
     */
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()

    companion object {
        val TAG: String = AstrolabePayResultActivity::class.java.simpleName
        var ASTRO_SINGLE_QUESTION_DES_KEY = "ASTRO_SINGLE_QUESTION_DES_KEY"
        var ASTRO_DREW_INFO_REQ_KEY = "ASTRO_DREW_INFO_REQ_KEY"
        var ASTRO_TYPE_KEY = "ASTRO_TYPE_KEY"
        // These fields sit in the companion object, so they are shared by every instance and
        // outlive the activity. Each new screen overwrites them in getIntentData.
        var question_des: String? = null
        var type: Int = 0
        var beanReqStr: String? = null
        var card_str: String? = null
        // The astrolabeDrawInfoReq argument is a JSON string, and Gson must be able to decode it
        // into AstrolabeDrawInfoReq in getIntentData.
        fun launch(
            activity: Activity,
            questionDes: String,
            astrolabeDrawInfoReq: String,
            type: Int
        ) {
            val intent = Intent(activity, AstrolabePayResultActivity::class.java)
            intent.putExtra(ASTRO_SINGLE_QUESTION_DES_KEY, questionDes)
            intent.putExtra(ASTRO_DREW_INFO_REQ_KEY, astrolabeDrawInfoReq)
            intent.putExtra(ASTRO_TYPE_KEY, type)
            // Maps the screen type to an analytics question type: 0 becomes 7 and 1 becomes 8. Any
            // other type puts no QUESTION_TYPE_KEY extra.
            when (type) {
                0 -> {
                    intent.putExtra(SensorsDataManager.QUESTION_TYPE_KEY, 7)
                }
                1 -> {
                    intent.putExtra(SensorsDataManager.QUESTION_TYPE_KEY, 8)
                }
            }
            activity.startActivity(intent)
            // Finishing the caller means Back from this screen does not return to it.
            activity.finish()
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_pay_result
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Registers the activity itself as the listener; onClick identifies the back icon by
        // comparing the clicked view.
        findViewById<View>(R.id.title_bar).findViewById<ImageView>(R.id.iv_back_astrolabe).setOnClickListener(
            this
        )
        // Must run before setUIData, which reads type, question_des and the decoded request.
        getIntentData()
        setUIData()
    }
    private fun getIntentData() {
        question_des = intent.getStringExtra(ASTRO_SINGLE_QUESTION_DES_KEY)
        // A missing extra defaults to 0, so the single-person layout is shown.
        type = intent.getIntExtra(ASTRO_TYPE_KEY, 0)
        beanReqStr = intent.getStringExtra(ASTRO_DREW_INFO_REQ_KEY)
        astrolabeDrawInfoReq = Gson().fromJson(beanReqStr, AstrolabeDrawInfoReq::class.java)
        card_str = astrolabeDrawInfoReq.user_str
    }

    @SuppressLint("SetTextI18n")
    private fun setUIData() {
        // A type other than 0 or 1 leaves both panels as the layout defines them and sends no
        // request.
        when (type) {
            0 -> {
                // The request runs asynchronously, so the chart is drawn later, after the text
                // fields below are already filled.
                getSingleDrawInfoData()
                findViewById<LinearLayout>(R.id.ll_single).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_couple).visibility = View.GONE
                findViewById<TextView>(R.id.tv_nick_name_single).text = astrolabeDrawInfoReq.name
                findViewById<TextView>(R.id.tv_single_question).text = question_des
                AstrolabeCoupleActivity.setAvatar(
                    this,
                    findViewById<CircleImageView>(R.id.iv_avatar_single),
                    astrolabeDrawInfoReq
                )
                // A sex value of 1 gives 男; every other value, including 0, gives 女.
                findViewById<TextView>(R.id.tv_single_title).text = "档案(${if(astrolabeDrawInfoReq.sex == 1) "男" else "女"})"
                findViewById<TextView>(R.id.tv_single_info).text =
                    "名字：${astrolabeDrawInfoReq.name}\n出生地点：${astrolabeDrawInfoReq.birth_area}\n生日：${astrolabeDrawInfoReq.birthday}"
            }
            1 -> {
                getCoupleDrawInfoData()
                findViewById<LinearLayout>(R.id.ll_single).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_couple).visibility = View.VISIBLE
                findViewById<View>(R.id.layout_couple_select).findViewById<TextView>(R.id.tv_nick_name_left).text =
                    astrolabeDrawInfoReq.name
                findViewById<View>(R.id.layout_couple_select).findViewById<TextView>(R.id.tv_nick_name_right).text =
                    astrolabeDrawInfoReq.name1
                findViewById<TextView>(R.id.tv_couple_question).text = question_des
                findViewById<TextView>(R.id.tv_left_couple_title).text = "档案(${if(astrolabeDrawInfoReq.sex == 1) "男" else "女"})"
                findViewById<TextView>(R.id.tv_left_couple_info).text = "名字：${astrolabeDrawInfoReq.name}\n出生地点：${astrolabeDrawInfoReq.birth_area}\n生日：${astrolabeDrawInfoReq.birthday}"
                findViewById<TextView>(R.id.tv_right_couple_title).text = "档案(${if(astrolabeDrawInfoReq.sex1 == 1) "男" else "女"})"
                findViewById<TextView>(R.id.tv_right_couple_info).text = "名字：${astrolabeDrawInfoReq.name1}\n出生地点：${astrolabeDrawInfoReq.birth_area1}\n生日：${astrolabeDrawInfoReq.birthday1}"
                AstrolabeCoupleActivity.setAvatar(
                    this,
                    findViewById<View>(R.id.layout_couple_select).findViewById<CircleImageView>(R.id.iv_avatar_left),
                    astrolabeDrawInfoReq
                )
                // When archive_id1 is -1 the right avatar is left unchanged. When it is 0,
                // Global.USER_AVATAR is loaded, with head_moren as the placeholder and error
                // image. Any other id picks a default man or woman image from sex1.
                if (astrolabeDrawInfoReq.archive_id1 == -1) {
                }else if (astrolabeDrawInfoReq.archive_id1 == 0) {
                    Glide.with(this).load(Global.USER_AVATAR).placeholder(R.drawable.head_moren)
                        .error(R.drawable.head_moren)
                        .into(findViewById<View>(R.id.layout_couple_select).findViewById<CircleImageView>(R.id.iv_avatar_right))
                } else {
                    if (astrolabeDrawInfoReq.sex1 == 1) {
                        findViewById<View>(R.id.layout_couple_select).findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_man)
                    } else {
                        findViewById<View>(R.id.layout_couple_select).findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_woman)
                    }
                }
            }
        }
    }
    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The click is handled only when Global.isFastClick(500) returns false. Analytics tracking
        // below still runs either way.
        if (!Global.isFastClick(500)) {
            when (v) {
                findViewById<View>(R.id.title_bar).findViewById<ImageView>(R.id.iv_back_astrolabe) -> {
                    finish()
                    // Each answer screen is found through its static instance and is finished only
                    // if Global.isActivityEnable accepts it. Closing this screen therefore also
                    // removes those screens from the back stack.
                    if (Global.isActivityEnable(AstrolabeSingleAnswerActivity.instance)) AstrolabeSingleAnswerActivity.instance?.finish()
                    if (Global.isActivityEnable(AstrolabeSingleAnswerDetailActivity.instance)) AstrolabeSingleAnswerDetailActivity.instance?.finish()
                    if (Global.isActivityEnable(AstrolabeCoupleAnswerActivity.instance)) AstrolabeCoupleAnswerActivity.instance?.finish()
                    if (Global.isActivityEnable(AstrolabeCoupleAnswerDetailActivity.instance)) AstrolabeCoupleAnswerDetailActivity.instance?.finish()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    /**
     * Sends the birthday, birth area, name and sex from the decoded request. All three outcomes
     * draw into realAstrolabeView_single.
     */
    fun getSingleDrawInfoData() {
        HttpUtils.getSingleDrawInfo(
            this,
            astrolabeDrawInfoReq.birthday,
            astrolabeDrawInfoReq.birth_area,
            astrolabeDrawInfoReq.name,
            astrolabeDrawInfoReq.sex, object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    // View updates must happen on the UI thread, and runOnUiThread places the
                    // drawing there whatever thread the callback arrives on.
                    this@AstrolabePayResultActivity.runOnUiThread {
                        // The cast assumes a successful call delivers a GetAstrolabeDataBeanResp;
                        // any other object throws ClassCastException.
                        val getAstrolabeDataBeanResp = obj as GetAstrolabeDataBeanResp
                        showAstroView(
                            findViewById(R.id.realAstrolabeView_single),
                            getAstrolabeDataBeanResp,
                            type
                        )
                    }
                }
                // Login expiry is handled like failure: a null response makes showAstroView draw
                // the local sample.
                override fun onLoginExpired() {
                    this@AstrolabePayResultActivity.runOnUiThread {
                        showAstroView(
                            findViewById(R.id.realAstrolabeView_single),
                            null,
                            type
                        )
                    }
                }
                override fun onFail() {
                    this@AstrolabePayResultActivity.runOnUiThread {
                        showAstroView(
                            findViewById(R.id.realAstrolabeView_single),
                            null,
                            type
                        )
                    }
                }
            })
    }
    fun getCoupleDrawInfoData() {
        // Unlike the single request, this one sends the whole request object, so both persons'
        // data travel together.
        HttpUtils.getCoupleDrawInfo(this, astrolabeDrawInfoReq, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                this@AstrolabePayResultActivity.runOnUiThread {
                    // Same cast assumption as in the single request.
                    val getAstrolabeDataBeanResp = obj as GetAstrolabeDataBeanResp
                    showAstroView(
                        findViewById(R.id.realAstrolabeView_couple),
                        getAstrolabeDataBeanResp,
                        type
                    )
                }
            }
            // Login expiry and failure both pass null, so the couple view shows the local sample.
            override fun onLoginExpired() {
                this@AstrolabePayResultActivity.runOnUiThread {
                    showAstroView(findViewById(R.id.realAstrolabeView_couple), null, type)
                }
            }
            override fun onFail() {
                this@AstrolabePayResultActivity.runOnUiThread {
                    showAstroView(findViewById(R.id.realAstrolabeView_couple), null, type)
                }
            }
        })
    }
    /**
     * The type passed in is used only for a real response; the fallback always draws with type 0.
     */
    fun showAstroView(
        realAstrolabeView: RealAstrolabeView,
        resp: GetAstrolabeDataBeanResp?,
        type: Int
    ) {
        if (resp != null) {
            // Collections.sort receives the planet data before the view is given it.
            Collections.sort((resp.data as GetAstrolabeDataBeanResp.DataBean).planet_data)
            // Sorting relies on the natural ordering of the planet entries, so those entries must
            // be Comparable.
            realAstrolabeView.setData(
                resp.data as GetAstrolabeDataBeanResp.DataBean,
                type
            )
        } else {
            //本地测试数据
            val getJson = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            // The fallback reads astrolabe_data.json through GetJsonDataUtil and decodes it with
            // Gson. It is drawn as type 0 even on the couple screen.
            val fromJson = Gson().fromJson(getJson, GetAstrolabeDataBeanResp::class.java)
            Collections.sort((fromJson.data as GetAstrolabeDataBeanResp.DataBean).planet_data)
            realAstrolabeView.setData(fromJson.data as GetAstrolabeDataBeanResp.DataBean, 0)
        }
    }
}
