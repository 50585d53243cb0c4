/*
 * States of voice input that AiComfortVoiceState.transition moves between.
 */
package com.norvanex.zhunzhun.function.aiComfort

enum class AiComfortVoicePhase {
    IDLE,
    RECORDING,
    CANCEL_HINT,
    TRANSCRIBING,
    SUCCEEDED,
    FAILED
}
