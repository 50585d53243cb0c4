/*
 * Defines typed fields for the fourteen views of the popupwin_select_date layout. These are six
 * WheelViews (year, month, day, hour, min, second), a SegmentTabLayout, two RelativeLayouts, a
 * LinearLayout, and four TextViews, which include ivBack and ivOk. PopupwinSelectDateBindingImpl,
 * shown below, is a concrete subclass: it maps the layout once and passes the views into this
 * constructor in parameter order. The static inflate and bind overloads resolve a component, call
 * inflateInternal or bind with R.layout.popupwin_select_date, and cast the result back to this
 * abstract type.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.contrarywind.view.WheelView;
import com.flyco.tablayout.SegmentTabLayout;
import com.norvanex.zhunzhun.R;

public abstract class PopupwinSelectDateBinding extends ViewDataBinding {
  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView ivOk;

  @NonNull
  public final RelativeLayout llDatePicker;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final WheelView second;

  @NonNull
  public final SegmentTabLayout stlLunar;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGongli;

  @NonNull
  public final WheelView year;

  public PopupwinSelectDateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WheelView day, WheelView hour, TextView ivBack, TextView ivOk, RelativeLayout llDatePicker,
      WheelView min, WheelView month, RelativeLayout rlTop, WheelView second,
      SegmentTabLayout stlLunar, LinearLayout timepicker, TextView tvDesc, TextView tvGongli,
      WheelView year) {
    // ViewDataBinding is initialized before any field is set; each of the fourteen views is then
    // assigned once and never replaced.
    super(_bindingComponent, _root, _localFieldCount);
    this.day = day;
    this.hour = hour;
    this.ivBack = ivBack;
    this.ivOk = ivOk;
    this.llDatePicker = llDatePicker;
    this.min = min;
    this.month = month;
    this.rlTop = rlTop;
    this.second = second;
    this.stlLunar = stlLunar;
    this.timepicker = timepicker;
    this.tvDesc = tvDesc;
    this.tvGongli = tvGongli;
    this.year = year;
  }

  public static PopupwinSelectDateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PopupwinSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component. The layout id is only fixed in the four-argument overload that
    // this call reaches.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupwinSelectDateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on view being the root of a popupwin_select_date layout, because the bound
    // object comes from the inherited bind for that id.
    return (PopupwinSelectDateBinding)bind(component, view, R.layout.popupwin_select_date);
  }

  @Deprecated
  @NonNull
  public static PopupwinSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PopupwinSelectDateBinding)inflateInternal(inflater, R.layout.popupwin_select_date, root, attachToRoot, component);
  }

  @NonNull
  public static PopupwinSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and then inflates with no parent and without attaching, so the
    // caller places the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupwinSelectDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PopupwinSelectDateBinding)inflateInternal(inflater, R.layout.popupwin_select_date, null, false, component);
  }
}
