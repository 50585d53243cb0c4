/*
 * Lets the user type a question of up to 100 characters, pick one of three tools (tarot, dice or
 * astro chart) and start a paid answer flow in IMToolAnswerPayActivity. initView wires the views,
 * loads the user's own archive from Global into astrolabeDrawInfoReq, reads the intent and then
 * paints the selected tab; tool_type and pageName are shared state that every click, tab switch
 * and analytics call reads. The ask button checks login, a non-empty question and, for astro, an
 * archive, then sends the text through Global.reviewTextData. On a pass, tarot fetches cards and
 * plays a dialog animation, dice loops an animation until fetched dice results arrive, and astro
 * goes straight to payment with the serialized archive. Archive choices come back through
 * onActivityResult, and an EventBus AnyEvent closes the draw dialog or finishes the screen after
 * payment.
 */
package com.norvanex.zhunzhun.im.imTool

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeSingleInfoManagerActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.FastAskCardsBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.bean.UpdateUserBean
import com.norvanex.zhunzhun.customview.RoundImageView
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.abtest.fastAnswer.GuessWantAdapter
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SoftKeyboardUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible

import java.io.IOException

/**
 * 工具快答
 */

class IMToolFastAnswerActivity : BaseActivity() {
    /**
     * Private and read only by setArchiveData, which compares it with 7001; while it holds 33000
     * that test fails, so the avatar's visibility there depends on tool_type alone.
     */
    private var itemGroup = 33000
    //最多输入文字长度
    private val maxEditLength = 100

    //工具类型
    var tool_type = "tarot"
    /**
     * Built at construction from the companion TAG, giving "IMToolFastAnswerActivity-tarot"; it
     * must be rebuilt whenever tool_type changes (getIntentData and the tab clicks do so), or
     * analytics events would carry the old tool name.
     */
    var pageName = "$TAG-$tool_type";

    /* 骰子数据 */
    val diceInfoDataBeanList: ArrayList<AstrologicalDiceInfoBean.DataBean> = ArrayList()
    /**
     * Holds the archive the astro chart is drawn for; null means no archive is known yet, which
     * blocks the astro ask path and hides the avatar on the astro tab. An archive_id of 0 marks
     * the logged-in user's own data throughout this class.
     */
    private var astrolabeDrawInfoReq: AstrolabeDrawInfoReq? = null

    /**
     * Dialogs for the tarot and dice draw animations; both stay open after the payment screen is
     * launched and are closed only by hideCardsDialog.
     */
    private var cardsDialog: AlertDialog? = null
    private var dicesDialog: AlertDialog? = null

    //价格
    var custom_ask_price: Long? = null

    //问题推荐adapter
    private lateinit var guessWantAdapter: GuessWantAdapter

    //咨询的专家id
    var expert_id: String? = null

