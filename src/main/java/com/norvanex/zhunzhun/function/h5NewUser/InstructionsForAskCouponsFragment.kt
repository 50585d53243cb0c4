/*
 * Shows the usage scope of a coupon as one line of text. newInstance stores the description in the
 * arguments, and onCreate reads it back into coupon_des. onCreateView then inflates the layout and
 * calls initViews to write the text. Because the text is built from coupon_des, the arguments must
 * be read before the view is built.
 */
package com.norvanex.zhunzhun.function.h5NewUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.mm.opensdk.utils.Log
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseFragment

import kotlin.jvm.JvmStatic

class InstructionsForAskCouponsFragment : BaseFragment() {

    private var coupon_type: Int = 1
    private var coupon_des: String = ""
    private var columnCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Falls back to an empty string when the key is absent or holds null.
            coupon_des = it.getString(COUPON_DES_KEY, "")
            Log.d("coupon_des", coupon_des)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_instructions_for_ask_coupons, container, false)
        initViews(view)
        return view
    }

    fun initViews(view: View) {
        // For a description of "全场" the view shows "使用范围：全场"; an empty description leaves only the
        // prefix.
        view.findViewById<TextView>(R.id.tv_tips).text = "使用范围：$coupon_des"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        val TAG: String = InstructionsForAskCouponsFragment::class.java.simpleName
        const val COUPON_DES_KEY = "COUPON_DES_KEY"
        const val SHOW_COUPON_TYPE_KEY = "SHOW_COUPON_TYPE_KEY"

        @JvmStatic
        fun newInstance(coupon_des: String) = InstructionsForAskCouponsFragment().apply {
            arguments = Bundle().apply {
                putString(COUPON_DES_KEY, coupon_des)
            }
        }
    }
}
