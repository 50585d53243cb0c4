/*
 * Sells a palm reading: it shows the user's palm photo and the price, uploads the photo to Alibaba
 * Cloud OSS, creates an order and opens a payment dialog. launch packs the inputs into an Intent,
 * initData copies them into companion fields and loads the price, and initView wires the two
 * buttons and shows the price. A tap on the ask button compresses the photo, uploads it if no URL
 * is known yet, then calls createOrderRequest. Uploads use temporary STS credentials cached in
 * SPUtils under four keys, fetched again when they are missing or expired. After a successful
 * payment the earlier palmistry screens are closed and the result screen opens.
 */
package com.norvanex.zhunzhun.activity.palmistry

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.bun.miitmdid.core.JLibrary
import com.classic.common.MultipleStatusView
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.OSS.OSSPutObject
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * The two click listeners, the loading view and every network callback act on this one activity;
 * each callback restores the multiple_status_view content so the loading state never stays on
 * screen after a request ends.
 */
class PalmistryPayActivity : BaseActivity() {

    /**
     * Filled from the pay item in initData; createOrderRequest dereferences it with !!, so
     * initData must run before any order is created.
     */
    var item_id: Int? = null

    //金额
    var payNum: Double = 1990.0
    //原价
    var original_gross: Double = 1990.0

    /**
     * These fields belong to the class, not the instance, so every instance shares them and each
     * new start overwrites them in getIntentInfo.
     */
    companion object {
        val TAG: String = PalmistryPayActivity::class.java.simpleName

        const val SEX_KEY = "SEX_KEY"
        const val BIRTHDAY_KEY = "BIRTHDAY_KEY"
        const val IMG_FILE_PATH_KEY = "IMG_FILE_PATH_KEY"
        const val CARD_STR_KEY = "CARD_STR_KEY"
        const val ASPECT_KEY = "ASPECT_KEY"
        const val PICTURE_URL_KEY = "PICTURE_URL_KEY"

        /**
         * Full image URL of the uploaded photo; it stays null until an upload succeeds and then
         * gates whether onClick uploads again.
         */
        var picture_url: String? = null
        var sex: Int? = null
        var birthday: String? = null
        /**
         * Sent as its own argument to HttpUtils.createOrder, apart from the JSON info.
         */
        var card_str: String = ""
        var imgFilePath: String = ""
        var aspect: Int? = null


        /**
         * getInt and getString throw JSONException when a key is missing or cannot be converted,
         * so params must hold sex, aspect, birthday, card_str and imgFilePath; picture_url is
         * never passed here.
         */
        @Throws(JSONException::class)
        fun launch(
            context: Context,
            params: JSONObject
        ) {
            Log.d(TAG, "-----launch-----params-----$params")
            val intent = Intent(context, PalmistryPayActivity::class.java)
            intent.putExtra(SEX_KEY, params.getInt("sex"))
            intent.putExtra(ASPECT_KEY, params.getInt("aspect"))
            intent.putExtra(BIRTHDAY_KEY, params.getString("birthday"))
            intent.putExtra(CARD_STR_KEY, params.getString("card_str"))
            intent.putExtra(IMG_FILE_PATH_KEY, params.getString("imgFilePath"))
            context.startActivity(intent)
        }


    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_pay
    }

