/*
 * Shows the result of a palm-reading order. `launch` packs the order's JSON parameters into an
 * Intent, and `getIntentInfo` copies them into companion fields. `setUIData` draws the birthday,
 * gender and palm picture from those fields. After a two-second delay on a background thread,
 * `getIndentDetailRequest` fetches the order detail, replaces the same fields with its `palmInfo`
 * and draws the screen again.
 */
package com.norvanex.zhunzhun.activity.palmistry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import org.json.JSONException
import org.json.JSONObject

class PalmistryResultActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_show_palm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_palm).setOnClickListener(this)
        // The main status view starts empty and the delay view shows loading until the background
        // thread switches it to content.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
        findViewById<MultipleStatusView>(R.id.multiple_status_view_delay).showLoading()
        setUIData()
    }

    override fun initData() {
        getIntentInfo()
        // 延时2秒后结束加载状态并请求订单详情
        Thread {
            // The sleep runs on a plain thread, so the UI stays responsive. The request is also
            // started from this thread, and its callback moves back to the UI thread itself.
            Thread.sleep(2000)
            runOnUiThread { findViewById<MultipleStatusView>(R.id.multiple_status_view_delay).showContent() }
            getIndentDetailRequest(order_id)
        }.start()
    }

    override fun onClick(v: View?) {
        // A click for which `Global.isFastClick(500)` returns true is dropped before any branch
        // runs.
        if (Global.isFastClick(500)) {//快速点击事件屏蔽
            return
        }
        // `v` is matched by reference against fresh `findViewById` lookups of the two clickable
        // views.
        when (v) {
            findViewById<Button>(R.id.btn_show_palm) -> {//查看手相按钮
                Log.d(TAG, "-----查看手相按钮-----")
                findViewById<RelativeLayout>(R.id.rl_palm).visibility = View.VISIBLE
            }

            findViewById<ImageView>(R.id.iv_close_palm) -> {//关闭手相按钮
                Log.d(TAG, "-----关闭手相按钮-----")
                findViewById<RelativeLayout>(R.id.rl_palm).visibility = View.GONE
            }

            else -> {
            }
        }
    }

    private var bean = IndentDetailResponseBean.DataBean()

    private fun getIntentInfo() {
        // Missing extras give sex and aspect 0, null birthday and picture URL, and an empty order
        // id.
        sex = intent.getIntExtra("SEX_KEY", 0)
        birthday = intent.getStringExtra("BIRTHDAY_KEY")
        picture_url = intent.getStringExtra("PICTURE_URL_KEY")
        aspect = intent.getIntExtra("ASPECT_KEY", 0)
        order_id = intent.getStringExtra(ORDER_ID_KEY) ?: ""
    }

    /**
     * 请求问答订单详情
     */
    fun getIndentDetailRequest(order_id: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    // The activity may have been closed during the delay or the request, so the
                    // response is ignored then.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    bean = data as IndentDetailResponseBean.DataBean
                    findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()

                    // Content is shown first and then overridden with the empty state when
                    // `answerVoiceInfo` has no entries.
                    if (bean.answerVoiceInfo.isEmpty()) {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                    }
                    val palmInfo = bean.palmInfo
                    // Server values replace the intent values in the shared fields, so the
                    // `setUIData` call below shows the server's data.
                    birthday = palmInfo.birthday
                    picture_url = palmInfo.picture_url
                    aspect_icon = palmInfo.icon
                    aspect = palmInfo.aspect
                    sex = palmInfo.sex

                    Glide.with(this@PalmistryResultActivity)
                        .load(palmInfo.icon)
                        .placeholder(R.drawable.palmistry_love).error(R.drawable.palmistry_love)
                        .into(findViewById<ImageView>(R.id.iv_aspect_icon))
                    setUIData()
                }
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }

    fun setUIData() {
        //生日
        val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
        tv_birthday.text = getString(R.string.str_palm_result_birthday) + "：" + birthday
        //sex
        var sexStr: String = ""
        // `sex` is compared as text. For example, 0 gives female and 1 gives male, while 2 or null
        // (which becomes "null") leaves the label blank after the colon.
        if (TextUtils.equals("" + sex, "0")) {
            sexStr = this@PalmistryResultActivity.getString(R.string.str_gender_famale)
        } else if (TextUtils.equals("" + sex, "1")) {
            sexStr = this@PalmistryResultActivity.getString(R.string.str_gender_male)
        }
        val tv_gender = findViewById<TextView>(R.id.tv_gender)
        tv_gender.text = getString(R.string.str_palm_result_sex) + "：" + sexStr
        //图片
        Glide.with(this@PalmistryResultActivity).load(picture_url)
            .error(R.drawable.picture_icon_data_error).into(findViewById(R.id.iv_palm_show))

    }


    /**
     * These fields are static, so every instance of the activity reads and writes the same values,
     * and they outlast the activity itself.
     */
    companion object {
        val TAG: String = PalmistryResultActivity::class.java.simpleName
        var birthday: String? = null
        var picture_url: String? = null
        var sex: Int? = null
        var aspect: Int? = null
        var aspect_icon: String = ""
        var order_id: String = ""
        var ORDER_ID_KEY = "ORDER_ID_KEY"

        @Throws(JSONException::class)
        fun launch(context: Context, params: JSONObject) {
            val intent = Intent(context, PalmistryResultActivity::class.java)
            // 读取时按整型取出，这里需存为整型
            intent.putExtra("SEX_KEY", params.getString("sex").toIntOrNull() ?: 0)
            intent.putExtra("PICTURE_URL_KEY", params.getString("picture_url"))
            // Each `get` call throws `JSONException` when its key is missing, and `getInt` also
            // throws for a non-numeric aspect, so the activity is not started in those cases.
            intent.putExtra("ASPECT_KEY", params.getInt("aspect"))
            intent.putExtra("BIRTHDAY_KEY", params.getString("birthday"))
            intent.putExtra(ORDER_ID_KEY, params.getString("order_id"))
            context.startActivity(intent)
        }
    }
}
