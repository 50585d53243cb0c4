/*
 * Shows a fullscreen, immersive agreement dialog whose tips text has a tappable range that opens
 * QuestionnaireActivity at Global.ONLINE_SERVICE_URL. The back button reports a cancel and closes
 * the dialog. The agree button posts the agreement through RetrofitUtils, and on success stores a
 * flag in SPUtils and reports agree. The isHandleCancelListener field is shared by these paths and
 * decides whether onDismiss also reports a cancel. Each button clears it before dismissing so the
 * listener is not told twice.
 */
package com.norvanex.zhunzhun.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.QuestionnaireActivity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import kotlinx.android.synthetic.main.activity_online_service.*

class OnlineServiceDialog : DialogFragment() {
    // Every callback goes through ?., so if setListener was never called, agree and cancel events
    // are silently dropped.
    private var listener: OnlineServiceClickListener? = null
    // Starts true, so a dismissal from the system back key or an outside touch counts as a cancel;
    // the back and agree buttons clear it.
    private var isHandleCancelListener: Boolean = true
    fun setListener(listener: OnlineServiceClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置style
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the DialogFragment attaches the returned view
        // itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.activity_online_service, container, false)
        //去掉状态栏并沉浸布局
        dialog?.window?.let {
            val decorView = it.decorView
            // These flags hide the status and navigation bars and lay content out beneath them;
            // with sticky immersive mode a swipe shows the bars only briefly.
            val option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = option
        }
       return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports a cancel whenever the flag is still true, including after an agree request that
        // failed or found the login expired.
        if (isHandleCancelListener) {
            listener?.clickCancel()
        }
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        // Sized in onStart, once the dialog's window exists, so the window fills the screen in
        // both directions.
        dialogWindow?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val spannableString = SpannableString(getString(R.string.online_services_tips))
        // The span covers characters 27 to 34, because the end index is exclusive; the string
        // resource must be at least 35 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // Removes the default link underline but keeps the range tappable.
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                QuestionnaireActivity.start(context, Global.ONLINE_SERVICE_URL)
            }
        }, 27, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The same 27..35 range is recoloured so the tappable part stands out.
        spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFDF72")),
                27, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tv_tips.text = spannableString
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tv_tips.movementMethod = LinkMovementMethod.getInstance()

        tv_back.setOnClickListener {
            // Reports the cancel directly, then clears the flag so the dismissal below does not
            // report a second cancel through onDismiss.
            listener?.clickCancel()
            isHandleCancelListener = false
            dismissAllowingStateLoss()
        }

        tv_agree.setOnClickListener {
            // Agreeing must not report a cancel when the dialog is dismissed
            isHandleCancelListener = false
            // The flag is set back to true on login expiry or failure, so a later dismissal
            // still reports a cancel.
            RetrofitUtils.updateAgreementStatus(requireActivity(), object : RetrofitHttpCallback {
                override fun onLoginExpired() {
                    isHandleCancelListener = true
                    Global.clearUserData(context)
                    AbScreenUtils.showToast(activity, "登录过期，请重新登录！")
                }

                override fun onSuccess(`object`: Any?) {
                    // The key joins Global.USER_ID with a suffix, so the agreement is stored under
                    // that id.
                    SPUtils.putBoolean(context, Global.USER_ID + "_QUERY_AGREE", true)
                    // The flag is already false here, so this dismissal reports no cancel; only
                    // clickAgree follows.
                    dismissAllowingStateLoss()
                    listener?.clickAgree()
                }

                override fun onFail() {
                    isHandleCancelListener = true
                    // The context may be null if the fragment was detached before the response
                    // arrived; the toast is then skipped.
                    context?.let {
                        AbScreenUtils.showToast(it, "服务异常，需要重试")
                    }
                }
            })
        }
    }

    interface OnlineServiceClickListener {
        fun clickAgree()
        fun clickCancel()
    }
}
