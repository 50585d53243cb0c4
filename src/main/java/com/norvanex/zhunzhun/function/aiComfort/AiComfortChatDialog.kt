/*
 * Shows a bottom-sheet chat dialog where the user describes their situation for an order to an AI
 * helper, either by typing or by holding a button to record voice that is uploaded, transcribed
 * and confirmed before sending. Each outgoing message appears at once as a local user bubble plus
 * a "thinking" placeholder, tracked in pendingSends under a random request id. refreshMessages and
 * mergeServerMessages later reconcile these with the server history, and a capped timer keeps
 * polling while anything is pending or generating. Each voice attempt is keyed by a generation id
 * in activeVoiceGeneration, so callbacks from an older or cancelled attempt are dropped;
 * voicePhase, moved only through AiComfortVoiceState.transition, drives renderRecordingOverlay.
 * EventBus events or server session state can switch the dialog to read-only, and every view is
 * built in code in onCreate, so view-touching methods must run after it.
 */
package com.norvanex.zhunzhun.function.aiComfort

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.FlashRecognizerBean
import com.norvanex.zhunzhun.dependencies.OSS.OSSPutObject
import com.norvanex.zhunzhun.dependencies.OSS.OssUploadManager
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortMessage
import com.norvanex.zhunzhun.function.aiComfort.bean.AiComfortSession
import com.norvanex.zhunzhun.im.audiorecord.AudioRecordManager
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * sessionId is a var because a successful refresh replaces it with the server's positive
 * session_id; while it is 0 or below, refreshMessages does nothing. initialSessionStatus seeds
 * sessionStatus, and if it equals SESSION_FINISHED, onCreate hides the input row straight away.
 */
