/*
 * Holds typed references to the views of the activity_login_new2 layout and offers static
 * factories that either inflate that layout or bind a view that is already inflated, returning the
 * result cast to this type. The overloads without a component argument fetch DataBindingUtil's
 * default component and forward to the deprecated overloads. Those overloads pass
 * R.layout.activity_login_new2 to ViewDataBinding's inflateInternal or bind. The constructor is
 * called by the concrete subclass, which locates each view in the hierarchy and passes it in.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class ActivityLoginNew2Binding extends ViewDataBinding {
  /**
   * Each field is final and assigned exactly once in the constructor below, so the references
   * cannot be swapped after construction.
   */
  @NonNull
  public final Button btnLoginPhone;

  @NonNull
  public final CheckBox checkboxAgreeToLogin;

  @NonNull
  public final ImageView ivBackLogin;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final TextView tvLoginSms;

  @NonNull
  public final TextView tvLook;

  @NonNull
  public final TextView tvPhoneNumber;

  public ActivityLoginNew2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLoginPhone, CheckBox checkboxAgreeToLogin, ImageView ivBackLogin,
      ImageView ivIcon, MultipleStatusView multipleStatusView, TextView tvLoginSms,
      TextView tvLook, TextView tvPhoneNumber) {
    // _localFieldCount tells the base class how many observable local fields to track;
    // ActivityLoginNew2BindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginPhone = btnLoginPhone;
    this.checkboxAgreeToLogin = checkboxAgreeToLogin;
    this.ivBackLogin = ivBackLogin;
    this.ivIcon = ivIcon;
    this.multipleStatusView = multipleStatusView;
    this.tvLoginSms = tvLoginSms;
    this.tvLook = tvLook;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  public static ActivityLoginNew2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginNew2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginNew2Binding)bind(component, view, R.layout.activity_login_new2);
  }

  @Deprecated
  @NonNull
  public static ActivityLoginNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLoginNew2Binding)ViewDataBinding.<ActivityLoginNew2Binding>inflateInternal(inflater, R.layout.activity_login_new2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginNew2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginNew2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated hierarchy detached, and
    // LayoutInflater then ignores the root element's layout parameters.
    return (ActivityLoginNew2Binding)ViewDataBinding.<ActivityLoginNew2Binding>inflateInternal(inflater, R.layout.activity_login_new2, null, false, component);
  }
}
