/*
 * Abstract data-binding class for activity_community_detail that exposes four views: a Button, a
 * back ImageView, a LinearLayout and a RecyclerView. Callers create it through bind or inflate.
 * The non-deprecated overloads forward DataBindingUtil's default component to deprecated ones,
 * which pass R.layout.activity_community_detail to ViewDataBinding and cast the returned binding
 * to this type. The view fields are final and are filled once by a subclass constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;

public abstract class ActivityCommunityDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAskQues;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A subclass must pass the four views in this order; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  public ActivityCommunityDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAskQues, ImageView ivBack, LinearLayout llRoot,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAskQues = btnAskQues;
    this.ivBack = ivBack;
    this.llRoot = llRoot;
    this.recyclerView = recyclerView;
  }

  /**
   * The view must already have been inflated from activity_community_detail, because the
   * deprecated overload binds it as that layout.
   */
  public static ActivityCommunityDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityCommunityDetailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id is fixed here, so the cast relies on the library returning an
    // ActivityCommunityDetailBinding for it.
    return (ActivityCommunityDetailBinding)bind(bindingComponent, view, R.layout.activity_community_detail);
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates activity_community_detail and returns the binding for the new tree.
    // A non-null root with attachToRoot false only lends layout parameters.
    return (ActivityCommunityDetailBinding)inflateInternal(inflater, R.layout.activity_community_detail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the inflated root detached, so its XML layout_
    // attributes take effect only once a caller adds it to a container.
    return (ActivityCommunityDetailBinding)inflateInternal(inflater, R.layout.activity_community_detail, null, false, bindingComponent);
  }
}
