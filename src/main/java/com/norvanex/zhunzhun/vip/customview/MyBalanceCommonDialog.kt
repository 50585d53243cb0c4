/*
 * Shows a centered dialog that inflates a data-bound balance layout when created, sets its window
 * to 325 dp wide, and passes a tap on the confirm view to an optional listener. setTitle and
 * setContent write into the bound views, so they need onCreate to have run first, which happens
 * when the dialog is first shown.
 */
package com.norvanex.zhunzhun.vip.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.databinding.DialogMyBalanceBinding
import com.norvanex.zhunzhun.utils.DimensionUtils

class MyBalanceCommonDialog : Dialog {

    lateinit var binding:DialogMyBalanceBinding

    var rootView: View?=null
    var onClickItemListener: OnClickItemListener?=null

    interface OnClickItemListener {
        fun clickItem(index: Int)
    }

    constructor(context: Context): super(context)

    constructor(context: Context, themeResId: Int): super(context,themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_my_balance, null as ViewGroup?, false) as DialogMyBalanceBinding
        rootView = binding.root
        setContentView(rootView!!)
        initViews()
        window!!.apply{
            val layoutParams = this.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = DimensionUtils.dip2px(context, 325f)
            // Writing the attributes back makes the window apply the changed gravity and width.
            attributes = layoutParams
        }

    }

    private fun initViews() {
        // The dialog closes before the listener runs, and index 0 is the only value ever passed.
        binding.tvSure.setOnClickListener {
            dismiss()
            onClickItemListener?.clickItem(0)
        }
    }

    fun setTitle(str: String) {
        binding.tvTitle.text = str
    }

    fun setContent(str: SpannableString) {
        binding.tvContent.text = str
    }

}
