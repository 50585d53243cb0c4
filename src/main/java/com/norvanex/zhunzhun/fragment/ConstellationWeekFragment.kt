/*
 * Shows a weekly horoscope for the stored star sign inside a status view that switches between
 * loading, content and error states. On each resume it checks login and user info, then either
 * fetches the horoscope or asks the parent ConstellationFragment to show a login or
 * missing-profile layout. The request goes through HttpUtils with a callback. Each outcome moves
 * to the UI thread, updates the texts or status, and clears a flag that stops a second request
 * from starting while one is pending.
 */
package com.norvanex.zhunzhun.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.ConstellationWeekBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

class ConstellationWeekFragment : Fragment(), View.OnClickListener  {

    /**
     * Holds the layout inflated in onCreateView; the rest of the class reads its views through the
     * fragment's own view instead.
     */
    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_constellation_week, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The status view's retry buttons are told apart by id: the error retry repeats the fetch,
        // and the no-network retry opens login with default parameters serialized by Gson. Taps
        // are ignored while Global.isFastClick(800) reports true.
        this.view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView).setOnRetryClickListener { retryView ->
            if (!Global.isFastClick(800)) {
                when(retryView.id) {
                    R.id.error_retry_view -> getConstellationInfo()

                    R.id.no_network_retry_view -> LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                    )
                }
            }
        }
    }

    /**
     * Runs each time the fragment returns to the foreground, so the horoscope is fetched again on
     * every resume unless a request is still pending.
     */
    override fun onResume() {
        super.onResume()

        if (activity != null) {
            if (Global.isLogin(activity)) {


                // 已登录
                if (Global.hasUserInfo(activity)) {

                    // 已登录,且有用户信息
                    getConstellationInfo()

                } else {
                    (parentFragment as ConstellationFragment).setNoUserInfoLayout()
                }

            } else {

                (parentFragment as ConstellationFragment).setNoLoginInfoLayout()
            }
        }
    }

    /**
     * A value of 0 means no request is in flight and 1 means one is pending. getConstellationInfo
     * does nothing while it is 1, and each callback branch that reaches the UI thread sets it back
     * to 0.
     */
    var STATE_REQUEST_GET_CONSTELLATION_INFO = 0
    private fun getConstellationInfo() {
        if (STATE_REQUEST_GET_CONSTELLATION_INFO == 0) {
            STATE_REQUEST_GET_CONSTELLATION_INFO = 1

            // Loading is shown only after the flag is set, so a second call during the request
            // neither resets the view nor sends again.
            view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showLoading()

            // 请求星座信息
            HttpUtils.getConstellationWeekInfo(
                    SPUtils.getString(
                            activity,
                            Global.STAR_SIGN_KEY,
                            "处女座"
                    ),
                    object : HttpUtils.HttpCallback {
                override fun onSuccess(response: Any?) {
                    // Skipped only when the activity is both destroyed and finishing
                    if (activity != null && !(activity?.isDestroyed!! && activity?.isFinishing!!)) {
                        activity?.runOnUiThread {
                            // The callback can arrive after onDestroyView, when view is null; in
                            // that case only the flag is cleared so later fetches can still run.
                            if (view == null) {
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                return@runOnUiThread
                            }
                            (parentFragment as ConstellationFragment).setUserInfoLayout()

                            // The response must be a ConstellationWeekBean. Each text drops its
                            // first three characters before display, so "abcdef" becomes "def",
                            // and each field needs at least three characters.
                            val constellationWeekBean = response as ConstellationWeekBean
                            view!!.findViewById<TextView>(R.id.tv_love).text = constellationWeekBean.love.substring(3)
                            view!!.findViewById<TextView>(R.id.tv_money).text = constellationWeekBean.money.substring(3)
                            view!!.findViewById<TextView>(R.id.tv_career).text = constellationWeekBean.work.substring(3)
                            view!!.findViewById<TextView>(R.id.tv_job).text = constellationWeekBean.job.substring(3)
                            view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showContent()

                            STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                        }
                    }
                }

                override fun onFail() {
                    if (activity != null && !(activity?.isDestroyed!! && activity?.isFinishing!!)) {
                        activity?.runOnUiThread {
                            if (view == null) {
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                return@runOnUiThread
                            }
                            // The error state's retry button leads back to getConstellationInfo
                            // through the listener set in onViewCreated.
                            view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showError()

                            STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                        }
                    }
                }

                // An expired login clears stored user data even when the view is gone. Otherwise
                // it also switches the parent to the no-login layout and fills all four fields
                // with the same fixed text before showing content.
                override fun onLoginExpired() {
                    if (activity != null && !(activity?.isDestroyed!! && activity?.isFinishing!!)) {
                        activity?.runOnUiThread {
                            if (view == null) {
                                Global.clearUserData(activity)
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                return@runOnUiThread
                            }
                            (parentFragment as ConstellationFragment).setNoLoginInfoLayout()
                            Global.clearUserData(activity)

                            view!!.findViewById<TextView>(R.id.tv_love).text = "之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。"
                            view!!.findViewById<TextView>(R.id.tv_money).text = "之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。"
                            view!!.findViewById<TextView>(R.id.tv_career).text = "之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。"
                            view!!.findViewById<TextView>(R.id.tv_job).text = "之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。"

                            view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showContent()

                            STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                        }
                    }
                }
            }
            )
        }
    }

    override fun onClick(v: View?) {
        v?.id.let {
            when (it) {

            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun onPause() {
        super.onPause()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }
}
