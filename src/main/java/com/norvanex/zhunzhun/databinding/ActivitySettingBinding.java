/*
 * Declares the sixteen view references of activity_setting and the static ways to obtain a binding
 * for it. The inflate overloads without a component substitute
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which inflate
 * R.layout.activity_setting through inflateInternal; bind wraps a view tree that was already
 * inflated. The constructor stores each view once in a final field, in a fixed parameter order.
 * Nothing here writes to the views, so reading and reacting to them is left to the code holding
 * the binding.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

/**
 * Binding for R.layout.activity_setting: the settings screen: the policy and service rows, the two switches, teen mode, blocked experts, account cancel and log out.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout aboutTarot;

  @NonNull
  public final LinearLayout llOnlineService;

  @NonNull
  public final LinearLayout llPermissionOfSystem;

  @NonNull
  public final LinearLayout llPersonalizedService;

  @NonNull
  public final LinearLayout llPolicyPerson;

  @NonNull
  public final LinearLayout llPolicyThird;

  @NonNull
  public final LinearLayout llPrivacyAgreement;

  @NonNull
  public final LinearLayout llRechaegeService;

  @NonNull
  public final LinearLayout llTermsOfService;

  @NonNull
  public final TextView logout;

  @NonNull
  public final RelativeLayout rlAdolescentModel;

  @NonNull
  public final RelativeLayout rlBlockExpert;

  @NonNull
  public final RelativeLayout rlCancelAccount;

  /**
   * The binding holds only the Switch reference and never reads or sets its checked state, so that
   * stays with the caller.
   */
  @NonNull
  public final Switch switchNotify;

  @NonNull
  public final Switch switchPersonalizedService;

  @NonNull
  public final TextView tvIcp;

  /**
   * Of the sixteen views, nine LinearLayouts come in a row, so arguments of the same type can be
   * swapped without a compile error; the order must match the one used by whoever builds the
   * binding.
   */
  public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout aboutTarot, LinearLayout llOnlineService, LinearLayout llPermissionOfSystem, LinearLayout llPersonalizedService, LinearLayout llPolicyPerson, LinearLayout llPolicyThird, LinearLayout llPrivacyAgreement, LinearLayout llRechaegeService, LinearLayout llTermsOfService, TextView logout, RelativeLayout rlAdolescentModel, RelativeLayout rlBlockExpert, RelativeLayout rlCancelAccount, Switch switchNotify, Switch switchPersonalizedService, TextView tvIcp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutTarot = aboutTarot;
    this.llOnlineService = llOnlineService;
    this.llPermissionOfSystem = llPermissionOfSystem;
    this.llPersonalizedService = llPersonalizedService;
    this.llPolicyPerson = llPolicyPerson;
    this.llPolicyThird = llPolicyThird;
    this.llPrivacyAgreement = llPrivacyAgreement;
    this.llRechaegeService = llRechaegeService;
    this.llTermsOfService = llTermsOfService;
    this.logout = logout;
    this.rlAdolescentModel = rlAdolescentModel;
    this.rlBlockExpert = rlBlockExpert;
    this.rlCancelAccount = rlCancelAccount;
    this.switchNotify = switchNotify;
    this.switchPersonalizedService = switchPersonalizedService;
    this.tvIcp = tvIcp;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This supplies the default component, then calls the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the layout to root, while false uses root only for layout params.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller adds getRoot() to a container.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the shared bind's ViewDataBinding result to this type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
