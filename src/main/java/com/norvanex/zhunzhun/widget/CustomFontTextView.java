/*
 * Each of the three constructors fetches one typeface shared by every instance and applies it, so
 * the font asset is read at most once per process while it loads. If reading it throws, the
 * failure is remembered and later views keep the default typeface without trying again.
 */
package com.norvanex.zhunzhun.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView set in the app's number font (assets/fonts/NeueHansKendrick-Medium.ttf), used for
 * balances and prices. When the font file is missing the default typeface stays.
 */
public class CustomFontTextView extends TextView {

    private static final String FONT_PATH = "fonts/NeueHansKendrick-Medium.ttf";
    /**
     * Shared static state guarded by loadTypeface's class lock: cachedTypeface is set after the
     * first successful load, and fontMissing after a failed one.
     */
    private static Typeface cachedTypeface;
    private static boolean fontMissing;

    public CustomFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        Typeface typeface = loadTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Synchronized on the class so two views built at the same moment do not both read the asset.
     */
    private static synchronized Typeface loadTypeface(Context context) {
        if (cachedTypeface == null && !fontMissing) {
            try {
                // createFromAsset throws a RuntimeException when the file cannot be read, which
                // the catch below turns into the fontMissing flag.
                cachedTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                fontMissing = true;
            }
        }
        return cachedTypeface;
    }
}
