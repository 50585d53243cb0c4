/** Stand-in for RangeSeekBar's SeekBar: one thumb of a RangeSeekBar and its value. */
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    private final boolean isLeft;
    float currPercent;

    SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
        this.currPercent = isLeft ? 0f : 1f;
    }

    /** The thumb's value within the bar's range. */
    public float getProgress() {
        return rangeSeekBar.getMinProgress() + (rangeSeekBar.getMaxProgress() - rangeSeekBar.getMinProgress()) * currPercent;
    }

    public boolean isLeft() {
        return isLeft;
    }
}
