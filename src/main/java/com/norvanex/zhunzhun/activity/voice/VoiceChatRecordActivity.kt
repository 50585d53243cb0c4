/*
 * Shows the signed-in user's voice-chat (连麦) records as a paged, pull-to-refresh list, along with
 * their remaining chat-time balances and help dialogs that explain each balance. launch() stores
 * an A/B flag in the intent. ssdLiveRoomABTest turns that flag into matching tab titles and
 * request types. Refresh, load-more and tab changes move currentPageNum and then call
 * getUserVoiceChatList, which appends each page to dataBeanList and notifies the adapter built on
 * that list. initData prefetches three lists into fields, and the help dialogs show whatever those
 * fields hold when they are opened.
 */
package com.norvanex.zhunzhun.activity.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.NewAvailableRewardDialogAdapter
import com.norvanex.zhunzhun.adapter.VoiceChatRecordRecyclerAdapter
import com.norvanex.zhunzhun.adapter.VoicechatTimeListDialogAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetResourceDetailsResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.VoiceChatRecordBean
import com.norvanex.zhunzhun.bean.reward.AvailableRewardBean
import com.norvanex.zhunzhun.entity.TabEntity
import com.norvanex.zhunzhun.function.vip.bean.GetVoicechatSurplusTimeBean
import com.norvanex.zhunzhun.function.vip.customview.MyBalanceCommonDialog
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomABTest
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import kotlinx.android.synthetic.main.activity_voice_chat_record.*

import java.util.ArrayList

/**
 * 连麦记录
 */
class VoiceChatRecordActivity : BaseActivity() {

    // 当前选中的 tab 下标，对应 vcTabs
    private var voiceRecordType: Int = 0
    /**
     * Read from the "voiceRoomTest" intent extra by ssdLiveRoomABTest. false gives the single-tab
     * layout and true gives the two-tab layout.
     */
    private var voiceRoomTest = false  // default false

    /**
     * Built in initRecyclerView over dataBeanList. A refresh dereferences it with !!, so
     * initRecyclerView must run before any list load.
     */
    var adapter: VoiceChatRecordRecyclerAdapter? = null
    var voicechatTimeListAdapter: VoicechatTimeListDialogAdapter? = null
    var availableRewardDialogAdapter: NewAvailableRewardDialogAdapter? = null

    /**
     * Rows gathered across every page loaded so far. Only a refresh clears it; load-more keeps
     * appending.
     */
    var dataBeanList = ArrayList<VoiceChatRecordBean.DataBean>()
    /**
     * Zero-based page index sent with each request. It is reset to 0 on refresh and incremented
     * before load-more. It steps back when a page comes back empty or a load-more fails, so the
     * next load-more asks for the same page again.
     */
    private var currentPageNum = 0
    private var page_size = 50

    /**
     * mTitles and vcTabs are parallel arrays of equal length, both filled by ssdLiveRoomABTest. A
     * tab position indexes both, so tab i requests type vcTabs[i].
     */
    private var mTitles = arrayOf<String>()
    private var vcTabs = arrayOf<String>()
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * A single dialog instance reused by showHintDialog and dismissed in onDestroy.
     */
    var hintDialog: MyBalanceCommonDialog? = null
    /**
     * freezeTimeList, limitedTimeList and availableListData start empty. initData's requests
     * replace them when a response succeeds and leave them unchanged on failure, so a dialog
     * opened before the response arrives shows an empty list.
     */
    var freezeTimeList: ArrayList<GetResourceDetailsResp.DataBean> = ArrayList()
    var limitedTimeList: ArrayList<GetResourceDetailsResp.DataBean> = ArrayList()
    var availableListData: ArrayList<AvailableRewardBean.DataBean> = ArrayList()

