/*
 * Text view that shortens its own text during measurement when the text runs past the max line
 * count, ending the last visible line with a colored expand tail. onMeasure lets the superclass
 * lay out first, then reads that layout to cut the last visible line and append tailText. The
 * isEllipsed flag limits this to one rewrite, because setText inside measurement causes another
 * layout pass.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvanex.zhunzhun.R;

public class TailTextView extends AppCompatTextView {
    private boolean showTail = true;
    /**
     * Set once the text has been rewritten, so later measure passes return early and the tail is
     * not added on top of itself.
     */
    private boolean isEllipsed = false;
    private String tailText = "……  展开 >";

    private static final String LINE_BREAKER = "\n";

    public TailTextView(Context context) {
        this(context, null);
    }

    public TailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!showTail) {
            return;
        }
        if (isEllipsed) {
            return;
        }
        int lineCount = getLineCount();
        Layout layout = getLayout();
        int maxLines = getMaxLines();
        if (maxLines != 0 && lineCount >= maxLines && !TextUtils.isEmpty(getText())) {
            //最后一行显示的文字范围
            int maxIndex = maxLines - 1;
            int lineEnd = layout.getLineEnd(maxIndex);
            int lineStart = layout.getLineStart(maxIndex);
            // The last visible line already reaches the end of the text, so nothing is hidden and
            // no tail is needed.
            if (lineEnd >= getText().length()) {
                return;
            }
            CharSequence headText = getText().subSequence(0, lineStart);
            float tailTextWith = getPaint().measureText(tailText);

            CharSequence lastLine;
            // A trailing newline is left out so the tail is drawn on the same line instead of
            // wrapping below it.
            if (LINE_BREAKER.equals(String.valueOf(getText().charAt(lineEnd - 1)))) {
                lastLine = getText().subSequence(lineStart, lineEnd - 1);
            } else {
                lastLine = getText().subSequence(lineStart, lineEnd);
            }
            int availableTextWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            CharSequence lastLineEllipsised = TextUtils.ellipsize(lastLine, getPaint(), availableTextWidth - tailTextWith, TextUtils.TruncateAt.END);
            // TextUtils.ellipsize returns the same object when the line fits in the width left
            // beside the tail. Otherwise the last character is the ellipsis it appends, which is
            // dropped because tailText brings its own.
            if (lastLineEllipsised.length() > 2 && lastLineEllipsised != lastLine) {
                //去掉末尾一个字符
                lastLineEllipsised = lastLineEllipsised.subSequence(0, lastLineEllipsised.length() - 1);
            } else {
                lastLineEllipsised = lastLine;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(headText);
            builder.append(lastLineEllipsised).append(tailText);
            // Coloring starts 3 characters into the tail, so with the default tail the two
            // ellipsis characters and the first space keep the normal text color.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scan_detail_FFE48D)),
                    builder.length() - tailText.length() + 3, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setText(builder);
            isEllipsed = true;
        }
    }
}
