/**
 * Stand-in for the ThinkingData core SDK's HTTP request (cn.thinkingdata.core.network): URL, headers,
 * method and an optional string body, made with {@link Builder}.
 */
package cn.thinkingdata.core.network;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public final String url;
    public final String method;
    public final String body;
    public final Map<String, String> headers;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.headers = new LinkedHashMap<>(builder.headers);
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private String body;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value == null ? "" : value);
            return this;
        }

        public Builder post(String body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
