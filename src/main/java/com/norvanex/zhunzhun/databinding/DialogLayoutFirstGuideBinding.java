/*
 * Holds references to a dialog layout's two ImageViews and creates bindings for that layout. Each
 * inflate overload without a component supplies DataBindingUtil's default component and forwards
 * to a deprecated overload, which calls inflateInternal with R.layout.dialog_layout_first_guide.
 * bind wraps an existing view from that layout. Both views are assigned once in the constructor
 * that subclasses call.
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

public abstract class DialogLayoutFirstGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGuide;

  /**
   * The subclass passes both image views from its mapped slots; _localFieldCount is forwarded to
   * ViewDataBinding.
   */
  public DialogLayoutFirstGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivGuide = ivGuide;
  }

  @NonNull
  public static DialogLayoutFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot chooses whether the tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogLayoutFirstGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLayoutFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Identical to the four-argument overload with root null and attachToRoot false.
    return ViewDataBinding.<DialogLayoutFirstGuideBinding>inflateInternal(inflater, R.layout.dialog_layout_first_guide, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogLayoutFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate variant ends in this call.
    return ViewDataBinding.<DialogLayoutFirstGuideBinding>inflateInternal(inflater, R.layout.dialog_layout_first_guide, root, attachToRoot, component);
  }

  public static DialogLayoutFirstGuideBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLayoutFirstGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for views from R.layout.dialog_layout_first_guide, since the library picks the
    // binding class by that layout id.
    return (DialogLayoutFirstGuideBinding)bind(component, view, R.layout.dialog_layout_first_guide);
  }
}
