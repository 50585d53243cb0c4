/*
 * Shows one of four coupon instruction screens inside one frame container. launch() packs a page
 * key and an optional description into the intent. initData() reads both back into fields, and
 * initView() picks a fragment by the key and swaps it into coupon_frameLayout. initView reads the
 * fields that initData sets, so initData has to run first. Only the "page_2" screen receives the
 * description.
 */
package com.norvanex.zhunzhun.function.h5NewUser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity

class CouponInstructionsActivity : BaseActivity() {

    var intro_key: String? = null //判断显示哪个界面的标识
    var coupon_des: String? = null //优惠券描述

    override fun initData() {
        intro_key = intent.getStringExtra(COUPON_INTRO_KEY)
        coupon_des = intent.getStringExtra(COUPON_DES_KEY)
        "initData-intro_key: $intro_key"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The nullable equals returns false for a null key, so a missing or unrecognised key
        // matches no branch and leaves the frame empty.
        if (intro_key.equals("page_1")) {
            replaceFragment(InstructionsForDiscountCouponsFragment())
        } else if (intro_key.equals("page_2")) {
            replaceFragment(InstructionsForAskCouponsFragment.newInstance(coupon_des.toString()))
        } else if (intro_key.equals("page_3")) {
            replaceFragment(InstructionsForReportCouponsFragment())
        } else if (intro_key.equals("page_4")) {
            replaceFragment(InstructionsForVoiceChatCouponsFragment())
        }
    }

    fun replaceFragment(fragment: Fragment?) {    //Fragment替换
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Every call from initView passes a newly built fragment, so the non-null assertion holds
        // for those calls.
        transaction.replace(R.id.coupon_frameLayout, fragment!!)
        // Unlike commit(), this does not throw when called after the activity's state has been
        // saved; the swap may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss()
    }


    override fun getContentView(): Int {
        return R.layout.activity_coupon_instructions
    }

    override fun onClick(v: View?) {

    }

    companion object {
        var TAG: String = CouponInstructionsActivity::class.java.simpleName
        const val COUPON_DES_KEY: String = "COUPON_DES_KEY"
        const val COUPON_INTRO_KEY = "COUPON_INTRO_KEY"

        /**
         * With a null context it returns without starting anything.
         */
        fun launch(context: Context?, intro_key: String, coupon_des: String?) {
            if (context == null) return
            val intent = Intent(context, CouponInstructionsActivity::class.java).apply {
                putExtra(COUPON_INTRO_KEY, intro_key)
                putExtra(COUPON_DES_KEY, coupon_des)
            }
            context?.startActivity(intent);
        }

    }


}
