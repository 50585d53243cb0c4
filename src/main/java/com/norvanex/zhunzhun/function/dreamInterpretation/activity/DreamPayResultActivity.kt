/*
 * Shows the paid result page for a dream question, filled from the bean that launch stores. launch
 * keeps the bean in a companion field, puts the order id in the Intent, starts this screen and
 * finishes the caller. initView then reads the id and builds the page from the stored bean, so
 * launch must run before the screen is created. Card images are loaded with Glide, and the same
 * cards go to a three-column grid list.
 */
package com.norvanex.zhunzhun.function.dreamInterpretation.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.dreamInterpretation.adapter.PayQuestionRecyclerViewAdapter
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import kotlinx.android.synthetic.main.activity_dream_pay_result.*
import kotlinx.android.synthetic.main.activity_dream_pay_result.view.*

class DreamPayResultActivity : BaseActivity() {
    val TAG = DreamPayResultActivity::class.java.simpleName

    override fun getContentView(): Int {
        return R.layout.activity_dream_pay_result
    }

    // order_id is written to the companion field, so it is one value shared by all instances
    // rather than held per screen.
    override fun initView(savedInstanceState: Bundle?) {
        order_id = intent.getStringExtra(ORDER_ID)
        iv_back.setOnClickListener(this)
        dalayRequst()
        setData()
    }

    /**
     * 固定页面的数据
     */
    private fun setData() {

        layout_normal_ques.visibility = View.GONE
        layout_dream.visibility = View.VISIBLE
        // DimensionUtils turns 50 px into sp, and the one-argument setter reads the number as sp,
        // so the text ends up the size 50 px gives on this screen.
        tv_question.textSize = DimensionUtils.px2sp(this, 50f).toFloat()
        tv_question.text = payDataBean.question_des
        // With no cards, both card rows are hidden and the method returns, so the grid list below
        // is never set up.
        if (payDataBean.card_info.isEmpty()) {

            ll_card.visibility = View.GONE
            ll_text.visibility = View.GONE
            return
        }
        // Each slot reads its own index: entry 0 feeds the left text and image, 1 the middle and 2
        // the right.
        tv_leftTxt.text = payDataBean.card_info[0].card_des
        tv_middleTxt.text = payDataBean.card_info[1].card_des
        tv_rightTxt.text = payDataBean.card_info[2].card_des

        // One set of corners rounded by 15 px, shared by all three image loads.
        val options = RequestOptions.bitmapTransform(RoundedCorners(15))

        // The file name is the card's card_str plus .jpg; the pai_shibai drawable shows while
        // loading and stays if the load fails.
        Glide.with(this)
                .load("https://toolres.example/tarot/tarot-app/images/card/" + payDataBean.card_info[0].card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(options)
                .into(iv_leftImg)


        Glide.with(this)
                .load("https://toolres.example/tarot/tarot-app/images/card/" + payDataBean.card_info[1].card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(options)
                .into(iv_middleImg)


        Glide.with(this)
                .load("https://toolres.example/tarot/tarot-app/images/card/" + payDataBean.card_info[2].card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(options)
                .into(iv_rightImg)
        layout_dream.tv_question!!.text = payDataBean.question_des
        layout_dream.rl_answer_time!!.visibility = View.GONE
        //设置数据源
        val adaper = PayQuestionRecyclerViewAdapter(payDataBean.card_info)


        // Three spans in a vertical grid, so the cards are laid out three to a row.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(3
                , StaggeredGridLayoutManager.VERTICAL
        )
        layout_dream.question_recyclerView!!.layoutManager = staggeredGridLayoutManager
        layout_dream.question_recyclerView!!.adapter = adaper


    }

    private fun dalayRequst() {
        Handler().postDelayed(
                {
                }, 1000)

    }


    // Back closes the screen; every click, whatever its id, is then reported to the analytics
    // helper.
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                this.finish()
            }
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initData() {

    }


    /**
     * 重新请求订单数据
     */
    fun getIndentDetailReq(order_id: String) {

        // Fetches the order for the given id as the Global.USER_ID user; on success the reply is
        // cast to IndentDetailResponseBean.DataBean on the UI thread and logged.
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                this@DreamPayResultActivity.runOnUiThread(Runnable {
                    val dataBean = response as IndentDetailResponseBean.DataBean
                    Logger.i("dataBean：", dataBean)
                    val answer_type = dataBean.answer_type.toString()
                })

            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }

        })


    }


    companion object {
        var ORDER_ID = "order_id"
        var order_id: String? = null
        /**
         * The data the page is built from; it starts as an empty bean and is replaced on each
         * launch call.
         */
        private var payDataBean: PayInfoBeanResp.DataBean = PayInfoBeanResp.DataBean()

        /**
         * The bean is not put in the Intent, so it is stored here before the screen starts; the
         * calling activity is then finished and leaves the back stack.
         */
        fun launch(activity: Activity, bean: PayInfoBeanResp.DataBean, order_id: String?) {
            //value 值为23
            var intent = Intent(activity, DreamPayResultActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            intent.putExtra(SensorsDataManager.QUESTION_TYPE_KEY, ItemTypeConstants.DREAM_TYPE)
            payDataBean = bean
            activity.startActivity(intent)
            activity.finish()
        }


    }

}
