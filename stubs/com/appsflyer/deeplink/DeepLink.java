/**
 * Stand-in for AppsFlyer's deep-link data (com.appsflyer.deeplink).
 */
package com.appsflyer.deeplink;

public class DeepLink {
    private final String deepLinkValue;
    private final Boolean deferred;

    public DeepLink(String deepLinkValue, Boolean deferred) {
        this.deepLinkValue = deepLinkValue;
        this.deferred = deferred;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public Boolean isDeferred() {
        return deferred;
    }

    @Override
    public String toString() {
        return "DeepLink{deep_link_value='" + deepLinkValue + "', is_deferred=" + deferred + "}";
    }
}
