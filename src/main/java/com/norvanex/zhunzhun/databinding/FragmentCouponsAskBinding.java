/*
 * Exposes the RecyclerView and MultipleStatusView of the fragment_coupons_ask layout as final
 * fields, with static factories that inflate the layout or attach to a view already inflated from
 * it. Each overload without a component forwards to a deprecated overload using DataBindingUtil's
 * default component. That overload passes the layout id to the ViewDataBinding base and casts the
 * result to this type.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class FragmentCouponsAskBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MultipleStatusView statusView;

  /**
   * Only stores the two views; finding them in the tree is left to the caller, which also supplies
   * the field count passed to the base.
   */
  public FragmentCouponsAskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, MultipleStatusView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.statusView = statusView;
  }

  public static FragmentCouponsAskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCouponsAskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base returning the binding made for fragment_coupons_ask.
    return (FragmentCouponsAskBinding)bind(component, view, R.layout.fragment_coupons_ask);
  }

  @NonNull
  public static FragmentCouponsAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCouponsAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root unattached, with no parent layout
    // parameters applied.
    return (FragmentCouponsAskBinding)inflateInternal(inflater, R.layout.fragment_coupons_ask, null, false, component);
  }

  @NonNull
  public static FragmentCouponsAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCouponsAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated tree is added under root only when root is non-null and attachToRoot is true.
    return (FragmentCouponsAskBinding)inflateInternal(inflater, R.layout.fragment_coupons_ask, root, attachToRoot, component);
  }
}
