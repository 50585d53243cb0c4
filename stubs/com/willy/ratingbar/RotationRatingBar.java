/** Stand-in for SimpleRatingBar's RotationRatingBar (com.github.ome450901:SimpleRatingBar): the same rating bar; the star animation is not rebuilt. */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RotationRatingBar extends AnimationRatingBar {
    public RotationRatingBar(Context context) {
        super(context);
    }

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
