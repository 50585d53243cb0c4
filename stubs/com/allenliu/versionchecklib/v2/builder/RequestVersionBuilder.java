/** Stand-in for versionchecklib's RequestVersionBuilder: the version request (URL, method, headers, params). */
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    HttpParams requestParams;
    String requestUrl;
    HttpHeaders httpHeaders;
    RequestVersionListener requestVersionListener;

    public RequestVersionBuilder setRequestMethod(HttpRequestMethod requestMethod) { this.requestMethod = requestMethod; return this; }
    public RequestVersionBuilder setRequestParams(HttpParams requestParams) { this.requestParams = requestParams; return this; }
    public RequestVersionBuilder setRequestUrl(String requestUrl) { this.requestUrl = requestUrl; return this; }
    public RequestVersionBuilder setHttpHeaders(HttpHeaders httpHeaders) { this.httpHeaders = httpHeaders; return this; }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.requestVersionListener = listener;
        return new DownloadBuilder(this);
    }
}
