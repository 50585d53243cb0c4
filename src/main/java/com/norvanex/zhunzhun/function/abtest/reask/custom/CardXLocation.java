/*
 * Mutable pair of integer start and end X values, both starting at zero.
 */
package com.norvanex.zhunzhun.function.abtest.reask.custom;

public class CardXLocation {
    public int startX=0;
    public int endX=0;
}
