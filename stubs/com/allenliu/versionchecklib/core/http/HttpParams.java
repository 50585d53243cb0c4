/** Stand-in for versionchecklib's HttpParams: request parameters (query, form or JSON body by method). */
package com.allenliu.versionchecklib.core.http;

import java.util.TreeMap;

public class HttpParams extends TreeMap<String, Object> {
}
