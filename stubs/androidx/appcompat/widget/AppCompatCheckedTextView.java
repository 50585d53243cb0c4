/**
 * Stand-in for AndroidX AppCompat's AppCompatCheckedTextView (androidx.appcompat:appcompat): the framework android.widget.CheckedTextView with the
 * three constructors layouts and subclasses use.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatCheckedTextView extends android.widget.CheckedTextView {
    public AppCompatCheckedTextView(Context context) {
        this(context, null);
    }

    public AppCompatCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public AppCompatCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
