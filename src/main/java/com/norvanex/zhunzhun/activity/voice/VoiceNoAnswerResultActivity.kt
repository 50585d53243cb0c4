/*
 * Screen shown after a voice call goes unanswered. It lists recommended talents in a paged
 * RecyclerView and lets the user book a start and end time with the expert whose id came in the
 * launch intent. initData reads that id, builds the list and fetches page 0; load-more and a retry
 * tap on the status view call the same fetch, which appends rows to dataBean and advances
 * pageStart. The two time pickers fill startTimestamp and endTimestamp, which the reserve button
 * checks before sending them to the server in seconds. A successful booking sends an IM reminder
 * and opens a dialog that ends the screen.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.adapter.CommentResultTalentAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.voiceBean.AppointTimeBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.h5NewUser.H5NewUserDialogManager
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.android.synthetic.main.activity_voice_no_answer_result.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 语音聊天无应答页面（挂断页面）==>调起弹窗==>选择空闲时间==>选择预约时间
 */
class VoiceNoAnswerResultActivity : BaseActivity() {
    /**
     * Built in initRecyclerView over dataBean and null before that, so every call on it goes
     * through ?.
     */
    var adapter: CommentResultTalentAdapter? = null
    /**
     * Page index sent with the next list request; it starts at 0 and moves forward by one for each
     * page that returns rows.
     */
    private var pageStart : Int = 0
    private var pageSize: Int = 10
    /**
     * Rows given to the adapter; the fetch appends to it, a retry empties it, and
     * notifyDataSetChanged follows each change.
     */
    val dataBean = ArrayList<RecommendTalentListBean.DataBean>()

    /**
     * Set by the picker callback (type 1 for start, 2 for end) and null until the user picks a
     * time, which the reserve check relies on.
     */
    var startTimestamp: Date? = null
    var endTimestamp: Date? = null
    /**
     * Response from the last reservation request, read for its state code.
     */
    var appointTimeBean: AppointTimeBean? = null
    //选择预约的开始时间日期
    var selectStartDate:String? = null;
    //选择预约的结束时间日期
    var selectEndDate:String? = null;
    // This page's expert, set from the intent in initData().
    var expert_id = ""

    override fun getContentView(): Int {
        return R.layout.activity_voice_no_answer_result
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(){
        // Pull-to-refresh is off, so the list grows only by load-more, which requests the current
        // pageStart.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            getRecommendTalentListData()
        }
        adapter = CommentResultTalentAdapter(dataBean)
        val layoutManager = LinearLayoutManager(this)
        talent_recycler_view.layoutManager = layoutManager
        adapter?.setClickCallback(object : CommentResultTalentAdapter.OnClickCallback {
            override fun clickItem(type: Int, expert_id: String?, expert_avatar: String?, expert_name: String?, chat_price: Int?, chat_open: Int) {
                // Taps that Global.isFastClick reports inside the 1500 window are dropped, so a
                // double tap cannot open two calls or two detail pages.
                if (!Global.isFastClick(1500)) {
                    // Type 1 starts the voice flow and type 2 opens the expert's detail page; any
                    // other type does nothing.
                    when (type) {
                        1 -> {//语音聊天功能
                            //语音聊天按钮点击
                            SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_voice_chat", expert_id.toString())
                            VoiceChatManager.expertVoiceProcess(this@VoiceNoAnswerResultActivity, expert_id, expert_avatar, chat_open)
                        }
                        2 -> {//头像点击跳转至 达人详情界面
                            ExpertDetailActivity.launch(this@VoiceNoAnswerResultActivity, expert_id, expert_avatar, 1, 0)
                        }

                    }
                }
            }
        })
        talent_recycler_view.adapter = adapter
    }

    companion object {
        var TAG = VoiceNoAnswerResultActivity::class.java.simpleName

        var EXPERT_ID_KEY = "EXPERT_ID_KEY"
        /**
         * The id is put under two keys: EXPERT_ID_KEY, which initData reads with !!, so the id
         * must not be null, and the SensorsDataManager key.
         */
        fun launch(activity: Activity?, expert_id:String?) {
            val intent = Intent(activity, VoiceNoAnswerResultActivity::class.java)
            intent.putExtra(EXPERT_ID_KEY, expert_id)
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            activity?.startActivity(intent)
        }
    }