    companion object {


        private val TAG = IMToolFastAnswerActivity::class.java.simpleName

        /**
         * 关闭抽卡dialog
         */
        const val CLOSE_CARDS_DIALOG = 2
        const val REFRESH_QUESTION_EVENT = 1605
        private const val EXPERT_ID = "EXPERT_ID"
        private const val TOOL_TYPE = "TOOL_TYPE"
        private const val CUSTOM_ASK_PRICE = "CUSTOM_ASK_PRICE"    //tab咨询价格
        /**
         * Set to the live screen in initView and cleared in onDestroy, so other code can reach
         * this activity while it exists.
         */
        var instance: IMToolFastAnswerActivity? = null

        /**
         * An AnyEvent state handled by onEventMainThread: the question is cleared and this screen
         * is finished.
         */
        const val IM_TOOL_PAYMENT_SUCCESS = 1607
        fun launch(context: Context) {
            val intent = Intent(context, IMToolFastAnswerActivity::class.java)
            context.startActivity(intent)
        }

        //从快答启动
        const val FROM_FAST_ANSWER = 1
        fun launch(context: Context, question: String) {
            val intent = Intent(context, IMToolFastAnswerActivity::class.java)
            intent.putExtra("question", question)
            context.startActivity(intent)
        }

        /**
         * Entry point that carries the price, tool and expert; the expert id is put under two
         * keys, and only EXPERT_ID is read back by getIntentData.
         */
        fun launch(context: Context, custom_ask_price: Long, tool_type: String, expert_id: String? = null) {
            val intent = Intent(context, IMToolFastAnswerActivity::class.java)
            intent.putExtra(CUSTOM_ASK_PRICE, custom_ask_price)
            intent.putExtra(TOOL_TYPE, tool_type)
            intent.putExtra(EXPERT_ID, expert_id)
            intent.putExtra(SensorsDataManager.ZZ_EXPERT_ID_KEY, expert_id)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_im_tool_fast_answer
    }

    override fun initData() {
    }

    override fun isPvEvent(): Boolean {
        return true
    }


    /**
     * Order matters: initArchivesData runs before getIntentData, so its setArchiveData call still
     * sees the default "tarot" and hides the avatar; setSelectTab runs last and, for "astro",
     * shows the avatar again when an archive was found.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        instance = this
        initRecyclerView()
        initArchivesData()

        // Caps the question at maxEditLength. Pasting 120 characters makes the watcher call
        // setText with the first 100, which fires the watcher again; that second pass takes the
        // else branch and shows "100/100". Any shorter text just updates the counter, for example
        // "37/100".
        findViewById<EditText>(R.id.et_question).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    if (this.toString().length > maxEditLength) {
                        findViewById<EditText>(R.id.et_question)
                                .setText(s.subSequence(0, maxEditLength).toString())
                        //得到新的字符串长度，
                        findViewById<TextView>(R.id.tv_max_nums).text = "${findViewById<EditText>(R.id.et_question).text.length}/$maxEditLength"
                    } else {
                        //得到新的字符串长度，
                        findViewById<TextView>(R.id.tv_max_nums).text = "${this.toString().length}/$maxEditLength"
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Every view registered here routes to onClick, where the debounce and the per-id dispatch
        // happen.
        findViewById<ImageView>(R.id.ic_refresh).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener(this)
        findViewById<Button>(R.id.btn_ask_ques).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_tarot).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_touzi).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tab_xingpan).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_file).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)


        getIntentData()
        setSelectTab()
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The adapter starts empty and is filled from Constants.allAstroQuestionList; switch() runs
     * once here and again on each refresh tap. Tapping a suggestion copies it into the question
     * box, which also runs the length cap and counter.
     */
    private fun initRecyclerView() {
        guessWantAdapter = GuessWantAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.guess_want_recycler_view).run {
            layoutManager = LinearLayoutManager(this@IMToolFastAnswerActivity)
            isNestedScrollingEnabled = false
            adapter = guessWantAdapter
        }
        guessWantAdapter.setListener(object : GuessWantAdapter.GuessWantAdapterClickListener {
            override fun onClickItem(question: String) {
                findViewById<EditText>(R.id.et_question).setText(question)
                SensorsDataAnalysis.Qa_Function_Click(pageName,
                        "button_guess_you_want",
                        null,
                        question,
                        null);
            }
        })
        guessWantAdapter.setOriginalData(Constants.allAstroQuestionList, 1)
        guessWantAdapter.switch()
    }

    /**
     * A missing "question" extra leaves the box empty, and a missing tool type falls back to
     * "tarot". Because expert_id is built with a string template, an absent extra becomes the text
     * "null" rather than a Kotlin null.
     */
    fun getIntentData() {
        var question: String? = intent.getStringExtra("question")
        findViewById<EditText>(R.id.et_question).setText(question)
        tool_type = intent.getStringExtra("TOOL_TYPE") ?: "tarot"
        pageName = "$TAG-$tool_type"
        expert_id = "${intent.getStringExtra(EXPERT_ID)}"
        // getLongExtra falls back to 0 when the price extra is missing, so after this call
        // custom_ask_price holds a value for the later !! reads.
        custom_ask_price = intent.getLongExtra(CUSTOM_ASK_PRICE, 0)
        // The window title is set to the same text as pageName.
        title = "${TAG}-${tool_type}"
    }

