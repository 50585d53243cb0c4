/*
 * Gives typed access to the eight views of the item_recycle_my_consult layout: one ImageView, the
 * RelativeLayout rlRootConsult and six TextViews. The factory methods come in pairs. Each overload
 * without a component fetches DataBindingUtil's default component and calls its deprecated twin,
 * and that twin casts the result of inflateInternal or bind for R.layout.item_recycle_my_consult.
 * The class is abstract, so the instance handed back is a subclass, and every view field is final
 * and non-null once it is constructed.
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

import com.norvanex.zhunzhun.R;

public abstract class ItemRecycleMyConsultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlRootConsult;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final TextView tvCheckForAll;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  public ItemRecycleMyConsultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, RelativeLayout rlRootConsult, TextView tvAnswerNum,
      TextView tvCheckForAll, TextView tvContent, TextView tvDate, TextView tvHint,
      TextView tvTitle) {
    // The views must arrive in the same order as the parameters; swapping two TextView arguments
    // would still compile but would bind the wrong widgets to tvDate, tvTitle and the others.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.rlRootConsult = rlRootConsult;
    this.tvAnswerNum = tvAnswerNum;
    this.tvCheckForAll = tvCheckForAll;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  public static ItemRecycleMyConsultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRecycleMyConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root, the parent's layout parameters apply to the inflated root view, and
    // attachToRoot decides whether that view is also added to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleMyConsultBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding is cast from the inherited bind for item_recycle_my_consult, so view is
    // expected to come from that layout.
    return (ItemRecycleMyConsultBinding)bind(component, view, R.layout.item_recycle_my_consult);
  }

  @Deprecated
  @NonNull
  public static ItemRecycleMyConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemRecycleMyConsultBinding)inflateInternal(inflater, R.layout.item_recycle_my_consult, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleMyConsultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecycleMyConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, which leaves the new root unparented.
    return (ItemRecycleMyConsultBinding)inflateInternal(inflater, R.layout.item_recycle_my_consult, null, false, component);
  }
}
