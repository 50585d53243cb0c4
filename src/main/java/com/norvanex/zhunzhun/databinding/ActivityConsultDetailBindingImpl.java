/*
 * Completes the generated binding for the consult detail screen: mapBindings finds the root and
 * three id views, which the constructor casts into the base class's order, the root FrameLayout
 * becoming llRoot. Nothing is bound from data, so executeBindings just clears the flag
 * invalidateAll raised.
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
 * Concrete binding for R.layout.activity_consult_detail, with no variables or expressions: it only looks the views up
 * once, by id, when it is built.
 */
public class ActivityConsultDetailBindingImpl extends ActivityConsultDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id names its slot in the mapBindings array; the root fills slot 0.
        sViewsWithIds.put(R.id.ai_comfort_floating_entry, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    /**
     * All bits set until invalidateAll narrows it to 0x1; zero means no pass is pending, and it is
     * only touched under the lock on this.
     */
    private long mDirtyFlags = -1L;

    public ActivityConsultDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and three id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityConsultDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; each cast's index must match its id's slot, e.g. the ImageButton in
        // slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // llRoot is the root view, so its tag is cleared here once it is mapped.
        this.llRoot.setTag(null);
        // Records this binding on the root view for later lookup.
        setRootTag(root);
        // Schedules the first pass only after every field holds its view.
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
        // Accepts any variableId without keeping the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
