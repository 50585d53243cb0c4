/*
 * Hooks AppCompat view creation for six text widget kinds: each override lets the parent build the
 * widget from its XML attributes, then runs the shared StringRuleProcessor over the widget's text
 * and hint. The rewrite happens only once the processor reports its rules loaded, so widgets
 * inflated earlier keep their raw text, and this class does not revisit existing views when rules
 * load later.
 */
package com.norvanex.zhunzhun.function.serviceConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 拦截视图创建，为 TextView 动态应用字符串规则
 * 通过 setText / setHint 直接作用于 View，不影响 Resources 缓存
 */
public class StringRuleViewInflater extends AppCompatViewInflater {

    /**
     * Text and hint are handled independently; null or empty values are left alone, and setText or
     * setHint is called only when a rule actually changed the string, e.g. a hint "Search" that no
     * rule touches keeps its original CharSequence.
     */
    private void applyRulesToTextView(@Nullable TextView textView) {
        if (textView == null) return;
        StringRuleProcessor processor = StringRuleProcessor.INSTANCE;
        if (!processor.isLoaded()) return;

        CharSequence text = textView.getText();
        if (text != null && text.length() > 0) {
            String textStr = text.toString();
            String result = processor.apply(textStr);
            if (!result.equals(textStr)) {
                // Passing a String here replaces any spans the XML text carried.
                textView.setText(result);
            }
        }

        CharSequence hint = textView.getHint();
        if (hint != null && hint.length() > 0) {
            String hintStr = hint.toString();
            String result = processor.apply(hintStr);
            if (!result.equals(hintStr)) {
                textView.setHint(result);
            }
        }
    }

    @NonNull
    @Override
    public AppCompatAutoCompleteTextView createAutoCompleteTextView(
            Context context, AttributeSet attrs) {
        AppCompatAutoCompleteTextView view = super.createAutoCompleteTextView(context, attrs);
        // Rules run after super returns, when the text and hint from the layout attributes are
        // already on the view.
        applyRulesToTextView(view);
        return view;
    }

    @NonNull
    @Override
    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        AppCompatButton view = super.createButton(context, attrs);
        applyRulesToTextView(view);
        return view;
    }

    @NonNull
    @Override
    public AppCompatCheckedTextView createCheckedTextView(Context context, AttributeSet attrs) {
        AppCompatCheckedTextView view = super.createCheckedTextView(context, attrs);
        applyRulesToTextView(view);
        return view;
    }

    @NonNull
    @Override
    public AppCompatEditText createEditText(Context context, AttributeSet attrs) {
        AppCompatEditText view = super.createEditText(context, attrs);
        // For an edit field this rewrites its initial content and hint, not text the user types
        // later.
        applyRulesToTextView(view);
        return view;
    }

    @NonNull
    @Override
    public AppCompatMultiAutoCompleteTextView createMultiAutoCompleteTextView(
            Context context, AttributeSet attrs) {
        AppCompatMultiAutoCompleteTextView view = super.createMultiAutoCompleteTextView(context, attrs);
        applyRulesToTextView(view);
        return view;
    }

    @NonNull
    @Override
    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        AppCompatTextView view = super.createTextView(context, attrs);
        applyRulesToTextView(view);
        return view;
    }
}
