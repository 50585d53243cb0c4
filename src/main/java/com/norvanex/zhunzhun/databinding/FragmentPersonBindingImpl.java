/*
 * Builds the concrete binding for fragment_person. A static table gives each view id a slot index.
 * The public constructor has ViewDataBinding.mapBindings walk the root view and fill a 34-entry
 * array from that table. The private constructor casts the entries into the base-class fields and
 * keeps slot 0, the root LinearLayout, privately. No variables or observables are bound, so
 * rebinding only moves the dirty flag: construction calls invalidateAll to set it and schedule a
 * rebind, and executeBindings clears it without touching any view.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

/**
 * Original(generate sources from) "fragment_person.xml"
 */
public class FragmentPersonBindingImpl extends FragmentPersonBinding {

  /**
   * Stays null, so mapBindings resolves no included layouts.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Keys are view ids and values are slot indexes 1 to 33. The private constructor reads each
    // slot by the index set here, so changing an index means changing the matching cast.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131299339, 1);
    sViewsWithIds.put(R.id.ll_no_login, 2);
    sViewsWithIds.put(R.id.btn_login_person, 3);
    sViewsWithIds.put(R.id.ll_no_info, 4);
    sViewsWithIds.put(R.id.btn_fill_info, 5);
    sViewsWithIds.put(R.id.rl_user_info, 6);
    sViewsWithIds.put(R.id.ll_user, 7);
    sViewsWithIds.put(R.id.iv_avatar, 8);
    sViewsWithIds.put(R.id.tv_name, 9);
    sViewsWithIds.put(2131298731, 10);
    sViewsWithIds.put(R.id.iv_edit_info, 11);
    sViewsWithIds.put(R.id.tv_fortune, 12);
    sViewsWithIds.put(R.id.tv_yunsi, 13);
    sViewsWithIds.put(R.id.progress_love, 14);
    sViewsWithIds.put(R.id.progress_money, 15);
    sViewsWithIds.put(R.id.progress_health, 16);
    sViewsWithIds.put(R.id.iv_QFriend, 17);
    sViewsWithIds.put(R.id.my_follow_list, 18);
    sViewsWithIds.put(R.id.tv_check_All_follow_expert, 19);
    sViewsWithIds.put(R.id.follow_list_status_view, 20);
    sViewsWithIds.put(R.id.follow_list_recycler_view, 21);
    sViewsWithIds.put(2131297835, 22);
    sViewsWithIds.put(R.id.ll_star_coin, 23);
    sViewsWithIds.put(R.id.iv_balance_icon, 24);
    sViewsWithIds.put(R.id.tv_balance, 25);
    sViewsWithIds.put(R.id.tv_recharge_star_coin, 26);
    sViewsWithIds.put(R.id.my_advisory_order, 27);
    sViewsWithIds.put(R.id.tv_testIndent, 28);
    sViewsWithIds.put(R.id.terms_of_service, 29);
    sViewsWithIds.put(R.id.privacy_agreement, 30);
    sViewsWithIds.put(R.id.tv_ContactUs, 31);
    sViewsWithIds.put(R.id.tv_applyTarotist, 32);
    sViewsWithIds.put(R.id.tv_setting, 33);
  }

  /**
   * The root view from slot 0; the base class exposes no field for it.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentPersonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 34 is the array size: the root at slot 0 plus the highest mapped index, 33.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
  }
  private FragmentPersonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields because nothing is observed. Each argument is the slot whose index the
    // table gives its view id; for example, btnFillInfo comes from slot 5, the index of
    // R.id.btn_fill_info.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[21]
        , (com.classic.common.MultipleStatusView) bindings[20]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[8]
        , (android.widget.ImageView) bindings[24]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[23]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[30]
        , (com.norvanex.zhunzhun.customview.DonutProgressNoDecimal) bindings[16]
        , (com.norvanex.zhunzhun.customview.DonutProgressNoDecimal) bindings[14]
        , (com.norvanex.zhunzhun.customview.DonutProgressNoDecimal) bindings[15]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[31]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[13]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag now that mapBindings has read it; setRootTag then records this binding
    // on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves hasPendingBindings true until the scheduled executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used, since there is no variable to track separately.
        mDirtyFlags = 0x1L;
    }
    // Schedules a pass that ends in executeBindings instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flag under the same lock its writers use. Any nonzero value counts as pending,
    // including the all-ones starting value.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With 0 local fields registered, no observed change can trigger a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id, stores nothing and returns true.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only clears the flag; there are no expressions to apply to the views.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
