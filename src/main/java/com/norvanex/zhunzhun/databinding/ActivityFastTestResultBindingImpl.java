/*
 * Wires the fast-test result layout to its binding. A static table maps eighteen view ids to slots
 * 1 to 18, and mapBindings fills a nineteen-slot array with the root in slot 0. The private
 * constructor then casts each slot into the superclass's fields in parameter order. The root
 * RelativeLayout is kept in its own field. The dirty flag is the only mutable state: invalidateAll
 * sets it and executeBindings clears it, both under this object's lock.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class ActivityFastTestResultBindingImpl extends ActivityFastTestResultBinding{
@Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers pick the array index each view lands in. For example, R.id.iv_bottomPai is
        // put at 15, so bindings[15] is the ImageView passed second, as ivBottomPai.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_title_bar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.multipleStatusView, 3);
        sViewsWithIds.put(R.id.layout_topPai, 4);
        sViewsWithIds.put(R.id.iv_topPai, 5);
        sViewsWithIds.put(R.id.tv_topPai, 6);
        sViewsWithIds.put(R.id.ll_pai, 7);
        sViewsWithIds.put(R.id.iv_leftPai, 8);
        sViewsWithIds.put(R.id.iv_centerPai, 9);
        sViewsWithIds.put(R.id.iv_rightPai, 10);
        sViewsWithIds.put(R.id.tv_leftPai, 11);
        sViewsWithIds.put(R.id.tv_centerPai, 12);
        sViewsWithIds.put(R.id.tv_rightPai, 13);
        sViewsWithIds.put(R.id.layout_bottomPai, 14);
        sViewsWithIds.put(R.id.iv_bottomPai, 15);
        sViewsWithIds.put(R.id.tv_bottomPai, 16);
        sViewsWithIds.put(R.id.recyclerView, 17);
        sViewsWithIds.put(R.id.layout_go_ask_tarotist, 18);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityFastTestResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at index 0 plus the eighteen entries of sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityFastTestResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order: bindings[2] goes first as
        // ivBack, and bindings[6] goes last as tvTopPai.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.classic.common.MultipleStatusView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            );
        // The root has no field in the superclass, so it is held here. Its tag is then cleared,
        // and setRootTag records the binding on root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks everything dirty; requestRebind then asks the base class to
                // run the pending bindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
