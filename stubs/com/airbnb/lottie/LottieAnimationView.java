/**
 * Stand-in for Lottie's LottieAnimationView (com.airbnb.android:lottie): an ImageView holding the
 * animation state. No frames are rendered: a ValueAnimator runs the progress 0..1 over the
 * composition's duration (1000 ms when no composition could be loaded, e.g. a missing asset), with
 * the repeat count/mode, and calls the app's AnimatorListeners and update listeners.
 * setAnimation(asset) reads the asset (.json, or .zip holding one) at once; a failure is logged.
 */
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.io.InputStream;

public class LottieAnimationView extends ImageView {
    private static final String TAG = "LottieAnimationView";
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final long DEFAULT_DURATION = 1000;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition composition;
    private String animationName;
    private int animationResId;
    private float speed = 1f;
    private boolean playWhenReady;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DEFAULT_DURATION);
        if (attrs != null) {
            String file = attrs.getAttributeValue(RES_AUTO, "lottie_fileName");
            if (file != null) setAnimation(file);
            if (attrs.getAttributeBooleanValue(RES_AUTO, "lottie_loop", false)) setRepeatCount(ValueAnimator.INFINITE);
            int repeat = attrs.getAttributeIntValue(RES_AUTO, "lottie_repeatCount", Integer.MIN_VALUE);
            if (repeat != Integer.MIN_VALUE) setRepeatCount(repeat);
            if (attrs.getAttributeBooleanValue(RES_AUTO, "lottie_autoPlay", false)) playWhenReady = true;
        }
    }

    // ---------------------------------------------------------------- composition

    public void setAnimation(String assetName) {
        animationName = assetName;
        animationResId = 0;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            setComposition(LottieCompositionFactory.parse(LottieCompositionFactory.readAll(in)));
        } catch (Exception e) {
            Log.w(TAG, "Unable to load composition " + assetName, e);
            composition = null;
            applyDuration();
        }
    }

    public void setAnimation(int rawRes) {
        animationResId = rawRes;
        animationName = null;
        try (InputStream in = getResources().openRawResource(rawRes)) {
            setComposition(LottieCompositionFactory.parse(LottieCompositionFactory.readAll(in)));
        } catch (Exception e) {
            Log.w(TAG, "Unable to load composition " + rawRes, e);
            composition = null;
            applyDuration();
        }
    }

    public void setAnimationFromUrl(String url) {
        LottieCompositionFactory.fromUrl(getContext(), url)
                .addListener(this::setComposition)
                .addFailureListener(e -> Log.w(TAG, "Unable to load composition " + url, e));
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        applyDuration();
        if (playWhenReady && isShown()) playAnimation();
    }

    public LottieComposition getComposition() {
        return composition;
    }

    private void applyDuration() {
        long d = composition != null && composition.getDuration() > 0 ? (long) composition.getDuration() : DEFAULT_DURATION;
        animator.setDuration((long) (d / Math.max(0.01f, Math.abs(speed))));
    }

    public long getDuration() {
        return composition != null ? (long) composition.getDuration() : 0;
    }

    // ---------------------------------------------------------------- playback

    public void playAnimation() {
        playWhenReady = false;
        if (animator.isRunning()) animator.cancel();
        if (speed < 0) animator.reverse();
        else animator.start();
    }

    public void resumeAnimation() {
        if (animator.isPaused()) animator.resume();
        else if (!animator.isRunning()) {
            float p = getProgress();
            animator.start();
            animator.setCurrentFraction(p);
        }
    }

    public void pauseAnimation() {
        playWhenReady = false;
        animator.pause();
    }

    public void cancelAnimation() {
        playWhenReady = false;
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setProgress(float progress) {
        float p = Math.max(0f, Math.min(1f, progress));
        animator.setCurrentFraction(p);
    }

    public float getProgress() {
        Object v = animator.getAnimatedValue();
        return v instanceof Float ? (Float) v : 0f;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public int getRepeatCount() {
        return animator.getRepeatCount();
    }

    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }

    public int getRepeatMode() {
        return animator.getRepeatMode();
    }

    public void loop(boolean loop) {
        setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void setSpeed(float speed) {
        this.speed = speed == 0 ? 1f : speed;
        applyDuration();
    }

    public float getSpeed() {
        return speed;
    }

    public void setImageAssetsFolder(String folder) {
    }

    // ---------------------------------------------------------------- listeners

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public void removeAllAnimatorListeners() {
        animator.removeAllListeners();
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void removeUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        animator.removeUpdateListener(listener);
    }

    public void removeAllUpdateListeners() {
        animator.removeAllUpdateListeners();
    }

    private boolean wasAnimatingWhenDetached;

    @Override
    protected void onDetachedFromWindow() {
        if (animator.isRunning() && !animator.isPaused()) {
            animator.pause();
            wasAnimatingWhenDetached = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wasAnimatingWhenDetached) {
            wasAnimatingWhenDetached = false;
            animator.resume();
        } else if (playWhenReady) {
            playAnimation();
        }
    }
}
