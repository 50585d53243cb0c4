/*
 * Shows tomorrow's horoscope for the sign stored in preferences: a lucky-color swatch, a
 * matching-sign image, a score, a summary text and a four-bar chart. onResume decides what to
 * show. A logged-in user with user info triggers getConstellationInfo. Otherwise setInfo(null)
 * fills fixed placeholder content, and the parent ConstellationFragment switches to its
 * no-user-info or no-login layout. The request callbacks post to the UI thread, move the
 * MultipleStatusView between loading, error and content, and pass the result to setInfo.
 * STATE_REQUEST_GET_CONSTELLATION_INFO is shared by the request and its callbacks so that only one
 * request runs at a time, and lifecycle and click events are reported to two analytics trackers.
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
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import com.classic.common.MultipleStatusView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.ConstellationBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * The class implements View.OnClickListener, but the retry buttons use MultipleStatusView's own
 * retry listener, which is set in initMultiStatusView.
 */
class ConstellationTomorrowFragment : Fragment(), View.OnClickListener {
    /**
     * Request guard: 0 means idle and 1 means a request is pending. getConstellationInfo sets it
     * to 1, and each callback clears it inside its posted UI runnable. Calls from onResume or the
     * retry button are ignored while it is 1.
     */
    var STATE_REQUEST_GET_CONSTELLATION_INFO = 0

    /**
     * Drawable id last chosen for the matching-sign image. When setInfo finds no name equal to
     * qFriend, it keeps its previous value, which starts at 0.
     */
    private var qfriendResource = 0
    /**
     * Drawables indexed in step with PersonFragment.constellArr: element i is shown when
     * constellArr[i] equals the bean's qFriend. The placeholder branch of setInfo always shows
     * element 0.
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
     * Starts a request only when the guard is 0, shows the loading state, and asks HttpUtils for
     * the "tomorrow" data of the sign saved under Global.STAR_SIGN_KEY. A fixed default sign is
     * used when nothing is saved.
     */
    private fun getConstellationInfo() {
        if (STATE_REQUEST_GET_CONSTELLATION_INFO == 0) {
            STATE_REQUEST_GET_CONSTELLATION_INFO = 1

            requireView().findViewById<MultipleStatusView?>(R.id.mMultipleStatusView)
                ?.showLoading()
            HttpUtils.getConstellationInfo(
                SPUtils.getString(activity, Global.STAR_SIGN_KEY, "处女座"),
                "tomorrow",
                object : HttpUtils.HttpCallback {
                    // Shows the error state. Its retry button calls getConstellationInfo again,
                    // which can only start a request because the guard is reset to 0 in this
                    // runnable.
                    override fun onFail() {
                        // Returns early only when the activity is both destroyed and finishing. In
                        // that case nothing is posted, and the guard keeps the value 1.
                        if (activity != null && (activity
                                ?.isDestroyed == true) && (activity
                                ?.isFinishing == true)
                        ) {
                            //如果此activity已经被销毁且正在finishing，则直接return
                            return
                        }
                        // View updates are posted with runOnUiThread. If the fragment has no
                        // activity, the ?. call skips the post entirely.
                        activity?.runOnUiThread(java.lang.Runnable {
                            view?.findViewById<MultipleStatusView?>(R.id.mMultipleStatusView)
                                ?.showError()
                            STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                        })
                    }

                    override fun onSuccess(`object`: Any?) {
                        if (activity != null && (activity
                                ?.isDestroyed == true) && (activity
                                ?.isFinishing == true)
                        ) {
                            //如果此activity已经被销毁且正在finishing，则直接return
                            return
                        }
                        activity?.runOnUiThread(java.lang.Runnable {
                            // After the fragment's view is destroyed, view is null and requireView
                            // below would throw. The result is dropped here, and only the guard is
                            // reset.
                            if (view == null) {
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                return@Runnable
                            }
                            (parentFragment as ConstellationFragment).setUserInfoLayout()

                            // The callback's untyped result is cast to ConstellationBean, so
                            // HttpUtils must deliver that type on success.
                            setInfo((`object` as ConstellationBean))

                            requireView().findViewById<MultipleStatusView?>(R.id.mMultipleStatusView)
                                ?.showContent()
                            // The guard is reset last, after the content state is shown, so a new
                            // request cannot start midway through these updates.
                            STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                        })
                    }

                    // Expired login: user data is cleared, and the fragment falls back to
                    // placeholder content while the parent shows its no-login layout.
                    override fun onLoginExpired() {
                        if (activity != null && (activity
                                ?.isDestroyed == true) && (activity
                                ?.isFinishing == true)
                        ) {
                            //如果此activity已经被销毁且正在finishing，则直接return
                            return
                        }
                        activity?.runOnUiThread(java.lang.Runnable {
                            if (view == null) {
                                // User data is cleared even when the view is gone, so clearing
                                // never depends on the view still existing.
                                Global.clearUserData(activity)
                                STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                                return@Runnable
                            }
                            (parentFragment as ConstellationFragment).setNoLoginInfoLayout()

                            Global.clearUserData(activity)
                            // setInfo(null) runs after the clear, so the screen ends up with the
                            // fixed placeholder values.
                            setInfo(null)

                            requireView().findViewById<MultipleStatusView?>(R.id.mMultipleStatusView)
                                ?.showContent()
                            STATE_REQUEST_GET_CONSTELLATION_INFO = 0
                        })
                    }
                })
        }
    }

