/*
 * Declares the typed view fields of the star coin screen's binding and its factory methods.
 * inflate builds a new tree from activity_my_star_coin and bind wraps an existing one. The
 * overloads without a component supply DataBindingUtil's default component before delegating. The
 * concrete subclass resolves each view and passes it to the constructor.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivityMyStarCoinBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final LinearLayout llRecharge;

  /**
   * Its type comes from an external library class rather than from the platform.
   */
  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvPayQuestion;

  /**
   * Typed only as View, so only View methods apply without a cast.
   */
  @NonNull
  public final View unLogin;

  /**
   * Stores each argument once in a final field. The values come from the subclass's bindings array
   * in this parameter order.
   */
  public ActivityMyStarCoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRecharge, LinearLayout llRecharge, MultipleStatusView multipleStatusView,
      TitleBar titleBar, TextView tvBalance, TextView tvPayQuestion, View unLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecharge = btnRecharge;
    this.llRecharge = llRecharge;
    this.multipleStatusView = multipleStatusView;
    this.titleBar = titleBar;
    this.tvBalance = tvBalance;
    this.tvPayQuestion = tvPayQuestion;
    this.unLogin = unLogin;
  }

  @NonNull
  public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument call given
    // that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go through unchanged with the star coin layout id, so the tree is
    // attached only when the flag is true.
    return ViewDataBinding.<ActivityMyStarCoinBinding>inflateInternal(inflater, R.layout.activity_my_star_coin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyStarCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root is detached.
    return ViewDataBinding.<ActivityMyStarCoinBinding>inflateInternal(inflater, R.layout.activity_my_star_coin, null, false, component);
  }

  public static ActivityMyStarCoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyStarCoinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_my_star_coin, and the view must be that
    // tree's root.
    return (ActivityMyStarCoinBinding)bind(component, view, R.layout.activity_my_star_coin);
  }
}
