/*
 * Typed references to seven views of activity_ask_questions: two ImageViews, a loading
 * LinearLayout with its TextView, a RelativeLayout, a WebView and the LinearLayout named
 * webContent. Instances come from the static bind and inflate methods, which hand
 * R.layout.activity_ask_questions to ViewDataBinding and cast the result. Overloads lacking a
 * component use DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, so
 * only bind(component, view, id) and inflateInternal do the work.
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

public abstract class ActivityAskQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivPai;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RelativeLayout rootPai;

  @NonNull
  public final TextView tvLoading;

  /**
   * In ActivityAskQuestionsBindingImpl this field receives slot 0 of the mapped array, the
   * layout's root view itself.
   */
  @NonNull
  public final LinearLayout webContent;

  @NonNull
  public final WebView webView;

  /**
   * Seven views are taken positionally, in alphabetical field order, and stored unchecked;
   * same-typed neighbours such as ivBg and ivPai can be swapped without a compile error.
   */
  public ActivityAskQuestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBg, ImageView ivPai, LinearLayout loadingLayout, RelativeLayout rootPai,
      TextView tvLoading, LinearLayout webContent, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.ivPai = ivPai;
    this.loadingLayout = loadingLayout;
    this.rootPai = rootPai;
    this.tvLoading = tvLoading;
    this.webContent = webContent;
    this.webView = webView;
  }

  public static ActivityAskQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAskQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; root and attachToRoot keep their LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAskQuestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAskQuestionsBinding)bind(component, view, R.layout.activity_ask_questions);
  }

  @Deprecated
  @NonNull
  public static ActivityAskQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAskQuestionsBinding)inflateInternal(inflater, R.layout.activity_ask_questions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAskQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAskQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is detached.
    return (ActivityAskQuestionsBinding)inflateInternal(inflater, R.layout.activity_ask_questions, null, false, component);
  }
}