    /**
     * Both buttons pass the activity itself as listener, so every tap ends up in onClick.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val btnAsk: Button = findViewById(R.id.btn_ask)
        btnAsk.setOnClickListener(this)
        val btnChangePhoto: TextView = findViewById(R.id.btn_change_photo)
        btnChangePhoto.setOnClickListener(this)

        setUIData()
    }

    /**
     * Global.isFastClick(500) decides whether a tap counts as a repeat; a repeat returns at once,
     * guarding against starting two uploads or two orders.
     */
    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) {
            return
        }

        // Each click is matched by comparing the view with the one found by its id.
        if (v == findViewById<View>(R.id.btn_ask)) { // 立即咨询
            Log.d(TAG, "-----立即咨询-----")
            // An empty path only shows a toast; nothing is uploaded or ordered.
            if (!TextUtils.isEmpty(imgFilePath)) {
                //压缩图片
                BitmapUtils.compressImage(imgFilePath)

                // picture_url lives in the companion object and is cleared on each launch. Once
                // an upload has set it, later taps skip the upload and go straight to ordering.
                if (TextUtils.isEmpty(picture_url)) {
                    uploadImg(imgFilePath)
                } else {
                    createOrderRequest()
                }

            } else {
                AbScreenUtils.showToast(
                    this@PalmistryPayActivity,
                    getString(R.string.str_palm_toast_save_empty)
                )
            }

        } else if (v == findViewById<View>(R.id.btn_change_photo)) { // 重新拍照
            Log.d(TAG, "-----重新拍照-----")
            // Only closes this screen; no new photo is taken here.
            finish()
        }
    }

    /**
     * getIntentInfo must run first so the companion fields are filled before any tap.
     */
    override fun initData() {
        getIntentInfo()

        val payInfoItem: PayItemListBean.DataBean.ItemsBean =
            SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 16, 1)
        item_id = payInfoItem.id.toInt()
        // Both amounts come in hundredths and are divided by 100, e.g. gross 1990 gives payNum
        // 19.9 and original_gross 2990 gives 29.9.
        payNum = payInfoItem.gross.toDouble() / 100
        original_gross = payInfoItem.original_gross.toDouble() / 100
    }

    /**
     * Missing int extras fall back to 0; picture_url is reset so a fresh photo is uploaded before
     * the first order of this start.
     */
    private fun getIntentInfo() {
        sex = intent.getIntExtra(SEX_KEY, 0)
        birthday = intent.getStringExtra(BIRTHDAY_KEY)
        imgFilePath = intent.getStringExtra(IMG_FILE_PATH_KEY)
        aspect = intent.getIntExtra(ASPECT_KEY, 0)
        card_str = intent.getStringExtra(CARD_STR_KEY)
        picture_url = null

        //显示图片
        val bmp = BitmapUtils.getSmallBitmap(imgFilePath)
        // A nonzero angle from BitmapUtils rotates the small bitmap before display; an angle of 0
        // keeps the bitmap as loaded.
        val angle = BitmapUtils.getRotateAngle(imgFilePath)
        val bitmap: Bitmap? = if (angle != 0) {
            BitmapUtils.setRotateAngle(angle, bmp)
        } else {
            bmp
        }

        val bmpDrawable: Drawable = BitmapDrawable(bitmap)

        Glide.with(JLibrary.context).load(bmpDrawable)
            .into(findViewById<CircleImageView>(R.id.palm_img))
    }

    /**
     * setUIData is called from initView and shows payNum and original_gross as they are at that
     * moment, e.g. 19.9 becomes "19.9" and the second label is prefix string, then 29.9, then unit
     * string.
     */
    fun setUIData() {
        //支付金额
        val tvPrice: TextView = findViewById(R.id.tv_price)
        tvPrice.text = payNum.toString()
        val tvOriginPrice = findViewById<TextView>(R.id.tv_original_price)
        tvOriginPrice.text = "${getString(R.string.str_palmistry_pay_original_price)}${original_gross}${
            getString(R.string.str_unit_yuan)}"
    }


    //创建订单请求
    fun createOrderRequest() {

        // Loading is shown before the input check; the else branch and each callback below switch
        // back to content.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()

        // The order is only created when the uploaded URL, sex, birthday and aspect all give
        // non-empty text.
        if (!TextUtils.isEmpty(picture_url) && !TextUtils.isEmpty(sex.toString()) && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(
                aspect.toString()
            )
        ) {
            // Passed to the pay dialog as is, with no entries.
            val map = HashMap<String, Any>()
            // The four order inputs go to the server as one JSON string.
            val jsonInfo = JSONObject()
            try {
                jsonInfo.put("sex", sex)
                jsonInfo.put("birthday", birthday)
                jsonInfo.put("picture_url", picture_url)
                jsonInfo.put("aspect", aspect)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            HttpUtils.createOrder(
                this,
                item_id!!,
                jsonInfo.toString(),
                card_str,
                null,
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(data: Any?) {
                        runOnUiThread {
                            val respBean = data as CreateOrderRespBean
                            // Gson escapes characters such as = and & by default; disabling that
                            // keeps the payment parameters as the server sent them.
                            val gson = GsonBuilder().disableHtmlEscaping().create()
                            val value = gson.toJson(respBean.data.pay_params)
                            Log.i(TAG, "------------value：-------------$value")
                            Log.i(
                                TAG,
                                "------------Order_id：-------------" + respBean.data.order_id
                            )

                            // The serialized payment parameters are saved under the order id as
                            // key, one entry per order.
                            SPUtils.putString(this@PalmistryPayActivity, respBean.data.order_id, value)

                            //唤起支付 dialog
                            Pay.openPayDialog(
                                this@PalmistryPayActivity,
                                findViewById<RelativeLayout>(R.id.ll_content) as View,
                                true,
                                map,
                                respBean.data.order_id,
                                payNum,
                                respBean.data.pay_params.packageX,
                                respBean.data.pay_params.timestamp,
                                respBean.data.pay_params.prepayid,
                                respBean.data.pay_params.sign,
                                respBean.data.pay_params.appid,
                                respBean.data.pay_params.noncestr,
                                respBean.data.pay_params.partnerid,
                                respBean.data.pay_params.form,
                                object : Pay.PayCallBack {
                                    // Runs when the dialog reports a paid order; the same order
                                    // data is then handed to the result screen.
                                    override fun onPaySuccess() {
                                        runOnUiThread {

                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onPaySuccess-----"
                                            )

                                            // The direct pay popup has its own loading view, reset
                                            // here only when the popup is on screen.
                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView
                                                    .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    .showContent()
                                            }
                                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                            // finish() is called before the result screen is
                                            // started, and this activity is still passed to launch
                                            // as its context.
                                            finishActivity()

                                            // Same four fields as the order JSON plus order_id, so
                                            // the result screen can refer to the paid order.
                                            val params = JSONObject()
                                            try {
                                                params.put("sex", sex)
                                                params.put("birthday", birthday)
                                                params.put("picture_url", picture_url)
                                                params.put("aspect", aspect)
                                                params.put("order_id", respBean.data.order_id)
                                                PalmistryResultActivity.launch(
                                                    this@PalmistryPayActivity,
                                                    params
                                                )
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }

                                        }
                                    }

                                    // Only the loading views are reset; picture_url is kept, so a
                                    // retry skips the upload and creates a new order.
                                    override fun onPayFail() {
                                        runOnUiThread {
                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onPayFail-----"
                                            )

                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView
                                                    .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    .showContent()
                                            }
                                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                        }
                                    }

                                    override fun onPayCancel() {
                                        runOnUiThread {

                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onPayCancel-----"
                                            )

                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView
                                                    .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    .showContent()
                                            }

                                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()

                                        }
                                    }

                                    // Stored user data is cleared before the login dialog is
                                    // shown, so the next attempt runs as a fresh login.
                                    override fun onLoginExpired() {
                                        runOnUiThread {

                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onLoginExpired-----"
                                            )

                                            Toast.makeText(
                                                this@PalmistryPayActivity,
                                                "登录已过期，请重新登录",
                                                Toast.LENGTH_SHORT
                                            ).show()

                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView
                                                    .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                    .showContent()
                                            }

                                            Global.clearUserData(this@PalmistryPayActivity)
                                            Global.goToLoginDialog(this@PalmistryPayActivity)

                                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()

                                        }
                                    }

                                    // Only restores the content view; no other state changes.
                                    override fun onBack() {
                                        findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                    }
                                })
                        }
                    }

                    // A failed or expired order request only ends the loading; the user can tap
                    // again and the upload is not repeated.
                    override fun onLoginExpired() {
                        runOnUiThread {
                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                    }
                })
        } else {
            // Reached when the upload URL or one of the inputs is empty; a toast tells the user
            // and loading ends.
            Log.i(TAG, "---onUploadSuccess----isEmpty-----")
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }


    /**
     * Closes this screen and then each earlier palmistry screen whose getInstance returns an
     * activity that Global.isActivityEnable accepts.
     */
    fun finishActivity() {
        finish()
        if (Global.isActivityEnable(PalmistryPredictionMainActivity.getInstance())) {
            Log.d(TAG, "-----finish-----PalmistryPredictionMainActivity")
            if (PalmistryPredictionMainActivity.getInstance() != null) {
                PalmistryPredictionMainActivity.getInstance()!!.finish()
            }
        }
        if (Global.isActivityEnable(PalmistryProfileSettingsActivity.getInstance())) {
            if (PalmistryProfileSettingsActivity.getInstance() != null) {
                PalmistryProfileSettingsActivity.getInstance()!!.finish()
            }
        }
        if (Global.isActivityEnable(PalmistryCameraActivity.getInstance())) {
            if (PalmistryCameraActivity.getInstance() != null) {
                PalmistryCameraActivity.getInstance()!!.finish()
            }
        }
    }


    //上传对应的图片文件到 OSS
    private fun uploadImg(imgFilePath: String) {
        // The loading view stays until onUploadSuccess leads into createOrderRequest or
        // onUploadFail resets it.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        AbScreenUtils.showToast(this, getString(R.string.str_palm_upload_loading))
        // The object name joins PalmistryCameraActivity.fileName, the current time in
        // milliseconds, an underscore, the user id and ".jpg"; e.g. prefix "palm_", time 123456
        // and id 42 give "palm_123456_42.jpg".
        val palm_file_Name =
            PalmistryCameraActivity.fileName + Date().time + "_" + Global.USER_ID + ".jpg"
        Log.i(TAG, "---palm_file_Name----$palm_file_Name---imgFilePath----$imgFilePath")
        uploadFileToOSS(palm_file_Name, imgFilePath, object : OSSPutObject.OnUploadListener {
            override fun onUploadSuccess(
                request: PutObjectRequest,
                result: PutObjectResult
            ) {
                Log.i(TAG, "---onUploadSuccess----")
                runOnUiThread {
                    AbScreenUtils.showToast(
                        this@PalmistryPayActivity,
                        getString(R.string.str_palm_upload_success)
                    )
                    // The public URL ends with the same zhunzhun/image/palm/ path and file name
                    // used as the OSS key in uploadFileToOSS.
                    picture_url = "http://images.example/zhunzhun/image/palm/$palm_file_Name"
                    // Continues straight into ordering once the photo URL is known.
                    createOrderRequest()
                }
            }

            // Reached both from OSS and from getStsToken's failure paths; it only ends the loading
            // and keeps picture_url null so the next tap uploads again.
            override fun onUploadFail() {
                Log.i(TAG, "---onUploadFail----")
                runOnUiThread {
                    AbScreenUtils.showToast(
                        this@PalmistryPayActivity,
                        getString(R.string.str_palm_upload_fail)
                    )
                    findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                }
            }

            // Progress is not shown.
            override fun onProgressChanged(progress: Int) {}
        })
    }


    //上传文件到 OSS
    private fun uploadFileToOSS(
        file: String,
        filePath: String,
        onUploadListener: OSSPutObject.OnUploadListener
    ) {
        // Chooses between three routes: no saved expiration fetches a new token, an expired one
        // fetches a new token, and a valid one with all three saved credentials uploads at once.
        Log.i(TAG, "-----uploadFileToOSS: -----enter-----")

        //取出本地保存的失效时间
        val expiration = SPUtils.getString(this, "EXPIRATION", "")

        // The object key is the fixed folder plus the generated file name.
        val oss_file_path = "zhunzhun/image/palm/$file"

        Log.i(TAG, "-----uploadFileToOSS: -----expiration-----$expiration-----")
        if (!TextUtils.isEmpty(expiration)) {
            Log.i(TAG, "-----uploadFileToOSS: -----expiration不为空-----直接使用 STS Token-----")

            //本地存在的失效时间戳
            val expirationMill = DateUtils.UTCToTimestamp(expiration)
            //当前时间戳
            val currentMill = DateUtils.zeroTimezoneTimestamp
            Log.i(
                TAG,
                "-----uploadFileToOSS: -----expirationMill-----$expirationMill-----currentMill-----$currentMill-----"
            )
            // The saved time counts as valid up to and including the current time; only a current
            // time strictly later triggers a refetch.
            if (currentMill > expirationMill) {
                //如果 token 失效，重新获取
                Log.i(TAG, "-----uploadFileToOSS: -----token 已过期-----重新获取 STS Token-----")
                getStsToken(file, filePath, onUploadListener)
            } else {
                //如果 token 未失效
                Log.i(TAG, "-----uploadFileToOSS: -----token 未过期-----")
                // A missing key reads as "", which the check below treats as no credentials.
                val accessKeyId = SPUtils.getString(this, "ACCESS_KEY_ID", "")
                val accessKeySecret = SPUtils.getString(this, "ACCESS_KEY_SECRET", "")
                val securityToken = SPUtils.getString(this, "SECURITY_TOKEN", "")
                Log.i(
                    TAG,
                    "-----uploadFileToOSS: -----accessKeyId-----$accessKeyId-----"
                )
                // All three values must be present; a saved expiration with any empty credential
                // still goes back to the server.
                if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(
                        securityToken
                    )
                ) {
                    Log.i(TAG, "-----uploadFileToOSS: -----OSS 配置信息不为空-----")
                    // The cached expiration is not copied into this bean; it is only needed for
                    // the check above.
                    val stsTokenBean = StsTokenBean.DataBean().apply {
                        this.accessKeyId = accessKeyId
                        this.accessKeySecret = accessKeySecret
                        this.securityToken = securityToken
                    }

                    // Client setup and upload run on a new thread; the listener in uploadImg moves
                    // its own UI work back with runOnUiThread.
                    Thread(Runnable {
                        OSSPutObject.initOSSClient(this, stsTokenBean)
                        OSSPutObject.uploadFile(oss_file_path, filePath, onUploadListener)
                    }).start()

                } else {
                    Log.i(
                        TAG,
                        "-----uploadFileToOSS: -----OSS 配置信息为空-----重新获取 STS Token"
                    )
                    getStsToken(file, filePath, onUploadListener)
                }
            }
        } else {
            Log.i(
                TAG, "-----uploadFileToOSS: -----expiration为空-----重新获取 STS Token-----"
            )
            getStsToken(file, filePath, onUploadListener)
        }
    }


    //直接获取 sts token
    private fun getStsToken(
        file: String,
        filePath: String,
        onUploadListener: OSSPutObject.OnUploadListener
    ) {
        // Fetches fresh STS credentials, stores them through saveOSSConfigInfo, and then sets up
        // the OSS client and uploads under the same key uploadFileToOSS builds.
        val oss_file_path = "zhunzhun/image/palm/$file"
        HttpUtils.getStsToken(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // A callback arriving after the activity is both finishing and destroyed is
                // ignored.
                if (isDestroyed && isFinishing) {
                    return
                }
                // The result may be null; it is saved as given, and a null clears the four cached
                // keys.
                val dataBean = data as StsTokenBean.DataBean?
                saveOSSConfigInfo(this@PalmistryPayActivity, dataBean)
                OSSPutObject.initOSSClient(this@PalmistryPayActivity, dataBean)
                OSSPutObject.uploadFile(oss_file_path, filePath, onUploadListener)
            }

            // Clears the cached credentials, shows the login dialog and reports an upload failure
            // so uploadImg ends the loading.
            override fun onLoginExpired() {
                if (isDestroyed && isFinishing) {
                    return
                }
                runOnUiThread {
                    saveOSSConfigInfo(this@PalmistryPayActivity, null)
                    Global.goToLoginDialog(this@PalmistryPayActivity)
                    onUploadListener.onUploadFail()
                }
            }

            // Clearing the cache makes the next upload fetch a new token instead of reusing stale
            // values.
            override fun onFail() {
                if (isDestroyed && isFinishing) {
                    return
                }
                runOnUiThread {
                    saveOSSConfigInfo(this@PalmistryPayActivity, null)
                    onUploadListener.onUploadFail()
                }
            }
        })
    }


    //保存对应的阿里云配置信息到 sp
    fun saveOSSConfigInfo(
        context: Context,
        dataBean: StsTokenBean.DataBean?
    ) {
        // Null writes "" to all four keys; an empty EXPIRATION makes uploadFileToOSS fetch a new
        // token next time.
        if (dataBean == null) {
            SPUtils.putString(context, "ACCESS_KEY_ID", "")
            SPUtils.putString(context, "ACCESS_KEY_SECRET", "")
            SPUtils.putString(context, "SECURITY_TOKEN", "")
            SPUtils.putString(context, "EXPIRATION", "")
        } else {
            // The expiration is saved together with the three credentials, so the cache check in
            // uploadFileToOSS uses the matching time.
            SPUtils.putString(context, "ACCESS_KEY_ID", dataBean.accessKeyId)
            SPUtils.putString(context, "ACCESS_KEY_SECRET", dataBean.accessKeySecret)
            SPUtils.putString(context, "SECURITY_TOKEN", dataBean.securityToken)
            SPUtils.putString(context, "EXPIRATION", dataBean.expiration)
        }
    }

}
