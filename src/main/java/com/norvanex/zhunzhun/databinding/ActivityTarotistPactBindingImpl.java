/*
 * Maps the root and 21 id-bearing views of an inflated activity layout into the binding's fields,
 * then runs a data-binding cycle that evaluates nothing. The public constructor has mapBindings
 * scan the view tree into a 22-slot array keyed by sViewsWithIds. The private constructor then
 * casts each slot into the base-class field it belongs to. Pending work is tracked in mDirtyFlags
 * under this object's monitor: invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class ActivityTarotistPactBindingImpl extends ActivityTarotistPactBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is mapped to the slot that mapBindings fills with that view. Slot 0 is reserved
        // for the root, so these run 1 to 21. Changing a number here means changing the matching
        // bindings[...] cast in the private constructor too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_apply, 3);
        sViewsWithIds.put(R.id.root_first, 4);
        sViewsWithIds.put(R.id.tv_first, 5);
        sViewsWithIds.put(R.id.layout_first, 6);
        sViewsWithIds.put(R.id.tv_sec, 7);
        sViewsWithIds.put(R.id.tv_sec_title, 8);
        sViewsWithIds.put(R.id.tv_sec_content, 9);
        sViewsWithIds.put(R.id.tv_third, 10);
        sViewsWithIds.put(R.id.tv_third_title, 11);
        sViewsWithIds.put(R.id.tv_third_content, 12);
        sViewsWithIds.put(R.id.tv_forth, 13);
        sViewsWithIds.put(R.id.tv_forth_title, 14);
        sViewsWithIds.put(R.id.tv_forth_content, 15);
        sViewsWithIds.put(R.id.tv_fifth, 16);
        sViewsWithIds.put(R.id.tv_fifth_title, 17);
        sViewsWithIds.put(R.id.tv_fifth_content, 18);
        sViewsWithIds.put(R.id.tv_six, 19);
        sViewsWithIds.put(R.id.tv_six_title, 20);
        sViewsWithIds.put(R.id.tv_six_content, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityTarotistPactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count: the 21 mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityTarotistPactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // R.id.iv_back is put at slot 2, so bindings[2] is cast to ImageView and passed first. The
        // leading 0 says no local fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already read the root's tag, so it is cleared here. setRootTag then
        // attaches this binding to the root view so it can be found from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so one binding pass is scheduled even though nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever bits were set with bit 0 alone, the only flag in the mapping
                // below.
                mDirtyFlags = 0x1L;
        }
        // Called after leaving the lock; requestRebind schedules executeBindings rather than
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from invalidateAll until the next executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the value is dropped and true is returned whatever
        // the id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void executeBindings()  {
        synchronized(this) {
            // Clearing the flag is the whole pass: with no expressions to evaluate, the views keep
            // what inflation gave them.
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
        // The constructor registered zero local fields, so no field change can trigger a rebind.
        return false;
    }
}