    /**
     * On ACTION_DOWN the keyboard is hidden when SoftKeyboardUtils judges that the touch falls
     * outside the focused input, and then normal dispatch runs. Every other action goes to the
     * window first and falls back to onTouchEvent when the window does not consume it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (SoftKeyboardUtils.isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this.window)
            }
            return super .dispatchTouchEvent(ev)
        }
        if (this.window.superDispatchTouchEvent(ev)) {
            return true
        }
        return onTouchEvent(ev)
    }

    override fun onClick(v: View?) {
        // Global.isFastClick(1000) guards every view wired to this listener, so a second tap that
        // the helper flags is dropped before any branch runs.
        if (Global.isFastClick(1000)) {
            return
        }
        when (v?.id) {
            R.id.tv_refresh, R.id.ic_refresh -> {
                SensorsDataAnalysis.Qa_Function_Click(pageName, "button_change_batch");
                guessWantAdapter.switch()
            }
            //点击选择工具类型
            R.id.ll_tab_tarot, R.id.ll_tab_touzi, R.id.ll_tab_xingpan -> {
                // Maps the tapped tab to one of the three tool strings the rest of the class
                // checks; pageName is rebuilt before the tab is repainted.
                tool_type = when (v?.id) {
                    R.id.ll_tab_touzi -> "dice"
                    R.id.ll_tab_xingpan -> "astro"
                    else -> "tarot"
                }
                pageName = "$TAG-$tool_type"
                setSelectTab()
            }
            R.id.tv_switch_file -> {
                // A logged-out user is sent to login with isFinishLogin and isBackPrev set, and
                // the archive screens are not opened.
                if (!Global.isLogin(this)) {
                    var loginParamsBean: LoginParamsBean = LoginParamsBean()
                    loginParamsBean.isFinishLogin = true
                    loginParamsBean.isBackPrev = true
                    LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                    return
                }
                // When Global.hadAllInfo is false, the user's own archive data is serialized and
                // opened in the add screen; otherwise the archive manager list opens. The results
                // arrive in onActivityResult.
                if (!Global.hadAllInfo(this)) {
                    //未添加过档案跳到添加档案界面，否则跳到档案管理列表页
                    var archiveList: ArchiveListBean.DataBean = ArchiveListBean.mySelfArchiveData
                    var gson = Gson().toJson(archiveList)
                    AstrolabeAddInfoActivity.launchForResult(this, gson)
                } else {
                    AstrolabeSingleInfoManagerActivity.launch(this)
                }
            }
            R.id.iv_back -> {
                this.finish()
            }
            R.id.btn_ask_ques -> {
                // An analytics event is logged for each known tool before any validation, so a
                // click is recorded even when it is rejected below.
                when (tool_type) {
                    "tarot" -> SensorsDataAnalysis.ButtonClick_Expert(pageName,
                            "button_custom_tarot_start",
                            "$expert_id")
                    "astro" -> SensorsDataAnalysis.ButtonClick_Expert(pageName,
                            "button_custom_astro_start",
                            "$expert_id")
                    "dice" -> SensorsDataAnalysis.ButtonClick_Expert(pageName,
                            "button_custom_dice_start",
                            "$expert_id")
                }
                hideSoftKeyBoard()
                if (Global.isLogin(this)) {
                    // The checks run in order: a non-empty question, then, for astro only, an
                    // existing archive. The astro case also opens the add-archive screen with the
                    // user's own data, so the user can supply one.
                    if (findViewById<EditText>(R.id.et_question).text.isNullOrEmpty()) {
                        AbScreenUtils.showToast(this, "请输入您的问题")
                        return
                    }
                    if (tool_type == "astro" && astrolabeDrawInfoReq == null) {
                        AbScreenUtils.showToast(this, "你还未添加档案，请先添加一份档案哦")
                        var archiveList: ArchiveListBean.DataBean = ArchiveListBean.mySelfArchiveData
                        var gson = Gson().toJson(archiveList)
                        AstrolabeAddInfoActivity.launchForResult(this, gson)
                        return
                    }
                    // The question is sent to Global.reviewTextData before anything is charged;
                    // only onPass continues, and a refusal leaves the screen as it is.
                    Global.reviewTextData(this, findViewById<EditText>(R.id.et_question).text.toString(), 6, object : Global.ReviewTextCallback {
                        override fun onPass() {
                            when (tool_type) {
                                "tarot" -> {
                                    getCards()
                                }
                                "dice" -> {
                                    getDices()
                                }
                                "astro" -> {
                                    val question = findViewById<EditText>(R.id.et_question).text.toString()
                                    val data = Gson().toJson(astrolabeDrawInfoReq)
                                    // Astro needs no draw animation: the archive request is
                                    // serialized to JSON and passed straight to the payment screen
                                    // with the question, price, tool and expert id.
                                    IMToolAnswerPayActivity.launch(this@IMToolFastAnswerActivity, question, data, custom_ask_price!!, tool_type,"$expert_id")
                                }
                            }
                        }
                        override fun onRefuse() {

                        }
                    })
                } else {
                    AbScreenUtils.showToast(this, "登录过期，请重新登录~")
                    var loginParamsBean: LoginParamsBean = LoginParamsBean()
                    loginParamsBean.isFinishLogin = true
                    loginParamsBean.isBackPrev = true
                    LoginActivity.launch(this, Gson().toJson(loginParamsBean))
                }
            }
        }
    }

    private fun hideSoftKeyBoard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * Used by the tarot path after cards are fetched. The dialog plays the draw animation, and its
     * end launches the payment screen with the card JSON in data.
     */
    private fun showDrawDialog(activity: Activity, question: String, data: String) {
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(R.layout.dialog_draw_cards, null)
        cardsDialog = AlertDialog.Builder(activity)
                .setView(layout)
                .create()

        val animationView: LottieAnimationView = layout.findViewById(R.id.lottie_view)

        //抽牌动画
        if (tool_type == "tarot") {
            // Tarot and dice pick their own animation asset; any other tool_type keeps whatever
            // the dialog layout sets.
            animationView.setAnimation("drawCards.zip")
        } else if (tool_type == "dice") {
            animationView.setAnimation("drawDices.zip")
        }

        layout.findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {

                // The payment screen opens when the animation ends, using the tool_type and price
                // held at that moment; the dialog stays open until onStop or a CLOSE_CARDS_DIALOG
                // event closes it.
                IMToolAnswerPayActivity.launch(activity, question, data, custom_ask_price!!, tool_type,"$expert_id")
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator) {

            }
        })
        // The dialog cannot be dismissed with back or an outside tap, so the animation always runs
        // through to its end listener.
        cardsDialog?.setCancelable(false)
        cardsDialog?.setCanceledOnTouchOutside(false)
        cardsDialog?.show()
        DialogUtils.setCustomAttribute(activity, cardsDialog, 0f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The transition is set before super.onCreate so that it applies to this activity's entry.
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_out_anim)
        super.onCreate(savedInstanceState)
    }

    /**
     * An archive is built from Global only when the name, birth place, birthday and sex are all
     * non-empty. It gets archive_id 0 and the user's avatar, and the birthday is reformatted with
     * Global.dateConversion. Otherwise the switch button becomes an "add archive" prompt and
     * astrolabeDrawInfoReq stays null.
     */
    private fun initArchivesData() {
        if (!(TextUtils.isEmpty(Global.USER_NAME) ||
                        TextUtils.isEmpty(Global.BIRTH_PLACE) ||
                        TextUtils.isEmpty(Global.BIRTHDAY) ||
                        TextUtils.isEmpty(Global.SEX.toString()))
        ) {
            //重置日期格式
            astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
            astrolabeDrawInfoReq?.birthday = Global.dateConversion(Global.BIRTHDAY)
            astrolabeDrawInfoReq?.birth_area = Global.BIRTH_PLACE
            astrolabeDrawInfoReq?.name = Global.getUserArchiveName(this)
            astrolabeDrawInfoReq?.sex = Global.SEX
            astrolabeDrawInfoReq?.archive_id = 0
            astrolabeDrawInfoReq?.avatar = Global.USER_AVATAR
            setArchiveData()
        } else {
            findViewById<TextView>(R.id.tv_switch_file).text = "请先添加档案"
            findViewById<TextView>(R.id.tv_switch_file).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, R.drawable.icon_add_archive),
                    null,
                    null,
                    null
            )
        }
    }

    /**
     * Repaints the three tab backgrounds and shows only the header block for the current tool:
     * tarot and dice hide all archive views, while astro shows the archive name and switch button,
     * plus the avatar only when an archive exists.
     */
    private fun setSelectTab() {
        when (tool_type) {
            "tarot" -> {
                var tabTitle = "定制塔罗"
                // tabTitle starts at the default text and is replaced by the A/B test callback for
                // the two known variants; tv_title gets whatever tabTitle holds when the next line
                // runs.
                SensorsABTestingManager.TarotTextTest {
                    if (it == "tarot_text_0") {
                        tabTitle = "定制塔罗"
                    } else if (it == "tarot_text_1") {
                        tabTitle = "定制智慧卡"
                    }
                }
                findViewById<TextView>(R.id.tv_title).text = tabTitle
                findViewById<LinearLayout>(R.id.ll_tab_tarot).setBackgroundResource(R.drawable.shape_fast_answer_tab_selected)
                findViewById<LinearLayout>(R.id.ll_tab_touzi).setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                findViewById<LinearLayout>(R.id.ll_tab_xingpan).setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                findViewById<RoundImageView>(R.id.iv_avatar).gone()
                findViewById<TextView>(R.id.tv_archive_user).gone()
                findViewById<TextView>(R.id.tv_switch_file).gone()
                findViewById<LinearLayout>(R.id.ll_dice_top).gone()
                findViewById<LinearLayout>(R.id.ll_tarot_top).visible()
            }
            "astro" -> {
                findViewById<LinearLayout>(R.id.ll_tab_tarot).setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                findViewById<LinearLayout>(R.id.ll_tab_touzi).setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                findViewById<LinearLayout>(R.id.ll_tab_xingpan).setBackgroundResource(R.drawable.shape_fast_answer_tab_selected)
                findViewById<TextView>(R.id.tv_title).text = "定制星盘"
                if (astrolabeDrawInfoReq == null) {
                    findViewById<RoundImageView>(R.id.iv_avatar).gone()
                } else {
                    findViewById<RoundImageView>(R.id.iv_avatar).visible()
                }
                findViewById<TextView>(R.id.tv_archive_user).visible()
                findViewById<TextView>(R.id.tv_switch_file).visible()
                findViewById<LinearLayout>(R.id.ll_dice_top).gone()
                findViewById<LinearLayout>(R.id.ll_tarot_top).gone()
            }
            "dice" -> {
                findViewById<LinearLayout>(R.id.ll_tab_tarot).setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                findViewById<LinearLayout>(R.id.ll_tab_touzi).setBackgroundResource(R.drawable.shape_fast_answer_tab_selected)
                findViewById<LinearLayout>(R.id.ll_tab_xingpan).setBackgroundResource(R.drawable.shape_fast_answer_tab_unselected)
                findViewById<TextView>(R.id.tv_title).text = "定制骰子"
                findViewById<RoundImageView>(R.id.iv_avatar).gone()
                findViewById<TextView>(R.id.tv_archive_user).gone()
                findViewById<TextView>(R.id.tv_switch_file).gone()
                findViewById<LinearLayout>(R.id.ll_dice_top).visible()
                findViewById<LinearLayout>(R.id.ll_tarot_top).gone()
            }
        }
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posts the event.
     */
    @Subscribe
    fun onEventMainThread(anyEvent: AnyEvent) {
        when (anyEvent.state) {
            CLOSE_CARDS_DIALOG -> hideCardsDialog()
            // After a successful payment the question is cleared and this screen is closed.
            IM_TOOL_PAYMENT_SUCCESS -> {
                findViewById<EditText>(R.id.et_question).setText("")
                finish()
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 100 returns either a single selected archive or
     * the full archive list, and request 1001 returns the user's edited profile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                100 -> {
                    try {
                        // The !! on either extra throws when it is missing; the
                        // NullPointerException catch below then only prints it, and the current
                        // archive is left unchanged.
                        val resultStr = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.SELECT_DATA1_KEY)!!
                        val resultArchiveStr = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!
                        var resultBean: ArchiveListBean.DataBean = ArchiveListBean.DataBean()
                        //选择单个档案
                        if (!TextUtils.isEmpty(resultStr) && TextUtils.isEmpty(resultArchiveStr)) {
                            resultBean = Gson().fromJson(resultStr, ArchiveListBean.DataBean::class.java)
                        } else {
                            //档案列表
                            val bean = Gson().fromJson<ArrayList<ArchiveListBean.DataBean>>(
                                    resultArchiveStr, object : TypeToken<List<ArchiveListBean.DataBean>>() {}.type
                            )
                            //取与当前档案id相同的档案
                            var matched = false
                            // There is no break, so with duplicate ids the last match wins; with
                            // no match the method returns and keeps the old archive.
                            for (i in bean.indices) {
                                if (astrolabeDrawInfoReq?.archive_id == bean[i].archive_id) {
                                    resultBean = bean[i]
                                    matched = true
                                }
                            }
                            if (!matched) return
                        }
                        if (astrolabeDrawInfoReq == null) {
                            astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
                        }
                        astrolabeDrawInfoReq?.birthday = Global.dateConversion(resultBean.birthday)
                        astrolabeDrawInfoReq?.birth_area = "${resultBean.birth_place}"
                        astrolabeDrawInfoReq?.name = "${resultBean.nickname}"
                        astrolabeDrawInfoReq?.sex = resultBean.sex
                        astrolabeDrawInfoReq?.archive_id = resultBean.archive_id
                        astrolabeDrawInfoReq?.avatar = "${resultBean.avatar}"

                        // An archive_id of 0 is the user's own profile, whose avatar comes from
                        // Global.USER_AVATAR instead of the archive record.
                        if (astrolabeDrawInfoReq?.archive_id == 0) {
                            astrolabeDrawInfoReq?.avatar = Global.USER_AVATAR
                        }
                        setArchiveData()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }
                1001 -> {
                    val resultStr = data?.extras?.getString("REFRESH_EDIT_ARCHIVE")
                    if (TextUtils.isEmpty(resultStr)) return
                    val resultBean = Global.gson.fromJson(resultStr, UpdateUserBean.DataBean::class.java)

                    // The edited profile replaces any current archive and is always treated as the
                    // user's own, with archive_id 0.
                    astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
                    astrolabeDrawInfoReq?.birthday = Global.dateConversion(resultBean.birthday)
                    astrolabeDrawInfoReq?.birth_area = resultBean.birth_place
                    astrolabeDrawInfoReq?.name = resultBean.nickname
                    astrolabeDrawInfoReq?.sex = resultBean.sex
                    astrolabeDrawInfoReq?.archive_id = 0
                    astrolabeDrawInfoReq?.avatar = resultBean.avatar
                    setArchiveData()
                }
            }
        }
    }

    /**
     * Marks an archive as chosen: the switch button gets its "switch" label, the name is shown,
     * and the avatar is loaded.
     */
    private fun setArchiveData() {
        findViewById<TextView>(R.id.tv_switch_file).apply {
            text = "切换档案"
            setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this@IMToolFastAnswerActivity, R.drawable.qiehuan),
                    null,
                    null,
                    null
            )
        }
        // Sex 1 picks the male default icon; any other value, including null, picks the female
        // one.
        val defaultIcon = when (astrolabeDrawInfoReq?.sex) {
            1 -> R.drawable.icon_avatar_default_man
            else -> R.drawable.icon_avatar_default_woman
        }
        // Both Glide caches are bypassed, so the avatar is fetched again on every call instead of
        // being served from a stored copy.
        Glide.with(this)
                .load(astrolabeDrawInfoReq?.avatar)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(findViewById<RoundImageView>(R.id.iv_avatar))
        findViewById<TextView>(R.id.tv_archive_user).text = astrolabeDrawInfoReq?.name

        // The avatar is shown on the astro tab (or when itemGroup is 7001), and hidden on the
        // others.
        if (itemGroup == 7001 || tool_type == "astro") {
            findViewById<RoundImageView>(R.id.iv_avatar).visible()
        } else {
            findViewById<RoundImageView>(R.id.iv_avatar).gone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance from being cleared by an older instance's late
        // onDestroy.
        if (instance === this) instance = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries loading the user's own archive when none is held, for example after returning
        // from login or from filling in a profile.
        if (astrolabeDrawInfoReq == null) {
            initArchivesData()
        }
    }


    override fun onStop() {
        super.onStop()
        // Closes any draw dialog once the screen is no longer visible, for example after the
        // payment screen opens over it.
        hideCardsDialog()
    }

    /**
     * 塔罗牌抽牌
     */
    private fun getCards() {
        // Fetches tarot cards and serializes them as the data passed to showDrawDialog; a failure
        // shows a toast so the user can draw again. An expired login opens login with default
        // LoginParamsBean flags, unlike the button path, which sets isFinishLogin and isBackPrev.
        HttpUtils.getCards(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                runOnUiThread {
                    var data = (`object` as FastAskCardsBean).data as ArrayList<PayInfoBeanResp.DataBean.CardInfoBean>
                    var question = findViewById<EditText>(R.id.et_question).text.toString()
                    var array = Global.gson.toJson(data)
                    showDrawDialog(this@IMToolFastAnswerActivity, question, array)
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
                    var loginParamsBean: LoginParamsBean = LoginParamsBean()
                    LoginActivity.launch(this@IMToolFastAnswerActivity, Gson().toJson(loginParamsBean))
                }
            }
        })
    }

    /**
     * 骰子
     */
    private fun getDices() {
        // Shows the dice animation in a loop while the dice request runs in parallel;
        // diceInfoDataBeanList is the shared hand-off between the network callback and the
        // animation listener.
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.dialog_draw_cards, null)
        dicesDialog = AlertDialog.Builder(this)
                .setView(layout)
                .create()

        layout.findViewById<LottieAnimationView>(R.id.lottie_view).apply {
            setAnimation("drawDices.zip")
            // The animation repeats without limit, so it keeps playing for as long as the request
            // takes.
            repeatMode = LottieDrawable.RESTART
            repeatCount = LottieDrawable.INFINITE
        }

        layout.findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorUpdateListener {
            // The listener checks every frame. Once the list is filled and progress passes 0.75,
            // it stops the animation, drops its own listeners so it cannot fire again, and
            // launches payment. If the data lands while progress is 0.4, the launch waits until
            // this pass reaches 0.75; if progress is already 0.9, it happens on the next frame.
            if (layout.findViewById<LottieAnimationView>(R.id.lottie_view).progress > 0.75f) {
                if (diceInfoDataBeanList.isNotEmpty()) {
                    layout.findViewById<LottieAnimationView>(R.id.lottie_view).cancelAnimation()
                    layout.findViewById<LottieAnimationView>(R.id.lottie_view).removeAllUpdateListeners()
                    layout.findViewById<LottieAnimationView>(R.id.lottie_view).removeAllAnimatorListeners()
                    val question = findViewById<EditText>(R.id.et_question).text.toString()
                    val data = Global.gson.toJson(diceInfoDataBeanList)
                    IMToolAnswerPayActivity.launch(this, question, data, custom_ask_price!!, tool_type,"$expert_id")
                    // Emptying the shared list leaves it clear for the next roll, whose listener
                    // will wait for fresh results.
                    diceInfoDataBeanList.clear()
                }
            }
        }

        dicesDialog?.setCancelable(false)
        dicesDialog?.setCanceledOnTouchOutside(false)
        dicesDialog?.show()
        DialogUtils.setCustomAttribute(this@IMToolFastAnswerActivity, dicesDialog, 0f)

        // The request is sent only after the dialog is shown; success fills diceInfoDataBeanList
        // on the UI thread, and the update listener above picks it up.
        HttpUtils.getDiceCards(object : HttpUtils.HttpCallback {
            override fun onSuccess(`object`: Any?) {
                safeRunOnUiThread {
                    val list = `object` as ArrayList<AstrologicalDiceInfoBean.DataBean>
                    diceInfoDataBeanList.clear()
                    diceInfoDataBeanList.addAll(list)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    // On failure or an expired login, the looping animation is stopped and its
                    // listeners removed before dismissing, so a late frame cannot launch payment.
                    // The user then sees a toast, and on an expired login the login screen opens.
                    dicesDialog?.findViewById<LottieAnimationView>(R.id.lottie_view)?.let {
                        it.cancelAnimation()
                        it.removeAllAnimatorListeners()
                        it.removeAllUpdateListeners()
                    }
                    dicesDialog?.dismiss()
                    AbScreenUtils.showToast(Global.getContext(), "请求失败，请重新投骰！")
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    dicesDialog?.findViewById<LottieAnimationView>(R.id.lottie_view)?.let {
                        it.cancelAnimation()
                        it.removeAllAnimatorListeners()
                        it.removeAllUpdateListeners()
                    }
                    dicesDialog?.dismiss()
                    AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                    LoginActivity.launch(this@IMToolFastAnswerActivity, Gson().toJson(LoginParamsBean()))
                }
            }
        })
    }

    /**
     * Closes both draw dialogs; a dialog that was never created is skipped by the null-safe call.
     */
    fun hideCardsDialog() {
        cardsDialog?.dismiss()
        dicesDialog?.dismiss()
    }
}
