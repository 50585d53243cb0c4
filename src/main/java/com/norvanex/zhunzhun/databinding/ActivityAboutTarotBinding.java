/*
 * Gives typed, final references to four views of the activity_about_tarot layout: a Button, an
 * ImageView, a TitleBar and a TextView. Callers obtain it from the static bind and inflate
 * methods, which pass the layout id to ViewDataBinding and cast what comes back to this type. Each
 * overload without a component argument supplies DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated overload that takes one, so every path ends in bind(component, view,
 * id) or inflateInternal.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

public abstract class ActivityAboutTarotBinding extends ViewDataBinding {
  @NonNull
  public final Button checkVersion;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvVersion;

  /**
   * Each field is assigned exactly once here; _localFieldCount goes to ViewDataBinding, which
   * sizes its per-field observer slots from it.
   */
  public ActivityAboutTarotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button checkVersion, ImageView ivIcon, TitleBar titleBar, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkVersion = checkVersion;
    this.ivIcon = ivIcon;
    this.titleBar = titleBar;
    this.tvVersion = tvVersion;
  }

  public static ActivityAboutTarotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAboutTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAboutTarotBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_about_tarot, the layout id
    // passed alongside it.
    return (ActivityAboutTarotBinding)bind(component, view, R.layout.activity_about_tarot);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAboutTarotBinding)inflateInternal(inflater, R.layout.activity_about_tarot, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutTarotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root on its own, not added to any
    // ViewGroup.
    return (ActivityAboutTarotBinding)inflateInternal(inflater, R.layout.activity_about_tarot, null, false, component);
  }
}
