/** Stand-in for SimpleRatingBar's AnimationRatingBar (com.github.ome450901:SimpleRatingBar): the same rating bar; the star animation is not rebuilt. */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class AnimationRatingBar extends BaseRatingBar {
    public AnimationRatingBar(Context context) {
        super(context);
    }

    public AnimationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
