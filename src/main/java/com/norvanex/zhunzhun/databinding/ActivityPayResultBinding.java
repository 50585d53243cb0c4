/*
 * Exposes the back icon, the TarotMatrixView and two text views of the payment result layout,
 * creating the binding either by inflating R.layout.activity_pay_result or by binding an existing
 * view of that layout. Each inflate overload narrows to ViewDataBinding.inflateInternal and each
 * bind overload to ViewDataBinding.bind, with the default component filled in when the caller
 * gives none.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.widget.TarotMatrixView;

public abstract class ActivityPayResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TarotMatrixView tarotMatrixView;

  @NonNull
  public final TextView tvContactService;

  @NonNull
  public final TextView tvQuestion;

  /**
   * The four views are taken in this order and stored once; a subclass must pass them in the same
   * order or a view lands in the wrong field.
   */
  public ActivityPayResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TarotMatrixView tarotMatrixView, TextView tvContactService,
      TextView tvQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tarotMatrixView = tarotMatrixView;
    this.tvContactService = tvContactService;
    this.tvQuestion = tvQuestion;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent, so the caller attaches
    // the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pay_result, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_pay_result, null, false, component);
  }

  public static ActivityPayResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout id is an ActivityPayResultBinding.
    return (ActivityPayResultBinding)bind(component, view, R.layout.activity_pay_result);
  }
}
