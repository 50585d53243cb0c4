/*
 * Maps string keys to icon type constants; fromString scans all values and returns the one whose
 * key equals the given string exactly, case included, or null if none matches.
 */
package com.norvanex.zhunzhun.adapter

enum class HomeIconType(private val pKey: String) {
    TAROT("tarot"),
    DICE("dice"),
    ASTRO_SOLVE("astro_solve"),
    ASTRO_COUPLE("astro_couple"),
    ASK_ASTRO("ask_astro"),
    REPORT_VOICE("report_voice"),
    DREAM_VOICE("dream_voice"),
    TALK_VOICE("talk_voice"),
    PLAM("palm"),
    XINGXIU("xingxiu"),
    PAIZHEN("paizhen");

    companion object {
        fun fromString(pKey: String): HomeIconType? {
            for (type in values()) {
                if (type.pKey == pKey) {
                    return type
                }
            }
            return null
        }
    }
}
