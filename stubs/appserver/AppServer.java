package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (which can't be had here): a small HTTP server on loopback that answers
 * the endpoints the app calls from its own in-memory state.
 * <ul>
 * <li>API calls (the Retrofit interface ApiService/RetrofitService, the OkHttp calls of KryonetHttpUtils,
 * RetrofitUtils, MyTestReportActivity): {"state":{"code":..,"msg":..},"data":..} in the shape of the
 * bean the call reads ({@link Shapes}). Codes are the ones the app's handlers check: 0 success, 1302
 * login expired (SingleCallbackObserver, HttpUtils), 1024 verify fail (LogOffAccountActivity), 1031
 * balance not enough (WalletPayCallback, Payment); -1 for a refused request (unknown order, no coupon),
 * which the handlers treat as any failure. HttpUtils' OkGo-style calls (/api/wallet/..., /api/order/check)
 * are answered as BaseRespBean: {"code":200 on success,"msg","data"}.</li>
 * <li>Catalogue data (experts, public answers, cards, price lists, app config, banners, A/B config...) comes
 * from catalogue.json beside this file; what the app writes (login, profile, archives, orders, comments,
 * follows, blocks, chat messages, reports) is kept in memory and read back by the later calls.</li>
 * <li>Orders and recharges stay unpaid, and the wallet stays as it is, unless a test calls {@link #markPaid}.</li>
 * <li>H5 pages (Global.BASE_URL_H5, BASE_URL_TAROT_H5) answer a plain HTML page; image URLs a small PNG.</li>
 * <li>OSS upload callbacks (/api/get*TokenCallback), the analytics log upload of com.valderia.core
 * (/clientlog/..., /time) and the remote config of cn.thinkingdata.remoteconfig (/v1/remote-config/...).</li>
 * </ul>
 */
public final class AppServer {
    /** state.code of a success. */
    public static final int SUCCESS = 0;
    /** Login expired (SingleCallbackObserver, HttpUtils.isLoginExpired: 1302, 8 or msg "session expired"). */
    public static final int LOGIN_EXPIRED = 1302;
    /** Wrong SMS code (LogOffAccountActivity: 1024 or msg "verify fail"). */
    public static final int VERIFY_FAIL = 1024;
    /** Wallet balance below the price (WalletPayCallback, Payment, PayWithCouponsCallback). */
    public static final int BALANCE_NOT_ENOUGH = 1031;
    /** The order was already rated (HttpUtils.SUBMIT_SCORE_BEFORE). */
    public static final int SUBMIT_SCORE_BEFORE = 1402;
    /** A request the server refuses (unknown order, nothing to pay with); handlers take it as a failure. */
    public static final int REFUSED = -1;

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** The user the session token named, or null. */
        public final String userId;

        Request(String method, String path, String query, String body, String userId) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.userId = userId;
        }

        /** The body as JSON (form bodies as an object of their fields). */
        public JsonObject json() {
            return parseBody(body);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    /** Messages a user may send to one expert before a chat package is needed (getImChatRoomInfo). */
    private static final int FREE_IM_NUM = 3;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Set<String> NEEDS_LOGIN = new HashSet<>(java.util.Arrays.asList(
            "queryUser", "updateUser", "updateSessionToken", "logOffAccount", "logOffPreCheck", "getMessageInfo",
            "getArchiveList", "createArchive", "updateArchive",
            "createOrder", "payHistoryOrder", "walletPay", "couponPay", "getCoupon", "queryOrder", "getUserOrderList",
            "getPaySuccessOrderInfo", "queryWalletBalance", "getFlashOrderList", "getFlashResult", "getWalletDetails", "getUserReports",
            "submitEvaluation", "submitRating", "submitRatingForChat",
            "getFollowInfo", "getFollowExpertList", "blockExpert", "getBlockExpertList", "getChatResource", "reservationStatus", "reserveVoiceChat",
            "sendMessage", "reportChatMessage", "getChatMessageList", "getHistoryImRecord", "getHistoryImRecordV1",
            "getOfflineImRecord", "getOfflineImRecordV1", "getSectionImRecord", "deleteHistoryImRecord",
            "sendBotMsg", "getBotHistoryMsg", "sendCimMessage", "getStsToken", "aiComfort/sendMessage", "aiComfort/getMessages",
            "getRewardItem", "getLiveRewardItem", "reward", "rewardLive", "queryAgreementStatus", "updateAgreementStatus"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final Shapes shapes = new Shapes(AppServer.class.getClassLoader());
    private final JsonObject catalogue;
    private final SecureRandom random = new SecureRandom();

    // ---- what the app wrote (guarded by this)
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();           // phone -> code
    private final Map<String, JsonObject> users = new LinkedHashMap<>();    // user_id -> user
    private final Map<String, String> userByPhone = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();             // session_token -> user_id
    private final Map<String, JsonObject> wallets = new HashMap<>();        // user_id -> wallet
    private final List<JsonObject> ledger = new ArrayList<>();              // wallet movements
    private final List<JsonObject> archives = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();   // order_id -> order
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Set<String>> follows = new HashMap<>();      // user_id -> expert ids
    private final Map<String, Set<String>> blocks = new HashMap<>();       // user_id -> expert ids
    private final Map<String, JsonObject> reservations = new HashMap<>(); // user_id:expert_id -> voice chat reservation
    private final Map<String, String> waitingInRoom = new HashMap<>();    // expert_id -> channel of the live room she waits in
    private final Set<String> endedRooms = new HashSet<>();               // channels of live rooms the expert ended
    private final Map<String, List<JsonObject>> micQueues = new HashMap<>(); // channel -> users queued for its mic (VCQueueBean.DataBean)
    private final List<JsonObject> gifts = new ArrayList<>();               // gifts (rewards) users gave experts
    private final Set<String> agreements = new HashSet<>();                // users who agreed to the paid-service agreement
    private final List<JsonObject> messages = new ArrayList<>();            // chat: user <-> expert
    private final List<JsonObject> roomMessages = new ArrayList<>();        // voice room chat (cim)
    private final List<JsonObject> botMessages = new ArrayList<>();         // AI astrologer bot
    private final List<JsonObject> aiMessages = new ArrayList<>();          // AI comfort chat (user side)
    private final List<JsonObject> reports = new ArrayList<>();             // reports / complaints sent
    private final Map<String, Set<String>> signIns = new HashMap<>();      // user_id -> daily attendance dates
    private final Map<String, Set<String>> weekSignIns = new HashMap<>();  // user_id -> 7-day sign-in dates
    private final Map<String, JsonArray> referrals = new HashMap<>();      // user_id/flow_id -> experts picked
    private final Map<String, Boolean> fortuneSubscribers = new HashMap<>(); // user_id -> daily fortune push on
    private final List<String> analyticsUploads = new ArrayList<>();
    private final List<JsonObject> remoteConfigFetches = new ArrayList<>();
    private final JsonArray strategyTasks = new JsonArray();
    private final Map<String, JsonArray> abTasks = new HashMap<>();        // user_id -> A/B group tasks for that user only
    private String oneKeyPhone;
    private final JsonArray tcpDomains = new JsonArray();                   // socket servers (getTcpDomainList)
    private final List<JsonObject> coupons = new ArrayList<>();             // coupons users received (getCoupon)
    private long nextUser = 10001, nextOrder = 880001, nextArchive = 1, nextMessage = 1;

    private AppServer(HttpServer http, ExecutorService executor, JsonObject catalogue) {
        this.http = http;
        this.executor = executor;
        this.catalogue = catalogue;
        this.oneKeyPhone = str(catalogue, "one_key_phone");
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        JsonObject catalogue = loadCatalogue();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        AppServer server = new AppServer(http, executor, catalogue);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the stand-in alone: {@code java appserver.AppServer [port]} (no port: a free one). */
    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app server stand-in: " + server.url());
        System.out.println("start the app with -Dapp.server=" + server.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ for tests

    /** The last SMS code sent to this phone (null if none). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The phone number that a one-key (carrier) login resolves to. */
    public synchronized void setOneKeyPhone(String phone) {
        oneKeyPhone = phone;
    }

    /** Adds a socket server (host and port) to what getTcpDomainList answers (the app connects to these). */
    public synchronized void addTcpDomain(String host, int port) {
        JsonObject d = new JsonObject();
        d.addProperty("domain_or_ip", host);
        d.addProperty("port", String.valueOf(port));
        tcpDomains.add(d);
    }

    /** Puts up a strategy task (a td_strategy_info item) that the remote config answers from now on, to take effect at once, as the operators' console does. */
    public synchronized void addStrategyTask(JsonObject task) {
        strategyTasks.add(task.deepCopy());
    }

    /**
     * Puts one user into an A/B test group (key, e.g. "notification_inapp", and group): the remote config
     * answers that user's fetches (account_id) with an abtest strategy task naming it, as the operators' console does.
     */
    public synchronized void setAbGroup(String userId, String key, String group) {
        JsonObject content = new JsonObject();
        content.addProperty("group_name", key);
        content.addProperty("group_result", group);
        JsonObject item = new JsonObject();
        item.add("content", content);
        JsonArray contents = new JsonArray();
        contents.add(item);
        String id = "ab-" + userId + "-" + key;
        JsonObject task = new JsonObject();
        task.addProperty("taskId", id);
        task.addProperty("projectId", "p1");
        task.addProperty("tzOffset", 8.0);
        task.addProperty("currentVersion", 1);
        task.addProperty("status", 1);
        task.addProperty("channelMsgType", "abtest");
        task.addProperty("channelId", "ch-ab");
        task.addProperty("pushMode", 3);
        task.addProperty("isTargetUser", true);
        task.addProperty("clientQp", "{}");
        task.addProperty("pushId", "push-" + id);
        task.add("groupContentList", contents);
        abTasks.computeIfAbsent(userId, k -> new JsonArray()).add(task);
    }

    /** Every request so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path ends with the given text (e.g. "/login" or "createOrder"). */
    public synchronized List<Request> requests(String pathEnd) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) if (r.path.endsWith(pathEnd)) out.add(r);
        return out;
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    /**
     * Ends every session, as the server does when an account is signed out elsewhere: later calls
     * with an old session token are answered 1302 (login expired). Only a test's own call does this.
     */
    public synchronized void expireSessions() {
        tokens.clear();
    }

    /**
     * Marks an order or recharge paid, as a pay provider's notification would: the order moves to
     * "answering", a recharge adds its coins to the wallet. Only a test's own call does this.
     */
    public synchronized boolean markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) return false;
        if (num(o, "pay_status") != 1) pay(o, "TEST");
        return true;
    }

    /**
     * Makes an order an assessment order (its detail then carries is_assessment_order true, and the
     * user may send one flower to one of its answers). Only a test's own call does this.
     */
    public synchronized boolean markAssessment(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) return false;
        o.addProperty("is_assessment_order", true);
        return true;
    }

    /**
     * An expert answers a paid order (what the experts' side of the server would record): the order
     * becomes "completed" with one voice answer. Returns false for an unknown or unpaid order.
     */
    public synchronized boolean answerOrder(String orderId, String expertId, String voiceUrl, int durationSeconds) {
        JsonObject o = orders.get(orderId);
        JsonObject x = expert(expertId);
        if (o == null || x == null || num(o, "pay_status") != 1) return false;
        JsonObject a = new JsonObject();
        for (Map.Entry<String, JsonElement> e : x.entrySet()) a.add(e.getKey(), e.getValue());
        a.addProperty("voice_id", nextMessage++);
        a.addProperty("voice_url", voiceUrl == null ? "" : voiceUrl);
        a.addProperty("duration", String.valueOf(durationSeconds));
        a.addProperty("upload_time", now());
        a.addProperty("reask_status", 1); // 1: the user may still ask this expert a follow-up
        JsonArray answers = o.has("answerVoiceInfo") ? o.getAsJsonArray("answerVoiceInfo") : new JsonArray();
        answers.add(a);
        o.add("answerVoiceInfo", answers);
        o.addProperty("expert_id", expertId);
        if (!o.has("addable_times")) o.addProperty("addable_times", 1); // answered: the user may add a bounty for more answers
        o.addProperty("question_status", 2);
        o.addProperty("order_status", 2);
        withExpert(o);
        return true;
    }

    /**
     * The expert ends her live room, or opens it again (what the experts' side would record): an ended
     * room's getRoomInfo answers status 2 and its userChannelAction 1960 (disbanded).
     */
    /** The expert waits in her live room of this channel (null: she left it), as the experts' side would record. */
    public synchronized void setWaitingInRoom(String expertId, String channel) {
        if (channel == null) waitingInRoom.remove(expertId);
        else waitingInRoom.put(expertId, channel);
    }

    public synchronized void setRoomEnded(String channel, boolean ended) {
        if (ended) endedRooms.add(channel);
        else endedRooms.remove(channel);
    }

    public synchronized JsonObject order(String orderId) {
        JsonObject o = orders.get(orderId);
        return o == null ? null : o.deepCopy();
    }

    /** The user's orders, oldest first (all orders when userId is null). */
    public synchronized List<JsonObject> orders(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) if (userId == null || userId.equals(str(o, "user_id"))) out.add(o.deepCopy());
        return out;
    }

    public synchronized JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        return u == null ? null : u.deepCopy();
    }

    public synchronized JsonObject userByPhone(String phone) {
        String id = userByPhone.get(phone);
        return id == null ? null : user(id);
    }

    public synchronized JsonObject wallet(String userId) {
        return wallet0(userId).deepCopy();
    }

    public synchronized List<JsonObject> archives(String userId) {
        return copies(archives, "user_id", userId);
    }

    public synchronized List<JsonObject> comments() {
        return copies(comments, null, null);
    }

    public synchronized Set<String> follows(String userId) {
        return new LinkedHashSet<>(follows.getOrDefault(userId, Collections.emptySet()));
    }

    public synchronized List<JsonObject> messages() {
        return copies(messages, null, null);
    }

    public synchronized List<JsonObject> reports() {
        return copies(reports, null, null);
    }

    /** Bodies the analytics SDK uploaded to /clientlog/... (as sent: masked when a mask key is set). */
    public synchronized List<String> analyticsUploads() {
        return new ArrayList<>(analyticsUploads);
    }

    /** Request bodies of the remote config fetches. */
    public synchronized List<JsonObject> remoteConfigFetches() {
        return copies(remoteConfigFetches, null, null);
    }

    /** The catalogue (a copy). */
    public JsonObject catalogue() {
        return catalogue.deepCopy();
    }

    private static List<JsonObject> copies(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (key == null || value == null || value.equals(str(o, key))) out.add(o.deepCopy());
        return out;
    }

    // ------------------------------------------------------------------ catalogue

    /**
     * catalogue.json: the system property appserver.catalogue, else stubs/appserver/catalogue.json under
     * the working directory (the project dir for mvn test / exec) or one of its parents, else beside
     * the compiled class's output tree.
     */
    static JsonObject loadCatalogue() throws IOException {
        List<File> tried = new ArrayList<>();
        String prop = System.getProperty("appserver.catalogue");
        if (prop != null && !prop.isEmpty()) tried.add(new File(prop));
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            tried.add(new File(d, "stubs/appserver/catalogue.json"));
            tried.add(new File(d, "catalogue.json"));
        }
        try {
            File d = new File(AppServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) tried.add(new File(d, "stubs/appserver/catalogue.json"));
        } catch (Exception ignored) {
        }
        for (File f : tried) {
            if (f.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        try (InputStream in = AppServer.class.getResourceAsStream("catalogue.json")) {
            if (in != null) return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        throw new IOException("appserver: catalogue.json not found (set -Dappserver.catalogue=PATH); tried " + tried);
    }

    /** A catalogue value with its placeholders filled: {server}, {now_s}, {now_ms}, {today}. */
    private JsonElement cat(String key) {
        JsonElement e = catalogue.get(key);
        return e == null ? null : placeholders(e.deepCopy());
    }

    private JsonElement catData(String name) {
        JsonObject data = catalogue.getAsJsonObject("data");
        JsonElement e = data == null ? null : data.get(name);
        return e == null ? null : placeholders(e.deepCopy());
    }

    private JsonElement placeholders(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.indexOf('{') < 0) return e;
            long now = System.currentTimeMillis();
            s = s.replace("{server}", url()).replace("{now_s}", String.valueOf(now / 1000))
                    .replace("{now_ms}", String.valueOf(now)).replace("{today}", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now)));
            return new JsonPrimitive(s);
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, placeholders(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(placeholders(en.getValue()));
        }
        return e;
    }

    private JsonArray catList(String key) {
        JsonElement e = cat(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject expert(String id) {
        for (JsonElement e : catList("experts")) if (id != null && id.equals(str(e.getAsJsonObject(), "expert_id"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject item(String id) {
        for (JsonElement e : catList("items")) {
            JsonObject it = e.getAsJsonObject();
            if (id != null && (id.equals(str(it, "id")) || id.equals(str(it, "item_id")))) return it;
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject json = parseBody(body);
            String token = sessionToken(ex, json);
            String userId;
            synchronized (this) {
                userId = token == null ? null : tokens.get(token);
                requests.add(new Request(method, path, query, body, userId));
            }
            if (path.startsWith("/api/get") && path.endsWith("TokenCallback")) {
                send(ex, 200, "application/json", GSON.toJson(ossCallback(path, json)));
            } else if (path.startsWith("/clientlog/")) {
                synchronized (this) {
                    analyticsUploads.add(body);
                }
                send(ex, 200, "application/json", GSON.toJson(answer(SUCCESS, "success", new JsonObject())));
            } else if (path.equals("/time")) {
                JsonObject t = new JsonObject();
                t.addProperty("time", System.currentTimeMillis() / 1000);
                send(ex, 200, "application/json", GSON.toJson(answer(SUCCESS, "success", t)));
            } else if (path.startsWith("/v1/remote-config/")) {
                send(ex, 200, "application/json", GSON.toJson(remoteConfig(path, json)));
            } else if (path.equals("/constellation/getAll")) {
                send(ex, 200, "application/json", GSON.toJson(constellation(json)));
            } else if (path.contains("/api/")) {
                send(ex, 200, "application/json", GSON.toJson(api(path, json, token, userId)));
            } else if ("GET".equals(method) && path.matches(".*\\.(png|jpg|jpeg|webp|gif)$")) {
                send(ex, 200, "image/png", png(path));
            } else if ("GET".equals(method)) {
                send(ex, 200, "text/html; charset=utf-8", page(path, query));
            } else {
                send(ex, 404, "text/plain", "appserver: no such endpoint " + path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", "appserver: " + t);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type.contains("charset") ? type : type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** JSON bodies as they are; form bodies (OSS callbacks) as an object of their fields. */
    static JsonObject parseBody(String body) {
        String b = body == null ? "" : body.trim();
        if (b.startsWith("{")) {
            try {
                return JsonParser.parseString(b).getAsJsonObject();
            } catch (Exception ignored) {
            }
        }
        JsonObject o = new JsonObject();
        if (b.contains("=") && !b.startsWith("[")) {
            for (String kv : b.split("&")) {
                int i = kv.indexOf('=');
                if (i <= 0) continue;
                try {
                    o.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (Exception e) {
                    o.addProperty(kv.substring(0, i), kv.substring(i + 1));
                }
            }
        }
        return o;
    }

    /**
     * The session token: CommonParamsInterceptor sends it in the zz-heads header (five random
     * characters, then Base64 of a JSON with session_token); some calls also put it in the body.
     */
    private static String sessionToken(HttpExchange ex, JsonObject body) {
        String h = ex.getRequestHeaders().getFirst("zz-heads");
        if (h != null && h.length() > 5) {
            try {
                JsonObject heads = JsonParser.parseString(new String(Base64.getDecoder().decode(h.substring(5)), StandardCharsets.UTF_8)).getAsJsonObject();
                String t = str(heads, "session_token");
                if (!t.isEmpty()) return t;
            } catch (Exception ignored) {
            }
        }
        String t = str(body, "session_token");
        return t.isEmpty() ? null : t;
    }

    // ------------------------------------------------------------------ API

    private static JsonObject answer(int code, String msg, JsonElement data) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.add("state", state);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonObject api(String path, JsonObject req, String token, String userId) {
        // the endpoint's name: its path after /api/ and the service part (app/, astro/, exp/)
        String name = path.substring(path.indexOf("/api/") + 5).replaceFirst("^(app|astro|exp)/", "");
        if (name.startsWith("wallet/") || name.startsWith("order/")) return okgoApi(name, req, token, userId);
        Shapes.Shape shape = shapes.forPath(path);
        JsonObject out;
        if (NEEDS_LOGIN.contains(name) && userId == null) {
            out = answer(LOGIN_EXPIRED, "session expired", null);
        } else {
            synchronized (this) {
                out = handle(name, req, token, userId, shape == null ? null : shape.field("data"));
            }
        }
        if (shape == null) {
            if (shapes.hasService()) System.err.println("appserver: " + path + " is not in the app's Retrofit interface");
            if (!out.has("data") || out.get("data").isJsonNull()) out.add("data", new JsonObject());
            return out;
        }
        JsonElement data = out.get("data");
        JsonObject shaped = Shapes.conform(shape, out).getAsJsonObject();
        // a refusal carries no data, as the server's does
        if (num(out.getAsJsonObject("state"), "code") != SUCCESS && (data == null || data.isJsonNull())) shaped.add("data", JsonNull.INSTANCE);
        return shaped;
    }

    /**
     * The older calls that HttpUtils makes with OkGo (/api/wallet/recharge, /api/wallet/pay,
     * /api/wallet/queryBalance, /api/order/check), read as BaseRespBean: {"code":200 on success,
     * "msg","data"}; the same orders and wallet as the Retrofit calls.
     */
    private synchronized JsonObject okgoApi(String name, JsonObject req, String token, String uid) {
        JsonObject out = new JsonObject();
        JsonObject a;
        JsonElement data = JsonNull.INSTANCE;
        if (uid == null) {
            a = fail(LOGIN_EXPIRED, "session expired");
        } else if (name.equals("wallet/queryBalance")) {
            // PayInfoBeanResp.DataBean: balance and balance_lock (frozen coins), in fen
            JsonObject w = wallet0(uid);
            JsonObject d = new JsonObject();
            d.addProperty("balance", String.valueOf(num(w, "balance")));
            d.addProperty("balance_lock", String.valueOf(num(w, "total_frozen_coin")));
            a = ok(d);
        } else if (name.equals("wallet/recharge")) {
            JsonObject r = req.deepCopy();
            r.addProperty("is_recharge", true);
            a = handle("createOrder", r, token, uid, null);
            if (a.get("data").isJsonObject()) {
                // RechargeBeanResp.DataBean: trade_no and orderinfo {pay_info (Alipay's order string), appay (WeChat's)}
                JsonObject o = a.getAsJsonObject("data");
                JsonObject pp = o.getAsJsonObject("pay_params");
                JsonObject info = new JsonObject();
                info.addProperty("pay_info", str(pp, "form"));
                info.add("appay", pp);
                JsonObject d = new JsonObject();
                d.addProperty("trade_no", str(o, "order_id"));
                d.add("orderinfo", info);
                a = ok(d);
            }
        } else if (name.equals("wallet/pay")) {
            a = handle("walletPay", req, token, uid, null);
        } else if (name.equals("order/check")) {
            a = handle("queryOrder", req, token, uid, null);
        } else {
            a = fail(REFUSED, "no such endpoint " + name);
        }
        int code = (int) num(a.getAsJsonObject("state"), "code");
        out.addProperty("code", code == SUCCESS ? 200 : code);
        out.addProperty("msg", str(a.getAsJsonObject("state"), "msg"));
        out.add("data", a.has("data") ? a.get("data") : data);
        return out;
    }

    private JsonObject ok(JsonElement data) {
        return answer(SUCCESS, "success", data);
    }

    private JsonObject fail(int code, String msg) {
        return answer(code, msg, null);
    }

    /** The answer of one endpoint (by the last segment of its path). dataShape may be null. */
    private JsonObject handle(String name, JsonObject req, String token, String uid, Shapes.Shape dataShape) {
        switch (name) {
            // ---------------------------------------------------------- login and user
            case "sendVerifyCode": {
                String phone = first(req, "phone", "phone_num", "mobile");
                if (phone.isEmpty()) return fail(REFUSED, "phone missing");
                String code = String.format(Locale.US, "%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok(new JsonObject());
            }
            case "login": {
                String type = str(req, "login_type");
                String phone;
                if ("onekey".equals(type)) {
                    if (str(req, "login_token").isEmpty() || oneKeyPhone == null || oneKeyPhone.isEmpty()) return fail(REFUSED, "one-key login failed");
                    phone = oneKeyPhone;
                } else {
                    phone = first(req, "phone_num", "phone");
                    String code = first(req, "verify_code", "code");
                    if (phone.isEmpty() || code.isEmpty() || !code.equals(smsCodes.get(phone))) return fail(VERIFY_FAIL, "verify fail");
                    smsCodes.remove(phone);
                }
                boolean isNew = !userByPhone.containsKey(phone);
                JsonObject user = isNew ? newUser(phone) : users.get(userByPhone.get(phone));
                String newToken = newToken();
                tokens.put(newToken, str(user, "user_id"));
                JsonObject data = user.deepCopy();
                data.addProperty("session_token", newToken);
                data.addProperty("is_new_user", isNew ? 1 : 0);
                data.addProperty("is_user_first_success", isNew);
                return ok(data);
            }
            case "logout":
            case "clearLoginStatus":
                if (token != null) tokens.remove(token);
                return ok(new JsonObject());
            case "updateSessionToken": {
                JsonObject d = new JsonObject();
                d.addProperty("session_token", token);
                return ok(d);
            }
            case "queryUser":
                return ok(users.get(uid).deepCopy());
            case "updateUser": {
                JsonObject user = users.get(uid);
                for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                    if (!e.getKey().equals("user_id") && !e.getKey().equals("session_token") && !e.getKey().equals("phone")) user.add(e.getKey(), e.getValue());
                }
                return ok(user.deepCopy());
            }
            case "logOffAccount": {
                JsonObject user = users.get(uid);
                String phone = str(user, "phone");
                String code = first(req, "verify_code", "code");
                if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return fail(VERIFY_FAIL, "verify fail");
                smsCodes.remove(phone);
                users.remove(uid);
                userByPhone.remove(phone);
                tokens.values().removeIf(uid::equals);
                return ok(new JsonObject());
            }
            // ---------------------------------------------------------- birth archives
            case "getArchiveList": {
                // the user's own archive is the profile (archive_id 0, labels 0: the app's "自己"),
                // listed first once it has a birthday; deleted archives (is_delete 1) are left out
                JsonArray list = new JsonArray();
                JsonObject me = users.get(uid);
                if (!str(me, "birthday").isEmpty()) {
                    JsonObject own = new JsonObject();
                    for (String k : new String[]{"user_id", "nickname", "avatar", "sex", "birthday", "birth_place", "address"}) own.add(k, me.get(k));
                    own.addProperty("archive_id", 0);
                    own.addProperty("labels", 0);
                    list.add(own);
                }
                for (JsonObject a : copies(archives, "user_id", uid)) if (num(a, "is_delete") != 1) list.add(a);
                return ok(listInto(dataShape, list));
            }
            case "createArchive": {
                JsonObject a = req.deepCopy();
                a.remove("session_token");
                a.addProperty("archive_id", nextArchive++);
                a.addProperty("user_id", uid);
                archives.add(a);
                JsonObject d = new JsonObject();
                d.addProperty("archive_id", str(a, "archive_id"));
                return ok(d);
            }
            case "updateArchive": {
                String id = str(req, "archive_id");
                if ("0".equals(id)) {
                    // the own archive: its fields are the user's profile
                    JsonObject me = users.get(uid);
                    for (String k : new String[]{"nickname", "sex", "birthday", "birth_place", "address"}) if (req.has(k)) me.add(k, req.get(k));
                    return ok(new JsonObject());
                }
                for (JsonObject a : archives) {
                    if (uid.equals(str(a, "user_id")) && id.equals(str(a, "archive_id"))) {
                        for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getKey().equals("user_id")) a.add(e.getKey(), e.getValue());
                        return ok(new JsonObject());
                    }
                }
                return fail(REFUSED, "archive not found");
            }
            // ---------------------------------------------------------- orders and pay
            case "createOrder":
                return createOrder(req, uid);
            case "payHistoryOrder": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !uid.equals(str(o, "user_id"))) return fail(REFUSED, "order not found");
                return ok(orderAnswer(o));
            }
            case "getPayNum": {
                // the amount to pay for an order (UnpaidFragment divides it by 100): its gross
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !str(o, "user_id").equals(uid)) return fail(REFUSED, "order not found");
                JsonObject d = new JsonObject();
                d.addProperty("pay_num", str(o, "gross"));
                return ok(d);
            }
            case "walletPay": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !uid.equals(str(o, "user_id"))) return fail(REFUSED, "order not found");
                if (num(o, "pay_status") != 1) {
                    JsonObject w = wallet0(uid);
                    long price = num(o, "coin_price");
                    if (o.has("is_recharge") && o.get("is_recharge").getAsBoolean() || num(w, "balance") < price) {
                        return fail(BALANCE_NOT_ENOUGH, "balance not enough");
                    }
                    w.addProperty("balance", num(w, "balance") - price);
                    w.addProperty("total", num(w, "total") - price);
                    ledger.add(movement(uid, -price, "pay " + str(o, "order_id")));
                    pay(o, "WALLET");
                }
                return ok(orderAnswer(o));
            }
            case "couponPay": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !uid.equals(str(o, "user_id"))) return fail(REFUSED, "order not found");
                // only an order whose coupon (params.resource_id at createOrder) covers the whole price is paid by it
                if (!o.has("resource_id") || dbl(o, "gross") > 0) return fail(REFUSED, "no usable coupon");
                if (num(o, "pay_status") != 1) pay(o, "COUPON");
                return ok(orderAnswer(o));
            }
            case "getCoupon": {
                // a user claims the coupons of a scene (catalogue "coupons"); each is held once
                String scene = str(req, "scene");
                int got = 0;
                for (JsonElement e : catList("coupons")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!scene.equals(str(t, "scene"))) continue;
                    got++;
                    boolean held = false;
                    for (JsonObject c : coupons) held |= uid.equals(str(c, "user_id")) && str(t, "coupon_id").equals(str(c, "coupon_id"));
                    if (held) continue;
                    JsonObject c = t.deepCopy();
                    long nowS = System.currentTimeMillis() / 1000;
                    c.addProperty("user_id", uid);
                    c.addProperty("resource_id", coupons.size() + 1);
                    c.addProperty("status", 0); // 0 unused, 1 used, 2 expired
                    c.addProperty("start_time", nowS);
                    c.addProperty("end_time", nowS + 86400L * Math.max(1, num(t, "days")));
                    c.addProperty("created_time", String.valueOf(nowS));
                    c.addProperty("updated_time", nowS);
                    coupons.add(c);
                }
                return got == 0 ? fail(REFUSED, "no coupon for scene " + scene) : ok(new JsonObject());
            }
            case "getUserKindsResource": {
                // without item_info_list: the user's coupons of the asked kinds and status (0 unused, 1 used, 2 expired, -1 all);
                // with it: per item that has coupons (GetUserKindsResourceV2Bean) its coupons with available_status and
                // discount_price (origin_price in fen less the coupon), usable first, the first one's fields beside them (GetUserKindsResourceBean)
                Set<String> kinds = strings(req, "coupon_kind_list");
                long state = req.has("resource_status") ? num(req, "resource_status") : -1;
                long nowS = System.currentTimeMillis() / 1000;
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject c : coupons) {
                    if (num(c, "status") == 0 && num(c, "end_time") < nowS) c.addProperty("status", 2);
                    if (str(c, "user_id").equals(uid) && (kinds.isEmpty() || kinds.contains(str(c, "coupon_kind")))
                            && (state < 0 || num(c, "status") == state)) mine.add(c);
                }
                JsonElement items = req.get("item_info_list");
                JsonArray list = new JsonArray();
                if (items == null || !items.isJsonArray()) {
                    for (JsonObject c : mine) list.add(c.deepCopy());
                    return ok(listInto(dataShape, list));
                }
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject it = e.getAsJsonObject();
                    JsonObject entry = new JsonObject();
                    JsonArray usable = new JsonArray(), other = new JsonArray();
                    for (JsonObject c : mine) {
                        JsonObject r = c.deepCopy();
                        long price = (long) dbl(it, "origin_price");
                        boolean fits = num(c, "status") == 0 && couponFits(c, str(it, "item_type"), price);
                        r.addProperty("available_status", fits ? 1 : 0);
                        r.addProperty("discount_price", Math.max(0, price - Math.round(dbl(c, "coupon_amount") * 100)));
                        (fits ? usable : other).add(r);
                    }
                    usable.addAll(other);
                    if (usable.size() == 0) continue; // an item without coupons is left out
                    for (Map.Entry<String, JsonElement> f : usable.get(0).getAsJsonObject().entrySet()) entry.add(f.getKey(), f.getValue());
                    entry.addProperty("item_id", str(it, "item_id"));
                    entry.addProperty("item_type", str(it, "item_type"));
                    entry.addProperty("origin_price", (long) dbl(it, "origin_price"));
                    entry.add("resource_list", usable);
                    list.add(entry);
                }
                return ok(listInto(dataShape, list));
            }
            case "queryOrder": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !uid.equals(str(o, "user_id"))) return fail(REFUSED, "order not found");
                return ok(o.deepCopy());
            }
            case "getPaySuccessOrderInfo": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || num(o, "pay_status") != 1) return fail(REFUSED, "order not paid");
                return ok(o.deepCopy());
            }
            case "getUserOrderList":
                return ok(orderList(uid, req));
            case "getOrderAndReportPopInfo": {
                // the orders to pop up about: the user's questions whose answers arrived (question_status 2), newest first
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                List<JsonObject> answered = new ArrayList<>();
                for (JsonObject o : orders.values()) if (uid.equals(str(o, "user_id")) && num(o, "question_status") == 2) answered.add(0, o.deepCopy());
                JsonArray pop = new JsonArray();
                for (JsonObject o : answered) pop.add(o);
                JsonObject d = new JsonObject();
                d.add("pop_order_list", pop);
                d.add("pop_report_list", new JsonArray());
                return ok(d);
            }
            case "getDetails": {
                String id = str(req, "order_id");
                JsonObject o = orders.get(id);
                if (o != null) return ok(withAccelerator(withExpert(o.deepCopy())));
                for (JsonElement e : catList("public_answers")) {
                    if (id.equals(str(e.getAsJsonObject(), "order_id"))) return ok(withExpert(e.getAsJsonObject()));
                }
                return fail(REFUSED, "order not found");
            }
            case "updateOrderFlower": {
                // one flower per assessment order, to one of its answers; the detail then names it (flower_voice_id)
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !uid.equals(str(o, "user_id")) || !(o.has("is_assessment_order") && o.get("is_assessment_order").getAsBoolean())) return fail(REFUSED, "order not found");
                if (num(o, "flower_voice_id") != 0) return fail(REFUSED, "flower already sent");
                o.addProperty("flower_voice_id", num(req, "voice_id"));
                JsonObject d = new JsonObject();
                d.addProperty("order_id", str(o, "order_id"));
                d.addProperty("expert_id", str(o, "expert_id"));
                return ok(d);
            }
            case "getTestResult": {
                // a luck report: the catalogue's twelve signs; a sign is unlocked (payment_state 1) once the
                // user holds a paid order of this report for it (the order's params report_id, selected_item)
                JsonArray res = new JsonArray();
                JsonElement signs = catData(name);
                for (JsonElement e : signs != null && signs.isJsonArray() ? signs.getAsJsonArray() : new JsonArray()) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    int paid = 0;
                    for (JsonObject o : orders.values()) {
                        JsonElement p = o.get("params");
                        if (str(o, "user_id").equals(uid) && num(o, "pay_status") == 1 && p != null && p.isJsonObject()
                                && str(p.getAsJsonObject(), "report_id").equals(str(req, "report_id"))
                                && str(p.getAsJsonObject(), "selected_item").equals(str(r, "item_val"))) paid = 1;
                    }
                    r.addProperty("payment_state", paid);
                    res.add(r);
                }
                JsonObject d = new JsonObject();
                d.addProperty("report_id", num(req, "report_id"));
                d.addProperty("report_type", num(req, "report_type"));
                d.add("res_data", new JsonObject());
                d.getAsJsonObject("res_data").add("res", res);
                return ok(d);
            }
            case "getTypesReportList": {
                // the catalogue's report groups of the asked types (all when none are asked)
                Set<String> types = strings(req, "types");
                JsonArray groups = new JsonArray();
                JsonElement all = catData(name);
                if (all != null && all.isJsonArray()) {
                    for (JsonElement g : all.getAsJsonArray()) {
                        if (types.isEmpty() || types.contains(str(g.getAsJsonObject(), "report_type"))) groups.add(g);
                    }
                }
                return ok(groups);
            }
            case "getUserReports": {
                // the reports the user bought: paid orders of report items, of the asked report types
                Set<String> types = strings(req, "report_types");
                JsonArray list = new JsonArray();
                for (JsonObject o : orders.values()) {
                    if (uid.equals(str(o, "user_id")) && num(o, "pay_status") == 1 && o.has("report_type")
                            && (types.isEmpty() || types.contains(str(o, "report_type")))) {
                        JsonObject r = o.deepCopy();
                        if (!r.has("title")) r.addProperty("title", str(o, "name")); // ReportBean.title
                        list.add(r);
                    }
                }
                return ok(listInto(dataShape, list));
            }
            case "getFlashOrderList": {
                // quick tarot test orders (FTShuffleFragment's item 7, or FTResultFragment's order with params.flash_question_id)
                JsonArray list = new JsonArray();
                for (JsonObject o : orders.values()) {
                    if (uid.equals(str(o, "user_id")) && ("7".equals(str(o, "item_id")) || str(o, "params").contains("flash_question_id"))) list.add(o.deepCopy());
                }
                return ok(listInto(dataShape, list));
            }
            case "getFlashResult": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null || !uid.equals(str(o, "user_id"))) return fail(REFUSED, "order not found");
                return ok(o.deepCopy());
            }
            case "queryWalletBalance":
            case "queryNewWalletBalance":
                return ok(wallet0(uid).deepCopy());
            case "getUserVIPState": {
                // GetUserVIPStateBean: state 0 none, 1 VIP, 2 SVIP, from the user's paid VIP (item type 10) and
                // SVIP (item type 11) orders, a month each; expiry times in seconds
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                long now = System.currentTimeMillis() / 1000, state = 0, vipEnd = 0, svipEnd = 0;
                for (JsonObject o : orders.values()) {
                    if (!uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1) continue;
                    if (num(o, "item_type") == 10) {
                        vipEnd = Math.max(vipEnd, now) + 30 * 86400L;
                        state = Math.max(state, 1);
                    } else if (num(o, "item_type") == 11) {
                        svipEnd = Math.max(svipEnd, now) + 30 * 86400L;
                        state = 2;
                    }
                }
                JsonObject d = new JsonObject();
                d.addProperty("state", state);
                d.addProperty("vip_expired_time", vipEnd);
                d.addProperty("svip_expired_time", svipEnd);
                d.addProperty("upgrade_month", 0);
                return ok(d);
            }
            case "getWalletDetails":
                return ok(listInto(dataShape, arr(copies(ledger, "user_id", uid))));
            // ---------------------------------------------------------- comments
            case "submitEvaluation":
            case "submitRating":
            case "submitRatingForChat": {
                String orderId = first(req, "order_id", "voice_id", "vc_id", "channel");
                for (JsonObject c : comments) {
                    if (uid.equals(str(c, "user_id")) && !orderId.isEmpty() && orderId.equals(str(c, "order_id"))) return fail(SUBMIT_SCORE_BEFORE, "submitted before");
                }
                JsonObject c = req.deepCopy();
                c.remove("session_token");
                JsonObject user = users.get(uid);
                c.addProperty("order_id", orderId);
                c.addProperty("user_id", uid);
                c.addProperty("nickname", str(user, "nickname"));
                c.addProperty("avatar", str(user, "avatar"));
                if (!c.has("comment")) c.addProperty("comment", first(req, "content", "comment"));
                c.addProperty("created_time", now());
                JsonObject o = orders.get(orderId);
                if (o != null) {
                    c.addProperty("expert_id", str(o, "expert_id"));
                    o.add("score", c.get("score"));
                    o.addProperty("comment", str(c, "comment"));
                    o.addProperty("is_comment", 1);
                }
                if (!c.has("expert_id")) c.addProperty("expert_id", str(req, "expert_id"));
                comments.add(c);
                JsonObject d = new JsonObject();
                d.addProperty("earned_chat_point", 0);
                return ok(d);
            }
            case "getEvaluateList": {
                String expertId = str(req, "expert_id");
                JsonArray list = new JsonArray();
                for (int i = comments.size() - 1; i >= 0; i--) if (expertId.equals(str(comments.get(i), "expert_id"))) list.add(comments.get(i).deepCopy());
                for (JsonElement e : catList("evaluations")) if (expertId.equals(str(e.getAsJsonObject(), "expert_id"))) list.add(e);
                return ok(listInto(dataShape, list));
            }
            // ---------------------------------------------------------- experts
            case "getRecommendExpertList":
            case "getRecommendTalkExpertList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : catList("experts")) {
                    JsonObject x = e.getAsJsonObject();
                    if (uid != null && blocks.getOrDefault(uid, Collections.emptySet()).contains(str(x, "expert_id"))) continue;
                    x.addProperty("follow_status", uid != null && follows.getOrDefault(uid, Collections.emptySet()).contains(str(x, "expert_id")) ? 1 : 0);
                    list.add(x);
                }
                return ok(listInto(dataShape, list, catData(name)));
            }
            case "getExpertDetailsV2": {
                JsonObject x = expert(str(req, "expert_id"));
                if (x == null) return fail(REFUSED, "expert not found");
                x.addProperty("follow_status", uid != null && follows.getOrDefault(uid, Collections.emptySet()).contains(str(x, "expert_id")) ? 1 : 0);
                return ok(x);
            }
            case "getExpChatStatus": {
                // TalentVoiceStatusBean: voice_status "1" free (the expert is online), "3" offline,
                JsonObject x = expert(str(req, "expert_id"));
                if (x == null) return fail(REFUSED, "expert not found");
                JsonObject d = new JsonObject();
                // "10": she waits in her live room (setWaitingInRoom), whose channel is given
                String room = waitingInRoom.get(str(x, "expert_id"));
                d.addProperty("voice_status", room != null ? "10" : num(x, "online_status") == 1 ? "1" : "3");
                d.addProperty("is_delete", 0);
                d.addProperty("channel", room != null ? room : "");
                return ok(d);
            }
            case "getFollowInfo": {
                String expertId = str(req, "expert_id");
                if (expert(expertId) == null) return fail(REFUSED, "expert not found");
                Set<String> f = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                long type = num(req, "type");
                if (type == 1) f.add(expertId);
                else if (type == 2) f.remove(expertId);
                JsonObject d = new JsonObject();
                d.addProperty("status", f.contains(expertId) ? 1 : 0);
                d.addProperty("attention_status", blocks.getOrDefault(uid, Collections.emptySet()).contains(expertId) ? 2 : f.contains(expertId) ? 1 : 0);
                return ok(d);
            }
            // ---------------------------------------------------------- 1-on-1 voice (expert state, wallet, reservations)
            case "getChatResource": {
                // ChatResourceBean: the expert's price per minute (fen) against the wallet balance; a call on the mic
                // needs 5 minutes of it (require_amount; the app's "余额不足5分钟")
                JsonObject x = expert(str(req, "expert_id"));
                if (x == null) return fail(REFUSED, "expert not found");
                long balance = num(wallet0(uid), "balance"), price = num(x, "chat_price");
                JsonObject d = new JsonObject();
                d.addProperty("remain_chat_time", 0);
                d.addProperty("balance", balance);
                for (String k : new String[]{"chat_price", "chat_price_1", "chat_price_2"}) d.addProperty(k, price);
                for (String k : new String[]{"require_amount_1", "require_amount_2"}) d.addProperty(k, 5 * price);
                for (String k : new String[]{"can_chat", "can_chat_1", "can_chat_2"}) d.addProperty(k, balance >= 5 * price);
                d.addProperty("channel", "room_" + str(x, "expert_id"));
                return ok(d);
            }
            case "getRtcToken":
            case "getCommToken": {
                // RtcTokenBean / VoiceConnectDataBean: the Agora stand-in's app id, a token and the channel
                // (a room's channel as asked; a new 1-on-1 call gets its own)
                JsonObject d = new JsonObject();
                d.addProperty("agora_app_id", "appserver-agora");
                d.addProperty("agora_access_token", newToken());
                d.addProperty("agora_channel_name", name.equals("getRtcToken") ? str(req, "channel")
                        : "vc_" + str(req, "expert_id") + "_" + uid + "_" + nextMessage++);
                return ok(d);
            }
            case "flashMatch": {
                // FlashMatchBean: an online expert open to calls, of the sex asked (3 any, 1 male, 0 or 2 female) and with a
                // price per minute (fen, as chat_price) inside price_range "low-high"; 1940 when none fits
                long sex = num(req, "sex");
                String[] range = str(req, "price_range").split("-");
                long low = range.length == 2 ? Long.parseLong(range[0].trim()) : 0, high = range.length == 2 ? Long.parseLong(range[1].trim()) : Long.MAX_VALUE;
                for (JsonElement e : catList("experts")) {
                    JsonObject x = e.getAsJsonObject();
                    long xs = num(x, "sex"), price = num(x, "chat_price");
                    boolean sexFits = sex == 3 || xs == sex || (sex == 0 && xs == 2);
                    if (num(x, "online_status") != 1 || num(x, "chat_open") != 1 || !sexFits || price < low || price > high) continue;
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"expert_id", "expert_name", "expert_avatar", "follow_num", "good_rate", "voice_intro", "voice_intro_time", "sex"}) if (x.has(k)) d.add(k, x.get(k));
                    d.addProperty("chat_price", price);
                    d.add("labels", x.has("expert_label") ? x.get("expert_label") : new JsonArray());
                    return ok(d);
                }
                return fail(1940, "no expert fits");
            }
            case "reservationStatus": {
                // ReservationStatusBean: a busy or offline expert can be reserved; reservation is the user's own
                JsonObject x = expert(str(req, "expert_id"));
                if (x == null) return fail(REFUSED, "expert not found");
                JsonObject d = new JsonObject();
                d.addProperty("can_reserve", num(x, "online_status") != 1);
                JsonObject r = reservations.get(uid + ":" + str(x, "expert_id"));
                if (r == null) {
                    // none yet (status_v2 -1): where the user would stand in the expert's queue
                    int queue = 0;
                    for (String k : reservations.keySet()) if (k.endsWith(":" + str(x, "expert_id"))) queue++;
                    r = new JsonObject();
                    r.addProperty("status", -1);
                    r.addProperty("status_v2", -1);
                    r.addProperty("position", queue + 1);
                    r.addProperty("queue_size", queue);
                    r.addProperty("estimated_wait_minutes", 10 * (queue + 1));
                }
                r.addProperty("server_time", System.currentTimeMillis());
                d.add("reservation", r.deepCopy());
                return ok(d);
            }
            case "reserveVoiceChat": {
                JsonObject x = expert(str(req, "expert_id"));
                if (x == null) return fail(REFUSED, "expert not found");
                int position = 1;
                for (String k : reservations.keySet()) if (k.endsWith(":" + str(x, "expert_id"))) position++;
                JsonObject r = reservations.computeIfAbsent(uid + ":" + str(x, "expert_id"), k -> new JsonObject());
                if (!r.has("reservation_id")) {
                    r.addProperty("reservation_id", nextMessage++);
                    r.addProperty("position", position);
                    r.addProperty("queue_size", position);
                    r.addProperty("estimated_wait_minutes", 10 * position);
                    r.addProperty("status", 0);
                    r.addProperty("status_v2", 0);
                    r.addProperty("create_time", System.currentTimeMillis());
                }
                r.addProperty("server_time", System.currentTimeMillis());
                return ok(r.deepCopy());
            }
            case "getFollowExpertList": {
                JsonArray list = new JsonArray();
                for (String id : follows.getOrDefault(uid, Collections.emptySet())) {
                    JsonObject x = expert(id);
                    if (x != null) list.add(x);
                }
                return ok(listInto(dataShape, list));
            }
            case "blockExpert": {
                String expertId = first(req, "expert_id", "b_id", "block_id");
                if (expert(expertId) == null) return fail(REFUSED, "expert not found");
                Set<String> b = blocks.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                if (num(req, "action_type") == 2) b.remove(expertId);
                else b.add(expertId);
                return ok(new JsonObject());
            }
            case "getBlockExpertList": {
                JsonArray list = new JsonArray();
                for (String id : blocks.getOrDefault(uid, Collections.emptySet())) {
                    JsonObject x = expert(id);
                    if (x != null) list.add(x);
                }
                return ok(listInto(dataShape, list));
            }
            // ---------------------------------------------------------- live voice rooms
            case "getRoomInfo": {
                // VoiceRoomInfoBean.DataBean: the live room of that channel (getChatRoomList) with its expert's
                // prices a minute (fen); status 2 once the room has ended (setRoomEnded)
                JsonElement rooms = catData("getChatRoomList");
                if (rooms != null && rooms.isJsonArray()) for (JsonElement e : rooms.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    if (!str(r, "channel").equals(str(req, "channel"))) continue;
                    JsonObject x = expert(str(r, "expert_id"));
                    r.addProperty("chat_price_1", num(x, "chat_price"));
                    r.addProperty("chat_price_2", num(x, "chat_price"));
                    if (endedRooms.contains(str(r, "channel"))) r.addProperty("status", 2);
                    return ok(r);
                }
                return fail(REFUSED, "no such room");
            }
            case "userChannelAction":
                // a user's step in a live room (enter, leave, ...): a room the expert ended answers 1960 (disbanded)
                if (endedRooms.contains(str(req, "channel"))) return fail(1960, "voice room disbanded");
                return ok(dataShape != null ? Shapes.fill(dataShape) : new JsonObject());
            case "enterMicQueue": {
                // a user asks for the room's mic (vc_type 2 normal, 1 private) with 5 minutes of the expert's price in the
                // wallet (getChatResource); queued last, waiting (mic_status 0); an ended room answers 1960 (disbanded)
                String channel = str(req, "channel");
                JsonObject x = expert(str(req, "expert_id")), u = uid == null ? null : users.get(uid);
                if (u == null) return fail(LOGIN_EXPIRED, "session expired");
                if (endedRooms.contains(channel)) return fail(1960, "voice room disbanded");
                if (x == null) return fail(REFUSED, "expert not found");
                if (num(wallet0(uid), "balance") < 5 * num(x, "chat_price")) return fail(BALANCE_NOT_ENOUGH, "balance not enough");
                List<JsonObject> q = micQueues.computeIfAbsent(channel, k -> new ArrayList<>());
                q.removeIf(e -> uid.equals(str(e, "user_id")));
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", uid);
                entry.addProperty("nickname", str(u, "nickname"));
                entry.addProperty("avatar", str(u, "avatar"));
                entry.addProperty("mic_status", 0);
                entry.addProperty("vc_type", str(req, "vc_type"));
                entry.addProperty("is_free", false);
                entry.addProperty("vc_id", "vc_" + nextMessage++);
                entry.addProperty("channel", channel);
                q.add(entry);
                return ok(new JsonObject());
            }
            case "queryMicQueue":
                // VCQueueBean: the users queued for the room's mic, first come first
                if (endedRooms.contains(str(req, "channel"))) return fail(1960, "voice room disbanded");
                return ok(GSON.toJsonTree(micQueues.getOrDefault(str(req, "channel"), Collections.emptyList())));
            case "cancelMic":
                // the user leaves the room's mic queue
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                micQueues.getOrDefault(str(req, "channel"), new ArrayList<>()).removeIf(e -> uid.equals(str(e, "user_id")));
                return ok(new JsonObject());
            // ---------------------------------------------------------- gifts (rewards) to experts
            case "getRewardItem":
            case "getLiveRewardItem": {
                // RewardBean.DataBean: the catalogue's gifts (value in fen) and counts, with the user's balance (fen)
                JsonElement g = catData("getRewardItem");
                JsonObject d = g != null && g.isJsonObject() ? g.getAsJsonObject().deepCopy() : new JsonObject();
                d.addProperty("balance", num(wallet0(uid), "balance"));
                return ok(d);
            }
            case "reward":
            case "rewardLive": {
                // a gift of num items of one kind (reward: key; rewardLive: reward_kind), paid from the wallet
                String expertId = first(req, "expert_id", "receiver_id");
                long kind = num(req, name.equals("reward") ? "key" : "reward_kind"), count = num(req, "num");
                JsonObject gift = null;
                JsonElement g = catData("getRewardItem");
                if (g != null && g.isJsonObject()) for (JsonElement e : g.getAsJsonObject().getAsJsonArray("reward_item_info")) if (num(e.getAsJsonObject(), "reward_kind") == kind) gift = e.getAsJsonObject();
                if (gift == null || count < 1 || expert(expertId) == null) return fail(REFUSED, "no such gift or expert");
                if (blocks.getOrDefault(uid, Collections.emptySet()).contains(expertId)) return fail(1948, "expert blocked");
                JsonObject w = wallet0(uid);
                long price = num(gift, "value") * count;
                if (num(w, "balance") < price) return fail(BALANCE_NOT_ENOUGH, "balance not enough");
                w.addProperty("balance", num(w, "balance") - price);
                w.addProperty("total", num(w, "total") - price);
                ledger.add(movement(uid, -price, "gift " + str(gift, "name")));
                JsonObject r = new JsonObject();
                r.addProperty("user_id", uid);
                r.addProperty("expert_id", expertId);
                r.addProperty("name", str(gift, "name"));
                r.addProperty("num", count);
                r.addProperty("value", price);
                r.addProperty("channel", str(req, "channel"));
                gifts.add(r);
                JsonObject d = new JsonObject();
                d.addProperty("is_first_report", false);
                if (name.equals("rewardLive")) {
                    // RewardLiveResp: the room's gift notice (cim message type 16, LiveRewardSystemBean texts), kept in its chat
                    JsonObject texts = new JsonObject();
                    JsonArray t = new JsonArray();
                    for (String part : new String[]{str(users.get(uid), "nickname"), " 送给老师 ", str(gift, "name"), " x" + count}) t.add(part);
                    texts.add("text", t);
                    texts.add("text1", t.deepCopy());
                    JsonObject m = new JsonObject();
                    m.addProperty("message_id", nextMessage++);
                    m.addProperty("channel", str(req, "channel"));
                    m.addProperty("s_id", uid);
                    m.addProperty("b_id", "");
                    m.addProperty("message_type", 16);
                    m.addProperty("message_content", GSON.toJson(texts));
                    m.addProperty("is_private", num(req, "is_private"));
                    m.addProperty("created_time", System.currentTimeMillis());
                    roomMessages.add(m);
                    JsonArray cims = new JsonArray();
                    cims.add(m.deepCopy());
                    d.add("cim_list", cims);
                }
                return ok(d);
            }
            case "getRewardRanking": {
                // RewardRankingBean.DataBean: the users who gave this expert gifts, most value (fen) first
                String expertId = str(req, "expert_id");
                Map<String, Long> totals = new LinkedHashMap<>();
                for (JsonObject r : gifts) if (expertId.equals(str(r, "expert_id"))) totals.merge(str(r, "user_id"), num(r, "value"), Long::sum);
                List<Map.Entry<String, Long>> ranked = new ArrayList<>(totals.entrySet());
                ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Long> e : ranked) {
                    JsonObject user = users.get(e.getKey()), item = new JsonObject();
                    item.addProperty("nickname", str(user, "nickname"));
                    item.addProperty("avatar", str(user, "avatar"));
                    item.addProperty("total_value", e.getValue());
                    item.addProperty("rank_num", list.size() + 1);
                    list.add(item);
                }
                return ok(listInto(dataShape, list));
            }
            case "queryAgreementStatus": {
                // AgreementStatusBeanResp: 1 once the user agreed (updateAgreementStatus), else 0
                JsonObject d = new JsonObject();
                d.addProperty("agreement_status", agreements.contains(uid) ? 1 : 0);
                return ok(d);
            }
            case "updateAgreementStatus":
                agreements.add(uid);
                return ok(new JsonObject());
            // ---------------------------------------------------------- chat
            case "sendMessage":
            case "reportChatMessage": {
                JsonObject m = chatMessage(req, uid);
                JsonObject d = new JsonObject();
                d.addProperty("message_id", num(m, "message_id"));
                d.addProperty("review_status", 0);
                return ok(d);
            }
            case "getHistoryImRecord":
            case "getHistoryImRecordV1":
            case "getOfflineImRecord":
            case "getOfflineImRecordV1":
            case "getSectionImRecord":
                return ok(listInto(dataShape, history(uid, req)));
            case "getChatMessageList":
                return ok(listInto(dataShape, conversations(uid)));
            case "deleteHistoryImRecord": {
                String peer = first(req, "b_id", "peer_id", "expert_id");
                messages.removeIf(m -> uid.equals(str(m, "s_id")) && peer.equals(str(m, "b_id")));
                return ok(new JsonObject());
            }
            case "sendCimMessage": {
                JsonObject m = req.deepCopy();
                m.remove("session_token");
                m.addProperty("message_id", nextMessage++);
                m.addProperty("created_time", System.currentTimeMillis());
                roomMessages.add(m);
                JsonObject d = new JsonObject();
                d.addProperty("message_id", num(m, "message_id"));
                d.addProperty("id", num(m, "message_id"));
                // CimReviewStatusBean: a text passes the review at once (1); an image waits for it (0)
                d.addProperty("review_status", num(m, "message_type") == 1 ? 0 : 1);
                return ok(d);
            }
            case "getHistoryCimRecord": {
                String channel = str(req, "channel");
                JsonArray list = new JsonArray();
                for (JsonObject m : roomMessages) if (channel.isEmpty() || channel.equals(str(m, "channel"))) list.add(m.deepCopy());
                return ok(listInto(dataShape, list));
            }
            case "sendBotMsg": {
                JsonObject m = req.deepCopy();
                m.remove("session_token");
                m.addProperty("msg_id", nextMessage++);
                m.addProperty("user_id", uid);
                m.addProperty("created_time", System.currentTimeMillis());
                botMessages.add(m);
                return ok(m.deepCopy());
            }
            case "getBotHistoryMsg": {
                JsonArray list = new JsonArray();
                for (JsonObject m : botMessages) if (uid.equals(str(m, "user_id"))) list.add(m.deepCopy());
                return ok(listInto(dataShape, list));
            }
            case "getAiComfortConfig": {
                // a paid question waiting for its answer has an AI comfort chat (session: the order's id); none once answered
                JsonObject o = orders.get(str(req, "order_id"));
                boolean waiting = o != null && str(o, "user_id").equals(uid) && num(o, "pay_status") == 1 && num(o, "question_status") < 2;
                JsonObject d = new JsonObject();
                d.addProperty("session_id", waiting ? num(o, "order_id") : 0);
                d.addProperty("session_status", 0); // 1 would be a finished session
                d.addProperty("show_popup", waiting);
                d.addProperty("threshold", 30);
                d.addProperty("order_taken", o != null && num(o, "question_status") >= 2);
                return ok(d);
            }
            case "aiComfort/sendMessage": {
                // there is no AI here: the user's message is kept and the AI skips its reply
                long round = 1;
                for (JsonObject m : aiMessages) if (sameAiSession(m, req)) round = Math.max(round, num(m, "round") + 1);
                JsonObject m = new JsonObject();
                m.addProperty("message_id", nextMessage++);
                m.addProperty("role", 0);
                m.addProperty("round", round);
                m.addProperty("content", str(req, "content"));
                m.addProperty("display_content", str(req, "content"));
                m.addProperty("status", 1);
                m.addProperty("input_type", str(req, "input_type"));
                m.addProperty("client_request_id", str(req, "client_request_id"));
                m.addProperty("created_at", now());
                m.addProperty("order_id", str(req, "order_id"));
                m.addProperty("session_id", num(req, "session_id"));
                m.addProperty("user_id", uid);
                aiMessages.add(m);
                JsonObject d = new JsonObject();
                d.addProperty("message_id", num(m, "message_id"));
                d.addProperty("user_message_id", num(m, "message_id"));
                d.addProperty("ai_skipped", true);
                d.addProperty("round_no", round);
                return ok(d);
            }
            case "aiComfort/getMessages": {
                JsonArray list = new JsonArray();
                for (JsonObject m : aiMessages) if (sameAiSession(m, req)) list.add(m.deepCopy());
                JsonObject d = new JsonObject();
                d.addProperty("session_id", num(req, "session_id"));
                JsonObject o = orders.get(str(req, "order_id"));
                d.addProperty("order_taken", o != null && num(o, "question_status") >= 2);
                d.add("messages", list);
                return ok(d);
            }
            case "reviewText": {
                // text review (Global.reviewTextData): there is no word list here, so any text passes (1)
                JsonObject d = new JsonObject();
                d.addProperty("check_status", str(req, "text").trim().isEmpty() ? 2 : 1);
                return ok(d);
            }
            case "createReviewRecord":
            case "reportCustomServiceImRecommend": {
                JsonObject r = req.deepCopy();
                r.remove("session_token");
                r.addProperty("user_id", uid == null ? "" : uid);
                r.addProperty("endpoint", name);
                r.addProperty("created_time", now());
                reports.add(r);
                return ok(new JsonObject());
            }
            // ---------------------------------------------------------- catalogue-built
            case "getItemList":
            case "getH5NewUserItemList": {
                JsonElement extra = catData(name);
                return ok(listInto(dataShape, catList("items"), extra));
            }
            case "getReAskCards": {
                // the follow-up's card: drawn at random among the cards the question did not draw
                List<JsonElement> left = new ArrayList<>();
                List<String> drawn = java.util.Arrays.asList(str(req, "card_str_info").split("#"));
                for (JsonElement e : catList("cards")) if (!drawn.contains(str(e.getAsJsonObject(), "card_str"))) left.add(e);
                return left.isEmpty() ? fail(REFUSED, "no card left") : ok(left.get(random.nextInt(left.size())));
            }
            case "getcards":
            case "getFlashCards":
            case "getReAskCardsByOrderId":
                return ok(listInto(dataShape, catList("cards"), catData(name)));
            case "getSharedOrderList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : catList("public_answers")) list.add(withExpert(e.getAsJsonObject()));
                return ok(listInto(dataShape, list, catData(name)));
            }
            case "getImChatRoomInfo": {
                // the chat with one expert: who it is, and how many messages the user may still send
                // (FREE_IM_NUM free ones, less those sent that count against it)
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                String expertId = first(req, "bind_uid", "expert_id");
                JsonObject x = expert(expertId);
                JsonObject d = new JsonObject();
                if (x != null) {
                    d.addProperty("nickname", first(x, "expert_name", "expert_nickname"));
                    d.addProperty("avatar", str(x, "expert_avatar"));
                    for (String k : new String[]{"chat_price", "chat_open", "online_status"}) d.add(k, x.get(k));
                }
                long used = 0;
                for (JsonObject m : messages) {
                    if (uid.equals(str(m, "s_id")) && expertId.equals(str(m, "b_id")) && num(m, "is_count") == 1) used++;
                }
                d.addProperty("remain_im_num", Math.max(0, FREE_IM_NUM - used));
                d.addProperty("activity_im_num", 0);
                d.addProperty("pack_im_num", 0);
                d.addProperty("im_pack_open", 1);
                d.addProperty("custom_open", 0);
                d.addProperty("is_top", 0);
                d.addProperty("balance", num(wallet0(uid), "balance"));
                return ok(d);
            }
            case "getNotifyList": {
                // the catalogue's notices of one type (0 official, 1 answer, 2 activity), pages from 0
                JsonArray list = new JsonArray();
                for (JsonElement e : catList("notices")) if (num(e.getAsJsonObject(), "type") == num(req, "type")) list.add(placeholders(e.deepCopy()));
                long size = Math.max(1, num(req, "page_size")), from = num(req, "page_num") * size;
                JsonArray page = new JsonArray();
                for (int i = (int) from; i < list.size() && i < from + size; i++) page.add(list.get(i));
                return ok(listInto(dataShape, page));
            }
            case "getTcpDomainList":
                return ok(tcpDomains.deepCopy());
            // ---------------------------------------------------------- new user, daily attendance
            case "getCouponInfoByScene": {
                // the scene coupons of getH5NewUserState (catalogue) that belong to the asked scene
                JsonArray list = new JsonArray();
                JsonElement st = catData("getH5NewUserState");
                if (st != null && st.isJsonObject() && st.getAsJsonObject().has("new_user_coupon")) {
                    for (JsonElement e : st.getAsJsonObject().getAsJsonArray("new_user_coupon")) if (str(e.getAsJsonObject(), "scene").equals(str(req, "scene"))) list.add(e);
                }
                return ok(list);
            }
            case "getPopStatus":
            case "updatePopStatus": {
                // the store-rating task of the "me" tab (task_status 0..3), kept per user
                JsonObject user = uid == null ? null : users.get(uid);
                if (user == null) return fail(LOGIN_EXPIRED, "session expired");
                if (name.equals("updatePopStatus")) user.addProperty("pop_task_status", num(req, "task_status"));
                JsonObject d = new JsonObject();
                d.addProperty("task_status", user.has("pop_task_status") ? num(user, "pop_task_status") : 0);
                return ok(d);
            }
            case "getH5NewUserState": {
                // the new-user cash coupon per user (H5NewUserState: 0 not received, 1 received, 2 used, 4 not
                // available): used once a paid order took a CASH coupon, not available once any order is paid
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                int state = 0;
                for (JsonObject c : coupons) {
                    if (str(c, "user_id").equals(uid) && "CASH".equals(str(c, "coupon_kind"))) state = Math.max(state, num(c, "status") == 1 ? 2 : 1);
                }
                for (JsonObject o : orders.values()) if (state < 2 && str(o, "user_id").equals(uid) && num(o, "pay_status") == 1) state = 4;
                d.addProperty("cash_coupon_consume_state", state);
                return ok(d);
            }
            case "getNewUserStateV1": {
                // a user is new until one of their orders is paid
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                JsonObject last = null;
                for (JsonObject o : orders.values()) if (str(o, "user_id").equals(uid) && num(o, "pay_status") == 1) last = o;
                d.addProperty("state", last == null ? 1 : 0);
                if (last != null) {
                    d.addProperty("last_order_id", str(last, "order_id"));
                    d.addProperty("last_item_type", num(last, "item_type"));
                    d.addProperty("had_answer", num(last, "question_status") == 2 ? 1 : 0);
                }
                return ok(d);
            }
            case "checkIn": {
                String date = str(req, "date");
                if (uid == null || date.isEmpty()) return fail(REFUSED, "no date");
                signIns.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(date);
                // the card drawn is the day's card of getDailyAttendanceInfo
                JsonObject d = dataShape != null ? Shapes.fill(dataShape).getAsJsonObject() : new JsonObject();
                JsonElement info = catData("getDailyAttendanceInfo");
                JsonObject card = info != null && info.isJsonObject() && info.getAsJsonObject().has("short_message")
                        ? info.getAsJsonObject().getAsJsonObject("short_message") : new JsonObject();
                d.addProperty("card_Str", str(card, "card"));
                d.addProperty("card_des", str(card, "card_des"));
                d.addProperty("card_explain", str(card, "card_explain"));
                return ok(d);
            }
            case "getDailyAttendanceInfo": {
                // today's card, whether the user signed in today and on how many days
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                Set<String> days = signIns.getOrDefault(uid, Collections.emptySet());
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                d.addProperty("sign_status", days.contains(today) ? 1 : 0);
                d.addProperty("current_days", days.size());
                return ok(d);
            }
            case "getAccumulativeSigninResult": {
                // 7-day sign-in of the current week (Monday first): type 1 signs the date in, 0 only asks
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Set<String> signed = weekSignIns.computeIfAbsent(uid, k -> new java.util.TreeSet<>());
                if (num(req, "type") == 1) {
                    if (str(req, "date").isEmpty()) return fail(REFUSED, "no date");
                    signed.add(str(req, "date"));
                }
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                String monday = day.format(c.getTime());
                JsonArray infos = new JsonArray();
                for (String d : signed) {
                    if (d.compareTo(monday) < 0) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("date", d);
                    i.addProperty("no", infos.size() + 1);
                    i.addProperty("isSignin", 1);
                    i.addProperty("rewardState", 1);
                    infos.add(i);
                }
                JsonObject d = new JsonObject();
                d.add("signinInfos", infos);
                d.addProperty("isSignin", signed.contains(day.format(new Date())) ? 1 : 0);
                d.addProperty("days", infos.size());
                d.addProperty("coins", infos.size() * 10);
                d.addProperty("user_vip_state", 0);
                return ok(d);
            }
            case "getExpertReferralPage": {
                // the experts offered to a user whose expert left (the catalogue's experts), and the picks confirmed
                String flow = str(req, "flow_id");
                if (uid == null || flow.isEmpty()) return fail(REFUSED, "no flow");
                JsonArray picked = referrals.get(uid + "/" + flow);
                JsonArray experts = new JsonArray();
                for (JsonElement e : catList("experts")) {
                    JsonObject x = e.getAsJsonObject(), r = new JsonObject();
                    r.addProperty("expert_id", str(x, "expert_id"));
                    r.addProperty("nickname", str(x, "expert_nickname"));
                    r.addProperty("avatar", str(x, "expert_avatar"));
                    r.addProperty("gender", num(x, "sex"));
                    r.addProperty("style_desc", str(x, "expert_des"));
                    r.addProperty("online_status", num(x, "online_status"));
                    r.addProperty("in_pool", true);
                    experts.add(r);
                }
                JsonObject d = new JsonObject();
                d.addProperty("flow_id", flow);
                d.addProperty("status", picked == null ? 0 : 1);
                d.addProperty("path", 1);
                d.addProperty("max_select", 3);
                d.add("selected_expert_ids", picked == null ? new JsonArray() : picked.deepCopy());
                d.add("experts", experts);
                return ok(d);
            }
            case "confirmExpertReferral": {
                String flow = str(req, "flow_id");
                JsonElement ids = req.get("expert_ids");
                if (uid == null || flow.isEmpty() || ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return fail(REFUSED, "nothing picked");
                referrals.put(uid + "/" + flow, ids.getAsJsonArray().deepCopy());
                JsonObject d = new JsonObject();
                d.addProperty("status", 1);
                d.addProperty("granted", false);
                return ok(d);
            }
            case "subscribeFortune": {
                // action 1 subscribes the daily fortune push, 0 unsubscribes
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                fortuneSubscribers.put(uid, num(req, "action") == 1);
                return ok(new JsonObject());
            }
            case "getDailyFortuneSummary": {
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                if (uid != null) d.addProperty("subscribe_status", fortuneSubscribers.getOrDefault(uid, false) ? 1 : 0);
                return ok(d);
            }
            case "getSingleDrawInfo":
            case "getCoupleDrawInfo": {
                // the chart's user_str names the people it was drawn for (the app's
                // AstrolabeCreateOrderCheckReq), which the app compares with its request before ordering
                JsonObject who = new JsonObject();
                for (String k : new String[]{"name", "birth_area", "sex", "birthday"}) {
                    if (req.has(k)) who.add(k, req.get(k));
                    if (req.has(k + "1")) who.add(k + "_1", req.get(k + "1"));
                }
                JsonObject d = dataShape != null ? Shapes.fill(dataShape).getAsJsonObject() : new JsonObject();
                d.addProperty("user_str", GSON.toJson(who));
                return ok(d);
            }
            case "getStsToken": {
                JsonObject d = new JsonObject();
                d.addProperty("accessKeyId", "appserver-" + uid);
                d.addProperty("accessKeySecret", newToken());
                d.addProperty("securityToken", newToken());
                d.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new Date(System.currentTimeMillis() + 3600_000L)));
                return ok(d);
            }
            default: {
                JsonElement d = catData(name);
                return ok(d != null ? d : dataShape != null ? Shapes.fill(dataShape) : new JsonObject());
            }
        }
    }

    private static boolean sameAiSession(JsonObject m, JsonObject req) {
        return str(m, "order_id").equals(str(req, "order_id")) && num(m, "session_id") == num(req, "session_id");
    }

    private JsonObject newUser(String phone) {
        String id = String.valueOf(nextUser++);
        JsonObject u = new JsonObject();
        JsonElement tpl = cat("new_user");
        if (tpl != null && tpl.isJsonObject()) for (Map.Entry<String, JsonElement> e : tpl.getAsJsonObject().entrySet()) u.add(e.getKey(), e.getValue());
        u.addProperty("user_id", id);
        u.addProperty("display_id", id);
        u.addProperty("phone", phone);
        u.addProperty("phone_num", phone);
        String nick = str(u, "nickname");
        u.addProperty("nickname", nick + phone.substring(Math.max(0, phone.length() - 4)));
        users.put(id, u);
        userByPhone.put(phone, id);
        return u;
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
        return sb.toString();
    }

    private JsonObject wallet0(String uid) {
        return wallets.computeIfAbsent(uid, k -> {
            JsonElement w = cat("wallet");
            return w != null && w.isJsonObject() ? w.getAsJsonObject() : new JsonObject();
        });
    }

    private JsonObject movement(String uid, long coins, String what) {
        JsonObject m = new JsonObject();
        m.addProperty("user_id", uid);
        m.addProperty("coin", coins);
        m.addProperty("amount", coins);
        m.addProperty("desc", what);
        m.addProperty("title", what);
        m.addProperty("created_time", now());
        // RechargeDetailsBean: time (s), item_name, desc, balanceItemList (the coins moved), after (balance after)
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("item_name", what.startsWith("recharge") ? "星币充值" : "星币支付");
        JsonArray items = new JsonArray();
        items.add((coins > 0 ? "+" : "") + java.math.BigDecimal.valueOf(coins).movePointLeft(2).stripTrailingZeros().toPlainString());
        m.add("balanceItemList", items);
        m.addProperty("after", num(wallet0(uid), "balance"));
        return m;
    }

    private JsonObject createOrder(JsonObject req, String uid) {
        String itemId = first(req, "item_id", "id");
        JsonObject it = item(itemId);
        if (it == null) return fail(REFUSED, "item not found");
        JsonObject o = req.deepCopy();
        o.remove("session_token");
        String id = String.valueOf(nextOrder++);
        o.addProperty("order_id", id);
        o.addProperty("user_id", uid);
        o.addProperty("item_id", itemId);
        for (String k : new String[]{"name", "item_type", "item_group", "gross", "currency", "voice_num", "report_type", "coin_num"}) {
            if (it.has(k) && !o.has(k)) o.add(k, it.get(k));
        }
        double gross = dbl(it, "gross");
        long payNum = Math.max(1, num(req, "pay_num"));
        o.addProperty("gross", java.math.BigDecimal.valueOf(gross).multiply(java.math.BigDecimal.valueOf(payNum)).stripTrailingZeros().toPlainString());
        o.addProperty("coin_price", it.has("coin_price") ? num(it, "coin_price") * payNum : (long) Math.ceil(gross * payNum));
        if (o.has("is_recharge") && o.get("is_recharge").getAsBoolean() && !it.has("coin_num")) {
            // a recharge tier (item type 3, priced in fen): pay_num is the amount in fen, one coin per fen
            o.addProperty("gross", java.math.BigDecimal.valueOf(payNum).movePointLeft(2).stripTrailingZeros().toPlainString());
            o.addProperty("coin_num", 1);
        }
        JsonObject coupon = orderCoupon(req, uid, str(it, "item_type"), (long) dbl(o, "gross"));
        if (coupon != null) {
            // a usable coupon (params.resource_id) takes its amount (yuan) off the price in fen
            o.addProperty("resource_id", num(coupon, "resource_id"));
            o.addProperty("gross", String.valueOf(Math.max(0, (long) dbl(o, "gross") - Math.round(dbl(coupon, "coupon_amount") * 100))));
        }
        // a coin recharge tier (item group 3000) bought through Payment's order: paid, it adds its coin_price to the wallet
        if (num(it, "item_group") == 3000 && !o.has("is_recharge")) o.addProperty("is_recharge", true);
        if (!o.has("payment_method")) o.addProperty("payment_method", "");
        // a follow-up names its question's order (father_order_id); a question is its own father
        String father = first(req, "father_order_id");
        if (father.isEmpty() && req.has("params") && req.get("params").isJsonObject()) father = str(req.getAsJsonObject("params"), "father_order_id");
        o.addProperty("father_order_id", father.isEmpty() ? id : father);
        o.addProperty("payment_status", 0);
        o.addProperty("pay_status", 0);
        o.addProperty("order_status", 0);
        o.addProperty("question_status", 0);
        o.addProperty("created_time", now());
        if (o.has("expert_id")) withExpert(o);
        String cards = str(o, "card_str");
        if (cards.startsWith("{") && !o.has("card_info")) {
            // astro (7, 8) and palm (16) questions send their subject as JSON in card_str; the order's
            // detail answers it as palmInfo, or as astrolabe_info (a list per field: the person, the partner)
            JsonObject s = JsonParser.parseString(cards).getAsJsonObject();
            if (s.has("picture_url") || s.has("aspect")) {
                o.add("palmInfo", s);
            } else {
                JsonObject a = new JsonObject();
                for (String k : new String[]{"birth_area", "birthday", "name", "sex"}) {
                    JsonArray v = new JsonArray();
                    v.add(s.get(k));
                    if (!str(s, "birth_area_1").isEmpty()) v.add(s.get(k + "_1"));
                    a.add(k, v);
                }
                o.add("astrolabe_info", a);
            }
            o.add("card_info", new JsonArray());
        }
        if (!cards.isEmpty() && !o.has("card_info")) {
            // the drawn cards, read from the catalogue's cards (unknown ones keep just their card_str)
            JsonArray info = new JsonArray();
            for (String c : cards.split("[,|;#\\s]+")) {
                if (c.isEmpty()) continue;
                JsonObject card = null;
                for (JsonElement e : catList("cards")) if (c.equals(str(e.getAsJsonObject(), "card_str"))) card = e.getAsJsonObject();
                if (card == null) {
                    card = new JsonObject();
                    card.addProperty("card_str", c);
                }
                info.add(card);
            }
            o.add("card_info", info);
        }
        orders.put(id, o);
        return ok(orderAnswer(o));
    }

    /** What createOrder / payHistoryOrder answer: the order and the pay provider's parameters. */
    private JsonObject orderAnswer(JsonObject o) {
        JsonObject d = o.deepCopy();
        JsonObject pp = new JsonObject();
        pp.addProperty("appid", "wx-appserver");
        pp.addProperty("partnerid", "appserver-mch");
        pp.addProperty("prepayid", "prepay-" + str(o, "order_id"));
        pp.addProperty("noncestr", newToken().substring(0, 16));
        pp.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pp.addProperty("package", "Sign=WXPay");
        pp.addProperty("sign", newToken());
        pp.addProperty("form", "order_id=" + str(o, "order_id"));
        d.add("pay_params", pp);
        return d;
    }

    /** The user's unused coupon that params.resource_id of an order request names, if it fits the item and price. */
    private JsonObject orderCoupon(JsonObject req, String uid, String itemType, long price) {
        JsonElement p = req.get("params");
        if (p != null && p.isJsonPrimitive()) p = parseBody(p.getAsString());
        if (p == null || !p.isJsonObject() || !p.getAsJsonObject().has("resource_id")) return null;
        String id = str(p.getAsJsonObject(), "resource_id");
        for (JsonObject c : coupons) {
            if (id.equals(str(c, "resource_id")) && str(c, "user_id").equals(uid) && num(c, "status") == 0
                    && couponFits(c, itemType, price)) return c;
        }
        return null;
    }

    /** Whether a coupon serves an item type (its item_types; none listed: any) at a price in fen (price_limit in yuan). */
    private static boolean couponFits(JsonObject c, String itemType, long price) {
        boolean type = !c.has("item_types") || c.getAsJsonArray("item_types").size() == 0;
        if (c.has("item_types")) for (JsonElement t : c.getAsJsonArray("item_types")) type |= t.getAsString().equals(itemType);
        return type && price >= Math.round(dbl(c, "price_limit") * 100);
    }

    /**
     * The speed-up offer (order_accelerator) of a paid question still waiting for answers: the catalogue's
     * speed-up item (item type 40); once the user paid a speed-up of it (params.main_order_id) its stage
     * is "accelerating", "all_replied" when answered.
     */
    private JsonObject withAccelerator(JsonObject o) {
        JsonObject item = null;
        for (JsonElement e : catList("items")) if (num(e.getAsJsonObject(), "item_type") == 40) item = e.getAsJsonObject();
        if (item == null || num(o, "pay_status") != 1 || num(o, "item_type") == 40) return o;
        String stage = "";
        for (JsonObject s : orders.values()) {
            JsonElement p = s.get("params");
            if (p != null && p.isJsonPrimitive()) p = parseBody(p.getAsString());
            if (num(s, "pay_status") == 1 && p != null && p.isJsonObject() && str(p.getAsJsonObject(), "main_order_id").equals(str(o, "order_id"))) stage = "accelerating";
        }
        boolean answered = num(o, "question_status") == 2;
        if (answered && stage.isEmpty()) return o;
        JsonObject a = new JsonObject();
        a.addProperty("can_show", !answered);
        a.addProperty("item_id", str(item, "id"));
        a.addProperty("popup_wait_minutes", 3);
        a.addProperty("voice_chat_minutes", 5);
        a.addProperty("user_stage", answered ? "all_replied" : stage);
        a.addProperty("progress_percent", answered ? 100 : stage.isEmpty() ? 0 : 50);
        a.addProperty("title", answered ? "加速完成" : "加速中");
        a.addProperty("body", answered ? "塔罗师已全部回复" : "已优先推送给在线塔罗师");
        a.addProperty("remark", "赠送" + num(a, "voice_chat_minutes") + "分钟连麦");
        o.add("order_accelerator", a);
        return o;
    }

    private void pay(JsonObject o, String how) {
        if (o.has("resource_id")) {
            for (JsonObject c : coupons) {
                if (str(o, "resource_id").equals(str(c, "resource_id"))) {
                    c.addProperty("status", 1);
                    c.addProperty("updated_time", System.currentTimeMillis() / 1000);
                }
            }
        }
        o.addProperty("pay_status", 1);
        o.addProperty("payment_status", 1);
        o.addProperty("order_status", 1);
        o.addProperty("question_status", 1);
        o.addProperty("paid_by", how);
        o.addProperty("paid_time", now());
        String uid = str(o, "user_id");
        JsonObject father = orders.get(str(o, "father_order_id"));
        if (father != o && father != null && father.has("answerVoiceInfo")) {
            // a paid follow-up: its experts' answers on the question move to "following up" (reask_status 2)
            String experts = first(o, "expert_id_str", "expert_id");
            if (experts.isEmpty() && o.has("params") && o.get("params").isJsonObject()) experts = str(o.getAsJsonObject("params"), "expert_id_str");
            List<String> asked = java.util.Arrays.asList(experts.split(","));
            for (JsonElement a : father.getAsJsonArray("answerVoiceInfo")) {
                if (asked.contains(str(a.getAsJsonObject(), "expert_id"))) a.getAsJsonObject().addProperty("reask_status", 2);
            }
        }
        if (o.has("is_recharge") && o.get("is_recharge").getAsBoolean()) {
            long coins = o.has("coin_num") ? num(o, "coin_num") * Math.max(1, num(o, "pay_num")) : num(o, "coin_price");
            JsonObject w = wallet0(uid);
            w.addProperty("balance", num(w, "balance") + coins);
            w.addProperty("total", num(w, "total") + coins);
            ledger.add(movement(uid, coins, "recharge " + str(o, "order_id")));
        }
    }

    /** getUserOrderList: the user's orders by state (unpaid / answering / completed), newest first. */
    private JsonObject orderList(String uid, JsonObject req) {
        String type = str(req, "type");
        JsonArray unpaid = new JsonArray(), answering = new JsonArray(), completed = new JsonArray(), all = new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (!uid.equals(str(o, "user_id")) || o.has("is_recharge") && o.get("is_recharge").getAsBoolean()) continue;
            // Global.order_type: "ask", "dice" (item type 2) or "all"
            if (type.equals("dice") && num(o, "item_type") != 2 || type.equals("ask") && num(o, "item_type") == 2) continue;
            mine.add(0, o);
        }
        for (JsonObject o : mine) {
            JsonObject c = withExpert(o.deepCopy());
            all.add(c);
            if (num(o, "pay_status") != 1) unpaid.add(c);
            else if (num(o, "question_status") >= 2) completed.add(c);
            else answering.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("unpaid", unpaid);
        d.add("answering", answering);
        d.add("completed", completed);
        d.add("list", all);
        return d;
    }

    /** Adds the expert's name and avatar (under the names the beans use) to an order or answer. */
    private JsonObject withExpert(JsonObject o) {
        JsonObject x = expert(str(o, "expert_id"));
        if (x != null) {
            for (Map.Entry<String, JsonElement> e : x.entrySet()) if (e.getKey().startsWith("expert_") && !o.has(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private JsonObject chatMessage(JsonObject req, String uid) {
        JsonObject m = req.deepCopy();
        m.remove("session_token");
        m.addProperty("message_id", nextMessage++);
        m.addProperty("s_id", uid);
        m.addProperty("user_id", uid);
        if (!m.has("b_id")) m.addProperty("b_id", first(req, "expert_id", "peer_id"));
        if (!m.has("message_content")) m.addProperty("message_content", first(req, "content", "message"));
        if (!m.has("send_type")) m.addProperty("send_type", 0);
        long ts = num(req, "timestamp");
        m.addProperty("created_time", ts > 0 ? ts : System.currentTimeMillis());
        m.addProperty("review_status", 0);
        JsonObject user = users.get(uid);
        if (user != null) {
            m.addProperty("s_nickname", str(user, "nickname"));
            m.addProperty("s_avatar", str(user, "avatar"));
        }
        JsonObject x = expert(str(m, "b_id"));
        if (x != null) {
            m.addProperty("b_nickname", first(x, "expert_name", "expert_nickname"));
            m.addProperty("b_avatar", str(x, "expert_avatar"));
        }
        messages.add(m);
        return m;
    }

    /**
     * The expert's console sends a message (type, content: text or a card's JSON) to a user: stored as the
     * expert's (is_asc 0), so the user's history and offline records return it; its message id.
     */
    public synchronized long expertSends(String userId, String expertId, int type, String content) {
        JsonObject req = new JsonObject();
        req.addProperty("b_id", expertId);
        req.addProperty("message_type", type);
        req.addProperty("message_content", content);
        req.addProperty("is_asc", 0);
        req.addProperty("send_type", 1);
        return num(chatMessage(req, userId), "message_id");
    }

    /** Messages between the user and one expert (b_id), within the message id limits of the request. */
    private JsonArray history(String uid, JsonObject req) {
        String peer = first(req, "b_id", "expert_id", "peer_id");
        long below = num(req, "msg_id_limit"), above = num(req, "latest_msg_id");
        long lower = num(req, "lower_msg_id"), upper = num(req, "upper_msg_id");
        long pageSize = num(req, "page_size");
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject m : messages) {
            if (!uid.equals(str(m, "s_id")) || !peer.equals(str(m, "b_id"))) continue;
            long id = num(m, "message_id");
            if (below > 0 && id >= below) continue;
            if (above > 0 && id <= above) continue;
            if (lower > 0 && id <= lower) continue;
            if (upper > 0 && id >= upper) continue;
            hit.add(m);
        }
        if (pageSize > 0 && hit.size() > pageSize) hit = hit.subList(hit.size() - (int) pageSize, hit.size());
        return arr(hit);
    }

    /** One row per expert the user has messages with, newest conversation first. */
    private JsonArray conversations(String uid) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Map<String, Integer> count = new HashMap<>();
        for (JsonObject m : messages) {
            if (!uid.equals(str(m, "s_id"))) continue;
            String peer = str(m, "b_id");
            last.remove(peer);
            last.put(peer, m);
            count.merge(peer, 1, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            JsonObject m = e.getValue();
            JsonObject r = new JsonObject();
            r.addProperty("peer_id", e.getKey());
            r.addProperty("peer_name", str(m, "b_nickname"));
            r.addProperty("peer_avatar", str(m, "b_avatar"));
            r.addProperty("last_msg_content", str(m, "message_content"));
            r.addProperty("last_msg_short_content", str(m, "message_content"));
            r.add("last_msg_type", m.get("message_type"));
            r.add("updated_time", m.get("created_time"));
            r.add("created_time", m.get("created_time"));
            r.addProperty("read_content_id", str(m, "message_id"));
            r.addProperty("unread_num", 0);
            r.addProperty("message_num", count.get(e.getKey()));
            JsonObject x = expert(e.getKey());
            if (x != null) {
                r.add("chat_open", x.get("chat_open"));
                r.add("chat_price", x.get("chat_price"));
            }
            rows.add(0, r);
        }
        return arr(rows);
    }

    // ------------------------------------------------------------------ other services

    /**
     * OSS posts the filled callbackBody (form fields) here once an object is stored; OSSPutObject reads
     * Status (OK), message_id and review_status. Chat images and voices become chat messages.
     */
    private JsonObject ossCallback(String path, JsonObject form) {
        long messageId = 0;
        synchronized (this) {
            if (form.has("b_id") && form.has("s_id") && path.endsWith("getImTokenCallback")) {
                String uid = str(form, "s_id");
                messageId = num(chatMessage(form, uid), "message_id");
            } else if (path.endsWith("getCimTokenCallback")) {
                JsonObject m = form.deepCopy();
                messageId = nextMessage++;
                m.addProperty("message_id", messageId);
                m.addProperty("created_time", System.currentTimeMillis());
                roomMessages.add(m);
            } else if (form.has("order_id")) {
                JsonObject o = orders.get(str(form, "order_id"));
                if (o != null) {
                    o.addProperty("voice_url", str(form, "voice_url"));
                    o.addProperty("voice_duration", str(form, "duration"));
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("Status", "OK");
        r.addProperty("message_id", messageId);
        r.addProperty("review_status", 0);
        return r;
    }

    /**
     * cn.thinkingdata.remoteconfig: /v1/remote-config/get|debug answers {"code":0,"msg":..,"data":{version,
     * config, type, templateInfo}} (ConfigRequestUtils.parseResponse); /v1/remote-config/config answers
     * the system config object (SystemConfigManager.parseSystemConfig).
     */
    private JsonObject remoteConfig(String path, JsonObject req) {
        if (path.startsWith("/v1/remote-config/config")) {
            JsonElement sys = cat("system_config");
            return sys != null && sys.isJsonObject() ? sys.getAsJsonObject() : new JsonObject();
        }
        synchronized (this) {
            remoteConfigFetches.add(req.deepCopy());
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "success");
        JsonElement data = cat("remote_config");
        synchronized (this) {
            if (data != null && data.isJsonObject() && data.getAsJsonObject().getAsJsonObject("config").has("td_strategy_info")) {
                data.getAsJsonObject().getAsJsonObject("config").getAsJsonArray("td_strategy_info").addAll(strategyTasks.deepCopy());
                JsonArray mine = abTasks.get(str(req, "account_id"));
                if (mine != null) data.getAsJsonObject().getAsJsonObject("config").getAsJsonArray("td_strategy_info").addAll(mine.deepCopy());
                // tasks put up by addStrategyTask / setAbGroup go live at once, not on the app's next launch
                if (strategyTasks.size() > 0 || mine != null) data.getAsJsonObject().getAsJsonObject("templateInfo").addProperty("activationStrategy", "immediately");
            }
        }
        r.add("data", data != null ? data : new JsonObject());
        return r;
    }

    /** Global.CONSTELLATION_URL: the fortune of a sign for a period (consName, type). */
    private JsonElement constellation(JsonObject req) {
        String type = str(req, "type");
        JsonElement all = cat("constellation");
        JsonObject d = all != null && all.isJsonObject() && all.getAsJsonObject().has(type)
                ? all.getAsJsonObject().getAsJsonObject(type) : new JsonObject();
        d.addProperty("name", str(req, "consName"));
        Shapes.Shape s = shapes.forPath("/constellation/getAll");
        return s == null ? d : Shapes.conform(s, d);
    }

    /** H5 pages: a plain page, enough for the WebView screens to load; the tests call their JS bridges. */
    private String page(String path, String query) {
        String title = path.replaceAll("^/+|/+$", "");
        if (title.isEmpty()) title = "index";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>"
                + (query == null ? "" : "<p>" + escape(query) + "</p>") + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small PNG whose colour follows the path, for the image URLs of the catalogue. */
    private static byte[] png(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ JSON helpers

    /**
     * Puts a list where the bean reads it: the data itself when it is a list, else the object's list
     * field (list, expert_list, data, items, ...), with extra's fields beside it.
     */
    private static JsonElement listInto(Shapes.Shape shape, JsonArray items) {
        return listInto(shape, items, null);
    }

    private static JsonElement listInto(Shapes.Shape shape, JsonArray items, JsonElement extra) {
        if (shape == null || shape.kind == Shapes.Kind.ARRAY || shape.kind == Shapes.Kind.ANY) {
            if (shape == null && extra != null && extra.isJsonObject()) {
                JsonObject o = extra.getAsJsonObject();
                o.add("list", items);
                return o;
            }
            return items;
        }
        if (shape.kind != Shapes.Kind.OBJECT) return items;
        JsonObject o = extra != null && extra.isJsonObject() ? extra.getAsJsonObject() : new JsonObject();
        String field = null;
        for (String f : new String[]{"list", "expert_list", "data", "items", "rows", "records", "messages", "report_list", "order_list"}) {
            Shapes.Shape fs = shape.field(f);
            if (fs != null && fs.kind == Shapes.Kind.ARRAY) {
                field = f;
                break;
            }
        }
        if (field == null) {
            for (Map.Entry<String, Shapes.Shape> e : shape.fields.entrySet()) {
                if (e.getValue().kind == Shapes.Kind.ARRAY) {
                    field = e.getKey();
                    break;
                }
            }
        }
        if (field != null && !o.has(field)) o.add(field, items);
        else if (field != null && o.get(field).isJsonArray() && o.getAsJsonArray(field).size() == 0) o.add(field, items);
        return o;
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    /** The strings of the array under key (none when it is absent or no array). */
    static Set<String> strings(JsonObject o, String key) {
        Set<String> out = new HashSet<>();
        JsonElement a = o.get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key);
        if (s.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return "true".equals(s) ? 1 : 0;
        }
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
