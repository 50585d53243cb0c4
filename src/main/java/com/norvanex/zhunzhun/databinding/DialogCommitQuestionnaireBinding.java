/*
 * Exposes a dialog layout's close ImageView and two TextViews through typed fields, and creates
 * bindings for that layout. The inflate overloads without a component pass DataBindingUtil's
 * default component on to the deprecated overloads, which call inflateInternal with
 * R.layout.dialog_commit_questionnaire. bind wraps a view already inflated from it. The views are
 * set once by the constructor that concrete subclasses call.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogCommitQuestionnaireBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContactService;

  @NonNull
  public final TextView tvDoSurvey;

  /**
   * Keeps the three views exactly as the subclass passes them; _localFieldCount tells
   * ViewDataBinding how many observed fields exist.
   */
  public DialogCommitQuestionnaireBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, TextView tvContactService, TextView tvDoSurvey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvContactService = tvContactService;
    this.tvDoSurvey = tvDoSurvey;
  }

  @NonNull
  public static DialogCommitQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; attachToRoot controls whether the new tree joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCommitQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommitQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with root null and attachToRoot false.
    return ViewDataBinding.<DialogCommitQuestionnaireBinding>inflateInternal(inflater, R.layout.dialog_commit_questionnaire, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogCommitQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The shared end point of every inflate overload.
    return ViewDataBinding.<DialogCommitQuestionnaireBinding>inflateInternal(inflater, R.layout.dialog_commit_questionnaire, root, attachToRoot, component);
  }

  public static DialogCommitQuestionnaireBinding bind(@NonNull View view) {
    // Binds an existing view with the default component instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommitQuestionnaireBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for views inflated from R.layout.dialog_commit_questionnaire, since
    // the binding class is looked up by layout id.
    return (DialogCommitQuestionnaireBinding)bind(component, view, R.layout.dialog_commit_questionnaire);
  }
}
