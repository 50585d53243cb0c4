/** Stand-in for versionchecklib's HttpHeaders (com.github.AlexLiuSheng:CheckVersionLib): request headers. */
package com.allenliu.versionchecklib.core.http;

import java.util.TreeMap;

public class HttpHeaders extends TreeMap<String, Object> {
}
