/**
 * Stand-in for the Sensors A/B testing options (com.sensorsdata.abtest): keeps the results URL.
 */
package com.sensorsdata.abtest;

public class SensorsABTestConfigOptions {
    public final String url;

    public SensorsABTestConfigOptions(String url) {
        this.url = url;
    }
}
