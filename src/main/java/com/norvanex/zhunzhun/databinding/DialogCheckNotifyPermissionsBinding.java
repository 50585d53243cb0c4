/*
 * Gives typed access to a dialog layout's two ImageViews, a Button and two TextViews, and creates
 * bindings for it. The non-deprecated inflate overloads add DataBindingUtil's default component
 * and delegate to the deprecated ones, which inflate R.layout.dialog_check_notify_permissions
 * through inflateInternal. bind instead wraps a view that already exists. The fields are final and
 * assigned once when the concrete binding is built.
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

public abstract class DialogCheckNotifyPermissionsBinding extends ViewDataBinding {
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
   * The subclass supplies these views from its mapped slots; _localFieldCount is the number of
   * observed fields ViewDataBinding should track.
   */
  public DialogCheckNotifyPermissionsBinding(Object _bindingComponent, View _root,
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
  public static DialogCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; when attachToRoot is true, the result is attached to root as it
    // is inflated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the inflated root stands alone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Matches the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<DialogCheckNotifyPermissionsBinding>inflateInternal(inflater, R.layout.dialog_check_notify_permissions, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogCheckNotifyPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths meet here, the only place the layout id is used for inflation.
    return ViewDataBinding.<DialogCheckNotifyPermissionsBinding>inflateInternal(inflater, R.layout.dialog_check_notify_permissions, root, attachToRoot, component);
  }

  public static DialogCheckNotifyPermissionsBinding bind(@NonNull View view) {
    // Uses the default component and does not inflate again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCheckNotifyPermissionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view coming from R.layout.dialog_check_notify_permissions, since the
    // library selects the binding class by layout id.
    return (DialogCheckNotifyPermissionsBinding)bind(component, view, R.layout.dialog_check_notify_permissions);
  }
}
