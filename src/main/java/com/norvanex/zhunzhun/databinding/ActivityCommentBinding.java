/*
 * Abstract data-binding class for the activity_comment layout that holds final references to
 * fourteen views, among them a comment EditText, a LabelsView, a RotationRatingBar and a
 * RoundImageView. Callers obtain an instance through the static bind and inflate factories. Each
 * convenience factory forwards to its deprecated twin with DataBindingUtil's default component,
 * and that twin hands R.layout.activity_comment to ViewDataBinding and casts the binding it
 * returns. The views are assigned once in the constructor and cannot be reassigned afterwards.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.donkingliang.labels.LabelsView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.RoundImageView;
import com.willy.ratingbar.RotationRatingBar;

public abstract class ActivityCommentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCommit;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final LabelsView labelsView;

  @NonNull
  public final LinearLayout layoutVoice;

  /**
   * In ActivityCommentBindingImpl this comes from slot 0 of the mapped views, the same view passed
   * as root, so it is the view getRoot returns.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RotationRatingBar ratingBar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVoiceTime;

  /**
   * A subclass must pass the views in exactly this parameter order. _localFieldCount is the number
   * of observable fields the binding watches and goes to ViewDataBinding unchanged;
   * ActivityCommentBindingImpl passes 0.
   */
  public ActivityCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCommit, EditText etComment, RoundImageView ivAvatar, ImageView ivBack,
      ImageView ivLock, ImageView ivVoice, LabelsView labelsView, LinearLayout layoutVoice,
      LinearLayout llContainer, RotationRatingBar ratingBar, TextView tvAuthor, TextView tvFollow,
      TextView tvTime, TextView tvVoiceTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.etComment = etComment;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivLock = ivLock;
    this.ivVoice = ivVoice;
    this.labelsView = labelsView;
    this.layoutVoice = layoutVoice;
    this.llContainer = llContainer;
    this.ratingBar = ratingBar;
    this.tvAuthor = tvAuthor;
    this.tvFollow = tvFollow;
    this.tvTime = tvTime;
    this.tvVoiceTime = tvVoiceTime;
  }

  /**
   * The view must already have been inflated from activity_comment, because the deprecated
   * overload below binds it as that layout and casts the result to this type.
   */
  public static ActivityCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root and attachToRoot false, root only supplies layout parameters for the new
   * tree and does not receive it as a child.
   */
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityCommentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id is fixed here, so every bind path asks the library for an activity_comment
    // binding; the cast relies on that binding being an ActivityCommentBinding.
    return (ActivityCommentBinding)bind(bindingComponent, view, R.layout.activity_comment);
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates activity_comment under the given parent rules and returns the
    // binding for the new tree, which is cast like the bind result above.
    return (ActivityCommentBinding)inflateInternal(inflater, R.layout.activity_comment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent; see the overload below for what that means for layout attributes.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false leaves the inflated root detached, and its layout_
    // attributes from the XML cannot be resolved until a caller adds it to a container.
    return (ActivityCommentBinding)inflateInternal(inflater, R.layout.activity_comment, null, false, bindingComponent);
  }
}
