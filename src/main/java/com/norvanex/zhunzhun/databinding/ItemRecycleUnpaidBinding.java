/*
 * Exposes the nine views of the item_recycle_unpaid layout as typed final fields: one ImageView,
 * the LinearLayouts llPay and llUnpaidOrder, and six TextViews. Inflating and binding both go
 * through static methods that resolve a component first. Either it is DataBindingUtil's default or
 * the caller passes one to a deprecated overload. The result of inflateInternal or bind for
 * R.layout.item_recycle_unpaid is then cast to this abstract class, and a subclass fills the
 * fields through the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ItemRecycleUnpaidBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final LinearLayout llUnpaidOrder;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  public ItemRecycleUnpaidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout llPay, LinearLayout llUnpaidOrder, TextView tvAnswerNum,
      TextView tvContent, TextView tvDate, TextView tvOrderStatus, TextView tvStatus,
      TextView tvTitle) {
    // The base class is initialized first; each view is then stored exactly once, so a binding
    // always refers to the same widgets.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llPay = llPay;
    this.llUnpaidOrder = llUnpaidOrder;
    this.tvAnswerNum = tvAnswerNum;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvOrderStatus = tvOrderStatus;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  public static ItemRecycleUnpaidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRecycleUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument inflate, which is where the layout id is fixed as
    // item_recycle_unpaid.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleUnpaidBinding bind(@NonNull View view, @Nullable Object component) {
    // Casting the inherited bind result assumes that view belongs to an item_recycle_unpaid
    // layout.
    return (ItemRecycleUnpaidBinding)bind(component, view, R.layout.item_recycle_unpaid);
  }

  @Deprecated
  @NonNull
  public static ItemRecycleUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemRecycleUnpaidBinding)inflateInternal(inflater, R.layout.item_recycle_unpaid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleUnpaidBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component; the overload it calls inflates with a null parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecycleUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because there is no parent, the caller decides where the returned root view is added.
    return (ItemRecycleUnpaidBinding)inflateInternal(inflater, R.layout.item_recycle_unpaid, null, false, component);
  }
}
