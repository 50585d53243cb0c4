/*
 * Holds typed references to the five views of the item_recycle_fast_test layout (a Banner, two
 * ImageViews, a LinearLayout and a TextView), so callers read fields instead of looking views up
 * by id. Every static factory ends in the inherited inflateInternal or bind with
 * R.layout.item_recycle_fast_test. The overloads without a component argument first fetch
 * DataBindingUtil's default component and pass it to the deprecated overload that takes one. The
 * class is abstract, so the object returned is a concrete subclass cast back to this type.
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
import com.youth.banner.Banner;

public abstract class ItemRecycleFastTestBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final TextView tvHint;

  public ItemRecycleFastTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, ImageView ivLeftImg, ImageView ivRightImg, LinearLayout layoutMore,
      TextView tvHint) {
    // The super call comes first and records the component, the root and the count of observed
    // local fields; each view field is then set once and stays fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.ivLeftImg = ivLeftImg;
    this.ivRightImg = ivRightImg;
    this.layoutMore = layoutMore;
    this.tvHint = tvHint;
  }

  public static ItemRecycleFastTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRecycleFastTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleFastTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of an inflated item_recycle_fast_test layout, because
    // the bound object comes from the inherited bind for that layout id.
    return (ItemRecycleFastTestBinding)bind(component, view, R.layout.item_recycle_fast_test);
  }

  @Deprecated
  @NonNull
  public static ItemRecycleFastTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemRecycleFastTestBinding)inflateInternal(inflater, R.layout.item_recycle_fast_test, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleFastTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecycleFastTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view, and the caller has to
    // add it to a container itself.
    return (ItemRecycleFastTestBinding)inflateInternal(inflater, R.layout.item_recycle_fast_test, null, false, component);
  }
}
