/**
 * Stand-in for Material Components' AppBarLayout (com.google.android.material:material): a
 * vertical LinearLayout for the top bar of a CoordinatorLayout, telling its
 * OnOffsetChangedListeners its vertical offset (0 here: it is never scrolled away) after layout.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners get one call after the first layout and may get another when added later, always with
 * offset 0; the library's AppBarLayout reports the offset again each time it changes while
 * scrolling in a CoordinatorLayout.
 */
public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();
    private int mCurrentOffset;
    private boolean mOffsetDispatched;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            if (mOffsetDispatched) {
                listener.onOffsetChanged(this, mCurrentOffset);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mOffsetDispatched) {
            mOffsetDispatched = true;
            for (OnOffsetChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onOffsetChanged(this, mCurrentOffset);
            }
        }
    }
}
