/*
 * Implements the SMS login screen binding. A static table assigns each view id a slot, mapBindings
 * fills the slots from one walk of the tree, and the private constructor casts them into the
 * parent's twelve fields. A lock-guarded dirty flag tracks whether a binding pass is pending. With
 * no variables or observed fields, a pass only clears that flag.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivitySmsLoginBindingImpl extends ActivitySmsLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The twelve ids map to indices 1 through 12, with index 0 left for the root, so 13 slots
        // are passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.iv_back, 1);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_look, 2);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv1, 3);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv2, 4);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.et_phone, 5);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.et_captcha, 6);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_get_captcha, 7);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.line, 8);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.btn_login_sms, 9);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.checkbox_agree_to_login, 10);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_agree_to_login, 11);
        sViewsWithIds.put(com.norvanex.zhunzhun.R.id.tv_contact, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySmsLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings places the root at index 0 and every view listed in sViewsWithIds at its
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySmsLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters, not the table. For example, bindings[9]
        // (btn_login_sms) comes first as a Button, and bindings[8] (line) is cast only to View, so
        // the separator may be any view type. The casts must stay in step with both lists.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag records this binding on root so that it
        // can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings stays true until
        // the first executeBindings call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the binding has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is due, including the all-ones value the field starts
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
            // Returns true for every variableId and keeps nothing.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this always reports that no rebind is needed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so the pass only resets the flags under the lock that
            // invalidateAll also takes.
            mDirtyFlags = 0;
        }
    }
    /**
     * This value holds from the end of the parent constructor until invalidateAll sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
