/*
 * Runs runtime permission requests per Activity as queued sessions. request answers at once with
 * onGranted when nothing is missing; otherwise it enqueues a Session in that Activity's
 * ActivityState and starts the session if none is active. Each session's state machine turns a
 * permission classification into a list of actions, such as dialogs, the system prompt, callback
 * delivery, finish and clear, and executeActions runs them in order. The host Activity must
 * forward onRequestPermissionsResult here so the result reaches the active session. Finishing a
 * session starts the next queued one, and clear drops everything for that Activity.
 */
package com.norvanex.zhunzhun.utils

import android.app.Activity
import android.content.pm.PackageManager
import com.norvanex.zhunzhun.im.utils.PermissionsUtils
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashSet
import java.util.WeakHashMap
import pub.devrel.easypermissions.PermissionRequest

/**
 * Activity 级权限流程协调器。
 *
 * 使用 WeakHashMap 持有按 Activity 隔离的会话状态。
 */
object PermissionFlowCoordinator {

    /**
     * Every system prompt issued here uses this one code, and ownsRequestCode compares against it
     * so the Activity can route other codes elsewhere.
     */
    private const val INTERNAL_REQUEST_CODE = 24680

    /**
     * Weak keys let a destroyed Activity's entry be collected even if clear never runs;
     * ActivityState holds the Activity only weakly, so the value does not pin its own key.
     */
    private val activityStates = WeakHashMap<Activity, ActivityState>()

    /**
     * onCancelled carries no Result; the other three receive a snapshot of the classification.
     */
    interface Callback {
        fun onGranted(result: Result)
        fun onDenied(result: Result)
        fun onPermanentlyDenied(result: Result)
        fun onCancelled()
    }

    class Result(
        granted: Set<String>,
        denied: Set<String>,
        permanentlyDenied: Set<String>
    ) {
        /**
         * Copying into a LinkedHashSet keeps the input's iteration order and hides later changes
         * to the caller's sets.
         */
        val granted: Set<String> = Collections.unmodifiableSet(LinkedHashSet(granted))
        val denied: Set<String> = Collections.unmodifiableSet(LinkedHashSet(denied))
        val permanentlyDenied: Set<String> = Collections.unmodifiableSet(LinkedHashSet(permanentlyDenied))

        /**
         * An empty Result counts as all granted.
         */
        val isAllGranted: Boolean
            get() = denied.isEmpty() && permanentlyDenied.isEmpty()
    }

    class Request @JvmOverloads constructor(
        permissions: Array<String>,
        val disclosureContent: String,
        val settingsRationale: String,
        val callback: Callback,
        val onFinished: Runnable? = null
    ) {
        /**
         * A private copy, so later edits to the caller's array do not change what is asked for.
         */
        private val normalizedPermissions = permissions.toList().toTypedArray()

        val permissions: Array<String>
            get() = normalizedPermissions.copyOf()

        /**
         * Duplicate entries collapse here; the session queue uses this set as each session's key.
         */
        internal val permissionSet: Set<String>
            get() = normalizedPermissions.toSet()

        internal fun permissionSnapshot(): Array<String> = normalizedPermissions.copyOf()
    }

