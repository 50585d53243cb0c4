/*
 * Hosts a question-entry screen with three tabs (tarot 1001, dice 2001, astrolabe 7001) and a
 * paged list of community answers below it. The tab code held in itemGroup decides what the ask
 * button does. After login, a non-empty question and a passed text review, tarot fetches cards and
 * plays a draw animation, and dice plays a looping animation while dice data loads. Astrolabe
 * sends the question together with the archive request held in astrolabeDrawInfoReq, and all three
 * paths end in ManualAnswerPayActivity. The archive request is built from Global fields in
 * initArchivesData or from activity results, and setArchiveData mirrors it into the header views.
 * The answer list grows page by page through getQustionSquare, while EventBus events and lifecycle
 * callbacks refill or clear the question box and dismiss the animation dialogs.
 */
package com.norvanex.zhunzhun.function.abtest.fastAnswer

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AstroCommunityDetailActivity
import com.norvanex.zhunzhun.activity.CommunityDetailActivity
import com.norvanex.zhunzhun.activity.DiceCommunityDetailActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleInfoManagerActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.bean.FastAskCardsBean
import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.UpdateUserBean
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.dreamInterpretation.activity.PublicOrderDetailActivity
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.palmistry.activity.PalmCommunityDetailActivity
import com.norvanex.zhunzhun.function.pay.ManualAnswerPayActivity
import com.norvanex.zhunzhun.function.qingsu.activity.TalkOrderDetailActivity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import kotlinx.android.synthetic.main.activity_fast_answer.*

import java.io.IOException

class FastAnswerActivity : BaseActivity() {
    private lateinit var guessWantAdapter: GuessWantAdapter
    private lateinit var squareAnswerAdapter: SquareAnswerAdapter
    private var cardsDialog: AlertDialog? = null
    private var dicesDialog: AlertDialog? = null
    /**
     * Zero-based page index sent to HttpUtils.getCommunities. onLoadMore bumps it before fetching,
     * and the callbacks step it back by one when that page fails or comes back empty. For example,
     * 2 becomes 3, the request fails, it returns to 2, and the next scroll asks for page 3 again.
     */
    private var pageStart = 0
    private val pageSize = 30
    /**
     * Cap on question length, enforced both in the text watcher and when a listed question is
     * copied into the box; the counter text writes the same 100 as a literal denominator.
     */
    private val maxEditLength = 100
    private val squareAnswerList: ArrayList<CommunityResponseBean.DataBean> = ArrayList()
    /**
     * Code of the selected tab as set by setSelectTab: 1001 tarot, 2001 dice, 7001 astrolabe.
     * onClick, setArchiveData and showDrawDialog branch on it, and it is passed on to
     * ManualAnswerPayActivity.
     */
    private var itemGroup: Int = 1001
    /**
     * Titles shown by setSelectTab for the first two tabs; ssdTarotTextABTest may replace the
     * tarot one with a stored button title followed by the same suffix.
     */
    var tarotTitleText = "塔罗提问"
    var diceTitleText = "骰子提问"
    /**
     * Trace id shared by the tab-click reports and the exposure report; onResume issues a new one
     * each time the screen comes forward, so clicks are tied to the latest exposure.
     */
    private var qaSquareTabTraceId = ExposeManager.getInstance().getUUID()

    /***
     * 产品信息
     */
    internal val diceInfoDataBeanList: ArrayList<AstrologicalDiceInfoBean.DataBean> =
        ArrayList()

    /***
     * 星盘请求参数
     */
    private var astrolabeDrawInfoReq: AstrolabeDrawInfoReq? = null

    override fun initData() {
    }

    companion object {
        const val FROM_FAST_ANSWER = 1

        /**
         * 刷新页面请求
         */
        const val REFRESH_QUESTION_EVENT = 1605

        /**
         * 页面支付成功通知
         */
        const val PAYMENT_SUCCESS = 1606

        /**
         * 关闭抽卡抽牌dialog
         */
        const val CLOSE_CARDS_DIALOG = 2

        private val TAG = FastAnswerActivity::class.java.simpleName

        /**
         * Opens the screen with a prefilled question and no type, which initView maps to the tarot
         * tab.
         */
        fun launch(context: Context, question: String) {
            val intent = Intent(context, FastAnswerActivity::class.java)
            intent.putExtra("question", question)
            context.startActivity(intent)
        }

        /**
         * A type of "dice" or "astrolabe" opens that tab, and any other value opens tarot.
         * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts because Android refuses to
         * start an activity from such a context without it.
         */
        fun launch(context: Context, question: String, type: String) {
            val intent = Intent(context, FastAnswerActivity::class.java)
            intent.putExtra("question", question)
            intent.putExtra("type", type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * With no extras the question box gets a null string, so it starts empty, and the tarot
         * tab is selected.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, FastAnswerActivity::class.java))
        }

