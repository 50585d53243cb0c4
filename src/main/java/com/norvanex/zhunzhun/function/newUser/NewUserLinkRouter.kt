/*
 * Decides, at most once, whether a logged-in user in A/B group B is sent straight to a landing
 * page chosen by the server. checkAndNavigate screens on the stored flag, the risk level, the
 * group and login, then requestLandingPage fetches the page using the stored ad attribution and
 * checks everything again on the reply. A matched reply writes both stored flags and then opens
 * the OH card ask screen under medium risk, or tries launchLandingPageDirectly with
 * JumpClickActivity.decodeLink as the fallback. An AtomicBoolean together with the stored flag
 * stops concurrent calls from launching twice.
 */
package com.norvanex.zhunzhun.function.newUser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.core.app.TaskStackBuilder

import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.OhCardAskActivity
import com.norvanex.zhunzhun.bean.NewUserPlayLandingPageBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity
import com.norvanex.zhunzhun.dependencies.jpush.PushMessageService
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.SensorsData.ThinkingABTestManager
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.utils.AbTestManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

import org.json.JSONObject

/**
 * 新用户链接路由器，负责处理与落地页相关的业务逻辑。
 */
object NewUserLinkRouter {

  private val TAG = NewUserLinkRouter::class.java.simpleName

  /**
   * Set on a successful match or by markSkipped; once it is true, no later call requests or
   * launches a landing page.
   */
  private const val KEY_HAS_AUTO_NAVIGATED = "new_user_link_has_auto_navigated"
  /**
   * Set only when the server returned a non-empty landing page and the A/B conditions still held;
   * read through hasLandingPageMatched.
   */
  private const val KEY_LANDING_PAGE_MATCHED = "new_user_link_landing_page_matched"

  /**
   * 原生页面名
   */
  private const val KEY_TO_WHERE = "toWhere"
  private const val KEY_DATA = "data"

  /**
   * In-process lock that keeps a single landing-page request in flight. Every path that takes it
   * must release it, including each callback branch.
   */
  private val isLandingPageRequesting = java.util.concurrent.atomic.AtomicBoolean(false)

  /**
   * 入口方法：检查并决定是否跳转落地页。
   *
   * @param context context
   * @param onRouteFinished 路由结束回调；true 表示已跳转落地页，false 表示未跳转
   * @return true 表示已发起异步落地页请求，其余分支返回 false
   */
  fun checkAndNavigate(
    context: Context,
    onRouteFinished: ((Boolean) -> Unit)? = null
  ): Boolean {
    // The early returns here and below never call onRouteFinished, so callers must also handle a
    // plain false return.
    if (SPUtils.getBoolean(context, KEY_HAS_AUTO_NAVIGATED, false)) {
      return false
    }

    if (ServiceConfigManager.isHighRiskService()) {
      return false
    }

    val abTestGroup = ThinkingABTestManager.getNewUserLinkGroup()
    Log.d(TAG, "checkAndNavigate: abTestGroup=$abTestGroup, isLogin=${Global.isLogin(context)}")

    return when (abTestGroup) {
      ThinkingABTestManager.NewUserLinkGroup.GROUP_A.type -> {
        false
      }
      ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type -> {
        // A group B user who is not logged in gets false without a request. Nothing is stored, so
        // a later call after login can still route.
        if (Global.isLogin(context)) {
          requestLandingPage(context.applicationContext, onRouteFinished)
        } else {
          false
        }
      }
      else -> {
        // Any other group value, including no result yet, keeps the existing flow; this check only
        // decides whether to log.
        if (ThinkingABTestManager.hasABTestResult(
            ThinkingABTestManager.NewUserLinkGroup.PARAMS_NAME.type
          )
        ) {
          Log.d(TAG, "checkAndNavigate: 对照组($abTestGroup)，走现有流程")
        }
        false
      }
    }
  }

