package com.norvanex.zhunzhun.activity.astrolabe

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import org.greenrobot.eventbus.EventBus

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.SdkVersionUtils
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.bean.UpdateArchiveReq
import com.norvanex.zhunzhun.bean.UpdateUserBean
import com.norvanex.zhunzhun.customview.AreaView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.events.RefreshHomeArchiveEvent
import com.norvanex.zhunzhun.fragment.PersonFragment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.GlideCacheEngine
import com.norvanex.zhunzhun.utils.GlideEngine
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import kotlinx.android.synthetic.main.activity_astrolabe_add_info.*

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Handles every registered click itself through onClick, which is the single listener attached in
 * setOnClickListener.
 */
class AstrolabeAddInfoActivity : BaseActivity() {


    /**
     * Month as 1 to 12, written only as a side effect of getTimeToSet. The value 0 means no birth
     * date has been picked or parsed yet, and saveInfo and updateUserData test for it before
     * deriving a constellation.
     */
    private var birthday_month = 0
    /**
     * Day of month as 1 to 31, filled together with birthday_month. It stays 0 when setDataUI
     * cannot parse the stored birthday.
     */
    private var birthday_day = 0

    /**
     * The value 1 means male and 0 means female. The initial value 3 means not chosen yet:
     * selectGender shows both options unselected for it, and editInfo and saveInfo refuse to
     * continue while it is 3.
     */
    private var gender = 3
    /**
     * Display text of the chosen relation, shown in tv_sort. An empty value blocks both save paths
     * with the "select relation" toast.
     */
    var labelStr: String? = ""
    /**
     * Numeric relation id sent to the server as "labels". It comes either from the popup's clicked
     * position or from bean.labels when editing.
     */
    var label_id: Int? = 0
    /**
     * Archive parsed from the launch extra. Whether it is null decides edit mode versus add mode
     * in initView and in the save button branch.
     */
    var bean: ArchiveListBean.DataBean? = null
    /**
     * Set only when the user confirms the time picker. When an existing birthday is left unchanged
     * it stays null, and saveInfo then skips its age and future-date checks.
     */
    var selectDate: Date? = null
    /**
     * Becomes true once a date is picked in the time picker, and is handed to
     * DialogUtils.showAdolescentModelTips.
     */
    var isShowAdTips: Boolean = false
    /**
     * Local file path of the picked image, written by MyResultCallback through the companion
     * instance and loaded by setAvatar().
     */
    var imgFilePath: String = ""
    /**
     * Set to true by setAvatar() after a picked image is loaded into the avatar view.
     */
    var isSelectImage = false
    /**
     * Avatar address taken from bean.avatar. When it is empty, setAvatar with three arguments
     * shows a default drawable chosen by gender instead of loading a URL.
     */
    var uploadUrl: String? = ""

    /**
     * Birth date in the "yyyy-MM-dd-HH:mm" form produced by getTimeToSet. It is the value sent as
     * "birthday", and an empty value blocks saving.
     */
    private var birthday: String? = ""
    /**
     * Nickname prefilled into et_nick_name. setDataUI blanks it when the stored nickname contains
     * the user id.
     */
    private var nickName: String? = ""
    private var address: String? = ""
    private var birth_place: String? = ""

    companion object {
        const val REQUEST_EDIT_INFO = 1001
        /**
         * Points at the most recently initialised screen so that MyResultCallback, which is a
         * nested class with no outer reference, can update it.
         */
        var instance: AstrolabeAddInfoActivity? = null
        val TAG: String = AstrolabeAddInfoActivity::class.java.simpleName

        var IS_EDIT_KEY = "is_edit_key" // 是否是编辑档案

        /**
         * Extra key for the archive JSON. An empty or missing value parses to a null bean, which
         * means add mode.
         */
        var BEAN_STR_KEY = "beanString_key" // 传过来的json字符串
        const val REFRESH_EDIT_ARCHIVE = "REFRESH_EDIT_ARCHIVE"

        /**
         * Starts the screen without expecting a result. With the default empty beanString, Gson
         * returns null and the screen opens in add mode.
         */
        fun launch(context: Context, beanString: String = "") {
            val intent = Intent(context, AstrolabeAddInfoActivity::class.java)
            intent.putExtra(BEAN_STR_KEY, beanString)
            context.startActivity(intent)
        }

        /**
         * Same as launch, but uses REQUEST_EDIT_INFO (1001) so the caller receives the result that
         * updateUserData sets under REFRESH_EDIT_ARCHIVE.
         */
        fun launchForResult(context: Activity, beanString: String = "") {
            val intent = Intent(context, AstrolabeAddInfoActivity::class.java)
            intent.putExtra(BEAN_STR_KEY, beanString)
            context.startActivityForResult(intent, REQUEST_EDIT_INFO)
        }



        /**
         * Raw JSON of the last launch extra, overwritten on each initView call.
         */
        var beanString: String = ""
    }


