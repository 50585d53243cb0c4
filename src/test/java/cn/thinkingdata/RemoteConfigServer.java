package cn.thinkingdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test server on loopback for the remote config endpoints: POST /v1/remote-config/get (and /debug)
 * answers the config set for the request's template_code header ("" = default), GET
 * /v1/remote-config/config answers "{}" (no system switches). Requests are recorded.
 */
public final class RemoteConfigServer {

    public static final class Received {
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Received(String path, Map<String, List<String>> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    public final List<Received> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
    private final HttpServer http;

    public RemoteConfigServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The answer's data for a template: {config, type, templateInfo, localUserId, version}. */
    public void setConfig(String templateCode, JSONObject data) {
        configs.put(templateCode, data);
    }

    public int fetchCount() {
        int n = 0;
        for (Received r : requests) {
            if (r.path.startsWith("/v1/remote-config/get") || r.path.startsWith("/v1/remote-config/debug")) n++;
        }
        return n;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().toString();
        requests.add(new Received(path, exchange.getRequestHeaders(), body));
        String answer;
        if (path.startsWith("/v1/remote-config/config")) {
            answer = "{}";
        } else if (path.startsWith("/v1/remote-config/get") || path.startsWith("/v1/remote-config/debug")) {
            String template = exchange.getRequestHeaders().getFirst("template_code");
            JSONObject data = configs.get(template == null ? "" : template);
            try {
                JSONObject json = new JSONObject();
                json.put("code", data == null ? 1 : 0); // 1: no such template, the task is dropped
                json.put("msg", data == null ? "no template" : "ok");
                if (data != null) json.put("data", data);
                answer = json.toString();
            } catch (Exception e) {
                answer = "{}";
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
