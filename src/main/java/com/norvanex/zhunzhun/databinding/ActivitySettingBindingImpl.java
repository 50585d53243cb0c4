/*
 * Keeps direct references to the sixteen id-tagged views of R.layout.activity_setting and to its
 * root LinearLayout, all found in a single pass over the inflated tree. The public constructor has
 * mapBindings fill a 17-slot array. The private constructor casts each slot and passes it up to
 * ActivitySettingBinding, keeping slot 0 as the root. The binding has nothing to compute, so its
 * dirty flags only mark it pending when it is created and clear it when executeBindings runs.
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
 * Concrete binding for R.layout.activity_setting, with no variables or expressions: it only looks the views up
 * once, by id, when it is built.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is mapped to its slot in the bindings array, and that slot must match the
        // position of the view's cast in the private constructor. For example, R.id.logout maps to
        // 10, so bindings[10] is cast to TextView. Swapping two numbers here would hand the wrong
        // view to a field or throw ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.about_tarot, 1);
        sViewsWithIds.put(R.id.ll_online_service, 2);
        sViewsWithIds.put(R.id.ll_permission_of_system, 3);
        sViewsWithIds.put(R.id.ll_personalized_service, 4);
        sViewsWithIds.put(R.id.ll_policy_person, 5);
        sViewsWithIds.put(R.id.ll_policy_third, 6);
        sViewsWithIds.put(R.id.ll_privacy_agreement, 7);
        sViewsWithIds.put(R.id.ll_rechaege_service, 8);
        sViewsWithIds.put(R.id.ll_terms_of_service, 9);
        sViewsWithIds.put(R.id.logout, 10);
        sViewsWithIds.put(R.id.rl_adolescent_model, 11);
        sViewsWithIds.put(R.id.rl_block_expert, 12);
        sViewsWithIds.put(R.id.rl_cancel_account, 13);
        sViewsWithIds.put(R.id.switch_notify, 14);
        sViewsWithIds.put(R.id.switch_personalized_service, 15);
        sViewsWithIds.put(R.id.tv_icp, 16);
    }
    /**
     * Starts with every bit set, the constructor's invalidateAll then sets it to 0x1, and
     * executeBindings sets it to 0. A nonzero value means a bind is pending.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: the root at slot 0 plus the 16 ids mapped above. An id added to
        // sViewsWithIds needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.Switch) bindings[14]
            , (android.widget.Switch) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the layout root. mapBindings has already located it, so the tag it was found
        // by is cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root, so DataBindingUtil.getBinding and later bind calls on
        // that view return this instance instead of mapping again.
        setRootTag(root);
        // Sets the pending flag and schedules executeBindings. Until that runs, hasPendingBindings
        // reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the lock so it cannot interleave with hasPendingBindings or
        // executeBindings called from another thread.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing for any variable id, yet reports true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is ever registered and no change asks
        // for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to apply, so clearing the flags is the whole bind. Afterwards
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
