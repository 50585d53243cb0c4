/*
 * Runs a three-card setup flow before palm capture: a gender card, a birth-date card and a card of
 * reading aspects. Each step's button checks its input, then loadAnimation slides the current card
 * out and the next one in. The choices are stored in companion-object fields (gender, birthday,
 * aspect, card_str), and initView first fills gender and birthday from Global. The aspect options
 * come from getPalmsOptionsData. The last button checks camera permission and launches
 * PalmistryCameraActivity either at once or from the EasyPermissions grant callback.
 */
package com.norvanex.zhunzhun.activity.palmistry

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bun.miitmdid.core.JLibrary
import com.donkingliang.labels.LabelsView
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.function.palmistry.bean.PalmsOptionsBeanResp
import com.bigkoo.pickerview.builder.TimePickerBuilder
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
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult, can
 * report grant or denial back to this activity.
 */
class PalmistryProfileSettingsActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        val TAG: String = PalmistryProfileSettingsActivity::class.java.simpleName
        fun launch(context: Context) {
            context.startActivity(Intent(context, PalmistryProfileSettingsActivity::class.java))
        }

        /**
         * Set in initView and cleared in onDestroy only while it still points at the instance
         * being destroyed.
         */
        var instance:PalmistryProfileSettingsActivity? = null
        /**
         * 3 means no choice yet and blocks the gender card's next button; onClick sets 1 for male
         * and 0 for female.
         */
        var gender = 3;
        /**
         * After a selection it holds the "yyyy-MM-dd-HH:mm" text that setBirthdayUI parses; empty
         * means no birthday yet.
         */
        var birthday = ""
        /**
         * Takes the index of the chosen AspectsBean, so it stays null until a label backed by
         * server data is selected.
         */
        var aspect: Int? = null
        /**
         * Built as the ask-card prefix string followed by the chosen aspect's name.
         */
        var card_str:String = ""
    }


    override fun getContentView(): Int = R.layout.activity_palmistry_profile_settings

    /**
     * Stays null until setBirthdayUI parses a non-empty birthday; the date card's next button
     * needs it set and not later than now.
     */
    var selectTimestamp: Date? = null
    /**
     * 选择的出生年月日时
     */
    private var birthday_year: Int = 0
    /**
     * Holds a 1-based month because the Calendar value is shifted by one when stored.
     */
    private var birthday_month: Int = 0
    private var birthday_day: Int = 0
    private var birthday_hour: Int = 0

    var selectConstellationLabel: String? = null
    /**
     * Filled by getPalmsOptionsData in the same order as the labels it builds, so a label's
     * position indexes straight into this list.
     */
    var aspects: java.util.ArrayList<PalmsOptionsBeanResp.DataBean.AspectsBean>? = java.util.ArrayList()
    val label: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * All three are checked only after the user comes back from the settings screen;
     * requestPermission asks for CAMERA alone.
     */
    var perms: Array<String> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    var PERMISSION_CAMERA_REQUEST_CODE: Int = 10001

    override fun initData() {
        getPalmsOptionsData()
    }

    override fun initView(savedInstanceState: Bundle?) {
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
        // Clicks within 500 ms of the previous one are dropped, so a double tap cannot run a card
        // transition twice.
        if (Global.isFastClick(500)) return

        if (v == btn_page_gender_next) {
            Log.d(TAG, "-----性别选择页下一步-----")
            // Gender is an Int, so the unselected state shows up only as the value 3.
            if (TextUtils.isEmpty(gender.toString()) || gender == 3) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_sex))
                return
            }

            var fromView: View = layout_card_gender
            var toView: View = layout_card_date
            loadAnimation(fromView, toView, false)
        } else if (v == btn_page_date_next) {
            Log.d(TAG, "-----日期选择页下一步-----")
            if (TextUtils.isEmpty(birthday)) {
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_birthday))
                return
            }

            // Copied into a local so the null check smart-casts; the field is a mutable var.
            var mSelectTimestamp = selectTimestamp
            if (mSelectTimestamp == null) {
                AbScreenUtils.showToast(this, getString(R.string.str_select_birthdat_tip))
                return
            }
            var nowTimestamp = Date()
            // A picked time after the current moment is refused. For example, choosing today at
            // 23:00 when it is now 10:00 shows the toast and keeps the date card.
            if (nowTimestamp.before(mSelectTimestamp)) {
                AbScreenUtils.showToast(this, getString(R.string.str_select_time))
                return
            }

            var fromView: View = layout_card_date
            var toView: View = layout_card_constellation
            loadAnimation(fromView, toView, false)

        } else if (v == btn_constellation_page_to_photo) {
            Log.d(TAG, "-----去拍照下一步-----")
            if (TextUtils.isEmpty(selectConstellationLabel)){
                AbScreenUtils.showToast(this, getString(R.string.toast_palm_select_constellation))
                return
            }

            // This step only validates the aspect; the camera screen opens from requestPermission
            // or later from onPermissionsGranted.
            requestPermission()

        }else if (v == palm_check_male){
            Log.d(TAG, "-----选择男-----")
            gender = 1
            selectGender()

        }else if (v == palm_check_female){
            Log.d(TAG, "-----选择女-----")
            gender = 0
            selectGender()

        }else if (v == ll_select_date){
            Log.d(TAG, "-----日期-----")
            selectBirthday()
        }
    }

    override fun onDestroy() {
        // Compared by identity so that destroying an older instance does not clear the reference
        // to a newer one.
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * These four local labels are shown until server data replaces them, but tapping one does
     * nothing until aspects has an entry at that position.
     */
    fun initConstellationLabels(){
        label.add(getString(R.string.str_palm_label_love))
        label.add(getString(R.string.str_palm_label_career))
        label.add(getString(R.string.str_palm_label_money))
        label.add(getString(R.string.str_palm_label_haelth))
        constellation_labels.setLabels(label)

        constellation_labels.setOnLabelSelectChangeListener(object : LabelsView.OnLabelSelectChangeListener {
            override fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int) {
                // Guards against selections made before the options request fills aspects, or at
                // positions beyond its size.
                if (aspects?.getOrNull(position) == null) return
                selectConstellationLabel = data as String
                aspect = aspects!!.get(position).index
                Log.d(TAG, "-----aspect-----$aspect")
                card_str = getString(R.string.str_palm_ask_card_str) + aspects!!.get(position).name
                Log.d(TAG, "-----selectConstellationLabel----$selectConstellationLabel")
            }

        })

    }

    /**
     * Plays the out animation on startView. When it ends, the views swap visibility, and the enter
     * animation runs on endView only when isEnd is false; every caller here passes false.
     */
    fun loadAnimation(startView: View, endView: View, isEnd: Boolean) {
        var animtion2: Animation = AnimationUtils.loadAnimation(JLibrary.context, R.anim.view_enter_anim)
        var animtion1 = AnimationUtils.loadAnimation(JLibrary.context, R.anim.view_out_anim)
        startView.startAnimation(animtion1);
        animtion1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Visibility changes only in onAnimationEnd, so the old card stays on screen for
                // the whole exit animation.
                endView.visibility = View.VISIBLE
                startView.visibility = View.GONE
                if (!isEnd) {
                    endView.startAnimation(animtion2)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
    }

    fun initUI(){
        selectGender()
        setBirthdayUI()
    }

    fun selectGender(){
        if (gender == 1){
            palm_check_male.setBackgroundResource(R.drawable.shape_palm_gender_item_select)
            palm_check_female.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
        }else if (gender == 0){
            palm_check_male.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
            palm_check_female.setBackgroundResource(R.drawable.shape_palm_gender_item_select)
        }else{
            palm_check_male.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
            palm_check_female.setBackgroundResource(R.drawable.shape_palm_gender_item_bg)
        }
    }

    /**
     * Reads birthday into a Calendar and fills the four date text views. With an empty birthday it
     * shows the current date and hour and leaves selectTimestamp unchanged.
     */
    fun setBirthdayUI() {
        val c = Calendar.getInstance()
        var date = Date()
        if (!TextUtils.isEmpty(birthday)) {
            // The converted string must match the pattern below. For example, "1990-05-17-08:30"
            // parses to 17 May 1990 08:30, which also becomes selectTimestamp.
            birthday = Global.dateConversion(birthday)
            val sdf = SimpleDateFormat("yyyy-MM-dd-HH:mm")
            date = sdf.parse(birthday,
                    ParsePosition(0))
            val dateTime = date.time
            Log.d(TAG, "-----time-----" + dateTime)
            selectTimestamp = Date(dateTime)
            Log.d(TAG, "-----selectTimestamp-----" + selectTimestamp)
            c.time = date
        }

        Log.d(TAG, "-----checkAdult(date)-----" + DateUtils.checkAdult(date))
        // The under-age tip appears whenever DateUtils.checkAdult rejects the date, including the
        // current-time default used when no birthday is set.
        if (DateUtils.checkAdult(date)) {
            tv_birthday_tips.visibility = View.GONE
        } else {
            tv_birthday_tips.visibility = View.VISIBLE
        }

        Log.d(TAG, "-----birthday-----$birthday")
        birthday_year = c[Calendar.YEAR]
        // Calendar.MONTH counts from 0, so May comes back as 4 and is shown as 5.
        birthday_month = c[Calendar.MONTH] +1
        birthday_day = c[Calendar.DAY_OF_MONTH]
        birthday_hour = c[Calendar.HOUR_OF_DAY]

        Log.d(TAG, "-----birthday_year-----" + birthday_year)
        Log.d(TAG, "-----birthday_month-----" + birthday_month)
        Log.d(TAG, "-----birthday_day-----" + birthday_day)
        Log.d(TAG, "-----birthday_hour-----" + birthday_hour)

        tv_data_year.setText(birthday_year.toString())
        tv_data_month.setText(birthday_month.toString())
        tv_data_day.setText(birthday_day.toString())
        tv_data_hour.setText(birthday_hour.toString())
    }

    /**
     * Opens a picker with year, month, day and hour columns; minutes and seconds are hidden. It
     * starts at the current time and is limited to the range 1900-01-01 through the present
     * minute.
     */
    private fun selectBirthday() {
        Log.i(AstrolabeAddInfoActivity.TAG, "设置生日")

        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Month 0 is January in Calendar.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        // The upper bound is the current moment, so the picker itself cannot reach a future date.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH)
                , selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE))


        val pvTime = TimePickerBuilder(this@PalmistryProfileSettingsActivity, OnTimeSelectListener { date, v ->
            //选中事件回调
            birthday = getTimeToSet(date)
            // Runs right after getTimeToSet so that the string just written is parsed back into
            // selectTimestamp and the on-screen fields.
            setBirthdayUI()

        })
                .setType(booleanArrayOf(true, true, true, true, false, false))
                .setLabel("年", "月", "日", "时", "分", "")
                .setContentTextSize(18)
                .setTextColorCenter(resources.getColor(R.color.date_select))
                .setLineSpacingMultiplier(1.8f)
                .isAlphaGradient(true)
                .setDividerColor(resources.getColor(R.color.transparent))
                .setBgColor(resources.getColor(R.color.date_bg))
                .setBackgroundId(resources.getColor(R.color.transparent_75))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build()

        pvTime.show()
    }

    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy年MM月dd日HH时mm分")
        Logger.i(date.time.toString())
        return format.format(date)
    }

    /**
     * Updates the birthday fields from the picked Date and returns it in the same pattern
     * setBirthdayUI parses. For example, 17 May 1990 08:30 becomes "1990-05-17-08:30".
     */
    private fun getTimeToSet(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd-HH:mm")

        val c = Calendar.getInstance()
        c.time = date
        birthday_year = c[Calendar.YEAR]
        birthday_month = c[Calendar.MONTH] +1
        birthday_day = c[Calendar.DAY_OF_MONTH]
        birthday_hour = c[Calendar.HOUR_OF_DAY]
        Logger.i("getTimeToSet：" + date.time)
        return format.format(date)
    }

    /**
     * Fetches the aspect options and, on success, replaces both aspects and the label texts so
     * that positions stay aligned for the selection listener.
     */
    fun getPalmsOptionsData() {
        HttpUtils.getPalmsOptionsRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                     // The callback may arrive off the main thread, and the label view must be
                     // updated on it.
                     runOnUiThread {
                         val list = data as ArrayList<PalmsOptionsBeanResp.DataBean.AspectsBean>
                         aspects?.clear()
                         label.clear()
                         aspects?.addAll(list)

                         // For an empty list both lists are cleared but the view keeps its
                         // previous labels, so taps on them are ignored by the getOrNull guard.
                         if (aspects?.size!! > 0) {
                             for (i in 0 until aspects?.size!!){
                                 label.add(aspects!!.get(i).name.toString())
                             }
                             constellation_labels.setLabels(label)
                         }
                     }
            }

            // With no handling here, a failed or expired request leaves the initial local labels
            // in place and aspects empty.
            override fun onLoginExpired() {
            }

            override fun onFail() {

            }

        })
    }

    /**
     * Only CAMERA is checked and requested. The storage entries in perms are looked at only in
     * onActivityResult.
     */
    fun requestPermission() {
        if (EasyPermissions.hasPermissions(this@PalmistryProfileSettingsActivity,
                        Manifest.permission.CAMERA)) {
            PalmistryCameraActivity.launch(this@PalmistryProfileSettingsActivity)
        }else{
            // Request directly, without the rationale dialog
            val request = PermissionRequest.Builder(this, PERMISSION_CAMERA_REQUEST_CODE,
                    Manifest.permission.CAMERA).build()
            // Asks the system directly without showing a rationale. The result comes back through
            // onRequestPermissionsResult.
            request.helper.directRequestPermissions(PERMISSION_CAMERA_REQUEST_CODE, Manifest.permission.CAMERA)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This request code marks a return from the app settings screen opened in
        // onPermissionsDenied. The code only shows a toast; it does not launch the camera screen.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, *perms)) {
                // Do something after user returned from app settings screen, like showing a Toast.
                Toast.makeText(this, "权限申请成功~", Toast.LENGTH_SHORT).show();
            } else {
            Toast.makeText(this, "权限申请失败~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        PalmistryCameraActivity.launch(this@PalmistryProfileSettingsActivity)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only when the user has chosen not to be asked again. A plain
        // denial just leaves the user on the aspect card.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // This will display a dialog directing them to enable the permission in app settings.
            AppSettingsDialog.Builder(this).build().show();
        }
    }

}
