/*
 * Click listener that stores its constructor arguments and, on click, hands them in the same order
 * to Pay.Companion.onRetryRechargeItemsClick, along with the clicked View. Unlike
 * PayClickListener, it takes two ValueRef holders and no PayCallBack. The fields keep the caller's
 * Ref objects themselves, so the callee sees their contents as of the click, not as of
 * construction.
 */
package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.view.View;

import ref.Ref;

public final class PayOrderClickListener implements View.OnClickListener {
    public final Ref.ValueRef payOptionA;
    public final Ref.ValueRef payOptionB;
    public final Activity activity;
    public final Ref.ObjectRef payOptionD;
    public final Ref.ObjectRef payOptionE;
    public final Ref.ObjectRef payOptionF;
    public final String orderInfo;
    public final int payType;
    public final Ref.ObjectRef payOptionI;
    public final Ref.ObjectRef payOptionJ;
    public final CharSequence payTitle;

    public PayOrderClickListener(Ref.ValueRef payOptionA, Ref.ValueRef payOptionB, Activity activity, Ref.ObjectRef payOptionD, Ref.ObjectRef payOptionE, Ref.ObjectRef payOptionF, String orderInfo, int payType, Ref.ObjectRef payOptionI, Ref.ObjectRef payOptionJ, CharSequence payTitle) {
        this.payOptionA = payOptionA;
        this.payOptionB = payOptionB;
        this.activity = activity;
        this.payOptionD = payOptionD;
        this.payOptionE = payOptionE;
        this.payOptionF = payOptionF;
        this.orderInfo = orderInfo;
        this.payType = payType;
        this.payOptionI = payOptionI;
        this.payOptionJ = payOptionJ;
        this.payTitle = payTitle;
    }

    @Override
    public final void onClick(View v) {
        // Forwarding is positional: swapping two arguments of the same type here would still
        // compile but would pass the wrong values.
        Pay.Companion.onRetryRechargeItemsClick(payOptionA, payOptionB, activity, payOptionD, payOptionE, payOptionF, orderInfo, payType, payOptionI, payOptionJ, payTitle, v);
    }
}
