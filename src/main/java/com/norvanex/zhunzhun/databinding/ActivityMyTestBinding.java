/*
 * Declares the typed view fields and factory methods of the binding for the activity_my_test
 * layout. The inflate overloads build a new tree and bind wraps an existing root. Overloads
 * without a component add DataBindingUtil's default one and delegate. The constructor sets each
 * field once from the views a subclass finds.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class ActivityMyTestBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  /**
   * The binding holds only the reference; nothing here sets an adapter or a layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each field is final and assigned once here, so a view stays fixed for the life of the binding.
   */
  public ActivityMyTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, MultipleStatusView multipleStatusView, RecyclerView recyclerView,
      RelativeLayout rlTitleBar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.multipleStatusView = multipleStatusView;
    this.recyclerView = recyclerView;
    this.rlTitleBar = rlTitleBar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityMyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument call given
    // that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the activity_my_test layout id, and root and attachToRoot go through unchanged.
    return ViewDataBinding.<ActivityMyTestBinding>inflateInternal(inflater, R.layout.activity_my_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag give a detached tree.
    return ViewDataBinding.<ActivityMyTestBinding>inflateInternal(inflater, R.layout.activity_my_test, null, false, component);
  }

  public static ActivityMyTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view is the root of a tree inflated from activity_my_test.
    return (ActivityMyTestBinding)bind(component, view, R.layout.activity_my_test);
  }
}
