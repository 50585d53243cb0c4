/*
 * Holds an immutable pair of a departed teacher id and a flow id, both non-null.
 */
package com.norvanex.zhunzhun.events

class RefreshReferralCardEvent(val departedTeacherId: String, val flowId: String)
