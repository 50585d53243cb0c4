/*
 * Shows the details of one palm-reading order. launch puts an order id and type into the Intent;
 * initData copies them into companion fields, then asks HttpUtils for the order detail using
 * Global.USER_ID. On success, the callback runs on the UI thread: it stores the DataBean, copies
 * its palm info into companion fields, and calls setUIData, which draws the birthday, gender and
 * two Glide images. The status view starts empty, shows content once data arrives, and falls back
 * to empty when there are no answer voices. A button, visible only for nonzero order types, opens
 * the rl_palm panel, and a close icon hides it.
 */
package com.norvanex.zhunzhun.activity.palmistry

import android.content.Context
import android.content.Intent
import android.os.Bundle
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

class PalmistryDetailActivity : BaseActivity(), View.OnClickListener{

    /**
     * These fields are static, so every instance of this activity shares the last loaded order's
     * values, and they stay after the activity closes.
     */
    companion object {

        val TAG = PalmistryDetailActivity::class.java.simpleName
        var order_id = ""
        var order_type = 0
        var birthday: String? = null
        var picture_url: String? = null
        var aspect_icon: String = ""
        var aspect: Int? = null
        var sex: Int? = null
        var ORDER_ID_KEY: String = "ORDER_ID_KEY"
        var ORDER_TYPE_KEY = "ORDER_TYPE_KEY"

        /**
         * getIntentInfo reads these extras back under the same keys; a missing order type is read
         * as 0.
         */
        fun launch(context: Context, order_id: String, order_type: Int) {
            val intent = Intent(context, PalmistryDetailActivity::class.java)
            intent.putExtra(ORDER_ID_KEY, order_id)
            intent.putExtra(ORDER_TYPE_KEY, order_type)
            context.startActivity(intent)
        }

    }
    /**
     * Holds the latest order detail and is replaced as a whole on each successful response.
     */
    var bean: IndentDetailResponseBean.DataBean = IndentDetailResponseBean.DataBean()

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_detail
    }

    override fun initData() {
        getIntentInfo()
        // Uses the companion order_id that getIntentInfo has just set, so these two calls must
        // stay in this order.
        getIndentDetailRequest(order_id)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_show_palm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_palm).setOnClickListener(this)
        // The status view stays empty until the detail request succeeds.
        this.findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
    }

    override fun onClick(v: View) {
        // Clicks for which Global.isFastClick(500) returns true are ignored.
        if (Global.isFastClick(500)) {
        } else {
            // The clicked view is matched by comparing it with fresh lookups of the same ids.
            if (v == findViewById<Button>(R.id.btn_show_palm)) {
                Log.d(TAG, "-----查看手相按钮-----")
                val rl_show_palm = this.findViewById<RelativeLayout>(R.id.rl_palm)
                rl_show_palm.visibility = View.VISIBLE
            } else if (v == findViewById<ImageView>(R.id.iv_close_palm)) {
                Log.d(TAG, "-----关闭手相按钮-----")
                val rl_show_palm = this.findViewById<RelativeLayout>(R.id.rl_palm)
                rl_show_palm.visibility = View.GONE
            }
        }
    }

    private fun getIntentInfo() {
        order_id = intent.getStringExtra(ORDER_ID_KEY)
        order_type = intent.getIntExtra(ORDER_TYPE_KEY, 0)
        // getIntentInfo looks up btn_show_palm, so the layout must already be inflated when
        // initData runs.
        if (order_type == 0) {
            val btn_show_palmistry = this.findViewById<Button>(R.id.btn_show_palm)
            //--设置控件隐藏
            btn_show_palmistry.visibility = View.GONE
        } else if (order_type != 0) {
            val btn_show_palmistry = this.findViewById<Button>(R.id.btn_show_palm)
            //--设置控件显示
            btn_show_palmistry.visibility = View.VISIBLE
        }
    }

    /**
     * 订单详情接口
     */
    fun getIndentDetailRequest(order_id: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback{
            override fun onSuccess(data: Any) {
                this@PalmistryDetailActivity.runOnUiThread {
                    // The response can arrive after the user has left, so the views are left
                    // untouched once the activity is finishing or destroyed.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // The cast throws ClassCastException if data is not a DataBean.
                    bean = data as IndentDetailResponseBean.DataBean
                //--getAnswerVoiceInfo是录音；getPalmInfo是个人信息
                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()

                // An empty answer voice list switches the view back to empty, overriding
                // showContent above; the palm info is still copied and rendered.
                if (bean.answerVoiceInfo.isEmpty()) {
                    findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                }

                // These values are copied into companion fields because setUIData reads from them
                // rather than from bean.
                val palm_info = bean.palmInfo
                birthday = palm_info.birthday
                picture_url = palm_info.picture_url
                aspect_icon = palm_info.icon
                aspect = palm_info.aspect
                sex = palm_info.sex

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
        var tv_birthday = findViewById<TextView>(R.id.tv_birthday)
        tv_birthday.text = getString(R.string.str_palm_result_birthday)+"："+ birthday

        var tv_gender = findViewById<TextView>(R.id.tv_gender)
        var str_gender = ""
        // sex is compared as text, so 0 gives female and 1 gives male; a null sex becomes "null"
        // and, like any other value, leaves the gender blank after the colon.
        if (android.text.TextUtils.equals(sex.toString(), "0")){
            str_gender = getString(R.string.str_gender_famale)      //-->female
        }else if(android.text.TextUtils.equals(sex.toString(), "1")) {
            str_gender = getString(R.string.str_gender_male)        //-->male
        }
        tv_gender.text = getString(R.string.str_palm_result_sex)+"："+ str_gender


        // If the palm picture fails to load, picture_icon_data_error is shown; the aspect icon
        // shows palmistry_love both while loading and on error.
        Glide.with(this).load(picture_url).error(R.drawable.picture_icon_data_error).into(findViewById<ImageView>(R.id.iv_palm_show))
        Glide.with(this).load(aspect_icon).placeholder(R.drawable.palmistry_love).error(R.drawable.palmistry_love).into(findViewById<ImageView>(R.id.iv_aspect_icon))
    }
}
