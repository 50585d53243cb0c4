/*
 * Builds and shows the new-user coupon popups: a claim-success notice, a usage guide, two
 * deprecated guide steps, and the question-coupon and discount-coupon offers. Each method inflates
 * its own layout, wraps it in an AlertDialog, and wires one primary view and one close view. Both
 * dismiss the dialog, report the choice through DialogClickCallback where one is passed, and
 * record the click with both analytics helpers. The companion flag isShowH5NewUserDialog is shared
 * state: the success, guide, question-coupon and discount-coupon dialogs return without showing
 * anything while it is false, so callers must set it first. The step dialogs and the
 * question-coupon dialog also post sticky EventBus events.
 */
package com.norvanex.zhunzhun.function.h5NewUser

import android.annotation.SuppressLint
import android.animation.Animator
import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.airbnb.lottie.LottieAnimationView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.h5NewUser.bean.H5NewUserStateBean
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils

import org.greenrobot.eventbus.EventBus
import com.norvanex.zhunzhun.utils.DpUtils

class CouponDialogUtils {
companion object {
    /**
     * Receives the user's choice: onConfirm fires after the primary view dismisses the dialog,
     * onCancel after the close view does. Dismissing with back or an outside touch calls neither,
     * because no cancel listener is set.
     */
    interface DialogClickCallback {
        fun onConfirm()
        fun onCancel()
    }

    private val TAG = CouponDialogUtils::class.java.simpleName

    /**
     * Lives in the companion, so one value is shared by every caller in the process. It starts
     * false, so the gated dialogs show nothing until some caller sets it to true.
     */
    var isShowH5NewUserDialog:Boolean = false;

    /**
     * 领取成功的dialog
     *
     */
    fun couponGetSuccessDialog(activity: Activity?, callBack: DialogClickCallback) {
        // Silently does nothing, and never calls the callback, when the new-user flag is off.
        if (!isShowH5NewUserDialog) return
        val areaDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_get_success, null)
        // activity must be non-null, because the !! throws otherwise.
        val mAlertDialog =
            AlertDialog.Builder(activity!!).setView(areaDialogView!!).create()
        val tv_couple_position = areaDialogView!!.findViewById<TextView>(R.id.tv_couple_position)
        val spanString = SpannableString("提问券位置：[我的]-[提问券]-[未使用]")
        var  color = Color.parseColor("#BF5BEB")
        // The text is 22 characters and the first six are the label up to and including the
        // full-width colon, so range 6..22 colours the whole "[我的]-[提问券]-[未使用]" path and leaves
        // the label plain.
        spanString.setSpan(
            ForegroundColorSpan(color),
            6, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_couple_position.setText(spanString)
        areaDialogView!!.findViewById<TextView>(R.id.tv_show_couple)
            .setOnClickListener(View.OnClickListener {
                // Dismisses before invoking the callback, so a callback that opens the next dialog
                // does not stack it on this one.
                mAlertDialog.dismiss()
                callBack.onConfirm()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            })
        areaDialogView!!.findViewById<TextView>(R.id.tv_show_balance)
            .setOnClickListener(View.OnClickListener {
                mAlertDialog.dismiss()
                callBack.onCancel()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            })
        // Unlike the coupon offers, this notice can be dismissed by back or an outside touch, and
        // in that case neither callback runs.
        mAlertDialog.setCancelable(true)
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.show()
        DialogUtils.setCustomAttribute(activity, mAlertDialog, 0f);
    }

    /**
     * 指引的弹框
     *
     */
    fun couponGuideDialog(activity: Activity?, callBack: DialogClickCallback) {
        if (!isShowH5NewUserDialog) return
        val pmView = LayoutInflater.from(activity).inflate(R.layout.dialog_coupon_guide, null)
        val guideDialog =
            AlertDialog.Builder(activity!!).setView(pmView!!).create()
        pmView!!.findViewById<TextView>(R.id.tv_continue_use)
            .setOnClickListener {
                guideDialog.dismiss()
                // The animation is paused on both exits, so it does not keep running after the
                // dialog is gone.
                pmView.findViewById<LottieAnimationView>(R.id.la_view).pauseAnimation()
                callBack.onConfirm()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            }
        pmView!!.findViewById<TextView>(R.id.tv_guide_close)
            .setOnClickListener {
                guideDialog.dismiss()
                pmView.findViewById<LottieAnimationView>(R.id.la_view).pauseAnimation()
                callBack.onCancel()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            }
        pmView.findViewById<LottieAnimationView>(R.id.la_view).addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
        guideDialog.setCancelable(true)
        guideDialog.setCanceledOnTouchOutside(true)
        guideDialog.show()
        DialogUtils.setCustomAttribute(activity, guideDialog, 11f);
    }

    /**
     * 指引的第一步
     *
     */
    @Deprecated("unused")
    fun couponGuideStep1Dialog(activity: Activity?, isProposer: Boolean) {
        val step1View = LayoutInflater.from(activity).inflate(R.layout.dialog_coupon_guide_step1, null)
        val step1Dialog =
            AlertDialog.Builder(activity!!).setView(step1View!!).create()
        val iv_next = step1View!!.findViewById<ImageView>(R.id.iv_next)
        val ll_content = step1View!!.findViewById<LinearLayout>(R.id.ll_content)
        if (isProposer) {
            // For a proposer, the content is shifted right by 40dp, converted to pixels for the
            // current screen density.
            ll_content.setPadding(DpUtils.dp2px(activity, 40.0), 0, 0, 0)

        }
        iv_next.setOnClickListener {
            step1Dialog.dismiss()
            // Sticky posts stay with EventBus, so a subscriber that registers after this tap still
            // receives the tab switch and the AnyEvent.
            EventBus.getDefault().postSticky(MessageEvent(MainActivity.TO_SWITCH_TAB, 3));
            EventBus.getDefault().postSticky(AnyEvent(1301))
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }

        // The completion flag is stored as soon as the dialog is built, before the user taps
        // anything.
        SPUtils.putBoolean(activity, "FINISH_H5_NEW_USER", true)
        // Back and outside touches are disabled, so iv_next is the only way out and the events
        // above always fire when it closes.
        step1Dialog.setCancelable(false)
        step1Dialog.setCanceledOnTouchOutside(false)
        step1Dialog.show()
        DialogUtils.setCustomAttribute(activity, step1Dialog, 0f, 46f);
    }

    /**
     * 指引的第2步
     *
     */
    @Deprecated("unused")
    fun couponGuideStep2Dialog(activity: Activity?, view: View) {
        val step2View = LayoutInflater.from(activity).inflate(R.layout.dialog_coupon_guide_step2, null)
        val step2Dialog =
            AlertDialog.Builder(activity!!).setView(step2View!!).create()
        step2View.findViewById<ImageView>(R.id.iv_know).setOnClickListener {
            step2Dialog.dismiss()
            // Sets MainActivity's shared status right away, while the two result events follow
            // 3000 ms later on the handler.
            MainActivity.isShowOrderDialogStatus = 1;
            // 延时3s发送事件
            val handler = Handler()
            handler.postDelayed({
                EventBus.getDefault().postSticky(MessageEvent(MainActivity.DEAL_WITH_GET_ORDER_RESULT));
                EventBus.getDefault().postSticky(MessageEvent(MainActivity.DEAL_H5_REPORT_ORDER_RESULT));
            }, 3000)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The view's top edge in screen coordinates, used below to line the dialog up with it.
        val yOffset = location[1]
        val width = view.width
        val height = view.height
        val widowShow = step2Dialog.window
        if (widowShow != null) {
            // Top gravity makes attrs.y an offset from the top of the window area rather than from
            // the centre.
            widowShow.setGravity(Gravity.TOP)
        }

        step2Dialog.setCancelable(false)
        step2Dialog.setCanceledOnTouchOutside(false)
        step2Dialog.show()

        val gdw = step2Dialog.window!!
        // A colour of 0 is fully transparent, so only the layout shows over a 60 percent dim.
        gdw.setBackgroundDrawable(ColorDrawable(0));
        val attrs = gdw.attributes
        attrs.dimAmount = 0.6f
        // Subtracting the status bar height converts a screen coordinate to the window area. For
        // example, a view at screen y 300 with a 60px status bar gives y 240, which puts the
        // dialog's top level with the view.
        attrs.y = yOffset - StatusBarUtils.getHeight(activity)
        gdw.setAttributes(attrs)
    }

    /**
     * 提问券
     *
     */
    @SuppressLint("SetTextI18n")
    fun getAskCouponDialog(
        activity: Activity?,
        bean: H5NewUserStateBean.NewUserCoupon?,
        callBack: DialogClickCallback,
        resources: Int? = null
    ) {
        if (!isShowH5NewUserDialog) return
        var  viewResource = R.layout.dialog_get_ask_coupon_tips
        // A replacement layout must contain every id looked up below, or findViewById returns null
        // and the following call throws.
        if (resources != null){
            viewResource = resources
        }
        val askCouponView = LayoutInflater.from(activity).inflate(viewResource, null)
        val mAlertDialog =
            AlertDialog.Builder(activity!!).setView(askCouponView!!).create()
        askCouponView.findViewById<TextView>(R.id.tv_discount_price)
            .setTypeface(Typeface.createFromAsset(activity.assets, "fonts/NeueHansKendrick-Medium.ttf"));
        // OR-ing keeps the existing paint flags and adds strike-through to the original price.
        askCouponView!!.findViewById<TextView>(R.id.tv_origin_price).paint.setFlags(
            askCouponView!!.findViewById<TextView>(R.id.tv_origin_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        )
        if (bean != null) {
            val tvDiscountPrice = askCouponView!!.findViewById<TextView>(R.id.tv_discount_price)
            // Dividing by 100.00 gives a Double, so 990 shows as "9.9元" and 100 as "1.0元".
            var priceStr = SpannableString((bean.discount_price / 100.00).toString() + "元")
            if (priceStr.length > 4) {
                // Above four characters, the first four are fixed at 35dp and "元" shrinks to 0.35.
                // For example, 1990 gives "19.9元" with "19.9" at 35dp, while 19990 gives "199.9元",
                // where only "199." gets the 35dp span and the last digit keeps the view's size.
                priceStr.setSpan(AbsoluteSizeSpan(35, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                priceStr.setSpan(
                    RelativeSizeSpan(0.35f),
                    priceStr.length - 1,
                    priceStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // At four characters or fewer, such as "9.9元", only the trailing "元" is halved and
                // the digits keep the layout's size.
                priceStr.setSpan(
                    RelativeSizeSpan(0.5f),
                    priceStr.length - 1,
                    priceStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            tvDiscountPrice.setText(priceStr)

            askCouponView!!.findViewById<TextView>(R.id.tv_origin_price)
                .setText("原价" + bean.origin_price / 100.00)
            askCouponView!!.findViewById<TextView>(R.id.tv_coupon_name)
                .setText(bean.coupon_name + "x1张")
            askCouponView!!.findViewById<TextView>(R.id.tv_coupon_des)
                .setText(bean.coupon_des)
            askCouponView!!.findViewById<TextView>(R.id.tv_expire_des)
                .setText(bean.expire_des)
        }
        askCouponView!!.findViewById<ImageView>(R.id.iv_ask_use).setOnClickListener {
            mAlertDialog.dismiss()
            callBack.onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
            ThinkingDataAutoTrackHelper.trackViewOnClick(it);
        }
        askCouponView!!.findViewById<ImageView>(R.id.iv_ask_use_close)
            .setOnClickListener {
                mAlertDialog.dismiss()
                callBack.onCancel()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            }
        // Posted on every show, before the dialog appears and whether or not bean is null, so the
        // tab switch does not depend on the user's choice.
        EventBus.getDefault().postSticky(MessageEvent(MainActivity.TO_SWITCH_TAB, 1));
        // Back and outside touches are disabled, so the user must pick one of the two image
        // buttons and a callback always runs.
        mAlertDialog.setCancelable(false)
        mAlertDialog!!.setCanceledOnTouchOutside(false)
        mAlertDialog!!.show()
        DialogUtils.setCustomAttribute(activity, mAlertDialog, 0f);
    }

    /**
     * 折扣券
     *
     */
    @SuppressLint("SetTextI18n")
    fun getDiscountCouponDialog(
        activity: Activity?,
        coupon: H5NewUserStateBean.NewUserCoupon?,
        callBack: DialogClickCallback,
    ) {
        if (!isShowH5NewUserDialog) return
        val discountCouponView = LayoutInflater.from(activity).inflate(R.layout.dialog_get_discount_coupon_tips, null)
        val alertDialog =
            AlertDialog.Builder(activity!!).setView(discountCouponView!!).create()
        discountCouponView.findViewById<TextView>(R.id.tv_coupon_amount)
            .setTypeface(Typeface.createFromAsset(activity.assets, "fonts/NeueHansKendrick-Medium.ttf"));
        if (coupon != null) {
            val tvCouponAmount = discountCouponView!!.findViewById<TextView>(R.id.tv_coupon_amount)
            // The amount is truncated to whole units: 550 gives "5元" and 1000 gives "10元".
            var priceStr = SpannableString((coupon.discount_price / 100).toInt().toString() + "元")
            if (priceStr.length > 3) {
                // Only amounts of three or more digits pass this check. For example, 10000 gives
                // "100元", where "100" is set to 44dp and "元" to 0.35.
                priceStr.setSpan(AbsoluteSizeSpan(44, true), 0, priceStr.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                priceStr.setSpan(
                    RelativeSizeSpan(0.35f),
                    priceStr.length - 1,
                    priceStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // One- and two-digit amounts such as "5元" or "10元" keep the digits' layout size
                // and shrink only "元" to 0.4.
                priceStr.setSpan(
                    RelativeSizeSpan(0.4f),
                    priceStr.length - 1,
                    priceStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvCouponAmount.setText(priceStr)
            discountCouponView!!.findViewById<TextView>(R.id.tv_price_limit)
                .setText("满" + (coupon.price_limit / 100).toInt() + "元可用")
            discountCouponView!!.findViewById<TextView>(R.id.tv_coupon_des_ask)
                .setText(coupon.coupon_des)
            discountCouponView!!.findViewById<TextView>(R.id.tv_expire_des_ask)
                .setText(coupon.expire_des)
        }
        discountCouponView!!.findViewById<ImageView>(R.id.iv_discount_get)
            .setOnClickListener {
                alertDialog.dismiss()
                callBack.onConfirm()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            }
        discountCouponView!!.findViewById<ImageView>(R.id.iv_discount_close)
            .setOnClickListener {
                alertDialog.dismiss()
                callBack.onCancel()
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                ThinkingDataAutoTrackHelper.trackViewOnClick(it);
            }

        // As with the question coupon, only the two image buttons can close this dialog, so one of
        // the callbacks always runs.
        alertDialog.setCancelable(false)
        alertDialog!!.setCanceledOnTouchOutside(false)
        alertDialog!!.show()
        DialogUtils.setCustomAttribute(activity, alertDialog, 0f);
    }
}
}
