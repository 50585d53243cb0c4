/*
 * Holds the eight view references of the fragment_message layout, set once in the constructor, and
 * offers static factories that either inflate that layout or wrap a view already inflated from it.
 * The inflate and bind overloads without a component fill in DataBindingUtil's default component
 * and forward to the deprecated overloads, which hand R.layout.fragment_message to
 * ViewDataBinding's inflateInternal or bind.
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

/**
 * Binding for R.layout.fragment_message: the orders tab: the three status tabs, the pager and the login prompt.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  @NonNull
  public final TextView finishedAnswer;

  @NonNull
  public final LinearLayout freshmanGuideLayout;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final TextView tvHighlight;

  /**
   * Typed as plain View, so callers need a cast to reach anything widget-specific.
   */
  @NonNull
  public final View unLogin;

  @NonNull
  public final TextView unPaid;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView waitAnswer;

  /**
   * _localFieldCount is the number of observable fields the subclass listens to;
   * FragmentMessageBindingImpl passes 0.
   */
  public FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView finishedAnswer, LinearLayout freshmanGuideLayout, LinearLayout llOrder, TextView tvHighlight, View unLogin, TextView unPaid, ViewPager viewPager, TextView waitAnswer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finishedAnswer = finishedAnswer;
    this.freshmanGuideLayout = freshmanGuideLayout;
    this.llOrder = llOrder;
    this.tvHighlight = tvHighlight;
    this.unLogin = unLogin;
    this.unPaid = unPaid;
    this.viewPager = viewPager;
    this.waitAnswer = waitAnswer;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null unless a default component has been set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root has no container layout params
    // and the caller must add it to a parent.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }

  public static FragmentMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view by the fragment_message layout id and casts the result to this
    // type.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }
}
