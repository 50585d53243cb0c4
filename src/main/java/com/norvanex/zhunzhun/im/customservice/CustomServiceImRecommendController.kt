/*
 * Drives a recommendation card on the expert chat page. It fetches one recommendation per page and
 * shows it either as an expanded floating card with a connector image, placed over overlayHost
 * below the expert info plate, or as a badge. Shared state (data, cardExpanded and the two report
 * flags) links the fetch callback, the main-thread timers, the layout listener and the click
 * handlers. The init block registers the anchor layout listener at construction, and release()
 * must be called to remove it and cancel pending runnables.
 */
package com.norvanex.zhunzhun.im.customservice

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.CustomServiceImRecommendResp
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.chatPackage.ChatPackageSelectActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import org.json.JSONObject

/**
 * 跟单人 IM 页面客服推荐控制器。
 *
 *  - 页面稳定后，customOpen=1 且非风控时请求 getCustomServiceImRecommend（仅一次）。
 *  - auto_expand=true → 展开浮层卡片，8s 后自动收起为角标。
 *  - 仅 has_recommend=true → 只显示角标。
 *  - 上报：展开（expand）与展开 1s 后的有效曝光（valid_exposure）。
 */
internal class CustomServiceImRecommendController(
    private val activity: ChatActivity,
    private val expertId: String,
    private var customOpen: Int,
    private var imPackOpen: Int,
    private val expertInfoRoot: View,
    private val overlayHost: View,
    private val recommendFloatCard: View,
    private val recommendConnectorOverlay: ImageView
) {
    /**
     * Vertical reference for the floating card; while the card is expanded, any layout change of
     * this plate moves the card again.
     */
    private val anchorPlate: View? = expertInfoRoot.findViewById(R.id.cl_expert_info_plate)
    /**
     * In-layout copy of the card; while expanded it is kept INVISIBLE rather than GONE so it still
     * has a width for resolveFloatCardMarginEnd to align against.
     */
    private val recommendLayoutSlot: View? = expertInfoRoot.findViewById(R.id.layout_custom_service_im_recommend_slot)

    private val recommendTitle: TextView? = recommendFloatCard.findViewById<TextView>(R.id.tv_custom_service_im_recommend_title)

    /**
     * Same view ID as recommendTitle, but looked up in the slot rather than the floating card, so
     * the two titles are separate views.
     */
    private val recommendSlotTitle: TextView? = recommendLayoutSlot?.findViewById<TextView>(R.id.tv_custom_service_im_recommend_title)

    private val recommendContent: View? = recommendFloatCard.findViewById<View>(R.id.ll_custom_service_im_recommend_content)

    /**
     * Declared non-null, so the layout must contain this badge when the controller is constructed.
     */
    private val recommendBadge: View = expertInfoRoot.findViewById<View>(R.id.tv_custom_service_recommend_badge)

    /**
     * Null until a response arrives and again after onViewedReported; reportAction and
     * onRecommendCardClick do nothing while it is null.
     */
    private var data: CustomServiceImRecommendResp.DataBean? = null

    private var cardExpanded = false

    /**
     * Never reset, so the expand event is sent at most once per controller.
     */
    private var expandReported = false

    /**
     * Never reset; limits valid exposure to one report per controller.
     */
    private var validExposureReported = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Kept as a field so removeCallbacks can cancel exactly this pending instance.
     */
    private val autoCollapseRunnable = Runnable { collapseExpandCard(true) }

    private val validExposureRunnable = Runnable { reportAction(ACTION_VALID_EXPOSURE) }

    /**
     * Set before the request is sent, so a failed request is not retried by later onPageStable
     * calls.
     */
    private var pageStableFetched = false

    fun onPageStable() {
        if (pageStableFetched) {
            return
        }
        // Because the flag is only set past these checks, a later onPageStable after
        // updateOpenFlags(1, ...) can still fetch.
        if (customOpen != 1) {
            return
        }
        if (Global.isShopRisk()) {
            return
        }
        pageStableFetched = true
        HttpUtils.getCustomServiceImRecommend(expertId, object : HttpUtils.HttpCallback {
            override fun onSuccess(result: Any?) {
                // The callback may arrive off the main thread; views are touched only on the UI
                // thread and only while the activity is alive. Results that are not a DataBean are
                // dropped here without calling applyRecommendData.
                activity.runOnUiThread {
                    if (!ActivityUtils.isActivityAlive(activity)) return@runOnUiThread
                    val bean = result as? CustomServiceImRecommendResp.DataBean ?: return@runOnUiThread
                    applyRecommendData(bean)
                }
            }

            // Failure and login expiry leave the card and badge in their current, hidden state.
            override fun onFail() {
            }

            override fun onLoginExpired() {
            }
        })
    }

    /**
     * Collapsing here always brings the badge back when the recommendation has a positive service
     * ID.
     */
    fun onImInteraction() {
        if (cardExpanded) {
            collapseExpandCard(true)
        }
    }

    /**
     * Clears data as well as the views, so later clicks and reports become no-ops and
     * currentRecommendServiceId returns 0.
     */
    fun onViewedReported() {
        cardExpanded = false
        mainHandler.removeCallbacks(autoCollapseRunnable)
        mainHandler.removeCallbacks(validExposureRunnable)
        hideAll()
        data = null
    }

    /**
     * Clicks within 500 ms of the last one are ignored; the tracking event is sent before the
     * selection screen opens.
     */
    fun onRecommendCardClick() {
        val d = data ?: return
        if (Global.isFastClick(500L)) return
        reportRecommendCardButtonClick(d.custom_service_id)
        openServiceListForRecommend(d.custom_service_id)
    }

    fun onSelectServiceClick() {
        collapseExpandCard(reportHide = true)
    }

    /**
     * Passes the current open flags, which updateOpenFlags may have changed since construction.
     */
    fun openServiceListForRecommend(customServiceId: Long) {
        if (customServiceId <= 0L) return
        ChatPackageSelectActivity.launch(
            activity,
            expertId,
            imPackOpen,
            customOpen,
            1,
            customServiceId,
            true
        )
    }

    /**
     * These flags only affect later onPageStable checks and later launches of the selection
     * screen.
     */
    fun updateOpenFlags(customOpen: Int, imPackOpen: Int) {
        this.customOpen = customOpen
        this.imPackOpen = imPackOpen
    }

    /**
     * Cancels both timers and detaches the listener so no callback touches views after the page is
     * gone.
     */
    fun release() {
        mainHandler.removeCallbacks(autoCollapseRunnable)
        mainHandler.removeCallbacks(validExposureRunnable)
        anchorPlate?.removeOnLayoutChangeListener(anchorLayoutChangeListener)
        recommendLayoutSlot?.gone()
        recommendFloatCard.gone()
        recommendConnectorOverlay.gone()
    }

    private val anchorLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (cardExpanded) {
            updateFloatingPosition()
        }
    }

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * anchorLayoutChangeListener or a null listener would be registered.
     */
    init {
        anchorPlate?.addOnLayoutChangeListener(anchorLayoutChangeListener)
    }

    /**
     * Called only from applyRecommendData. The title must already be set so the slot copy matches
     * it.
     */
    private fun showExpandCard() {
        cardExpanded = true
        syncLayoutSlotTitle()
        recommendLayoutSlot?.let { slot ->
            slot.isClickable = false
            slot.isFocusable = false
            slot.visibility = View.INVISIBLE
        }
        recommendFloatCard.visible()
        recommendConnectorOverlay.visible()
        recommendFloatCard.bringToFront()
        recommendConnectorOverlay.bringToFront()
        recommendBadge.gone()
        // Positioning is posted because the views just made visible have not been laid out yet.
        recommendFloatCard.post { updateFloatingPosition() }
        if (!expandReported) {
            expandReported = true
            reportAction(ACTION_EXPAND)
        }
        // Both timers restart on each expansion; valid exposure fires at 1 s and auto-collapse at
        // 8 s.
        mainHandler.removeCallbacks(validExposureRunnable)
        mainHandler.postDelayed(validExposureRunnable, VALID_EXPOSURE_MS)
        mainHandler.removeCallbacks(autoCollapseRunnable)
        mainHandler.postDelayed(autoCollapseRunnable, AUTO_COLLAPSE_MS)
        recommendContent?.setOnClickListener { onRecommendCardClick() }
    }

    private fun syncLayoutSlotTitle() {
        // If the card title cannot be read, the slot keeps its previous text.
        val title = recommendTitle?.text ?: return
        recommendSlotTitle?.text = title
    }

    /**
     * The flag only decides whether the badge reappears; no report is sent here. Calls while
     * already collapsed do nothing.
     */
    private fun collapseExpandCard(reportHide: Boolean) {
        if (!cardExpanded) return
        cardExpanded = false
        mainHandler.removeCallbacks(autoCollapseRunnable)
        mainHandler.removeCallbacks(validExposureRunnable)
        hideExpandCard()
        if (reportHide && (data?.custom_service_id ?: 0L) > 0L) {
            recommendBadge.visible()
        }
    }

    private fun hideExpandCard() {
        recommendContent?.setOnClickListener(null)
        recommendLayoutSlot?.gone()
        recommendFloatCard.gone()
        recommendConnectorOverlay.gone()
    }

    private fun hideAll() {
        hideExpandCard()
        recommendBadge.gone()
    }

    /**
     * Reposts itself until the plate is visible and has a height, because its screen location is
     * meaningless before layout.
     */
    private fun updateFloatingPosition() {
        val plate = anchorPlate
        if (plate == null || plate.visibility != View.VISIBLE || plate.height == 0) {
            recommendFloatCard.post { updateFloatingPosition() }
            return
        }
        val hostLocation = IntArray(2)
        overlayHost.getLocationOnScreen(hostLocation)
        val density = overlayHost.resources.displayMetrics.density
        // Example: host top 200 px, plate top 260 px, plate height 120 px gives a top margin of
        // 180 px, just under the plate.
        val topMargin = resolveFloatCardTopMargin(hostLocation[1], plate)
        val marginEnd = resolveFloatCardMarginEnd(density, plate, hostLocation[0])
        val lp = recommendFloatCard.layoutParams as? RelativeLayout.LayoutParams
            ?: RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        lp.topMargin = topMargin
        lp.setMarginEnd(marginEnd)
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
        recommendFloatCard.layoutParams = lp
        // The connector is placed relative to the card's new position, so it waits for the card to
        // lay out with these params.
        recommendFloatCard.post {
            updateConnectorOverlayPosition()
            recommendFloatCard.bringToFront()
            recommendConnectorOverlay.bringToFront()
            activity.bringChatHeaderAboveMessageList()
        }
    }

    private fun resolveFloatCardTopMargin(hostLocationTop: Int, plate: View): Int {
        val plateLocation = IntArray(2)
        plate.getLocationOnScreen(plateLocation)
        return plateLocation[1] - hostLocationTop + plate.height
    }

    /**
     * Aligns the card's right edge with the slot's right edge. Example: host left 0, width 1080,
     * slot at x 900 with width 150 gives 1080 - 1050 = 30 px. Without a usable slot, 17 dp at
     * density 3 gives 51 px.
     */
    private fun resolveFloatCardMarginEnd(
        density: Float,
        plate: View,
        hostLocationLeft: Int,
    ): Int {
        val slot = recommendLayoutSlot
        if (slot == null || slot.visibility == View.GONE || slot.width <= 0) {
            return (FLOATING_MARGIN_END_DP * density).toInt()
        }
        val screenLocation = IntArray(2)
        slot.getLocationOnScreen(screenLocation)
        val slotRightInHost = screenLocation[0] + slot.width - hostLocationLeft
        return (overlayHost.width - slotRightInHost).coerceAtLeast(0)
    }

    /**
     * Places the connector above the content's right side, overlapping the card top. Example at
     * density 3: size 36×48 px; content at (100, 500) with width 800 and host at (0, 200) give top
     * margin 264 and start margin 798.
     */
    private fun updateConnectorOverlayPosition() {
        val content = recommendContent ?: return
        // Reposts until the content has been measured; zero size would place the connector at
        // wrong coordinates.
        if (content.width == 0 || content.height == 0) {
            recommendConnectorOverlay.post { updateConnectorOverlayPosition() }
            return
        }
        val density = overlayHost.resources.displayMetrics.density
        val connectorWidth = (CONNECTOR_WIDTH_DP * density).toInt()
        val connectorHeight = (CONNECTOR_HEIGHT_DP * density).toInt()
        val contentLocation = IntArray(2)
        val hostLocation = IntArray(2)
        content.getLocationOnScreen(contentLocation)
        overlayHost.getLocationOnScreen(hostLocation)
        val paddingEnd = (CONNECTOR_MARGIN_END_DP * density).toInt()

        val overlapMarginTop = (CONNECTOR_CARD_OVERLAP_DP * density).toInt()
        val targetRight = contentLocation[0] + content.width - paddingEnd
        val targetTop = contentLocation[1] - connectorHeight + overlapMarginTop
        val lp = recommendConnectorOverlay.layoutParams as? RelativeLayout.LayoutParams
            ?: RelativeLayout.LayoutParams(connectorWidth, connectorHeight)
        lp.width = connectorWidth
        lp.height = connectorHeight
        lp.topMargin = targetTop - hostLocation[1]
        lp.setMarginStart((targetRight - connectorWidth - hostLocation[0]).coerceAtLeast(0))
        lp.setMarginEnd(0)
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
        recommendConnectorOverlay.layoutParams = lp
    }

    /**
     * Valid exposure is dropped if the card collapsed before the 1 s timer fired, or if it was
     * already reported once.
     */
    private fun reportAction(action: Int) {
        val d = data ?: return
        if (action == ACTION_VALID_EXPOSURE && !cardExpanded) return
        if (action == ACTION_VALID_EXPOSURE && validExposureReported) return
        if (action == ACTION_VALID_EXPOSURE) {
            validExposureReported = true
            // Valid exposure is also logged as an analytics pop-window view before the server
            // report; expand goes only to the server.
            reportValidExposurePopWindow(d.custom_service_id)
        }
        HttpUtils.reportCustomServiceImRecommend(
            expertId,
            d.custom_service_id,
            action,
            null
        )
    }

    private fun reportRecommendCardButtonClick(customServiceId: Long) {
        SensorsDataAnalysis.buttonClick(
            "ButtonClick_Expert",
            JSONObject().apply {
                put("zz_page_name", PAGE_NAME_USER_IM)
                put("zz_button_name", BUTTON_CUSTOM_SERVICE_RECOMMEND_CARD)
                put("zz_expert_id", expertId)
                put(
                    "zz_custom_service_id",
                    customServiceId.toString()
                )
            }
        )
    }

    private fun reportValidExposurePopWindow(customServiceId: Long) {
        // 第二个参数取默认值
        SensorsDataAnalysis.PopWindowView_Universal(
            POP_WINDOW_CUSTOM_SERVICE_RECOMMEND,
            zz_page_name = PAGE_NAME_USER_IM,
            zz_expert_id = expertId,
            zz_custom_service_id = customServiceId.toString()
        )
    }

    /**
     * A missing or non-positive service ID hides everything; otherwise auto_expand takes priority
     * over has_recommend.
     */
    private fun applyRecommendData(data: CustomServiceImRecommendResp.DataBean?) {
        this.data = data
        if (data == null || data.custom_service_id <= 0L) {
            hideAll()
            return
        }
        recommendTitle?.text = formatRecommendServiceTitle(data.service_title)
        when {
            data.auto_expand -> showExpandCard()
            data.has_recommend -> {
                hideExpandCard()
                recommendBadge.visible()
            }

            else -> hideAll()
        }
    }

    /**
     * Example: a 20-character title becomes its first 15 characters plus "…", 16 characters in
     * total; length counts UTF-16 chars.
     */
    private fun formatRecommendServiceTitle(title: String): String {
        if (title.length <= RECOMMEND_TITLE_MAX_LENGTH) {
            return title
        }
        return title.substring(0, RECOMMEND_TITLE_MAX_LENGTH) + "…"
    }

    /**
     * Returns 0 when there is no recommendation or after onViewedReported has cleared it.
     */
    fun currentRecommendServiceId(): Long = data?.custom_service_id ?: 0L

    companion object {
        private const val TAG = "ImCustomServiceRecommend"

        /**
         * Action codes sent to reportCustomServiceImRecommend as its action argument.
         */
        const val ACTION_EXPAND = 1
        const val ACTION_VALID_EXPOSURE = 2
        const val ACTION_VIEWED = 3
        const val EVENT_VIEWED_REPORTED = 1419

        private const val PAGE_NAME_USER_IM = "user_im"
        private const val POP_WINDOW_CUSTOM_SERVICE_RECOMMEND = "custom_service_recommend"
        private const val BUTTON_CUSTOM_SERVICE_RECOMMEND_CARD = "custom_service_recommend_card"

        /**
         * Both delays are counted from showExpandCard.
         */
        private const val VALID_EXPOSURE_MS = 1000L
        private const val AUTO_COLLAPSE_MS = 8000L
        /**
         * Layout sizes in dp, multiplied by display density before use.
         */
        private const val FLOATING_MARGIN_END_DP = 17f
        private const val CONNECTOR_WIDTH_DP = 12f
        private const val CONNECTOR_HEIGHT_DP = 16f
        private const val CONNECTOR_CARD_OVERLAP_DP = 4f
        private const val CONNECTOR_MARGIN_END_DP = 22f

        private const val RECOMMEND_TITLE_MAX_LENGTH = 15
    }
}
