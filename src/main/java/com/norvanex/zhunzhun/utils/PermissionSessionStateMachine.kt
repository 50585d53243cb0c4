/*
 * Drives one permission session through its stages and returns, for each event, the actions the
 * caller should perform, in order. Each handler first checks the current state and returns an
 * empty list when the event does not fit, so repeated or late callbacks trigger nothing. start and
 * onSystemResult pick a branch from the classification: with nothing denied or permanently denied
 * the result is granted, any permanently denied permission leads to settings, and otherwise the
 * request proceeds or is reported as denied.
 */
package com.norvanex.zhunzhun.utils

class PermissionSessionStateMachine {
    enum class State {
        NEW,
        DISCLOSURE,
        REQUESTING,
        SETTINGS,
        FINISHED,
        DESTROYED
    }

    private var state = State.NEW

    fun start(classification: PermissionClassification): List<PermissionFlowAction> {
        if (state != State.NEW) return emptyList()
        return when {
            classification.denied.isEmpty() && classification.permanentlyDenied.isEmpty() -> {
                state = State.FINISHED
                listOf(
                    PermissionFlowAction.DELIVER_GRANTED,
                    PermissionFlowAction.FINISH
                )
            }

            // Permanently denied outranks plain denial, so denied={A} with permanentlyDenied={B}
            // takes the settings path.
            classification.permanentlyDenied.isNotEmpty() -> {
                state = State.SETTINGS
                listOf(
                    PermissionFlowAction.DELIVER_PERMANENTLY_DENIED,
                    PermissionFlowAction.SHOW_SETTINGS
                )
            }

            else -> {
                // Moves straight to REQUESTING while emitting both the disclosure and the system
                // request, so the next accepted event is onSystemResult.
                state = State.REQUESTING
                listOf(
                    PermissionFlowAction.SHOW_DISCLOSURE,
                    PermissionFlowAction.REQUEST_SYSTEM
                )
            }
        }
    }

    fun onDisclosureContinued(): List<PermissionFlowAction> {
        if (state != State.DISCLOSURE) return emptyList()
        state = State.REQUESTING
        return listOf(PermissionFlowAction.REQUEST_SYSTEM)
    }

    fun onDisclosureCancelled(): List<PermissionFlowAction> {
        if (state != State.DISCLOSURE) return emptyList()
        state = State.FINISHED
        return listOf(PermissionFlowAction.DELIVER_CANCELLED, PermissionFlowAction.FINISH)
    }

    fun onSystemResult(classification: PermissionClassification): List<PermissionFlowAction> {
        if (state != State.REQUESTING) return emptyList()
        return when {
            classification.denied.isEmpty() && classification.permanentlyDenied.isEmpty() -> {
                state = State.FINISHED
                listOf(PermissionFlowAction.DELIVER_GRANTED, PermissionFlowAction.FINISH)
            }

            classification.permanentlyDenied.isNotEmpty() -> {
                state = State.SETTINGS
                listOf(
                    PermissionFlowAction.DELIVER_PERMANENTLY_DENIED,
                    PermissionFlowAction.SHOW_SETTINGS
                )
            }

            else -> {
                state = State.FINISHED
                listOf(PermissionFlowAction.DELIVER_DENIED, PermissionFlowAction.FINISH)
            }
        }
    }

    /**
     * The result was already delivered when settings were shown, so closing settings only finishes
     * the session.
     */
    fun onSettingsClosed(): List<PermissionFlowAction> {
        if (state != State.SETTINGS) return emptyList()
        state = State.FINISHED
        return listOf(PermissionFlowAction.FINISH)
    }

    fun destroy(): List<PermissionFlowAction> {
        // A session that already finished is not cleared, and a second destroy emits no second
        // CLEAR.
        if (state == State.FINISHED || state == State.DESTROYED) return emptyList()
        state = State.DESTROYED
        return listOf(PermissionFlowAction.CLEAR)
    }
}
