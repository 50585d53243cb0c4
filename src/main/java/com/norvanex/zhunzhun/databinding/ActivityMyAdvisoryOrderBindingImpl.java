/*
 * Binds the advisory order screen, whose layout includes item_recycle_error inside the
 * LinearLayout at slot 1. mapBindings fills 13 slots from the id table and the include table. The
 * private constructor passes them to the parent and registers the included binding as a child.
 * That child is watched as local field 0: its change notices set dirty bit 0x1, while
 * invalidateAll sets 0x2 and cascades to the child. executeBindings clears both bits and then runs
 * the child's pending pass, and hasPendingBindings and setLifecycleOwner also consult or forward
 * to the child.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.BR;
import com.norvanex.zhunzhun.R;

public class ActivityMyAdvisoryOrderBindingImpl extends ActivityMyAdvisoryOrderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen matches the slot count given to mapBindings. The include entry says the view in
        // slot 1 contains item_recycle_error, whose binding is stored in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"item_recycle_error"},
            new int[] {3},
            new int[] {R.layout.item_recycle_error});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0, 1 and 3 are missing from this table because they hold the root, the include's
        // container and the include itself.
        sViewsWithIds.put(R.id.un_login, 2);
        sViewsWithIds.put(R.id.titleBar, 4);
        sViewsWithIds.put(R.id.ll_order, 5);
        sViewsWithIds.put(R.id.all_answer, 6);
        sViewsWithIds.put(R.id.un_paid, 7);
        sViewsWithIds.put(R.id.wait_answer, 8);
        sViewsWithIds.put(R.id.finished_answer, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
        sViewsWithIds.put(R.id.freshmanGuideLayout, 11);
        sViewsWithIds.put(R.id.tv_highlight, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityMyAdvisoryOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMyAdvisoryOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, the included binding, which onFieldChange
        // knows as id 0.
        super(bindingComponent, root, 1
            , (com.norvanex.zhunzhun.customview.AdvisoryOrderIndicatorView) bindings[6]
            , (com.norvanex.zhunzhun.customview.AdvisoryOrderIndicatorView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (com.norvanex.zhunzhun.databinding.ItemRecycleErrorBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.norvanex.zhunzhun.customview.TitleBar) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[2]
            , (com.norvanex.zhunzhun.customview.AdvisoryOrderIndicatorView) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            , (com.norvanex.zhunzhun.customview.AdvisoryOrderIndicatorView) bindings[8]
            );
        // Must follow super so that layoutError is already set. It lets the child's changes reach
        // this binding.
        setContainedBinding(this.layoutError);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is this binding's own invalidate bit, separate from 0x1, which is set
                // when the child changes. The child is invalidated too, so a full rebind also
                // covers the included views.
                mDirtyFlags = 0x2L;
        }
        layoutError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending pass in the child counts as pending here, even when this binding's own flags
        // are zero.
        if (layoutError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle as this one.
        layoutError.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0 is handled. Any other id returns false and leaves the flags alone.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutError((com.norvanex.zhunzhun.databinding.ItemRecycleErrorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutError(com.norvanex.zhunzhun.databinding.ItemRecycleErrorBinding LayoutError, int fieldId) {
        switch (fieldId) {
            // Only a notice for all properties sets bit 0x1 and returns true. A notice for a
            // single property id falls through and returns false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the child runs, so a change that arrives
            // during the child's pass sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutError);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