  /**
   * 是否已匹配到落地页
   */
  @JvmStatic
  fun hasLandingPageMatched(context: Context): Boolean {
    return SPUtils.getBoolean(context, KEY_LANDING_PAGE_MATCHED, false)
  }

  /**
   * 是否已经自动跳转过落地页
   */
  fun hasNavigated(context: Context): Boolean {
    return SPUtils.getBoolean(context, KEY_HAS_AUTO_NAVIGATED, false)
  }

  /**
   * 标记为已跳过
   */
  fun markSkipped(context: Context) {
    SPUtils.putBoolean(context, KEY_HAS_AUTO_NAVIGATED, true)
  }

  private fun requestLandingPage(
    context: Context,
    onRouteFinished: ((Boolean) -> Unit)? = null
  ): Boolean {
    // Checked before and again after taking the lock, so a request that completed between the two
    // checks is not repeated.
    if (SPUtils.getBoolean(context, KEY_HAS_AUTO_NAVIGATED, false)) {
      return false
    }
    // CAS 原子加锁，防止并发请求
    if (!isLandingPageRequesting.compareAndSet(false, true)) {
      // Another request is already running; this caller gets false and no callback.
      return false
    }
    // 双重检查
    if (SPUtils.getBoolean(context, KEY_HAS_AUTO_NAVIGATED, false)) {
      isLandingPageRequesting.set(false)
      return false
    }

    // Both attribution values must be non-empty. Without them no request is made and the callback
    // receives false.
    val company = SPUtils.getString(context, "attribute_click_company", "")
    val adId = SPUtils.getString(context, "ATTRIBUTE_AD_ID", "")

    if (company.isEmpty() || adId.isEmpty()) {
      Log.d(TAG, "company or adId is empty, skip")
      isLandingPageRequesting.set(false)
      onRouteFinished?.invoke(false)
      return false
    }

    RetrofitUtils.getNewUserPlayLandingPage(company, adId, object : RetrofitHttpCallback {
      override fun onSuccess(response: Any?) {
        // 请求回来再检查一次，防重复跳转
        if (SPUtils.getBoolean(context, KEY_HAS_AUTO_NAVIGATED, false)) {
          isLandingPageRequesting.set(false)
          return
        }

        // Login, risk level or group may have changed while the request ran, so the entry
        // conditions are checked again before any navigation.
        if (!Global.isLogin(context) ||
          ServiceConfigManager.isHighRiskService() ||
          ThinkingABTestManager.getNewUserLinkGroup() != ThinkingABTestManager.NewUserLinkGroup.GROUP_B.type
        ) {
          Log.d(TAG, "落地页返回但当前不满足A/B条件，放弃跳转")
          isLandingPageRequesting.set(false)
          onRouteFinished?.invoke(false)
          return
        }

        // A response of another type casts to null and is treated like an empty landing page.
        val data = response as? NewUserPlayLandingPageBean.DataBean
        val landingPage = data?.landing_page
        if (landingPage.isNullOrEmpty()) {
          Log.d(TAG, "落地页返回但无落地页链接，继续走现有流程")
          isLandingPageRequesting.set(false)
          onRouteFinished?.invoke(false)
          return
        }
        // 标记已匹配到落地页
        SPUtils.putBoolean(context, KEY_LANDING_PAGE_MATCHED, true)
        // 标记跳转状态
        SPUtils.putBoolean(context, KEY_HAS_AUTO_NAVIGATED, true)
        // The lock is released only after both flags are written, so the next caller to take it
        // fails its double check.
        isLandingPageRequesting.set(false)

        // 中风险直接进 OH 卡，否则跳转落地页
        if (ServiceConfigManager.isMediumRiskEffective()) {
          launchOhCardDirectly(context)
          onRouteFinished?.invoke(true)
          return
        }

        // The callback receives true whether the direct launch worked or decodeLink had to take
        // over.
        if (!launchLandingPageDirectly(context, landingPage)) {
          JumpClickActivity.decodeLink(context, landingPage)
        }
        onRouteFinished?.invoke(true)
      }

      override fun onFail() {
        Log.d(TAG, "落地页请求失败，继续走现有流程")
        isLandingPageRequesting.set(false)
        onRouteFinished?.invoke(false)
      }

      override fun onLoginExpired() {
        Log.d(TAG, "登录过期，继续走现有流程")
        isLandingPageRequesting.set(false)
        onRouteFinished?.invoke(false)
      }
    })
    // True means the request was sent, not that a page was opened; the outcome arrives through
    // onRouteFinished.
    return true
  }

