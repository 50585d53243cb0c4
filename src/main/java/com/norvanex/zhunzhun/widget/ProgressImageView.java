/*
 * Fills a picture from the bottom up. A background drawable is drawn in full, and a second
 * drawable is drawn over it only inside a wave-topped region whose baseline rises with progress.
 * onSizeChanged sizes both drawables to the view and scales the wave from its size. onDraw clips
 * the canvas to the path built by drawWaveFill and draws the fill through it. startWaveAnimation
 * resets state and runs a 1.5-second linear animator that feeds one value to both progress and
 * wave phase, so the level climbs while the crests slide left.
 */
package com.norvanex.zhunzhun.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norvanex.zhunzhun.R;

public class ProgressImageView extends View {
    private Drawable bgBitmap;     // 底层背景图片
    private Drawable fillBitmap;   // 顶层填充图片
    private int width, height;
    private Rect bounds, clipRect;
    /**
     * At 0 no fill is drawn; at 1 the wave baseline reaches the top edge.
     */
    private float progress = 0f;  // 进度 0~1
    /**
     * drawWaveFill multiplies this by waveLength to shift the crests left.
     */
    private float wavePhase = 0f;
    private ValueAnimator progressAnimator;
    private final Path wavePath = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator waveAnimator;
    /**
     * Both wave sizes are overwritten in onSizeChanged from the view size.
     */
    private float waveAmplitude = 1f;   // 波浪高度
    private float waveLength = 10f;  // 波长
    private float waveSpeed = 0.5f;    // 波浪速度倍率
    private boolean isPlaying = false;
    /**
     * drawWaveFill draws waveCount + 3 segments, which is four at the default value.
     */
    private int waveCount = 1;       // 波浪数量
    /**
     * Resource id of the current fill; it is 0 until first set, so setFillBitmap(0) returns early.
     */
    private int bitmap;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both drawables are loaded up front because onSizeChanged and onDraw use them without
        // null checks.
        bgBitmap = ContextCompat.getDrawable(context, R.drawable.ren_bg);
        fillBitmap = ContextCompat.getDrawable(context, R.drawable.ren_bg_r);
        clipRect = new Rect();
    }

    // 设置背景图片
    public void setBgBitmap(Drawable bitmap) {
        // This setter does not invalidate, so the new image appears on the next redraw.
        this.bgBitmap = bitmap;
        // 已完成布局时沿用当前绘制区域
        if (bounds != null && bitmap != null) {
            bitmap.setBounds(bounds);
        }
    }

    // 设置填充图片
    public void setFillBitmap(int bitmap) {
        // Re-setting the same resource id skips reloading and redrawing.
        if (this.bitmap == bitmap){
            return;
        }
        this.bitmap = bitmap;
        Drawable drawable = ContextCompat.getDrawable(getContext(), bitmap);
        this.fillBitmap = drawable;
        // 已完成布局时沿用当前绘制区域
        if (bounds != null && drawable != null) {
            drawable.setBounds(bounds);
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // 初始化绘制区域
        if (bounds == null) {
            bounds = new Rect();
        }
        bounds.set(0, 0, w, h);

        // 设置图片绘制区域
        bgBitmap.setBounds(bounds);
        fillBitmap.setBounds(bounds);

        // 1. 振幅：高度的 8%
        waveAmplitude = h * 0.08f;

        // 2. 波长：宽度的 1.2 倍
        waveLength = w * 1.2f;

        // 3. 速度
        waveSpeed = 1.2f;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // save and restore undo the wave clip, so it does not leak into later drawing on this
        // canvas.
        canvas.save();
        // 1. 底层背景
        bgBitmap.draw(canvas);

        // 2. 进度裁剪
        if (progress > 0) {
            // This is the wave baseline y: progress 0.25 on h=200 gives 150, showing the bottom
            // quarter. At progress 0 the fill is not drawn at all.
            float clipHeight = height * (1 - progress);
            // The clip set here stays in force for the fillBitmap draw just below.
            drawWaveFill(canvas, clipHeight);
            // 顶层图片
            fillBitmap.draw(canvas);
        }

        canvas.restore();
    }


    private void drawWaveFill(Canvas canvas, float baseY) {
        // 清空波浪路径
        wavePath.reset();

        // 计算偏移量（实现流动效果）
        float xOffset = wavePhase * waveLength;  // 水平流动

        // 起点（左下角）
        wavePath.moveTo(-waveLength, getHeight());

        // 左侧，在波浪基线处
        wavePath.lineTo(-waveLength, baseY);

        // 依次绘制多段波形，错开偏移，铺满整个宽度
        for (int i = 0; i <= waveCount + 2; i++) {
            // 每段波形的起点偏移
            float startX = i * waveLength - xOffset;

            // 二次贝塞尔曲线：控制点在四分之一波长处，终点在半个波长处
            float cx1 = startX + waveLength * 0.25f;      // 控制点
            float cx2 = startX + waveLength * 0.5f;       // 终点（结束点）

            // 控制点控制波浪高低
            float height = waveAmplitude;
            // A quadratic curve rises only half as high as its control point, so with an amplitude
            // of 16 the first crest peaks 12.8px above the baseline and the others 6.4px.
            float wave1 = baseY - height * (i == 0 ? 1.6f : 0.8f);   // 第一个波高一点

            // 使用二次贝塞尔曲线绘制平滑波浪
            wavePath.quadTo(cx1, wave1, cx2, baseY);
        }

        // 底部连接到右侧边界
        wavePath.lineTo(getWidth() + waveLength, getHeight());
        // Running past the right edge and closing along the bottom keeps the whole area below the
        // wave inside the path.
        wavePath.close();

        // 按波浪路径裁剪画布
        canvas.clipPath(wavePath);
    }

    /**
     * isPlaying is reset only when an animator has been created.
     */
    public void cancel(){
        if (waveAnimator != null){
            waveAnimator.cancel();
            isPlaying = false;
        }
    }

    public void startWaveAnimation(float value){
        // Resetting first makes the fill disappear at once, so every run starts empty.
        progress = 0f;
        wavePhase = 0f;
        wavePath.reset();
        invalidate();
        // Cancelling fires the old animator's end listener, which clears isPlaying; setting it
        // true afterwards keeps the flag correct.
        cancel();
        isPlaying = true;
        // The value is both the final level and the phase: 0.6 ends with the bottom 60% filled and
        // the crests moved 0.6 wavelengths left.
        waveAnimator = ValueAnimator.ofFloat(0f, value);
        waveAnimator.setDuration(1500);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            wavePhase = (float) animation.getAnimatedValue();
            progress = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        waveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears isPlaying once the run ends, whether it finished or was cancelled.
                waveAnimator.cancel();
                isPlaying = false;
            }
        });
        waveAnimator.start();
    }
}
