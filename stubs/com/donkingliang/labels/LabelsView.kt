/**
 * Stand-in for LabelsView (com.github.donkingliang:LabelsView): a flow layout of TextView labels
 * (wrapping to new lines) with click and selection listeners. Written in Kotlin because its callers
 * use both the property `selectLabelDatas` and the call `getSelectLabelDatas<T>()`.
 * Layout attributes read by name (app:...): selectType (1 NONE, 2 SINGLE, 3 SINGLE_IRREVOCABLY,
 * 4 MULTI; default NONE), maxSelect (0 = no limit), minSelect, maxLines, labelTextColor,
 * labelTextSize, labelBackground, wordMargin, lineMargin, labelTextPaddingLeft/Top/Right/Bottom.
 */
package com.donkingliang.labels

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

open class LabelsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {

    enum class SelectType(val value: Int) { NONE(1), SINGLE(2), SINGLE_IRREVOCABLY(3), MULTI(4) }

    fun interface LabelTextProvider<T> {
        fun getLabelText(label: TextView?, position: Int, data: T): CharSequence?
    }

    fun interface OnLabelClickListener {
        fun onLabelClick(label: TextView?, data: Any?, position: Int)
    }

    fun interface OnLabelSelectChangeListener {
        fun onLabelSelectChange(label: TextView?, data: Any?, isSelect: Boolean, position: Int)
    }

    private var selectType: SelectType = SelectType.NONE
    private var maxSelect = 0
    private var minSelect = 0
    private var maxLines = 0
    private var textColors: ColorStateList = ColorStateList.valueOf(Color.BLACK)
    private var textSizePx: Float
    private var labelBackgroundRes = 0
    private var wordMargin: Int
    private var lineMargin: Int
    private var padLeft: Int
    private var padTop: Int
    private var padRight: Int
    private var padBottom: Int

    private val labelDatas = ArrayList<Any?>()
    private val selectPositions = ArrayList<Int>()
    private var labelClickListener: OnLabelClickListener? = null
    private var selectChangeListener: OnLabelSelectChangeListener? = null

