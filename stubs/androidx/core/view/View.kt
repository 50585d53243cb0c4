/**
 * Stand-in for AndroidX Core-ktx's View extensions (androidx.core:core-ktx): isVisible/isGone
 * properties and updateLayoutParams.
 */
@file:JvmName("ViewKt")

package androidx.core.view

import android.view.View
import android.view.ViewGroup

/**
 * Unlike core-ktx, this stub has no isInvisible and few other View extensions.
 */
inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

inline var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

@JvmName("updateLayoutParamsTyped")
inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) {
    val params = layoutParams as T
    block(params)
    layoutParams = params
}
