/*
 * Implements the settings-screen binding by finding its views in one pass and keeping a dirty flag
 * that the data-binding base class checks before rebinding. A static table maps each view id to a
 * slot in the array that mapBindings fills. The private constructor reads those slots and passes
 * them to the parent constructor in that constructor's parameter order. The layout binds no
 * variables or observables, so a binding pass only clears the flag, and field changes never
 * trigger a rebind.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySettingNewBindingImpl extends ActivitySettingNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps R.id values to array indices 1 through 12. Index 0 is left for the root view, which
        // is why the array size passed below is 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.title_bar, 1);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.ll_notify_new, 2);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.ll_permission_of_system, 3);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.rl_adolescent_model, 4);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.iv_adolescent_model, 5);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_adolescent_model, 6);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.rl_block_expert, 7);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.rl_cancel_account, 8);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.about_tarot, 9);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.iv_about_tarot, 10);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_about_tarot, 11);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.logout, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySettingNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root, stores the root at index 0 and stores each view whose id appears
        // in sViewsWithIds at its mapped index. The size is 13 because there are 12 mapped ids
        // plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySettingNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must agree with the table above: for example, bindings[9] is about_tarot as a
        // RelativeLayout and bindings[12] is logout as a Button. If one list is reordered without
        // the other, a field gets the wrong view, or the cast throws ClassCastException when the
        // types differ.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.Button) bindings[12]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.norvanex.zhunzhun.customview.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag before setRootTag records this binding on root, so a later
        // lookup from the view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind. hasPendingBindings therefore reports
        // true until the first executeBindings call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set, because with no variables a single flag covers the whole
                // binding.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variableId and stores nothing.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, returning false tells the base class that no rebind is needed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass reduces to clearing the
            // flags under the same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    /**
     * This initializer runs as soon as the parent constructor returns, so every bit is set until
     * the constructor's invalidateAll narrows the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
