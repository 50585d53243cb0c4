/*
 * Runs a chat page with a bot: it loads the bot's configuration, shows a question grid and a
 * message list, sends user messages, and polls for bot replies that are still being produced.
 * Almost every step is routed through EventBus: a method posts an AnyEvent with one of the
 * companion codes, and onEvent handles it on the main thread and removes it as a sticky event.
 * Loading runs as a chain: getBotConfigInfoData posts REFRESH_PAGE_UI, then setPageUI runs, then
 * GET_BOT_HISTORY reloads messageList. Sending runs sendBotMsgRequest, which on success posts
 * UPDATE_CHAT_INFO and ADD_MESSAGE_INFO, and a bot text row posts GET_CHAT_GPT_DATA, which starts
 * the Handler polling. messageList and questionInfoList are owned here and shared by reference
 * with the two adapters, and the polling state is shared between getChatGptData,
 * onQueryHandlerMessage and stopQueryHandler.
 */
package com.norvanex.zhunzhun.function.robotChat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.robotChat.bean.BotConfigInfo
import com.norvanex.zhunzhun.function.robotChat.bean.ChooseResReportBean
import com.norvanex.zhunzhun.function.robotChat.bean.QuestionInfo
import com.norvanex.zhunzhun.function.robotChat.bean.RobotHistoryMsgBean
import com.norvanex.zhunzhun.function.robotChat.bean.RobotMessage
import com.norvanex.zhunzhun.function.robotChat.bean.RobotMessageBean
import com.norvanex.zhunzhun.function.robotChat.bean.SendBotMsgResp
import com.norvanex.zhunzhun.im.bean.MessageBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * AI对话聊天页
 */
class RobotChatActivity : BaseActivity(){

    /**
     * Holds the last configuration, either from the server or, on failure, from the bundled
     * BotConfigInfoData.json asset.
     */
    var botConfigInfoData:BotConfigInfo?=null

    /**
     * Holds the remaining message count taken from the configuration. sendBotMsgRequest unwraps it
     * with !!, so setPageUI must have run before any send.
     */
    var msg_balance:Int?=null

    /**
     * Both adapters keep the list instances given at creation, so the lists are only mutated in
     * place and the adapters notified; they are never reassigned.
     */
    var robotChatAdapter: RobotChatAdapter?=null
    var questionAdapter: QuestionAdapter?=null

    //消息内容list
    var messageList= mutableListOf<RobotMessageBean>()
    //问题类型list
    var questionInfoList= mutableListOf<QuestionInfo>()

    /**
     * The GET_CHAT_GPT_DATA branch sets this to 1, and stopQueryHandler or the 20-run limit resets
     * it to 0. While it is 1, taps on questions are refused.
     */
    var chatgptLoadStatus = 0 //获取chatgpt内容任务状态 1任务中 0任务完成
    var count = 0 //查询次数，大于20则停止任务
    /**
     * Created during construction on the main thread, so the polling runnable and its reposts run
     * on the main looper.
     */
    var queryHandler = Handler()//监听聊天回复状态的handler
    /**
     * The current polling task. onQueryHandlerMessage reposts it while the reply is still pending.
     */
    var runnable:Runnable?=null

    var robotHistoryMsgBean:RobotHistoryMsgBean?=null

    //机器人头像 id name
    var bot_avatar=""
    /**
     * Set by setPageUI and empty until the configuration arrives. It is the id sent with history
     * requests and the b_id of outgoing messages.
     */
    var bot_id=""
    var bot_name=""
    //消息页面参数
    private var msg_id_limit: Long = Long.MAX_VALUE
    /**
     * History is paged 100 messages at a time. msg_id_limit is the cursor: Long.MAX_VALUE asks for
     * the newest page, and after each page it holds the message_id of that page's first item.
     */
    private var page_size = 100

