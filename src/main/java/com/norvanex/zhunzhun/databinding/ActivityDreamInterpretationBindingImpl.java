/*
 * Concrete binding for activity_dream_interpretation with no variables or expressions, so it only
 * locates views. A static table maps eight view ids to slots 1 to 8 of the array that
 * ViewDataBinding.mapBindings fills from the inflated tree, and slot 0 is the root. The private
 * constructor casts each slot for the parent constructor. mDirtyFlags marks a pending rebind:
 * invalidateAll sets it and executeBindings clears it, both under the instance lock.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public class ActivityDreamInterpretationBindingImpl extends ActivityDreamInterpretationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each value is an index into the bindings array and must stay below the size of 9 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bg, 1);
    sViewsWithIds.put(R.id.btn_back, 2);
    sViewsWithIds.put(R.id.center_tx, 3);
    sViewsWithIds.put(R.id.root_pai, 4);
    sViewsWithIds.put(R.id.loading_layout, 5);
    sViewsWithIds.put(R.id.iv_pai, 6);
    sViewsWithIds.put(R.id.tv_loading, 7);
    // This entry is keyed by a literal id value rather than an R.id constant. The view carrying
    // that id fills slot 8, which the constructor casts to WebView.
    sViewsWithIds.put(2131299553, 8);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityDreamInterpretationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 slots equals the root at index 0 plus the eight table entries, whose highest index is 8.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivityDreamInterpretationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 0 local fields means nothing observable is watched, which matches onFieldChange returning
    // false.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[5]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[0]
        , (WebView) bindings[8]
        );
    // Clears the layout tag that located the root. setRootTag then records this binding on root
    // for DataBindingUtil.getBinding.
    this.webContent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is needed, since no variables require separate bits; requestRebind then
        // schedules the pass.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so nothing is stored, and every id gets true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // There is nothing to evaluate, so executing only clears the pending state that
    // hasPendingBindings reports.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
