/*
 * Connects the star-coin recharge layout to its abstract binding by mapping view ids to slots of
 * an array, casting each slot to its view type and handing them to the superclass constructor in
 * its parameter order. The binding has no variables or expressions, so the dirty flag only records
 * whether a rebind was requested: the constructor calls invalidateAll, which sets the flag and
 * schedules a rebind, and executeBindings clears it without touching any view.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public class ActivityNewRechargeStarCoinBindingImpl extends ActivityNewRechargeStarCoinBinding {
  /**
   * Null, so no included layout gets a binding of its own.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Each entry maps a view id to a slot; for example R.id.tv_balance maps to 7, so bindings[7]
    // is cast to CustomFontTextView and stored as tvBalance. Slots 0 and 1 have no entry, so
    // mapBindings fills them without an id lookup; slot 0 becomes rlContent and slot 1
    // mboundView1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_discount_select, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
    sViewsWithIds.put(R.id.rl_balance, 4);
    sViewsWithIds.put(R.id.tv_lianmaiHint, 5);
    sViewsWithIds.put(R.id.iv_lianmai_icon, 6);
    sViewsWithIds.put(R.id.tv_balance, 7);
    sViewsWithIds.put(R.id.tv_free_time_unit, 8);
    sViewsWithIds.put(R.id.tv_dongjie_activity, 9);
    sViewsWithIds.put(R.id.tv_activityBalance, 10);
    sViewsWithIds.put(R.id.iv_activitybalance_ask, 11);
    sViewsWithIds.put(R.id.tv_canuse_til, 12);
    sViewsWithIds.put(R.id.tv_canuseBalance, 13);
    sViewsWithIds.put(R.id.iv_lianmai_hint, 14);
    sViewsWithIds.put(R.id.tv_dongjie_til, 15);
    sViewsWithIds.put(R.id.tv_freezeBalance, 16);
    sViewsWithIds.put(R.id.iv_freezebalance_ask, 17);
    sViewsWithIds.put(R.id.tv_qiandao_til, 18);
    sViewsWithIds.put(R.id.tv_signinBalance, 19);
    sViewsWithIds.put(R.id.iv_signinbalance_ask, 20);
    sViewsWithIds.put(R.id.iv_banner, 21);
    sViewsWithIds.put(R.id.rl_recharge, 22);
    sViewsWithIds.put(R.id.ll_input, 23);
    sViewsWithIds.put(R.id.text1, 24);
    sViewsWithIds.put(R.id.et_recharge, 25);
    sViewsWithIds.put(R.id.rv_recharge, 26);
    sViewsWithIds.put(R.id.ll_normalPay, 27);
    sViewsWithIds.put(R.id.btn_wechat_pay, 28);
    sViewsWithIds.put(R.id.btn_aliPay, 29);
    sViewsWithIds.put(R.id.ll_pay_other, 30);
    sViewsWithIds.put(R.id.rl_couple_pay, 31);
    sViewsWithIds.put(R.id.tv_pay_tips, 32);
    sViewsWithIds.put(R.id.pay_question, 33);
    sViewsWithIds.put(R.id.multipleStatusView, 34);
  }

  /**
   * Inner LinearLayout from slot 1, kept here because the abstract binding has no field for it.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView1;

  /**
   * Starts at -1 so every bit is set; the constructor narrows it to 1 through invalidateAll, and
   * zero means no rebind is pending.
   */
  private long mDirtyFlags = -1;

  public ActivityNewRechargeStarCoinBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 35 is the array size, one slot for each index 0 through 34 used above; a new mapped view
    // past 34 needs a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
  }

  private ActivityNewRechargeStarCoinBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Casts follow the abstract constructor's parameter order; bindings[29] becomes btnAliPay and
    // bindings[28] btnWeChatPay, matching the map.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[29]
        , (android.widget.RelativeLayout) bindings[28]
        , (android.widget.EditText) bindings[25]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[20]
        , (android.view.View) bindings[2]
        , (android.widget.RelativeLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.LinearLayout) bindings[30]
        , (com.classic.common.MultipleStatusView) bindings[34]
        , (android.widget.TextView) bindings[33]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.RelativeLayout) bindings[31]
        , (android.widget.LinearLayout) bindings[22]
        , (androidx.recyclerview.widget.RecyclerView) bindings[26]
        , (android.widget.ImageView) bindings[24]
        , (com.norvanex.zhunzhun.customview.TitleBar) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (com.norvanex.zhunzhun.widget.CustomFontTextView) bindings[7]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        );
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.rlContent.setTag(null);
    // Stores this binding on the root view, which lets a later bind on the same view return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps this write consistent with hasPendingBindings and executeBindings, which may
    // run on another thread.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable is declared, so nothing is stored and true is returned for any variableId.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false since the superclass was given zero local fields, so no observed field can
    // change.
    return false;
  }

  @Override
  public void executeBindings() {
    // Only resets the flags; with no expressions nothing is written to views, and
    // hasPendingBindings reports false afterwards.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
