/*
 * Gives typed access to the single close image of the dialog_no_listening layout, created by
 * inflating that layout or by wrapping a view already inflated from it. The overloads without a
 * component argument pass DataBindingUtil's default component on to the deprecated overloads,
 * which are the only ones that name the layout id for ViewDataBinding.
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

public abstract class DialogNoListeningBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  /**
   * Stores the close view handed in by the caller; no lookup happens here.
   */
  public DialogNoListeningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
  }

  @NonNull
  public static DialogNoListeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogNoListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNoListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNoListeningBinding>inflateInternal(inflater, R.layout.dialog_no_listening, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogNoListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attaching leave the inflated root detached, so the caller must
    // add it to a window or container before it is shown.
    return ViewDataBinding.<DialogNoListeningBinding>inflateInternal(inflater, R.layout.dialog_no_listening, null, false, component);
  }

  public static DialogNoListeningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNoListeningBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from dialog_no_listening. The base bind is given that layout id, and
    // its result is cast to this class.
    return (DialogNoListeningBinding)bind(component, view, R.layout.dialog_no_listening);
  }
}
