/*
 * Gives typed access to the close icon, centred title text and WebView of
 * R.layout.activity_private_web. Instances come from inflate, which builds a new view tree, or
 * from bind, which wraps a view already inflated from this layout; both paths fill in the default
 * component when none is given and end in the library call that takes the layout id.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ActivityPrivateWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final TextView tvTitleCenterTx;

  @NonNull
  public final WebView webView;

  /**
   * Order ivFinish, tvTitleCenterTx, webView must match ActivityPrivateWebBindingImpl passing
   * bindings[2], bindings[3] and bindings[1].
   */
  public ActivityPrivateWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFinish, TextView tvTitleCenterTx, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFinish = ivFinish;
    this.tvTitleCenterTx = tvTitleCenterTx;
    this.webView = webView;
  }

  @NonNull
  public static ActivityPrivateWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPrivateWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new tree is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrivateWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_private_web, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPrivateWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_private_web, null, false, component);
  }

  public static ActivityPrivateWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrivateWebBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPrivateWebBinding)bind(component, view, R.layout.activity_private_web);
  }
}
