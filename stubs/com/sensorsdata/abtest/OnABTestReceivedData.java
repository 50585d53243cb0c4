/**
 * Stand-in for the Sensors A/B testing callback (com.sensorsdata.abtest): receives the group value.
 */
package com.sensorsdata.abtest;

public interface OnABTestReceivedData<T> {
    void onResult(T result);
}
