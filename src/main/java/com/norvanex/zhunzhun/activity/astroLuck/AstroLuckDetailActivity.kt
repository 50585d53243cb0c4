/*
 * Shows one sign's monthly fortune from JSON passed in the launch intent and sells access to its
 * full text. getIntentInfo parses the extras into dataBean and reportBean, fills the title, rating
 * bars and sign images, then calls setPageUI. setPageUI shows either the detail texts and consult
 * button (payment_state 1) or the pay prompts, and sets the eventName that onResume reports. Pay
 * taps open Payment.startPay, and a sticky AnyEvent "UPDATE_ASTRO_UI" can later replace dataBean
 * and redraw the page. The consult tap runs a chain: screenshot on IO, OSS upload,
 * getActivityAutoAskInfo, sendActivityMessage, then ChatActivity.
 */
package com.norvanex.zhunzhun.activity.astroLuck

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.CreateOrderRespBean
import com.norvanex.zhunzhun.bean.GetActivityAutoAskInfoResp
import com.norvanex.zhunzhun.bean.SendActivityMessagesReq
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.bean.report.ResBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.dependencies.OSS.OSSConfig
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.dependencies.OSS.OssUploadManager
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.pay.Payment
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.CaptureUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.FileUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.ResourceUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.willy.ratingbar.BaseRatingBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.Date

@Suppress("DEPRECATION")
class AstroLuckDetailActivity : AppCompatActivity(), View.OnClickListener {
	private var dataBean: ResBean? = null //当前选中的星座的运势

	private var astroluckStr = ""
	private var reportStr = ""
	var reportBean: ReportBean? = null //上个界面传递过来的报告信息
	var astroArr =
		arrayOf("aqu", "pis", "ari", "tau", "gem", "can", "leo", "vir", "lib", "sco", "sag", "cap")

	var pkey: String? = null

	var item_val: String = ""
	var item_id: String = ""
	/**
	 * Starts at 9.9 and is replaced in getIntentInfo by reportBean.gross divided by 100, so a
	 * gross of 990 gives 9.9.
	 */
	var payNum: Double = 9.9
	var question_des: String? = null//问题描述，pay_question_des

	/**
	 * The launch extra only seeds this value, because setPageUI overwrites it on every call with
	 * "PageView_Activity" when paid and "PageView" otherwise.
	 */
	var eventName: String = "PageView"//神策埋点，详情页面的展示事件
	var referrer: String = "" //上一页路径
	var pageName: String = ""

	companion object {
		val TAG: String = AstroLuckDetailActivity::class.java.simpleName
		const val ASTRO_LUCK_KEY = "ASTRO_LUCK_KEY"
		const val REPORT_BEAN_KEY = "REPORT_BEAN_KEY"
		const val EVENT_NAME_KEY = "event_Name_key"
		/**
		 * Both JSON strings must be parseable by Gson into ResBean and ReportBean; getIntentInfo
		 * reads them back under the same keys.
		 */
		fun launch(
			context: Context,
			astroluckStr: String?,
			reportStr: String?,
			pkey: String?,
			eventName: String?
		) {
			val mIntent = Intent(context, AstroLuckDetailActivity::class.java)
			mIntent.putExtra(ASTRO_LUCK_KEY, astroluckStr)
			mIntent.putExtra(REPORT_BEAN_KEY, reportStr)
			mIntent.putExtra("pkey", pkey)
			mIntent.putExtra(EVENT_NAME_KEY, eventName)
			context.startActivity(mIntent)
		}
	}