    /**
     * Display format for tv_birthday, for example 1995年03月21日08时30分. setBirthday later hands this
     * same text to Global.stringToCalendar to preselect the picker, so the two formats must stay
     * compatible.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format =
            SimpleDateFormat("yyyy年MM月dd日HH时mm分")
        Logger.i(date.time.toString())
        return format.format(date)
    }

    //可根据需要自行截取数据显示
    private fun getTimeToSet(date: Date): String {
        val format =
            SimpleDateFormat("yyyy-MM-dd-HH:mm")
        val instance = Calendar.getInstance()
        instance.time = date
        birthday_month = instance[Calendar.MONTH] + 1
        birthday_day = instance[Calendar.DAY_OF_MONTH]
        Logger.i("getTimeToSet：" + date.time)
        return format.format(date)
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_add_info
    }

    /**
     * Registers this screen as the companion instance before anything else, so picker results can
     * reach it.
     */
    public override fun initView(savedInstanceState: Bundle?) {
        instance = this
        // If the extra is missing, getStringExtra yields null and toString turns it into "null".
        // Gson parses "null" to a null bean, which also selects add mode.
        beanString = intent.getStringExtra(BEAN_STR_KEY).toString()
        bean = Gson().fromJson(beanString, ArchiveListBean.DataBean::class.java)
        "ArchiveListBean.bean：${bean}"
        if (bean != null) {
            setDataUI()
            title_bar.centerTx.text = "编辑档案"
            // Even with a non-null bean, the title reverts to the add wording when labels is 0 and
            // Global.hadAllInfo returns false. Saving still goes through editInfo, because that
            // branch checks bean, not the title.
            if (bean!!.labels == 0) {
                if (!Global.hadAllInfo(this)) {
                    title_bar.centerTx.text = "添加档案"
                }
            }
        } else {
            title_bar.centerTx.text = "添加档案"
        }
        // Listeners are attached after setDataUI, so prefilling the views does not trigger any
        // click handling.
        setOnClickListener()
    }

    override fun initData() {
        // Loads the area data that AreaView.showPicker needs for the birthplace and residence
        // pickers.
        AreaView.initJsonData(this)
    }

    private fun setOnClickListener() {
        title_bar.backImage.setOnClickListener(this)
        rl_check_female.setOnClickListener(this)
        rl_check_male.setOnClickListener(this)
        rl_birthday.setOnClickListener(this)
        rl_place_of_birth.setOnClickListener(this)
        rl_place_of_residence.setOnClickListener(this)
        btn_save_info.setOnClickListener(this)
        rl_avatar.setOnClickListener(this)
        rl_labels.setOnClickListener(this)
    }

    /**
     * Opens a year-to-minute picker. Its initial selection is 1995-01-01 12:00 when no birthday is
     * shown yet, otherwise the current tv_birthday text. The selectable range runs from 1900-01-01
     * up to the current minute, which keeps future dates out of the picker.
     */
    private fun setBirthday() {
        //系统当前时间
        val startDate = Calendar.getInstance()
        val startSelectDate: Calendar
        if (TextUtils.isEmpty(tv_birthday.text.toString())) {
            startSelectDate = Global.stringToCalendar("1995年01月01日12时00分")
        } else {
            startSelectDate = Global.stringToCalendar(tv_birthday.text.toString())
        }

        //Calendar的月份从0开始
        val rangeStartDate = Calendar.getInstance()
        // Month index 0 is January. Only the date is set, so the time of day keeps the current
        // clock value.
        rangeStartDate.set(1900, 0, 1)

        val endDate = Calendar.getInstance()
        // Copies today's date, hour and minute into the upper bound of the range.
        endDate.set(startDate[Calendar.YEAR], startDate[Calendar.MONTH], startDate[Calendar.DAY_OF_MONTH], startDate[Calendar.HOUR_OF_DAY], startDate[Calendar.MINUTE])
        val orderTime = TimePickerBuilder(this)
            { date: Date, v: View? ->
                tv_birthday.text = getTime(date)
                birthday = getTimeToSet(date)
                selectDate = date
                isShowAdTips = true
            }
            .setType(booleanArrayOf(true, true, true, true, true, false)) //分别对应年月日时分秒
            .setLabel("年", "月", "日", "时", "分", "")
            .setContentTextSize(18)
            .setTextColorCenter(resources.getColor(R.color.hei01)) //设置选中项的颜色
            .setLineSpacingMultiplier(2f)
            .isAlphaGradient(true)
            .setDividerColor(resources.getColor(R.color.zi02)) //设置横线的颜色
            .setBackgroundId(resources.getColor(R.color.transparent_75))  //设置外部遮罩颜色
            .setDate(startSelectDate)
            .setRangDate(rangeStartDate, endDate) //限制可选时间范围
            .setOutSideCancelable(true) //可以点击弹窗外部 使弹窗消失
            .build()
        orderTime.show()
    }

