/**
 * Stand-in for the Sensors Analytics SDK's marker annotation (com.sensorsdata.analytics.android.sdk):
 * the Sensors compiler plugin puts it on the click handlers it has woven. It carries nothing and
 * changes nothing at run time.
 */
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface SensorsDataInstrumented {
}
