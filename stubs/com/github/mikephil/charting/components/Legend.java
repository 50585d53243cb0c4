/** Stand-in for MPAndroidChart's Legend. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
