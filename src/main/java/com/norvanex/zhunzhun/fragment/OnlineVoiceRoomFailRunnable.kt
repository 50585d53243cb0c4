/*
 * Passes to the fragment's showVoiceRoomLoadFailure whether the failed voice-room request was a
 * refresh or a load-more.
 */
package com.norvanex.zhunzhun.fragment

class OnlineVoiceRoomFailRunnable(
    private val fragment: NewConstellationFragmentC,
    private val isRefresh: Boolean
) : () -> Unit {

    override fun invoke() {
        fragment.showVoiceRoomLoadFailure(isRefresh)
    }
}
