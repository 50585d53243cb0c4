/*
 * Exposes twelve views of the item_recycle_all_answer layout as public final fields: an icon,
 * three linear layouts, a relative content layout and seven text views. Static inflate and bind
 * methods create an instance from that layout. inflate(inflater) and inflate(inflater, root,
 * attachToRoot) add DataBindingUtil's default component. They then pass through to the deprecated
 * overloads that take an explicit component. Those overloads call ViewDataBinding.inflateInternal
 * with R.layout.item_recycle_all_answer. bind(view) likewise reaches ViewDataBinding's protected
 * bind with the same layout id. The concrete subclass fills the constructor from the views it
 * maps, after which the fields never change.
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

public abstract class ItemRecycleAllAnswerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llNewUserTips;

  @NonNull
  public final LinearLayout llPay;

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

  /**
   * Every view parameter must be the matching view from the layout's tree. The subclass casts each
   * one from its mapped slot, so a wrong order would hand, for example, a status TextView to
   * tvTitle.
   */
  public ItemRecycleAllAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout llNewUserTips, LinearLayout llPay, LinearLayout llTitle,
      RelativeLayout rlContent, TextView tvAnswerNum, TextView tvContent, TextView tvDate,
      TextView tvOrderStatus, TextView tvRewardVoiceNum, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llNewUserTips = llNewUserTips;
    this.llPay = llPay;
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

  @NonNull
  public static ItemRecycleAllAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not pass one. root only supplies layout params
    // unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleAllAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding cast to this class. If the id
    // named another layout, that cast would fail.
    return ViewDataBinding.<ItemRecycleAllAnswerBinding>inflateInternal(inflater, R.layout.item_recycle_all_answer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleAllAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleAllAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the row is built detached and has no parent layout params until it is
    // added somewhere.
    return ViewDataBinding.<ItemRecycleAllAnswerBinding>inflateInternal(inflater, R.layout.item_recycle_all_answer, null, false, component);
  }

  public static ItemRecycleAllAnswerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleAllAnswerBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view tree of this layout. The result is cast from
    // ViewDataBinding's generic bind.
    return (ItemRecycleAllAnswerBinding)bind(component, view, R.layout.item_recycle_all_answer);
  }
}
