/*
 * Builds the activity_setting_about_tarot binding from an inflated tree. mapBindings uses the id
 * table to drop nine views into slots 1 to 9 of a ten-slot array, the private constructor casts
 * them into the superclass fields, and slot 0, the LinearLayout root, is kept here. After that
 * only mDirtyFlags changes, under the lock on this: invalidateAll sets it to 0x1,
 * hasPendingBindings tests it, and executeBindings resets it to 0 because it has no variables to
 * apply.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

/**
 * Concrete binding for R.layout.activity_setting_about_tarot, with no variables or expressions: it only looks the views up
 * once, by id, when it is built.
 */
public class ActivitySettingAboutTarotBindingImpl extends ActivitySettingAboutTarotBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // There are nine ids, numbered 1 to 9, and slot 0 never appears in this table because it
        // belongs to the root.
        sViewsWithIds.put(R.id.ll_check_update, 1);
        sViewsWithIds.put(R.id.ll_online_service, 2);
        sViewsWithIds.put(R.id.ll_policy_person, 3);
        sViewsWithIds.put(R.id.ll_policy_third, 4);
        sViewsWithIds.put(R.id.ll_privacy_agreement, 5);
        sViewsWithIds.put(R.id.ll_rechaege_service, 6);
        sViewsWithIds.put(R.id.ll_terms_of_service, 7);
        sViewsWithIds.put(R.id.tv_icp, 8);
        sViewsWithIds.put(R.id.tv_version_name, 9);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingAboutTarotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 10 is the root slot plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySettingAboutTarotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the root view, where
        // DataBindingUtil.getBinding looks for it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This is the last step, so the fields are set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted, and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (count 0 in super), so there is never a change to act
        // on.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
