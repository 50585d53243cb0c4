/*
 * Holds typed references to the views of the R.layout.dialog_seven_accumulative_sign layout and
 * offers static entry points that either inflate that layout or attach to a view tree that already
 * exists. Every path ends in a ViewDataBinding helper given this layout id. The library builds the
 * concrete subclass, DialogSevenAccumulativeSignBindingImpl below, which finds the views in the
 * tree and passes them to the constructor here. The layout has seven numbered groups: a
 * RelativeLayout, a LinearLayout, an icon ImageView and two TextViews. It also has a separate sign
 * row, a duration text and a close image.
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
 * Declares no layout variables, so the binding only exposes views and never pushes data into them.
 */
public abstract class DialogSevenAccumulativeSignBinding extends ViewDataBinding {
  /**
   * Every field is final and non-null and is set exactly once by the constructor; callers read
   * them directly to set text, images or click listeners.
   */
  @NonNull
  public final TextView btnSignin;

  @NonNull
  public final ImageView ivBtnSignin;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIcon5;

  @NonNull
  public final ImageView ivIcon6;

  @NonNull
  public final ImageView ivIcon7;

  @NonNull
  public final LinearLayout llDay1;

  @NonNull
  public final LinearLayout llDay2;

  @NonNull
  public final LinearLayout llDay3;

  @NonNull
  public final LinearLayout llDay4;

  @NonNull
  public final LinearLayout llDay5;

  @NonNull
  public final LinearLayout llDay6;

  @NonNull
  public final LinearLayout llDay7;

  @NonNull
  public final RelativeLayout rlDay1;

  @NonNull
  public final RelativeLayout rlDay2;

  @NonNull
  public final RelativeLayout rlDay3;

  @NonNull
  public final RelativeLayout rlDay4;

  @NonNull
  public final RelativeLayout rlDay5;

  @NonNull
  public final RelativeLayout rlDay6;

  @NonNull
  public final RelativeLayout rlDay7;

  @NonNull
  public final RelativeLayout rlSign;

  @NonNull
  public final TextView tvSignin1;

  @NonNull
  public final TextView tvSignin2;

  @NonNull
  public final TextView tvSignin3;

  @NonNull
  public final TextView tvSignin4;

  @NonNull
  public final TextView tvSignin5;

  @NonNull
  public final TextView tvSignin6;

  @NonNull
  public final TextView tvSignin7;

  @NonNull
  public final TextView tvSigninDuration;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitle4;

  @NonNull
  public final TextView tvTitle5;

  @NonNull
  public final TextView tvTitle6;

  @NonNull
  public final TextView tvTitle7;

  /**
   * Parameters come in alphabetical field order, not layout order. The subclass reorders its
   * mapped array to match, so a new view needs a field, a parameter here and an argument in the
   * same position in the subclass call, or views end up in the wrong fields.
   */
  public DialogSevenAccumulativeSignBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSignin, ImageView ivBtnSignin, ImageView ivClose,
      ImageView ivIcon1, ImageView ivIcon2, ImageView ivIcon3, ImageView ivIcon4, ImageView ivIcon5,
      ImageView ivIcon6, ImageView ivIcon7, LinearLayout llDay1, LinearLayout llDay2,
      LinearLayout llDay3, LinearLayout llDay4, LinearLayout llDay5, LinearLayout llDay6,
      LinearLayout llDay7, RelativeLayout rlDay1, RelativeLayout rlDay2, RelativeLayout rlDay3,
      RelativeLayout rlDay4, RelativeLayout rlDay5, RelativeLayout rlDay6, RelativeLayout rlDay7,
      RelativeLayout rlSign, TextView tvSignin1, TextView tvSignin2, TextView tvSignin3,
      TextView tvSignin4, TextView tvSignin5, TextView tvSignin6, TextView tvSignin7,
      TextView tvSigninDuration, TextView tvTitle1, TextView tvTitle2, TextView tvTitle3,
      TextView tvTitle4, TextView tvTitle5, TextView tvTitle6, TextView tvTitle7) {
    // _localFieldCount tells the base class how many observable locals to track; the subclass
    // passes 0 because nothing here is observable.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignin = btnSignin;
    this.ivBtnSignin = ivBtnSignin;
    this.ivClose = ivClose;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.llDay1 = llDay1;
    this.llDay2 = llDay2;
    this.llDay3 = llDay3;
    this.llDay4 = llDay4;
    this.llDay5 = llDay5;
    this.llDay6 = llDay6;
    this.llDay7 = llDay7;
    this.rlDay1 = rlDay1;
    this.rlDay2 = rlDay2;
    this.rlDay3 = rlDay3;
    this.rlDay4 = rlDay4;
    this.rlDay5 = rlDay5;
    this.rlDay6 = rlDay6;
    this.rlDay7 = rlDay7;
    this.rlSign = rlSign;
    this.tvSignin1 = tvSignin1;
    this.tvSignin2 = tvSignin2;
    this.tvSignin3 = tvSignin3;
    this.tvSignin4 = tvSignin4;
    this.tvSignin5 = tvSignin5;
    this.tvSignin6 = tvSignin6;
    this.tvSignin7 = tvSignin7;
    this.tvSigninDuration = tvSigninDuration;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitle4 = tvTitle4;
    this.tvTitle5 = tvTitle5;
    this.tvTitle6 = tvTitle6;
    this.tvTitle7 = tvTitle7;
  }

  @NonNull
  public static DialogSevenAccumulativeSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Because no parent is given, the root's layout_*
    // attributes are not turned into layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSevenAccumulativeSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component set through DataBindingUtil and forwards to the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSevenAccumulativeSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and binds the resulting tree. With attachToRoot true
    // the view is added to root; otherwise root only provides layout parameters.
    return ViewDataBinding.<DialogSevenAccumulativeSignBinding>inflateInternal(inflater, R.layout.dialog_seven_accumulative_sign, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogSevenAccumulativeSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attachment.
    return ViewDataBinding.<DialogSevenAccumulativeSignBinding>inflateInternal(inflater, R.layout.dialog_seven_accumulative_sign, null, false, component);
  }

  public static DialogSevenAccumulativeSignBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSevenAccumulativeSignBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view; the base class
    // returns ViewDataBinding, so the result is cast to this type.
    return (DialogSevenAccumulativeSignBinding)bind(component, view, R.layout.dialog_seven_accumulative_sign);
  }
}
