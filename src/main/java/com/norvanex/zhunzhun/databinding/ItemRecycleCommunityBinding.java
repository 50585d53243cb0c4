/*
 * Exposes the eight views of the item_recycle_community layout, from the icon and title row to the
 * text views, as public final fields. It also provides the usual factories for building this
 * binding. The two-argument and one-argument inflate methods add DataBindingUtil's default
 * component. They then call the deprecated overloads, which reach ViewDataBinding.inflateInternal
 * with R.layout.item_recycle_community. bind(view) follows the same route through
 * ViewDataBinding's protected bind. The fields are filled only in the constructor, so they stay
 * fixed for the life of the binding.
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

public abstract class ItemRecycleCommunityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlRootCommunity;

  @NonNull
  public final TextView tvAnswerNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Each view must come from this layout's tree in parameter order. rlRootCommunity is passed like
   * the other views rather than being taken from _root.
   */
  public ItemRecycleCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout llTitle, RelativeLayout rlRootCommunity, TextView tvAnswerNum,
      TextView tvContent, TextView tvDate, TextView tvHint, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llTitle = llTitle;
    this.rlRootCommunity = rlRootCommunity;
    this.tvAnswerNum = tvAnswerNum;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemRecycleCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is non-null and attachToRoot is false, root lends layout params only and the row is
    // not attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The binding that inflateInternal returns is cast to this class, which holds only when the id
    // is this layout.
    return ViewDataBinding.<ItemRecycleCommunityBinding>inflateInternal(inflater, R.layout.item_recycle_community, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent and false builds the row detached.
    return ViewDataBinding.<ItemRecycleCommunityBinding>inflateInternal(inflater, R.layout.item_recycle_community, null, false, component);
  }

  public static ItemRecycleCommunityBinding bind(@NonNull View view) {
    // Binds an already built view tree of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleCommunityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows ViewDataBinding's generic bind result to this binding class.
    return (ItemRecycleCommunityBinding)bind(component, view, R.layout.item_recycle_community);
  }
}
