/*
 * Holds typed references to the eight views of activity_recharge_star_coin that carry ids, and
 * offers inflate, with or without a parent, and bind, for a view already inflated. Every path
 * hands off to the data binding library with R.layout.activity_recharge_star_coin.
 * ActivityRechargeStarCoinBindingImpl then supplies the eight views to the constructor in slot
 * order 1 to 8, and the constructor stores them in final fields. The binding never writes into
 * these views itself.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

/**
 * Binding for R.layout.activity_recharge_star_coin: the star-coin recharge screen: three amount tiles, the custom amount field and the two pay buttons.
 */
public abstract class ActivityRechargeStarCoinBinding extends ViewDataBinding {
  /**
   * This is slot 1, id btn_aliPay, and like every field here it is set once and never reassigned.
   */
  @NonNull
  public final Button btnAliPay;

  @NonNull
  public final Button btnWeChatPay;

  @NonNull
  public final EditText etRecharge;

  /**
   * Slot 4 holds a MultipleStatusView from com.classic.common, not a platform widget, so the
   * layout must keep that class or the cast in ActivityRechargeStarCoinBindingImpl throws
   * ClassCastException.
   */
  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final TextView payQuestion;

  /**
   * Slots 6, 7 and 8 hold rl_recharge_center, rl_recharge_left and rl_recharge_right, so the
   * parameter order is center, left, right.
   */
  @NonNull
  public final RelativeLayout rlRechargeCenter;

  @NonNull
  public final RelativeLayout rlRechargeLeft;

  @NonNull
  public final RelativeLayout rlRechargeRight;

  /**
   * The parameters run in slot order, and swapping two views of the same type, such as the two
   * Buttons, would compile but wire the wrong view.
   */
  public ActivityRechargeStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnAliPay, Button btnWeChatPay, EditText etRecharge, MultipleStatusView multipleStatusView, TextView payQuestion, RelativeLayout rlRechargeCenter, RelativeLayout rlRechargeLeft, RelativeLayout rlRechargeRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAliPay = btnAliPay;
    this.btnWeChatPay = btnWeChatPay;
    this.etRecharge = etRecharge;
    this.multipleStatusView = multipleStatusView;
    this.payQuestion = payQuestion;
    this.rlRechargeCenter = rlRechargeCenter;
    this.rlRechargeLeft = rlRechargeLeft;
    this.rlRechargeRight = rlRechargeRight;
  }

  @NonNull
  public static ActivityRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRechargeStarCoinBinding>inflateInternal(inflater, R.layout.activity_recharge_star_coin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must add getRoot() to a container itself.
    return ViewDataBinding.<ActivityRechargeStarCoinBinding>inflateInternal(inflater, R.layout.activity_recharge_star_coin, null, false, component);
  }

  public static ActivityRechargeStarCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRechargeStarCoinBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRechargeStarCoinBinding)bind(component, view, R.layout.activity_recharge_star_coin);
  }
}
