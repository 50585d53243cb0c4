/*
 * Holds typed references to the views of the activity_supplement_information layout. Its static
 * factories either inflate a new view tree from that layout (inflate) or attach to a tree that
 * already exists (bind). The overloads without a component argument fetch DataBindingUtil's
 * default component and pass it to the deprecated overloads, which do the real work through
 * ViewDataBinding. Every field is final and set once in the constructor, so each keeps pointing at
 * the same view for the life of the binding.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.TitleBar;

/**
 * ActivitySupplementInformationBindingImpl extends this class and supplies the constructor
 * arguments by looking up each view in the inflated tree.
 */
public abstract class ActivitySupplementInformationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etBirthday;

  @NonNull
  public final EditText etNickName;

  @NonNull
  public final ImageView femaleSelect;

  @NonNull
  public final RelativeLayout llFemale;

  @NonNull
  public final LinearLayout llGender;

  @NonNull
  public final RelativeLayout llMale;

  @NonNull
  public final ImageView maleSelect;

  /**
   * Not the binding's root: the subclass fills this from slot 15 of its bindings array, while
   * getRoot() returns the top view, which sits in slot 0.
   */
  @NonNull
  public final RelativeLayout rlRootView;

  @NonNull
  public final RelativeLayout selectFemale;

  @NonNull
  public final RelativeLayout selectMale;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final View view1;

  /**
   * Parameter order must match what the subclass passes. Swapping two parameters of the same type,
   * such as the five RelativeLayouts, would still compile but leave fields pointing at the wrong
   * views.
   */
  public ActivitySupplementInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubmit, EditText etBirthday, EditText etNickName,
      ImageView femaleSelect, RelativeLayout llFemale, LinearLayout llGender,
      RelativeLayout llMale, ImageView maleSelect, RelativeLayout rlRootView,
      RelativeLayout selectFemale, RelativeLayout selectMale, TitleBar titleBar, TextView tvBirthday,
      TextView tvSkip, View view1) {
    // Java requires the super call first; it hands the root view and the count of observed local
    // fields to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etBirthday = etBirthday;
    this.etNickName = etNickName;
    this.femaleSelect = femaleSelect;
    this.llFemale = llFemale;
    this.llGender = llGender;
    this.llMale = llMale;
    this.maleSelect = maleSelect;
    this.rlRootView = rlRootView;
    this.selectFemale = selectFemale;
    this.selectMale = selectMale;
    this.titleBar = titleBar;
    this.tvBirthday = tvBirthday;
    this.tvSkip = tvSkip;
    this.view1 = view1;
  }

  @NonNull
  public static ActivitySupplementInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the same call as inflate(inflater, null, false). Both reach inflateInternal with no
    // parent and attachToRoot false, so the new root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySupplementInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root at once; with false, root only
    // supplies layout params. A null root leaves the tree unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySupplementInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySupplementInformationBinding>inflateInternal(inflater, R.layout.activity_supplement_information, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivitySupplementInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySupplementInformationBinding>inflateInternal(inflater, R.layout.activity_supplement_information, null, false, component);
  }

  public static ActivitySupplementInformationBinding bind(@NonNull View view) {
    // The view must be the top of a tree built from activity_supplement_information, because the
    // lookup below is keyed by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySupplementInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding found for this layout id being of this class.
    return (ActivitySupplementInformationBinding)bind(component, view, R.layout.activity_supplement_information);
  }
}
