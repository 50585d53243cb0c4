package com.norvanex.zhunzhun.activity.astrolabe

import com.norvanex.zhunzhun.utils.Global

/**
 * Result of the nickname review (Global.reviewTextData) for the archive screens. A passed text
 * goes to onResult; a refused one, or a request that failed or found the login expired, goes to
 * onReviewFail.
 */
interface ReviewCallback : Global.ReviewTextCallback {
    fun onReviewFail()

    /**
     * confidence is how sure the review is that the text is acceptable; the server only answers
     * pass or refuse, so a pass arrives as 1.0.
     */
    fun onResult(confidence: Double)

    override fun onPass() {
        onResult(1.0)
    }

    override fun onRefuse() {
        onReviewFail()
    }
}
