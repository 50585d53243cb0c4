/*
 * Shows a screen where the user picks up to a set number of experts for the referral flow named by
 * the intent, then confirms that choice over the network. load fetches the page detail, and
 * applyDetail stores it and seeds the shared ReferralSelection. renderPage redraws the benefit
 * card, the filter chips, the count, the filtered list and the footer from `detail`, `selection`
 * and the two filter fields. Each user action (filter chip, clear, toggle) changes that state and
 * then calls renderPage again. confirm raises `confirming` to block repeated submits until a
 * callback clears it. On success it marks the detail as confirmed, posts a refresh event, shows a
 * grant dialog or opens chat, and then refetches the page without a loading state.
 */
package com.norvanex.zhunzhun.function.referral

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.blankj.utilcode.util.ToastUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.events.RefreshReferralCardEvent
import com.norvanex.zhunzhun.function.referral.bean.ReferralConfirmBean
import com.norvanex.zhunzhun.function.referral.bean.ReferralDetailBean
import com.norvanex.zhunzhun.function.referral.bean.ReferralExpert
import com.norvanex.zhunzhun.utils.HttpUtils

import org.json.JSONArray

/** 名家引荐：推荐专家页（多选引荐）。 */
class ReferralActivity : BaseActivity() {

    /**
     * Comes from the intent; when it is empty, initView shows the error state instead of
     * requesting the page.
     */
    private var flowId: String = ""
    private var departedTeacherId: String = ""
    /**
     * Stays null until the first successful load, so isComplete returns false and renderPage,
     * confirm and pickFilter's tracking return early until then.
     */
    private var detail: ReferralDetailBean.DataBean? = null
    /**
     * Shared with the adapter, which reads the selected ids from it when binding rows; only
     * toggleExpert and applyDetail change it.
     */
    private val selection = ReferralSelection()
    private lateinit var expertAdapter: ReferralExpertAdapter
    private lateinit var headerView: View
    private lateinit var emptyView: View
    /**
     * A null value means no filter. The chips map 0 to female and 1 to male; styleFilter uses 1, 2
     * and 3 for the three style chips.
     */
    private var genderFilter: Int? = null
    private var styleFilter: Int? = null
    /**
     * True while a confirm request is in flight; bindFooter, toggleExpert and confirm all read it.
     */
    private var confirming = false
    /**
     * Makes reportPageView fire only once, even though applyDetail runs again after a retry, a
     * lock-busy reload or refreshQuiet.
     */
    private var pageViewed = false

    override fun getContentView(): Int = R.layout.activity_referral

    /**
     * This screen reports its own page view through reportPageView after the first valid detail
     * arrives.
     */
    override fun isPvEvent() = false

