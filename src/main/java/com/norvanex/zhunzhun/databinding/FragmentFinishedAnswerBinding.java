/*
 * Exposes five views of the fragment_finished_answer layout as final fields: a refresh container,
 * its MyClassicHeader and ClassicsFooter, a message list and a status view. Static factories
 * either inflate that layout or attach to an existing view of it. The overloads without a
 * component argument fill in DataBindingUtil's default component and delegate to deprecated
 * overloads. Those pass the layout id to the ViewDataBinding base and cast what it returns to this
 * type.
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

public abstract class FragmentFinishedAnswerBinding extends ViewDataBinding {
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

  /**
   * Only assigns the views it receives; _localFieldCount goes to the base as given, and no lookup
   * happens here.
   */
  public FragmentFinishedAnswerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClassicsFooter footer, MyClassicHeader header,
      RecyclerView messageRecyclerView, MultipleStatusView multipleStatusView,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.header = header;
    this.messageRecyclerView = messageRecyclerView;
    this.multipleStatusView = multipleStatusView;
    this.refreshLayout = refreshLayout;
  }

  public static FragmentFinishedAnswerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFinishedAnswerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from fragment_finished_answer, because the cast expects the binding the
    // base creates for that layout.
    return (FragmentFinishedAnswerBinding)bind(component, view, R.layout.fragment_finished_answer);
  }

  @NonNull
  public static FragmentFinishedAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFinishedAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return a detached root, with no layout parameters taken
    // from a parent.
    return (FragmentFinishedAnswerBinding)inflateInternal(inflater, R.layout.fragment_finished_answer, null, false, component);
  }

  @NonNull
  public static FragmentFinishedAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFinishedAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a non-null root with attachToRoot true adds the inflated tree under root; otherwise
    // the root stays detached.
    return (FragmentFinishedAnswerBinding)inflateInternal(inflater, R.layout.fragment_finished_answer, root, attachToRoot, component);
  }
}
