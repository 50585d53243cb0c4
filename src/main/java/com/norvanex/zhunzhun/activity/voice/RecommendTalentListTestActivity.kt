/*
 * Loads a list of recommended talents from the server and shows it in a RecyclerView through
 * CommentResultTalentAdapter. initData builds the adapter before requesting the data, so the
 * response can be pushed into it on the UI thread. Taps on a list item are dispatched by type,
 * either to a chat check in TarotistDetailActivity or to ExpertDetailActivity.
 */
package com.norvanex.zhunzhun.activity.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.CommentResultTalentAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class RecommendTalentListTestActivity : BaseActivity() {

    /**
     * Starts null and is passed to the adapter that way; showTalentList replaces it with the
     * server list.
     */
    var  dataBeanList:  ArrayList<RecommendTalentListBean.DataBean>?=null
    var adapter :CommentResultTalentAdapter ?= null

    companion object {
        /**
         * Starts the screen from any Context with a plain Intent and no extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, RecommendTalentListTestActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getContentView(): Int {

        return  R.layout.activity_recommend_talent_list_test

    }

    override fun onClick(v: View?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this@RecommendTalentListTestActivity)
    }

    override fun initData() {
        // The order matters: the adapter must exist before the response arrives, because
        // showTalentList only reaches it through a null-safe call.
        initRecyclerView()
        getRecommendTestTalentListData()
    }

    fun getRecommendTestTalentListData() {
        HttpUtils.getRecommendTestTalentList(object :HttpUtils.HttpCallback{
            override fun onSuccess(data: Any?) {
                // The callback may run off the main thread, so the list update is posted to the UI
                // thread.
                runOnUiThread {
                    showTalentList(this@RecommendTalentListTestActivity,data)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    onFailUi()
                }
            }

            override fun onLoginExpired() {

                runOnUiThread {
                    onLoginExpiredUi()
                }
            }

        })

    }


    private fun showTalentList(activity: RecommendTalentListTestActivity, data: Any?) {
        // Unchecked cast: a payload that is not a list of DataBean is not caught here and fails
        // later, when the items are read.
        activity.dataBeanList = data as (ArrayList<RecommendTalentListBean.DataBean>?)

        // The adapter receives the new list and is then told to redraw all rows.
        activity.adapter?.setNewData(activity.dataBeanList)

        activity.adapter?.notifyDataSetChanged()
    }

    private fun onLoginExpiredUi() {
    }

    private fun onFailUi() {

    }


    private fun initRecyclerView() {

        adapter =
                CommentResultTalentAdapter(
                    dataBeanList
                )

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.talent_recycler_view_test).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.talent_recycler_view_test).adapter = adapter

        //给列表添加点击事件

        adapter?.let {
            it.setClickCallback(object : CommentResultTalentAdapter.OnClickCallback {
                override fun clickItem(type: Int, expert_id: String?, expert_avatar: String?,expert_name: String?, chat_price: Int?,chat_open: Int) {
                    if (Global.isFastClick(1500)) return
                    // Type 1 goes to a chat check in TarotistDetailActivity, type 2 opens
                    // ExpertDetailActivity, and any other type does nothing.
                    when (type) {
                        1 -> {

                            // Fallback price used when the item has none: a chat_price of null or
                            // 0 passes 600.0, while a chat_price of 900 passes 900.0.
                            var payPrice = 600

                            if (chat_price != null && chat_price != 0) {

                                payPrice = chat_price
                            }

                            TarotistDetailActivity.getTalentChatStatusOpen(
                                    this@RecommendTalentListTestActivity,
                                    expert_id,
                                    expert_avatar,
                                    expert_name,
                                    payPrice.toDouble(),
                                    chat_open
                            )

                        }

                        2 -> {

                            ExpertDetailActivity.launch(
                                    this@RecommendTalentListTestActivity,
                                    expert_id,
                                    expert_avatar,
                                    1,
                                    0
                            )

                        }
                    }

                }

            })
        }
    }
}
