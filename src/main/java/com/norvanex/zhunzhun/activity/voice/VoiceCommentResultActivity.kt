/*
 * Shows the screen after a voice chat has been rated: a page with a guide dialog that can lead to
 * recharging, and a list of recommended experts. launch passes the avatar and id as extras, and
 * initData copies them into companion fields. It then builds the RecyclerView with a still-null
 * list, requests the list, and reports the chat result for Global.AGORA_CHANNEL_NAME. The network
 * callback swaps the data into the adapter on the UI thread. Item clicks either start a voice call
 * or open the expert's detail page.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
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
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class VoiceCommentResultActivity : BaseActivity() {
    val TAG = VoiceCommentResultActivity::class.java.simpleName


    companion object {
        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        var EXPERT_AVATAR_KEY = "expert_avatar_key"

        //传入的达人id
        var expert_id: String? = null
        /**
         * Companion fields, like expert_id above, are shared by every instance of this activity
         * and overwritten by each initData call.
         */
        var expert_avatar: String? = null


        fun launch(context: Context, expert_avatar: String?, expert_id: String?) {
            var intent = Intent(context, VoiceCommentResultActivity::class.java)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            // The same id is also stored under the analytics key from SensorsDataManager, so it
            // can be read by either key.
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            context.startActivity(intent)
        }

    }

    override fun getContentView(): Int {
        return R.layout.activity_voice_comment_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)

        // Asks H5NewUserDialogManager for a guide dialog tied to the given scene strings;
        // confirming opens NewRechargeStarCoinActivity with false, and cancelling does nothing.
        H5NewUserDialogManager.showGuideDialog(this, "voice_chat_1",
            "evaluation_completed",
            object : CouponDialogUtils.Companion.DialogClickCallback {
                override fun onConfirm() {
                    NewRechargeStarCoinActivity.launch(this@VoiceCommentResultActivity,false)
                }

                override fun onCancel() {

                }
            })
    }

    var adapter: CommentResultTalentAdapter? = null

    var dataBeanList: ArrayList<RecommendTalentListBean.DataBean>? = null

    override fun initData() {
        //获取传入的达人id
        expert_id = intent.getStringExtra(EXPERT_ID_KEY)
        val ZZ_EXPERT_ID = intent.getStringExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY)
        //获取传入的达人头像
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY)
        //初始化适配器，传入数据
        initRecyclerView(this)

        //获取推荐达人列表
        getRecommendTalentListData()

        //获取语音聊天结果并上报
        HttpUtils.getVoiceChatResultAndReport(Global.AGORA_CHANNEL_NAME,null)
    }


    private fun initRecyclerView(activity: Activity) {
        // dataBeanList is still null here; getRecommendTalentListData later replaces the adapter's
        // data through setNewData.
        adapter = CommentResultTalentAdapter(dataBeanList)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.talent_recycler_view).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.talent_recycler_view).adapter = adapter
        adapter?.setClickCallback(object : CommentResultTalentAdapter.OnClickCallback {
            override fun clickItem(
                type: Int,
                expert_id: String?,
                expert_avatar: String?,
                expert_name: String?,
                chat_price: Int?,
                chat_open: Int
            ) {
                // Returns early when Global.isFastClick(1500) is true, before any tracking or
                // navigation happens.
                if (Global.isFastClick(1500)) return
                when (type) {
                    // type 1 logs a button click with the expert id, where toString turns a null
                    // id into the text "null", and then hands the call flow to VoiceChatManager
                    // with chat_open. type 2 opens ExpertDetailActivity, and any other type does
                    // nothing.
                    1 -> {
                        SensorsDataAnalysis.ButtonClick_Expert(
                            TAG, "button_voice_chat",
                            zz_expert_id = expert_id.toString()
                        )
                        //语音通话
                        VoiceChatManager.expertVoiceProcess(
                            activity,
                            expert_id,
                            expert_avatar,
                            chat_open
                        )
                    }
                    2 -> {
                        //达人详情
                        ExpertDetailActivity.launch(activity, expert_id, expert_avatar, 1, 0)
                    }
                }
            }
        })
    }

    fun getTestData(): ArrayList<RecommendTalentListBean.DataBean>? {
        var list = ArrayList<RecommendTalentListBean.DataBean>()
        for (i in 0..9) {
        }
        dataBeanList = list
        adapter?.notifyDataSetChanged()
        return list
    }

    override fun onClick(v: View?) {

    }

    fun getRecommendTalentListData() {
        // Requests the recommended list with fixed arguments; login expiry and failure leave the
        // current list unchanged.
        HttpUtils.getRecommendTalentList(
            false, 10000, 1,
            0, "", null, object : HttpUtils.HttpCallback {
                override fun onLoginExpired() {
                }

                override fun onSuccess(`object`: Any?) {
                    // The cast and the adapter update are posted to the UI thread; the result must
                    // be a RecommendTalentDataBean, or the cast throws there.
                    runOnUiThread {
                        var dataBean = `object` as RecommendTalentListBean.RecommendTalentDataBean
                        // dataBeanList now refers to the server's expert_list, which may be null,
                        // and setNewData receives that same reference.
                        dataBeanList = dataBean.expert_list
                        adapter?.setNewData(dataBeanList)
                        adapter?.notifyDataSetChanged()
                    }
                }

                override fun onFail() {
                }
            })

    }
}
