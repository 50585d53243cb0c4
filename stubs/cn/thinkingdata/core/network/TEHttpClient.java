/**
 * Stand-in for the ThinkingData core SDK's HTTP client (cn.thinkingdata.core.network): sends the
 * request with java.net.HttpURLConnection, either on the calling thread (execute) or on a worker
 * thread (enqueue).
 */
package cn.thinkingdata.core.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TEHttpClient {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TEHttpClient");
        t.setDaemon(true);
        return t;
    });

    private final int connectTimeout;
    private final int readTimeout;

    private TEHttpClient(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public Call newCall(Request request) {
        return new Call(request);
    }

    public final class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        /** Never throws: a failed connection gives status 0 and the error in errorMsg. */
        public TDNetResponse execute() {
            TDNetResponse response = new TDNetResponse();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setRequestMethod(request.method);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.body != null) {
                    byte[] bytes = request.body.getBytes(StandardCharsets.UTF_8);
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                response.statusCode = connection.getResponseCode();
                InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                response.responseData = in == null ? "" : read(in);
            } catch (Exception e) {
                response.statusCode = 0;
                response.errorMsg = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        /** 2xx answers go to onSuccess, everything else to onFailure(status, message or body). */
        public void enqueue(final TEHttpCallback callback) {
            WORKER.execute(() -> {
                TDNetResponse response = execute();
                if (callback == null) {
                    return;
                }
                if (response.statusCode >= 200 && response.statusCode < 300) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.statusCode, response.statusCode == 0 ? response.errorMsg : response.responseData);
                }
            });
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static final class Builder {
        private int connectTimeout = 15000;
        private int readTimeout = 15000;

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public TEHttpClient build() {
            return new TEHttpClient(this);
        }
    }
}
