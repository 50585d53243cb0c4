/*
 * Declares the view fields of the fragment_ft_result layout and the static ways to obtain a
 * binding for it. The constructor only stores the views it is given, in alphabetical order of
 * field name, which is the order its concrete subclass passes them. The inflate overloads inflate
 * the layout and return the binding created for it, using the default component unless one is
 * given. The bind overloads do the same for a view that is already inflated.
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

/**
 * Binding for R.layout.fragment_ft_result: the fast-test result: five card slots with their captions, the title and the ask button.
 */
public abstract class FragmentFtResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomPai;

  @NonNull
  public final ImageView ivCenterPai;

  @NonNull
  public final ImageView ivLeftPai;

  @NonNull
  public final ImageView ivRightPai;

  @NonNull
  public final ImageView ivTopPai;

  @NonNull
  public final LinearLayout layoutGoAskFastTest;

  /**
   * The layout's root view; the concrete subclass fills it from slot 0 rather than from an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvBottomPai;

  @NonNull
  public final TextView tvCenterPai;

  @NonNull
  public final TextView tvGrossFt;

  @NonNull
  public final TextView tvLeftPai;

  @NonNull
  public final TextView tvPai1;

  @NonNull
  public final TextView tvPai2;

  @NonNull
  public final TextView tvPai3;

  @NonNull
  public final TextView tvPai4;

  @NonNull
  public final TextView tvPai5;

  @NonNull
  public final TextView tvRightPai;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTopPai;

  /**
   * _localFieldCount is the number of observed local fields; the concrete subclass passes 0.
   */
  public FragmentFtResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, ImageView ivBottomPai, ImageView ivCenterPai, ImageView ivLeftPai, ImageView ivRightPai, ImageView ivTopPai, LinearLayout layoutGoAskFastTest, RelativeLayout rootLayout, TextView tvBottomPai, TextView tvCenterPai, TextView tvGrossFt, TextView tvLeftPai, TextView tvPai1, TextView tvPai2, TextView tvPai3, TextView tvPai4, TextView tvPai5, TextView tvRightPai, TextView tvTitle, TextView tvTopPai) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivBottomPai = ivBottomPai;
    this.ivCenterPai = ivCenterPai;
    this.ivLeftPai = ivLeftPai;
    this.ivRightPai = ivRightPai;
    this.ivTopPai = ivTopPai;
    this.layoutGoAskFastTest = layoutGoAskFastTest;
    this.rootLayout = rootLayout;
    this.tvBottomPai = tvBottomPai;
    this.tvCenterPai = tvCenterPai;
    this.tvGrossFt = tvGrossFt;
    this.tvLeftPai = tvLeftPai;
    this.tvPai1 = tvPai1;
    this.tvPai2 = tvPai2;
    this.tvPai3 = tvPai3;
    this.tvPai4 = tvPai4;
    this.tvPai5 = tvPai5;
    this.tvRightPai = tvRightPai;
    this.tvTitle = tvTitle;
    this.tvTopPai = tvTopPai;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the inflated tree is added to
   * root, while with false root only supplies layout parameters.
   */
  @NonNull
  public static FragmentFtResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_ft_result and returns the binding created for it,
    // cast to this type.
    return ViewDataBinding.<FragmentFtResultBinding>inflateInternal(inflater, R.layout.fragment_ft_result, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is attached nowhere and gets no layout parameters from
   * a parent.
   */
  @NonNull
  public static FragmentFtResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFtResultBinding>inflateInternal(inflater, R.layout.fragment_ft_result, null, false, component);
  }

  /**
   * view is expected to be the root inflated from fragment_ft_result; the result is the binding
   * for that view.
   */
  public static FragmentFtResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFtResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFtResultBinding)bind(component, view, R.layout.fragment_ft_result);
  }
}
