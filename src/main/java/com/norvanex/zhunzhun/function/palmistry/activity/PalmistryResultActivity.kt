/*
 * Shows the result of a palm reading order. launch packs the sex, picture URL, aspect, birthday
 * and order id from a JSON object into an Intent, and getIntentInfo copies them into companion
 * fields. initData then asks for the order detail by id. On success the response overwrites those
 * same companion fields from palmInfo, loads the aspect icon, and setUIData fills in the birthday,
 * the gender and the palm picture. Because the fields live in the companion object, every instance
 * of this activity shares them.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_palmistry_result.*

import org.json.JSONObject

class PalmistryResultActivity : BaseActivity() {

    /**
     * Starts as an empty DataBean and is replaced only when the detail request succeeds.
     */
    private var bean: IndentDetailResponseBean.DataBean = IndentDetailResponseBean.DataBean()

    companion object {
        val TAG = PalmistryResultActivity::class.java.simpleName
        var sex:Int? = null
        var picture_url:String? = null
        var aspect:Int? = null
        var birthday:String? = null
        var aspect_icon = ""
        var order_id = ""
        var ORDER_ID_KEY = "ORDER_ID_KEY"

        /**
         * 跳转界面的方法
         */
        fun launch(context: Context, params: JSONObject) {
            // Every key must be present in params, because JSONObject getInt and getString throw
            // when a key is missing or cannot be converted.
            var intent = Intent(context, PalmistryResultActivity::class.java)
            intent.putExtra("SEX_KEY", params.getInt("sex"))
            intent.putExtra("PICTURE_URL_KEY", params.getString("picture_url"))
            intent.putExtra("ASPECT_KEY", params.getInt("aspect"))
            intent.putExtra("BIRTHDAY_KEY", params.getString("birthday"))
            intent.putExtra(ORDER_ID_KEY, params.getString("order_id"))
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int = R.layout.activity_palmistry_result

    override fun initView(savedInstanceState: Bundle?) {
        btn_show_palm.setOnClickListener(this)
        iv_close_palm.setOnClickListener(this)

        // The main view stays empty and the delayed view shows loading until the detail request
        // answers.
        multiple_status_view.showEmpty()
        multiple_status_view_delay.showLoading()

    }

    override fun initData() {
        getIntentInfo()
        // getIntentInfo must run first, since it sets the order_id passed here.
        getIndentDetailRequest(order_id)
    }

    /**
     * 这个方法在initData()中第一个调用
     * 用来获取从上级界面传递过来的数据
     */
    private fun getIntentInfo() {
        // A missing extra defaults to 0, which setUIData shows as female.
        sex = this@PalmistryResultActivity.intent.getIntExtra("SEX_KEY", 0)
        birthday = this@PalmistryResultActivity.intent.getStringExtra("BIRTHDAY_KEY")
        picture_url = this@PalmistryResultActivity.intent.getStringExtra("PICTURE_URL_KEY")
        aspect = this@PalmistryResultActivity.intent.getIntExtra("ASPECT_KEY", 0)
        // If the extra is absent, toString on the null result gives the text "null", which is then
        // sent as the order id.
        order_id = this@PalmistryResultActivity.intent.getStringExtra(ORDER_ID_KEY).toString()

    }

    @SuppressLint("SetTextI18n")
    fun setUIData() {
        tv_birthday.text = this@PalmistryResultActivity.getString(R.string.str_palm_result_birthday) + "：" + birthday
        // A sex of 0 maps to female and 1 to male; any other value, including null, leaves the
        // gender blank.
        val gender = when (sex) {
            0 -> this@PalmistryResultActivity.getString(R.string.str_gender_famale)
            1 -> this@PalmistryResultActivity.getString(R.string.str_gender_male)
            else -> ""
        }

        tv_gender.text = this@PalmistryResultActivity.getString(R.string.str_palm_result_sex) + "：" + gender

        //显示手掌的截图
        Glide.with(this@PalmistryResultActivity).load(picture_url).error(R.drawable.picture_icon_data_error).into(iv_palm_show)
    }

    fun getIndentDetailRequest(order_id: String) {
        // Only onSuccess posts its work to the UI thread. onFail and onLoginExpired just reveal
        // the delayed view, so the main view stays empty.
        HttpUtils.getIndentDetail(this@PalmistryResultActivity, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {


            override fun onSuccess(msg: Any?) {
                this@PalmistryResultActivity.runOnUiThread {
                    // Skips the update once the activity is finishing or destroyed, so no views
                    // are touched after teardown.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // The cast throws ClassCastException unless HttpUtils passes a DataBean.
                    this@PalmistryResultActivity.bean = msg as IndentDetailResponseBean.DataBean
                    multiple_status_view.showContent()
                    multiple_status_view_delay.showContent()

                    // With no voice answers, the main view goes back to empty right after being
                    // set to content.
                    if (this@PalmistryResultActivity.bean.answerVoiceInfo.isEmpty()) {
                        multiple_status_view.showEmpty()
                    }
                    // Server values replace the ones taken from the Intent, so the screen reflects
                    // the order detail.
                    this@PalmistryResultActivity.bean.palmInfo.also {
                        birthday = it.birthday
                        picture_url = it.picture_url
                        aspect_icon = it.icon
                        aspect = it.aspect
                        sex = it.sex
                        Glide.with(this@PalmistryResultActivity).load(it.icon)
                            .placeholder(R.drawable.palmistry_love)
                            .error(R.drawable.palmistry_love)
                            .into(iv_aspect_icon)
                    }
                    setUIData()
                }
            }

            override fun onFail() {
                multiple_status_view_delay.showContent()
            }

            override fun onLoginExpired() {
                multiple_status_view_delay.showContent()
            }

        })
    }

    override fun onClick(v: View?) {
        // Clicks for which isFastClick(500) returns true are ignored.
        if (!Global.isFastClick(500)) {
            when (v) {
                btn_show_palm -> {
                    // Shows the rl_palm overlay; iv_close_palm hides it again with GONE.
                    rl_palm.visibility = View.VISIBLE
                }
                iv_close_palm -> {
                    rl_palm.visibility = View.GONE
                }
            }
        }
    }
}
