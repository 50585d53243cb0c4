/*
 * Parses referral card payloads from several raw forms into one immutable message, and accepts
 * only card type 2 with a non-empty flow id. fromAny dispatches on the input type. JSONObject,
 * string primitives and any other input are turned into text and reparsed with Gson, so every
 * parse path ends in fromJsonElement. The field readers accept loosely typed JSON, such as numbers
 * sent as strings or booleans sent as 0/1, and return null rather than throw. A card counts as
 * completed when its status is 1, which copyCompleted sets.
 */
package com.norvanex.zhunzhun.bean.messageExtra

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvanex.zhunzhun.function.referral.ReferralLogic
import org.json.JSONObject

/**
 * 转介绍卡片消息体。
 */
data class ReferralCardMessage(
    val cardType: Int,
    val flowId: String,
    val path: Int? = null,
    val benefitType: Int? = null,
    val status: Int? = null,
    val showGiftText: Boolean? = null,
    val cardImageUrl: String? = null,
) {

    /**
     * Blank URLs and the literal text "null" in any case both become an empty string, so callers
     * always get a non-null value; for example, " NULL " gives "".
     */
    fun remoteCardImageUrl(): String =
        cardImageUrl?.trim().orEmpty().takeIf {
            it.isNotEmpty() && !it.equals("null", ignoreCase = true)
        }.orEmpty()

    val isCompleted: Boolean
        get() = status == 1

    companion object {
        const val CARD_TYPE_REFERRAL = 2

        fun fromAny(raw: Any?): ReferralCardMessage? {
            if (raw == null) return null
            return when (raw) {
                is ReferralCardMessage -> raw
                is JSONObject -> raw.toReferralCardMessage()
                is JsonElement -> when {
                    raw.isJsonObject -> fromJsonElement(raw)
                    // A JSON string primitive is treated as nested JSON text and parsed a second
                    // time.
                    raw.isJsonPrimitive -> raw.asString.toReferralCardMessage()
                    else -> raw.toString().toReferralCardMessage()
                }
                is String -> raw.toReferralCardMessage()
                else -> raw.toString().toReferralCardMessage()
            }
        }

        fun fromJson(raw: String?): ReferralCardMessage? = raw.toReferralCardMessage()

        fun fromJsonObject(json: JSONObject?): ReferralCardMessage? = json.toReferralCardMessage()

        /**
         * Returns a copy with status 1, so the copy's isCompleted is true while the source object
         * keeps its old status.
         */
        fun copyCompleted(src: ReferralCardMessage?): ReferralCardMessage? {
            if (src == null) return null
            return src.copy(status = 1)
        }

        private fun fromJsonElement(element: JsonElement?): ReferralCardMessage? {
            if (element == null || !element.isJsonObject) return null
            val json = element.asJsonObject
            // A missing or unreadable card_type, any type other than 2, or a flow id that is empty
            // after going through ReferralLogic.idString rejects the whole payload.
            val cardType = json.jsonInt("card_type") ?: return null
            if (cardType != CARD_TYPE_REFERRAL) return null
            val flowId = ReferralLogic.idString(json.jsonString("flow_id"))
            if (flowId.isEmpty()) return null
            return ReferralCardMessage(
                cardType = cardType,
                flowId = flowId,
                path = json.jsonInt("path"),
                benefitType = json.jsonInt("benefit_type"),
                status = json.jsonInt("status"),
                showGiftText = json.jsonBool("show_gift_text"),
                cardImageUrl = json.jsonString("card_image_url").imageUrl(),
            )
        }

        private fun String?.toReferralCardMessage(): ReferralCardMessage? {
            if (this.isNullOrBlank()) return null
            return try {
                // The parser throws on malformed text, and this catch turns that into null, so
                // fromAny and fromJson return null for bad input.
                fromJsonElement(JsonParser.parseString(this))
            } catch (_: Exception) {
                null
            }
        }

        private fun JSONObject?.toReferralCardMessage(): ReferralCardMessage? {
            // An empty object returns null at once. Any other object is turned into text, so
            // org.json and Gson inputs share one parse path.
            if (this == null || length() == 0) return null
            return toString().toReferralCardMessage()
        }

        private fun String?.imageUrl(): String? =
            this?.trim()?.takeIf { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }

        private fun JsonObject.jsonInt(key: String): Int? {
            if (!has(key) || get(key).isJsonNull) return null
            val el = get(key)
            return try {
                when {
                    // Booleans map to 1 or 0, and numeric strings such as "2" are parsed; a string
                    // like "abc" gives null.
                    el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> el.asInt
                    el.isJsonPrimitive && el.asJsonPrimitive.isBoolean ->
                        if (el.asBoolean) 1 else 0
                    else -> el.asString.toIntOrNull()
                }
            } catch (_: Exception) {
                null
            }
        }

        private fun JsonObject.jsonString(key: String): String? {
            if (!has(key) || get(key).isJsonNull) return null
            val el = get(key)
            return try {
                when {
                    // Numeric ids go through ReferralLogic.idString instead of asString. If
                    // asString throws, for an object or an array that can't be read as one string,
                    // the element's JSON text is returned instead.
                    el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> ReferralLogic.idString(el.asNumber)
                    else -> el.asString
                }
            } catch (_: Exception) {
                el.toString()
            }
        }

        private fun JsonObject.jsonBool(key: String): Boolean? {
            if (!has(key) || get(key).isJsonNull) return null
            val el = get(key)
            return try {
                when {
                    el.isJsonPrimitive && el.asJsonPrimitive.isBoolean -> el.asBoolean
                    // A number is true when it is non-zero. A string is accepted only as true,
                    // false, 1 or 0, in any case, and anything else gives null.
                    el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> el.asInt != 0
                    else -> when (el.asString.lowercase()) {
                        "true", "1" -> true
                        "false", "0" -> false
                        else -> null
                    }
                }
            } catch (_: Exception) {
                null
            }
        }
    }
}
