/*
 * Draws a row of vertical lines whose visible count grows with an audio volume. Line heights rise
 * in even steps from the minimum height and opacity rises with index, and the row can be rotated
 * 180 degrees. init reads sizes from attributes, onMeasure fixes the view size and recomputes the
 * gap and height step from it, and setVolume picks how many lines onDraw paints.
 */
package com.norvanex.zhunzhun.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil
import com.blankj.utilcode.util.SizeUtils
import com.norvanex.zhunzhun.R

/**
 * 根据音量显示不同数量线条的视图。
 */
class AudioVolumeView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context, attributeSet, defStyleAttr) {

    private val linePaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * 样式属性下标：
     * 0. 是否反向绘制（降序排列）
     * 1. 线条颜色（默认白色）
     * 2. 线条数量（默认5）
     * 3. 线条间间距（默认6dp）
     * 4. 线条宽度（默认1dp）
     * 5. 线条最大高度（默认16dp）
     * 6. 线条最小高度（默认8dp）
     */
    private val MIN_LINE_HEIGHT = SizeUtils.dp2px(8F)
    private val MAX_LINE_HEIGHT = SizeUtils.dp2px(16F)
    private val DEFAULT_LINE_WIDTH = SizeUtils.dp2px(1F)
    private val DEFAULT_LINE_MARGIN = SizeUtils.dp2px(6F)
    private val DEFAULT_LINE_COUNT = 5
    private val DEFAULT_COLOR = Color.WHITE
    private var mLineColor = DEFAULT_COLOR
    private var mLineMargin = DEFAULT_LINE_MARGIN
    /**
     * Keeps the configured gap for wrap_content measuring, since mLineMargin is overwritten in
     * onMeasure with the gap that fits the measured width.
     */
    private var mConfigLineMargin = DEFAULT_LINE_MARGIN
    private var mMinLineHeight = MIN_LINE_HEIGHT
    private var mMaxLineHeight = MAX_LINE_HEIGHT
    private var mLineWidth = 0F
    private var mLineCount = 0
    private var isReverse = false


    private var mViewHeight = 0
    private var mViewWidth = 0
    /**
     * Height added per line index in pixels, using integer division. With the defaults of 16dp and
     * 8dp and 5 lines, the step is 8dp / 4 = 2dp.
     */
    private var mLineIncreaseRate = 0
    private var showCount = 0

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AudioVolumeView, defStyleAttr, 0)
        mLineWidth = typedArray.getDimension(4, DEFAULT_LINE_WIDTH.toFloat())
        mLineColor = typedArray.getColor(1, DEFAULT_COLOR)
        mLineCount = typedArray.getInt(2, DEFAULT_LINE_COUNT)
        mMinLineHeight = typedArray.getDimension(6, MIN_LINE_HEIGHT.toFloat()).toInt()
        mMaxLineHeight = typedArray.getDimension(5, MAX_LINE_HEIGHT.toFloat()).toInt()
        mLineMargin = typedArray.getDimension(3, DEFAULT_LINE_MARGIN.toFloat()).toInt()
        mConfigLineMargin = mLineMargin
        isReverse = typedArray.getBoolean(0, false)
        typedArray.recycle()

        // 初始化画笔
        linePaint.strokeWidth = mLineWidth
        linePaint.color = mLineColor

        // 计算出需要的线条高度增长幅度（分班）
        if (mLineCount - 1 > 0) {
            // A single line gets no increase, and this guard also avoids dividing by zero.
            mLineIncreaseRate = (mMaxLineHeight - mMinLineHeight) / (mLineCount - 1)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showCount == 0) return
        canvas.save()
        if (isReverse) {
            // Rotating about the centre flips both axes, so the row starts at the right edge and
            // the tallest line ends up leftmost.
            canvas.rotate(180F, mViewWidth / 2F, mViewHeight / 2F)
        }

        for (i in 0 until showCount) {
            // 根据顺序调整透明度
            linePaint.alpha =  255 / mLineCount * (i + 1)

            canvas.drawLine(
                    i * (mLineWidth + mLineMargin) + mLineWidth / 2,
                    mViewHeight / 2f - (mMinLineHeight + mLineIncreaseRate * i) / 2f,
                    i * (mLineWidth + mLineMargin) + mLineWidth / 2,
                    mViewHeight / 2f + (mMinLineHeight + mLineIncreaseRate * i) / 2f,
                    linePaint
            )
        }
        canvas.restore()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // For wrap_content the width is the configured line widths plus gaps plus padding. With the
        // defaults, 5 lines: 5*1dp + 4*6dp = 29dp plus padding.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = (paddingStart +
                    //线条总宽度
                    ceil(mLineWidth * mLineCount).toInt() +
                    //总间距(线条数量-1)
                    mConfigLineMargin * (mLineCount - 1) +
                    //边距
                    paddingEnd)

        }
        mViewWidth = widthSize
        // The gap is whatever the measured width leaves after the line widths, split across count
        // - 1 gaps. For example, a width of 29px with 5 lines of 1px gives (29 - 5) / 4 = 6.
        mLineMargin = ((widthSize - (mLineCount * mLineWidth)) / (mLineCount - 1)).toInt()

        if (heightMode == MeasureSpec.AT_MOST) {
            // A wrap_content height fits the tallest configured line plus the vertical padding.
            heightSize = paddingTop + mMaxLineHeight + paddingBottom
        } else {
            // With an exact or unspecified height, the tallest line takes the full height, and the
            // step is recomputed so the heights spread up to it.
            mMaxLineHeight = heightSize
            // 高度改变后重新计算增长幅度
            if (mLineCount - 1 > 0) {
                mLineIncreaseRate = (mMaxLineHeight - mMinLineHeight) / (mLineCount - 1)
            }
        }
        mViewHeight = heightSize
        setMeasuredDimension(mViewWidth, mViewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Kept in step with the real size because onDraw centres the lines and rotates around
        // these values.
        mViewWidth = w
        mViewHeight = h
    }

    /**
     * 根据音量（0-255）计算需要显示的线条数量
     */
    fun setVolume(volume: Int) {
        // Zero hides every line at once without running the threshold loop.
        if (volume == 0) {
            showCount = 0
            postInvalidate()
            return
        }
        // Takes the first index whose threshold index*255/count exceeds the volume. With 5 lines
        // the thresholds are 51, 102, 153, 204, 255, so volume 60 gives 2. A volume of 255 or more
        // shows all lines.
        for (index in 1..mLineCount) {
            if (volume < index * 255 / mLineCount || index == mLineCount) {
                showCount = index
                break
            }
        }
        // postInvalidate lets callers update the volume from any thread.
        postInvalidate()
    }
}
