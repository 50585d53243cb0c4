/*
 * Binds the three views of R.layout.dialog_tarot_h5_report: a close ImageView, a Button kept in
 * the field tvCheckMyReport, and a TextView. Every static inflate and bind method ends in a
 * ViewDataBinding helper with this layout id, supplying the default component when the caller
 * gives none.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogTarotH5ReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Button tvCheckMyReport;

  @NonNull
  public final TextView tvHint;

  /**
   * Stores each view once in a final field; _localFieldCount passes straight to the base class.
   */
  public DialogTarotH5ReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, Button tvCheckMyReport, TextView tvHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvCheckMyReport = tvCheckMyReport;
    this.tvHint = tvHint;
  }

  @NonNull
  public static DialogTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Root, if given, is attached to or used only for layout parameters, depending on
    // attachToRoot.
    return ViewDataBinding.<DialogTarotH5ReportBinding>inflateInternal(inflater, R.layout.dialog_tarot_h5_report, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogTarotH5ReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogTarotH5ReportBinding>inflateInternal(inflater, R.layout.dialog_tarot_h5_report, null, false, component);
  }

  public static DialogTarotH5ReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTarotH5ReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class returns ViewDataBinding for this layout id, so the result is cast to this
    // type.
    return (DialogTarotH5ReportBinding)bind(component, view, R.layout.dialog_tarot_h5_report);
  }
}