    @SensorsDataInstrumented
    public override fun onClick(v: View?) {
        if (!Global.isFastClick(1000L)) {
            when (v) {
                title_bar.backImage -> {
                    finish()
                }

                rl_avatar -> {
                }

                // Each gender choice stores the code first, then restyles both options and the
                // default avatar through selectGender.
                rl_check_male -> {
                    //选男性
                    gender = 1
                    selectGender()
                }

                rl_check_female -> {
                    //选女性
                    gender = 0
                    selectGender()
                }

                rl_birthday -> {
                    //选出生时间
                    setBirthday()
                }

                rl_place_of_birth -> {
                    //选出生地
                    AreaView.showPicker(this, object : AreaView.Callback {
                        override fun onSuccess(str: String?) {
                            tv_place_of_birth.text = str
                        }
                    }, tv_place_of_birth.text.toString()
                    )
                }

                rl_place_of_residence -> {
                    //选居住地
                    AreaView.showPicker(this, object : AreaView.Callback {
                        override fun onSuccess(str: String?) {
                            tv_place_of_residence.text = str
                        }
                    }, tv_place_of_residence.text.toString()
                    )
                }

                // When the relation shown is "自己" (self), it cannot be changed. The toast only
                // varies with Global.hadAllInfo: it says either that one's own archive cannot
                // change relation, or that the first archive must be oneself.
                rl_labels -> {
                    if (tv_sort.text.toString() == "自己") {
                        if (Global.hadAllInfo(this)) {
                            AbScreenUtils.showToast(this, "自己的档案不允许修改关系哦")
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                            return
                        } else {
                            AbScreenUtils.showToast(this, "首个添加的档案只能是自己的哦")
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                            return
                        }
                    }
                    val labelsPopupWin = AstrolabeLabelsPopupWin(this)
                    // Adjust-resize input mode and disabled clipping let the bottom-anchored popup
                    // cover the full width and move with the keyboard.
                    labelsPopupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    labelsPopupWin.isClippingEnabled = false
                    labelsPopupWin.showAtLocation(
                        rl_content,
                        Gravity.BOTTOM, 0, 0
                    )
                    labelsPopupWin.setOnCLickChildItemListener(object :
                        AstrolabeLabelsPopupWin.OnClickItemListener {
                        // The clicked position becomes label_id as it is, so the popup's item
                        // order must match the server's relation ids.
                        override fun clickWhichlabel(str: String?, position: Int?) {
                            label_id = position
                            labelStr = str
                            tv_sort.text = str
                        }
                    })
                }

                btn_save_info -> {
                    //保存信息
                    if (!Global.isLogin(Global.getContext())) {
                        AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                    if (bean != null) { //编辑档案
                        editInfo()
                    } else { //添加档案
                        saveInfo()
                    }
                }


            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 判断点击的是否是EditText以外的区域
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the start of a gesture is checked. The event is then passed on unchanged, so the
        // keyboard is hidden without consuming the touch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideInput(view, ev)) {
                KeyboardUtils.hideSoftInput(window) //隐藏键盘
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        // Clears any loading dialog still showing when the screen comes back, for example after
        // returning from the login dialog.
        loadingDialog?.dismiss()
    }

    /**
     * Receives the edit path's nickname review. Both results hop to the UI thread because the next
     * steps touch the dialog and read the view text.
     */
    private inner class EditInfoCallback(activity: AstrolabeAddInfoActivity) : ReviewCallback {
        override fun onReviewFail() {
            runOnUiThread {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "昵称不合法~请换个昵称吧~")
            }
        }

        override fun onResult(confidence: Double) {
            // The confidence value is not examined; any result continues to the archive update.
            runOnUiThread { updateArchiveData() }
        }
    }

    /**
     * Callback for the adolescent-mode dialog shown by saveInfo. It is only reached after saveInfo
     * has confirmed that selectDate is non-null.
     */
    private inner class SaveInfoAdultCallback(activity: AstrolabeAddInfoActivity) : NoAdultCallback {
        override fun onEnter() {
            //未成年进入模式
            val maxAgeDate = Global.stringToCalendar("2004年01月01日12时00分")
            // A birth date later than 2004-01-01 12:00 is refused with the not-eligible message.
            // Otherwise saveInfo is invoked again.
            if (selectDate!!.after(maxAgeDate.time)) { //用户不小于18岁
                AbScreenUtils.showToast(
                    this@AstrolabeAddInfoActivity,
                    getString(R.string.not_eligible_to_use_adolescent)
                )
                return
            }
            saveInfo()
        }
    }

    /**
     * Opens the gallery for exactly one image, with compression enabled and no cropping. The
     * result is delivered to MyResultCallback, which writes imgFilePath through the companion
     * instance.
     */
    fun openPicture() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
            .isWeChatStyle(true)//是否开启微信图片选择风格
            .isUseCustomCamera(true)//是否使用自定义相机
            .setLanguage(0)//设置语言
            .setRecyclerAnimationMode(-1)//列表动画效果
            .isWithVideoImage(true)//视频和图片混选
            .isMaxSelectEnabledMask(true)//选择数到了时是否开启蒙层效果
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .maxVideoSelectNum(1) // 视频最大选择数量
            .imageSpanCount(4)// 每行显示个数
            .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
            .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())//如果视频有旋转角度则对换宽高
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
            .isOriginalImageControl(false)//是否显示原图控制按钮
            .selectionMode(2)
            .isPreviewImage(true)
            .isPreviewVideo(true) // 是否可预览视频
            .isEnablePreviewAudio(true) // 是否可播放音频
            .isCamera(true)
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .isEnableCrop(false) // 是否裁剪
            .isCompress(true) // 是否压缩
            .synOrAsy(false) //同步false或异步true 压缩
            .cutOutQuality(90)// 裁剪输出质量
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .forResult(MyResultCallback())
    }

