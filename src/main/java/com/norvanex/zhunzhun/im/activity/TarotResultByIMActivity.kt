/*
 * Shows a three-card tarot result that arrives as a JSON string in the launching Intent, and lets
 * the user save it as a picture or send that picture into the chat held by ChatActivity.instance.
 * launch puts three extras on the Intent; initView copies them into companion fields, parses the
 * bean and calls setData, which fills the on-screen views and loads images with Glide. A click
 * leads to savePicData, which fills a separate off-screen layout with the same data and, after a
 * one-second timer, renders it to a PNG through ViewConvertBitmapUtils.saveImage. The saved file
 * then yields either a toast or a hand-off of its path and name to the chat activity, followed by
 * finish. The companion fields are shared by every instance and keep the last values written.
 */
package com.norvanex.zhunzhun.im.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.im.bean.Message
import com.norvanex.zhunzhun.im.model.TarotResultByIMBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ViewConvertBitmapUtils
import kotlinx.android.synthetic.main.activity_tarot_result_by_im.*
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class TarotResultByIMActivity : BaseActivity() {

    companion object {
        private const val TAG = "TarotResultByIMActivity"
        var instance: TarotResultByIMActivity? = null
        /**
         * Holds the raw JSON from the Intent; every reader indexes card_info at 0, 1 and 2, so a
         * non-null list with fewer than three entries throws IndexOutOfBoundsException.
         */
        var beanStr: String? = null
        var BEAN_STR_KEY = "beanStr"
        var EXPERT_AVATAR_KEY = "EXPERT_AVATAR_KEY"
        var expert_avatar = ""
        var EXPERT_NAME_KEY = "EXPERT_NAME_KEY"
        var expert_name = ""
        /**
         * Starts as an empty bean and is replaced in initView; setData and savePicData read it, so
         * both depend on initView having parsed first.
         */
        private var cardInfoBean: TarotResultByIMBean = TarotResultByIMBean()

        /**
         * Calls finish on the caller right after starting this screen, so the caller is not left
         * behind this one in the task.
         */
        fun launch(activity : Activity,beanStr:String,expert_avatar:String,expert_name:String) {
            val intent = Intent(activity, TarotResultByIMActivity::class.java)
            intent.putExtra(BEAN_STR_KEY, beanStr)
            intent.putExtra(EXPERT_AVATAR_KEY, expert_avatar)
            intent.putExtra(EXPERT_NAME_KEY, expert_name)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ll_ask_talent.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_save_pic.setOnClickListener(this)
        // The companion fields are overwritten here, so a second instance replaces the values any
        // earlier one read.
        beanStr = intent.getStringExtra(BEAN_STR_KEY)
        // getStringExtra returns null for a missing key, and Kotlin's toString on a null String?
        // yields the text "null", which then shows in the title and is used as the avatar source.
        expert_avatar = intent.getStringExtra(EXPERT_AVATAR_KEY).toString()
        expert_name = intent.getStringExtra(EXPERT_NAME_KEY).toString()
        // Must run before setData, which reads cardInfoBean rather than beanStr.
        cardInfoBean = Gson().fromJson(beanStr, TarotResultByIMBean::class.java)
        setData()
    }

    override fun initData() {
    }

    override fun getContentView(): Int {
        return R.layout.activity_tarot_result_by_im
    }

    /**
     * Hands straight on to gotoSaveImg; no permission is requested or checked on the way.
     */
    fun requestPermission(isSaveImgClick: Boolean, view: View) {
        gotoSaveImg(isSaveImgClick, view)
    }

    /**
     * Renders the given, already laid out view at once, unlike savePicData, which builds its own
     * layout and waits. When gotoSaveImage is false the image goes to the chat, and the method
     * returns before saving anything if blockTeenImSend reports true.
     */
    fun gotoSaveImg(gotoSaveImage: Boolean, view: View) {
        if (!gotoSaveImage && ChatActivity.instance?.blockTeenImSend() == true) {
            return
        }
        // The file name uses epoch milliseconds, so a time of 123456 gives
        // "save_tarot_123456.png"; two saves in the same millisecond get the same name.
        val path = Date().time
        val fileName: String = "save_tarot_$path.png"
        // A null result from saveImage becomes "", so one isEmpty check handles both failure
        // forms.
        val filePath: String = ViewConvertBitmapUtils.saveImage(this, fileName, view) ?: ""
        if (filePath.isEmpty()) {
            // Both branches post to the UI thread because the status view and toasts must be
            // touched there.
            runOnUiThread {
                multiple_status_view.showContent()
                AbScreenUtils.showToast(this, "图片保存失败！")
            }
        } else {
            runOnUiThread {
                multiple_status_view.showContent()
                if (gotoSaveImage) {
                    AbScreenUtils.showToast(this, "图片保存成功！")
                } else {
                    val activity = ChatActivity.instance
                    // The chat screen is skipped when it is finishing or destroyed.
                    if (activity != null && !(activity.isFinishing || activity.isDestroyed)) {
                        // blockTeenImSend is checked again at send time, since the chat activity's
                        // state can change between the click and the save.
                        if (activity.blockTeenImSend()) return@runOnUiThread
                        activity.imgFilePath = filePath
                        activity.imgFileName = fileName
                        activity.sendMediaMessage(Message.TYPE_IMG, false, isOriginal = false)
                        // Finishes only after a successful hand-off; if the chat activity is gone,
                        // this screen stays open with the loading view cleared.
                        finish()
                    }
                }
                Log.e(TAG, "保存图片path：$filePath")
            }
        }
    }

    /**
     * When Global.isFastClick(1000) returns true the click is dropped, so no save or close
     * happens.
     */
    override fun onClick(v: View?) {
        if (!Global.isFastClick(1000)) {
            when (v?.id) {
                R.id.tv_save_pic -> {
                    savePicData(true)
                }
                R.id.iv_close -> {
                    finish()
                }
                R.id.ll_ask_talent -> {
                    savePicData(false)
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun savePicData(isSaveImgClick: Boolean) {
        if (!isSaveImgClick && ChatActivity.instance?.blockTeenImSend() == true) {
            return
        }
        // The loading view stays up until one of the result branches below calls showContent.
        multiple_status_view.showLoading() //显示loading
        // Inflated with a null parent, so the layout is never attached to the window, and only
        // ViewConvertBitmapUtils sizes it for drawing.
        val viewLayout: View =
            LayoutInflater.from(this).inflate(R.layout.save_tarot_result_by_im, null)
        ViewConvertBitmapUtils.getBitmap(this, viewLayout)
        // If the activity is already destroyed the fields keep their layout defaults, but the
        // timer below is still scheduled and runs.
        if (!this.isDestroyed) {
            viewLayout.findViewById<TextView>(R.id.tv_leftTxt).text =
                cardInfoBean.card_info?.get(0)?.card_des
            viewLayout.findViewById<TextView>(R.id.tv_middleTxt).text =
                cardInfoBean.card_info?.get(1)?.card_des
            viewLayout.findViewById<TextView>(R.id.tv_rightTxt).text =
                cardInfoBean.card_info?.get(2)?.card_des

            viewLayout.findViewById<TextView>(R.id.top_title).text =
                cardInfoBean.card_info?.get(0)?.card_des
            viewLayout.findViewById<TextView>(R.id.middle_title).text =
                cardInfoBean.card_info?.get(1)?.card_des
            viewLayout.findViewById<TextView>(R.id.bottom_title).text =
                cardInfoBean.card_info?.get(2)?.card_des


            viewLayout.findViewById<TextView>(R.id.top_desc).text =
                cardInfoBean.card_info?.get(0)?.card_text
            viewLayout.findViewById<TextView>(R.id.middle_desc).text =
                cardInfoBean.card_info?.get(1)?.card_text
            viewLayout.findViewById<TextView>(R.id.bottom_desc).text =
                cardInfoBean.card_info?.get(2)?.card_text
            //圆角
            val requestOptions: RequestOptions =
                RequestOptions.bitmapTransform(RoundedCorners(15))
            // Glide loads asynchronously, so the picture taken when the timer fires holds whatever
            // has arrived by then, which can still be the placeholder.
            Glide.with(this)
                .load("https://cards.example/tarot/tarot-app/images/card/" + cardInfoBean.card_info?.get(0)?.card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(requestOptions)
                .into(viewLayout.findViewById<ImageView>(R.id.iv_leftImg))

            Glide.with(this)
                .load("https://cards.example/tarot/tarot-app/images/card/" + cardInfoBean.card_info?.get(1)?.card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(requestOptions)
                .into(viewLayout.findViewById<ImageView>(R.id.iv_middleImg))

            Glide.with(this)
                .load("https://cards.example/tarot/tarot-app/images/card/" + cardInfoBean.card_info?.get(2)?.card_str + ".jpg")
                .placeholder(R.drawable.pai_shibai)
                .error(R.drawable.pai_shibai)
                .apply(requestOptions)
                .into(viewLayout.findViewById<ImageView>(R.id.iv_rightImg))
            viewLayout.findViewById<TextView>(R.id.tv_app_name).text =
                AstrologicalDiceByIMActivity.getAppName(this@TarotResultByIMActivity) +
                        "-星座运势情感问答社区"
        }
        // A java.util.Timer runs its task on its own background thread, so the view and save work
        // is posted back to the UI thread.
        val timer = Timer()
        val timerTask = object : TimerTask() {
            @SuppressLint("RestrictedApi")
            override fun run() {
                // Cancelling inside run makes the timer fire once and lets its thread end.
                timer.cancel()
                this@TarotResultByIMActivity.let {
                    it.runOnUiThread {
                        // This name is made when the timer fires, about one second after the
                        // click, not when the click came in.
                        val path = Date().time
                        val fileName: String = "save_tarot_$path.png"
                        val filePath: String = ViewConvertBitmapUtils.saveImage(
                            it,
                            fileName,
                            viewLayout
                        )
                            ?: ""
                        if (filePath.isEmpty()) {
                            // This code already runs on the UI thread, so the inner runOnUiThread
                            // calls run their blocks immediately.
                            it.runOnUiThread {
                                multiple_status_view.showContent()
                                AbScreenUtils.showToast(it, "图片保存失败！")
                            }
                        } else {
                            it.runOnUiThread {
                                multiple_status_view.showContent()
                                if (isSaveImgClick) {
                                    AbScreenUtils.showToast(it, "图片保存成功！")
                                } else {
                                    val activity = ChatActivity.instance
                                    if (activity != null && !(activity.isFinishing || activity.isDestroyed)) {
                                        // The return leaves only this inner block, so the log line
                                        // below is skipped when sending is blocked.
                                        if (activity.blockTeenImSend()) return@runOnUiThread
                                        activity.imgFilePath = filePath
                                        activity.imgFileName = fileName
                                        activity.sendMediaMessage(Message.TYPE_IMG, false, isOriginal = false)
                                        finish()
                                    }
                                }
                                Log.e(TAG, "保存图片path：$filePath")
                            }
                        }
                    }
                }
            }
        }
        // The 1000 ms delay sets how long the card images have to load before the layout is
        // captured.
        timer.schedule(timerTask, 1000L)

    }

    /**
     * Fills the activity's own views from cardInfoBean, and card_info entries 0, 1 and 2 feed the
     * left, middle and right cards and the top, middle and bottom text rows.
     */
    fun setData() {
        findViewById<TextView>(R.id.tv_leftTxt).text = cardInfoBean.card_info?.get(0)?.card_des
        findViewById<TextView>(R.id.tv_middleTxt).text = cardInfoBean.card_info?.get(1)?.card_des
        findViewById<TextView>(R.id.tv_rightTxt).text = cardInfoBean.card_info?.get(2)?.card_des

        findViewById<TextView>(R.id.top_title).text = cardInfoBean.card_info?.get(0)?.card_des
        findViewById<TextView>(R.id.middle_title).text = cardInfoBean.card_info?.get(1)?.card_des
        findViewById<TextView>(R.id.bottom_title).text = cardInfoBean.card_info?.get(2)?.card_des


        findViewById<TextView>(R.id.top_desc).text = cardInfoBean.card_info?.get(0)?.card_text
        findViewById<TextView>(R.id.middle_desc).text = cardInfoBean.card_info?.get(1)?.card_text
        findViewById<TextView>(R.id.bottom_desc).text = cardInfoBean.card_info?.get(2)?.card_text

        // With a missing name extra this shows the prefix followed by the literal "null".
        findViewById<TextView>(R.id.tv_tarot_name).text =
            "问问$expert_name"


        //圆角
        val requestOptions: RequestOptions =
            RequestOptions.bitmapTransform(RoundedCorners(15))
        // The avatar is circle-cropped and falls back to R.drawable.head on failure, while the
        // card images use the RoundedCorners(15) options built above, a corner radius in pixels.
        Glide.with(this)
            .load(expert_avatar)
            .placeholder(R.drawable.head)
            .error(R.drawable.head)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.iv_tarot_avatar))

        // The image URL is built by string concatenation, so a null card_str puts the text "null"
        // into the file name and the error drawable is shown instead.
        Glide.with(this)
            .load("https://cards.example/tarot/tarot-app/images/card/" + cardInfoBean.card_info?.get(0)?.card_str + ".jpg")
            .placeholder(R.drawable.pai_shibai)
            .error(R.drawable.pai_shibai)
            .apply(requestOptions)
            .into(findViewById<ImageView>(R.id.iv_leftImg))

        Glide.with(this)
            .load("https://cards.example/tarot/tarot-app/images/card/" + cardInfoBean.card_info?.get(1)?.card_str + ".jpg")
            .placeholder(R.drawable.pai_shibai)
            .error(R.drawable.pai_shibai)
            .apply(requestOptions)
            .into(findViewById<ImageView>(R.id.iv_middleImg))

        Glide.with(this)
            .load("https://cards.example/tarot/tarot-app/images/card/" + cardInfoBean.card_info?.get(2)?.card_str + ".jpg")
            .placeholder(R.drawable.pai_shibai)
            .error(R.drawable.pai_shibai)
            .apply(requestOptions)
            .into(findViewById<ImageView>(R.id.iv_rightImg))

    }
}
