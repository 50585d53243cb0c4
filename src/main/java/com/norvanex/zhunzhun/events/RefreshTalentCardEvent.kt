/*
 * A mutable holder of a nullable expert id and a follow flag.
 */
package com.norvanex.zhunzhun.events

class RefreshTalentCardEvent(var expertId: String?, var hadFollow: Boolean)