    /**
     * Caches the STS credentials under four SPUtils keys. A null bean writes empty strings, which
     * uploadFileToOSS treats as missing, so the next upload fetches a fresh token.
     */
    fun saveOSSConfigInfo(context: Context, bean: StsTokenBean.DataBean?) {
        if (bean == null) {
            SPUtils.putString(context, "ACCESS_KEY_ID", "")
            SPUtils.putString(context, "ACCESS_KEY_SECRET", "")
            SPUtils.putString(context, "SECURITY_TOKEN", "")
            SPUtils.putString(context, "EXPIRATION", "")
        } else {
            SPUtils.putString(context, "ACCESS_KEY_ID", bean.accessKeyId)
            SPUtils.putString(context, "ACCESS_KEY_SECRET", bean.accessKeySecret)
            SPUtils.putString(context, "SECURITY_TOKEN", bean.securityToken)
            SPUtils.putString(context, "EXPIRATION", bean.expiration)
        }
    }

    /**
     * Nickname review for the add path. On success this path creates the archive through
     * createArchiveData.
     */
    private inner class SaveInfoCallback(activity: AstrolabeAddInfoActivity) : ReviewCallback {
        override fun onReviewFail() {
            runOnUiThread {
                if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "请换个昵称，或调整头像再试一下！")
            }
        }

