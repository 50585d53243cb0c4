/** Stand-in for OkGo's Response: the converted body, or the exception of a failed call. */
package com.lzy.okgo.model;

/**
 * Success means no exception was set; code() is -1 without a raw response.
 */
public final class Response<T> {
    private T body;
    private Throwable throwable;
    private okhttp3.Response rawResponse;

    public T body() { return body; }
    public void setBody(T body) { this.body = body; }
    public Throwable getException() { return throwable; }
    public void setException(Throwable exception) { this.throwable = exception; }
    public okhttp3.Response getRawResponse() { return rawResponse; }
    public void setRawResponse(okhttp3.Response rawResponse) { this.rawResponse = rawResponse; }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public boolean isSuccessful() {
        return throwable == null;
    }
}
