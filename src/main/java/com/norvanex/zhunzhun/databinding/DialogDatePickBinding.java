/*
 * Gives typed access to a dialog layout holding a Button and a WheelView from the contrarywind
 * picker library, and creates bindings for it. The inflate overloads without a component use
 * DataBindingUtil's default component and delegate to the deprecated overloads, which inflate
 * R.layout.dialog_date_pick via inflateInternal. bind covers views that are already inflated. Both
 * fields are final and set by the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;
import com.norvanex.zhunzhun.R;

public abstract class DialogDatePickBinding extends ViewDataBinding {
  @NonNull
  public final Button tvCheckMyReport;

  @NonNull
  public final WheelView wheelView;

  /**
   * tvCheckMyReport is typed as a Button, not a TextView. Both views arrive from the subclass's
   * mapped slots, and _localFieldCount goes to ViewDataBinding.
   */
  public DialogDatePickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button tvCheckMyReport, WheelView wheelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCheckMyReport = tvCheckMyReport;
    this.wheelView = wheelView;
  }

  @NonNull
  public static DialogDatePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot governs attaching to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDatePickBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation with nothing attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDatePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The four-argument path with root null and attachToRoot false.
    return ViewDataBinding.<DialogDatePickBinding>inflateInternal(inflater, R.layout.dialog_date_pick, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogDatePickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads converge here.
    return ViewDataBinding.<DialogDatePickBinding>inflateInternal(inflater, R.layout.dialog_date_pick, root, attachToRoot, component);
  }

  public static DialogDatePickBinding bind(@NonNull View view) {
    // Reuses an inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDatePickBinding bind(@NonNull View view, @Nullable Object component) {
    // Holds only for a view inflated from R.layout.dialog_date_pick, since the binding class is
    // chosen by layout id.
    return (DialogDatePickBinding)bind(component, view, R.layout.dialog_date_pick);
  }
}
