package com.norvanex.zhunzhun.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import c8.c
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.FastTestActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MajorFestivalActivity
import com.norvanex.zhunzhun.activity.ReportActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckActivity
import com.norvanex.zhunzhun.activity.webView.PsychologicalTestWebViewActivity
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.bean.voiceBean.RecommendTalentListBean
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.fragment.myReport.PsychologicalTestReportFragment.OnListFragmentInteractionListener
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeClickReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.NewHomeFragmentRecyclerViewAdapterA
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Home tab fragment that fills the recommended-talent list and two banners, and is registered for
 * scroll and click callbacks.
 */
class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    private var isFirstLuckLoad = true
        private var report_list = arrayListOf<ReportBean>()
        private var listener: OnListFragmentInteractionListener? = null

    private var talentType = 0
    var pageVersion = ""
    private var isLandingTestGroup = false

    var talentAdapter: NewHomeFragmentRecyclerViewAdapterA? = null


    private var talentExposeUtil: RecyclerViewExposeUtil? = null

    private val answerBannerList = arrayListOf<GetZCCActivityConfigBeanResp.ZCCActivityBean>()

    private var answerBannerAdapter: BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null

    private fun registerEventBus() {
        if (!c.f().o(this)) {
            c.f().v(this)
        }
    }


    private fun requestAnswerBanner() {
        // The answer banner exists only for the landing test group. Under medium risk it is hidden
        // without asking for the activity config.
        if (!isLandingTestGroup) return
        if (isMediumRisk()) {
            requireView().findViewById<Banner<*, *>>(R.id.answer_banner).gone()
        } else {
            ActivityConfigManager.getInstance()
                .getZCCActivityConfig(object : ActivityConfigManager.getZCCActivityConfigCallBack {
                    override fun onResult() {
                        setAnswerBannerData()
                    }

                })
        }
    }


    private fun requestRecommendTalentData() {
        HttpUtils.getRecommendTalentListWithoutRisk(true,0,500, talentType, pageVersion, null, object : HttpUtils.HttpCallback {
            override fun onSuccess(response: Any?) {
                // Both the alive check and the try block are needed. requireView() throws once the
                // fragment's view is destroyed, even while the activity is still alive.
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity?.runOnUiThread {
                        try {
                            requireView().findViewById<View>(R.id.layout_recommend_expert_list).findViewById<MultipleStatusView>(R.id.ms_recommend_talent).showContent()
                            // Clearing first makes each response replace the list instead of
                            // appending to it.
                            talentDataList.clear()
                            val recommendTalentBean = response as RecommendTalentListBean.RecommendTalentDataBean
                            recommendTalentBean.expert_list.also {
                                // An empty list hides the whole section, but the adapter is still
                                // refreshed with the empty data below.
                                if (it.size == 0) {
                                    requireView().findViewById<View>(R.id.layout_recommend_expert_list).gone()
                                }
                            }
                            pageVersion = recommendTalentBean.page_version
                            talentDataList.addAll(recommendTalentBean.expert_list)
                            talentAdapter!!.notifyDataSetChanged()
                            // Exposure tracking is reset after the data swap, so the new items can
                            // be reported as exposed again.
                            talentExposeUtil?.resetExposeData()

                            requireView().findViewById<TextView>(R.id.tv_bottom_tip)?.visible()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(Global.IS_OPEN_SLIDE_JUMP)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onFail() {
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity?.safeRunOnUiThread {
                        requireView().findViewById<View>(R.id.layout_recommend_expert_list).findViewById<MultipleStatusView>(R.id.ms_recommend_talent).showNoNetwork()

                    }
                }
            }

            override fun onLoginExpired() {
                if (ActivityUtils.isActivityAlive(activity)) {
                    activity?.safeRunOnUiThread {
                        LoginActivity.launch(activity)
                    }
                }
            }
        })
    }




    private fun setAnswerBannerData() {
        if(isMediumRisk()){
            requireView().findViewById<Banner<*, *>>(R.id.answer_banner).gone()
        }else{
            try {
                // Visibility follows shouldShowBanner, but the list and adapter are rebuilt even
                // when it is empty.
                if (ActivityConfigManager.getInstance().shouldShowBanner.isNotEmpty()) {
                    requireView().findViewById<Banner<*, *>>(R.id.answer_banner).visible()

                } else {
                    requireView().findViewById<Banner<*, *>>(R.id.answer_banner).gone()
                }
                answerBannerList.clear()
                answerBannerList.addAll(ActivityConfigManager.getInstance().shouldShowBanner)
                // The adapter holds answerBannerList itself, so the clear/addAll above changes
                // what it shows.
                answerBannerAdapter = object : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(answerBannerList) {
                    override fun onBindView(holder: BannerImageHolder?, bean: GetZCCActivityConfigBeanResp.ZCCActivityBean?, position: Int, size: Int) {
                        if (bean == null) return
                        if (holder == null) return
                        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY

                        Glide.with(holder.itemView.context)
                            .load(bean.banner_position?.image_url)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(25)))
                            .placeholder(R.drawable.banner_load).error(R.drawable.img_banner_fail)
                            .into(holder.imageView)
                        holder.imageView.setOnClickListener {
                            ExposeClickReport.BannerClickreport("fortune_banner", position + 1, bean.uuid)
                            // A tap within 800 ms of the previous one does nothing beyond the
                            // click report.
                            if (!Global.isFastClick(800)) {
                                if (Global.isLogin(context)) {
                                    // Links starting with "http" in any case, which includes
                                    // https, open in MajorFestivalActivity. Every other link goes
                                    // through JumpClickActivity.decodeLink.
                                    if (bean.link_config.link_url.startsWith("http", true)) {
                                        SensorsDataAnalysis.BannerClick(TAG, position, bean.pkey, bean.name)
                                        MajorFestivalActivity.launch(requireContext(), bean.link_config.link_url, bean.color, bean.name, 2)
                                    } else {
                                        if (bean.link_config.link_url.contains("luckreport")) {
                                            SensorsDataAnalysis.BannerClick(
                                                TAG,
                                                position,
                                                bean.pkey.substring(bean.pkey.indexOf("_") + 1),
                                                bean.name
                                            )
                                        }
                                        JumpClickActivity.decodeLink(requireActivity(), bean.link_config.link_url)
                                    }
                                } else {
                                    val data = LoginParamsBean()
                                    data.login_source = "banner"
                                    LoginActivity.launch(activity, Gson().toJson(data))
                                }
                            }
                        }
                    }
                }
                requireView().findViewById<Banner<*, *>>(R.id.answer_banner).addBannerLifecycleObserver(this)
                    .setAdapter(answerBannerAdapter).setIndicator(CircleIndicator(requireContext()))
                    .setIndicator(MyCircleIndicator(context))
                requireView().findViewById<Banner<*, *>>(R.id.answer_banner).addOnPageChangeListener(
                    object :
                        OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        override fun onPageSelected(position: Int) {
                            if (position < answerBannerList.size) {
                                // Each page selection gets a fresh uuid and stores it on the bean.
                                // A later click on that page then reports the same uuid as its
                                // exposure.
                                val uuid = ExposeManager.getInstance().getUUID()
                                answerBannerList[position].also {
                                    it.uuid = uuid
                                }
                                ExposeInfoReport.uploadBannerExpose("fortune_banner", position + 1, uuid)
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
            } catch (e: Exception) {
                // banner setup failures are ignored
            }
        }
    }

    private fun setBannerData() {
        if(isMediumRisk()){
            requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).gone()
        }else {
            try {
                requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).visibility = View.GONE
                // fixed "more reports" entry at the end of the banner
                val emptyReport = ReportBean("", "https://toolres.example/tarot/tarot-app/images/report_cover_image/fasttest_gengduo.png", "banner_more", "", 267654, 0, 0, 0, 0, "爱情桃花、职业性格、财富运势、一测便知", "更多报告等你来测！", "", "", "", "", "", 2, "")
                report_list.add(emptyReport)
                if (!report_list.isNullOrEmpty() || report_list!!.size > 0) {
                    requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).visibility = View.VISIBLE
                }


                listener = object :
                    OnListFragmentInteractionListener {
                    override fun onListFragmentInteraction(item: Any?, bannerItem: Any?) {
                        item as ReportBean
                        bannerItem as ArrayList<ReportBean>
                        // Found by equality. The result is -1 if the item is not in the list, and
                        // that value goes to the click report unchanged.
                        val index = bannerItem.indexOf(item)
                        val toH5Bean = JSONObject()
                        try {
                            JSONArray(bannerItem)

                            // If a put throws, the catch leaves toH5Bean holding only the fields
                            // written before the failure. That partial object is still passed to
                            // the web view.
                            toH5Bean.put("report_type", item.report_type)
                            toH5Bean.put("report_id", item.report_id)
                            toH5Bean.put("report_version", item.report_version)
                            toH5Bean.put("title", item.title)
                            toH5Bean.put("sub_title", item.sub_title)
                            toH5Bean.put("pay_count", item.pay_count)
                            toH5Bean.put("pay_state", item.pay_state)
                            toH5Bean.put("report_state", item.report_state)
                            toH5Bean.put("item_id", item.item_id)
                            toH5Bean.put("origin_gross", item.origin_gross)
                            toH5Bean.put("gross", item.gross)
                            toH5Bean.put("cover_link", item.cover_link)
                            toH5Bean.put("index_link", item.index_link)
                            toH5Bean.put("base_link", item.base_link)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // pkey and title stay empty unless a branch sets them. "banner_more" sets
                        // only the title, and the web-view and login branches set neither.
                        val content = ""
                        var pkey = content
                        var title = content
                        if (Global.isLogin(activity)) {
                            if (item.index_link == "fasttest") {
                                pkey = item.report_id.toString()
                                title = item.title
                                FastTestActivity.launch(context, item.report_type, item.report_id)
                            } else {
                                if (item.index_link == "luckreport") {
                                    pkey = item.report_id.toString()
                                    title = item.title
                                    // Throws if the fragment is no longer attached to a context.
                                    AstroLuckActivity.launch(context!!, item.activity_code)
                                } else if (item.index_link == "banner_more") {
                                    title = item.title
                                    ReportActivity.launch(context!!)
                                } else {
                                    PsychologicalTestWebViewActivity.launch(
                                        activity!!,
                                        item.report_type,
                                        item.report_id,
                                        toH5Bean.toString()
                                    )
                                }
                            }
                        } else {
                            val data = LoginParamsBean()
                            data.login_source = "test_report"
                            LoginActivity.launch(activity, Gson().toJson(data))
                        }
                        // Sent for every tap, including taps that only redirect to login.
                        SensorsDataAnalysis.BannerClick(TAG, index, pkey, title)

                    }
                }

                requireView().findViewById<Banner<*, *>>(R.id.constellation_banner).addBannerLifecycleObserver(this)
                    .setAdapter(
                        ReportBannerAdapter(
                            requireContext(),
                            report_list,
                            listener
                        )
                    ).setIndicator(CircleIndicator(requireContext()))
                    .setIndicator(MyCircleIndicator(context))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun setDataPageInfo(isToast: Boolean) {
        // The page is updated with the result of Global.hadAllInfo, and then the tab changes.
        // isFirstLuckLoad says whether this is the first luck load.
        myUIWithArchive(Global.hadAllInfo(activity))
        changeTab(isFirstLuckLoad)
    }



}
