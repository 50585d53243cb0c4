/*
 * Holds typed references to the views of the item_record_star_coin layout: an image, a relative
 * layout root and five text views. It also offers static factories that inflate that layout or
 * bind an existing view tree to it. Each factory reaches ViewDataBinding.bind or inflateInternal
 * with R.layout.item_record_star_coin. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The seven final fields are set once in the constructor,
 * so a subclass must supply all of them.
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

import com.norvanex.zhunzhun.R;

public abstract class ItemRecordStarCoinBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivState;

  @NonNull
  public final RelativeLayout llRecord;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvChangeNum;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView txTitle;

  public ItemRecordStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivState, RelativeLayout llRecord, TextView tvBalance, TextView tvChangeNum,
      TextView tvDesc, TextView tvTime, TextView txTitle) {
    // 0 is passed for _localFieldCount by the subclass, so the base class watches no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivState = ivState;
    this.llRecord = llRecord;
    this.tvBalance = tvBalance;
    this.tvChangeNum = tvChangeNum;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
    this.txTitle = txTitle;
  }

  /**
   * The view must be the root of an item_record_star_coin tree.
   */
  public static ItemRecordStarCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecordStarCoinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on this layout id resolving to an ItemRecordStarCoinBinding subclass.
    return (ItemRecordStarCoinBinding)bind(component, view, R.layout.item_record_star_coin);
  }

  @NonNull
  public static ItemRecordStarCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRecordStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Item views are usually inflated with the parent list and attachToRoot false, so the parent
    // supplies layout parameters without receiving the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecordStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only lends layout parameters unless attachToRoot is true.
    return (ItemRecordStarCoinBinding)inflateInternal(inflater, R.layout.item_record_star_coin, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemRecordStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result has no container layout parameters.
    return (ItemRecordStarCoinBinding)inflateInternal(inflater, R.layout.item_record_star_coin, null, false, component);
  }
}
