/*
 * Declares the typed view fields for activity_quick_login and the static entry points that produce
 * a binding, either by inflating the layout or by wrapping a view already inflated. Each inflate
 * ends in inflateInternal with R.layout.activity_quick_login, and each bind ends in
 * ViewDataBinding.bind. ActivityQuickLoginBindingImpl passes the four views from its slots 1 to 4
 * to the constructor. The fields are final, so they are set once there and stay fixed for the
 * binding's life.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

/**
 * Binding for R.layout.activity_quick_login: the one-key login screen: the masked number, its carrier, the agreement link and the login button.
 */
public abstract class ActivityQuickLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoginQuick;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvMobilePhoneOperator;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * _localFieldCount sizes the library's table of observed fields, and
   * ActivityQuickLoginBindingImpl passes 0.
   */
  public ActivityQuickLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLoginQuick, TextView tvAgree, TextView tvMobilePhoneOperator, TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginQuick = btnLoginQuick;
    this.tvAgree = tvAgree;
    this.tvMobilePhoneOperator = tvMobilePhoneOperator;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @NonNull
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ActivityQuickLoginBinding>inflateInternal(inflater, R.layout.activity_quick_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQuickLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must add getRoot() to its own container.
    return ViewDataBinding.<ActivityQuickLoginBinding>inflateInternal(inflater, R.layout.activity_quick_login, null, false, component);
  }

  public static ActivityQuickLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuickLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the shared bind returns a plain ViewDataBinding.
    return (ActivityQuickLoginBinding)bind(component, view, R.layout.activity_quick_login);
  }
}
