/*
 * Serves two loopback HTTP endpoints for tests. One returns a fixed server time. The other takes
 * any upload under /clientlog/, unmasks the body with the AES utility, parses it as a JSON array,
 * and records the events, the raw body and the lower-cased request headers. Recording happens
 * under this object's monitor, and notifyAll lets a test blocked in awaitEvent rescan; count reads
 * the same list under the same lock.
 */
package com.valderia.core;

import com.sun.net.httpserver.HttpServer;
import com.valderia.core.utils.encrypt.AESencryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analysis log server for tests, on 127.0.0.1 at a free port: GET /time answers the server
 * time, POST /clientlog/{flow} unmasks the body with the mask key and keeps the events and the
 * request headers. httpStatus / stateCode make it refuse uploads.
 */
public class LogServer {
    /**
     * Sent as data.time by /time; tests compare a client's synced time with this value.
     */
    public static final long SERVER_TIME = 1700000000L;

    private final HttpServer http;
    private final String maskKey;
    /**
     * Decoded events from every accepted upload, in arrival order; guarded by this object's
     * monitor, as are headers and bodies.
     */
    public final List<JSONObject> events = new ArrayList<>();
    public final List<Map<String, String>> headers = new ArrayList<>();
    public final List<String> bodies = new ArrayList<>();
    /**
     * Counts every upload request, accepted or refused, so a test can assert that nothing has gone
     * out yet.
     */
    public volatile int posts;
    /**
     * Read on each request: any value but 200 here, or a nonzero stateCode, makes an upload count
     * only as a post and a body, and the reply carries these values.
     */
    public volatile int httpStatus = 200;
    public volatile int stateCode = 0;

    public LogServer(String maskKey) throws IOException {
        this.maskKey = maskKey;
        // Port 0 lets the system choose a free port, which url() reads back; backlog 0 takes the
        // system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/time", exchange -> {
            byte[] out = ("{\"state\":{\"code\":0,\"msg\":\"ok\"},\"data\":{\"time\":" + SERVER_TIME + "}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        // The trailing slash makes this context match every /clientlog/{flow}; the flow part is
        // not checked.
        http.createContext("/clientlog/", exchange -> {
            // The body is read before the lock is taken, so awaitEvent and count never block on
            // network input.
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                posts++;
                bodies.add(body);
                if (httpStatus == 200 && stateCode == 0) {
                    try {
                        JSONArray array = new JSONArray(new AESencryptUtil(this.maskKey).decrypt64(body));
                        for (int i = 0; i < array.length(); i++) {
                            events.add(array.getJSONObject(i));
                        }
                        Map<String, String> h = new ConcurrentHashMap<>();
                        // Names are lower-cased and only each header's first value is kept, so
                        // tests look up keys such as sign or game-id.
                        exchange.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(), v.get(0)));
                        headers.add(h);
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                // Wakes any awaitEvent waiting on this monitor so it scans the list again.
                notifyAll();
            }
            // Built after the lock from the current stateCode, so a refused upload still gets a
            // JSON body with the refusing code.
            byte[] out = ("{\"state\":{\"code\":" + stateCode + ",\"msg\":\"x\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(httpStatus, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            exchange.close();
        });
        http.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String url() {
        // Base URL with no trailing slash; callers append /time or /clientlog/{flow}.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The first received event named ev, waiting up to timeoutMs for it; null if none came. */
    public synchronized JSONObject awaitEvent(String ev, long timeoutMs) throws InterruptedException {
        // The deadline is fixed once, so each wakeup only shortens the remaining wait instead of
        // restarting it.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (JSONObject e : events) {
                if (ev.equals(e.optString("ev"))) {
                    return e;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            // wait releases the monitor so the upload handler can add events; each wakeup rescans
            // from the start, so the earliest matching event wins.
            wait(left);
        }
    }

    /**
     * Counts at once, without waiting; an event without ev reads as an empty string through
     * optString and never matches.
     */
    public synchronized int count(String ev) {
        int n = 0;
        for (JSONObject e : events) {
            if (ev.equals(e.optString("ev"))) {
                n++;
            }
        }
        return n;
    }

    public void stop() {
        // Stops with no grace period; later uploads then fail to connect, and one
        // AnalysisReporterTest case relies on that.
        http.stop(0);
    }
}
