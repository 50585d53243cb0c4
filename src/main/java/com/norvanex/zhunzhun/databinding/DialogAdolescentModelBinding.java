/*
 * Holds typed references to the views of a dialog layout and provides the factories that create a
 * binding for it. The layout has two LinearLayout panels, a Button, two TextViews, a tip TextView
 * and a VerificationCodeInputView. The inflate overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated overloads, which pass
 * R.layout.dialog_adolescent_model to inflateInternal. bind wraps a view that is already inflated
 * from that layout. The view fields are final and set once at construction.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;
import com.wynsbin.vciv.VerificationCodeInputView;

public abstract class DialogAdolescentModelBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPass;

  @NonNull
  public final TextView btnSet;

  @NonNull
  public final LinearLayout llInModel;

  @NonNull
  public final LinearLayout llNotInModel;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvInModelTip;

  @NonNull
  public final VerificationCodeInputView vcivCode;

  /**
   * Stores each view exactly as given; the concrete subclass passes them in after casting the
   * slots that mapBindings filled. _localFieldCount goes to ViewDataBinding, which tracks that
   * many observed fields.
   */
  public DialogAdolescentModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPass, TextView btnSet, LinearLayout llInModel, LinearLayout llNotInModel,
      TextView tvContact, TextView tvInModelTip, VerificationCodeInputView vcivCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPass = btnPass;
    this.btnSet = btnSet;
    this.llInModel = llInModel;
    this.llNotInModel = llNotInModel;
    this.tvContact = tvContact;
    this.tvInModelTip = tvInModelTip;
    this.vcivCode = vcivCode;
  }

  @NonNull
  public static DialogAdolescentModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; attachToRoot decides whether the inflated tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAdolescentModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout's root is returned standalone.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAdolescentModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the four-argument overload, with root fixed to null and attachToRoot to false.
    return ViewDataBinding.<DialogAdolescentModelBinding>inflateInternal(inflater, R.layout.dialog_adolescent_model, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogAdolescentModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload ends here, so it is the one place the layout id is named for
    // inflation.
    return ViewDataBinding.<DialogAdolescentModelBinding>inflateInternal(inflater, R.layout.dialog_adolescent_model, root, attachToRoot, component);
  }

  public static DialogAdolescentModelBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component; nothing is inflated again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAdolescentModelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library chooses the binding class from the layout id, so the cast holds only for a view
    // inflated from R.layout.dialog_adolescent_model.
    return (DialogAdolescentModelBinding)bind(component, view, R.layout.dialog_adolescent_model);
  }
}
