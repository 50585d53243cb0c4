/*
 * Exposes the fast-test layout's single FrameLayout and offers static inflate and bind entry
 * points. The non-deprecated overloads only fill in the default binding component and forward to
 * the deprecated ones. Those do the real work through inflateInternal or ViewDataBinding.bind,
 * using the activity_fast_test layout id.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ActivityFastTestBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  public ActivityFastTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    // _localFieldCount tells the base class how many observable slots to allocate; the
    // implementation passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  @NonNull
  public static ActivityFastTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFastTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFastTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root is only used for layout parameters and the returned
    // binding's root is not added to it.
    return ViewDataBinding.<ActivityFastTestBinding>inflateInternal(inflater, R.layout.activity_fast_test, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFastTestBinding>inflateInternal(inflater, R.layout.activity_fast_test, null, false, component);
  }

  @Deprecated
  public static ActivityFastTestBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result, which is resolved for the activity_fast_test layout id.
    return (ActivityFastTestBinding)bind(component, view, R.layout.activity_fast_test);
  }
}
