/*
 * Gives typed access to the nine views of activity_setting_about_tarot that carry ids: seven
 * LinearLayout rows and two TextViews. It also provides the static inflate and bind entry points
 * that create the binding. Inflate overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which call
 * inflateInternal with this layout; bind does the same through ViewDataBinding.bind.
 * ActivitySettingAboutTarotBindingImpl passes the views to the constructor in slot order 1 to 9.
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

import com.norvanex.zhunzhun.R;

/**
 * Binding for R.layout.activity_setting_about_tarot: the about screen: version, record number and the rows for policies, service and update check.
 */
public abstract class ActivitySettingAboutTarotBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCheckUpdate;

  @NonNull
  public final LinearLayout llOnlineService;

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

  /**
   * tvIcp and tvVersionName are the only TextViews, and they fill slots 8 and 9 in
   * ActivitySettingAboutTarotBindingImpl.
   */
  @NonNull
  public final TextView tvIcp;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Seven LinearLayouts arrive back to back, so a swapped argument still compiles; their order
   * follows slots 1 to 7 of the id table in ActivitySettingAboutTarotBindingImpl.
   */
  public ActivitySettingAboutTarotBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llCheckUpdate, LinearLayout llOnlineService, LinearLayout llPolicyPerson, LinearLayout llPolicyThird, LinearLayout llPrivacyAgreement, LinearLayout llRechaegeService, LinearLayout llTermsOfService, TextView tvIcp, TextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCheckUpdate = llCheckUpdate;
    this.llOnlineService = llOnlineService;
    this.llPolicyPerson = llPolicyPerson;
    this.llPolicyThird = llPolicyThird;
    this.llPrivacyAgreement = llPrivacyAgreement;
    this.llRechaegeService = llRechaegeService;
    this.llTermsOfService = llTermsOfService;
    this.tvIcp = tvIcp;
    this.tvVersionName = tvVersionName;
  }

  @NonNull
  public static ActivitySettingAboutTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This fills in the default component and forwards to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingAboutTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingAboutTarotBinding>inflateInternal(inflater, R.layout.activity_setting_about_tarot, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingAboutTarotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingAboutTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is not attached to any parent, so the caller places getRoot() itself.
    return ViewDataBinding.<ActivitySettingAboutTarotBinding>inflateInternal(inflater, R.layout.activity_setting_about_tarot, null, false, component);
  }

  public static ActivitySettingAboutTarotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingAboutTarotBinding bind(@NonNull View view, @Nullable Object component) {
    // bind wraps a view already inflated from this layout, and the cast narrows the plain
    // ViewDataBinding result.
    return (ActivitySettingAboutTarotBinding)bind(component, view, R.layout.activity_setting_about_tarot);
  }
}
