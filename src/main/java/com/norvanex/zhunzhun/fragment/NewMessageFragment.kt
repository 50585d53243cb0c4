/*
 * Shows two lists: user notifications that arrive as EventBus NotifyEvent posts, and a
 * recommended-expert list fetched through HttpUtils. onCreateView inflates the layout and
 * registers for events, and onViewCreated sets the status view to empty, wires its retry buttons
 * and builds both RecyclerViews. On each onResume, a logged-in user triggers
 * TarotApplication.requestAnswerNotify(false) and an expert fetch, while a logged-out user gets
 * the no-network state, whose retry opens login. Both backing lists are cleared and refilled in
 * place, then their adapters are notified, and an integer flag stops expert requests from
 * overlapping.
 */
package com.norvanex.zhunzhun.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.activity.voice.VoiceChatManager
import com.norvanex.zhunzhun.adapter.NewMessageFragmentAdapter
import com.norvanex.zhunzhun.adapter.RecommendExpertListAdapter
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.events.NotifyEvent
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

@Deprecated(message = "")
class NewMessageFragment : Fragment(), View.OnClickListener {

    var rootView: View? = null
    /**
     * Handed to NewMessageFragmentAdapter in initRecyclerView; onEvent clears and refills this
     * same list before notifying that adapter.
     */
    var notifyDataList: ArrayList<MultiItemEntity>? = arrayListOf()
    var adapter: NewMessageFragmentAdapter? = null

    /**
     * Backing list for RecommendExpertListAdapter, rewritten by the HTTP callbacks in
     * getRecommendExpertList.
     */
    var experts: ArrayList<RecommendTalentListBean.DataBean> = arrayListOf()
    var expertListAdapter: RecommendExpertListAdapter? = null

    /**
     * Request flag: 0 means idle and 1 means an expert request is in flight; every callback sets
     * it back to 0, including inside its catch block.
     */
    var STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST: Int = 0

