/*
 * Holds typed references to the eleven views of activity_talk_pay_result: four ImageViews, two
 * LinearLayouts and five TextViews, three pairs of which are named left, middle and right. inflate
 * builds a new tree from the layout, and bind attaches to one that already exists. The overloads
 * without a component fetch DataBindingUtil's default component and pass it on to the deprecated
 * overloads, which reach ViewDataBinding with the layout id.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

/**
 * A subclass resolves each view and hands it to the constructor; the fields never change
 * afterwards.
 */
public abstract class ActivityTalkPayResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLeftImg;

  @NonNull
  public final ImageView ivMiddleImg;

  @NonNull
  public final ImageView ivRightImg;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llText;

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
   * The order is four ImageViews, then two LinearLayouts, then five TextViews. Swapping two
   * arguments of the same type, such as tvLeftTxt and tvRightTxt, still compiles but cross-wires
   * the fields.
   */
  public ActivityTalkPayResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivLeftImg, ImageView ivMiddleImg,
      ImageView ivRightImg, LinearLayout llCard, LinearLayout llText, TextView tvContactService,
      TextView tvLeftTxt, TextView tvMiddleTxt, TextView tvQuestion, TextView tvRightTxt) {
    // Java requires this call first; it gives ViewDataBinding the root view and the count of
    // observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivLeftImg = ivLeftImg;
    this.ivMiddleImg = ivMiddleImg;
    this.ivRightImg = ivRightImg;
    this.llCard = llCard;
    this.llText = llText;
    this.tvContactService = tvContactService;
    this.tvLeftTxt = tvLeftTxt;
    this.tvMiddleTxt = tvMiddleTxt;
    this.tvQuestion = tvQuestion;
    this.tvRightTxt = tvRightTxt;
  }

  @NonNull
  public static ActivityTalkPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent and attachToRoot false, exactly like
    // inflate(inflater, null, false).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTalkPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only lends layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTalkPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTalkPayResultBinding>inflateInternal(inflater, R.layout.activity_talk_pay_result, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTalkPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTalkPayResultBinding>inflateInternal(inflater, R.layout.activity_talk_pay_result, null, false, component);
  }

  public static ActivityTalkPayResultBinding bind(@NonNull View view) {
    // The view must be the top of a tree inflated from activity_talk_pay_result, since the lookup
    // is by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTalkPayResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this class.
    return (ActivityTalkPayResultBinding)bind(component, view, R.layout.activity_talk_pay_result);
  }
}
