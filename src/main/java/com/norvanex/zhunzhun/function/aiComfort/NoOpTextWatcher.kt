/*
 * Implements TextWatcher with all three callbacks returning Unit, giving a watcher that ignores
 * every text change.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.text.Editable
import android.text.TextWatcher

class NoOpTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
