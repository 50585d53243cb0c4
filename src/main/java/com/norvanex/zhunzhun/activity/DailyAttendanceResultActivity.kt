/*
 * Shows the attendance result for one date and card passed in the intent, loads it from the
 * server, and saves a picture of the filled layout. onCreate reads the extras, wires the clicks
 * and the retry views, then calls getDailyAttendanceResult. On success, setResult fills the views
 * and schedules a screenshot of rl_root_result about a second later. saveJPGByBitmap writes that
 * screenshot on a worker thread, and its path is kept in SPUtils under a key built from the date.
 * The no-network retry opens LoginActivity with this class name as channel, and onResume fetches
 * again once LoginActivity.channel holds that name.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.GetDailyAttendanceResultBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.LunarUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ScreenShotUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.WXShareUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class DailyAttendanceResultActivity : AppCompatActivity(), View.OnClickListener {

    var date = ""
    /**
     * Index 0 is empty so a month number from 1 to 12 indexes its label directly; for example, 3
     * gives "MAR" and 10 gives "OCT".
     */
    var monthEnglish = arrayOf("", "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEPT", "OCT", "NOV", "DEC")
    var card = ""

    /**
     * Busy flag: 0 means idle and 1 means a request is in flight. Every callback of the request
     * sets it back to 0.
     */
    var REQUEST_GET_DAILY_ATTENDANCE_RESULT = 0

    /**
     * Both extras are asserted non-null, so a missing one throws here. launch always puts both.
     */
    private fun getIntentInfo() {
        date = intent.getStringExtra("date")!!
        card = intent.getStringExtra("card")!!
    }

    /**
     * Expects date as yyyy-MM-dd, the same pattern given to LunarUtils. The day part is returned
     * as is, leading zero included, such as "07".
     */
    private fun getDay(): String {
        val split = date.split("-")
        return split[2]
    }

    private fun getMonth(): String {
        val split = date.split("-")
        var month = split[1]
        // Drops one leading zero before indexing, so "03" becomes "3" and then "MAR", while "10"
        // stays "10".
        month = if (month[0] == '0') {
            month[1].toString()
        } else {
            month
        }
        return monthEnglish[month.toInt()]
    }

    private fun getYear(): String {
        val split = date.split("-")
        return split[0]
    }

    /**
     * Creates the folder, stores the target path at once (before any capture or write), then
     * captures the root layout after a 1000 ms delay.
     */
    private fun saveTodayScreenShot() {
        val sdCard = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
        val dir = File(sdCard, "/Tarot_Android/")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath, "/Tarot_Android/screenshot_$date")
        // Each date has its own key, and a later call for the same date overwrites both the key
        // and the file.
        SPUtils.putString(this, "SCREEN_SHOT_FILE_NAME_$date", file.absolutePath)
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                // The timer runs this task once, so it is cancelled right away to release its
                // thread.
                timer.cancel()
                ScreenShotUtils.getBitmapByView(this@DailyAttendanceResultActivity, findViewById<RelativeLayout>(R.id.rl_root_result), object : ScreenShotUtils.OnConvertBitmapListener {
                    override fun onSuccess(bitmap: Bitmap) {
                        saveJPGByBitmap(bitmap, file)
                    }

                    override fun onFailure() {
                        ToastUtils.showInCenter(this@DailyAttendanceResultActivity, "获取截图失败，请退出重试！")
                        // On failure the pending WeChat share request flag is cleared as well.
                        WXShareUtils.REQUEST_SHARE_TO_WEIXIN = 0
                    }
                })
            }
        }
        // The capture shows whatever the views hold after one second, including Glide placeholders
        // for images that have not loaded yet.
        timer.schedule(timerTask, 1000)
    }

    /**
     * Runs on every successful fetch, so each retry or refetch also schedules a new screenshot.
     */
    private fun setResult(resp: GetDailyAttendanceResultBeanResp) {
        val response = resp.data
        findViewById<TextView>(R.id.tv_traditional_date).text = LunarUtils(date, "yyyy-MM-dd").toString()
        // Dots in the card description are shown as slashes.
        findViewById<TextView>(R.id.tv_card_des).text = response.card_des.replace(".", "/")
        findViewById<TextView>(R.id.tv_year).text = getYear()
        findViewById<TextView>(R.id.tv_month).text = getMonth()
        findViewById<TextView>(R.id.tv_downDate).text = getDay()
        Glide.with(this).load(response.radar_map).placeholder(R.drawable.rq_img01).error(R.drawable.rq_img01).into(findViewById<ImageView>(R.id.iv_radar_map))
        Glide.with(this).load("https://res.example/tarot/tarot-app/images/card/$card.jpg").placeholder(R.drawable.pai).error(R.drawable.pai_shibai).into(findViewById<ImageView>(R.id.iv_card))
        findViewById<TextView>(R.id.tv_ranking_comment).text = getAttendanceDaysHint(resp.data.composite_index, resp.data.ranking)
        findViewById<TextView>(R.id.tv_suitability).text = response.suitability
        findViewById<TextView>(R.id.tv_prohibition).text = response.prohibition
        findViewById<TextView>(R.id.tv_magnate_constellation).text = response.magnate_constellation
        findViewById<TextView>(R.id.tv_cp_constellation).text = response.cp_constellation
        findViewById<TextView>(R.id.tv_apothegm).text = response.apothegm
        saveTodayScreenShot()
    }

    private fun setViewsOnClick() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_shareToWeixin).setOnClickListener(this)
    }

    private fun initMultiStatusView() {
        findViewById<MultipleStatusView>(R.id.mMultiStatusView).setOnRetryClickListener {
            // Ignores a retry tap that comes within 800 ms of the previous click.
            if (!Global.isFastClick(800)) {
                when (it.id) {
                    //错误布局重试
                    R.id.error_retry_view -> {
                        getDailyAttendanceResult()
                    }

                    //网络错误布局重试
                    R.id.no_network_retry_view -> {
                        // The no-network view is shown from onLoginExpired, so this path goes to
                        // login. The channel lets onResume spot the return and fetch again.
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean().apply {
                            channel = "DailyAttendanceResultActivity"
                            isFinishLogin = false
                        }))
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the foreground always clears the share request flag.
        WXShareUtils.REQUEST_SHARE_TO_WEIXIN = 0
        // Clearing the channel makes the refetch happen once per return from login.
        if (TextUtils.equals(LoginActivity.channel, "DailyAttendanceResultActivity")) {
            LoginActivity.channel = ""
            getDailyAttendanceResult()
        }
    }

    override fun onClick(v: View?) {
        if (Global.isFastClick(800)) return
        when (v?.id) {

            R.id.iv_back -> {
                finish()
            }

            R.id.iv_shareToWeixin -> {
                WXShareUtils.shareToWeixin(this, date)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_attendance_result)
        StatusBarUtils.setImmersiveStatusBar(this)
        getIntentInfo()
        setViewsOnClick()
        initMultiStatusView()
        getDailyAttendanceResult()
    }

    fun getDailyAttendanceResult() {
        // Calls made while a request is in flight, such as a retry tapped during loading, do
        // nothing.
        if (REQUEST_GET_DAILY_ATTENDANCE_RESULT == 0) {
            REQUEST_GET_DAILY_ATTENDANCE_RESULT = 1
            findViewById<MultipleStatusView>(R.id.mMultiStatusView).showLoading()
            RetrofitUtils.getDailyAttendanceResult(this, date, object : RetrofitHttpCallback {
                override fun onSuccess(resp: Any?) {
                    // The callback hands back Any?, so this cast throws if another type arrives.
                    resp as GetDailyAttendanceResultBeanResp
                    setResult(resp)
                    findViewById<MultipleStatusView>(R.id.mMultiStatusView).showContent()
                    REQUEST_GET_DAILY_ATTENDANCE_RESULT = 0
                }

                override fun onFail() {
                    findViewById<MultipleStatusView>(R.id.mMultiStatusView).showError()
                    REQUEST_GET_DAILY_ATTENDANCE_RESULT = 0
                }

                override fun onLoginExpired() {
                    findViewById<MultipleStatusView>(R.id.mMultiStatusView).showNoNetwork()
                    REQUEST_GET_DAILY_ATTENDANCE_RESULT = 0
                }
            })
        }
    }

    /**
     * Span offsets follow the fixed text. "综合指数：" is 5 chars, so the index fills 5 until 5+len and
     * gets 18 dip. Then come "分" and two spaces, and the color starts at the second space. For
     * example, "86" gets size over 5..7 and color from 9 to the end.
     */
    fun getAttendanceDaysHint(composite_index: String, ranking: String): SpannableString {
        var str = "综合指数：${composite_index}分  击败了今日${ranking}的用户"
        val spannableString = SpannableString(str)
        val sizeSpan = AbsoluteSizeSpan(18, true)
        val colorSpan1 = ForegroundColorSpan(Color.parseColor("#FFF9EB"))
        val colorSpan2 = ForegroundColorSpan(Color.parseColor("#F3D8C1"))
        spannableString.setSpan(sizeSpan, 5, 5 + composite_index.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan2, 7 + composite_index.length, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Writes on a new thread at JPEG quality 50, replacing any existing file. use closes the
     * stream even if compress fails. Errors are only printed.
     */
    fun saveJPGByBitmap(bitmap: Bitmap, file: File) {
        Thread {
            try {
                FileOutputStream(file).use { fos ->
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                        fos.flush()
                    }
                }

            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Entry point that builds the intent with the date and card extras this activity requires.
     */
    companion object {
        fun launch(context: Context, date: String, card: String) {
            // Only when the date is today's, it stores STATE_DAILY_ATTENDANCE_SHARE for that date
            // before opening the screen.
            if (DailyAttendanceActivity.today_date == date) {
                SPUtils.putInt(context, "STATE_DAILY_ATTENDANCE_$date", DailyAttendanceActivity.STATE_DAILY_ATTENDANCE_SHARE)
            }
            val intent = Intent(context, DailyAttendanceResultActivity::class.java)
            intent.putExtra("date", date)
            intent.putExtra("card", card)
            context.startActivity(intent)
        }
    }
}
