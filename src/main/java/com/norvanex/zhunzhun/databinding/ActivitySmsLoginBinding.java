/*
 * Exposes the twelve id-bearing views of the activity_sms_login layout: phone and captcha inputs,
 * the login button, the agreement checkbox, a back image, a plain separator View and six
 * TextViews. Static helpers inflate the layout or wrap an existing tree. Overloads without a
 * component use DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads,
 * which pass R.layout.activity_sms_login to ViewDataBinding. ActivitySmsLoginBindingImpl supplies
 * the constructor arguments in the parameter order.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ActivitySmsLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoginSms;

  @NonNull
  public final CheckBox checkboxAgreeToLogin;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvAgreeToLogin;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvGetCaptcha;

  @NonNull
  public final TextView tvLook;

  public ActivitySmsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLoginSms, CheckBox checkboxAgreeToLogin, EditText etCaptcha, EditText etPhone,
      ImageView ivBack, View line, TextView tv1, TextView tv2, TextView tvAgreeToLogin,
      TextView tvContact, TextView tvGetCaptcha, TextView tvLook) {
    // A local field count of 0 comes from the subclass, since this layout observes nothing. The
    // assignments store each argument in the field of the same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginSms = btnLoginSms;
    this.checkboxAgreeToLogin = checkboxAgreeToLogin;
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.line = line;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAgreeToLogin = tvAgreeToLogin;
    this.tvContact = tvContact;
    this.tvGetCaptcha = tvGetCaptcha;
    this.tvLook = tvLook;
  }

  @NonNull
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives the inflated root its layout parameters, and attachToRoot decides whether the new
    // tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with the default component. The caller must add getRoot() to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_sms_login and returns its binding, typed through the
    // explicit type argument.
    return ViewDataBinding.<ActivitySmsLoginBinding>inflateInternal(inflater, R.layout.activity_sms_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes root to null and attachToRoot to false, so nothing is attached.
    return ViewDataBinding.<ActivitySmsLoginBinding>inflateInternal(inflater, R.layout.activity_sms_login, null, false, component);
  }

  public static ActivitySmsLoginBinding bind(@NonNull View view) {
    // Builds the binding around views already inflated from this layout rather than creating new
    // ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmsLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id identifies the layout the view came from, and the base result is cast to this
    // class.
    return (ActivitySmsLoginBinding)bind(component, view, R.layout.activity_sms_login);
  }
}
