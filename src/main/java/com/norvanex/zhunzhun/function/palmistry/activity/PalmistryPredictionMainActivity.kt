/*
 * Entry screen for palm reading. It shows an agreement line whose tail is a clickable link, and
 * the start button goes on only when the agreement checkbox is ticked. It then asks
 * PermissionFlowCoordinator for camera access, and only a granted result opens
 * PalmistryCameraActivity; cancellation and denials do nothing. The activity forwards permission
 * results to the coordinator and clears it in onDestroy. While alive it publishes itself in the
 * companion instance field, and on every resume it sends a logged-out user to LoginActivity after
 * clearing stored user data.
 */
package com.norvanex.zhunzhun.function.palmistry.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.PrivateWebViewActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

/**
 * 功能：手相预测主界面
 */
class PalmistryPredictionMainActivity : BaseActivity() {

    companion object {
        val TAG: String = PalmistryPredictionMainActivity::class.java.simpleName
        /**
         * Set in initView and cleared in onDestroy only by that same instance, so a newer screen's
         * reference survives when an older one is destroyed.
         */
        var instance: PalmistryPredictionMainActivity? = null

        /**
         * 启动
         */
        fun launch(context: Context?) {
            // A null context makes launch return without starting anything.
            val intent = Intent(context ?: return, PalmistryPredictionMainActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs the new-task flag; an
                // Activity context launches into its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_prediction
    }


    override fun initView(savedInstanceState: Bundle?) {
        instance = this

        findViewById<Button>(R.id.btn_palmistry_start).setOnClickListener(this)


        // 设置协议字体颜色
        val builder = SpannableString("已阅读并同意《手相功能信息收集协议》")
        // 设置变色部分文字的颜色
        val blueSpan = ForegroundColorSpan(Color.parseColor("#6B49E0"))
        // The span covers the last 12 characters, which is exactly the bracketed agreement title.
        // Changing the sentence means changing this offset here and in the click span below.
        builder.setSpan(blueSpan, builder.length - 12, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                PrivateWebViewActivity.start(this@PalmistryPredictionMainActivity, "https://toolres.example/tmpl/policy-palmistry.html")
            }

            /**修改android textview的一段文字显示颜色和下划线**/
            override fun updateDrawState(ds: TextPaint) {
                // super applies the default link styling first; the two lines after it override
                // that, so the link keeps the same purple as the colour span and shows no
                // underline.
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#6B49E0")
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(clickSpan, builder.length - 12, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_agree_to_read).text = builder
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        findViewById<TextView>(R.id.tv_agree_to_read).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 申请camera相机权限
     */
    private fun requestPermission() {
        // The request carries the camera permission and two prompt texts: one explains the camera
        // use, and one asks the user to enable the permission in settings.
        PermissionFlowCoordinator.request(
            this,
            PermissionFlowCoordinator.Request(
                arrayOf(Manifest.permission.CAMERA),
                "需要申请获取相机权限，您选择继续后，可以使用摄像功能，拍摄手掌照片用于手相预测。不授权上述权限，不影响其他功能使用。",
                "此功能需要相机权限才能正常使用，请在设置里面打开~",
                object : PermissionFlowCoordinator.Callback {
                    override fun onCancelled() {
                    }

                    override fun onDenied(result: PermissionFlowCoordinator.Result) {
                    }

                    override fun onGranted(result: PermissionFlowCoordinator.Result) {
                        // This is the only path from this screen to the camera screen.
                        PalmistryCameraActivity.launch(this@PalmistryPredictionMainActivity)
                    }

                    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {
                    }
                }
            )
        )
    }

    /**
     * // 动态申请权限回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The coordinator needs this forwarded result to deliver one of the callbacks above; the
        // permissions are copied into a plain Array<String> to fit its signature.
        PermissionFlowCoordinator.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onClick(v: View?) {
        if (!Global.isFastClick(500L)) {
            when (v) {
                findViewById<Button>(R.id.btn_palmistry_start) -> {     // 开始预测
                    // 先检查是否勾选协议
                    if (!findViewById<CheckBox>(R.id.checkbox_agree_to_read).isChecked) {
                        AbScreenUtils.showToast(this, "请先阅读协议再使用")
                        return
                    }

                    requestPermission()
                }
            }
        }
    }

    override fun onDestroy() {
        // Releases the coordinator's state for this activity before the instance reference is
        // dropped.
        PermissionFlowCoordinator.clear(this)
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()

        // 判断是否登录
        if (!Global.isLogin(this)) {
            Global.clearUserData(this)

            //登录已失效，清除本地登录数据
            AbScreenUtils.showToast(
                this,
                getString(R.string.str_toast_login_invalid)
            )

            LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
        }
    }
}
