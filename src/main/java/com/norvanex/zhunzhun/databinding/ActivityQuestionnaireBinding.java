/*
 * Gives typed access to the close icon and WebView of R.layout.activity_questionnaire, created
 * either by inflating that layout or by binding a view already inflated from it. Overloads without
 * a component fill in DataBindingUtil.getDefaultComponent and delegate, so every path reaches
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ActivityQuestionnaireBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final WebView webView;

  /**
   * Stores ivFinish and webView once, in the order a subclass passes them.
   */
  public ActivityQuestionnaireBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivFinish, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFinish = ivFinish;
    this.webView = webView;
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_questionnaire, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attach false give a detached root, which the caller must place in a window
    // or view tree.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_questionnaire, null, false, component);
  }

  public static ActivityQuestionnaireBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuestionnaireBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for this layout id is an ActivityQuestionnaireBinding.
    return (ActivityQuestionnaireBinding)bind(component, view, R.layout.activity_questionnaire);
  }
}