  /**
   * 落地页跳转的"去提问"路径：直接跳转提问页并带上渠道和优惠券数据。
   */
  private fun launchAskQuestionsDirectly(context: Context, channel: String?, couponId: String?) {
    val appCtx = context.applicationContext

    val askIntent = Intent(appCtx, AskQuestionsActivity::class.java)
    askIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (!channel.isNullOrEmpty()) {
      askIntent.putExtra(AskQuestionsActivity.CHANNEL_KEY, channel)
    }
    if (!couponId.isNullOrEmpty()) {
      askIntent.putExtra("COUPON_ID_KEY", couponId)
    }

    // Puts MainActivity, with CLEAR_TASK, under the ask screen, so Back from the ask screen
    // returns to the main screen. Because the application context starts them, NEW_TASK is set.
    TaskStackBuilder.create(appCtx)
      .addNextIntent(Intent(appCtx, MainActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      })
      .addNextIntent(askIntent)
      .startActivities()
  }

  /**
   * 中风险链路：直接进入 OH 卡提问页，绕过落地页。
   */
  private fun launchOhCardDirectly(context: Context) {
    val appCtx = context.applicationContext
    TaskStackBuilder.create(appCtx)
      .addNextIntent(Intent(appCtx, MainActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      })
      .addNextIntent(Intent(appCtx, OhCardAskActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The brand extra is read from AbTestManager.getBrandForH5 at launch time.
        putExtra("BRAND_KEY", AbTestManager.getBrandForH5())
      })
      .startActivities()
  }

  /**
   * 落地页跳转尝试直接命中目标页。
   * 当前仅支持 TarotAskActivity；
   * 目标页不匹配或发生异常时返回 false，由调用方继续使用现有跳转方式兜底。
   *
   * @return true 表示已成功跳转目标页面；false 表示直接跳转未生效，需要调用方继续走兜底逻辑。
   */
  private fun launchLandingPageDirectly(context: Context, landingPage: String): Boolean {
    return try {
      val uri = Uri.parse(landingPage)

      val toWhere = uri.getQueryParameter(KEY_TO_WHERE)
      // Only the toWhere value TarotAskActivity is handled here; any other or missing value
      // returns false.
      if (toWhere != "TarotAskActivity") {
        false
      } else {
        // Query decoding turns '+' into a space, which breaks Base64. For example, data=ab+c reads
        // back as "ab c", and this restores "ab+c".
        val encodedData = uri.getQueryParameter(KEY_DATA)?.replace(" ", "+")
        // A missing data value, an empty decoded string or empty fields still launch the ask
        // screen, just without the channel or coupon extras.
        val dataJson = encodedData
          ?.let { PushMessageService.base64Decode(it) }
          ?.takeIf { it.isNotEmpty() }
          ?.let { JSONObject(it) }

        val channel = dataJson?.optString("channel")?.takeIf { it.isNotEmpty() }
        val couponId = dataJson?.optString("coupon_id")?.takeIf { it.isNotEmpty() }
        launchAskQuestionsDirectly(context, channel, couponId)

        true
      }
    } catch (e: Exception) {
      // A JSONObject parse error, or any other exception, returns false, so the caller falls back
      // to decodeLink.
      false
    }
  }
}
