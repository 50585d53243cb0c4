/** Stand-in for Banner 2.x's IndicatorConfig: the sizes, colours and state an indicator draws from (sizes in pixels). */
package com.youth.banner.config;

import android.content.res.Resources;

public class IndicatorConfig {
    public interface Direction {
        int LEFT = 0;
        int CENTER = 1;
        int RIGHT = 2;
    }

    private static int dp(float v) {
        return (int) (v * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private int indicatorSize;
    private int currentPosition;
    private int gravity = Direction.CENTER;
    private int indicatorSpace = dp(5);
    private int normalWidth = dp(5);
    private int selectedWidth = dp(7);
    private int normalColor = 0x88ffffff;
    private int selectedColor = 0x88000000;
    private int radius = dp(3);
    private int height = dp(3);
    private boolean attachToBanner = true;

    public int getIndicatorSize() { return indicatorSize; }
    public IndicatorConfig setIndicatorSize(int size) { indicatorSize = size; return this; }
    public int getCurrentPosition() { return currentPosition; }
    public IndicatorConfig setCurrentPosition(int position) { currentPosition = position; return this; }
    public int getGravity() { return gravity; }
    public IndicatorConfig setGravity(int g) { gravity = g; return this; }
    public int getIndicatorSpace() { return indicatorSpace; }
    public IndicatorConfig setIndicatorSpace(int space) { indicatorSpace = space; return this; }
    public int getNormalWidth() { return normalWidth; }
    public IndicatorConfig setNormalWidth(int w) { normalWidth = w; return this; }
    public int getSelectedWidth() { return selectedWidth; }
    public IndicatorConfig setSelectedWidth(int w) { selectedWidth = w; return this; }
    public int getNormalColor() { return normalColor; }
    public IndicatorConfig setNormalColor(int c) { normalColor = c; return this; }
    public int getSelectedColor() { return selectedColor; }
    public IndicatorConfig setSelectedColor(int c) { selectedColor = c; return this; }
    public int getRadius() { return radius; }
    public IndicatorConfig setRadius(int r) { radius = r; return this; }
    public int getHeight() { return height; }
    public IndicatorConfig setHeight(int h) { height = h; return this; }
    public boolean isAttachToBanner() { return attachToBanner; }
    public IndicatorConfig setAttachToBanner(boolean attach) { attachToBanner = attach; return this; }
}
