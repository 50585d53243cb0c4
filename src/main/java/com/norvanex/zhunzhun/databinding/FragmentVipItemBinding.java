/*
 * Holds typed references to the views of the fragment_vip_item layout, a button, a linear layout
 * and a recycler view, and offers static factories that inflate the layout or bind an existing
 * view to it. Each factory passes R.layout.fragment_vip_item to ViewDataBinding.bind or
 * inflateInternal. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;

public abstract class FragmentVipItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBottom;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerView recycleVip;

  public FragmentVipItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBottom, LinearLayout llRoot, RecyclerView recycleVip) {
    // The subclass passes 0 for _localFieldCount because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBottom = btnBottom;
    this.llRoot = llRoot;
    this.recycleVip = recycleVip;
  }

  /**
   * The view must be the root of a fragment_vip_item tree for the binding lookup to match this
   * type.
   */
  public static FragmentVipItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVipItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVipItemBinding)bind(component, view, R.layout.fragment_vip_item);
  }

  @NonNull
  public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters and the result is not added to
    // it.
    return (FragmentVipItemBinding)inflateInternal(inflater, R.layout.fragment_vip_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent and attachToRoot false.
    return (FragmentVipItemBinding)inflateInternal(inflater, R.layout.fragment_vip_item, null, false, component);
  }
}
