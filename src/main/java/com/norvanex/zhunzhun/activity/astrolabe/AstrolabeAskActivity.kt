/*
 * Shows a single-person or two-person star chart and lets the user pay to send a typed question to
 * an astrologer about it. The entry point is launch(), which passes a question, a JSON request
 * describing the person or people, and a type (0 single, 1 couple) as extras. getIntentData copies
 * these into companion fields. setUIData renders the chosen mode and fetches chart data, and the
 * server's user_str is kept in card_str. The ask button checks the inputs, confirms card_str still
 * matches the people shown, runs a text review and hands off to Payment. A second path goes from
 * showSelectBountyDialog through astrolabeCreateOrder to Pay.openPayDialog. State lives mostly in
 * the companion object, so every instance shares it.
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
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.AstroConsultDetailActivity
import com.norvanex.zhunzhun.activity.AstrologicalQuestionsActivity
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeCreateOrderCheckReq
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetAstrolabeDataBeanResp
import com.norvanex.zhunzhun.bean.LocalPayInfoBean
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.customview.RealAstrolabeView
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.vip.adapter.PayItemNewAdapter
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.GetJsonDataUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_astrolabe_ask.*

class AstrolabeAskActivity : BaseActivity() {
    // The chart request being displayed. getIntentData replaces it from the intent JSON, and
    // onActivityResult edits it in place when a couple archive is picked. Most methods dereference
    // it with !!.
    var astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
    // Filled from card_str each time the ask button or the dialog's pay button is pressed. Its
    // name, birth_area, sex and birthday fields (plus the _1 fields for couples) are compared
    // against astrolabeDrawInfoReq before an order can be created.
    var astrolabeCreateOrderCheckReq: AstrolabeCreateOrderCheckReq = AstrolabeCreateOrderCheckReq()
    var localPayInfoBean = LocalPayInfoBean()
    var localPayInfoHashMap: HashMap<String, LocalPayInfoBean>? = null
    var localPayInfoBeanList = ArrayList<LocalPayInfoBean>()
    // The one loading dialog. showloadingDialog replaces it, and every order outcome (success,
    // each failure path and login expiry) dismisses it through ?. so a null value is tolerated.
    var loadingDialog: AlertDialog? = null
    override fun getContentView(): Int =
        R.layout.activity_astrolabe_ask

    override fun initData() {
        // Only localPayInfoHashMap is created here. The other pay-info fields are already
        // initialised at declaration.
        localPayInfoHashMap = HashMap()
    }

    // getIntentData must run before setUIData, because it reads the type and astrolabeDrawInfoReq
    // that getIntentData fills in.
    override fun initView(savedInstanceState: Bundle?) {
        // On Huawei packages the mode description is hidden. setUIData still sets its text, so
        // only visibility differs.
        if (Global.isHuaWeiPkg()) {
            tv_ask_desc!!.visibility = View.GONE
        } else {
            tv_ask_desc!!.visibility = View.VISIBLE
        }
        getIntentData()

        // Tapping the right avatar in couple mode opens the archive picker. onClick matches it by
        // identity against this same view.
        layout_couple_select!!.findViewById<View>(R.id.iv_avatar_right).setOnClickListener(this)
        setUIData()
        title_bar!!.findViewById<TextView>(R.id.tv_title_centerTx).text = "问问星座"
        title_bar!!.findViewById<View>(R.id.iv_back_astrolabe).setOnClickListener(this)
        tv_single!!.setOnClickListener(this)
        tv_fate!!.setOnClickListener(this)
        btn_astro_ask_expert!!.setOnClickListener(this)
        et_question!!.setOnClickListener(this)
        // Must follow getIntentData, because it reads question_des from the companion object.
        setInputSetOnClickListener()
    }

    fun setLocalPayInfo() {

    }

    // Refetches the chart after 3000 ms. Both fetchers call this from onFail, so a failing request
    // repeats every 3 seconds until one succeeds or the screen closes. The retry reads type when it
    // fires, so switching tabs during the wait changes which chart is refetched.
    private fun dalayRequst() {
        Handler().postDelayed({
            // The delayed runnable can fire after the user leaves. This check stops a network call
            // and view updates on a finishing or destroyed activity.
            if (isFinishing || isDestroyed) return@postDelayed
            when (type) {
                0 -> getSingleDrawInfoData()
                1 -> getCoupleDrawInfoData()
            }
        }, 3000)

    }

    // Holds the EditText contents after each edit and stays null until the first edit. Order and
    // pay code reads et_question directly instead.
    var etQuestionString: String? = null
    // 回填问题并监听输入变化
    private fun setInputSetOnClickListener() {
        findViewById<EditText>(R.id.et_question).setText(question_des)
        // Needs question_des to be non-null, so the launching intent must carry
        // ASTRO_SINGLE_QUESTION_DES_KEY. The cursor is put after the prefilled question.
        findViewById<EditText>(R.id.et_question).setSelection(question_des!!.length);
        findViewById<EditText>(R.id.et_question).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                etQuestionString = s.toString()
            }
        })
    }

    //type 0：单盘 1：合盘
    @SuppressLint("SetTextI18n")
    private fun setUIData() {
        when (type) {
            0 -> {
                // Single mode always refetches the chart, so each switch to this tab issues a new
                // request and may replace card_str.
                getSingleDrawInfoData()
                ll_single!!.visibility = View.VISIBLE
                ll_couple!!.visibility = View.GONE
                single_btn!!.visibility = View.VISIBLE
                fate_btn!!.visibility = View.GONE
                tv_ask_desc!!.text =
                    "单盘模式仅限单盘是个人运势、感情、性格解读，如涉及与其他人的关系解读和情感运势，请使用合盘模式。"
                tv_nick_name_single!!.text = astrolabeDrawInfoReq!!.name
                val iv_avatar_single = findViewById<View>(R.id.iv_avatar_single) as CircleImageView
                AstrolabeCoupleActivity.setAvatar(this, iv_avatar_single, astrolabeDrawInfoReq!!)
                // Builds the profile label. For name "A", birthday "1990-01-01" and sex 1 it gives
                // "A档案：1990-01-01 男". Any sex value other than 1 gives 女.
                tv_info_single!!.text =
                    astrolabeDrawInfoReq!!.name + "档案：" + astrolabeDrawInfoReq!!.birthday + if (astrolabeDrawInfoReq!!.sex == 1) " 男" else " 女"

            }
            1 -> {
                ll_single!!.visibility = View.GONE
                ll_couple!!.visibility = View.VISIBLE
                single_btn!!.visibility = View.GONE
                fate_btn!!.visibility = View.VISIBLE
                tv_ask_desc!!.text = "合盘模式是与其他人的关系解读和情感运势解读，如需个人运势、感情、性格解读，请使用单盘模式"
                layout_couple_select!!.findViewById<TextView>(R.id.tv_nick_name_left).text =
                    astrolabeDrawInfoReq!!.name
                val iv_avatar_left: CircleImageView = layout_couple_select!!.findViewById(R.id.iv_avatar_left)
                AstrolabeCoupleActivity.setAvatar(this, iv_avatar_left, astrolabeDrawInfoReq!!)
                tv_info_a_couple!!.text = astrolabeDrawInfoReq!!.name + "档案：" + astrolabeDrawInfoReq!!.birthday + if (astrolabeDrawInfoReq!!.sex == 1) " 男" else " 女"
                "archive_id1:${astrolabeDrawInfoReq!!.archive_id1}".also { AstrolabeAskMainActivity.TAG }
                // An archive_id1 of -1 means no second person is chosen yet. The couple view then
                // shows the bundled default chart with no request, and the right slot shows the
                // add icon and a prompt. card_str is not refreshed in this case, and onClick
                // blocks ordering until a second archive is picked.
                if (astrolabeDrawInfoReq!!.archive_id1 == -1) {
                    val view = findViewById<View>(R.id.realAstrolabeView_couple) as RealAstrolabeView
                    showAstroView(view, null, type)
                    layout_couple_select!!.findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.add_astro)
                    layout_couple_select!!.findViewById<TextView>(R.id.tv_nick_name_right).text = "请选择档案"
                    tv_info_b_couple!!.visibility = View.GONE
                    AstrolabeAskMainActivity.TAG
                    tv_info_b_couple!!.text = ""
                } else {
                    // With both people known, the couple chart is fetched. A success replaces
                    // card_str with the server's couple user_str.
                    getCoupleDrawInfoData()
                    layout_couple_select!!.findViewById<TextView>(R.id.tv_nick_name_right).text = astrolabeDrawInfoReq!!.name1
                    // Couple avatars on the right use only a default man or woman image chosen by
                    // sex1. No avatar URL is read for the second person.
                    if (astrolabeDrawInfoReq!!.sex1 == 1) {
                        layout_couple_select!!.findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_man)
                    } else {
                        layout_couple_select!!.findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_woman)
                    }
                    tv_info_b_couple!!.text = astrolabeDrawInfoReq!!.name1 + "档案：" + astrolabeDrawInfoReq!!.birthday1 + if (astrolabeDrawInfoReq!!.sex1 == 1) " 男" else " 女"
                    tv_info_b_couple!!.visibility = View.VISIBLE
                    AstrolabeAskMainActivity.TAG
                }
            }
        }
    }

    // Creates an order for the chosen price item and opens the pay dialog. itemId and payNum come
    // from showSelectBountyDialog, where payNum is already in whole units (gross / 100). The
    // item_id "ASTRO" map goes unchanged to Pay.openPayDialog.
    fun astrolabeCreateOrder(activity: Activity, view: View, itemId: Int, payNum: Double, card_str: String?, question_des: String?) {
        val hashMap = HashMap<String, String>()
        hashMap["item_id"] = "ASTRO"

        HttpUtils.AstrolabeCreateOrder(this, itemId, card_str, question_des, object : HttpUtils.HttpCallbackNew {
            override fun onLoginExpired() {
                // On login expiry only the loading dialog is closed. No toast or login prompt
                // appears at this stage.
                runOnUiThread { loadingDialog?.dismiss() }
            }

            override fun onFail(errorcode: Int, error: String?) {
                loadingDialog?.dismiss()
                // Error code 1031 shows the BALANCE_NOT_ENOUGH string and the voice-chat code has
                // its own message. Any other code shows the generic failure text with the server's
                // error appended. Unlike the other callbacks, this one does not switch to the UI
                // thread.
                if (errorcode == 1031) {
                    AbScreenUtils.showToast(activity, activity.getString(R.string.BALANCE_NOT_ENOUGH))
                } else if (errorcode == RetrofitUtils.VOICE_CHATTING_CANT_RESUME) {
                    AbScreenUtils.showToast(activity, activity.getString(R.string.VOICE_CHATTING_CANT_RESUME))
                } else {
                    AbScreenUtils.showToast(activity, "咨询达人失败，请重试~:$error")
                }
            }

            override fun onFail() {
                runOnUiThread {
                    AbScreenUtils.showToast(this@AstrolabeAskActivity, "咨询达人失败，请重试~")
                    loadingDialog?.dismiss()
                }
            }

            override fun onSuccess(info: Any?) {
                activity.runOnUiThread {
                    val baseResponse = info as PayHistoryOrderBean
                    val gson = GsonBuilder().disableHtmlEscaping().create()
                    val parmas = gson.toJson(baseResponse.data.pay_params)
                    // The serialized pay parameters are stored under the order id, so other code
                    // can look up an order's pay parameters by that id later.
                    SPUtils.putString(activity, baseResponse.data.order_id, parmas)
                    loadingDialog?.dismiss()
                    Pay.openPayDialog(activity, view, true, hashMap, baseResponse.data.order_id, payNum,
                        baseResponse.data.pay_params.packageX,
                        baseResponse.data.pay_params.timestamp,
                        baseResponse.data.pay_params.prepayid,
                        baseResponse.data.pay_params.sign,
                        baseResponse.data.pay_params.appid,
                        baseResponse.data.pay_params.noncestr,
                        baseResponse.data.pay_params.partnerid,
                        baseResponse.data.pay_params.form,
                        object : Pay.PayCallBack {
                            override fun onLoginExpired() {
                                activity.runOnUiThread {
                                    Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                                    // The shared DirectPayPopupWindow may still show its loading
                                    // state. Switching its status view back to content lets the
                                    // user see the popup again before the login prompt.
                                    if (DirectPayPopupWindow.instance.isShowing) {
                                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    Global.clearUserData(activity)
                                    Global.goToLoginDialog(activity)
                                }
                            }

                            override fun onBack() {
                                activity.runOnUiThread {
                                    // Backing out of the pay dialog reopens the price dialog using
                                    // the current EditText text. card_str!! requires that this
                                    // order was created with a non-null card_str.
                                    val ll_content = findViewById<MultipleStatusView>(R.id.ll_content)

                                    showSelectBountyDialog(activity, ll_content, card_str!!, findViewById<EditText>(R.id.et_question).text.toString())
                                }
                            }

                            override fun onPayFail() {
                                runOnUiThread {
                                    if (DirectPayPopupWindow.instance.isShowing) {
                                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                                }

                            }

                            override fun onPayCancel() {
                                this@AstrolabeAskActivity.runOnUiThread {
                                    if (DirectPayPopupWindow.instance.isShowing) {
                                        DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                            .showContent()
                                    }
                                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                                }

                            }

                            override fun onPaySuccess() {
                                this@AstrolabeAskActivity.runOnUiThread {
                                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                                    // The activity finishes first and then launches the pay result
                                    // screen. The screen gets the question still in the EditText,
                                    // the latest beanReqStr (updated by onActivityResult after a
                                    // couple pick) and the current type. beanReqStr!! requires the
                                    // intent JSON extra to have been present.
                                    activity.finish()
                                    true.also {
                                        "-----question_des-----" +
                                                "${findViewById<EditText>(R.id.et_question).text}"
                                            .also {
                                                val local_question_des = findViewById<EditText>(R.id.et_question).text.toString()

                                                AstrolabePayResultActivity.launch(
                                                    activity,
                                                    local_question_des,
                                                    beanReqStr!!,
                                                    type
                                                )
                                            }
                                    }
                                }
                            }

                        })
                }

            }
        })

    }

    // Reads the three launch extras into the companion object and the request field. A missing
    // type extra defaults to 0, so the screen falls back to single mode. The type is read with the
    // key constant from AstrolabePayResultActivity, not this class's ASTRO_TYPE_KEY.
    fun getIntentData() {
        question_des = intent.getStringExtra(ASTRO_SINGLE_QUESTION_DES_KEY)
        type = intent.getIntExtra(AstrolabePayResultActivity.ASTRO_TYPE_KEY, 0)

        beanReqStr = intent.getStringExtra(ASTRO_DREW_INFO_REQ_KEY)
        astrolabeDrawInfoReq = Gson().fromJson(beanReqStr, AstrolabeDrawInfoReq::class.java)

        "-----astrolabeDrawInfoReq-----$astrolabeDrawInfoReq".also { TAG }
        "-----question_des-----$question_des".also { TAG }
        "-----type-----$type".also { TAG }

        birthday = astrolabeDrawInfoReq!!.birthday
        birth_area = astrolabeDrawInfoReq!!.birth_area
        name = astrolabeDrawInfoReq!!.name
        sex = astrolabeDrawInfoReq!!.sex
        // card_str starts as the user_str carried in the request. It is replaced whenever a chart
        // fetch succeeds, so ordering before any fetch returns compares against this initial
        // value.
        card_str = astrolabeDrawInfoReq!!.user_str
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == AstrolabeCoupleInfoManagerActivity.REQUEST_SEARCH) {
                // All three extras are dereferenced with !!, so a RESULT_OK reply missing any of
                // them throws here.
                val selectDataLeftString = data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.SELECT_DATA1_KEY)!!
                val selectDataRightString = data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.SELECT_DATA2_KEY)!!
                val archiveListDataString = data?.extras?.getString(AstrolabeSingleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!
                var archiveDataBeanLeft = ArchiveListBean.DataBean()
                var archiveDataBeanRight = ArchiveListBean.DataBean()
                "-----selectDataLeftString-----：${selectDataLeftString}\n-----selectDataRightString-----：${selectDataRightString}\n-----archiveListDataString-----：$archiveListDataString".also { TAG }

                // The archive list is used whenever it is non-empty or either selection string is
                // empty. Only when both selections are present and the list is empty are the two
                // selections parsed directly.
                if (TextUtils.isEmpty(selectDataLeftString) || TextUtils.isEmpty(selectDataRightString)||(!TextUtils.isEmpty(archiveListDataString))) {
                    val tempDataBeanList =
                        Gson().fromJson<List<ArchiveListBean.DataBean>>(archiveListDataString, object : TypeToken<List<ArchiveListBean.DataBean>>() {

                        }.type)

                    // Matching is done on the ids the request already holds. If archive_id1 is -1
                    // and no list entry has that id, the right side stays a blank DataBean and is
                    // not applied below. Example: archive_id 5 and archive_id1 9 pick the entries
                    // with archive_id 5 and 9.
                    for (k in tempDataBeanList.indices) {
                        if (astrolabeDrawInfoReq!!.archive_id == tempDataBeanList[k].archive_id) {
                            archiveDataBeanLeft = tempDataBeanList[k]
                        }
                        if (astrolabeDrawInfoReq!!.archive_id1 == tempDataBeanList[k].archive_id) {
                            archiveDataBeanRight = tempDataBeanList[k]
                        }
                    }
                } else {
                    archiveDataBeanLeft = Gson().fromJson<ArchiveListBean.DataBean>(selectDataLeftString, ArchiveListBean.DataBean::class.java)
                    archiveDataBeanRight = Gson().fromJson<ArchiveListBean.DataBean>(selectDataRightString, ArchiveListBean.DataBean::class.java)
                }

                "-----archiveDataBeanLeft-----：${archiveDataBeanLeft}\n-----archiveDataBeanRight-----：${archiveDataBeanRight}".also { AstrolabeCoupleActivity.TAG }

                // A side is copied into the request only when its birthday is non-empty, so an
                // unmatched or blank side leaves that person's previous values in place.
                // birth_place and nickname must be non-null or !! throws.
                if (!TextUtils.isEmpty(archiveDataBeanLeft.birthday)) {
                    val birthDayString = Global.dateConversion(archiveDataBeanLeft.birthday)
                    astrolabeDrawInfoReq!!.birthday = birthDayString
                    astrolabeDrawInfoReq!!.birth_area = archiveDataBeanLeft.birth_place!!
                    astrolabeDrawInfoReq!!.name = archiveDataBeanLeft.nickname!!
                    astrolabeDrawInfoReq!!.sex = archiveDataBeanLeft.sex
                    astrolabeDrawInfoReq!!.archive_id = archiveDataBeanLeft.archive_id
                    // An archive_id of 0 makes the left person use the logged-in user's avatar
                    // from Global.USER_AVATAR. The right person has no avatar field set here.
                    if (archiveDataBeanLeft.archive_id == 0) {
                        astrolabeDrawInfoReq!!.avatar = Global.USER_AVATAR
                    }
                }
                if (!TextUtils.isEmpty(archiveDataBeanRight.birthday)) {
                    val birthDayString = Global.dateConversion(archiveDataBeanRight.birthday)
                    astrolabeDrawInfoReq!!.birthday1 = birthDayString
                    astrolabeDrawInfoReq!!.birth_area1 = archiveDataBeanRight.birth_place!!
                    astrolabeDrawInfoReq!!.name1 = archiveDataBeanRight.nickname!!
                    astrolabeDrawInfoReq!!.sex1 = archiveDataBeanRight.sex
                    astrolabeDrawInfoReq!!.archive_id1 = archiveDataBeanRight.archive_id
                }

                // Re-serialized so later consumers of beanReqStr, such as the pay result screen,
                // get the edited request. setUIData then redraws and refetches for the current
                // type.
                beanReqStr = Gson().toJson(astrolabeDrawInfoReq)
                "-----astrolabeDrawInfoReq-----$astrolabeDrawInfoReq".also { AstrolabeCoupleActivity.TAG }
                "-----beanReqStr-----$beanReqStr".also { AstrolabeCoupleActivity.TAG }
                setUIData()
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A second click within 800 ms is dropped but still reported to the click tracker. Every
        // early return below also calls trackViewOnClick, so each click is counted exactly once on
        // every path.
        if (Global.isFastClick(800)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Views are matched by reference (===) against the synthetic view properties and the title
        // bar's back icon.
        if (v === title_bar!!.findViewById<View>(R.id.iv_back_astrolabe)) {
            finish()
        } else if (v === tv_single) {
            // Switching tabs only changes the shared type and re-renders. astrolabeDrawInfoReq is
            // kept, so the same person is shown as single or as the left side of a couple.
            type = 0
            setUIData()
        } else if (v === tv_fate) {
            type = 1
            setUIData()
        } else if (v === btn_astro_ask_expert) {
            "咨询达人${findViewById<EditText>(R.id.et_question).text}".also { TAG }
            SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_consult_astro_voice")
            // The checks run in order: a second archive in couple mode, a non-empty question, a
            // present card_str, and a card_str that matches the people shown. The first failing
            // check shows a toast and stops.
            if (type == 1 && astrolabeDrawInfoReq!!.archive_id1 == -1) {
                AbScreenUtils.showToast(this, "请选择合盘档案后咨询~")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            if (findViewById<EditText>(R.id.et_question).text.toString().length == 0) {
                AbScreenUtils.showToast(this, "请输入咨询问题后咨询~")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }

            // An empty card_str means no chart fetch has stored one yet. The chart for the current
            // type is requested again and the user must press the button again once it arrives.
            if (TextUtils.isEmpty(card_str)) {
                AbScreenUtils.showToast(this, "网络异常，请稍后重试~")
                when (type) {
                    0 -> getSingleDrawInfoData()
                    1 -> getCoupleDrawInfoData()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }else{
                astrolabeCreateOrderCheckReq = Gson().fromJson(card_str, AstrolabeCreateOrderCheckReq::class.java)
                "astrolabeCreateOrderCheckReq：${astrolabeCreateOrderCheckReq}".also { TAG }
                when(type){
                    0 -> {
                        // Ordering continues only if the card_str from the last fetch describes
                        // exactly the person or people now on screen. For example, after picking a
                        // new archive but before the refetch returns, the old card_str no longer
                        // matches and the order is refused.
                        if (astrolabeDrawInfoReq!!.name != astrolabeCreateOrderCheckReq.name || astrolabeDrawInfoReq!!.birth_area != astrolabeCreateOrderCheckReq.birth_area || astrolabeDrawInfoReq!!.sex != astrolabeCreateOrderCheckReq.sex || astrolabeDrawInfoReq!!.birthday != astrolabeCreateOrderCheckReq.birthday) {
                            AbScreenUtils.showToast(this, "网络异常，请检查网络~")
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                            return
                        }
                    }
                    1 -> {
                        if (astrolabeDrawInfoReq!!.name != astrolabeCreateOrderCheckReq.name || astrolabeDrawInfoReq!!.birth_area != astrolabeCreateOrderCheckReq.birth_area || astrolabeDrawInfoReq!!.sex != astrolabeCreateOrderCheckReq.sex || astrolabeDrawInfoReq!!.birthday != astrolabeCreateOrderCheckReq.birthday || astrolabeDrawInfoReq!!.name1 != astrolabeCreateOrderCheckReq.name_1 || astrolabeDrawInfoReq!!.birth_area1 != astrolabeCreateOrderCheckReq.birth_area_1 || astrolabeDrawInfoReq!!.sex1 != astrolabeCreateOrderCheckReq.sex_1 || astrolabeDrawInfoReq!!.birthday1 != astrolabeCreateOrderCheckReq.birthday_1) {
                            AbScreenUtils.showToast(this, "网络异常，请检查网络~")
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)

                            return
                        }
                    }
                }
            }

            // The question text is sent for review with argument 5. Only onPass continues, and a
            // refusal does nothing here.
            Global.reviewTextData(this, findViewById<EditText>(R.id.et_question).text.toString(), 5, object : Global.ReviewTextCallback {
                override fun onPass() {
                    this@AstrolabeAskActivity.runOnUiThread {

                        // Single mode maps to pay item type 7 and couple mode to 8, the same codes
                        // showSelectBountyDialog uses. Both need SplashActivity.payItemListBean to
                        // be loaded.
                        val item_type = when {
                            SplashActivity.payItemListBean != null && type == 0 -> {
                                7
                            }
                            SplashActivity.payItemListBean != null && type == 1 -> {
                                8
                            }
                            else -> {
                                null
                            }
                        }

                        gotoPay(
                            this@AstrolabeAskActivity,
                            findViewById<MultipleStatusView>(R.id.ll_content),
                            card_str!!,
                            findViewById<EditText>(R.id.et_question).text.toString(),
                            item_type!!
                        )
                    }
                }


                override fun onRefuse() {

                }

            })

        }
        else if (v === layout_couple_select!!.findViewById<View>(R.id.iv_avatar_right)) {
            // Opens the couple archive picker. The chosen archives come back through
            // onActivityResult under AstrolabeCoupleInfoManagerActivity.REQUEST_SEARCH.
            AstrolabeCoupleInfoManagerActivity.launch(this)
        } else if (v === et_question) {

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // Sorts planet_data in place, using the element type's natural order, before handing it to the
    // view. With no response data, the bundled asset astrolabe_data.json is drawn instead, always
    // with type 0 whatever type was passed.
    fun showAstroView(realAstrolabeView: RealAstrolabeView, `_data`: GetAstrolabeDataBeanResp?, type: Int) {
        if (_data != null) {
            val list = _data.data.planet_data
            list.sort()
            for (data in list) {
                "---排序后的行星数据---key---" + data.key.toString()
            }
            realAstrolabeView.setData(_data.data, type)
        } else {
            val astrolabe_data = GetJsonDataUtil.getJson(this@AstrolabeAskActivity, "astrolabe_data.json")
            val default_data = Gson().fromJson(astrolabe_data, GetAstrolabeDataBeanResp::class.java)
            val list = default_data.data.planet_data
            list.sort()
            for (data in list) {
                "---排序后的行星数据---key---" + data.key.toString()
            }
            realAstrolabeView.setData(default_data.data, 0)
        }

    }

    //type 0：单盘 1：合盘
    fun showSelectBountyDialog(activity: Activity, view: View, card_str: String?, question_des: String?) {
        try {
            // Asks SplashActivity to reload the app's pay item list. The lookup below still uses
            // whatever payItemListBean is loaded at this moment.
            SplashActivity.getAppPayItemListData()
            val payInfoItemBeanList: MutableList<PayItemListBean.DataBean.ItemsBean>
            var itemId: Int
            var payNum: Double
            "-----showSelectBountyDialog---type-----" + type
            val LayoutInflater = LayoutInflater.from(activity).inflate(R.layout.dialog_select_expert_ask_astro, null)
            val builder = AlertDialog.Builder(activity)
            builder.setView(LayoutInflater)
            val dialog = builder.create()

            when (type) {
                0 -> {
                    LayoutInflater.findViewById<TextView>(R.id.tv_pay_desc)
                        .setText("星盘师通过星盘解议，可以对个人运势进行精准判断，帮助你对未来的生活做出合理的规划，解决情恋、财运、事业、健康等各方面的问题。")
                }

                1 -> {
                    LayoutInflater.findViewById<TextView>(R.id.tv_pay_desc)
                        .setText("星盘师通过解读双人合盘中的信息，以及进行合盘推运，预知关系发展优势和阻碍，基于合理的情感修复、感情相处建议，解除恋情障碍，成就美满姻缘。")
                }
            }
            when {
                SplashActivity.payItemListBean != null && type == 0 -> {
                    payInfoItemBeanList =
                        SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 7)
                }
                SplashActivity.payItemListBean != null && type == 1 -> {
                    payInfoItemBeanList =
                        SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 8)
                }
                else -> {
                    SplashActivity.getAppPayItemListData()
                    AbScreenUtils.showToast(this, "咨询星盘师失败，请重试~")
                    return
                }
            }
            // More than three items use the regular layout manager. Otherwise a grid is used with
            // one column per item, so 2 items give 2 columns.
            if (payInfoItemBeanList.size > 3) {
                LayoutInflater.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    SVIPItemFragment.getRegularLayoutManager(activity)
            } else {
                LayoutInflater.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                    SVIPItemFragment.getGridLayoutManager(activity, payInfoItemBeanList.size)
            }
            //默认选中第二项
            itemId = payInfoItemBeanList[1].id.toInt()
            // gross is divided by 100 to get payNum, so a gross of 990 becomes 9.9. Tapping
            // another item later replaces both itemId and payNum.
            payNum = payInfoItemBeanList[1].gross.toDouble() / 100
            val payItemNewAdapter = PayItemNewAdapter(payInfoItemBeanList, activity)
            payItemNewAdapter.setOnClickItemListener(object : PayItemNewAdapter.OnClickItemListener {
                override fun on_click(position: Int, tarotAskItemBean: PayItemListBean.DataBean.ItemsBean) {
                    itemId = tarotAskItemBean.id.toInt()
                    payNum = tarotAskItemBean.gross.toDouble() / 100
                    payItemNewAdapter.setSelectedItem(position)
                }
            })
            LayoutInflater.findViewById<RecyclerView>(R.id.recyclerview).adapter = payItemNewAdapter

            val btn_close_dialog = LayoutInflater.findViewById<ImageView>(R.id.btn_close_explore)
            btn_close_dialog.setOnClickListener { v ->
                dialog.dismiss()

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            val btn_tarot_ask = LayoutInflater.findViewById<Button>(R.id.btn_tarot_ask)
            // itemId and payNum are read when the button is pressed, so the last tapped item is
            // the one ordered.
            btn_tarot_ask.setOnClickListener { v ->
                showloadingDialog(this)

                // The check here reads the companion card_str, not the card_str parameter. A chart
                // refetch after the dialog opened is therefore taken into account.
                astrolabeCreateOrderCheckReq = Gson().fromJson(AstrolabeAskActivity.card_str, AstrolabeCreateOrderCheckReq::class.java)
                "astrolabeCreateOrderCheckReq：${astrolabeCreateOrderCheckReq}".also { TAG }
                when(type){
                    0 -> {
                        // On a mismatch the loading dialog is closed and the price dialog stays
                        // open. The user can press the button again after the chart is refetched.
                        if (astrolabeDrawInfoReq!!.name != astrolabeCreateOrderCheckReq.name || astrolabeDrawInfoReq!!.birth_area != astrolabeCreateOrderCheckReq.birth_area || astrolabeDrawInfoReq!!.sex != astrolabeCreateOrderCheckReq.sex || astrolabeDrawInfoReq!!.birthday != astrolabeCreateOrderCheckReq.birthday) {
                            AbScreenUtils.showToast(this, "网络异常，请检查网络~")
                            loadingDialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                            ThinkingDataAutoTrackHelper.trackViewOnClick(v)

                            return@setOnClickListener
                        }
                    }
                    1 -> {
                        if (astrolabeDrawInfoReq!!.name != astrolabeCreateOrderCheckReq.name || astrolabeDrawInfoReq!!.birth_area != astrolabeCreateOrderCheckReq.birth_area || astrolabeDrawInfoReq!!.sex != astrolabeCreateOrderCheckReq.sex || astrolabeDrawInfoReq!!.birthday != astrolabeCreateOrderCheckReq.birthday || astrolabeDrawInfoReq!!.name1 != astrolabeCreateOrderCheckReq.name_1 || astrolabeDrawInfoReq!!.birth_area1 != astrolabeCreateOrderCheckReq.birth_area_1 || astrolabeDrawInfoReq!!.sex1 != astrolabeCreateOrderCheckReq.sex_1 || astrolabeDrawInfoReq!!.birthday1 != astrolabeCreateOrderCheckReq.birthday_1) {
                            AbScreenUtils.showToast(this, "网络异常，请检查网络~")
                            loadingDialog?.dismiss()
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                            ThinkingDataAutoTrackHelper.trackViewOnClick(v)

                            return@setOnClickListener
                        }
                    }
                }

                // The price dialog closes right after the order request is sent. The loading
                // dialog stays up until the order callback dismisses it.
                astrolabeCreateOrder(activity, view, itemId, payNum, card_str, question_des)

                dialog.dismiss()

                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                ThinkingDataAutoTrackHelper.trackViewOnClick(v)
            }
            // Only the close button or the pay button can dismiss the dialog, since back press and
            // outside taps are disabled.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            if (!dialog.isShowing) {
                dialog.show()
            }
            AskQuestionsActivity.setCustomAttribute(dialog, activity)

            // Clears any loading dialog left from an earlier step, such as the one shown before
            // reopening this dialog from the pay dialog's onBack.
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            loadingDialog?.dismiss()
            ToastUtils.showInCenter(this, "网络异常，请检查网络后重试！")
            SplashActivity.getAppPayItemListData()
        }
    }

    // Keeps at most one loading dialog by closing the previous one before creating a new one. It
    // cannot be cancelled by the user, so some callback must dismiss it.
    fun showloadingDialog(activity: Activity?) {
        val LayoutInflater = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(LayoutInflater)
        loadingDialog = builder.create()
        LayoutInflater.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()

        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
    }

    // Sends the whole request, including both people's fields, for the couple chart. On failure
    // the default chart is shown and a retry is scheduled every 3 s. On login expiry the default
    // is shown with no retry.
    fun getCoupleDrawInfoData() {
        HttpUtils.getCoupleDrawInfo(this, astrolabeDrawInfoReq, object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {
                runOnUiThread {
                    val view = findViewById<View>(R.id.realAstrolabeView_couple) as RealAstrolabeView
                    showAstroView(view, null, type)
                }
            }

            override fun onFail() {
                runOnUiThread {
                    val view = findViewById<View>(R.id.realAstrolabeView_couple) as RealAstrolabeView
                    showAstroView(view, null, type)
                    dalayRequst()
                }
            }

            override fun onSuccess(info: Any?) {
                runOnUiThread {
                    val resp = info as GetAstrolabeDataBeanResp
                    // Replacing card_str here is what lets the ask button's match check pass once
                    // the new couple data is loaded.
                    card_str = resp.data.user_str
                    val view = findViewById<View>(R.id.realAstrolabeView_couple) as RealAstrolabeView
                    showAstroView(view, resp, type)
                }
            }
        })
    }

    fun getSingleDrawInfoData() {
        // Only the first person's birthday, place, name and sex are sent, so the couple fields do
        // not affect the single chart. sex!! requires a non-null sex in the request.
        HttpUtils.getSingleDrawInfo(this, astrolabeDrawInfoReq!!.birthday, astrolabeDrawInfoReq!!.birth_area, astrolabeDrawInfoReq!!.name, astrolabeDrawInfoReq!!.sex!!, object : HttpUtils.HttpCallback {
            override fun onLoginExpired() {
                runOnUiThread {
                    val view = findViewById<View>(R.id.realAstrolabeView_single) as RealAstrolabeView
                    showAstroView(view, null, 0)
                }

            }

            override fun onFail() {
                this@AstrolabeAskActivity.runOnUiThread {
                    // The retry is scheduled before the default chart is drawn. Because
                    // dalayRequst re-reads type, a retry that fires after the user switches to
                    // couple mode fetches the couple chart instead.
                    dalayRequst()
                    val view = findViewById<View>(R.id.realAstrolabeView_single) as RealAstrolabeView
                    showAstroView(view, null, 0)
                }
            }

            override fun onSuccess(info: Any?) {
                this@AstrolabeAskActivity.runOnUiThread {
                    val resp = info as GetAstrolabeDataBeanResp
                    // The single chart's user_str replaces card_str even if the user has since
                    // switched to couple mode. The couple match check would then fail until a
                    // couple fetch succeeds.
                    card_str = resp.data.user_str
                    val view = findViewById<View>(R.id.realAstrolabeView_single) as RealAstrolabeView
                    showAstroView(view, resp, 0)
                }

            }
        })
    }

    // Hands the order to the generic Payment flow. item_type selects the price list (7 single, 8
    // couple), and card_str with the question travel in CreateOrderBean. Only success has an
    // effect: after 500 ms on the main looper this activity finishes and the consult detail screen
    // opens with the returned content and 1.
    fun gotoPay(activity: Activity, view: View, card_str: String?, question_des: String?, item_type: Int) {
        "-----gotoPay-----$item_type"
        val hashMap = HashMap<String, String>()
        "-----card_str-----$card_str"
        hashMap["item_id"] = "ASTRO"
        val mPayPopwinBean = PayPopwinBean()
        mPayPopwinBean.item_type = item_type
        // The payment popup is opened with is_show_tip set to false.
        mPayPopwinBean.is_show_tip = false
        mPayPopwinBean.hashMap = hashMap

        val mCreateOrderBean = PayPopwinBean.CreateOrderBean()
        mCreateOrderBean.card_str = card_str
        mCreateOrderBean.question_des = question_des

        mPayPopwinBean.setCreateOrderBean(mCreateOrderBean)
        "-----PayPopwinBean-----$mPayPopwinBean"
        "-----CreateOrderBean-----$mCreateOrderBean"
        Payment.startPay(activity, view, mPayPopwinBean, object : Payment.PayCallBack {
            override fun onPaySuccess(content: String?) {
                activity.runOnUiThread {
                    AstrologicalQuestionsActivity.myDiceInfoDataBean.toString()
                    Handler(Looper.getMainLooper()).postDelayed( {
                        this@AstrolabeAskActivity.finish()
                        AstroConsultDetailActivity.start(activity, content, 1)
                    }, 500)
                }
            }

            override fun onBack() {
            }

            override fun onLoginExpired() {
                activity.runOnUiThread {
                }
            }

            override fun onPayFail() {
                activity.runOnUiThread {
                }
            }

            override fun onPayCancel() {
            }

            override fun onDismiss() {

            }
        })
    }

    // These fields are static, so they outlive the activity and are shared by every instance.
    // Launching a second instance overwrites them, and any later callbacks from the first instance
    // then read the new values.
    companion object {
        val TAG = AstrolabeAskActivity::class.java.simpleName
        var birthday: String? = null
        var birth_area: String? = null
        var name: String? = null
        /**
         * The value 3 stays only until getIntentData copies the request's sex in.
         */
        var sex: Int = 3
        var card_str: String? = null
        var beanReqStr: String? = null
        var question_des: String? = null
        var type = 0
        var ASTRO_SINGLE_QUESTION_DES_KEY = "ASTRO_SINGLE_QUESTION_DES_KEY"
        var ASTRO_DREW_INFO_REQ_KEY = "ASTRO_DREW_INFO_REQ_KEY"
        var ASTRO_TYPE_KEY = "ASTRO_TYPE_KEY"


        /**
         * The only way shown to start this screen. astrolabeDrawInfoReq must be the JSON of an
         * AstrolabeDrawInfoReq, and type 0 or 1 picks single or couple mode.
         */
        fun launch(context: Context, question_des: String, astrolabeDrawInfoReq: String, type: Int) {
            val intent = Intent(context, AstrolabeAskActivity::class.java)
            intent.putExtra(AstrolabeAskActivity.ASTRO_SINGLE_QUESTION_DES_KEY, question_des)
            intent.putExtra(AstrolabeAskActivity.ASTRO_DREW_INFO_REQ_KEY, astrolabeDrawInfoReq)
            intent.putExtra(AstrolabeAskActivity.ASTRO_TYPE_KEY, type)
            context.startActivity(intent)
        }
    }
}
