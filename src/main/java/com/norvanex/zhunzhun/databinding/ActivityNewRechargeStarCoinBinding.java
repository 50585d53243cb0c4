/*
 * Holds typed references to the views of the star-coin recharge layout and offers static entry
 * points that either inflate that layout or attach to a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_new_recharge_star_coin, and both bind overloads end in the protected
 * ViewDataBinding.bind with the same layout id, so that id ties the methods together. The concrete
 * subclass finds each view and hands it to the constructor, which stores it once in a final field.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.widget.CustomFontTextView;

/**
 * Abstract, so only a subclass that can locate each view in the inflated tree can build one;
 * callers get instances through inflate or bind rather than the constructor.
 */
public abstract class ActivityNewRechargeStarCoinBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnAliPay;

  @NonNull
  public final RelativeLayout btnWeChatPay;

  @NonNull
  public final EditText etRecharge;

  @NonNull
  public final ImageView ivActivitybalanceAsk;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivFreezebalanceAsk;

  @NonNull
  public final ImageView ivLianmaiHint;

  @NonNull
  public final ImageView ivLianmaiIcon;

  @NonNull
  public final ImageView ivSigninbalanceAsk;

  @NonNull
  public final View layoutDiscountSelect;

  @NonNull
  public final RelativeLayout llInput;

  @NonNull
  public final LinearLayout llNormalPay;

  @NonNull
  public final LinearLayout llPayOther;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final TextView payQuestion;

  @NonNull
  public final RelativeLayout rlBalance;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlCouplePay;

  @NonNull
  public final LinearLayout rlRecharge;

  @NonNull
  public final RecyclerView rvRecharge;

  @NonNull
  public final ImageView text1;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvActivityBalance;

  @NonNull
  public final CustomFontTextView tvBalance;

  @NonNull
  public final TextView tvCanuseBalance;

  @NonNull
  public final TextView tvCanuseTil;

  @NonNull
  public final TextView tvDongjieActivity;

  @NonNull
  public final TextView tvDongjieTil;

  @NonNull
  public final TextView tvFreeTimeUnit;

  @NonNull
  public final TextView tvFreezeBalance;

  @NonNull
  public final TextView tvLianmaiHint;

  @NonNull
  public final TextView tvPayTips;

  @NonNull
  public final TextView tvQiandaoTil;

  @NonNull
  public final TextView tvSigninBalance;

  /**
   * Parameters are positional: the subclass passes views cast from its bindings array in exactly
   * this order, so inserting, removing or reordering a parameter shifts later views into the wrong
   * field or fails a cast. _localFieldCount goes straight to the superclass, which uses it to size
   * its tracking of observed fields.
   */
  public ActivityNewRechargeStarCoinBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout btnAliPay, RelativeLayout btnWeChatPay,
      EditText etRecharge, ImageView ivActivitybalanceAsk, ImageView ivBanner,
      ImageView ivFreezebalanceAsk, ImageView ivLianmaiHint, ImageView ivLianmaiIcon,
      ImageView ivSigninbalanceAsk, View layoutDiscountSelect, RelativeLayout llInput,
      LinearLayout llNormalPay, LinearLayout llPayOther, MultipleStatusView multipleStatusView,
      TextView payQuestion, RelativeLayout rlBalance, RelativeLayout rlContent,
      RelativeLayout rlCouplePay, LinearLayout rlRecharge, RecyclerView rvRecharge, ImageView text1,
      TitleBar titleBar, TextView tvActivityBalance, CustomFontTextView balance,
      TextView tvCanuseBalance, TextView tvCanuseTil, TextView tvDongjieActivity,
      TextView tvDongjieTil, TextView tvFreeTimeUnit, TextView tvFreezeBalance,
      TextView tvLianmaiHint, TextView tvPayTips, TextView tvQiandaoTil,
      TextView tvSigninBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAliPay = btnAliPay;
    this.btnWeChatPay = btnWeChatPay;
    this.etRecharge = etRecharge;
    this.ivActivitybalanceAsk = ivActivitybalanceAsk;
    this.ivBanner = ivBanner;
    this.ivFreezebalanceAsk = ivFreezebalanceAsk;
    this.ivLianmaiHint = ivLianmaiHint;
    this.ivLianmaiIcon = ivLianmaiIcon;
    this.ivSigninbalanceAsk = ivSigninbalanceAsk;
    this.layoutDiscountSelect = layoutDiscountSelect;
    this.llInput = llInput;
    this.llNormalPay = llNormalPay;
    this.llPayOther = llPayOther;
    this.multipleStatusView = multipleStatusView;
    this.payQuestion = payQuestion;
    this.rlBalance = rlBalance;
    this.rlContent = rlContent;
    this.rlCouplePay = rlCouplePay;
    this.rlRecharge = rlRecharge;
    this.rvRecharge = rvRecharge;
    this.text1 = text1;
    this.titleBar = titleBar;
    this.tvActivityBalance = tvActivityBalance;
    // The parameter named balance is the one stored in tvBalance; its place between
    // tvActivityBalance and tvCanuseBalance decides which view arrives here.
    this.tvBalance = balance;
    this.tvCanuseBalance = tvCanuseBalance;
    this.tvCanuseTil = tvCanuseTil;
    this.tvDongjieActivity = tvDongjieActivity;
    this.tvDongjieTil = tvDongjieTil;
    this.tvFreeTimeUnit = tvFreeTimeUnit;
    this.tvFreezeBalance = tvFreezeBalance;
    this.tvLianmaiHint = tvLianmaiHint;
    this.tvPayTips = tvPayTips;
    this.tvQiandaoTil = tvQiandaoTil;
    this.tvSigninBalance = tvSigninBalance;
  }

  @NonNull
  public static ActivityNewRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the two-argument overload, which inflates with no parent and
    // without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; the parent only lends layout parameters unless attachToRoot
    // is true, in which case the new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_recharge_star_coin, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityNewRechargeStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false the returned root is detached, so the caller must place
    // it, for example through setContentView(binding.getRoot()).
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_recharge_star_coin, null, false, component);
  }

  public static ActivityNewRechargeStarCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewRechargeStarCoinBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library return the binding for a view inflated from this layout; the
    // cast relies on that binding being of this type.
    return (ActivityNewRechargeStarCoinBinding)bind(component, view, R.layout.activity_new_recharge_star_coin);
  }
}
