/*
 * Gives typed access to seven views of the dialog_order_tips layout: a checkbox, a close image, a
 * button and four text views. The binding is created by inflating the layout or by wrapping a view
 * already inflated from it. The overloads without a component argument supply DataBindingUtil's
 * default component and delegate to the deprecated overloads, which pass the layout id to
 * ViewDataBinding. Despite its prefix, tvCheckMyReport is typed as a Button here, so calling code
 * can rely on button behaviour for it.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogOrderTipsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxCloseRemind;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Button tvCheckMyReport;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRemind;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * The seven views come in a fixed order: checkbox, close image, button, hint, remind, time,
   * title. Several parameters share the TextView type, so swapped arguments still compile but fill
   * the wrong fields.
   */
  public DialogOrderTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxCloseRemind, ImageView ivClose, Button tvCheckMyReport, TextView tvHint,
      TextView tvRemind, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxCloseRemind = checkboxCloseRemind;
    this.ivClose = ivClose;
    this.tvCheckMyReport = tvCheckMyReport;
    this.tvHint = tvHint;
    this.tvRemind = tvRemind;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogOrderTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogOrderTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOrderTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOrderTipsBinding>inflateInternal(inflater, R.layout.dialog_order_tips, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogOrderTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false for attaching, so the returned root view is not yet part of any
    // hierarchy.
    return ViewDataBinding.<DialogOrderTipsBinding>inflateInternal(inflater, R.layout.dialog_order_tips, null, false, component);
  }

  public static DialogOrderTipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOrderTipsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind receives dialog_order_tips as the layout id, and its result is cast to this
    // type. Views from another layout are not expected here.
    return (DialogOrderTipsBinding)bind(component, view, R.layout.dialog_order_tips);
  }
}
