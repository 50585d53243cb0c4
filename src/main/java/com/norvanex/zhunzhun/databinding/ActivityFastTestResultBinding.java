/*
 * Collects the fast-test result screen's views into final fields. These are a title bar with a
 * back button, a status view, and five positions named top, left, centre, right and bottom, each
 * with an ImageView and a TextView. They also include the LinearLayouts that group those
 * positions, a RecyclerView and the layoutGoAskTarotist row. The constructor stores every view
 * after calling the base class. The static inflate and bind overloads all end in calls made with
 * the activity_fast_test_result layout id; the short ones only add the default component.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;

public abstract class ActivityFastTestResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottomPai;

  @NonNull
  public final ImageView ivCenterPai;

  @NonNull
  public final ImageView ivLeftPai;

  @NonNull
  public final ImageView ivRightPai;

  @NonNull
  public final ImageView ivTopPai;

  @NonNull
  public final LinearLayout layoutBottomPai;

  @NonNull
  public final LinearLayout layoutGoAskTarotist;

  @NonNull
  public final LinearLayout layoutTopPai;

  @NonNull
  public final LinearLayout llPai;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvBottomPai;

  @NonNull
  public final TextView tvCenterPai;

  @NonNull
  public final TextView tvLeftPai;

  @NonNull
  public final TextView tvRightPai;

  @NonNull
  public final TextView tvTopPai;

  /**
   * Parameters follow field declaration order, which is alphabetical by name here, not the
   * on-screen order. Implementations must pass views in this exact sequence, because the types
   * alone cannot tell the six ImageViews or five TextViews apart.
   */
  public ActivityFastTestResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivBottomPai, ImageView ivCenterPai,
      ImageView ivLeftPai, ImageView ivRightPai, ImageView ivTopPai, LinearLayout layoutBottomPai,
      LinearLayout layoutGoAskTarotist, LinearLayout layoutTopPai, LinearLayout llPai,
      MultipleStatusView multipleStatusView, RecyclerView recyclerView, RelativeLayout rlTitleBar,
      TextView tvBottomPai, TextView tvCenterPai, TextView tvLeftPai, TextView tvRightPai,
      TextView tvTopPai) {
    // Base arguments come first, as Java requires; every field below is then assigned exactly
    // once.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivBottomPai = ivBottomPai;
    this.ivCenterPai = ivCenterPai;
    this.ivLeftPai = ivLeftPai;
    this.ivRightPai = ivRightPai;
    this.ivTopPai = ivTopPai;
    this.layoutBottomPai = layoutBottomPai;
    this.layoutGoAskTarotist = layoutGoAskTarotist;
    this.layoutTopPai = layoutTopPai;
    this.llPai = llPai;
    this.multipleStatusView = multipleStatusView;
    this.recyclerView = recyclerView;
    this.rlTitleBar = rlTitleBar;
    this.tvBottomPai = tvBottomPai;
    this.tvCenterPai = tvCenterPai;
    this.tvLeftPai = tvLeftPai;
    this.tvRightPai = tvRightPai;
    this.tvTopPai = tvTopPai;
  }

  @NonNull
  public static ActivityFastTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument overload performs the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFastTestResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFastTestResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_fast_test_result under root, attaching only when attachToRoot is true, and
    // returns the binding for that layout.
    return ViewDataBinding.<ActivityFastTestResultBinding>inflateInternal(inflater, R.layout.activity_fast_test_result, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFastTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with no parent, so the caller must place the returned root itself.
    return ViewDataBinding.<ActivityFastTestResultBinding>inflateInternal(inflater, R.layout.activity_fast_test_result, null, false, component);
  }

  @Deprecated
  public static ActivityFastTestResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the base bind result to this type for the result layout's id.
    return (ActivityFastTestResultBinding)bind(component, view, R.layout.activity_fast_test_result);
  }
}
