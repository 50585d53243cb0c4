/*
 * Holds typed references to the twenty-one views of activity_tarotist_pact: an ImageView, a
 * RelativeLayout, two LinearLayouts and seventeen TextViews, most grouped as number, title and
 * content triples. inflate builds a new tree from the layout, and bind attaches to one that
 * exists. The overloads without a component fetch DataBindingUtil's default component and pass it
 * to the deprecated overloads, which reach ViewDataBinding with the layout id. Every field is
 * final and set once in the constructor.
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

import com.norvanex.zhunzhun.R;

/**
 * A subclass resolves each view from the inflated tree and supplies it through the constructor.
 */
public abstract class ActivityTarotistPactBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutFirst;

  /**
   * Not the same as getRoot(), which returns the top view of the tree passed as _root. This field
   * holds whatever RelativeLayout the subclass maps to it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout rootFirst;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvFifth;

  @NonNull
  public final TextView tvFifthContent;

  @NonNull
  public final TextView tvFifthTitle;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvForth;

  @NonNull
  public final TextView tvForthContent;

  @NonNull
  public final TextView tvForthTitle;

  @NonNull
  public final TextView tvSec;

  @NonNull
  public final TextView tvSecContent;

  @NonNull
  public final TextView tvSecTitle;

  @NonNull
  public final TextView tvSix;

  @NonNull
  public final TextView tvSixContent;

  @NonNull
  public final TextView tvSixTitle;

  @NonNull
  public final TextView tvThird;

  @NonNull
  public final TextView tvThirdContent;

  @NonNull
  public final TextView tvThirdTitle;

  /**
   * The order of the seventeen TextViews is alphabetical by name, not by on-screen position.
   * Swapping two of them, such as tvSecTitle and tvSecContent, compiles silently but cross-wires
   * the fields.
   */
  public ActivityTarotistPactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, LinearLayout layoutFirst, RelativeLayout root,
      LinearLayout rootFirst, TextView tvApply, TextView tvFifth, TextView tvFifthContent,
      TextView tvFifthTitle, TextView tvFirst, TextView tvForth, TextView tvForthContent,
      TextView tvForthTitle, TextView tvSec, TextView tvSecContent, TextView tvSecTitle,
      TextView tvSix, TextView tvSixContent, TextView tvSixTitle, TextView tvThird,
      TextView tvThirdContent, TextView tvThirdTitle) {
    // Java requires this call first; it gives ViewDataBinding the root view and the count of
    // observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.layoutFirst = layoutFirst;
    // this is needed because the parameter named root hides the field of the same name.
    this.root = root;
    this.rootFirst = rootFirst;
    this.tvApply = tvApply;
    this.tvFifth = tvFifth;
    this.tvFifthContent = tvFifthContent;
    this.tvFifthTitle = tvFifthTitle;
    this.tvFirst = tvFirst;
    this.tvForth = tvForth;
    this.tvForthContent = tvForthContent;
    this.tvForthTitle = tvForthTitle;
    this.tvSec = tvSec;
    this.tvSecContent = tvSecContent;
    this.tvSecTitle = tvSecTitle;
    this.tvSix = tvSix;
    this.tvSixContent = tvSixContent;
    this.tvSixTitle = tvSixTitle;
    this.tvThird = tvThird;
    this.tvThirdContent = tvThirdContent;
    this.tvThirdTitle = tvThirdTitle;
  }

  @NonNull
  public static ActivityTarotistPactBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent and attachToRoot false, exactly like
    // inflate(inflater, null, false).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTarotistPactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the parent ViewGroup for inflation, unrelated to the root field, which static
    // code cannot reach. With attachToRoot true the tree is added to it; with false it only lends
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTarotistPactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTarotistPactBinding>inflateInternal(inflater, R.layout.activity_tarotist_pact, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTarotistPactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTarotistPactBinding>inflateInternal(inflater, R.layout.activity_tarotist_pact, null, false, component);
  }

  public static ActivityTarotistPactBinding bind(@NonNull View view) {
    // The view must be the top of a tree inflated from activity_tarotist_pact, because the lookup
    // is by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTarotistPactBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this class.
    return (ActivityTarotistPactBinding)bind(component, view, R.layout.activity_tarotist_pact);
  }
}
