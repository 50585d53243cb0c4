/*
 * Moves the dialog's voice phase through the BEGIN_RECORDING transition, then redraws the
 * recording overlay for the new phase.
 */
package com.norvanex.zhunzhun.function.aiComfort

private class RecordStartAction(
    private val dialog: AiComfortChatDialog
) : () -> Unit {

    override fun invoke() {
        dialog.voicePhase = AiComfortVoiceState.transition(dialog.voicePhase, AiComfortVoiceEvent.BEGIN_RECORDING)
        dialog.renderRecordingOverlay()
    }
}