    init {
        val dm = resources.displayMetrics
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm)
        wordMargin = (5 * dm.density).toInt()
        lineMargin = (5 * dm.density).toInt()
        padLeft = (10 * dm.density).toInt()
        padRight = padLeft
        padTop = (5 * dm.density).toInt()
        padBottom = padTop
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "selectType" -> {
                        val v = attrs.getAttributeIntValue(i, 1)
                        selectType = SelectType.values().firstOrNull { it.value == v } ?: SelectType.NONE
                    }
                    "maxSelect" -> maxSelect = attrs.getAttributeIntValue(i, 0)
                    "minSelect" -> minSelect = attrs.getAttributeIntValue(i, 0)
                    "maxLines" -> maxLines = attrs.getAttributeIntValue(i, 0)
                    "labelTextColor" -> {
                        val res = attrs.getAttributeResourceValue(i, 0)
                        textColors = if (res != 0) context.getColorStateList(res)
                        else ColorStateList.valueOf(attrs.getAttributeIntValue(i, Color.BLACK))
                    }
                    "labelBackground" -> labelBackgroundRes = attrs.getAttributeResourceValue(i, 0)
                    "labelTextSize" -> textSizePx = dimension(attrs.getAttributeValue(i), textSizePx)
                    "wordMargin" -> wordMargin = dimension(attrs.getAttributeValue(i), wordMargin.toFloat()).toInt()
                    "lineMargin" -> lineMargin = dimension(attrs.getAttributeValue(i), lineMargin.toFloat()).toInt()
                    "labelTextPaddingLeft" -> padLeft = dimension(attrs.getAttributeValue(i), padLeft.toFloat()).toInt()
                    "labelTextPaddingTop" -> padTop = dimension(attrs.getAttributeValue(i), padTop.toFloat()).toInt()
                    "labelTextPaddingRight" -> padRight = dimension(attrs.getAttributeValue(i), padRight.toFloat()).toInt()
                    "labelTextPaddingBottom" -> padBottom = dimension(attrs.getAttributeValue(i), padBottom.toFloat()).toInt()
                }
            }
        }
    }

    /**
     * Only literal numbers with a dip, dp, sp or px suffix, or with no suffix, are parsed here; a
     * dimension resource reference or an in, mm or pt value falls back to default in this stub.
     * The library reads these attributes as styled dimensions, which resolve such values.
     */
    private fun dimension(value: String?, default: Float): Float {
        if (value == null) return default
        val dm = resources.displayMetrics
        val units = listOf("dip" to TypedValue.COMPLEX_UNIT_DIP, "dp" to TypedValue.COMPLEX_UNIT_DIP,
            "sp" to TypedValue.COMPLEX_UNIT_SP, "px" to TypedValue.COMPLEX_UNIT_PX)
        for ((suffix, unit) in units) {
            if (value.endsWith(suffix)) {
                val n = value.removeSuffix(suffix).toFloatOrNull() ?: return default
                return TypedValue.applyDimension(unit, n, dm)
            }
        }
        return value.toFloatOrNull() ?: default
    }

    // ---------------------------------------------------------------- layout

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var contentHeight = 0
        var maxLineWidth = 0
        var lines = 1
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            if (!unlimited && lineWidth > 0 && lineWidth + wordMargin + w > maxWidth) {
                if (maxLines > 0 && lines >= maxLines) {
                    child.visibility = GONE
                    continue
                }
                contentHeight += lineHeight + lineMargin
                maxLineWidth = maxOf(maxLineWidth, lineWidth)
                lineWidth = 0
                lineHeight = 0
                lines++
            }
            child.visibility = VISIBLE
            lineWidth += (if (lineWidth > 0) wordMargin else 0) + w
            lineHeight = maxOf(lineHeight, h)
        }
        contentHeight += lineHeight
        maxLineWidth = maxOf(maxLineWidth, lineWidth)
        setMeasuredDimension(
            resolveSize(maxLineWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            if (x > paddingLeft && x - paddingLeft + w > maxWidth) {
                x = paddingLeft
                y += lineHeight + lineMargin
                lineHeight = 0
            }
            child.layout(x, y, x + w, y + h)
            x += w + wordMargin
            lineHeight = maxOf(lineHeight, h)
        }
    }

    // ---------------------------------------------------------------- labels

    fun setLabels(labels: List<String?>?) {
        setLabels(labels, LabelTextProvider<String?> { _, _, data -> data })
    }

    fun <T> setLabels(labels: List<T>?, provider: LabelTextProvider<T>?) {
        innerClearSelect()
        removeAllViews()
        labelDatas.clear()
        labels?.forEachIndexed { position, data ->
            val label = TextView(context)
            label.setPadding(padLeft, padTop, padRight, padBottom)
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            label.setTextColor(textColors)
            label.gravity = Gravity.CENTER
            if (labelBackgroundRes != 0) label.setBackgroundResource(labelBackgroundRes)
            label.text = provider?.getLabelText(label, position, data) ?: data.toString()
            label.tag = position
            label.setOnClickListener(this)
            labelDatas.add(data)
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        if (selectType == SelectType.SINGLE_IRREVOCABLY && childCount > 0) setSelects(0)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getLabels(): List<T> = ArrayList(labelDatas) as List<T>

    fun setSelectType(type: SelectType) {
        if (selectType != type) {
            selectType = type
            innerClearSelect()
            if (type == SelectType.SINGLE_IRREVOCABLY && childCount > 0) setSelects(0)
        }
    }

    fun getSelectType(): SelectType = selectType

    fun setMaxSelect(max: Int) {
        maxSelect = max
    }

    fun getMaxSelect(): Int = maxSelect

    fun setMinSelect(min: Int) {
        minSelect = min
    }

    fun setMaxLines(lines: Int) {
        maxLines = lines
        requestLayout()
    }

    fun setWordMargin(margin: Int) {
        wordMargin = margin
        requestLayout()
    }

    fun setLineMargin(margin: Int) {
        lineMargin = margin
        requestLayout()
    }

    fun setLabelTextColor(color: Int) {
        textColors = ColorStateList.valueOf(color)
        for (i in 0 until childCount) (getChildAt(i) as TextView).setTextColor(textColors)
    }

    fun setLabelBackgroundResource(res: Int) {
        labelBackgroundRes = res
        for (i in 0 until childCount) getChildAt(i).setBackgroundResource(res)
    }

    // ---------------------------------------------------------------- selection

    /** The positions of the selected labels, in the order they were selected. */
    fun getSelectLabels(): List<Int> = ArrayList(selectPositions)

    /** The data of the selected labels (property form for Kotlin callers). */
    val selectLabelDatas: List<Any?>
        @JvmName("selectLabelDatasList") get() = selectPositions.map { labelDatas[it] }

    @Suppress("UNCHECKED_CAST")
    fun <T> getSelectLabelDatas(): List<T> = selectPositions.map { labelDatas[it] } as List<T>

    fun setSelects(vararg positions: Int) {
        if (selectType == SelectType.NONE) return
        val single = selectType == SelectType.SINGLE || selectType == SelectType.SINGLE_IRREVOCABLY
        for (p in positions) {
            if (p < 0 || p >= childCount || p in selectPositions) continue
            if (single) innerClearSelect()
            if (selectType == SelectType.MULTI && maxSelect > 0 && selectPositions.size >= maxSelect) break
            setLabelSelect(getChildAt(p) as TextView, true)
            if (single) break
        }
    }

    fun clearAllSelect() {
        if (selectType == SelectType.SINGLE_IRREVOCABLY) return
        innerClearSelect()
    }

    private fun innerClearSelect() {
        for (p in ArrayList(selectPositions)) {
            if (p < childCount) setLabelSelect(getChildAt(p) as TextView, false)
        }
        selectPositions.clear()
    }

    private fun setLabelSelect(label: TextView, isSelect: Boolean) {
        val position = label.tag as Int
        if (label.isSelected == isSelect && (position in selectPositions) == isSelect) return
        label.isSelected = isSelect
        if (isSelect) selectPositions.add(position) else selectPositions.remove(position)
        selectChangeListener?.onLabelSelectChange(label, labelDatas[position], isSelect, position)
    }

    override fun onClick(v: View) {
        val label = v as TextView
        val position = label.tag as Int
        when (selectType) {
            SelectType.NONE -> {}
            SelectType.SINGLE -> {
                if (label.isSelected) {
                    if (selectPositions.size > minSelect) setLabelSelect(label, false)
                } else {
                    innerClearSelect()
                    setLabelSelect(label, true)
                }
            }
            SelectType.SINGLE_IRREVOCABLY -> {
                if (!label.isSelected) {
                    innerClearSelect()
                    setLabelSelect(label, true)
                }
            }
            SelectType.MULTI -> {
                if (label.isSelected) {
                    if (selectPositions.size > minSelect) setLabelSelect(label, false)
                } else if (maxSelect <= 0 || selectPositions.size < maxSelect) {
                    setLabelSelect(label, true)
                }
            }
        }
        labelClickListener?.onLabelClick(label, labelDatas[position], position)
    }

    fun setOnLabelClickListener(listener: OnLabelClickListener?) {
        labelClickListener = listener
    }

    fun setOnLabelSelectChangeListener(listener: OnLabelSelectChangeListener?) {
        selectChangeListener = listener
    }
}
