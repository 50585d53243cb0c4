/*
 * Abstract data-binding class for activity_dream_interpretation that exposes nine views. These
 * include a title bar with a back image and a centre TextView, a loading LinearLayout with an
 * image and a TextView, and a LinearLayout containing a WebView. Static bind and inflate factories
 * forward DataBindingUtil's default component to deprecated overloads. Those overloads pass
 * R.layout.activity_dream_interpretation to ViewDataBinding and cast the returned binding. A
 * subclass constructor fills the final view fields once, in the order its parameters list them.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ActivityDreamInterpretationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView centerTx;

  @NonNull
  public final ImageView ivPai;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RelativeLayout rootPai;

  @NonNull
  public final RelativeLayout titleBg;

  @NonNull
  public final TextView tvLoading;

  /**
   * In ActivityDreamInterpretationBindingImpl this comes from slot 0 of the mapped views, the root
   * passed in, so it is the view getRoot returns.
   */
  @NonNull
  public final LinearLayout webContent;

  /**
   * In ActivityDreamInterpretationBindingImpl this comes from slot 8, the slot filled through the
   * literal id entry in that class's table.
   */
  @NonNull
  public final WebView webView;

  /**
   * A subclass must pass the nine views in this order; _localFieldCount goes to ViewDataBinding
   * unchanged, and ActivityDreamInterpretationBindingImpl passes 0.
   */
  public ActivityDreamInterpretationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView centerTx, ImageView ivPai,
      LinearLayout loadingLayout, RelativeLayout rootPai, RelativeLayout titleBg,
      TextView tvLoading, LinearLayout webContent, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.centerTx = centerTx;
    this.ivPai = ivPai;
    this.loadingLayout = loadingLayout;
    this.rootPai = rootPai;
    this.titleBg = titleBg;
    this.tvLoading = tvLoading;
    this.webContent = webContent;
    this.webView = webView;
  }

  /**
   * The view must already have been inflated from activity_dream_interpretation, because the
   * deprecated overload binds it as that layout.
   */
  public static ActivityDreamInterpretationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDreamInterpretationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityDreamInterpretationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id is fixed here, so the cast relies on the library returning an
    // ActivityDreamInterpretationBinding for it.
    return (ActivityDreamInterpretationBinding)bind(bindingComponent, view, R.layout.activity_dream_interpretation);
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityDreamInterpretationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates activity_dream_interpretation and returns the binding for the new
    // tree. With attachToRoot false, root only lends layout parameters.
    return (ActivityDreamInterpretationBinding)inflateInternal(inflater, R.layout.activity_dream_interpretation, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityDreamInterpretationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityDreamInterpretationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the tree detached, so its XML layout_
    // attributes apply only after a caller adds it to a container.
    return (ActivityDreamInterpretationBinding)inflateInternal(inflater, R.layout.activity_dream_interpretation, null, false, bindingComponent);
  }
}
