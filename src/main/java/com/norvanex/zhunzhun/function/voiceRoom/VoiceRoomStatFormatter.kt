/*
 * Turns counts into short labels. Values below 1000 show as they are, values below 10000 use
 * thousands with "k", and larger values use ten-thousands with "w", always rounded up to one
 * decimal. formatOnline adds the online suffix.
 */
package com.norvanex.zhunzhun.function.voiceRoom

object VoiceRoomStatFormatter {

    private fun formatWithUnit(value: Int, unit: Int, suffix: String): String {
        // This is the ceiling of value×10/unit, computed in Long. For example, 1234 gives
        // (12340+999)/1000=13, shown as "1.3k", while 9999 gives 100, shown as "10k".
        val scaled = (value * 10L + unit - 1) / unit
        val integer = scaled / 10
        val decimal = scaled % 10
        return if (decimal == 0L) {
            "$integer$suffix"
        } else {
            "$integer.$decimal$suffix"
        }
    }

    fun format(value: Int?): String {
        // Null and negative input both become 0.
        val number = (value ?: 0).coerceAtLeast(0)
        return when {
            number < 1000 -> number.toString()
            number < 10000 -> formatWithUnit(number, 1000, "k")
            else -> formatWithUnit(number, 10000, "w")
        }
    }

    fun formatOnline(value: Int?): String {
        return format(value) + "在线"
    }
}