	/**
	 * 获取用户推荐道人
	 */
	fun getActivityAutoAskInfo(fileOssPath: String) {
		// Reached from the OSS upload callback, part of a chain that starts on Dispatchers.IO, so
		// UI work is moved to Main. Each exit path dismisses the loading dialog that onClick
		// opened.
		if (pkey == null || TextUtils.isEmpty(pkey)) {
			lifecycleScope.launch(Dispatchers.Main) {
				AbScreenUtils.showToast(this@AstroLuckDetailActivity, "pkey为空，请重试")
				DialogUtils.dismissLoadingDialog()
			}
			return
		}
		// Asks for recommended experts with a single key, "sA_" plus pkey, which also tags the
		// message sent below.
		RetrofitUtils.getActivityAutoAskInfo(this,
			pkey!!, listOf("sA_${pkey}"),
			object : RetrofitHttpCallback {
				override fun onLoginExpired() {
					lifecycleScope.launch(Dispatchers.Main) {
						DialogUtils.showLoginExpiredDialog(this@AstroLuckDetailActivity)
						Global.clearUserData(this@AstroLuckDetailActivity)
					}
				}

				override fun onFail() {
					lifecycleScope.launch(Dispatchers.Main) {
						AbScreenUtils.showToast(this@AstroLuckDetailActivity, "网络请求失败，请稍后重试")
						DialogUtils.dismissLoadingDialog()
					}
				}

				override fun onSuccess(t: Any?) {
					// A response of another type, a null list or an empty list all fall through to
					// the else branch.
					val beans = (t as? GetActivityAutoAskInfoResp)?.data
					when {
						beans != null && beans.isNotEmpty() -> {
							//先调用 sendActivityMessages 发送消息，再打开聊天界面
							val messagesData = SendActivityMessagesReq.MessagesDataBean(
								0, fileOssPath, 1, null, 0, "sA_${pkey}", 0, 0, 0, 0, null
							)
							// Only the first recommended expert is used; the message carries the
							// uploaded screenshot URL and goes out through sendActivityMessage,
							// which opens the chat on success.
							val req = SendActivityMessagesReq(
								Global.USER_ID,
								Global.getUserArchiveName(this@AstroLuckDetailActivity),
								Global.USER_AVATAR,
								beans[0].recommend_expert_id,
								beans[0].recommend_expert_nick_name,
								beans[0].recommend_expert_avatar,
								0, 0, arrayListOf(messagesData)
							)
							Global.updateChatGuessState(beans[0].recommend_expert_id)
							sendActivityMessage(req)
						}
						else -> {
							lifecycleScope.launch(Dispatchers.Main) {
								AbScreenUtils.showToast(this@AstroLuckDetailActivity, "获取推荐达人列表为空")
								DialogUtils.dismissLoadingDialog()
							}
						}
					}
				}
			})
	}

