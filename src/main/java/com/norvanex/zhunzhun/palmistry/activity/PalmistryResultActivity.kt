/*
 * Shows the result of a palm-reading order. launch copies sex, picture URL, aspect, birthday and
 * order id from a JSONObject into intent extras, and getIntentInfo reads them into companion
 * fields. initData then requests the order detail. On success, the response's palmInfo overwrites
 * those fields, the aspect icon is loaded and setUIData renders the rest. A second status view
 * shows loading until any callback arrives, while the first stays empty unless the order has
 * answerVoiceInfo.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_palmistry_result.*
import org.json.JSONException
import org.json.JSONObject

class PalmistryResultActivity : BaseActivity() {


    private var bean = IndentDetailResponseBean.DataBean()

    companion object {
        val TAG = PalmistryResultActivity::class.java.simpleName
        var birthday: String? = null
        var picture_url: String? = null
        var aspect:Int?=null
        var sex:Int?=null
        var aspect_icon = ""
        var order_id = ""
        var ORDER_ID_KEY = "ORDER_ID_KEY"


        // getString and getInt throw JSONException when a key is missing, so launch stops before
        // starting the activity; getString also turns a numeric sex such as 1 into "1".
        @Throws(JSONException::class)
        fun launch(context: Context, params: JSONObject) {
            Log.d(TAG, "-----params-----" + params)

            var intent = Intent(context, PalmistryResultActivity::class.java)


            intent.putExtra("SEX_KEY", params.getString("sex"))
            intent.putExtra("PICTURE_URL_KEY", params.getString("picture_url"))
            intent.putExtra("ASPECT_KEY", params.getInt("aspect"))
            intent.putExtra("BIRTHDAY_KEY", params.getString("birthday"))
            intent.putExtra(ORDER_ID_KEY, params.getString("order_id"))
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        btn_show_palm.setOnClickListener(this)
        iv_close_palm.setOnClickListener(this)


        multiple_status_view.showEmpty()
        // Loading stays visible until onSuccess, onFail or onLoginExpired switches this view to
        // content.
        multiple_status_view_delay.showLoading()
    }

    override fun initData() {
        getIntentInfo()
        getIndentDetailRequest(order_id)

    }

    override fun onClick(v: View) {
        if (Global.isFastClick(500)) {
            return
        }
        if (v === btn_show_palm) {
            Log.d(TAG, "-----查看手相按钮-----")
            rl_palm.visibility = View.VISIBLE//0

        } else if (v == iv_close_palm) {
            Log.d(TAG, "-----关闭手相按钮-----")
            rl_palm.visibility = View.GONE//8
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_result
    }

    private fun getIntentInfo() {
        // sex arrives as a string: "1" parses to 1. A missing or non-numeric value such as "x"
        // falls back to getIntExtra, which yields the default 0 because the extra is not an Int,
        // so the gender reads as female.
        sex= intent.getStringExtra("SEX_KEY")?.toIntOrNull() ?: intent.getIntExtra("SEX_KEY",0)
        birthday=intent.getStringExtra("BIRTHDAY_KEY")
        picture_url=intent.getStringExtra("PICTURE_URL_KEY")
        aspect=intent.getIntExtra("ASPECT_KEY",0)
        order_id=intent.getStringExtra(ORDER_ID_KEY)
    }

    /**
     * 设置数据
     */
    fun setUIData() {
        Log.d(TAG,"-----setUIData-----"+"sex："+sex+" ")
        tv_birthday.text = getString(R.string.str_palm_result_birthday) + "：" + birthday
        var showSex:String=""
        // A null sex matches neither branch and leaves the label blank.
        if(sex==0){
            //女
            showSex=getString(R.string.str_gender_famale)

        }else if(sex==1){
            showSex=getString(R.string.str_gender_male)

        }
        tv_gender.text=getString(R.string.str_palm_result_sex)+"："+showSex

        Glide.with(this)
                .load(picture_url)
                .error(R.drawable.picture_icon_data_error)
                .into(iv_palm_show)
    }

    /**
     * 获取目标订单信息
     */
    fun getIndentDetailRequest(order_id: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    // Drops a response that arrives after the screen has closed, so no view of a
                    // finished activity is touched.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    bean = data as IndentDetailResponseBean.DataBean
                    multiple_status_view.showContent()
                    multiple_status_view_delay.showContent()
                    // Content is shown, then reset to empty when answerVoiceInfo is an empty list.
                    if (bean.answerVoiceInfo.isEmpty()) {
                        multiple_status_view.showEmpty()
                    }

                    // These overwrite the intent values; in this file setUIData runs only after
                    // this point, so the server values are the ones displayed.
                    birthday = bean.palmInfo.birthday
                    picture_url = bean.palmInfo.picture_url

                    aspect_icon = bean.palmInfo.icon

                    aspect = bean.palmInfo.aspect
                    sex = bean.palmInfo.sex


                    // Unlike the other fields, the aspect icon is loaded here rather than in
                    // setUIData, with palmistry_love as both placeholder and error image.
                    Glide.with(this@PalmistryResultActivity)
                            .load(bean.palmInfo.icon)
                            .placeholder(R.drawable.palmistry_love)
                            .error(R.drawable.palmistry_love)
                            .into(iv_aspect_icon)

                    setUIData()

                }
            }

            override fun onFail() {
                // Clears the loading state on failure; the first status view keeps its empty
                // state.
                multiple_status_view_delay.showContent()
            }

            override fun onLoginExpired() {
                multiple_status_view_delay.showContent()
            }

        })

    }
}
