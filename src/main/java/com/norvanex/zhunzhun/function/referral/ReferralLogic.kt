package com.norvanex.zhunzhun.function.referral

import com.norvanex.zhunzhun.function.referral.bean.ReferralBenefit
import com.norvanex.zhunzhun.function.referral.bean.ReferralDetailBean
import com.norvanex.zhunzhun.function.referral.bean.ReferralExpert

import org.json.JSONArray
import org.json.JSONObject

/**
 * 邀请域纯逻辑。
 *
 * 筛选 / 文案 / 追踪载荷 / 奖励展示决策等分支集中在此。
 */
object ReferralLogic {

    // ── 候选人筛选 ────────────────────────────────────────────────────

    fun filterReferralExperts(
        list: List<ReferralExpert>,
        gender: Int?,
        styleTag: Int?
    ): List<ReferralExpert> {
        if (list.isEmpty()) return emptyList()
        // With both filters null, the same list instance comes back rather than a copy.
        if (gender == null && styleTag == null) return list
        // A null filter matches everything; for example, gender=1 with styleTag=null keeps every
        // expert whose gender is 1.
        return list.filter { e ->
            (gender == null || e.gender == gender) &&
                (styleTag == null || e.style_tag == styleTag)
        }
    }

    /**
     * 把 string 或 number 形式的 id 统一成字符串：
     * 字符串去首尾空白，整数值的数字不带小数点。
     */
    fun idString(value: Any?): String = when (value) {
        null -> ""
        is String -> value.trim()
        is Number -> {
            // Integral values drop the decimal: 12.0 gives "12", 12.5 gives "12.5". For 1e20,
            // toLong saturates, so the comparison fails and the result is "1.0E20".
            val d = value.toDouble()
            if (d == d.toLong().toDouble()) value.toLong().toString() else value.toString()
        }
        else -> value.toString().trim()
    }

    // ── 确认选主持人 ──────────────────────────────────────────────────

    /**
     * 确认接口业务错误的提示文案。
     * - 1021：服务端 msg 含「离职」时直接用它，否则 [code1021]
     * - 1022：[code1022]
     * - 其它：[fail]
     */
    fun referralConfirmErrorToast(
        code: Int?,
        serverMsg: String?,
        fail: String,
        code1021: String,
        code1022: String
    ): String = when (code) {
        1021 -> {
            // A null message becomes empty, which cannot contain the marker, so code1021 is used.
            val m = serverMsg?.trim().orEmpty()
            if (m.contains("离职")) m else code1021
        }
        1022 -> code1022
        else -> fail
    }

    // ── 邀请追踪 ─────────────────────────────────────────────────────

    /**
     * 构造单条追踪 list 载荷。
     * referralId 去空白后为空返回空数组；isCardDone 为 null 时不写入。
     */
    fun referralTrackingList(
        referralId: String,
        path: Int,
        benefitType: Int,
        isCardDone: Boolean? = null
    ): JSONArray {
        val list = JSONArray()
        val id = referralId.trim()
        // A blank id yields an empty array, not an entry with an empty referral_id.
        if (id.isEmpty()) return list
        list.put(
            JSONObject().apply {
                put("referral_id", id)
                put("path", path)
                put("benefit_type", benefitType)
                // The key is left out entirely rather than written as false.
                if (isCardDone != null) put("is_card_done", isCardDone)
            }
        )
        return list
    }

    // ── 奖励展示决策 ─────────────────────────────────────────────────