    companion object {
        /**
         * Passed as the page name in the question-type analytics call.
         */
        val TAG = RobotChatActivity::class.java.simpleName
        /**
         * Carried in AnyEvent.type for UPDATE_MESSAGE_ITEM; updateMessage chooses its branch by
         * this value.
         */
        const val UPDATE_TYPE_CHOOSE = 0//更新选择内容
        const val UPDATE_TYPE_TEXT = 1//更新文本内容

        /**
         * Codes carried in AnyEvent.state. The activity posts them to itself, and onEvent
         * dispatches on them.
         */
        const val REFRESH_PAGE_UI = 1501//刷新聊天页UI
        const val UPDATE_CHAT_INFO = 1502//更新聊天页
        const val EDIT_INFO = 1507//编辑档案
        const val SEND_MESSAGE = 1505//发送消息
        const val UPDATE_MESSAGE_ITEM = 1508//更新消息item内容
        const val ADD_MESSAGE_INFO = 1506//添加消息
        const val GET_CHAT_GPT_DATA = 1509//获取chatgpt回复消息
        const val GET_BOT_HISTORY = 1510//拉取历史消息

        /**
         * Starts the page with no extras; everything it shows comes from its own requests.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, RobotChatActivity::class.java))
        }
    }

    /**
     * Supplies the layout for BaseActivity to inflate.
     */
    override fun getContentView(): Int {
        return R.layout.activity_robot_chat
    }

    /**
     * Starts the load chain, in which the config response leads to REFRESH_PAGE_UI and then to the
     * history load.
     */
    override fun initData() {
        getBotConfigInfoData()

    }

    override fun initView(savedInstanceState: Bundle?) {
            // Registration is needed before any self-posted event can be handled, since all flow
            // passes through onEvent.
            registerEventBus()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

        initRefreshLayout()

        initChatRecyclerView()

        initQuestionRecyclerView()

    }

    override fun onClick(v: View?) {
        // Taps are dropped when Global.isFastClick(500) reports true; the same guard is used on
        // every click handler in this class.
        if (Global.isFastClick(500)) return
        when (v) {
            // The clicked view is matched by equality against the back button found by id.
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After unregistering, events posted by late network callbacks no longer reach this
        // finished activity.
        unregisterEventBus()
    }

    /**
     * Subscribes sticky, so a sticky AnyEvent already posted is delivered on registration. Each
     * branch removes the event it handled so it is not delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Throws(JSONException::class)
    fun onEvent(event: AnyEvent){
        when (event.state) {
            REFRESH_PAGE_UI -> {
                // The content is the JSON of the BotConfigInfo that getBotConfigInfoData
                // serialised on success.
                val botConfigInfo = Gson().fromJson(event.content, BotConfigInfo::class.java)
                setPageUI(botConfigInfo)
                //获取一次消息拉取历史消息record
                EventBus.getDefault().post(AnyEvent(GET_BOT_HISTORY))
                EventBus.getDefault().removeStickyEvent(event)
            }
            // Posted after each successful send. Refetching refreshes msg_balance and the counter,
            // and through REFRESH_PAGE_UI it also reloads the whole history.
            UPDATE_CHAT_INFO -> {//更新问题列表
                //event.content里没什么东西，不用管
                getBotConfigInfoData()
                EventBus.getDefault().removeStickyEvent(event)
            }
            EDIT_INFO -> {//编辑档案
                //判断是否登录，未登录的去登录
                if (Global.isLogin(this)) {
                    // Passes the user's own archive to the edit page as JSON.
                    val json = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                    AstrolabeAddInfoActivity.launch(this,json)
                } else {
                    AbScreenUtils.showToast(Global.getContext(),"登录信息过期，请重新登录!")
                    LoginActivity.launch(this@RobotChatActivity,Gson().toJson(LoginParamsBean()))
                }

                EventBus.getDefault().removeStickyEvent(event)
            }
            SEND_MESSAGE -> {//发送消息 robotmsg
                //点击聊天框发送文本消息 event.content传递robotmsg对象

                val robotMsg = Gson().fromJson(event.content, RobotMessage::class.java)
                // The content is a RobotMessage: either a new question or a resend that carries
                // isResend and resendPos.
                sendBotMsgRequest(robotMsg)
                EventBus.getDefault().removeStickyEvent(event)
            }
            ADD_MESSAGE_INFO -> {//添加消息
                // The content is the JSON of SendBotMsgResp.data. The record is appended at the
                // end, because the default isReplaceData is true, and only that last index is
                // notified.
                val robotMsg = Gson().fromJson(event.content, RobotHistoryMsgBean.RobotMessageRespBean::class.java)
                getBotHistoryMsgSuccess(robotMsg)
                robotChatAdapter?.notifyItemInserted(messageList.size - 1)
                findViewById<RecyclerView>(R.id.robot_recyclerView).scrollToPosition(messageList.size - 1)
                EventBus.getDefault().removeStickyEvent(event)
            }
            UPDATE_MESSAGE_ITEM -> {//更新消息
                // The type is unwrapped with !!, so an UPDATE_MESSAGE_ITEM event must carry one;
                // onQueryHandlerMessage sends UPDATE_TYPE_TEXT.
                val type = event.type
                val robotMsg = Gson().fromJson(event.content, RobotMessage::class.java)
                updateMessage(type!!,robotMsg)
                EventBus.getDefault().removeStickyEvent(event)
            }
            GET_CHAT_GPT_DATA -> {//获取chatgpt回复消息
                val robotMsg = Gson().fromJson(event.content, RobotMessage::class.java)
                // Only replies still pending (status 1 or 2) start polling. The check is skipped
                // when this message is already the one being polled.
                if (robotMsg.status==1 || robotMsg.status==2){
                    if (robotMsg.message_id!=message_id){
                        chatgptLoadStatus = 1
                        getChatGptData(robotMsg)
                    }
                }
                EventBus.getDefault().removeStickyEvent(event)
            }
            GET_BOT_HISTORY -> {//拉取历史消息
                // Resets the cursor to the newest page and replaces the list.
                onRefreshData()
                EventBus.getDefault().removeStickyEvent(event)
            }
        }
    }

    //----------------------------------------------------下拉刷新&加载更多-------------------------------------------------------
    fun initRefreshLayout() {
        // Pull-to-refresh and automatic load-more are off, so history pages load only through the
        // manual load-more gesture.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableRefresh(false)//禁用下拉刷新
            setEnableAutoLoadMore(false)
            setEnableNestedScroll(false)
            setEnableScrollContentWhenLoaded(false)
            // Flips the refresh layout vertically, so the load-more gesture, which normally sits
            // at the bottom, is reached at the visual top, where older messages are.
            this.layout.scaleY = -1f
            setScrollBoundaryDecider(object : ScrollBoundaryDeciderAdapter() {
                override fun canLoadMore(content: View): Boolean {
                    // Load-more is allowed by the boundary test that would normally allow refresh,
                    // which matches the flipped direction.
                    return super.canRefresh(content)
                }
            })
            setOnLoadMoreListener { onLoadMoreData() }
        }
    }

    //刷新历史消息
    private fun onRefreshData() {
        // Long.MAX_VALUE means no upper bound, so the server returns the newest page.
        msg_id_limit = Long.MAX_VALUE
        getBotHistoryMsgData()
    }

    //加载更多
    private fun onLoadMoreData() {
        // Passing false makes the page get prepended and keeps the current cursor.
        getBotHistoryMsgData(false)
    }
    //---------------------------------------------------------------------------------------------------------------


    //----------------------------------------------------历史消息-------------------------------------------------------

    fun getBotHistoryMsgData(isReplaceData: Boolean = true){
        // Asks for at most page_size messages of bot_id below msg_id_limit.
        RetrofitUtils.getBotHistoryMsg(this, bot_id, msg_id_limit, page_size,
            object : RetrofitHttpCallback {
                override fun onSuccess(o: Any?) {
                    val dataBean = o as RobotHistoryMsgBean
                    if (dataBean.data.size > 0) {
                        // The page's first item becomes the next cursor. For example, with a page
                        // whose ids run 101..200 in order, the next load-more asks for messages
                        // below 101.
                        msg_id_limit = dataBean.data.first().message_id.toLong()
                    }
                    if (isReplaceData) {
                        messageList.clear()
                    }
                    // A replace page is appended in server order. A load-more page is walked
                    // backwards and each item inserted at 0; for example, [5,6,7] gives inserts 7,
                    // 6, 5, which yields [5,6,7, ...older rows].
                    for(bean in if (isReplaceData) dataBean.data else dataBean.data.asReversed()) {
                        getBotHistoryMsgSuccess(bean, isReplaceData)
                    }
                    if (isReplaceData) {
                        findViewById<RecyclerView>(R.id.robot_recyclerView).scrollToPosition(messageList.size - 1)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // After prepending n rows, position n is the row that was first before, so
                        // the view stays where the user was; with 100 loaded it is position 100.
                        findViewById<RecyclerView>(R.id.robot_recyclerView).scrollToPosition(dataBean.data.size)
                    }
                    // Whole-list notify, since a replace or a prepend shifts every index.
                    robotChatAdapter?.notifyDataSetChanged()
                }

                override fun onFail() {
                    // Only a load-more shows a footer that must be finished; a replace load has
                    // nothing to close.
                    if (!isReplaceData) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }

                override fun onLoginExpired() {
                    Global.clearUserData(Global.getContext())
                    AbScreenUtils.showToast(this@RobotChatActivity, "登录过期，请重新登录！")
                    if (!isReplaceData) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }

            })
    }

    /**
     * Converts a server record into a list row and picks its view type. It is used by the history
     * pages and by ADD_MESSAGE_INFO. As a side effect, a bot text row posts GET_CHAT_GPT_DATA, so
     * a pending reply in a loaded page starts polling.
     */
    fun getBotHistoryMsgSuccess(robotMsg: RobotHistoryMsgBean.RobotMessageRespBean, isReplaceData: Boolean = true){

        val fixRobotMsg = RobotMessage()
        fixRobotMsg.message_id = robotMsg.message_id
        fixRobotMsg.message_content = robotMsg.message_content
        fixRobotMsg.message_type = robotMsg.customize_type
        // created_time is unwrapped with !!, so every record must have it; the send path fills it
        // with the current time before posting.
        fixRobotMsg.date = robotMsg.created_time!!.toLong()
        fixRobotMsg.message_id = robotMsg.message_id
        fixRobotMsg.is_asc = robotMsg.is_asc
        fixRobotMsg.status = robotMsg.status

        //消息item类型
        val type:Int
        // is_asc 0 marks a bot message. sendBotMsgRequest marks user messages with 1.
        if (robotMsg.is_asc == 0){
            // Appends the current time as a query string, so the avatar URL differs on each
            // conversion.
            fixRobotMsg.avatar = bot_avatar+"?"+DateUtils.getCurrentTime()
            fixRobotMsg.username = bot_name
            when (robotMsg.customize_type) {
                RobotMessage.TYPE_TEXT -> {
                    EventBus.getDefault().post(AnyEvent(GET_CHAT_GPT_DATA, Gson().toJson(fixRobotMsg)))
                    // View types: 8 is bot text and the fallback, 9 is the archive-edit card, 10
                    // is luck choose, 11 is the birthday info card, and 12 is user text. The click
                    // handlers key on 9 and 12.
                    type = 8
                }
                RobotMessage.TYPE_EDIT_INFO -> {
                    type = 9
                }
                RobotMessage.TYPE_LUCK_CHOOSE -> {
                    fixRobotMsg.extra_info = robotMsg.extra_info
                    type = 10
                }
                RobotMessage.TYPE_USER_BIRTHDAT_INFO -> {
                    fixRobotMsg.extra_info = robotMsg.extra_info
                    type = 11
                }
                else -> {
                    type = 8
                }
            }
        }else{
            fixRobotMsg.avatar = Global.USER_AVATAR
            fixRobotMsg.username = Global.USER_NAME
            // User rows get type 12 only for text; any other user type is shown as 8.
            type = if (robotMsg.customize_type == RobotMessage.TYPE_TEXT){
                12
            }else{
                8
            }
        }
        //添加到列表
        if (isReplaceData) {
            messageList.add(RobotMessageBean(fixRobotMsg, type))
        } else {
            // Older pages are prepended one item at a time, each at index 0, newest first, so the
            // page keeps its order.
            messageList.add(0, RobotMessageBean(fixRobotMsg, type))
        }
    }

    //------------------------------------------Adapter------------------------------------------------------------------------------
    fun initChatRecyclerView() {
        // The adapter shares messageList itself, so every later mutation here must be followed by
        // a notify.
        robotChatAdapter = RobotChatAdapter(messageList)//设置数据
        findViewById<RecyclerView>(R.id.robot_recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.robot_recyclerView).adapter = robotChatAdapter
        findViewById<RecyclerView>(R.id.robot_recyclerView).scrollToPosition(messageList.size - 1)//滚动到底部

        //消息item点击监听
        robotChatAdapter?.setOnItemClickListener { adapter, view, position ->
            if (Global.isFastClick(500)) return@setOnItemClickListener
            // Only archive-edit cards (type 9) react to a row tap, and they go through the
            // EDIT_INFO login check.
            when (messageList[position].type) {
                9 -> {
                    EventBus.getDefault().post(AnyEvent(EDIT_INFO))
                }
            }
        }

        //-----------------------------------------发送消息失败时的逻辑------------------------------------------------------------------------
        robotChatAdapter?.addChildClickViewIds(R.id.iv_isProgressSuccess,R.id.tv_clickToResend)
        // Only user text rows (type 12) handle the failure icon and the resend label.
        robotChatAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (Global.isFastClick(500)) return@setOnItemChildClickListener

            val bean = messageList[position]
            when(bean.type){
                12-> {
                    when(view.id){
                        R.id.iv_isProgressSuccess, R.id.tv_clickToResend ->{//消息失败，重发
                            val message = bean.message

                            message?.let {
                                // isResend and resendPos travel in the JSON, so sendBotMsgRequest
                                // reuses this row instead of appending a new one.
                                it.isResend = true//标识此消息是重发
                                it.resendPos = position//原消息所在position
                                EventBus.getDefault().post(AnyEvent(SEND_MESSAGE, Gson().toJson(it)))
                            }
                        }
                    }
                }
            }
        }
    }

    fun initQuestionRecyclerView(){
        // Shows the questions in a four-column vertical staggered grid.
        questionAdapter = QuestionAdapter(questionInfoList)
        val layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.question_recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.question_recyclerView).adapter = questionAdapter

        questionAdapter?.setOnItemClickListener { _, _, position ->
            if (Global.isFastClick(500)) return@setOnItemClickListener
            val questionInfo = questionInfoList[position]
            // setPageUI always appends the edit entry last, so the last position opens archive
            // editing instead of asking a question.
            if (position == questionInfoList.size-1){
                EventBus.getDefault().post(AnyEvent(EDIT_INFO))
            }else{
                //判断是否正在加载中
                if (chatgptLoadStatus==1){
                    AbScreenUtils.showToast(this, "正在加载中，请稍后")
                    return@setOnItemClickListener
                }
                //判断userinfo
                if (!TextUtils.isEmpty(Global.USER_NAME) &&
                    !TextUtils.isEmpty(Global.BIRTH_PLACE) &&
                    !TextUtils.isEmpty(Global.BIRTHDAY) &&
                    !TextUtils.isEmpty(Global.SEX.toString())
                ){
                    //问题类型埋点
                    SensorsDataAnalysis.ButtonClick_AiBot(
                        TAG,
                        "button_ai_bot_question_type",
                        questionInfo.ques_type,
                        questionInfo.ques_title
                    )

                    // Only the subtype, content and choose_type are set here; sendBotMsgRequest
                    // builds the full outgoing message.
                    val robotMsg = RobotMessage()
                    robotMsg.message_type = RobotMessage.TYPE_TEXT//子类型
                    robotMsg.message_content = questionInfo.ques_title
                    robotMsg.choose_type = questionInfo.ques_type
                    EventBus.getDefault().post(AnyEvent(SEND_MESSAGE, Gson().toJson(robotMsg)))
                }else{
                    //档案确认弹窗
                    showSecondSureDialog(this)
                }
            }
        }
    }
    //---------------------------------------------------------------------------------------------------------------