    @JvmStatic
    fun request(activity: Activity, request: Request): Boolean {
        val permissions = request.permissionSnapshot()
        if (permissions.isEmpty()) {
            request.callback.onGranted(emptyResult())
            return true
        }

        // For example, asking for two permissions that are both already held yields a Result with
        // both in granted, and the queue is never touched.
        val preliminary = classify(activity, permissions)
        if (preliminary.isAllGranted) {
            request.callback.onGranted(preliminary)
            return true
        }

        val state = activityStates.getOrPut(activity) { ActivityState(activity) }
        // STARTED means this session became active and runs now; QUEUED waits until finishSession
        // retires the current one.
        return when (state.queue.offer(Session(request))) {
            PermissionSessionQueue.OfferResult.STARTED -> {
                processActive(activity, state)
                true
            }
            PermissionSessionQueue.OfferResult.QUEUED -> true
            PermissionSessionQueue.OfferResult.DUPLICATE -> false
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (!ownsRequestCode(requestCode)) return false
        val state = activityStates[activity] ?: return true
        val session = state.queue.active ?: return true
        session.dialog?.dismiss()
        session.dialog = null
        // A result that arrives while this session has no pending system request is swallowed, for
        // example after a thrown request already reset the flag.
        if (!session.systemRequestStarted) return true

        val expected = session.request.permissionSet
        // When the returned permissions do not correlate with this session's set, the grant array
        // is not used. The flow goes on from live grant state, with nothing marked permanently
        // denied.
        if (!PermissionResultCorrelation.matches(expected, permissions, grantResults.size)) {
            session.systemRequestStarted = false
            val failedClassification = classifyRequestFailure(activity, session.request.permissionSnapshot())
            executeActions(
                activity,
                state,
                session,
                failedClassification,
                session.stateMachine.onSystemResult(failedClassification)
            )
            return true
        }

        session.systemRequestStarted = false
        // getOrNull treats a missing grant entry as not granted. For example, permissions [A, B]
        // with results [GRANTED, DENIED] give {A}.
        val grantedFromResult = permissions.mapIndexedNotNull { index, permission ->
            permission.takeIf { grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED }
        }.toSet()

        // A permission counts as granted if either the result or a live check says so.
        val classification = classifyCore(activity, session.request.permissionSnapshot(), grantedFromResult)
        executeActions(
            activity,
            state,
            session,
            classification,
            session.stateMachine.onSystemResult(classification)
        )
        return true
    }

    @JvmStatic
    fun clear(activity: Activity) {
        // Removing the state first makes isActive false, so any action loop still running for this
        // Activity stops at its next step.
        val state = activityStates.remove(activity) ?: return
        // Only the active session owns a machine or a dialog; queued sessions are dropped without
        // any callback.
        state.queue.active?.stateMachine?.destroy()
        state.queue.active?.dialog?.dismiss()
        state.queue.active?.dialog = null
        state.queue.clear()
    }

    @JvmStatic
    fun ownsRequestCode(requestCode: Int): Boolean {
        return requestCode == INTERNAL_REQUEST_CODE
    }

    private fun processActive(activity: Activity, state: ActivityState) {
        // If the weakly held Activity is gone, differs from this one, or fails
        // Global.isActivityEnable, the whole state is cleared instead of showing UI.
        if (state.owner.get() !== activity || !Global.isActivityEnable(activity)) {
            clear(activity)
            return
        }
        val session = state.queue.active ?: return

        val classification = classifyBeforeRequest(activity, session.request.permissionSnapshot())
        executeActions(activity, state, session, classification, session.stateMachine.start(classification))
    }

    private fun executeActions(
        activity: Activity,
        state: ActivityState,
        session: Session,
        classification: PermissionClassification?,
        actions: List<PermissionFlowAction>
    ) {
        // isActive is checked before each action because an earlier one, such as FINISH, CLEAR or
        // a callback that calls clear, may retire the session. A null classification, as after the
        // settings step, delivers an empty Result.
        for (action in actions) {
            if (!isActive(activity, state, session)) return
            when (action) {
                PermissionFlowAction.SHOW_DISCLOSURE -> showDisclosure(state, session)
                PermissionFlowAction.REQUEST_SYSTEM -> requestSystemPermissions(activity, state, session)
                PermissionFlowAction.SHOW_SETTINGS -> {
                    session.dialog?.dismiss()
                    session.dialog = null
                    showSettings(state, session)
                }
                PermissionFlowAction.DELIVER_GRANTED -> {
                    val result = classification?.toResult() ?: emptyResult()
                    deliverSafely(activity, state, session) { session.request.callback.onGranted(result) }
                }
                PermissionFlowAction.DELIVER_DENIED -> {
                    val result = classification?.toResult() ?: emptyResult()
                    deliverSafely(activity, state, session) { session.request.callback.onDenied(result) }
                }
                PermissionFlowAction.DELIVER_PERMANENTLY_DENIED -> {
                    val result = classification?.toResult() ?: emptyResult()
                    deliverSafely(activity, state, session) { session.request.callback.onPermanentlyDenied(result) }
                }
                PermissionFlowAction.DELIVER_CANCELLED ->
                    deliverSafely(activity, state, session) { session.request.callback.onCancelled() }
                PermissionFlowAction.FINISH -> finishSession(activity, state, session)
                PermissionFlowAction.CLEAR -> clear(activity)
            }
        }
    }

    private fun requestSystemPermissions(activity: Activity, state: ActivityState, session: Session) {
        val permissions = session.request.permissionSnapshot()
        // The flag is set before the call, so a result that comes back later is accepted by
        // onRequestPermissionsResult.
        session.systemRequestStarted = true
        try {
            PermissionRequest.Builder(activity, INTERNAL_REQUEST_CODE, *permissions)
                .build()
                .helper
                .directRequestPermissions(INTERNAL_REQUEST_CODE, *permissions)

            // Each permission that is still not held is recorded through markPermissionRequested
            // after the prompt is issued.
            permissions.forEach { permission ->
                if (!PermissionsUtils.isPermissionGranted(activity, permission)) {
                    PermissionsUtils.markPermissionRequested(activity, permission)
                }
            }
        } catch (e: RuntimeException) {
            // If issuing the prompt throws, the flow continues as if a result had arrived, running
            // a nested executeActions inside the current loop.
            session.systemRequestStarted = false
            val failedClassification = classifyRequestFailure(activity, permissions)
            executeActions(
                activity,
                state,
                session,
                failedClassification,
                session.stateMachine.onSystemResult(failedClassification)
            )
        }
    }

    private fun showDisclosure(state: ActivityState, session: Session) {
        val activity = state.owner.get() ?: return
        // The handle is kept so that result handling, FINISH and clear can dismiss it.
        session.dialog = PermissionDialogHelper.showUsageDialog(activity, session.request.disclosureContent)
    }

    private fun showSettings(state: ActivityState, session: Session) {
        val activity = state.owner.get() ?: return
        session.dialog = PermissionDialogHelper.showSettingsDialog(
            activity,
            session.request.settingsRationale,
            object : PermissionDialogHelper.SettingsCallback {
                // Confirm, cancel and close all end the settings step in the same way.
                override fun onConfirm() = completeSettingsSession(state, session)
                override fun onCancel() = completeSettingsSession(state, session)
                override fun onClose() = completeSettingsSession(state, session)
            }
        )
        // A null handle means no dialog appeared, so the step completes at once rather than
        // leaving the session waiting.
        if (session.dialog == null) {
            completeSettingsSession(state, session)
        }
    }

    internal fun completeSettingsSession(state: ActivityState, session: Session) {
        session.dialog = null
        val activity = state.owner.get() ?: return
        // A late dialog callback from a session that is already retired stops here.
        if (!isActive(activity, state, session)) return
        executeActions(activity, state, session, null, session.stateMachine.onSettingsClosed())
    }

    private fun finishSession(activity: Activity, state: ActivityState, session: Session) {
        // Returns early when the session is no longer active, for example when deliverSafely calls
        // it after a callback has already cleared the Activity.
        if (!isActive(activity, state, session)) return
        session.dialog?.dismiss()
        session.dialog = null
        // A null is taken to mean nothing is left queued, so the Activity's entry is dropped;
        // otherwise the next session starts.
        if (state.queue.completeActive() == null) {
            activityStates.remove(activity)
        } else {
            processActive(activity, state)
        }
        // onFinished runs last, after the next session has been started.
        session.request.onFinished?.run()
    }

    private fun classify(
        activity: Activity,
        permissions: Array<String>,
        grantedFromResult: Set<String> = emptySet()
    ): Result {
        return classifyCore(activity, permissions, grantedFromResult).toResult()
    }

    private fun classifyCore(
        activity: Activity,
        permissions: Array<String>,
        grantedFromResult: Set<String> = emptySet()
    ): PermissionClassification = PermissionResultClassifier.classify(
        requested = permissions.toSet(),
        isGranted = { permission ->
            permission in grantedFromResult || PermissionsUtils.isPermissionGranted(activity, permission)
        },
        isPermanentlyDenied = { permission ->
            PermissionsUtils.isPermissionPermanentlyDenied(activity, permission)
        }
    )

    /**
     * Before asking, a permission denied for good (asked before, no rationale to show) is placed in
     * the permanently-denied bucket; one refused once is asked again.
     */
    private fun classifyBeforeRequest(activity: Activity, permissions: Array<String>): PermissionClassification =
        PermissionResultClassifier.classify(
            requested = permissions.toSet(),
            isGranted = { permission -> PermissionsUtils.isPermissionGranted(activity, permission) },
            isPermanentlyDenied = { permission ->
                PermissionsUtils.isPermissionPermanentlyDenied(activity, permission)
            }
        )

    /**
     * Used when a request throws or its result cannot be matched; isPermanentlyDenied always
     * answers false on this path.
     */
    private fun classifyRequestFailure(activity: Activity, permissions: Array<String>): PermissionClassification =
        PermissionResultClassifier.classify(
            requested = permissions.toSet(),
            isGranted = { permission -> PermissionsUtils.isPermissionGranted(activity, permission) },
            isPermanentlyDenied = { false }
        )

    private fun deliver(session: Session, action: () -> Unit): Boolean = session.outcomeGate.deliver(action)

    private fun deliverSafely(
        activity: Activity,
        state: ActivityState,
        session: Session,
        action: () -> Unit
    ) {
        try {
            deliver(session, action)
        } catch (throwable: RuntimeException) {
            // The session is finished, which dismisses its dialog, starts the next session and
            // runs onFinished, before the exception is rethrown, so the queue does not stall.
            finishSession(activity, state, session)
            throw throwable
        }
    }

    private fun emptyResult() = Result(emptySet(), emptySet(), emptySet())

    private fun isActive(activity: Activity, state: ActivityState, session: Session): Boolean {
        // Identity checks on both the stored state and the active session; if either has changed,
        // this session's flow is over.
        return activityStates[activity] === state && state.queue.active === session
    }

    class Session(val request: Request) {
        val stateMachine: PermissionSessionStateMachine = PermissionSessionStateMachine()
        /**
         * The gate is built to simply invoke each action passed to it.
         */
        val outcomeGate: PermissionOutcomeGate<() -> Unit> = PermissionOutcomeGate { it() }
        /**
         * True between issuing the system prompt and handling its result.
         */
        var systemRequestStarted: Boolean = false
        var dialog: PermissionDialogHelper.DialogHandle? = null
    }

    class ActivityState(activity: Activity) {
        val owner = WeakReference(activity)
        /**
         * Sessions are keyed by their permission set.
         */
        val queue = PermissionSessionQueue<Session> { it.request.permissionSet }
    }

    private fun PermissionClassification.toResult() = Result(
        granted = granted,
        denied = denied,
        permanentlyDenied = permanentlyDenied
    )
}
