/*
 * Runs the new-user coupon flow: it asks the server for the user's coupon state, keeps the answer
 * in shared companion fields, shows or hides the main screen's discount tag through EventBus, and
 * picks per scene whether a claim, guide or package-purchase dialog appears. getH5NewUserStateData
 * is the hub; it stores both consume states and then routes to showCouponDialog or
 * showSpecifyCouponDialog by scene. Each dialog is gated by per-user, per-scene SharedPreferences
 * flags, which are cleared when it shows and set again after a claim or a payment dismissal.
 * Purchase paths load the scene's item list and hand it to gotoPay, and each dialog view and click
 * is reported to SensorsData.
 */
package com.norvanex.zhunzhun.function.h5NewUser

import android.app.Activity
import android.util.Log
import android.view.View

import org.greenrobot.eventbus.EventBus

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.h5NewUser.bean.CouponInfoBySceneBean
import com.norvanex.zhunzhun.function.h5NewUser.bean.H5NewUserStateBean
import com.norvanex.zhunzhun.function.vip.activity.AskCouponsActivity
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.norvanex.zhunzhun.utils.HttpUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

class H5NewUserDialogManager {

    /**
     * All state lives in the companion, so every caller and callback in the process reads and
     * writes the same fields; a later server response overwrites what an earlier one stored.
     */
    companion object {

        /**
         * Last data object from the state request. It is only assigned in getH5NewUserStateData's
         * success branch and stays null until that first response.
         */
        var h5NewUserData: H5NewUserStateBean.Data? = null
        /**
         * The state field copied from the same response. It starts at 0 (not yet claimed) before
         * any request.
         */
        var h5State = H5NewUserState.H5_NEW_USER_STATE_NONE

        //保存当前是否是新用户
        var isH5NewUserStatus = false

        /**
         * Log tag shared by every method here.
         */
        var TAG = H5NewUserDialogManager::class.java.simpleName

        /**
         * The vararg lets getH5NewUserItemListData pass the raw response as args[0], while the
         * other callers call onSuccess() with no arguments. Implementations must know which caller
         * they serve before reading args.
         */
        interface GetCouponCallback {
            fun onSuccess(vararg args: Any?)
            fun onFail()
        }

        /**
         * -1 means no state response has arrived yet. Checks such as getUpdateDiscountTag treat
         * any negative value as unknown and query the server. Otherwise it is compared against the
         * H5NewUserState codes.
         */
        var cash_coupon_consume_state = -1

        //优惠券抵用状态 0:持券，1:抵用，2:消费完成
        var coupon_consume_state = -1

        /**
         * Latest scene given to the state query, a dialog method or a payment dismissal.
         * clearH5NewUserProcess resets it to empty.
         */
        var sceneType: String = ""

        /**
         * Default search list for getShowCoupon. It is replaced as a whole by each state
         * response's new_user_coupon.
         */
        var newUserCouponList: ArrayList<H5NewUserStateBean.NewUserCoupon>? = null

        /**
         * Separate list filled by getCouponBySceneData. It is searched by
         * showH5NewUserCouponDialog and getH5NewUserDialog, and it stays empty until that request
         * succeeds.
         */
        var new_user_coupon: ArrayList<H5NewUserStateBean.NewUserCoupon> = ArrayList()

        /**
         * These values travel only as zz_trigger_location in the view reports, so analytics can
         * tell where a dialog was triggered.
         */
        object sceneTriggerLocation {

            //保持长按其间活跃
            const val VOICE_PROCESS = "voice_process"

            //结束时
            const val VOICE_FINISH = "voice_finish"

            //重新回到首页
            const val RETURN_HOME_PAGE = "return_home_page"

            //评测结束页
            const val EVALUATION_COMPLETED = "evaluation_completed"

            //页面离开
            const val PAGE_FINISH = "page_finish"

            //支付取消
            const val CANCEL_PAYMENT = "cancel_payment"
        }

        /**
         * 场景值 和 活动的对应关系
         * 语音评测 1分钱弹窗 evalution_1
         * 摸头   从没买过vip reask_1  充值过vip specify_1
         * 包月   question_page_2
         */
        object SceneType {
            //语音评测 1分钱弹窗 evalution_1
            const val SCENE_VOICE_EVALUATE = "evalution_1"

            //从没买过vip reask_1
            const val SCENE_REASK_1 = "reask_1"

            //系统欢迎语摸头，并通电句后 voice_chat_1
            const val SCENE_VOICE_CHAT_1 = "voice_chat_1"

            // 不是第一种场景，老用户
            const val SCENE_VOICE_CHAT_2 = "voice_chat_2"

            //充值过vip specify_1
            const val SCENE_SPECIFY_1 = "specify_1"

            //包月   question_page_2
            const val SCENE_QUESTION_PAGE_2 = "question_page_2"
        }

        /**
         * These numbers are compared against cash_coupon_consume_state and coupon_consume_state as
         * well as h5State, so one set of codes serves all three fields.
         */
        object H5NewUserState {

            //新人优惠券状态 0:未领取 ，1:已领取,2：以使用,3：已失效，4：不可用
            const val H5_NEW_USER_STATE_NONE = 0 // 未领取
            const val H5_NEW_USER_STATE_RECEIVE = 1 // 已领取
            const val H5_NEW_USER_STATE_USED = 2 // 已使用
            const val H5_NEW_USER_STATE_INVALID = 3 // 已失效
            const val H5_NEW_USER_STATE_NOT_AVAILABLE = 4 // 不可用
        }


        /**
         * Setting the cash state to 3 (invalid) makes getUpdateDiscountTag hide the tag. It also
         * makes getH5NewUserStateData return early for reask_1 and voice_chat_1 until a new
         * response overwrites the state.
         */
        fun clearH5NewUserProcess() {
            isH5NewUserStatus = false
            sceneType = ""
            cash_coupon_consume_state = 3
        }

        /**
         * Example: cash state -1 (not loaded) or 1 triggers a state request, which recomputes the
         * tag. Cash state 2 posts GONE at once with no network call.
         */
        fun getUpdateDiscountTag(activity: Activity) {
            if (cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_RECEIVE || cash_coupon_consume_state < 0) {
                getH5NewUserStateData(activity)
            } else {
                EventBus.getDefault().post(
                    MessageEvent(
                        MainActivity.UPDATE_DISCOUNT_TAG,
                        View.GONE
                    )
                )
            }
        }

        /**
         * States 0 and 1 set the flag and also persist it under the user-prefixed key. States 2 to
         * 4 clear only the in-memory flag, so the stored true value remains.
         */
        fun updateH5NewUserState() {
            //优惠券抵用状态 0:持券，1:抵用，2:消费完成
            if (cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_NONE || cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_RECEIVE) {
                isH5NewUserStatus = true
                SPUtils.putBoolean(
                    Global.getContext(),
                    Global.USER_ID + "_H5_NEW_USER_STATUS",
                    true
                )
            }
            //优惠券抵用状态 0:持券，1:抵用，2:消费完成
            if (cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_USED ||
                cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_INVALID ||
                cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_NOT_AVAILABLE
            ) {
                isH5NewUserStatus = false
            }
        }

        /**
         * True when the current newUserCouponList holds an entry whose scene matches exactly.
         */
        fun hasCouponbyScene(scene: String): Boolean {
            val showCouponBean = getShowCoupon(scene)
            return showCouponBean != null
        }

        /**
         * With an empty scene, only the stored state and the discount tag are refreshed and no
         * dialog follows; getCouponData and getUpdateDiscountTag call it that way.
         */
        fun getH5NewUserStateData(
            activity: Activity,
            scene: String = "",
            zz_trigger_location: String = "",
            callback: GetCouponCallback? = null
        ) {
            // Uses the same first-show key that the dialog methods clear. A missing key defaults
            // to true, meaning the dialog has not yet been shown.
            val coupon_da_shuan: Boolean = SPUtils.getBoolean(
                activity,
                Global.USER_ID + "_FIRST_ENTER_COUPLE_BY_SCENE_" + scene, true
            )
            //新人优惠券添加闪动逻辑
            if (cash_coupon_consume_state != H5NewUserState.H5_NEW_USER_STATE_RECEIVE && cash_coupon_consume_state >= 0) {
                // Hides the tag before the request when the state is already known and not 1. The
                // response then posts the final value.
                EventBus.getDefault().post(
                    MessageEvent(
                        MainActivity.UPDATE_DISCOUNT_TAG,
                        View.GONE
                    )
                )
            }
            //如果传入scene,需要判断优惠券的情况
            if (scene.isNotEmpty()) sceneType = scene
            // Skips the network for the claim scenes once the cash state is known to be 2, 3 or 4.
            // States 0, 1 and unknown (-1) still query, so a newly eligible user is re-checked.
            if ((scene == SceneType.SCENE_REASK_1 || scene == SceneType.SCENE_VOICE_CHAT_1) && cash_coupon_consume_state != H5NewUserState.H5_NEW_USER_STATE_NONE && cash_coupon_consume_state != H5NewUserState.H5_NEW_USER_STATE_RECEIVE && cash_coupon_consume_state != -1) {
                return//不走接口，直接控制优惠券的获取
            }
            if (scene == SceneType.SCENE_SPECIFY_1) {
                // Because && binds tighter than ||, this reads (state not 1 and not -1) or already
                // shown. Example: a state of 2 returns. A state of -1 with the flag still true
                // goes on to query.
                if (coupon_consume_state != H5NewUserState.H5_NEW_USER_STATE_RECEIVE && coupon_consume_state != -1 || !coupon_da_shuan) {
                    return
                }
            }
            RetrofitUtils.getH5NewUserStateRequest(activity, object : RetrofitHttpCallback {
                override fun onLoginExpired() {}

                override fun onSuccess(response: Any?) {
                    // The stored fields are replaced in full from this response before any dialog
                    // decision, so the later checks see fresh values.
                    val mData = (response as H5NewUserStateBean).data
                    h5NewUserData = mData
                    newUserCouponList = mData.new_user_coupon
                    h5State = mData.state
                    //优惠券抵用状态 0:持券，1:抵用，2:消费完成
                    cash_coupon_consume_state = mData.cash_coupon_consume_state
                    coupon_consume_state = mData.coupon_consume_state
                    // Must run after the cash state is assigned above, because it derives
                    // isH5NewUserStatus from that field.
                    updateH5NewUserState()

                    // The tag is visible only when the cash coupon is claimed (1) and the fresh
                    // list has a specify_1 entry. Any other combination hides it.
                    val discountTag = if (cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_RECEIVE && getShowCoupon(
                            SceneType.SCENE_SPECIFY_1
                        ) != null
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    Log.d(
                        TAG,
                        "hasCouponbyScene:" + hasCouponbyScene(SceneType.SCENE_REASK_1)
                    )

                    // Posted on every successful response, including calls with an empty scene, so
                    // the main screen tag always follows the latest state.
                    EventBus.getDefault()
                        .post(
                            MessageEvent(
                                MainActivity.UPDATE_DISCOUNT_TAG,
                                discountTag
                            )
                        )

                    if (scene.isNotEmpty()) {
                        sceneType = scene
                        // Scenes outside these three, such as question_page_2, only update state
                        // here and show nothing.
                        when (scene) {//目前1分钱和充值过的，统一弹出
                            // These branches dereference callback with !!, so callers passing
                            // these scenes must supply a callback.
                            SceneType.SCENE_REASK_1, SceneType.SCENE_VOICE_CHAT_1 -> {
                                showCouponDialog(
                                    activity,
                                    scene,
                                    zz_trigger_location,
                                    callback!!
                                )
                            }
                            SceneType.SCENE_SPECIFY_1 -> {
                                showSpecifyCouponDialog(
                                    activity, scene,
                                    zz_trigger_location, callback!!
                                )
                            }
                            SceneType.SCENE_VOICE_EVALUATE -> {
                                // The voice-evaluation scene shows no dialog here. It signals
                                // success with no arguments, and getFreeCouponDialog then
                                // continues to the item list and payment.
                                callback?.onSuccess()
                            }
                        }
                    }
                }

                override fun onFail() {}
            })
        }

        /**
         * Convenience entry for the voice-finish trigger. It goes through the state query, so the
         * specify dialog only shows once fresh state passes the gates there and in the overload
         * below.
         */
        fun showSpecifyCouponDialog(activity: Activity) {
            getH5NewUserStateData(
                activity,
                SceneType.SCENE_SPECIFY_1,
                sceneTriggerLocation.VOICE_FINISH,
                object : GetCouponCallback {
                    override fun onSuccess(vararg args: Any?) {
                    }

                    override fun onFail() {
                    }
                })
        }

        /**
         * Shows the specify dialog only when the coupon state is 1 and this user has not yet seen
         * it for the scene. Any other case reports failure at once without showing anything.
         */
        fun showSpecifyCouponDialog(
            activity: Activity,
            scene: String,
            zz_trigger_location: String,
            getCouponCallback: GetCouponCallback
        ) {
            sceneType = scene
            val locationstring =
                Global.USER_ID + "_FIRST_ENTER_COUPLE_BY_SCENE_" + scene
            val is_get_couple_by_secne: Boolean = SPUtils.getBoolean(
                activity,
                locationstring, true
            )
            Log.d(TAG, "showSpecifyCouponDialog: $locationstring")
            Log.d(TAG, "firstShow: $is_get_couple_by_secne")
            //优惠券抵用状态 0:持券，1:抵用，2:消费完成
            if (coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_RECEIVE && is_get_couple_by_secne) {
                // The flag is cleared before the dialog appears, so the next call sees false even
                // if the user never interacts with the dialog.
                SPUtils.putBoolean(
                    activity,
                    locationstring,
                    false
                )
                // The view report fetches the item list on its own, so it can arrive after the
                // dialog is already on screen.
                getCoupontoReport(activity, scene, "pop_specify_coupon", zz_trigger_location)
                val couponBean = getShowCoupon(scene)
                // Confirm only reports the click; it neither claims the coupon nor calls the
                // callback's onSuccess. Cancel calls onFail.
                CouponDialogUtils.getAskCouponDialog(activity,
                    couponBean,
                    object : CouponDialogUtils.Companion.DialogClickCallback {
                        override fun onConfirm() {
                            Log.d(TAG, "onConfirm: 优惠券弹窗点击确认scene：$scene")
                            //ssd
                            ssdClickReport("pop_specify_coupon", "")
                        }

                        override fun onCancel() {
                            getCouponCallback.onFail()
                            //ssd
                            ssdClickReport("pop_specify_coupon", "", "cancel")
                        }
                    }, R.layout.dialog_get_ask_coupon_specify_tips)
            } else {
                getCouponCallback.onFail()
            }
        }

        /**
         * Gate example: cash state 0, first-show flag true and a reask_1 entry present together
         * show the claim dialog. Cash state 1, or a missing entry, calls onFail instead.
         */
        fun showCouponDialog(
            activity: Activity, scene: String,
            zz_trigger_location: String,
            getCouponCallback: GetCouponCallback
        ) {
            sceneType = scene
            val locationstring =
                Global.USER_ID + "_FIRST_ENTER_COUPLE_BY_SCENE_" + scene
            val is_get_couple_by_secne: Boolean = SPUtils.getBoolean(
                activity,
                locationstring,
                true
            )
            Log.d(TAG, "showCouponDialog: $locationstring")
            Log.d(TAG, "firstShow: $is_get_couple_by_secne")
            // Searches newUserCouponList as filled by the most recent state response.
            val bean = getShowCoupon(scene)
            Log.d(TAG, "bean: $bean")
            //优惠券抵用状态 0:持券，1:抵用，2:消费完成
            if (cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_NONE && is_get_couple_by_secne && bean != null) {
                Log.d(TAG, "$scene: $bean")
                // Cleared before showing, so the dialog appears at most once per user and scene.
                // gotoPay's dismissal sets the flag back to true.
                SPUtils.putBoolean(
                    activity,
                    locationstring,
                    false
                )

                getCoupontoReport(activity, scene, "pop_discount_coupon", zz_trigger_location)
                CouponDialogUtils.getDiscountCouponDialog(activity,
                    bean,
                    object : CouponDialogUtils.Companion.DialogClickCallback {
                        override fun onConfirm() {
                            Log.d(TAG, "onConfirm: 优惠券弹窗点击确认couponBean：$scene")
                            //ssd
                            ssdClickReport("pop_discount_coupon", bean.coupon_id)
                            // Confirm claims the coupon on the server. The callback hears the
                            // result from getCouponData rather than from the click itself.
                            getCouponData(activity, scene, getCouponCallback)
                        }

                        override fun onCancel() {
                            getCouponCallback.onFail()
                        }
                    })
            } else {
                getCouponCallback.onFail()
            }
        }


        /**
         * Same one-time gate as showCouponDialog, but it draws from new_user_coupon and ignores
         * both consume states. Only the first-show flag and the presence of a matching entry
         * decide.
         */
        fun showH5NewUserCouponDialog(
            activity: Activity,
            scene: String,
            zz_trigger_location: String,
            getCouponCallback: GetCouponCallback
        ) {
            sceneType = scene
            val locationstring =
                Global.USER_ID + "_FIRST_ENTER_COUPLE_BY_SCENE_" + scene
            val is_get_couple_by_secne: Boolean = SPUtils.getBoolean(
                activity,
                locationstring,
                true
            )
            // The entry found here may already carry the prices and activity key that
            // getH5NewUserDialog wrote into it.
            val couponBean =
                getShowCoupon(scene, new_user_coupon)
            Log.d(TAG, "showCouponDialog: $locationstring")
            Log.d(TAG, "firstShow: $is_get_couple_by_secne")
            if (is_get_couple_by_secne && couponBean != null) {

                SPUtils.putBoolean(
                    activity,
                    locationstring,
                    false
                )
                // The activity key comes from the coupon entry itself, so no item-list request is
                // made for this report.
                ssdViewReport(
                    couponBean.activity_key,
                    scene,
                    zz_trigger_location,
                    "pop_package_buy"
                )
                CouponDialogUtils.getAskCouponDialog(activity,
                    couponBean,
                    object : CouponDialogUtils.Companion.DialogClickCallback {
                        override fun onConfirm() {
                            Log.d(TAG, "onConfirm: 优惠券弹窗点击确认scene：$scene")
                            //ssd
                            ssdClickReport("pop_package_buy", couponBean.coupon_id)
                            // onSuccess is called with no arguments; getH5NewUserDialog reacts to
                            // it by starting payment.
                            getCouponCallback.onSuccess()
                        }

                        override fun onCancel() {
                            getCouponCallback.onFail()
                        }
                    })
            } else {
                getCouponCallback.onFail()
            }
        }

        /**
         * 获取当前场景下优惠券信息
         */
        fun getShowCoupon(
            scene: String,
            itemData: ArrayList<H5NewUserStateBean.NewUserCoupon>? =
                newUserCouponList
        ): H5NewUserStateBean.NewUserCoupon? {
            Log.d(
                TAG,
                "itemData：$itemData"
            )
            if (itemData != null) {
                for (bean: H5NewUserStateBean.NewUserCoupon in itemData) {
                    if (bean.scene == scene) {
                        return bean
                    }
                }
            }
            return null
        }

        /**
         * Claims the scene's coupon. On success it refreshes state without a scene and marks the
         * scene as claimed for showGuideDialog.
         */
        fun getCouponData(
            activity: Activity,
            scene: String,
            getCouponCallback: GetCouponCallback
        ) {
            RetrofitUtils.getCouponRequest(activity, scene,
                object : RetrofitHttpCallback {

                    // An expired session clears cached user data, shows a toast and opens login
                    // with default parameters. The callback is not called in this case.
                    override fun onLoginExpired() {
                        //clear data cache
                        Global.clearUserData(activity)
                        //show and remin user
                        AbScreenUtils.showToast(activity, "登录过期，请重新登录")
                        //goto login
                        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
                    }

                    override fun onSuccess(response: Any?) {
                        // A refresh with an empty scene updates the stored states and the discount
                        // tag and shows no dialog.
                        getH5NewUserStateData(activity)

                        // This claimed key differs from the first-show key. showGuideDialog reads
                        // it with a default of false and clears it after one use.
                        SPUtils.putBoolean(
                            activity,
                            Global.USER_ID + "_IS_GET_COUPLE_BY_SECNE_" + scene,
                            true
                        )
                        getCouponCallback.onSuccess()
                    }

                    override fun onFail() {
                        // The callback is told first, then the failure toast is shown.
                        getCouponCallback.onFail()
                        AbScreenUtils.showToast(activity, "领取失败！")
                    }
                })
        }

        /**
         * Sends a pop-window view event whose activity key comes from the scene's item list.
         */
        fun getCoupontoReport(
            activity: Activity,
            scene: String,
            zz_pop_window_name: String,
            zz_trigger_location: String
        ) {
            // Stays empty if the item list request fails, so the view event is still sent, with an
            // empty key.
            var activityKey = ""
            getH5NewUserItemList(activity, scene, object : GetH5NewUserItemListCallback {
                override fun onFail() {
                    ssdViewReport(activityKey, scene, zz_trigger_location, zz_pop_window_name)
                }

                override fun onSuccess(vararg args: Any?) {
                    val data = args[0] as PayItemListBean.DataBean
                    // Example: when items is null or empty, the key comes from data.activity_key.
                    // Otherwise it is taken from items[0], and the other items are ignored.
                    val items = data.items as ArrayList<PayItemListBean.DataBean.ItemsBean>?
                    if(items.isNullOrEmpty()){
                        activityKey = data.activity_key
                    }else{
                        activityKey = items[0].activity_key
                    }
                    ssdViewReport(activityKey, scene, zz_trigger_location, zz_pop_window_name)
                }

            })
        }


        //主动查弹窗
        fun showGuideDialog(
            activity: Activity, scene: String, zz_trigger_location: String,
            callback: CouponDialogUtils.Companion.DialogClickCallback
        ) {
            // The guide dialog shows only after a successful claim for this scene (claimed flag
            // true) while the cash state is 1. Every other case passes straight to
            // callback.onCancel.
            sceneType = scene
            val is_get_couple_by_secne: Boolean = SPUtils.getBoolean(
                activity,
                Global.USER_ID + "_IS_GET_COUPLE_BY_SECNE_" + scene,
                false
            )
            Log.d(TAG, "showGuideDialog-----coupon_consume_state: $cash_coupon_consume_state")
            Log.d(TAG, "showGuideDialog-----firstShow: $is_get_couple_by_secne")
            if (cash_coupon_consume_state == H5NewUserState.H5_NEW_USER_STATE_RECEIVE && is_get_couple_by_secne) {
                // Clearing the claimed flag limits the guide to once per claim.
                SPUtils.putBoolean(
                    activity,
                    Global.USER_ID + "_IS_GET_COUPLE_BY_SECNE_" + scene,
                    false
                )
                //ssd
                getCoupontoReport(activity, scene, "pop_coupon_guide", zz_trigger_location)
                // Both buttons report the click first and then forward to the caller's callback.
                CouponDialogUtils.couponGuideDialog(activity,
                    object : CouponDialogUtils.Companion.DialogClickCallback {
                        override fun onConfirm() {
                            //ssd
                            ssdClickReport("pop_coupon_guide", "")
                            callback.onConfirm()
                        }

                        override fun onCancel() {
                            //ssd
                            ssdClickReport("pop_coupon_guide", "", "cancel")
                            callback.onCancel()
                        }
                    })
            } else {
                callback.onCancel()
            }
        }


        /**
         * 优惠券抵用弹窗
         */
        fun gotoPay(
            activity: Activity,
            view: View,
            scene: String,
            payBean: PayItemListBean.DataBean
        ) {
            //create payPopwinBean
            val popHashMap = HashMap<String, String>()
            // The item id is always evalution_1, whatever scene is passed. The chosen offer is
            // carried by activity_key in the order params below.
            popHashMap["item_id"] = SceneType.SCENE_VOICE_EVALUATE
            val popResultBean = PayPopwinBean()
            popResultBean.hashMap = popHashMap
            popResultBean.isActivity = true
            // Sets the order to go through the wallet for this activity purchase.
            popResultBean.is_need_wallet = 1
            val itemsBean = payBean.items
            popResultBean.activityItemsBean = itemsBean
            val bean = PayPopwinBean.CreateOrderBean()
            bean.card_str = ""
            bean.question_des = ""
            val params = JSONObject()
            // payBean.activity_key is the only offer-specific value placed in the order params.
            params.put("activity_key", payBean.activity_key)
            bean.params = params
            popResultBean.setCreateOrderBean(bean)
            Log.d(TAG, "-----PayPopwinBean-----" + popResultBean)
            Log.d(TAG, "-----CreateOrderBean-----$bean")
            //goto pay
            Payment.startPay(activity, view, popResultBean, object : Payment.PayCallBack {

                // Marshalled to the UI thread before it toasts, clears user data and opens the
                // login dialog.
                override fun onLoginExpired() {
                    activity.runOnUiThread {
                        AbScreenUtils.showToast(activity, "登录已过期，请重新登录")
                        //clear data cache
                        Global.clearUserData(activity)
                        //goto login
                        Global.goToLoginDialog(activity)
                    }
                }

                override fun onPaySuccess(tn: String?) {
                    activity.runOnUiThread {
                        Log.d(TAG, "onSuccess: ")
                        // After payment, the success dialog sends confirm to AskCouponsActivity
                        // and cancel to NewRechargeStarCoinActivity.
                        CouponDialogUtils.couponGetSuccessDialog(
                            activity,
                            object : CouponDialogUtils.Companion.DialogClickCallback {
                                override fun onConfirm() {
                                    AskCouponsActivity.launch(activity)
                                }

                                override fun onCancel() {
                                    NewRechargeStarCoinActivity.launch(activity, false)
                                }
                            })
                    }
                }

                override fun onPayCancel() {
                    AbScreenUtils.showToast(activity, "支付取消")

                }

                override fun onPayFail() {
                    activity.runOnUiThread {
                    }
                }

                // Resets the first-show flag to true, then re-enters the package dialog with the
                // cancel-payment trigger. This lets showH5NewUserCouponDialog offer the same scene
                // again.
                override fun onDismiss() {
                    sceneType = scene
                    SPUtils.putBoolean(
                        activity,
                        Global.USER_ID + "_FIRST_ENTER_COUPLE_BY_SCENE_" + scene,
                        true
                    )
                    getH5NewUserDialog(activity, view, sceneTriggerLocation.CANCEL_PAYMENT, scene)
                }

                override fun onBack() {}
            })
        }

        /**
         * Success passes the item list's data object as args[0].
         */
        interface GetH5NewUserItemListCallback {
            fun onSuccess(vararg args: Any?)
            fun onFail()
        }

        //语音评测优惠券 1分钱问题
        fun getFreeCouponDialog(
            activity: Activity,
            view: View,
            scene: String = SceneType.SCENE_VOICE_EVALUATE
        ) {
            getH5NewUserStateData(
                activity,
                scene,
                sceneTriggerLocation.EVALUATION_COMPLETED,
                object :
                    GetCouponCallback {
                    override fun onFail() {

                    }

                    override fun onSuccess(vararg args: Any?) {
                        getH5NewUserItemList(activity, scene, object : GetH5NewUserItemListCallback {
                            override fun onFail() {
                            }

                            override fun onSuccess(vararg args: Any?) {
                                val payBean = args[0] as PayItemListBean.DataBean
                                Log.d(
                                    TAG,
                                    "onSuccess: 获取到优惠券：$payBean"
                                )
                                gotoPay(activity, view, scene, payBean)
                            }
                        })
                    }
                })
        }

        /**
         * Fetches the scene's items and shows the package dialog only when at least one item
         * exists. Confirming the dialog starts gotoPay with the same data.
         */
        fun getH5NewUserDialog(
            activity: Activity,
            view: View,
            zz_trigger_location: String,
            scene: String = SceneType.SCENE_QUESTION_PAGE_2
        ) {
            getH5NewUserItemList(activity, scene, object : GetH5NewUserItemListCallback {
                override fun onSuccess(vararg args: Any?) {
                    val data = args[0] as PayItemListBean.DataBean
                    val items = data.items as ArrayList<PayItemListBean.DataBean.ItemsBean>?
                    Log.d(TAG, "items = $items")
                    if (!items.isNullOrEmpty()) {
                        // getShowCoupon returns the entry held in new_user_coupon, so these price
                        // writes persist in that shared list. If the scene has no entry, bean is
                        // null and the writes are skipped.
                        val bean = getShowCoupon(scene, new_user_coupon)
                        // Example: an item with original_gross 30 and gross 9.9 fills origin_price
                        // 30.0 and discount_price 9.9. The activity key comes from the data object
                        // rather than the item.
                        bean?.origin_price = (items[0].original_gross).toDouble()
                        bean?.discount_price = (items[0].gross).toDouble()
                        bean?.activity_key = data.activity_key
                        showH5NewUserCouponDialog(
                            activity,
                            scene,
                            zz_trigger_location,
                            object : GetCouponCallback {
                                override fun onFail() {

                                }

                                override fun onSuccess(vararg args: Any?) {
                                    gotoPay(activity, view, scene, data)
                                }
                            })
                    }
                }

                override fun onFail() {
                }
            })
        }

        /**
         * Adapts the raw item-list response: it casts args[0] to PayItemListBean and forwards only
         * its data object.
         */
        fun getH5NewUserItemList(
            activity: Activity,
            scene: String,
            callback: GetH5NewUserItemListCallback
        ) {
            getH5NewUserItemListData(activity, scene,
                object : GetCouponCallback {
                    override fun onSuccess(vararg args: Any?) {
                        val payItemBean = args[0] as PayItemListBean
                        val itemData: PayItemListBean.DataBean = payItemBean.data
                        itemData.items
                        Log.d(
                            TAG,
                            "onSuccess: 获取到优惠券：$payItemBean"
                        )
                        callback.onSuccess(payItemBean.data)
                    }

                    override fun onFail() {
                        callback.onFail()
                    }
                })
        }

        /**
         * The same item list request for the OkGo-style callers: posts {"scene": scene} with the
         * app's client and lets the callback parse the reply (e.g. BaseRespBean of
         * H5NewUserItemsBeanResp.ListData); onSuccess or onError, then onFinish, run on the main
         * thread.
         */
        fun <T> getH5NewUserItemList(activity: Activity, scene: String, callback: AbsCallback<T>) {
            // OkHttp runs callbacks on its own thread, so results are posted to the main looper
            // through this handler.
            val main = Handler(Looper.getMainLooper())
            val params = JSONObject()
            params.put("scene", scene)
            val request = Request.Builder()
                .url(Global.BASE_URL + "/v2/api/app/getH5NewUserItemList")
                .post(params.toString().toRequestBody("application/json".toMediaType()))
                .build()
            HttpUtils.getOkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    main.post {
                        val r = Response<T>()
                        r.setException(e)
                        callback.onError(r)
                        callback.onFinish()
                    }
                }

                // convertResponse runs here on the OkHttp thread, so parsing stays off the main
                // thread. Only the outcome crosses over.
                override fun onResponse(call: Call, response: okhttp3.Response) {
                    val r = Response<T>()
                    var ok: Boolean
                    try {
                        r.setBody(callback.convertResponse(response))
                        // Success needs a 2xx status and a conversion that did not throw. A
                        // non-2xx reply still keeps its parsed body but goes to onError.
                        ok = response.isSuccessful
                    } catch (t: Throwable) {
                        r.setException(t)
                        ok = false
                    }
                    main.post {
                        if (ok) callback.onSuccess(r) else callback.onError(r)
                        callback.onFinish()
                    }
                }
            })
        }

        /**
         * An expired session shows a toast and reports failure. On success the untyped response is
         * passed on as args[0].
         */
        fun getH5NewUserItemListData(
            activity: Activity,
            scene: String,
            getCouponCallback: GetCouponCallback
        ) {
            RetrofitUtils.getH5NewUserItemListRequest(
                activity, scene,
                object : RetrofitHttpCallback {
                    override fun onLoginExpired() {
                        AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                        getCouponCallback.onFail()
                    }

                    override fun onSuccess(response: Any?) {
                        Log.d(
                            TAG,
                            "onSuccess: 优惠券弹窗点击确认scene：$response"
                        )
                        getCouponCallback.onSuccess(response)

                    }

                    override fun onFail() {
                        getCouponCallback.onFail()
                    }
                })
        }


        /**
         * Always requests the reask_1 scene. On success it replaces new_user_coupon entirely, and
         * an expired session or failure leaves the old list as it is.
         */
        fun getCouponBySceneData(activity: Activity) {
            RetrofitUtils.getCouponBySceneRequest(
                activity, SceneType.SCENE_REASK_1,
                object : RetrofitHttpCallback {
                    override fun onLoginExpired() {

                    }

                    override fun onSuccess(response: Any?) {
                        new_user_coupon = (response as CouponInfoBySceneBean).data

                    }

                    override fun onFail() {
                    }
                })
        }

        //------------------------ssd上报------------------------
        fun ssdViewReport(
            zz_activity_key0: String,
            zz_scene: String,
            zz_trigger_location: String,
            zz_pop_window_name: String
        ) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("zz_activity_key0", zz_activity_key0)
                jsonObject.put("zz_scene", zz_scene)
                jsonObject.put("zz_trigger_location", zz_trigger_location)
                SensorsDataAnalysis.PopWindowView(zz_pop_window_name, jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        /**
         * The button name defaults to confirm; the cancel paths pass "cancel". Every click goes
         * out under the same PopWindowClick_Activity event name.
         */
        fun ssdClickReport(
            zz_pop_window_name: String,
            zz_couopn_id: String,
            zz_button_name: String = "confirm"
        ) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("zz_couopn_id", zz_couopn_id)
                SensorsDataAnalysis.PopWindowClick(
                    "PopWindowClick_Activity",
                    zz_pop_window_name, zz_button_name, jsonObject
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }


    }
}
