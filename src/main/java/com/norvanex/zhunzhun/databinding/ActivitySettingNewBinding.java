/*
 * Holds typed references to the twelve id-bearing views of the activity_setting_new layout and
 * offers static factories that either inflate that layout or wrap a view tree that already exists.
 * Each inflate or bind overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated overload that takes one,
 * and that overload hands the layout id to ViewDataBinding. ActivitySettingNewBindingImpl finds
 * the views and passes them to the constructor. The fields are final, so a binding keeps the same
 * view objects for its whole life.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivitySettingNewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout aboutTarot;

  @NonNull
  public final ImageView ivAboutTarot;

  @NonNull
  public final ImageView ivAdolescentModel;

  @NonNull
  public final RelativeLayout llNotifyNew;

  @NonNull
  public final RelativeLayout llPermissionOfSystem;

  @NonNull
  public final Button logout;

  @NonNull
  public final RelativeLayout rlAdolescentModel;

  @NonNull
  public final RelativeLayout rlBlockExpert;

  @NonNull
  public final RelativeLayout rlCancelAccount;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAboutTarot;

  @NonNull
  public final TextView tvAdolescentModel;

  public ActivitySettingNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout aboutTarot, ImageView ivAboutTarot, ImageView ivAdolescentModel,
      RelativeLayout llNotifyNew, RelativeLayout llPermissionOfSystem, Button logout,
      RelativeLayout rlAdolescentModel, RelativeLayout rlBlockExpert, RelativeLayout rlCancelAccount,
      TitleBar titleBar, TextView tvAboutTarot, TextView tvAdolescentModel) {
    // The third argument tells the base class how many observed fields to track, and
    // ActivitySettingNewBindingImpl passes 0 because this layout observes nothing. The field
    // assignments below follow the parameter order, which must match the order in which the
    // subclass casts its array slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutTarot = aboutTarot;
    this.ivAboutTarot = ivAboutTarot;
    this.ivAdolescentModel = ivAdolescentModel;
    this.llNotifyNew = llNotifyNew;
    this.llPermissionOfSystem = llPermissionOfSystem;
    this.logout = logout;
    this.rlAdolescentModel = rlAdolescentModel;
    this.rlBlockExpert = rlBlockExpert;
    this.rlCancelAccount = rlCancelAccount;
    this.titleBar = titleBar;
    this.tvAboutTarot = tvAboutTarot;
    this.tvAdolescentModel = tvAdolescentModel;
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated root view, and with attachToRoot true the
    // new tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot() in a window
    // or container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_setting_new and returns the binding object built
    // for that layout. The generic type argument supplies the return type.
    return ViewDataBinding.<ActivitySettingNewBinding>inflateInternal(inflater, R.layout.activity_setting_new, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload, but root is fixed to null and attachToRoot to false, so
    // the layout parameters of the root view come only from the XML.
    return ViewDataBinding.<ActivitySettingNewBinding>inflateInternal(inflater, R.layout.activity_setting_new, null, false, component);
  }

  public static ActivitySettingNewBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which layout the view came from, and the result is cast
    // back to this type.
    return (ActivitySettingNewBinding)bind(component, view, R.layout.activity_setting_new);
  }
}
