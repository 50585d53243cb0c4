/*
 * Shows a two-person astrolabe result screen. The launching intent carries a JSON-encoded
 * AstrolabeDrawInfoReq and a create_record value, which getIntentData decodes before it starts two
 * independent HTTP requests. One request fetches chart data for the RealAstrolabeView; on failure
 * it falls back to a bundled JSON asset and retries every 3 seconds. The other request fetches the
 * compatibility score and detail items that fill the header texts and the RecyclerView. The
 * companion object holds beanReqStr, create_record and instance as process-wide state, so the
 * latest activity to load overwrites the values any other instance reads.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.AstrolabeCoupleNatalAnswerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrolabeCoupleBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Collections

class AstrolabeCoupleAnswerActivity : BaseActivity() {
    /**
     * Nothing in this class reassigns type, so it stays 1 when it is passed to
     * AstrolabeAskActivity and showAstroView.
     */
    var type = 1
    /**
     * The adapter receives this same list instance, so results are cleared and refilled in place
     * rather than replacing the list, which would detach it from the adapter.
     */
    var detailsList: ArrayList<AstrolabeCoupleBean.DataBean.DetailsBean> =
        ArrayList()
    var astrolabeCoupleBean: AstrolabeCoupleBean.DataBean = AstrolabeCoupleBean.DataBean()
    var coupleNatalAnswerAdapter: AstrolabeCoupleNatalAnswerAdapter? = null
    var astrolabeDrawInfoReq: AstrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    /**
     * Handler() binds to the looper of the thread that constructs the activity, so the posted
     * retries run on that thread.
     */
    private val retryHandler = Handler()

    companion object {
        val TAG: String = AstrolabeCoupleAnswerActivity::class.java.simpleName
        var ASTRO_DREW_INFO_REQ_KEY: String = "ASTRO_DREW_INFO_REQ_KEY"
        var ASTRO_DREW_CREATE_RECORD_KEY: String = "ASTRO_DREW_CREATE_RECORD_KEY"
        // Defaults to 0 when the intent has no create_record extra.
        var create_record: Int = 0
        var beanReqStr: String? = null
        // Set in initView and cleared in onDestroy only while it still points at the same
        // activity.
        var instance: AstrolabeCoupleAnswerActivity? = null
        // Both values travel as intent extras under the keys that getIntentData reads back.
        fun launch(context: Context, astrolabeDrawInfoReq: String, create_record: Int) {
            val intent = Intent(context, AstrolabeCoupleAnswerActivity::class.java)
            intent.putExtra(ASTRO_DREW_INFO_REQ_KEY, astrolabeDrawInfoReq)
            intent.putExtra(ASTRO_DREW_CREATE_RECORD_KEY, create_record)
            context.startActivity(intent)
        }
    }

    private fun initRecyclerView() {
        coupleNatalAnswerAdapter = AstrolabeCoupleNatalAnswerAdapter(detailsList, this)
        findViewById<RecyclerView>(R.id.details_recycler_view).setLayoutManager(LinearLayoutManager(this))
        // position indexes detailsList directly, so the list and the adapter must stay in step.
        // The tapped item is serialized with Gson and forwarded together with the current
        // beanReqStr.
        coupleNatalAnswerAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = detailsList[position]
            val datailsStr = Gson().toJson(bean)
            AstrolabeCoupleAnswerDetailActivity.launch(
                this@AstrolabeCoupleAnswerActivity, beanReqStr!!, datailsStr
            )
        }
        findViewById<RecyclerView>(R.id.details_recycler_view).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.details_recycler_view).setAdapter(coupleNatalAnswerAdapter)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        // This must run before setUIData, because setUIData reads the name, avatar, archive and
        // sex fields of the request decoded here. The two requests it starts report back later
        // through callbacks.
        getIntentData()
        findViewById<ImageView>(R.id.iv_back_astrolabe_answer).setOnClickListener(this)
        findViewById<Button>(R.id.btn_go_to_ask).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_goto_ask).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.iv_avatar_right).setOnClickListener(this)
        initRecyclerView()
        setUIData()
    }

    fun getIntentData() {
        beanReqStr = intent.getStringExtra(ASTRO_DREW_INFO_REQ_KEY)
        create_record = intent.getIntExtra(ASTRO_DREW_CREATE_RECORD_KEY, 0)
        astrolabeDrawInfoReq = Gson().fromJson(beanReqStr, AstrolabeDrawInfoReq::class.java)
        getCoupleDrawInfoData()
        getCoupleAstrolabe()
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_couple_answer
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // Returns early when Global.isFastClick(500L) reports true, which drops repeated taps.
        if (Global.isFastClick(500L)) {
            return
        }
        // Views are matched by identity against fresh findViewById lookups of the same ids.
        if (v == findViewById<ImageView>(R.id.iv_back_astrolabe_answer)) {
            finish()
        } else if (v == findViewById<RelativeLayout>(R.id.rl_goto_ask) || v == findViewById<Button>(R.id.btn_go_to_ask)) {
            // Passes the question text currently shown in tv_question, together with the request
            // JSON and type.
            AstrolabeAskActivity.launch(
                this,
                findViewById<TextView>(R.id.tv_question).text.toString(),
                beanReqStr!!,
                type
            )
        } else if (v == findViewById<CircleImageView>(R.id.iv_avatar_right)) {
        }
    }

    fun getCoupleAstrolabe() {
        // When the user is not logged in, no request is sent. The user sees the same toast and
        // login launch as in onLoginExpired, with an empty LoginParamsBean as JSON.
        if (Global.isLogin(Global.getContext())) {
            // 获取双盘解读
            HttpUtils.getCoupleAstrolabe(
                this,
                astrolabeDrawInfoReq,
                create_record,
                object : HttpUtils.HttpCallback {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(result: Any?) {
                        runOnUiThread {
                            // The callback's result must be an AstrolabeCoupleBean.DataBean, or
                            // this cast throws.
                            astrolabeCoupleBean = result as AstrolabeCoupleBean.DataBean
                            // user_str is copied into the request, which is then re-serialized.
                            // Later launches of the ask and detail screens from beanReqStr
                            // therefore carry the value returned by the server.
                            astrolabeDrawInfoReq.user_str = astrolabeCoupleBean.user_str!!
                            beanReqStr = Gson().toJson(astrolabeDrawInfoReq)
                            // The score appears twice: inside the labelled sentence and as the
                            // bare number in the centre view.
                            findViewById<TextView>(R.id.tv_couple_score).text =
                                "合盘契合度：${astrolabeCoupleBean.score}" + "分"
                            findViewById<TextView>(R.id.tv_center_score).text = astrolabeCoupleBean.score
                            findViewById<TextView>(R.id.tv_top_title).text = astrolabeCoupleBean.tacit_degree
                            findViewById<TextView>(R.id.tv_top_desc).text = astrolabeCoupleBean.tacit_desc
                            // Clearing and then adding in place keeps the adapter's list reference
                            // valid before notifyDataSetChanged redraws it.
                            detailsList.clear()
                            detailsList.addAll(astrolabeCoupleBean.details!!)
                            coupleNatalAnswerAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onFail() {

                    }

                    override fun onLoginExpired() {
                        runOnUiThread {
                            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                            LoginActivity.launch(
                                this@AstrolabeCoupleAnswerActivity,
                                Gson().toJson(LoginParamsBean())
                            )
                        }
                    }
                })
        } else {
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
        }
    }

    fun setAvatar(
        iv_avatar: ImageView,
        avatar: String,
        archive_id: Int,
        gender: Int
    ) {
        // The network avatar loads only when archive_id is 0 and avatar is non-empty. It bypasses
        // the memory and disk caches, so a changed image at the same URL is fetched again, and
        // head_moren is shown on error.
        if (archive_id == 0 && !TextUtils.isEmpty(avatar)) { //本地头像为0，则加载网络头像
            Glide.with(this).load(avatar).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.head_moren)
                .into(iv_avatar)
        } else {
            // Any gender other than 1, including 0, gets the woman icon. For example, archive_id 5
            // with gender 2 shows the woman icon even when an avatar URL is present.
            if (gender == 1) {
                //男性默认头像
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setUIData() {
        // The left side uses the unsuffixed request fields; the right side uses the fields ending
        // in 1.
        findViewById<TextView>(R.id.tv_nick_name_left).text = astrolabeDrawInfoReq.name
        findViewById<TextView>(R.id.tv_nick_name_right).text = astrolabeDrawInfoReq.name1
        setAvatar(
            findViewById<CircleImageView>(R.id.iv_avatar_left),
            astrolabeDrawInfoReq.avatar,
            astrolabeDrawInfoReq.archive_id,
            astrolabeDrawInfoReq.sex
        )
        setAvatar(
            findViewById<CircleImageView>(R.id.iv_avatar_right),
            astrolabeDrawInfoReq.avatar1,
            astrolabeDrawInfoReq.archive_id1,
            astrolabeDrawInfoReq.sex1
        )
    }

    fun showAstroView(
        realAstrolabeView: RealAstrolabeView,
        astrolabeDataBeanResp: GetAstrolabeDataBeanResp?,
        type: Int
    ) {
        // With a response, its planet_data is sorted in place and drawn using the caller's type.
        if (astrolabeDataBeanResp != null) {
            val astrolabeDataBean: GetAstrolabeDataBeanResp.DataBean =
                astrolabeDataBeanResp.data as GetAstrolabeDataBeanResp.DataBean
            // Collections.sort uses the elements' natural ordering, so it needs planet_data items
            // to be Comparable.
            Collections.sort(astrolabeDataBean.planet_data)
            realAstrolabeView.setData(
                astrolabeDataBeanResp.data as GetAstrolabeDataBeanResp.DataBean,
                type
            )
        } else {
            //使用本地数据
            val jsonString = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            // Without a response, the chart is drawn from the bundled astrolabe_data.json with
            // type 0, whatever type was passed in.
            val showAstroDataBeanResp = Gson().fromJson(jsonString, GetAstrolabeDataBeanResp::class.java)
            Collections.sort(showAstroDataBeanResp.data.planet_data)
            realAstrolabeView.setData(
                showAstroDataBeanResp.data as GetAstrolabeDataBeanResp.DataBean,
                0
            )
        }
    }

    fun getCoupleDrawInfoData() {
        //接口获取星盘数据并展示
        HttpUtils.getCoupleDrawInfo(
            this,
            astrolabeDrawInfoReq,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(result: Any?) {
                    runOnUiThread {
                        val astrolabeDataBeanResp = result as GetAstrolabeDataBeanResp
                        val realAstrolabeView: RealAstrolabeView = findViewById(R.id.realAstrolabeView_couple)
                        showAstroView(realAstrolabeView, astrolabeDataBeanResp, type)
                    }
                }

                // A failure first draws the asset-based chart and then schedules another attempt.
                // Repeated failures therefore retry every 3 seconds until a success, a login
                // expiry or the activity finishing.
                override fun onFail() {
                    runOnUiThread {
                        val realAstrolabeView: RealAstrolabeView = findViewById(R.id.realAstrolabeView_couple)
                        showAstroView(realAstrolabeView, null, type)
                        dalayRequst()
                    }
                }

                // A login expiry shows the asset-based chart but schedules no retry.
                override fun onLoginExpired() {
                    runOnUiThread {
                        val realAstrolabeView: RealAstrolabeView = findViewById(R.id.realAstrolabeView_couple)
                        showAstroView(realAstrolabeView, null, type)
                    }
                }
            }
        )
    }

    private fun dalayRequst() {
        /*在fail的时候仍然需要继续获取*/
        if (isFinishing || isDestroyed) {
            return
        }
        // The runnable calls getCoupleDrawInfoData again, whose onFail comes back here. This is
        // what closes the retry loop.
        retryHandler.postDelayed(Runnable {
            getCoupleDrawInfoData()
        }, 3000)
    }

    override fun onDestroy() {
        // Passing null removes every pending runnable, so a queued retry cannot fire after the
        // activity is gone.
        retryHandler.removeCallbacksAndMessages(null)
        // The identity check stops an older activity that is destroyed late from clearing the
        // reference to a newer one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