    /**
     * 数据请求
     */
    //获取问题列表内容
    fun getBotConfigInfoData(){
        // Success does not touch the UI directly; it posts REFRESH_PAGE_UI, so the UI work runs in
        // onEvent.
        RetrofitUtils.getBotConfigInfo(this, object : RetrofitHttpCallback {
            override fun onSuccess(o: Any?) {
                val botConfigInfo = o as BotConfigInfo
                botConfigInfoData=botConfigInfo
                val json = Gson().toJson(botConfigInfo)
                EventBus.getDefault().post(AnyEvent(REFRESH_PAGE_UI, json))
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onFail() {
                // The fallback fills only the question grid from the bundled asset. setPageUI is
                // not called, so bot_id, msg_balance and the edit entry stay as they were.
                val jsonData = GetJsonDataUtil.getJson(this@RobotChatActivity, "BotConfigInfoData.json")//获取本地json文件数据
                botConfigInfoData = Gson().fromJson(jsonData,BotConfigInfo::class.java)
                questionInfoList.clear()
                // This needs the asset to contain data.ques_info_list, because it is unwrapped
                // with !!.
                questionInfoList.addAll(botConfigInfoData?.data?.ques_info_list!!)
                questionAdapter?.notifyDataSetChanged()
            }

            override fun onLoginExpired() {
                AbScreenUtils.showToast(this@RobotChatActivity, "登录过期，请重新登录！")
                Global.clearUserData(Global.getContext())
                LoginActivity.launch(this@RobotChatActivity,Gson().toJson(LoginParamsBean()))
            }

        })
    }

    /**
     * 设置页面UI
     * */
    fun setPageUI(resp: BotConfigInfo){
        // Stores the bot identity that the history load, the bot rows and the send requests read
        // later.
        bot_id = resp.data.bot_id
        bot_name=resp.data.bot_name
        bot_avatar=resp.data.bot_avatar
        msg_balance = resp.data.msg_balance

        findViewById<TextView>(R.id.tv_peer_username).text = resp.data.bot_name
        // Fills the bot_chat_num format string with the remaining balance.
        findViewById<TextView>(R.id.tv_chat_num).text = String.format(getString(R.string.bot_chat_num),resp.data.msg_balance)

        //问题内容设置
        questionInfoList.clear()
        // The server's questions replace the previous ones; they are not merged.
        if (!resp.data.ques_info_list.isNullOrEmpty()){
            questionInfoList.addAll(resp.data.ques_info_list)
        }
        //问题列表
        val questionInfo = QuestionInfo(
            "edit",
            "档案编辑","https://res.example/image/icon/robot_ques_icon/ai_datubiao_dangan.png",
            arrayListOf()
            )
        // Added after the server questions so it is always the last position, which the question
        // click handler relies on.
        questionInfoList.add(questionInfo)


        questionAdapter?.notifyDataSetChanged()
    }

    /**
     * Holds the id of the reply being polled; Long.MAX_VALUE means none, so any pending reply may
     * start polling.
     */
    var message_id:Long = Long.MAX_VALUE
    fun getChatGptData(robotMsg:RobotMessage){
        // The caller must set chatgptLoadStatus to 1 first, otherwise no polling starts.
        if (chatgptLoadStatus==1){
            message_id = robotMsg.message_id!!.toLong()
            // Polling runs at most 20 times. The first run starts at once, and each later run is
            // scheduled by onQueryHandlerMessage only while the server reports status 1 or 2.
            runnable = object : Runnable {
                override fun run() {
                    // count is shared across runs and reset only by stopQueryHandler or by the
                    // limit branch below.
                    count++
                    if (count>20){
                        queryHandler.removeCallbacks(this)
                        chatgptLoadStatus = 0
                        count = 0
                        message_id = Long.MAX_VALUE//还原为默认值，避免接下来的回复消息无法更新
                    }else{
                        queryBotMsgByIdData(robotMsg)
                    }
                }
            }
            // The first query runs at once; the following ones are posted by
            // onQueryHandlerMessage.
            queryHandler.postDelayed(runnable!!,0)
        }
    }

    fun queryBotMsgByIdData(robotMsg:RobotMessage){
        // Needs a non-null message_id; the same robotMsg object is updated with each response.
        RetrofitUtils.queryBotMsgById(this, robotMsg.message_id!!,
            object : RetrofitHttpCallback {
                override fun onSuccess(o: Any?) {
                    val bean = o as ChooseResReportBean
                    val data = bean.data
                    // If data or its content is null, toString on the null gives the text "null".
                    robotMsg.message_content = data?.message_content.toString()
                    robotMsg.status = data?.status
                    onQueryHandlerMessage(robotMsg)
                }

                override fun onFail() {
                    // A failed query ends polling for this reply and clears the shared state.
                    stopQueryHandler()
                }

                override fun onLoginExpired() {

                }
            })
    }

    /**
     * Acts only when given a RobotMessage; other values are ignored.
     */
    fun onQueryHandlerMessage(msg: Any){
        if (msg is RobotMessage) {
            val robotMsgStatus  = msg.status
            // Status 4 stops polling and writes the final text into the row. Status 3 stops
            // without updating. Status 1 or 2 schedules the next query. Any other status schedules
            // nothing.
            when (robotMsgStatus) {
                4 -> {
                    //停止查询
                    stopQueryHandler()
                    // Sends the final status and text to updateMessage through
                    // UPDATE_MESSAGE_ITEM, so the matching row is rewritten.
                    EventBus.getDefault().post(AnyEvent(UPDATE_MESSAGE_ITEM, UPDATE_TYPE_TEXT, Gson().toJson(msg)))
                }
                1, 2->{//查一次
                    runnable?.let {
                        // 10000 / 4 gives 2500 ms between queries. With the 20-run limit, a reply
                        // is queried up to 20 times over about 47.5 s plus request time.
                        queryHandler.postDelayed(it, (10000 / 4).toLong())
                    }
                }
                3 -> {
                    //停止查询
                    stopQueryHandler()
                }
            }


        }
    }

    @Throws(JSONException::class)
    fun sendBotMsgRequest(robotMsg: RobotMessage) {
        // Balance is checked first; at zero or below, the dialog appears and no row is added.
        if (msg_balance!! <= 0) {
            showMesBalanceDialog(this)
            return
        }

        // The holder lets the callbacks below read the row position, which is set only after it is
        // created.
        val msgCurrentPos = Ref.IntRef()

        var sendingStatus = MessageBean.SENDING

        //构建一条消息
        val robotMessage = RobotMessage()
        //设置用户的头像、昵称
        robotMessage.avatar = Global.USER_AVATAR
        robotMessage.username = Global.USER_NAME
        robotMessage.message_type = RobotMessage.TYPE_TEXT
        robotMessage.is_asc = 1
        robotMessage.s_id = Global.USER_ID
        robotMessage.b_id = bot_id
        robotMessage.message_content = robotMsg.message_content
        robotMessage.choose_type = robotMsg.choose_type
        robotMessage.date = DateUtils.getCurrentTime()

        robotMessage.is_filter = 0
        robotMessage.chosen_msg_id = robotMsg.chosen_msg_id
        robotMessage.choose_id = robotMsg.choose_id

        // A new message is appended as a type 12 row in SENDING state, while a resend points at
        // its existing row.
        if (!robotMsg.isResend){
            messageList.add(
                RobotMessageBean(
                    robotMessage,
                    12,
                    sendingStatus
                )
            )
            msgCurrentPos.element = messageList.size-1
            robotChatAdapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.robot_recyclerView).smoothScrollToPosition(msgCurrentPos.element)
        }else{
            msgCurrentPos.element = robotMsg.resendPos
        }

        // The callbacks update this same row object and notify its stored position.
        val bean = messageList[msgCurrentPos.element]
        bean.sendingState=MessageBean.SENDING
        robotChatAdapter?.notifyItemChanged(msgCurrentPos.element)
        // The freshly built robotMessage is sent. On a resend, its content and choice fields are
        // copied from the event's message.
        RetrofitUtils.sendBotMsg(this, robotMessage,
            object : RetrofitHttpCallback {
                override fun onSuccess(o: Any?) {
                    bean.sendingState = MessageBean.SENDING_SUCCESS
                    robotChatAdapter?.notifyItemChanged(msgCurrentPos.element)
                    // Refreshes the configuration so the balance shown drops; this also leads to a
                    // full history reload.
                    EventBus.getDefault().post(AnyEvent(UPDATE_CHAT_INFO))
                    val sendBotMsgResp = o as SendBotMsgResp
                    sendBotMsgResp.data?.let {
                        // created_time is set locally because getBotHistoryMsgSuccess unwraps it
                        // with !! when the reply is added.
                        it.created_time=DateUtils.getCurrentTime().toString()
                    }

                    //添加到消息列表
                    EventBus.getDefault().post(AnyEvent(ADD_MESSAGE_INFO, Gson().toJson(sendBotMsgResp.data)))
                }

                override fun onFail() {
                    AbScreenUtils.showToast(this@RobotChatActivity, "发送信息失败")
                    // The failed state is what the row's failure icon and resend label respond to
                    // in initChatRecyclerView.
                    bean.sendingState = MessageBean.SENDING_SERVER_FAIL
                    robotChatAdapter?.notifyItemChanged(msgCurrentPos.element)
                    if (!robotMsg.isResend) {
                        findViewById<RecyclerView>(R.id.robot_recyclerView).smoothScrollToPosition(msgCurrentPos.element)
                    }
                }

                override fun onLoginExpired() {
                    AbScreenUtils.showToast(this@RobotChatActivity, "登录过期，请重新登录！")
                    Global.clearUserData(Global.getContext())
                    LoginActivity.launch(this@RobotChatActivity,Gson().toJson(LoginParamsBean()))
                }
            })
    }

