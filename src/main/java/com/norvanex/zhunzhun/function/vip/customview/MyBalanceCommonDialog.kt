/*
 * Shows a centered dialog with a title, content text and one confirm button. onCreate inflates the
 * bound layout, wires the button and sets the window width to 325dp. Both setters write through
 * binding, so they work only after onCreate has run.
 */
package com.norvanex.zhunzhun.function.vip.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.databinding.DataBindingUtil

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.databinding.DialogMyBalanceBinding
import com.norvanex.zhunzhun.utils.DimensionUtils

/**
 *  说明：通用提示框
 */
class MyBalanceCommonDialog : Dialog {
    var rootView: View? = null
    /**
     * Assigned only in onCreate, so setTitle or setContent called before the dialog is first
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogMyBalanceBinding
    var onClickItemListener: OnClickItemListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_my_balance, null, false)
        val root = binding.root
        rootView = root
        setContentView(root)
        initViews()

        val dialogWindow: Window = window!!
        val attributes = dialogWindow.attributes
        attributes.gravity = Gravity.CENTER
        // The 325dp width is converted to pixels for the current screen density.
        attributes.width = DimensionUtils.dip2px(context, 325.0f)
        dialogWindow.attributes = attributes
    }

    private fun initViews() {
        binding.tvSure.setOnClickListener {
            dismiss()
            // Runs after dismiss; 0 is the only position ever reported.
            onClickItemListener?.clickItem(0)
        }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    /**
     * 支持SpannableString
     */
    fun setContent(text: SpannableString) {
        binding.tvContent.text = text
    }

    interface OnClickItemListener {
        fun clickItem(position: Int)
    }

}
