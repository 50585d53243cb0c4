/*
 * Builds and shows the app's modal dialogs from inflated layouts: confirmation prompts, tip and
 * rule popups, a login-expired notice, a voice-invite prompt, a card-draw animation and several
 * loading indicators. Each show method inflates a layout and wraps it in an AlertDialog. It binds
 * texts and click listeners that dismiss the dialog and then report through DialogClickCallback or
 * AdShowStatus, sets whether back and outside taps may close it, and shows it. It then calls a
 * setCustomAttribute overload to clear the window background and size the window. Loading dialogs
 * differ: they share one companion field, loadingDialog, which each loading method replaces after
 * dismissing the previous one and which dismissLoadingDialog clears.
 */
package com.norvanex.zhunzhun.utils

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SmsLoginActivity
import com.norvanex.zhunzhun.activity.adolescentModel.AdolescentModelStepOneActivity
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.function.pay.ManualAnswerPayActivity
import com.norvanex.zhunzhun.im.bean.Message
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Holds no instance state; every helper lives in the companion object, so callers use
 * DialogUtils.xxx directly.
 */
class DialogUtils {

    /**
     * The companion is static, so its loadingDialog field is shared by every loading method and
     * only one loading dialog is tracked at a time.
     */
    companion object {
        private val TAG = DialogUtils::class.java.simpleName

        /**
         * 加载动画的Dialog
         */
        var loadingDialog: AlertDialog? = null

        /**
         * 关闭加载中动画
         */
        fun dismissLoadingDialog() {
            // Dismisses whichever loading dialog a show method stored last and clears the field,
            // so a second call does nothing on the null field.
            try {
                loadingDialog?.dismiss()
                loadingDialog = null
            } catch (e:IllegalArgumentException){
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; the error is only printed, and because the assignment above is skipped
                // the field stays set.
                e.printStackTrace()
            }
        }

        /**
         * 报酬说明弹窗
         */
        fun expertRewardGuideDialog(activity: Activity?){
            // The dialog is built on every call but shown only while the
            // FINISH_EXPERT_REWARD_GUIDE preference is false, so the guide appears at most once
            // per stored flag.
            val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_expert_reward_guide, null)
            // Declared as a nullable var before creation so the click lambda below can capture it;
            // the lambda reads the var when tapped, after the assignment has happened.
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity!!)
                .setView(inflate)
                .create()

            inflate.findViewById<ImageView>(R.id.iv_know).setOnClickListener {
                dialog!!.dismiss()
            }

