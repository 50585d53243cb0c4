/*
 * Concrete binding for R.layout.dialog_seven_accumulative_sign. A static table maps view IDs to
 * slots in a 41-entry array that mapBindings fills while walking the inflated tree. The private
 * constructor then casts each slot into the matching superclass field and keeps slot 0, the root
 * LinearLayout, for itself. The layout has no variables or expressions, so the dirty-flag methods
 * only track whether a rebind is queued: invalidateAll sets a flag and schedules a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class DialogSevenAccumulativeSignBindingImpl extends DialogSevenAccumulativeSignBinding  {

    /**
     * No included layouts, so mapBindings receives null for this argument.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view IDs and values are array slots; slot 0 is not listed here and is left for the
     * root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order the views appear in the layout, so rl_day1 is 1 and tv_title1 is
        // 2. Since the superclass wants alphabetical order, the constructor picks slots out of
        // sequence.
        sViewsWithIds.put(R.id.rl_day1, 1);
        sViewsWithIds.put(R.id.tv_title1, 2);
        sViewsWithIds.put(R.id.ll_day1, 3);
        sViewsWithIds.put(R.id.iv_icon1, 4);
        sViewsWithIds.put(R.id.tv_signin1, 5);
        sViewsWithIds.put(R.id.rl_day2, 6);
        sViewsWithIds.put(R.id.tv_title2, 7);
        sViewsWithIds.put(R.id.ll_day2, 8);
        sViewsWithIds.put(R.id.iv_icon2, 9);
        sViewsWithIds.put(R.id.tv_signin2, 10);
        sViewsWithIds.put(R.id.rl_day3, 11);
        sViewsWithIds.put(R.id.tv_title3, 12);
        sViewsWithIds.put(R.id.ll_day3, 13);
        sViewsWithIds.put(R.id.iv_icon3, 14);
        sViewsWithIds.put(R.id.tv_signin3, 15);
        sViewsWithIds.put(R.id.rl_day4, 16);
        sViewsWithIds.put(R.id.tv_title4, 17);
        sViewsWithIds.put(R.id.ll_day4, 18);
        sViewsWithIds.put(R.id.iv_icon4, 19);
        sViewsWithIds.put(R.id.tv_signin4, 20);
        sViewsWithIds.put(R.id.rl_day5, 21);
        sViewsWithIds.put(R.id.tv_title5, 22);
        sViewsWithIds.put(R.id.ll_day5, 23);
        sViewsWithIds.put(R.id.iv_icon5, 24);
        sViewsWithIds.put(R.id.tv_signin5, 25);
        sViewsWithIds.put(R.id.rl_day6, 26);
        sViewsWithIds.put(R.id.tv_title6, 27);
        sViewsWithIds.put(R.id.ll_day6, 28);
        sViewsWithIds.put(R.id.iv_icon6, 29);
        sViewsWithIds.put(R.id.tv_signin6, 30);
        sViewsWithIds.put(R.id.rl_day7, 31);
        sViewsWithIds.put(R.id.tv_title7, 32);
        sViewsWithIds.put(R.id.ll_day7, 33);
        sViewsWithIds.put(R.id.iv_icon7, 34);
        sViewsWithIds.put(R.id.tv_signin7, 35);
        sViewsWithIds.put(R.id.rl_sign, 36);
        sViewsWithIds.put(R.id.iv_btn_signin, 37);
        sViewsWithIds.put(R.id.btn_signin, 38);
        sViewsWithIds.put(R.id.tv_signinDuration, 39);
        sViewsWithIds.put(R.id.iv_close, 40);
    }
    /**
     * Holds the root because the superclass declares no field for it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 41 is the array size: slots 0 through 40, meaning the 40 table entries plus the root. A new
     * view in the table also raises this count.
     */
    public DialogSevenAccumulativeSignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private DialogSevenAccumulativeSignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument takes a slot by its table index; for example, btnSignin receives
        // bindings[38], the view with ID btn_signin, cast to TextView. A wrong index puts another
        // view in the field or throws ClassCastException at the cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[38]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[32]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the marker tag that mapping used on the root; it serves no purpose once the array
        // is filled.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it later.
        setRootTag(root);
        // Queues the first executeBindings pass; this also replaces the field's all-ones starting
        // value with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked on this so the write cannot interleave with the read in hasPendingBindings or the
        // clear in executeBindings.
        synchronized(this) {
                // A single bit is enough, since the only state is whether a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means invalidateAll ran and executeBindings has not cleared it yet; right
            // after construction the value is 0x1, so this returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so nothing is stored, and the method returns true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no id matches
        // and no change is reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: no view depends on data, so hasPendingBindings
            // reads false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs right after the superclass constructor returns, and invalidateAll in
     * the constructor body then sets 0x1, so the all-ones value is not visible once construction
     * ends.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
