/*
 * Runs a three-dice astrology throw inside an IM chat flow. On start it fetches the card list from
 * the server and randomly picks one planet (1–12), one constellation (13–24) and one palace
 * (25–36), which setData matches to cards for the result panel. Tapping the dice button starts a
 * rotation and two frame animations, and a timer stops them five seconds later, showing the chosen
 * dice faces and the result panel. The result can then be drawn onto an offscreen layout and saved
 * as an image, either kept for the user or sent through the live ChatActivity as an image message.
 */
package com.norvanex.zhunzhun.im.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.MyDiceInfoBean
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ResourceUtils
import com.norvanex.zhunzhun.utils.ViewConvertBitmapUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * 星座投掷
 */
class AstrologicalDiceByIMActivity: BaseActivity() {
    private var etQuestionString: String? = null
    lateinit var card_str: String
    /**
     * Drawn once in initData: planet ids span 1–12, constellation ids 13–24 and palace ids 25–36,
     * and setData matches each against a card's card_str.
     */
    var select_planet: Int = 0
    var select_constellation: Int = 0
    var select_palace: Int = 0
    /**
     * Loaded in initView with a linear interpolator, started in startAnim and cleared in stopAnim.
     */
    lateinit var rotateAnimation: Animation
    /**
     * Frame animation taken from iv_touzi's drawable in initView; stopAnim stops it and puts a
     * still face image in its place through ResourceUtils.
     */
    lateinit var centerAnimDrawable: AnimationDrawable
    lateinit var palaceAnimDrawable: AnimationDrawable
    /**
     * Countdown that ends the throw animation; it is replaced on each throw and cancelled in
     * onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Set only when stopAnim finishes a throw; it gates the save-picture button and is reset in
     * onDestroy.
     */
    private var isClickDiceBtn = false
     /**
      * Milliseconds the dice animate before the task in startAnimTimerTask calls stopAnim.
      */
     var delay = (5 * 1000).toLong()

    companion object {
        private val TAG = "AstrologicalQuestionsAc"
        // Companion fields are shared by every instance: setData clears and refills the result
        // list, and myDiceInfoDataBean holds that same list as its data.
        var myDiceInfoBean: MyDiceInfoBean = MyDiceInfoBean()
        var myDiceInfoDataBean: AstrologicalDiceInfoBean = AstrologicalDiceInfoBean()
        var myDiceInfoDataBeanList = ArrayList<AstrologicalDiceInfoBean.DataBean>()
        var EXPERT_AVATAR_KEY = "EXPERT_AVATAR_KEY"
        var expert_avatar = ""
        // Set in initView to the most recently created activity.
        var instance: AstrologicalDiceByIMActivity? = null

        /**
         * 获取应用名称
         * @param context
         * @return 获取失败时返回null
         */
        @Synchronized
        fun getAppName(context: Context): String? {
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0
                )
                val labelRes = packageInfo.applicationInfo.labelRes
                return context.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        var EXPERT_NAME_KEY = "EXPERT_NAME_KEY"
        var expert_name = ""

        // Passes the expert's avatar URL and name as extras, which initData copies into the
        // companion fields.
        fun launch(context: Context, expert_avatar: String, expert_name : String) {
            val intent = Intent(context, AstrologicalDiceByIMActivity::class.java)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(EXPERT_NAME_KEY, expert_name)
            context.startActivity(intent)
        }
    }

    /**
     * Cards that setData matches for the planet, constellation and palace; each stays an empty
     * DataBean until a matching card arrives.
     */
    var leftDataBean: AstrologicalDiceInfoBean.DataBean = AstrologicalDiceInfoBean.DataBean()
    var centerDataBean: AstrologicalDiceInfoBean.DataBean = AstrologicalDiceInfoBean.DataBean()
    var rightDataBean: AstrologicalDiceInfoBean.DataBean = AstrologicalDiceInfoBean.DataBean()
    lateinit var diceInfoDataBeanList : ArrayList<AstrologicalDiceInfoBean.DataBean>
    lateinit var diceInfoDataBean: AstrologicalDiceInfoBean.DataBean

