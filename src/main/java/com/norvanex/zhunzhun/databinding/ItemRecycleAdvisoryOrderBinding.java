/*
 * Holds the views of the item_recycle_advisory_order layout as typed fields and gives static
 * factories that inflate that layout or bind to a view tree already built from it. The overloads
 * without a component fill in DataBindingUtil's default component. They then forward to the
 * deprecated overloads, which call ViewDataBinding.inflateInternal with this layout id. bind goes
 * through ViewDataBinding's protected bind with the same id. A subclass passes the views it finds
 * to the constructor, so each field is set once and fixed from then on.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ItemRecycleAdvisoryOrderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive already looked up from the tree, in parameter order rather than layout order.
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
   * fields.
   */
  public ItemRecycleAdvisoryOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvAnswerNum, TextView tvContent,
      TextView tvDate, TextView tvOrderStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvAnswerNum = tvAnswerNum;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvOrderStatus = tvOrderStatus;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemRecycleAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is false, root only supplies layout params and the
    // new row is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding that inflateInternal creates is cast to this type, so the id passed here must
    // name this layout.
    return ViewDataBinding.<ItemRecycleAdvisoryOrderBinding>inflateInternal(inflater, R.layout.item_recycle_advisory_order, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree whose root has no parent layout
    // params.
    return ViewDataBinding.<ItemRecycleAdvisoryOrderBinding>inflateInternal(inflater, R.layout.item_recycle_advisory_order, null, false, component);
  }

  public static ItemRecycleAdvisoryOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleAdvisoryOrderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRecycleAdvisoryOrderBinding)bind(component, view, R.layout.item_recycle_advisory_order);
  }
}
