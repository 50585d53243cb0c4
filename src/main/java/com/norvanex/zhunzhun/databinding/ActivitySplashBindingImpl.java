/*
 * Implements the splash-screen binding. It finds the layout's nine id-bearing views in one pass,
 * keyed by a static id-to-slot table, and passes them to the parent constructor cast to their view
 * types. A synchronized dirty flag tells the base class whether a binding pass is due. No
 * variables or observed fields are bound, so the pass only clears the flag.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySplashBindingImpl extends ActivitySplashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids to indices 1 through 9, with index 0 left for the root, which is why the array
        // size below is 10. Two keys are numeric constants rather than R.id names, and they are
        // matched the same way as the others.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297098, 1);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_version, 2);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.app_version, 3);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.rl_screen_view, 4);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.iv_screen_ad, 5);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.iv_screen_viewpager, 6);
        sViewsWithIds.put(2131298919, 7);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_countTimer, 8);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.app_version_activity, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings puts the root at index 0 and each listed view at its mapped index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type its parent parameter expects. For example, slot 1 (the
        // first numeric key) becomes an ImageView and slot 7 (the second) becomes an
        // IndicatorView. The casts throw ClassCastException if the inflated view has another type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (com.norvanex.zhunzhun.customview.IndicatorView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so a binding pass is pending from construction
        // onward.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone covers the binding because there are no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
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
            // Reports success for any variableId without storing the value.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions, clearing the flags under the lock completes the binding pass.
            mDirtyFlags = 0;
        }
    }
    /**
     * Holds all ones from the end of the parent constructor until the constructor's invalidateAll
     * sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
