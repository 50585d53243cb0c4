/*
 * Click listener that keeps the values it was built with and, on each click, passes all of them
 * unchanged to Pay.Companion.onWeChatRechargeClick, together with the clicked View. It has no
 * logic of its own, so all click behaviour lives in that method. The fields hold the caller's Ref
 * objects themselves, so the callee reads whatever they contain at click time.
 */
package com.norvanex.zhunzhun.pay;

import android.app.Activity;
import android.view.View;

import ref.Ref;

public final class PayClickListener implements View.OnClickListener {
    public final Ref.ValueRef payOptionA;
    public final Activity activity;
    public final Ref.ObjectRef payOptionC;
    public final Pay.PayCallBack payCallBack;
    public final Ref.ValueRef payOptionE;
    public final Ref.ObjectRef payOptionF;
    public final Ref.ObjectRef payOptionG;
    public final Ref.ObjectRef payOptionH;
    public final String orderInfo;
    public final int payType;
    public final Ref.ObjectRef payOptionK;
    public final CharSequence payTitle;

    /**
     * The argument order mirrors the parameter order of onWeChatRechargeClick, because onClick
     * forwards the fields by position.
     */
    public PayClickListener(Ref.ValueRef payOptionA, Activity activity, Ref.ObjectRef payOptionC, Pay.PayCallBack payCallBack, Ref.ValueRef payOptionE, Ref.ObjectRef payOptionF, Ref.ObjectRef payOptionG, Ref.ObjectRef payOptionH, String orderInfo, int payType, Ref.ObjectRef payOptionK, CharSequence payTitle) {
        this.payOptionA = payOptionA;
        this.activity = activity;
        this.payOptionC = payOptionC;
        this.payCallBack = payCallBack;
        this.payOptionE = payOptionE;
        this.payOptionF = payOptionF;
        this.payOptionG = payOptionG;
        this.payOptionH = payOptionH;
        this.orderInfo = orderInfo;
        this.payType = payType;
        this.payOptionK = payOptionK;
        this.payTitle = payTitle;
    }

    @Override
    public final void onClick(View v) {
        Pay.Companion.onWeChatRechargeClick(payOptionA, activity, payOptionC, payCallBack, payOptionE, payOptionF, payOptionG, payOptionH, orderInfo, payType, payOptionK, payTitle, v);
    }
}
