/*
 * Holds typed references to the views of R.layout.dialog_tarot_h5_match_report: a CheckBox, a
 * close ImageView, a LinearLayout container and five TextViews. It exposes static inflate and bind
 * entry points that hand off to the data binding library with this layout id. The library builds
 * the concrete subclass for that id, finds the views in the tree and passes them to the
 * constructor, which stores each one in a final field.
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

public abstract class DialogTarotH5MatchReportBinding extends ViewDataBinding {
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
   * Fields are assigned in parameter order, which is alphabetical by field name; any subclass must
   * pass the views in that same order.
   */
  public DialogTarotH5MatchReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkboxCloseRemind, ImageView ivClose, LinearLayout llContainer,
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
  public static DialogTarotH5MatchReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, no attachment and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogTarotH5MatchReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogTarotH5MatchReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, attachToRoot decides whether it receives the inflated view or only
    // supplies layout parameters.
    return ViewDataBinding.<DialogTarotH5MatchReportBinding>inflateInternal(inflater, R.layout.dialog_tarot_h5_match_report, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogTarotH5MatchReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogTarotH5MatchReportBinding>inflateInternal(inflater, R.layout.dialog_tarot_h5_match_report, null, false, component);
  }

  public static DialogTarotH5MatchReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTarotH5MatchReportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library choose the binding class for the view; the result is cast
    // from ViewDataBinding to this type.
    return (DialogTarotH5MatchReportBinding)bind(component, view, R.layout.dialog_tarot_h5_match_report);
  }
}
