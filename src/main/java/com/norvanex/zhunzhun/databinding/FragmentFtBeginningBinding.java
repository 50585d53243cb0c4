/*
 * Exposes six views of the fragment_ft_beginning layout as final fields: the root RelativeLayout,
 * three ImageViews, a title TextView and a report LinearLayout. Static factories inflate the
 * layout or attach to a view already inflated from it. Each overload without a component supplies
 * DataBindingUtil's default component and calls a deprecated overload. That overload passes the
 * layout id to the ViewDataBinding base and casts the returned binding to this type.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class FragmentFtBeginningBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout beginningLayout;

  @NonNull
  public final ImageView btnGoAskFastTest;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view as given; the caller must pass them in this parameter order, since several
   * share the ImageView type and a swap would not be caught by the compiler.
   */
  public FragmentFtBeginningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout beginningLayout, ImageView btnGoAskFastTest,
      ImageView ivBack, ImageView ivBg, LinearLayout layoutReport, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beginningLayout = beginningLayout;
    this.btnGoAskFastTest = btnGoAskFastTest;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.layoutReport = layoutReport;
    this.tvTitle = tvTitle;
  }

  public static FragmentFtBeginningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFtBeginningBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view from fragment_ft_beginning, whose binding the base returns.
    return (FragmentFtBeginningBinding)bind(component, view, R.layout.fragment_ft_beginning);
  }

  @NonNull
  public static FragmentFtBeginningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFtBeginningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached, with no parent layout
    // parameters.
    return (FragmentFtBeginningBinding)inflateInternal(inflater, R.layout.fragment_ft_beginning, null, false, component);
  }

  @NonNull
  public static FragmentFtBeginningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFtBeginningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The tree is attached under root only when root is non-null and attachToRoot is true.
    return (FragmentFtBeginningBinding)inflateInternal(inflater, R.layout.fragment_ft_beginning, root, attachToRoot, component);
  }
}
