/*
 * Runs the paid palm-reading step. It takes the sex, birthday, aspect, card text and local photo
 * path handed over by launch, shows the upright photo and the price, and on the ask button uploads
 * the photo to OSS and then opens payment. initData looks up the item price and queries the user's
 * resources, which may set hadCoupons and show a new-user price. The upload path uses either
 * cached STS credentials from SPUtils or fresh ones from getStsToken, and saveOSSConfigInfo keeps
 * those four stored keys in step. After a paid or coupon order succeeds, the result screen is
 * launched with the companion fields plus the order id, and the earlier palmistry screens are
 * closed.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class PalmistryPayActivity : BaseActivity() {
    /**
     * Price in yuan that is shown on screen. initData replaces this default with the looked-up
     * gross divided by 100, and the default stays only when that lookup throws
     * IllegalArgumentException.
     */
    var payNum: Double = 199.0
    var original_gross: Double = 1990.0
    /**
     * Stays null unless the price lookup in initData succeeds. createOrderRequest unwraps it with
     * !!.
     */
    var item_id: Int? = null
    /**
     * Taken from the first unused resource found by getUserKindsResourceReq, and -1 until then.
     * The value 9 sends the flow to the new-user price check and sets isGoComments to "1" in
     * createOrderRequest.
     */
    var resource_type: Int = -1
    var resource_id: Int = -1
    var resource_name: String = ""

    companion object {
        val TAG: String = PalmistryPayActivity::class.java.simpleName
        const val SEX_KEY: String = "SEX_KEY"
        const val BIRTHDAY_KEY: String = "BIRTHDAY_KEY"
        const val PICTURE_URL_KEY: String = "PICTURE_URL_KEY"
        const val IMG_FILE_PATH_KEY: String = "IMG_FILE_PATH_KEY"
        const val ASPECT_KEY: String = "ASPECT_KEY"
        const val CARD_STR_KEY: String = "CARD_STR_KEY"
        /**
         * These live in the companion object, so they outlive any one activity instance.
         * picture_url is cleared on each launch, and it is never passed through the intent.
         */
        var sex: Int? = null
        var birthday: String? = null
        var picture_url: String? = null
        var aspect: Int? = null
        var card_str: String = ""
        var imgFilePath: String = ""

        //启动Activity
        @Throws(JSONException::class)
        fun launch(context: Context, params: JSONObject) {
            // Each getInt or getString call throws JSONException when its key is missing, so
            // nothing is started in that case.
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

    override fun initData() {
        getIntentInfo()
        try {
            // Looks up the palm item in the price list cached on SplashActivity. The amounts are
            // in cents, so a gross of 9900 becomes a payNum of 99.0. If the lookup throws
            // IllegalArgumentException, item_id stays null and both default prices remain.
            val createOrderBean = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, ItemTypeConstants.PALM_TYPE, 1)
            item_id = createOrderBean.id.toInt()
            payNum =
                createOrderBean.gross.toDouble() / 100
            original_gross =
                (createOrderBean.original_gross.toDouble() / 100)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // Runs whether or not the price lookup succeeded. Its reply arrives asynchronously and may
        // change hadCoupons and the shown price after the screen is already visible.
        getUserKindsResourceReq()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_ask).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_change_photo).setOnClickListener(this)
        // Fills the price labels from payNum and original_gross as they stand when this runs.
        setUIData()
    }

    override fun onClick(v: View?) {
        // A tap for which Global.isFastClick(500) is true is dropped before any upload or payment
        // starts.
        if (Global.isFastClick(500)) {
            return
        }
        if (v == findViewById<View>(R.id.btn_ask)) {
            //进行支付操作
            if (!Global.isLogin(this)) {
                AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                return
            }
            // BitmapUtils.compressImage runs on the path before either branch. Without a
            // picture_url, the photo is uploaded first and gotoPay is called from the upload
            // callback. Once an upload has set picture_url, later taps go straight to payment
            // without uploading again.
            if (!TextUtils.isEmpty(imgFilePath)) {
                BitmapUtils.compressImage(imgFilePath)
                if (TextUtils.isEmpty(picture_url)) {
                    uploadImg(imgFilePath)
                } else {
                    val vRooView = findViewById<RelativeLayout>(R.id.ll_content)
                    gotoPay(this, vRooView)
                }
            } else {
                AbScreenUtils.showToast(this, getString(R.string.str_palm_toast_save_empty))
            }

        } else if (v == findViewById<View>(R.id.btn_change_photo)) {
            // The change-photo button only closes this screen, which returns to the screen that
            // launched it.
            finish()
        }
    }

    private fun getIntentInfo() {
        // Missing int extras fall back to 0.
        sex = intent.getIntExtra(SEX_KEY, 0)
        birthday = intent.getStringExtra(BIRTHDAY_KEY)
        // Cleared so that this launch uploads its own photo instead of reusing a URL that an
        // earlier launch left in the companion object.
        picture_url = null
        imgFilePath = intent.getStringExtra(IMG_FILE_PATH_KEY).toString()
        aspect = intent.getIntExtra(ASPECT_KEY, 0)
        card_str = intent.getStringExtra(CARD_STR_KEY).toString()
        // Decodes a downscaled bitmap and rotates it by the angle BitmapUtils reads from the file,
        // so a photo stored sideways is shown upright. An angle of 0 keeps the decoded bitmap
        // unchanged.
        val defaultBitmap = BitmapUtils.getSmallBitmap(imgFilePath)
        val rotateAngle = BitmapUtils.getRotateAngle(imgFilePath)
        val bitmap: Bitmap? = if (rotateAngle != 0) {
            // 转正照片
            BitmapUtils.setRotateAngle(rotateAngle, defaultBitmap)
        } else {
            defaultBitmap
        }
        val bitmapDrawable = BitmapDrawable(bitmap)
        Glide.with(this).load(bitmapDrawable).into(findViewById<CircleImageView>(R.id.palm_img))
    }

    /**
     * Fetches new STS credentials from the server. On failure or an expired login, the stored
     * credentials are blanked with saveOSSConfigInfo(null) and the listener is told that the
     * upload failed, so uploadImg hides its loading view. On success, the credentials are stored
     * first, then the OSS client is built and the file is uploaded under USER_PALM_PATH plus the
     * file name.
     */
    private fun getStsToken(filename: String, filePath: String, listener: OSSPutObject.OnUploadListener) {
        HttpUtils.getStsToken(this, object : HttpUtils.HttpCallback {
            override fun onFail() {
                // Each callback returns early only when the activity is both destroyed and
                // finishing. In that case the listener is never called.
                if (isDestroyed() && isFinishing()) {
                    return
                }
                runOnUiThread {
                    saveOSSConfigInfo(this@PalmistryPayActivity, null)
                    listener.onUploadFail()
                }
            }

            override fun onLoginExpired() {
                if (isDestroyed() && isFinishing()) {
                    return
                }
                runOnUiThread {
                    // 登出操作
                    saveOSSConfigInfo(this@PalmistryPayActivity, null)
                    // An expired login shows the login dialog in addition to failing the upload.
                    Global.goToLoginDialog(this@PalmistryPayActivity)
                    listener.onUploadFail()
                }
            }

            override fun onSuccess(o: Any?) {
                if (isDestroyed() && isFinishing()) {
                    return
                }
                val dataBean = o as StsTokenBean.DataBean?
                //存取配置信息
                saveOSSConfigInfo(this@PalmistryPayActivity, dataBean)
                OSSPutObject.initOSSClient(this@PalmistryPayActivity, dataBean)
                OSSPutObject.uploadFile(OSSConfig.USER_PALM_PATH + filename, filePath, listener)
            }
        })
    }

    /**
     * Chooses between cached and fresh credentials. The cached ones are used only when EXPIRATION
     * is non-empty, its time has not passed, and all three stored credential strings are
     * non-empty. Every other case goes through getStsToken.
     */
    private fun uploadFileToOSS(filename: String, filePath: String, listener: OSSPutObject.OnUploadListener) {
        //判断有效时间是否过期，过期重新获取有效时间，并存储，未过期直接执行upload
        val expiration = SPUtils.getString(this, "EXPIRATION", "")
        if (!TextUtils.isEmpty(expiration)) {

            val expirationMill = DateUtils.UTCToTimestamp(expiration)
            val currentMill = DateUtils.getZeroTimezoneTimestamp()
            // Both sides are millisecond timestamps in the zero time zone. Equal values still
            // count as valid, and only a strictly later current time forces a refresh.
            if (currentMill > expirationMill) {
                getStsToken(filename, filePath, listener)
            } else {
                val accessKeyId = SPUtils.getString(this, "ACCESS_KEY_ID", "")
                val accessKeySecret = SPUtils.getString(this, "ACCESS_KEY_SECRET", "")
                val securityToken = SPUtils.getString(this, "SECURITY_TOKEN", "")
                if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(
                        securityToken
                    )
                ) {
                    val dataBean = StsTokenBean.DataBean()
                    dataBean.setAccessKeyId(accessKeyId)
                    dataBean.setAccessKeySecret(accessKeySecret)
                    dataBean.securityToken = securityToken
                    // The cached-credential upload runs on a new background thread, so the
                    // listener's callbacks can arrive off the UI thread. The listener in uploadImg
                    // therefore wraps its view work in runOnUiThread.
                    Thread {
                        OSSPutObject.initOSSClient(this@PalmistryPayActivity, dataBean)
                        OSSPutObject.uploadFile(OSSConfig.USER_PALM_PATH + filename, filePath, listener)
                    }.start()
                } else {
                    getStsToken(filename, filePath, listener)
                }
            }
        } else {
            getStsToken(filename, filePath, listener)
        }
    }

    private fun uploadImg(imgFilePath: String) {
        // The loading view stays up until the listener calls showContent, on either success or
        // failure.
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        AbScreenUtils.showToast(this, getString(R.string.str_palm_upload_loading))
        // Builds a per-upload name from the camera screen's fileName prefix, the current time in
        // milliseconds and the user id. For a prefix "p", a time of 1000 and user 42, the name is
        // "p1000_42.jpg".
        val palm_file_Name =
            PalmistryCameraActivity.fileName + Date().time + "_" + Global.USER_ID + ".jpg"
        uploadFileToOSS(palm_file_Name, imgFilePath, object : OSSPutObject.OnUploadListener {
            override fun onProgressChanged(progress: Int) {}

            override fun onUploadSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // picture_url is set before switching to the UI thread. gotoPay reads it to build
                // the card data, and later taps in onClick skip the upload because it is now
                // non-empty. The URL is a fixed base followed by the same object key that was
                // uploaded.
                picture_url = "https://toolres.example/" + OSSConfig.USER_PALM_PATH + palm_file_Name
                runOnUiThread {
                    AbScreenUtils.showToast(this@PalmistryPayActivity, getString(R.string.str_palm_upload_success))
                    findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                    //启动支付界面
                    val vRooView = findViewById<RelativeLayout>(R.id.ll_content)
                    gotoPay(this@PalmistryPayActivity, vRooView)
                }
            }

            override fun onUploadFail() {
                runOnUiThread {
                    AbScreenUtils.showToast(this@PalmistryPayActivity, getString(R.string.str_palm_upload_fail))
                    findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                }
            }

        })

    }

    /**
     * Older order flow. It creates the order itself through HttpUtils.createOrder and then either
     * spends a coupon or opens Pay's dialog, whereas gotoPay passes the order data to
     * Payment.startPay.
     */
    @Deprecated("")
    fun createOrderRequest() {
        findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
        if (!TextUtils.isEmpty(picture_url)
            && !TextUtils.isEmpty(sex.toString())
            && !TextUtils.isEmpty(birthday)
            && !TextUtils.isEmpty(aspect.toString())
        ) {
            // hashMap is passed to the pay dialog empty.
            val hashMap = HashMap<String, String>()
            val cardParams = JSONObject()
            val extra_params = JSONObject()
            try {
                cardParams.put("sex", sex)
                cardParams.put("birthday", birthday)
                cardParams.put("picture_url", picture_url)
                cardParams.put("aspect", aspect)
                // resource_id is sent only when getUserKindsResourceReq found an unused resource.
                // Otherwise extra_params stays an empty object.
                if (hadCoupons) {
                    extra_params.put("resource_id", resource_id)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            HttpUtils.createOrder(
                this,
                item_id!!, cardParams.toString(), card_str, extra_params,
                object : HttpUtils.HttpCallbackNew {
                    override fun onSuccess(o: Any?) {
                        runOnUiThread {
                            val query = o as CreateOrderRespBean
                            val gson = GsonBuilder().disableHtmlEscaping().create()
                            val value = gson.toJson(query.data.pay_params)
                            //存储order_id， 用于存储支付参数key；存储支付参数：key：order_id  value:  payInfo
                            SPUtils.putString(this@PalmistryPayActivity, query.data.order_id, value)
                            // A resource of kind 9 is not redeemed as a free coupon: it goes
                            // through the paid dialog with isGoComments "1". Any other found
                            // resource is redeemed by freeCouponPay without opening the dialog.
                            val isGoComments = if (resource_type == 9) "1" else "0"
                            if (hadCoupons && resource_type != 9) {
                                freeCouponPay(this@PalmistryPayActivity, query.data.order_id, cardParams)
                            } else {
                                //支付接口
                                val vRooView = findViewById<RelativeLayout>(R.id.ll_content)
                                Pay.openPayDialog(this@PalmistryPayActivity, vRooView, true, hashMap,
                                    query.data.order_id, payNum,
                                    query.data.pay_params.packageX, query.data.pay_params.timestamp,
                                    query.data.pay_params.prepayid, query.data.pay_params.sign,
                                    query.data.pay_params.appid, query.data.pay_params.noncestr,
                                    query.data.pay_params.partnerid, query.data.pay_params.form, object : Pay.PayCallBack {
                                        override fun onBack() {
                                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                        }

                                        override fun onLoginExpired() {
                                            runOnUiThread {
                                                Toast.makeText(
                                                    this@PalmistryPayActivity,
                                                    "登录已过期，请重新登录",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                // The direct-pay popup has its own status view. Its
                                                // loading state is cleared as well while the popup
                                                // is showing.
                                                if (DirectPayPopupWindow.instance.isShowing()) {
                                                    DirectPayPopupWindow.instance
                                                        .getContentView().findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                        .showContent()
                                                }
                                                // User data is cleared before the login dialog is
                                                // shown.
                                                Global.clearUserData(this@PalmistryPayActivity)
                                                Global.goToLoginDialog(this@PalmistryPayActivity)
                                                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                            }
                                        }

                                        override fun onPayCancel() {
                                            runOnUiThread {
                                                if (DirectPayPopupWindow.instance
                                                        .isShowing()
                                                ) {
                                                    DirectPayPopupWindow.instance
                                                        .getContentView()
                                                        .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                        .showContent()
                                                }
                                                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                            }
                                        }

                                        override fun onPayFail() {
                                            runOnUiThread {
                                                if (DirectPayPopupWindow.instance
                                                        .isShowing()
                                                ) {
                                                    DirectPayPopupWindow.instance
                                                        .getContentView()
                                                        .findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                        .showContent()
                                                }
                                                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                            }
                                        }

                                        override fun onPaySuccess() {
                                            runOnUiThread {
                                                if (DirectPayPopupWindow.instance.isShowing()) {
                                                    DirectPayPopupWindow.instance
                                                        .getContentView().findViewById<MultipleStatusView>(R.id.multiple_status_view)
                                                        .showContent()
                                                }
                                                findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                                                val params = JSONObject()
                                                try {
                                                    params.put("sex", sex)
                                                    params.put("birthday", birthday)
                                                    params.put("picture_url", picture_url)
                                                    params.put("aspect", aspect)
                                                    params.put("order_id", query.data.order_id)
                                                    // finishActivity is called before the result screen
                                                    // is launched. finish only schedules the close, so
                                                    // this activity can still start the next one.
                                                    finishActivity()
                                                    PalmistryResultActivity.launch(this@PalmistryPayActivity, params)
                                                    // Records, per user, that a payment succeeded, using
                                                    // a key with the user id appended.
                                                    SPUtils.putBoolean(
                                                        this@PalmistryPayActivity,
                                                        "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID,
                                                        true
                                                    )
                                                } catch (e: JSONException) {
                                                    e.printStackTrace()
                                                }

                                            }
                                        }
                                    }, isGoComments
                                )
                            }
                        }
                    }

                    // All three failure callbacks only hide the loading view and show no message.
                    override fun onFail(code: Int, msg: String?) {
                        runOnUiThread {
                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                    }

                    override fun onFail() {
                        runOnUiThread {
                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                    }

                    override fun onLoginExpired() {
                        runOnUiThread {
                            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
                        }
                    }
                })
        } else {
            // Reached when a required field is empty. The loading view shown at the start of the
            // method is hidden again.
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }
    }

    /**
     * Closes this screen and each earlier palmistry screen whose static instance passes
     * Global.isActivityEnable, so that going back after payment does not return into the purchase
     * flow.
     */
    fun finishActivity() {
        finish()
        if (Global.isActivityEnable(PalmistryPredictionMainActivity.instance)) {
            PalmistryPredictionMainActivity.instance?.finish()
        }
        if (Global.isActivityEnable(PalmistryProfileSettingsActivity.instance)) {
            PalmistryProfileSettingsActivity.instance?.finish()
        }
        if (Global.isActivityEnable(PalmistryCameraActivity.instance)) {
            PalmistryCameraActivity.instance?.finish()
        }
    }

    /**
     * Becomes true only when the first returned resource has status 0. createOrderRequest reads it
     * to add resource_id and to choose the coupon path.
     */
    var hadCoupons: Boolean = false

    /**
     * 获取用户资源
     */
    fun getUserKindsResourceReq() {
        // Asks for resource kinds 2, 4, 5 and 9 and looks only at the first entry of the reply.
        // The view work runs inside Global.whenActivityEnable for this activity. Failures and
        // expired logins are ignored, which leaves hadCoupons false and the normal price shown.
        HttpUtils.getUserKindsResourceRequest(
            intArrayOf(2, 4, 5, 9), 0,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(o: Any?) {
                    Global.whenActivityEnable(null, this@PalmistryPayActivity, false,
                        object : OnActivityEnable {
                            override fun callback() {
                                val vipBeans = o as MutableList<GetUserKindsResourceBean.DataBean>
                                if (vipBeans.size > 0) {
                                    // A first entry whose status is not 0 leaves hadCoupons and
                                    // the resource fields as they were.
                                    if (vipBeans[0].status == 0) {
                                        hadCoupons = true
                                        resource_type = vipBeans[0].resource_kind
                                        resource_id = vipBeans[0].resource_id
                                        resource_name = vipBeans[0].resource_name    //资源名字
                                        // Kind 9 starts the new-user check, which may replace the
                                        // shown price. Any other kind shows the free-coupon
                                        // notice.
                                        if (resource_type == 9) {
                                            //调用接口获取用户状态
                                            getNewUserState()
                                        } else {
                                            val tv_new_comer = findViewById<TextView>(R.id.tv_new_comer)
                                            tv_new_comer.visibility = View.VISIBLE
                                            tv_new_comer.text = getString(R.string.str_new_comer_ask_free_coupon)
                                        }
                                    }
                                } else {
                                    hadCoupons = false
                                }
                            }
                        })

                }

                override fun onFail() {

                }

                override fun onLoginExpired() {

                }
            })

    }

    /**
     * Redeems the order with a coupon instead of paying. Every callback runs through
     * Global.whenActivityEnable for the given activity. On success, the result screen gets the
     * current companion fields plus order_id and the given activity is finished. On failure or an
     * expired login, only the loading view is cleared and a toast is shown.
     */
    fun freeCouponPay(
        activity: Activity,
        order_id: String,
        dataBean: JSONObject
    ) {
        HttpUtils.couponPay(order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(o: Any?) {

                Global.whenActivityEnable(null, activity, false,
                    object : OnActivityEnable {
                        override fun callback() {
                            AbScreenUtils.showToast(activity, "支付成功！")
                            val multiple_status_view = findViewById<MultipleStatusView>(R.id.multiple_status_view)
                            // The null check means showContent is skipped when the view is not
                            // found.
                            if (multiple_status_view != null) multiple_status_view.showContent()
                            val params = JSONObject()
                            try {
                                params.put("sex", sex)
                                params.put("birthday", birthday)
                                params.put("picture_url", picture_url)
                                params.put("aspect", aspect)
                                params.put("order_id", order_id)
                                PalmistryResultActivity.launch(this@PalmistryPayActivity, params)
                                activity.finish()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    })
            }

            override fun onLoginExpired() {
                Global.whenActivityEnable(null, activity, false,
                    object : OnActivityEnable {
                        override fun callback() {
                            val multiple_status_view = findViewById<MultipleStatusView>(R.id.multiple_status_view)
                            if (multiple_status_view != null) multiple_status_view.showContent()
                            AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
                        }
                    })
            }

            override fun onFail() {
                Global.whenActivityEnable(null, activity, false,
                    object : OnActivityEnable {
                        override fun callback() {
                            val multiple_status_view = findViewById<MultipleStatusView>(R.id.multiple_status_view)
                            if (multiple_status_view != null) multiple_status_view.showContent()
                            AbScreenUtils.showToast(activity, "咨询咨询师失败，请重试~")
                        }
                    })
            }
        })
    }

    fun gotoPay(activity: Activity, view: View) {
        // Entry point to payment, used by both onClick and the upload callback. When a required
        // field is empty it shows a toast and hides the loading view instead.
        if (!TextUtils.isEmpty(picture_url)
            && !TextUtils.isEmpty(sex.toString())
            && !TextUtils.isEmpty(birthday)
            && !TextUtils.isEmpty(aspect.toString())
        ) {
            val hashMap = HashMap<String, String>()
            // The request is tagged with item_id "PALM" and its tip is hidden.
            hashMap["item_id"] = "PALM"
            val params = PayPopwinBean()
            // The same item type is used for the price lookup in initData.
            params.item_type = ItemTypeConstants.PALM_TYPE
            params.set_show_tip(false)
            params.hashMap = hashMap
            val createOrderBean = PayPopwinBean.CreateOrderBean()
            // question_des carries the card text from launch. card_str carries the JSON of sex,
            // birthday, picture_url and aspect, in the form
            // {"sex":1,"birthday":"…","picture_url":"…","aspect":0}.
            createOrderBean.question_des = card_str
            val cardParams = JSONObject()
            try {
                cardParams.put("sex", sex)
                cardParams.put("birthday", birthday)
                cardParams.put("picture_url", picture_url)
                cardParams.put("aspect", aspect)
                createOrderBean.card_str = cardParams.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            params.createOrderBean = createOrderBean
            Payment.startPay(activity, view, params, object : Payment.PayCallBack {
                // onBack, onDismiss and onPayFail do nothing in this flow, so the screen stays as
                // it is.
                override fun onBack() {

                }

                override fun onDismiss() {

                }

                override fun onLoginExpired() {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                        Global.clearUserData(activity)
                        Global.goToLoginDialog(activity)
                    }
                }

                // The string passed to onPaySuccess is used as the order_id for the result screen.
                // As in the deprecated flow, the earlier screens are finished, the result screen
                // is launched and the per-user pay-success flag is set.
                override fun onPaySuccess(result: String?) {
                    activity.runOnUiThread {
                        val params = JSONObject()
                        try {
                            params.put("sex", sex)
                            params.put("birthday", birthday)
                            params.put("picture_url", picture_url)
                            params.put("aspect", aspect)
                            params.put("order_id", result)
                            finishActivity()
                            PalmistryResultActivity.launch(this@PalmistryPayActivity, params)
                            SPUtils.putBoolean(
                                this@PalmistryPayActivity,
                                "IS_NEW_USER_PAY_SUCCESS_" + Global.USER_ID,
                                true
                            )

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }

                override fun onPayFail() {
                    activity.runOnUiThread {

                    }
                }

                // onPayCancel shows its toast directly, without the runOnUiThread wrapper that
                // onLoginExpired and onPaySuccess use.
                override fun onPayCancel() {
                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            AbScreenUtils.showToast(this, getString(R.string.str_palm_info_empty))
            findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
        }

    }

    /**
     * A null bean blanks all four keys, so the next uploadFileToOSS call sees an empty EXPIRATION
     * and fetches new credentials. Otherwise the bean's values overwrite them, and expiration is
     * kept as the UTC string that uploadFileToOSS later parses.
     */
    fun saveOSSConfigInfo(context: Context, dataBean: StsTokenBean.DataBean?) {
        if (dataBean == null) {
            SPUtils.putString(context, "ACCESS_KEY_ID", "")
            SPUtils.putString(context, "ACCESS_KEY_SECRET", "")
            SPUtils.putString(context, "SECURITY_TOKEN", "")
            SPUtils.putString(context, "EXPIRATION", "")
        } else {
            SPUtils.putString(context, "ACCESS_KEY_ID", dataBean.getAccessKeyId())
            SPUtils.putString(context, "ACCESS_KEY_SECRET", dataBean.getAccessKeySecret())
            SPUtils.putString(context, "SECURITY_TOKEN", dataBean.securityToken)
            SPUtils.putString(context, "EXPIRATION", dataBean.expiration)
        }

    }

    @SuppressLint("SetTextI18n")
    fun setUIData() {
        // Shows payNum as is, for example "19.9". The original price is built by joining the
        // label, original_gross and the unit, so 1990.0 appears with its decimal.
        val tv_price = findViewById<TextView>(R.id.tv_price)
        tv_price.text = payNum.toString()
        val tv_original_price = findViewById<TextView>(R.id.tv_original_price)
        tv_original_price.text = getString(R.string.str_palmistry_pay_original_price) + original_gross + getString(
            R.string.str_unit_yuan
        )
    }

    /**
     * 获取是否新用户，显示价格和优惠信息
     */
    fun getNewUserState() {
        // Changes only the display. For a new user (state 1) with a non-zero amount, tv_price
        // shows the amount divided by 100, so 990 becomes "9.9", and the new-comer notice appears;
        // payNum itself is not changed. Any other state hides the notice. chat_state and isNewUser
        // are copied into Global for every successful reply.
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {

            override fun onSuccess(o: Any?) {
                runOnUiThread {
                    val newUserState = o as NewUserStateBean.Data
                    Global.chat_state = newUserState.chat_state
                    Global.isNewUser = newUserState.state
                    if (newUserState.state == 1) {   // 新用户返回数据
                        // An amount of 0 leaves the price label as setUIData set it.
                        if (newUserState.amount != 0) {
                            val tv_new_comer = findViewById<TextView>(R.id.tv_new_comer)
                            tv_new_comer.visibility = View.VISIBLE
                            val tv_price = findViewById<TextView>(R.id.tv_price)

                            tv_price.text = (newUserState.amount.toDouble() / 100).toString()

                            tv_new_comer.text = getString(R.string.str_new_comer_ask_coupon)
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_new_comer).visibility = View.GONE
                    }

                }

            }

            // Errors and expired logins leave the price display unchanged.
            override fun onFail() {

            }

            override fun onLoginExpired() {

            }
        })
    }
}