    /**
     * 奖励展示决策（见 [ReferralBenefitDisplay]）。
     *
     * - type 非 1/2：隐藏；type=2 为券，type=1 为语音币。
     * - area_mode 为 show_balance / hidden：显示余额 remain_amount；
     *   jump_mine 为 true 且未 [complete] 时 [ReferralBenefitDisplay.jumpMine]=true。
     * - pending_grant：显示待发放数额 amount。
     * - 其余 area_mode：隐藏。
     */
    fun resolveReferralBenefit(benefit: ReferralBenefit?, complete: Boolean): ReferralBenefitDisplay {
        // A null benefit and a type other than 1 or 2 both end in HIDDEN before the area mode is
        // looked at.
        val b = benefit ?: return ReferralBenefitDisplay(ReferralBenefitKind.HIDDEN)
        val isCoupon = when (b.type) {
            2 -> true
            1 -> false
            else -> return ReferralBenefitDisplay(ReferralBenefitKind.HIDDEN)
        }
        // Example: type=1, area mode show_balance, remain_amount "12.5", jump_mine true and
        // complete false give BALANCE_VOICE with highlight 12.5 and jumpMine true. With
        // complete=true, jumpMine is false. Only the balance branch sets jumpMine.
        return when (b.areaMode()) {
            "hidden", "show_balance" -> ReferralBenefitDisplay(
                kind = if (isCoupon) ReferralBenefitKind.BALANCE_COUPON else ReferralBenefitKind.BALANCE_VOICE,
                highlight = remainOf(b),
                jumpMine = b.jump_mine && !complete
            )
            "pending_grant" -> ReferralBenefitDisplay(
                kind = if (isCoupon) ReferralBenefitKind.PENDING_COUPON else ReferralBenefitKind.PENDING_VOICE,
                highlight = amountOf(b)
            )
            // 其余 area_mode → 隐藏
            else -> ReferralBenefitDisplay(ReferralBenefitKind.HIDDEN)
        }
    }

    /**
     * 领取成功弹窗标题：
     * - type=2 优惠券：固定文案 [couponTitle]，不拼数额。
     * - 其它：用去掉多余小数的 amount 调 [voiceTitle] 生成。
     */
    fun resolveReferralGrantTitle(type: Int?, amount: Double, couponTitle: String, voiceTitle: (String) -> String): String =
        if (type == 2) couponTitle else voiceTitle(trimNum(amount))

    // ── 数字格式化 ───────────────────────────────────────────────────

    /** Double → 干净显示串：整数去小数点（10.00 → "10"），非整数保留原样（10.5 → "10.5"）。 */
    fun trimNum(value: Double): String =
        if (value == value.toLong().toDouble()) value.toLong().toString() else value.toString()

    /** Number 或数字字符串转为 Double，其余（含 null）为 0.0。 */
    private fun toDouble(any: Any?): Double =
        when (any) {
            // Unparseable strings such as "abc" and other types count as 0.0, so display code gets
            // a number instead of an exception.
            null -> 0.0
            is Number -> any.toDouble()
            is String -> any.toDoubleOrNull() ?: 0.0
            else -> 0.0
        }

    /** 发放数额 `amount` / 剩余 `remain_amount` 转为 Double，benefit 为 null 时为 0.0。 */
    fun amountOf(benefit: ReferralBenefit?): Double = toDouble(benefit?.amount)
    /**
     * Same conversion as amountOf, but on remain_amount, which the balance display branch uses.
     */
    fun remainOf(benefit: ReferralBenefit?): Double = toDouble(benefit?.remain_amount)

    // ── 展示控制 ─────────────────────────────────────────────────────

    /** 在线状态为 1 时才显示推荐。 */
    fun referralShowsRecommend(onlineStatus: Int): Boolean = onlineStatus == 1

    /** 已完成时卡片显示印章。 */
    fun referralCardShowsStamp(completed: Boolean): Boolean = completed

    /** 仅 0 / 1 作为展示性别，其余返回 null。 */
    fun referralDisplayGender(gender: Int): Int? = when (gender) {
        // For example, 2 returns null and 1 returns 1.
        0, 1 -> gender
        else -> null
    }

    /** 是否为 C 路径（path=3 / status=2）。 */
    fun referralIsCPath(detail: ReferralDetailBean.DataBean): Boolean =
        detail.path == 3 || detail.status == 2

    /** 邀请是否已完成（status=1）。 */
    fun referralIsComplete(detail: ReferralDetailBean.DataBean): Boolean =
        detail.status == 1
}
