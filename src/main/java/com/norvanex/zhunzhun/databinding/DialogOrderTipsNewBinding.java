/*
 * Gives typed access to eight views of the dialog_order_tips_new layout, created by inflating the
 * layout or by wrapping a view already inflated from it. The overloads without a component
 * argument supply DataBindingUtil's default component and delegate to the deprecated overloads,
 * which pass the layout id to ViewDataBinding. Compared with the dialog_order_tips binding, this
 * one adds the llContainer LinearLayout and types tvCheckMyReport as a TextView rather than a
 * Button. Code that works with both bindings therefore cannot treat that field the same way.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogOrderTipsNewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxCloseRemind;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCheckMyReport;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRemind;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the eight views in the order the concrete subclass passes them. Five parameters are
   * TextViews, so swapping two of them still compiles but silently fills the wrong fields.
   */
  public DialogOrderTipsNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkboxCloseRemind, ImageView ivClose, LinearLayout llContainer,
      TextView tvCheckMyReport, TextView tvHint, TextView tvRemind, TextView tvTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxCloseRemind = checkboxCloseRemind;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.tvCheckMyReport = tvCheckMyReport;
    this.tvHint = tvHint;
    this.tvRemind = tvRemind;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogOrderTipsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogOrderTipsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOrderTipsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOrderTipsNewBinding>inflateInternal(inflater, R.layout.dialog_order_tips_new, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogOrderTipsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the root is returned detached for the
    // caller to place.
    return ViewDataBinding.<DialogOrderTipsNewBinding>inflateInternal(inflater, R.layout.dialog_order_tips_new, null, false, component);
  }

  public static DialogOrderTipsNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOrderTipsNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base bind, which is given the dialog_order_tips_new layout id; the
    // view should have been inflated from that layout.
    return (DialogOrderTipsNewBinding)bind(component, view, R.layout.dialog_order_tips_new);
  }
}
