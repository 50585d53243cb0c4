/** Stand-in for OkGo's Converter (com.lzy.net:okgo): turns the raw OkHttp response into T. */
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
