/*
 * Wraps the eleven views of the item_recycle_order_answer layout in final, non-null fields: one
 * ImageView, two LinearLayouts (llNewUserTips and llTitle), the RelativeLayout rlContent and seven
 * TextViews. Callers get an instance either by inflating the layout or by binding a view that
 * already exists. Each short overload adds DataBindingUtil's default component and forwards to its
 * deprecated overload, which calls inflateInternal or bind with R.layout.item_recycle_order_answer
 * and casts the result to this abstract type. The constructor only stores the views it receives,
 * so the object returned is a subclass that supplies them.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ItemRecycleOrderAnswerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llNewUserTips;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvRewardVoiceNum;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  public ItemRecycleOrderAnswerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, LinearLayout llNewUserTips, LinearLayout llTitle,
      RelativeLayout rlContent, TextView tvAnswerNum, TextView tvContent, TextView tvDate,
      TextView tvOrderStatus, TextView tvRewardVoiceNum, TextView tvStatus, TextView tvTitle) {
    // ViewDataBinding is set up before any view field is assigned; after this constructor returns,
    // the eleven fields no longer change.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llNewUserTips = llNewUserTips;
    this.llTitle = llTitle;
    this.rlContent = rlContent;
    this.tvAnswerNum = tvAnswerNum;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvOrderStatus = tvOrderStatus;
    this.tvRewardVoiceNum = tvRewardVoiceNum;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  public static ItemRecycleOrderAnswerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemRecycleOrderAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The boolean is passed through unchanged. With root given and attachToRoot false, the view
    // gets root's layout parameters but no parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleOrderAnswerBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind is told the layout id, and the result is cast here, so view has to be the
    // root of an item_recycle_order_answer layout.
    return (ItemRecycleOrderAnswerBinding)bind(component, view, R.layout.item_recycle_order_answer);
  }

  @Deprecated
  @NonNull
  public static ItemRecycleOrderAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemRecycleOrderAnswerBinding)inflateInternal(inflater, R.layout.item_recycle_order_answer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleOrderAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the shortest entry point: it supplies the default component, then the overload below
    // inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecycleOrderAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root with false means the returned view has no parent and no parent-derived layout
    // parameters.
    return (ItemRecycleOrderAnswerBinding)inflateInternal(inflater, R.layout.item_recycle_order_answer, null, false, component);
  }
}
