/*
 * Binds a dialog layout whose only referenced view is a close ImageView, and provides its
 * factories. Component-less inflate overloads add DataBindingUtil's default component and forward
 * to the deprecated ones. Those pass R.layout.dialog_commit_questionnaire_success to
 * inflateInternal. bind attaches a binding to a view already inflated from that layout, and
 * ivClose is fixed at construction.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class DialogCommitQuestionnaireSuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  /**
   * The subclass passes the close view it mapped; _localFieldCount is handed to ViewDataBinding
   * unchanged.
   */
  public DialogCommitQuestionnaireSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
  }

  @NonNull
  public static DialogCommitQuestionnaireSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; attachToRoot decides whether root receives the inflated
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogCommitQuestionnaireSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommitQuestionnaireSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with root null and attachToRoot false.
    return ViewDataBinding.<DialogCommitQuestionnaireSuccessBinding>inflateInternal(inflater, R.layout.dialog_commit_questionnaire_success, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogCommitQuestionnaireSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload reaches inflateInternal through this method.
    return ViewDataBinding.<DialogCommitQuestionnaireSuccessBinding>inflateInternal(inflater, R.layout.dialog_commit_questionnaire_success, root, attachToRoot, component);
  }

  public static DialogCommitQuestionnaireSuccessBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommitQuestionnaireSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only for views from R.layout.dialog_commit_questionnaire_success, because the library
    // resolves the binding class by layout id.
    return (DialogCommitQuestionnaireSuccessBinding)bind(component, view, R.layout.dialog_commit_questionnaire_success);
  }
}
