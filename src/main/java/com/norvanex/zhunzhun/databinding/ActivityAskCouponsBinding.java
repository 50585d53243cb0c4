/*
 * Holds typed references to the twelve views of the activity_ask_coupons layout, among them three
 * sets of LinearLayout, TextView and divider View named unuse, haduse and hadInvalid, plus a
 * RoundImageView, a TitleBar and a ViewPager. The static bind and inflate methods are the way in:
 * each passes R.layout.activity_ask_coupons to ViewDataBinding and casts the result. Overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones that accept it.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.RoundImageView;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivityAskCouponsBinding extends ViewDataBinding {
  /**
   * Fields run in alphabetical order of their names, and the constructor takes them in that same
   * order, so a subclass must pass views positionally in this order rather than in layout order.
   */
  @NonNull
  public final View dividerHadInvalid;

  @NonNull
  public final View dividerHaduse;

  @NonNull
  public final View dividerUnuse;

  @NonNull
  public final RoundImageView ivBannerCouple;

  @NonNull
  public final LinearLayout llHadInvalid;

  @NonNull
  public final LinearLayout llHaduse;

  @NonNull
  public final LinearLayout llUnuse;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHadInvalid;

  @NonNull
  public final TextView tvHaduse;

  @NonNull
  public final TextView tvUnuse;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Twelve views arrive positionally and are stored without checks; swapping two arguments of the
   * same type, such as two TextViews, still compiles and binds the wrong view to the field.
   */
  public ActivityAskCouponsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerHadInvalid, View dividerHaduse, View dividerUnuse, RoundImageView ivBannerCouple,
      LinearLayout llHadInvalid, LinearLayout llHaduse, LinearLayout llUnuse, TitleBar titleBar,
      TextView tvHadInvalid, TextView tvHaduse, TextView tvUnuse, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerHadInvalid = dividerHadInvalid;
    this.dividerHaduse = dividerHaduse;
    this.dividerUnuse = dividerUnuse;
    this.ivBannerCouple = ivBannerCouple;
    this.llHadInvalid = llHadInvalid;
    this.llHaduse = llHaduse;
    this.llUnuse = llUnuse;
    this.titleBar = titleBar;
    this.tvHadInvalid = tvHadInvalid;
    this.tvHaduse = tvHaduse;
    this.tvUnuse = tvUnuse;
    this.viewPager = viewPager;
  }

  public static ActivityAskCouponsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAskCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument inflate, so root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAskCouponsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAskCouponsBinding)bind(component, view, R.layout.activity_ask_coupons);
  }

  @Deprecated
  @NonNull
  public static ActivityAskCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under the given parent and binds it, so the returned
    // object is the binding for the new view tree.
    return (ActivityAskCouponsBinding)inflateInternal(inflater, R.layout.activity_ask_coupons, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAskCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAskCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent, so the returned root is not attached to
    // any ViewGroup.
    return (ActivityAskCouponsBinding)inflateInternal(inflater, R.layout.activity_ask_coupons, null, false, component);
  }
}
