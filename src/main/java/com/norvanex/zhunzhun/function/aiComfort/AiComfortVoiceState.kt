/*
 * Keeps voice input logic free of Android types: a countdown label, a transition table and a drag
 * test. It holds no state, so callers keep the current phase and store whatever transition
 * returns.
 */
package com.norvanex.zhunzhun.function.aiComfort

object AiComfortVoiceState {

    /**
     * Elapsed time is truncated to whole seconds, and both elapsed and remaining are clamped at
     * zero; a 60-second limit with 12,345ms elapsed gives 48 seconds, shown as 00:48.
     */
    fun remainingTimeLabel(maxDurationSeconds: Int, elapsedMillis: Long): String {
        val elapsedSeconds = (elapsedMillis / 1000L).toInt().coerceAtLeast(0)
        val remainingSeconds = (maxDurationSeconds - elapsedSeconds).coerceAtLeast(0)
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        return "%02d:%02d".format(minutes, seconds)
    }

    /**
     * Events that do not apply to the current phase leave it unchanged, so callers may send any
     * event without checking first.
     */
    fun transition(phase: AiComfortVoicePhase, event: AiComfortVoiceEvent): AiComfortVoicePhase = when (phase) {
        AiComfortVoicePhase.IDLE -> when (event) {
            AiComfortVoiceEvent.BEGIN_RECORDING -> AiComfortVoicePhase.RECORDING
            else -> AiComfortVoicePhase.IDLE
        }
        AiComfortVoicePhase.RECORDING -> when (event) {
            AiComfortVoiceEvent.ENTER_CANCEL_REGION -> AiComfortVoicePhase.CANCEL_HINT
            AiComfortVoiceEvent.FINISH_RECORDING -> AiComfortVoicePhase.TRANSCRIBING
            AiComfortVoiceEvent.CANCEL,
            AiComfortVoiceEvent.RESET -> AiComfortVoicePhase.IDLE
            else -> AiComfortVoicePhase.RECORDING
        }
        AiComfortVoicePhase.CANCEL_HINT -> when (event) {
            AiComfortVoiceEvent.LEAVE_CANCEL_REGION -> AiComfortVoicePhase.RECORDING
            // Releasing while in the cancel hint discards the recording and returns to IDLE
            // instead of transcribing.
            AiComfortVoiceEvent.FINISH_RECORDING,
            AiComfortVoiceEvent.CANCEL,
            AiComfortVoiceEvent.RESET -> AiComfortVoicePhase.IDLE
            else -> AiComfortVoicePhase.CANCEL_HINT
        }
        AiComfortVoicePhase.TRANSCRIBING -> when (event) {
            AiComfortVoiceEvent.TRANSCRIPTION_SUCCEEDED -> AiComfortVoicePhase.SUCCEEDED
            AiComfortVoiceEvent.TRANSCRIPTION_FAILED -> AiComfortVoicePhase.FAILED
            AiComfortVoiceEvent.CANCEL,
            AiComfortVoiceEvent.RESET -> AiComfortVoicePhase.IDLE
            else -> AiComfortVoicePhase.TRANSCRIBING
        }
        // Results stay put until CANCEL or RESET returns to IDLE.
        AiComfortVoicePhase.SUCCEEDED,
        AiComfortVoicePhase.FAILED -> when (event) {
            AiComfortVoiceEvent.CANCEL,
            AiComfortVoiceEvent.RESET -> AiComfortVoicePhase.IDLE
            else -> phase
        }
    }

    /**
     * Screen y grows downward, so this is true once the finger has moved up by at least the
     * threshold: down at 1200, now at 1100 and a threshold of 80 give 100 >= 80.
     */
    fun isInCancelRegion(downRawY: Float, currentRawY: Float, thresholdPx: Float): Boolean {
        return downRawY - currentRawY >= thresholdPx
    }
}
