/*
 * Applies one recording progress tick against a 60-second limit. It updates the time label, shows
 * a countdown hint during the last ten seconds of recording, and ends recording at 60 seconds.
 */
package com.norvanex.zhunzhun.function.aiComfort

private class RecordProgressAction(
    private val dialog: AiComfortChatDialog,
    private val duration: Long
) : () -> Unit {

    override fun invoke() {
        dialog.recordDurationMillis = duration
        dialog.recordingTimeView.text = AiComfortVoiceState.remainingTimeLabel(60, duration)
        // For example, a duration of 52,300 ms gives 60 - 52 = 8 seconds remaining.
        val remaining = 60 - (duration / 1000).toInt()
        if (remaining in 1..10 && dialog.voicePhase == AiComfortVoicePhase.RECORDING) {
            dialog.recordingInstructionView.text = "还可以说 $remaining 秒，上滑取消"
        }
        // The stop-requested flag keeps later ticks from finishing the recording a second time.
        if (duration >= 60000L && !dialog.recordingStopRequested) {
            dialog.finishVoiceRecording(dialog.voicePhase == AiComfortVoicePhase.CANCEL_HINT)
        }
    }
}
