/*
 * Concrete binding for activity_ask_questions that resolves its views once, in the constructor,
 * from a 7-slot array filled by mapBindings. The root LinearLayout occupies slot 0 and doubles as
 * the webContent field, so no separate root reference is kept. No variables or observables exist;
 * mDirtyFlags alone records whether a rebind is pending, set by invalidateAll and cleared by
 * executeBindings.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public class ActivityAskQuestionsBindingImpl extends ActivityAskQuestionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six ids get slots 1 to 6; the root needs no entry because it takes slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_pai, 1);
        sViewsWithIds.put(R.id.iv_bg, 2);
        sViewsWithIds.put(R.id.loading_layout, 3);
        sViewsWithIds.put(R.id.iv_pai, 4);
        sViewsWithIds.put(R.id.tv_loading, 5);
        sViewsWithIds.put(R.id.webView, 6);
    }
    private long mDirtyFlags = -1L;

    public ActivityAskQuestionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityAskQuestionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as webContent; root_pai at slot 1 becomes rootPai and
        // webView at slot 6 becomes webView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.webkit.WebView) bindings[6]
            );
        // Clears the root's tag, reached here through webContent, before setRootTag stores this
        // binding on it.
        this.webContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value means pending work; 1 is the single bit in use.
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
        // Accepts any id without storing anything, since the layout defines no variables.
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
            // No expressions to apply, so this only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
}
