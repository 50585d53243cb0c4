/*
 * Holds the views of the fragment_person layout as public final fields, and offers static
 * factories that return this binding either by inflating R.layout.fragment_person or by binding a
 * root view that is already inflated. The overloads without a component fetch DataBindingUtil's
 * default component and forward to the deprecated overloads that take one. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result to this type. The
 * fields are set only in the constructor, so a subclass such as FragmentPersonBindingImpl must
 * pass all 33 views in parameter order.
 */
package com.norvanex.zhunzhun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.customview.DonutProgressNoDecimal;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The class is abstract, so only a subclass that locates the views in the inflated tree can build
 * it; callers get instances through inflate or bind.
 */
public abstract class FragmentPersonBinding extends ViewDataBinding {
  @NonNull
  public final Button btnFillInfo;

  @NonNull
  public final Button btnLoginPerson;

  @NonNull
  public final RecyclerView followListRecyclerView;

  @NonNull
  public final MultipleStatusView followListStatusView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivBalanceIcon;

  @NonNull
  public final ImageView ivEditInfo;

  @NonNull
  public final ImageView ivQFriend;

  @NonNull
  public final RelativeLayout llNoInfo;

  @NonNull
  public final RelativeLayout llNoLogin;

  @NonNull
  public final LinearLayout llStarCoin;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final TextView myAdvisoryOrder;

  @NonNull
  public final TextView myFollowList;

  @NonNull
  public final TextView myStarCoin;

  @NonNull
  public final TextView privacyAgreement;

  /**
   * This is one of three DonutProgressNoDecimal ring views; the binding only holds the reference
   * and never sets a progress value itself.
   */
  @NonNull
  public final DonutProgressNoDecimal progressHealth;

  @NonNull
  public final DonutProgressNoDecimal progressLove;

  @NonNull
  public final DonutProgressNoDecimal progressMoney;

  @NonNull
  public final RelativeLayout rlUserInfo;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final TextView tvApplyTarotist;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCheckAllFollowExpert;

  @NonNull
  public final TextView tvConstellation;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvFortune;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRechargeStarCoin;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvTestIndent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYunsi;

  /**
   * Passes the component, root and count of observed local fields to ViewDataBinding, then stores
   * each view. FragmentPersonBindingImpl passes 0 as the count and fills each parameter with a
   * cast from its mapped slot. Adding, removing or reordering a parameter here must therefore be
   * mirrored in that super call, or views land in the wrong fields or fail the cast.
   */
  public FragmentPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFillInfo, Button btnLoginPerson, RecyclerView followListRecyclerView,
      MultipleStatusView followListStatusView, CircleImageView ivAvatar, ImageView ivBalanceIcon,
      ImageView ivEditInfo, ImageView ivQFriend, RelativeLayout llNoInfo, RelativeLayout llNoLogin,
      LinearLayout llStarCoin, LinearLayout llUser, TextView myAdvisoryOrder,
      TextView myFollowList, TextView myStarCoin, TextView privacyAgreement,
      DonutProgressNoDecimal progressHealth, DonutProgressNoDecimal progressLove,
      DonutProgressNoDecimal progressMoney, RelativeLayout rlUserInfo, TextView termsOfService,
      TextView tvApplyTarotist, TextView tvBalance, TextView tvCheckAllFollowExpert,
      TextView tvConstellation, TextView tvContactUs, TextView tvFortune, TextView tvName,
      TextView tvRechargeStarCoin, TextView tvSetting, TextView tvTestIndent, TextView tvTitle,
      TextView tvYunsi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFillInfo = btnFillInfo;
    this.btnLoginPerson = btnLoginPerson;
    this.followListRecyclerView = followListRecyclerView;
    this.followListStatusView = followListStatusView;
    this.ivAvatar = ivAvatar;
    this.ivBalanceIcon = ivBalanceIcon;
    this.ivEditInfo = ivEditInfo;
    this.ivQFriend = ivQFriend;
    this.llNoInfo = llNoInfo;
    this.llNoLogin = llNoLogin;
    this.llStarCoin = llStarCoin;
    this.llUser = llUser;
    this.myAdvisoryOrder = myAdvisoryOrder;
    this.myFollowList = myFollowList;
    this.myStarCoin = myStarCoin;
    this.privacyAgreement = privacyAgreement;
    this.progressHealth = progressHealth;
    this.progressLove = progressLove;
    this.progressMoney = progressMoney;
    this.rlUserInfo = rlUserInfo;
    this.termsOfService = termsOfService;
    this.tvApplyTarotist = tvApplyTarotist;
    this.tvBalance = tvBalance;
    this.tvCheckAllFollowExpert = tvCheckAllFollowExpert;
    this.tvConstellation = tvConstellation;
    this.tvContactUs = tvContactUs;
    this.tvFortune = tvFortune;
    this.tvName = tvName;
    this.tvRechargeStarCoin = tvRechargeStarCoin;
    this.tvSetting = tvSetting;
    this.tvTestIndent = tvTestIndent;
    this.tvTitle = tvTitle;
    this.tvYunsi = tvYunsi;
  }

  /**
   * Uses whatever default component DataBindingUtil holds, which is null when none was set.
   */
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater, root supplies layout params, and with attachToRoot true the new tree
   * is also added to root.
   */
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path that gets a parent ends here. inflateInternal inflates fragment_person
   * through DataBindingUtil, and the cast holds only while that layout maps to a subclass of this
   * type.
   */
  @Deprecated
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentPersonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_person, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return the root view detached, with no layout params taken from a
    // parent.
    return (FragmentPersonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_person, null, false, component);
  }

  /**
   * Meant for a root view inflated from fragment_person without a binding, for example by
   * LayoutInflater directly.
   */
  public static FragmentPersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPersonBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPersonBinding)ViewDataBinding.bind(component, view, R.layout.fragment_person);
  }
}
