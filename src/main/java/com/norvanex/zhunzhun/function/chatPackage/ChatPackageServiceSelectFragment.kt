/*
 * A fragment that lets the user pick one of an expert's custom services and hands the choice to
 * the rest of the app over EventBus. newInstance packs the expert id, an optional preselected
 * service id and a reporting flag into arguments, and onCreate reads them back. onViewCreated
 * attaches an adapter to the shared mCustomServiceList, then requests the list and wires up the
 * commit button. When the list arrives, it is copied into that shared list on the UI thread and a
 * starting row is chosen. A one-time "recommend viewed" report may then be sent. The commit button
 * posts event 1415 carrying the chosen service as JSON.
 */
package com.norvanex.zhunzhun.function.chatPackage

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.ExpertCustomServiceResp
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

/**
 * Bundle keys written by newInstance and read in onCreate, so both sides must use the same
 * constants.
 */
private const val EXPERT_ID = "expert_id"
private const val SERVICE_DATA_INFO = "service_data_info"
private const val PRESELECT_SERVICE_ID = "preselect_service_id"
private const val REPORT_IM_RECOMMEND_VIEWED = "report_im_recommend_viewed"

/**
 * A simple [Fragment] subclass.
 * Use the [ChatPackageServiceSelectFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChatPackageServiceSelectFragment : Fragment() {
    private var expert_id: String? = null
    val TAG = ChatPackageServiceSelectFragment::class.java.simpleName
    private var service_data_info: String? = null

    private var mExpertServiceAdapter: ChatPackageExpertServiceAdapter? = null
    /**
     * This same list instance is given to the adapter, so loaded data is copied in with clear and
     * addAll rather than by reassigning the field.
     */
    private var mCustomServiceList: MutableList<ExpertCustomServiceResp.ServiceInfo> = ArrayList()
    /**
     * Index into mCustomServiceList that the commit button reads; row clicks and each list load
     * update it.
     */
    private var selectPosition = 0
    var selectData: ExpertCustomServiceResp.ServiceInfo? = null
    private var selectBean: ExpertCustomServiceResp.ServiceInfo? = null

    /**
     * A value of 0 means no preselection, because both resolver methods act only on positive ids.
     */
    private var preselectServiceId: Long = 0L
    private var reportImRecommendViewed = false
    /**
     * Set only after a successful report, so the report is sent at most once per fragment
     * instance.
     */
    private var imRecommendViewedReported = false
    /**
     * Blocks a duplicate request while one is pending; failure clears it so a later list load can
     * try again.
     */
    private var imRecommendViewedReportInFlight = false

    @SuppressLint("NotifyDataSetChanged")
    private fun initExpertServiceRecyclerView() {
        Log.d(TAG, "initExpertServiceRecyclerView: $mCustomServiceList")
        requireView().findViewById<RecyclerView>(R.id.rv_service).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mExpertServiceAdapter = ChatPackageExpertServiceAdapter(mCustomServiceList)
        requireView().findViewById<RecyclerView>(R.id.rv_service).adapter =
            mExpertServiceAdapter
        // Row 0 is marked before any data exists; the list load later overrides this with the
        // resolved index.
        mExpertServiceAdapter?.setItemSelected(0)
        // A click only moves the highlight and selectPosition; nothing is sent until the commit
        // button is pressed.
        mExpertServiceAdapter?.setOnItemClickListener { adapter, view, position ->
            mExpertServiceAdapter?.setItemSelected(position)
            selectPosition = position
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            expert_id = it.getString(EXPERT_ID)
            // getLong returns the 0L default when the key is absent, which leaves preselection
            // off.
            preselectServiceId = it.getLong(PRESELECT_SERVICE_ID, 0L)
            reportImRecommendViewed = it.getBoolean(REPORT_IM_RECOMMEND_VIEWED, false)
        }
    }

    /** Index of the preselected service, else of the first pinned one, else 0. */
    private fun resolvePreselectIndex(dataList: List<ExpertCustomServiceResp.ServiceInfo>): Int {
        // Example: the preselected id 7 is not in the list and the second item is pinned, so the
        // result is 1. With no pinned item the result is 0, which is also returned for an empty
        // list.
        if (preselectServiceId > 0) {
            val idx = dataList.indexOfFirst { it.id == preselectServiceId }
            if (idx >= 0) {
                return idx
            }
        }
        val pinnedIdx = dataList.indexOfFirst { it.is_pinned == 1 }
        if (pinnedIdx >= 0) {
            return pinnedIdx
        }
        return 0
    }

    /** Service id to report: the preselected one, else the first pinned, else the first in the list. */
    private fun resolveReportServiceId(dataList: List<ExpertCustomServiceResp.ServiceInfo>): Long {
        // Unlike resolvePreselectIndex, this returns the preselected id even when no item in the
        // list has it.
        if (preselectServiceId > 0) {
            return preselectServiceId
        }
        val pinnedIdx = dataList.indexOfFirst { it.is_pinned == 1 }
        if (pinnedIdx >= 0) {
            return dataList[pinnedIdx].id
        }
        // An empty list with no preselection gives 0L, and the caller skips reporting for that
        // value.
        return dataList.firstOrNull()?.id ?: 0L
    }

    private fun reportImRecommendViewed(expertId: String?, serviceId: Long) {
        // A null or blank expert id sends nothing and leaves both guard flags untouched.
        if (expertId.isNullOrBlank()) {
            return
        }
        if (imRecommendViewedReported || imRecommendViewedReportInFlight) {
            return
        }
        // Set before the request, so any call made before a callback arrives returns early at the
        // check above.
        imRecommendViewedReportInFlight = true
        Log.d(TAG, "reportImRecommendViewed expertId=$expertId serviceId=$serviceId")
        HttpUtils.reportCustomServiceImRecommend(
            expertId,
            serviceId,
            3,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(o: Any?) {
                    // Flags change on the callback's thread; the event is posted on the UI thread
                    // and is skipped when the fragment has no activity.
                    imRecommendViewedReported = true
                    imRecommendViewedReportInFlight = false
                    activity?.runOnUiThread {
                        EventBus.getDefault().post(AnyEvent(1419))
                    }
                }

                override fun onFail() {
                    imRecommendViewedReportInFlight = false
                }

                override fun onLoginExpired() {
                    imRecommendViewedReportInFlight = false
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initExpertServiceRecyclerView()
        getCustomServiceList()
        requireView().findViewById<TextView>(R.id.btn_select_commit).setOnClickListener {
            // getOrNull covers an empty or not-yet-loaded list; in that case the tap does nothing.
            val selected = mCustomServiceList.getOrNull(selectPosition) ?: return@setOnClickListener
            Log.d(TAG, "select: $selected")
            selectData = selected
            SensorsDataAnalysis.ButtonClick_Expert(
                ChatPackageSelectActivity.TAG,
                "button_custom_service_chat",
                ChatActivity.expert_id.toString()
            )
            // Listeners receive the chosen service serialized by Gson under event code 1415.
            EventBus.getDefault().post(
                AnyEvent(1415, Gson().toJson(selectData))
            )
        }
    }

    fun getCustomServiceList() {
        HttpUtils.getExpertCustomServiceList(expert_id, object : HttpUtils.HttpCallback {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(o: Any?) {
                activity?.runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(activity))
                        return@runOnUiThread
                    // An unchecked cast that depends on HttpUtils delivering a list of ServiceInfo
                    // here.
                    val dataList = o as MutableList<ExpertCustomServiceResp.ServiceInfo>
                    Log.d(TAG, "onSuccess: $dataList")
                    Log.d(TAG, "size: ${dataList.size}")
                    // An empty result keeps the earlier list and selection as they were.
                    if (dataList.isEmpty()) {
                        return@runOnUiThread
                    }
                    val selectedIndex = resolvePreselectIndex(dataList)
                    // The isSelected flag on each bean is kept in step with the adapter's own
                    // selected index.
                    dataList.forEachIndexed { i, bean ->
                        bean.isSelected = i == selectedIndex
                    }
                    selectPosition = selectedIndex
                    mCustomServiceList.clear()
                    mCustomServiceList.addAll(dataList)
                    mExpertServiceAdapter?.setItemSelected(selectedIndex)
                    mExpertServiceAdapter?.notifyDataSetChanged()

                    // The flags are checked here so that the service id is resolved only when a
                    // report can actually go out.
                    if (reportImRecommendViewed && !imRecommendViewedReported && !imRecommendViewedReportInFlight) {
                        val reportServiceId = resolveReportServiceId(dataList)
                        if (reportServiceId > 0L) {
                            reportImRecommendViewed(expert_id, reportServiceId)
                        }
                    }
                }
            }

            // On failure the list and selection stay as they were.
            override fun onFail() {
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(activity))
                        return@runOnUiThread
                    // Stored user data is cleared only while the hosting activity is still alive.
                    Global.clearUserData(requireActivity())
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_package_service_select, container, false)
    }

    companion object {
         val TAG = ChatPackageServiceSelectFragment::class.java.simpleName
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(
            expert_id: String,
            preselectServiceId: Long = 0L,
            reportImRecommendViewed: Boolean = false
        ) =
            ChatPackageServiceSelectFragment().apply {
                // Arguments are attached before the fragment is added and read back in onCreate,
                // and the fragment framework restores them when the fragment is recreated.
                arguments = Bundle().apply {
                    putString(EXPERT_ID, expert_id)
                    putLong(PRESELECT_SERVICE_ID, preselectServiceId)
                    putBoolean(REPORT_IM_RECOMMEND_VIEWED, reportImRecommendViewed)
                }
            }
    }
}
