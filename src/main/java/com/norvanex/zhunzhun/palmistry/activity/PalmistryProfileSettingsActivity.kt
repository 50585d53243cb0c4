/*
 * Runs a three-card palm reading survey: gender, then birthday, then a reading topic, after which
 * camera permission is requested and the camera screen is opened. Each card's next button checks
 * its step in onClick, then calls loadAnimation to swap the current card for the next. The choices
 * live in companion-object fields (gender, birthday, aspect, card_str) that start from Global
 * values in initView and outlive the instance. Topic options are fetched again on every onResume,
 * and the label and aspects lists are parallel, so a label's position indexes its aspect.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.norvanex.zhunzhun.function.palmistry.bean.PalmsOptionsBeanResp
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_palmistry_profile_settings.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 *
 *The palm reading survey information filling page
 */
class PalmistryProfileSettingsActivity : BaseActivity(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Topic options from the server, in the same order as label, so a selected label position
     * picks the aspect whose index and name are stored.
     */
    var aspects: ArrayList<PalmsOptionsBeanResp.DataBean.AspectsBean>? = ArrayList()

    /**
     * Fallback topic list parsed in onFail, with four entries indexed 0 to 3 in the same order as
     * the four labels built by initConstellationLabels.
     */
    var DEFAULT_ASPECTS_LIST =
        "[{\"index\":0,\"name\":\"爱情\",\"icon\":\"https://assets.example/tarot/tarot-app/images/palm/love.png\"}," +
                "{\"index\":1,\"name\":\"事业\",\"icon\":\"https://assets.example/tarot/tarot-app/images/palm/career.png\"}," +
                "{\"index\":2,\"name\":\"财富\",\"icon\":\"https://assets.example/tarot/tarot-app/images/palm/money.png\"}," +
                "{\"index\":3,\"name\":\"健康\",\"icon\":\"https://assets.example/tarot/tarot-app/images/palm/health.png\"}]"

    /**
     * Text of the chosen topic label; the photo step is blocked while it is empty or null.
     */
    var selectConstellationLabel : String? = null
    /**
     * Strings shown in constellation_labels; first filled from string resources, then replaced by
     * option names when the fetch succeeds.
     */
    val label = ArrayList<String>()
    /**
     * Parsed birthday, set only by setBirthdayUI when birthday is non-empty; the date step refuses
     * to advance while it is null or later than now.
     */
    var selectTimestamp: Date? = null
    private var birthday_year: Int = 0
    private var birthday_month: Int = 0
    private var birthday_day: Int = 0
    private var birthday_hour: Int = 0
    /**
     * All three permissions are checked only in onActivityResult; requestPermission asks for the
     * camera alone.
     */
    var perms = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    var PERMISSION_CAMERA_REQUEST_CODE = 10001

    companion object {
        val TAG: String = PalmistryProfileSettingsActivity::class.java.simpleName

        fun launch(context: Context) {
            val intent = Intent(context, PalmistryProfileSettingsActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Points at the live screen; onDestroy clears it only if it still refers to that instance.
         */
        var instance: PalmistryProfileSettingsActivity ?=null

        var gender: Int = 3 //  0: 女   1: 男   3: 未选择
        /**
         * Index of the chosen aspect, taken from aspects at the selected label position, not from
         * the label text.
         */
        var aspect: Int? = null
        var birthday: String? = ""
        var card_str: String? = ""
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_profile_settings
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Copies the stored sex and birthday into the companion fields so the cards open
        // prefilled; initUI then draws them.
        instance = this
        gender = Global.SEX
        birthday = Global.BIRTHDAY

        btn_page_gender_next.setOnClickListener(this)
        btn_page_date_next.setOnClickListener(this)
        btn_constellation_page_to_photo.setOnClickListener(this)
        palm_check_male.setOnClickListener(this)
        palm_check_female.setOnClickListener(this)
        ll_select_date.setOnClickListener(this)

        initUI()
        initConstellationLabels()
    }

    override fun onClick(v: View?) {
        // Every click is dropped while Global.isFastClick(500) returns true, before any branch
        // runs.
        if(Global.isFastClick(500)) return
        if (v == btn_page_gender_next) {
            Log.d(TAG, "-----性别选择页下一步-----")

            // Only gender 3, the unselected value, keeps the user on the gender card.
            if (TextUtils.isEmpty("$gender") || gender == 3) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_sex))
                return
            }
            val layoutCardGender = findViewById<View>(R.id.layout_card_gender)
            val layoutCardDate = findViewById<View>(R.id.layout_card_date)
            loadAnimation(layoutCardGender,layoutCardDate,false)

        } else if (v == btn_page_date_next) {
            Log.d(TAG, "-----日期选择页下一步-----")
            if (TextUtils.isEmpty(birthday)) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_birthday))
                return
            }

            if (selectTimestamp == null){
                AbScreenUtils.showToast(this, getString(R.string.str_select_birthdat_tip))
                return
            }

            // A birthday later than the current moment is rejected, even though the picker's range
            // already ends at the minute it was opened.
            if (Date().before(selectTimestamp)) {
                AbScreenUtils.showToast(this, getString(R.string.str_select_time))
                return
            }

            val layoutCardData = findViewById<View>(R.id.layout_card_date)
            val layoutCardConstellation = findViewById<View>(R.id.layout_card_constellation)
            loadAnimation(layoutCardData,layoutCardConstellation,false)

        } else if (v == btn_constellation_page_to_photo) {
            Log.d(TAG, "-----去拍照下一步-----")
            if (TextUtils.isEmpty(selectConstellationLabel)) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_constellation))
                return
            }
            // The topic card is the last one, so no animation runs here; the flow moves on to the
            // camera through the permission check.
            requestPermission()
        } else if (v == palm_check_male) {
            Log.d(TAG, "-----选择男-----")
            gender = 1
            selectGender()
        } else if (v == palm_check_female) {
            Log.d(TAG, "-----选择女-----")
            gender = 0
            selectGender()
        } else if (v == ll_select_date) {
            Log.d(TAG, "-----日期-----")
            selectBirthday()
        }

    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * Seeds four labels from resources so the card shows options before any fetch returns;
     * getPalmsOptionsData later replaces them.
     */
    fun initConstellationLabels() {
        label.add(getString(R.string.str_palm_label_love))
        label.add(getString(R.string.str_palm_label_career))
        label.add(getString(R.string.str_palm_label_money))
        label.add(getString(R.string.str_palm_label_haelth))
        constellation_labels.setLabels(label)
        constellation_labels.setOnLabelSelectChangeListener { _, data, _, position ->
            try {
                selectConstellationLabel = data as String
                // If aspects holds fewer entries than the labels shown, for example an empty list
                // before any fetch result, this index throws and the catch clears the selection,
                // so the photo step stays blocked.
                aspect = aspects!![position].index
                Log.d(TAG, "-----aspect-----"+aspect)
                // The question text for the next screen is a fixed prefix string followed by the
                // aspect name, e.g. the prefix plus the name at position 1.
                card_str = getString(R.string.str_palm_ask_card_str)+aspects!![position].name
                Log.d(TAG, "-----selectConstellationLabel----"+selectConstellationLabel)
            }catch (exception : IndexOutOfBoundsException){
                exception.printStackTrace()
                selectConstellationLabel = null
            }
        }
    }

    /**
     * Plays the out animation on startView; only when it ends is endView shown and startView
     * removed, so both cards never sit visible at once. With isEnd true the new card appears
     * without the enter animation.
     */
    fun loadAnimation(startView: View, endView: View, isEnd: Boolean) {
        // 加载动画资源文件
        val enterAnim = AnimationUtils.loadAnimation(this, R.anim.view_enter_anim)
        val outAnim = AnimationUtils.loadAnimation(this, R.anim.view_out_anim)
        startView.startAnimation(outAnim)
        outAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                endView.visibility = View.VISIBLE
                startView.visibility = View.GONE
                if (!isEnd)
                    endView.startAnimation(enterAnim)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }

    fun initUI() {
        selectGender()
        setBirthdayUI()
    }

    /**
     * Value 0 highlights the female box, 1 the male box, and any other value, such as 3, leaves
     * both plain.
     */
    fun selectGender() {
        when (gender) {
            0 -> {
                palm_check_male.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
                palm_check_female.setBackgroundResource(R.drawable.shape_palm_gender_item_select)
            }
            1 -> {
                palm_check_male.setBackgroundResource(R.drawable.shape_palm_gender_item_select)
                palm_check_female.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
            }
            else -> {
                palm_check_male.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
                palm_check_female.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
            }
        }
    }

    /**
     * Fills the year, month, day and hour fields from birthday, or from the current moment when
     * birthday is empty, in which case selectTimestamp stays unchanged.
     */
    fun setBirthdayUI() {
        val calendar = Calendar.getInstance()
        var date = Date()
        if (!TextUtils.isEmpty(birthday)) {
            birthday = Global.dateConversion(birthday)
            // The pattern matches what getTimeToSet writes, e.g. 12 May 1990 08:30 becomes
            // "1990-05-12-08:30".
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm")
            val time = simpleDateFormat.parse(birthday, ParsePosition(0)).time
            Log.d(TAG, "-----time-----"+time)
            date = Date(time)
            selectTimestamp = date
            Log.d(TAG, "-----selectTimestamp-----"+selectTimestamp)
            calendar.time = date
        }
        Log.d(TAG, "-----checkAdult(date)-----"+ DateUtils.checkAdult(date))
        // The under-age tip shows whenever DateUtils.checkAdult returns false for the shown date,
        // including the current-time fallback.
        if (DateUtils.checkAdult(date)){
            tv_birthday_tips.visibility = View.GONE
        }else{
            tv_birthday_tips.visibility = View.VISIBLE
        }
        Log.d(TAG, "-----birthday-----"+birthday)
        birthday_year = calendar[Calendar.YEAR]
        // Calendar months count from 0, so May gives 4 and is shown as 5.
        birthday_month = calendar[Calendar.MONTH] + 1
        birthday_day = calendar[Calendar.DAY_OF_MONTH]
        birthday_hour = calendar[Calendar.HOUR_OF_DAY]
        Log.d(TAG, "-----birthday_year-----"+birthday_year)
        Log.d(TAG, "-----birthday_month-----"+birthday_month)
        Log.d(TAG, "-----birthday_day-----"+birthday_day)
        Log.d(TAG, "-----birthday_hour-----"+birthday_hour)
        tv_data_year.text = birthday_year.toString()
        tv_data_month.text = birthday_month.toString()
        tv_data_day.text = birthday_day.toString()
        tv_data_hour.text = birthday_hour.toString()

    }

    /**
     * Opens a picker showing year, month, day and hour (no minutes or seconds), starting at the
     * current time and limited to 1 January 1900 through the current minute.
     */
    private fun selectBirthday() {
        Log.i(AstrolabeAddInfoActivity.TAG, "\u8bbe\u7f6e\u751f\u65e5")
        val calendar = Calendar.getInstance()
        val start = Calendar.getInstance()
        start.set(1900, 0, 1)
        val end = Calendar.getInstance()
        end.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
        // On confirm the chosen date is formatted into birthday and setBirthdayUI parses it back,
        // which also sets selectTimestamp.
        TimePickerBuilder(this, { date: Date, _: View? ->
            birthday = getTimeToSet(date)
            setBirthdayUI()
        })
            .setType(booleanArrayOf(true, true, true, true, false, false))
            .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "") //\u9ed8\u8ba4\u8bbe\u7f6e\u4e3a\u5e74\u6708\u65e5\u65f6\u5206
            .setContentTextSize(18)
            .setTextColorCenter(resources.getColor(R.color.date_select))
            .setLineSpacingMultiplier(1.8f)
            .isAlphaGradient(true)
            .setDividerColor(resources.getColor(R.color.transparent))
            .setBgColor(resources.getColor(R.color.date_bg))
            .setBackgroundId(resources.getColor(R.color.transparent_75))
            .setDate(calendar).setRangDate(start, end)
            .build()
            .show()
    }

    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH\u65f6mm\u5206")
        Logger.i(date.time.toString())
        return format.format(date)
    }

    /**
     * Formats the date as "yyyy-MM-dd-HH:mm" and records its parts in the birthday fields;
     * setBirthdayUI then derives the same values again from the string.
     */
    private fun getTimeToSet(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd-HH:mm")
        val currentDate = Calendar.getInstance()
        currentDate.time = date
        birthday_year = currentDate[Calendar.YEAR]
        birthday_month = currentDate[Calendar.MONTH] + 1
        birthday_day = currentDate[Calendar.DAY_OF_MONTH]
        birthday_hour = currentDate[Calendar.HOUR_OF_DAY]
        Logger.i("getTimeToSet\uff1a" + date.time)
        return format.format(date)
    }

    /**
     * Called from onResume, so the options are fetched again each time the screen returns to the
     * front.
     */
    fun getPalmsOptionsData() {
        HttpUtils.getPalmsOptionsRequest(object : HttpUtils.HttpCallback{
            override fun onSuccess(data: Any?) {
                // The list and the label view are swapped on the main thread; an empty result
                // clears label but leaves the shown labels as they were.
                runOnUiThread{
                    val aspects = data as ArrayList<PalmsOptionsBeanResp.DataBean.AspectsBean>
                    this@PalmistryProfileSettingsActivity.aspects?.clear()
                    label.clear()
                    this@PalmistryProfileSettingsActivity.aspects?.addAll(aspects)
                    if (this@PalmistryProfileSettingsActivity.aspects?.size!! > 0){
                        for (index in 0 until this@PalmistryProfileSettingsActivity.aspects?.size!!) {
                            label.add("${this@PalmistryProfileSettingsActivity.aspects!![index].name}")
                        }
                        findViewById<LabelsView>(R.id.constellation_labels).setLabels(label)
                    }
                }
            }

            override fun onLoginExpired() {
                runOnUiThread{
                    // An expired login clears the stored user data and sends the user to the login
                    // screen with a default LoginParamsBean as JSON.
                    Global.clearUserData(this@PalmistryProfileSettingsActivity)
                    AbScreenUtils.showToast(this@PalmistryProfileSettingsActivity, getString(R.string.str_toast_login_invalid))
                    LoginActivity.launch(this@PalmistryProfileSettingsActivity, Gson().toJson(LoginParamsBean()))
                }
            }

            override fun onFail() {
                // On failure the fixed four-entry list becomes aspects and the labels already
                // shown stay as they are.
                aspects = Gson().fromJson(DEFAULT_ASPECTS_LIST,object : TypeToken<List<PalmsOptionsBeanResp.DataBean.AspectsBean>>(){}.type)
            }

        })
    }

    /**
     * Asks only for CAMERA. When it is already granted the camera screen opens at once; otherwise
     * the system dialog is shown with code 10001 and the answer arrives through
     * onRequestPermissionsResult.
     */
    fun requestPermission(){
        val perms = arrayOf(Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            PalmistryCameraActivity.launch(this)
        } else {
            val request = PermissionRequest.Builder(this, PERMISSION_CAMERA_REQUEST_CODE, *perms).build()
            request.helper.directRequestPermissions(PERMISSION_CAMERA_REQUEST_CODE, *perms)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 16061 a toast reports whether all three permissions in perms are now
        // held.
        if (requestCode == 16061) {
            if (EasyPermissions.hasPermissions(this, *perms)) {
                Toast.makeText(this, "权限申请成功~", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "权限申请失败~", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The camera screen opens for any granted request code, since this screen requests nothing
     * else.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        PalmistryCameraActivity.launch(this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The settings dialog appears only after a permanent denial; an ordinary denial leaves the
        // user on the topic card.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onResume() {
        super.onResume()
        getPalmsOptionsData()
    }
}
