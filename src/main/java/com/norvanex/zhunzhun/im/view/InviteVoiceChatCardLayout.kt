/*
 * Drives the invite card's animations: a one-time pop-in of the whole container per message, and
 * an endless loop made of a light sweep, a button pulse, a shadow-color pulse and a phone sway.
 * playEntry and the view callbacks (attach, layout, size change, window visibility, setVisibility)
 * all lead to tryPlayEntry and startLoopingIfNeeded. Each of those two does nothing until the view
 * is attached, shown and has a nonzero width. The loop is built from the card background's
 * measured size and rebuilt when that size changes, while stopLooping cancels it and puts every
 * animated child back at rest. Played message keys sit in a companion set shared by all instances,
 * so a message that already popped in is shown still when it is bound again.
 */
package com.norvanex.zhunzhun.im.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.DimensionUtils
import kotlin.jvm.JvmOverloads

/**
 * 语音通话邀请卡片。
 *
 * 容器自身承载入场动画（整体 scale + alpha，每个 messageId 只播放一次）；
 * 拉丝光条、按钮呼吸光圈与阴影、话筒晃动用 [AnimatorSet] 无限循环。
 */
class InviteVoiceChatCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are found on first access and then cached, so they must already be inflated
     * before any animation code runs.
     */
    private val cardBg by lazy { findViewById<FrameLayout>(R.id.fl_invite_card_bg) }
    private val sweepView by lazy { findViewById<InviteCardSweepView>(R.id.v_invite_sweep) }
    private val btnFace by lazy { findViewById<View>(R.id.ll_invite_btn_face) }
    private val btnRipple by lazy { findViewById<View>(R.id.v_invite_btn_ripple) }
    private val phoneIcon by lazy { findViewById<ImageView>(R.id.iv_invite_phone) }

    /**
     * Resting translationZ of the button face; the pulse rises to btnElevationPeak and falls back,
     * and stopLooping restores this value.
     */
    private val btnElevation = DimensionUtils.dip2px(context, 4f).toFloat()
    private val btnElevationPeak = DimensionUtils.dip2px(context, 6f).toFloat()

    /**
     * Only one looping set is kept; restartLooping cancels the old one before building a new one.
     */
    private var loopingAnimator: AnimatorSet? = null
    /**
     * Card background size the current loop was built for, compared in startLoopingIfNeeded; zero
     * means no loop is built.
     */
    private var loopingWidth = 0
    private var loopingHeight = 0

    /** 待播放入场动画的 messageId，为 0 时不播放。 */
    private var pendingMessageId: Long = 0L
    /**
     * Current pop-in set, also used in its end listener to tell the current set from a replaced
     * one.
     */
    private var entryAnimator: Animator? = null
    /**
     * Key of the message whose pop-in this view last started, so a rebind to that same key does
     * not cut the running animation short.
     */
    private var entryMessageKey: String? = null

    init {
        // Lets the scaled ripple, the raised face and its shadow draw outside their parents'
        // bounds.
        clipChildren = false
        clipToPadding = false
    }

    /** 取消正在播放的入场动画与 messageId 记录，可选恢复默认视图状态。 */
    private fun cancelEntry(resetTransform: Boolean) {
        entryAnimator?.cancel()
        entryAnimator = null
        entryMessageKey = null
        if (resetTransform) {
            resetEntryTransform()
        }
    }

    private fun phoneSwayAnimator(): ObjectAnimator {
        // One 2000 ms cycle: four swings of 18° between fractions 0 and 0.40 (160 ms each, 800 ms
        // in all), then the icon stays still at 0° for the last 1200 ms.
        val keyframes = arrayOf(
                keyframe(0f, 0f, null),
                keyframe(0.08f, -PHONE_SWAY_DEGREE, ease),
                keyframe(0.16f, PHONE_SWAY_DEGREE, ease),
                keyframe(0.24f, -PHONE_SWAY_DEGREE, ease),
                keyframe(0.32f, PHONE_SWAY_DEGREE, ease),
                keyframe(0.40f, 0f, ease),
                keyframe(1f, 0f, ease)
        )
        return ObjectAnimator.ofPropertyValuesHolder(
                phoneIcon,
                PropertyValuesHolder.ofKeyframe(View.ROTATION, *keyframes)
        ).apply {
            duration = PHONE_SWAY_MS
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /** 入场结束或取消后统一恢复默认视图状态，避免残留 scale/alpha。 */
    private fun resetEntryTransform() {
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
    }

    private fun restartLooping() {
        stopLooping()
        // With no measured width the sweep distance would be zero, so nothing is built and the
        // size fields stay at zero.
        if (cardBg.width == 0) return
        loopingWidth = cardBg.width
        loopingHeight = cardBg.height

        // Example: a 300 px wide card gives a distance of 180, so the bar starts at -324 and
        // reaches 504 at 30% (1050 ms) of the 3500 ms cycle, then waits there.
        val sweepDistance = cardBg.width * SWEEP_WIDTH_RATIO
        // Put the bar at its first keyframe value before start, so it does not show at a stale
        // position for a frame.
        sweepView.sweepTranslate = -sweepDistance * 1.8f

        val sweep = keyframeAnimator(
                sweepView,
                InviteCardSweepView.SWEEP_TRANSLATE,
                SWEEP_MS, ease,
                arrayOf(0f to -sweepDistance * 1.8f, 0.3f to sweepDistance * 2.8f, 1f to sweepDistance * 2.8f)
        )
        // Fades in by 420 ms, stays visible until the travel ends at 1050 ms, is hidden by 1400 ms
        // and stays hidden for the rest of the cycle.
        val sweepFade = keyframeAnimator(
                sweepView,
                View.ALPHA,
                SWEEP_MS, ease,
                arrayOf(0f to 0f, 0.12f to 1f, 0.3f to 1f, 0.4f to 0f, 1f to 0f)
        )

        // Face, ripple and shadow all share PULSE_MS and pulseTiming, so they peak together at 800
        // ms of each 1600 ms cycle.
        val faceScaleX = keyframeAnimator(
                btnFace,
                View.SCALE_X,
                PULSE_MS, pulseTiming,
                arrayOf(0f to 1f, 0.5f to 1.035f, 1f to 1f)
        )
        val faceScaleY = keyframeAnimator(
                btnFace,
                View.SCALE_Y,
                PULSE_MS, pulseTiming,
                arrayOf(0f to 1f, 0.5f to 1.035f, 1f to 1f)
        )
        val faceElevation = keyframeAnimator(
                btnFace,
                View.TRANSLATION_Z,
                PULSE_MS, pulseTiming,
                arrayOf(0f to btnElevation, 0.5f to btnElevationPeak, 1f to btnElevation)
        )

        val rippleScaleX = keyframeAnimator(
                btnRipple,
                View.SCALE_X,
                PULSE_MS, pulseTiming,
                arrayOf(0f to 1f, 0.5f to 1.08f, 1f to 1f)
        )
        // The ripple grows more in height (1.30) than in width (1.08) while it fades from 0.8 to
        // 0.2.
        val rippleScaleY = keyframeAnimator(
                btnRipple,
                View.SCALE_Y,
                PULSE_MS, pulseTiming,
                arrayOf(0f to 1f, 0.5f to 1.30f, 1f to 1f)
        )
        val rippleFade = keyframeAnimator(
                btnRipple,
                View.ALPHA,
                PULSE_MS, pulseTiming,
                arrayOf(0f to 0.8f, 0.5f to 0.2f, 1f to 0.8f)
        )

        val phoneSway = phoneSwayAnimator()
        val shadow = shadowColorAnimator()

        // Each child animator repeats on its own, so the set never ends; it stops only through
        // cancel in stopLooping.
        loopingAnimator = AnimatorSet().apply {
            playTogether(
                    sweep, sweepFade,
                    faceScaleX, faceScaleY, faceElevation,
                    rippleScaleX, rippleScaleY, rippleFade,
                    phoneSway, shadow
            )
            start()
        }
    }

    /**
     * 阴影颜色动画。API 28+ 用 ArgbEvaluator 插值 outlineAmbientShadowColor/outlineSpotShadowColor，
     * 低版本为 alpha 保持 1 的占位动画。
     */
    private fun shadowColorAnimator(): Animator {
        // The outline shadow color setters exist only from API 28 (P) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val colorProp = SHADOW_COLOR
            return ObjectAnimator.ofPropertyValuesHolder(
                    btnFace,
                    PropertyValuesHolder.ofKeyframe(
                            colorProp,
                            keyframe(0f, SHADOW_START, null),
                            keyframe(0.50f, SHADOW_PEAK, pulseTiming),
                            keyframe(1f, SHADOW_START, pulseTiming)
                    ).apply { setEvaluator(ArgbEvaluator()) }
            ).apply {
                duration = PULSE_MS
                repeatCount = ValueAnimator.INFINITE
            }
        } else {
            return ObjectAnimator.ofFloat(btnFace, View.ALPHA, 1f, 1f).apply {
                duration = PULSE_MS
                repeatCount = ValueAnimator.INFINITE
            }
        }
    }

    private fun startEntry() {
        // Cancel any earlier pop-in, then set the pivot from the current size; tryPlayEntry only
        // calls this once width is nonzero.
        entryAnimator?.cancel()
        // 以视图中心为缩放中心
        pivotX = width / 2f
        pivotY = height / 2f

        // popTiming's control point at y = 1.56 overshoots, so scale can go past its keyframe
        // values; the path is 0.7 at start, 1.01 at 720 ms and 1 at 1200 ms.
        val scaleX = keyframeAnimator(
                this, View.SCALE_X, POP_IN_MS, popTiming,
                arrayOf(0f to 0.7f, 0.6f to 1.01f, 1f to 1f), false
        )
        val scaleY = keyframeAnimator(
                this, View.SCALE_Y, POP_IN_MS, popTiming,
                arrayOf(0f to 0.7f, 0.6f to 1.01f, 1f to 1f), false
        )
        val fadeIn = keyframeAnimator(
                this, View.ALPHA, POP_IN_MS, popTiming,
                arrayOf(0f to 0f, 0.6f to 1f, 1f to 1f), false
        )
        // The three parts are built with infinite = false, so the set plays once.
        entryAnimator = AnimatorSet().apply {
            playTogether(scaleX, scaleY, fadeIn)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationEnd(animation: Animator) {
                    // The identity check lets only the set still stored in entryAnimator restore
                    // scale and alpha.
                    if (entryAnimator === animation) resetEntryTransform()
                }
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            start()
        }
    }

    private fun startLoopingIfNeeded() {
        // isShown also needs every ancestor to be visible; the cardBg width test matches
        // restartLooping's own guard.
        if (!isAttachedToWindow || !isShown || width == 0 || cardBg.width == 0) return
        val running = loopingAnimator?.isRunning == true
        val sameSize = loopingWidth == cardBg.width && loopingHeight == cardBg.height
        // onLayout calls this on every layout pass; this check keeps a running loop at the same
        // size from being rebuilt.
        if (running && sameSize) return
        restartLooping()
    }

    private fun stopLooping() {
        loopingAnimator?.cancel()
        loopingAnimator = null
        loopingWidth = 0
        loopingHeight = 0
        // The resting values match the loop's first keyframes (ripple alpha 0.8, face at
        // btnElevation, shadow at SHADOW_START), and the sweep bar is hidden.
        sweepView.alpha = 0f
        btnFace.scaleX = 1f
        btnFace.scaleY = 1f
        btnFace.translationZ = btnElevation
        btnRipple.scaleX = 1f
        btnRipple.scaleY = 1f
        btnRipple.alpha = 0.8f
        phoneIcon.rotation = 0f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            btnFace.outlineAmbientShadowColor = SHADOW_START
            btnFace.outlineSpotShadowColor = SHADOW_START
        }
    }

    private fun tryPlayEntry() {
        // The pivot in startEntry needs a measured size, so a call made too early leaves
        // pendingMessageId to be tried again from a later callback.
        if (!isAttachedToWindow || !isShown || width == 0) return

        val messageId = pendingMessageId
        // Binding 0 clears any pop-in in progress and shows the card at full size and opacity.
        if (messageId == 0L) {
            cancelEntry(resetTransform = true)
            return
        }
        // Example: messageId 42 becomes key "s_42" in the shared set.
        val key = "s_$messageId"
        if (playedEntryKeys.contains(key)) {
            // Already played: a view rebound to that message shows it still, but a view still
            // running that same key's pop-in leaves it alone.
            if (entryMessageKey != key) cancelEntry(resetTransform = true)
            return
        }
        // Drops the oldest keys in insertion order so the set holds at most 200 entries after the
        // add.
        while (playedEntryKeys.size >= MAX_PLAYED_ENTRY) {
            val eldest = playedEntryKeys.firstOrNull() ?: break
            playedEntryKeys.remove(eldest)
        }
        playedEntryKeys.add(key)
        entryMessageKey = key
        startEntry()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tryPlayEntry()
        startLoopingIfNeeded()
    }

    override fun onDetachedFromWindow() {
        // Cancel before the super call so no animator is left running on a detached view.
        cancelEntry(resetTransform = true)
        stopLooping()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clips the card background's children, including the moving sweep bar, to its outline.
        cardBg.clipToOutline = true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Layout can change cardBg's size without changing this view's size, so the loop check
        // runs here too.
        startLoopingIfNeeded()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        tryPlayEntry()
        startLoopingIfNeeded()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only the loop stops on hide; a pop-in in progress keeps running.
        if (visibility == VISIBLE) {
            tryPlayEntry()
            startLoopingIfNeeded()
        } else {
            stopLooping()
        }
    }

    /** 绑定一条新消息（messageId 非 0 时触发入场动画）。 */
    fun playEntry(messageId: Long) {
        pendingMessageId = messageId
        tryPlayEntry()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            tryPlayEntry()
            startLoopingIfNeeded()
        } else {
            stopLooping()
        }
    }

    companion object {
        private val SHADOW_START = Color.parseColor("#669B56F4")
        private val SHADOW_PEAK = Color.parseColor("#99BF5BEB")

        /**
         * Cap on the shared set of played keys; past it the oldest keys are dropped and could play
         * again.
         */
        private const val MAX_PLAYED_ENTRY = 200

        /** 已播放入场的 messageId，超过上限时淘汰最早插入的（LinkedHashSet 保持插入序）。 */
        private val playedEntryKeys = LinkedHashSet<String>()

        private const val PHONE_SWAY_DEGREE = 18f
        private const val PHONE_SWAY_MS = 2000L
        private const val SWEEP_MS = 3500L
        private const val SWEEP_WIDTH_RATIO = 0.6f
        private const val POP_IN_MS = 1200L
        private const val PULSE_MS = 1600L

        /**
         * pulseTiming and ease are set on each keyframe after the first, so they shape every step
         * between keyframes, not the whole cycle.
         */
        private val pulseTiming = PathInterpolator(0.2f, 0.6f, 0.3f, 1f)
        private val ease = PathInterpolator(0.42f, 0f, 0.58f, 1f)
        private val popTiming = PathInterpolator(0.34f, 1.56f, 0.64f, 1f)

        /**
         * The setter writes both ambient and spot colors; the getter reads only the spot color,
         * and below API 28 the setter does nothing while the getter returns SHADOW_START.
         */
        private val SHADOW_COLOR: Property<View, Int> = object : Property<View, Int>(
                Int::class.java,
                "inviteShadowColor"
        ) {
            override fun set(obj: View, value: Int) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    obj.outlineAmbientShadowColor = value
                    obj.outlineSpotShadowColor = value
                }
            }

            override fun get(obj: View): Int {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    obj.outlineSpotShadowColor
                } else {
                    SHADOW_START
                }
            }
        }

        /** 构建 Float 关键帧；interpolator 为 null 时不设置插值器。 */
        private fun keyframe(
                fraction: Float,
                value: Float,
                interpolator: Interpolator?
        ): Keyframe {
            // A keyframe's interpolator shapes the step from the keyframe before it to this one.
            val kf = Keyframe.ofFloat(fraction, value)
            if (interpolator != null) kf.interpolator = interpolator
            return kf
        }

        private fun keyframe(
                fraction: Float,
                value: Int,
                interpolator: Interpolator?
        ): Keyframe {
            val kf = Keyframe.ofInt(fraction, value)
            if (interpolator != null) kf.interpolator = interpolator
            return kf
        }

        /** 首帧不设插值器，其余帧使用 [interpolator]；默认无限循环。 */
        private fun keyframeAnimator(
                target: Any,
                property: Property<*, Float>,
                durationMs: Long,
                interpolator: Interpolator,
                pairs: Array<Pair<Float, Float>>,
                infinite: Boolean = true
        ): ObjectAnimator {
            // The first keyframe has no step before it, so it gets no interpolator.
            val keyframes = pairs.mapIndexed { i, (f, v) ->
                keyframe(f, v, if (i == 0) null else interpolator)
            }.toTypedArray()
            return ObjectAnimator.ofPropertyValuesHolder(
                    target,
                    PropertyValuesHolder.ofKeyframe(property, *keyframes)
            ).apply {
                duration = durationMs
                // A repeat count of 0 means one play; the pop-in uses this, and the looping parts
                // repeat without end.
                repeatCount = if (infinite) ValueAnimator.INFINITE else 0
            }
        }
    }
}
