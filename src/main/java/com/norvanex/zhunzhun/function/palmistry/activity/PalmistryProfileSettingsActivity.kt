/*
 * Walks the user through three cards in a fixed order: gender, birth date and hour, then a reading
 * aspect. It then uploads a palm photo saved earlier and opens a payment popup that creates a palm
 * order. Most of the chosen values sit in companion fields, so they outlive the activity and
 * gotoPay reads them. onClick checks each step before loadAnimation swaps cards. onResume
 * refetches the aspect list that feeds the labels, and on payment success the related palm screens
 * close and the consult detail screen opens.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.palmistry.bean.PalmsOptionsBeanResp.DataBean.AspectsBean
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.UploadFileUtils

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PalmistryProfileSettingsActivity : BaseActivity() {
    /**
     * Server aspects whose positions must match the labels. It starts empty, onSuccess refills it
     * in place, and onFail replaces it with the parsed default list.
     */
    var aspects: ArrayList<AspectsBean>? = ArrayList()
    /**
     * Fallback JSON with four entries indexed 0 to 3, each with a name and an icon. It is parsed
     * only in the onFail branch of getPalmsOptionsData.
     */
    var DEFAULT_ASPECTS_LIST =
        "[{\"index\":0,\"name\":\"爱情\",\"icon\":\"https://res.palm.example/tarot/tarot-app/images/palm/love.png\"},{\"index\":1,\"name\":\"事业\",\"icon\":\"https://res.palm.example/tarot/tarot-app/images/palm/career.png\"},{\"index\":2,\"name\":\"财富\",\"icon\":\"https://res.palm.example/tarot/tarot-app/images/palm/money.png\"},{\"index\":3,\"name\":\"健康\",\"icon\":\"https://res.palm.example/tarot/tarot-app/images/palm/health.png\"}]"


    /**
     * 星座标签
     */
    val label = ArrayList<String>()
    /**
     * Text of the label picked last. While it is null or empty, the photo button stops at a toast.
     */
    var selectConstellationLabel: String? = null

    /**
     * 用户选择的时间
     */
    var selectTimestamp: Date? = null
    /**
     * Formats with the Chinese-labelled pattern and logs the epoch millis, so 1 Jan 1995 12:00
     * gives 1995年01月01日12时00分.
     */
    private fun getTime(date: Date): String {
        //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy年MM月dd日HH时mm分")
        Logger.i(date.time.toString())
        return format.format(date)
    }

    /**
     * Builds the yyyy-MM-dd-HH:mm string that setBirthdayUI parses back, and refreshes the
     * birthday_* fields as a side effect. For 8 Mar 1990 14:05 it returns 1990-03-08-14:05 and
     * sets birthday_month to 3, because Calendar.MONTH counts from 0.
     */
    private fun getTimeToSet(date: Date): String {
        //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd-HH:mm")
        val calendar = Calendar.getInstance()
        calendar.time = date
        birthday_year = calendar[Calendar.YEAR]
        birthday_month = calendar[Calendar.MONTH] + 1
        birthday_day = calendar[Calendar.DAY_OF_MONTH]
        birthday_hour = calendar[Calendar.HOUR_OF_DAY]
        Logger.i("getTimeToSet：" + date.time)
        return format.format(date)
    }

    /**
     * Display parts of the birthday, written by getTimeToSet and setBirthdayUI and shown in the
     * four date TextViews.
     */
    private var birthday_year = 0
    private var birthday_month = 0
    private var birthday_day = 0
    private var birthday_hour = 0

    /**
     * Companion fields are shared by every instance and stay set after the screen closes. A later
     * launch therefore starts with the previous aspect, card_str, imagePath and pictureUrl until
     * they are overwritten. initView reseeds only gender and birthday from Global.
     */
    companion object {
        const val IMG_FILE_PATH = "IMG_FILE_PATH"
        /**
         * 3 means no gender chosen yet, 1 comes from the male item and 0 from the female item. The
         * gender-next button rejects 3.
         */
        var gender = 3
        var birthday: String? = ""
        var card_str: String? = ""
        var imagePath = ""
        var pictureUrl: String? = null
        var aspect: Int? = null
        /**
         * Live screen reference, set in initView and used by finishActivity.
         */
        var instance: PalmistryProfileSettingsActivity? = null
        val TAG = PalmistryProfileSettingsActivity::class.java.simpleName
        /**
         * Starts the screen with no extras; all input comes from Global and the companion fields.
         */
        fun launch(context: Context) {
            val intent = Intent(context, PalmistryProfileSettingsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_profile_settings
    }

    /**
     * gender and birthday must be seeded before initUI, because selectGender and setBirthdayUI
     * read them to draw the current state.
     */
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        gender = Global.SEX
        birthday = Global.BIRTHDAY
        findViewById<Button>(R.id.btn_page_gender_next).setOnClickListener(this)
        findViewById<Button>(R.id.btn_page_date_next).setOnClickListener(this)
        findViewById<Button>(R.id.btn_constellation_page_to_photo).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.palm_check_male).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.palm_check_female).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_select_date).setOnClickListener(this)
        initUI()
        initConstellationLabels()
    }


    override fun onDestroy() {
        // Clears the reference only when it still points at this, so destroying an older screen
        // after a newer one started keeps the newer reference.
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * 初始化 星座选择
     */
    fun initConstellationLabels() {
        // These four fixed labels show until a successful fetch clears and replaces them.
        label.add(getString(R.string.str_palm_label_love))
        label.add(getString(R.string.str_palm_label_career))
        label.add(getString(R.string.str_palm_label_money))
        label.add(getString(R.string.str_palm_label_haelth))
        findViewById<LabelsView>(R.id.constellation_labels).setLabels(label)
        val labelsView = findViewById<LabelsView>(R.id.constellation_labels)
        labelsView.setOnLabelSelectChangeListener { label, data, isSelect, position ->
            try {
                // data is the label text, and any non-null value unlocks the photo step.
                selectConstellationLabel = data as String
                // The label position indexes straight into aspects, so the labels and aspects must
                // stay in the same order. The four fixed labels show before aspects is loaded.
                // When aspects is shorter than the labels, the exception is caught and
                // selectConstellationLabel is cleared, so the label does not count as chosen.
                aspect = aspects!![position].index
                card_str =
                    getString(R.string.str_palm_ask_card_str) + aspects!![position].name
            } catch (e: IndexOutOfBoundsException) {
                selectConstellationLabel = null
                e.printStackTrace()
            }
        }
    }

    fun initUI() {
        selectGender()
        setBirthdayUI()
    }

    /**
     * Plays the out animation on startView, and only when it ends shows endView and hides
     * startView. The enter animation runs on endView only when isEnd is false, which every call
     * here passes.
     */
    fun loadAnimation(startView: View, endView: View, isEnd: Boolean) {
        val enterAnimation = AnimationUtils.loadAnimation(this, R.anim.view_enter_anim)
        val outAnimation = AnimationUtils.loadAnimation(this, R.anim.view_out_anim)
        startView.startAnimation(outAnimation)
        outAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                endView.visibility = View.VISIBLE
                startView.visibility = View.GONE
                if (!isEnd) {
                    endView.startAnimation(enterAnimation)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    override fun initData() {

    }

    /**
     * Taps within 500 ms of the previous one are dropped. Every exit path calls trackViewOnClick,
     * so the analytics helper records the click even when validation fails. Views are matched by
     * identity against findViewById.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (Global.isFastClick(500L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        if (v === findViewById<Button>(R.id.btn_page_gender_next)) {
            // gender.toString() is never empty, so only the value 3 stops this step.
            if (TextUtils.isEmpty(gender.toString()) || gender == 3) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_sex))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            val currentView = findViewById<View>(R.id.layout_card_gender)
            val nextView = findViewById<View>(R.id.layout_card_date)
            loadAnimation(currentView, nextView, false)
        } else if (v === findViewById<Button>(R.id.btn_page_date_next)) {
            // selectTimestamp is set only by setBirthdayUI when birthday is non-empty, so both
            // checks are needed before the date comparisons.
            if (TextUtils.isEmpty(birthday)) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_birthday))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            if (selectTimestamp == null) {
                AbScreenUtils.showToast(this, getString(R.string.str_select_birthdat_tip))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            // A birth time later than now is rejected first. Then DateUtils.checkAdult with 18 has
            // to accept the date, or the minors toast shows and the card stays.
            if (Date().before(selectTimestamp)) {
                AbScreenUtils.showToast(this, getString(R.string.str_select_time))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            if (!DateUtils.checkAdult(selectTimestamp, 18)) {
                AbScreenUtils.showToast(this, getString(R.string.str_select_time_minors))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            val currentView = findViewById<View>(R.id.layout_card_date)
            val nextView = findViewById<View>(R.id.layout_card_constellation)
            loadAnimation(currentView, nextView, false)
        } else if (v === findViewById<Button>(R.id.btn_constellation_page_to_photo)) {
            // The last step needs, in order, a chosen label, a logged-in user and the saved palm
            // photo on disk.
            if (TextUtils.isEmpty(selectConstellationLabel)) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_constellation))
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            if (!Global.isLogin(this)) {
                AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            //判断图片是否存在，及路径是否存在
            val file = File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath,
                "/Tarot_Android/" + PalmistryCameraActivity.fileName
            )
            if (!file.exists() || TextUtils.isEmpty(file.absolutePath)) {
                AbScreenUtils.showToast(
                    this,
                    getString(R.string.str_palm_toast_save_empty)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }

            imagePath = file.absolutePath
            // compressImage runs on the path before it is uploaded or reused.
            BitmapUtils.compressImage(imagePath)
            // The upload runs only while pictureUrl is empty. pictureUrl is reset only after a
            // paid order, so a cancelled payment reuses the uploaded URL on the next tap.
            if (TextUtils.isEmpty(pictureUrl)) {
                // Object name is fileName, epoch millis, an underscore, the user id and .jpg. With
                // fileName palm, time 1700000000000 and user 42 it gives palm1700000000000_42.jpg.
                val palmFileName =
                    PalmistryCameraActivity.fileName + Date().time + "_" + Global.USER_ID + ".jpg"
                AbScreenUtils.showToast(this, getString(R.string.str_palm_upload_loading))
                UploadFileUtils.uploadImg(this, imagePath, palmFileName, null, object : OSSPutObject.OnUploadListener {
                    override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        val mActivity = this@PalmistryProfileSettingsActivity
                        // the upload reports on its own thread; a toast needs the UI thread
                        runOnUiThread {
                            AbScreenUtils.showToast(
                                mActivity,
                                mActivity.getString(R.string.str_palm_upload_success)
                            )
                        }
                        // The public URL is the host, OSSConfig.USER_PALM_PATH and the object
                        // name. It is assigned before gotoPay is posted, so the order JSON carries
                        // it.
                        pictureUrl = "https://res.palm.example/" + OSSConfig.USER_PALM_PATH + palmFileName
                        runOnUiThread{
                            gotoPay(this@PalmistryProfileSettingsActivity)
                        }
                    }

                    // Failure only shows a toast and leaves pictureUrl empty, so the next tap
                    // tries the upload again.
                    override fun onUploadFail() {
                        val mActivity = this@PalmistryProfileSettingsActivity
                        runOnUiThread{
                            AbScreenUtils.showToast(
                                mActivity,
                                mActivity.getString(R.string.str_palm_upload_fail)
                            )
                        }
                    }

                    override fun onProgressChanged(progress: Int) {}
                })
            } else {
                // An earlier upload's URL is reused, and payment opens at once.
                gotoPay(this)
            }
        } else if (v === findViewById<RelativeLayout>(R.id.palm_check_male)) {
            gender = 1
            selectGender()
        } else if (v === findViewById<RelativeLayout>(R.id.palm_check_female)) {
            gender = 0
            selectGender()
        } else if (v === findViewById<LinearLayout>(R.id.ll_select_date)) {
            selectBirthday()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Checks imagePath, gender, birthday and aspect, then builds a PALM popup with no tip.
     * card_str becomes the question description, and a JSON of sex, birthday, picture_url and
     * aspect becomes the order card string, for example
     * {"sex":1,"birthday":"1990-03-08-14:05","aspect":2,...}. Payment.startPay shows the popup
     * over rl_container and reports back through the callbacks below.
     */
    private fun gotoPay(mActivity: Activity) {
        // toString() on a null birthday gives "null", and an Int's string is never empty. Only an
        // empty imagePath, an empty birthday string or a null aspect reaches the else branch.
        if (imagePath.isNotEmpty() && gender.toString().isNotEmpty() &&
            birthday.toString().isNotEmpty() && aspect != null
        ) {
            SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_consult_palm_voice")
            val hashmap: HashMap<String, String> = HashMap<String, String>()
            hashmap["item_id"] = "PALM"
            val payPopwinBean = PayPopwinBean()
            payPopwinBean.setItem_type(ItemTypeConstants.PALM_TYPE)
            payPopwinBean.set_show_tip(false)
            payPopwinBean.setHashMap(hashmap)
            val createOrderBean = PayPopwinBean.CreateOrderBean()
            createOrderBean.setQuestion_des(card_str)
            val jsonObject = JSONObject()
            // If building the JSON throws, the order bean keeps no card string and payment still
            // opens.
            try {
                jsonObject.put("sex", gender)
                jsonObject.put("birthday", birthday)
                jsonObject.put("picture_url", pictureUrl)
                jsonObject.put("aspect", aspect)
                createOrderBean.setCard_str(jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            payPopwinBean.setCreateOrderBean(createOrderBean)
            Payment.startPay(mActivity, findViewById<RelativeLayout>(R.id.rl_container), payPopwinBean,
                object : Payment.PayCallBack {
                    override fun onBack() {}
                    // Runs on the UI thread. After 500 ms it clears pictureUrl so the next order
                    // uploads again, closes the palm screens and opens PalmConsultDetailActivity
                    // with the order id and 1.
                    override fun onPaySuccess(order_id: String?) {
                        runOnUiThread {
                            val json = JSONObject()
                            try {
                                json.put("sex", gender)
                                json.put("birthday", birthday)
                                json.put("picture_url", pictureUrl)
                                json.put("aspect", aspect)
                                json.put("order_id", order_id)
                                Handler(Looper.getMainLooper()).postDelayed({
                                    pictureUrl = ""
                                    finishActivity()
                                    PalmConsultDetailActivity.start(
                                        mActivity,
                                        order_id,
                                        1
                                    )
                                }, 500)
                                // Marks this user as having paid, under a key that includes the
                                // user id, right away rather than after the delay.
                                SPUtils.putBoolean(
                                    this@PalmistryProfileSettingsActivity,
                                    "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID,
                                    true
                                )
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                            }
                        }
                    }

                    // Cancelling only shows a toast, and pictureUrl stays set for a retry.
                    override fun onPayCancel() {
                        Toast.makeText(this@PalmistryProfileSettingsActivity, "支付取消", Toast.LENGTH_SHORT).show()
                    }

                    override fun onPayFail() {}
                    // Clears the stored user data and then shows the login dialog, both on the UI
                    // thread.
                    override fun onLoginExpired() {
                        runOnUiThread {
                            Toast.makeText(this@PalmistryProfileSettingsActivity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                            Global.clearUserData(this@PalmistryProfileSettingsActivity)
                            Global.goToLoginDialog(this@PalmistryProfileSettingsActivity)
                        }
                    }

                    override fun onDismiss() {}
                })
        } else {
            // Shown when imagePath or birthday is empty or aspect is still null, for example
            // before any label was picked.
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))
        }
    }

    /**
     * 选择性别
     */
    fun selectGender() {
        // Only one of the two items shows the select background. Any value other than 0 or 1,
        // including the initial 3, leaves both plain.
        when (gender) {
            0 -> {
                findViewById<RelativeLayout>(R.id.palm_check_male).setBackgroundResource(
                    R.drawable.shape_palm_gender_item_bg
                )
                findViewById<RelativeLayout>(R.id.palm_check_female).setBackgroundResource(
                    R.drawable.shape_palm_gender_item_select
                )
            }

            1 -> {
                findViewById<RelativeLayout>(R.id.palm_check_male).setBackgroundResource(
                    R.drawable.shape_palm_gender_item_select
                )
                findViewById<RelativeLayout>(R.id.palm_check_female).setBackgroundResource(
                    R.drawable.shape_palm_gender_item_bg
                )
            }

            else -> {
                findViewById<RelativeLayout>(R.id.palm_check_male).setBackgroundResource(
                    R.drawable.shape_palm_gender_item_bg
                )
                findViewById<RelativeLayout>(R.id.palm_check_female).setBackgroundResource(
                    R.drawable.shape_palm_gender_item_bg
                )
            }
        }
    }

    /**
     * Opens a year-month-day-hour-minute picker. On confirm, birthday is rebuilt through
     * getTimeToSet and the card is redrawn.
     */
    private fun selectBirthday() {
        //设置当前日期
        var selectedDate = Calendar.getInstance()

        //设置起始时间
        val startDate = Global.stringToCalendar("1995年01月01日12时00分")
        val endDate = Calendar.getInstance()
        endDate[1900, 0] = 1

        //设置终止时间
        endDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DAY_OF_MONTH], selectedDate[Calendar.HOUR_OF_DAY]] =
            selectedDate[Calendar.MINUTE]
        // The picker always opens on 1 Jan 1995 12:00 instead of the current time or the last
        // chosen birthday.
        selectedDate = startDate
        TimePickerBuilder(
            this,
            { date, v ->
                birthday = getTimeToSet(date)
                setBirthdayUI()
            }) //年月日时分秒 的显示与否
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "")
            .setContentTextSize(18) //滚轮文字大小
            .setTextColorCenter(resources.getColor(R.color.hei01))
            .setLineSpacingMultiplier(2.0f) //设置两横线之间的间隔倍数
            .isAlphaGradient(true) //透明度渐变
            .setDividerColor(resources.getColor(R.color.zi02)) //设置分割线的颜色
            .setBackgroundId(resources.getColor(R.color.transparent_75)) //设置外部遮罩颜色
            .setDate(selectedDate) //设置选中时间
            .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
            .build()
            .show()
    }

    /**
     * A non-empty birthday is normalised with Global.dateConversion, parsed with the
     * yyyy-MM-dd-HH:mm pattern and stored in selectTimestamp for the date checks in onClick. An
     * empty birthday leaves selectTimestamp untouched and shows the current date.
     */
    fun setBirthdayUI() {
        val calendar = Calendar.getInstance() //获取当前日期
        var tempData = Date()
        if (!TextUtils.isEmpty(birthday)) {
            birthday = Global.dateConversion(birthday)
            val format = SimpleDateFormat("yyyy-MM-dd-HH:mm")
            val pos = ParsePosition(0)
            val strtodate = format.parse(birthday, pos)
            val time = strtodate.time
            tempData = Date(time)
            selectTimestamp = tempData
            calendar.time = tempData
        }
        // The under-18 tip follows the same check as the date-next button, so it shows exactly
        // when that button would refuse the date.
        if (DateUtils.checkAdult(tempData, 18)) {
            findViewById<TextView>(R.id.tv_birthday_tips).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_birthday_tips).visibility = View.VISIBLE
        }
        birthday_year = calendar[Calendar.YEAR]
        birthday_month = calendar[Calendar.MONTH] + 1 //Calendar.Month默认0开始，故+1
        birthday_day = calendar[Calendar.DAY_OF_MONTH]
        birthday_hour = calendar[Calendar.HOUR_OF_DAY]
        findViewById<TextView>(R.id.tv_data_year).text = birthday_year.toString()
        findViewById<TextView>(R.id.tv_data_month).text = birthday_month.toString()
        findViewById<TextView>(R.id.tv_data_day).text = birthday_day.toString()
        findViewById<TextView>(R.id.tv_data_hour).text = birthday_hour.toString()
    }

    /**
     * 结束activity
     */
    fun finishActivity() {
        // Finishes this screen, then the prediction main and camera screens if Global still
        // reports them usable. instance is normally this and is already finishing.
        finish()
        if (Global.isActivityEnable(PalmistryPredictionMainActivity.instance)) {
            PalmistryPredictionMainActivity.instance?.finish()
        }
        if (Global.isActivityEnable(instance)) {
            instance?.finish()
        }
        if (Global.isActivityEnable(PalmistryCameraActivity.instance)) {
            PalmistryCameraActivity.instance?.finish()
        }
    }

    /**
     * The aspect list is fetched on every resume, including the return from the camera screen.
     */
    override fun onResume() {
        super.onResume()
        getPalmsOptionsData()
    }

    /**
     * 获取接口数据
     */
    fun getPalmsOptionsData() {
        // On failure only aspects gets the default list. The labels keep whatever they showed, so
        // with the fixed four labels the positions still match the four default entries.
        HttpUtils.getPalmsOptionsRequest(object : HttpUtils.HttpCallback {
            override fun onFail() {
                aspects = Gson().fromJson<ArrayList<AspectsBean>>(
                    DEFAULT_ASPECTS_LIST,
                    object : TypeToken<List<AspectsBean>>() {}.type
                )
            }

            override fun onSuccess(result: Any?) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // The result is cast unchecked to a list of AspectsBean, so a result of
                        // another type throws here.
                        val tarotList = result as ArrayList<AspectsBean>
                        aspects?.clear()
                        label.clear()
                        aspects?.addAll(tarotList)
                        // An empty server list leaves aspects and label both cleared but does not
                        // update the view, so the old labels stay on screen with nothing behind
                        // them.
                        if (aspects!!.size > 0) {
                            for (i in 0 until aspects!!.size) {
                                label.add(aspects!![i].name.toString())
                            }
                            findViewById<LabelsView>(R.id.constellation_labels).setLabels(label)
                        }
                    }
                })
            }

            // Clears the stored user, shows the invalid-login toast and opens LoginActivity with
            // an empty LoginParamsBean as JSON.
            override fun onLoginExpired() {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        Global.clearUserData(this@PalmistryProfileSettingsActivity)
                        AbScreenUtils.showToast(
                            this@PalmistryProfileSettingsActivity,
                            getString(R.string.str_toast_login_invalid)
                        )
                        LoginActivity.launch(
                            this@PalmistryProfileSettingsActivity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                })
            }
        })
    }
}
