/*
 * Binds the emotion-talk activity layout to typed view fields. The constructor maps the root and
 * eight id-tagged views into a nine-slot array, hands them to the superclass, then marks the
 * binding dirty. Rebinding only clears the single dirty bit: no view is written, no variable is
 * stored and no observable field is watched.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

public class ActivityEmotionTalkBindingImpl extends ActivityEmotionTalkBinding{
@Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids take slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bg, 1);
        sViewsWithIds.put(2131296445, 2);
        sViewsWithIds.put(2131296552, 3);
        sViewsWithIds.put(2131299553, 4);
        sViewsWithIds.put(2131298152, 5);
        sViewsWithIds.put(2131297727, 6);
        sViewsWithIds.put(2131297161, 7);
        sViewsWithIds.put(2131298956, 8);
    }

    public ActivityEmotionTalkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 sizes the bindings array: the root in slot 0 plus the eight ids from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityEmotionTalkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed, so no observable is ever watched. The slot order in the
        // casts must match the superclass constructor's parameter order, with the root
        // LinearLayout from slot 0 passed last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.webkit.WebView) bindings[4]
            );
        this.webContent.setTag(null);
        setRootTag(root);
        // Runs after super and the all-ones field initializer have finished, so it leaves only bit
        // 0 set and requests a rebind once construction is complete.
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