        /**
         * Review results arrive through this callback; creation is posted to the UI thread because
         * createArchiveData reads the EditText and TextViews.
         */
        override fun onResult(confidence: Double) {
            runOnUiThread { createArchiveData() }
        }
    }

    /**
     * Restyles both gender options for 1 (male) and 0 (female); any other value, including the
     * unset 3, shows both as unselected. The avatar is then refreshed, because the default avatar
     * depends on gender.
     */
    fun selectGender() {
        when (gender) {
            1 -> {
                rl_check_male.setBackgroundResource(R.drawable.shape_bg03_round_13dp_male)
                iv_gender_male.setImageResource(R.drawable.icon_man_ex)
                tv_male.setTextColor(resources.getColor(R.color.color_7B8DFF))

                rl_check_female.setBackgroundResource(R.drawable.shape_bg03_round_13dp_rect)
                iv_gender_female.setImageResource(R.drawable.girl_hui)
                tv_female.setTextColor(resources.getColor(R.color.white))
            }
            0 -> {
                rl_check_male.setBackgroundResource(R.drawable.shape_bg03_round_13dp_rect)
                iv_gender_male.setImageResource(R.drawable.boy_hui)
                tv_male.setTextColor(resources.getColor(R.color.white))

                rl_check_female.setBackgroundResource(R.drawable.shape_bg03_round_13dp_female)
                iv_gender_female.setImageResource(R.drawable.icon_women_ex)
                tv_female.setTextColor(resources.getColor(R.color.color_FF7BD3))
            }
            else -> {
                rl_check_male.setBackgroundResource(R.drawable.shape_bg03_round_13dp_rect)
                iv_gender_male.setImageResource(R.drawable.boy_hui)
                tv_male.setTextColor(resources.getColor(R.color.white))

                rl_check_female.setBackgroundResource(R.drawable.shape_bg03_round_13dp_rect)
                iv_gender_female.setImageResource(R.drawable.girl_hui)
                tv_female.setTextColor(resources.getColor(R.color.white))
            }

        }
        setAvatar(iv_avatar, uploadUrl, gender)
    }

    /**
     * The branch is decided by the uploadUrl field, not by the avatar parameter, so callers must
     * keep the two consistent. Any sex other than 1, including 3, falls back to the woman default.
     */
    fun setAvatar(iv_avatar: ImageView, avatar: String?, sex: Int?) {
        if (!TextUtils.isEmpty(uploadUrl)) {
            // Memory and disk caching are both skipped, so a changed image behind the same URL is
            // fetched again.
            Glide.with(this).load(avatar)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.head_moren)
                .into(iv_avatar)

        } else {
            if (sex == 1) {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
            } else {
                iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
            }
        }
    }

    /**
     * 展示设置
     */
    fun setDataUI() {
        // Restores the stored birthday first; parsing it below refills birthday_month and
        // birthday_day.
        this.birthday = bean?.birthday
        //格式化输入日期
        val fmt = SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.CHINESE)

        try {
            // 使用Date的parse()方法，将输入日期字符串转成date对象
            val date: Date = fmt.parse(this.birthday)
            // The return value is discarded; the call is made only for its month and day side
            // effect. If parsing fails, the catch swallows the error and both fields stay 0.
            getTimeToSet(date)
        } catch (e: Exception) {
            "日期解析失败: ${e.message}"
        }
        // For example, if user_id is "123" and the nickname is "user123", the field is shown empty
        // so the user has to type a real name.
        val isNickNameContainUserId = bean?.user_id?.let { bean?.nickname?.contains(it) } == true
        if (isNickNameContainUserId == true) {
            nickName = ""
        } else {
            nickName = bean?.nickname
        }
        labelStr = bean?.labels?.let { Global.setLabels(it) }
        label_id = bean?.labels
        address = bean?.address
        birth_place = bean?.birth_place
        // Safe to dereference here because setDataUI is only called from initView when bean is
        // non-null.
        gender = bean!!.sex
        uploadUrl = bean?.avatar

        et_nick_name.setText(nickName)
        et_nick_name.requestFocus()
        // The space-stripping watcher and the Done handling are attached here, which in the shown
        // code means only on the edit path.
        inputNickName()
        // Converts the stored "yyyy-MM-dd-HH:mm" value back into the display form that setBirthday
        // later parses.
        tv_birthday.text = Global.dateConversionShow(birthday)
        tv_place_of_residence.text = bean?.address
        tv_place_of_birth.text = bean?.birth_place
        tv_sort.text = labelStr

        // Runs last so that both the gender styling and the avatar reflect the restored gender and
        // uploadUrl.
        selectGender()
    }

    /**
     * A nested class rather than an inner one, so it reaches the screen only through the companion
     * instance. It does nothing if no screen is registered.
     */
    class MyResultCallback : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>) {
            for (media in result) {
                // media 是我们选择的图片类/视频类，LocalMedia为Bean类
                TAG.toString() + "是否压缩:" + media.isCompressed()
                TAG.toString() + "压缩:" + media.compressPath
                TAG.toString() + "原图:" + media.path
                TAG.toString() + "绝对路径:" + media.realPath
                TAG.toString() + "是否裁剪:" + media.isCut()
                TAG.toString() + "裁剪:" + media.cutPath
                TAG.toString() + "是否开启原图:" + media.isOriginal()
                TAG.toString() + "原图路径:" + media.originalPath
                TAG.toString() + "Android Q 特有Path:" + media.androidQToPath
                TAG.toString() + "宽高: " + media.width + "x" + media.height
                TAG.toString() + "Size: " + media.size
                try {
                    // 页面已结束并销毁时跳过
                    if (!(instance?.isFinishing!! && instance?.isDestroyed!!)) {
                        // Starts from the compressed file path. On Android Q and later, realPath
                        // replaces it.
                        instance?.imgFilePath = media.compressPath
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            instance?.imgFilePath = media.realPath
                        }
                        TAG.toString() + "instance?.imgFilePath: " + instance?.imgFilePath
                        // Loading the image is posted to the UI thread inside setAvatar(), because
                        // this result may arrive off the main thread.
                        instance?.setAvatar()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCancel() {
            TAG.toString()
        }
    }

    /**
     * Reuses the cached credentials only when an expiration is stored, the current zero-timezone
     * time has not passed it, and all three keys are non-empty; every other case calls
     * getStsToken. The comparison is strict: an expiration of 1000 with a current time of 1001
     * forces a refresh, while equal values reuse the cache.
     */
    private fun uploadFileToOSS(
        fileName: String,
        uploadFilePath: String,
        listener: OSSPutObject.OnUploadListener
    ) {
        val expiration = SPUtils.getString(this, "EXPIRATION", "")
        "-----EditInfoActivity-----uploadFileToOSS: -----expiration-----$expiration-----"
        if (!TextUtils.isEmpty(expiration)) {
            val expirationMill = DateUtils.UTCToTimestamp(expiration)
            val currentMill = DateUtils.getZeroTimezoneTimestamp()
            "-----EditInfoActivity-----uploadFileToOSS: -----expirationMill-----" + expirationMill +
                    "-----currentMill-----" + currentMill + "-----"
            if (currentMill > expirationMill) {
                getStsToken(fileName, uploadFilePath, listener)
            } else {
                val accessKeyId = SPUtils.getString(this, "ACCESS_KEY_ID", "")
                val accessKeySecret = SPUtils.getString(this, "ACCESS_KEY_SECRET", "")
                val securityToken = SPUtils.getString(this, "SECURITY_TOKEN", "")
                "-----EditInfoActivity-----uploadFileToOSS: -----accessKeyId-----" + accessKeyId +
                        "-----accessKeySecret-----" + accessKeySecret +
                        "-----securityToken-----" + securityToken + "-----"
                if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) ||
                    TextUtils.isEmpty(securityToken)
                ) {
                    getStsToken(fileName, uploadFilePath, listener)
                } else {
                    val bean = StsTokenBean.DataBean()
                    bean.setAccessKeyId(accessKeyId)
                    bean.setAccessKeySecret(accessKeySecret)
                    bean.setSecurityToken(securityToken)
                    val finalFileName = fileName
                    // With cached credentials, the client is initialised and the file is uploaded
                    // on a new thread, keeping the network work off the UI thread. The object key
                    // is USER_AVATAR_PATH followed by the file name.
                    Thread {
                        OSSPutObject.initOSSClient(this, bean)
                        OSSPutObject.uploadFile(
                            OSSConfig.USER_AVATAR_PATH + finalFileName,
                            uploadFilePath,
                            listener
                        )
                    }.start()
                }
            }
        } else {
            getStsToken(fileName, uploadFilePath, listener)
        }
    }

    /**
     * Does nothing when Global.isActivityEnable rejects the context. Any previous dialog is
     * dismissed first, so loadingDialog only ever tracks one visible dialog.
     */
    fun showloadingDialog(mContext: Activity?) {
        if (Global.isActivityEnable(mContext)) {
            val dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null)
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            //自定义布局应该在这里添加，要在dialog.show()的前面
            loadingDialog = AlertDialog.Builder(mContext!!)
                .setView(dialogView)
                .create()
            val multipleStatusView = dialogView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
            multipleStatusView.showLoading()
            // The dialog cannot be cancelled by the user, so it stays until a request callback or
            // onResume dismisses it.
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setCanceledOnTouchOutside(false) //点击外部不取消
            loadingDialog!!.show()
            // 视图定位
            AskQuestionsActivity.setCustomAttribute(loadingDialog, mContext)
        }
    }

    /**
     * Shared by the review callbacks and all three request methods. It is null until
     * showloadingDialog first runs, hence the null-safe dismiss calls.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Fetches new STS credentials, caches them, and then uploads with the same key and path that
     * uploadFileToOSS received. On failure, or when the login has expired, the cache is cleared so
     * the next attempt fetches again; an expired login also opens the login dialog.
     */
    private fun getStsToken(
        fileName: String,
        uploadFilePath: String,
        listener: OSSPutObject.OnUploadListener
    ) {
        HttpUtils.getStsToken(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                if (!this@AstrolabeAddInfoActivity.isDestroyed || !this@AstrolabeAddInfoActivity.isFinishing) {
                    // A null payload is cached as empty strings by saveOSSConfigInfo.
                    val bean = data as StsTokenBean.DataBean?
                    saveOSSConfigInfo(this@AstrolabeAddInfoActivity, bean)
                    OSSPutObject.initOSSClient(this@AstrolabeAddInfoActivity, bean)
                    OSSPutObject.uploadFile(
                        OSSConfig.USER_AVATAR_PATH + fileName,
                        uploadFilePath,
                        listener
                    )
                }
            }

            override fun onFail() {
                if (!this@AstrolabeAddInfoActivity.isDestroyed || !this@AstrolabeAddInfoActivity.isFinishing) {
                    runOnUiThread { saveOSSConfigInfo(this@AstrolabeAddInfoActivity, null) }
                }
            }

            override fun onLoginExpired() {
                // Runs only while the screen is neither destroyed nor finishing, because the login
                // dialog needs a live activity.
                if (!this@AstrolabeAddInfoActivity.isDestroyed && !this@AstrolabeAddInfoActivity.isFinishing) {
                    runOnUiThread {
                        saveOSSConfigInfo(this@AstrolabeAddInfoActivity, null)
                        Global.goToLoginDialog(this@AstrolabeAddInfoActivity)
                    }
                }
            }
        })
    }

    /**
     * Makes the keyboard's action key read Done and hide the keyboard. Returning false leaves the
     * editor action to default handling.
     */
    private fun inputNickName() {
        // 点击软键盘完成按钮时收起输入法
        et_nick_name.imeOptions = EditorInfo.IME_ACTION_DONE
        et_nick_name.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = view.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //收起输入法
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            false
        }
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Removes every space as it is typed. If the user types a space after "ab", the text
            // "ab " becomes "ab" and the cursor goes to position 2. The setText call fires this
            // method again, but the new text has no space, so it does not loop. Runs of spaces
            // split into empty pieces, which append nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ")) { // 中间有空格的情况
                    val newString = s.toString().split(" ".toRegex()).toTypedArray()
                    val sb = StringBuffer()
                    for (string: String in newString) {
                        sb.append(string)
                    }
                    et_nick_name.setText(sb.toString())
                    et_nick_name.setSelection(start)
                }
            }
        }
        et_nick_name.addTextChangedListener(textWatcher)
    }

    /**
     * 修改档案
     */
    public fun editInfo() {
        runOnUiThread({
            // Stuff that updates the UI
            "-----gender-----$gender"
            "-----et_nick_name.text-----${et_nick_name.text}"
            "-----birthday-----$birthday"
            "-----tv_place_of_birth.text-----${tv_place_of_birth.text}"
            "-----tv_place_of_residence.text-----${tv_place_of_residence.text}"
            "-----uploadUrl-----$uploadUrl"
            "-----label_id-----$label_id"


            if (TextUtils.isEmpty(et_nick_name.text.toString())) {
                AbScreenUtils.showToast(this, "请填写姓名")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(labelStr)) {
                AbScreenUtils.showToast(this, "请选择关系")
                return@runOnUiThread
            }
            // Gender 3 is the unset value from the field's initial state.
            if (TextUtils.isEmpty(gender.toString()) || gender == 3) {
                AbScreenUtils.showToast(this, "请选择性别")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(birthday)) {
                AbScreenUtils.showToast(this, "请选择出生时间")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(tv_place_of_birth.text.toString())) {
                AbScreenUtils.showToast(this, "请选择出生地点")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(tv_place_of_residence.text.toString())) {
                AbScreenUtils.showToast(this, "请选择居住地")
                return@runOnUiThread
            }
            showloadingDialog(this)
            // 审查昵称
            val review = EditInfoCallback(this)
            // The review result comes back through EditInfoCallback, which dismisses the dialog on
            // rejection or continues to updateArchiveData.
            Global.reviewTextData(
                this, et_nick_name.text.toString(), 8,
                review
            )
        })
    }

    /**
     * 新增档案
     */
    public fun saveInfo() {
        runOnUiThread({
            // Stuff that updates the UI
            "-----gender-----$gender"
            "-----et_nick_name.text-----${et_nick_name.text}"
            "-----birthday-----$birthday"
            "-----tv_place_of_birth.text-----${tv_place_of_birth.text}"
            "-----tv_place_of_residence.text-----${tv_place_of_residence.text}"
            "-----uploadUrl-----$uploadUrl"
            "-----label_id-----$label_id"


            if (TextUtils.isEmpty(et_nick_name.text.toString())) {
                ToastUtils.showShort("请填写姓名")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(labelStr)) {
                ToastUtils.showShort("请选择关系")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(gender.toString()) || gender == 3) {
                ToastUtils.showShort("请选择性别")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(birthday)) {
                ToastUtils.showShort("请选择出生时间")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(tv_place_of_birth.text.toString())) {
                ToastUtils.showShort("请选择出生地点")
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(tv_place_of_residence.text.toString())) {
                ToastUtils.showShort("请选择居住地")
                return@runOnUiThread
            }
            // The 14 check comes before the 18 check, so a date that fails both never reaches the
            // adolescent dialog.
            if (selectDate != null && (!DateUtils.checkAdult(selectDate!!, 14))) {
                AbScreenUtils.showToast(this, getString(R.string.yaer_14))
                return@runOnUiThread
            }
            if (selectDate != null && (!DateUtils.checkAdult(selectDate!!, 18))) {
                DialogUtils.showAdolescentModelTips(
                    this, isShowAdTips,
                    SaveInfoAdultCallback(this)
                )
                return@runOnUiThread
            }
            if (selectDate != null && selectDate!!.after(Date())) {
//               不能选择未来时间
                AbScreenUtils.showToast(this, getString(R.string.str_select_time))
                return@runOnUiThread
            }
            if (birthday_month != 0 && birthday_day != 0) {
                PersonFragment.getConstellationByBirthDay(birthday_month, birthday_day)
            } else {
                SPUtils.getString(this, Global.STAR_SIGN_KEY, null)
            }

            // The dialog is shown only after every check passes, so a failed validation never
            // leaves a dialog to dismiss.
            showloadingDialog(this)
            // 审查昵称
            val saveInfo = SaveInfoCallback(this)
            Global.reviewTextData(
                this, et_nick_name.text.toString(), 8,
                saveInfo
            )
        })
    }

    @Deprecated("unused")
    private fun uploadImg() {
        uploadFileToOSS(Global.USER_ID + ".jpg", instance!!.imgFilePath,
            object : OSSPutObject.OnUploadListener {
                override fun onProgressChanged(progress: Int) {}
                override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    imgFilePath
                    uploadUrl = ("https://images.example/" + OSSConfig.USER_AVATAR_PATH
                            + Global.USER_ID + ".jpg")
                    saveInfo()
                }

                override fun onUploadFail() {}
            }
        )
    }

    /**
     * Sends the edited archive, keyed by the bean's archive_id, with the current form values. The
     * avatar is always sent as an empty string, and on success the screen closes.
     */
    fun updateArchiveData() {
        val jsonParams = JSONObject()
        try {
            // A JSONException from put is only printed; the request is still sent with whatever
            // fields were added before the failure.
            jsonParams.put("archive_id", bean?.archive_id)
            jsonParams.put("labels", label_id)
            jsonParams.put("birth_place", tv_place_of_birth.text.toString())
            jsonParams.put("nickname", et_nick_name.text.toString())
            jsonParams.put("sex", gender)
            jsonParams.put("birthday", birthday)
            jsonParams.put("avatar", "")
            jsonParams.put("address", tv_place_of_residence.text.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.updateArchive(this@AstrolabeAddInfoActivity,
            jsonParams,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    loadingDialog?.dismiss()
                    AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "修改档案成功~")
                    finish()
                }

                override fun onFail() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        runOnUiThread {
                            AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "提交资料失败~")
                        }
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(
                            this@AstrolabeAddInfoActivity,
                            "登录过期，请重新登录~"
                        )
                        Global.goToLoginDialog(this@AstrolabeAddInfoActivity)
                    }
                }
            })
    }

    /**
     * Creates a new archive by sending an UpdateArchiveReq.DataBean filled from the form: the same
     * fields as the update request, without archive_id, and with an empty avatar.
     */
    fun createArchiveData() {
        val jsonParams = JSONObject()
        try {
            jsonParams.put("labels", label_id)
            jsonParams.put("birth_place", tv_place_of_birth.text.toString())
            jsonParams.put("nickname", et_nick_name.text.toString())
            jsonParams.put("sex", gender)
            jsonParams.put("birthday", birthday)
            jsonParams.put("avatar", "")
            jsonParams.put("address", tv_place_of_residence.text.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val createArchiveReq = UpdateArchiveReq.DataBean()
        // The non-null assertion relies on label_id having been set, either from its initial 0 or
        // by the relation popup.
        createArchiveReq.labels = label_id!!
        createArchiveReq.birth_place = tv_place_of_birth.text.toString()
        createArchiveReq.address = tv_place_of_residence.text.toString()
        createArchiveReq.sex = gender
        createArchiveReq.avatar = ""
        createArchiveReq.birthday = birthday
        createArchiveReq.nickname = et_nick_name.text.toString()
        HttpUtils.createArchive(this@AstrolabeAddInfoActivity,
            createArchiveReq,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "新增档案成功~")
                    loadingDialog?.dismiss()
                    finish()
                }

                override fun onFail() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "提交资料失败~")
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(
                            this@AstrolabeAddInfoActivity,
                            "登录过期，请重新登录~"
                        )
                        Global.goToLoginDialog(this@AstrolabeAddInfoActivity)
                    }
                }
            })
    }

    /**
     * Updates the user's own profile. The constellation comes from birthday_month and birthday_day
     * when both are set, otherwise from the star sign cached under Global.STAR_SIGN_KEY.
     */
    fun updateUserData() {
        val jsonParams = JSONObject()

        var constellation: String? = ""
        if (birthday_month != 0 && birthday_day != 0) {
            constellation =
                PersonFragment.getConstellationByBirthDay(birthday_month, birthday_day)
        } else {
            constellation = SPUtils.getString(this, Global.STAR_SIGN_KEY, null)
        }

        try {
            jsonParams.put("archive_nickname", et_nick_name.text.toString())
            jsonParams.put("sex", gender)
            jsonParams.put("birthday", birthday)
            jsonParams.put("birth_place", tv_place_of_birth.text.toString())
            jsonParams.put("address", tv_place_of_residence.text.toString())
            jsonParams.put("star_sign", constellation)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        HttpUtils.updateUser(this@AstrolabeAddInfoActivity,
            jsonParams,
            object : HttpUtils.HttpCallback {
                // On success, caches the birth month and day and posts RefreshHomeArchiveEvent. It
                // then returns the response bean as JSON under REFRESH_EDIT_ARCHIVE with
                // RESULT_OK, which launchForResult callers read, before finishing.
                override fun onSuccess(data: Any?) {
                    loadingDialog?.dismiss()
                    // This cast assumes the update-user response payload is an
                    // UpdateUserBean.DataBean.
                    val bean = data as UpdateUserBean.DataBean
                    AbScreenUtils.showToast(this@AstrolabeAddInfoActivity, "提交资料成功~")
                    SPUtils.putInt(this@AstrolabeAddInfoActivity, Global.BIRTHDAY_MONTH_KEY, birthday_month)
                    SPUtils.putInt(this@AstrolabeAddInfoActivity, Global.BIRTHDAY_DAY_KEY, birthday_day)
                    EventBus.getDefault().post(RefreshHomeArchiveEvent())
                    try {
                        val intent = Intent()
                        intent.putExtra(REFRESH_EDIT_ARCHIVE, Global.gson.toJson(bean))
                        setResult(Activity.RESULT_OK, intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    finish()
                }

                override fun onFail() {
                    runOnUiThread {
                        runOnUiThread {
                            loadingDialog?.dismiss()
                            AbScreenUtils.showToast(
                                this@AstrolabeAddInfoActivity,
                                "提交资料失败~"
                            )
                        }
                    }
                }

                override fun onLoginExpired() {
                    runOnUiThread {
                        loadingDialog?.dismiss()
                        AbScreenUtils.showToast(
                            this@AstrolabeAddInfoActivity,
                            "登录过期，请重新登录~"
                        )
                        Global.goToLoginDialog(this@AstrolabeAddInfoActivity)
                    }
                }
            })
    }

    /**
     * Loads the picked local file into the avatar view on the UI thread. Caches are skipped so
     * that picking again at the same path shows the new image, and isSelectImage records that a
     * picture was chosen.
     */
    fun setAvatar() {
        runOnUiThread({ // Stuff that updates the UI
            Glide.with(this).load(imgFilePath).error(R.drawable.head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_avatar)

            isSelectImage = true
        })
    }
}
