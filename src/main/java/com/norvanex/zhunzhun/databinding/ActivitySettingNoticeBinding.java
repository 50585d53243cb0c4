/*
 * Gives typed access to the nine id-bearing views of the activity_setting_notice layout: two
 * switches, the containers around them, a title bar and three other views. It also offers static
 * helpers that inflate the layout or attach to an existing tree. The non-deprecated overloads add
 * the default binding component and delegate to the deprecated ones, which pass
 * R.layout.activity_setting_notice to ViewDataBinding. ActivitySettingNoticeBindingImpl supplies
 * the view arguments.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivitySettingNoticeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivNotifyClose;

  @NonNull
  public final RelativeLayout llNotify;

  @NonNull
  public final RelativeLayout llPersonalizedService;

  @NonNull
  public final RelativeLayout rlNotify;

  @NonNull
  public final Switch switchNotify;

  @NonNull
  public final Switch switchPersonalizedService;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvGuessWantTip;

  @NonNull
  public final TextView tvNotifyOpen;

  public ActivitySettingNoticeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivNotifyClose, RelativeLayout llNotify,
      RelativeLayout llPersonalizedService, RelativeLayout rlNotify, Switch switchNotify,
      Switch switchPersonalizedService, TitleBar titleBar, TextView tvGuessWantTip,
      TextView tvNotifyOpen) {
    // The subclass passes 0 here because no observable fields are bound. Each of the nine
    // assignments that follow depends on the subclass's argument order matching this parameter
    // list.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivNotifyClose = ivNotifyClose;
    this.llNotify = llNotify;
    this.llPersonalizedService = llPersonalizedService;
    this.rlNotify = rlNotify;
    this.switchNotify = switchNotify;
    this.switchPersonalizedService = switchPersonalizedService;
    this.titleBar = titleBar;
    this.tvGuessWantTip = tvGuessWantTip;
    this.tvNotifyOpen = tvNotifyOpen;
  }

  @NonNull
  public static ActivitySettingNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root. Otherwise root only supplies
    // layout parameters for the returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component. The result has no parent, so the caller must attach
    // getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns the binding object built for it, typed
    // as this class.
    return ViewDataBinding.<ActivitySettingNoticeBinding>inflateInternal(inflater, R.layout.activity_setting_notice, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attaching, so the inflated view stands alone.
    return ViewDataBinding.<ActivitySettingNoticeBinding>inflateInternal(inflater, R.layout.activity_setting_notice, null, false, component);
  }

  public static ActivitySettingNoticeBinding bind(@NonNull View view) {
    // Wraps a view tree that already came from activity_setting_notice instead of creating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    // The explicit layout id identifies the layout the view came from, and the returned
    // ViewDataBinding is cast to this class.
    return (ActivitySettingNoticeBinding)bind(component, view, R.layout.activity_setting_notice);
  }
}
