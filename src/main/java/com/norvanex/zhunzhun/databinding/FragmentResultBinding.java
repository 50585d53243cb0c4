/*
 * Holds nine views of the fragment_result layout as public final fields, and offers static inflate
 * and bind factories for R.layout.fragment_result. The overloads without a component look up
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one.
 * Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result to this
 * type. Fields are set only in the constructor, so the subclass that builds an instance must pass
 * the views in parameter order.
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

import com.norvanex.zhunzhun.R;

public abstract class FragmentResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final ImageView ivMiddleImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final TextView tvContactService;

  @NonNull
  public final TextView tvLeftTxt;

  @NonNull
  public final TextView tvMiddleTxt;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvRightTxt;

  /**
   * A subclass casts each view into these parameters. Swapping two arguments of the same type,
   * such as tvLeftTxt and tvRightTxt, would compile and silently exchange the fields.
   */
  public FragmentResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivLeftImg, ImageView ivMiddleImg, ImageView ivRightImg,
      TextView tvContactService, TextView tvLeftTxt, TextView tvMiddleTxt, TextView tvQuestion,
      TextView tvRightTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivLeftImg = ivLeftImg;
    this.ivMiddleImg = ivMiddleImg;
    this.ivRightImg = ivRightImg;
    this.tvContactService = tvContactService;
    this.tvLeftTxt = tvLeftTxt;
    this.tvMiddleTxt = tvMiddleTxt;
    this.tvQuestion = tvQuestion;
    this.tvRightTxt = tvRightTxt;
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_result under root; when attachToRoot is false, root only supplies layout
    // params.
    return (FragmentResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_result, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the tree detached, with no layout params from a parent.
    return (FragmentResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_result, null, false, component);
  }

  public static FragmentResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only while fragment_result maps to a subclass of this type.
    return (FragmentResultBinding)ViewDataBinding.bind(component, view, R.layout.fragment_result);
  }
}
