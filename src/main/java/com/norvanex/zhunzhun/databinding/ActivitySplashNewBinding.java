/*
 * Gives typed access to the views of the activity_splash_new layout, and the static ways to create
 * or attach it. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout
 * id. Every bind overload ends in ViewDataBinding.bind. Both paths supply the default
 * DataBindingComponent when the caller passes none. The view fields are final and set only by the
 * constructor, so a subclass must hand over every view at construction, in the parameter order
 * below.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.IndicatorView;

public abstract class ActivitySplashNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView appVersionActivity;

  @NonNull
  public final Button btnNextPage;

  @NonNull
  public final PageIndicatorView guideIndicator;

  @NonNull
  public final ViewPager guideViewpager;

  @NonNull
  public final ImageView ivGuideSkip;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView ivName;

  @NonNull
  public final ProgressBar ivScreenAd;

  @NonNull
  public final ViewPager ivScreenViewpager;

  @NonNull
  public final RelativeLayout rlGuidePage;

  @NonNull
  public final RelativeLayout rlNormal;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvCountTimer;

  @NonNull
  public final IndicatorView tvIndicator;

  @NonNull
  public final TextView tvVersion;

  /**
   * Receives views already located in the inflated tree and keeps them. _localFieldCount goes to
   * the superclass, which sizes its table of observed local fields from it.
   */
  public ActivitySplashNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appVersion, TextView appVersionActivity, Button btnNextPage,
      PageIndicatorView guideIndicator, ViewPager guideViewpager, ImageView ivGuideSkip,
      ImageView ivIcon, TextView ivName, ProgressBar ivScreenAd, ViewPager ivScreenViewpager,
      RelativeLayout rlGuidePage, RelativeLayout rlNormal, RelativeLayout rlRoot,
      TextView tvCountTimer, IndicatorView tvIndicator, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.appVersionActivity = appVersionActivity;
    this.btnNextPage = btnNextPage;
    this.guideIndicator = guideIndicator;
    this.guideViewpager = guideViewpager;
    this.ivGuideSkip = ivGuideSkip;
    this.ivIcon = ivIcon;
    this.ivName = ivName;
    this.ivScreenAd = ivScreenAd;
    this.ivScreenViewpager = ivScreenViewpager;
    this.rlGuidePage = rlGuidePage;
    this.rlNormal = rlNormal;
    this.rlRoot = rlRoot;
    this.tvCountTimer = tvCountTimer;
    this.tvIndicator = tvIndicator;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and only fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout parameters are not resolved against a container
    // and the view is not attached, so the caller must add getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument types the result, so no cast is needed on this path.
    return ViewDataBinding.<ActivitySplashNewBinding>inflateInternal(inflater, R.layout.activity_splash_new, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySplashNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashNewBinding>inflateInternal(inflater, R.layout.activity_splash_new, null, false, component);
  }

  public static ActivitySplashNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_splash_new; if the binding found for
    // the view is of another class, it throws ClassCastException.
    return (ActivitySplashNewBinding)bind(component, view, R.layout.activity_splash_new);
  }
}
