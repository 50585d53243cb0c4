/*
 * Builds the concrete binding for fragment_svip_item. A static table gives each view id a slot
 * from 1 to 8, and mapBindings fills a nine-entry array from the root view using it. The private
 * constructor casts the entries into the base fields, with slot 0 becoming llRoot. No variables
 * are bound, so the rebind cycle only moves the dirty flag: invalidateAll sets it, and
 * executeBindings clears it.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

/**
 * Original(generate sources from) "fragment_svip_item.xml"
 */
public class FragmentSvipItemBindingImpl extends FragmentSvipItemBinding {

  @Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
	private static final android.util.SparseIntArray sViewsWithIds;

	static {
    sIncludes = null;
    // These indexes must match the slots the private constructor reads; for example,
    // R.id.btn_upgrade is slot 4, which becomes btnUpgrade.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.tv_titleHint, 1);
    sViewsWithIds.put(R.id.recycle_svip, 2);
    sViewsWithIds.put(R.id.ll_upgrade, 3);
    sViewsWithIds.put(R.id.btn_upgrade, 4);
    sViewsWithIds.put(R.id.et_upgradeMonth, 5);
    sViewsWithIds.put(R.id.tv_upgradeMonthText, 6);
    sViewsWithIds.put(R.id.tv_upgradeMonth_hint, 7);
    sViewsWithIds.put(R.id.iv_upgradeMonth_hint, 8);
  }

  public FragmentSvipItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 covers the root at slot 0 and the highest mapped slot, 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentSvipItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (android.widget.EditText) bindings[5]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        );
    // llRoot is the root here, so this clears the root's tag before setRootTag records this
    // binding on it.
    this.llRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used; scheduling the rebind then leads to executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending, including the all-ones starting value.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No local fields are observed, so nothing triggers a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id, stores nothing and returns true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only clears the flag; no view is updated.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
