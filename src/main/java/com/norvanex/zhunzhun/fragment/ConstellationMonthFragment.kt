/*
 * Shows the monthly horoscope for the user's stored star sign inside a parent
 * ConstellationFragment, and switches the parent's layout by login and profile state. onResume
 * decides whether to fetch. getConstellationInfo sends the request through HttpUtils, and each
 * callback moves to the UI thread before touching views. STATE_REQUEST_GET_CONSTELLATION_INFO
 * works as an in-flight flag, so a new request starts only when no other is pending. The status
 * view's retry buttons either fetch again or open login.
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
import com.norvanex.zhunzhun.bean.ConstellationMonthBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * 星座月运势
 */
class ConstellationMonthFragment: Fragment(),
    View.OnClickListener {

    /**
     * Holds the inflated layout, though later code reaches views through requireView() instead.
     */
    var rootView: View? = null

    /**
     * 0 means idle and 1 means a request is pending; it is set to 1 before sending and put back to
     * 0 by callback branches that reach the UI thread.
     */
    var STATE_REQUEST_GET_CONSTELLATION_INFO = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_constellation_month, container, false)
        return rootView
    }

    /**
     * 获取星座月运信息
     */
    private fun getConstellationInfo() {
        // While a request is pending, further calls from onResume or retry do nothing.
        if (STATE_REQUEST_GET_CONSTELLATION_INFO == 0) {
            STATE_REQUEST_GET_CONSTELLATION_INFO = 1

            requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showLoading()

            // The star sign comes from SPUtils under Global.STAR_SIGN_KEY, with "处女座" used when
            // nothing is stored.
            HttpUtils.getConstellationMonthInfo(
                SPUtils.getString(
                    activity,
                    Global.STAR_SIGN_KEY,
                    "处女座"
                ), object : HttpUtils.HttpCallback{
                    override fun onFail() {
                        if (activity != null) {
                            // Skip only when the activity is both destroyed and finishing
                            if (activity?.isDestroyed!! && activity?.isFinishing!!) {
                                return
                            }
                            // Views are only touched inside runOnUiThread, whatever thread
                            // HttpUtils calls back on.
                            activity?.runOnUiThread(Runnable {
                                // A null view means the fragment's view was destroyed while the
                                // request ran, so only the flag is cleared and the next onResume
                                // can fetch again.
                                if (view == null) {
                                    STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                    return@Runnable
                                }
                                requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showError()
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                            })
                        }
                    }

                    override fun onLoginExpired() {
                        if (activity != null) {
                            if (activity?.isDestroyed!! && activity?.isFinishing!!) {
                                return
                            }
                            activity?.runOnUiThread(Runnable {
                                if (view == null) {
                                    // User data is cleared even when the view is gone, so the
                                    // expired login is dropped either way.
                                    Global.clearUserData(activity)
                                    STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                    return@Runnable
                                }
                                (parentFragment as ConstellationFragment).setNoLoginInfoLayout()
                                Global.clearUserData(activity)
                                // An expired login fills all five sections with the same fixed
                                // text and shows content rather than an error screen.
                                requireView().findViewById<TextView>(R.id.tv_all).setText("之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。")
                                requireView().findViewById<TextView>(R.id.tv_love).setText("之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。")
                                requireView().findViewById<TextView>(R.id.tv_money).setText("之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。")
                                requireView().findViewById<TextView>(R.id.tv_work).setText("之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。")
                                requireView().findViewById<TextView>(R.id.tv_health).setText("之前积累的想法和感受，本周选择说出来。沟通 机会增多，亦有可能以争吵的方式出现。单身的， 在聚会闲谈中可望获得更多缘分。")
                                requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showContent()
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                            })
                        }
                    }

                    override fun onSuccess(`object`: Any?) {
                        if (activity != null) {
                            if (activity?.isDestroyed!! && activity?.isFinishing!!) {
                                return
                            }
                            activity?.runOnUiThread(Runnable {
                                if (view == null) {
                                    STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                    return@Runnable
                                }
                                (parentFragment as ConstellationFragment).setUserInfoLayout()
                                // The cast assumes HttpUtils hands a ConstellationMonthBean to
                                // this callback.
                                var bean = `object` as ConstellationMonthBean
                                // Each field loses a fixed-length prefix: 4 characters for all,
                                // love and work, and 3 for money and health. For example, a
                                // 10-character all string keeps its last 6 characters, so every
                                // field must be at least as long as its prefix.
                                requireView().findViewById<TextView>(R.id.tv_all).text = bean.all.substring(4)
                                requireView().findViewById<TextView>(R.id.tv_love).text = bean.love.substring(4)
                                requireView().findViewById<TextView>(R.id.tv_money).text = bean.money.substring(3)
                                requireView().findViewById<TextView>(R.id.tv_work).text = bean.work.substring(4)
                                requireView().findViewById<TextView>(R.id.tv_health).text = bean.health.substring(3)
                                requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).showContent()
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                            })
                        }
                    }
                })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Global.isFastClick(800) filters out quick repeated retry taps.
        requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView).setOnRetryClickListener {
            if (!Global.isFastClick(800)) {
                when (it.id) {
                    // The error retry fetches again, while the no-network retry view opens
                    // LoginActivity with a default LoginParamsBean serialized by Gson.
                    R.id.error_retry_view -> {
                        getConstellationInfo()
                    }
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                    else -> {

                    }
                }
            }

        }
    }

    /**
     * No view id is handled here, so every click falls into the empty else.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        "-----NewMessageFragment-----onResume-----LoginActivity.channel-----${LoginActivity.channel}-----"
        if (activity != null) {
            // On each resume, a logged-in user with user info triggers a fetch, which the
            // in-flight flag guards. A logged-in user without info gets the parent's no-user-info
            // layout, and a logged-out user gets the no-login layout.
            if (Global.isLogin(activity)) {
                if (Global.hasUserInfo(activity)) {
                    getConstellationInfo()
                } else {
                    (parentFragment as ConstellationFragment).setNoUserInfoLayout()
                }
            } else {
                (parentFragment as ConstellationFragment).setNoLoginInfoLayout()
            }
        }

    }

}