    //==== 请求推荐榜单列表 ====
    private fun getRecommendExpertList() {
        // A second onResume while a request is still pending returns here without sending another
        // request.
        if (STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST == 0) STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 1 else return
        HttpUtils.getRecommendTalentList(
            false,
            10000,
            1,
            0,
            "",
            null,
            object : HttpUtils.HttpCallback {
                override fun onFail() {
                    // Leaves early only when there is no activity, or when the activity is both
                    // destroyed and finishing.
                    if (activity == null || (activity?.isDestroyed!! && activity?.isFinishing!!)) return
                    activity?.runOnUiThread {
                        // requireView throws if the fragment's view is already gone; the catch
                        // still resets the flag so a later resume can fetch again.
                        try {
                            experts.clear()
                            (expertListAdapter as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()
                            // On failure the title is made INVISIBLE, keeping its space, whereas
                            // an empty success result uses GONE.
                            requireView().findViewById<TextView>(R.id.tv_title_recommend_expert).visibility =
                                View.INVISIBLE

                            STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0
                        } catch (e: Exception) {
                            STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0
                        }
                    }
                }

                // An expired login is handled exactly like a failure: empty list, hidden title,
                // flag cleared.
                override fun onLoginExpired() {
                    if (activity == null || (activity?.isDestroyed!! && activity?.isFinishing!!)) return
                    activity?.runOnUiThread {
                        try {
                            experts.clear()
                            (expertListAdapter as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()
                            requireView().findViewById<TextView>(R.id.tv_title_recommend_expert).visibility =
                                View.INVISIBLE

                            STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0
                        } catch (e: Exception) {
                            STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0
                        }
                    }
                }

                override fun onSuccess(data: Any?) {
                    if (activity == null || (activity?.isDestroyed!! && activity?.isFinishing!!)) return
                    activity?.runOnUiThread {
                        try {
                            // Any other payload type throws ClassCastException here, which is
                            // caught, leaving the list unchanged and the flag reset.
                            val bean = (data as RecommendTalentListBean.RecommendTalentDataBean)
                            // The section title is shown only when at least one expert came back.
                            if (bean.expert_list.isEmpty()) {
                                requireView().findViewById<TextView>(R.id.tv_title_recommend_expert).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_title_recommend_expert).visibility =
                                    View.VISIBLE
                            }

                            experts.clear()
                            experts.addAll(bean.expert_list)
                            (expertListAdapter as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()

                            STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0
                        } catch (e: Exception) {
                            STATE_REQUEST_GET_RECOMMEND_EXPERT_LIST = 0
                        }
                    }
                }
            })
    }

    private fun initExpertListRecyclerView() {
        // Uses requireView, so it must run after the view exists; onViewCreated is where it is
        // called.
        if (activity == null || (activity?.isDestroyed!! && activity?.isFinishing!!)) return

        // -- 初始化expert list Recyclerview --
        expertListAdapter = RecommendExpertListAdapter(experts)
        (expertListAdapter as? RecommendExpertListAdapter)?.setClickCallback(object :
            RecommendExpertListAdapter.OnClickCallback {
            override fun clickItem(
                itemType: Int,
                expert_id: String?,
                expert_avatar: String?,
                expert_name: String?,
                chat_price: Int?,
                chat_open: Int
            ) {
                // Debounces item clicks: a tap within 1500 ms of the previous one is ignored.
                if (Global.isFastClick(1500L)) return
                // itemType 1 starts the voice-chat flow and 2 opens the expert detail screen; any
                // other value does nothing.
                when (itemType) {
                    // ======================== 语音 ========================
                    1 -> {
                        VoiceChatManager.expertVoiceProcess(
                            activity!!,
                            expert_id,
                            expert_avatar,
                            1
                        )
                    }

                    // ====== 查看详情 ======
                    2 -> {
                        ExpertDetailActivity.launch(
                            activity,
                            expert_id,
                            expert_avatar,
                            1,
                            0
                        )
                    }
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTarotist).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewTarotist).adapter =
            expertListAdapter
    }

    private fun initRecyclerView() {
        if (activity == null) return
        // The adapter wraps notifyDataList, so onEvent only needs to change that list and call
        // notifyDataSetChanged.
        adapter = NewMessageFragmentAdapter(notifyDataList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNotify).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewNotify).adapter = adapter
    }

    private fun registerEventBus() {
        // The isRegistered check matters because greenrobot EventBus throws if the same subscriber
        // is registered twice, which a re-created view would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_new_message, container, false)
        registerEventBus()
        return rootView
    }

    /**
     * Unregistering here, paired with registration in onCreateView, stops events once the view is
     * gone, since onEvent calls requireView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            // Logged-out users see the no-network state; its retry view sends them to
            // LoginActivity (see onViewCreated).
            if (!Global.isLogin(activity)) {
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    ?.showNoNetwork()
            } else {
                // Requests the notifications that reach onEvent as NotifyEvent, plus the expert
                // list.
                TarotApplication.requestAnswerNotify(false)
                getRecommendExpertList()
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts in the empty state until the first NotifyEvent switches it to content, no-network
        // or error.
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
        requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
            .setOnRetryClickListener {
                // Ignores retry taps that come within 800 ms of the previous tap.
                if (Global.isFastClick(800L)) return@setOnRetryClickListener
                when (it.id) {
                    // The no-network view doubles as the logged-out prompt, so its retry opens
                    // login with a default LoginParamsBean serialized by Gson.
                    R.id.no_network_retry_view ->
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))

                    // The error view's retry asks for notifications again, but only when still
                    // logged in; otherwise the tap does nothing.
                    R.id.error_retry_view ->
                        if (Global.isLogin(activity))
                            TarotApplication.requestAnswerNotify(false)
                }
            }
        // 初始化列表
        initRecyclerView()
        // 初始化 达人榜 列表
        initExpertListRecyclerView()
    }

    override fun onClick(v: View?) {
    }

    @Subscribe
    fun onEvent(event: NotifyEvent) {
        // A @Subscribe method with the default thread mode runs on the posting thread, so view and
        // adapter work is moved onto the UI thread.
        activity?.runOnUiThread {
            // 列表有数据
            if (event.code == 0) {
                notifyDataList?.clear()
                notifyDataList?.addAll(event.notifys!!)
                (adapter as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()

                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showContent()
            } else if (event.code == 1302 || event.msg.orEmpty().contains(
                    "session expired"
                )
            ) {
                // On a session problem the old notifications are cleared so they are not left on
                // screen behind the status view.
                notifyDataList?.clear()
                (adapter as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showNoNetwork()
            } else {
                notifyDataList?.clear()
                (adapter as? RecyclerView.Adapter<*>)?.notifyDataSetChanged()
                requireView().findViewById<MultipleStatusView>(R.id.multipleStatusView)
                    .showError()
            }
        }
    }

}
