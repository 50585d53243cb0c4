/*
 * Shows a list of recommended experts and keeps it refreshed from the server. Each `onResume`
 * calls `getRecommendTestTalentListData`, which clears and refills the shared `dataBeanList` that
 * the adapter was built with, then redraws. Item taps go through one callback whose `type` picks
 * the action: open details, check chat status with a price, open chat, or follow. Following shows
 * a non-cancelable loading dialog and sends a request. On success it restyles the tapped follow
 * label, dismisses the dialog and reloads the list.
 */
package com.norvanex.zhunzhun.function.speedDating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.TarotistDetailActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class ExpertRecommendActivity :BaseActivity(){

    /**
     * Created in `initRecyclerView` around `dataBeanList` and null until then, which is why every
     * use goes through `?.`.
     */
    var adapter: ExpertRecommendListAdapter? = null

    var hadFollow: Boolean = false

    /**
     * Holds only the dialog from the latest `showloadingDialog` call; each follow callback
     * dismisses whatever is stored here.
     */
    var loadingDialog: AlertDialog? = null

    /**
     * The adapter keeps this same instance, so the fetch clears and refills it in place instead of
     * assigning a new list.
     */
    var dataBeanList: ArrayList<RecommendTalentListBean.DataBean> = ArrayList()

    companion object {
        // With a null context nothing is started.
        fun launch(context: Context?) {
            val intent = Intent(context, ExpertRecommendActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun initData() {
        initRecyclerView()
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
    }


    override fun getContentView(): Int {
        return R.layout.activity_expert_recommend
    }


    /**
     * Each callback switches to the UI thread before touching views or the list. On failure or
     * login expiry nothing happens, so the list keeps its previous contents.
     */
    fun getRecommendTestTalentListData() {
        HttpUtils.getRecommendTalentList(false,10000,1,object :HttpUtils.HttpCallback{
            override fun onLoginExpired() {
                runOnUiThread {

                }
            }

            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    dataBeanList?.clear()
                    // Unchecked cast of the callback payload; the `!!` below throws if the payload
                    // is null.
                    var beanList: java.util.ArrayList<RecommendTalentListBean.DataBean>? = data as java.util.ArrayList<RecommendTalentListBean.DataBean>?
                    adapter?.setNewData(dataBeanList)
                    dataBeanList.addAll(beanList!!)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onFail() {
                runOnUiThread {

                }
            }
        })
    }


    private fun initRecyclerView() {
        adapter = ExpertRecommendListAdapter(dataBeanList)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.talent_recycler_view_test).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.talent_recycler_view_test).adapter = adapter
        adapter?.setClickCallback(object : ExpertRecommendListAdapter.OnClickCallback {
            override fun clickItem(type: Int, expert_id: String?, expert_avatar: String?, expert_name: String?, chat_price: Int?, chat_open:Int, tv_follow:TextView) {
                // A click that `Global.isFastClick(1500)` reports as too quick is ignored
                // entirely.
                if (Global.isFastClick(1500)) return
                // Any `type` other than 0 to 3 does nothing.
                when (type) {
                    0 -> {
                        ExpertDetailActivity.launch(this@ExpertRecommendActivity, expert_id, expert_avatar, 1, 0)
                    }
                    1 -> {
                        // A missing or zero price falls back to 600, so null gives 600 and 300
                        // stays 300; the value is passed on as a Double.
                        var chatPrice:Int = if(chat_price != null && chat_price != 0) chat_price else 600
                        TarotistDetailActivity.getTalentChatStatusOpen(this@ExpertRecommendActivity, expert_id, expert_avatar,expert_name ,chatPrice.toDouble(),chat_open)
                    }
                    2 -> {
                        ChatActivity.launch(this@ExpertRecommendActivity, expert_id, expert_avatar)
                    }

                    3 -> {
                        // The tapped label is passed along so the success callback can restyle
                        // that exact view without rebinding.
                        followExpert(expert_id,tv_follow)
                    }
                }
            }
        })
    }

    /**
     * Shows the loading dialog first, so each outcome of the request must dismiss it. Success,
     * failure and login expiry each do so.
     */
    fun followExpert(expert_id:String?,tv_follow: TextView){
        showloadingDialog(this)
        HttpUtils.getFollowInfo(this, expert_id , 1, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                tv_follow.setBackgroundResource(R.drawable.shape_comment_page_had_follow_bg)
                tv_follow.text = getString(R.string.had_follow)
                tv_follow.setTextColor(Color.parseColor("#FFDF72"))
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                // Reloading pulls the server's current list so the rows reflect the new follow
                // state.
                getRecommendTestTalentListData()
                adapter?.notifyDataSetChanged()
            }

            override fun onFail() {
                // The message wording depends on `hadFollow`.
                Toast.makeText(this@ExpertRecommendActivity, if (hadFollow) "取消关注失败，请稍后重试！" else "关注失败，请稍后重试！", Toast.LENGTH_SHORT).show()
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }

            }

            override fun onLoginExpired() {
                // Stored user data is cleared before the user is told to log in again.
                Global.clearUserData(this@ExpertRecommendActivity)
                Toast.makeText(this@ExpertRecommendActivity, "登录过期，请重新登录！", Toast.LENGTH_SHORT).show()
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
            }

        })

    }

    /**
     * Each call builds a new dialog and overwrites `loadingDialog`. It cannot be dismissed by back
     * press or outside touch, and `activity!!` throws on null.
     */
    fun showloadingDialog(activity: Activity?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        loadingDialog = AlertDialog.Builder(activity!!).setView(view).create()
        if (loadingDialog != null) {
            loadingDialog?.setCancelable(false)
        }
        if (loadingDialog != null) {
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        if (loadingDialog != null) {
            loadingDialog?.show()
        }
        // Custom attributes are applied after the dialog has been shown.
        AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
    }

    override fun onClick(v: View?) {

    }

    /**
     * Refetches every time the screen returns to the foreground, including after returning from
     * the detail or chat screens.
     */
    override fun onResume() {
        super.onResume()
        getRecommendTestTalentListData()
    }
}
