/*
 * Inputs that AiComfortVoiceState.transition uses to move from one voice phase to the next.
 */
package com.norvanex.zhunzhun.function.aiComfort

enum class AiComfortVoiceEvent {
    BEGIN_RECORDING,
    ENTER_CANCEL_REGION,
    LEAVE_CANCEL_REGION,
    FINISH_RECORDING,
    TRANSCRIPTION_SUCCEEDED,
    TRANSCRIPTION_FAILED,
    CANCEL,
    RESET
}