    /**
     * The dialog cannot be closed with Back or an outside tap. Both of its buttons dismiss it and
     * finish the given activity, so booking ends the screen. The activity must not be null because
     * of the !! in the builder call.
     */
    fun reserveSuccessDialog(activity: Activity?) {
        //获取dialog布局
        val reserveSuccessView = LayoutInflater.from(activity).inflate(R.layout.dialog_reserve_success, null)
        //dialog
        val dialog = AlertDialog.Builder(activity!!).setView(reserveSuccessView).create()
        //设置关闭按钮点击
        val ivCloseReserveSuccess = reserveSuccessView.findViewById<ImageView>(R.id.iv_close_reserve_success)
        ivCloseReserveSuccess.setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        //设置我知道了按钮点击
        val tvSureReserveSuccess = reserveSuccessView.findViewById<Button>(R.id.tv_sure_reserve_success)
        tvSureReserveSuccess.setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AskQuestionsActivity.setCustomAttribute(dialog,activity)
    }

    /**
     * Formats to minute precision, so seconds are dropped, and logs the raw milliseconds. The same
     * string is shown in the text view and sent in the IM reminder.
     */
    fun getTime(date: Date): String? { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        Logger.i( date.time.toString())
        return format.format(date)
    }

    override fun initData() {
        // The id is read before anything else, because the list callbacks and the reserve button
        // use it.
        expert_id = intent.getStringExtra(EXPERT_ID_KEY)!!
        initRecyclerView()
        // The status view shows loading until the first fetch calls showContent, showEmpty or
        // showError.
        multiple_status_view.showLoading()
        getRecommendTalentListData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
        reservation_talent.setOnClickListener(this)
        tv_start_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)
        multiple_status_view.setOnClickListener(this)

