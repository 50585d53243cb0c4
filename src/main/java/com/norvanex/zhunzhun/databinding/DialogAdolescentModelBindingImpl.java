/*
 * Supplies the concrete binding for the dialog layout, filling the base class's seven view fields
 * from the inflated tree. The layout binds no variables or expressions, so each binding cycle only
 * clears state. The public constructor asks mapBindings for an 8-slot array keyed by
 * sViewsWithIds, and the private constructor casts those slots into the base fields. mDirtyFlags,
 * read and written under this object's lock, is set by invalidateAll, tested by hasPendingBindings
 * and cleared by executeBindings.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class DialogAdolescentModelBindingImpl extends DialogAdolescentModelBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids are mapped to slots 1 to 7 of the array mapBindings fills, and slot 0 holds the root
        // LinearLayout. That is why the constructor asks for 8 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_not_in_model, 1);
        sViewsWithIds.put(R.id.btn_set, 2);
        sViewsWithIds.put(R.id.btn_pass, 3);
        sViewsWithIds.put(R.id.ll_in_model, 4);
        sViewsWithIds.put(R.id.tv_in_model_tip, 5);
        sViewsWithIds.put(R.id.vciv_code, 6);
        sViewsWithIds.put(R.id.tv_contact, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogAdolescentModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogAdolescentModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are in the base constructor's parameter order. For example, R.id.btn_pass sits at
        // slot 3 and is passed first as the Button, while R.id.ll_not_in_model at slot 1 goes
        // fourth. The 0 means no observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (com.wynsbin.vciv.VerificationCodeInputView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings is done with the root's tag, so it is cleared. setRootTag then ties this
        // binding to the root view for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one binding pass even though the pass has nothing to evaluate.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag defined, per the mapping below.
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock; requestRebind schedules executeBindings instead of calling it
        // directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a scheduled pass has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable is not stored, and true is returned for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings()  {
        synchronized(this) {
            // Resetting the flags is all the pass does; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    /* Assume that there is no variable change */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observed change can occur, so this never requests a rebind.
        return false;
    }
}
