/*
 * Draws text with StaticLayout and, when the text needs more than maxLines lines, switches between
 * a collapsed form (text cut to maxLines, an ellipsis and a tappable expand hint) and the full
 * text followed by a collapse hint. onMeasure records the width and calls prepareLayouts, which
 * builds both layouts from text, then sizes the view to whichever layout is current. onDraw draws
 * that layout at the view origin and records the hint's hit rectangle, and onTouchEvent flips
 * isExpanded when an ACTION_DOWN lands inside that rectangle. setText and expand() rebuild the
 * layouts the same way; nothing can be built until the view has a positive width.
 */
package com.norvanex.zhunzhun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.tools.ScreenUtils;
import com.norvanex.zhunzhun.R;

public class ExpandableView extends View {
    private static final String TAG = ExpandableView.class.getSimpleName();
    private CharSequence text = "";
    private int viewWidth;
    private int textColor;
    private float textSize;
    private boolean isExpanded = false;
    private boolean isExpandable = true;
    private float drawableWidth;
    private float drawableHeight;
    private Drawable mExpandedDrawable;
    private Drawable mCollapsedDrawable;
    private OnExpandListener listener;
    private float drawablePadding;
    private String expandText = "展开";
    private String collapsedText = "收起";
    private int hintTextColor;
    /**
     * Appended to a hint when it has a drawable, so the image span has a character of its own to
     * replace.
     */
    private String SPACING_STR = " ";
    private TextPaint textPaint;
    /**
     * When the text fits, collapsedLayout and expandedLayout are the same object; the
     * save-position methods test that identity to know there is no hint.
     */
    private StaticLayout collapsedLayout;
    private StaticLayout expandedLayout;
    /**
     * Hit rectangles for the hints, filled in onDraw; an empty rect means no tap can toggle the
     * view.
     */
    private Rect expandTextRect;
    private Rect collapsedTextRect;
    private SpannableString collapsedSpannableString;
    private SpannableString expandSpannableString;
    /**
     * Widths reserved at the end of a line for each hint, worked out once in the constructor.
     */
    private float expandTextWidth;
    private float ellipsisWidth;
    private float collapsedTextWidth;
    private static final String ELLIPSIS="...";
    /**
     * -1 means no limit, so prepareLayouts never builds a collapsed form.
     */
    private int maxLines = -1;
    private float lineSpacing =0;


    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public ExpandableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableView);
            textColor = array.getColor(R.styleable.ExpandableView_etv_textColor, Color.WHITE);
            textSize = array.getDimension(R.styleable.ExpandableView_etv_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            drawableWidth = array.getDimension(R.styleable.ExpandableView_etv_iconWidth, ScreenUtils.dip2px(context, 8));
            drawableHeight = array.getDimension(R.styleable.ExpandableView_etv_iconHeight, ScreenUtils.dip2px(context, 8));
            mExpandedDrawable = array.getDrawable(R.styleable.ExpandableView_etv_expandedDrawable);
            mCollapsedDrawable = array.getDrawable(R.styleable.ExpandableView_etv_collapsedDrawable);
            expandText = array.getString(R.styleable.ExpandableView_etv_expandText);
            // Falls back to the built-in hint when the attribute is missing or empty.
            if (TextUtils.isEmpty(expandText)) {
                expandText = "展开";
            }
            collapsedText = array.getString(R.styleable.ExpandableView_etv_collapsedText);
            if (TextUtils.isEmpty(collapsedText)) {
                collapsedText = "收起";
            }
            hintTextColor = array.getColor(R.styleable.ExpandableView_etv_hintTextColor, Color.parseColor("#9475FF"));
            maxLines = array.getInt(R.styleable.ExpandableView_etv_maxLines, -1);
            drawablePadding = array.getDimension(R.styleable.ExpandableView_etv_iconPadding, 0);
            isExpandable = array.getBoolean(R.styleable.ExpandableView_etv_expandable, true);
            lineSpacing = array.getDimension(R.styleable.ExpandableView_etv_lineSpacing, 0);
            array.recycle();
        } else {
            // With these defaults maxLines stays -1, so a view built without attributes always
            // shows its full text.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
            textColor = Color.WHITE;
            hintTextColor = Color.parseColor("#9475FF");
            mCollapsedDrawable = null;
            mExpandedDrawable = null;
            drawableWidth = ScreenUtils.dip2px(context, 8);
            drawableHeight = ScreenUtils.dip2px(context, 8);
        }
        //初始化画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        expandTextRect = new Rect();
        collapsedTextRect = new Rect();
        ellipsisWidth = textPaint.measureText(ELLIPSIS);
        //拼接 二者都存在的时候，尾部焦点应该在箭头icon 上
        if (mExpandedDrawable != null) {
            // The added space becomes the image slot: a two-character hint becomes three
            // characters and the span at 282 covers index 2 to 3.
            expandText = expandText + SPACING_STR;
            mExpandedDrawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
            expandSpannableString = new SpannableString(expandText);
            CenterVerticalImageSpan styleSpan = new CenterVerticalImageSpan(context, mExpandedDrawable, (int) drawableWidth, (int) drawableHeight, (int) drawablePadding);
            expandSpannableString.setSpan(styleSpan, expandSpannableString.length() - 1, expandSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            expandSpannableString = new SpannableString(expandText);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(hintTextColor);
        // The color span covers the whole hint, image slot included.
        expandSpannableString.setSpan(colorSpan, 0, expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // drawableWidth is added whether or not a drawable was set, on top of the measured string,
        // which includes the added space.
        expandTextWidth = textPaint.measureText(expandSpannableString.toString()) + drawableWidth;
        if (mCollapsedDrawable != null) {
            collapsedText = collapsedText + SPACING_STR;
            mCollapsedDrawable.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
            collapsedSpannableString = new SpannableString(collapsedText);
            CenterVerticalImageSpan styleSpan = new CenterVerticalImageSpan(context, mCollapsedDrawable, (int) drawableWidth, (int) drawableHeight, (int) drawablePadding);
            collapsedSpannableString.setSpan(styleSpan, collapsedSpannableString.length() - 1, collapsedSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            collapsedSpannableString = new SpannableString(collapsedText);
        }
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(hintTextColor);
        collapsedSpannableString.setSpan(colorSpan1, 0, collapsedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same width rule as the expand hint.
        collapsedTextWidth = textPaint.measureText(collapsedSpannableString.toString()) + drawableWidth;
    }


    /**
     * Needs expandedLayout to still hold the plain full-text layout at this width, with more than
     * maxLines lines. It keeps the lines before the last allowed one, strips line breaks from that
     * last line, and cuts it to whatever fits in the width left over after the hint and the
     * ellipsis. With width 500, expandTextWidth 80 and ellipsisWidth 20, the last line gets 400
     * px.
     */
    private StaticLayout createCollapsedLayout(int width) {
        int lastLineEnd = expandedLayout.getLineEnd(maxLines - 1);
        CharSequence displayText = text.subSequence(0, lastLineEnd);
        int columnIndex = expandedLayout.getLineStart(maxLines - 1);
        String lastLine = displayText.subSequence(columnIndex, lastLineEnd).toString();
        // Without the line breaks removed, the hint could wrap onto an extra line past maxLines.
        String replace = lastLine.replaceAll("[\n\r]", "");
        float reservedWidth = width - expandTextWidth - ellipsisWidth;
        int pos = findTruncatePosition(replace, reservedWidth);
        // Everything before the last allowed line is kept as it was.
        SpannableStringBuilder builder = new SpannableStringBuilder(displayText.subSequence(0, expandedLayout.getLineStart(maxLines - 1)));
        builder.append(replace.substring(0, pos));
        builder.append(ELLIPSIS);
        builder.append(expandSpannableString);
        return createStaticLayout(builder, width);
    }


    /**
     * Reads the last line of the plain full-text layout to decide whether the collapse hint fits
     * after it. With width 500 and a 450 px last line, 50 px remain; if collapsedTextWidth is 60,
     * a newline puts the hint on a line of its own.
     */
    private StaticLayout createExpandLayout(int width) {
        int lastLine = expandedLayout.getLineCount() - 1;
        float remainLayoutWrapWidth = width - expandedLayout.getLineWidth(lastLine);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        if (remainLayoutWrapWidth < collapsedTextWidth) {
            stringBuilder.append("\n");
        }
        stringBuilder.append(collapsedSpannableString);
        return createStaticLayout(stringBuilder, width);
    }

    /**
     * 按目标行宽创建 {@link StaticLayout}
     *
     * @param cs    要展示的文字，可能会附带 折叠的icon
     * @param width 目标行宽
     * @return 创建的 {@link StaticLayout}
     */
    private StaticLayout createStaticLayout(CharSequence cs, int width) {
        // lineSpacing is added as extra pixels per line with a multiplier of 1, and includePad
        // false keeps the height to the lines themselves.
        return StaticLayout.Builder.obtain(cs, 0, cs.length(), textPaint, width).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(lineSpacing, 1.0f)
                .setIncludePad(false)
                .setEllipsize(TextUtils.TruncateAt.END).build();
    }


    /**
     * Binary search for the longest prefix whose measured width is at most maxWidth, assuming
     * width grows with length. With "abcd" at 10 px a character and maxWidth 25: mid 2 gives 20
     * (fits, result 2), mid 3 gives 30 (too wide), and the result is 2. It returns 0 when not even
     * one character fits, including when maxWidth is negative.
     */
    private int findTruncatePosition(String text, float maxWidth) {
        int min =0;
        int max = text.length();
        int result = 0;
        while (min <=max){
            int mid =(min+max)/2;
            float measure = textPaint.measureText(text.substring(0, mid));
            if (measure > maxWidth){
                max = mid-1;
            }else {
                min = mid+1;
                result = mid;
            }
        }
        return  result;
    }

    private boolean isLineBreak(char c) {
        return c == '\n' || c == '\r';
    }

    /**
     * Builds both layouts again on every call, whatever the current state.
     */
    private void prepareLayouts() {
        if (viewWidth <= 0) {
            return;
        }
        //先测试 一个从来没有进行过展开操作的 layout
        expandedLayout = createStaticLayout(text, viewWidth);
        // 只有需要显示展开、折叠的时候 才有这个必要 进行一次排版运算
        if (maxLines != -1 && expandedLayout.getLineCount() > maxLines) {
            // Order matters: createCollapsedLayout must run while expandedLayout still holds the
            // plain text layout, because the next line replaces it.
            collapsedLayout = createCollapsedLayout(viewWidth);
            expandedLayout = createExpandLayout(viewWidth);
        } else {
            // Sharing one object marks the text as short enough that no hint is shown.
            collapsedLayout = expandedLayout;
        }
    }

    /**
     * 记录当前 文字尾部 【收起】文字的位置
     */
    private void saveCollapsedPosition() {
        // The collapse hint is assumed to end the last line, so its left edge is the line's right
        // edge minus the width of collapsedText. Only the string is measured, so the drawable's
        // width is not part of the rectangle.
        if (collapsedLayout == expandedLayout || expandedLayout.getLineCount() < maxLines) {
            collapsedTextRect.setEmpty();
            return;
        }
        int lastLine = expandedLayout.getLineCount() - 1;
        float left = expandedLayout.getLineLeft(lastLine) + expandedLayout.getLineWidth(lastLine) - expandedLayout.getPaint().measureText(collapsedText);
        expandedLayout.getLineBounds(lastLine, collapsedTextRect);
        collapsedTextRect.left = (int) left;
        collapsedTextRect.right = (int) (left + expandedLayout.getPaint().measureText(collapsedText));
    }

    /**
     * 记录 【展开】 文字出现的位置
     */
    private void saveExpandPosition() {
        // The rectangle covers the ellipsis plus the expand hint at the end of the last allowed
        // line. With line width 480, expandTextWidth 80 and ellipsisWidth 20, it runs from 380 to
        // 480, and left is clamped to 0 on narrow lines.
        if (collapsedLayout == expandedLayout || collapsedLayout.getLineCount() < maxLines) {
            expandTextRect.setEmpty();
            return;
        }
        int lastLineIndex = maxLines - 1;
        float left = collapsedLayout.getLineWidth(lastLineIndex) - expandTextWidth - ellipsisWidth;
        if (left < 0) {
            left = 0;
        }

        collapsedLayout.getLineBounds(lastLineIndex, expandTextRect);
        expandTextRect.left = (int) left;
        expandTextRect.right = (int) (left + expandTextWidth + ellipsisWidth);
    }

    /**
     * Toggles the state either way, not only expanding. The listener is called before the layouts
     * are rebuilt, and nothing happens until a measure pass with a positive width has built the
     * layouts.
     */
    public void expand() {
        if (!isExpanded && collapsedLayout != null) {
            isExpanded = true;
            if (listener != null) {
                listener.onExpand(this);
            }
            prepareLayouts();
            // The height changes with the state, so a new measure is needed, not just a redraw.
            requestLayout();
            invalidate();
        } else if (isExpanded && expandedLayout != null) {
            isExpanded = false;
            if (listener != null) {
                listener.onShrink(this);
            }
            prepareLayouts();
            requestLayout();
            invalidate();
        }
    }


    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isExpanded && expandedLayout != null) {
            expandedLayout.draw(canvas);
            // Hit rectangles are recorded only while drawing, so they describe the state that was
            // drawn last.
            saveCollapsedPosition();
        } else if (collapsedLayout != null) {
            collapsedLayout.draw(canvas);
            saveExpandPosition();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used as the wrap width whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        prepareLayouts();
        // With no width yet the layouts are null, so the size set by super.onMeasure stays.
        if (expandedLayout == null || collapsedLayout == null) {
            return;
        }
        // Height follows the current state, so toggling grows or shrinks the view.
        int heightSpace = isExpanded ? expandedLayout.getHeight() : collapsedLayout.getHeight();
        setMeasuredDimension(getMeasuredWidth(), heightSpace);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断是否可以展开折叠
        if (isExpandable && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Layouts are drawn at the view origin, so touch coordinates match the hit rects as is.
            float x = event.getX();
            float y = event.getY();
            if (!isExpanded && collapsedLayout != null) {
                // Touches whose line falls outside the layout go to the default handling.
                int line = collapsedLayout.getLineForVertical((int) y);
                if (line < 0 || line >= collapsedLayout.getLineCount()) {
                    return super.onTouchEvent(event);
                }

                // Any other touch on the text is consumed without toggling.
                if (!expandTextRect.contains((int) x, (int) y)) {
                    return true;
                }
                isExpanded = true;
                if (listener != null) {
                    listener.onExpand(this);
                }
                prepareLayouts();
                requestLayout();
                invalidate();
            } else if (isExpanded && expandedLayout != null) {
                // Only a tap on the collapse hint shrinks the text; other touches are consumed.
                if (!collapsedTextRect.contains((int) x, (int) y)) return true;
                isExpanded = false;
                if (listener != null) {
                    listener.onShrink(this);
                }
                prepareLayouts();
                requestLayout();
                invalidate();
            }
            // Once the view is expandable, every ACTION_DOWN is consumed, so the default View
            // handling never sees it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnExpandListener {
        void onExpand(@NonNull ExpandableView view);

        void onShrink(@NonNull ExpandableView view);
    }

    public void setExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Rebuilds the layouts at the current width and asks for a new measure, because the line count
     * and height may change.
     */
    public void setText(CharSequence text) {
        this.text = text;
        prepareLayouts();
        requestLayout();
        invalidate();
    }
}
