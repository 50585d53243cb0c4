/*
 * Binds the member center layout, which has views but no variables or expressions. A static table
 * gives each view id a slot in an array. The public constructor has the data binding library fill
 * a 25-slot array from the inflated tree. The private constructor passes slots 1 to 24 to the
 * parent as typed view fields and keeps slot 0 as the root. A single dirty bit drives the rebind
 * cycle: invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class ActivityMemberCenterBindingImpl extends ActivityMemberCenterBinding {

    /**
     * No included layouts exist here, so mapBindings gets null and only the id lookups fill the
     * array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is reserved for the
        // root, so numbering starts at 1 and the array needs the highest slot, 24, plus one.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_titlebar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.user_name, 3);
        sViewsWithIds.put(R.id.multiple_status_view, 4);
        sViewsWithIds.put(R.id.rl_user_bg, 5);
        sViewsWithIds.put(R.id.iv_user_bg, 6);
        sViewsWithIds.put(R.id.tvVip, 7);
        sViewsWithIds.put(R.id.tv_user_vip_hint, 8);
        sViewsWithIds.put(R.id.ll_vip_tab, 9);
        sViewsWithIds.put(R.id.vip_line, 10);
        sViewsWithIds.put(R.id.ll_svip_tab, 11);
        sViewsWithIds.put(R.id.svip_line, 12);
        sViewsWithIds.put(R.id.vip_view_pager, 13);
        sViewsWithIds.put(R.id.iv_priority_title_line, 14);
        sViewsWithIds.put(R.id.tv_priority_title, 15);
        sViewsWithIds.put(R.id.rl_zerobuy, 16);
        sViewsWithIds.put(R.id.rl_vip_privilege, 17);
        sViewsWithIds.put(R.id.ll_vip_privilege, 18);
        sViewsWithIds.put(R.id.tv_vip_pricetag, 19);
        sViewsWithIds.put(R.id.rl_svip_privilege, 20);
        sViewsWithIds.put(R.id.ll_svip_privilege, 21);
        sViewsWithIds.put(R.id.tv_svip_pricetag, 22);
        sViewsWithIds.put(R.id.iv_longPic, 23);
        sViewsWithIds.put(R.id.btn_bottom, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMemberCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 25 must be larger than every slot in sViewsWithIds. Adding a view needs a new
        // slot number and a count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityMemberCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero tells the parent there are no observable fields to watch. The arguments follow
        // the parent constructor's parameter order, not slot order, so bindings[24] comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[24]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (com.classic.common.MultipleStatusView) bindings[4]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (com.norvanex.zhunzhun.function.vip.customview.AutoFitHeightViewPager) bindings[13]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the layout marker the root carried for mapBindings, so it is
        // not read as a binding tag again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes last because it requests a rebind, which must only happen after every field is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with the one bit this binding uses, so any
                // nonzero value means a pass is due.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any variable id and stores nothing, because the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change notice never marks anything dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because there are no expression values to write to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
