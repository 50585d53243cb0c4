/*
 * Text strings for the comfort popup: title, description, entry text and two button labels.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

class AiComfortPopupCopy {
    var title: String? = null
    var description: String? = null
    var fixed_entry: String? = null
    var main_button: String? = null
    var secondary_button: String? = null
}
