/*
 * Gives typed access to fifteen views of the item_recycle_ask_tarot layout: three buttons, three
 * image views, four relative layouts and five text views. These are held as public final fields
 * filled once by the constructor. The non-deprecated inflate overloads supply DataBindingUtil's
 * default component. They delegate to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal with R.layout.item_recycle_ask_tarot. bind(view) adds the
 * default component and calls ViewDataBinding's protected bind with the same layout id. The result
 * is then cast to this type. Callers use these fields directly to set text, images and listeners
 * on the row.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public abstract class ItemRecycleAskTarotBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAskTarot;

  @NonNull
  public final Button btnAskTouzi;

  @NonNull
  public final Button btnAstro;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final ImageView ivNotDailyAttendance;

  @NonNull
  public final ImageView ivRule;

  @NonNull
  public final RelativeLayout rlAskTarot;

  @NonNull
  public final RelativeLayout rlAskTouzi;

  @NonNull
  public final RelativeLayout rlAstro;

  @NonNull
  public final RelativeLayout rlDailyAttendance;

  @NonNull
  public final TextView tvCardText;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvSecTitle;

  /**
   * The parameters are grouped by view type, and the subclass must pass each view in this exact
   * order. Two adjacent parameters of the same type, such as btnAskTarot and btnAskTouzi, could be
   * swapped without any compile error.
   */
  public ItemRecycleAskTarotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAskTarot, Button btnAskTouzi, Button btnAstro, ImageView ivCard,
      ImageView ivNotDailyAttendance, ImageView ivRule, RelativeLayout rlAskTarot,
      RelativeLayout rlAskTouzi, RelativeLayout rlAstro, RelativeLayout rlDailyAttendance,
      TextView tvCardText, TextView tvDate, TextView tvHint, TextView tvRule, TextView tvSecTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAskTarot = btnAskTarot;
    this.btnAskTouzi = btnAskTouzi;
    this.btnAstro = btnAstro;
    this.ivCard = ivCard;
    this.ivNotDailyAttendance = ivNotDailyAttendance;
    this.ivRule = ivRule;
    this.rlAskTarot = rlAskTarot;
    this.rlAskTouzi = rlAskTouzi;
    this.rlAstro = rlAstro;
    this.rlDailyAttendance = rlDailyAttendance;
    this.tvCardText = tvCardText;
    this.tvDate = tvDate;
    this.tvHint = tvHint;
    this.tvRule = tvRule;
    this.tvSecTitle = tvSecTitle;
  }

  @NonNull
  public static ItemRecycleAskTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attachToRoot and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleAskTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated layout's binding is cast to this class, so R.layout.item_recycle_ask_tarot must
    // be the layout this type was built for.
    return ViewDataBinding.<ItemRecycleAskTarotBinding>inflateInternal(inflater, R.layout.item_recycle_ask_tarot, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecycleAskTarotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent by going through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleAskTarotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false produce a standalone tree without parent layout params.
    return ViewDataBinding.<ItemRecycleAskTarotBinding>inflateInternal(inflater, R.layout.item_recycle_ask_tarot, null, false, component);
  }

  public static ItemRecycleAskTarotBinding bind(@NonNull View view) {
    // Reuses an existing view tree instead of inflating one. The view should be the root of this
    // layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecycleAskTarotBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic result of ViewDataBinding.bind is narrowed to this class by the cast.
    return (ItemRecycleAskTarotBinding)bind(component, view, R.layout.item_recycle_ask_tarot);
  }
}
