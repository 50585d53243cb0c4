/** Stand-in for FlycoTabLayout's OnTabSelectListener. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
