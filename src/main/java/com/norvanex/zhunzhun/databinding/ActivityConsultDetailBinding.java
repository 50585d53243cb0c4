/*
 * Abstract data-binding class for activity_consult_detail that exposes an ImageButton, a back
 * ImageView, a FrameLayout and a RecyclerView. Instances come from the static bind and inflate
 * factories. The non-deprecated overloads supply DataBindingUtil's default component to deprecated
 * ones, which pass R.layout.activity_consult_detail to ViewDataBinding and cast the binding it
 * returns to this type. A subclass constructor sets each view once, and the final fields keep
 * those references for the binding's lifetime.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;

public abstract class ActivityConsultDetailBinding extends ViewDataBinding {
  /**
   * Declared as ImageButton, so the view with this id in the layout must be an ImageButton or the
   * subclass cast fails.
   */
  @NonNull
  public final ImageButton aiComfortFloatingEntry;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout llRoot;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A subclass must pass the views in this order; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  public ActivityConsultDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton aiComfortFloatingEntry, ImageView ivBack,
      FrameLayout llRoot, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aiComfortFloatingEntry = aiComfortFloatingEntry;
    this.ivBack = ivBack;
    this.llRoot = llRoot;
    this.recyclerView = recyclerView;
  }

  /**
   * The view must already have been inflated from activity_consult_detail, because the deprecated
   * overload binds it as that layout.
   */
  public static ActivityConsultDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityConsultDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id is fixed here, so the cast relies on the binding the library returns for
    // activity_consult_detail being of this type.
    return (ActivityConsultDetailBinding)bind(bindingComponent, view, R.layout.activity_consult_detail);
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates activity_consult_detail and returns the binding for the new tree.
    // With attachToRoot false, root only supplies layout parameters.
    return (ActivityConsultDetailBinding)inflateInternal(inflater, R.layout.activity_consult_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityConsultDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached tree whose XML layout_ attributes
    // stay unresolved until a caller adds it to a container.
    return (ActivityConsultDetailBinding)inflateInternal(inflater, R.layout.activity_consult_detail, null, false, bindingComponent);
  }
}
