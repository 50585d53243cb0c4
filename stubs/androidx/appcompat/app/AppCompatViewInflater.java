/**
 * Stand-in for AndroidX AppCompat's AppCompatViewInflater (androidx.appcompat:appcompat): creates
 * the AppCompat subclass for a framework text widget tag met during inflation; each create*
 * method can be overridden (the app's StringRuleViewInflater does).
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;

public class AppCompatViewInflater {

    public AppCompatViewInflater() {
    }

    /** The AppCompat view for a layout tag, or null when the tag is not one this inflater replaces. */
    final View createView(String name, Context context, AttributeSet attrs) {
        // Only these six text tags are swapped; AppCompat also replaces ImageView, ImageButton,
        // Spinner, CheckBox, RadioButton, SeekBar, RatingBar and ToggleButton, which pass through
        // unchanged here. The context is also used as given, without applying a view's
        // android:theme or app:theme as AppCompat does.
        switch (name) {
            case "TextView":
                return createTextView(context, attrs);
            case "Button":
                return createButton(context, attrs);
            case "EditText":
                return createEditText(context, attrs);
            case "AutoCompleteTextView":
                return createAutoCompleteTextView(context, attrs);
            case "MultiAutoCompleteTextView":
                return createMultiAutoCompleteTextView(context, attrs);
            case "CheckedTextView":
                return createCheckedTextView(context, attrs);
            default:
                return null;
        }
    }

    protected AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    protected AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new AppCompatButton(context, attrs);
    }

    protected AppCompatEditText createEditText(Context context, AttributeSet attrs) {
        return new AppCompatEditText(context, attrs);
    }

    protected AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attrs) {
        return new AppCompatAutoCompleteTextView(context, attrs);
    }

    protected AppCompatMultiAutoCompleteTextView createMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        return new AppCompatMultiAutoCompleteTextView(context, attrs);
    }

    protected AppCompatCheckedTextView createCheckedTextView(Context context, AttributeSet attrs) {
        return new AppCompatCheckedTextView(context, attrs);
    }
}
