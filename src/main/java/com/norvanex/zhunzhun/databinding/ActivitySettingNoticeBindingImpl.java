/*
 * Implements the notification-settings binding. A static id-to-slot table drives one traversal of
 * the view tree, and the constructor casts the resulting slots into the parent's fields. A single
 * dirty flag, guarded by the instance lock, records whether a binding pass is due. The layout has
 * no variables or observed fields, so that pass only resets the flag.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySettingNoticeBindingImpl extends ActivitySettingNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 1 to 9 cover the nine id-bearing views, and index 0 is taken by the root, so the
        // array below has 10 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.title_bar, 1);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.rl_notify, 2);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.iv_notify_close, 3);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_notify_open, 4);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.ll_notify, 5);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.switch_notify, 6);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.ll_personalized_service, 7);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_guess_want_tip, 8);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.switch_personalized_service, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySettingNoticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings stores the root at index 0 and each view listed in sViewsWithIds at its
        // mapped index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySettingNoticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both bindings[6] (switch_notify) and bindings[9] (switch_personalized_service) are cast
        // to Switch. Swapping them would compile and run without error while silently attaching
        // each field to the other switch, so this order must track the table exactly.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Switch) bindings[6]
            , (android.widget.Switch) bindings[9]
            , (com.norvanex.zhunzhun.customview.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag stores this binding on root so that it can
        // be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending for any nonzero value, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any variableId by returning true, without storing the value.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, clearing the flags under the lock is the entire binding
            // pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * This initializer runs after the parent constructor returns, so every bit is set until
     * invalidateAll in the constructor sets the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
