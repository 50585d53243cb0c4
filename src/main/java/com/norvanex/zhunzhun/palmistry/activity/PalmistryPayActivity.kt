/*
 * Shows a captured palm photo with its price and turns a tap on the ask button into a paid or
 * coupon-covered palm reading. initData copies the launch extras into companion fields, loads the
 * server price and checks the user's resources, which set hadCoupons and resource_type. A tap
 * compresses the photo and uploads it to OSS, reusing cached STS credentials or fetching fresh
 * ones, then createOrderRequest builds the order from the companion fields and the uploaded
 * picture_url. The order result opens the pay dialog or settles through couponPay, and success
 * launches PalmistryResultActivity.
 */
package com.norvanex.zhunzhun.palmistry.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.google.gson.GsonBuilder
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.OSS.OSSPutObject
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.bean.StsTokenBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.BitmapUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.vip.bean.GetUserKindsResourceBean

import kotlinx.android.synthetic.main.activity_palmistry_pay.*

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class PalmistryPayActivity : BaseActivity() {
    /**
     * Default price in yuan, shown until initData replaces it with the server price; it is also
     * the amount handed to Pay.openPayDialog.
     */
    var payNum = 199.0      // 模拟支付金额
    var item_id: Int? = null
    /**
     * Original price in yuan, shown next to the label from str_palmistry_pay_original_price.
     */
    var original_gross: Double = 1990.0 //商品原价
    /**
     * -1 means no resource has been read yet; getUserKindsResourceReq copies the kind, id and name
     * from the first returned resource.
     */
    var resource_type = -1
    var resource_id = -1
    var resource_name = ""
    /**
     * Set only when the first returned resource has status 0. Together with resource_type it
     * chooses between the pay dialog and freeCouponPay after an order is created.
     */
    var hadCoupons = false       //是否有资格首单免费

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_pay
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both buttons route to onClick because this activity is registered as their listener.
        btn_ask.setOnClickListener(this)
        btn_change_photo.setOnClickListener(this)
        // Renders whatever payNum and original_gross hold at this moment, which are the field
        // defaults unless something has already assigned them.
        setUIData()
    }

    override fun onClick(v: View?) {
        // A second tap within 500 ms is ignored, so a double tap cannot start two uploads or two
        // orders.
        if (Global.isFastClick(500)) {
            return
        }
        when (v) {
            btn_ask -> {
                Log.d(TAG, "-----立刻咨询-----")
                val context = this
                if (Global.isLogin(context)) {
                    // A photo path is required. When picture_url is still empty the photo is
                    // uploaded first and createOrderRequest runs from the upload callback;
                    // otherwise the URL from an earlier upload is reused and only the order is
                    // sent again.
                    if (!TextUtils.isEmpty(imgFilePath)) {
                        BitmapUtils.compressImage(imgFilePath)
                        if (TextUtils.isEmpty(picture_url)) {
                            uploadImg(imgFilePath)
                        } else {
                            createOrderRequest()
                        }
                    } else {
                        AbScreenUtils.showToast(context, getString(R.string.str_palm_toast_save_empty))
                    }
                } else {
                    AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
                }
            }
            btn_change_photo -> {
                Log.d(TAG, "-----重新拍照-----")
                // Choosing another photo just closes this screen.
                finish()
            }
        }
    }

    /**
     * Copies the launch extras into the companion fields that createOrderRequest and the payment
     * callbacks read later. picture_url is cleared so the photo for this launch is uploaded again,
     * not the URL left over from an earlier one.
     */
    private fun getIntentInfo() {
        sex = intent.getIntExtra(SEX_KEY, 0)
        birthday = intent.getStringExtra(BIRTHDAY_KEY)
        imgFilePath = intent.getStringExtra(IMG_FILE_PATH_KEY)
        aspect = intent.getIntExtra(ASPECT_KEY, 0)
        card_str = intent.getStringExtra(CARD_STR_KEY)
        picture_url = null
        // The preview is loaded small, then turned by the angle BitmapUtils reports for the file,
        // so it appears upright. A zero angle skips the rotation.
        var bitmap = BitmapUtils.getSmallBitmap(imgFilePath)
        val rotateAngle = BitmapUtils.getRotateAngle(imgFilePath)
        if (rotateAngle != 0) {
            bitmap = BitmapUtils.setRotateAngle(rotateAngle, bitmap)
        }
        // The bitmap is wrapped as a drawable so Glide can load it into palm_img.
        val bd = BitmapDrawable(bitmap)
        Glide.with(this)
            .load(bd)
            .into(palm_img)
    }

    /**
     * The lint suppression covers the concatenated label: the localized prefix, the number and the
     * localized unit, e.g. prefix + "1990.0" + unit.
     */
    @SuppressLint("SetTextI18n")
    fun setUIData() {
        tv_price.text = payNum.toString()
        tv_original_price.text = getString(R.string.str_palmistry_pay_original_price) + original_gross + getString(R.string.str_unit_yuan)
    }

    /**
     * The intent is read first so the preview and profile fields exist before the price lookup and
     * the resource query, which runs asynchronously.
     */
    override fun initData() {
        getIntentInfo()
        try {
            // Looks up the pay item with the arguments 16 and 1. If that throws
            // IllegalArgumentException, payNum, original_gross and item_id keep their defaults,
            // and the null item_id later stops createOrderRequest at its validation step.
            val payInfoItem = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 16, 1)
            item_id = payInfoItem.id.toInt()
            // Server amounts are divided by 100 to get yuan: gross 19900 gives payNum 199.0, and
            // original_gross 199000 gives 1990.0.
            payNum = payInfoItem.gross.toDouble() / 100
            original_gross = payInfoItem.original_gross.toDouble() / 100
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        getUserKindsResourceReq()
    }

    fun getUserKindsResourceReq() {
        // Asks for the user's resources of kinds 2, 4, 5 and 9, with 0 as the second argument. The
        // parsed list arrives in onSuccess.
        HttpUtils.getUserKindsResourceRequest(
            intArrayOf(2, 4, 5, 9), 0,
            object : HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    // The view updates are handed to Global.whenActivityEnable instead of touching
                    // views directly from the HTTP callback.
                    Global.whenActivityEnable(null, this@PalmistryPayActivity, false,
                        object : OnActivityEnable {
                            override fun callback() {
                                data as MutableList<GetUserKindsResourceBean.DataBean>
                                // Only the first entry is considered. A non-zero status leaves
                                // every field as it was, and an empty list clears hadCoupons.
                                if (data.size > 0) {
                                    if (data[0].status == 0) {
                                        hadCoupons = true
                                        resource_type = data[0].resource_kind
                                        resource_id = data[0].resource_id
                                        resource_name = data[0].resource_name
                                        // Kind 9 needs the new-user price from getNewUserState.
                                        // Any other usable kind shows the free-coupon label at
                                        // once.
                                        if (resource_type == 9) {
                                            getNewUserState()
                                        } else {
                                            tv_new_comer.visibility = View.VISIBLE
                                            tv_new_comer.text = getString(R.string.str_new_comer_ask_free_coupon)
                                        }
                                    }
                                } else {
                                    hadCoupons = false
                                }
                            }
                        }
                    )
                }

                // Failure and login expiry leave hadCoupons at its current value, so the order
                // later goes through the pay dialog.
                override fun onFail() {

                }

                override fun onLoginExpired() {

                }
            })
    }

    /**
     * 发送创建订单请求
     */
    fun createOrderRequest() {
        // Loading is shown before validation, so the failure branch below has to restore the
        // content view itself.
        multiple_status_view.showLoading()
        // Any missing order input, such as no pay item or no uploaded picture, ends the attempt
        // with a toast and does not contact the server.
        if(item_id == null || TextUtils.isEmpty(picture_url) || TextUtils.isEmpty(sex.toString()) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(aspect.toString())) {
            Log.i(TAG, "---onUploadSuccess----isEmpty-----")
            AbScreenUtils.showToast(this,getString(R.string.str_palm_info_empty))
            multiple_status_view.showContent()
        }else{
            // This map stays empty and is passed unchanged to Pay.openPayDialog.
            val hashMap = HashMap<String, String>()
            val value = JSONObject()
            // Extra order data. Only a kind 9 resource puts its resource_id here; other coupon
            // kinds are settled after the order through couponPay.
            val dataBean = JSONObject()        //福利
            try {
                value.put("sex",sex)
                value.put("birthday", birthday)
                value.put("picture_url",picture_url)
                value.put("aspect",aspect)
                if(hadCoupons && resource_type == 9){
                    dataBean.put("resource_id",resource_id)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // item_id is non-null on this branch because the check above returns through the other
            // branch when it is null.
            HttpUtils.createOrder(this, item_id!!, value.toString(),card_str, dataBean,object :
                HttpUtils.HttpCallback {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        data as CreateOrderRespBean
                        val order_id = data.data.order_id
                        val gson = GsonBuilder().disableHtmlEscaping().create()
                        val payParams = gson.toJson(data.data.pay_params)
                        Log.i(TAG, "------------value：-------------" + payParams)
                        Log.i(TAG, "------------Order_id：-------------" + data.data.order_id)
                        // Stores the serialized payment parameters under the order id as the key,
                        // one entry per created order.
                        SPUtils.putString(
                            this@PalmistryPayActivity,
                            data.data.order_id,
                            payParams
                        )
                        // Passed as the last argument of openPayDialog: "1" when the resource is
                        // kind 9, otherwise "0".
                        val profile_resource = if(resource_type == 9) "1" else "0"
                        Log.i(TAG,"-----hadCoupons-----$hadCoupons-----resource_type-----$resource_type")
                        // Chooses how the order is paid. With no usable coupon, or with a kind 9
                        // resource, the pay dialog opens. Any other usable kind, e.g. hadCoupons
                        // true and resource_type 4, goes to freeCouponPay instead.
                        if(!hadCoupons || resource_type == 9){
                            Pay.openPayDialog(this@PalmistryPayActivity,
                                ll_content, true,
                                hashMap,
                                order_id, payNum,
                                data.data.pay_params.packageX,
                                data.data.pay_params.timestamp,
                                data.data.pay_params.prepayid,
                                data.data.pay_params.sign,
                                data.data.pay_params.appid,
                                data.data.pay_params.noncestr,
                                data.data.pay_params.partnerid,
                                data.data.pay_params.form, object :
                                    Pay.PayCallBack {
                                    override fun onPaySuccess() {
                                        runOnUiThread {
                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onPaySuccess-----"
                                            )
                                            //点击支付成功
                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                                    R.id.multiple_status_view
                                                ).showContent()
                                            }
                                            multiple_status_view.showContent()
                                            val value = JSONObject()
                                            try {
                                                value.put("sex", sex)
                                                value.put("birthday", birthday)
                                                value.put("picture_url", picture_url)
                                                value.put("aspect", aspect)
                                                value.put("order_id", data.data.order_id)
                                                // The earlier palmistry screens are closed before
                                                // the result screen starts, so going back from the
                                                // result does not step through the paid flow again.
                                                finishActivity()
                                                PalmistryResultActivity.launch(
                                                    this@PalmistryPayActivity,
                                                    value
                                                )
                                                // Marks a successful payment for this user under a
                                                // key that ends with Global.USER_ID, e.g. user 42
                                                // gives "IS_NEW_USER_PAY_SUCCESS_42".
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
                                        runOnUiThread {
                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onPayFail-----"
                                            )
                                            //支付失败
                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                                    R.id.multiple_status_view
                                                ).showContent()
                                            }
                                            multiple_status_view.showContent()
                                        }
                                    }

                                    override fun onPayCancel() {
                                        runOnUiThread {
                                            Log.i(
                                                PsychologicalTestWebViewActivity.TAG,
                                                "------Pay.Companion.openPayDialog------onPayCancel-----"
                                            )
                                            //取消支付
                                            if (DirectPayPopupWindow.instance.isShowing) {
                                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                                    R.id.multiple_status_view
                                                ).showContent()
                                            }
                                            multiple_status_view.showContent()
                                        }
                                    }

                                    override fun onLoginExpired() {
                                        runOnUiThread {
                                            //重新登录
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
                                                DirectPayPopupWindow.instance.contentView.findViewById<MultipleStatusView>(
                                                    R.id.multiple_status_view
                                                ).showContent()
                                            }
                                            // Stored user data is cleared before the login prompt,
                                            // so the next attempt starts from a fresh login.
                                            Global.clearUserData(this@PalmistryPayActivity)
                                            Global.goToLoginDialog(this@PalmistryPayActivity)
                                            multiple_status_view.showContent()
                                        }
                                    }

                                    // Unlike the other callbacks this does not go through
                                    // runOnUiThread; it only restores the content view.
                                    override fun onBack() {
                                        multiple_status_view.showContent()
                                    }
                                },profile_resource
                            )
                        }else{
                            // Coupon-covered orders skip the pay dialog and are settled through
                            // couponPay with the order id the server just created.
                            freeCouponPay(this@PalmistryPayActivity,order_id,value)
                        }
                    }
                }

                // Order creation that fails or hits login expiry only clears the loading state, so
                // the user can tap again and the stored picture_url is reused.
                override fun onLoginExpired() {
                    runOnUiThread {
                        multiple_status_view.showContent()
                    }
                }

                override fun onFail() {
                    runOnUiThread {
                        multiple_status_view.showContent()
                    }
                }
            })
        }
    }
    //优惠券支付
    fun freeCouponPay(activity: Activity,order_id: String,dataBean:JSONObject) {
        // Settles an already created order with the user's coupon through HttpUtils.couponPay. On
        // success it shows a toast and launches the result screen with the profile and the order
        // id. Both error paths clear loading and show a toast.
        HttpUtils.couponPay(order_id, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                Global.whenActivityEnable(null, activity, false, object :
                    OnActivityEnable {
                    override fun callback() {
                        AbScreenUtils.showToast(activity, "支付成功！")
                        // The status view is looked up by id with a null check, and the cast only
                        // runs when a view was found.
                        val multiple_status_view = findViewById<View>(R.id.multiple_status_view)
                        if (multiple_status_view != null) {
                            (multiple_status_view as MultipleStatusView).showContent()
                        }
                        // Built with the same keys as in the pay-success path, so
                        // PalmistryResultActivity gets the same parameters whichever way the order
                        // was paid.
                        val value = JSONObject()
                        try {
                            value.put("sex", sex)
                            value.put("birthday", birthday)
                            value.put("picture_url", picture_url)
                            value.put("aspect", aspect)
                            value.put("order_id", order_id)
                            PalmistryResultActivity.launch(this@PalmistryPayActivity, value)
                            // Only the activity that was passed in is finished. finishActivity is
                            // not called here, so the earlier palmistry screens stay open after a
                            // coupon payment.
                            activity.finish()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
            }

            // Login expiry here only shows a toast. It does not clear user data or open the login
            // dialog as the pay-dialog path does.
            override fun onLoginExpired() {
                Global.whenActivityEnable(
                    null,
                    activity,
                    false,
                    object : OnActivityEnable {
                        override fun callback() {
                            val multiple_status_view = findViewById<View>(R.id.multiple_status_view)
                            if (multiple_status_view != null) {
                                (multiple_status_view as MultipleStatusView).showContent()
                            }
                            AbScreenUtils.showToast(activity, "登录过期，请退出后重试！")
                        }
                    }
                )
            }

            override fun onFail() {
                Global.whenActivityEnable(
                    null,
                    activity,
                    false,
                    object : OnActivityEnable {
                        override fun callback() {
                            val multiple_status_view = findViewById<View>(R.id.multiple_status_view)
                            if (multiple_status_view != null) {
                                (multiple_status_view as MultipleStatusView).showContent()
                            }
                            AbScreenUtils.showToast(activity, "咨询咨询师失败，请重试~")
                        }
                    }
                )
            }
        })
    }

    /**
     * 返回主页
     */
    fun finishActivity() {
        // Closes this screen plus any main, profile-settings or camera instance that
        // Global.isActivityEnable still reports as usable, so the whole palmistry capture flow is
        // dismissed after payment.
        finish()
        //手相测算主页
        if (Global.isActivityEnable<PalmistryPredictionMainActivity>(
                PalmistryPredictionMainActivity.instance
            )
        ) {
            Log.d(TAG, "-----finish-----PalmistryPredictionMainActivity")
            PalmistryPredictionMainActivity.instance?.finish()
        }
        //资料主页
        if (Global.isActivityEnable<PalmistryProfileSettingsActivity>(
                PalmistryProfileSettingsActivity.instance
            )
        ) {
            PalmistryProfileSettingsActivity.instance?.finish()
        }
        //拍摄主页
        if (Global.isActivityEnable<PalmistryCameraActivity>(
                PalmistryCameraActivity.instance
            )
        ) {
            PalmistryCameraActivity.instance?.finish()
        }
    }

    private fun uploadImg(imgFilePath: String) {
        // Loading stays visible until an upload callback runs. Failure restores the content view,
        // and success moves straight on to createOrderRequest.
        multiple_status_view.showLoading()
        AbScreenUtils.showToast(this, getString(R.string.str_palm_upload_loading))
        // The object name is the camera's fileName prefix, the current time in milliseconds, "_",
        // the user id and ".jpg", e.g. prefix + millis + "_42.jpg" for user 42, so uploads from
        // the same user do not overwrite each other.
        val palm_file_Name = PalmistryCameraActivity.fileName + Date().time + "_" + Global.USER_ID + ".jpg"
        Log.i(TAG, "---palm_file_Name----" + palm_file_Name + "---imgFilePath----" + imgFilePath)
        uploadFileToOSS(palm_file_Name, imgFilePath, object :
            OSSPutObject.OnUploadListener {
            override fun onUploadFail() {
                Log.i(TAG, "---onUploadFail----")
                // Upload callbacks can arrive on a background thread, so the toast and view
                // changes are posted to the UI thread.
                runOnUiThread {
                    AbScreenUtils.showToast(
                        this@PalmistryPayActivity,
                        getString(R.string.str_palm_upload_fail)
                    )
                    multiple_status_view.showContent()
                }
            }

            override fun onUploadSuccess(
                request: PutObjectRequest?,
                result: PutObjectResult?
            ) {
                Log.i(TAG, "---onUploadSuccess----")
                runOnUiThread {
                    AbScreenUtils.showToast(
                        this@PalmistryPayActivity,
                        getString(R.string.str_palm_upload_success)
                    )
                    // picture_url is set only after a successful upload. A failed upload leaves it
                    // empty, so the next tap uploads again instead of ordering with no picture.
                    picture_url = "https://toolres.example/" + OSSConfig.USER_PALM_PATH + palm_file_Name
                    createOrderRequest()
                }
            }

            // Upload progress is not shown.
            override fun onProgressChanged(progress: Int) {
            }

        })
    }

    /**
     * 先判断 STS Token 是否过期、然后以此上传文件
     */
    private fun uploadFileToOSS(
        file: String,
        filePath: String,
        onUploadListener: OSSPutObject.OnUploadListener
    ) {
        // Uses the STS credentials cached in SPUtils when possible. A fresh token is fetched when
        // the cached expiration is empty, when it has passed, or when any of the three credential
        // strings is empty. Otherwise the client is set up from the cache and the upload starts on
        // a new thread.
        Log.i(TAG, "-----uploadFileToOSS: -----enter-----")
        val context = this
        val expiration = SPUtils.getString(context, "EXPIRATION", "")
        Log.i(TAG, "-----uploadFileToOSS: -----expiration-----$expiration-----")
        if (!TextUtils.isEmpty(expiration)) {
            Log.i(TAG, "-----uploadFileToOSS: -----expiration不为空-----直接使用 STS Token-----")
            val expirationMill = DateUtils.UTCToTimestamp(expiration)
            val currentMill = DateUtils.getZeroTimezoneTimestamp()
            Log.i(TAG, "-----uploadFileToOSS: -----expirationMill-----$expirationMill-----currentMill-----$currentMill-----")
            // Both times are compared as millisecond timestamps. Equal values still count as
            // valid, and only a strictly later current time triggers a refresh.
            if (currentMill > expirationMill) {
                Log.i(TAG, "-----uploadFileToOSS: -----token 已过期-----重新获取 STS Token-----")
                getStsToken(file, filePath, onUploadListener)
            } else {
                Log.i(TAG, "-----uploadFileToOSS: -----token 未过期-----")
                val accessKeyId = SPUtils.getString(context, "ACCESS_KEY_ID", "")
                val accessKeySecret = SPUtils.getString(context, "ACCESS_KEY_SECRET", "")
                val securityToken = SPUtils.getString(context, "SECURITY_TOKEN", "")
                Log.i(TAG, "-----uploadFileToOSS: -----accessKeyId-----$accessKeyId-----")
                if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(
                        accessKeySecret
                    ) && !TextUtils.isEmpty(securityToken)
                ) {
                    Log.i(TAG, "-----uploadFileToOSS: -----OSS 配置信息不为空-----")
                    val dataBean = StsTokenBean.DataBean()
                    dataBean.accessKeyId = accessKeyId
                    dataBean.accessKeySecret = accessKeySecret
                    dataBean.securityToken = securityToken
                    // Client setup and the upload run off the main thread here. That is why the
                    // listener passed in from uploadImg moves its UI work onto runOnUiThread.
                    Thread(Runnable {
                        OSSPutObject.initOSSClient(this, dataBean)
                        OSSPutObject.uploadFile(
                            OSSConfig.USER_PALM_PATH + file,
                            filePath,
                            onUploadListener
                        )
                    }).start()
                } else {
                    Log.i(TAG, "-----uploadFileToOSS: -----OSS 配置信息为空-----重新获取 STS Token"
                    )
                    getStsToken(file, filePath, onUploadListener)
                }
            }
        } else {
            Log.i(TAG, "-----uploadFileToOSS: -----expiration为空-----重新获取 STS Token-----")
            getStsToken(file, filePath, onUploadListener)
        }
    }

    private fun getStsToken(
        file: String,
        filePath: String,
        onUploadListener: OSSPutObject.OnUploadListener
    ) {
        // Fetches new STS credentials, caches them and uploads with them. Every failure clears the
        // cache and reports onUploadFail, so the caller's loading state is reset.
        HttpUtils.getStsToken(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                // The callback is dropped only when the activity is both destroyed and finishing.
                if (isDestroyed && isFinishing) {
                    return
                }
                // The credentials are cached before use, so later uploads can skip this request
                // until the saved expiration passes.
                data as StsTokenBean.DataBean?
                saveOSSConfigInfo(this@PalmistryPayActivity, data)
                // Here the client setup and upload run directly on the thread that delivered the
                // HTTP callback, with no new Thread.
                OSSPutObject.initOSSClient(this@PalmistryPayActivity, data)
                OSSPutObject.uploadFile(
                    OSSConfig.USER_PALM_PATH + file,
                    filePath,
                    onUploadListener
                )
            }

            override fun onLoginExpired() {
                if (isDestroyed && isFinishing) {
                    return
                }
                runOnUiThread {
                    // Clearing the cache blanks EXPIRATION, which makes the next uploadFileToOSS
                    // call fetch a token again.
                    saveOSSConfigInfo(this@PalmistryPayActivity, null)
                    Global.goToLoginDialog(this@PalmistryPayActivity)
                    onUploadListener.onUploadFail()
                }
            }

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

    /**
     * Writes or clears the four cached STS values. A null bean stores empty strings, which
     * uploadFileToOSS treats as "no credentials"; a bean stores its key id, secret, token and
     * expiration as given.
     */
    fun saveOSSConfigInfo(
        context: Context,
        dataBean: StsTokenBean.DataBean?
    ) {
        if (dataBean == null) {
            SPUtils.putString(context, "ACCESS_KEY_ID", "")
            SPUtils.putString(context, "ACCESS_KEY_SECRET", "")
            SPUtils.putString(context, "SECURITY_TOKEN", "")
            SPUtils.putString(context, "EXPIRATION", "")
        } else {
            SPUtils.putString(context, "ACCESS_KEY_ID", dataBean.accessKeyId)
            SPUtils.putString(context, "ACCESS_KEY_SECRET", dataBean.accessKeySecret)
            SPUtils.putString(context, "SECURITY_TOKEN", dataBean.securityToken)
            SPUtils.putString(context, "EXPIRATION", dataBean.expiration)
        }
    }

    fun getNewUserState() {
        // Fetches the new-user state for kind 9 resources. The state and chat state go into
        // Global. State 1 with a non-zero amount shows the new-comer label and puts the amount in
        // yuan into tv_price, e.g. 990 shows "9.9". State 1 with amount 0 changes nothing, and any
        // other state hides the label.
        HttpUtils.getNewUserStateRequest(object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    data as NewUserStateBean.Data
                    Global.chat_state = data.chat_state
                    Global.isNewUser = data.state
                    if (data.state == 1) {
                        if (data.amount != 0) {
                            tv_new_comer.visibility = View.VISIBLE
                            tv_price.text = (data.amount.toDouble() / 100).toString()
                            tv_new_comer.text = getString(R.string.str_new_comer_ask_coupon)
                        }
                    }else{
                        tv_new_comer.visibility = View.GONE
                    }
                }
            }

            // Failure and login expiry leave the price and label as they were.
            override fun onFail() {

            }

            override fun onLoginExpired() {
            }

        })
    }

    companion object {
        val TAG: String = PalmistryPayActivity::class.java.simpleName
        /**
         * Intent extra keys written by launch and read back in getIntentInfo.
         */
        const val SEX_KEY = "SEX_KEY"
        const val ASPECT_KEY = "ASPECT_KEY"
        const val BIRTHDAY_KEY = "BIRTHDAY_KEY"
        const val CARD_STR_KEY = "CARD_STR_KEY"
        const val PICTURE_URL_KEY = "PICTURE_URL_KEY"
        const val IMG_FILE_PATH_KEY = "IMG_FILE_PATH_KEY"
        /**
         * The order profile lives in the companion object, so it is shared by all instances and
         * stays set after the activity finishes until the next getIntentInfo overwrites it.
         */
        var sex: Int? = null
        var birthday: String? = null
        var aspect: Int? = null
        var picture_url: String? = null
        var card_str: String = ""
        var imgFilePath: String = ""

        /**
         * Reads sex, aspect, birthday, card_str and imgFilePath from params. org.json's getInt and
         * getString throw JSONException when a key is missing or has the wrong type, and in that
         * case nothing is started.
         */
        @Throws(JSONException::class)
        fun launch(context: Context, params: JSONObject) {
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
}
