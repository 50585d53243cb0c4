/*
 * Inflates a fixed layout that explains discount coupons. newInstance can place a coupon type in
 * the arguments, and onCreate copies it into coupon_type. initViews sets nothing on the inflated
 * view, so the screen shows the layout exactly as defined.
 */
package com.norvanex.zhunzhun.function.h5NewUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseFragment

import kotlin.jvm.JvmStatic

/**
 * 抵扣券使用说明
 */
class InstructionsForDiscountCouponsFragment : BaseFragment() {

    /**
     * Stays 1 when the fragment has no arguments, as when CouponInstructionsActivity constructs it
     * directly.
     */
    private var coupon_type: Int = 1
    private var columnCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Yields 0 if arguments exist but lack this key.
            coupon_type = it.getInt(SHOW_COUPON_TYPE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.fragment_instructions_for_discount_coupons, container, false
        )
        initViews(view)
        return view
    }

    fun initViews(view: View) {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        val TAG: String = InstructionsForDiscountCouponsFragment::class.java.simpleName
        const val ARG_COLUMN_COUNT = "column-count"
        const val SHOW_COUPON_TYPE_KEY = "SHOW_COUPON_TYPE_KEY"

        @JvmStatic
        fun newInstance(coupon_type: Int) = InstructionsForDiscountCouponsFragment().apply {
            arguments = Bundle().apply {
                putInt(SHOW_COUPON_TYPE_KEY, coupon_type)
            }
        }
    }
}
