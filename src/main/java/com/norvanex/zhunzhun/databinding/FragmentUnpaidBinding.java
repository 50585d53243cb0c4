/*
 * Holds typed references to the views of the fragment_unpaid layout and offers static factories
 * that either inflate that layout or bind a view tree already built from it. Every factory ends in
 * one of two ViewDataBinding calls, bind or inflateInternal, with R.layout.fragment_unpaid as the
 * layout id. The overloads that take no component fill in DataBindingUtil.getDefaultComponent().
 * The five view fields are final and set once by the constructor, so a subclass must supply every
 * view when it is built.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.MyClassicHeader;

public abstract class FragmentUnpaidBinding extends ViewDataBinding {
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final MyClassicHeader header;

  @NonNull
  public final RecyclerView messageRecyclerView;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragmentUnpaidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClassicsFooter footer, MyClassicHeader header, RecyclerView messageRecyclerView,
      MultipleStatusView multipleStatusView, SmartRefreshLayout refreshLayout) {
    // _localFieldCount tells the base class how many observable fields to track, and the subclass
    // passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.header = header;
    this.messageRecyclerView = messageRecyclerView;
    this.multipleStatusView = multipleStatusView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Use this for a view already inflated from fragment_unpaid; the default component can be null
   * when none has been set.
   */
  public static FragmentUnpaidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnpaidBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library mapping this layout id to a FragmentUnpaidBinding subclass.
    return (FragmentUnpaidBinding)bind(component, view, R.layout.fragment_unpaid);
  }

  @NonNull
  public static FragmentUnpaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is not
    // added to it.
    return (FragmentUnpaidBinding)inflateInternal(inflater, R.layout.fragment_unpaid, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentUnpaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view has no container layout parameters and
    // stays detached.
    return (FragmentUnpaidBinding)inflateInternal(inflater, R.layout.fragment_unpaid, null, false, component);
  }
}
