/*
 * Breaks text into rows to fit this view's content width by measuring one character at a time with
 * the view's paint, and returns the result rather than setting it. Each row that ends in a break
 * gets a trailing space. When there are more rows than getMaxLines, the text is cut to that many
 * rows and "..." is put near the end. It relies on getMeasuredWidth, so it gives useful output
 * only after the view has been measured.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class AutoWrapTextView extends AppCompatTextView
{
    public AutoWrapTextView(@NonNull Context context)
    {
        super(context);
    }

    public AutoWrapTextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoWrapTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public String splitText(CharSequence charSequence)
    {
        if (TextUtils.isEmpty(charSequence))
        {
            return "";
        }

        List<StringBuilder> eachRowList = new ArrayList<>();

        // Before measurement this is 0 or less, so every character after the first starts a new
        // row, giving one character per row.
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();//内容区域宽度
        int elementWidth = 0; //每一行的元素宽度
        StringBuilder rowStr = new StringBuilder();//每一行字符串
        final int length = charSequence.length();
        for (int i = 0; i < length; i++)
        {
            //1.计算当前位置这个字符的宽度
            char measureCh = charSequence.charAt(i);
            float singleCharWidth = getSingleCharWidth(measureCh);
            // An int += float truncates after each addition; for example, widths of 10.6 give 10,
            // then 20, so the fractions are dropped.
            elementWidth += singleCharWidth;

            // Requiring a non-empty row means a character wider than the whole row is still placed
            // alone on its own row instead of looping forever.
            if (elementWidth > contentWidth && rowStr.length() > 0)
            {
                //换行了，当前行末尾补一个空格后加入集合，当前字符留到下一行处理
                rowStr.append(" ");
                eachRowList.add(rowStr);

                //开始换行处理
                elementWidth = 0;
                rowStr = new StringBuilder();
                // Steps back so the character that overflowed is measured again as the first
                // character of the new row.
                i--;
                continue;
            }

            rowStr.append(measureCh);

            // The final row is added only here; if the last character causes a break, the step
            // back runs it again and it reaches this point.
            if (i == length - 1)
            {
                eachRowList.add(rowStr);//假如最后一位到了结尾都没有超出屏幕宽度，那么就把当前字符串也加入集合
            }

        }


        //1.拼接字符串
        StringBuilder measuredText = new StringBuilder();
        boolean needEllipsized = false;

        int maxLines = getMaxLines();
        List<StringBuilder> currentRows = eachRowList;
        if (eachRowList.size() > maxLines)
        {
            needEllipsized = true;
            currentRows = eachRowList.subList(0, maxLines);
        }

        for (StringBuilder currentRowStr : currentRows)
        {
            measuredText.append(currentRowStr);
        }

        if (needEllipsized)
        {
            //2.最后一行进行...化处理
            int measuredLength = measuredText.length();
            // Replaces the second-to-last character: a last kept row "abcd " (with its break
            // space) becomes "abc... ", so the text grows by two characters.
            measuredText.replace(measuredLength - 3 + 1, measuredLength - 1, "...");
        }

        return measuredText.toString();
    }

    private float getSingleCharWidth(char charItem)
    {
        // Measures one char at a time, so each half of a surrogate pair is measured separately.
        float[] widths = new float[1];
        getPaint().getTextWidths(new char[]{charItem}, 0, 1, widths);
        return widths[0];
    }


}
