package com.norvanex.zhunzhun.fragment

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import c8.c
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter2
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NewUserCoupon
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.MyCircleIndicator
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.activityConfig.ActivityConfigManager
import com.norvanex.zhunzhun.function.robotChat.bean.BotConfigInfo
import com.norvanex.zhunzhun.function.voiceRoom.LiveTopicTracking
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {
    private val mTouchSlop by lazy { 0 }
    private var remain_time = 0L
    var currentPosition = 0
    var adapter: NewConstellationFragmentAdapterA? = null


    var astrolabeProgressAdapter: AstrolabeProgressAdapter? = null
    var astrolabeProgressAdapter2: AstrolabeProgressAdapter2? = null
    private var floatBannerAdapter: BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
    private var homeIconRequestId = 0
    var channel = "NewConstellationFragmentC"

    fun setFloatBannerData() {
        if (isMediumRisk()) {
            // 中风险场景下，悬浮首充入口和悬浮 banner 都不展示
            requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).gone()
            requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
            // The banner's parent is hidden too, but only when that parent is a View.
            requireView().findViewById<Banner<*, *>>(R.id.float_banner).parent.run { if (this is View) gone() }
            return
        }
        val regularFirstRechargeData = ActivityConfigManager.getInstance().regularFirstRechargeData
        val floatPosition = regularFirstRechargeData?.floatPosition
        val is_open = floatPosition?.filter_conditions?.is_open()
        var float_banner: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>? = null
        // The scope is on the Main dispatcher, so the view changes inside the coroutine run on the
        // main thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // This suspends until the A/B callback answers. The Lottie entry is shown only when
            // the test passes and the float position is open. Every other outcome falls back to
            // the activity banner list.
            val showFloatRedPacket = ssdFirstRechargeTestSuspend()
            if (showFloatRedPacket) {
                if (is_open == true) {
                    requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).visible()
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
                } else {
                    requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).gone()
                    float_banner = ActivityConfigManager.getInstance().getRemoveActivityList(ActivityConfigManager.REGULAR_FIRST_RECHARGE_PKEY, ActivityConfigManager.getInstance().shouldShowFloat)
                    // A null list counts the same as an empty one.
                    val hasBanner = float_banner?.isNotEmpty() == true
                    if (hasBanner) {
                        requireView().findViewById<Banner<*, *>>(R.id.float_banner).visible()
                        // Autoplay is started only when there is at least one item to show.
                        requireView().findViewById<Banner<*, *>>(R.id.float_banner).start()
                    } else {
                        requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
                    }
                }
            } else {
                requireView().findViewById<LottieAnimationView>(R.id.float_first_recharge).gone()
                float_banner = ActivityConfigManager.getInstance().getRemoveActivityList(ActivityConfigManager.REGULAR_FIRST_RECHARGE_PKEY, ActivityConfigManager.getInstance().shouldShowFloat)
                val hasBanner = float_banner?.isNotEmpty() == true
                if (hasBanner) {
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).visible()
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).start()
                } else {
                    requireView().findViewById<Banner<*, *>>(R.id.float_banner).gone()
                }
            }
            // This runs in every branch after the visibility is settled. In the Lottie branch
            // float_banner is still null, so the adapter is built with a null list.
            setFloatBannerData(float_banner)
        }
    }

    fun setNewUserCouponUI(couponBean: NewUserCoupon) {
        val percent = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(couponBean.discount_price.toDouble() / couponBean.origin_price.toDouble())

        // Scaling by 10 turns the ratio into the 折 figure. "0.67" becomes 6.7 and gives "限时6.7折",
        // while "0.5" becomes 5.0 and gives "限时5折" with no decimal.
        val discountPrice = percent.toDouble() * 10
        val discountText = if (discountPrice % 1 == 0.0) {
            String.format("限时%.0f折", discountPrice)
        } else {
            String.format("限时%.1f折", discountPrice)
        }
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_discount).text = discountText
        // Prices arrive in cents. 2990 shows as "原价￥29.9", and 3000 shows as "原价￥30.0" because
        // Double's toString keeps one decimal.
        val originPrice = couponBean.origin_price.toDouble() / 100
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_origin_price).text = "原价￥$originPrice"
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_coupon_des).text = couponBean.coupon_des
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_coupon_name).text = couponBean.coupon_name
        //添加中划线
        requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.tv_origin_price)
            .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        Glide.with(requireActivity()).load(couponBean.price_icon)
            .into(requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<ImageView>(R.id.iv_price_icon))
    }

    suspend fun ssdFirstRechargeTestSuspend(): Boolean {
        // This turns the callback into a suspend result. A null or false result both resume as
        // false.
        return suspendCancellableCoroutine { cancellableContinuation ->
            SensorsABTestingManager.FirstRechargeTest { result ->
                cancellableContinuation.resume(result == true)
            }
        }
    }

    fun updateNewUserItemUI(data: NewUserStateBean.Data) {
        // The card is shown only in the shop package and only for state 1. Every other state hides
        // it.
        if (Global.isShopPkg() && data.state == 1) {//新用户
            requireView().findViewById<View>(R.id.layout_constellation_new_user).visibility = View.VISIBLE
            initTimer(data)
            setNewUserCouponUI(data.new_user_coupon)
            // A coupon_consume_state other than 0 or 1 leaves the coupon button as it was.
            if (data.coupon_consume_state == 0) {//优惠券未使用
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setBackgroundResource(R.drawable.shape_new_user_unused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).text = getString(R.string.str_new_comer_qushiyong)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.hei01))
            } else if (data.coupon_consume_state == 1) {
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setBackgroundResource(R.drawable.shape_new_use_hadused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_coupon_free)
                    .text = getString(R.string.hadexpired)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_coupon_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.bai01))
            }
            // Any non-zero chat_state is treated as already used.
            if (Global.chat_state == 0) {//免费聊天未使用
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setBackgroundResource(R.drawable.shape_new_user_unused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user).findViewById<TextView>(R.id.btn_chat_free).text =
                        getString(R.string.str_new_comer_qushiyong)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.hei01))
            } else {
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setBackgroundResource(R.drawable.shape_new_use_hadused_bg)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).text = getString(R.string.hadexpired)
                requireView().findViewById<View>(R.id.layout_constellation_new_user)
                    .findViewById<TextView>(R.id.btn_chat_free).setTextColor(ContextCompat.getColor(requireContext(), R.color.bai01))
            }
        } else {
            requireView().findViewById<View>(R.id.layout_constellation_new_user).visibility = View.GONE
        }
    }

    // 隐藏星盘运势的模糊遮罩并刷新数据页
    fun updateToSignedPage() {
        requireView().findViewById<View>(R.id.layout_luck_of_astrolabe).findViewById<RelativeLayout>(R.id.rl_blurView).visibility = View.GONE
        setDataPageInfo()
    }

    private fun trackSlideBottomUpTrigger() {
        // 空实现，不上报埋点
    }

    private fun trackSlideJumpSuccess() {
        // 空实现，不上报埋点
    }

    private fun trackSlideJumpCancel() {
        // 空实现，不上报埋点
    }

    fun setFloatBannerData(list: ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>?) {
        floatBannerAdapter = object : BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(list) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: GetZCCActivityConfigBeanResp.ZCCActivityBean,
                position: Int,
                size: Int
            ) {
                // A bean with no floatPosition passes a null image to Glide.
                Glide.with(this@NewConstellationFragmentC).load(data.floatPosition?.img).into(holder.imageView)
            }
        }
        // The fragment is registered as the banner's lifecycle owner. Passing false keeps the
        // indicator where the layout puts it instead of attaching it to the banner.
        requireView().findViewById<Banner<*, *>>(R.id.float_banner).addBannerLifecycleObserver(this)
            .setAdapter(floatBannerAdapter)
            .setIndicator(requireView().findViewById<MyCircleIndicator>(R.id.indicator), false)
    }

    /**
     * A response applies only if it belongs to the latest request and the view still exists.
     * Earlier or late replies are dropped.
     */
    private fun canUpdateHomeIconUi(requestId: Int): Boolean {
        return requestId == homeIconRequestId && view != null
    }

    private fun ssdFortuneABTest() {
        SensorsABTestingManager.FortuneFortuneTest { onFortuneABTestResult(it) }
    }

    private fun ssdLandingABTest() {
        SensorsABTestingManager.LandingABTest { onLandingABTestResult(it) }
    }

    private fun trackHomeLiveRoom(bean: VoiceRoomListBean.DataBean, isClick: Boolean) {
        LiveTopicTracking.trackListCard(isClick, bean)
    }

    fun getBotConfigInfoData() {
        RetrofitUtils.getBotConfigInfo(activity, object : RetrofitHttpCallback() {
            // The local user data is cleared before the login screen opens. The screen opens with
            // a default LoginParamsBean serialized to JSON.
            override fun onLoginExpired() {
                ToastUtils.showLong("登录过期，请重新登录！")
                Global.clearUserData(Global.getContext())
                val loginParamsBean = LoginParamsBean()
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }

            override fun onSuccess(body: Any?) {
                // The body must be a BotConfigInfo. Any other type makes this cast throw.
                val data: BotConfigInfo = body as BotConfigInfo
                val is_open = data.data.`is_open`
                // The result is handed on as AnyEvent 1601 carrying is_open.
                c.f().t(AnyEvent(1601, is_open))
            }

            // A failure posts no event, so listeners of 1601 get nothing.
            override fun onFail() {
            }
        })
    }

}