    /**
     * 消息余额不足弹窗
     */
    fun showMesBalanceDialog(activity: Activity) {
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.dialog_ai_msg_balance, null)
        // The dialog's own layout provides the single confirm button.
        val dialogVerify = AlertDialog.Builder(activity).setView(layout).create()
        layout.findViewById<TextView>(R.id.tv_ai_sure).setOnClickListener {
            dialogVerify.dismiss()
        }
        // Back and outside taps are disabled, so only the confirm button closes it.
        dialogVerify.setCancelable(false)
        dialogVerify.setCanceledOnTouchOutside(false)
        dialogVerify.show()
        val window = dialogVerify.window
        val attributes = window!!.attributes
        attributes.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Replaces the window flags with FLAG_DIM_BEHIND at 0.8 dim. The width is 280 dp converted
        // to pixels.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        attributes.dimAmount = 0.8f
        attributes.width = DimensionUtils.dip2px(activity, 280f)
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    /**
     * 提问信息确认弹窗
     */
    fun showSecondSureDialog(activity: Activity?) {
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_info_check, null)
        // The activity is unwrapped with !!, so callers must pass a non-null one.
        val dialogCheck = AlertDialog.Builder(activity!!).setView(layout).create()

        val tvConfirm = layout.findViewById<TextView>(R.id.tv_confirm)
        val tvCancel = layout.findViewById<TextView>(R.id.tv_later_modify)
        val ivClose = layout.findViewById<ImageView>(R.id.iv_close_dialog)

