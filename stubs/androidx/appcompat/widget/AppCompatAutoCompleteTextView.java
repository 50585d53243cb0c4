/**
 * Stand-in for AndroidX AppCompat's AppCompatAutoCompleteTextView (androidx.appcompat:appcompat): the framework android.widget.AutoCompleteTextView with the
 * three constructors layouts and subclasses use.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatAutoCompleteTextView extends android.widget.AutoCompleteTextView {
    public AppCompatAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