    override fun initData() {
        // orEmpty turns a missing extra into "", which is the case initView checks.
        flowId = intent.getStringExtra(EXTRA_FLOW_ID).orEmpty()
        departedTeacherId = intent.getStringExtra(EXTRA_DEPARTED_TEACHER_ID).orEmpty()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_referral_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_referral_experts).setLayoutManager(LinearLayoutManager(this))
        // The header and empty views are inflated against the RecyclerView for layout params but
        // not attached; the adapter adds the header itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_referral_header, findViewById<RecyclerView>(R.id.rv_referral_experts), false)
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_referral_empty, findViewById<RecyclerView>(R.id.rv_referral_experts), false)
        // The adapter asks isComplete when binding rows, calls openExpert when a row is opened and
        // toggleExpert when it is picked.
        expertAdapter = ReferralExpertAdapter(
            selection,
            { isComplete() },
            { e -> openExpert(e) },
            { e -> toggleExpert(e) }
        )
        // Keeps the header (benefit card and filter chips) on screen while the empty view shows,
        // so filters can still be changed or cleared.
        expertAdapter.setHeaderWithEmptyEnable(true)
        expertAdapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rv_referral_experts).setAdapter(expertAdapter)

        bindFilterClicks()
        headerView.findViewById<View>(R.id.ll_referral_clear).setOnClickListener { clearFilter() }
        emptyView.findViewById<View>(R.id.tv_referral_empty_clear).setOnClickListener { clearFilter() }
        // A tap only navigates when the resolved benefit asks to jump to the mine tab.
        headerView.findViewById<View>(R.id.fl_referral_benefit).setOnClickListener {
            if (currentBenefit().jumpMine) goMine()
        }
        findViewById<View>(R.id.ll_referral_submit).setOnClickListener { confirm() }
        findViewById<TextView>(R.id.tv_referral_retry).setOnClickListener { load() }

        if (flowId.isEmpty()) {
            showError()
        } else {
            load()
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * keepSelection is true only after a lock-busy confirm response, so the user's picks survive
     * the reload.
     */
    private fun load(keepSelection: Boolean = false) {
        showLoading()
        RetrofitUtils.getExpertReferralPage(
            flowId,
            object : HttpUtils.HttpCallbackNew {
                override fun onSuccess(result: Any?) {
                    val d = result as? ReferralDetailBean.DataBean
                    // A response without a flow id counts as a failure, just like a network error.
                    if (d == null || d.flowId().isEmpty()) {
                        showError()
                        return
                    }
                    applyDetail(d, keepSelection)
                }

                override fun onFail(code: Int, msg: String?) {
                    showError()
                }

                override fun onFail() {
                    showError()
                }

                override fun onLoginExpired() {
                    showError()
                }
            }
        )
    }

    private fun applyDetail(d: ReferralDetailBean.DataBean, keepSelection: Boolean) {
        // In the C path the detail is never stored; the screen shows a toast and closes.
        if (ReferralLogic.referralIsCPath(d)) {
            ToastUtils.showShort(getString(R.string.referral_c_path))
            finish()
            return
        }
        detail = d
        // A max_select of 0 or below falls back to 3.
        selection.maxSelect = if (d.max_select > 0) d.max_select else 3
        if (keepSelection) {
            // Keeps only the picks that are still in the new list. For example, with selected [a,
            // b, c] and a new list holding a and c, the selection becomes [a, c].
            val valid = d.expertList().map { it.expertId() }.toSet()
            selection.replaceAll(selection.ids.filter { valid.contains(it) })
        } else {
            // Otherwise the server's selected ids replace any local picks.
            selection.replaceAll(d.selectedIds())
        }
        showContent()
        renderPage()
        reportPageView(d)
    }

    /**
     * This is the single redraw path; every state change goes through it, and it does nothing
     * before a detail is loaded.
     */
    private fun renderPage() {
        val d = detail ?: return
        bindBenefit()
        findHeaderViewById<TextView>(R.id.tv_referral_heading_sub).text =
            if (isComplete()) {
                getString(R.string.referral_heading_sub_complete)
            } else {
                getString(R.string.referral_heading_sub, selection.maxSelect)
            }
        bindChips()
        // Filters run over the full expert list each time, so `detail` itself is never narrowed.
        val list = ReferralLogic.filterReferralExperts(d.expertList(), genderFilter, styleFilter)
        bindCount(list.size)
        expertAdapter.setList(list)
        // When nothing is shown, the message tells an empty pool apart from an over-narrow filter.
        // The clear button is hidden for an empty pool because clearing filters would show nothing
        // more.
        if (list.isEmpty()) {
            val noExperts = d.expertList().isEmpty()
            emptyView.findViewById<TextView>(R.id.tv_referral_empty).text = getString(
                if (noExperts) R.string.referral_empty_pool else R.string.referral_empty_filter
            )
            emptyView.findViewById<View>(R.id.tv_referral_empty_clear).visibility =
                if (noExperts) View.GONE else View.VISIBLE
            expertAdapter.setEmptyView(emptyView)
        }
        bindFooter()
        // Rows are rebound even when the list is unchanged, so selection and completion changes
        // show up.
        expertAdapter.notifyDataSetChanged()
    }

    /**
     * Two flags pick the layout. Pending kinds show a large amount with a unit; the other kinds
     * show the claimed row and put the amount in the title. For example, PENDING_VOICE shows the
     * amount, the voice unit, the voice title and the pending hint. BALANCE_COUPON shows the
     * coupon-remaining title and hides the hint.
     */
    private fun bindBenefit() {
        val b = currentBenefit()
        val card = findHeaderViewById<View>(R.id.fl_referral_benefit)
        if (!b.visible) {
            card.visibility = View.GONE
            return
        }
        card.visibility = View.VISIBLE
        val pending = b.kind == ReferralBenefitKind.PENDING_VOICE || b.kind == ReferralBenefitKind.PENDING_COUPON
        val coupon = b.kind == ReferralBenefitKind.PENDING_COUPON || b.kind == ReferralBenefitKind.BALANCE_COUPON
        val value = ReferralLogic.trimNum(b.highlight)
        findHeaderViewById<View>(R.id.ll_referral_claimed).visibility = if (pending) View.GONE else View.VISIBLE
        findHeaderViewById<View>(R.id.ll_referral_pending_amount).visibility =
            if (pending) View.VISIBLE else View.GONE
        val title = findHeaderViewById<TextView>(R.id.tv_referral_benefit_title)
        val hint = findHeaderViewById<TextView>(R.id.tv_referral_benefit_hint)
        if (pending) {
            findHeaderViewById<TextView>(R.id.tv_referral_amount).text = value
            findHeaderViewById<TextView>(R.id.tv_referral_unit).text =
                getString(if (coupon) R.string.referral_coupon_unit else R.string.referral_voice_unit)
            title.text = getString(if (coupon) R.string.referral_coupon_title else R.string.referral_voice_title)
            hint.visibility = View.VISIBLE
            hint.text = getString(
                if (coupon) R.string.referral_pending_hint_coupon else R.string.referral_pending_hint
            )
        } else {
            title.text = if (coupon) {
                getString(R.string.referral_coupon_remain, value)
            } else {
                getString(R.string.referral_voice_remain, value)
            }
            if (coupon) {
                hint.visibility = View.GONE
            } else {
                hint.visibility = View.VISIBLE
                hint.text = getString(R.string.referral_voice_remain_hint)
            }
        }
        // Sizes are applied again on every bind because the title size depends on `pending`.
        applyBenefitTypeSizes(card, pending)
    }

    /** 按设计稿 362dp 宽度的字号，依 benefit 区域实际宽度缩放；尚未测量宽度时延后到 post 执行。 */
    private fun applyBenefitTypeSizes(card: View, pending: Boolean) {
        val apply = {
            val s = benefitScale(card)
            setDesignTextSize(findHeaderViewById<TextView>(R.id.tv_referral_claimed), 12f, s)
            setDesignTextSize(findHeaderViewById<TextView>(R.id.tv_referral_amount), 48f, s)
            setDesignTextSize(findHeaderViewById<TextView>(R.id.tv_referral_unit), 32f, s)
            setDesignTextSize(
                findHeaderViewById<TextView>(R.id.tv_referral_benefit_title),
                if (pending) 20f else 18f,
                s
            )
            setDesignTextSize(findHeaderViewById<TextView>(R.id.tv_referral_benefit_hint), 11f, s)
            setDesignTextSize(findHeaderViewById<TextView>(R.id.tv_referral_limit), 11f, s)
        }
        // Before the first layout the card width is 0, so the sizing waits for a post until
        // benefitScale can read a real width.
        if (card.width > 0) {
            apply()
        } else {
            card.post { apply() }
        }
    }

    private fun benefitScale(root: View): Float {
        // The design width is 362dp in pixels. For example, on density 3 a 1086px card gives a
        // scale of 1.0, and a 724px card gives about 0.667, which turns 48 into 32.
        val designWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 362f, resources.displayMetrics)
        // Falls back to unscaled sizes when the view has not been measured.
        if (root.width <= 0 || designWidthPx <= 0f) return 1f
        return root.width / designWidthPx
    }

    private fun setDesignTextSize(view: TextView, designSp: Float, scale: Float) {
        // Sizes are set in dp units, so they follow density and card width but not the system font
        // scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, designSp * scale)
    }

    private fun bindCount(total: Int) {
        val numStr = total.toString()
        val full = getString(R.string.referral_count, numStr)
        val n = SpannableString(full)
        // indexOf finds the first place the digits appear. When the template lacks them, idx is -1
        // and the text stays plain.
        val idx = full.indexOf(numStr)
        if (idx >= 0) {
            n.setSpan(ForegroundColorSpan(-0x1F91E6), idx, idx + numStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Enlarges the number to 7/6 of the surrounding text size.
            n.setSpan(RelativeSizeSpan(1.1666666f), idx, idx + numStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findHeaderViewById<TextView>(R.id.tv_referral_count).text = n
    }

    private fun bindFooter() {
        val complete = isComplete()
        val footer = findViewById<View>(R.id.layout_referral_footer)
        footer.visibility = if (complete) View.GONE else View.VISIBLE
        // A confirmed referral hides the footer and skips all the work below.
        if (complete) return
        val total = selection.maxSelect
        val selected = selection.ids.size
        // Clamped so a selection above the maximum shows 0 left, not a negative count. For
        // example, with max 3 and 1 selected, the marker is "1/3" and 2 are left.
        val left = (total - selected).coerceAtLeast(0)
        val full = getString(R.string.referral_selected_summary, selected.toString(), total.toString())
        val marker = "$selected/$total"
        val ss = SpannableString(full)
        val i = full.indexOf(marker)
        if (i >= 0) {
            ss.setSpan(ForegroundColorSpan(-0x1F91E6), i, i + marker.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(R.id.tv_referral_selected).text = ss
        findViewById<TextView>(R.id.tv_referral_remain).text =
            getString(R.string.referral_remain, left)
        findViewById<TextView>(R.id.tv_referral_submit).text = if (selected == 0) {
            getString(R.string.referral_submit_none)
        } else {
            getString(R.string.referral_submit_n, selected)
        }
        // Submitting needs the selection's own rule, a non-empty pool and no request in flight. A
        // disabled button is dimmed to 0.45 and takes no clicks.
        val canSubmit = selection.canSubmit &&
            detail?.expertList()?.isNotEmpty() == true &&
            !confirming
        val btn = findViewById<View>(R.id.ll_referral_submit)
        btn.alpha = if (canSubmit) 1f else 0.45f
        btn.isEnabled = canSubmit
    }

    /**
     * For each group, only the chip matching the current filter value is drawn as active.
     */
    private fun bindChips() {
        setChip(findHeaderViewById(R.id.tv_gender_all), genderFilter == null)
        setChip(findHeaderViewById(R.id.tv_gender_female), genderFilter == 0)
        setChip(findHeaderViewById(R.id.tv_gender_male), genderFilter == 1)
        setChip(findHeaderViewById(R.id.tv_style_all), styleFilter == null)
        setChip(findHeaderViewById(R.id.tv_style_gentle), styleFilter == 1)
        setChip(findHeaderViewById(R.id.tv_style_cheerful), styleFilter == 2)
        setChip(findHeaderViewById(R.id.tv_style_mature), styleFilter == 3)
    }

    private fun setChip(view: TextView, active: Boolean) {
        view.setBackgroundResource(
            if (active) R.drawable.shape_referral_chip_on else R.drawable.shape_referral_chip_off
        )
        view.setTextColor(ContextCompat.getColor(this, if (active) android.R.color.white else R.color.zi01))
    }

    private fun bindFilterClicks() {
        findHeaderViewById<TextView>(R.id.tv_gender_all).setOnClickListener {
            pickGender(null, getString(R.string.referral_all))
        }
        findHeaderViewById<TextView>(R.id.tv_gender_female).setOnClickListener {
            pickGender(0, getString(R.string.referral_gender_female))
        }
        findHeaderViewById<TextView>(R.id.tv_gender_male).setOnClickListener {
            pickGender(1, getString(R.string.referral_gender_male))
        }
        findHeaderViewById<TextView>(R.id.tv_style_all).setOnClickListener {
            pickStyle(null, getString(R.string.referral_all))
        }
        findHeaderViewById<TextView>(R.id.tv_style_gentle).setOnClickListener {
            pickStyle(1, getString(R.string.referral_style_gentle))
        }
        findHeaderViewById<TextView>(R.id.tv_style_cheerful).setOnClickListener {
            pickStyle(2, getString(R.string.referral_style_cheerful))
        }
        findHeaderViewById<TextView>(R.id.tv_style_mature).setOnClickListener {
            pickStyle(3, getString(R.string.referral_style_mature))
        }
    }

    private fun pickGender(value: Int?, name: String) {
        pickFilter(genderFilter, value, name) { genderFilter = it }
        renderPage()
    }

    private fun pickStyle(value: Int?, name: String) {
        pickFilter(styleFilter, value, name) { styleFilter = it }
        renderPage()
    }

    /**
     * Tapping the active chip clears that filter, while tapping "all" when nothing is filtered
     * does nothing. For example, with gender 0, tapping female again sets null with no tracking;
     * tapping male sets 1 and tracks that chip's name. The filter is saved before the detail
     * check, so it applies even before the page loads.
     */
    private fun pickFilter(current: Int?, next: Int?, name: String, commit: (Int?) -> Unit) {
        val selectedNow = current == next
        if (selectedNow && next == null) return
        commit(if (selectedNow) null else next)
        val d = detail ?: return
        if (!selectedNow && next != null) {
            ReferralTrack.filterClick(name, ReferralTrack.listFromDetail(d))
        }
    }

    private fun clearFilter() {
        genderFilter = null
        styleFilter = null
        renderPage()
    }

    private fun openExpert(expert: ReferralExpert) {
        val id = expert.expertId()
        // Experts without an id cannot be opened.
        if (id.isEmpty()) return
        ExpertDetailActivity.launch(this, id, expert.avatar, 0, 5)
    }

    private fun toggleExpert(expert: ReferralExpert) {
        // Picks are frozen once the referral is complete or while a confirm request is running.
        if (isComplete() || confirming) return
        val id = expert.expertId()
        if (id.isEmpty()) return
        // A locked expert cannot be newly picked, but one that is already picked can still be
        // unpicked.
        if (!selection.isSelected(id) && selection.isLocked(id)) return
        selection.toggle(id)
        renderPage()
    }

    private fun confirm() {
        val d = detail ?: return
        // Repeats the footer's enable rules, so a stray click cannot submit.
        if (isComplete() || confirming || !selection.canSubmit || d.expertList().isEmpty()) return
        // Set before bindFooter so the button disables at once.
        confirming = true
        reportConfirmClick(d)
        bindFooter()
        ToastUtils.showShort(getString(R.string.referral_confirming))
        RetrofitUtils.confirmExpertReferral(
            d.flowId(),
            selection.ids,
            object : HttpUtils.HttpCallbackNew {
                override fun onSuccess(result: Any?) {
                    // Each callback clears the flag first so that bindFooter or the reload can
                    // enable the button again.
                    confirming = false
                    val data = result as? ReferralConfirmBean.DataBean
                    if (data == null) {
                        ToastUtils.showShort(getString(R.string.referral_confirm_fail))
                        bindFooter()
                        return
                    }
                    // Status 0 without a grant means the lock is busy. The page reloads through
                    // the loading state and keeps the user's still-valid picks.
                    if (data.status == 0 && !data.granted) {
                        ToastUtils.showShort(getString(R.string.referral_lock_busy))
                        load(keepSelection = true)
                        return
                    }
                    // Any status other than 1 is a failure, and the current picks stay as they
                    // are.
                    if (data.status != 1) {
                        ToastUtils.showShort(getString(R.string.referral_confirm_fail))
                        bindFooter()
                        return
                    }
                    onConfirmOk(data)
                }

                override fun onFail(code: Int, msg: String?) {
                    confirming = false
                    toastConfirmError(code, msg)
                    bindFooter()
                }

                override fun onFail() {
                    confirming = false
                    ToastUtils.showShort(getString(R.string.referral_confirm_fail))
                    bindFooter()
                }

                // An expired login clears the in-flight state without a toast.
                override fun onLoginExpired() {
                    confirming = false
                    bindFooter()
                }
            }
        )
    }

    /**
     * Patches the local detail to status 1 and records the submitted ids, so renderPage draws the
     * confirmed state before refreshQuiet returns. The stored benefit is kept when the response
     * carries none.
     */
    private fun onConfirmOk(data: ReferralConfirmBean.DataBean) {
        val current = detail
        if (current != null) {
            current.status = 1
            if (data.benefit != null) {
                current.benefit = data.benefit
            }
            current.selected_expert_ids = ArrayList(selection.ids)
            detail = current
        }
        // Tells other screens that hold this teacher's referral card to refresh.
        EventBus.getDefault().post(RefreshReferralCardEvent(departedTeacherId, flowId))
        renderPage()
        if (data.shouldShowGrantDialog()) {
            showGrantDialog(data)
        } else {
            goChat()
        }
        // Runs whether the dialog or chat was chosen, so the local patch is later replaced by
        // server data.
        refreshQuiet()
    }

    private fun showGrantDialog(data: ReferralConfirmBean.DataBean) {
        // Falls back to the stored benefit when the confirm response has none.
        val benefit = data.benefit ?: detail?.benefit
        val title = ReferralLogic.resolveReferralGrantTitle(
            benefit?.type,
            ReferralLogic.amountOf(benefit),
            getString(R.string.referral_grant_coupon_title)
        ) { amount -> getString(R.string.referral_grant_voice_title, amount) }
        // Prefers the ids that onConfirmOk just wrote into the detail, and falls back to the live
        // selection.
        val ids = detail?.selectedIds() ?: selection.ids
        val selected = detail?.let { ReferralTrack.listFromDetail(it) } ?: JSONArray()
        ReferralTrack.grantView(ids.size, selected)
        // The first action only redraws and stays on this page; the second opens chat. Both are
        // tracked with the same count and list.
        ReferralGrantDialog.show(
            this,
            title,
            {
                ReferralTrack.grantClick("confirm", ids.size, selected)
                renderPage()
            },
            {
                ReferralTrack.grantClick("chat", ids.size, selected)
                goChat()
            }
        )
    }

    /**
     * Shows no loading or error state, and failures are ignored. On success, the server's selected
     * ids replace the local ones.
     */
    private fun refreshQuiet() {
        RetrofitUtils.getExpertReferralPage(
            flowId,
            object : HttpUtils.HttpCallbackNew {
                override fun onSuccess(result: Any?) {
                    val d = result as? ReferralDetailBean.DataBean ?: return
                    if (d.flowId().isNotEmpty()) applyDetail(d, keepSelection = false)
                }

                override fun onFail(code: Int, msg: String?) {
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }
            }
        )
    }

    /**
     * Resolved fresh on each call from the stored benefit and completion state; there is no cached
     * copy.
     */
    private fun currentBenefit() = ReferralLogic.resolveReferralBenefit(detail?.benefit, isComplete())

    /**
     * Returns false until a detail has loaded.
     */
    private fun isComplete(): Boolean = detail?.let { ReferralLogic.referralIsComplete(it) } ?: false

    private fun reportPageView(d: ReferralDetailBean.DataBean) {
        if (pageViewed) return
        pageViewed = true
        ReferralTrack.pageView(departedTeacherId, ReferralTrack.listFromDetail(d))
    }

    private fun reportConfirmClick(d: ReferralDetailBean.DataBean) {
        // Takes a snapshot of the ids so the tracked list matches the count sent with it.
        val ids = selection.ids.toList()
        ReferralTrack.confirmClick(departedTeacherId, ids.size, ids, ReferralTrack.listFromDetail(d))
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.pb_referral).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_referral_error).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_referral_experts).visibility = View.GONE
        // The footer is hidden here, and only bindFooter shows it again.
        findViewById<View>(R.id.layout_referral_footer).visibility = View.GONE
    }

    /**
     * The footer is left alone here; renderPage's bindFooter decides whether it shows.
     */
    private fun showContent() {
        findViewById<ProgressBar>(R.id.pb_referral).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_referral_error).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_referral_experts).visibility = View.VISIBLE
    }

    private fun showError() {
        findViewById<ProgressBar>(R.id.pb_referral).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_referral_error).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_referral_experts).visibility = View.GONE
        findViewById<View>(R.id.layout_referral_footer).visibility = View.GONE
    }

    private fun goChat() {
        MainActivity.launch(this, 1003)
    }

    private fun goMine() {
        MainActivity.launch(this, 1004)
    }

    private fun toastConfirmError(code: Int?, msg: String?) {
        ToastUtils.showShort(
            ReferralLogic.referralConfirmErrorToast(
                code,
                msg,
                getString(R.string.referral_confirm_fail),
                getString(R.string.referral_confirm_1021),
                getString(R.string.referral_confirm_1022)
            )
        )
    }

    /**
     * Header views are looked up through headerView, so they resolve whether or not the header is
     * attached to the window yet.
     */
    private fun <T : View> findHeaderViewById(id: Int): T = headerView.findViewById(id)

    companion object {
        const val EXTRA_FLOW_ID = "flow_id"
        const val EXTRA_DEPARTED_TEACHER_ID = "departed_teacher_id"

        // A null context or a blank flow id is ignored silently. A null teacher id is passed on as
        // "".
        fun launch(context: Context?, flowId: String?, departedTeacherId: String?) {
            if (context == null || flowId.isNullOrBlank()) return
            val intent = Intent(context, ReferralActivity::class.java)
            intent.putExtra(EXTRA_FLOW_ID, flowId)
            intent.putExtra(EXTRA_DEPARTED_TEACHER_ID, departedTeacherId.orEmpty())
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
