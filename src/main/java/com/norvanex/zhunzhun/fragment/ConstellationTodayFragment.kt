/*
 * Shows today's fortune for a star sign. On resume it checks login and profile state, then either
 * requests data through HttpUtils or fills the page with built-in sample values. Both paths go
 * through setInfo, which sets the lucky color swatch, the avatar image, the score, the summary and
 * a four-bar chart. The parent ConstellationFragment is told which header layout to show. A
 * MultipleStatusView switches between loading, content and error, and the integer flag
 * STATE_REQUEST_GET_CONSTELLATION_INFO keeps requests from overlapping.
 */
package com.norvanex.zhunzhun.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.classic.common.MultipleStatusView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.ConstellationBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

import java.util.ArrayList

/**
 * 星座-今日
 */
class ConstellationTodayFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the layout inflated in onCreateView; the other methods reach views through
     * requireView() rather than through this field.
     */
    var rootView: View? = null
    /**
     * Drawable id chosen in setInfo; when no sign name matches, it keeps the value from the
     * previous call, starting at 0.
     */
    private var qfriendResource = 0
    /**
     * Parallel to PersonFragment.constellArr: the sign found at index i there selects the drawable
     * at index i here, so both orders must stay aligned. Index 0 (cons10) is also the image used
     * when there is no data.
     */
    private val qfriendArr = intArrayOf(
        R.drawable.cons10,
        R.drawable.cons11,
        R.drawable.cons12,
        R.drawable.cons01,
        R.drawable.cons02,
        R.drawable.cons03,
        R.drawable.cons04,
        R.drawable.cons05,
        R.drawable.cons06,
        R.drawable.cons07,
        R.drawable.cons08,
        R.drawable.cons09
    )
    /**
     * Set to 1 when a request starts and back to 0 inside the posted UI callbacks; while it is
     * non-zero, further calls to getConstellationInfo do nothing.
     */
    var STATE_REQUEST_GET_CONSTELLATION_INFO = 0// 非0时表示请求进行中

    /**
     * 获取星座今日运势
     */
    private fun getConstellationInfo() {
        // Repeated onResume calls or retry taps during a pending request are dropped here instead
        // of starting a second request.
        if (STATE_REQUEST_GET_CONSTELLATION_INFO == 0) {
            STATE_REQUEST_GET_CONSTELLATION_INFO = 1
            val mp =
                requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            // Shows the loading state before the network call so the old content is covered while
            // waiting.
            mp?.showLoading()
            // The sign comes from SPUtils under Global.STAR_SIGN_KEY and falls back to "处女座" when
            // nothing is stored; "today" selects the period.
            HttpUtils.getConstellationInfo(
                SPUtils.getString(activity, Global.STAR_SIGN_KEY, "处女座"),
                "today",
                object : HttpUtils.HttpCallback {
                    override fun onSuccess(`object`: Any?) {
                        if (activity != null) {
                            // Returns only when the activity is both destroyed and finishing; in
                            // that case nothing is posted and the flag keeps its current value.
                            if (activity?.isDestroyed!! && activity?.isFinishing!!) {
                                return
                            }
                            // Posts to the main thread so that views are touched there, whichever
                            // thread delivers the callback.
                            activity?.runOnUiThread {
                                // getView() is null once the fragment's view has been destroyed.
                                // The flag is still cleared so that a later onResume can request
                                // again.
                                if (view == null) {
                                    STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                    return@runOnUiThread
                                }
                                (parentFragment as ConstellationFragment).setUserInfoLayout()
                                // The callback delivers Any?, which is cast to ConstellationBean
                                // here; any other type throws.
                                setInfo(`object` as ConstellationBean)
                                val mp =
                                    requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
                                mp?.showContent()
                                // Cleared only after the view has been updated, so a retry cannot
                                // start while this result is still being applied.
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                            }
                        }
                    }

                    override fun onFail() {
                        if (activity != null) {
                            if (activity?.isDestroyed!! && activity?.isFinishing!!) {
                                return
                            }
                            activity?.runOnUiThread {
                                if (view == null) {
                                    STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                    return@runOnUiThread
                                }
                                val mp =
                                    requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
                                // The error state exposes the retry view wired in
                                // initMultiStatusView, which calls getConstellationInfo again.
                                mp?.showError()
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                            }
                        }
                    }

                    // An expired login is not shown as an error. Stored user data is cleared, even
                    // if the view is gone, and the page falls back to the no-login header with
                    // sample content.
                    override fun onLoginExpired() {
                        if (activity != null) {
                            if (activity?.isDestroyed!! && activity?.isFinishing!!) {
                                return
                            }
                            activity?.runOnUiThread {
                                if (view == null) {
                                    Global.clearUserData(activity)
                                    STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                    return@runOnUiThread
                                }
                                (parentFragment as ConstellationFragment).setNoLoginInfoLayout()
                                Global.clearUserData(activity)
                                // Passing null fills the page with the fixed sample values instead
                                // of leaving the previous user's data.
                                setInfo(null)
                                val mp =
                                    requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
                                mp?.showContent()
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                            }
                        }
                    }
                })
        }
    }

    /**
     * 初始化mMultipleStatusView显示
     */
    private fun initMultiStatusView() {
        // Starts in the content state so the layout is visible until onResume decides whether to
        // fetch.
        requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            .showContent()
        requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            .setOnRetryClickListener { v ->
                if (Global.isFastClick(800L)) {
                    return@setOnRetryClickListener
                }
                when (v.id) {
                    // Error retry simply refetches; the request flag still applies.
                    R.id.error_retry_view -> {
                        getConstellationInfo()
                    }
                    // The no-network retry view opens login with a default LoginParamsBean
                    // serialized to JSON by Gson.
                    R.id.no_network_retry_view -> {
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }
                    else -> {}
                }
            }
    }

    /**
     * 设置信息
     */
    private fun setInfo(info: ConstellationBean?) {
        // Non-null data comes from the server; the else branch draws the same chart styling with
        // hard-coded sample numbers.
        if (info != null) {
            //设置幸运色
            setLuckyColor(info)
            //设置星座头像
            for (i in 0 until PersonFragment.constellArr.size - 1) {
                // The first name equal to info.qFriend wins. For example, a match at index 3 picks
                // qfriendArr[3], which is cons01.
                if (info.qFriend == PersonFragment.constellArr[i]) {
                    qfriendResource = qfriendArr[i]
                    break
                }
            }
            requireView().findViewById<ImageView>(R.id.iv_constellation)
                .setImageResource(qfriendResource)

            // tv_lucky_num shows info.all, while the lucky color was set just above from
            // info.color.
            requireView().findViewById<TextView>(R.id.tv_lucky_num).text = info.all
            requireView().findViewById<TextView>(R.id.tv_todays_you).text = info.summary
            // One bar per category at x = 1 to 4, in the order love, money, work, health. For
            // example, love = 80 gives a bar of height 80 at x = 1, which the formatter below
            // labels "爱情".
            val values = ArrayList<BarEntry>()
            values.add(BarEntry(1f, info.love.toFloat()))
            values.add(BarEntry(2f, info.money.toFloat()))
            values.add(BarEntry(3f, info.work.toFloat()))
            values.add(BarEntry(4f, info.health.toFloat()))

            val mSet = BarDataSet(values, "")
            // Colors are applied to the entries in order, so the first color belongs to x = 1 and
            // the fourth to x = 4.
            mSet.setColors(
                listOf(
                    Color.parseColor("#FF7789"),
                    Color.parseColor("#FFD338"),
                    Color.parseColor("#3ECDFF"),
                    Color.parseColor("#37F8D1")
                )
            )
            // Suppresses the numeric labels on top of the bars; only bar heights and axis labels
            // are shown.
            mSet.setDrawValues(false)
            val sets = arrayOf<IBarDataSet>(mSet)
            val data = BarData(*sets)

            // Touch is disabled, so the chart cannot be zoomed or dragged and acts as a static
            // graphic.
            requireView().findViewById<BarChart>(R.id.tv_barChart).setTouchEnabled(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).description.isEnabled = false
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.position =
                XAxis.XAxisPosition.BOTTOM
            // Four labels to match the four bars placed at x = 1 to 4.
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.labelCount = 4
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textColor =
                Color.parseColor("#F5D3FF")
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textSize = 11f
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.valueFormatter =
                object :
                    ValueFormatter() {
                    // Maps x positions back to category names. Positions 1, 2 and 3 have their own
                    // label; every other value, including 4 and any extra tick such as 0 or 5,
                    // reads "健康".
                    override fun getFormattedValue(value: Float): String {
                        return when (value) {
                            1f -> "爱情"
                            2f -> "财运"
                            3f -> "工作"
                            else -> "健康"
                        }
                    }
                }
            // Despite its name, this is a limit line at y = 0, drawn 3 wide, that serves as the
            // visible baseline under the bars.
            val leftAxis =
                LimitLine(0f, "")//设置一条限制线
            leftAxis.lineColor = Color.parseColor("#F6E3FF")//设置限制线颜色
            leftAxis.lineWidth = 3f//设置线宽
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.addLimitLine(leftAxis)
            // With bars spaced 1 apart on x, a width of 0.5 leaves a gap as wide as each bar.
            data.barWidth = 0.5f // set custom bar width
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawAxisLine(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawLabels(false)
            // Pins the value axis at 0 so bars rise from the baseline drawn by the limit line.
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.axisMinimum = 0f
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineWidth = 1f // 轴线宽度
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineColor =
                Color.parseColor("#F6E3FF") // 轴线颜色
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.setDrawGridLines(false)
            // Only the left axis remains, and its line and labels are hidden above, so the y scale
            // is not shown.
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.isEnabled = false
            requireView().findViewById<BarChart>(R.id.tv_barChart).legend.isEnabled = false
            // Attaching the data and calling invalidate is what triggers the redraw with the
            // settings above.
            requireView().findViewById<BarChart>(R.id.tv_barChart).data = data
            requireView().findViewById<BarChart>(R.id.tv_barChart).invalidate()
        } else {
            //设置幸运色
            requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_yellow)
            //设置星座头像
            requireView().findViewById<ImageView>(R.id.iv_constellation)
                .setImageResource(qfriendArr[0])

            // Sample content for users without data: score "95", a canned summary, the cons10
            // avatar and a yellow swatch. The bars are 95, 85, 90 and 86 for the four categories.
            requireView().findViewById<TextView>(R.id.tv_lucky_num).text = "95"
            requireView().findViewById<TextView>(R.id.tv_todays_you).text =
                "有些思考的小漩涡，可能让你忽然的放空，生活中许多的细节让你感触良多，五味杂陈，常常有时候就慢动作定格，想法在某处冻结停留，陷入一阵自我对话的沉思之中，这个时候你不喜欢被打扰或询问，也不想让某些想法曝光，个性变得有些隐晦。"
            val values = ArrayList<BarEntry>()
            values.add(BarEntry(1f, 95f))
            values.add(BarEntry(2f, 85f))
            values.add(BarEntry(3f, 90f))
            values.add(BarEntry(4f, 86f))

            // Same chart setup as the data branch, so any change to colors, axes or labels needs
            // making in both places.
            val mSet = BarDataSet(values, "")
            mSet.setColors(
                listOf(
                    Color.parseColor("#FF7789"),
                    Color.parseColor("#FFD338"),
                    Color.parseColor("#3ECDFF"),
                    Color.parseColor("#37F8D1")
                )
            )
            mSet.setDrawValues(false)
            val sets = arrayOf<IBarDataSet>(mSet)
            val data = BarData(*sets)

            // Identical chart settings to the data branch; only the entry values differ.
            requireView().findViewById<BarChart>(R.id.tv_barChart).setTouchEnabled(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).description.isEnabled = false
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.position =
                XAxis.XAxisPosition.BOTTOM
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.labelCount = 4
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textColor =
                Color.parseColor("#F5D3FF")
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textSize = 11f
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.valueFormatter =
                object :
                    ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return when (value) {
                            1f -> "爱情"
                            2f -> "财运"
                            3f -> "工作"
                            else -> "健康"
                        }
                    }
                }
            val leftAxis =
                LimitLine(0f, "")//设置一条限制线
            leftAxis.lineColor = Color.parseColor("#F6E3FF")//设置限制线颜色
            leftAxis.lineWidth = 3f//设置线宽
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.addLimitLine(leftAxis)
            data.barWidth = 0.5f // set custom bar width
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawAxisLine(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawLabels(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.axisMinimum = 0f
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineWidth = 1f // 轴线宽度
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineColor =
                Color.parseColor("#F6E3FF") // 轴线颜色
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.isEnabled = false
            requireView().findViewById<BarChart>(R.id.tv_barChart).legend.isEnabled = false
            requireView().findViewById<BarChart>(R.id.tv_barChart).data = data
            requireView().findViewById<BarChart>(R.id.tv_barChart).invalidate()
        }
    }

    /**
     * 设置幸运色
     */
    private fun setLuckyColor(info: ConstellationBean) {
        // Matches the server's color name exactly. Any name not listed, like an unknown color,
        // falls back to the yellow swatch, the same one the null-data branch uses.
        when (info.color) {
            "红色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_red)
            }
            "橙色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_orange)
            }
            "黄色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_yellow)
            }
            "绿色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_green)
            }
            "青色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_cyan)
            }
            "蓝色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_blue)
            }
            "紫色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_purple)
            }
            "白色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_white)
            }
            "金色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_gold)
            }
            "黑色" -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_black)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                    .setImageResource(R.drawable.shape_lucky_color_yellow)
            }
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    /**
     * Runs on every resume. Logged in with user info, it fetches live data. Logged in without user
     * info, it shows sample content and the no-user-info header. Not logged in, it shows sample
     * content and the no-login header. Returning from the login screen therefore triggers a fetch.
     */
    override fun onResume() {
        super.onResume()
        StringBuilder().append("-----ConstellationTodayFragment-----onResume-----LoginActivity.channel-----")
            .append(LoginActivity.channel).append("-----")
        if (activity != null) {
            // Login and profile checks come from Global, which reads state stored against the
            // activity; the network request is made only when both checks pass.
            if (Global.isLogin(activity)) {
                if (Global.hasUserInfo(activity)) {
                    getConstellationInfo()
                } else {
                    setInfo(null)
                    (parentFragment as ConstellationFragment).setNoUserInfoLayout()
                }
            } else {
                setInfo(null)
                (parentFragment as ConstellationFragment).setNoLoginInfoLayout()
            }
        }
    }

    /**
     * initMultiStatusView calls requireView(), so it has to run here, after onCreateView has
     * returned the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMultiStatusView()
        initBarChart();
    }

    private fun initBarChart() {
        val barChart = requireView().findViewById<BarChart>(R.id.tv_barChart);
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView =
            inflater.inflate(R.layout.fragment_constellation_today, container, false)
        return rootView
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