            // The flag is written right after show(), so the next call finds true and builds the
            // dialog without showing it.
            if (!SPUtils.getBoolean(activity, "FINISH_EXPERT_REWARD_GUIDE", false)) {
                dialog.show()
                SPUtils.putBoolean(activity, "FINISH_EXPERT_REWARD_GUIDE", true)
            }
            // These settings and the sizing below run whether or not the dialog was shown.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // Two Float margins select the marginWidth/marginHeight overload: width is the
            // converted screen width minus 0, height the converted screen height minus 46, and the
            // window is centered.
            setCustomAttribute(activity, dialog, 0f, 46f)
        }

        /**
         * 次级确认弹窗
         */
        fun showSecondaryConfirmationDialog(activity: Activity, resources: Int? = null, callBack: DialogClickCallback, isShowClose:Boolean = false, margin :Float = 36f) {
            // Layout-only variant that passes a null title and content, so the layout's own texts
            // stay; its default margin is 36, while the content variants default to 20.
            showSecondaryConfirmationDialog(activity,null,null, callBack, resources, isShowClose, margin)
        }

        /**
         * Same-named overloads are told apart by argument types; a call shaped (Activity, String,
         * callback, Int, Boolean, Float) lands here and forwards with a null title.
         */
        fun showSecondaryConfirmationDialog(activity: Activity, content: String? = null, callBack: DialogClickCallback, resources: Int? = null, isShowClose:Boolean = false, margin :Float = 20f) {
            showSecondaryConfirmationDialog(activity,null, content, callBack, resources, isShowClose, margin)
        }

        /**
         * Forwards with null confirmText and cancelText, so the button labels from the layout are
         * kept.
         */
        fun showSecondaryConfirmationDialog(activity: Activity, title: String? = null, content: String? = null, callBack: DialogClickCallback, resources: Int? = null, isShowClose:Boolean = false, margin :Float = 20f) {
            showSecondaryConfirmationDialog(activity,title, content, null,null,callBack, resources, isShowClose, margin)
        }

        /**
         * Every other overload ends here. A custom resources layout must still contain
         * tv_confirm_sure and tv_confirm_cancel, because their listeners are bound with no null
         * check. tv_confirm_title, tv_confirm_content and iv_close are looked up only when the
         * matching argument asks for them.
         */
        fun showSecondaryConfirmationDialog(activity: Activity, title: String? = null, content: String? = null, confirmText: String? = null, cancelText: String? = null, callBack: DialogClickCallback, resources: Int? = null, isShowClose:Boolean = false, margin :Float = 36f, contentGravity :Int = Gravity.START) {
            val inflate = if (resources == null) {
                LayoutInflater.from(activity).inflate(R.layout.dialog_secondary_confirmation, null)
            } else {
                LayoutInflater.from(activity).inflate(resources, null)
            }
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(inflate)
                .create()

            // TextUtils.isEmpty treats null and "" alike, so an empty title leaves the layout's
            // text in place; showAdolescentModelTips passes an empty content and gets the same
            // effect.
            if (!TextUtils.isEmpty(title)) {
                inflate.findViewById<TextView>(R.id.tv_confirm_title).text = title
            }

            if (!TextUtils.isEmpty(content)) {
                inflate.findViewById<TextView>(R.id.tv_confirm_content).text = content
                // Gravity is applied only together with new content; with empty content the
                // layout's own gravity stays.
                inflate.findViewById<TextView>(R.id.tv_confirm_content).gravity = contentGravity
            }

            // The close icon is shown and wired only on request; it reports directlyClose rather
            // than onCancel, which lets callers distinguish it from the cancel button.
            if (isShowClose){
                inflate.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                inflate.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                    dialog!!.dismiss()
                    callBack.directlyClose()
                }
            }

            // Unlike the title and content, the button labels are checked with != null, so an
            // empty string does blank the button.
            if (confirmText!=null){
                inflate.findViewById<TextView>(R.id.tv_confirm_sure).text = confirmText
            }

            // Each button dismisses before calling back, so the dialog is already closed when
            // onConfirm or onCancel runs.
            inflate.findViewById<TextView>(R.id.tv_confirm_sure).setOnClickListener {
                dialog!!.dismiss()
                callBack.onConfirm()
            }

            if (cancelText!=null){
                inflate.findViewById<TextView>(R.id.tv_confirm_cancel).text = cancelText
            }

            inflate.findViewById<TextView>(R.id.tv_confirm_cancel).setOnClickListener {
                dialog!!.dismiss()
                callBack.onCancel()
            }

            // Back key and outside taps are disabled, so the dialog closes only through its
            // buttons or the close icon.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog?.show()
            // Three arguments select the single-margin overload, because Kotlin prefers the
            // candidate that needs no default values. With margin 36, if px2dip reports a width of
            // 360, dip2px receives 360 - 72 = 288.
            setCustomAttribute(activity, dialog, margin)
        }

        /**
         * 展示青少年模式提示弹窗
         */
        fun showAdolescentModelTips(activity: Activity?, isFirstTime: Boolean, adShowStatus: AdShowStatus) {
            // The stored IS_IN_ADOLESCENT_MODEL flag picks the dialog. When it is set, a
            // one-button tip runs adShowStatus.callBack. Otherwise the ad confirmation layout is
            // shown, where confirm runs the same callback and cancel opens the first
            // adolescent-mode setup step.
            if (SPUtils.getBoolean(activity, "IS_IN_ADOLESCENT_MODEL",false)){
                showTipsAdDialog(activity!!,object : DialogClickCallback{
                    override fun onConfirm() {
                        adShowStatus.callBack()
                    }
                    override fun onCancel() {
                    }

                    override fun directlyClose() {

                    }
                })
            } else{
                // Empty content keeps the ad layout's text; false hides the close icon, so
                // directlyClose cannot fire from this dialog.
                showSecondaryConfirmationDialog(activity!!, "", object : DialogClickCallback{
                    override fun onConfirm() {
                        adShowStatus.callBack()
                    }

                    override fun onCancel() {
                        // Cancel leads into the adolescent-mode setup instead of only closing, and
                        // adShowStatus is not called on this path.
                        AdolescentModelStepOneActivity.launch(activity)
                    }

                    override fun directlyClose() {

                    }
                }, R.layout.dialog_secondary_confirmation_ad,false, 36f)
            }
        }

        /**
         * Has only a confirm button, and unlike the other dialogs it calls back before dismissing;
         * onCancel and directlyClose are never invoked from it.
         */
        private fun showTipsAdDialog(activity: Activity, callback: DialogClickCallback) {
            val vAd = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_ad, null)
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vAd)
                .create()

            vAd.findViewById<TextView>(R.id.tv_ad_sure).setOnClickListener {
                callback.onConfirm()
                dialog!!.dismiss()
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 显示登录过期的弹窗
         */
        fun showLoginExpiredDialog(activity: Activity?) {
            // User data is cleared before the dialog is built, so the session is already gone even
            // if the user never taps the button.
            Global.clearUserData(activity)
            var dialog: AlertDialog? = null
            val vLoginExpired = LayoutInflater.from(activity).inflate(R.layout.dialog_login_expired, null)
            // Safe calls here mean that a layout without btn_ensure leaves the dialog with no
            // button wired rather than throwing.
            val btnEnsure = vLoginExpired?.findViewById<Button>(R.id.btn_ensure)
            btnEnsure?.setOnClickListener {
                // The tap proceeds only when Global.isFastClick(500L) returns false. It then
                // dismisses, opens SmsLoginActivity with "" and true, and finishes the current
                // activity.
                if (!Global.isFastClick(500L)) {
                    dialog?.dismiss()
                    SmsLoginActivity.launch(activity, "", true)
                    activity?.finish()
                }
            }

            // Built after the listener is set; the listener still reaches the dialog because it
            // reads the captured var when tapped.
            dialog = AlertDialog.Builder(activity!!)
                .setView(vLoginExpired)
                .create()
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()
            // Sizing is done inline rather than through setCustomAttribute, with the same 320
            // width conversion as the two-argument overload and no dimAmount change.
            val window = dialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(0))
            val lp = window.attributes
            lp.width = DimensionUtils.dip2px(activity, 320f)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        /**
         * 加载动画的Dialog
         */
        fun showLoadingDialog(activity: Activity?, loadingDesc: String? = "加载中...") {
            try {
                // Returns silently when ActivityUtils.isActivityAlive reports the activity as not
                // alive, so no dialog is attached to a finishing or destroyed activity.
                if (ActivityUtils.isActivityAlive(activity)) {
                    val vLoading =
                        LayoutInflater.from(activity).inflate(R.layout.dialog_content_loading, null)
                    // The previous loading dialog is dismissed before the field is overwritten;
                    // otherwise it would stay on screen with no reference left to close it.
                    loadingDialog?.dismiss()
                    loadingDialog = AlertDialog.Builder(activity!!)
                        .setView(vLoading)
                        .create()

                    // The default argument supplies a loading text; only an explicit null keeps
                    // whatever text the layout already has.
                    if (loadingDesc != null) {
                        vLoading.findViewById<TextView>(R.id.tv_loading).text = loadingDesc
                    }

                    loadingDialog?.setCancelable(false)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                    loadingDialog?.show()

                    // Two arguments pick the overload with a fixed 320 width and a wrapped height.
                    setCustomAttribute(activity, loadingDialog)
                }
            } catch (e:IllegalArgumentException){
                e.printStackTrace()
            } catch (e:NullPointerException){
                e.printStackTrace()
            }
        }

        /**
         * A call with only an activity resolves here rather than to the defaulted loadingDesc
         * overload, because Kotlin prefers the candidate needing no defaults. This variant shows
         * the MultipleStatusView loading state instead of a text.
         */
        fun showLoadingDialog(activity: Activity?) {
            try {
                if (ActivityUtils.isActivityAlive(activity)) {
                    val vLoading =
                        LayoutInflater.from(activity).inflate(R.layout.dialog_custom_loading, null)
                    loadingDialog?.dismiss()
                    loadingDialog = AlertDialog.Builder(activity!!)
                        .setView(vLoading)
                        .create()

                    vLoading.findViewById<MultipleStatusView>(R.id.multiple_status_view)
                        .showLoading()

                    loadingDialog?.setCancelable(false)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                    loadingDialog?.show()

                    setCustomAttribute(activity, loadingDialog)
                }
            } catch (e:IllegalArgumentException){
                // Only IllegalArgumentException is caught here, unlike the text variants, which
                // also catch NullPointerException.
                e.printStackTrace()
            }
        }

        /**
         * Loading dialog with an optional text and an optional button. A null argument hides its
         * view with INVISIBLE, so the view still takes its space in the layout.
         */
        fun showLoadingDialogNew(
            activity: Activity?, loadingDesc: String?,
            loadingBtnName: String?,
            onCancelClick: (() -> Unit)?
        ) {
            try {
                if (ActivityUtils.isActivityAlive(activity)) {
                    val vLoading =
                        LayoutInflater.from(activity).inflate(R.layout.dialog_content_loading_button, null)
                    loadingDialog?.dismiss()
                    loadingDialog = AlertDialog.Builder(activity!!)
                        .setView(vLoading)
                        .create()

                    if (loadingDesc != null) {
                        vLoading.findViewById<TextView>(R.id.tv_loading_new).visibility = View.VISIBLE
                        vLoading.findViewById<TextView>(R.id.tv_loading_new).text = loadingDesc
                    } else {
                        vLoading.findViewById<TextView>(R.id.tv_loading_new).visibility = View.INVISIBLE
                    }
                    if (loadingBtnName != null) {
                        vLoading.findViewById<Button>(R.id.btn_loading_cancel).visibility = View.VISIBLE
                        vLoading.findViewById<Button>(R.id.btn_loading_cancel).text = loadingBtnName
                        // The button runs onCancelClick if given, then dismisses whatever
                        // loadingDialog holds when tapped. The field is not cleared here;
                        // dismissLoadingDialog clears it later.
                        vLoading.findViewById<Button>(R.id.btn_loading_cancel).setOnClickListener {
                            if (onCancelClick != null) {
                                onCancelClick()
                            }
                            loadingDialog?.dismiss()
                        }
                    } else {
                        vLoading.findViewById<Button>(R.id.btn_loading_cancel).visibility = View.INVISIBLE
                    }

                    loadingDialog?.setCancelable(false)
                    loadingDialog?.setCanceledOnTouchOutside(false)
                    loadingDialog?.show()

                    setCustomAttribute(activity, loadingDialog)
                }
            } catch (e:IllegalArgumentException){
                e.printStackTrace()
            } catch (e:NullPointerException){
                e.printStackTrace()
            }
        }

        /**
         * 获取富文本格式的准准在线服务协议
         * @param content
         */
        @SuppressLint("ResourceAsColor")
        fun getClickableSpan(activity: Activity?, content: String): SpannableString {
            // Makes characters 7 through 16 of content (end index 17, exclusive) clickable and
            // colored zi03, with no underline. Content shorter than 17 characters makes setSpan
            // throw IndexOutOfBoundsException.
            var spannableString = SpannableString(content)
            spannableString.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

                // Setting the TextView's highlight color to transparent removes the tap highlight
                // over the span; the click itself only shows a toast.
                override fun onClick(widget: View) {
                    (widget as TextView).highlightColor =
                        Color.TRANSPARENT
                    AbScreenUtils.showToast( activity, "点击了准准在线服务协议")
                }
            }, 7, 17, 33)

            // The color is resolved through Global.getContext() rather than through activity,
            // which may be null here.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(Global.getContext(), R.color.zi03)),
                7,
                17,
                33
            )

            return spannableString
        }

        /**
         * 自定义 Dialog 样式
         */
        fun setCustomAttribute(activity: Activity?, dialog: AlertDialog?) {
            // Fixed-width styling: a transparent ColorDrawable so only the inflated view is drawn,
            // a width of 320 passed through dip2px, and a wrapped height. The window's dim amount
            // is not changed.
            val window = dialog?.window!!
            window.setBackgroundDrawable(ColorDrawable(0))
            val lp = window.attributes
            lp.width = DimensionUtils.dip2px(activity, 320f)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        /**
         * 自定义 Dialog 样式
         */
        fun setCustomAttribute(activity: Activity?, dialog: AlertDialog?, margin: Float) {
            // The width is the screen width passed through px2dip, minus margin on both sides,
            // then converted back with dip2px. The background dim is set to 0.8.
            val window = dialog?.window!!
            window.setBackgroundDrawable(ColorDrawable(0))
            val lp = window.attributes
            lp.dimAmount = 0.8f
            val screenWidth = activity!!.windowManager.defaultDisplay.width
            activity.windowManager.defaultDisplay.height
            lp.width = DimensionUtils.dip2px(activity,
                DimensionUtils.px2dip(activity, screenWidth.toFloat()) - margin * 2)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }

        /**
         * 自定义 Dialog 样式，宽高均按屏幕尺寸减去边距计算并居中
         */
        fun setCustomAttribute(activity: Activity?, dialog: AlertDialog?, marginWidth: Float = 40f, marginHeight: Float = 0f) {
            // Sizes both axes and centers the window. marginWidth is subtracted once rather than
            // per side; for example, a screen width that px2dip reports as 360 with the default 40
            // gives 320. The height is the converted screen height minus marginHeight.
            val window = dialog!!.window!!
            window.setBackgroundDrawable(ColorDrawable(0))
            val lp = window.attributes
            lp.dimAmount = 0.8f
            val screenWidth = activity!!.windowManager.defaultDisplay.width
            val screenHeight = activity.windowManager.defaultDisplay.height
            lp.width = DimensionUtils.dip2px(activity,
                DimensionUtils.px2dip(activity, screenWidth.toFloat()) - marginWidth)
            lp.height = DimensionUtils.dip2px(activity,
                DimensionUtils.px2dip(activity, screenHeight.toFloat()) - marginHeight)
            window.setGravity(Gravity.CENTER)
            window.attributes = lp
        }

        /**
         * 自定义 Dialog 样式，按指定位置显示
         */
        fun setCustomAttribute(activity: Activity?, dialog: AlertDialog?, margin: Float, gravity: Int = Gravity.CENTER) {
            // Places the window with the given gravity and sets the width to the converted screen
            // width minus margin on each side. Unlike the margin-only overload, it leaves
            // dimAmount unchanged. Three-argument calls never reach it, since the margin-only
            // overload needs no defaults.
            val window = dialog?.window!!
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setGravity(gravity)
            val lp = window.attributes
            val screenWidth = activity!!.windowManager.defaultDisplay.width
            activity.windowManager.defaultDisplay.height
            lp.width = DimensionUtils.dip2px(activity,
                DimensionUtils.px2dip(activity, screenWidth.toFloat()) - margin * 2)
            lp.height = DimensionUtils.dip2px(activity,
                DimensionUtils.px2dip(activity, screenWidth.toFloat()) - margin * 2)
            window.attributes = lp
        }

        /**
         * 展示语音聊天须知
         */
        @SuppressLint("ResourceAsColor")
        fun showVoiceChatTips(activity: Activity, isFree: Boolean, callBack: DialogClickCallback) {
            // When isFree is false, tv_free_tips is hidden, but its text is still restyled below.
            val vVoiceChat = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_chat_tips, null)
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vVoiceChat)
                .create()

            if (!isFree) {
                vVoiceChat.findViewById<TextView>(R.id.tv_free_tips).visibility = View.GONE
            }

            // Styles everything but the first two and last two characters at 16dp (the true flag
            // means dip units) in zi03; for example, a 10-character text gets spans on indices 2
            // to 7. A text shorter than 4 characters puts the end before the start, and setSpan
            // throws.
            var mSpannableString = SpannableString(vVoiceChat.findViewById<TextView>(R.id.tv_free_tips).text.toString())
            mSpannableString.setSpan(
                AbsoluteSizeSpan(16, true),
                2,
                mSpannableString.length - 2,
                33
            )
            mSpannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, R.color.zi03)),
                2,
                mSpannableString.length - 2,
                33
            )

            vVoiceChat.findViewById<TextView>(R.id.tv_free_tips).text = mSpannableString

            // The content goes through getClickableSpan, so this layout text must be at least 17
            // characters long.
            vVoiceChat.findViewById<TextView>(R.id.tv_voice_chat_content).text =
                getClickableSpan(activity, vVoiceChat.findViewById<TextView>(R.id.tv_voice_chat_content).text.toString())
            // Without LinkMovementMethod, the ClickableSpan from getClickableSpan would never
            // receive taps.
            vVoiceChat.findViewById<TextView>(R.id.tv_voice_chat_content).movementMethod = LinkMovementMethod.getInstance()
            vVoiceChat.findViewById<TextView>(R.id.tv_voice_chat_sure).setOnClickListener {
                dialog!!.dismiss()
                callBack.onConfirm()
            }
            vVoiceChat.findViewById<TextView>(R.id.tv_voice_chat_cancel).setOnClickListener {
                dialog!!.dismiss()
                callBack.onCancel()
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            // A margin of 0 makes the dialog as wide as the converted screen width.
            setCustomAttribute(activity, dialog, 0f)
        }

        /**
         * 语音分数规则弹窗
         */
        fun showVoicePointRuleDialog(activity: Activity) {
            val vVoiceRule = LayoutInflater.from(activity).inflate(R.layout.dialog_voice_point_rule, null)
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vVoiceRule)
                .create()

            // Nothing in this layout is wired to close it, so back and outside taps are enabled as
            // the way out.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            setCustomAttribute(activity, dialog,0f)
        }

        /**
         * 通用提示 Dialog
         */
        fun showTipsDialog(activity: Activity, callBack: DialogClickCallback, content: String? = null, btnText: String? = null, title: String? = null) {
            // Single-button notice. A null argument keeps the layout's text, while an empty string
            // replaces it. Only onConfirm is ever called.
            val vConfirm = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null)
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vConfirm)
                .create()

            if (content != null) {
                vConfirm.findViewById<TextView>(R.id.tv_content).text = content
            }

            if (btnText != null) {
                vConfirm.findViewById<TextView>(R.id.tv_sure).text = btnText
            }

            if (title != null) {
                vConfirm.findViewById<TextView>(R.id.tv_title).text = title
            }

            vConfirm.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                dialog!!.dismiss()
                callBack.onConfirm()
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 登录提示点击确认Dialog
         */
        fun showLoginTipsDialog(activity: Activity?, callBack: DialogClickCallback) {
            val vLoginTips = LayoutInflater.from(activity).inflate(R.layout.dialog_login_tips, null)
            var dialog: AlertDialog? = null
            dialog = AlertDialog.Builder(activity!!)
                .setView(vLoginTips)
                .create()

            // Characters 13 through 15 (end index 16, exclusive) of the layout's text get the
            // parsed color, an 18dp size and bold. The layout text must therefore be at least 16
            // characters long, or setSpan throws.
            val mSpannableString = SpannableString(vLoginTips.findViewById<TextView>(R.id.tv_confirm_content).text)

            val mColor = Color.parseColor("#9A5BEB")

            mSpannableString.setSpan(
                ForegroundColorSpan(mColor),
                13,
                16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mSpannableString.setSpan(
                AbsoluteSizeSpan(18, true),
                13,
                16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mSpannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                13,
                16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            vLoginTips.findViewById<TextView>(R.id.tv_confirm_content).text = mSpannableString

            vLoginTips.findViewById<TextView>(R.id.tv_confirm_sure).setOnClickListener {
                dialog!!.dismiss()
                callBack.onConfirm()
            }
            vLoginTips.findViewById<TextView>(R.id.tv_confirm_cancel).setOnClickListener {
                dialog!!.dismiss()
                callBack.onCancel()
            }

            // Back and outside taps close this dialog without calling either callback method.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog?.show()
            // Uses the overload with a fixed 320 width.
            setCustomAttribute(activity, dialog)
        }

        /**
         * 建议卡提示弹窗
         */
        fun showSuggestionCardTipsDialog(activity: Activity) {
            val vSuggestionTips = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_suggestion_card_tips, null)
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vSuggestionTips)
                .create()

            // The only button just dismisses; the caller gets no callback.
            vSuggestionTips.findViewById<TextView>(R.id.tv_got_it).setOnClickListener {
                dialog!!.dismiss()
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 次级确认弹窗
         */
        fun showVoiceRoomInviteVoiceDialog(activity: Activity, data: Message, callBack: DialogClickCallback) {
            val vConfirm = LayoutInflater.from(activity).inflate(R.layout.dialog_secondary_confirmation_voice_invite, null)
            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vConfirm)
                .create()

            // Glide shows touxiang_load while loading and icon_astro_women if the load fails, and
            // ties the request to the activity's lifecycle.
            Glide.with(activity)
                .load(data.avatar)
                .placeholder(R.drawable.touxiang_load)
                .error(R.drawable.icon_astro_women)
                .into(vConfirm.findViewById<CircleImageView>(R.id.iv_avatar))

            vConfirm.findViewById<TextView>(R.id.tv_talent_name).text = data.username+"邀请你连麦"

            vConfirm.findViewById<TextView>(R.id.tv_confirm_sure).setOnClickListener {
                dialog!!.dismiss()
                callBack.onConfirm()
            }
            vConfirm.findViewById<TextView>(R.id.tv_confirm_cancel).setOnClickListener {
                dialog!!.dismiss()
                callBack.onCancel()
            }

            // The close icon reports directlyClose, separate from the cancel button's onCancel.
            vConfirm.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                dialog!!.dismiss()
                callBack.directlyClose()
            }

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            setCustomAttribute(activity, dialog, 36f)
        }

        /**
         * 抽卡动画
         */
        fun showDrawCardsDialog(activity: Activity, question: String, list: ArrayList<PayInfoBeanResp.DataBean.CardInfoBean>?, callback: () -> Unit) {
            // Has no buttons and cannot be cancelled; it closes only when the Lottie animation
            // ends. At that point ManualAnswerPayActivity is launched with the question, the card
            // list serialized to JSON by Global.gson, and 1.
            val vPhone = LayoutInflater.from(activity).inflate(R.layout.dialog_draw_cards, null)

            var dialog: AlertDialog? = null

            dialog = AlertDialog.Builder(activity)
                .setView(vPhone)
                .create()

            vPhone.findViewById<LottieAnimationView>(R.id.lottie_view).addAnimatorListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The launch comes before the dismiss; a null list is serialized by Gson as
                    // the text null.
                    ManualAnswerPayActivity.launch(activity, question, Global.gson.toJson(list), 1)
                    dialog?.dismiss()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })

            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            // A margin of 0 makes the animation dialog span the converted screen width.
            setCustomAttribute(activity, dialog, 0f)
        }

        /**
         * Three outcomes a dialog can report: the confirm button, the cancel button and the
         * separate close icon. Dialogs without a given control never call its method, so
         * implementers may leave those bodies empty.
         */
        interface DialogClickCallback {
            fun onConfirm()
            fun onCancel()
            fun directlyClose()
        }

        /**
         * One-method callback that showAdolescentModelTips invokes when the user confirms either
         * of its two dialogs.
         */
        interface AdShowStatus {
            fun callBack()
        }
    }
}
