/*
 * Shows a dialog with the loading_dialog layout that is centred, stretched to fill the screen and
 * cannot be cancelled by the user.
 */
package com.norvanex.zhunzhun.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvanex.zhunzhun.R

class LoadingDialog : Dialog {
    lateinit var rootView: View

    /**
     * Theme id 0 makes Dialog use the context's default dialog theme.
     */
    constructor(context: Context) : super(context, 0) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        rootView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null)
        setContentView(rootView)
        initViews()
        setDialogAttrMakeLayoutValid()

    }

    private fun initViews() {
    }

    /**
     * Reassigning the attributes object applies the full-screen size and centred gravity. Back key
     * and outside touches are both disabled, so only a dismiss call from code closes the dialog.
     */
    private fun setDialogAttrMakeLayoutValid() {
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.attributes = layoutParams
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

}
