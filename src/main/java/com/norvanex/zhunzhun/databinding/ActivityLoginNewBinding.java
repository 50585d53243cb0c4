/*
 * Gives typed access to the views of the activity_login_new layout and creates bindings for it,
 * either by inflating the layout or by attaching to a view hierarchy that already exists. Each
 * convenience factory looks up DataBindingUtil's default component and delegates to a deprecated
 * overload that takes the component explicitly. That overload calls ViewDataBinding with
 * R.layout.activity_login_new and casts the result to this type.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class ActivityLoginNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoginPhone;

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

  /**
   * Views are matched by position, not by name, so this parameter order must agree with the
   * argument order in the subclass's super call; swapping the two ImageView arguments would still
   * compile but put ivBackLogin and ivIcon on each other's views.
   */
  public ActivityLoginNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLoginPhone, ImageView ivBackLogin, ImageView ivIcon,
      MultipleStatusView multipleStatusView, TextView tvLoginSms, TextView tvLook) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoginPhone = btnLoginPhone;
    this.ivBackLogin = ivBackLogin;
    this.ivIcon = ivIcon;
    this.multipleStatusView = multipleStatusView;
    this.tvLoginSms = tvLoginSms;
    this.tvLook = tvLook;
  }

  public static ActivityLoginNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from activity_login_new without inflating anything;
    // the layout id selects which binding class is created.
    return (ActivityLoginNewBinding)bind(component, view, R.layout.activity_login_new);
  }

  @Deprecated
  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityLoginNewBinding)ViewDataBinding.<ActivityLoginNewBinding>inflateInternal(inflater, R.layout.activity_login_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityLoginNewBinding)ViewDataBinding.<ActivityLoginNewBinding>inflateInternal(inflater, R.layout.activity_login_new, null, false, component);
  }
}
