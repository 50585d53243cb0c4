/*
 * Holds the question-list layout's back button, status view and RecyclerView as final fields, and
 * builds instances from activity_fast_test_ques_list. Callers use inflate to create a fresh view
 * tree or bind to wrap one already inflated. The short overloads pass the default component into
 * the deprecated overloads, which call ViewDataBinding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class ActivityFastTestQuesListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityFastTestQuesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, MultipleStatusView multipleStatusView,
      RecyclerView recyclerView) {
    // Java requires the base class to be set up before the view fields are stored. The fields are
    // final, so they stay fixed for the life of this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.multipleStatusView = multipleStatusView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityFastTestQuesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFastTestQuesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFastTestQuesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestQuesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFastTestQuesListBinding>inflateInternal(inflater, R.layout.activity_fast_test_ques_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestQuesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false inflates a detached tree whose root has no parent-supplied
    // layout parameters.
    return ViewDataBinding.<ActivityFastTestQuesListBinding>inflateInternal(inflater, R.layout.activity_fast_test_ques_list, null, false, component);
  }

  @Deprecated
  public static ActivityFastTestQuesListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the activity_fast_test_ques_list id so the base bind resolves the binding for that
    // layout; the cast narrows the ViewDataBinding it returns.
    return (ActivityFastTestQuesListBinding)bind(component, view, R.layout.activity_fast_test_ques_list);
  }
}
