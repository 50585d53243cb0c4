/*
 * Holds the ordered list of chosen candidate ids under a cap. toggle adds an id only while the
 * count is below maxSelect, and submitKind classifies the current count. The constructor and
 * replaceAll copy their input without the cap or any duplicate check. maxSelect is mutable, and
 * lowering it keeps ids already chosen.
 */
package com.norvanex.zhunzhun.function.referral

/**
 * 邀请推荐候选勾选状态。
 *
 * - 默认最多 [maxSelect]（=3）人；达到上限后新勾选锁定（不可再勾），取消已勾后解锁。
 * - 决定提交口径：1~[maxSelect]-1 → [ReferralSubmitKind.PARTIAL]；[maxSelect] →
 *   [ReferralSubmitKind.FULL]；0 → [ReferralSubmitKind.NONE]。
 *
 * 纯内存，不落本地。
 */
class ReferralSelection(
    var maxSelect: Int = 3,
    selected: Iterable<String> = emptyList()
) {
    /**
     * Copies the input, so later changes to the caller's collection are not seen.
     */
    private val idsInternal = mutableListOf<String>().apply { addAll(selected) }

    /**
     * Returns a snapshot copy, which does not track later toggles.
     */
    val ids: List<String> get() = idsInternal.toList()
    val canSubmit: Boolean get() = idsInternal.isNotEmpty()

    // 达到上限且该候选未勾选 → 锁定（不可再勾）
    fun isSelected(id: String) = idsInternal.contains(id)
    /**
     * With maxSelect 3 and a, b, c chosen, d is locked and a is not.
     */
    fun isLocked(id: String) = !isSelected(id) && idsInternal.size >= maxSelect

    fun toggle(id: String) {
        if (isSelected(id)) {
            idsInternal.remove(id)
        } else if (!isLocked(id)) {
            idsInternal.add(id)
        }
    }

    fun replaceAll(next: Iterable<String>) {
        idsInternal.clear()
        idsInternal.addAll(next)
    }

    val submitKind: ReferralSubmitKind
        get() = when {
            idsInternal.isEmpty() -> ReferralSubmitKind.NONE
            // Uses >= so a list larger than the cap still counts as FULL.
            idsInternal.size >= maxSelect -> ReferralSubmitKind.FULL
            else -> ReferralSubmitKind.PARTIAL
        }
}
