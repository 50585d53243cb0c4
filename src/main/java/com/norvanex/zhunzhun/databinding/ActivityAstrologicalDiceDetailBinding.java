/*
 * Typed references to ten views of activity_astrological_dice_detail: three icon ImageViews with
 * their TextViews (left, center, right), a description TextView, a TitleBar, a RecyclerView and a
 * TextView named noVoiceMessage. It is obtained through the static bind and inflate methods, which
 * pass the layout id to ViewDataBinding and cast the result to this type. The overloads without a
 * component supply DataBindingUtil.getDefaultComponent() and forward to the deprecated ones.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivityAstrologicalDiceDetailBinding extends ViewDataBinding {
  /**
   * Fields are ordered alphabetically, the same order as the constructor's parameters, so the
   * three ImageViews come before noVoiceMessage and the TextViews.
   */
  @NonNull
  public final ImageView ivCenterIcon;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final TextView noVoiceMessage;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final RecyclerView voiceRecyclerView;

  /**
   * Ten views arrive positionally; the five TextView parameters share a type, so passing them in
   * the wrong order compiles and binds the wrong views.
   */
  public ActivityAstrologicalDiceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCenterIcon, ImageView ivLeftIcon, ImageView ivRightIcon,
      TextView noVoiceMessage, TitleBar titleBar, TextView tvCenter, TextView tvDesc,
      TextView tvLeft, TextView tvRight, RecyclerView voiceRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCenterIcon = ivCenterIcon;
    this.ivLeftIcon = ivLeftIcon;
    this.ivRightIcon = ivRightIcon;
    this.noVoiceMessage = noVoiceMessage;
    this.titleBar = titleBar;
    this.tvCenter = tvCenter;
    this.tvDesc = tvDesc;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.voiceRecyclerView = voiceRecyclerView;
  }

  public static ActivityAstrologicalDiceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAstrologicalDiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot keep LayoutInflater semantics.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAstrologicalDiceDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_astrological_dice_detail for the cast to match the layout
    // id passed with it.
    return (ActivityAstrologicalDiceDetailBinding)bind(component, view, R.layout.activity_astrological_dice_detail);
  }

  @Deprecated
  @NonNull
  public static ActivityAstrologicalDiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds the new tree in one step.
    return (ActivityAstrologicalDiceDetailBinding)inflateInternal(inflater, R.layout.activity_astrological_dice_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAstrologicalDiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAstrologicalDiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent and attachToRoot false.
    return (ActivityAstrologicalDiceDetailBinding)inflateInternal(inflater, R.layout.activity_astrological_dice_detail, null, false, component);
  }
}
