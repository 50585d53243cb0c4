/*
 * Fails the dialog's voice attempt with the given error, or with a default retry message when the
 * error is null or blank.
 */
package com.norvanex.zhunzhun.function.aiComfort

private class RecordErrorAction(
    private val dialog: AiComfortChatDialog,
    private val error: String?
) : () -> Unit {

    override fun invoke() {
        dialog.failVoiceAttempt(error.takeUnless { it.isNullOrBlank() } ?: "录音失败，请重试")
    }
}