    /**
     * Runs from onViewCreated, which comes before onResume, so the content state and the retry
     * listener are in place before any request starts.
     */
    private fun initMultiStatusView() {
        requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            .showContent()
        requireView().findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            .setOnRetryClickListener { view ->
                if (!Global.isFastClick(800)) {
                    // The status view passes the clicked retry view, and its id selects the
                    // action. The error retry runs the request again. The no-network retry opens
                    // LoginActivity with a default LoginParamsBean serialized to JSON by Gson.
                    when (view.id) {
                        R.id.error_retry_view -> getConstellationInfo()
                        R.id.no_network_retry_view -> LoginActivity.launch(
                            activity,
                            Gson().toJson(LoginParamsBean())
                        )
                    }
                }
                // Both trackers record the click even when Global.isFastClick(800) made the
                // listener skip the action.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                ThinkingDataAutoTrackHelper.trackViewOnClick(view)
            }
    }

    /**
     * Fills every widget from a bean, or from fixed placeholder values when info is null. The null
     * case is used when the user is not logged in, has no user info, or the login has expired.
     * Both branches apply the same chart styling; only the data, image, swatch and texts differ.
     */
    private fun setInfo(info: ConstellationBean?) {
        if (info != null) {
            setLuckyColor(info)

            // Linear search for the sign name equal to qFriend. The first match sets
            // qfriendResource from the same index in qfriendArr and stops the loop.
            for (i in 0 until PersonFragment.constellArr.size - 1) {
                if (info.qFriend == PersonFragment.constellArr[i]) {
                    qfriendResource = qfriendArr[i]
                    break
                }
            }

            requireView().findViewById<ImageView>(R.id.iv_constellation)
                .setImageResource(qfriendResource)
            // tv_lucky_num shows the bean's all field as its text, and tv_todays_you shows the
            // summary.
            requireView().findViewById<TextView>(R.id.tv_lucky_num).text = info.all
            requireView().findViewById<TextView>(R.id.tv_todays_you).text = info.summary

            // Four bars at x = 1, 2, 3, 4 hold the love, money, work and health scores, converted
            // to Float in that order. The x-axis formatter below labels the bars by these
            // positions.
            val entries = ArrayList<BarEntry>()
            entries.add(BarEntry(1f, info.love.toFloat()))
            entries.add(BarEntry(2f, info.money.toFloat()))
            entries.add(BarEntry(3f, info.work.toFloat()))
            entries.add(BarEntry(4f, info.health.toFloat()))
            val barDataSet = BarDataSet(entries, "")
            // Colors are applied to the entries in list order, so bar 1 gets the first color and
            // bar 4 the last.
            barDataSet.setColors(
                mutableListOf(
                    Color.parseColor("#FF7789"),
                    Color.parseColor("#FFD338"),
                    Color.parseColor("#3ECDFF"),
                    Color.parseColor("#37F8D1")
                )
            )
            // Values are not drawn on the bars, and the left-axis labels are hidden below, so each
            // score appears only as a bar height.
            barDataSet.setDrawValues(false)
            val barData = BarData(barDataSet)


            // 屏蔽图表滑动事件
            requireView().findViewById<BarChart>(R.id.tv_barChart).setTouchEnabled(false)
            // 屏蔽图表描述
            requireView().findViewById<BarChart>(R.id.tv_barChart).description.isEnabled = false
            // 设置x轴显示的位置
            val x =
                requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis
            // Labels sit under the bars. setLabelCount(4) asks for four labels to match the four
            // entries.
            x.position = XAxis.XAxisPosition.BOTTOM

            // 设置x轴显示多少条数据
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.setLabelCount(4)
            // 设置X轴的文字颜色
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textColor =
                Color.parseColor("#F5D3FF")
            // 设置X轴的文字大小
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textSize = 11f
            // 设置x轴显示的内容
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.valueFormatter =
                object : ValueFormatter() {
                    // Maps an x position to its label: 1f, 2f and 3f give the first three labels,
                    // and any other value, including 4f, gives the fourth. For example, a label at
                    // 2f reads 财运. The comparisons are exact, so only whole positions reach the
                    // first three cases.
                    override fun getFormattedValue(value: Float): String {
                        return if (value == 1f) {
                            "爱情"
                        } else if (value == 2f) {
                            "财运"
                        } else if (value == 3f) {
                            "工作"
                        } else {
                            "健康"
                        }
                    }
                }
            // 设置Y轴的起点
            val leftAxis = LimitLine(0f, "")
            // A limit line at y = 0 on the left axis draws a colored baseline under the bars.
            // Because axisMinimum is 0 below, the line sits at the bottom of the plot.
            leftAxis.lineColor = Color.parseColor("#F6E3FF")
            leftAxis.lineWidth = 3f
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.addLimitLine(leftAxis)
            // 设置柱子的宽度
            barData.barWidth = 0.5f
            // 设置左侧Y轴显示的条数设置是否显示轴
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawAxisLine(false)
            // 设置左侧Y轴轴显示的条数是否显示坐标刻度
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawLabels(false)
            // 设置左侧Y轴坐标起点值
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.axisMinimum = 0f
            // 设置X轴线宽
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineWidth = 1f
            // 设置X轴颜色
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineColor =
                Color.parseColor("#F6E3FF")
            // 去除XY轴刻度
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawGridLines(
                false
            )
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.setDrawGridLines(
                false
            )
            // 设置右侧Y轴显示的条数设置不显示
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.isEnabled = false
            // 不显示图例
            requireView().findViewById<BarChart>(R.id.tv_barChart).legend.isEnabled = false
            // 设置值数据为显示柱状图
            requireView().findViewById<BarChart>(R.id.tv_barChart).data = barData
            // 更新图表
            requireView().findViewById<BarChart>(R.id.tv_barChart).invalidate()
        } else {
            // Placeholder branch: shows the yellow swatch, the same one setLuckyColor uses for
            // unknown colors, along with the first qfriendArr image and a fixed score and summary.
            requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_yellow)
            requireView().findViewById<ImageView>(R.id.iv_constellation)
                .setImageResource(qfriendArr[0])
            requireView().findViewById<TextView>(R.id.tv_lucky_num).text = "95"
            requireView().findViewById<TextView>(R.id.tv_todays_you)
                .text =
                "有些思考的小漩涡，可能让你忽然的放空，生活中许多的细节让你感触良多，五味杂陈，常常有时候就慢动作定格，想法在某处冻结停留，陷入一阵自我对话的沉思之中，这个时候你不喜欢被打扰或询问，也不想让某些想法曝光，个性变得有些隐晦。"

            // Fixed placeholder scores of 95, 85, 90 and 86, placed at the same x positions and in
            // the same order as the bean branch.
            val entries = ArrayList<BarEntry>()
            entries.add(BarEntry(1f, 95f))
            entries.add(BarEntry(2f, 85f))
            entries.add(BarEntry(3f, 90f))
            entries.add(BarEntry(4f, 86f))
            val barDataSet = BarDataSet(entries, "")
            barDataSet.setColors(
                mutableListOf(
                    Color.parseColor("#FF7789"),
                    Color.parseColor("#FFD338"),
                    Color.parseColor("#3ECDFF"),
                    Color.parseColor("#37F8D1")
                )
            )
            barDataSet.setDrawValues(false)
            val barData = BarData(barDataSet)

            // 屏蔽图表滑动事件
            requireView().findViewById<BarChart>(R.id.tv_barChart).setTouchEnabled(false)
            // 屏蔽图表描述
            requireView().findViewById<BarChart>(R.id.tv_barChart).description.isEnabled = false
            // 设置x轴显示的位置
            val x =
                requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis
            x.position = XAxis.XAxisPosition.BOTTOM
            // 设置x轴显示多少条数据
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.setLabelCount(4)

            // 设置X轴的文字颜色
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textColor =
                Color.parseColor("#F5D3FF")
            // 设置X轴的文字大小
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.textSize = 11f
            // 设置x轴显示的内容
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.valueFormatter =
                object : ValueFormatter() {
                    // Same position-to-label mapping as in the bean branch. Both formatters must
                    // change together, or the labels will differ between logged-in and placeholder
                    // views.
                    override fun getFormattedValue(value: Float): String {
                        return if (value == 1f) {
                            "爱情"
                        } else if (value == 2f) {
                            "财运"
                        } else if (value == 3f) {
                            "工作"
                        } else {
                            "健康"
                        }
                    }
                }
            // 设置Y轴的起点
            val leftAxis = LimitLine(0f, "")
            leftAxis.lineColor = Color.parseColor("#F6E3FF")
            leftAxis.lineWidth = 3f
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.addLimitLine(leftAxis)
            // 设置柱子的宽度
            barData.barWidth = 0.5f
            // 设置左侧Y轴显示的条数设置是否显示轴
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawAxisLine(false)
            // 设置左侧Y轴轴显示的条数是否显示坐标刻度
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawLabels(false)
            // 设置左侧Y轴坐标起点值
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.axisMinimum = 0f
            // 设置X轴线宽
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineWidth = 1f
            // 设置X轴颜色
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.axisLineColor =
                Color.parseColor("#F6E3FF")
            // 去除XY轴刻度
            requireView().findViewById<BarChart>(R.id.tv_barChart).xAxis.setDrawGridLines(false)
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisLeft.setDrawGridLines(
                false
            )
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.setDrawGridLines(
                false
            )
            // 设置右侧Y轴显示的条数设置不显示
            requireView().findViewById<BarChart>(R.id.tv_barChart).axisRight.isEnabled = false
            // 不显示图例
            requireView().findViewById<BarChart>(R.id.tv_barChart).legend.isEnabled = false
            // 设置值数据为显示柱状图
            requireView().findViewById<BarChart>(R.id.tv_barChart).data = barData
            // 更新图表
            requireView().findViewById<BarChart>(R.id.tv_barChart).invalidate()
        }
    }

    /**
     * Compares the bean's color name exactly against ten known names and shows the matching swatch
     * drawable. Any other value falls back to the yellow swatch.
     */
    private fun setLuckyColor(info: ConstellationBean) {
        when (info.color) {
            "红色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_red)

            "橙色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_orange)

            "黄色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_yellow)

            "绿色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_green)

            "青色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_cyan)

            "蓝色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_blue)

            "紫色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_purple)

            "金色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_gold)

            "黑色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_black)

            "白色" -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_white)

            else -> requireView().findViewById<ImageView>(R.id.iv_lucky_color)
                .setImageResource(R.drawable.shape_lucky_color_yellow)
        }
    }

    /**
     * Holds the view inflated in onCreateView. The rest of the class reaches the layout through
     * requireView() or view instead of this field.
     */
    var rootView: View? = null

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.getId()) {
        }
        // Every click that reaches this listener is reported to both analytics helpers.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }


    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        "-----ConstellationTomorrowFragment-----onResume-----LoginActivity.channel-----${LoginActivity.channel}-----"
        // Reloads on every resume. A logged-in user with user info gets a fresh request, which is
        // ignored if one is still pending. Other users get the placeholders, and the parent
        // switches layout. Nothing runs if the fragment has no activity.
        if (activity != null) {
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
        // Resume is reported to both analytics trackers after the content decision above.
        FragmentTrackHelper.trackFragmentResume(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status view must be set up before onResume starts a request, so the loading and
        // error states already have a retry listener.
        initMultiStatusView()
        initBarChart()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initBarChart() {
        val barChart =
            requireView().findViewById<BarChart>(R.id.tv_barChart)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching (attachToRoot false), because the fragment manager adds the
        // returned view to the container itself.
        rootView =
            inflater.inflate(R.layout.fragment_constellation_tomorrow, container, false)
        return rootView
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        // Hide and show changes are only reported to analytics. Content is reloaded in onResume,
        // not here.
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Pause is reported to both trackers, matching the resume report in onResume.
        FragmentTrackHelper.trackFragmentPause(this)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is forwarded to both trackers after the superclass has recorded it.
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
        cn.thinkingdata.analytics.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
