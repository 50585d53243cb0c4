/*
 * Holds the nine views of the fragment_svip_item layout as public final fields, and provides
 * static factories that return the binding by inflating R.layout.fragment_svip_item or by binding
 * an existing root view. The plain overloads fetch DataBindingUtil's default component and forward
 * to the deprecated ones, which call ViewDataBinding and cast the result.
 * FragmentSvipItemBindingImpl supplies the views, and it fills llRoot from slot 0, which holds the
 * root view.
 */
package com.norvanex.zhunzhun.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

/**
 * Original(generate sources from) "fragment_svip_item.xml"
 */
public abstract class FragmentSvipItemBinding extends androidx.databinding.ViewDataBinding {

  	@NonNull
  	public final android.widget.Button btnUpgrade;
  	/**
  	 * This is the only editable view here; the binding neither reads nor checks its text.
  	 */
  	@NonNull
  	public final android.widget.EditText etUpgradeMonth;
  	@NonNull
  	public final android.widget.ImageView ivUpgradeMonthHint;
  	/**
  	 * Filled from slot 0 by FragmentSvipItemBindingImpl, so it is the layout's root view.
  	 */
  	@NonNull
  	public final android.widget.LinearLayout llRoot;
  	@NonNull
  	public final android.widget.LinearLayout llUpgrade;
  	@NonNull
  	public final androidx.recyclerview.widget.RecyclerView recycleSvip;
  	@NonNull
  	public final android.widget.TextView tvTitleHint;
  	@NonNull
  	public final android.widget.TextView tvUpgradeMonthHint;
  	@NonNull
  	public final android.widget.TextView tvUpgradeMonthText;

  /**
   * Stores each view once. The parameter order is the order in which FragmentSvipItemBindingImpl
   * passes its casts, so the two must change together.
   */
  public FragmentSvipItemBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
      , android.widget.Button btnUpgrade
      , android.widget.EditText etUpgradeMonth
      , android.widget.ImageView ivUpgradeMonthHint
      , android.widget.LinearLayout llRoot
      , android.widget.LinearLayout llUpgrade
      , androidx.recyclerview.widget.RecyclerView recycleSvip
      , android.widget.TextView tvTitleHint
      , android.widget.TextView tvUpgradeMonthHint
      , android.widget.TextView tvUpgradeMonthText
  ) {

    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpgrade = btnUpgrade;
    this.etUpgradeMonth = etUpgradeMonth;
    this.ivUpgradeMonthHint = ivUpgradeMonthHint;
    this.llRoot = llRoot;
    this.llUpgrade = llUpgrade;
    this.recycleSvip = recycleSvip;
    this.tvTitleHint = tvTitleHint;
    this.tvUpgradeMonthHint = tvUpgradeMonthHint;
    this.tvUpgradeMonthText = tvUpgradeMonthText;
  }

  @NonNull
	public static FragmentSvipItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null when none was set.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }


  @NonNull
	public static FragmentSvipItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
     @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
	@NonNull
	public static FragmentSvipItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
     @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
    // Every inflate path that gets a parent ends here, and the cast relies on fragment_svip_item
    // mapping to a subclass of this type.
    return (FragmentSvipItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(
        inflater, R.layout.fragment_svip_item, root, attachToRoot, component);
  }

  @Deprecated
	@NonNull
	public static FragmentSvipItemBinding inflate(@NonNull android.view.LayoutInflater inflater,
     @Nullable java.lang.Object component) {
    // A null parent and false return the tree detached, with no layout params from a parent.
    return (FragmentSvipItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(
        inflater, R.layout.fragment_svip_item, null, false, component);
  }

  public static FragmentSvipItemBinding bind(@NonNull android.view.View view) {
    // For a root view already inflated from fragment_svip_item without a binding.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSvipItemBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
    return (FragmentSvipItemBinding)androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_svip_item);
  }

}
