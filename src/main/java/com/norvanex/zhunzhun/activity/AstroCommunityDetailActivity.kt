/*
 * Shows one question order and its answers in a RecyclerView. Intent extras give the order id and
 * a mode flag. sendRequest clears the shared list and calls HttpUtils.getIndentDetail. The
 * response rebuilds the list as a question item, an optional title, one item per answer, and a
 * footer when there are no answers; failures swap in a single error or not-logged-in item. Adapter
 * callbacks load astrolabe charts from astrolabeDrawInfoReq, which only sendRequestSuccess fills,
 * so a chart requested earlier sees default values. EventBus is registered in initView and
 * unregistered in onDestroy, and onResume reloads after a login started from this screen.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.adapter.AstroCommunityDetailRecyclerViewAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstroQuestionBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean.DataBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.UnLoginBean
import com.norvanex.zhunzhun.bean.indentdetail.AnswerCommunityBean
import com.norvanex.zhunzhun.bean.indentdetail.CommunityDetailFooterBean
import com.norvanex.zhunzhun.bean.indentdetail.ErrorIndentDetailBean
import com.norvanex.zhunzhun.bean.indentdetail.TitleAnswerBean
import com.norvanex.zhunzhun.customview.NoListeningDialog
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.DpUtils
import kotlinx.android.synthetic.main.activity_astro_community_detail.*

class AstroCommunityDetailActivity : BaseActivity() {
    // Used as the login channel in clickItem and as the analytics source; onResume compares
    // LoginActivity.channel against it to decide whether to reload.
    val TAG = AstroCommunityDetailActivity::class.java.simpleName
    // Read from the intent without a null check and passed unchanged to getIndentDetail.
    private var order_id: String? = null
    // A value of 1 turns on fast-answer mode: a larger bottom margin, the ask button and the
    // adapter's own handling. Intents built by start() leave it at 0.
    private var from = 0
    // The adapter's backing list, changed in place by sendRequest and its callbacks, so every
    // change must be followed by a notify call.
    private val dataLists: MutableList<MultiItemEntity> = ArrayList()
    private var adapter: AstroCommunityDetailRecyclerViewAdapter? = null
    override fun getContentView(): Int {
        return R.layout.activity_astro_community_detail
    }

    override fun initData() {}
    // Filled from the first, and optionally second, astrolabe entry in sendRequestSuccess, then
    // read by both chart requests.
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    private var noListeningDialog: NoListeningDialog? = null
    // EventBus.register throws for a class with no @Subscribe method, so this empty handler lets
    // registerEventBus succeed.
    @Subscribe
    fun onEventMainThread(anyEvent: AnyEvent) {}
    // The intent extras are read before initRecyclerView and sendRequest, because the adapter
    // takes from and the request takes order_id.
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        StatusBarUtils.setImmersiveStatusBar(this)
        iv_back.setOnClickListener(this)
        order_id = intent.getStringExtra("order_id")
        from = intent.getIntExtra("from", 0)
        initRecyclerView()
        initFastAnswerUI()
        sendRequest()
    }

    private fun initFastAnswerUI() {
        if (from != 1) {
            return
        }
        // The cast assumes the RecyclerView sits in a LinearLayout; the 110dp bottom margin keeps
        // the last items clear of the ask button.
        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = DpUtils.dp2px(this, 110.0)
        recyclerView.layoutParams = layoutParams
        btn_ask_ques.setOnClickListener {
            // Posts event code 1605 with the loaded question text. questionDes stays empty until a
            // detail load succeeds.
            EventBus.getDefault().post(
                AnyEvent(
                    1605,
                    questionDes
                )
            );
            finish()
        }
    }

    private var questionDes = ""
    private fun initRecyclerView() {
        // A not-logged-in placeholder is shown before the first response; sendRequest clears it
        // right away.
        dataLists.add(UnLoginBean())
        adapter = AstroCommunityDetailRecyclerViewAdapter(dataLists, from)
        adapter!!.setClickWhich(object :
            AstroCommunityDetailRecyclerViewAdapter.ClickWhich {
            override fun showAstroView(realAstrolabeView: RealAstrolabeView?, mode: Int) {
                // 0 draws a single chart and 1 a couple chart; any other mode draws nothing.
                if (mode == 0) {
                    getSingleDrawInfoData(realAstrolabeView!!, astrolabeDrawInfoReq)
                } else if (mode == 1) {
                    getCoupleDrawInfoData(realAstrolabeView!!, astrolabeDrawInfoReq)
                }
            }

            override fun clickItem(
                `object`: Int,
                text: String?,
                view: ImageView?,
                duration: Int,
                expert_id: String?,
                nickname: String?,
                position: Int
            ) {
                // Taps less than 500 ms apart are dropped, so double taps do not open two screens
                // or send two requests.
                if (Global.isFastClick(500)) {
                    return
                }
                // 0 opens the no-listening dialog, 1 retries the load, 2 logs in, 3 opens the
                // expert page and 4 opens chat or asks for login.
                when (`object`) {
                    0 -> showNoListeningDialog()
                    1 -> sendRequest()
                    2 -> {
                        val loginParamsBean = LoginParamsBean()
                        // Setting the channel to TAG is what makes onResume reload the order after
                        // the login screen returns.
                        loginParamsBean.channel = TAG
                        LoginActivity.launch(
                            this@AstroCommunityDetailActivity,
                            Gson().toJson(loginParamsBean)
                        )
                    }
                    3 -> {//去专家主页
                        ExpertDetailActivity.launch(
                            this@AstroCommunityDetailActivity,
                            expert_id,
                            nickname,
                            position,
                            1
                        )
                    }
                    4 -> {//咨询
                        if (Global.isLogin(this@AstroCommunityDetailActivity)) {
                            SensorsDataAnalysis.ButtonClick_Expert(
                                TAG,
                                "button_chat",
                                expert_id.toString()
                            )
                            ChatActivity.launch(
                                this@AstroCommunityDetailActivity,
                                expert_id,
                                nickname,
                                0,
                                0
                            )
                        } else {
                            // This login uses an empty LoginParamsBean with no channel, so
                            // onResume does not reload after it.
                            LoginActivity.launch(
                                this@AstroCommunityDetailActivity,
                                Global.gson.toJson(LoginParamsBean())
                            )
                        }

                    }
                }
            }
        })
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so this guard makes repeat calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun sendRequest() {
        // The loading dialog is dismissed in each of the three callback paths, never here.
        DialogUtils.showLoadingDialog(this)
        // The list is emptied up front and the adapter is told at once, then one of the callbacks
        // below refills it.
        dataLists.clear()
        adapter?.notifyDataSetChanged()
        HttpUtils.getIndentDetail(
            this,
            Global.USER_ID,
            order_id,
            object : HttpUtils.HttpCallback {
                override fun onLoginExpired() {
                    // Each callback hops to the UI thread, so the list and adapter change there
                    // whatever thread HttpUtils calls back on.
                    runOnUiThread { sendRequestFailForUnlogin() }
                }

                override fun onFail() {
                    runOnUiThread { sendRequestFailForConnect() }
                }

                override fun onSuccess(data: Any?) {
                    runOnUiThread { sendRequestSuccess(data as DataBean) }
                }
            }
        )
    }

    private fun sendRequestFailForConnect() {
        // Exceptions here, such as a null adapter, are swallowed so that the loading dialog below
        // is still dismissed.
        try {
            dataLists.clear()
            dataLists.add(ErrorIndentDetailBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        DialogUtils.dismissLoadingDialog()
    }

    private fun sendRequestFailForUnlogin() {
        try {
            dataLists.clear()
            dataLists.add(UnLoginBean())
            adapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        DialogUtils.dismissLoadingDialog()
    }

    // Items go into a local list that is then appended to the already cleared dataLists. Two
    // answers give question, title and two answer items (4 items); no answers give question and
    // footer (2 items).
    private fun sendRequestSuccess(dataBean: DataBean) {
        val dataList = ArrayList<MultiItemEntity>()
        // Index 0 is read with no size check, so empty astrolabe lists throw. The sex strings are
        // parsed with toInt, so a non-numeric value throws NumberFormatException.
        astrolabeDrawInfoReq.birthday = dataBean.getAstrolabe_info().birthday.get(0)
        astrolabeDrawInfoReq.name = dataBean.getAstrolabe_info().name.get(0)
        astrolabeDrawInfoReq.birth_area = dataBean.getAstrolabe_info().birth_area.get(0)
        astrolabeDrawInfoReq.sex = dataBean.getAstrolabe_info().sex.get(0).toInt()
        // A second person is read only when birth_area has exactly 2 entries; the birthday, name
        // and sex lists are then indexed at 1 on the assumption that they match in length.
        if (dataBean.getAstrolabe_info().birth_area.size == 2) {
            astrolabeDrawInfoReq.birthday1 = dataBean.getAstrolabe_info().birthday.get(1)
            astrolabeDrawInfoReq.name1 = dataBean.getAstrolabe_info().name.get(1)
            astrolabeDrawInfoReq.birth_area1 = dataBean.getAstrolabe_info().birth_area.get(1)
            astrolabeDrawInfoReq.sex1 = dataBean.getAstrolabe_info().sex.get(1).toInt()
        }
        val askQuestionBean = AstroQuestionBean()
        askQuestionBean.question_des = dataBean.question_des
        // The question item gets the full lists, both persons included, not just the first
        // entries.
        askQuestionBean.birthday = dataBean.getAstrolabe_info().getBirthday()
        askQuestionBean.birth_area = dataBean.getAstrolabe_info().getBirth_area()
        askQuestionBean.sex = dataBean.getAstrolabe_info().getSex()
        askQuestionBean.name = dataBean.getAstrolabe_info().getName()
        askQuestionBean.confirm_remain = dataBean.confirm_remain
        // The server timestamp is passed to DateUtils.getInternal with the pattern yyyy-MM-dd
        // HH:mm:ss.
        askQuestionBean.created_time = (
            DateUtils.getInternal(
                dataBean.created_time,
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        questionDes = dataBean.question_des
        dataList.add(askQuestionBean)
        if (dataBean.getAnswerVoiceInfo().isNotEmpty()) {
            dataList.add(TitleAnswerBean())
        }
        for (i in 0 until dataBean.getAnswerVoiceInfo().size) {
            val answerVoiceInfoBean = dataBean.getAnswerVoiceInfo()[i]
            val answerCommunityBean = AnswerCommunityBean()
            answerCommunityBean.setAvatar(answerVoiceInfoBean.expert_avatar)
            answerCommunityBean.setAuthor(answerVoiceInfoBean.expert_nickname)
            answerCommunityBean.setVoiceUrl(answerVoiceInfoBean.voice_url)
            answerCommunityBean.setTime(
                DateUtils.getInternal(
                    answerVoiceInfoBean.upload_time,
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
            // The duration gets an "s" suffix, so 45 becomes "45s".
            answerCommunityBean.setVoiceTime(answerVoiceInfoBean.duration.toString() + "s")
            answerCommunityBean.setExpert_id(answerVoiceInfoBean.expert_id)
            answerCommunityBean.setChat_open(answerVoiceInfoBean.chat_open)
            answerCommunityBean.setExpert_des(answerVoiceInfoBean.expert_des)
            dataList.add(answerCommunityBean)
        }
        if (dataBean.getAnswerVoiceInfo().isEmpty()) {
            dataList.add(CommunityDetailFooterBean())
        }
        dataLists.addAll(dataList)
        adapter!!.notifyDataSetChanged()
        DialogUtils.dismissLoadingDialog()
        // The ask button appears only after a successful load and only when from is 1.
        btn_ask_ques?.setVisibility(if (from == 1) View.VISIBLE else View.GONE)
    }

    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) {
            return
        }
        when (v) {
            // Only the back button is handled; other views that share this listener do nothing.
            iv_back -> finish()
        }
    }

    private fun showNoListeningDialog() {
        // 显示为对话框
        noListeningDialog = NoListeningDialog(this, R.style.TrasnsparentBgDialog)
        noListeningDialog!!.show()
    }

    companion object {
        fun start(context: Context, order_id: String?) {
            //直接去详情页
            val intent = Intent(context, AstroCommunityDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }

        fun startFromFastAnswer(context: Context, order_id: String?, from: Int) {
            //直接去详情页
            val intent = Intent(context, AstroCommunityDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the last dialog before the activity goes away keeps it from outliving the
        // window.
        noListeningDialog?.let {
            it.cancel()
            noListeningDialog = null
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        //点击订单后未登陆，重新刷新
        if (TextUtils.equals(LoginActivity.channel, TAG)) {
            // The channel is reset before reloading, so one login round trip causes exactly one
            // reload.
            LoginActivity.channel = ""
            sendRequest()
        }
    }


    // Asks for a two-person chart with the whole request object; login expiry and failure both
    // pass null, which makes showAstroView fall back to bundled data.
    fun getCoupleDrawInfoData(
        realAstrolabeView: RealAstrolabeView,
        astrolabeDrawInfoReq: AstrolabeDrawInfoReq
    ) {
        HttpUtils.getCoupleDrawInfo(
            this, astrolabeDrawInfoReq, object : HttpUtils.HttpCallback {
                override fun onLoginExpired() {
                    runOnUiThread { showAstroView(realAstrolabeView, null, 1) }
                }

                override fun onFail() {
                    runOnUiThread {
                        showAstroView(realAstrolabeView, null, 1)
                    }
                }

                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        showAstroView(realAstrolabeView, data as GetAstrolabeDataBeanResp, 1)
                    }
                }
            })
    }

    fun getSingleDrawInfoData(
        realAstrolabeView: RealAstrolabeView,
        astrolabeDrawInfoReq: AstrolabeDrawInfoReq
    ) {
        // Only the first person's fields are sent, so the second-person fields are ignored for
        // single charts.
        HttpUtils.getSingleDrawInfo(
            this,
            astrolabeDrawInfoReq.birthday,
            astrolabeDrawInfoReq.birth_area,
            astrolabeDrawInfoReq.name,
            astrolabeDrawInfoReq.sex, object : HttpUtils.HttpCallback {
                override fun onLoginExpired() {
                    runOnUiThread { showAstroView(realAstrolabeView, null, 0) }
                }

                override fun onFail() {
                    runOnUiThread {
                        showAstroView(realAstrolabeView, null, 0)
                    }
                }

                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        showAstroView(realAstrolabeView, data as GetAstrolabeDataBeanResp, 0)
                    }
                }
            })
    }

    /***
     * index位置，0单人，1情侣
     */
    fun showAstroView(
        realAstrolabeView: RealAstrolabeView,
        respBean: GetAstrolabeDataBeanResp?,
        index: Int
    ) {
        // A null response loads the bundled asset astrolabe_data.json and draws it with index 0
        // whatever the requested mode, so a failed couple chart shows as a single chart.
        if (respBean == null) {
            val json = GetJsonDataUtil.getJson(this, "astrolabe_data.json")
            val astrolabeDataBeanResp: GetAstrolabeDataBeanResp =
                Gson().fromJson(json, GetAstrolabeDataBeanResp::class.java)
            // The planet list is sorted in place by its elements' natural order before drawing, as
            // in the response branch below.
            astrolabeDataBeanResp.data.planet_data.sort()
            realAstrolabeView.setData(astrolabeDataBeanResp.data, 0)
            return
        }
        /**
         * 需要对planet数据进行排序
         */
        respBean.data.planet_data.sort()
        // index passes through unchanged: 0 draws the single layout and 1 the couple layout.
        realAstrolabeView.setData(respBean.data, index);
    }
}
