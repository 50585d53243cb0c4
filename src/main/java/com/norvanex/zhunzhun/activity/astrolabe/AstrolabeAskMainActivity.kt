/*
 * Lets the user pick single-chart (type 0) or couple-chart (type 1) mode, fetches and draws the
 * chart for the chosen birth archives, and starts payment for a question to an expert. initView
 * runs initData, which builds astrolabeDrawInfoReq from the launch extra or from Global profile
 * values. It then runs setUIData, which fills the views for the mode and calls
 * getSingleDrawInfoData or getCoupleDrawInfoData. Those requests keep the server's user_str in the
 * shared card_str and draw through showAstroView; on failure they draw a bundled chart and retry
 * after 3000 ms. Archive picks come back through onActivityResult, which rewrites the request and
 * reruns setUIData. Submitting checks card_str against the current request before text review and
 * payment.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean.DataBean
import com.norvanex.zhunzhun.bean.AstrolabeCreateOrderCheckReq
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.LocalPayInfoBean
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Constants
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_astrolabe_ask_main.*
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Screen for asking about a chart. Mode, request JSON and the last chart token live in the
 * companion object, so the fetch callbacks and the retry read the same values.
 */
@SuppressLint("StaticFieldLeak")
class AstrolabeAskMainActivity : BaseActivity() {
    /**
     * showloadingDialog dismisses any dialog held here before it stores a new one.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Chart input for the first person and, in couple mode, the second (the fields ending in 1).
     * archive_id1 == -1 means no second archive is chosen yet. It is replaced in initData, edited
     * in onActivityResult, sent by both fetch methods and compared on submit.
     */
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    /**
     * Filled on submit by parsing card_str, then compared field by field with astrolabeDrawInfoReq
     * before an order can be created.
     */
    var astrolabeCreateOrderCheckReq = AstrolabeCreateOrderCheckReq()
    var localPayInfoBean = LocalPayInfoBean()
    var localPayInfoHashMap: HashMap<String, LocalPayInfoBean>? = null
    var localPayInfoBeanList: ArrayList<LocalPayInfoBean> = arrayListOf()

    companion object {
        val TAG: String = AstrolabeAskMainActivity::class.java.simpleName

        // Set in initView. onDestroy clears it only while it still points at that same activity,
        // so destroying an older screen does not wipe a newer one.
        var instance: AstrolabeAskMainActivity? = null
        // JSON form of astrolabeDrawInfoReq. It comes from the launch extra, initData fills it
        // when that is empty, and onActivityResult rewrites it after each archive change.
        var beanReqStr: String? = null
        // user_str from the latest successful chart response. While it is empty or null, a submit
        // is refused and the chart is requested again.
        var card_str: String? = null
        var question_des: String = ""
        // dalayRequst reads this when its delay ends. initData sets it, and so do the two mode
        // tabs in onClick.
        var type = 0//0单盘，1合盘
        // An empty astrolabeDrawInfoStr makes initData build the request from the user's own
        // profile. The hint text is put back into the question box only in single mode.
        fun launch(context: Context, astrolabeDrawInfoStr: String = "", type: Int = 0, hint: String = "") {
            val intent = Intent(context, AstrolabeAskMainActivity::class.java)
            intent.putExtra("astrolabeDrawInfoStr", astrolabeDrawInfoStr)
            intent.putExtra("type", type)
            intent.putExtra("hint", hint)
            context.startActivity(intent)
        }

    }

