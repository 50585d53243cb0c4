/*
 * Opens a detail screen for one order. The launcher passes an order id as an intent extra. On
 * startup the screen reads the id back and requests that order's details over HTTP for the current
 * user, so launch and initData must use the same ORDER_ID_KEY.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.VoiceMessageAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrologicalDiceDetailBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.databinding.ActivityAstrologicalDiceDetailBinding
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class AstrologicalDiceDetailActivity : BaseActivity() {

    lateinit var dataBinding: ActivityAstrologicalDiceDetailBinding
    lateinit var astrologicalDiceDetailBean: AstrologicalDiceDetailBean
    /**
     * Starts empty, and initData gives this same list object to the adapter.
     */
    var dataList: MutableList<AstrologicalDiceDetailBean.DataBean.AnswerVoiceInfoBean> = ArrayList()
    lateinit var adapter: VoiceMessageAdapter
    lateinit var order_id: String

    override fun getContentView(): Int {
        return R.layout.activity_astrological_dice_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
    }

    override fun initData() {
        adapter = VoiceMessageAdapter(dataList)
        // getStringExtra returns null when the extra is absent, and Kotlin's toString on null
        // gives the text "null", so order_id is never null here.
        order_id = getIntent().getStringExtra(ORDER_ID_KEY).toString()
        getResultData(order_id)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only this id is handled; other clicks, or a null view, do nothing.
            R.id.ll_list_center -> {
                Toast.makeText(this, "中间icon", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getResultData(order_id: String) {
        HttpUtils.getIndentDetail(this, Global.USER_ID, order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(date: Any?) {
            }
            override fun onFail() {}
            override fun onLoginExpired() {
            }
        })
    }

    companion object {
        const val ORDER_ID_KEY = "ORDER_ID_KEY"
        /**
         * Stores order_id under ORDER_ID_KEY, the key initData reads, then starts the screen above
         * the caller.
         */
        fun launch(activity: Activity, order_id: String) {
            val intent = Intent(activity, AstrologicalDiceDetailActivity::class.java)
            intent.putExtra(ORDER_ID_KEY, order_id)
            activity.startActivity(intent)
        }
    }
}
