/*
 * Specializes TestReportBannerAdapter by fixing its third constructor argument to 1. The context,
 * report list and nullable interaction listener pass through unchanged.
 */
package com.norvanex.zhunzhun.fragment

import android.content.Context
import com.norvanex.zhunzhun.adapter.TestReportBannerAdapter
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment

class BannerAdapter(
    context: Context,
    list: ArrayList<ReportBean>,
    listener: PsychologicalTestReportFragment.OnListFragmentInteractionListener?
) : TestReportBannerAdapter(context, list, 1, listener)
