/*
 * Gives typed access to the five views of the activity_splash_new_transition layout, plus the
 * static factories for it. Each inflate overload ends in ViewDataBinding.inflateInternal with that
 * layout id. Each bind overload ends in ViewDataBinding.bind. When no DataBindingComponent is
 * given, both paths use the default one. The fields are final and set once by the constructor, so
 * a subclass supplies all five views at construction time.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ActivitySplashNewTransitionBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView ivName;

  @NonNull
  public final RelativeLayout rlNormal;

  @NonNull
  public final TextView tvVersion;

  /**
   * Keeps the views found by the subclass; _localFieldCount is forwarded so the superclass can
   * size its observed-field table.
   */
  public ActivitySplashNewTransitionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView appVersion, ImageView ivIcon, TextView ivName,
      RelativeLayout rlNormal, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.ivIcon = ivIcon;
    this.ivName = ivName;
    this.rlNormal = rlNormal;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivitySplashNewTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySplashNewTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached and its layout parameters are not resolved
    // against a container, so the caller must attach getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashNewTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads meet here; the generic argument types the result without a cast.
    return ViewDataBinding.<ActivitySplashNewTransitionBinding>inflateInternal(inflater, R.layout.activity_splash_new_transition, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySplashNewTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashNewTransitionBinding>inflateInternal(inflater, R.layout.activity_splash_new_transition, null, false, component);
  }

  public static ActivitySplashNewTransitionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashNewTransitionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view came from activity_splash_new_transition; a binding of
    // another class makes it throw ClassCastException.
    return (ActivitySplashNewTransitionBinding)bind(component, view, R.layout.activity_splash_new_transition);
  }
}
