/*
 * Declares the typed view fields of the main screen's binding and the static entry points that
 * create it. The inflate overloads without a component pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads, which inflate R.layout.activity_main through
 * ViewDataBinding.inflateInternal. bind asks ViewDataBinding.bind for the binding of the same
 * layout and casts it. The fields are final and set only in the constructor, so each keeps the
 * same view for the life of the binding.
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
import com.norvanex.zhunzhun.customview.NoScrollViewPager;

/**
 * Binding for R.layout.activity_main: the main screen: the pager and the four bottom tabs (icon, label, unread badge).
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivConstellation;

  @NonNull
  public final ImageView ivDiscountTag;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivPerson;

  @NonNull
  public final ImageView ivWenwen;

  @NonNull
  public final LinearLayout layoutConstellation;

  @NonNull
  public final LinearLayout layoutHome;

  @NonNull
  public final RelativeLayout layoutMessage;

  @NonNull
  public final LinearLayout layoutPerson;

  @NonNull
  public final RelativeLayout layoutWenwen;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlMessageUnRead;

  @NonNull
  public final TextView tvConstellation;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageNum;

  @NonNull
  public final TextView tvPerson;

  /**
   * As a NoScrollViewPager it ignores swipes, so its page changes only when code calls
   * setCurrentItem.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Stores each view exactly in parameter order with no checks; many parameters share a type, so
   * swapping two of them would still compile but wire the wrong view.
   */
  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivConstellation, ImageView ivDiscountTag, ImageView ivHome, ImageView ivMessage, ImageView ivPerson, ImageView ivWenwen, LinearLayout layoutConstellation, LinearLayout layoutHome, RelativeLayout layoutMessage, LinearLayout layoutPerson, RelativeLayout layoutWenwen, LinearLayout llContainer, RelativeLayout rlMessageUnRead, TextView tvConstellation, TextView tvHome, TextView tvMessage, TextView tvMessageNum, TextView tvPerson, NoScrollViewPager viewPager) {
    // _localFieldCount goes straight to ViewDataBinding, which uses it for the fields it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivConstellation = ivConstellation;
    this.ivDiscountTag = ivDiscountTag;
    this.ivHome = ivHome;
    this.ivMessage = ivMessage;
    this.ivPerson = ivPerson;
    this.ivWenwen = ivWenwen;
    this.layoutConstellation = layoutConstellation;
    this.layoutHome = layoutHome;
    this.layoutMessage = layoutMessage;
    this.layoutPerson = layoutPerson;
    this.layoutWenwen = layoutWenwen;
    this.llContainer = llContainer;
    this.rlMessageUnRead = rlMessageUnRead;
    this.tvConstellation = tvConstellation;
    this.tvHome = tvHome;
    this.tvMessage = tvMessage;
    this.tvMessageNum = tvMessageNum;
    this.tvPerson = tvPerson;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the app-wide default component from DataBindingUtil and uses the overload that accepts
    // a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; with true, the inflated layout is
    // added to root.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the returned root has no parent layout params.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding of this type for the activity_main layout
    // id.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