        tvConfirm.setOnClickListener {
            dialogCheck.dismiss()
            // Confirming goes through EDIT_INFO, so the same login check applies.
            EventBus.getDefault().post(AnyEvent(EDIT_INFO))
        }

        tvCancel.setOnClickListener {
            dialogCheck.dismiss()
        }
        ivClose.setOnClickListener {
            dialogCheck.dismiss()
        }

        dialogCheck.setCancelable(false)
        dialogCheck.setCanceledOnTouchOutside(false)
        dialogCheck.show()
        // The shared helper sizes the dialog and places it at the bottom.
        AskQuestionsActivity.setCustomAttribute(dialogCheck, activity, Gravity.BOTTOM)
    }



    fun stopQueryHandler(){
        // Clears every pending callback and message on the handler, including the polling
        // runnable. Resetting message_id lets any later pending reply start polling.
        this@RobotChatActivity.queryHandler.removeCallbacksAndMessages(null)
        this.chatgptLoadStatus = 0
        this.count = 0
        this.message_id = Long.MAX_VALUE//还原为默认值，避免接下来的回复消息无法更新
    }

    //更新消息  type:0-更新选择内容 1-更新文本内容
    fun updateMessage(type:Int, robotMessage: RobotMessage) {
        // Type 0 finds rows whose message_id equals chosen_msg_id and stores the new choose_id in
        // their extra_info. Type 1 finds rows with the same message_id and copies status and
        // content. With no match nothing changes, and every matching row is updated.
        when(type){
            UPDATE_TYPE_CHOOSE ->{//更新选择内容
                for (bean in messageList) {
                    if (bean.message?.message_id == robotMessage.chosen_msg_id) {
                        val index = messageList.indexOf(bean)
                        bean.message?.let {
                            it.extra_info?.choose_id = robotMessage.choose_id
                        }
                        robotChatAdapter?.notifyItemChanged(index)
                    }
                }
            }
            UPDATE_TYPE_TEXT ->{ //更新文本内容

                for (bean in messageList) {
                    if (bean.message?.message_id == robotMessage.message_id) {
                        val index = messageList.indexOf(bean)
                        bean.message?.let {
                            it.status = robotMessage.status
                            it.message_content = robotMessage.message_content
                        }
                        robotChatAdapter?.notifyItemChanged(index)
                        // Scrolls to the end so the completed reply text is visible.
                        findViewById<RecyclerView>(R.id.robot_recyclerView).scrollToPosition(messageList.size - 1)
                    }
                }
            }
        }

    }

    private fun registerEventBus(){
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }
    private fun unregisterEventBus(){
        // The check keeps a second onDestroy path from unregistering an object that is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

}
