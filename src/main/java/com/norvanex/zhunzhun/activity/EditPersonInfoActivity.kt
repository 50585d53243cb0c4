/*
 * Lets the user edit a nickname, gender and birthday and submits them to the server with a star
 * sign derived from the birthday. initView registers click listeners, loads stored values into the
 * fields and views, then attaches a text watcher so that typing keeps nickName current. The gender
 * popup and the time picker write gender, birthday, birthday_month and birthday_day through their
 * callbacks. The title bar's right text calls updateUserInfo, which builds the request from those
 * fields. On success it writes the star sign and birthday month and day back to preferences and
 * finishes this screen and NewSettingActivity's instance.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.UpdateUserBean
import com.norvanex.zhunzhun.customview.SelectGenderPopupWin
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.fragment.PersonFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

@Deprecated(message = "old")
class EditPersonInfoActivity : BaseActivity() {
    private val TAG = "EditPersonInfoActivity"

    private var nickName: String? = null//昵称
    private var gender: Int? = null
    /**
     * Holds the server-side form produced by getTimeToSet, or the stored value loaded in
     * setDataUI.
     */
    private var birthday: String? = null//yyyy-MM-dd-HH:mm
    /**
     * Month 1 to 12, set together with birthday_day; 0 means unknown, and then updateUserInfo
     * reuses the stored star sign instead of computing one.
     */
    private var birthday_month = 0
    private var birthday_day = 0

    /**
     * Drops an inserted chunk whole if it holds any character other than ASCII letters, digits,
     * underscore or CJK ideographs U+4E00 to U+9FA5. Pasting "ab!" matches "!", shows a toast and
     * inserts nothing, because returning "" replaces the insertion and returning null keeps it.
     */
    var inputFilter: InputFilter = object : InputFilter {
        var pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]")
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            val m = pattern.matcher(source)
            if (m.find()) {
                AbScreenUtils.showToast(this@EditPersonInfoActivity, "只能输入汉字,英文，数字")
                return ""
            }
            return null
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_edit_person_info
    }

    /**
     * Builds the display text shown in tv_birthday, using the default locale and time zone; 7
     * March 1995 14:05 becomes "1995年03月07日14时05分".
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy年MM月dd日HH时mm分")
        Logger.i(date.time.toString())
        return format.format(date)
    }

    /**
     * Besides formatting, records the month and day that choose the star sign. Calendar.MONTH is
     * zero-based, hence the +1: 7 March 1995 14:05 sets month 3 and day 7 and returns
     * "1995-03-07-14:05".
     */
    private fun getTimeToSet(date: Date): String {//保存到服务器生日
        val format = SimpleDateFormat("yyyy-MM-dd-HH:mm")
        val calendar = Calendar.getInstance()
        calendar.time = date

        birthday_month = calendar[Calendar.MONTH] + 1
        birthday_day = calendar[Calendar.DATE]
        Logger.i("getTimeToSet："+date.time)
        return format.format(date)
    }

    /**
     * Keeps nickName in step with the field on every edit. initView calls this after setDataUI, so
     * the initial setText there runs before the watcher exists.
     */
    private fun inputNickName() {
        val et_nick_name = findViewById<EditText>(R.id.et_nick_name)
        et_nick_name.imeOptions = EditorInfo.IME_ACTION_DONE
        et_nick_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                nickName = s.toString()
            }
        })
    }

    /**
     * Opens a picker limited to 1 January 1900 through the current minute, starting at now rather
     * than at the stored birthday. The type array shows year, month, day, hour and minute, with no
     * seconds.
     */
    private fun setBirthday(){
        //时间选择器
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endData = Calendar.getInstance()
        endData.set(
            selectedDate[Calendar.YEAR],
            selectedDate[Calendar.MONTH],
            selectedDate[Calendar.DATE],
            selectedDate[Calendar.HOUR_OF_DAY],
            selectedDate[Calendar.MINUTE]
        )
        // On confirm, updates both the visible text and birthday, and through getTimeToSet also
        // birthday_month and birthday_day.
        TimePickerBuilder(this) { date: Date?, v: View? ->
            val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
            tv_birthday.text = getTime(date!!)
            birthday=getTimeToSet(date!!)
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "时", "", "")
            .setContentTextSize(18)
            .setTextColorCenter(
                resources.getColor(
                    R.color.date_select
                )
            )
            .setLineSpacingMultiplier(1.8f)
            .isAlphaGradient(true)
            .setDividerColor(resources.getColor(R.color.transparent))
            .setBgColor(resources.getColor(R.color.date_bg))
            .setDate(selectedDate)
            .setRangDate(startDate, endData)
            .build()
            .show()
    }

    /**
     * Submits only when nickName and birthday are non-empty; otherwise it shows a toast asking for
     * all fields.
     */
    private fun updateUserInfo() {//更新用户信息
        if (!TextUtils.isEmpty(nickName)
            && !TextUtils.isEmpty(gender.toString())
            && !TextUtils.isEmpty(birthday)
        ) {
            // Chooses the star sign: computed from a known month and day, or else the stored
            // value, which may be null. org.json's put removes the key when given a null value, so
            // star_sign is then left out of the body.
            var resultStar: String?
            if (birthday_month != 0 && birthday_day != 0){//生日设置过
                resultStar = PersonFragment.getConstellationByBirthDay(birthday_month, birthday_day)
            }else{//星座为之前设置的
                resultStar = SPUtils.getString(this@EditPersonInfoActivity, Global.STAR_SIGN_KEY, null)
            }

            Logger.i("出生年月"+"${birthday_month}\n${birthday_month}\n$resultStar")

            val LoginRegisterParams = JSONObject()
            try {
                LoginRegisterParams.put("nickname", nickName)
                LoginRegisterParams.put("sex", gender)
                LoginRegisterParams.put("birthday", birthday)
                LoginRegisterParams.put("star_sign", resultStar)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The JSON body carries nickname, sex, birthday in yyyy-MM-dd-HH:mm form, and
            // star_sign.
            HttpUtils.updateUser(
                this,
                LoginRegisterParams,
                object : HttpUtils.HttpCallback {
                    // The work is posted with runOnUiThread because the toast, the preference
                    // writes and finish() touch the UI. The cast requires the callback to pass an
                    // UpdateUserBean.DataBean.
                    override fun onSuccess(o: Any?) {//修改在个人信息界面中的星座
                        runOnUiThread {
                            val dataBean = o as UpdateUserBean.DataBean

                            AbScreenUtils.showToast(this@EditPersonInfoActivity, "提交资料成功")
                            // Stores the same star sign that was sent, plus the month and day, so
                            // the next visit to this screen uses them.
                            SPUtils.putString(
                                this@EditPersonInfoActivity,
                                Global.STAR_SIGN_KEY,
                                resultStar
                            )
                            SPUtils.putInt(
                                this@EditPersonInfoActivity,
                                Global.BIRTHDAY_MONTH_KEY,
                                birthday_month
                            )
                            SPUtils.putInt(
                                this@EditPersonInfoActivity,
                                Global.BIRTHDAY_DAY_KEY,
                                birthday_day
                            )//保存

                            // Closes this screen and also the settings screen held in
                            // NewSettingActivity.instance, so the user does not land back on
                            // settings.
                            this@EditPersonInfoActivity.finish()
                            if (NewSettingActivity.instance != null && (!NewSettingActivity.instance.isFinishing || !NewSettingActivity.instance.isDestroyed)) {
                                NewSettingActivity.instance.finish()
                            }
                        }
                    }

                    // A session expiry from the server shows the login prompt instead of a failure
                    // toast.
                    override fun onLoginExpired() {
                        runOnUiThread { Global.goToLoginDialog(this@EditPersonInfoActivity) }
                    }

                    override fun onFail() {
                        runOnUiThread { runOnUiThread { AbScreenUtils.showToast(this@EditPersonInfoActivity,"提交资料失败") } }
                    }
                })
        } else {
            AbScreenUtils.showToast(this, "请填写全部资料后提交")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickView()
        setDataUI()
        inputNickName()
    }

    /**
     * Each branch runs only when Global.isFastClick(500L) returns false, so a second tap within
     * that window is ignored; the tracking call after the check runs for every click.
     */
    override fun onClick(view: View?) {

        if (!Global.isFastClick(500L)) {
            when (view?.id) {
                R.id.tv_female -> {
                    // Passes the current gender so the popup can show it as selected.
                    SelectGenderPopupWin.showPop(this, findViewById<LinearLayout>(R.id.content_container), gender)
                    SelectGenderPopupWin.setOnClickMethodListener(object : SelectGenderPopupWin.OnClickCallBack {
                        override fun onCancel() {

                        }

                        // 0 shows "女" and 1 shows "男"; any other value, including null, is shown
                        // as "男" and stored as 1.
                        override fun onSelect(selectGender: Int?) {
                            gender = selectGender
                            when (gender) {
                                0 -> {
                                    findViewById<TextView>(R.id.tv_female).text = "女"
                                }
                                1 -> {
                                    findViewById<TextView>(R.id.tv_female).text = "男"

                                }
                                else -> {
                                    findViewById<TextView>(R.id.tv_female).text = "男"
                                    gender = 1
                                }
                            }
                        }

                    })
                }
                R.id.tv_birthday -> setBirthday()
                // Clearing the text also fires the watcher, which sets nickName to "" again.
                R.id.iv_delete_nickname -> {
                    nickName = ""
                    findViewById<EditText>(R.id.et_nick_name).setText(nickName)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Fills the screen from preferences. A missing sex entry defaults to 0 and shows "女"; missing
     * month and day default to 0, so the stored star sign is used on submit.
     */
    fun setDataUI() {//进入页面时显示用户数据

        birthday = SPUtils.getString(this, Global.BIRTHDAY_KEY, null)
        birthday_month = SPUtils.getInt(this, Global.BIRTHDAY_MONTH_KEY, 0)
        birthday_day = SPUtils.getInt(this, Global.BIRTHDAY_DAY_KEY, 0)
        nickName = SPUtils.getString(this, Global.NICKNAME_KEY, null)
        gender = SPUtils.getInt(this, Global.SEX_KEY, 0)
        val et_nick_name = findViewById<EditText>(R.id.et_nick_name)
        et_nick_name.setText(nickName)
        et_nick_name.requestFocus() //焦点

        // Places the cursor after the stored nickname, or at the start when there is none.
        et_nick_name.setSelection(nickName?.length ?: 0) //光标移到尾部

        val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
        // Global.dateConversionShow turns the stored server-format birthday into the display text.
        tv_birthday.text = Global.dateConversionShow(birthday)
        val tv_female = findViewById<TextView>(R.id.tv_female)
        when (gender) {
            0 -> {
                tv_female.text = "女"
            }
            1 -> {
                tv_female.text = "男"
            }
            else -> {
                tv_female.text = ""
            }
        }
    }

    /**
     * Registers this activity as the click listener for the nickname field, the delete icon, the
     * gender label and the birthday label. onClick has no branch for the nickname field, so a
     * click there is only tracked.
     */
    fun setOnClickView() {
        findViewById<EditText>(R.id.et_nick_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_delete_nickname).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_female).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener(this)
        TitleBar.back(this)
        // The right text of the title bar is the submit action.
        findViewById<TitleBar>(R.id.title_bar).rightTx.setOnClickListener { view ->//title栏
            updateUserInfo()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * A dialog for picking gender. Tapping a row writes gender at once, and both the OK and back
     * icons only dismiss, so backing out keeps the last tap. It cannot be cancelled by touching
     * outside or by the back key.
     */
    fun showGenderDialog(selectGender: Int?) {//选择性别对话框
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_select_gender, null)
        val mAlertDialog = AlertDialog.Builder(this).setView(view).create()
        // For 0 or 1, the dialog icons and the label match the value; for any other value, the
        // male icon is marked while the label and gender stay unchanged.
        when (selectGender) {
            0 -> {
                findViewById<TextView>(R.id.tv_female).text = "女"
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_unselected)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_female).text = "男"
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_unselected)
            }
            else -> {
                view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_selected)
                view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_unselected)
            }
        }
        view.findViewById<RelativeLayout>(R.id.rl_gender_male).setOnClickListener { v: View? ->
            view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_selected)
            view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_unselected)
            gender = 1
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
        view.findViewById<RelativeLayout>(R.id.rl_gender_female).setOnClickListener { v: View? ->
            view.findViewById<ImageView>(R.id.iv_gender_female).setImageResource(R.drawable.xb_selected)
            view.findViewById<ImageView>(R.id.iv_gender_male).setImageResource(R.drawable.xb_unselected)
            gender = 0
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
        view.findViewById<ImageView>(R.id.iv_ok_gender).setOnClickListener { view1 ->
            mAlertDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view1)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view1)
        }
        view.findViewById<ImageView>(R.id.iv_back_gender).setOnClickListener { view12 ->
            mAlertDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view12)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view12)
        }
        mAlertDialog.setCancelable(false)
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.show()
        // Called after show().
        AskQuestionsActivity.setCustomAttribute(mAlertDialog, this)
    }

    override fun initData() {}


    /**
     *
     * 防止输入emoji表情
     */
    fun getEditTextFilterEmoji(): InputFilter? {
        // Strips every character outside ASCII letters, digits, whitespace and the listed
        // punctuation, plus £, ÷ and ×, so emoji and CJK text are removed. For "a😀b" it returns
        // "ab". If nothing is left it returns "" to drop the insertion, and if nothing was removed
        // it returns null to keep the source unchanged.
        return InputFilter { source, start, end, dest, dstart, dend ->
            val regEx = "[^a-zA-Z0-9@#\\$%\\&\\-\\+\\(\\)\\*;:!\\?\\~`£\\{\\}\\[\\]=\\.,_/\\\\\\s'\\\"<>\\^\\|÷×]"

            var replacedStr = ""
            val pattern = Pattern.compile(regEx)
            val matcher = pattern.matcher(source.subSequence(start, end).toString())
            val replaceEmoji: CharSequence = matcher.replaceAll("").toString()
            replacedStr = replaceEmoji.toString()

            val destinationLength = replaceEmoji.toString().length
            if (destinationLength == 0) return@InputFilter ""

            var sp: CharSequence? = null
            if (source.subSequence(start, end).toString() != replacedStr) {
                // Copies the cleaned text from its beginning up to its cleaned length.
                val tempCharArray = CharArray(destinationLength)
                TextUtils.getChars(replaceEmoji, 0, destinationLength, tempCharArray, 0)
                sp = String(tempCharArray)
                if (replaceEmoji is Spanned) {
                    val spannableString = SpannableString(sp)
                    TextUtils.copySpansFrom(replaceEmoji, 0, destinationLength, null, spannableString, 0)
                    sp = spannableString
                }
            }
            sp
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; all the data it shows comes from stored preferences.
         */
        fun launch(context: Context) {
            val intent = Intent(context, EditPersonInfoActivity::class.java)
            context.startActivity(intent)
        }
    }
}
