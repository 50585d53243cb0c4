/*
 * Fills the FragmentWaitAnswerBinding fields from an inflated tree and tracks one dirty bit for
 * rebinding. The constructor collects five slots with mapBindings, casts each slot to the type the
 * parent constructor expects, tags the root with this binding and queues a first pass. With no
 * variables or observed fields, a pass only clears the flag.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public class FragmentWaitAnswerBindingImpl extends FragmentWaitAnswerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root. Here messageRecyclerView takes slot 2 and multipleStatusView
        // takes slot 3, so the casts below read bindings[2] and bindings[3] in that order.
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.messageRecyclerView, 2);
        sViewsWithIds.put(R.id.multipleStatusView, 3);
        sViewsWithIds.put(R.id.footer, 4);
    }

    public FragmentWaitAnswerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root plus the four mapped ids. A new view id needs a larger count and a new
        // cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentWaitAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.scwang.smartrefresh.layout.footer.ClassicsFooter) bindings[4]
            , (com.norvanex.zhunzhun.customview.MyClassicHeader) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.classic.common.MultipleStatusView) bindings[3]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
            );
        // Clears the inflation marker tag from the root. setRootTag then stores this binding on
        // it.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single stale bit, and requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result stays true between invalidateAll and the next executeBindings.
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
        switch (localFieldId) {
        }
        // With a field count of 0, no observed field exists, so the result is false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass has nothing to bind and only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