    /**
     * Retries the chart request 3000 ms after a failure. The branch is chosen when the delay ends,
     * so a mode switch in the meantime fetches the new mode. Each failure schedules another try,
     * so retries go on until a request succeeds or the screen is closed.
     */
    private fun dalayRequst() {
        // Handler() binds to the current thread's looper. Both callers post this from
        // runOnUiThread, so the retry also runs on the main thread.
        Handler().postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            when (type) {
                0 -> {
                    getSingleDrawInfoData()
                }
                1 -> {
                    getCoupleDrawInfoData()
                }
            }
        }, 3000)
    }

    private fun getLowSizeHint(hint: String, size: Int): CharSequence? {
        var hintLow: SpannableString = SpannableString(hint)
        val ass = AbsoluteSizeSpan(size, true)
        hintLow.setSpan(ass, 0, hintLow.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return hintLow
    }

    /**
     * Shows the loading state, then lays out the views for the current type from
     * astrolabeDrawInfoReq. The loading state is lifted by showAstroView, which every fetch
     * callback calls, as does the branch without a partner archive.
     */
    private fun setUIData() {
        Log.e(TAG, "-----type-----" + type)

        ll_content.showLoading()
        when (type) {
            0 -> {
                // Single mode needs only the first person, so it always fetches right away.
                getSingleDrawInfoData()

                ll_single.visibility = View.VISIBLE
                ll_couple.visibility = View.GONE
                single_btn.visibility = View.VISIBLE
                fate_btn.visibility = View.GONE
                // Only single mode offers the archive-switch action in the title bar. Couple mode
                // picks its partner through the right avatar.
                title_bar.findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE

                tv_ask_desc.text = "单盘模式仅限单盘是个人运势、感情、性格解读，如涉及与其他人的关系解读和情感运势，请使用合盘模式。"

                //输入框设置提示和文字大小
                val coupleStr = intent.getStringExtra("hint")
                et_question.hint = String.format(getString(R.string.astrolabe_question_hint))
                et_question.textSize = 12f
                //回填输入框内容
                if (!TextUtils.isEmpty(coupleStr)) {
                    et_question.setText(coupleStr)
                }
                //初始化档案信息
                tv_nick_name_single.text = astrolabeDrawInfoReq.name

                AstrolabeCoupleActivity.setAvatar(this@AstrolabeAskMainActivity, iv_avatar_single, astrolabeDrawInfoReq)
                // Shows 男 when sex is 1 and 女 for any other value, 0 included.
                tv_info_single.text = "${astrolabeDrawInfoReq.name}档案：${astrolabeDrawInfoReq.birthday} ${if (astrolabeDrawInfoReq.sex == 1) "男" else "女"}"
            }
            1 -> {
                ll_single.visibility = View.GONE
                ll_couple.visibility = View.VISIBLE
                single_btn.visibility = View.GONE
                fate_btn.visibility = View.VISIBLE
                title_bar.findViewById<TextView>(R.id.tv_right).visibility = View.GONE

                //界面描述显示
                tv_ask_desc.text = "合盘模式是与其他人的关系解读和情感运势解读，如需个人运势、感情、性格解读，请使用单盘模式"

                //输入框设置提示和文字大小
                et_question.hint = String.format(getString(R.string.astrolabe_question_hint))
                et_question.textSize = 12f

                //初始化档案信息
                layout_couple_select.findViewById<TextView>(R.id.tv_nick_name_left).text = astrolabeDrawInfoReq.name
                AstrolabeCoupleActivity.setAvatar(this@AstrolabeAskMainActivity, layout_couple_select.findViewById<CircleImageView>(R.id.iv_avatar_left), astrolabeDrawInfoReq)

                tv_info_a_couple.text = "${astrolabeDrawInfoReq.name}档案：${astrolabeDrawInfoReq.birthday} ${if (astrolabeDrawInfoReq.sex == 1) "男" else "女"}"

                var description: String
                Log.e("AA", "archive_id1:" + astrolabeDrawInfoReq.archive_id1)
                // -1 means no partner, so nothing is fetched. The bundled sample chart is drawn,
                // the right avatar becomes an add placeholder, and the second info line is hidden.
                // onActivityResult also sets -1 when both picks are the same archive.
                if (astrolabeDrawInfoReq.archive_id1 == -1) {
                    showAstroView(realAstrolabeView_couple, null, type)

                    layout_couple_select.findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.add_astro)
                    layout_couple_select.findViewById<TextView>(R.id.tv_nick_name_right).text = "请选择档案"

                    tv_info_b_couple.visibility = View.GONE
                    description = ""
                } else {
                    // With a partner present, the couple chart is fetched. The right avatar uses a
                    // default image chosen by sex1, not a stored avatar.
                    getCoupleDrawInfoData()

                    layout_couple_select.findViewById<TextView>(R.id.tv_nick_name_right).text = astrolabeDrawInfoReq.name1
                    if (astrolabeDrawInfoReq.sex1 == 1) {
                        layout_couple_select.findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_man)
                    } else {
                        layout_couple_select.findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_woman)
                    }
                    description = "${astrolabeDrawInfoReq.name1}档案：${astrolabeDrawInfoReq.birthday1} ${if (astrolabeDrawInfoReq.sex1 == 1) "男" else "女"}"

                    tv_info_b_couple.visibility = View.VISIBLE
                }
                // description is empty in the placeholder branch, so the hidden view's text is
                // cleared as well.
                tv_info_b_couple.text = description

            }
        }
    }


    /**
     * Builds a PayPopwinBean for item ASTRO with the chart token and question text, then opens
     * Payment.startPay anchored at view. item_group is set only for the single-chart item type. On
     * success, this screen closes 500 ms later on the main looper and AstroConsultDetailActivity
     * starts with the returned clientId and 1. The other callbacks do nothing.
     */
    fun gotoPay(activity: Activity, view: View, _card_str: String?, _question_des: String?, item_type: Int) {
        Log.e(TAG, "-----gotoPay-----$item_type")

        val hashMap = HashMap<String, String>()
        Log.e(TAG, "-----card_str-----$_card_str")

        hashMap["item_id"] = "ASTRO"
        //支付弹窗基本参数
        val payPopwinBean = PayPopwinBean()
        payPopwinBean.item_type = item_type
        payPopwinBean.is_show_tip = false
        payPopwinBean.hashMap = hashMap

        if (item_type == Constants.ItemTypeConstants.SINGLE_ASTROLABE_TYPE) {
            payPopwinBean.item_group = Constants.ItemGroupConstants.SINGLE_ASTROLABE_GROUP
        }
        //创建订单时的参数
        val orderBean = PayPopwinBean.CreateOrderBean()
        orderBean.card_str = _card_str
        orderBean.question_des = _question_des
        payPopwinBean.setCreateOrderBean(orderBean)

        Log.e(TAG, "-----PayPopwinBean-----$payPopwinBean")
        Log.e(TAG, "-----CreateOrderBean-----$orderBean")

        Payment.startPay(activity, view, payPopwinBean, object : Payment.PayCallBack {
            override fun onDismiss() {
            }

            override fun onPaySuccess(clientId: String?) {
                //支付成功后关闭当前页并打开咨询详情
                activity.runOnUiThread {
                    AstrologicalQuestionsActivity.myDiceInfoDataBean.toString()
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                        AstroConsultDetailActivity.start(activity, clientId, 1)
                    }, 500)
                }
            }

            override fun onPayFail() {
                activity.runOnUiThread {


                }
            }

            override fun onPayCancel() {

            }

            override fun onLoginExpired() {
                activity.runOnUiThread {

                }
            }

            override fun onBack() {
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_ask_main
    }

    /**
     * Without request JSON, builds one for the user's own archive (archive_id 0) from Global
     * values, converting BIRTHDAY through Global.dateConversion. It then serializes that to JSON,
     * so both paths parse the same string. A parse error is only printed, and the default empty
     * AstrolabeDrawInfoReq stays in place.
     */
    override fun initData() {
        try {
            type = intent.getIntExtra("type", 0)
            beanReqStr = intent.getStringExtra("astrolabeDrawInfoStr")

            if (TextUtils.isEmpty(beanReqStr)) {
                val birthday = Global.dateConversion(Global.BIRTHDAY)
                var bean = AstrolabeDrawInfoReq()
                bean.birthday = birthday
                bean.birth_area = Global.BIRTH_PLACE
                bean.name = Global.getUserArchiveName(this@AstrolabeAskMainActivity)
                bean.sex = Global.SEX
                bean.archive_id = 0
                bean.avatar = Global.USER_AVATAR
                beanReqStr = Gson().toJson(bean)
            }
            astrolabeDrawInfoReq = Gson().fromJson(beanReqStr, AstrolabeDrawInfoReq::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters here: initData must set type and astrolabeDrawInfoReq before setUIData reads
     * them and sends the first request. Every listener registered here routes to onClick.
     */
    override fun initView(savedInstanceState: Bundle?) {
        instance = this@AstrolabeAskMainActivity
        if (Global.isHuaWeiPkg()) {
            tv_ask_desc.visibility = View.GONE
        } else {
            tv_ask_desc.visibility = View.VISIBLE
        }

        //初始化监听事件
        layout_couple_select.findViewById<CircleImageView>(R.id.iv_avatar_right).setOnClickListener(this)
        initData()

        setUIData()
        //标题
        title_bar.findViewById<TextView>(R.id.tv_title_centerTx).text = "问问星座"
        title_bar.findViewById<TextView>(R.id.tv_right).text = "切换档案"

        title_bar.findViewById<TextView>(R.id.tv_right).setOnClickListener(this)
        title_bar.findViewById<ImageView>(R.id.iv_back_astrolabe).setOnClickListener(this)
        tv_single.setOnClickListener(this)
        tv_fate.setOnClickListener(this)
        btn_astro_ask_expert.setOnClickListener(this)
        et_question.setOnClickListener(this)
        setInputSetOnClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
    }

    /**
     * Handles archive picks returned with request code 100. All three extras must be present: the
     * !! operators turn a missing one into a NullPointerException, which is caught, and the whole
     * result is then dropped with nothing changed.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 100) {
            try {
                //从合盘页获取档案数据
                var coupleStr1 = data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.SELECT_DATA1_KEY)!!
                var coupleStr2 = data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.SELECT_DATA2_KEY)!!
                //从单盘页获取档案数据
                val singleStr = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!
                var firstArchive = DataBean()
                var secondArchive = DataBean()

                // Both couple keys filled and the single key empty means two archives were picked
                // directly. Otherwise the single key holds the full archive list, and the current
                // two people are looked up in it by archive_id. An id with no match leaves an
                // empty DataBean.
                if (!TextUtils.isEmpty(coupleStr1) && !TextUtils.isEmpty(coupleStr2) && TextUtils.isEmpty(singleStr)) {
                    firstArchive = Gson().fromJson(coupleStr1, DataBean::class.java)
                    secondArchive = Gson().fromJson(coupleStr2, DataBean::class.java)
                } else {
                    // For a List type, Gson builds an ArrayList, which the cast on the next lines
                    // relies on.
                    val beanList = Gson().fromJson<Any>(singleStr, object : TypeToken<List<DataBean>>() {}.type)
                    var realArchiveList: ArrayList<DataBean>
                    realArchiveList = beanList as ArrayList<DataBean>
                    for (i in realArchiveList.indices) {
                        if (astrolabeDrawInfoReq.archive_id == realArchiveList[i].archive_id) {
                            firstArchive = realArchiveList[i]
                        }
                        if (astrolabeDrawInfoReq.archive_id1 == realArchiveList[i].archive_id) {
                            secondArchive = realArchiveList[i]
                        }
                    }
                }

                // An empty birthday marks an archive that was not found, so the first person stays
                // as before. archive_id 0 is the user's own archive, whose avatar comes from
                // Global.USER_AVATAR.
                if (!TextUtils.isEmpty(firstArchive.birthday)) {
                    astrolabeDrawInfoReq.birthday = Global.dateConversion(firstArchive.birthday)
                    astrolabeDrawInfoReq.birth_area = firstArchive.birth_place!!
                    astrolabeDrawInfoReq.name = firstArchive.nickname!!
                    astrolabeDrawInfoReq.sex = firstArchive.sex
                    astrolabeDrawInfoReq.archive_id = firstArchive.archive_id

                    if (firstArchive.archive_id == 0) {
                        astrolabeDrawInfoReq.avatar = Global.USER_AVATAR
                    }
                }
                // The second person is replaced only in couple mode.
                if (type == 1) {
                    if (!TextUtils.isEmpty(secondArchive.birthday)) {
                        astrolabeDrawInfoReq.birthday1 = Global.dateConversion(secondArchive.birthday)
                        astrolabeDrawInfoReq.birth_area1 = secondArchive.birth_place!!
                        astrolabeDrawInfoReq.name1 = secondArchive.nickname!!
                        astrolabeDrawInfoReq.sex1 = secondArchive.sex
                        astrolabeDrawInfoReq.archive_id1 = secondArchive.archive_id
                    }
                }
                // A partner equal to the first person is dropped. For example, archive_id 5 and
                // archive_id1 5 give archive_id1 -1, and setUIData then shows the choose-archive
                // placeholder.
                if (astrolabeDrawInfoReq.archive_id == astrolabeDrawInfoReq.archive_id1) {
                    astrolabeDrawInfoReq.archive_id1 = -1
                }

                beanReqStr = Gson().toJson(astrolabeDrawInfoReq)
                setUIData()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clicks that Global.isFastClick(800) reports as too quick are dropped before any branch runs.
     */
    override fun onClick(view: View?) {
        if (Global.isFastClick(800)) {
            return
        }
        if (view == title_bar.findViewById<ImageView>(R.id.iv_back_astrolabe)) {
            finish()
        } else if (view == title_bar.findViewById<TextView>(R.id.tv_right)) {
            AstrolabeSingleInfoManagerActivity.launch(this@AstrolabeAskMainActivity)
        } else if (view == tv_single) {//单盘
            // A tab switch only changes type and reruns setUIData on the same request, so a chosen
            // partner is kept across a visit to single mode.
            type = 0
            setUIData()
        } else if (view == tv_fate) {//合盘
            type = 1
            setUIData()
        } else if (view == btn_astro_ask_expert) {
            var questionDesStr = "咨询达人${et_question.text}"
            if (et_question.text.toString().isEmpty()) {
                AbScreenUtils.showToast(this@AstrolabeAskMainActivity, "请输入咨询问题后咨询~")
                return
            }
            // Couple mode cannot be submitted while the partner placeholder is shown.
            if (type == 1 && astrolabeDrawInfoReq.archive_id1 == -1) {
                AbScreenUtils.showToast(this@AstrolabeAskMainActivity, "请选择合盘档案后咨询~")
                return
            }
            // No token yet means no chart response has arrived. The user is asked to retry, and
            // the chart for the current mode is requested again.
            if (TextUtils.isEmpty(card_str)) {
                AbScreenUtils.showToast(this@AstrolabeAskMainActivity, "网络异常，请稍后重试~")
                when (type) {
                    0 -> {
                        getSingleDrawInfoData()
                    }
                    1 -> {
                        getCoupleDrawInfoData()
                    }
                }
                return
            }

            // card_str is parsed as the person data the server echoed back. If any field differs
            // from what is on screen, the token belongs to other input, for example a request sent
            // before an archive change, and submit stops. Couple mode also compares the second
            // person, whose fields carry the _1 suffix on the check object.
            astrolabeCreateOrderCheckReq = Gson().fromJson(card_str, AstrolabeCreateOrderCheckReq::class.java)
            Log.e(TAG, "astrolabeCreateOrderCheckReq："+astrolabeCreateOrderCheckReq)
            Log.e(TAG, "astrolabeDrawInfoReq："+astrolabeDrawInfoReq)

                when (type) {
                0 -> {
                    if (astrolabeDrawInfoReq.name != astrolabeCreateOrderCheckReq.name ||
                            astrolabeDrawInfoReq.birth_area != astrolabeCreateOrderCheckReq.birth_area ||
                            astrolabeDrawInfoReq.sex != astrolabeCreateOrderCheckReq.sex ||
                            astrolabeDrawInfoReq.birthday != astrolabeCreateOrderCheckReq.birthday) {
                        AbScreenUtils.showToast(this@AstrolabeAskMainActivity, "网络异常，请检查网络~")
                        return
                    }
                }
                1 -> {
                    if (astrolabeDrawInfoReq.name != astrolabeCreateOrderCheckReq.name ||
                            astrolabeDrawInfoReq.birth_area != astrolabeCreateOrderCheckReq.birth_area ||
                            astrolabeDrawInfoReq.sex != astrolabeCreateOrderCheckReq.sex ||
                            astrolabeDrawInfoReq.birthday != astrolabeCreateOrderCheckReq.birthday ||
                            astrolabeDrawInfoReq.name1 != astrolabeCreateOrderCheckReq.name_1 ||
                            astrolabeDrawInfoReq.birth_area1 != astrolabeCreateOrderCheckReq.birth_area_1 ||
                            astrolabeDrawInfoReq.sex1 != astrolabeCreateOrderCheckReq.sex_1 ||
                            astrolabeDrawInfoReq.birthday1 != astrolabeCreateOrderCheckReq.birthday_1) {
                        AbScreenUtils.showToast(this@AstrolabeAskMainActivity, "网络异常，请检查网络~")
                        return
                    }
                }
            }

            // The question text goes through Global.reviewTextData with 5. Only onPass continues
            // to payment, on the UI thread; onRefuse does nothing.
            Global.reviewTextData(this@AstrolabeAskMainActivity, et_question.text.toString(), 5, object : Global.ReviewTextCallback {
                override fun onPass() {
                    runOnUiThread {
                        Log.e(TAG, "this:" + false + " \nll_content:" + (ll_content == null) + " \ncard_str:" + card_str + ' ' + (card_str == null) + " \net_question.text:" + (et_question.text.toString() == null))
                        // item_type stays null when SplashActivity.payItemListBean is null. The
                        // elvis return on the gotoPay line then ends the click without opening
                        // payment. card_str was checked non-empty earlier in this click.
                        var item_type: Int? = null
                        val payItemListBean = SplashActivity.payItemListBean
                        if (payItemListBean != null && type == 0) {
                            item_type = Constants.ItemTypeConstants.SINGLE_ASTROLABE_TYPE
                        } else if (payItemListBean != null && type == 1) {
                            item_type = Constants.ItemTypeConstants.COUPLE_ASTROLABE_TYPE
                        }
                        gotoPay(this@AstrolabeAskMainActivity, view = ll_content, card_str!!, et_question.text.toString(), item_type ?: return@runOnUiThread)
                    }
                }

                override fun onRefuse() {

                }
            })

        } else if (view == layout_couple_select.findViewById<CircleImageView>(R.id.iv_avatar_right)) {
            // Tapping the right avatar opens the couple archive picker.
            AstrolabeCoupleInfoManagerActivity.launch(this@AstrolabeAskMainActivity)
        } else if (view == et_question) {

        }
    }

    /**
     * Requests the single chart from the first person's birthday, birth_area, name and sex. On
     * success the user_str goes into both card_str and the request, and the chart is drawn. On
     * login expiry or failure the bundled chart is drawn, and failure also schedules dalayRequst.
     */
    fun getSingleDrawInfoData() {
        HttpUtils.getSingleDrawInfo(this, astrolabeDrawInfoReq.birthday, astrolabeDrawInfoReq.birth_area, astrolabeDrawInfoReq.name, astrolabeDrawInfoReq.sex, object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {
                runOnUiThread {
                    showAstroView(realAstrolabeView = realAstrolabeView_single, null, 0)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    showAstroView(realAstrolabeView = realAstrolabeView_single, null, 0)
                    dalayRequst()
                }
            }

            override fun onSuccess(any: Any?) {
                runOnUiThread {
                    val resp = any as GetAstrolabeDataBeanResp
                    card_str = resp.data.user_str
                    astrolabeDrawInfoReq.user_str = resp.data.user_str.toString()
                    showAstroView(realAstrolabeView = realAstrolabeView_single, resp, 0)
                }
            }
        })

    }

    /**
     * Works like getSingleDrawInfoData, but it sends the whole request and draws into
     * realAstrolabeView_couple with the current type.
     */
    fun getCoupleDrawInfoData() {
        HttpUtils.getCoupleDrawInfo(this, astrolabeDrawInfoReq, object : HttpUtils.HttpCallback {
            override fun onSuccess(any: Any?) {
                runOnUiThread {
                    val resp = any as GetAstrolabeDataBeanResp
                    card_str = resp.data.user_str
                    astrolabeDrawInfoReq.user_str = resp.data.user_str.toString()
                    showAstroView(realAstrolabeView = realAstrolabeView_couple, resp, type)
                }
            }

            override fun onLoginExpired() {
                showAstroView(realAstrolabeView = realAstrolabeView_couple, null, type)
            }

            override fun onFail() {
                runOnUiThread {
                    showAstroView(realAstrolabeView = realAstrolabeView_couple, null, type)
                    dalayRequst()
                }
            }

        })

    }

    /**
     * Sorts planet_data in place by its natural order before handing the data to the view, then
     * swaps the loading state for content. When resp is null, it loads astrolabe_data.json through
     * GetJsonDataUtil and draws it with type 0 instead of the type argument.
     */
    fun showAstroView(realAstrolabeView: RealAstrolabeView, resp: GetAstrolabeDataBeanResp?, type: Int) {
        if (resp != null) {
            resp.data.planet_data.sort()
            for (planetData in resp.data.planet_data) {
                Log.e("AA", "---排序后的行星数据---key---" + planetData.key)
            }
            realAstrolabeView.setData(resp.data, type)
        } else {
            //无接口数据时使用本地星盘数据
            val resp = Gson().fromJson(GetJsonDataUtil.getJson(this@AstrolabeAskMainActivity, "astrolabe_data.json"), GetAstrolabeDataBeanResp::class.java)
            resp.data.planet_data.sort()
            for (planetData in resp.data.planet_data) {
                Log.e("AA", "---排序后的行星数据---key---" + planetData.key)
            }
            realAstrolabeView.setData(resp.data, 0)
        }
        ll_content.showContent()
    }

    /**
     * Shows a dialog that cannot be cancelled, with its MultipleStatusView in the loading state. A
     * dialog from an earlier call is dismissed first, and AskQuestionsActivity.setCustomAttribute
     * is applied after show.
     */
    fun showloadingDialog(activity: Activity?) {//loading 动画
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        loadingDialog?.dismiss()
        loadingDialog = AlertDialog.Builder(activity!!).setView(contentView).create()

        val multipleStatusView = contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
        multipleStatusView.showLoading()

        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()

        AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
    }

    /**
     * Holds the full question text, which the watcher in setInputSetOnClickListener refreshes
     * after each edit.
     */
    var etQuestionString: String? = null
    private fun setInputSetOnClickListener() {
        et_question.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                etQuestionString = editable.toString()
            }
        })
    }


}
