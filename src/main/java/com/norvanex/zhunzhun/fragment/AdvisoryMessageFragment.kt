package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.ActivityNotificationListActivity
import com.norvanex.zhunzhun.activity.AnswerNotifyListActivity
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.OfficialNotifyListActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.adapter.NewMessageFragmentAdapter
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.AnswerNotifyBean
import com.norvanex.zhunzhun.bean.GetRecommendAdMessageResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dependencies.room.db.MessageDataBase
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.events.NotifyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.adapter.ChatMessageListAdapter
import com.norvanex.zhunzhun.im.model.ChatMessageListBean
import com.norvanex.zhunzhun.im.model.NewMsgNoticeBean
import com.norvanex.zhunzhun.kryonet.KryonetManager
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.valderia.core.utils.LogUtil
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class AdvisoryMessageFragment : BaseFragment(), View.OnClickListener {

    private var STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0

    private var activityHelperNotify: AnswerNotifyBean? = null

    private var adapter: NewMessageFragmentAdapter? = null

    private var answerNotify: AnswerNotifyBean? = null

    private var chatMessageListAdapter: ChatMessageListAdapter? = null

    /**
     * 推荐广告消息是否拉取失败，失败时在onResume中重新拉取
     */
    var isLoadRecommendAdFail = false

    private var pageStart = 0

    private var rootView: View? = null

    private var zhunzhunHelperNotify: AnswerNotifyBean? = null

    fun checkNotification() {
        // The key includes today's date and the user id, so closing the banner hides it only for
        // the rest of the day, for that user.
        val isShowNotification = SPUtils.getBoolean(
            requireActivity(),
            "IS_SHOW_NOTIFICATION_DATE" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID,
            true
        )
        // The banner appears only while notification permission is off and it has not been closed
        // today.
        if (!MainActivity.checkNotificationPermission() && isShowNotification) {
            getView()!!.findViewById<RelativeLayout>(R.id.rl_notify).visible()
            SensorsDataAnalysis.Notification_Show();
        } else {
            getView()!!.findViewById<RelativeLayout>(R.id.rl_notify).gone()
        }
    }

    /**
     * 处理并刷新消息列表
     */
    internal fun handleData() {
        try {
            // dataList is changed by event handlers, network callbacks and dialog actions. The
            // lock keeps each rebuild from running over another one.
            synchronized(this) {

                /**
                 * 店铺风控时移除[官方提醒]和[活动通知]条目，否则将它们注入到列表中
                 */
                if (Global.isShopRisk()) {
                    // The two helper rows are removed here because nothing would otherwise take
                    // out rows injected by an earlier pass.
                    dataList.removeAll { it.peer_id == "ZHUNZHUN_HELPER_NOTIFY" }
                    dataList.removeAll { it.peer_id == "ACTIVITY_HELPER_TYPE" }
                } else {
                    /**注入[官方提醒]数据*/
                    zhunzhunHelperNotify?.let { helperNotify ->

                        /**
                         * 已读且已删除、列表已满一页且首条消息更新、或没有更新时间时不显示
                         */
                        val isZhunzhunHelperDeleted = SPUtils.getBoolean(
                            TarotApplication.getApplication(),
                            "IS_ZHUNZHUN_HELPER_DELETE_" + Global.USER_ID,
                            false
                        )
                        // The helper row is skipped in three cases: it is read and deleted
                        // locally; a full page (pageSize rows) is loaded and the top chat is newer
                        // than the helper, so the helper belongs further down; or it has no
                        // update_time. The top row is ignored when it is the answer row, because
                        // that row is stamped with the current time.
                        if ((helperNotify.hadReadMsg && isZhunzhunHelperDeleted) ||
                            (dataList.isNotEmpty() && dataList.first().peer_id != "ANSWER_QUESTION_NOTIFY" && dataList.first().updated_time > helperNotify.update_time && dataList.size >= pageSize) ||
                            helperNotify.update_time == 0L
                        ) {
                            //什么都不做
                        } else {
                            val zhunzhunHelper = ChatMessageListBean.DataBean().apply {
                                updated_time = helperNotify.update_time
                                peer_id = "ZHUNZHUN_HELPER_NOTIFY"
                                last_msg_content = helperNotify.official_content
                                is_top = if (SPUtils.getBoolean(
                                        TarotApplication.getApplication(),
                                        "IS_ZHUNZHUN_HELPER_TOP_" + Global.USER_ID,
                                        false
                                    )
                                ) 1 else 0
                                // A read reminder shows no badge. A null or negative notify_num
                                // also counts as 0.
                                unread_num =
                                    if (helperNotify.hadReadMsg || helperNotify.notify_num == null || helperNotify.notify_num!! < 0) 0 else helperNotify.notify_num!!.toInt()
                            }
                            dataList.add(0, zhunzhunHelper)
                        }
                    }
                    /**注入[活动通知]数据*/
                    activityHelperNotify?.let { helperNotify ->
                        /**
                         * 已读且已删除、列表已满一页且首条消息更新、或没有更新时间时不显示
                         */
                        val isDelete = SPUtils.getBoolean(
                            TarotApplication.getApplication(),
                            "IS_ACTIVITY_HELPER_DELETE_" + Global.USER_ID,
                            false
                        )
                        // Same three skip rules as the official reminder, using the activity
                        // helper's own delete flag.
                        if ((helperNotify.hadReadMsg && isDelete) ||
                            (dataList.isNotEmpty() && dataList.first().peer_id != "ANSWER_QUESTION_NOTIFY" && dataList.first().updated_time > helperNotify.update_time && dataList.size >= pageSize) ||
                            helperNotify.update_time == 0L
                        ) {
                            //什么都不做
                        } else {
                            val bean = ChatMessageListBean.DataBean().apply {
                                updated_time = helperNotify.update_time
                                peer_id = "ACTIVITY_HELPER_TYPE"
                                last_msg_content = helperNotify.official_content
                                is_top = if (SPUtils.getBoolean(
                                        TarotApplication.getApplication(),
                                        "IS_ACTIVITY_HELPER_TOP_" + Global.USER_ID,
                                        false
                                    )
                                ) 1 else 0
                                unread_num =
                                    if (helperNotify.hadReadMsg || helperNotify.notify_num == null || helperNotify.notify_num!! < 0) 0 else helperNotify.notify_num!!.toInt()
                            }
                            dataList.add(0, bean)
                        }
                    }
                }

                /**注入[回答消息提醒]数据*/
                answerNotify?.let { answer ->
                    val answerMsg = ChatMessageListBean.DataBean().apply {
                        peer_id = "ANSWER_QUESTION_NOTIFY";
                        last_msg_content = answer.answer_content
                        unread_num = if (answer.hadReadMsg) 0 else 1
                        // Stamped with the current time in seconds, so it is always the newest
                        // row.
                        updated_time = System.currentTimeMillis() / 1000
                        is_top = 1
                    }
                    dataList.add(0, answerMsg)
                }

                //清理重复数据
                val duplicateRemovalList = dataList.distinctBy { it.peer_id }
                //排序：[回答消息提醒]排第一，其次是置顶，其余按更新时间倒序
                var sortedData = duplicateRemovalList.sortedWith(Comparator<ChatMessageListBean.DataBean> { o1, o2 ->
                    when {
                        // The answer row always sorts first. After that, rows with is_top == 1
                        // come before the rest, and within each group the newer updated_time comes
                        // first.
                        o1.peer_id == "ANSWER_QUESTION_NOTIFY" -> -1
                        o2.peer_id == "ANSWER_QUESTION_NOTIFY" -> 1
                        o1.is_top == 1 && o2.is_top != 1 -> -1
                        o1.is_top != 1 && o2.is_top == 1 -> 1
                        else -> o2.updated_time.compareTo(o1.updated_time)
                    }
                }).filter { it.peer_id != "TD_STRATEGY_TYPE" }.toMutableList()

                //推荐广告消息根据返回的位置内容手动插入到消息列表中
                for (messageBean in recommendAdMessages) {
                    // If reading the position fails, it stays -1 and the ad is skipped.
                    var position = -1
                    try {
                        position = messageBean.position
                    } catch (e: Exception) {
                    }

                    // Negative positions are skipped.
                    if (position >= 0) {
                        val bean = ChatMessageListBean.DataBean().apply {
                            peer_id = "TD_STRATEGY_TYPE"
                            recommendAdMessageBean = messageBean
                            type = 2
                        }
                        // 防止越界
                        if (position - 1 in sortedData.indices) {
                            // 有[回答消息提醒]占位时位置后移一位
                            if (answerNotify == null) {
                                sortedData.add(position - 1, bean)
                            } else {
                                // With the answer row present, position equal to size passes the
                                // bounds check above but cannot be used as an index, so the ad is
                                // appended instead.
                                if (position < sortedData.size) {
                                    sortedData.add(position, bean)
                                } else {
                                    sortedData.add(bean)
                                }
                            }
                        } else {
                            // A position of 0, or one past the last row, makes position - 1 fall
                            // outside the indices, so the ad is appended at the end. For example,
                            // position 0 gives index -1, and position 9 with 5 rows gives index 8.
                            sortedData.add(bean)
                        }
                    }
                }

                dataList.clear()
                dataList.addAll(sortedData)
                chatMessageListAdapter?.setList(dataList)
                getView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initExpertListRecyclerView() {
        // Setup is skipped when the host activity is missing or finishing.
        if (activity == null || !ActivityUtils.isActivityAlive(activity)) {
            return
        }
        try {
            chatMessageListAdapter = ChatMessageListAdapter(dataList.toMutableList())
            getView()!!.findViewById<RecyclerView>(R.id.recyclerViewTarotist).layoutManager =
                LinearLayoutManager(activity)
            getView()!!.findViewById<RecyclerView>(R.id.recyclerViewTarotist).adapter =
                chatMessageListAdapter
            getView()!!.findViewById<RecyclerView>(R.id.recyclerViewTarotist).setHasFixedSize(true)
            getView()!!.findViewById<RecyclerView>(R.id.recyclerViewTarotist).isNestedScrollingEnabled =
                false

            chatMessageListAdapter?.setOnItemClickListener { adapter, view, position ->
                if (position >= dataList.size) {
                    return@setOnItemClickListener
                }
                val item = dataList[position]
                if (Global.isFastClick(500)) {
                    return@setOnItemClickListener
                }
                if (Global.isLogin(activity)) {
                    if (item.type == 2) {
                        item?.recommendAdMessageBean?.let { messageBean ->
                            //神策
                            val messageContent = JSONObject()
                            messageContent.put(
                                "zz_messagepage_index",
                                messageBean.position
                            )
                            messageContent.put(
                                "zz_expert_id",
                                messageBean.expert_id.toString()
                            )

                            SensorsDataAnalysis.PopWindowClick(
                                "PopWindowClick_MessagePage",
                                "pop_window_messagepage",
                                "confirm", messageContent
                            )

                            // 推荐点击上报
                            ExposeClickReport.RecommendClickReport(
                                "message_expert_recommend",
                                messageBean.expert_id.toString(),
                                messageBean.trace_id!!
                            )
                            ExpertDetailActivity.launch(
                                activity,
                                messageBean.expert_id.toString(),
                                messageBean.avatar,
                                messageBean.chat_open,
                                0
                            )
                            // Ad rows stop here, so they are never reported as a chat click or
                            // opened as a chat.
                            return@setOnItemClickListener
                        }
                    }
                    //sensors data
                    SensorsDataAnalysis.ButtonClick_Expert(
                        TAG,
                        "button_chat",
                        item.peer_id
                    );
                    /**
                     * 跳转进入官方消息提醒页面
                     */
                    if (item.peer_id == "ZHUNZHUN_HELPER_NOTIFY") {
                        OfficialNotifyListActivity.launch(requireActivity())
                    } else if (item.peer_id == "ANSWER_QUESTION_NOTIFY") {
                        //回答消息消除小红点
                        SPUtils.putBoolean(context, "HAD_READ_ANSWER_NOTIFY", true)
                        AnswerNotifyListActivity.launch(requireActivity())
                    } else if (item.peer_id == "ACTIVITY_HELPER_TYPE") {
                        //活动通知
                        ActivityNotificationListActivity.launch(requireActivity())
                    } else {
                        ChatActivity.launch(
                            activity,
                            item.peer_id,
                            item.peer_avatar
                        )
                    }

                } else {
                    AbScreenUtils.showToast(
                        Global.getContext(),
                        "登录信息过期，请重新登录!"
                    )
                }
            }

            chatMessageListAdapter?.addChildClickViewIds(
                R.id.dialog,
                R.id.tv_recommend_expert_script
            )
            chatMessageListAdapter?.setOnItemChildClickListener { adapter, view, position ->
                val item = dataList[position]
                if (Global.isFastClick(500)) {
                    return@setOnItemChildClickListener
                }
                when (view.id) {
                    R.id.dialog -> {
                        if (item.type == 2) {
                            item?.recommendAdMessageBean?.let { messageBean ->
                                //神策
                                val messageContent = JSONObject()
                                messageContent.put(
                                    "zz_messagepage_index",
                                    messageBean.position
                                )
                                messageContent.put(
                                    "zz_expert_id",
                                    messageBean.expert_id.toString()
                                )
                                SensorsDataAnalysis.PopWindowClick(
                                    "PopWindowClick_MessagePage",
                                    "pop_window_messagepage",
                                    "confirm", messageContent
                                )
                                ExpertDetailActivity.launch(
                                    activity,
                                    messageBean.expert_id.toString(),
                                    messageBean.avatar,
                                    messageBean.chat_open,
                                    0
                                )
                                return@setOnItemChildClickListener
                            }
                        }
                        //普通会话跳转专家详情
                        if (item.peer_id != "ANSWER_QUESTION_NOTIFY" &&
                            item.peer_id != "ZHUNZHUN_HELPER_NOTIFY" &&
                            item.peer_id != "ACTIVITY_HELPER_TYPE") {
                            if (Global.isLogin(activity)) {
                                ExpertDetailActivity.launch(
                                    activity,
                                    item.peer_id,
                                    item.peer_avatar,
                                    item.chat_open,
                                    0
                                )
                            } else {
                                AbScreenUtils.showToast(
                                    Global.getContext(),
                                    "登录信息过期，请重新登录!"
                                )
                            }
                        }
                    }
                    R.id.tv_recommend_expert_script -> {
                        // 从数据里移除
                        dataList.forEachIndexed { index1, dataBean ->
                            //尝试找到被推荐的对应项目
                            if (dataBean.peer_id == "TD_STRATEGY_TYPE") {
                                if (dataBean.recommendAdMessageBean?.id == item.recommendAdMessageBean?.id) {
                                    //神策
                                    val messageContent = JSONObject()
                                    messageContent.put(
                                        "zz_messagepage_index",
                                        dataBean.recommendAdMessageBean?.position
                                    )
                                    messageContent.put(
                                        "zz_expert_id",
                                        dataBean.recommendAdMessageBean?.expert_id?.toString() ?: ""
                                    )
                                    SensorsDataAnalysis.PopWindowClick(
                                        "PopWindowClick_MessagePage",
                                        "pop_window_messagepage",
                                        "close", messageContent
                                    )
                                    // The row is removed by the same index from dataList and from
                                    // the adapter, so the click positions keep pointing at the
                                    // same rows in both.
                                    dataList.removeAt(index1)
                                    chatMessageListAdapter?.removeAt(index1)
                                    // 把该消息标记为不可见
                                    setAdMessageInVisible(dataBean.recommendAdMessageBean?.id)
                                    return@setOnItemChildClickListener
                                }
                            }
                        }
                    }
                }
            }
            /**
             * 长按事件，如果长按的是[回答消息提醒]或者推荐广告消息则不做任何反应
             */
            chatMessageListAdapter?.setOnItemLongClickListener { adapter, view, position ->
                val item = dataList[position]
                //长按，回答消息提醒不触发长按提醒
                if (item.peer_id != "ANSWER_QUESTION_NOTIFY" &&
                    item.peer_id != "TD_STRATEGY_TYPE") {
                    showStarMenuDialog(item)
                }
                // Returning true consumes the long press. Answer rows and ad rows get no menu.
                return@setOnItemLongClickListener true
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initRecyclerView() {
        if (activity != null) {
            adapter = NewMessageFragmentAdapter(notifyDataList as java.util.ArrayList<MultiItemEntity>)
        }
    }

    private fun initSmartRefreshLayout() {
        // Pull-to-refresh is turned off. New pages come only through load-more.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableAutoLoadMore(true)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener { it -> //执行加载更多的操作
                pageStart++
                getChatMessageList(false)
            }
    }

    /**
     * 页码减一，最小为0
     */
    internal fun minusPageNumSafely(){
        // The page number never goes below 0. For example, a failure on page 0 leaves it at 0.
        pageStart--
        if(pageStart<0){
            pageStart = 0
        }
    }

    private var isFirstLoad = true

    /**
     * Also sets the full-page limit in handleData's rule for hiding the helper rows.
     */
    private val pageSize = 50

    /**
     * Handlers change this list while other code reads it. Iterators work on a snapshot, so
     * removing rows while looping does not disturb the loop.
     */
    internal val dataList = CopyOnWriteArrayList<ChatMessageListBean.DataBean>()

    /**
     * Holds only unexpired ads. It is rebuilt on each fetch and pruned in onResume.
     */
    internal val recommendAdMessages = ArrayList<GetRecommendAdMessageResp.RecommendListBean>()

    // 从服务端拉取聊天消息列表
    fun getChatMessageList(isFirstLoad: Boolean) {
        if (isFirstLoad) {
            pageStart = 0
        }
        val queryUserId = Global.getLoginUserId()
        HttpUtils.getChatMessageList(
            if (isFirstLoad) 0 else pageStart,
            pageSize,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // 请求期间切换了账号则不处理
                        if (queryUserId != Global.getLoginUserId()) {
                            return@launch
                        }
                        val response =
                            Gson().fromJson(obj.toString(), ChatMessageListBean::class.java)
                        val messageList = response?.data
                        // This is the parameter, not the field of the same name. A first load
                        // requests page 0 and clears the current rows before adding the new ones.
                        if (isFirstLoad) {
                            dataList.clear()
                        }
                        if (messageList != null) {
                            dataList.addAll(messageList)
                            cacheTeenImOfficialPeers(messageList)
                        }
                        handleData()
                        updateMessageNum(dataList, 1)
                        getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                            ?.showContent()
                    }
                }

                override fun onFail() {
                    /**
                     * 请求失败，回退页码
                     */
                    lifecycleScope.launch(Dispatchers.Main) {
                        minusPageNumSafely()
                        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            ?.finishLoadMore()
                    }
                }

                override fun onLoginExpired() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        getView()?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            ?.finishLoadMore()
                        getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                            ?.showNoNetwork()
                    }
                }
            })
    }


    private var experts: java.util.ArrayList<RecommendTalentListBean.DataBean> = ArrayList()

    private var notifyDataList: java.util.ArrayList<AnswerNotifyBean>? = ArrayList()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_notify_close -> {
                SensorsDataAnalysis.ButtonClick_ChatNotification(TAG, "cancel")
                // Writing false under today's key hides the banner until the date changes.
                SPUtils.putBoolean(
                    activity,
                    "IS_SHOW_NOTIFICATION_DATE" + DateUtils.getCurrentTime("yyyy-MM-dd") + "_" + Global.USER_ID,
                    false
                )
                getView()!!.findViewById<RelativeLayout>(R.id.rl_notify).gone()
            }

            R.id.tv_notify_open -> {
                SensorsDataAnalysis.ButtonClick_ChatNotification(TAG, "confirm")
                MainActivity.getInstance().goToAppNotificationSettings()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_advisory_message, container, false)
        instance =
            activity

        // 在oncreateview中注册消息
        registerEventBus()

        return rootView
    }

    private fun registerEventBus() {
        // The isRegistered check stops a second register call when the view is created again,
        // which EventBus would reject. Because the subscriber is sticky, pending events are
        // delivered as soon as it registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregisters in onDestroyView, matching the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (instance === activity) {
            instance = null
        }
    }

    /**
     * 处理通知事件和消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: Any) {
        if (event is NotifyEvent) {

            if (event.code == 0) {
                try {
                    val notifys = event.notifys
                    /**
                     * 填充数据到临时变量
                     */
                    notifys?.forEach {
                        // notify_type 0 is the answer reminder, 1 the official reminder and 2 the
                        // activity notice. Other types are ignored. When several items share a
                        // type, the last one wins.
                        val item = it as AnswerNotifyBean
                        if (item.notify_type == 0) {
                            answerNotify = item
                        } else if (item.notify_type == 1) {
                            /**
                             * 官方提醒：已读且已删除，或没有更新时间时不显示
                             * 是否已读、是否删除、是否置顶的状态都存在本地
                             */
                            val isZhunzhunHelperDeleted = SPUtils.getBoolean(
                                TarotApplication.getApplication(),
                                "IS_ZHUNZHUN_HELPER_DELETE_" + Global.USER_ID,
                                false
                            )
                            val hadReadOfficialNotify = SPUtils.getBoolean(
                                TarotApplication.getApplication(),
                                "HAD_READ_OFFICIAL_NOTIFY_" + Global.USER_ID,
                                true
                            )
                            // The read flag defaults to true when it has never been stored. A
                            // deleted reminder is then dropped even before it has been opened.
                            zhunzhunHelperNotify =
                                if ((hadReadOfficialNotify && isZhunzhunHelperDeleted) ||
                                    item.update_time == 0L
                                ) null else item
                        } else if (item.notify_type == 2) {
                            //活动通知
                            activityHelperNotify = item
                        }
                    }
                    /**
                     * 交给handleData处理
                     */
                    handleData()
                    getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        ?.showContent()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (event.code == 1302 || event.msg?.contains("session expired") == true) {
                notifyDataList?.clear()
                adapter?.notifyDataSetChanged()

                // 登录过期，开启no_network
                rootView?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    ?.showNoNetwork()
            } else {
                notifyDataList?.clear()
                adapter?.notifyDataSetChanged()
            }
            // Sticky NotifyEvents are removed whatever their code. Otherwise the next
            // registration, in onCreateView, would deliver them again.
            EventBus.getDefault().removeStickyEvent(event)
        } else if (event is MessageEvent) {
            when (event.code) {
                EVENT_SEED_CHAT_MESSAGE -> {
                    // 收到新消息：更新对应会话并放到最前面
                    val msgContent = event.contentStr
                    val msgNotice =
                        Gson().fromJson<NewMsgNoticeBean>(msgContent, NewMsgNoticeBean::class.java)

                    val newBean = ChatMessageListBean.DataBean().apply {
                        updated_time = msgNotice.updatedTime
                        created_time = msgNotice.createdTime
                        last_msg_content = msgNotice.msgContent
                        last_msg_type = msgNotice.msgType
                        peer_avatar = msgNotice.expertAvatar
                        peer_name = msgNotice.expertNickname
                        peer_id = msgNotice.expertId
                        read_content_id = msgNotice.readContentId
                        unread_num = 1
                    }

                    // If no row exists for this expert, a fresh bean is filled in instead and
                    // added as a new conversation.
                    val index = dataList.indexOfFirst { it.peer_id == msgNotice.expertId }
                    val cacheBean = if (index != -1) {
                        dataList[index]
                    } else {
                        ChatMessageListBean.DataBean()
                    }

                    cacheBean.apply {
                        updated_time = msgNotice.updatedTime
                        created_time = msgNotice.createdTime
                        last_msg_content = msgNotice.msgContent
                        last_msg_type = msgNotice.msgType
                        peer_avatar = msgNotice.expertAvatar
                        peer_name = msgNotice.expertNickname
                        peer_id = msgNotice.expertId
                        read_content_id = msgNotice.readContentId
                        // newBean.unread_num is 1, so this adds one unread message to the count
                        // already held by the cached row.
                        unread_num += +newBean.unread_num
                    }

                    // The existing row object is added again at index 0. This leaves a duplicate,
                    // which handleData's distinctBy collapses to the front copy before sorting.
                    dataList.add(0, cacheBean)
                    /**
                     * 交给handleData处理
                     */
                    handleData()
                    updateMessageNum(dataList)
                    EventBus.getDefault().removeStickyEvent(event)
                }
                UPDATE_MESSAGE_LIST_UI -> {
                    getChatMessageList(true)
                    EventBus.getDefault().removeStickyEvent(event)
                }
                REFRESH_MESSAGE_LIST -> {
                    if (event.data != null) {
                        val dataBeanListUp: java.util.ArrayList<ChatMessageListBean.DataBean> =
                            event.data as (java.util.ArrayList<ChatMessageListBean.DataBean>)
                        dataList.clear()
                        dataList.addAll(dataBeanListUp)
                        /**
                         * 交给handleData处理
                         */
                        handleData()
                        updateMessageNum(dataList, 1)
                    }
                }
                UPDATE_USER_INFO_TO_MESSAGE -> {
                    //更新用户信息到消息
                    val dataBeanListUp: java.util.ArrayList<ChatMessageListBean.DataBean> =
                        Gson().fromJson<java.util.ArrayList<ChatMessageListBean.DataBean>>(
                            event.contentStr,
                            object :
                                TypeToken<java.util.ArrayList<ChatMessageListBean.DataBean>>() {}.type
                        )
                    updateUserInfo2Message(dataBeanListUp)
                    EventBus.getDefault().removeStickyEvent(event)
                }
                UPDATE_USER_INFO_TO_MESSAGE_SUCCESS -> {
                    EventBus.getDefault().removeStickyEvent(event)
                }
                TDSTRATEGY_RECOMMEND_TALENT -> {
                    getRecommendAdMessage()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Global.isChatListResumed = false
        if (activity != null) {
            if (Global.isLogin(activity)) {
                // Leaves the list room only when logged in, matching the enterListRoom call in
                // onResume.
                KryonetManager.exitListRoom()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Global.isChatListResumed = true
        // 需要时清空消息列表和推荐广告消息
        if (Global.isNeedClearChatList) {
            // Both lists are emptied before the reload below, so no rows from the previous session
            // are shown.
            dataList.clear()
            recommendAdMessages.clear()
            Global.isNeedClearChatList = false
        }
        if (activity != null) {
            if (Global.isLogin(activity)) {
                // The loading state appears only on the first resume of this fragment instance.
                if (isFirstLoad) {
                    getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .showLoading()

                    isFirstLoad = false
                }

                //进入消息列表房间
                KryonetManager.enterListRoom()

                //拉取官方提醒和回答消息提醒
                TarotApplication.requestAnswerNotify(true)

                // 从服务端拉取聊天消息列表
                getChatMessageList(true)
                /**
                 * 推荐广告消息之前拉取失败则重新拉取，否则移除已过期的推荐消息
                 */
                if (isLoadRecommendAdFail) {
                    getRecommendAdMessage()
                } else {
                    var isChanged = false
                    //检查已经过期的推荐消息
                    val iterator = recommendAdMessages.iterator()
                    while (iterator.hasNext()) {
                        val messageBean = iterator.next()
                        val endTime = messageBean.end_time
                        // Here, unlike the fetch path, ads without an end_time, or whose end_time
                        // cannot be parsed, stay in the list.
                        if (endTime != null) {
                            try {
                                val endTimestamp = DateUtils.stringToTimestamp(
                                    endTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                )
                                // The end time is compared against System.currentTimeMillis(), so
                                // it is treated as milliseconds.
                                if (System.currentTimeMillis() > endTimestamp) {
                                    //过期移除
                                    iterator.remove()
                                    isChanged = true
                                }
                            } catch (e: Exception) {
                                LogUtil.d(TAG, e.localizedMessage)
                            }
                        }
                    }
                    // The list is rebuilt only if an ad actually expired.
                    if (isChanged) {
                        handleData()
                    }
                }
            } else {
                getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    ?.showNoNetwork()
            }

            checkNotification()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
        getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
            .setOnRetryClickListener {
                if (Global.isFastClick(800)) {
                    return@setOnRetryClickListener
                }
                when (it.id) {
                    R.id.error_retry_view -> {
                        if (Global.isLogin(activity)) {
                            // 拉取应答消息
                            TarotApplication.requestAnswerNotify(false)
                        }
                    }

                    R.id.no_network_retry_view -> {
                        val bean = LoginParamsBean()
                        bean.login_source = "message_login"
                        LoginActivity.launch(
                            activity,
                            Gson().toJson(bean)
                        )
                    }
                }
            }
        getView()!!.findViewById<ImageView>(R.id.iv_notify_close).setOnClickListener(this)

        getView()!!.findViewById<TextView>(R.id.tv_notify_open).setOnClickListener(this)

        initRecyclerView()

        initSmartRefreshLayout()

        initExpertListRecyclerView()
    }

    fun updateUserInfo2Message(messageList: java.util.ArrayList<ChatMessageListBean.DataBean>) {
        // The database writes run on the IO dispatcher. The success event is posted only after
        // every row has been updated.
        lifecycleScope.launch(Dispatchers.IO) {
            val messageDb = MessageDataBase.getInstance(activity)
            for (i in 0 until messageList.size) {
                val message = messageList[i]
                messageDb.messageDao()
                    ?.updateInfo(message.peer_id, message.peer_avatar, message.peer_name)
            }
            // Posted as sticky. This fragment's handler only removes it, leaving it for other
            // subscribers in the meantime.
            EventBus.getDefault().postSticky(MessageEvent(UPDATE_USER_INFO_TO_MESSAGE_SUCCESS))
        }
    }

    /**
     * 获取推荐消息
     */
    private fun getRecommendAdMessage() {
        RetrofitUtils.getRecommendAdMessage(
            object : RetrofitHttpCallback {
                override fun onSuccess(jsonObject: Any?) {
                    activity?.safeRunOnUiThread {
                        // Responses that arrive after the fragment left RESUMED are dropped. In
                        // that case the failure flag is not reset.
                        if (isAdded && (lifecycle.currentState == Lifecycle.State.RESUMED)) {
                            try {
                                // 请求成功，重置失败标记
                                isLoadRecommendAdFail = false
                                val response = Gson().fromJson(
                                    jsonObject.toString(),
                                    GetRecommendAdMessageResp::class.java
                                )
                                val adList = response.data
                                // A response with null data keeps the previous ad list. Non-null
                                // data replaces it completely, because ads can be removed on the
                                // server.
                                if (adList != null) {
                                    // 推荐消息是可能删除的，所以每次请求接口都替换掉记录的广告列表
                                    recommendAdMessages.clear()
                                    // 取未过期的广告
                                    val currentTimeStamp = System.currentTimeMillis()
                                    for (adBean in adList.recommendList) {
                                        // Ads without an end_time, or whose end_time cannot be
                                        // parsed, are not kept.
                                        adBean.end_time?.let { endTime ->
                                            try {
                                                val endTimestamp =
                                                    DateUtils.stringToTimestamp(
                                                        endTime,
                                                        "yyyy-MM-dd HH:mm:ss"
                                                    )
                                                if (currentTimeStamp < endTimestamp) {
                                                    //未过期
                                                    recommendAdMessages.add(adBean)
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }

                                    handleData()
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }

                override fun onFail() {
                    //请求失败后做好标记，onResume时重新拉取
                    isLoadRecommendAdFail = true
                }

                override fun onLoginExpired() {

                }

            }
        )
    }

    /**
     * 设置消息为不可见（删除）
     */
    private fun setAdMessageInVisible(id: Int?) {
        // A null id sends no request, and the ad stays in recommendAdMessages.
        if (id == null) {
            return
        }
        RetrofitUtils.setAdMessageInVisible(
            activity,
            id,
            object : RetrofitHttpCallback {
                override fun onSuccess(jsonObject: Any?) {
                    //删除记录
                    val index = recommendAdMessages.indexOfFirst { it.id == id }
                    if (index >= 0) {
                        recommendAdMessages.removeAt(index)
                    }
                }

                override fun onFail() {

                }

                override fun onLoginExpired() {
                }
            }
        )
    }

    /**
     * 删除对应专家所有的消息
     */
    fun deleteMessageListData(expert_id: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            MessageDataBase.getInstance(activity).messageDao()
                ?.deleteMessage(Global.USER_ID.toInt(), expert_id)
            queryMessageData(expert_id)
        }
    }

    fun queryMessageData(expert_id: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            val messageAdList = MessageDataBase.getInstance(activity).messageDao()
                ?.getMessage(Global.USER_ID.toInt(), expert_id)
        }
    }

    /**
     * 弹层操作结果回调
     */
    interface DialogStateCallback {
        fun onSuccess()
        fun onFail()
        fun onLoginExpired()
    }

    /**
     * 清空与专家的聊天记录
     */
    fun clearChatMessageById(expert_id: Int, callback: DialogStateCallback) {
        // The loading dialog is dismissed in all three callbacks below.
        DialogUtils.showLoadingDialog(activity)
        RetrofitUtils.deleteHistoryImRecord(
            activity, Global.USER_ID, expert_id.toString(), object : RetrofitHttpCallback {

                override fun onFail() {
                    DialogUtils.dismissLoadingDialog()
                    callback.onFail()
                }

                override fun onSuccess(jsonObject: Any?) {
                    // The local database delete is started in the background. The callback below
                    // runs without waiting for it.
                    deleteMessageListData(expert_id)
                    DialogUtils.dismissLoadingDialog()
                    callback.onSuccess()
                }

                override fun onLoginExpired() {
                    DialogUtils.dismissLoadingDialog()
                    callback.onLoginExpired()
                }
            })
    }

    /**
     * 长按条目弹出的弹层
     */
    private fun showStarMenuDialog(item: ChatMessageListBean.DataBean) {

        try {
            // 置顶操作类型：2 置顶，1002 取消置顶
            var operate: Int? = null

            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_message_star_menu, null)
            //塞view
            var menuDialog: AlertDialog? =
                AlertDialog.Builder(requireActivity()).setView(view).create()
            // is_top values other than 0 and 1 leave the default label. Tapping the button then
            // does nothing.
            if (item.is_top == 1) {
                view?.findViewById<TextView>(R.id.tv_top)?.text = "取消置顶"
            } else if (item.is_top == 0) {
                view?.findViewById<TextView>(R.id.tv_top)?.text = "置顶"
            }
            // 置顶的点击事件
            view?.findViewById<TextView>(R.id.tv_top)?.setOnClickListener {
                //快速点击时忽略
                if (Global.isFastClick(500)) {
                    return@setOnClickListener
                }
                if (item.is_top == 1) {
                    //当前已置顶，取消置顶
                    operate = 1002
                    getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .showLoading()
                    // The two helper rows keep their pinned state in SharedPreferences for each
                    // user. Only real chats are pinned through the server.
                    if (item.peer_id == "ZHUNZHUN_HELPER_NOTIFY") {
                        //官方提醒取消置顶
                        SPUtils.putBoolean(
                            TarotApplication.application,
                            "IS_ZHUNZHUN_HELPER_TOP_" + Global.USER_ID,
                            false
                        )
                        handleData()
                        getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                            .showContent()
                        //关闭弹窗
                        menuDialog?.dismiss()
                    } else if (item.peer_id == "ACTIVITY_HELPER_TYPE") {
                        //活动通知取消置顶
                        SPUtils.putBoolean(
                            TarotApplication.application,
                            "IS_ACTIVITY_HELPER_TOP_" + Global.USER_ID,
                            false
                        )
                        handleData()
                        getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                            .showContent()
                        //关闭弹窗
                        menuDialog?.dismiss()
                    } else {
                        //发送取消置顶请求
                        updateImChatRoomRequest(
                            requireActivity(),
                            item.peer_id,
                            operate!!, object : DialogStateCallback {
                                override fun onSuccess() {
                                    // The local flag changes only after the server reports status
                                    // 1001. handleData then moves the row.
                                    item.is_top = 0
                                    handleData()
                                    getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                        ?.showContent()
                                    menuDialog?.dismiss()
                                }

                                override fun onFail() {
                                    getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                        ?.showContent()
                                }

                                override fun onLoginExpired() {
                                    getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                        ?.showContent()
                                }

                            })
                    }

                } else if (item.is_top == 0) {
                    //当前未置顶，设为置顶
                    operate = 2
                    getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .showLoading()
                    if (item.peer_id == "ZHUNZHUN_HELPER_NOTIFY") {
                        //官方提醒置顶
                        SPUtils.putBoolean(
                            TarotApplication.application,
                            "IS_ZHUNZHUN_HELPER_TOP_" + Global.USER_ID,
                            true
                        )
                        handleData()
                        getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                            .showContent()
                        //关闭弹窗
                        menuDialog?.dismiss()
                    } else if (item.peer_id == "ACTIVITY_HELPER_TYPE") {
                        //活动通知置顶
                        SPUtils.putBoolean(
                            TarotApplication.application,
                            "IS_ACTIVITY_HELPER_TOP_" + Global.USER_ID,
                            true
                        )
                        handleData()
                        getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                            .showContent()
                        //关闭弹窗
                        menuDialog?.dismiss()
                    } else {
                        //发送置顶请求
                        updateImChatRoomRequest(
                            requireActivity(),
                            item.peer_id,
                            operate!!, object : DialogStateCallback {
                                override fun onSuccess() {
                                    item.is_top = 1
                                    handleData()
                                    getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                        ?.showContent()
                                    menuDialog?.dismiss()
                                }

                                override fun onFail() {
                                    getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                        ?.showContent()
                                }

                                override fun onLoginExpired() {
                                    getView()?.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                        ?.showContent()
                                }

                            })
                    }
                }
            }
            // 删除的点击事件
            view.findViewById<TextView>(R.id.tv_delete_msg).setOnClickListener {
                if (item.peer_id == "ZHUNZHUN_HELPER_NOTIFY") {
                    //删除官方提醒
                    SPUtils.putBoolean(
                        TarotApplication.application,
                        "IS_ZHUNZHUN_HELPER_DELETE_" + Global.USER_ID,
                        true
                    )
                    // Marking it read along with the delete flag is what makes handleData's
                    // read-and-deleted rule hide it from now on.
                    zhunzhunHelperNotify?.hadReadMsg = true
                    //删除内存中的
                    val zhunzhunHelperIndex = dataList.indexOfFirst {
                        it.peer_id == "ZHUNZHUN_HELPER_NOTIFY"
                    }
                    if (zhunzhunHelperIndex != -1) {
                        // handleData runs only when a row was found. The cleared row is not
                        // injected again because of the flags set above.
                        dataList.removeAt(zhunzhunHelperIndex)
                        handleData()
                        updateMessageNum(dataList)
                    }
                    getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .showContent()
                    //关闭弹窗
                    menuDialog?.dismiss()
                } else if (item.peer_id == "ACTIVITY_HELPER_TYPE") {
                    //删除活动通知
                    SPUtils.putBoolean(
                        TarotApplication.application,
                        "IS_ACTIVITY_HELPER_DELETE_" + Global.USER_ID,
                        true
                    )
                    activityHelperNotify?.hadReadMsg = true
                    //删除内存中的
                    val zhunzhunHelperIndex = dataList.indexOfFirst {
                        it.peer_id == "ACTIVITY_HELPER_TYPE"
                    }
                    if (zhunzhunHelperIndex != -1) {
                        // Same as the official reminder: the delete flag and hadReadMsg keep
                        // handleData from adding the row back.
                        dataList.removeAt(zhunzhunHelperIndex)
                        handleData()
                        updateMessageNum(dataList)
                    }
                    getView()!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        .showContent()
                    //关闭弹窗
                    menuDialog?.dismiss()
                } else {
                    // peer_id must be numeric here. A non-numeric id throws NumberFormatException
                    // when the button is tapped.
                    clearChatMessageById(
                        item.peer_id.toInt(), object : DialogStateCallback {
                            override fun onSuccess() {
                                val index = dataList.indexOfFirst { it.peer_id == item.peer_id }
                                if (index != -1) {
                                    // Only the preview text is cleared. The conversation row
                                    // itself stays in the list.
                                    item.last_msg_content = ""
                                    handleData()
                                }
                                updateMessageNum(dataList, 1)
                                menuDialog?.dismiss()
                            }

                            override fun onFail() {
                            }

                            override fun onLoginExpired() {

                            }
                        })
                }
            }

            // 点击弹层其它区域关闭
            view.setOnClickListener {
                // Taps outside the menu close it, unless they come too fast after the last one.
                if (!Global.isFastClick(500)) {
                    menuDialog?.dismiss()
                }
            }

            menuDialog?.setCancelable(true)
            menuDialog?.setCanceledOnTouchOutside(true)
            val window = menuDialog?.window
            val lp = window!!.attributes
            lp.gravity = Gravity.BOTTOM
            // This replaces any existing window flags, leaving only FLAG_DIM_BEHIND.
            lp.flags =
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.8f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.y = 46
            window.attributes = lp
            menuDialog!!.show()
            AskQuestionsActivity.setCustomAttribute(menuDialog, activity)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAdapter(): NewMessageFragmentAdapter? {
        return adapter
    }

    fun getChatMessageListAdapter(): ChatMessageListAdapter? {
        return chatMessageListAdapter
    }

    fun getExperts(): java.util.ArrayList<RecommendTalentListBean.DataBean> {
        return experts
    }

    fun getNotifyDataList(): java.util.ArrayList<AnswerNotifyBean>? {
        return notifyDataList
    }

    fun getRootView(): View? {
        return rootView
    }

    fun getSTATE_REQUEST_GET_RECOMMEND_EXPERT_LIST(): Int {
        return STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST
    }

    fun isFirstLoad(): Boolean {
        return isFirstLoad
    }

    fun setAdapter(adapter: NewMessageFragmentAdapter?) {
        this.adapter = adapter
    }

    fun setChatMessageListAdapter(chatMessageListAdapter: ChatMessageListAdapter?) {
        this.chatMessageListAdapter = chatMessageListAdapter
    }

    fun setExperts(experts: java.util.ArrayList<RecommendTalentListBean.DataBean>) {
        this.experts = experts
    }

    fun setFirstLoad(firstLoad: Boolean) {
        isFirstLoad = firstLoad
    }

    fun setNotifyDataList(notifyDataList: java.util.ArrayList<AnswerNotifyBean>?) {
        this.notifyDataList = notifyDataList
    }

    fun setRootView(rootView: View?) {
        this.rootView = rootView
    }

    fun setSTATE_REQUEST_GET_RECOMMEND_EXPERT_LIST(STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST: Int) {
        this.STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST
    }

    companion object {
        const val EVENT_SEED_CHAT_MESSAGE = 1101
        const val UPDATE_UN_READ_NUM = 1102
        const val UPDATE_MESSAGE_LIST_UI = 1104
        const val UPDATE_USER_INFO_TO_MESSAGE = 1106
        const val UPDATE_USER_INFO_TO_MESSAGE_SUCCESS = 1107
        const val REFRESH_MESSAGE_LIST = 1108
        const val TDSTRATEGY_RECOMMEND_TALENT = 110901

        val TAG = AdvisoryMessageFragment::class.java.simpleName

        // 当前所在的Activity
        var instance: Activity? = null

        var is_top_num = 0

        /**
         * 获取所有未读消息 总数量
         * * */
        fun updateMessageNum(chatMessages: List<ChatMessageListBean.DataBean>, type: Int = 0) {
            // The answer reminder is left out of the badge. For example, chats with 3 and 2 unread
            // plus an unread answer row post 5.
            var msgNum = 0
            // 遍历 计算出所有未读消息 总数量
            for (i in 0 until chatMessages.size) {
                // 答案列表的未读数不影响消息列表的红点
                if (chatMessages[i].peer_id != "ANSWER_QUESTION_NOTIFY") {
                    msgNum += chatMessages[i].unread_num
                }
            }
            EventBus.getDefault().post(MessageEvent(UPDATE_UN_READ_NUM, msgNum, type))
        }

        // 在主线程分发新聊天消息事件
        fun seedChatMessage(activity: Activity?, chatMessageListBeanString: String) {
            // With a null activity nothing is posted. Otherwise the event is posted on the main
            // thread.
            activity?.runOnUiThread {
                EventBus.getDefault()
                    .post(MessageEvent(EVENT_SEED_CHAT_MESSAGE, chatMessageListBeanString))
            }
        }

        internal fun cacheTeenImOfficialPeers(dataList: Collection<ChatMessageListBean.DataBean>) {
            // Elvis binds tighter than ==, so a null tag counts as 0. Only rows with tag 1 and a
            // non-empty peer_id are kept.
            val teenImOfficialPeers = dataList.filter { it.tag ?: 0 == 1 && it.peer_id.isNotEmpty() }
                .map { it.peer_id }.toList()
            Global.setTeenImOfficialPeers(teenImOfficialPeers)
        }

        /**
         * 拉取第一页聊天消息列表并更新未读数
         */
        fun getChatMessageListOpen(activity: AppCompatActivity) {
            val loginUserId = Global.getLoginUserId()
            // Always requests the first page of 50, the same size as pageSize.
            HttpUtils.getChatMessageList(0, 50, object : HttpUtils.HttpCallback {
                override fun onSuccess(obj: Any?) {
                    val response =
                        Gson().fromJson(obj.toString(), ChatMessageListBean::class.java)
                    val dataList = response?.data ?: return
                    /**
                     * 更新官方账号列表
                     */
                    cacheTeenImOfficialPeers(dataList)
                    dataList.forEach {
                        // Type 1 conversations are always fetched. Type 0 conversations are
                        // fetched only when they have unread messages.
                        if ((it.type == 0 && it.unread_num > 0) || it.type == 1) {
                            /**
                             * 拉取有未读消息的会话内容
                             */
                            ChatActivity.getChatContentList(
                                activity,
                                it.peer_id,
                                0,
                                0,
                                loginUserId
                            )
                        }
                    }
                    //消息置红点
                    updateMessageNum(dataList, 1)
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }

            })
        }

        /**
         * 更新聊天室置顶状态
         */
        fun updateImChatRoomRequest(
            activity: Activity,
            expertId: String,
            state: Int,
            callback: DialogStateCallback
        ) {
            RetrofitUtils.updateImChatRoom(
                activity, expertId, state, object :
                    RetrofitHttpCallback {
                    override fun onSuccess(jsonObject: Any?) {
                        if (jsonObject is JSONObject) {
                            if (jsonObject.has("data")) {
                                val chatRoomStatus =
                                    jsonObject.getJSONObject("data").getInt("chat_room_status")
                                // Only chat_room_status 1001 counts as success. Any other status,
                                // a missing "data" or a response that is not a JSONObject reports
                                // failure.
                                if (chatRoomStatus == 1001) {
                                    callback.onSuccess()
                                } else {
                                    callback.onFail()
                                }
                            } else {
                                callback.onFail()
                            }
                        } else {
                            callback.onFail()
                        }
                    }

                    override fun onFail() {
                        callback.onFail()
                    }

                    override fun onLoginExpired() {
                        callback.onLoginExpired()
                    }
                }
            )
        }
    }
}