    override fun getContentView(): Int {
        return R.layout.activity_astrological_dice_by_im
    }

    override fun initData() {
        // String?.toString() turns a missing extra into the text "null", so these fields are never
        // null.
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY).toString()
        expert_name = intent.getStringExtra(EXPERT_NAME_KEY).toString()
        // The success callback calls setData, which compares cards against the select_ values
        // chosen on the next lines, so those values must be set before the response is handled.
        getDiceCardsReq(this@AstrologicalDiceByIMActivity)
        // Math.random() lies in [0,1), so 1.0 plus just under 12 truncates to 1–12; for example
        // 0.5 gives 7. The other two ranges are the same shifted by 12 and 24.
        select_planet = (1.0 + Math.random() * 12).toInt()
        select_constellation = (13.0 + Math.random() * 12).toInt()
        select_palace = (25.0 + Math.random() * 12).toInt()
        // Joins the three picks with '#', for example "7#19#30".
        card_str = "$select_planet#$select_constellation#$select_palace"
        val StringBuilder = StringBuilder()
        StringBuilder.append("\nselect_planet:").append(select_planet)
            .append("\nselect_constellation:").append(select_constellation)
            .append("\nselect_palace:").append(select_palace)
    }

    override fun initView(savedInstanceState: Bundle?) {
        showDiceResultContent(false)
        instance = this
        findViewById<ImageView>(R.id.btn_dice).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_advisory).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_pic).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_num_default).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_num).visibility = View.GONE


        findViewById<ImageView>(R.id.iv_touzi).setImageResource(R.drawable.dice_frameanimation)
        // The cast holds only because dice_frameanimation was set as the image just above; the
        // palace drawable below relies on the same order.
        centerAnimDrawable = findViewById<ImageView>(R.id.iv_touzi).drawable as AnimationDrawable


        findViewById<ImageView>(R.id.iv_num).setImageResource(R.drawable.palace_frameanimation)
        palaceAnimDrawable = findViewById<ImageView>(R.id.iv_num).drawable as AnimationDrawable

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
        //LinearInterpolator为匀速效果，Accelerate为加速效果，Decelerate为减速效果
        val lin = LinearInterpolator()
        rotateAnimation.interpolator = lin // 设定插值器

        findViewById<TextView>(R.id.tv_tarot_name).text = "问问"+expert_name
        Glide.with(this).load(expert_avatar).placeholder(R.drawable.head)
            .error(R.drawable.head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.iv_tarot_avatar))
    }



    @SuppressLint("SimpleDateFormat")
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Taps less than 1000 ms apart are ignored, but the analytics call at the end still runs
        // for every tap.
        if (!Global.isFastClick(1000)) {
            when (v?.id) {
                R.id.btn_dice -> {
                    myDiceInfoDataBean.question_desc = etQuestionString
                    // The animation starts now and the timer ends it after delay; the result panel
                    // only appears when stopAnim runs.
                    startAnim()
                    startAnimTimerTask()

                }
                R.id.btn_advisory -> {
                 // Renders the result image and sends it into the chat instead of saving it for
                 // the user.
                 setPicData(false)
                }

                R.id.iv_close -> {
                finish()
                }
                R.id.tv_save_pic -> {
                    // Saving needs a finished throw, because the result panel and dice faces are
                    // only set by stopAnim.
                    if(isClickDiceBtn){
                        setPicData(true)
                    }else{
                        AbScreenUtils.showToast(this@AstrologicalDiceByIMActivity, "请掷完骰子再保存图片")
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
    /**
     * 填充数据
     */
    fun setDataUI() {
        val StringBuilder = StringBuilder()
        StringBuilder.append("leftDataBean：").append(leftDataBean)
            .append("\ncenterDataBean").append(centerDataBean)
            .append("\nrightDataBean").append(rightDataBean)

        val stringBuilder2 = StringBuilder()
        stringBuilder2.append("https://res.example/tarot/tarot-app/images/dice/")
            .append(leftDataBean.card_str).append(".png");
        findViewById<TextView>(R.id.tv_left).text = leftDataBean.card_des
        // Glide rejects a destroyed activity, so image loading is skipped after destroy; the left
        // text above is set either way.
        if (!isDestroyed) {
            // Each image URL is the card's card_str followed by .png under a fixed folder; the
            // placeholder shows while loading and on failure.
            Glide.with(this).load("https://res.example/tarot/tarot-app/images/dice/" + leftDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(findViewById<ImageView>(R.id.iv_left_icon))
            findViewById<TextView>(R.id.tv_center).text = centerDataBean.card_des
            Glide.with(this).load("https://res.example/tarot/tarot-app/images/dice/" + centerDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(findViewById<ImageView>(R.id.iv_center_icon))
            findViewById<TextView>(R.id.tv_right).text = rightDataBean.card_des
            Glide.with(this).load("https://res.example/tarot/tarot-app/images/dice/" + rightDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(findViewById<ImageView>(R.id.iv_right_icon))
        }
    }
    /**
     * 设置填充好数据的底图bitmap
     *
     */
    fun setPicData(isSaveImgClick: Boolean) {
        // Only the send-to-chat path checks the teen restriction of the live ChatActivity; saving
        // for the user skips it.
        if(!isSaveImgClick&&ChatActivity.getInstance()!=null&&ChatActivity.getInstance()!!.blockTeenImSend()) {
            return
        }
        // Loading stays visible until the delayed save below calls showContent, which it does on
        // both success and failure.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        // Inflated without a parent, so this view is never on screen; it gets the same cards and
        // faces as the visible panel and is then rendered to a file.
        val view = LayoutInflater.from(this).inflate(R.layout.save_astrological_dice_by_im, null)
        ViewConvertBitmapUtils.getBitmap(this@AstrologicalDiceByIMActivity, view)
        val StringBuilder = StringBuilder()
        StringBuilder.append("leftDataBean：").append(leftDataBean)
            .append("\ncenterDataBean").append(centerDataBean)
            .append("\nrightDataBean").append(rightDataBean)
        if (!isDestroyed) {

            view.findViewById<TextView>(R.id.tv_left).text = leftDataBean.card_des
            Glide.with(this).load("https://res.example/tarot/tarot-app/images/dice/" + leftDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(view.findViewById<ImageView>(R.id.iv_left_icon))
            view.findViewById<TextView>(R.id.tv_center).text = centerDataBean.card_des
            Glide.with(this).load("https://res.example/tarot/tarot-app/images/dice/" + centerDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(view.findViewById<ImageView>(R.id.iv_center_icon))
            view.findViewById<TextView>(R.id.tv_right).text = rightDataBean.card_des
            Glide.with(this).load("https://res.example/tarot/tarot-app/images/dice/" + rightDataBean.card_str + ".png")
                .placeholder(R.drawable.weijiazai)
                .error(R.drawable.weijiazai)
                .into(view.findViewById<ImageView>(R.id.iv_right_icon))

            // Same 1–12 mapping as stopAnim: planet 12 gives 0 and becomes 12, palace 25 gives 1
            // and palace 36 gives 12, so the saved image shows the faces the throw ended on.
            var planet_index = select_planet % 12;
            var palace_index = select_palace % 12;
            //index从1开始
            planet_index = if(planet_index == 0) 12 else planet_index
            palace_index = if(palace_index == 0) 12 else palace_index
            val stringBuilder = StringBuilder()
            stringBuilder.append("setPicData-----planet_index:").append(planet_index)
                .append("\npalace_index:").append(palace_index);

            view.findViewById<ImageView>(R.id.iv_num).visibility = View.VISIBLE

            ResourceUtils.setDrawableWithName(this@AstrologicalDiceByIMActivity,view.findViewById<ImageView>(R.id.iv_touzi),"touzi"+planet_index);
            ResourceUtils.setDrawableWithName(this@AstrologicalDiceByIMActivity,view.findViewById<ImageView>(R.id.iv_num),"selected"+palace_index);
            view.findViewById<TextView>(R.id.tv_app_name).setText( ""+ getAppName(this@AstrologicalDiceByIMActivity)+
                    "-星座运势情感问答社区")
        }
       // A one-shot timer waits 1000 ms before saving, giving the asynchronous Glide loads into
       // the offscreen view a chance to finish; the task cancels its own timer and switches to the
       // UI thread before touching views.
       val saveTimer = Timer()
       saveTimer.schedule(object : TimerTask(){
           @SuppressLint("RestrictedApi")
           override fun run() {
               saveTimer.cancel()
               runOnUiThread {
                   val fileName = "save_dice_" + Date().time + ".png"
                   // A null or empty path means the save failed, which is reported by a toast.
                   val imgFilePath = ViewConvertBitmapUtils.saveImage(this@AstrologicalDiceByIMActivity, fileName, view)
                   if (imgFilePath.isNullOrEmpty()) {
                       runOnUiThread {
                           findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                           AbScreenUtils.showToast(this@AstrologicalDiceByIMActivity, "图片保存失败！")
                       }
                   } else {
                       runOnUiThread {
                           findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                           val pathBuilder = StringBuilder()
                           pathBuilder.append("保存图片path：").append(imgFilePath)
                           if (isSaveImgClick) {
                               AbScreenUtils.showToast(this@AstrologicalDiceByIMActivity, "图片保存成功！")
                           } else if (ChatActivity.getInstance() != null) {
                               // The chat screen may have closed during the one-second wait; then
                               // nothing is sent and this activity stays open.
                               if (ChatActivity.getInstance()!!.isFinishing || ChatActivity.getInstance()!!.isDestroyed) {
                                   return@runOnUiThread
                               }
                               //teen判断
                               if (ChatActivity.getInstance() != null && ChatActivity.getInstance()!!.blockTeenImSend()) {
                                   return@runOnUiThread
                               }
                               // Path and name are handed over before sendMediaMessage is called
                               // with the image type, and this activity closes only after that
                               // send.
                               ChatActivity.getInstance()?.setImgFilePath(imgFilePath)
                               ChatActivity.getInstance()?.setImgFileName(fileName)
                               ChatActivity.getInstance()?.sendMediaMessage(
                                   Message.TYPE_IMG,
                                   false,
                                   0,
                                   0,
                                   false,
                                   null
                               )
                               finish()
                           }
                       }
                   }
               }
           }
       }, 1000)
    }

    //获取骰子卡片数据
    fun getDiceCardsReq(activity: Activity) {
        //登录判断
        if (!Global.isLogin(Global.getContext())) {
            AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
            LoginActivity.launch(this@AstrologicalDiceByIMActivity, Gson().toJson(LoginParamsBean()))
            return
        }
        HttpUtils.getDiceCards(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    // The callback's untyped data is cast to the card list.
                    diceInfoDataBeanList = data as ArrayList<AstrologicalDiceInfoBean.DataBean>
                    setData()
                }
            }

            override fun onLoginExpired() {
               // A login expiry reported by the server is handled on the UI thread in the same way
               // as the local check.
               runOnUiThread {
                   AbScreenUtils.showToast(activity, "登录信息过期，请重新登录")
                   //登录判断
                   LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
               }
            }

            override fun onFail() {

            }
        })
    }



    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps a pending stopAnim from running after destroy.
        timer?.let {
            it.cancel()
            timer = null
        }
        isClickDiceBtn = false
    }

    fun setData(){
        // Cleared first so a repeated response does not append to the previous results.
        myDiceInfoDataBeanList.clear()
        for (i in diceInfoDataBeanList.indices){
            diceInfoDataBean = diceInfoDataBeanList[i]
            val StringBuilder = StringBuilder()
            StringBuilder.append(diceInfoDataBean.card_type).append('\n').append(diceInfoDataBean.card_str)
            // Cards match by type and by card_str equal to the pick's decimal text; for example
            // select_constellation 17 matches the type 2 card whose card_str is "17". With no
            // match the default DataBean stays, and with duplicates each one is appended and the
            // last one wins.
            if(diceInfoDataBean.card_type==1&&select_planet.toString() == diceInfoDataBean.card_str){
                leftDataBean = diceInfoDataBean
                myDiceInfoDataBeanList.add(leftDataBean)
            }
            if(diceInfoDataBean.card_type==2&&select_constellation.toString() == diceInfoDataBean.card_str){
                centerDataBean = diceInfoDataBean
                myDiceInfoDataBeanList.add(centerDataBean)
            }
            if(diceInfoDataBean.card_type==3&&select_palace.toString() == diceInfoDataBean.card_str){
                rightDataBean = diceInfoDataBean
                myDiceInfoDataBeanList.add(rightDataBean)
            }
        }
        // The shared bean now holds the same list object, so a later clear in setData also empties
        // its data.
        myDiceInfoDataBean.data = myDiceInfoDataBeanList
        myDiceInfoDataBean.question_desc = etQuestionString
        myDiceInfoDataBean.toString()
        setDataUI()
    }

    /**
     * 投掷后为true 显示结果内容  默认显示投掷按钮
     */
    fun showDiceResultContent(isShow: Boolean){
        // The result panel and advisory button are always shown in the opposite state to the
        // description and dice button.
        findViewById<LinearLayout>(R.id.ll_show_result).visibility = if(isShow){View.VISIBLE}else{View.GONE}
        findViewById<RelativeLayout>(R.id.btn_advisory).visibility = if(isShow){View.VISIBLE}else{View.GONE}
        findViewById<TextView>(R.id.tv_desc).visibility = if(isShow){View.GONE}else{View.VISIBLE}
        findViewById<ImageView>(R.id.btn_dice).visibility = if(isShow){View.GONE}else{View.VISIBLE}

    }


    fun startAnim(){
        //启动骰子动画
        findViewById<ImageView>(R.id.iv_num).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_num_default).visibility = View.GONE

        //启动动画
        findViewById<ImageView>(R.id.iv_rotate).startAnimation(rotateAnimation)
        centerAnimDrawable.start()
        palaceAnimDrawable.start()

    }

    fun startAnimTimerTask(){

        // 创建一个计时器任务
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the view changes go through
                // runOnUiThread.
                runOnUiThread {
                    val stringBuilder = StringBuilder()
                    stringBuilder.append("select_planet:").append(select_planet % 12)
                        .append("\nselect_palace:").append(select_palace % 12)
                    stopAnim(select_planet,select_palace)
                }

            }
        }
        // 计时器启动，在 delay 毫秒后执行任务
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(task, delay)

    }



    fun stopAnim(planet:Int,palace:Int){
        //停止骰子动画
        var planet_index = planet % 12;
        var palace_index = palace % 12;
        //index从1开始
        planet_index = if(planet_index == 0) 12 else planet_index
        palace_index = if(palace_index == 0) 12 else palace_index
        val stringBuilder = StringBuilder()
        stringBuilder.append("planet_index:").append(planet_index % 12)
            .append("\npalace_index:").append(palace_index % 12);

        findViewById<ImageView>(R.id.iv_rotate).clearAnimation()
        centerAnimDrawable.stop()
        palaceAnimDrawable.stop()


        // Looks up drawables by name, touzi1–touzi12 and selected1–selected12, replacing the
        // running frame animations with the final faces.
        ResourceUtils.setDrawableWithName(this@AstrologicalDiceByIMActivity,findViewById<ImageView>(R.id.iv_touzi),"touzi"+planet_index);
        ResourceUtils.setDrawableWithName(this@AstrologicalDiceByIMActivity,findViewById<ImageView>(R.id.iv_num),"selected"+palace_index);
        showDiceResultContent(true)
        // Unlocks the save-picture button.
        isClickDiceBtn = true
    }

    override fun onResume() {
        super.onResume()
    }

}
