/*
 * Gives typed access to the two image views of the dialog_major_festival layout, and creates the
 * binding either by inflating that layout or by wrapping a view already inflated from it. Every
 * overload ends in one of the two deprecated overloads, which pass the layout id to
 * ViewDataBinding. The overloads without a component argument only add DataBindingUtil's default
 * component, so callers never need to supply one.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogMajorFestivalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGuide;

  /**
   * Takes views that the caller has already located and does no lookup itself; ivBack and ivGuide
   * are taken in this order, so a caller that swaps them gets each field holding the other view.
   */
  public DialogMajorFestivalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivGuide = ivGuide;
  }

  @NonNull
  public static DialogMajorFestivalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMajorFestivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMajorFestivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMajorFestivalBinding>inflateInternal(inflater, R.layout.dialog_major_festival, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogMajorFestivalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root view has no parent until
    // the caller adds it somewhere.
    return ViewDataBinding.<DialogMajorFestivalBinding>inflateInternal(inflater, R.layout.dialog_major_festival, null, false, component);
  }

  public static DialogMajorFestivalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMajorFestivalBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from dialog_major_festival; the base bind is given that layout
    // id, and its result is cast to this type.
    return (DialogMajorFestivalBinding)bind(component, view, R.layout.dialog_major_festival);
  }
}
