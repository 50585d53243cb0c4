/*
 * Holds typed, final references to the views of the activity_member_center layout and exposes
 * static factories that create the binding by inflating that layout or by binding a view that is
 * already inflated. The factories without a component parameter fetch DataBindingUtil's default
 * component and forward to deprecated overloads. Those overloads call ViewDataBinding with
 * R.layout.activity_member_center and cast the returned binding to this type. Concrete instances
 * come from a subclass that finds the views and passes them to the constructor in its parameter
 * order.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.function.vip.customview.AutoFitHeightViewPager;

public abstract class ActivityMemberCenterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBottom;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLongPic;

  @NonNull
  public final ImageView ivPriorityTitleLine;

  @NonNull
  public final ImageView ivUserBg;

  @NonNull
  public final LinearLayout llSvipPrivilege;

  @NonNull
  public final LinearLayout llSvipTab;

  @NonNull
  public final LinearLayout llVipPrivilege;

  @NonNull
  public final LinearLayout llVipTab;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RelativeLayout rlSvipPrivilege;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final RelativeLayout rlUserBg;

  @NonNull
  public final RelativeLayout rlVipPrivilege;

  @NonNull
  public final RelativeLayout rlZerobuy;

  /**
   * svipLine is typed as a plain View, so only View members such as visibility are available on it
   * without a cast.
   */
  @NonNull
  public final View svipLine;

  @NonNull
  public final TextView tvPriorityTitle;

  @NonNull
  public final TextView tvSvipPricetag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserVipHint;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVipPricetag;

  /**
   * Declared as AutoFitHeightViewPager, so callers reach that class's own members through this
   * field without casting.
   */
  @NonNull
  public final AutoFitHeightViewPager viewPager;

  @NonNull
  public final View vipLine;

  /**
   * Each argument is stored in the field of the same name, and views are matched by position; a
   * caller that swaps two arguments of the same type, such as llVipTab and llSvipTab, still
   * compiles but leaves those fields pointing at each other's views.
   */
  public ActivityMemberCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBottom, ImageView ivBack, ImageView ivLongPic, ImageView ivPriorityTitleLine,
      ImageView ivUserBg, LinearLayout llSvipPrivilege, LinearLayout llSvipTab,
      LinearLayout llVipPrivilege, LinearLayout llVipTab, MultipleStatusView multipleStatusView,
      RelativeLayout rlSvipPrivilege, RelativeLayout rlTitleBar, RelativeLayout rlUserBg,
      RelativeLayout rlVipPrivilege, RelativeLayout rlZerobuy, View svipLine,
      TextView tvPriorityTitle, TextView tvSvipPricetag, TextView tvTitle, TextView tvUserVipHint,
      TextView tvUsername, TextView tvVipPricetag, AutoFitHeightViewPager viewPager,
      View vipLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBottom = btnBottom;
    this.ivBack = ivBack;
    this.ivLongPic = ivLongPic;
    this.ivPriorityTitleLine = ivPriorityTitleLine;
    this.ivUserBg = ivUserBg;
    this.llSvipPrivilege = llSvipPrivilege;
    this.llSvipTab = llSvipTab;
    this.llVipPrivilege = llVipPrivilege;
    this.llVipTab = llVipTab;
    this.multipleStatusView = multipleStatusView;
    this.rlSvipPrivilege = rlSvipPrivilege;
    this.rlTitleBar = rlTitleBar;
    this.rlUserBg = rlUserBg;
    this.rlVipPrivilege = rlVipPrivilege;
    this.rlZerobuy = rlZerobuy;
    this.svipLine = svipLine;
    this.tvPriorityTitle = tvPriorityTitle;
    this.tvSvipPricetag = tvSvipPricetag;
    this.tvTitle = tvTitle;
    this.tvUserVipHint = tvUserVipHint;
    this.tvUsername = tvUsername;
    this.tvVipPricetag = tvVipPricetag;
    this.viewPager = viewPager;
    this.vipLine = vipLine;
  }

  public static ActivityMemberCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemberCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing hierarchy without inflating; the layout id tells ViewDataBinding which
    // binding class to create for the view.
    return (ActivityMemberCenterBinding)bind(component, view, R.layout.activity_member_center);
  }

  @Deprecated
  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; with false, root only
    // supplies layout parameters, and the caller must add the returned binding's root view itself.
    return (ActivityMemberCenterBinding)ViewDataBinding.<ActivityMemberCenterBinding>inflateInternal(inflater, R.layout.activity_member_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is detached and the caller must place it,
    // for example through setContentView.
    return (ActivityMemberCenterBinding)ViewDataBinding.<ActivityMemberCenterBinding>inflateInternal(inflater, R.layout.activity_member_center, null, false, component);
  }
}
