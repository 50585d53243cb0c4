/*
 * Turns an item type code into the button-click string for its consult button.
 */
package com.norvanex.zhunzhun.utils

import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants

object ConstantsUtils {
  /**
   * Some types share a string: TAROT_REASK_TYPE 4 and TAROT_APPEND_REASK_TYPE 22 both give
   * button_consult_reask, and astrolabe types 7 and 8 give button_consult_astro_voice. Any code
   * not listed, such as DICE_REASK_TYPE 5, gives an empty string.
   */
  fun getButtonClickStringByItemType(itemType: Int): String {
    return when (itemType) {
      ItemTypeConstants.TAROT_VOICE_TYPE -> "button_consult_tarot_voice"
      ItemTypeConstants.DICE_VOICE_TYPE -> "button_consult_dice_voice"
      ItemTypeConstants.TAROT_REASK_TYPE -> "button_consult_reask"
      ItemTypeConstants.TAROT_APPEND_REASK_TYPE -> "button_consult_reask"
      ItemTypeConstants.SINGLE_ASTROLABE_TYPE -> "button_consult_astro_voice"
      ItemTypeConstants.COUPLE_ASTROLABE_TYPE -> "button_consult_astro_voice"
      ItemTypeConstants.PALM_TYPE -> "button_consult_palm_voice"
      ItemTypeConstants.FLASH_TEST_TYPE -> "button_consult_emotion_report"
      ItemTypeConstants.TALK_TYPE -> "button_consult_talk_voice"
      ItemTypeConstants.DREAM_TYPE -> "button_consult_dream_voice"
      ItemTypeConstants.TAROT_APPEND_TYPE -> "button_consult_add_voice"
      else -> ""
    }
  }
}
