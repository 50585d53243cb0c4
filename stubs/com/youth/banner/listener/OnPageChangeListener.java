/** Stand-in for Banner 2.x's OnPageChangeListener (io.github.youth5201314:banner); positions are real data positions. */
package com.youth.banner.listener;

public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
