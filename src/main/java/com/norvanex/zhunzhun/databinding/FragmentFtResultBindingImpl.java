/*
 * Builds the data-binding object for fragment_ft_result. The public constructor has mapBindings
 * fill a twenty-slot array with the root RelativeLayout at 0 and nineteen id-tagged views at 1 to
 * 19. The private constructor casts them and passes them to the superclass in its parameter order,
 * with slot 0 going to rootLayout. It then tags the root with the binding and marks it dirty, and
 * since there are no binding expressions, executeBindings only clears that mark.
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
 * Concrete binding for R.layout.fragment_ft_result, with no variables or expressions: it only looks the views up
 * once, by id, when it is built.
 */
public class FragmentFtResultBindingImpl extends FragmentFtResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_bottomPai, 2);
        sViewsWithIds.put(R.id.iv_centerPai, 3);
        sViewsWithIds.put(R.id.iv_leftPai, 4);
        sViewsWithIds.put(R.id.iv_rightPai, 5);
        sViewsWithIds.put(R.id.iv_topPai, 6);
        sViewsWithIds.put(R.id.layout_go_ask_fast_test, 7);
        sViewsWithIds.put(R.id.tv_bottomPai, 8);
        sViewsWithIds.put(R.id.tv_centerPai, 9);
        sViewsWithIds.put(R.id.tv_gross_ft, 10);
        sViewsWithIds.put(R.id.tv_leftPai, 11);
        sViewsWithIds.put(R.id.tv_pai1, 12);
        sViewsWithIds.put(R.id.tv_pai2, 13);
        sViewsWithIds.put(R.id.tv_pai3, 14);
        sViewsWithIds.put(R.id.tv_pai4, 15);
        sViewsWithIds.put(R.id.tv_pai5, 16);
        sViewsWithIds.put(R.id.tv_rightPai, 17);
        sViewsWithIds.put(R.id.tv_title, 18);
        // Slots run in superclass parameter order except for the root. For example, tv_bottomPai
        // is slot 8 and lands in tvBottomPai, the ninth view argument, because rootLayout takes
        // slot 0 as the eighth.
        sViewsWithIds.put(R.id.tv_topPai, 19);
    }
    private long mDirtyFlags = -1L;

    public FragmentFtResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the 19 ids registered above plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentFtResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            );
        // rootLayout is the superclass field set from slot 0 just above, so this clears the root
        // view's tag before setRootTag attaches the binding.
        this.rootLayout.setTag(null);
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
            // True from construction until the first executeBindings, because the constructor's
            // invalidateAll sets the flag to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports any variable id as accepted.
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
}
