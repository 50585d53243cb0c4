/*
 * Declares the nine view references of R.layout.activity_splash, together with the static
 * factories that build a binding for that layout. Both inflate paths and both bind paths go
 * through ViewDataBinding, which chooses the concrete binding class for the layout id and passes
 * the views it found into this constructor. The overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). The view fields are final, so a binding keeps the same
 * views for its whole life.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.IndicatorView;

/**
 * Binding for R.layout.activity_splash: the old splash screen: the start-up ad pager with its indicator, the count-down and the version labels.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView appVersionActivity;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ProgressBar ivScreenAd;

  @NonNull
  public final ViewPager ivScreenViewpager;

  @NonNull
  public final RelativeLayout rlScreenView;

  @NonNull
  public final TextView tvCountTimer;

  @NonNull
  public final IndicatorView tvIndicator;

  @NonNull
  public final TextView tvVersion;

  /**
   * _localFieldCount is the number of observable fields a subclass tracks, and it is handed
   * straight to ViewDataBinding. The view arguments are stored in the order they are declared, so
   * a subclass must pass them in exactly that order.
   */
  public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appVersion, TextView appVersionActivity, ImageView ivIcon, ProgressBar ivScreenAd, ViewPager ivScreenViewpager, RelativeLayout rlScreenView, TextView tvCountTimer, IndicatorView tvIndicator, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.appVersionActivity = appVersionActivity;
    this.ivIcon = ivIcon;
    this.ivScreenAd = ivScreenAd;
    this.ivScreenViewpager = ivScreenViewpager;
    this.rlScreenView = rlScreenView;
    this.tvCountTimer = tvCountTimer;
    this.tvIndicator = tvIndicator;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params for the inflated view. With attachToRoot true the view is also
    // added to root; with false it is returned detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_splash and returns the binding mapped for that
    // layout, with the type argument fixing the result type.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root view is returned detached and gets no layout
    // params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull View view) {
    // Meant for a view already inflated from R.layout.activity_splash, because the two-argument
    // form casts the result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding class registered for the layout id and builds it over the existing view
    // tree instead of inflating again.
    return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
  }
}