        /**
         * Static handle to the live screen. It is cleared in onDestroy only while it still points
         * at the instance being destroyed, so an older instance finishing does not unset a newer
         * one.
         */
        var instance: FastAnswerActivity? = null
    }

    override fun getContentView(): Int {
        return R.layout.activity_fast_answer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and sets the enter and exit animations used for this
        // activity's entrance.
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_out_anim)
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters here. ssdTarotTextABTest runs before setSelectTab because setSelectTab(1001)
     * copies tarotTitleText into the title view, and the adapters are created before
     * getQustionSquare fills them. The question extra is set after the watcher is attached, so the
     * counter reflects the prefilled text.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // Set here and cleared in onDestroy.
        instance = this
        TitleBar.back(this)
        ssdTarotTextABTest()
        initRecyclerView()
        initRefreshLayout()
        initArchivesData()
        et_question.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Trims input longer than maxEditLength. The setText call re-enters this watcher with
            // the trimmed text. Pasting 130 characters leaves the first 100, the nested pass finds
            // length 100, and both passes write 100/100. Shorter text only updates the counter,
            // for example 42/100.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.toString().length > maxEditLength) {
                        et_question.setText(s.subSequence(0, maxEditLength).toString())
                        tv_max_nums.text = "${maxEditLength}/100"
                    } else tv_max_nums.text = "${s.toString().length}/100"
                }
            }
        })

        ic_refresh.setOnClickListener(this)
        tv_refresh.setOnClickListener(this)
        btn_ask_ques.setOnClickListener(this)
        square_multiple_status_view.setOnClickListener(this)
        ll_tab_tarot.setOnClickListener(this)
        ll_tab_touzi.setOnClickListener(this)
        ll_tab_xingpan.setOnClickListener(this)
        tv_switch_file.setOnClickListener(this)

        // First page load: pageStart is still 0 and isRefresh true shows the loading state.
        getQustionSquare(true)

        val question = intent.getStringExtra("question")
        et_question.setText(question)

        var type = intent.getStringExtra("type")
        if (type == "dice") {
            setSelectTab(2001)
        } else if (type == "astrolabe") {
            setSelectTab(7001)
        } else {
            setSelectTab(1001)
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        // Starts with an empty list; the question pool comes from setOriginalData, and switch()
        // chooses what is shown, the same call the refresh controls make.
        guessWantAdapter = GuessWantAdapter(ArrayList())
        guess_want_recycler_view.layoutManager = LinearLayoutManager(this)
        guess_want_recycler_view.isNestedScrollingEnabled = false
        guess_want_recycler_view.adapter = guessWantAdapter

        guessWantAdapter.setListener(object :
            GuessWantAdapter.GuessWantAdapterClickListener {
            // Tapping a suggestion replaces the whole question text; the watcher then trims and
            // counts it.
            override fun onClickItem(question: String) {
                et_question.setText(question)
                SensorsDataAnalysis.Qa_Function_Click(
                    TAG,
                    "button_guess_you_want",
                    zz_content_name = question
                )
            }
        })
        //猜你想问
        guessWantAdapter.setOriginalData(Constants.allAstroQuestionList)
        guessWantAdapter.`switch`()

        //精选回答广场内容
        squareAnswerAdapter = SquareAnswerAdapter(squareAnswerList)
        square_recycler_view.layoutManager = LinearLayoutManager(this)
        square_recycler_view.adapter = squareAnswerAdapter
        squareAnswerAdapter.setListener(object :
            SquareAnswerAdapter.SquareAnswerAdapterClickListener {
            override fun onClickItem(data: CommunityResponseBean.DataBean) {
                // Routes by item_type to a detail screen, always passing the order id and 1. Types
                // 1 and 29 share CommunityDetailActivity, and types 7 and 8 share
                // AstroCommunityDetailActivity. Any other type only shows a toast asking the user
                // to pull down and retry.
                when (data.item_type) {
                    1, 29 -> {
                        CommunityDetailActivity.start(this@FastAnswerActivity, data.order_id, 1)
                    }
                    2 -> {
                        DiceCommunityDetailActivity.start(
                            this@FastAnswerActivity,
                            data.order_id,
                            1
                        )
                    }
                    7, 8 -> {
                        AstroCommunityDetailActivity.startFromFastAnswer(
                            this@FastAnswerActivity,
                            data.order_id,
                            1
                        )
                    }
                    19 -> {
                        TalkOrderDetailActivity.start(this@FastAnswerActivity, data.order_id, 1)
                    }
                    16 -> {
                        PalmCommunityDetailActivity.startFromFastAnswer(
                            this@FastAnswerActivity,
                            data.order_id,
                            1
                        )
                    }
                    23 -> {
                        PublicOrderDetailActivity.startFromFastAnswer(
                            this@FastAnswerActivity,
                            data.order_id,
                            1
                        )
                    }
                    else -> {
                        Toast.makeText(
                            this@FastAnswerActivity,
                            "服务器出现异常，请下拉刷新后重试！",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Copies a listed question into the box for asking again. The text is truncated to
            // maxEditLength characters, the cursor is placed at its end, and the page is scrolled
            // back to the top.
            override fun onClickTongWen(data: CommunityResponseBean.DataBean) {
                SensorsDataAnalysis.Qa_Function_Click(
                    TAG,
                    "button_ask_same_question",
                    null,
                    data.question_des
                )
                hideSoftKeyBoard()

                // Truncating before setText keeps setSelection within the text. A 120-character
                // question becomes its first 100 characters with the cursor at 100, whereas
                // selecting 120 in trimmed text would point past its end.
                if (data.question_des.length > maxEditLength) {
                    val substring = data.question_des.substring(0, maxEditLength)
                    et_question.setText(substring)
                    et_question.setSelection(substring.length)
                } else {
                    et_question.setText(data.question_des)
                    et_question.setSelection(data.question_des.length)
                }
                scroll_view.scrollTo(0, 0)
            }
        })
    }

    /**
     * Pull-to-refresh is disabled, so the list grows only through auto load-more; a reload from
     * page 0 happens only through the status-view retry.
     */
    private fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnLoadMoreListener { onLoadMore() }
    }

    private fun onLoadMore() {
        // The page is advanced before the request, and getQustionSquare rolls it back when that
        // page fails or comes back empty.
        pageStart++
        getQustionSquare(false)
    }

    private fun registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls do nothing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 100 carries archive JSON under
     * AstrolabeSingleInfoManagerActivity's keys, and request 1001 carries an edited archive under
     * REFRESH_EDIT_ARCHIVE. Either way astrolabeDrawInfoReq is rewritten and setArchiveData
     * redraws the header.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    try {
                        // A missing extra makes the !! throw NullPointerException, which the catch
                        // below logs. astrolabeDrawInfoReq is left as it was, because nothing has
                        // been written to it yet.
                        val archiveStr =
                            data?.extras?.getString(AstrolabeSingleInfoManagerActivity.SELECT_DATA1_KEY)!!

                        val archiveListStr =
                            data.extras?.getString(AstrolabeSingleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!

                        var userinfo: ArchiveListBean.DataBean = ArchiveListBean.DataBean()

                        // A lone selected archive with no list is used as is. Otherwise the list
                        // is searched for the archive_id the request already holds, so a returned
                        // list refreshes the current archive. With no match, or no request yet,
                        // userinfo stays the blank DataBean built above.
                        if (!TextUtils.isEmpty(archiveStr) && TextUtils.isEmpty(archiveListStr)) {
                            userinfo =
                                Gson().fromJson(archiveStr, ArchiveListBean.DataBean::class.java)
                        } else {
                            val dataList = Gson().fromJson(
                                archiveListStr,
                                object : TypeToken<List<ArchiveListBean.DataBean>>() {}.type
                            ) as ArrayList<ArchiveListBean.DataBean>
                            for (h in dataList.indices) {
                                // The loop has no break, so when ids repeat the last match wins.
                                if (astrolabeDrawInfoReq != null && astrolabeDrawInfoReq!!.archive_id == dataList[h].archive_id) {
                                    userinfo = dataList[h]
                                }
                            }
                        }

                        // Created on demand, because a result can arrive before any archive was
                        // known.
                        if (astrolabeDrawInfoReq == null) {
                            astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
                        }
                        astrolabeDrawInfoReq?.birthday =
                            Global.dateConversion(userinfo.birthday) ?: ""
                        astrolabeDrawInfoReq?.birth_area =
                            userinfo.birth_place ?: ""
                        astrolabeDrawInfoReq?.name = userinfo.nickname ?: ""
                        astrolabeDrawInfoReq?.sex = userinfo.sex
                        astrolabeDrawInfoReq?.archive_id = userinfo.archive_id
                        astrolabeDrawInfoReq?.avatar = userinfo.avatar ?: ""
                        // Archive id 0 takes Global.USER_AVATAR instead of the archive's own
                        // avatar. initArchivesData and request 1001 also store id 0 for the
                        // archive they build.
                        if (astrolabeDrawInfoReq?.archive_id == 0) {
                            astrolabeDrawInfoReq?.avatar = Global.USER_AVATAR
                        }
                        setArchiveData()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: java.lang.NullPointerException) {
                        e.printStackTrace()
                    }
                }
                // An edited archive always replaces the whole request and is stored with
                // archive_id 0. An empty or missing REFRESH_EDIT_ARCHIVE leaves everything
                // unchanged.
                1001 -> {
                    val str = data?.extras?.getString("REFRESH_EDIT_ARCHIVE")
                    if (TextUtils.isEmpty(str)) return
                    val nowEditData = Global.gson.fromJson(str, UpdateUserBean.DataBean::class.java)
                    astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
                    astrolabeDrawInfoReq?.birthday =
                        Global.dateConversion(nowEditData.birthday) ?: ""
                    astrolabeDrawInfoReq?.birth_area = nowEditData.birth_place ?: ""
                    astrolabeDrawInfoReq?.name = nowEditData.nickname ?: ""
                    astrolabeDrawInfoReq?.sex = nowEditData.sex
                    astrolabeDrawInfoReq?.archive_id = 0
                    astrolabeDrawInfoReq?.avatar = nowEditData.avatar ?: ""
                    setArchiveData()
                }
            }
        }
    }

    /**
     * Mirrors astrolabeDrawInfoReq into the header: switch label and icon, avatar, and name. The
     * avatar is visible only while the astrolabe tab (7001) is selected, so from another tab the
     * image is loaded but stays hidden.
     */
    private fun setArchiveData() {
        tv_switch_file.text = "切换档案"
        tv_switch_file.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(
                this@FastAnswerActivity, R.drawable.qiehuan
            ),
            null,
            null,
            null
        )
        // The placeholder and error image follow sex: 1 picks the male default, and any other
        // value, or no request at all, picks the female one.
        val error: Int = if (astrolabeDrawInfoReq != null) {
            if (astrolabeDrawInfoReq!!.sex == 1) {
                R.drawable.icon_avatar_default_man
            } else {
                R.drawable.icon_avatar_default_woman
            }
        } else {
            R.drawable.icon_avatar_default_woman
        }

        // Memory and disk caches are skipped, so every call loads the avatar afresh and a changed
        // picture shows even when the URL is the same.
        Glide.with(this).load(astrolabeDrawInfoReq?.avatar).placeholder(error).error(
            error
        ).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_avatar)
        tv_archive_user.text = astrolabeDrawInfoReq?.name
        if (itemGroup == 7001) {
            visible(iv_avatar)
        } else {
            gone(iv_avatar)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both refresh controls show a new batch of suggested questions.
            R.id.ic_refresh, R.id.tv_refresh -> {
                SensorsDataAnalysis.Qa_Function_Click(TAG, "button_change_batch")
                guessWantAdapter.`switch`()
            }
            R.id.btn_ask_ques -> {
                // Taps that Global.isFastClick(1000) flags are dropped, so one press cannot start
                // two ordering flows.
                if (Global.isFastClick(1000)) {
                    return
                }
                // The per-tab analytics event is sent before the login and empty-text checks, so
                // it counts attempts rather than submitted questions.
                when (itemGroup) {
                    1001 -> {
                        SensorsDataAnalysis.ButtonClick_CreateOrder(
                            TAG, "button_consult_tarot_voice_b"
                        )
                    }
                    2001 -> {
                        SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_consult_dice_voice_b")
                    }
                    7001 -> {
                        SensorsDataAnalysis.ButtonClick_CreateOrder(
                            TAG, "button_consult_astro_voice_b"
                        )
                    }
                }
                hideSoftKeyBoard()

                // Checks run in order: login, non-empty text, an archive for the astrolabe tab,
                // then Global.reviewTextData with kind 6. Only onPass continues, and onRefuse does
                // nothing here.
                if (Global.isLogin(this)) {
                    if (et_question.text == null || et_question.text.isEmpty()) {
                        AbScreenUtils.showToast(this, "请输入您的问题")
                        return
                    }
                    // The astrolabe tab cannot submit without an archive request, so the user is
                    // sent to add an archive seeded with ArchiveListBean.mySelfArchiveData
                    // instead.
                    if (itemGroup == 7001 && astrolabeDrawInfoReq == null) {
                        AbScreenUtils.showToast(this, "你还未添加档案，请先添加一份档案哦")
                        AstrolabeAddInfoActivity.launchForResult(
                            this,
                            Gson().toJson(ArchiveListBean.mySelfArchiveData)
                        )
                        return
                    }

                    Global.reviewTextData(
                        this,
                        et_question.text.toString(),
                        6,
                        object : Global.ReviewTextCallback {
                            override fun onRefuse() {
                            }

                            // itemGroup is read when the review passes, not when the button was
                            // pressed. Tarot and dice first run an animation through getCards or
                            // getDices. Astrolabe goes straight to payment with the question and
                            // the serialized archive request.
                            override fun onPass() {
                                when (itemGroup) {
                                    1001 -> {
                                        getCards()
                                    }

                                    2001 -> {
                                        getDices()
                                    }

                                    7001 -> {
                                        ManualAnswerPayActivity.launch(
                                            this@FastAnswerActivity,
                                            et_question.text.toString(),
                                            Gson().toJson(astrolabeDrawInfoReq),
                                            itemGroup
                                        )
                                    }
                                }
                            }
                        }
                    )

                } else {
                    // When not logged in, the login screen opens with isFinishLogin and isBackPrev
                    // set.
                    AbScreenUtils.showToast(this, "登录过期，请重新登录~")
                    var loginParms = LoginParamsBean()
                    loginParms.isFinishLogin = true
                    loginParms.isBackPrev = true
                    LoginActivity.launch(this, Gson().toJson(loginParms))
                }
            }
            R.id.ll_tab_tarot -> {//塔罗占卜
                // All three tabs report the same label with the current trace id before switching.
                ExposeClickReport.QaSquareClickReport(
                    "qa_square_tab",
                    qaSquareTabTraceId
                )
                setSelectTab(1001)
            }
            R.id.ll_tab_touzi -> {//骰子提问
                ExposeClickReport.QaSquareClickReport(
                    "qa_square_tab",
                    qaSquareTabTraceId
                )
                setSelectTab(2001)
            }
            R.id.ll_tab_xingpan -> {//星盘提问
                ExposeClickReport.QaSquareClickReport(
                    "qa_square_tab",
                    qaSquareTabTraceId
                )
                setSelectTab(7001)
            }
            //精选回答广场加载失败点击重试
            R.id.square_multiple_status_view -> {
                // Retry runs only for status values 2, 3 and 4. It resets pageStart to 0, so the
                // reload starts from the first page and, through isRefresh, clears the list before
                // refilling it.
                if (square_multiple_status_view.getViewStatus() == 2 || square_multiple_status_view.getViewStatus() == 3 || square_multiple_status_view.getViewStatus() == 4) {
                    square_multiple_status_view.showLoading()
                    pageStart = 0
                    getQustionSquare(true)
                }
            }
            // Without login this opens the login screen. Otherwise, if Global.hadAllInfo is false
            // it opens the add-archive screen, and if true it opens the single-archive manager.
            R.id.tv_switch_file -> {
                //跳转到档案编辑（单档案管理）
                if (!Global.isLogin(this)) {
                    var loginParas = LoginParamsBean()
                    loginParas.isFinishLogin = true
                    loginParas.isBackPrev = true
                    LoginActivity.launch(this, Gson().toJson(loginParas))
                    return
                } else {
                    if (!Global.hadAllInfo(this)) {
                        AstrolabeAddInfoActivity.launchForResult(
                            this,
                            Gson().toJson(ArchiveListBean.mySelfArchiveData)
                        )
                    } else {
                        AstrolabeSingleInfoManagerActivity.launch(this)
                    }
                }
            }
        }
    }

    /**
     * 刷新广场列表数据
     */
    private fun getQustionSquare(isRefresh: Boolean) {
        // isRefresh chooses between replacing and appending rows but does not reset pageStart;
        // callers set it first, as the retry handler does.
        if (isRefresh) square_multiple_status_view.showLoading()

        HttpUtils.getCommunities(
            this,
            Global.USER_ID,
            pageStart,
            pageSize,
            false,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // Each callback returns early once Global.isActivityEnable reports false, so
                    // late replies do not touch views of a closed screen.
                    if (!Global.isActivityEnable(this@FastAnswerActivity)) return
                    runOnUiThread {
                        val result = data as ArrayList<CommunityResponseBean.DataBean>
                        // An empty first page shows the empty state. An empty later page steps the
                        // page number back (3 to 2), stops the load-more indicator and keeps the
                        // existing rows visible.
                        if (result.isEmpty()) {
                            if (isRefresh) square_multiple_status_view.showEmpty()
                            else {
                                if (pageStart > 0) {
                                    pageStart--
                                }
                                refreshLayout.finishLoadMore()
                                square_multiple_status_view.showContent()
                            }
                            return@runOnUiThread
                        }

                        // A refresh drops old rows only after a non-empty reply, so an empty or
                        // failed reload leaves them in the list.
                        if (isRefresh) squareAnswerList.clear()

                        squareAnswerList.addAll(result)
                        refreshLayout.finishLoadMore()
                        squareAnswerAdapter.notifyDataSetChanged()
                        square_multiple_status_view.showContent()
                    }
                }

                override fun onFail() {
                    if (!Global.isActivityEnable(this@FastAnswerActivity)) return
                    runOnUiThread {
                        // A failed load-more undoes the page bump so the next attempt retries the
                        // same page. Any failure, first page or not, switches the status view to
                        // its error state.
                        if (!isRefresh) {
                            if (pageStart > 0) {
                                pageStart--
                            }
                            refreshLayout.finishLoadMore()
                        }
                        square_multiple_status_view.showError()
                    }
                }

                // Login expiry only shows the error state; no login screen is opened from here.
                override fun onLoginExpired() {
                    if (!Global.isActivityEnable(this@FastAnswerActivity)) return
                    runOnUiThread {
                        square_multiple_status_view.showError()
                    }
                }

            }
        )
    }

    /**
     * 获取占卜卡牌数据
     */
    private fun getCards(): Unit {
        // Card data is fetched first, and the draw animation starts only once it arrives. Failure
        // shows a toast and leaves the user on this screen, and login expiry opens the login
        // screen.
        HttpUtils.getCards(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                if (!Global.isActivityEnable(this@FastAnswerActivity)) return
                runOnUiThread {
                    // Checked again on the UI thread, because the screen may finish between
                    // posting and running.
                    if (!Global.isActivityEnable(this@FastAnswerActivity)) return@runOnUiThread
                    val result: FastAskCardsBean = data as FastAskCardsBean
                    // The cards are passed on as JSON together with the question text as it reads
                    // at this moment.
                    val cards = result.data as ArrayList<PayInfoBeanResp.DataBean.CardInfoBean>
                    val question: String = et_question.text.toString()
                    val cardsInfoInfo: String = Global.gson.toJson(cards)
                    showDrawDialog(this@FastAnswerActivity, question, cardsInfoInfo)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "请求失败，请重新抽牌！")
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(this@FastAnswerActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
        )
    }

    /**
     * The dice dialog opens at once with an endlessly repeating animation while getDiceCards runs
     * in parallel. The update listener opens payment only when the list is filled and the current
     * loop passes 0.75 progress. If data arrives late, it waits for the next loop to reach that
     * point.
     */
    private fun getDices() {
        val dialogView: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_draw_cards, null)
        dicesDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        val animationView: LottieAnimationView = dialogView.findViewById(R.id.lottie_view)
        animationView.setAnimation("drawDices.zip")
        animationView.repeatMode = LottieDrawable.RESTART
        animationView.repeatCount = LottieDrawable.INFINITE

        // After launching payment, the animation is cancelled and all listeners are removed so the
        // launch happens once, and the list is cleared for the next attempt. The dialog itself
        // stays open until onStop or a failure callback dismisses it.
        dialogView.findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorUpdateListener {
            if (dialogView.findViewById<LottieAnimationView>(R.id.lottie_view).progress > 0.75f && diceInfoDataBeanList.isNotEmpty()) {
                dialogView.findViewById<LottieAnimationView>(R.id.lottie_view).cancelAnimation()
                dialogView.findViewById<LottieAnimationView>(R.id.lottie_view)
                    .removeAllUpdateListeners()
                dialogView.findViewById<LottieAnimationView>(R.id.lottie_view)
                    .removeAllAnimatorListeners()
                ManualAnswerPayActivity.launch(
                    this,
                    et_question.text.toString(),
                    Global.gson.toJson(diceInfoDataBeanList),
                    itemGroup
                )
                diceInfoDataBeanList.clear()
            }
        }

        dicesDialog?.setCancelable(false)
        dicesDialog?.setCanceledOnTouchOutside(false)
        dicesDialog?.show()
        DialogUtils.setCustomAttribute(this, dicesDialog, 0F)

        HttpUtils.getDiceCards(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // clear then addAll, so only this reply's dice are handed to the update listener
                // above.
                safeRunOnUiThread {
                    val dices: ArrayList<AstrologicalDiceInfoBean.DataBean> =
                        data as ArrayList<AstrologicalDiceInfoBean.DataBean>
                    diceInfoDataBeanList.clear()
                    diceInfoDataBeanList.addAll(dices)
                }
            }

            // The animation is stopped and its listeners are dropped before dismissing, so the
            // update listener cannot open payment afterwards; the toast asks the user to roll
            // again.
            override fun onFail() {
                runOnUiThread {
                    dicesDialog?.findViewById<LottieAnimationView>(R.id.lottie_view)
                        ?.apply {
                            this.cancelAnimation()
                            this.removeAllAnimatorListeners()
                            this.removeAllUpdateListeners()
                        }
                    dicesDialog?.dismiss()
                    AbScreenUtils.showToast(Global.getContext(), "请求失败，请重新投骰！")
                }
            }

            // Same teardown as a failure, followed by the login screen.
            override fun onLoginExpired() {
                runOnUiThread {
                    dicesDialog?.findViewById<LottieAnimationView>(R.id.lottie_view)
                        ?.apply {
                            this.cancelAnimation()
                            this.removeAllAnimatorListeners()
                            this.removeAllUpdateListeners()
                        }
                    dicesDialog?.dismiss()
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(this@FastAnswerActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        }
        )
    }

    /**
     * 显示抽牌动画
     */
    private fun showDrawDialog(activity: Activity, question: String, cardsInfoInfo: String) {
        // Uses the same dialog layout as the dice flow, and the tarot code picks the card
        // animation. Unlike the dice dialog, no repeat is set here, and payment opens in
        // onAnimationEnd with the card JSON already in hand.
        val dialogView: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_draw_cards, null)
        cardsDialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

        val animationView: LottieAnimationView = dialogView.findViewById(R.id.lottie_view)
        if (itemGroup == 1001) {
            animationView.setAnimation("drawCards.zip")
        } else if (itemGroup == 2001) {
            animationView.setAnimation("drawDices.zip")
        }
        dialogView.findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Launches with the activity, question and card JSON captured when the dialog was
            // built. The dialog stays open until hideCardsDialog, the CLOSE_CARDS_DIALOG event or
            // onStop closes it.
            override fun onAnimationEnd(animation: Animator?) {
                ManualAnswerPayActivity.launch(activity, question, cardsInfoInfo, itemGroup)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        // Back presses and outside taps cannot cancel the dialog, so the animation runs to its
        // end.
        cardsDialog?.setCancelable(false)
        cardsDialog?.setCanceledOnTouchOutside(false)
        cardsDialog?.show()
        DialogUtils.setCustomAttribute(activity, cardsDialog, 0F)
    }

    /**
     * Callable from outside through instance; onStop also uses it.
     */
    fun hideCardsDialog() {
        cardsDialog?.dismiss()
    }

    /**
     * Hides the keyboard using the window token of whichever view currently has focus.
     */
    private fun hideSoftKeyBoard() {
        val inputMethodManager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
    }

    /**
     * Stores the tab code before restyling, so later clicks read the new value. Each known code
     * marks its tab selected and the other two unselected. Only 7001 shows the archive name and
     * switch button, and the avatar appears only once astrolabeDrawInfoReq exists. Any other code
     * updates itemGroup but leaves the views unchanged.
     */
    private fun setSelectTab(itemGroup: Int) {
        this.itemGroup = itemGroup
        when (itemGroup) {
            1001 -> {
                ll_tab_tarot.setBackgroundResource(R.drawable.shape_fast_answer_tab_selected)
                ll_tab_touzi.setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                ll_tab_xingpan.setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)

                tv_tab_tarot.setTextColor(ContextCompat.getColor(this, R.color.bai01))
                tv_tab_touzi.setTextColor(ContextCompat.getColor(this, R.color.zi01))
                tv_tab_xingpan.setTextColor(ContextCompat.getColor(this, R.color.zi01))

                tv_title.setText(tarotTitleText)

                gone(iv_avatar)
                gone(tv_archive_user)
                gone(tv_switch_file)
            }
            2001 -> {
                ll_tab_tarot.setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                ll_tab_touzi.setBackgroundResource(R.drawable.shape_fast_answer_tab_selected)
                ll_tab_xingpan.setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)

                tv_tab_tarot.setTextColor(ContextCompat.getColor(this, R.color.zi01))
                tv_tab_touzi.setTextColor(ContextCompat.getColor(this, R.color.bai01))
                tv_tab_xingpan.setTextColor(ContextCompat.getColor(this, R.color.zi01))

                tv_title.setText(diceTitleText)

                gone(iv_avatar)
                gone(tv_archive_user)
                gone(tv_switch_file)
            }
            7001 -> {
                ll_tab_tarot.setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                ll_tab_touzi.setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                ll_tab_xingpan.setBackgroundResource(R.drawable.shape_fast_answer_tab_selected)

                tv_tab_tarot.setTextColor(ContextCompat.getColor(this, R.color.zi01))
                tv_tab_touzi.setTextColor(ContextCompat.getColor(this, R.color.zi01))
                tv_tab_xingpan.setTextColor(ContextCompat.getColor(this, R.color.bai01))

                // The astrolabe title is fixed text rather than a field like the other two.
                tv_title.setText("星盘提问")

                if (astrolabeDrawInfoReq == null) {
                    gone(iv_avatar)
                } else {
                    visible(iv_avatar)
                }
                visible(tv_archive_user)
                visible(tv_switch_file)
            }
        }
    }


    /**
     * No threadMode is given, so EventBus delivers on whichever thread posts the event, and the
     * view updates below depend on events being posted from the main thread.
     */
    @Subscribe
    fun onEventMainThread(event: AnyEvent) {
        when (event.state) {
            // A refill event puts the text in the box, scrolls to the top and moves the cursor to
            // its end. A payment success empties the box. CLOSE_CARDS_DIALOG closes only the tarot
            // dialog, not the dice one.
            REFRESH_QUESTION_EVENT -> {
                et_question.setText(event.content)
                scroll_view.scrollTo(0, 0)
                et_question.setSelection(event.content.toString().length)
            }
            PAYMENT_SUCCESS -> {
                et_question.setText("")
            }
            CLOSE_CARDS_DIALOG -> {
                cardsDialog?.dismiss()
            }
        }
    }

    /**
     * A missing archive request is rebuilt from Global on every resume, so profile data filled in
     * elsewhere appears when the user returns. A new trace id is then issued and the exposure is
     * reported with it.
     */
    override fun onResume() {
        super.onResume()
        InnerMessageManager.startInnerMessageShow(this, supportFragmentManager)
        if (astrolabeDrawInfoReq == null) {
            initArchivesData()
        }

        qaSquareTabTraceId = ExposeManager.getInstance().getUUID()
        ExposeInfoReport.uploadQaSquareExpose(
            "qa_square_tab", qaSquareTabTraceId
        )
    }

    /**
     * Both animation dialogs are closed whenever the screen stops, so neither is still showing
     * when the user comes back.
     */
    override fun onStop() {
        super.onStop()
        hideCardsDialog()
        dicesDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        InnerMessageManager.stopInnerMessageShow()
    }

    /**
     * Unregistering stops EventBus from holding and calling into this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (instance === this) {
            instance = null
        }
    }

    /**
     * Builds the request from Global user fields only when name, birth place, birthday and sex
     * text are all non-empty; it then gets archive_id 0 and the header is redrawn. Otherwise the
     * switch button becomes an add-archive prompt and the request stays null, which blocks
     * astrolabe submission until an archive is added.
     */
    private fun initArchivesData() {
        if (!(TextUtils.isEmpty(Global.USER_NAME) || TextUtils.isEmpty(Global.BIRTH_PLACE) ||
                    TextUtils.isEmpty(Global.BIRTHDAY) || TextUtils.isEmpty(Global.SEX.toString()))
        ) {
            astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
            astrolabeDrawInfoReq?.birthday =
                Global.dateConversion(Global.BIRTHDAY)
            astrolabeDrawInfoReq?.birth_area = Global.BIRTH_PLACE
            astrolabeDrawInfoReq?.name = Global.getUserArchiveName(this)
            astrolabeDrawInfoReq?.sex = Global.SEX
            astrolabeDrawInfoReq?.archive_id = 0
            astrolabeDrawInfoReq?.avatar = Global.USER_AVATAR
            setArchiveData()
        } else {
            tv_switch_file.text = "请先添加档案"
            tv_switch_file.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    this, R.drawable.icon_add_archive
                ),
                null,
                null,
                null
            )
        }
    }

    /**
     * Reads stored JSON for the tarot entry. When it parses to an object, its button_title labels
     * the tab and, with the suffix, becomes the tarot title, and its icon replaces the default
     * tarot icon, which also serves as the placeholder and error image. When parsing yields null,
     * the defaults stay.
     */
    fun ssdTarotTextABTest() {
        var tarotInfoStr = SPUtils.getString(this, "vajra_tarot_info_key", "")
        var diceInfoStr = SPUtils.getString(this, "vajra_dice_info_key", "")

        var tarotInfo: HomeIconInfoBean.Data.HomeIconDetails? =
            Gson().fromJson(tarotInfoStr, HomeIconInfoBean.Data.HomeIconDetails::class.java)

        var diceInfo: HomeIconInfoBean.Data.HomeIconDetails? =
            Gson().fromJson(diceInfoStr, HomeIconInfoBean.Data.HomeIconDetails::class.java)

        tarotInfo?.let {
            tarotTitleText = "${tarotInfo.button_title}提问"
            tv_tab_tarot.setText(tarotInfo.button_title)
            Glide.with(this)
                .load(tarotInfo.icon)
                .placeholder(R.drawable.icon_taluo_xz)
                .error(R.drawable.icon_taluo_xz)
                .into(iv_tarot_type_icon)
        }
    }
}
