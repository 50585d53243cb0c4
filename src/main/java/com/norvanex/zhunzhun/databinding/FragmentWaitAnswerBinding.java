/*
 * Holds typed references to the views of the fragment_wait_answer layout: a refresh container with
 * header and footer, a status view and a recycler view. It also offers static factories that
 * inflate the layout or bind a view already built from it. Every factory ends in
 * ViewDataBinding.bind or inflateInternal with R.layout.fragment_wait_answer. The no-component
 * overloads substitute DataBindingUtil.getDefaultComponent(). The five view fields are final, so a
 * subclass must supply them all at construction.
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

public abstract class FragmentWaitAnswerBinding extends ViewDataBinding {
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

  public FragmentWaitAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClassicsFooter footer, MyClassicHeader header, RecyclerView messageRecyclerView,
      MultipleStatusView multipleStatusView, SmartRefreshLayout refreshLayout) {
    // _localFieldCount sets how many observable fields the base class tracks, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.header = header;
    this.messageRecyclerView = messageRecyclerView;
    this.multipleStatusView = multipleStatusView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Binds a view already inflated from fragment_wait_answer using the default component, which may
   * be null.
   */
  public static FragmentWaitAnswerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaitAnswerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library resolving this layout id to a FragmentWaitAnswerBinding
    // subclass.
    return (FragmentWaitAnswerBinding)bind(component, view, R.layout.fragment_wait_answer);
  }

  @NonNull
  public static FragmentWaitAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWaitAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaitAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return (FragmentWaitAnswerBinding)inflateInternal(inflater, R.layout.fragment_wait_answer, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentWaitAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root gets no container layout parameters.
    return (FragmentWaitAnswerBinding)inflateInternal(inflater, R.layout.fragment_wait_answer, null, false, component);
  }
}
