/*
 * Masks token values in log text with three case-insensitive regex passes run in order: JSON
 * string fields whose key contains token, URL parameters whose name contains token, and
 * authorization, zz-heads or token header lines.
 */
package com.norvanex.zhunzhun.utils

/**
 * Removes token-like material from log content.
 */
object SensitiveLogSanitizer {

    private val jsonTokenPattern =
        Regex("""(?i)("(?:[^"]*token[^"]*)"\s*:\s*")[^"]*(")""")

    private val urlTokenPattern =
        Regex("""(?im)(^|[?&])([^?&=\s]*token[^?&=\s]*=)[^&\s]*""")

    private val headerTokenPattern =
        Regex("""(?im)^((?:authorization|zz-heads|[^\r\n:]*token[^\r\n:]*):\s*)[^\r\n]*""")

    @JvmStatic
    fun sanitize(content: String): String {
        return content
            .replace(jsonTokenPattern) { "${it.groupValues[1]}***${it.groupValues[2]}" }
            .replace(urlTokenPattern) { "${it.groupValues[1]}${it.groupValues[2]}***" }
            .replace(headerTokenPattern) { "${it.groupValues[1]}***" }
    }
}
