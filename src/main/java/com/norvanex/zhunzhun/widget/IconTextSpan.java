/*
 * Replaces a range of text with a small rounded badge that shows its own label instead of the
 * covered characters. The constructors store the label and resource ids, convert dp and sp sizes
 * through the display metrics, and compute the badge width from the label. getSize reports that
 * width plus a right gap so the layout reserves the space, and draw paints a solid or gradient
 * background and centres the label in it. An empty label leaves the span unset, so it takes no
 * width and draws nothing.
 */
package com.norvanex.zhunzhun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

/**
 * @desc 带圆角背景的文本标记TextSpan
 */

public class IconTextSpan extends ReplacementSpan {
    private Context mContext;

    /**
     * Colour resource id, resolved again on every draw when no gradient is given.
     */
    private int mBgColorResId;
    /**
     * The label that gets drawn, regardless of the characters the span covers.
     */
    private String mText;
    //文本
    private float mTextSize;
    private int mTextColorResId;
    //背景颜色矩形
    private float mBgHeight, mBgWidth;
    //右边边界间隔
    private float mRightMargin;
    private float mRadius;

    private Paint mBgPaint;
    private Paint mTextPaint;

    /**
     * When non-null, draw uses these colours instead of the solid background, spread evenly along
     * the badge's diagonal.
     */
    private int[] gradientColorList;
    private LinearGradient linearGradient;

    public IconTextSpan(Context context, int bgColorResId, String text, int textColorResId) {
        super();

        if (TextUtils.isEmpty(text)){
            return;
        }

        initDefaultValue(context, bgColorResId, text, textColorResId);
        // Must run after initDefaultValue, because the width uses mTextSize, mBgHeight and
        // mContext, which are set there.
        mBgWidth = caculateBgWidth(text);
        initPaint();

    }

    public IconTextSpan(Context context, int bgColorResId, String text, int textColorResId, int[] gradientColorList) {
        super();

        if (TextUtils.isEmpty(text)){
            return;
        }
        this.gradientColorList = gradientColorList;

        initDefaultValue(context, bgColorResId, text, textColorResId);
        mBgWidth = caculateBgWidth(text);
        initPaint();

    }

    //根据高度和文本计算背景矩形宽度
    private float caculateBgWidth(String text) {
        float bgWidth = 0f;
        // A single-character label gets a square badge of side mBgHeight. A longer one gets its
        // text width plus 8dp: at density 2, a 40px text becomes 40 + 16 = 56px.
        if (text.length() > 1) {
            Rect textRect = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(mTextSize);
            // getTextBounds measures the glyphs' ink, which is narrower than their advance width.
            paint.getTextBounds(text, 0, text.length(), textRect);
            float textWidth = textRect.width();
            //为使文字两侧各自边界不显得拥挤，两侧各自留出4dip
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()) * 2;
            bgWidth = textWidth + margin;
        }
        else {
            bgWidth = mBgHeight;
        }
        return bgWidth;
    }

    //默认值
    private void initDefaultValue(Context context, int bgColorResId, String text, int textColorResId) {
        // Only the application context is kept, and every resource lookup below goes through it.
        this.mContext = context.getApplicationContext();
        this.mBgColorResId = bgColorResId;
        this.mText = text;
        //默认高度12dip
        this.mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());

        //间隔2dip
        this.mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());
        this.mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, mContext.getResources().getDisplayMetrics());

        // 设置文字大小
        this.mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, mContext.getResources().getDisplayMetrics());
        mTextColorResId = textColorResId;
    }

    //初始化画笔
    private void initPaint() {
        //背景颜色
        this.mBgPaint = new Paint();
        this.mBgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        this.mBgPaint.setStyle(Paint.Style.FILL);
        this.mBgPaint.setAntiAlias(true);
        //文本画笔
        this.mTextPaint = new TextPaint();
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Catches spans built from an empty label, whose size and colour fields were never set.
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        // 获取字体的高度信息
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 取传入字符串font中的降部和升部
        float fontHeight = fm.descent - fm.ascent;
        // 计算出画背景的上部起点坐标
        float backgroundTop = y + (fontHeight - mBgHeight) / 2 + fm.ascent;
        // 计算出背景的结束坐标
        RectF backgroundRect = new RectF(x, backgroundTop, x + mBgWidth, backgroundTop + mBgHeight);

        if (gradientColorList!=null){
            // The gradient is rebuilt on every draw to match the current rect; null positions
            // space the colours evenly.
            linearGradient = new LinearGradient(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom, gradientColorList, null, Shader.TileMode.CLAMP);
            bgPaint.setShader(linearGradient);
        }
        else {
            bgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        }
        // 画背景（圆角矩形）
        canvas.drawRoundRect(backgroundRect, mRadius, mRadius, bgPaint);


        TextPaint tp = new TextPaint();
        // 设置TextPaint的颜色,这个颜色也就是字体的颜色
        tp.setColor(mContext.getResources().getColor(mTextColorResId));
        tp.setTextSize(mTextSize);
        tp.setAntiAlias(true);
        //设置水平居中
        tp.setTextAlign(Paint.Align.CENTER);

        //垂直居中
        Paint.FontMetrics textFontMetrics = tp.getFontMetrics();
        float textFontHeight = textFontMetrics.bottom - textFontMetrics.top;
        // Centres the label's top-to-bottom box in the badge. With a 24px badge, top -22 and
        // bottom 6, the baseline falls at backgroundTop + 20.
        float textTop = backgroundTop + (mBgHeight-textFontHeight) / 2 - textFontMetrics.top;
        // 画文字
        canvas.drawText(mText, x + mBgWidth / 2, textTop, tp);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the host text's height; the fractional width is
        // truncated.
        return (int) (mBgWidth+mRightMargin);
    }

    public void setBgHeight(float bgHeight) {
        // Changes vertical placement on the next draw, but not mBgWidth, which was already fixed
        // for single-character labels.
        this.mBgHeight = bgHeight;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public void setRightMarginDpValue(int rightMarginDpValue) {
        // Converts the dp value with the current display metrics.
        this.mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMarginDpValue, mContext.getResources().getDisplayMetrics());
    }
}
