/*
 * Opens the palm-reading entry screen, whose start button leads to
 * PalmistryProfileSettingsActivity. initView records the current instance in the companion and
 * attaches the click listener; onDestroy clears that reference only if it still points to this
 * instance.
 */
package com.norvanex.zhunzhun.activity.palmistry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.utils.Global

class PalmistryPredictionMainActivity : BaseActivity(), View.OnClickListener {

    companion object {
        val TAG = PalmistryPredictionMainActivity::class.java.simpleName
        /**
         * Set in initView and cleared in onDestroy.
         */
        var instance: PalmistryPredictionMainActivity? = null
        fun launch(context: Context?) {
            // A null context returns before any Intent is built.
            val intent = Intent(context ?: return, PalmistryPredictionMainActivity::class.java)
            context?.startActivity(intent)
        }

    }

    override fun getContentView(): Int {
        return R.layout.activity_palmistry_prediction
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        //单例
        instance = this
        //开始按钮的事件监听
        findViewById<Button>(R.id.btn_palmistry_start).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        // Clicks for which Global.isFastClick(500) returns true are ignored.
        if (Global.isFastClick(500)) {

        } else {
            if (v == findViewById<Button>(R.id.btn_palmistry_start)) {
                Log.d(TAG, "-----开始-----")
                //跳转到手相的"个人信息页面"
                PalmistryProfileSettingsActivity.Companion.launch(this)
            }
        }
    }

    override fun onDestroy() {
        // The identity check means an older instance destroyed after a newer one was created does
        // not clear the newer one's reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

}
