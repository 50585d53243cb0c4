/** Stand-in for WheelView's OnItemSelectedListener. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
