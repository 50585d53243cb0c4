/*
 * Declares the five view fields of the fragment_ft_shuffle layout and the static factories that
 * inflate or bind it. The constructor stores the views in the order the concrete subclass passes
 * them. Each inflate or bind overload without a component argument forwards to its
 * component-taking twin with DataBindingUtil's default component.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

/**
 * Binding for R.layout.fragment_ft_shuffle: the fast-test shuffle page: the web view, the spinning card and the title.
 */
public abstract class FragmentFtShuffleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPai;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * A WebView at this id; the concrete subclass casts slot 5 to it.
   */
  @NonNull
  public final WebView webView;

  public FragmentFtShuffleBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, ImageView ivPai, LinearLayout loadingLayout, TextView tvTitle, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivPai = ivPai;
    this.loadingLayout = loadingLayout;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @NonNull
  public static FragmentFtShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_ft_shuffle through ViewDataBinding and returns the binding
    // created for its root, cast to this type.
    return ViewDataBinding.<FragmentFtShuffleBinding>inflateInternal(inflater, R.layout.fragment_ft_shuffle, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFtShuffleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtShuffleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached anywhere.
    return ViewDataBinding.<FragmentFtShuffleBinding>inflateInternal(inflater, R.layout.fragment_ft_shuffle, null, false, component);
  }

  public static FragmentFtShuffleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFtShuffleBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for an already inflated fragment_ft_shuffle view and casts
    // it to this type.
    return (FragmentFtShuffleBinding)bind(component, view, R.layout.fragment_ft_shuffle);
  }
}
