/**
 * Stand-in for AppsFlyer's SDK handle (com.appsflyer): the app only takes the singleton; nothing is
 * sent.
 */
package com.appsflyer;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    protected AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }
}
