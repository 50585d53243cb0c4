/*
 * Shows a one-person astrolabe chart for the user's own profile or a chosen archive. It fetches
 * the chart data over HTTP and draws it in a RealAstrolabeView. astrolabeDrawInfoReq is the shared
 * state: initData fills it from Global values, onActivityResult overwrites it from the returned
 * archive, and getSingleDrawInfoData reads it on every request. A successful response is sorted
 * and drawn. A failure draws a bundled JSON chart and schedules a retry on retryHandler, and
 * onDestroy clears any pending retries. The answer button serializes the same request to JSON and
 * hands it to AstrolabeSingleAnswerActivity.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.io.IOException

/**
 * 单人排盘
 */
class AstrolabeSingleActivity : BaseActivity() {

    var archiveDataBean: ArchiveListBean.DataBean = ArchiveListBean.DataBean()
    /**
     * Holds the person whose chart is shown. An archive_id of 0 marks the user's own profile,
     * which is set in initData and checked again after an archive is picked.
     */
    var astrolabeDrawInfoReq: AstrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    private val retryHandler = Handler()

    companion object {
        val TAG = AstrolabeSingleActivity::class.java.simpleName
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added in that case only.
        fun launch(context: Context) {
            val intent = Intent(context, AstrolabeSingleActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Fills the request from the global user profile and fetches that chart.
     */
    override fun initData() {
        astrolabeDrawInfoReq.birthday = Global.dateConversion(Global.BIRTHDAY)
        astrolabeDrawInfoReq.birth_area = Global.BIRTH_PLACE
        astrolabeDrawInfoReq.name = Global.getUserArchiveName(this)
        astrolabeDrawInfoReq.sex = Global.SEX
        astrolabeDrawInfoReq.archive_id = 0
        astrolabeDrawInfoReq.avatar = Global.USER_AVATAR

        getSingleDrawInfoData()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back_astrolabe).setOnClickListener(this)
        // 切换档案
        findViewById<TextView>(R.id.tv_switch_file).setOnClickListener (this)
        // 查看问答
        findViewById<RelativeLayout>(R.id.btn_answer_astrolabe).setOnClickListener (this)
        // 设置title
        findViewById<TextView>(R.id.tv_title_centerTx).setText (astrolabeDrawInfoReq.name + "的星盘")

        getSingleDrawInfoData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //判断用户是否选择了数据，进行页面的更新操作
        if (resultCode == Activity.RESULT_OK && requestCode == AstrolabeSingleInfoManagerActivity.REQUEST_SEARCH) {
            try {
                // The !! operators throw a NullPointerException if the intent, its extras or
                // either string is missing. The catch below handles it, leaving the request and
                // the chart unchanged.
                val selectData: String = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.SELECT_DATA1_KEY)!!
                val archiveListData: String = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!
                var singleUserInfo: ArchiveListBean.DataBean = ArchiveListBean.DataBean()
                // A single selected record is used only when no archive list came back. Otherwise
                // the list is searched for the archive that is currently shown.
                if (!TextUtils.isEmpty(selectData) && TextUtils.isEmpty(archiveListData)) {
                    singleUserInfo = Gson().fromJson(selectData, ArchiveListBean.DataBean::class.java)
                } else {
                    // 从档案列表获取传递的信息
                    val list: ArrayList<ArchiveListBean.DataBean> = Gson().fromJson(archiveListData, object : TypeToken<List<ArchiveListBean.DataBean?>?>() {}.type)
                    // 当前的档案ID与选中的档案ID一致时，取出对应档案的信息
                    for (i in list.indices) {
                        // For example, with current archive_id 5 and list ids 0, 5 and 7, the
                        // entry with id 5 is taken. If several entries match, the last one wins.
                        // If none match, singleUserInfo stays an empty DataBean.
                        if(astrolabeDrawInfoReq.archive_id == list[i].archive_id) {
                            singleUserInfo = list[i]
                        }
                    }
                }
                // 转移新数据
                astrolabeDrawInfoReq.birthday = Global.dateConversion(singleUserInfo.birthday)
                // toString on a null field gives the text "null", so the request never holds a
                // null here.
                astrolabeDrawInfoReq.birth_area = singleUserInfo.birth_place.toString()
                astrolabeDrawInfoReq.name = singleUserInfo.nickname.toString()
                astrolabeDrawInfoReq.sex = singleUserInfo.sex
                astrolabeDrawInfoReq.archive_id = singleUserInfo.archive_id
                astrolabeDrawInfoReq.avatar = singleUserInfo.avatar.toString()

                // The user's own profile takes its avatar from Global rather than from the archive
                // record.
                if(astrolabeDrawInfoReq.archive_id == 0) {
                    astrolabeDrawInfoReq.avatar = Global.USER_AVATAR
                }

                findViewById<TextView>(R.id.tv_title_centerTx).setText (astrolabeDrawInfoReq.name + "的星盘")

                getSingleDrawInfoData()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {

        // When Global.isFastClick(800) is true, the click is tracked for analytics and otherwise
        // ignored. Every exit path calls trackViewOnClick once.
        if (Global.isFastClick(800)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        // Each branch compares the clicked view with the view looked up by its id.
        when (v) {
            // 返回按钮
            findViewById<ImageView>(R.id.iv_back_astrolabe) -> {
                this.finish()
            }
            // 切换档案
            findViewById<TextView>(R.id.tv_switch_file) -> {
                AstrolabeSingleInfoManagerActivity.launch(this)
            }
            // 查看问答
            findViewById<RelativeLayout>(R.id.btn_answer_astrolabe) -> {
                // Only birthday, birth_area, name and sex are checked, because those four are the
                // fields the chart request sends.
                if(TextUtils.isEmpty(astrolabeDrawInfoReq.birthday) || TextUtils.isEmpty(astrolabeDrawInfoReq.birth_area) || TextUtils.isEmpty(astrolabeDrawInfoReq.name) || TextUtils.isEmpty(astrolabeDrawInfoReq.sex.toString())) {
                    AbScreenUtils.showToast(this, "获取用户数据失败")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                val astroDrawInfoJson: String = Gson().toJson(astrolabeDrawInfoReq)
                AstrolabeSingleAnswerActivity.launch(this, astroDrawInfoJson)
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A non-null response has its planet_data sorted in place and is drawn with the given type. A
     * null response loads astrolabe_data.json from the app's bundled data, sorts it the same way
     * and always draws it with type 0.
     */
    fun showAstroView(astrolabeDataBeanResp: GetAstrolabeDataBeanResp?, type: Int) {
        if (astrolabeDataBeanResp != null) {
            astrolabeDataBeanResp.getData().planet_data.sort()
            for (dataBean in astrolabeDataBeanResp.getData().planet_data) {
                "---排序后的行星数据---key---" + dataBean.key
            }

            val realAstrolabeView: RealAstrolabeView = findViewById<RealAstrolabeView>(R.id.realAstrolabeView_single)
            realAstrolabeView.setData(astrolabeDataBeanResp.getData(), type)
        } else {
            val json: String = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            val astrolabeDataBeanResp1 = Gson().fromJson(json, GetAstrolabeDataBeanResp::class.java)
            //排序
            astrolabeDataBeanResp1.getData().planet_data.sort()
            for (dataBean in astrolabeDataBeanResp1.getData().planet_data) {
                "---排序后的行星数据---key---" + dataBean.key
            }
            val realAstrolabeView: RealAstrolabeView = findViewById<RealAstrolabeView>(R.id.realAstrolabeView_single)
            realAstrolabeView.setData(astrolabeDataBeanResp1.getData(), 0)
        }
    }

    /**
     * Skips the retry while the activity is finishing. Otherwise it schedules one new request 3000
     * ms later.
     */
    private fun dalayRequst() {
        // This is posted to the main looper, as the handler is created with the activity.
        if (isFinishing) return
        retryHandler.postDelayed({ getSingleDrawInfoData() }, 3000)
    }

    override fun onDestroy() {
        // A null token removes every pending retry, so no request fires after the activity is
        // destroyed.
        retryHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_single
    }

    fun getSingleDrawInfoData() {
        // Sends only birthday, birth_area, name and sex. Avatar and archive_id stay local and are
        // passed on only through the answer screen's JSON.
        HttpUtils.getSingleDrawInfo(this, astrolabeDrawInfoReq.birthday, astrolabeDrawInfoReq.birth_area, astrolabeDrawInfoReq.name, astrolabeDrawInfoReq.sex, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // The result is handed to the UI thread because showAstroView touches views.
                runOnUiThread(Runnable { showAstroView(data as GetAstrolabeDataBeanResp, 0) })
            }

            // On failure the bundled sample chart is shown and the request is retried after 3000
            // ms. This repeats for as long as requests keep failing and the screen is open.
            override fun onFail() {
                runOnUiThread(Runnable {
                    showAstroView(null, 0)
                    dalayRequst()
                })
            }

            // An expired login draws the bundled chart but does not schedule a retry.
            override fun onLoginExpired() {
                runOnUiThread(Runnable { showAstroView(null, 0) })
            }
        })
    }
}
