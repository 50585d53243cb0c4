/*
 * Gives typed access to the title, content and confirm views of the dialog_my_balance layout,
 * built by inflating that layout or by wrapping a view already inflated from it. The overloads
 * without a component argument fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads, which are the only ones that name the layout id. tvSure is typed as a
 * Button despite its prefix, so code that calls this binding can use button methods on it.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogMyBalanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button tvSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the three views by parameter, in the order content, confirm button, title; the order
   * differs from the on-screen reading order, so callers must follow the signature.
   */
  public DialogMyBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvContent, Button tvSure, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogMyBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogMyBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMyBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMyBalanceBinding>inflateInternal(inflater, R.layout.dialog_my_balance, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogMyBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false for attaching: the inflated root is returned detached, and the caller
    // decides where it is shown.
    return ViewDataBinding.<DialogMyBalanceBinding>inflateInternal(inflater, R.layout.dialog_my_balance, null, false, component);
  }

  public static DialogMyBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMyBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from dialog_my_balance by passing that layout id to the base
    // bind and casting the result to this class.
    return (DialogMyBalanceBinding)bind(component, view, R.layout.dialog_my_balance);
  }
}