class AiComfortChatDialog(
    private val activity: Activity,
    private val orderId: String,
    private var sessionId: Long,
    initialSessionStatus: Int
) : Dialog(activity) {
    /**
     * One outgoing message waiting for the server. userMessage and pendingAi both carry requestId
     * as localId. userMessageId stays 0 until mergeServerMessages finds the matching server user
     * message. When aiSkipped is set, the entry is resolved without waiting for an AI reply.
     */
    data class PendingSend(
        val requestId: String,
        val userMessage: AiComfortMessage,
        val pendingAi: AiComfortMessage,
        var userMessageId: Long = 0L,
        var aiSkipped: Boolean = false
    )

    companion object {
        /**
         * Upward finger travel, in dp, from the touch-down point that counts as entering the
         * cancel region; converted to pixels with dp() before isInCancelRegion.
         */
        private const val CANCEL_GESTURE_DISTANCE_DP = 84
        private const val DEFAULT_GUIDE =
            "你说的内容会整理后展示给后续接单老师；请避免填写手机号、住址等高敏隐私。"
        /**
         * With these three settings, the encoder wait polls the file length every 50 ms, needs 3
         * unchanged non-zero reads in a row, and gives up after 2000 ms in any case.
         */
        private const val ENCODE_SETTLE_POLL_INTERVAL_MILLIS = 50L
        private const val ENCODE_SETTLE_STABLE_CHECKS = 3
        private const val ENCODE_SETTLE_TIMEOUT_MILLIS = 2000L
        /**
         * Values sent to the server as the input type and stored on the local user message, one
         * for typed text and one for a confirmed voice transcript.
         */
        private const val INPUT_TEXT = "text"
        private const val INPUT_VOICE_TRANSCRIPT = "voice_transcript"
        /**
         * Fallback polling re-fetches every 3 s, at most 10 times in a row, so placeholders are
         * dropped about 30 s after the budget was last reset if no reply has arrived.
         */
        private const val FALLBACK_REFRESH_DELAY = 3000L
        private const val MAX_FALLBACK_REFRESH_ATTEMPTS = 10
        /**
         * onRecordProgress stops the recording automatically once progress reaches 60 × 1000 =
         * 60000 ms.
         */
        private const val MAX_RECORD_SECONDS = 60
        /**
         * A finished recording shorter than 1000 ms, or one whose file is missing or empty, is
         * treated as failed instead of being uploaded.
         */
        private const val MIN_RECORD_MILLIS = 1000L
        /**
         * Session status meaning the conversation is over; it hides the input row and blocks
         * sending, mode switching and recording.
         */
        private const val SESSION_FINISHED = 1
        /**
         * OSS object key prefix; each recording is stored under it as comfort_<generation>.mp3.
         */
        private const val VOICE_UPLOAD_PATH = "tarot/tarot-app/message/tarot/voice"
    }

    private val adapter = AiComfortMessageAdapter()
    /**
     * The list the adapter shows. sendMessage appends to it, and mergeServerMessages clears and
     * rebuilds it from each server response.
     */
    val messages = mutableListOf<AiComfortMessage>()
    /**
     * Insertion order is kept, so unconfirmed local bubbles are re-appended in the order they were
     * sent.
     */
    val pendingSends = linkedMapOf<String, PendingSend>()
    /**
     * Main-thread handler used for the initial refresh and fallback polling; dismiss clears
     * everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can cancel the previously scheduled poll
     * before a new one is posted.
     */
    private val fallbackRefreshRunnable = Runnable { refreshMessages() }
    private lateinit var recyclerView: RecyclerView
    private lateinit var input: EditText
    private lateinit var voiceButton: ImageButton
    private lateinit var holdToTalkButton: TextView
    private lateinit var sendButton: ImageButton
    private lateinit var contentRoot: FrameLayout
    private lateinit var guideView: TextView
    private lateinit var statusView: TextView
    private lateinit var recordingOverlay: FrameLayout
    internal lateinit var recordingTimeView: TextView
    internal lateinit var recordingInstructionView: TextView
    private lateinit var recordingMessageView: TextView
    private lateinit var transcribingProgress: ProgressBar
    private lateinit var recordingBubbleTail: AiComfortBubbleTailView
    private lateinit var recordingBubble: FrameLayout
    private lateinit var recordingBottomGlow: AiComfortBottomGlowView
    private lateinit var waveformView: AiComfortWaveformView
    private lateinit var voiceSendContainer: FrameLayout
    private lateinit var voiceSendButton: TextView
    private lateinit var recordingCancelView: ImageButton
    private lateinit var transcriptView: EditText
    private lateinit var failureIconView: ImageView
    private lateinit var inputRow: LinearLayout
    /**
     * Shared recorder singleton. startVoiceRecording refuses to start while it reports a recording
     * already in progress, and each attempt installs and later clears its own listener.
     */
    private val audioRecordManager = AudioRecordManager.getInstance()
    private var voiceMode = false
    /**
     * Updated from server responses and event 3602; once it equals SESSION_FINISHED, nothing in
     * this class sets it back.
     */
    private var sessionStatus = initialSessionStatus
    /**
     * Set when a refresh is requested while one is still loading; the running request then
     * triggers exactly one more refresh when it ends.
     */
    private var refreshQueued = false
    /**
     * True while a getMessages request is in flight, so only one runs at a time.
     */
    private var loading = false
    /**
     * Counts fallback polls since the last reset; it is reset by a send, by onStart and by a
     * matching 3601 event.
     */
    private var fallbackRefreshAttempts = 0
    internal var voicePhase = AiComfortVoicePhase.IDLE
    /**
     * Latest elapsed time reported by the recorder; finishVoiceRecording compares it with
     * MIN_RECORD_MILLIS.
     */
    internal var recordDurationMillis = 0L
    /**
     * Makes finishVoiceRecording act once per attempt, because the 60-second auto-stop and a
     * finger lift can both call it.
     */
    internal var recordingStopRequested = false
    /**
     * Random id of the current voice attempt, or null when none is active. Every asynchronous
     * voice callback compares its own id against this value.
     */
    private var activeVoiceGeneration: String? = null
    private var recordFile: File? = null
    /**
     * Screen Y of the finger at touch-down; later moves are measured against it to detect the
     * upward cancel gesture.
     */
    private var recordDownRawY = 0f

    private class InputTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * Handles the result of AiComfortApi.sendMessage. On success it leaves the local bubbles
     * untouched and only re-arms polling, so the server copy replaces them on the next merge. On
     * failure the placeholder shows a failure text and stops generating, but its PendingSend stays
     * in pendingSends. Later merges therefore keep showing both bubbles, and polling continues
     * until the attempt cap clears them.
     */
    internal inner class SendMessageCallback(
        private val pending: PendingSend,
        private val owner: AiComfortChatDialog,
        private val requestId: String
    ) : HttpUtils.HttpCallbackNew {
        override fun onSuccess(data: Any?) {
            owner.scheduleFallbackRefreshIfNeeded()
        }

        /**
         * An expired login closes the whole dialog.
         */
        override fun onLoginExpired() {
            owner.dismiss()
        }

        override fun onFail(errorCode: Int, errorMsg: String?) {
            pending.pendingAi.display_content = "发送失败，请重试"
            pending.pendingAi.generating = false
            renderMessages()
            scheduleFallbackRefreshIfNeeded()
            showStatus(errorMsg ?: "发送失败，请重试")
        }
        /**
         * The no-argument failure goes through the two-argument path with -1 and null, so the
         * default failure text is shown as the status.
         */
        override fun onFail() {
            onFail(-1, null)
        }
    }

    /**
     * Builds the whole view tree in code and assigns the lateinit view fields through also/apply,
     * so it must run before anything that reads them; onCreate calls it once. The root is a
     * full-screen FrameLayout with three layers: a scrim that closes the dialog on tap, the chat
     * panel anchored at the bottom, and the recording overlay added last so it draws above both.
     */
    private fun buildContent(): View {
        val root = FrameLayout(activity).also { contentRoot = it }
        val scrim = View(activity)
        scrim.setOnClickListener { dismiss() }
        root.addView(scrim, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        val panel = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.rgb(34, 25, 52))
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the two top corners are rounded, at 22 dp.
                cornerRadii = floatArrayOf(dp(22).toFloat(), dp(22).toFloat(), dp(22).toFloat(), dp(22).toFloat(), 0f, 0f, 0f, 0f)
            }
        }
        // The panel takes 79% of the display height, for example 2400 px × 0.79 = 1896 px, and
        // sits at the bottom; the scrim above it stays tappable.
        root.addView(
            panel,
            FrameLayout.LayoutParams(MATCH_PARENT, (activity.resources.displayMetrics.heightPixels * 0.79f).toInt())
                .apply { gravity = Gravity.BOTTOM }
        )

        val header = FrameLayout(activity).apply { setPadding(dp(14), dp(12), dp(14), 0) }
        header.addView(
            ImageButton(activity).apply {
                setImageResource(R.drawable.ai_comfort_back)
                contentDescription = "关闭"
                background = ColorDrawable(Color.TRANSPARENT)
                setOnClickListener { dismiss() }
            },
            FrameLayout.LayoutParams(dp(44), dp(44)).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
        )
        val titleBox = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        titleBox.addView(ImageView(activity).apply { setImageResource(R.drawable.ai_comfort_avatar); scaleType = ImageView.ScaleType.CENTER_CROP },
            LinearLayout.LayoutParams(dp(48), dp(48))
        )
        titleBox.addView(TextView(activity).apply {
            text = "和准小鲸说说你的情况"; textSize = 16f; gravity = Gravity.CENTER_VERTICAL; setTextColor(Color.rgb(230, 225, 239))
        }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(48)).apply { leftMargin = dp(10) })
        // The title group is centred in the header frame on its own, so its position does not
        // depend on the back button at the start edge.
        header.addView(titleBox, FrameLayout.LayoutParams(WRAP_CONTENT, dp(52)).apply { gravity = Gravity.CENTER })
        panel.addView(header, LinearLayout.LayoutParams(MATCH_PARENT, dp(62)))

        // The guide text is replaced by the server's guide_text on every successful refresh and
        // falls back to DEFAULT_GUIDE when that is blank.
        panel.addView(TextView(activity).apply {
            text = DEFAULT_GUIDE
            guideView = this
            textSize = 12f; setTextColor(Color.rgb(199, 178, 135)); setLineSpacing(0f, 1.12f)
            setPadding(dp(20), dp(4), dp(20), dp(12))
        }, matchWrap())

        // Status line, hidden until showStatus receives non-blank text.
        panel.addView(TextView(activity).apply {
            statusView = this
            gravity = Gravity.CENTER; textSize = 12f; setTextColor(Color.rgb(214, 171, 231))
            visibility = View.GONE; setPadding(dp(16), dp(2), dp(16), dp(4))
        }, matchWrap())

        // Height 0 with weight 1 lets the message list fill whatever the header, guide, status and
        // input row leave.
        panel.addView(RecyclerView(activity).apply {
            recyclerView = this
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AiComfortChatDialog.adapter
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, dp(4), 0, 0)
            clipToPadding = false
        }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))

        // Input row; updateReadOnlyState hides it when the session is finished.
        panel.addView(LinearLayout(activity).apply {
            inputRow = this
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(12), dp(8), dp(12), dp(12))
            setBackgroundColor(Color.rgb(42, 31, 61))
            addView(ImageButton(activity).apply {
                voiceButton = this
                setImageResource(R.drawable.icon_yuyin)
                contentDescription = "切换到语音输入"
                background = ColorDrawable(Color.TRANSPARENT); scaleType = ImageView.ScaleType.CENTER_INSIDE
                setPadding(dp(10), dp(10), dp(10), dp(10))
                setOnClickListener { toggleInputMode() }
            }, LinearLayout.LayoutParams(dp(48), dp(48)))
            // The IME send action sends the draft and consumes the event; any other action returns
            // false so the keyboard's default handling runs.
            addView(EditText(activity).apply {
                input = this
                hint = "说说你的情况"
                setHintTextColor(Color.rgb(149, 138, 164))
                setTextColor(Color.WHITE)
                textSize = 15f
                maxLines = 3
                minHeight = dp(44)
                imeOptions = EditorInfo.IME_ACTION_SEND
                setPadding(dp(16), dp(8), dp(16), dp(8))
                background = GradientDrawable().apply { setColor(Color.rgb(70, 50, 108)); cornerRadius = dp(22).toFloat() }
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendCurrentDraft()
                        true
                    } else {
                        false
                    }
                }
                addTextChangedListener(InputTextWatcher())
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { leftMargin = dp(4); rightMargin = dp(6) })
            // Hold-to-talk bar, visible only in voice mode. Being clickable lets it receive the
            // full touch sequence, and every event goes to handleVoiceTouch.
            addView(TextView(activity).apply {
                holdToTalkButton = this
                text = "按住说话"
                textSize = 15f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                visibility = View.GONE
                isClickable = true
                background = GradientDrawable().apply { setColor(Color.rgb(70, 50, 108)); cornerRadius = dp(22).toFloat() }
                setOnTouchListener { _, event -> handleVoiceTouch(event) }
            }, LinearLayout.LayoutParams(0, dp(44), 1f).apply { leftMargin = dp(4); rightMargin = dp(6) })
            addView(ImageButton(activity).apply {
                sendButton = this
                setImageResource(android.R.drawable.ic_menu_send)
                contentDescription = "发送"
                setColorFilter(Color.WHITE)
                background = GradientDrawable().apply { setColor(Color.rgb(112, 72, 158)); shape = GradientDrawable.OVAL }
                setOnClickListener { sendCurrentDraft() }
            }, LinearLayout.LayoutParams(dp(44), dp(44)))
        }, matchWrap())

        // The overlay is added after the panel so it stacks on top of the chat within the same
        // root.
        buildRecordingOverlay(root)
        return root
    }

    /**
     * Builds the full-screen recording overlay. It is clickable, so touches do not reach the chat
     * beneath it. The layout params set here are only starting values: renderRecordingOverlay
     * recomputes the size and margins of the bubble, tail, cancel button and send container for
     * each phase.
     */
    private fun buildRecordingOverlay(root: FrameLayout) {
        recordingOverlay = FrameLayout(activity).apply {
            setBackgroundColor(Color.argb(220, 0, 0, 0))
            visibility = View.GONE
            isClickable = true
        }

        // Negative margins let the glow spread 40 dp past each side and 50 dp below the bottom
        // edge.
        recordingBottomGlow = AiComfortBottomGlowView(activity)
        recordingOverlay.addView(
            recordingBottomGlow,
            FrameLayout.LayoutParams(MATCH_PARENT, dp(235), Gravity.BOTTOM).apply {
                leftMargin = -dp(40)
                rightMargin = -dp(40)
                bottomMargin = -dp(50)
            }
        )

        recordingInstructionView = TextView(activity).apply {
            textSize = 16f; gravity = Gravity.CENTER; setTextColor(Color.WHITE)
        }
        recordingOverlay.addView(
            recordingInstructionView,
            FrameLayout.LayoutParams(MATCH_PARENT, dp(30), Gravity.BOTTOM).apply {
                bottomMargin = dp(113)
                leftMargin = dp(40)
                rightMargin = dp(40)
            }
        )

        // The bubble stacks the waveform, time label, message text, transcript editor and failure
        // icon in one frame; renderRecordingOverlay shows only the ones the current phase needs.
        recordingBubble = FrameLayout(activity)
        recordingOverlay.addView(
            recordingBubble,
            FrameLayout.LayoutParams(dp(126), dp(64), Gravity.CENTER)
        )
        recordingBubbleTail = AiComfortBubbleTailView(activity)
        recordingOverlay.addView(
            recordingBubbleTail,
            FrameLayout.LayoutParams(dp(14), dp(7))
        )

        // The spinner is placed inside voiceSendContainer below, in place of the send label while
        // transcribing.
        transcribingProgress = ProgressBar(activity).apply {
            indeterminateTintList = ColorStateList.valueOf(Color.rgb(190, 187, 198))
            visibility = View.GONE
        }

        waveformView = AiComfortWaveformView(activity)
        recordingBubble.addView(waveformView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        recordingTimeView = TextView(activity).apply {
            text = AiComfortVoiceState.remainingTimeLabel(MAX_RECORD_SECONDS, 0L)
            textSize = 22f; gravity = Gravity.CENTER; setTextColor(Color.WHITE)
            setTypeface(Typeface.DEFAULT_BOLD)
            visibility = View.GONE
        }
        recordingBubble.addView(
            recordingTimeView,
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )

        recordingMessageView = TextView(activity).apply {
            textSize = 17f; gravity = Gravity.CENTER; setTextColor(Color.WHITE)
            visibility = View.GONE
        }
        recordingBubble.addView(
            recordingMessageView,
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )

        // Editable transcript shown after a successful recognition. Its watcher re-renders in
        // SUCCEEDED, so the send button is enabled or disabled as the text becomes blank or
        // non-blank.
        transcriptView = EditText(activity).apply {
            textSize = 17f; gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.WHITE); setHintTextColor(Color.WHITE)
            background = ColorDrawable(Color.TRANSPARENT)
            setPadding(dp(22), dp(8), dp(22), dp(8))
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            maxLines = 4; visibility = View.GONE
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (voicePhase == AiComfortVoicePhase.SUCCEEDED) renderRecordingOverlay()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
        recordingBubble.addView(
            transcriptView,
            FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )

        failureIconView = ImageView(activity).apply {
            setImageResource(R.drawable.zxj_voice_unrecognized)
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
        }
        recordingBubble.addView(failureIconView, FrameLayout.LayoutParams(dp(18), dp(18)))

        // The cancel button works in every non-idle phase, including TRANSCRIBING, where it drops
        // the attempt and any later upload or recognition result.
        recordingCancelView = ImageButton(activity).apply {
            setImageResource(R.drawable.zxj_voice_cancel)
            scaleType = ImageView.ScaleType.FIT_CENTER
            background = ColorDrawable(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
            contentDescription = "取消录音"
            setOnClickListener {
                if (voicePhase != AiComfortVoicePhase.IDLE) cancelVoiceAttempt()
            }
        }
        recordingOverlay.addView(
            recordingCancelView,
            FrameLayout.LayoutParams(dp(60), dp(60), Gravity.CENTER)
        )

        // The send label and the spinner share one container, so the spinner appears in the send
        // button's place.
        voiceSendContainer = FrameLayout(activity)
        voiceSendButton = TextView(activity).apply {
            text = "发送"; textSize = 19f; gravity = Gravity.CENTER
            setTextColor(Color.rgb(38, 31, 45))
            isClickable = true
            setOnClickListener { confirmVoiceTranscript() }
        }
        voiceSendContainer.addView(voiceSendButton, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        voiceSendContainer.addView(
            transcribingProgress,
            FrameLayout.LayoutParams(dp(30), dp(30), Gravity.CENTER)
        )
        recordingOverlay.addView(voiceSendContainer, FrameLayout.LayoutParams(dp(164), dp(66)))

        root.addView(recordingOverlay, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Positions are computed from the overlay's size, so a size change (for example the window
        // shrinking for the keyboard under ADJUST_RESIZE) triggers a re-render while a voice
        // attempt is visible. The re-render is posted so layout params are not changed during the
        // current layout pass.
        recordingOverlay.addOnLayoutChangeListener { _, left, top, right, bottom,
                                                   oldLeft, oldTop, oldRight, oldBottom ->
            if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) &&
                voicePhase != AiComfortVoicePhase.IDLE
            ) {
                recordingOverlay.post { renderRecordingOverlay() }
            }
        }
        // The phase is still IDLE here, so this call only hides the overlay.
        renderRecordingOverlay()
    }

    /**
     * A null or blank message hides the status line; anything else shows it.
     */
    fun showStatus(message: String?) {
        statusView.text = message.orEmpty()
        statusView.visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Trims the draft and ignores it if blank or if the session is finished; the field is cleared
     * before sending, so a failed send does not restore the text.
     */
    private fun sendCurrentDraft() {
        val text = input.text?.toString()?.trim().orEmpty()
        if (text.isBlank() || sessionStatus == SESSION_FINISHED) return
        input.text?.clear()
        sendMessage(text, INPUT_TEXT)
    }

    /**
     * Sends optimistically: a new request id keys both local bubbles and the PendingSend, and the
     * poll budget is reset so this message gets the full 10 refreshes. The user bubble gets role
     * 0, and the placeholder gets role 1 with generating set.
     */
    private fun sendMessage(text: String, inputType: String) {
        val requestId = UUID.randomUUID().toString()
        fallbackRefreshAttempts = 0
        val user = AiComfortMessage().apply {
            this.content = text
            this.display_content = text
            this.input_type = inputType
            this.role = 0
            this.localId = requestId
        }
        val pendingAi = AiComfortMessage().apply {
            this.content = "小鲸想想…"
            this.display_content = "小鲸想想…"
            this.role = 1
            this.generating = true
            this.localId = requestId
        }
        val pending = PendingSend(requestId, user, pendingAi)
        // Registered before the network call, so a refresh that completes first still keeps both
        // local bubbles.
        pendingSends[requestId] = pending
        messages.add(user)
        messages.add(pendingAi)
        renderMessages()
        showStatus(null)

        // mergeServerMessages later matches server user messages by comparing their
        // client_request_id with this requestId.
        AiComfortApi.sendMessage(orderId, sessionId, text, inputType, requestId, SendMessageCallback(pending, this, requestId))
    }

    /**
     * Switching is blocked when the session is finished or a voice attempt is in progress. Voice
     * mode swaps the text field and send button for the hold-to-talk bar and hides the keyboard.
     * Text mode restores them, focuses the field and posts showSoftInput so it runs after the
     * focus change has settled.
     */
    private fun toggleInputMode() {
        if (sessionStatus == SESSION_FINISHED || voicePhase != AiComfortVoicePhase.IDLE) return
        voiceMode = !voiceMode
        input.visibility = if (voiceMode) View.GONE else View.VISIBLE
        holdToTalkButton.visibility = if (voiceMode) View.VISIBLE else View.GONE
        sendButton.visibility = if (voiceMode) View.GONE else View.VISIBLE
        voiceButton.setImageResource(if (voiceMode) R.drawable.icon_jianpan else R.drawable.icon_yuyin)
        voiceButton.contentDescription = if (voiceMode) "切换到键盘输入" else "切换到语音输入"

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (voiceMode) {
            input.clearFocus()
            imm.hideSoftInputFromWindow(input.windowToken, 0)
        } else {
            input.requestFocus()
            input.post { imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT) }
        }
    }

    /**
     * Returns false, consuming nothing, when not in voice mode or when the session is finished;
     * otherwise every event is consumed. A press in IDLE either asks for the microphone permission
     * or records the touch-down Y and starts recording, and a press in any other phase is ignored.
     * Moves switch between RECORDING and CANCEL_HINT, a lift in those phases finishes or cancels,
     * and a system ACTION_CANCEL is always treated as a cancel.
     */
    private fun handleVoiceTouch(event: MotionEvent): Boolean {
        if (!voiceMode || sessionStatus == SESSION_FINISHED) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                when (voicePhase) {
                    AiComfortVoicePhase.IDLE -> {
                        if (ContextCompat.checkSelfPermission(
                                activity, Manifest.permission.RECORD_AUDIO
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            requestMicrophonePermission()
                            return true
                        }
                        recordDownRawY = event.rawY
                        startVoiceRecording()
                    }
                    else -> return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (voicePhase == AiComfortVoicePhase.RECORDING ||
                    voicePhase == AiComfortVoicePhase.CANCEL_HINT
                ) {
                    // The cancel region is judged from the touch-down Y and the current Y against
                    // the 84 dp threshold converted to pixels.
                    val voiceEvent = if (AiComfortVoiceState.isInCancelRegion(
                            recordDownRawY,
                            event.rawY,
                            dp(CANCEL_GESTURE_DISTANCE_DP).toFloat()
                        )
                    ) {
                        AiComfortVoiceEvent.ENTER_CANCEL_REGION
                    } else {
                        AiComfortVoiceEvent.LEAVE_CANCEL_REGION
                    }
                    val next = AiComfortVoiceState.transition(voicePhase, voiceEvent)
                    // Re-renders only when the phase actually changes, not on every move event.
                    if (next != voicePhase) {
                        voicePhase = next
                        renderRecordingOverlay()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                when (voicePhase) {
                    AiComfortVoicePhase.RECORDING -> finishVoiceRecording(cancel = false)
                    AiComfortVoicePhase.CANCEL_HINT -> finishVoiceRecording(cancel = true)
                    else -> Unit
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (voicePhase == AiComfortVoicePhase.RECORDING ||
                    voicePhase == AiComfortVoicePhase.CANCEL_HINT
                ) {
                    finishVoiceRecording(cancel = true)
                }
            }
        }
        return true
    }

    /**
     * Begins a voice attempt under a new generation id, which names the local file and later the
     * OSS object. The phase is not changed here: it moves to RECORDING only when the recorder
     * reports onRecordStart. Every listener callback goes through runVoiceCallback, so it runs on
     * the UI thread and only while this generation is still current.
     */
    private fun startVoiceRecording() {
        if (audioRecordManager.isRecording()) {
            showStatus("当前有录音任务进行中，请稍后再试")
            return
        }
        val generation = UUID.randomUUID().toString()
        val target = File(
            AudioRecordManager.createRecordDirectory(activity),
            "comfort_$generation.mp3"
        )
        activeVoiceGeneration = generation
        recordFile = target
        recordDurationMillis = 0L
        recordingStopRequested = false
        showStatus(null)
        audioRecordManager.setOnRecordListener(object : AudioRecordManager.OnRecordListener {
            override fun onRecordStart() {
                runVoiceCallback(generation) {
                    voicePhase = AiComfortVoiceState.transition(
                        voicePhase,
                        AiComfortVoiceEvent.BEGIN_RECORDING
                    )
                    renderRecordingOverlay()
                }
            }

            override fun onRecordProgress(millis: Long) {
                runVoiceCallback(generation) {
                    recordDurationMillis = millis
                    // Reaching 60000 ms finishes the recording as if the finger had been lifted,
                    // so it goes on to transcription.
                    if (millis >= MAX_RECORD_SECONDS * 1000L) {
                        finishVoiceRecording(cancel = false)
                    } else {
                        renderRecordingOverlay()
                    }
                }
            }

            // Stopping is handled by finishVoiceRecording's background thread, so the recorder's
            // own stop callback is ignored.
            override fun onRecordStop() = Unit
            override fun onRecordError(error: String?) {
                runVoiceCallback(generation) { failVoiceAttempt(error) }
            }
        })
        try {
            audioRecordManager.setRecordFile(target)
            audioRecordManager.startRecord()
        } catch (e: IOException) {
            failVoiceAttempt(e.message ?: "录音启动失败")
        }
    }

    /**
     * Generation, file and duration are captured before leaving the UI thread, because these
     * fields can be reset while the thread runs. The phase moves at once to CANCEL or
     * FINISH_RECORDING so the overlay updates before the stop completes. The thread stops the
     * recorder, waits for the encoder and clears the listener even if stopping throws. Back on the
     * UI thread: a changed generation means the attempt was abandoned, so the file is only
     * deleted. A cancel deletes and resets, and a recording under 1000 ms, for example 800 ms, or
     * a missing or empty file fails with the too-short message. Anything else is uploaded.
     */
    fun finishVoiceRecording(cancel: Boolean) {
        if (recordingStopRequested) return
        recordingStopRequested = true
        val generation = activeVoiceGeneration ?: return
        val file = recordFile ?: return
        val duration = recordDurationMillis
        voicePhase = if (cancel) {
            AiComfortVoiceState.transition(voicePhase, AiComfortVoiceEvent.CANCEL)
        } else {
            AiComfortVoiceState.transition(voicePhase, AiComfortVoiceEvent.FINISH_RECORDING)
        }
        renderRecordingOverlay()
        Thread {
            try {
                stopVoiceRecordingAndWait(file)
            } catch (_: Exception) {
            } finally {
                audioRecordManager.setOnRecordListener(null)
            }
            activity.runOnUiThread {
                if (activeVoiceGeneration != generation) {
                    file.delete()
                    return@runOnUiThread
                }
                when {
                    cancel -> {
                        file.delete()
                        resetVoiceUi(generation)
                    }
                    duration < MIN_RECORD_MILLIS ||
                            !file.exists() || file.length() == 0L -> {
                        failVoiceAttempt("录音时间太短了")
                    }
                    else -> uploadVoiceForTranscription(generation, file)
                }
            }
        }.start()
    }

    /**
     * Deletes the current file and resets the UI for whatever generation is current (a null
     * generation resets unconditionally), then shows the message as the status.
     */
    internal fun failVoiceAttempt(message: String?) {
        val generation = activeVoiceGeneration
        recordFile?.delete()
        resetVoiceUi(generation)
        showStatus(message)
    }

    /**
     * Clears the generation, file and phase synchronously, so any callback still in flight
     * compares against null and is dropped. If the recorder is still running, it is stopped on a
     * background thread and the file is deleted afterwards; otherwise the file is deleted at once.
     * With no active attempt it only hides the overlay. onStop, dismiss, the overlay cancel button
     * and read-only mode all call it.
     */
    private fun cancelVoiceAttempt() {
        val generation = activeVoiceGeneration
        val file = recordFile
        activeVoiceGeneration = null
        recordFile = null
        voicePhase = AiComfortVoicePhase.IDLE
        recordingStopRequested = true
        renderRecordingOverlay()
        audioRecordManager.setOnRecordListener(null)
        if (generation != null && file != null && audioRecordManager.isRecording()) {
            Thread {
                try { stopVoiceRecordingAndWait(file) } catch (_: Exception) { }
                file.delete()
            }.start()
        } else {
            file?.delete()
        }
        if (generation != null) recordingStopRequested = false
    }

    /**
     * A non-null generation that is no longer current marks a stale call, which does nothing.
     * Otherwise all attempt state is cleared and the phase gets RESET. The isInitialized checks
     * let it run before buildContent has created those views.
     */
    private fun resetVoiceUi(generation: String?) {
        if (generation != null && activeVoiceGeneration != generation) return
        activeVoiceGeneration = null
        recordFile = null
        recordDurationMillis = 0L
        recordingStopRequested = false
        voicePhase = AiComfortVoiceState.transition(voicePhase, AiComfortVoiceEvent.RESET)
        audioRecordManager.setOnRecordListener(null)
        if (::transcriptView.isInitialized) transcriptView.setText("")
        if (::recordingTimeView.isInitialized) {
            recordingTimeView.text = AiComfortVoiceState.remainingTimeLabel(MAX_RECORD_SECONDS, 0L)
        }
        renderRecordingOverlay()
    }

    // Waits until the encoder has flushed: the file size must stay unchanged over several polls.
    private fun stopVoiceRecordingAndWait(file: File) {
        // Sleeps between polls, so it must run off the UI thread; both callers use their own
        // Thread. The first read only seeds lastLength, so the fastest return is after three
        // sleeps, about 150 ms. A length that keeps changing runs to the 2000 ms deadline and
        // returns anyway. An interrupt restores the interrupt flag and returns immediately.
        audioRecordManager.stopRecord()
        val deadline = System.currentTimeMillis() + ENCODE_SETTLE_TIMEOUT_MILLIS
        var lastLength = -1L
        var stableChecks = 0
        while (System.currentTimeMillis() < deadline) {
            val currentLength = file.length()
            if (currentLength > 0L && currentLength == lastLength) {
                stableChecks += 1
                if (stableChecks >= ENCODE_SETTLE_STABLE_CHECKS) return
            } else {
                stableChecks = 0
            }
            lastLength = currentLength
            try {
                Thread.sleep(ENCODE_SETTLE_POLL_INTERVAL_MILLIS)
            } catch (_: InterruptedException) {
                Thread.currentThread().interrupt()
                return
            }
        }
    }

    /**
     * Uploads only while this generation is current and the phase is TRANSCRIBING; otherwise the
     * file is deleted. The object key reuses the generation id, so each attempt gets its own
     * object, and the public URL passed to the recognizer is built from the same key. Upload
     * callbacks are moved to the UI thread before any state is checked.
     */
    private fun uploadVoiceForTranscription(generation: String, file: File) {
        if (!isVoiceCallbackValid(generation)) {
            file.delete()
            return
        }
        recordingInstructionView.text = "正在上传并转文字..."
        val ossPath = "$VOICE_UPLOAD_PATH/comfort_$generation.mp3"
        val publicUrl = "https://toolres.example/$ossPath"
        OssUploadManager.uploadFileToOSS(
            activity, ossPath, file.absolutePath,
            object : OSSPutObject.OnUploadListener {
                override fun onProgressChanged(progress: Int) = Unit
                override fun onUploadSuccess(putObjectRequest: PutObjectRequest?, result: PutObjectResult?) {
                    activity.runOnUiThread {
                        if (isVoiceCallbackValid(generation)) {
                            requestVoiceTranscript(generation, file, publicUrl)
                        } else {
                            file.delete()
                        }
                    }
                }
                // An upload failure checks only the generation, not the phase, before deleting the
                // file and failing the attempt.
                override fun onUploadFail() {
                    activity.runOnUiThread {
                        if (activeVoiceGeneration == generation) {
                            file.delete()
                            failVoiceAttempt("语音上传失败，请重试")
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends the uploaded file's URL to the flash recognizer. Sentence texts are joined with no
     * separator and trimmed; for example, "你好" and "我想聊聊" give "你好我想聊聊". A blank or missing result
     * goes to the failed state. The local file is deleted in every branch once a response arrives.
     */
    private fun requestVoiceTranscript(generation: String, file: File, voiceUrl: String) {
        recordingInstructionView.text = "正在识别语音..."
        HttpUtils.flashRecognizerRequest(voiceUrl, object : HttpUtils.HttpCallback {
            override fun onSuccess(data: Any?) {
                if (!isVoiceCallbackValid(generation)) {
                    file.delete()
                    return
                }
                val result = data as? FlashRecognizerBean
                val transcript = result?.flash_result?.sentences
                    ?.joinToString("") { it.text.orEmpty() }
                    ?.trim()
                    .orEmpty()
                file.delete()
                if (transcript.isBlank()) {
                    showTranscriptionFailed(generation)
                } else {
                    showTranscriptionSucceeded(generation, transcript)
                }
            }
            // A recognition failure changes the UI only if this generation is still current;
            // showTranscriptionFailed then also requires the TRANSCRIBING phase.
            override fun onFail() {
                file.delete()
                if (activeVoiceGeneration == generation) showTranscriptionFailed(generation)
            }
            // An expired login closes the dialog, which also cancels the voice attempt.
            override fun onLoginExpired() {
                file.delete()
                dismiss()
            }
        })
    }

    /**
     * Moves the phase on, fills the editor with the transcript and places the cursor at the end so
     * the user can edit before sending.
     */
    private fun showTranscriptionSucceeded(generation: String, transcript: String) {
        if (!isVoiceCallbackValid(generation)) return
        voicePhase = AiComfortVoiceState.transition(voicePhase, AiComfortVoiceEvent.TRANSCRIPTION_SUCCEEDED)
        transcriptView.setText(transcript)
        transcriptView.setSelection(transcriptView.text.length)
        showStatus(null)
        renderRecordingOverlay()
    }

    /**
     * Moves to the failed phase and clears the editor, so the send button stays disabled.
     */
    private fun showTranscriptionFailed(generation: String) {
        if (!isVoiceCallbackValid(generation)) return
        voicePhase = AiComfortVoiceState.transition(voicePhase, AiComfortVoiceEvent.TRANSCRIPTION_FAILED)
        transcriptView.setText("")
        renderRecordingOverlay()
    }

    /**
     * Works only in SUCCEEDED and with non-blank trimmed text, which the user may have edited. The
     * voice UI is reset before sending, so the overlay closes and the message is sent as a voice
     * transcript.
     */
    private fun confirmVoiceTranscript() {
        if (voicePhase != AiComfortVoicePhase.SUCCEEDED) return
        val transcript = transcriptView.text?.toString()?.trim().orEmpty()
        if (transcript.isBlank()) return
        resetVoiceUi(activeVoiceGeneration)
        showStatus(null)
        sendMessage(transcript, INPUT_VOICE_TRANSCRIPT)
    }

    /**
     * Moves a recorder callback onto the UI thread and runs it only if its generation is still
     * current and the activity is not finishing or destroyed.
     */
    private fun runVoiceCallback(generation: String, block: () -> Unit) {
        activity.runOnUiThread {
            if (activeVoiceGeneration == generation &&
                !activity.isFinishing && !activity.isDestroyed
            ) {
                block()
            }
        }
    }

    /**
     * Stricter than runVoiceCallback: it also requires the TRANSCRIBING phase, so any cancel or
     * reset that moved the phase away invalidates late upload and recognition results.
     */
    private fun isVoiceCallbackValid(generation: String): Boolean {
        return activeVoiceGeneration == generation &&
                voicePhase == AiComfortVoicePhase.TRANSCRIBING &&
                !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Asks for the microphone through the shared permission flow. On a grant, recording starts
     * right away, but only if the dialog is still showing, the session is open and no attempt is
     * active. Denial, permanent denial and cancellation do nothing.
     */
    private fun requestMicrophonePermission() {
        PermissionFlowCoordinator.request(
            activity,
            PermissionFlowCoordinator.Request(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                "需要申请获取麦克风权限，您选择继续后，可以录制音频用于倾诉。不授权上述权限，不影响其他功能使用。",
                "此功能需要麦克风权限才能正常使用，请在设置里面打开~",
                object : PermissionFlowCoordinator.Callback {
                    override fun onGranted(result: PermissionFlowCoordinator.Result) {
                        if (isShowing && sessionStatus != SESSION_FINISHED &&
                            voicePhase == AiComfortVoicePhase.IDLE
                        ) {
                            startVoiceRecording()
                        }
                    }

                    override fun onCancelled() = Unit

                    override fun onDenied(result: PermissionFlowCoordinator.Result) = Unit

                    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) = Unit
                }
            )
        )
    }

    /**
     * Maps voicePhase onto every overlay child and is called after each phase change. IDLE hides
     * the overlay. Before the first layout the measured size is 0, so the display size is used
     * instead.
     */
    fun renderRecordingOverlay() {
        if (!::recordingOverlay.isInitialized) return
        if (voicePhase == AiComfortVoicePhase.IDLE) {
            recordingOverlay.visibility = View.GONE
            return
        }

        val scheduled = voicePhase == AiComfortVoicePhase.RECORDING
        val cancel = voicePhase == AiComfortVoicePhase.CANCEL_HINT
        val transcribing = voicePhase == AiComfortVoicePhase.TRANSCRIBING
        val succeeded = voicePhase == AiComfortVoicePhase.SUCCEEDED
        val failed = voicePhase == AiComfortVoicePhase.FAILED
        val recordingControls = scheduled || cancel
        val overlayWidth = recordingOverlay.width.takeIf { it > 0 }
            ?: activity.resources.displayMetrics.widthPixels
        val overlayHeight = recordingOverlay.height.takeIf { it > 0 }
            ?: activity.resources.displayMetrics.heightPixels

        recordingOverlay.visibility = View.VISIBLE
        recordingBottomGlow.visibility = if (recordingControls) View.VISIBLE else View.GONE
        recordingInstructionView.visibility = if (recordingControls) View.VISIBLE else View.GONE

        // While recording, the bubble is a compact 126 × 64 dp. In the other phases it spans the
        // overlay width minus 70 dp and is 68 dp tall. For example, at 1080 px width and density
        // 3, the width is 1080 − 210 = 870 px and the left margin is (1080 − 870) / 2 = 105 px.
        val bubbleWidth = if (recordingControls) dp(126) else overlayWidth - dp(70)
        val bubbleHeight = if (recordingControls) dp(64) else dp(68)
        val bubbleLeft = (overlayWidth - bubbleWidth) / 2
        // The bubble's centre sits at 50% of the overlay height while the transcript has focus and
        // at 54% otherwise. For example, a 2000 px overlay with a 204 px bubble gives a top margin
        // of 2000 × 0.54 − 102 = 978 px.
        val centerY = if (::transcriptView.isInitialized && transcriptView.hasFocus()) 0.50f else 0.54f
        val bubbleTop = (overlayHeight * centerY - bubbleHeight / 2f).toInt()
        recordingBubble.layoutParams = FrameLayout.LayoutParams(bubbleWidth, bubbleHeight).apply {
            leftMargin = bubbleLeft
            topMargin = bubbleTop
        }
        // Failed gives a red bubble, the cancel hint a dimmer purple and every other phase a
        // brighter purple; the tail uses the same colour so the two read as one shape.
        val chromeColor = when {
            failed -> Color.rgb(207, 78, 82)
            cancel -> Color.rgb(100, 64, 135)
            else -> Color.rgb(129, 76, 207)
        }
        recordingBubble.background = GradientDrawable().apply {
            setColor(chromeColor); cornerRadius = dp(14).toFloat()
        }
        // The 14 dp tail is centred horizontally (left edge at centre minus 7 dp) and sits
        // directly under the bubble.
        val tailCenterX = overlayWidth / 2
        recordingBubbleTail.layoutParams = FrameLayout.LayoutParams(dp(14), dp(7)).apply {
            leftMargin = tailCenterX - dp(7)
            topMargin = bubbleTop + bubbleHeight
        }
        recordingBubbleTail.setFillColor(chromeColor)

        waveformView.visibility = if (scheduled) View.VISIBLE else View.GONE
        if (scheduled) waveformView.startAnimation() else waveformView.stopAnimation()

        recordingTimeView.visibility = View.GONE

        recordingMessageView.visibility = if (cancel || failed) View.VISIBLE else View.GONE
        recordingMessageView.text = when {
            cancel -> "松开取消"
            failed -> "未识别到文字"
            else -> ""
        }
        // In the failed phase, the left padding shifts the message text to make room for the
        // failure icon.
        recordingMessageView.setPadding(if (failed) dp(26) else 0, 0, 0, 0)

        transcriptView.visibility = if (succeeded) View.VISIBLE else View.GONE
        failureIconView.visibility = if (failed) View.VISIBLE else View.GONE
        // The icon's left margin is half of what remains after 122 dp is taken from the bubble
        // width; for example, (870 − 366) / 2 = 252 px at density 3. It is centred vertically in
        // the bubble.
        failureIconView.layoutParams = FrameLayout.LayoutParams(dp(18), dp(18)).apply {
            leftMargin = (bubbleWidth - dp(122)) / 2
            topMargin = (bubbleHeight - dp(18)) / 2
        }

        when {
            scheduled -> {
                recordingInstructionView.text = "松开转文字发送，上划取消"
                transcribingProgress.visibility = View.GONE
            }
            cancel -> {
                recordingInstructionView.text = "松开取消录音"
                transcribingProgress.visibility = View.GONE
            }
            transcribing -> {
                transcribingProgress.visibility = View.VISIBLE
                voiceSendButton.text = ""
                voiceSendButton.isEnabled = false
            }
            succeeded -> {
                transcribingProgress.visibility = View.GONE
                voiceSendButton.text = "发送"
                voiceSendButton.setTextColor(Color.rgb(38, 31, 45))
                voiceSendButton.isEnabled = !transcriptView.text?.toString()?.trim().isNullOrEmpty()
            }
            failed -> {
                transcribingProgress.visibility = View.GONE
                voiceSendButton.text = "发送"
                voiceSendButton.setTextColor(Color.rgb(55, 51, 60))
                voiceSendButton.isEnabled = false
            }
        }

        // While recording, the 60 dp cancel button is centred under the tail (centre minus 30 dp).
        // In the other phases it moves 135 dp left of centre, beside the send container, which
        // starts 31 dp left of centre. Both sit 74 dp below the bubble, and the cancel button
        // drops 3 dp more outside recording.
        val cancelSize = dp(60)
        recordingCancelView.layoutParams = FrameLayout.LayoutParams(cancelSize, cancelSize).apply {
            leftMargin = tailCenterX - if (recordingControls) dp(30) else dp(135)
            topMargin = bubbleTop + bubbleHeight + dp(74) + if (recordingControls) 0 else dp(3)
        }

        voiceSendContainer.visibility =
            if (recordingControls) View.GONE else View.VISIBLE
        if (!recordingControls) {
            voiceSendContainer.layoutParams = FrameLayout.LayoutParams(dp(164), dp(66)).apply {
                leftMargin = tailCenterX - dp(31)
                topMargin = bubbleTop + bubbleHeight + dp(74)
            }
            voiceSendContainer.background = GradientDrawable().apply {
                // The send container is grey while transcribing or after a failure and light once
                // a transcript is ready, matching the button's enabled state.
                setColor(if (transcribing || failed) Color.rgb(148, 145, 156) else Color.rgb(241, 239, 248))
                cornerRadius = dp(33).toFloat()
            }
        }
    }

    /**
     * A finished session hides the input row, aborts any voice attempt and shows the ended notice.
     * An open session only shows the row and leaves the status text as it is.
     */
    private fun updateReadOnlyState() {
        val readOnly = sessionStatus == SESSION_FINISHED
        inputRow.visibility = if (readOnly) View.GONE else View.VISIBLE
        if (readOnly) {
            cancelVoiceAttempt()
            showStatus("老师已接单，当前对话已结束")
        }
    }


    /**
     * Collapses every refresh requested during a load into one follow-up refresh.
     */
    private fun runQueuedRefreshIfNeeded() {
        if (refreshQueued) {
            refreshQueued = false
            refreshMessages()
        }
    }

    /**
     * requestWindowFeature must come before setContentView. The window is made full-screen at the
     * bottom with a transparent background, so only the panel and scrim show over a 0.5 dim.
     * ADJUST_RESIZE shrinks it for the keyboard, which the overlay's layout listener reacts to.
     * updateReadOnlyState runs last because it touches inputRow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(buildContent())
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                dimAmount = 0.5f
            }
        }
        updateReadOnlyState()
    }

    /**
     * Registration is guarded so onStart cannot register twice. The first refresh is posted
     * because Dialog.show() marks the dialog as showing only after onStart returns; called
     * directly here, the isShowing check in refreshMessages would still fail.
     */
    override fun onStart() {
        super.onStart()
        AiComfortAnalytics.trackChatPageView(orderId)
        fallbackRefreshAttempts = 0
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        handler.post { refreshMessages() }
    }

    /**
     * Aborts any voice attempt and stops receiving events whenever the dialog stops.
     */
    override fun onStop() {
        cancelVoiceAttempt()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Besides the fallback runnable, removeCallbacksAndMessages(null) drops everything posted to
     * the handler, including a pending initial refresh. Network callbacks that arrive later are
     * stopped by the isShowing checks in refreshMessages and scheduleFallbackRefreshIfNeeded.
     */
    override fun dismiss() {
        cancelVoiceAttempt()
        handler.removeCallbacks(fallbackRefreshRunnable)
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    /**
     * Delivered on the main thread. A 3601 event whose JSON session_id equals this session
     * triggers a refresh with a fresh poll budget. A 3602 event whose order_id equals this order
     * makes the session finished, switches to read-only and refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiComfortEvent(event: AnyEvent) {
        when (event.state) {
            3601 -> {
                if (parseEventId(event.content, "session_id") == sessionId) {
                    fallbackRefreshAttempts = 0
                    refreshMessages()
                }
            }
            3602 -> {
                val eventOrderId = try { JSONObject(event.content.orEmpty()).optString("order_id") } catch (_: Exception) { "" }
                if (eventOrderId == orderId) {
                    sessionStatus = SESSION_FINISHED
                    updateReadOnlyState()
                    refreshMessages()
                }
            }
        }
    }

    /**
     * Does nothing while hidden or without a positive session id. While a request is loading, the
     * call is queued instead. On success the response may replace the session id (only when
     * positive) and the status (unless it is −1); order_taken forces the finished state. The guide
     * text, messages and read-only state are then updated before the queued refresh and polling
     * run. A missing or wrongly typed payload is handled as a failure.
     */
    fun refreshMessages() {
        if (!isShowing) return
        val id = sessionId.takeIf { it > 0L } ?: return
        if (loading) {
            refreshQueued = true
            return
        }
        loading = true
        AiComfortApi.getMessages(orderId, id, object : HttpUtils.HttpCallbackNew {
            override fun onFail(errorCode: Int, errorMsg: String?) {
                loading = false
                showStatus("暂时无法连接，请稍后重试")
                runQueuedRefreshIfNeeded()
                scheduleFallbackRefreshIfNeeded()
            }
            override fun onFail() { onFail(-1, null) }
            override fun onLoginExpired() { loading = false; dismiss() }
            override fun onSuccess(data: Any?) {
                // Goes through onFail, which clears loading itself before running any queued
                // refresh.
                val session = data as? AiComfortSession ?: run { onFail(-1, "empty data"); return }
                // loading is cleared before runQueuedRefreshIfNeeded runs; otherwise the queued
                // refresh would only queue itself again.
                loading = false
                if (session.session_id > 0L) sessionId = session.session_id
                if (session.session_status != -1) sessionStatus = session.session_status
                if (session.order_taken) sessionStatus = SESSION_FINISHED
                guideView.text = session.guide_text?.takeIf { it.isNotBlank() } ?: DEFAULT_GUIDE
                mergeServerMessages(session.messages)
                updateReadOnlyState()
                runQueuedRefreshIfNeeded()
                scheduleFallbackRefreshIfNeeded()
            }
        })
    }

    /**
     * Keeps the server messages that are displayable and non-blank, then adds local state for each
     * pending send. A pending send matches a server user message by its recorded id or by
     * client_request_id; the first match stores the server id. If no match is found, the local
     * user bubble is appended. An AI message whose reply_to_message_id equals that id resolves the
     * send; otherwise the placeholder is appended. For example, server user message 42 carrying
     * the request id sets userMessageId to 42 and keeps the placeholder, and a later AI reply to
     * 42 removes the entry.
     */
    private fun mergeServerMessages(serverMessages: List<AiComfortMessage>) {
        val visibleServer = serverMessages.filter { it.shouldDisplay && !it.displayText.isNullOrBlank() }.toMutableList()
        val resolvedRequestIds = mutableListOf<String>()
        pendingSends.values.forEach { pending ->
            val serverUser = visibleServer.firstOrNull {
                !it.isAi && ((pending.userMessageId > 0L && it.message_id == pending.userMessageId) ||
                    (!it.client_request_id.isNullOrBlank() && it.client_request_id == pending.requestId))
            }
            if (pending.userMessageId <= 0L && serverUser != null) {
                pending.userMessageId = serverUser.message_id
                pending.userMessage.message_id = serverUser.message_id
            }
            if (serverUser == null) visibleServer.add(pending.userMessage)
            val serverReply = pending.userMessageId > 0L && visibleServer.any {
                it.isAi && it.reply_to_message_id == pending.userMessageId
            }
            if (serverReply || pending.aiSkipped) resolvedRequestIds += pending.requestId
            else visibleServer.add(pending.pendingAi)
        }
        // Resolved entries are removed after the loop so the map is not changed while being
        // iterated.
        resolvedRequestIds.forEach(pendingSends::remove)
        messages.clear()
        messages.addAll(visibleServer)
        renderMessages()
    }

    /**
     * Hands the current list to the adapter and posts the scroll, so it runs after the new items
     * are laid out; an empty list skips scrolling.
     */
    internal fun renderMessages() {
        adapter.submitList(messages)
        if (messages.isNotEmpty()) recyclerView.post { recyclerView.scrollToPosition(messages.lastIndex) }
    }

    /**
     * Always cancels the previous poll first. Polling continues only while the dialog shows and
     * something is pending or generating. At the cap, every placeholder and pending entry is
     * dropped; any unconfirmed user bubbles stay until the next merge rebuilds the list from the
     * server. Otherwise the count goes up and one refresh is scheduled in 3 s.
     */
    internal fun scheduleFallbackRefreshIfNeeded() {
        handler.removeCallbacks(fallbackRefreshRunnable)
        val shouldRefresh = pendingSends.isNotEmpty() || messages.any { it.isGenerating }
        if (!isShowing || !shouldRefresh) return
        if (fallbackRefreshAttempts >= MAX_FALLBACK_REFRESH_ATTEMPTS) {
            pendingSends.values.forEach { messages.remove(it.pendingAi) }
            pendingSends.clear()
            renderMessages()
            return
        }
        fallbackRefreshAttempts += 1
        handler.postDelayed(fallbackRefreshRunnable, FALLBACK_REFRESH_DELAY)
    }

    /**
     * Invalid JSON or a missing key gives 0.
     */
    private fun parseEventId(content: String?, key: String): Long =
        try { JSONObject(content.orEmpty()).optLong(key) } catch (_: Exception) { 0L }

    /**
     * Converts dp to pixels, rounding half up; for example, 22 dp at density 2.75 gives 60.5 + 0.5
     * = 61 px.
     */
    private fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density + 0.5f).toInt()

    private fun matchWrap() = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
}
