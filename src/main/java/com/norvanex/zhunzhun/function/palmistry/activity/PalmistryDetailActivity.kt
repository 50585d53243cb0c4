/*
 * Shows one palmistry order. The order id and type arrive through the launch Intent, and initData
 * reads them and requests the order detail. The success callback copies the palm info into
 * companion-object fields, and setUIData then draws the screen from those fields. Because the
 * fields live in the companion, every instance of this screen shares them, and they keep the
 * values of the last order that loaded. The status view stays empty until a successful response
 * with answer voice info arrives. A photo overlay is opened and closed by two click handlers, and
 * its open button is shown only for a non-zero order type.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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

/**
 * 功能：手相-订单详情页
 */
class PalmistryDetailActivity : BaseActivity() {

    /**
     * The success callback replaces this whole object; the default instance only covers the time
     * before a response arrives.
     */
    private var bean: IndentDetailResponseBean.DataBean = IndentDetailResponseBean.DataBean()

    companion object {
        var birthday: String? = null
        var sex: Int? = null
        var picture_url: String? = null
        var aspect_icon: String = ""
        var aspect: Int? = null

        var order_id: String = ""
        var ORDER_ID_KEY: String = "ORDER_ID_KEY"
        val TAG: String = PalmistryDetailActivity::class.java.simpleName
        var ORDER_TYPE_KEY = "ORDER_TYPE_KEY"

        var order_type: Int = 0

        /**
         * 启动
         */
        fun launch(context: Context, order_id: String, orderType: Int) {
            val intent = Intent(context, PalmistryDetailActivity::class.java)
            // getIntentInfo reads both extras back under these same keys.
            intent.putExtra(ORDER_ID_KEY, order_id)
            intent.putExtra(ORDER_TYPE_KEY, orderType)
            context.startActivity(intent)
        }
    }

    /**
     * 获取上个界面传过来的参数
     */
    private fun getIntentInfo() {
        // A missing order id extra is still turned into a string here, so order_id is never null.
        order_id = intent.getStringExtra(ORDER_ID_KEY).toString()
        // A missing type defaults to 0, which hides the show-palm button below.
        order_type = intent.getIntExtra(ORDER_TYPE_KEY, 0)

        if (order_type == 0) {
            findViewById<Button>(R.id.btn_show_palm).visibility = View.GONE
        } else if (order_type != 0) {
            findViewById<Button>(R.id.btn_show_palm).visibility = View.VISIBLE
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_show_palm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close_palm).setOnClickListener(this)

        // The page keeps this empty state until getIndentDetailRequest succeeds; onFail does not
        // change it.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
    }

    override fun onClick(v: View?) {
        // Clicks for which Global.isFastClick(500L) returns true are dropped.
        if (!Global.isFastClick(500L)) {
            // v is compared against views looked up again here, so it must be the same view
            // instance that initView registered.
            when (v) {
                findViewById<Button>(R.id.btn_show_palm) -> {      // 查看手相
                    findViewById<RelativeLayout>(R.id.rl_palm).visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_close_palm) -> {    // 关闭手相
                    findViewById<RelativeLayout>(R.id.rl_palm).visibility = View.GONE
                }
            }
        }
    }

    override fun initData() {
        // getIntentInfo must run first because the request uses the order_id it stores.
        getIntentInfo()
        getIndentDetailRequest(order_id)
    }

    /**
     * 获取订单详情接口
     */
    fun getIndentDetailRequest(order_id: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(any: Any?) {
                runOnUiThread {
                    // Results that arrive after the activity starts finishing are dropped, so the
                    // views of a closing screen are not touched.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // The success payload must be a DataBean; any other type makes this cast
                    // throw.
                    bean = any as IndentDetailResponseBean.DataBean

                    // 更新UI
                    findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    // Content is shown first and then replaced by the empty state when there is no
                    // answer voice info, so such orders end up showing the empty state.
                    if (bean.answerVoiceInfo.isEmpty()) {
                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showEmpty()
                    }

                    // 用户信息
                    val palmInfo = bean.palmInfo
                    birthday = palmInfo.birthday
                    picture_url = palmInfo.picture_url
                    aspect_icon = palmInfo.icon
                    aspect = palmInfo.aspect
                    sex = palmInfo.sex


                    // This call must come after the assignments above, because setUIData reads
                    // only the companion fields.
                    setUIData()

                }
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
            }

        })
    }

    /**
     * 更新
     */
    fun setUIData() {
        findViewById<TextView>(R.id.tv_birthday).text = getString(R.string.str_palm_result_birthday) + "：" + birthday

        var gender = ""
        // sex is compared through its string form. A value of 0 gives female and 1 gives male.
        // Null, which becomes the string "null", or any other value leaves the gender text blank
        // after the colon.
        if (TextUtils.equals(sex.toString(), "0")) {
            gender = getString(R.string.str_gender_famale)
        } else if (TextUtils.equals(sex.toString(), "1")) {
            gender = getString(R.string.str_gender_male)
        }
        findViewById<TextView>(R.id.tv_gender).text = getString(R.string.str_palm_result_sex) + "：" + gender


        // If picture_url fails to load, the data-error drawable is shown instead.
        Glide.with(this)
            .load(picture_url)
            .error(R.drawable.picture_icon_data_error)
            .into(findViewById<ImageView>(R.id.iv_palm_show))

        // The love drawable is used both as the placeholder and as the error image for the aspect
        // icon.
        Glide.with(this)
            .load(aspect_icon)
            .placeholder(R.drawable.palmistry_love)
            .error(R.drawable.palmistry_love)
            .into(findViewById<ImageView>(R.id.iv_aspect_icon))
    }
}
