/*
 * Gives typed access to the report-list layout: back button, status view, RecyclerView, title bar
 * and title text. Instances come from the static inflate or bind methods, which route through the
 * deprecated overloads carrying the activity_fast_test_report_list layout id. Construction passes
 * the base arguments up first and then stores each view in a final field.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class ActivityFastTestReportListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitle;

  public ActivityFastTestReportListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, MultipleStatusView multipleStatusView,
      RecyclerView recyclerView, RelativeLayout rlTitleBar, TextView tvTitle) {
    // The local field count is forwarded unchanged so the base class can size its observer
    // tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.multipleStatusView = multipleStatusView;
    this.recyclerView = recyclerView;
    this.rlTitleBar = rlTitleBar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityFastTestReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Short form: fills in DataBindingUtil's default component, which may be null when none has
    // been set, and forwards.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFastTestReportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFastTestReportListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new tree is added to root. Either way, the binding for the
    // inflated layout is returned.
    return ViewDataBinding.<ActivityFastTestReportListBinding>inflateInternal(inflater, R.layout.activity_fast_test_report_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestReportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFastTestReportListBinding>inflateInternal(inflater, R.layout.activity_fast_test_report_list, null, false, component);
  }

  @Deprecated
  public static ActivityFastTestReportListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base bind result for the report-list layout id; the component argument is only
    // forwarded.
    return (ActivityFastTestReportListBinding)bind(component, view, R.layout.activity_fast_test_report_list);
  }
}
