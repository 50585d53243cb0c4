package com.norvanex.zhunzhun.function.referral

/** 决定提交口径。 */
enum class ReferralSubmitKind {
    NONE,     // 已选 0
    PARTIAL,  // 已选 1~maxSelect-1（默认 1~2）：部分指定
    /**
     * Counts above maxSelect, possible through replaceAll, also map here.
     */
    FULL      // 已选达到 maxSelect（默认 3）
}
