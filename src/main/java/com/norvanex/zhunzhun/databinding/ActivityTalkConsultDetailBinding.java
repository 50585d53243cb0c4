/*
 * Gives typed access to the three views of activity_talk_consult_detail: a LinearLayout, a
 * RecyclerView and a TitleBar. Static factories either inflate that layout or bind to a tree that
 * was already inflated from it. The overloads without a component look up DataBindingUtil's
 * default component and delegate to the deprecated overloads, which call ViewDataBinding with the
 * layout id.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

/**
 * A subclass finds the three views in the inflated tree and passes them to the constructor, which
 * stores them in final fields.
 */
public abstract class ActivityTalkConsultDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The parameter order must match the order in which the subclass supplies the views.
   */
  public ActivityTalkConsultDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout loadingLayout, RecyclerView recyclerView,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityTalkConsultDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Traced: inflate(inflater) goes to inflate(inflater, component), then to inflateInternal with
    // a null parent and attachToRoot false. This is the same end call as inflate(inflater, null,
    // false).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTalkConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTalkConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If root is null, attachToRoot has no effect and the tree gets no layout params from a
    // parent.
    return ViewDataBinding.<ActivityTalkConsultDetailBinding>inflateInternal(inflater, R.layout.activity_talk_consult_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTalkConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTalkConsultDetailBinding>inflateInternal(inflater, R.layout.activity_talk_consult_detail, null, false, component);
  }

  public static ActivityTalkConsultDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTalkConsultDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the top of a tree built from activity_talk_consult_detail.
    return (ActivityTalkConsultDetailBinding)bind(component, view, R.layout.activity_talk_consult_detail);
  }
}
