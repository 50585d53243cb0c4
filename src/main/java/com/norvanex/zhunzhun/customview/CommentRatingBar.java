/*
 * A bare View with no drawing, measuring or state of its own; the one-argument constructor passes
 * null attributes to the two-argument one, which only calls View's constructor.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CommentRatingBar extends View {
    public CommentRatingBar(Context context) {
        this(context, null);
    }

    public CommentRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
