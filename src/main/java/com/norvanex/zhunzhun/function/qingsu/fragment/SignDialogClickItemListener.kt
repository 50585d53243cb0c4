/*
 * Sends taps on the seven-day sign dialog to AskFragment.pageClick with the fragment, activity and
 * hadFragment given at construction. CheckSignDialogClickItemListener differs: it always passes
 * true and reads the activity from its fragment.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.function.vip.customview.SevenAccumulativeSignDialog
import com.norvanex.zhunzhun.utils.Global

class SignDialogClickItemListener(
        private val fragment: Fragment,
        private val activity: Activity,
        private val hadFragment: Boolean
) : SevenAccumulativeSignDialog.OnClickItemListener {
    override fun clickItem(position: Int, data: GetAccumulativeSigninResultBean.Data?) {
        // Taps that Global.isFastClick(800) flags are dropped, so pageClick does not run for them.
        if (!Global.isFastClick(800)) {
            AskFragment.pageClick(
                    position,
                    data,
                    fragment,
                    activity,
                    hadFragment
            )
        }
    }
}
