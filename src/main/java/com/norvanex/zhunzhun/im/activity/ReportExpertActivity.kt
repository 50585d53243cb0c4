/*
 * Shows the activity_report_expert layout and nothing else. launch starts it with no extras, and
 * initView, initData and onClick have empty bodies, so no view in the layout gets any behaviour
 * here.
 */
package com.norvanex.zhunzhun.im.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity

class ReportExpertActivity : BaseActivity() {

    companion object {
        var TAG = ReportExpertActivity::class.java.simpleName
        fun launch(context: Context) {
            Intent(context, ReportExpertActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun initData() {}
    override fun getContentView(): Int {
        return R.layout.activity_report_expert
    }

    override fun onClick(v: View?) {
        // The when has no branches, so any click passed to this handler does nothing.
        when (v?.id) {
        }
    }
}