        showH5NewUser()
    }

    override fun onClick(v: View?) {
        // Any click that Global.isFastClick reports inside the 800 window is ignored for every
        // button handled here.
        if (Global.isFastClick(800)) return
        when (v?.id) {
            R.id.reservation_talent -> {
                //预约达人时间点击
                SensorsDataAnalysis.ButtonClick_Expert(TAG, "button_reservation_talent", expert_id.toString())
                // The checks run in order, and the first one that fails shows a toast and returns:
                // both times picked, end not before start, end not equal to start, then start and
                // end later than now. For example, a start of 10:00 and an end of 09:30 stops at
                // the second check.
                val start = startTimestamp
                val end = endTimestamp
                if (start == null || end == null) {
                    AbScreenUtils.showToast(this@VoiceNoAnswerResultActivity, "请选择开始或结束预约时间")
                    return
                }
                if (end.before(start)) {
                    AbScreenUtils.showToast(this@VoiceNoAnswerResultActivity, "结束时间不能小于开始时间")
                    return
                }
                if (end.compareTo(start) == 0) {
                    AbScreenUtils.showToast(this@VoiceNoAnswerResultActivity, "结束时间不能等于开始时间")
                    return
                }
                // 毫秒转为秒
                val startTime = (start.time / 1000).toString()
                val endTime = (end.time / 1000).toString()
                if (startTime.toLong() <= DateUtils.getCurrentTime()) {
                    AbScreenUtils.showToast(this@VoiceNoAnswerResultActivity, "开始时间要大于当前时间~")
                    return
                }

                if (endTime.toLong() <= DateUtils.getCurrentTime()) {
                    AbScreenUtils.showToast(this@VoiceNoAnswerResultActivity, "结束时间不能小于当前时间~")
                    return
                }
                //预约达人
                reservationTalent(this@VoiceNoAnswerResultActivity, expert_id, startTime, endTime)
            }
            // Type 1 writes the picked time to the start fields; the text view is passed in so the
            // picker can show the chosen value.
            R.id.tv_start_time -> {
                //选择开始时间
                val tvStartTime = tv_start_time
                selectDate(tvStartTime, 1)
            }
            // Type 2 writes the picked time to the end fields.
            R.id.tv_end_time -> {
                //选择结束时间
                val tvEndTime = tv_end_time
                selectDate(tvEndTime, 2)
            }
            R.id.multiple_status_view -> {
                //点击重新加载
                val viewStatus = multiple_status_view.viewStatus
                // Only status 2 or 3 reloads. The next request starts again from page 0, with
                // dataBean emptied so its rows are not added twice.
                if (viewStatus == 2 || viewStatus == 3) {
                    multiple_status_view.showLoading()
                    pageStart = 0
                    dataBean.clear()
                    getRecommendTalentListData()
                }
            }
        }
    }


    /**
     * The picker opens at the current time through setDate(selectedDate), and setType hides the
     * seconds column. Future dates are allowed.
     */
    fun selectDate(endTimeTv: TextView, type: Int) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DAY_OF_MONTH], selectedDate[Calendar.HOUR_OF_DAY]] = selectedDate[Calendar.MINUTE]
        val endDate = Calendar.getInstance()
        endDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DAY_OF_MONTH] + 1, selectedDate[Calendar.HOUR_OF_DAY]] = selectedDate[Calendar.MINUTE]
        startDate.toString()
        endDate.toString()

        // On confirm, the text is set first. The formatted string is then parsed back with
        // "yyyy-M-dd HH:mm", so the stored Date is cut to whole minutes with zero seconds and
        // milliseconds.
        val build = TimePickerBuilder(this, { date: Date, v: View? ->
            endTimeTv.setText(getTime(date))
            date.time.toString()
            val sdf = SimpleDateFormat("yyyy-M-dd HH:mm")
            // Only types 1 and 2 store a value; any other type changes only the text view.
            if(type == 1){
                selectStartDate = getTime(date)
                startTimestamp = sdf.parse(getTime(date))
            }else if(type == 2){
                selectEndDate = getTime(date)
                endTimestamp = sdf.parse(getTime(date))
            }
        }) //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setLabel("年", "月", "日", "时", "分", "")
                .setContentTextSize(18)
                .setTextColorCenter(resources.getColor(R.color.hei01))
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setDividerColor(resources.getColor(R.color.zi02))
                .setBackgroundId(resources.getColor(R.color.transparent_75)) //设置external布局
                .setDate(selectedDate)
                .setOutSideCancelable(true)
                .setRejectFutureDate(false)
                .build()
        build.show()
    }

    /**
     * Asks for the new-user offer state with two fixed keys. On success it opens the recharge
     * page; a failure is ignored.
     */
    fun showH5NewUser() {
        //h5新人专享活动
        H5NewUserDialogManager.getH5NewUserStateData(this, "voice_chat_1", "voice_finish", object:  H5NewUserDialogManager.Companion.GetCouponCallback{
            override fun onFail() {
            }

            override fun onSuccess(vararg args: Any?) {
                NewRechargeStarCoinActivity.launch(this@VoiceNoAnswerResultActivity, false)
            }

        })
    }


    /**
     * 推荐达人列表
     */
    fun getRecommendTalentListData(){
        // Requests page pageStart with pageSize 10; the other arguments are fixed. A failure
        // switches the status view to its error state, where a tap retries from page 0.
        HttpUtils.getRecommendTalentList(true, pageStart, pageSize, 0, "", null, object : HttpUtils.HttpCallback{
            override fun onFail() {
                multiple_status_view.showError()
            }

            override fun onLoginExpired() {
            }

            override fun onSuccess(data: Any?) {
                // The callback switches to the UI thread before touching views, dataBean or
                // pageStart. data is cast to RecommendTalentDataBean, so any other type throws
                // here.
                runOnUiThread {
                    data as RecommendTalentListBean.RecommendTalentDataBean

                    val arrayList = data.expert_list
                    // pageStart advances only when a page brings items. An empty page leaves it,
                    // so the next load-more asks for the same page again, never below 0.
                    if(arrayList == null || arrayList.isEmpty()){
                        if(pageStart <= 0){
                            pageStart = 0
                        }
                    }else{
                        pageStart += 1
                        dataBean.addAll(arrayList)
                    }
                    // Load-more is always closed. The status depends on all rows so far: an empty
                    // first page shows empty, while an empty later page after 10 rows keeps the
                    // content with pageStart still at 1.
                    refreshLayout.finishLoadMore()
                    if(dataBean.isNotEmpty()){
                        multiple_status_view.showContent()
                    }else{
                        multiple_status_view.showEmpty()
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Both times are second strings from onClick. onFail only shows a toast, and a login expiry is
     * ignored.
     */
    fun reservationTalent(activity: Activity?, expert_id: String, reserve_start_time: String?, reserve_end_time: String?){
        HttpUtils.appointTime(expert_id, reserve_start_time, reserve_end_time, object : HttpUtils.HttpCallback{
            override fun onFail() {
                AbScreenUtils.showToast(activity, "选择预约时间应大于当前时间~")
            }

            override fun onLoginExpired() {
            }

            override fun onSuccess(data: Any?) {
                // Nothing happens when activity is null; otherwise the result is handled on its UI
                // thread.
                activity?.let {
                    it.runOnUiThread {
                        data as AppointTimeBean?
                        appointTimeBean = data
                        // Code 0 means the booking was made and code 1506 means it already exists;
                        // any other code is ignored.
                        val success = appointTimeBean?.state?.code == 0
                        if (success) {
                            //预约成功
                            //预约成功时，发一条im消息去提醒达人预约
                            ChatActivity.queryExpertStatusIM(this@VoiceNoAnswerResultActivity, expert_id, selectStartDate, selectEndDate, ChatActivity.APPOINT_TIME_REMIND, Message.TYPE_SYSTEM);

                            reserveSuccessDialog(activity)
                        }else{
                            //预约失败
                            if (appointTimeBean?.state?.code == 1506) {
                                AbScreenUtils.showToast(applicationContext, "已经预约过达人，请不要重复预约~")
                                // The screen closes after the duplicate-booking toast, because
                                // there is nothing left to book.
                                finish()
                            }

                        }
                    }
                }
            }
        })
    }
}
