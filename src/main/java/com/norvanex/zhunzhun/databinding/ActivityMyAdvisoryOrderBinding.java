/*
 * Declares the typed view fields of the advisory order screen's binding, plus the static ways to
 * get one. The inflate overloads build a new view tree from activity_my_advisory_order, and bind
 * wraps a tree that was already inflated from it. Overloads without a component fetch
 * DataBindingUtil's default component and then delegate to the variant that takes one. The
 * concrete subclass fills the fields through the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.AdvisoryOrderIndicatorView;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivityMyAdvisoryOrderBinding extends ViewDataBinding {
  @NonNull
  public final AdvisoryOrderIndicatorView allAnswer;

  @NonNull
  public final AdvisoryOrderIndicatorView finishedAnswer;

  @NonNull
  public final LinearLayout freshmanGuideLayout;

  /**
   * Holds the binding of an included layout rather than a view, so the included views are reached
   * through it.
   */
  @NonNull
  public final ItemRecycleErrorBinding layoutError;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHighlight;

  /**
   * Typed only as View, so only View methods apply without a cast.
   */
  @NonNull
  public final View unLogin;

  @NonNull
  public final AdvisoryOrderIndicatorView unPaid;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final AdvisoryOrderIndicatorView waitAnswer;

  /**
   * Each argument is assigned once to a final field. The subclass passes them already cast from
   * its bindings array, and whatever it passes stays for the life of the binding.
   */
  public ActivityMyAdvisoryOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdvisoryOrderIndicatorView allAnswer, AdvisoryOrderIndicatorView finishedAnswer,
      LinearLayout freshmanGuideLayout, ItemRecycleErrorBinding layoutError, LinearLayout llOrder,
      TitleBar titleBar, TextView tvHighlight, View unLogin, AdvisoryOrderIndicatorView unPaid,
      ViewPager viewPager, AdvisoryOrderIndicatorView waitAnswer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allAnswer = allAnswer;
    this.finishedAnswer = finishedAnswer;
    this.freshmanGuideLayout = freshmanGuideLayout;
    this.layoutError = layoutError;
    this.llOrder = llOrder;
    this.titleBar = titleBar;
    this.tvHighlight = tvHighlight;
    this.unLogin = unLogin;
    this.unPaid = unPaid;
    this.viewPager = viewPager;
    this.waitAnswer = waitAnswer;
  }

  @NonNull
  public static ActivityMyAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument call given
    // that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go through unchanged with this screen's layout id, so the new tree is
    // attached to root only when the flag is true.
    return ViewDataBinding.<ActivityMyAdvisoryOrderBinding>inflateInternal(inflater, R.layout.activity_my_advisory_order, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyAdvisoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new tree is detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<ActivityMyAdvisoryOrderBinding>inflateInternal(inflater, R.layout.activity_my_advisory_order, null, false, component);
  }

  public static ActivityMyAdvisoryOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyAdvisoryOrderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from this layout. The cast relies on the
    // library returning this binding type for that layout id.
    return (ActivityMyAdvisoryOrderBinding)bind(component, view, R.layout.activity_my_advisory_order);
  }
}
