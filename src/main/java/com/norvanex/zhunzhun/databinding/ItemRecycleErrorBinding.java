/*
 * Wraps the item_recycle_error layout, whose only named view is the layoutError container. Each
 * inflate overload that lacks a component supplies DataBindingUtil's default one. It then calls
 * the matching deprecated overload, which uses ViewDataBinding.inflateInternal with
 * R.layout.item_recycle_error. bind(view) calls ViewDataBinding's protected bind with the same
 * layout id and casts the result to this type.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ItemRecycleErrorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutError;

  /**
   * layoutError is the only view stored, set once here from the mapped tree.
   */
  public ItemRecycleErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutError = layoutError;
  }

  @NonNull
  public static ItemRecycleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component while keeping the caller's root and attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast to this class depends on R.layout.item_recycle_error being the layout inflated.
    return ViewDataBinding.<ItemRecycleErrorBinding>inflateInternal(inflater, R.layout.item_recycle_error, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent means the error row is inflated without parent layout params.
    return ViewDataBinding.<ItemRecycleErrorBinding>inflateInternal(inflater, R.layout.item_recycle_error, null, false, component);
  }

  public static ItemRecycleErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Reads an existing error-row view tree instead of inflating a new one.
    return (ItemRecycleErrorBinding)bind(component, view, R.layout.item_recycle_error);
  }
}
