/*
 * newBuilder seeds a HashMap with the errorDomain key, and the chained setters add domainCode and
 * domainMessage entries to that same map.
 */
package com.valderia.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a map describing an error.
 */
@Deprecated
public class SdkErrorMap {
    public final static String ERRORCLIENT = "clientError";
    public final static String ERRORSERVE = "serveError";

    public static ErrorBuilder newBuilder(String errorDomain) {
        return new ErrorBuilder(errorDomain);
    }

    public static class ErrorBuilder {
        /**
         * Public and mutable: getParams hands out this same map, so callers and later setter calls
         * see each other's changes, and setting a key twice keeps the last value.
         */
        public Map<String, Object> params;
        public ErrorBuilder(String errorDomain) {
            params=new HashMap<>();
            params.put("errorDomain", errorDomain);
        }
        public ErrorBuilder setDomainCode(int domainCode) {
            params.put("domainCode", domainCode);
            return this;
        }
        public ErrorBuilder setDomainMessage(String domainMessage) {
            params.put("domainMessage",domainMessage);
            return this;
        }
        public Map<String, Object> getParams(){
            return params;
        }
    }
}
