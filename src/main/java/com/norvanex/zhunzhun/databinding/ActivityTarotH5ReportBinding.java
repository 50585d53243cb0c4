/*
 * Gives typed access to an ImageView, a loading LinearLayout and a WebView from
 * activity_tarot_h5_report. Static factories inflate that layout or bind to an existing tree. The
 * overloads without a component supply DataBindingUtil's default component to the deprecated
 * overloads, which reach ViewDataBinding with the layout id.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

/**
 * A subclass finds the three views and passes them to the constructor, which stores them in final
 * fields.
 */
public abstract class ActivityTarotH5ReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPai;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final WebView webView;

  /**
   * The argument order must match the order in which the subclass supplies the views.
   */
  public ActivityTarotH5ReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPai, LinearLayout loadingLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPai = ivPai;
    this.loadingLayout = loadingLayout;
    this.webView = webView;
  }

  @NonNull
  public static ActivityTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Traced: this goes to inflate(inflater, component), then to inflateInternal with a null
    // parent and attachToRoot false. That is the same end call as inflate(inflater, null, false).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root means no parent layout params are applied, and attachToRoot is then ignored.
    return ViewDataBinding.<ActivityTarotH5ReportBinding>inflateInternal(inflater, R.layout.activity_tarot_h5_report, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTarotH5ReportBinding>inflateInternal(inflater, R.layout.activity_tarot_h5_report, null, false, component);
  }

  public static ActivityTarotH5ReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTarotH5ReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_tarot_h5_report.
    return (ActivityTarotH5ReportBinding)bind(component, view, R.layout.activity_tarot_h5_report);
  }
}
