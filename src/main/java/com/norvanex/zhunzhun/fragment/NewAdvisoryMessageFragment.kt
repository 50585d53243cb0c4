/*
 * Shows the new-information page by inflating one layout, with no data or logic of its own beyond
 * what BaseFragment provides.
 */
package com.norvanex.zhunzhun.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseFragment

/**
 * Description:    新资讯
 */
class NewAdvisoryMessageFragment : BaseFragment() {

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_new_advisory_message, container, false)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
