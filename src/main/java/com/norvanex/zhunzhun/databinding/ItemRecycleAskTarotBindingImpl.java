/*
 * Concrete binding for item_recycle_ask_tarot. It collects fifteen views from the inflated tree
 * into a 16-slot array and passes them to the parent's fields. The id table fixes which slot each
 * view lands in, and the private constructor casts each slot to its view type in parameter order.
 * After construction the root is tagged with this binding and a pass is requested. The dirty flag
 * is written and read only inside synchronized blocks on this object. The pass clears the flag
 * without touching any view, because the layout has no variables or expressions here.
 */
package com.norvanex.zhunzhun.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norvanex.zhunzhun.R;

public class ItemRecycleAskTarotBindingImpl extends ItemRecycleAskTarotBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 15 because slot 0 holds the root, which is why mapBindings is asked
        // for 16 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hint, 1);
        sViewsWithIds.put(R.id.iv_notDailyAttendance, 2);
        sViewsWithIds.put(R.id.rl_dailyAttendance, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.tv_cardText, 5);
        sViewsWithIds.put(R.id.iv_card, 6);
        sViewsWithIds.put(R.id.tv_secTitle, 7);
        sViewsWithIds.put(R.id.tv_rule, 8);
        sViewsWithIds.put(R.id.iv_rule, 9);
        sViewsWithIds.put(R.id.rl_askTarot, 10);
        sViewsWithIds.put(R.id.btn_askTarot, 11);
        sViewsWithIds.put(R.id.rl_askTouzi, 12);
        sViewsWithIds.put(R.id.btn_askTouzi, 13);
        sViewsWithIds.put(R.id.rl_astro, 14);
        sViewsWithIds.put(R.id.btn_astro, 15);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemRecycleAskTarotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Filling the array in one walk means each view is found once rather than through repeated
        // findViewById calls. For example, R.id.btn_askTarot is mapped to slot 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemRecycleAskTarotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ: btnAskTarot comes from slot 11,
        // ivNotDailyAttendance from slot 2 and tvSecTitle from slot 7. Each cast must match the
        // view's real class, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[11]
            , (Button) bindings[13]
            , (Button) bindings[15]
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (ImageView) bindings[9]
            , (RelativeLayout) bindings[10]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the root's tag once mapping is done with it.
        this.mboundView0.setTag(null);
        // Attaches this binding to root so a later bind on that root can find the same instance.
        setRootTag(root);
        // Leaves the binding marked pending until the scheduled pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, since 0x1 is the only state bit in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value, including the all-ones start value, reports pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores every variable id and value but still returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass only resets the flags to zero under the lock. It sets no text, image or
            // listener.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits start set so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
