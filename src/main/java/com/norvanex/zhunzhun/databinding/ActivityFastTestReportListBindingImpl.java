/*
 * Completes the generated binding for the fast-test report list screen: mapBindings collects the
 * root LinearLayout and five id views, which the constructor casts into the base class's parameter
 * order. There is no data to bind, so executeBindings only resets the dirty flag invalidateAll
 * set, and hasPendingBindings reports whether that flag is still set.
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
 * Concrete binding for R.layout.activity_fast_test_report_list, with no variables or expressions: it only looks the views up
 * once, by id, when it is built.
 */
public class ActivityFastTestReportListBindingImpl extends ActivityFastTestReportListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the mapBindings array, 1 to 5; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.multipleStatusView, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.rl_title_bar, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
    }
    /**
     * All bits set at start; invalidateAll narrows it to 0x1 and executeBindings clears it, each
     * under the lock on this.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFastTestReportListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root and the five id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFastTestReportListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; each cast's index must equal its id's slot, e.g. the RelativeLayout
        // in slot 4 and the TextView in slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.classic.common.MultipleStatusView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root after it has been mapped.
        this.mboundView0.setTag(null);
        // Lets this binding be found from the root view later.
        setRootTag(root);
        // Runs after every field is set and schedules the first pass.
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
        // Reports true for any variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