	/**
	 * 获取bundle数据和数据填充
	 */
	private fun getIntentInfo() {
		// Any exception from parsing or from the !! reads below stops the rest of the setup,
		// including setPageUI, and is only printed.
		try {
			// A missing extra leaves pkey null, so getActivityAutoAskInfo makes no request.
			pkey = intent.getStringExtra("pkey")
			// toString on a missing extra yields the text "null".
			eventName = intent.getStringExtra(EVENT_NAME_KEY).toString()

			// A missing extra becomes the text "null", which Gson parses to a null dataBean; the
			// !! score reads below then throw into the catch.
			astroluckStr = intent.getStringExtra(ASTRO_LUCK_KEY).toString()
			dataBean = Gson().fromJson(astroluckStr, ResBean::class.java)

			reportStr = intent.getStringExtra(REPORT_BEAN_KEY).toString()
			reportBean = Gson().fromJson(reportStr, ReportBean::class.java)

			item_id = reportBean?.item_id.toString()
			item_val = dataBean?.item_val.toString()
			// Gross is divided by 100, so a gross of 1990 becomes 19.9, which setPageUI shows as
			// "￥19.9".
			payNum = reportBean?.gross?.toDouble()!! / 100
			// Joins title and name with a dash, for example "T-N" for title T and name N; gotoPay
			// sends it as question_des.
			question_des = "${dataBean?.title}-${dataBean?.name}"

			//顶部title
			findViewById<TitleBar>(R.id.title_bar).centerTx.text = dataBean?.title

			// The star count and the rating come from the same score, so a score of 4 draws four
			// stars, all filled.
			findViewById<BaseRatingBar>(R.id.ratingbar_love).apply {
				setNumStars(dataBean?.love_score!!.toInt())
				rating = dataBean?.love_score!!.toFloat()
			}
			findViewById<BaseRatingBar>(R.id.ratingbar_career).apply {
				setNumStars(dataBean?.career_score!!.toInt())
				rating = dataBean?.career_score!!.toFloat()
			}
			findViewById<BaseRatingBar>(R.id.ratingbar_money).apply {
				setNumStars(dataBean?.money_score!!.toInt())
				rating = dataBean?.money_score!!.toFloat()
			}
			findViewById<BaseRatingBar>(R.id.ratingbar_health).apply {
				setNumStars(dataBean?.health_score!!.toInt())
				rating = dataBean?.health_score!!.toFloat()
			}
			// The drawable name is the lower-cased astrolabe plus a suffix, so "LEO" resolves to
			// "leo_zhong_astro" and the bottom image to "leo_bottom_astro".
			ResourceUtils.setDrawableWithName(
				this, findViewById<ImageView>(R.id.iv_center_astro),
				dataBean?.astrolabe?.toLowerCase() + "_zhong_astro"
			)
			ResourceUtils.setDrawableWithName(
				this, findViewById<ImageView>(R.id.iv_bottom_astro),
				dataBean?.astrolabe?.toLowerCase() + "_bottom_astro"
			)

			// Runs last because the price labels need payNum and the texts need dataBean, both set
			// above.
			setPageUI()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * 去支付
	 */
	private fun gotoPay() {
		// Builds a payment request. The fixed item key and pkey go in extInfo, and the report
		// fields held statically by AstroLuckActivity go with item_val in params.
		var extInfo = HashMap<String, String>()
		extInfo["item_id"] = "ASTRO_MONTH"
		extInfo["activity_key"] = pkey.toString()

		var params = JSONObject()
		try {
			params.put("report_type", AstroLuckActivity.report_type)
			params.put("report_id", AstroLuckActivity.report_id)
			params.put("selected_item", item_val)
		} catch (e: JSONException) {
			e.printStackTrace()
		}

		val popwinBean = PayPopwinBean()
		popwinBean.item_type = 14
		popwinBean.setTitle("报告支付")
		popwinBean.hashMap = extInfo
		popwinBean.is_show_tip = false
		popwinBean.isShowDirect = true
		popwinBean.payPopupSource = "PAY_POPUP_NORMAL_ACTIVITY_TYPE"

		val createOrderBean = PayPopwinBean.CreateOrderBean()
		createOrderBean.item_id = item_id.toInt()
		createOrderBean.question_des = question_des
		createOrderBean.params = params
		popwinBean.setCreateOrderBean(createOrderBean)
		popwinBean.getCreateOrderBean()?.card_str = ""

		// The popup is anchored to ll_content. Dismiss and success call onResume directly, which
		// re-sends the page-view event; success also asks AstroLuckActivity to reload the results.
		Payment.startPay(
			this@AstroLuckDetailActivity,
			findViewById<LinearLayout>(R.id.ll_content), popwinBean, object : Payment.PayCallBack {
				override fun onLoginExpired() {
					Global.clearUserData(this@AstroLuckDetailActivity)
					Global.goToLoginDialog(this@AstroLuckDetailActivity)
				}

				override fun onBack() {

				}

				override fun onDismiss() {
					onResume()
				}

				override fun onPaySuccess(msg: String?) {
					onResume()
					AstroLuckActivity.getTestResultData(this@AstroLuckDetailActivity)
				}

				override fun onPayFail() {

				}

				override fun onPayCancel() {

				}
			})
	}

	private fun registerEventBus() {
		// EventBus rejects registering the same subscriber twice, so the check lets this run more
		// than once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
	}

	@SuppressLint("SetTextI18n")
	private fun setPageUI() {
		// Each label shows the price from payNum, for example "￥9.9解锁运势" when payNum is 9.9.
		findViewById<Button>(R.id.btn_goto_pay).text = "￥${payNum}解锁运势"
		findViewById<TextView>(R.id.tv_gross_0).text = "￥${payNum}解锁完整解析"
		findViewById<TextView>(R.id.tv_gross_1).text = "￥${payNum}解锁完整解析"
		findViewById<TextView>(R.id.tv_gross_2).text = "￥${payNum}解锁完整解析"
		findViewById<TextView>(R.id.tv_gross_3).text = "￥${payNum}解锁完整解析"
		findViewById<TextView>(R.id.tv_gross_4).text = "￥${payNum}解锁完整解析"

		// Only payment_state 1 unlocks the page; any other value, or a null dataBean, shows the
		// pay prompts and hides the consult section.
		if (dataBean?.payment_state == 1) {
			eventName = "PageView_Activity"
			findViewById<TextView>(R.id.tv_love_des).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_career_des).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_money_des).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_health_des).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_overview_des).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.ll_consult).visibility = View.VISIBLE
			findViewById<View>(R.id.bottom_view).visibility = View.VISIBLE

			findViewById<LinearLayout>(R.id.ll_go_to_pay_0).visibility = View.GONE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_1).visibility = View.GONE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_2).visibility = View.GONE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_3).visibility = View.GONE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_4).visibility = View.GONE
			findViewById<RelativeLayout>(R.id.rl_bottom_pay).visibility = View.GONE
		} else {
			eventName = "PageView"
			findViewById<TextView>(R.id.tv_love_des).visibility = View.GONE
			findViewById<TextView>(R.id.tv_career_des).visibility = View.GONE
			findViewById<TextView>(R.id.tv_money_des).visibility = View.GONE
			findViewById<TextView>(R.id.tv_health_des).visibility = View.GONE
			findViewById<TextView>(R.id.tv_overview_des).visibility = View.GONE

			findViewById<LinearLayout>(R.id.ll_go_to_pay_0).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_1).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_2).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_3).visibility = View.VISIBLE
			findViewById<LinearLayout>(R.id.ll_go_to_pay_4).visibility = View.VISIBLE
			findViewById<RelativeLayout>(R.id.rl_bottom_pay).visibility = View.VISIBLE

			findViewById<LinearLayout>(R.id.ll_consult).visibility = View.GONE
			findViewById<View>(R.id.bottom_view).visibility = View.GONE
		}

		//概述、详细文字
		findViewById<TextView>(R.id.tv_overview_des).text =
			dataBean?.overview
		findViewById<TextView>(R.id.tv_love_des).text = dataBean?.love_des
		findViewById<TextView>(R.id.tv_career_des).text = dataBean?.career_des
		findViewById<TextView>(R.id.tv_money_des).text = dataBean?.money_des
		findViewById<TextView>(R.id.tv_health_des).text = dataBean?.health_des

		// Four string resources are joined into HTML, with the second and fourth wrapped in red
		// font tags, and rendered by Html.fromHtml.
		val payDescriptionStr =
			"${getString(R.string.str_luck_month)}<font  size=\"12\" color = \"#F44B4B\">" +
					"${getString(R.string.str_tiqianyuce)}</font>${getString(R.string.str_bangni)}<font  size=\"12\" color = \"#F44B4B\">" +
					"${getString(R.string.str_nixi)}</font>"
		findViewById<TextView>(R.id.tv_pay_desc).text = Html.fromHtml(payDescriptionStr)
	}

	private fun unregisterEventBus() {
		// Checks first so that onDestroy calls unregister only for a registered subscriber.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
	}

	/**
	 * Creates an order through HttpUtils.createOrder and then opens Pay.openPayDialog with the
	 * payment parameters from the response, instead of going through Payment.startPay.
	 */
	@Deprecated("")
	fun createOrderRequest() {
		// This map goes to openPayDialog along with the order id and payNum.
		val hashMap: HashMap<String, String> = HashMap()
		hashMap["item_id"] = "ASTRO_MONTH"
		hashMap["pay_item_id"] = item_id
		hashMap["pay_item_type"] = "14"
		hashMap["pay_activity_key"] = pkey.toString()

		val params = JSONObject()
		try {
			params.put("report_type", AstroLuckActivity.report_type)
			params.put("report_id", AstroLuckActivity.report_id)
			params.put("selected_item", item_val)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		HttpUtils.createOrder(
			this, item_id.toInt(), "",
			question_des, params,
			object : HttpUtils.HttpCallbackNew {
				override fun onLoginExpired() {
				}

				override fun onSuccess(t: Any?) {
					// The response is handled on the UI thread and cast to CreateOrderRespBean
					// before its pay_params are read.
					this@AstroLuckDetailActivity.runOnUiThread {
						val createOrderResponseBean = t as CreateOrderRespBean
						SensorsDataAnalysis.PageView_PaymentTrack(
							"DirectPayPopupWindow10086",
							SensorsDataManager.getPageName(TAG), pkey.toString()
						)
						Pay.openPayDialog(
							this@AstroLuckDetailActivity,
							findViewById<LinearLayout>(R.id.ll_content),
							true,
							hashMap,
							createOrderResponseBean.getData().getOrder_id(),
							payNum,
							createOrderResponseBean.getData().getPay_params().getPackageX(),
							createOrderResponseBean.getData().getPay_params().getTimestamp(),
							createOrderResponseBean.getData().getPay_params().getPrepayid(),
							createOrderResponseBean.getData().getPay_params().getSign(),
							createOrderResponseBean.getData().getPay_params().getAppid(),
							createOrderResponseBean.getData().getPay_params().getNoncestr(),
							createOrderResponseBean.getData().getPay_params().getPartnerid(),
							createOrderResponseBean.getData().getPay_params().getForm(),
							object : Pay.PayCallBack {

								override fun onLoginExpired() {
									this@AstroLuckDetailActivity.runOnUiThread {
										Toast.makeText(
											this@AstroLuckDetailActivity,
											"登录已过期，请重新登录",
											Toast.LENGTH_SHORT
										).show()
										// Every payment result first puts the popup's status view
										// back to content if the popup is still showing.
										if (DirectPayPopupWindow.instance.isShowing()) {
											(DirectPayPopupWindow.instance.contentView.findViewById<View>(
												R.id.multiple_status_view
											) as MultipleStatusView).showContent()
										}
										Global.clearUserData(this@AstroLuckDetailActivity)
										Global.goToLoginDialog(this@AstroLuckDetailActivity)
									}
								}

								override fun onPaySuccess() {
									this@AstroLuckDetailActivity.runOnUiThread {
										if (DirectPayPopupWindow.instance.isShowing()) {
											(DirectPayPopupWindow.instance.contentView.findViewById<View>(
												R.id.multiple_status_view
											) as MultipleStatusView).showContent()
										}
										Toast.makeText(
											this@AstroLuckDetailActivity,
											"支付成功",
											Toast.LENGTH_SHORT
										).show()
										// false ends the timer without another page view, because
										// the results are reloaded next.
										payDialogDismiss(false)
										AstroLuckActivity.getTestResultData(this@AstroLuckDetailActivity)
									}
								}

								override fun onPayCancel() {
									this@AstroLuckDetailActivity.runOnUiThread {
										if (DirectPayPopupWindow.instance.isShowing()) {
											(DirectPayPopupWindow.instance.contentView.findViewById<View>(
												R.id.multiple_status_view
											) as MultipleStatusView).showContent()
										}
										Toast.makeText(
											this@AstroLuckDetailActivity,
											"支付取消",
											Toast.LENGTH_SHORT
										).show()
									}
								}

								override fun onPayFail() {
									this@AstroLuckDetailActivity.runOnUiThread {
										if (DirectPayPopupWindow.instance.isShowing) {
											(DirectPayPopupWindow.instance.contentView.findViewById<View>(
												R.id.multiple_status_view
											) as MultipleStatusView).showContent()
										}
										Toast.makeText(
											this@AstroLuckDetailActivity,
											"支付失败",
											Toast.LENGTH_SHORT
										).show()
									}
								}

								override fun onBack() {
									// Closing the dialog ends the timer and re-sends the page view
									// through onResume.
									payDialogDismiss()
								}
							}
						)
					}
				}

				override fun onFail() {

				}

				override fun onFail(code: Int, msg: String?) {

				}

			})
	}

	override fun onBackPressed() {
		// While the pay popup is showing, Back only closes it, ends the timer and re-reports the
		// page as "PageView_Activity". Otherwise the activity handles Back as usual.
		if (DirectPayPopupWindow.instance != null && DirectPayPopupWindow.instance
				.isShowing()
		) {
			DirectPayPopupWindow.instance.dismiss()
			SensorsDataAnalysis.trackTimerEnd()
			eventName = "PageView_Activity"
			onResume()
		} else {
			super.onBackPressed()
		}

	}

	/**
	 * 按钮点击：支付相关按钮发起支付，咨询按钮截图上传后打开聊天界面
	 */
	@SensorsDataInstrumented
	override fun onClick(p0: View?) {
		// When isFastClick(500L) returns true, the tap starts no action, but the tracking calls at
		// the end still run.
		if (!Global.isFastClick(500L)) {
			// The tapped view is matched against each view looked up by id, and any of the seven
			// pay views leads to the same payment flow.
			when (p0) {
				findViewById<LinearLayout>(R.id.ll_go_to_pay_0),
				findViewById<LinearLayout>(R.id.ll_go_to_pay_1),
				findViewById<LinearLayout>(R.id.ll_go_to_pay_2),
				findViewById<LinearLayout>(R.id.ll_go_to_pay_3),
				findViewById<LinearLayout>(R.id.ll_go_to_pay_4),
				findViewById<Button>(R.id.btn_goto_pay),
				findViewById<RelativeLayout>(R.id.rl_bottom_pay),
				-> {
					SensorsDataAnalysis.ButtonClick_CreateOrder(TAG, "button_consult_astro_month_report")
					// onPause is called directly so its timer-end tracking runs before the pay
					// popup opens.
					onPause()
					gotoPay()
				}
				findViewById<LinearLayout>(R.id.ll_consult) -> {
					DialogUtils.showLoadingDialog(this@AstroLuckDetailActivity)
					SensorsDataAnalysis.ButtonClick_Report(
						TAG,
						"ask_more",
						AstroLuckActivity.report_type.toString(),
						AstroLuckActivity.report_id.toString(),
						true
					)
					// File work and the capture start on an IO coroutine, and later UI updates
					// switch back to Main. The !! throws if external storage is unavailable.
					lifecycleScope.launch(Dispatchers.IO) {
						val rootDir =
							getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
						val dir = File(rootDir, "/Tarot_Android/")
						if (!dir.exists()) {
							dir.mkdir()
						}
						// The name includes the current time in milliseconds, for example
						// astro_luck_detail_<millis>.png, so each tap gets a new file.
						val fileName = "astro_luck_detail_${Date().time}.png"
						val fileToShare = File(dir, fileName)
						// If a file with that name already exists, no capture or upload is
						// started.
						if (!FileUtils.isFileExists(fileToShare)) {
							//进行截图
							CaptureUtils.takeCapture(
								CaptureUtils.snapshotByNestedScrollView(
									findViewById<NestedScrollView>(R.id.nestedScrollView),
									ContextCompat.getDrawable(
										this@AstroLuckDetailActivity,
										R.drawable.bg_big_astro1
									)
								),
								fileToShare.absolutePath,
								object : CaptureUtils.OnCaptureListener {
									override fun onSuccess(filePath: String?) {
										// A null or empty path is treated as a failed capture: a
										// toast is shown and the loading dialog is dismissed.
										if (filePath == null || TextUtils.isEmpty(filePath)) {
											lifecycleScope.launch(Dispatchers.Main) {
												AbScreenUtils.showToast(
													this@AstroLuckDetailActivity,
													"截图失败，请重试"
												)
												DialogUtils.dismissLoadingDialog()
											}
											return
										}
										// The OSS object key is the share-image prefix, the user
										// id, an underscore and the local file name.
										val savePath =
											OSSConfig.H5_SHARE_IMAGE_PATH + Global.USER_ID + "_${fileName}"
										//上传成功后删除本地文件
										OssUploadManager.uploadFileToOSS(
											this@AstroLuckDetailActivity,
											savePath,
											filePath,
											object : OSSPutObject.OnUploadListener {
												override fun onProgressChanged(i: Int) {

												}

												// The local screenshot is removed whether the upload
												// fails or succeeds.
												override fun onUploadFail() {
													FileUtils.delFile(filePath)
													lifecycleScope.launch(Dispatchers.Main) {
														AbScreenUtils.showToast(
															this@AstroLuckDetailActivity,
															"上传失败，请重试"
														)
														DialogUtils.dismissLoadingDialog()
													}
												}

												override fun onUploadSuccess(
													p0: PutObjectRequest?,
													p1: PutObjectResult?
												) {
													FileUtils.deleteFile(filePath)
													// The public URL is a fixed host prefix plus the
													// same object key used for the upload.
													val ossProjectImageUrl =
														"https://toolres.example/${savePath}"

													getActivityAutoAskInfo(ossProjectImageUrl)
												}

											})
									}

									override fun onFailure() {
										lifecycleScope.launch(Dispatchers.Main) {
											AbScreenUtils.showToast(this@AstroLuckDetailActivity, "截图失败，请重试")
											DialogUtils.dismissLoadingDialog()
										}
									}
								})
						}
					}

				}

			}
		}
		// Both tracking helpers record every tap, fast repeats included.
		SensorsDataAutoTrackHelper.trackViewOnClick(p0)
		ThinkingDataAutoTrackHelper.trackViewOnClick(p0, "")
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The push helper sees the launch intent before super.onCreate runs.
		TAPushTrackHelper.onCreateIntent(this)

		super.onCreate(savedInstanceState)
		// setContentView must come before the listener setup and getIntentInfo, which look up
		// views by id.
		setContentView(R.layout.activity_astro_luck_detail)
		StatusBarUtils.setImmersiveStatusBar(this)

		findViewById<LinearLayout>(R.id.ll_go_to_pay_0).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.ll_go_to_pay_1).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.ll_go_to_pay_2).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.ll_go_to_pay_3).setOnClickListener(this)
		findViewById<LinearLayout>(R.id.ll_go_to_pay_4).setOnClickListener(this)
		findViewById<RelativeLayout>(R.id.rl_bottom_pay).setOnClickListener(this)
		findViewById<Button>(R.id.btn_goto_pay).setOnClickListener(this)

		//咨询道人，需要截图，开启子线程获取截图，然后发送
		findViewById<LinearLayout>(R.id.ll_consult).setOnClickListener(this)

		getIntentInfo()
		registerEventBus()
		setTitle(TAG)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Unregistering here keeps the sticky subscription active while the activity is paused or
		// in the background.
		unregisterEventBus()
	}

	/**
	 * Sticky: EventBus delivers an earlier posted AnyEvent as soon as registerEventBus runs in
	 * onCreate. That is after getIntentInfo has set item_val.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	fun onEvent(anyEvent: AnyEvent) {
		// Only the "UPDATE_ASTRO_UI" key is handled; other keys are ignored.
		when (anyEvent.key) {
			"UPDATE_ASTRO_UI" -> {  //用收到的数据更新当前星座并刷新界面
				val collectionStr = anyEvent.content.toString()
				val collections: List<ResBean> = Gson().fromJson(
					collectionStr,
					object : TypeToken<List<ResBean>>() {}.type
				)
				// The last entry whose item_val matches wins; if none matches, dataBean keeps its
				// current value.
				for (bean: ResBean in collections) {
					if (TextUtils.equals(bean.item_val, item_val)) {
						dataBean = bean
					}
				}
				// setPageUI recomputes eventName, and the page view is re-sent only when the
				// activity is already resumed, so the normal onResume does not report it twice.
				setPageUI()
				//测试报告详情页神策上报

				if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) onResume()
			}
		}
	}

	/**
	 * Ends the analytics timer on each pause, including the direct calls from onClick.
	 */
	override fun onPause() {
		super.onPause()
		try {
			var properties = JSONObject()
			properties.put(
				"zz_page_name",
				SensorsDataManager.getPageName(pageName)
			)
			properties.put(
				"zz_referrer",
				referrer
			)
			SensorsDataAnalysis.trackTimerEnd()
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	override fun onResume() {
		super.onResume()

		try {
			// While the pay popup is showing, the page is reported under the popup's name instead
			// of this class's TAG.
			pageName =
				if (DirectPayPopupWindow.instance != null && DirectPayPopupWindow.instance
						.isShowing()
				) "DirectPayPopupWindow10086" else TAG
			referrer = SensorsDataManager.getReferrer()
			val properties = JSONObject()
			properties.put(
				"zz_page_name",
				SensorsDataManager.getPageName(pageName)
			)
			properties.put("zz_referrer", referrer)
			// Only the paid page view carries pkey, as zz_activity_key0.
			if (eventName == "PageView_Activity") {
				properties.put(
					"zz_activity_key0",
					pkey
				)
			}
			SensorsDataAnalysis.pageViewTrack(
				eventName, properties
			)
		} catch (e: JSONException) {
			e.printStackTrace()
		} catch (e: IllegalStateException) {
			e.printStackTrace()
		}
	}

	/**
	 * 支付弹窗关闭后结束计时，需要时刷新页面上报
	 */
	fun payDialogDismiss(isRefreshPage: Boolean = true) {
		// Always ends the timer; passing false skips the page view that onResume would send.
		SensorsDataAnalysis.trackTimerEnd()
		if (!isRefreshPage) return
		onResume()
	}

	/**
	 * 发送活动消息，成功后打开聊天界面
	 */
	private fun sendActivityMessage(sendActivityMessagesReq: SendActivityMessagesReq) {
		// The last step of the consult chain. Every outcome dismisses the loading dialog, and
		// success opens ChatActivity with the request's b_id and b_avatar.
		RetrofitUtils.sendActivityMessages(this,
			sendActivityMessagesReq,
			object : RetrofitHttpCallback {
				override fun onLoginExpired() {
					lifecycleScope.launch(Dispatchers.Main) {
						DialogUtils.dismissLoadingDialog()
						// An expired login also clears the stored user data after showing the
						// dialog.
						DialogUtils.showLoginExpiredDialog(this@AstroLuckDetailActivity)
						Global.clearUserData(this@AstroLuckDetailActivity)
					}
				}

				override fun onFail() {
					lifecycleScope.launch(Dispatchers.Main) {
						AbScreenUtils.showToast(this@AstroLuckDetailActivity, "网络请求失败，请稍后重试")
						DialogUtils.dismissLoadingDialog()
					}
				}

				override fun onSuccess(t: Any?) {
					//调起聊天界面
					lifecycleScope.launch(Dispatchers.Main) {
						DialogUtils.dismissLoadingDialog()
						ChatActivity.launch(
							this@AstroLuckDetailActivity,
							sendActivityMessagesReq.b_id,
							sendActivityMessagesReq.b_avatar
						)
					}
				}
			})
	}

	@Deprecated("Deprecated in Java")
	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// Forwards the new intent to the push tracking helper, as onCreate does for the launch
		// intent.
		TAPushTrackHelper.onNewIntent(this, intent)
	}

}
