/*
 * Gives typed access to five views of the dialog_new_check_notify_permissions layout: a cancel
 * image, a confirm button, an image, and two text views. The binding is created by inflating the
 * layout or by wrapping a view already inflated from it. The overloads without a component
 * argument fill in DataBindingUtil's default component and fall through to the deprecated
 * overloads, which pass the layout id to ViewDataBinding. The concrete subclass supplies the five
 * views to the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogNewCheckNotifyPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView newVersionImg;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameter order (btnCancel, btnSure, newVersionImg, tv1, tvTitle) is fixed. The subclass
   * passes its array slots in this order, so reordering the parameters here would assign views to
   * the wrong fields or fail on the casts.
   */
  public DialogNewCheckNotifyPermissionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnCancel, Button btnSure, ImageView newVersionImg,
      TextView tv1, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.newVersionImg = newVersionImg;
    this.tv1 = tv1;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogNewCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogNewCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogNewCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNewCheckNotifyPermissionsBinding>inflateInternal(inflater, R.layout.dialog_new_check_notify_permissions, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogNewCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attaching, so the caller receives an unattached root view.
    return ViewDataBinding.<DialogNewCheckNotifyPermissionsBinding>inflateInternal(inflater, R.layout.dialog_new_check_notify_permissions, null, false, component);
  }

  public static DialogNewCheckNotifyPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNewCheckNotifyPermissionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is given dialog_new_check_notify_permissions as the layout id, and its result
    // is cast to this type; the view must have been inflated from that layout.
    return (DialogNewCheckNotifyPermissionsBinding)bind(component, view, R.layout.dialog_new_check_notify_permissions);
  }
}