    /**
     * Requests page currentPageNum of the type chosen by the current tab. A refresh first empties
     * the list so the new page 0 replaces the old rows. Each callback's work is posted with
     * runOnUiThread because it touches views.
     */
    private fun getUserVoiceChatList(isRefresh: Boolean) {
        if (isRefresh) {
            dataBeanList.clear()
            adapter!!.notifyDataSetChanged()
        }

        // vcTabs is still empty if ssdLiveRoomABTest has not run yet, and indexing it would throw.
        // Filling it here makes the lookup valid for index 0.
        if (vcTabs.isEmpty()) {
            ssdLiveRoomABTest()
        }
        val vcType = vcTabs[voiceRecordType]

        multiple_status_view.showLoading()

        HttpUtils.getUserVoiceChatList(vcType, currentPageNum, page_size, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) = runOnUiThread {
                val data = obj as ArrayList<VoiceChatRecordBean.DataBean>
                val recordCount = data.size
                multiple_status_view.showContent()
                // Example: load-more asks for page 2 and gets 0 rows, so currentPageNum goes back
                // to 1 and the next load-more requests page 2 again. The clamp keeps an empty
                // refresh at page 0.
                if (recordCount == 0) {
                    currentPageNum--
                    if (currentPageNum < 0) {
                        currentPageNum = 0
                    }
                }

                dataBeanList.addAll(data)
                // The empty view appears only when nothing at all has been loaded, so an empty
                // later page leaves earlier rows on screen.
                if (dataBeanList.size == 0) {
                    multiple_status_view.showEmpty()
                }
                // Ends whichever indicator started this call: refresh for isRefresh=true
                // (onRefreshData, onResume, error retry), load-more otherwise.
                if (isRefresh) {
                    refreshLayout.finishRefresh(true)
                } else {
                    refreshLayout.finishLoadMore(true)
                }
                adapter?.notifyDataSetChanged()
                // 恢复开始刷新
                refreshLayout.setEnableRefresh(true)

                Unit
            }

            // A failed refresh keeps page 0. A failed load-more undoes the increment from
            // onLoadMoreData so the same page is retried, and refresh is re-enabled in both cases.
            override fun onFail() = runOnUiThread {
                AbScreenUtils.showToast(this@VoiceChatRecordActivity, "获取连麦列表失败~")
                multiple_status_view.showError()
                if (isRefresh) {
                    refreshLayout.finishRefresh(false)
                } else {
                    currentPageNum--
                    refreshLayout.finishLoadMore(false)
                }
                refreshLayout.setEnableRefresh(true)
            }

            // The no-network state is also used for an expired login, because its retry button
            // opens LoginActivity (see initMultiStatusView).
            override fun onLoginExpired() = runOnUiThread {
                multiple_status_view.showNoNetwork()
            }
        })
    }

    /**
     * Retry clicks within 800 ms of the previous click are ignored. The error view's retry reloads
     * page 0 only while logged in. The no-network view's retry opens login with a default
     * LoginParamsBean serialized by Gson.
     */
    private fun initMultiStatusView() {
        multiple_status_view.setOnRetryClickListener {
            if (Global.isFastClick(800)) {
                return@setOnRetryClickListener
            }
            when (it.id) {
                R.id.error_retry_view -> {
                    if (!Global.isLogin(this)) {
                        return@setOnRetryClickListener
                    }
                    getUserVoiceChatList(true)
                }

                R.id.no_network_retry_view -> {
                    LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
        }

    }

    private fun onLoadMoreData() {
        currentPageNum++
        getUserVoiceChatList(false)
    }

    private fun onRefreshData() {
        currentPageNum = 0
        getUserVoiceChatList(true)
    }

    /**
     * Fills the reward dialog's list only when there is data; otherwise the list keeps the
     * visibility set in its layout. With 3 or more items the height is fixed at 258 dp so the list
     * scrolls inside the dialog, and with fewer it keeps the layout height.
     */
    private fun setNewRecyclerViewList(data: ArrayList<AvailableRewardBean.DataBean>, recyclerView: RecyclerView) {
        if (data.size > 0) {
            recyclerView.visibility = View.VISIBLE
            val params = recyclerView.layoutParams
            if (data.size >= 3) {
                params.height = DimensionUtils.dip2px(this, 258f)
            }
            availableRewardDialogAdapter = NewAvailableRewardDialogAdapter(data)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = availableRewardDialogAdapter
        }
    }

    /**
     * Same as setNewRecyclerViewList, for the limited and frozen time lists, with a 278 dp cap
     * from 3 items up.
     */
    private fun setRecyclerViewList(data: ArrayList<GetResourceDetailsResp.DataBean>, recyclerView: RecyclerView) {
        if (data.size > 0) {
            recyclerView.visibility = View.VISIBLE
            val params = recyclerView.layoutParams
            if (data.size >= 3) {
                params.height = DimensionUtils.dip2px(this, 278f)
            }
            voicechatTimeListAdapter = VoicechatTimeListDialogAdapter(data)
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = voicechatTimeListAdapter
        }
    }

    /**
     * Prefetches the three lists that the help dialogs show later. None of these calls updates the
     * screen directly.
     */
    override fun initData() {
        getAvailableRewardList()

        getFreezeTimeList_2()

        // getFreezeTimeList_2 already opens login when logged out, so this one only runs when logged in.
        if (Global.isLogin(Global.getContext())) {
            getLimitedTimeList_2()
        }
    }

    /**
     * Returns without a request when logged out. The success result replaces availableListData,
     * and failure or expiry leaves the previous list.
     */
    fun getAvailableRewardList() {

        if (!Global.isLogin(Global.getContext())) {
            return
        }
        HttpUtils.getAvailableRewardListRequest(5, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                availableListData = obj as ArrayList<AvailableRewardBean.DataBean>
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }

    /**
     * Wires the record list and the pull gestures. The item is read from the adapter's data at the
     * clicked position, so it matches the row that was tapped.
     */
    fun initRecyclerView() {
        adapter = VoiceChatRecordRecyclerAdapter(dataBeanList)
        //设置LayoutManager为LinearLayoutManager
        voice_record_recycler_view.layoutManager = LinearLayoutManager(this)
        //设置Adapter
        voice_record_recycler_view.adapter = adapter
        adapter?.addChildClickViewIds(R.id.iv_avatar_Img, R.id.iv_tite_red)
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.data[position] as VoiceChatRecordBean.DataBean
            when (view.id) {
                // The iv_tite_red view opens the expert detail page, and the avatar view opens the
                // chat screen, both for the row's id and avatar.
                R.id.iv_tite_red -> {
                    ExpertDetailActivity.launch(this, item.id, item.avatar, item.chat_open, 0)
                }

                R.id.iv_avatar_Img -> {
                    ChatActivity.launch(this, item.id, item.avatar)
                }
            }

        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onLoadMoreData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh stays disabled until getUserVoiceChatList finishes, so a second pull
                // cannot start another clear-and-reload while a request is still running.
                refreshLayout.setEnableRefresh(false)//禁用刷新
                onRefreshData()
            }
        })
    }

    /**
     * ssdLiveRoomABTest must run before the tab loop and setTabData because it fills mTitles.
     * initRecyclerView must run before any refresh because getUserVoiceChatList uses adapter!!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ssdLiveRoomABTest()     //ABtest
        initRecyclerView()
        initMultiStatusView()
        setViewsOnClick()

        for (title in mTitles) {
            mTabEntities.add(TabEntity(title))
        }

        voice_record_tl.setTabData(mTitles)
        voice_record_tl.setOnTabSelectListener(object : OnTabSelectListener {
            // Switching tabs changes the request type and reloads from page 0, which replaces the
            // other tab's rows.
            override fun onTabSelect(position: Int) {
                voiceRecordType = position
                onRefreshData()
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun getContentView(): Int = R.layout.activity_voice_chat_record

    /**
     * Clicks within 500 ms of the previous one are dropped. The clicked view is matched by
     * identity against the views registered in setViewsOnClick.
     */
    override fun onClick(v: View?) {

        if (Global.isFastClick(500)) {
            return
        }

        when (v) {
            iv_freentime_ask -> showHintDialog(
                "连麦体验剩余时长",
                SpannableString("指的是您当前可直接使用的免费时长，当您连麦时优先使用限时时长。另外达人赠送的时长仅限与赠送达人连麦时使用")
            )
            // The iv_5freeTime_ask icon opens limitedTimeList, and the iv_superVIPFreeTime_ask
            // icon opens freezeTimeList.
            iv_5freeTime_ask -> showVoiceChatTimeListDialog("限时时长", "限时时长指的是有时间使用限制的免费连麦时长，时间过期则作废，当你使用免费时长时优先使用限时时长", VoicechatTimeListDialogAdapter.LIMITED_TIME)
            iv_superVIPFreeTime_ask -> showVoiceChatTimeListDialog("冻结时长", "冻结时长指的是您暂时无法使用的连麦时长", VoicechatTimeListDialogAdapter.FREEZE_TIME)
            iv_available_reward_ask -> showNewAvailableDialog()
            title_bar.rightTx -> VoiceTimeReceiveDetailActivity.launch(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the reused hint dialog so its window does not outlive the activity.
        hintDialog?.dismiss()
    }

    /**
     * Both the balance and page 0 of the list are reloaded every time the activity returns to the
     * foreground. A logged-out user gets the no-network state, whose retry opens login.
     */
    override fun onResume() {
        super.onResume()
        if (Global.isLogin(this)) {
            getVoiceChatSurplusTime()   //连麦时间
            getUserVoiceChatList(true)
        } else {
            multiple_status_view.showNoNetwork()
        }
    }

    /**
     * Each outcome is handed to Global.whenActivityEnable with this activity. Failure and login
     * expiry both show a toast and reset the balances to zero.
     */
    private fun getVoiceChatSurplusTime() {
        HttpUtils.getVoiceChatSurplusTime(object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                Global.whenActivityEnable(null, this@VoiceChatRecordActivity, false) {
                    setVoiceChatTimeInfo(obj as GetVoicechatSurplusTimeBean.Data)
                }
            }

            override fun onFail() {
                Global.whenActivityEnable(null, this@VoiceChatRecordActivity, false) {
                    AbScreenUtils.showToast(this@VoiceChatRecordActivity, "网络异常，请检查网络后重试！")
                    setVoiceChatTimeInfo(null)
                }

            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, this@VoiceChatRecordActivity, false) {
                    AbScreenUtils.showToast(this@VoiceChatRecordActivity, "登录过期，请重新登录！")
                    setVoiceChatTimeInfo(null)
                }
            }
        })
    }

    //显示连麦时间信息
    fun setVoiceChatTimeInfo(data: GetVoicechatSurplusTimeBean.Data?) {
        // The views are filled by field: tv_freezeBalance shows limited_time and tv_signinBalance
        // shows frozen_time. total_time has no "分钟" suffix while the other three do, and null
        // writes zeros in the same format.
        if (data != null) {
            //剩余连麦时长
            tv_balance.text = data.total_time
            //限时连麦时长
            tv_freezeBalance.text = "${data.limited_time}分钟"
            //冻结连麦时长
            tv_signinBalance.text = "${data.frozen_time}分钟"
            //奖励连麦时长
            tv_remain_total.text = "${data.reward_time}分钟"
        } else {
            tv_balance.text = "0"
            tv_freezeBalance.text = "0分钟"
            tv_signinBalance.text = "0分钟"
            tv_remain_total.text = "0分钟"
        }
    }

    /**
     * Dismisses any showing instance and creates the dialog only once. The title and content are
     * set after show() on that same instance.
     */
    fun showHintDialog(title: String, content: SpannableString) {
        hintDialog?.dismiss()
        if (hintDialog == null) hintDialog = MyBalanceCommonDialog(this, R.style.TrasnsparentBgDialog)
        hintDialog?.show()
        hintDialog?.setTitle(title)
        hintDialog?.setContent(content)
    }

    /**
     * Inflates a fresh dialog each time it opens. Back and outside taps are disabled, so only the
     * confirm button closes it. The list shows availableListData as it stands at that moment.
     */
    fun showNewAvailableDialog() {
        val dialog_dressUPLayout = LayoutInflater.from(this).inflate(R.layout.dialog_balance_list, null)
        val builder = AlertDialog.Builder(this).setView(dialog_dressUPLayout)
        val dialog = builder.create()
        val tv_balacecommondialog_confirm_textview = dialog_dressUPLayout.findViewById<TextView>(R.id.tv_balacecommondialog_confirm_textview)
        val tv_balacecommondialog_title_textview = dialog_dressUPLayout.findViewById<TextView>(R.id.tv_balacecommondialog_title_textview)
        val tv_voiceBalacedialog_tishi_textview = dialog_dressUPLayout.findViewById<TextView>(R.id.tv_voiceBalacedialog_tishi_textview)
        val rv_balancelist_dialog_recycler_view = dialog_dressUPLayout.findViewById<RecyclerView>(R.id.rv_balancelist_dialog_recycler_view)
        tv_balacecommondialog_title_textview.text = "达人赠送时长"
        tv_voiceBalacedialog_tishi_textview.text = "达人赠送时长指的是达人给您赠送的时长，仅限与该达人连麦使用"
        tv_balacecommondialog_confirm_textview.setOnClickListener {
            dialog.dismiss()
        }
        setNewRecyclerViewList(availableListData, rv_balancelist_dialog_recycler_view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AskQuestionsActivity.setCustomAttribute(dialog, this)
    }

    fun showAvailableRewardDialog() {
    }

    private fun setViewsOnClick() {
        iv_freentime_ask.setOnClickListener(this)
        iv_5freeTime_ask.setOnClickListener(this)
        iv_superVIPFreeTime_ask.setOnClickListener(this)
        iv_available_reward_ask.setOnClickListener(this)
        title_bar.rightTx.setOnClickListener(this)
    }

    /**
     * listType picks which prefetched list to show. Any value other than LIMITED_TIME or
     * FREEZE_TIME leaves the list unset.
     */
    fun showVoiceChatTimeListDialog(title: String, content: String, listType: Int) {
        val dialog_dressUPLayout = LayoutInflater.from(this).inflate(R.layout.dialog_balance_list, null)
        val builder = AlertDialog.Builder(this).setView(dialog_dressUPLayout)
        val dialog = builder.create()
        val tv_balacecommondialog_confirm_textview = dialog_dressUPLayout.findViewById<TextView>(R.id.tv_balacecommondialog_confirm_textview)
        val tv_balacecommondialog_title_textview = dialog_dressUPLayout.findViewById<TextView>(R.id.tv_balacecommondialog_title_textview)
        val tv_voiceBalacedialog_tishi_textview = dialog_dressUPLayout.findViewById<TextView>(R.id.tv_voiceBalacedialog_tishi_textview)
        val rv_balancelist_dialog_recycler_view = dialog_dressUPLayout.findViewById<RecyclerView>(R.id.rv_balancelist_dialog_recycler_view)
        tv_balacecommondialog_title_textview.text = title
        tv_voiceBalacedialog_tishi_textview.text = content
        tv_balacecommondialog_confirm_textview.setOnClickListener {
            dialog.dismiss()
        }
        if (listType == VoicechatTimeListDialogAdapter.LIMITED_TIME) {
            setRecyclerViewList(limitedTimeList, rv_balancelist_dialog_recycler_view)
        } else if (listType == VoicechatTimeListDialogAdapter.FREEZE_TIME) {
            setRecyclerViewList(freezeTimeList, rv_balancelist_dialog_recycler_view)
        }

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AskQuestionsActivity.setCustomAttribute(dialog, this)
    }

    /**
     * When logged out, it shows a toast, opens login and sends no request. On success
     * freezeTimeList is replaced, failure keeps the old list, and an expired login is handled on
     * the UI thread by a toast plus the login screen.
     */
    fun getFreezeTimeList_2() {

        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            return
        }
        /**
         * 查询连麦体验详情
         */
        HttpUtils.getResourceDetails(4, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                freezeTimeList = obj as ArrayList<GetResourceDetailsResp.DataBean>
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(this@VoiceChatRecordActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    /**
     * Same flow as getFreezeTimeList_2, but it fills limitedTimeList.
     */
    fun getLimitedTimeList_2() {

        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
            return
        }
        /**
         * 查询连麦体验详情
         */
        HttpUtils.getResourceDetails(3, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                limitedTimeList = obj as ArrayList<GetResourceDetailsResp.DataBean>
            }

            override fun onFail() {
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(this@VoiceChatRecordActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    /**
     * A missing extra counts as false. Each call reads the same extra and rebuilds the same
     * arrays, so calling it from both initView and getUserVoiceChatList is harmless. With one tab
     * the tab layout is hidden, so voiceRecordType stays 0.
     */
    fun ssdLiveRoomABTest() {
        voiceRoomTest = intent.getBooleanExtra("voiceRoomTest", false)
        if (!voiceRoomTest) {
            /**
             * 对照组：原有连麦
             */
            mTitles = arrayOf("连麦记录")
            vcTabs = arrayOf("v0")

            voice_record_tl.gone()
            tv_title.visible()
        } else {
            /**
             * 实验组：专线连麦&直播间连麦
             * 专线连麦：v1
             * 直播间连麦：v2
             */
            mTitles = arrayOf("专线连麦", "直播间连麦")
            vcTabs = arrayOf("v1", "v2")

            voice_record_tl.visible()
            tv_title.gone()
        }
    }

    companion object {

        val AVAILABLE_TIME = 1            //达人赠送时长
        val FREE_OR_LIMITED_TIME = 0      //连麦体验时长
        private val TAG = VoiceChatRecordActivity::class.java.simpleName
        /**
         * getABTestState's callback writes the flag into the intent, and ssdLiveRoomABTest treats
         * a missing flag as false.
         */
        fun launch(context: Context) {
            val intent = Intent(context, VoiceChatRecordActivity::class.java)
            VoiceRoomABTest.getABTestState {
                intent.putExtra("voiceRoomTest", it)
            }
            context.startActivity(intent)
        }
    }
}
