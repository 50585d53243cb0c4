/*
 * Shows the details of one palm-reading order. launch puts the order id and type into the intent.
 * getIntentInfo copies them into companion fields and sets whether the show-palm button is
 * visible. getIndentDetailRequest then fetches the order for Global.USER_ID. On success, the
 * response's palmInfo values are copied into companion fields, and setUIData renders the birthday,
 * gender, palm photo and aspect icon from them. The companion fields are shared by every instance
 * of the activity, so opening a second detail screen overwrites the values of the first.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_palmistry_detail.*

class PalmistryDetailActivity : BaseActivity() {


    // Holds the last order detail received; it starts as an empty DataBean and is replaced on each
    // successful response.
    private var bean = IndentDetailResponseBean.DataBean()

    companion object {
        val TAG = PalmistryDetailActivity::class.java.simpleName
        var birthday: String? = null
        var picture_url: String? = null
        var aspect:Int?=null
        var sex:Int?=null

        var aspect_icon = ""
        var order_id: String = ""

        var ORDER_TYPE_KEY = "ORDER_TYPE_KEY"
        var ORDER_ID_KEY = "ORDER_ID_KEY"
        var order_type = 0

        // The extras written here are read back by getIntentInfo under the same two keys.
        fun launch(context: Context, order_id: String, order_type: Int) {
            var intent = Intent(context, PalmistryDetailActivity::class.java)
            intent.putExtra(ORDER_ID_KEY, order_id)
            intent.putExtra(ORDER_TYPE_KEY, order_type)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        btn_show_palm.setOnClickListener(this)
        iv_close_palm.setOnClickListener(this)

        // The status view starts empty and only switches to content once a response arrives.
        multiple_status_view.showEmpty()
    }

    override fun initData() {
        // The intent must be read first because the request uses the order_id it sets.
        getIntentInfo()
        getIndentDetailRequest(order_id)

    }

    override fun onClick(v: View) {
        // Clicks that Global.isFastClick(500) flags are dropped, so a rapid double tap does not
        // toggle the overlay twice.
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
        return R.layout.activity_palmistry_detail
    }

    private fun getIntentInfo() {
        order_id = intent.getStringExtra(ORDER_ID_KEY)

        order_type = intent.getIntExtra(ORDER_TYPE_KEY, 0)


        // A missing type extra also yields 0 and hides the button, so only nonzero order types can
        // open the palm photo overlay.
        if (order_type == 0) {
            btn_show_palm.visibility = View.GONE
        } else if (order_type != 0) {
            btn_show_palm.visibility = View.VISIBLE
        }

    }

    fun setUIData() {
        tv_birthday.text = getString(R.string.str_palm_result_birthday) + "：" + birthday
        var showSex: String = ""
        // sex is a nullable Int compared as text: 0 gives the female label and 1 the male one,
        // while null becomes the string "null" and leaves the label blank.
        if (TextUtils.equals(sex.toString(), "0")) {
            showSex = getString(R.string.str_gender_famale)
            //女

        } else if (TextUtils.equals(sex.toString(), "1")) {
            showSex = getString(R.string.str_gender_male)

        }
        tv_gender.text = getString(R.string.str_palm_result_sex) + "：" + showSex

        Glide.with(this)
                .load(picture_url)
                .error(R.drawable.picture_icon_data_error)
                .into(iv_palm_show)



        Glide.with(this)
                .load(aspect_icon)
                .placeholder(R.drawable.palmistry_love)
                .error(R.drawable.palmistry_love)
                .into(iv_aspect_icon)
    }

    /**
     * 获取目标订单信息
     */
    fun getIndentDetailRequest(order_id: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    // The response can arrive after the screen has closed; returning here avoids
                    // touching the views of a finished activity.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    bean = data as IndentDetailResponseBean.DataBean
                    multiple_status_view.showContent()
                    // Content is shown first, then switched back to empty when the order's
                    // answerVoiceInfo is an empty list.
                    if (bean.answerVoiceInfo.isEmpty()) {
                        multiple_status_view.showEmpty()
                    }

                    // Response values go into the shared companion fields that setUIData reads.
                    birthday = bean.palmInfo.birthday
                    picture_url = bean.palmInfo.picture_url
                    aspect_icon = bean.palmInfo.icon
                    aspect = bean.palmInfo.aspect
                    sex = bean.palmInfo.sex
                    setUIData()

                }
            }

            // Failure and expired login leave the status view in the empty state set by initView.
            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })

    }
}
