/*
 * Binds five TextViews of R.layout.dialog_upgrade_month_explain: the tvSvipDays/tvSvipHint and
 * tvVipDays/tvVipHint pairs plus tvUpgradeMonth. It exposes the same inflate and bind entry points
 * as the other bindings. Each path ends in a ViewDataBinding helper with this layout id, which
 * builds the concrete binding and passes the views it finds to the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogUpgradeMonthExplainBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSvipDays;

  @NonNull
  public final TextView tvSvipHint;

  @NonNull
  public final TextView tvUpgradeMonth;

  @NonNull
  public final TextView tvVipDays;

  @NonNull
  public final TextView tvVipHint;

  /**
   * Views arrive in alphabetical field order and are each stored once in a final field.
   */
  public DialogUpgradeMonthExplainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvSvipDays, TextView tvSvipHint, TextView tvUpgradeMonth,
      TextView tvVipDays, TextView tvVipHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSvipDays = tvSvipDays;
    this.tvSvipHint = tvSvipHint;
    this.tvUpgradeMonth = tvUpgradeMonth;
    this.tvVipDays = tvVipDays;
    this.tvVipHint = tvVipHint;
  }

  @NonNull
  public static DialogUpgradeMonthExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUpgradeMonthExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUpgradeMonthExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether root receives the inflated view or only provides its layout
    // parameters.
    return ViewDataBinding.<DialogUpgradeMonthExplainBinding>inflateInternal(inflater, R.layout.dialog_upgrade_month_explain, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogUpgradeMonthExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUpgradeMonthExplainBinding>inflateInternal(inflater, R.layout.dialog_upgrade_month_explain, null, false, component);
  }

  public static DialogUpgradeMonthExplainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpgradeMonthExplainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding class for the view, and the result is cast to this type.
    return (DialogUpgradeMonthExplainBinding)bind(component, view, R.layout.dialog_upgrade_month_explain);
  }
}
