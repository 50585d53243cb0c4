/*
 * Exposes the four views of the fragment_base_list layout as final fields and supplies static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument forwards to its deprecated twin with DataBindingUtil's
 * default component. The twin hands the layout id to the ViewDataBinding base and narrows the
 * returned binding to this type with a cast.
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

public abstract class FragmentBaseListBinding extends ViewDataBinding {
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Only stores the views it is given, so the caller must already have found them in the inflated
   * tree; _localFieldCount is passed to the base unchanged.
   */
  public FragmentBaseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClassicsFooter footer, MultipleStatusView multipleStatusView, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.multipleStatusView = multipleStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public static FragmentBaseListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base returning the binding made for fragment_base_list, so the view
    // passed in must come from that layout.
    return (FragmentBaseListBinding)bind(component, view, R.layout.fragment_base_list);
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root unattached, and no parent
    // supplies its layout parameters.
    return (FragmentBaseListBinding)inflateInternal(inflater, R.layout.fragment_base_list, null, false, component);
  }

  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the inflated tree is added under root; the
    // binding is returned in both cases.
    return (FragmentBaseListBinding)inflateInternal(inflater, R.layout.fragment_base_list, root, attachToRoot, component);
  }
}
