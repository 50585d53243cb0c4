/*
 * Concrete binding for activity_comment that declares no variables or expressions, so its only
 * real work is locating views. A static table maps thirteen view ids to slots 1 to 13 of the array
 * that ViewDataBinding.mapBindings fills while walking the inflated tree. Slot 0 holds the root,
 * and the private constructor casts each slot to the type the parent constructor expects.
 * mDirtyFlags records whether a rebind is pending: invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it, each under the instance lock.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.donkingliang.labels.LabelsView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.RoundImageView;
import com.willy.ratingbar.RotationRatingBar;

public class ActivityCommentBindingImpl extends ActivityCommentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each key is a view id and each value is that view's index in the bindings array. Every index
    // must stay below the array size of 14 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.iv_avatar, 2);
    sViewsWithIds.put(R.id.tv_author, 3);
    sViewsWithIds.put(R.id.tv_time, 4);
    sViewsWithIds.put(R.id.tv_follow, 5);
    sViewsWithIds.put(R.id.layout_voice, 6);
    sViewsWithIds.put(R.id.iv_voice, 7);
    sViewsWithIds.put(R.id.tv_voice_time, 8);
    sViewsWithIds.put(R.id.iv_lock, 9);
    sViewsWithIds.put(R.id.ratingBar, 10);
    sViewsWithIds.put(R.id.labelsView, 11);
    sViewsWithIds.put(R.id.et_comment, 12);
    sViewsWithIds.put(R.id.btn_commit, 13);
  }

  /**
   * Every bit starts set, so the binding counts as pending from creation until executeBindings
   * resets the field to 0.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots equals the root at index 0 plus the thirteen ids in sViewsWithIds, whose highest
    // index is 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ActivityCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields means nothing observable is watched, which matches onFieldChange reporting no
    // change.
    super(bindingComponent, root, 0
        , (Button) bindings[13]
        , (EditText) bindings[12]
        , (RoundImageView) bindings[2]
        , (ImageView) bindings[1]
        , (ImageView) bindings[9]
        , (ImageView) bindings[7]
        , (LabelsView) bindings[11]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[0]
        , (RotationRatingBar) bindings[10]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[8]
        );
    // Clears the layout tag that mapBindings used to locate the root. setRootTag then records this
    // binding on root so that DataBindingUtil.getBinding can find it later.
    this.llContainer.setTag(null);
    setRootTag(root);
    // Schedules a first executeBindings pass, which for this layout only resets the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is set, because there are no variables whose changes need separate bits.
        mDirtyFlags = 0x1L;
    }
    // requestRebind schedules the pass instead of running it at once, so hasPendingBindings stays
    // true until that pass runs.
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
    // No variables exist, so nothing is stored; the method reports true for every id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Only the flags are reset, since there are no expressions to evaluate or view properties to
    // set.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
