/*
 * Gives typed access to the six views of the activity_star_coin_details layout: a title bar, a
 * refresh layout with its header and footer, a status view and a recycler view. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with that layout id. Each bind overload ends in
 * ViewDataBinding.bind. Where no component is given, both paths substitute the default
 * DataBindingComponent. The final view fields are set once in the constructor, so a subclass has
 * to supply every view at construction.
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
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivityStarCoinDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final MyClassicHeader header;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RecyclerView recordRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Stores the views the subclass located in the inflated tree. _localFieldCount goes to the
   * superclass to size its observed-field table.
   */
  public ActivityStarCoinDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClassicsFooter footer, MyClassicHeader header,
      MultipleStatusView multipleStatusView, RecyclerView recordRecyclerView,
      SmartRefreshLayout refreshLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.header = header;
    this.multipleStatusView = multipleStatusView;
    this.recordRecyclerView = recordRecyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityStarCoinDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag; only the component is defaulted.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityStarCoinDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters are not resolved
    // against a container, so the caller adds getRoot() to its own hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStarCoinDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here; the generic argument gives the typed result.
    return ViewDataBinding.<ActivityStarCoinDetailsBinding>inflateInternal(inflater, R.layout.activity_star_coin_details, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityStarCoinDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStarCoinDetailsBinding>inflateInternal(inflater, R.layout.activity_star_coin_details, null, false, component);
  }

  public static ActivityStarCoinDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStarCoinDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires a view inflated from activity_star_coin_details; a binding of another
    // class raises ClassCastException.
    return (ActivityStarCoinDetailsBinding)bind(component, view, R.layout.activity_star_coin_details);
  }
}
