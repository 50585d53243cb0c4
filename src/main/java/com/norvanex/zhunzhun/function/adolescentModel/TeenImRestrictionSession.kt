package com.norvanex.zhunzhun.function.adolescentModel

/**
 * Tracks whether the entry tip was shown; it is due only when restricted, resumed, no dialog is
 * showing, and not yet shown.
 */
internal class TeenImRestrictionSession {
    private var entryTipShown = false

    fun onEntryTipShown() {
        entryTipShown = true
    }

    fun shouldShowEntryTip(
        restricted: Boolean,
        resumed: Boolean,
        dialogShowing: Boolean,
    ): Boolean = restricted && resumed && !dialogShowing && !entryTipShown
}
