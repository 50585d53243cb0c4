/*
 * Inflates the layout that explains report coupons and hands it, with the host activity, to
 * TitleBar.back. newInstance can pass a coupon type, which onCreate copies into coupon_type.
 * CouponInstructionsActivity uses the no-argument constructor instead, so the value there stays 1.
 */
package com.norvanex.zhunzhun.function.h5NewUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.customview.TitleBar

import kotlin.jvm.JvmStatic

class InstructionsForReportCouponsFragment : BaseFragment() {

    private var coupon_type: Int = 1
    private var columnCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Gives 0 when arguments are present but the key is missing.
            coupon_type = it.getInt(SHOW_COUPON_TYPE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_instructions_for_report_coupons, container, false)
        initViews(view)
        return view
    }

    fun initViews(view: View) {
        // Called from onCreateView right after inflation, so the view already exists and the
        // fragment is attached, which keeps activity non-null at this point.
        TitleBar.back(activity, view)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        val TAG: String = InstructionsForReportCouponsFragment::class.java.simpleName
        const val ARG_COLUMN_COUNT = "column-count"
        const val SHOW_COUPON_TYPE_KEY = "SHOW_COUPON_TYPE_KEY"

        @JvmStatic
        fun newInstance(coupon_type: Int) = InstructionsForReportCouponsFragment().apply {
            arguments = Bundle().apply {
                putInt(SHOW_COUPON_TYPE_KEY, coupon_type)
            }
        }
    }
}
