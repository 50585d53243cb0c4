/*
 * Timer task that, on every run, switches to the UI thread and logs the dj-zy-yemiantingliu
 * analytics event.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.util.Log
import com.blankj.utilcode.util.ViewUtils
import com.tool.ToolAnalysisSDK
import java.util.TimerTask

class AskTimerTask : TimerTask() {
    override fun run() {
        ViewUtils.runOnUiThread {
            ToolAnalysisSDK.logCustomEvent("dj-zy-yemiantingliu", null)
            Log.i("Superera_Log", "dj-zy-yemiantingliu")
        }
    }

}
