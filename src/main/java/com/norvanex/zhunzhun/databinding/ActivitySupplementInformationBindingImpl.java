/*
 * Concrete binding for the supplement-information layout. Its constructor walks the inflated tree
 * once, uses a static table from view ids to array slots, and passes the views it finds to the
 * parent class. No variables or observed fields are bound, so the binding state reduces to one
 * long of dirty flags. invalidateAll sets that long and executeBindings clears it, each under the
 * instance lock, and hasPendingBindings reads it. As a result it reports true from construction
 * until the first executeBindings.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class ActivitySupplementInformationBindingImpl extends ActivitySupplementInformationBinding {

    /**
     * Null because there are no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
        // fifteen ids take slots 1 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.et_nick_name, 2);
        sViewsWithIds.put(R.id.view_1, 3);
        sViewsWithIds.put(R.id.ll_gender, 4);
        sViewsWithIds.put(R.id.select_male, 5);
        sViewsWithIds.put(R.id.ll_male, 6);
        sViewsWithIds.put(R.id.male_select, 7);
        sViewsWithIds.put(R.id.select_female, 8);
        sViewsWithIds.put(R.id.ll_female, 9);
        sViewsWithIds.put(R.id.female_select, 10);
        sViewsWithIds.put(R.id.et_birthday, 11);
        sViewsWithIds.put(R.id.tv_birthday, 12);
        sViewsWithIds.put(R.id.btn_submit, 13);
        sViewsWithIds.put(R.id.tv_skip, 14);
        sViewsWithIds.put(R.id.rl_root_view, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivitySupplementInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array length: the root in slot 0 plus the fifteen mapped ids. Adding an id to
        // sViewsWithIds needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySupplementInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reacting.
        // Each cast reads the slot assigned in sViewsWithIds; for example, btnSubmit comes from
        // slot 13 because R.id.btn_submit was put at 13.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.norvanex.zhunzhun.customview.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the scheduled rebind sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 sets the single flag bit; any nonzero value makes hasPendingBindings return
                // true.
                mDirtyFlags = 0x1L;
        }
        // Called outside the synchronized block, so scheduling the rebind does not hold this
        // object's lock.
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
            // Clearing the flag is the only work, because no view here carries a bound expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
