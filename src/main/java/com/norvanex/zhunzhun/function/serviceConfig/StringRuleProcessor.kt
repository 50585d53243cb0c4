/*
 * Rewrites text shown to the user by rules from the server config. updateRules splits the rules
 * into an exact-match map and a regex map. apply tries an exact whole-string match first and
 * otherwise runs every regex in turn. applyToView walks a view tree and passes each TextView's
 * text and hint through apply. Until updateRules runs, or after clearRules, both return input
 * unchanged.
 */
package com.norvanex.zhunzhun.function.serviceConfig

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object StringRuleProcessor {
    private const val TAG = "StringRuleProcessor"

    private const val MATCH_TYPE_STRICT = "strict"
    private const val MATCH_TYPE_REGEX = "regex"

    private var strictRules: Map<String, String> = emptyMap()
    private var regexRules: Map<String, String> = emptyMap()
    private var isRulesLoaded = false

    /**
     * rulesVersion increases only when a non-empty list is loaded, and clearRules leaves it as is.
     */
    var rulesVersion = 0
        private set

    val isLoaded: Boolean get() = isRulesLoaded

    fun updateRules(rules: List<GetAppConfigV2TResp.ConfigRule>?) {
        // A null or empty list still marks the rules as loaded, so isLoaded turns true while apply
        // changes nothing.
        if (rules.isNullOrEmpty()) {
            strictRules = emptyMap()
            regexRules = emptyMap()
            isRulesLoaded = true
            return
        }

        val strict = mutableMapOf<String, String>()
        val regex = mutableMapOf<String, String>()

        // Rules missing either string are skipped. A repeated original keeps the last replacement.
        // The insertion-ordered maps keep rule order for the regex pass.
        rules.forEach { rule ->
            val original = rule.original_content ?: return@forEach
            val replaced = rule.replaced_content ?: return@forEach
            when (rule.match_type) {
                MATCH_TYPE_STRICT -> strict[original] = replaced
                MATCH_TYPE_REGEX -> regex[original] = replaced
                else -> {
                    Log.w(TAG, "updateRules: unknown match_type=${rule.match_type}, treating as strict")
                    strict[original] = replaced
                }
            }
        }

        // The new maps are fully built before they replace the old ones.
        strictRules = strict
        regexRules = regex
        isRulesLoaded = true
        rulesVersion++

        Log.d(TAG, "updateRules: strictRules=${strictRules.size}, regexRules=${regexRules.size}, version=$rulesVersion")
        strictRules.forEach { (k, v) -> Log.d(TAG, "  strict: \"$k\" → \"$v\"") }
        regexRules.forEach { (k, v) -> Log.d(TAG, "  regex: \"$k\" → \"$v\"") }
    }

    @JvmStatic
    fun applyToView(view: View) {
        // Does nothing before rules are loaded, including for child views.
        if (!isRulesLoaded) return

        if (view is TextView) {
            val text = view.text
            if (!text.isNullOrEmpty()) {
                val key = text.toString()
                val replaced = apply(key)
                if (replaced != key) {
                    // The replacement is a plain String, so any spans on the old text are lost
                    // once it changes.
                    view.text = replaced
                }
            }
            view.hint?.let { hint ->
                if (!hint.isNullOrEmpty()) {
                    val key = hint.toString()
                    val replaced = apply(key)
                    if (replaced != key) {
                        view.setHint(replaced)
                    }
                }
            }
        }

        // Children are visited recursively, so one call on a root view covers its whole subtree.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyToView(view.getChildAt(i))
            }
        }
    }

    fun apply(input: String): String {
        if (!isRulesLoaded || input.isEmpty()) return input

        // An exact match returns at once and skips every regex. With strict "VIP" → "Member",
        // "VIP" becomes "Member" but "VIP card" falls through.
        strictRules[input]?.let { result ->
            Log.d(TAG, "apply strict: \"$input\" → \"$result\"")
            return result
        }

        var result = input
        // The regexes are chained, each working on the previous output. For example, rules "a" →
        // "b" then "b" → "c" turn "a" into "c".
        regexRules.forEach { (pattern, replacement) ->
            try {
                // The pattern is compiled on every call. The replacement follows Regex.replace
                // rules, so "$1" refers to a group.
                val replaced = pattern.toRegex().replace(result, replacement)
                if (replaced != result) {
                    Log.d(TAG, "apply regex: \"$input\" pattern=\"$pattern\" → \"$replaced\"")
                    result = replaced
                }
            } catch (e: Exception) {
                Log.w(TAG, "apply regex error: pattern=\"$pattern\", error=${e.message}")
            }
        }
        return result
    }

    /**
     * Resets to the unloaded state, so apply and applyToView pass text through until updateRules
     * runs again.
     */
    fun clearRules() {
        strictRules = emptyMap()
        regexRules = emptyMap()
        isRulesLoaded = false
    }
}
