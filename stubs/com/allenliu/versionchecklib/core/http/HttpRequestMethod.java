/** Stand-in for versionchecklib's HttpRequestMethod. */
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST, POSTJSON
}
