/*
 * Shows up to five tarot cards as images in a three-column grid, each with a centered multi-line
 * caption drawn beneath it. setData stores the card list, attaches one ImageView per usable card
 * and starts the Glide loads. onMeasure then splits the width into columns, builds a StaticLayout
 * per caption and sizes the view to one, two or three rows. onLayout places the images and
 * dispatchDraw paints the captions, and both pick positions from the list size; they share
 * childWidth, childHeight and textHeight, so measure must run before layout and draw for their
 * offsets to agree.
 */
package com.norvanex.zhunzhun.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.utils.Global

/**
 * The XML attributes read in init can fix the card width, card height, caption size and caption
 * color; any left at zero fall back to values worked out at runtime.
 */
class TarotMatrixView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1
):
    ViewGroup(context, attributeSet, defStyleAttr) {
        /**
         * Lazy, so the XML values from init are already in place when the paint is first built,
         * which happens on the fontMetrics read in setData.
         */
        private val textPaint by lazy {
            TextPaint().apply {
                this.isAntiAlias = true
                // Falls back to 12sp when XML gave no positive size.
                this.textSize = if (customTextSize > 0) {
                    customTextSize
                } else {
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
                }
                this.color = if (customTextColor != 0) {
                    customTextColor
                } else {
                    Color.parseColor("#C3A5E4")
                }
            }
        }

        /**
         * RoundedCorners takes its radius in pixels, so the corner size does not scale with screen
         * density.
         */
        private val options = RequestOptions.bitmapTransform(RoundedCorners(10))
        private val density = resources.displayMetrics.density
        /**
         * Gap between a card's bottom edge and its caption.
         */
        private val textMargin by lazy { dp(6f) }
        /**
         * Extra gap between one row's caption band and the cards of the next row.
         */
        private val viewTopMargin by lazy { dp(12f) }
        /**
         * Height of the tallest caption. setData resets it to one font line and onMeasure only
         * raises it, so every row reserves the same caption band.
         */
        private var textHeight = 0
        /**
         * Card image height, taken from XML if set, otherwise chosen in setData by card count.
         */
        private var childHeight = 0
        /**
         * Column width, one third of the measured width unless XML fixed it.
         */
        private var childWidth = 0
        private var viewHeight = 0

        // 自定义属性
        private var customTextSize = 0f
        /**
         * A color of 0 means unset here, so fully transparent black cannot be chosen from XML.
         */
        private var customTextColor = 0
        /**
         * Nonzero only when XML gave a card width; onMeasure checks it to keep that width instead
         * of dividing the view width.
         */
        private var attrChildWidth = 0

        /**
         * Kotlin runs property initializers and init blocks in source order, so the fields set
         * here must stay declared above this block, or their own initializers would later reset
         * the XML values to zero.
         */
        init {
            initAttributes(context, attributeSet, defStyleAttr)
        }

        /**
         * One reusable ImageView per slot, created on first need and kept across setData calls;
         * cards past the fifth have no slot.
         */
        private val tarotImageArray : Array<ImageView?> = arrayOfNulls(5)
        /**
         * Caption layouts by card index, rebuilt in onMeasure; a null entry means that card has no
         * caption.
         */
        private val staticLayoutArray : Array<StaticLayout?> = arrayOfNulls(5)
        /**
         * Current cards; the size of this list selects the grid arrangement in measure, layout and
         * draw.
         */
        private val dataList = mutableListOf<IndentDetailResponseBean.DataBean.CardInfoBean>()

        /**
         * Wraps the text to the given width and centers each line in it, so the layout is exactly
         * one column wide; with padding excluded its height is the sum of its lines, up to 99 of
         * them.
         */
        private fun createStaticLayout(content: String, width: Int): StaticLayout {
            val staticLayout =
                StaticLayout.Builder
                    .obtain(content, 0, content.length, textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setMaxLines(99)
                    .setIncludePad(false)
                    .build()
            return staticLayout
        }

        /**
         * Shifts the canvas so the layout draws from (x, y); save and restore keep that shift from
         * moving the next caption.
         */
        private fun drawText(canvas: Canvas, layout: StaticLayout, x: Int, y: Int) {
            canvas.save()
            canvas.translate(x.toFloat(), y.toFloat())
            layout.draw(canvas)
            canvas.restore()
        }

    /**
     * 修复不完整的 card_des（缺少位置信息）
     */
    private fun fixCardDesIfIncomplete(cardDes: String, cardStr: String): String {
        // 以分隔符结尾，位置信息缺失
        val endsWithSeparator = cardDes.endsWith(".") || cardDes.endsWith("·") || cardDes.endsWith(" · ")

        // Example: "ABC·" with card_str "7_0" gives "ABC.逆位", because trailing dots, middle dots
        // and spaces are stripped before one "." and the position are added. When no position is
        // found, the text goes on to the next check.
        if (endsWithSeparator) {
            val position = getPositionFromCardStr(cardStr)
            if (position.isNotEmpty()) {
                return cardDes.trimEnd('.', '·', ' ') + "." + position
            }
        }

        // 尝试修复
        val placeholderChar = "\uFFFD" // ？
        val altPlaceholder = "□"      // 可选防字体fallback

        // Both marker characters are removed wherever they appear, not only at the end; for
        // example "AB□·" with card_str "7_1" becomes "AB.正位".
        if (cardDes.contains(placeholderChar) || cardDes.contains(altPlaceholder)) {
            // 去掉乱码字符及末尾的分隔符
            val fixedText = cardDes
                .replace(placeholderChar, "")
                .replace(altPlaceholder, "")
                .trimEnd('.', '·', ' ')

            // 提取 position
            val position = getPositionFromCardStr(cardStr)
            if (position.isNotEmpty()) {
                return "$fixedText.$position"
            }
        }

        // Returned unchanged when neither repair applies or when card_str yields no position.
        return cardDes
    }

    /**
     * Reads the second "_"-separated field of card_str: "1" maps to 正位, "0" to 逆位, and any other
     * value or a missing field gives "".
     */
    private fun getPositionFromCardStr(cardStr: String): String {
        if (cardStr.isEmpty()) return ""
        val parts = cardStr.split("_")
        return if (parts.size >= 2) {
            when (parts[1]) {
                "1" -> "正位"
                "0" -> "逆位"
                else -> ""
            }
        } else {
            ""
        }
    }

        /**
         * The code reads index 0 as card height, 1 as card width, 2 as caption color and 3 as
         * caption size.
         */
        private fun initAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
            context.obtainStyledAttributes(attributeSet, R.styleable.TarotMatrixView, defStyleAttr, 0).apply {
                try {
                    // 获取布局属性
                    val childWidth = getDimensionPixelSize(1, 0)
                    val childHeight = getDimensionPixelSize(0, 0)
                    val customTextSize = getDimension(3, 0f)
                    val customTextColor = getColor(2, 0)

                    // 应用设置
                    if (childWidth > 0) {
                        this@TarotMatrixView.childWidth = childWidth
                        attrChildWidth = childWidth
                    }
                    if (childHeight > 0)
                        this@TarotMatrixView.childHeight = childHeight
                    if (customTextSize > 0)
                        this@TarotMatrixView.customTextSize = customTextSize
                    if (customTextColor != 0)
                        this@TarotMatrixView.customTextColor = customTextColor
                } finally {
                    // Recycling in finally hands the TypedArray back even if one of the reads
                    // throws.
                    recycle()
                }
            }
        }

        /**
         * An empty URL leaves the ImageView detached, so that card shows no image even though its
         * caption may still be drawn.
         */
        private fun loadTarotImg(url: String, imageView: ImageView) {
            if (url.isEmpty()) return
            // Height matches the card height; the exact bounds are still set in onLayout.
            imageView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, childHeight)
            addView(imageView)
            // Glide shows pai_load while loading and pai_shibai if the load fails.
            Glide.with(context)
                .load(url)
                .apply(options)
                .placeholder(R.drawable.pai_load)
                .error(R.drawable.pai_shibai)
                .into(imageView)
        }

        /**
         * Rounds up: at density 2.75, dp(6f) is 16.5, which becomes 17 px, and dp(12f) is 33 px.
         */
        private fun dp(dp: Float): Int {
            if (dp == 0f)
                return 0
            return Math.ceil((density * dp).toDouble()).toInt()
        }

        /**
         * Captions are drawn after the children so they sit on top. Each x centers the caption in
         * its column: with width 1080, childWidth 360 and a 360-wide layout, the middle caption
         * starts at 540 - 180 = 360.
         */
        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)

            // Up to three cards, including an empty list, form one row, with every caption at
            // childHeight + textMargin.
            if (dataList.size <= 3) {
                // 第1个
                val staticLayout1 = staticLayoutArray[0]
                if (staticLayout1 != null) {
                    drawText(canvas, staticLayout1,
                        childWidth / 2 - staticLayout1.width / 2, childHeight + textMargin)
                }
                // 第2个
                val staticLayout2 = staticLayoutArray[1]
                if (staticLayout2 != null) {
                    drawText(canvas, staticLayout2,
                        width / 2 - staticLayout2.width / 2, childHeight + textMargin)
                }
                // 第3个
                val staticLayout3 = staticLayoutArray[2]
                if (staticLayout3 != null) {
                    drawText(canvas, staticLayout3,
                        childWidth * 2 + (childWidth / 2 - staticLayout3.width / 2), childHeight + textMargin)
                }
            } else if (dataList.size == 4) {
                // 第1个
                val staticLayout1 = staticLayoutArray[0]
                if (staticLayout1 != null) {
                    drawText(canvas, staticLayout1,
                        childWidth / 2 - staticLayout1.width / 2, childHeight + textMargin)
                }
                // 第2个
                val staticLayout2 = staticLayoutArray[1]
                if (staticLayout2 != null) {
                    drawText(canvas, staticLayout2,
                        width / 2 - staticLayout2.width / 2, childHeight + textMargin)
                }
                // 第3个
                val staticLayout3 = staticLayoutArray[2]
                if (staticLayout3 != null) {
                    drawText(canvas, staticLayout3,
                        childWidth * 2 + (childWidth / 2 - staticLayout3.width / 2), childHeight + textMargin)
                }
                // 第4个
                val staticLayout4 = staticLayoutArray[3]
                // The fourth caption sits under the second-row card: one full row (card, margin,
                // caption band), then the row gap, the card height and the margin.
                if (staticLayout4 != null) {
                    drawText(canvas, staticLayout4,
                        width / 2 - staticLayout4.width / 2, childHeight * 2 + textMargin * 2 + viewTopMargin + textHeight)
                }
            } else if (dataList.size == 5) {
                // 第1个
                val staticLayout1 = staticLayoutArray[0]
                // With five cards, indices 0 to 2 form the middle row, so their captions sit in
                // the second caption band.
                if (staticLayout1 != null) {
                    drawText(canvas, staticLayout1,
                        childWidth / 2 - staticLayout1.width / 2, childHeight * 2 + textMargin * 2 + viewTopMargin + textHeight)
                }
                // 第2个
                val staticLayout2 = staticLayoutArray[1]
                if (staticLayout2 != null) {
                    drawText(canvas, staticLayout2,
                        width / 2 - staticLayout2.width / 2, childHeight * 2 + textMargin * 2 + viewTopMargin + textHeight)
                }
                // 第3个
                val staticLayout3 = staticLayoutArray[2]
                if (staticLayout3 != null) {
                    drawText(canvas, staticLayout3,
                        childWidth * 2 + (childWidth / 2 - staticLayout3.width / 2), childHeight * 2 + textMargin * 2 + viewTopMargin + textHeight)
                }
                // 第4个
                val staticLayout4 = staticLayoutArray[3]
                // Index 3 is the top-center card, so its caption uses the first band.
                if (staticLayout4 != null) {
                    drawText(canvas, staticLayout4,
                        width / 2 - staticLayout4.width / 2, childHeight + textMargin)
                }
                // 第5个
                val staticLayout5 = staticLayoutArray[4]
                // Index 4 is the bottom-center card, two full rows and two row gaps down.
                if (staticLayout5 != null) {
                    drawText(canvas, staticLayout5,
                        width / 2 - staticLayout5.width / 2, childHeight * 3 + textMargin * 3 + viewTopMargin * 2 + textHeight * 2)
                }
            }
        }

        /**
         * The third column ends at width rather than childWidth * 3, so it takes the remainder of
         * the integer division; a width of 1000 gives columns of 333, 333 and 334.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            // Each row starts childHeight + textMargin + textHeight + viewTopMargin below the one
            // before. With four cards the extra card is centered in row two; with five, index 3 is
            // centered on top, indices 0 to 2 fill row two and index 4 is centered in row three.
            if (dataList.size <= 3) {
                // 第1个
                tarotImageArray[0]?.layout(0, 0, childWidth, childHeight)
                // 第2个
                tarotImageArray[1]?.layout(childWidth, 0, childWidth * 2, childHeight)
                // 第3个
                tarotImageArray[2]?.layout(childWidth * 2, 0, width, childHeight)
            } else if (dataList.size == 4) {
                // 第1个
                tarotImageArray[0]?.layout(0, 0, childWidth, childHeight)
                // 第2个
                tarotImageArray[1]?.layout(childWidth, 0, childWidth * 2, childHeight)
                // 第3个
                tarotImageArray[2]?.layout(childWidth * 2, 0, width, childHeight)
                // 第4个
                tarotImageArray[3]?.layout(childWidth, childHeight + textMargin + textHeight + viewTopMargin,
                    childWidth * 2, childHeight * 2 + textMargin + textHeight + viewTopMargin)
            } else if (dataList.size == 5) {
                // 第1个
                tarotImageArray[0]?.layout(0, childHeight + textMargin + viewTopMargin + textHeight,
                    childWidth, childHeight * 2 + textMargin + viewTopMargin + textHeight)
                // 第2个
                tarotImageArray[1]?.layout(childWidth, childHeight + textMargin + viewTopMargin + textHeight,
                    childWidth * 2, childHeight * 2 + textMargin + viewTopMargin + textHeight)
                // 第3个
                tarotImageArray[2]?.layout(childWidth * 2, childHeight + textMargin + viewTopMargin + textHeight,
                    width, childHeight * 2 + textMargin + viewTopMargin + textHeight)
                // 第4个
                tarotImageArray[3]?.layout(childWidth, 0, childWidth * 2, childHeight)
                // 第5个
                tarotImageArray[4]?.layout(childWidth, childHeight * 2 + textMargin * 2 + viewTopMargin * 2 + textHeight * 2,
                    childWidth * 2, childHeight * 3 + textMargin * 2 + viewTopMargin * 2 + textHeight * 2)
            }
        }

        /**
         * Must run before layout and draw, since it fills staticLayoutArray and settles childWidth
         * and textHeight, which both of them use.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)

            // 父容器给定精确高度时先记录
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                viewHeight = MeasureSpec.getSize(heightMeasureSpec)
            }

            // With no XML width, each column gets a third of the offered width, e.g. 1080 gives
            // 360.
            if (attrChildWidth == 0) {
                childWidth = widthSize / 3
            }

            // Captions past the fifth card are skipped, to match the five slots.
            dataList.forEachIndexed { index, bean ->
                if (index >= staticLayoutArray.size) {
                    return@forEachIndexed
                }
                // An empty description clears the slot, so dispatchDraw draws nothing for that
                // card.
                if (bean.card_des.isEmpty()) {
                    staticLayoutArray[index] = null
                } else {
                    val cardDes = fixCardDesIfIncomplete(bean.card_des, bean.card_str)
                    staticLayoutArray[index] = createStaticLayout(cardDes, childWidth)
                    // textHeight keeps the tallest caption seen, so one three-line caption gives
                    // every row a band that tall.
                    textHeight = (staticLayoutArray[index]?.height ?: 0).coerceAtLeast(textHeight)
                }
            }

            // At density 2 with textHeight 40, textMargin is 12 and viewTopMargin 24. Three cards
            // (childHeight 250) give 302, four (216) give (216 + 12 + 40) * 2 + 24 = 560, and five
            // (166) give (166 + 12 + 40) * 3 + 48 = 702.
            if (dataList.size <= 3) {
                viewHeight = childHeight + textMargin + textHeight
            } else if (dataList.size == 4) {
                viewHeight = (childHeight + textMargin + textHeight) * 2 + viewTopMargin
            } else {
                // Any size above four, including more than five cards, reserves three rows.
                viewHeight = (childHeight + textMargin + textHeight) * 3 + viewTopMargin * 2
            }

            // The width is taken from the spec whatever its mode; padding is added only to the
            // height.
            setMeasuredDimension(widthSize, viewHeight + paddingTop + paddingBottom)
        }

        /**
         * A null list leaves the current cards and views untouched. Otherwise the cards are
         * replaced, all children are detached, and one ImageView is reattached for each card in
         * the first five slots that has a card_str; useNewCard is passed on to
         * Global.getTarotPaiUrl.
         */
        @JvmOverloads
        fun setData(cardList: List<IndentDetailResponseBean.DataBean.CardInfoBean>?, useNewCard: Boolean = false) {
            cardList ?: return
            dataList.clear()
            dataList.addAll(cardList)
            removeAllViews()
            val fm = textPaint.fontMetrics
            // Starts textHeight at one line of the caption font; onMeasure raises it to the
            // tallest caption.
            textHeight = fm.bottom.minus(fm.top).toInt()
            // Once a call has set childHeight, it is kept for later lists of any size.
            if (childHeight == 0) {
                // 初始化卡片高度
                childHeight = if (cardList.size <= 3) dp( 125f) else if (cardList.size == 4) dp( 108f) else dp(83f)
            }
            // 添加卡牌
            cardList.forEachIndexed { index, cardInfo ->
                if (cardInfo.card_str.isEmpty()) {
                    // A card without card_str gets no image, but its caption can still be drawn.
                    return@forEachIndexed
                }
                // 超出的卡牌不再显示
                if (index >= tarotImageArray.size) {
                    return@forEachIndexed
                }
                // Reuses the slot's ImageView from an earlier call; removeAllViews above detached
                // it, so addView in loadTarotImg can attach it again.
                if (tarotImageArray[index] == null) {
                    tarotImageArray[index] = ImageView(context)
                }
                val tarotPaiUrl = Global.getTarotPaiUrl(cardInfo.card_str, useNewCard)
                loadTarotImg(tarotPaiUrl, tarotImageArray[index]!!)
            }
            // Schedules a redraw; postInvalidate may also be called from a thread other than the
            // UI thread.
            postInvalidate()
        }
}
