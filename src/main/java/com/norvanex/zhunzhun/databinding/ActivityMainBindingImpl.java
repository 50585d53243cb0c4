/*
 * Concrete binding for the main activity layout that finds its views once and passes them to the
 * ActivityMainBinding parent. The static table gives eighteen view ids their slots in the array
 * built by mapBindings, with slot 0 holding the root, which becomes llContainer. The private
 * constructor casts the slots to their view types in the parent's parameter order. No variables or
 * observable fields are bound, so the dirty flag only records whether invalidateAll has asked for
 * a rebind since executeBindings last cleared it.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.layout_constellation, 2);
        sViewsWithIds.put(R.id.iv_constellation, 3);
        // This slot is keyed by a numeric literal rather than an R.id constant; the constructor
        // casts slot 4 to TextView and passes it as the fourteenth view argument.
        sViewsWithIds.put(2131298731, 4);
        sViewsWithIds.put(R.id.layout_home, 5);
        sViewsWithIds.put(R.id.iv_home, 6);
        sViewsWithIds.put(R.id.tv_home, 7);
        sViewsWithIds.put(R.id.layout_wenwen, 8);
        sViewsWithIds.put(R.id.iv_wenwen, 9);
        sViewsWithIds.put(R.id.iv_discount_tag, 10);
        sViewsWithIds.put(R.id.layout_message, 11);
        sViewsWithIds.put(R.id.iv_message, 12);
        sViewsWithIds.put(R.id.tv_message, 13);
        sViewsWithIds.put(R.id.rl_message_un_read, 14);
        sViewsWithIds.put(R.id.tv_message_num, 15);
        sViewsWithIds.put(R.id.layout_person, 16);
        sViewsWithIds.put(R.id.iv_person, 17);
        sViewsWithIds.put(R.id.tv_person, 18);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 slots are the root plus the 18 mapped ids, so every table value must stay below
        // 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast checks a slot against its declared type, so changing a view's class in the
        // layout without updating the matching cast here throws ClassCastException during
        // construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (com.norvanex.zhunzhun.customview.NoScrollViewPager) bindings[1]
            );
        // llContainer is slot 0, the root itself; its tag is cleared here, and setRootTag then
        // records this binding on the root view.
        this.llContainer.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
