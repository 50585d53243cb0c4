/*
 * Concrete binding for activity_ask_coupons that finds its twelve id'd views once, at
 * construction, and hands them to ActivityAskCouponsBinding's fields. sViewsWithIds maps each view
 * id to a slot; mapBindings walks the tree under the root and fills a 13-slot array, with the root
 * LinearLayout in slot 0. The layout declares no variables or observable fields, so mDirtyFlags is
 * the only state: invalidateAll sets it and requests a rebind, and executeBindings only clears it.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.RoundImageView;
import com.norvanex.zhunzhun.customview.TitleBar;

public class ActivityAskCouponsBindingImpl extends ActivityAskCouponsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ll_unuse, 2);
        sViewsWithIds.put(R.id.tv_unuse, 3);
        sViewsWithIds.put(R.id.divider_unuse, 4);
        sViewsWithIds.put(R.id.ll_haduse, 5);
        sViewsWithIds.put(R.id.tv_haduse, 6);
        sViewsWithIds.put(R.id.divider_haduse, 7);
        sViewsWithIds.put(R.id.ll_hadInvalid, 8);
        sViewsWithIds.put(R.id.tv_hadInvalid, 9);
        sViewsWithIds.put(R.id.divider_hadInvalid, 10);
        sViewsWithIds.put(R.id.iv_banner_couple, 11);
        sViewsWithIds.put(R.id.view_pager, 12);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityAskCouponsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root plus the twelve ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAskCouponsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are read out of layout order to match the superclass's alphabetical parameter
        // list: dividerHadInvalid comes first, so it reads slot 10, the slot registered for
        // R.id.divider_hadInvalid.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (com.norvanex.zhunzhun.customview.RoundImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.norvanex.zhunzhun.customview.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag on the root before setRootTag records this binding on it, so a later
        // lookup on the same root can return this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves one bit set; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings use to write the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so nothing is stored; any id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so no change can require a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing to push into views, so executing bindings only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
