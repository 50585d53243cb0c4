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

    /** The question types that AnswerDetailsManager.jumpSpecifyTypeActivityByStringOrderType opens, by item_type. */
    private static final Map<Integer, String> ANSWER_ORDER_TYPES = new HashMap<>();
    static {
        for (int t : new int[]{1, 31, 33}) ANSWER_ORDER_TYPES.put(t, "tarot");
        for (int t : new int[]{23, 100, 101}) ANSWER_ORDER_TYPES.put(t, "dream");
        for (int t : new int[]{35, 36}) ANSWER_ORDER_TYPES.put(t, "card_spread");
        ANSWER_ORDER_TYPES.put(2, "dice");
        ANSWER_ORDER_TYPES.put(7, "single");
        ANSWER_ORDER_TYPES.put(8, "couple");
        ANSWER_ORDER_TYPES.put(16, "palm");
        ANSWER_ORDER_TYPES.put(19, "talk");
        ANSWER_ORDER_TYPES.put(29, "report_tarot");
        ANSWER_ORDER_TYPES.put(37, "custom_voice");
        ANSWER_ORDER_TYPES.put(38, "oh_card");
    }
    /** Messages a user may send to one expert before a chat package is needed (getImChatRoomInfo). */
    private static final int FREE_IM_NUM = 3;
    /** The zone of the server's times: the app reads them as China time. */
    static final java.util.TimeZone CHINA = java.util.TimeZone.getTimeZone("GMT+08:00");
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
            "sendBotMsg", "getBotHistoryMsg", "queryBotMsgById", "sendCimMessage", "getStsToken", "aiComfort/sendMessage", "aiComfort/getMessages",
            "getRewardItem", "getLiveRewardItem", "reward", "rewardLive", "queryAgreementStatus", "updateAgreementStatus"));

    /** Endpoints that a caller outside the Retrofit interface reads too, in a bean of more fields (getLinkInfo: VersionManager's VersionUpdateBean). */
    private static final Set<String> ALSO_READ_OUTSIDE_RETROFIT = new HashSet<>(java.util.Arrays.asList("getLinkInfo"));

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
    private final Set<String> imReported = new HashSet<>();                // orders whose chat answer getImReportStatus told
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
    private final List<JsonObject> calls = new ArrayList<>();               // voice calls users started (1-on-1, live room mic)
    private final List<JsonObject> coupleRecords = new ArrayList<>();       // couple readings users kept
    private long nextUser = 10001, nextOrder = 880001, nextArchive = 1, nextMessage = 1;
    private int botReplyStatus = 4;                                         // the bot's replies: 4 answered, 1 queued, 2 being written
    private volatile boolean reachable = true;                             // false: the device is offline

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

    /** False: every request fails as it does on a device without network, until set true again. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * The status of the bot's replies from now on, its pending ones too: 4 answered (the default); 1 queued
     * and 2 being written, which the app polls by queryBotMsgById until they are answered.
     */
    public synchronized void setBotReplyStatus(int status) {
        botReplyStatus = status;
        for (JsonObject m : botMessages) if (num(m, "is_asc") == 0 && (num(m, "status") == 1 || num(m, "status") == 2)) m.addProperty("status", status);
    }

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

    /** A catalogue value with its placeholders filled: {server}, {now_s}, {now_ms}, {today}, {ago:minutes}. */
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
                    .replace("{now_ms}", String.valueOf(now)).replace("{today}", china("yyyy-MM-dd", now));
            java.util.regex.Matcher ago = java.util.regex.Pattern.compile("\\{ago:(\\d+)\\}").matcher(s);
            StringBuffer sb = new StringBuffer();
            while (ago.find()) ago.appendReplacement(sb, china("yyyy-MM-dd HH:mm:ss", now - Long.parseLong(ago.group(1)) * 60_000L));
            s = ago.appendTail(sb).toString();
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
        if (!reachable) {
            ex.close(); // offline: the connection ends with no answer
            return;
        }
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
        if (ALSO_READ_OUTSIDE_RETROFIT.contains(name) && data != null && data.isJsonObject() && shaped.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                if (!shaped.getAsJsonObject("data").has(e.getKey())) shaped.getAsJsonObject("data").add(e.getKey(), e.getValue());
            }
        }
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
                if (items == null || !items.isJsonArray()) return ok(listInto(dataShape, arr(copies(mine, null, null))));
                return ok(listInto(dataShape, couponsPerItem(items.getAsJsonArray(), mine)));
            }
            case "getNewUserCouponInfo": {
                // NewUserCouponPayActivity's offer, asked signed in or not: per item of item_info_list (as
                // getUserKindsResource), while the user is new (no paid order), the catalogue's new-user coupons
                // (scene new_user_1), which a new user signed in holds (given here as getCoupon gives them) and one
                // signed out sees unclaimed, each with its end_time, how many users received it (the catalogue's
                // received_user_count before, plus those holding it) and how many of its total_count are left; then
                // the other coupons the user holds of the asked kinds
                Set<String> kinds = strings(req, "coupon_kind_list");
                List<JsonObject> offer = new ArrayList<>();
                boolean isNew = true;
                for (JsonObject o : orders.values()) isNew &= uid == null || !uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1;
                if (isNew && uid != null) {
                    JsonObject claim = new JsonObject();
                    claim.addProperty("scene", "new_user_1");
                    handle("getCoupon", claim, token, uid, null);
                }
                for (JsonElement e : catList("coupons")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!isNew || !"new_user_1".equals(str(t, "scene")) || !kinds.isEmpty() && !kinds.contains(str(t, "coupon_kind"))) continue;
                    JsonObject c = t.deepCopy();
                    c.addProperty("resource_id", 0); // not claimed
                    c.addProperty("status", 0);
                    c.addProperty("end_time", System.currentTimeMillis() / 1000 + 86400L * Math.max(1, num(t, "days")));
                    long received = num(t, "received_user_count");
                    for (JsonObject h : coupons) {
                        if (!str(t, "coupon_id").equals(str(h, "coupon_id"))) continue;
                        received++;
                        if (str(h, "user_id").equals(uid)) c = h.deepCopy();
                    }
                    if (num(c, "status") != 0) continue;
                    c.addProperty("received_user_count", received);
                    c.addProperty("remaining_count", Math.max(0, num(t, "total_count") - received));
                    offer.add(c);
                }
                for (JsonObject c : coupons) {
                    if (str(c, "user_id").equals(uid) && num(c, "status") == 0 && !"new_user_1".equals(str(c, "scene"))
                            && (kinds.isEmpty() || kinds.contains(str(c, "coupon_kind")))) offer.add(c);
                }
                JsonElement items = req.get("item_info_list");
                return ok(listInto(dataShape, couponsPerItem(items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray(), offer)));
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
            case "getImReportStatus": {
                // ImReportStatusBean: the user's paid questions asked of an expert in the chat (params.custom_ask_expert):
                // one she answered and this call has not told yet (exp_answered 1, her id, avatar and nickname; told
                // once), else is_need_rec 1 while one still waits for her answer
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                JsonObject d = new JsonObject();
                boolean waiting = false;
                for (JsonObject o : orders.values()) {
                    JsonElement p = o.get("params");
                    if (p != null && p.isJsonPrimitive()) p = parseBody(p.getAsString());
                    String x = p != null && p.isJsonObject() ? str(p.getAsJsonObject(), "custom_ask_expert") : "";
                    if (!uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1 || x.isEmpty()) continue;
                    boolean answered = false;
                    if (o.has("answerVoiceInfo")) for (JsonElement a : o.getAsJsonArray("answerVoiceInfo")) answered |= x.equals(str(a.getAsJsonObject(), "expert_id"));
                    if (answered && imReported.add(str(o, "order_id"))) {
                        JsonObject ex = expert(x);
                        d.addProperty("expert_id", x);
                        d.addProperty("expert_avatar", str(ex, "expert_avatar"));
                        d.addProperty("expert_nickname", first(ex, "expert_name", "expert_nickname"));
                        d.addProperty("is_need_rec", 0);
                        d.addProperty("exp_answered", 1);
                        return ok(d);
                    }
                    waiting |= !answered;
                }
                d.addProperty("expert_id", "");
                d.addProperty("expert_avatar", "");
                d.addProperty("expert_nickname", "");
                d.addProperty("is_need_rec", waiting ? 1 : 0);
                d.addProperty("exp_answered", 0);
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
                // the user's paid quick tarot tests (FTResultFragment's orders with params.flash_question_id), newest
                // first: FTReportListBeanResp rows (order_id, flash_question_des, timestamp in seconds)
                JsonArray list = new JsonArray();
                for (JsonObject o : orders.values()) {
                    JsonObject q = flashQuestion(o);
                    if (!uid.equals(str(o, "user_id")) || q == null || num(o, "pay_status") != 1) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("order_id", str(o, "order_id"));
                    r.addProperty("flash_question_des", first(o, "question_des").isEmpty() ? str(q, "flash_question_des") : str(o, "question_des"));
                    r.addProperty("timestamp", String.valueOf(num(o, "created_ms") / 1000));
                    list.add(r);
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
                return ok(listInto(dataShape, newestFirst));
            }
            case "getFlashResult": {
                // a paid quick test's reading (FTReportDetailBeanResp): each of the order's cards, in the order drawn,
                // read in its position (ques_dimension) of the test's question (catalogue flash_questions)
                JsonObject o = orders.get(str(req, "order_id"));
                JsonObject q = o == null ? null : flashQuestion(o);
                if (q == null || !uid.equals(str(o, "user_id"))) return fail(REFUSED, "order not found");
                JsonArray decode = new JsonArray();
                JsonArray positions = q.getAsJsonArray("dimensions");
                JsonArray cards = o.has("card_info") ? o.getAsJsonArray("card_info") : new JsonArray();
                for (int i = 0; num(o, "pay_status") == 1 && i < cards.size() && i < positions.size(); i++) {
                    JsonObject c = cards.get(i).getAsJsonObject(), pos = positions.get(i).getAsJsonObject();
                    JsonObject r = new JsonObject();
                    r.addProperty("card_str", str(c, "card_str"));
                    r.addProperty("card_des", str(c, "card_des"));
                    r.addProperty("card_text", str(c, "card_text"));
                    r.addProperty("ques_dimension", str(pos, "ques_dimension"));
                    r.addProperty("ques_answer", str(pos, "answer").replace("{card}", str(c, "card_des")).replace("{text}", str(c, "card_text")));
                    decode.add(r);
                }
                JsonObject d = new JsonObject();
                d.add("decode_info", decode);
                d.addProperty("order_status", num(o, "order_status"));
                return ok(d);
            }
            case "queryWalletBalance":
            case "queryNewWalletBalance":
                return ok(wallet0(uid).deepCopy());
            case "getUserVIPState": {
                // GetUserVIPStateBean: state 0 none, 1 VIP, 2 SVIP, from the user's paid VIP (item type 10) and
                // SVIP (item type 11) orders, each of its item's months (voice_num); expiry times in seconds
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                long now = System.currentTimeMillis() / 1000, state = 0, vipEnd = 0, svipEnd = 0;
                for (JsonObject o : orders.values()) {
                    if (!uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1) continue;
                    long months = Math.max(1, num(o, "voice_num"));
                    if (num(o, "item_type") == 10) {
                        vipEnd = Math.max(vipEnd, now) + months * 30 * 86400L;
                        state = Math.max(state, 1);
                    } else if (num(o, "item_type") == 11) {
                        svipEnd = Math.max(svipEnd, now) + months * 30 * 86400L;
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
                // the review of an answer (voice_id: one of the user's orders' answers, which takes its score) or of a
                // call (vc_id, else channel: the user's call; a live room's channel names the room's expert); kept once
                // each, with the answer's order and expert, or the call's expert
                String orderId = first(req, "voice_id", "vc_id", "channel");
                for (JsonObject c : comments) {
                    if (uid.equals(str(c, "user_id")) && !orderId.isEmpty() && orderId.equals(first(c, "voice_id", "vc_id", "channel"))) return fail(SUBMIT_SCORE_BEFORE, "submitted before");
                }
                JsonObject c = req.deepCopy();
                c.remove("session_token");
                JsonObject user = users.get(uid);
                c.addProperty("order_id", orderId);
                c.addProperty("user_id", uid);
                c.addProperty("nickname", str(user, "nickname"));
                c.addProperty("avatar", str(user, "avatar"));
                if (!c.has("comment")) c.addProperty("comment", first(req, "content", "comment"));
                c.addProperty("tabs", str(req, "labels"));
                c.addProperty("created_time", now());
                c.addProperty("updated_time", now());
                for (JsonObject o : orders.values()) {
                    if (!uid.equals(str(o, "user_id")) || !o.has("answerVoiceInfo")) continue;
                    for (JsonElement e : o.getAsJsonArray("answerVoiceInfo")) {
                        if (!orderId.equals(str(e.getAsJsonObject(), "voice_id"))) continue;
                        e.getAsJsonObject().add("score", c.get("score"));
                        c.addProperty("order_id", str(o, "order_id"));
                        c.addProperty("expert_id", str(e.getAsJsonObject(), "expert_id"));
                    }
                }
                for (JsonObject k : calls) if (uid.equals(str(k, "user_id")) && orderId.equals(str(k, "id"))) c.addProperty("expert_id", str(k, "expert_id"));
                JsonElement rooms = catData("getChatRoomList");
                for (JsonElement e : rooms != null && rooms.isJsonArray() ? rooms.getAsJsonArray() : new JsonArray()) {
                    if (!str(req, "channel").isEmpty() && str(req, "channel").equals(str(e.getAsJsonObject(), "channel"))) c.addProperty("expert_id", str(e.getAsJsonObject(), "expert_id"));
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
                // the experts the user has not blocked, filtered by match_condition (sex: 0 women, 1 men; online_status:
                // 1 free, 2 in a call or live room) and ordered by talent_type: 0 as listed, 5 only the recommended,
                // 1 best rated first, 2 cheapest first, 3 most calls first
                JsonObject match = req.has("match_condition") && req.get("match_condition").isJsonObject() ? req.getAsJsonObject("match_condition") : new JsonObject();
                List<JsonObject> picked = new ArrayList<>();
                for (JsonElement e : catList("experts")) {
                    JsonObject x = e.getAsJsonObject();
                    if (uid != null && blocks.getOrDefault(uid, Collections.emptySet()).contains(str(x, "expert_id"))) continue;
                    long sex = num(x, "sex") == 1 ? 1 : 0;
                    if (match.has("sex") && !match.get("sex").isJsonNull() && num(match, "sex") != sex) continue;
                    boolean busy = waitingInRoom.containsKey(str(x, "expert_id"));
                    long status = num(match, "online_status");
                    if (status == 1 && (num(x, "online_status") != 1 || busy) || status == 2 && !busy) continue;
                    long type = num(req, "talent_type");
                    if (type == 5 && num(x, "is_recommend") != 1) continue;
                    x.addProperty("follow_status", uid != null && follows.getOrDefault(uid, Collections.emptySet()).contains(str(x, "expert_id")) ? 1 : 0);
                    picked.add(x);
                }
                switch ((int) num(req, "talent_type")) {
                    case 1:
                        picked.sort((a, b) -> Double.compare(dbl(b, "good_rate"), dbl(a, "good_rate")));
                        break;
                    case 2:
                        picked.sort((a, b) -> Long.compare(num(a, "chat_price"), num(b, "chat_price")));
                        break;
                    case 3:
                        picked.sort((a, b) -> Long.compare(num(b, "voice_chat_num"), num(a, "voice_chat_num")));
                        break;
                    default:
                }
                // is_recommend: whether the list offers its "recommended" sort (type 5)
                JsonElement cd = catData(name);
                JsonObject extra = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                boolean anyRecommended = false;
                for (JsonElement e : catList("experts")) anyRecommended |= num(e.getAsJsonObject(), "is_recommend") == 1;
                extra.addProperty("is_recommend", anyRecommended);
                return ok(listInto(dataShape, arr(picked), extra));
            }
            case "getExpertDetailsV2": {
                JsonObject x = expert(str(req, "expert_id"));
                if (x == null) return fail(REFUSED, "expert not found");
                x.addProperty("follow_status", uid != null && follows.getOrDefault(uid, Collections.emptySet()).contains(str(x, "expert_id")) ? 1 : 0);
                JsonObject room = chatRoomInfo(uid, x);
                if (room != null) x.add("chat_room_info", room);
                return ok(x);
            }
            case "getLiveRoomPermission": {
                // live rooms are rolled out to the users the catalogue lists (live_room_phones), out of teen mode
                // (no teen password set)
                JsonObject me = uid == null ? null : users.get(uid);
                JsonObject d = new JsonObject();
                d.addProperty("has_live_room_permission", me != null && str(me, "teen_password").isEmpty()
                        && catList("live_room_phones").contains(new JsonPrimitive(str(me, "phone"))));
                d.addProperty("advertiser_id", "");
                return ok(d);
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
                // a 1-on-1 call starts on its new channel: the user's call record (v1, a direct line call)
                if (name.equals("getCommToken") && uid != null && expert(str(req, "expert_id")) != null) {
                    calls.add(call(uid, str(req, "expert_id"), str(d, "agora_channel_name"), "v1"));
                }
                return ok(d);
            }
            case "flashMatch": {
                // FlashMatchBean: the page-th online expert open to calls (page 0, 换一换: the next one after the user's
                // last match), of the sex asked (3 any, 1 male, 0 or 2 female) and with a price per minute (fen, as
                // chat_price) inside price_range "low-high"; 1940 when none fits or none is left
                long sex = num(req, "sex");
                String[] range = str(req, "price_range").split("-");
                long low = range.length == 2 ? Long.parseLong(range[0].trim()) : 0, high = range.length == 2 ? Long.parseLong(range[1].trim()) : Long.MAX_VALUE;
                JsonObject me = uid == null ? null : users.get(uid);
                long page = num(req, "page") > 0 || me == null ? num(req, "page") : num(me, "flash_match_page") + 1, seen = 0;
                for (JsonElement e : catList("experts")) {
                    JsonObject x = e.getAsJsonObject();
                    long xs = num(x, "sex"), price = num(x, "chat_price");
                    boolean sexFits = sex == 3 || xs == sex || (sex == 0 && xs == 2);
                    if (num(x, "online_status") != 1 || num(x, "chat_open") != 1 || !sexFits || price < low || price > high || ++seen < page) continue;
                    if (me != null) me.addProperty("flash_match_page", seen);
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
                    r.addProperty("create_time", System.currentTimeMillis() / 1000);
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
                calls.add(call(uid, str(x, "expert_id"), str(entry, "vc_id"), "v2")); // a call in the live room (v2)
                return ok(new JsonObject());
            }
            case "queryMicQueue":
                // VCQueueBean: the users queued for the room's mic, first come first
                if (endedRooms.contains(str(req, "channel"))) return fail(1960, "voice room disbanded");
                return ok(GSON.toJsonTree(micQueues.getOrDefault(str(req, "channel"), Collections.emptyList())));
            case "cancelMic":
                // the user leaves the room's mic queue, which ends the call asked for there
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                for (JsonObject e : micQueues.getOrDefault(str(req, "channel"), new ArrayList<>())) if (uid.equals(str(e, "user_id"))) endCall(uid, str(e, "vc_id"));
                micQueues.getOrDefault(str(req, "channel"), new ArrayList<>()).removeIf(e -> uid.equals(str(e, "user_id")));
                return ok(new JsonObject());
            case "leaveVoiceChat":
                // the user hangs up (KryonetHttpUtils): the call on that channel ends
                if (uid != null) endCall(uid, str(req, "channel"));
                return ok(new JsonObject());
            case "getVoiceChatList": {
                // VoiceChatRecordBean rows: the user's calls of the asked kind (vc_type v1 direct line, v2 live room,
                // v0 all), newest first, a page (page_num from 0, page_size); start_time in s, durations from start
                // to hang-up. The stand-in bills no minutes (paid and free 0): the experts' side that times a call
                // that was answered is not here.
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                String type = str(req, "vc_type");
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject c : calls) if (uid.equals(str(c, "user_id")) && (type.isEmpty() || "v0".equals(type) || type.equals(str(c, "vc_type")))) mine.add(0, c);
                long size = Math.max(1, num(req, "page_size")), from = num(req, "page_num") * size;
                JsonArray page = new JsonArray();
                for (int i = (int) from; i < mine.size() && i < from + size; i++) {
                    JsonObject c = mine.get(i), x = expert(str(c, "expert_id")), r = new JsonObject();
                    long seconds = callSeconds(c);
                    r.addProperty("id", str(c, "expert_id")); // the peer: the record opens the chat and the page of this expert
                    r.addProperty("avatar", str(x, "expert_avatar"));
                    r.addProperty("nickname", first(x, "expert_name", "expert_nickname"));
                    r.addProperty("chat_open", num(x, "chat_open"));
                    r.addProperty("chat_price", num(c, "chat_price"));
                    r.addProperty("start_time", String.valueOf(num(c, "start_ms") / 1000));
                    r.addProperty("valid_duration", seconds);
                    r.addProperty("valid_minute", (seconds + 59) / 60);
                    for (String k : new String[]{"paid_minute", "free_minute", "paid_coin", "deducted_coin", "voice_chat_paid"}) r.addProperty(k, 0);
                    page.add(r);
                }
                return ok(listInto(dataShape, page));
            }
            case "getRechargeRewardList": {
                // VoiceTimeRecordDetailBean rows: the call minutes the user's paid recharges earned (the best tier of
                // the catalogue's recharge_rewards each reached), newest first, rows from start
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                List<JsonObject> rewards = rechargeRewards(uid);
                Collections.reverse(rewards);
                long from = num(req, "start"), rows = num(req, "rows") > 0 ? num(req, "rows") : rewards.size();
                JsonArray page = new JsonArray();
                for (int i = (int) from; i < rewards.size() && i < from + rows; i++) page.add(rewards.get(i));
                return ok(listInto(dataShape, page));
            }
            case "getFreeConnectTime": {
                // GetVoicechatSurplusTimeBean.Data: the reward minutes earned less the minutes the user's calls took,
                // the wallet balance (fen); minutes as text
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                long earned = 0, used = 0;
                for (JsonObject r : rechargeRewards(uid)) earned += num(r, "reward_minute");
                for (JsonObject c : calls) if (uid.equals(str(c, "user_id"))) used += (callSeconds(c) + 59) / 60;
                long left = Math.max(0, earned - used);
                JsonObject d = new JsonObject();
                d.addProperty("total_time", String.valueOf(left));
                d.addProperty("reward_total_time", String.valueOf(earned));
                d.addProperty("reward_time", String.valueOf(left));
                d.addProperty("free_time", "0");
                d.addProperty("vip_month_time", "0");
                d.addProperty("frozen_time", "0");
                d.addProperty("limited_time", "0");
                d.addProperty("balance", num(wallet0(uid), "balance"));
                return ok(d);
            }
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
                // the user's message is kept, and the bot answers it (RobotMessageRespBean: is_asc 0, status 4 done, or
                // the status setBotReplyStatus gave):
                // the catalogue's reply for the question (bot_replies by the ques_type whose title it is, else
                // default), filled from the user's profile and the signs of their birth; created_time in seconds
                JsonObject m = req.deepCopy();
                m.remove("session_token");
                m.addProperty("message_id", nextMessage++);
                m.addProperty("msg_id", num(m, "message_id"));
                m.addProperty("user_id", uid);
                m.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
                botMessages.add(m);
                JsonObject me = users.get(uid);
                double days = Astro.days(str(me, "birthday"));
                if (Double.isNaN(days)) return fail(REFUSED, "no birth data");
                String question = str(req, "message_content"), type = "default";
                JsonElement config = catData("getBotConfigInfo");
                if (config != null && config.isJsonObject() && config.getAsJsonObject().has("ques_info_list")) {
                    for (JsonElement e : config.getAsJsonObject().getAsJsonArray("ques_info_list")) {
                        if (question.equals(str(e.getAsJsonObject(), "ques_title"))) type = str(e.getAsJsonObject(), "ques_type");
                    }
                }
                JsonObject replies = cat("bot_replies") != null ? cat("bot_replies").getAsJsonObject() : new JsonObject();
                double[] lon = Astro.chart(days);
                JsonObject sun = signText(Astro.sign(lon[0])), moon = signText(Astro.sign(lon[1]));
                String text = str(replies, replies.has(type) ? type : "default")
                        .replace("{name}", str(me, "nickname")).replace("{question}", question)
                        .replace("{sun}", str(sun, "name")).replace("{sun_desc}", str(sun, "desc"))
                        .replace("{moon}", str(moon, "name")).replace("{moon_desc}", str(moon, "desc"))
                        .replace("{element}", str(elementText(dominantElement(lon)), "name"));
                JsonObject r = new JsonObject();
                r.addProperty("message_id", nextMessage++);
                r.addProperty("last_message_id", num(m, "message_id"));
                r.addProperty("message_content", text);
                r.addProperty("customize_type", 0);
                r.addProperty("is_asc", 0);
                r.addProperty("s_id", str(req, "b_id"));
                r.addProperty("b_id", uid);
                r.addProperty("user_id", uid);
                r.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
                r.addProperty("is_filter", 0);
                r.addProperty("status", botReplyStatus);
                botMessages.add(r);
                return ok(r.deepCopy());
            }
            case "queryBotMsgById": {
                // ChooseResReportBean: the user's bot message of that id as it stands now (its status and text)
                for (JsonObject m : botMessages) if (uid.equals(str(m, "user_id")) && num(m, "message_id") == num(req, "message_id")) return ok(m.deepCopy());
                return fail(REFUSED, "message not found");
            }
            case "getBotConfigInfo": {
                // the bot's config (catalogue); msg_balance: the messages the user has left after those sent
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                long sent = 0;
                for (JsonObject m : botMessages) if (uid != null && uid.equals(str(m, "user_id")) && num(m, "is_asc") == 1) sent++;
                d.addProperty("msg_balance", Math.max(0, num(d, "msg_balance") - sent));
                return ok(d);
            }
            case "getBotHistoryMsg": {
                // the page_size newest of the user's bot messages before msg_id_limit (the oldest one shown), oldest first
                long limit = num(req, "msg_id_limit"), size = num(req, "page_size");
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject m : botMessages) if (uid.equals(str(m, "user_id")) && (limit <= 0 || num(m, "message_id") < limit)) mine.add(m);
                JsonArray list = new JsonArray();
                for (JsonObject m : mine.subList(size > 0 ? (int) Math.max(0, mine.size() - size) : 0, mine.size())) list.add(m.deepCopy());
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
            case "getFlashCards": {
                // a quick test's spread: one card drawn at random for each position of its question, named by it (ques_dimension)
                JsonObject q = flashQuestion(req);
                if (q == null) return fail(REFUSED, "no such test");
                List<JsonElement> deck = new ArrayList<>();
                for (JsonElement e : catList("cards")) deck.add(e);
                Collections.shuffle(deck, random);
                JsonArray drawn = new JsonArray();
                JsonArray positions = q.getAsJsonArray("dimensions");
                for (int i = 0; i < positions.size() && i < deck.size(); i++) {
                    JsonObject c = deck.get(i).getAsJsonObject().deepCopy();
                    c.addProperty("ques_dimension", str(positions.get(i).getAsJsonObject(), "ques_dimension"));
                    drawn.add(c);
                }
                return ok(listInto(dataShape, drawn));
            }
            case "getcards":
            case "getReAskCardsByOrderId":
                return ok(listInto(dataShape, catList("cards"), catData(name)));
            case "getSharedOrderList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : catList("public_answers")) list.add(withExpert(e.getAsJsonObject()));
                return ok(listInto(dataShape, list, catData(name)));
            }
            case "getImChatRoomInfo": {
                // the chat with one expert: who it is, the tools of its answers (exp_answer_type) and the price of a
                // question asked with one (custom_ask_price, fen), and how many messages the user may still send
                // (FREE_IM_NUM free ones, less those sent that count against it)
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                String expertId = first(req, "bind_uid", "expert_id");
                JsonObject x = expert(expertId);
                JsonObject d = new JsonObject();
                if (x != null) {
                    d.addProperty("nickname", first(x, "expert_name", "expert_nickname"));
                    d.addProperty("avatar", str(x, "expert_avatar"));
                    for (String k : new String[]{"chat_price", "chat_open", "online_status", "exp_answer_type", "custom_ask_price"}) d.add(k, x.get(k));
                }
                long used = countedMessages(uid, expertId);
                d.addProperty("remain_im_num", Math.max(0, FREE_IM_NUM - used));
                d.addProperty("activity_im_num", 0);
                long packLeft = 0;
                for (JsonObject p : chatPackages(uid, expertId)) packLeft += num(p, "remain_num");
                d.addProperty("pack_im_num", packLeft);
                d.addProperty("im_pack_open", 1);
                d.addProperty("custom_open", 0);
                d.addProperty("is_top", 0);
                d.addProperty("balance", num(wallet0(uid), "balance"));
                return ok(d);
            }
            case "getImPackageStatus": {
                // ExpertChatPackageInfoResp.DataBean: the chat package (catalogue item of group 30000) offered for an
                // expert open to chat: its messages (im_num) and price (fen)
                JsonObject x = expert(str(req, "expert_id")), it = chatPackageItem();
                if (x == null || it == null) return fail(REFUSED, "expert not found");
                JsonObject d = new JsonObject();
                d.addProperty("is_show", num(x, "chat_open") == 1 ? 1 : 0);
                d.addProperty("im_num", num(it, "im_num"));
                d.addProperty("price", num(it, "gross"));
                d.addProperty("item_type", num(it, "item_type"));
                d.addProperty("item_group", num(it, "item_group"));
                return ok(d);
            }
            case "getImPackageList": {
                // the user's paid chat packages, newest first, with the messages still left in each
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                List<JsonObject> all = chatPackages(uid, null);
                Collections.reverse(all);
                return ok(listInto(dataShape, arr(all)));
            }
            case "getNotifyList": {
                // the catalogue's notices of one type (0 official, 2 activity), pages from 0; answer notices (1): the user's answered questions
                JsonArray list = num(req, "type") == 1 ? answerNotices(uid) : new JsonArray();
                for (JsonElement e : catList("notices")) if (num(req, "type") != 1 && num(e.getAsJsonObject(), "type") == num(req, "type")) list.add(placeholders(e.deepCopy()));
                long size = Math.max(1, num(req, "page_size")), from = num(req, "page_num") * size;
                JsonArray page = new JsonArray();
                for (int i = (int) from; i < list.size() && i < from + size; i++) page.add(list.get(i));
                return ok(listInto(dataShape, page));
            }
            case "getTcpDomainList":
                return ok(tcpDomains.deepCopy());
            // ---------------------------------------------------------- new user, daily attendance
            case "getCouponInfoByScene":
                // the coupons of the asked scene the user may still claim
                return ok(couponOffers(uid, str(req, "scene")));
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
                // new_user_coupon: the scene coupons the user may still claim
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                d.add("new_user_coupon", couponOffers(uid, null));
                int state = 0;
                for (JsonObject c : coupons) {
                    if (str(c, "user_id").equals(uid) && "CASH".equals(str(c, "coupon_kind"))) state = Math.max(state, num(c, "status") == 1 ? 2 : 1);
                }
                for (JsonObject o : orders.values()) if (state < 2 && str(o, "user_id").equals(uid) && num(o, "pay_status") == 1) state = 4;
                d.addProperty("cash_coupon_consume_state", state);
                return ok(d);
            }
            case "getNewUserState": {
                // NewUserStateBean.Data: as getNewUserStateV1, a user is new (state 1) until one of their orders is
                // paid; the new-user offer runs seven days from the sign-up (start/end in s, remain_time in s); the
                // free call (chat_state 1) stays while the new user has made no call
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                JsonObject me = users.get(uid);
                long firstPaid = 0;
                for (JsonObject o : orders.values()) {
                    if (str(o, "user_id").equals(uid) && num(o, "pay_status") == 1 && firstPaid == 0) firstPaid = num(o, "created_ms") / 1000;
                }
                boolean called = false;
                for (JsonObject c : calls) called |= str(c, "user_id").equals(uid);
                long start = num(me, "created_ms") / 1000, end = start + 7 * 86400L, nowS = System.currentTimeMillis() / 1000;
                int state = me != null && firstPaid == 0 ? 1 : 0;
                d.addProperty("state", state);
                d.addProperty("chat_state", state == 1 && !called ? 1 : 0);
                d.addProperty("first_consume_time", firstPaid);
                d.addProperty("start_time", start);
                d.addProperty("end_time", end);
                d.addProperty("remain_time", state == 1 ? Math.max(0, end - nowS) : 0);
                return ok(d);
            }
            case "getNewUserPlayLandingPage": {
                // the landing page the catalogue gives the ad the user came from (user_channel, ad_id): a link
                // to the page it names (toWhere) with its data (channel, coupon_id) in Base64; none: ""
                JsonObject page = landingPage(str(req, "user_channel"), str(req, "ad_id"));
                JsonObject d = new JsonObject();
                d.addProperty("landing_page", page == null ? "" : landingLink(page));
                return ok(d);
            }
            case "getServerAbResult": {
                // the A/B groups asked (ab_key_list; none: all the catalogue's); new_user_link puts a user who came
                // from an ad with a landing page (extra_params user_channel, ad_id) in group 2, others in group 0
                Set<String> keys = strings(req, "ab_key_list");
                JsonObject extra = req.has("extra_params") && req.get("extra_params").isJsonObject() ? req.getAsJsonObject("extra_params") : new JsonObject();
                JsonElement cd = catData(name);
                JsonObject d = cd != null && cd.isJsonObject() ? cd.getAsJsonObject() : new JsonObject();
                JsonArray results = new JsonArray();
                for (JsonElement e : d.has("ab_result_list") ? d.getAsJsonArray("ab_result_list") : new JsonArray()) {
                    if (keys.isEmpty() || keys.contains(str(e.getAsJsonObject(), "ab_key"))) results.add(e);
                }
                if (keys.contains("new_user_link")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("ab_key", "new_user_link");
                    r.addProperty("ab_group", landingPage(str(extra, "user_channel"), str(extra, "ad_id")) != null ? "new_user_link-2" : "new_user_link-0");
                    r.addProperty("ab_content", "");
                    r.addProperty("need_report", true);
                    results.add(r);
                }
                d.add("ab_result_list", results);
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
                String today = china("yyyy-MM-dd", System.currentTimeMillis());
                d.addProperty("sign_status", days.contains(today) ? 1 : 0);
                d.addProperty("current_days", days.size());
                return ok(d);
            }
            case "getAccumulativeSigninResult": {
                // 7-day sign-in of the current week (Monday first): type 1 signs the date in, 0 only asks
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                day.setTimeZone(CHINA);
                Set<String> signed = weekSignIns.computeIfAbsent(uid, k -> new java.util.TreeSet<>());
                if (num(req, "type") == 1) {
                    if (str(req, "date").isEmpty()) return fail(REFUSED, "no date");
                    signed.add(str(req, "date"));
                }
                java.util.Calendar c = java.util.Calendar.getInstance(CHINA);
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
                // today's (China date) fortune of the session user, from the birth date of their profile: each aspect's
                // score from the day's planets to the natal ones it rests on (catalogue astro.fortune), its change
                // since yesterday and its level's text; the tip of the best aspect; the rank of the user's sun sign
                // among the twelve by the day's score
                JsonObject me = uid == null ? null : users.get(uid);
                double birth = Astro.days(str(me, "birthday"));
                if (Double.isNaN(birth)) return fail(REFUSED, "no birth data");
                double today = Astro.days(china("yyyy-MM-dd", System.currentTimeMillis()));
                JsonObject fortune = astroTexts().getAsJsonObject("fortune");
                double[] natal = Astro.chart(birth);
                JsonObject aspects = new JsonObject();
                double sum = 0;
                String best = null;
                long bestScore = -1;
                for (Map.Entry<String, JsonElement> a : fortune.getAsJsonObject("aspects").entrySet()) {
                    int[] planets = planetIndexes(a.getValue().getAsJsonArray());
                    long score = dayScore(natal, planets, today), change = score - dayScore(natal, planets, today - 1);
                    JsonObject s = new JsonObject();
                    s.addProperty("score", score);
                    s.addProperty("score_change", change);
                    String level = "";
                    for (JsonElement l : fortune.getAsJsonArray("levels")) if (level.isEmpty() && score >= num(l.getAsJsonObject(), "min")) level = str(l.getAsJsonObject(), "text");
                    s.addProperty("description", level);
                    aspects.add(a.getKey(), s);
                    sum += score;
                    if (score > bestScore) {
                        bestScore = score;
                        best = a.getKey();
                    }
                }
                aspects.addProperty("summary_score", Math.round(sum / Math.max(1, aspects.size())));
                int mySign = Astro.sign(natal[0]), rank = 1;
                long mine = signDayScore(mySign, today);
                for (int s = 0; s < 12; s++) if (s != mySign && signDayScore(s, today) > mine) rank++;
                JsonObject d = new JsonObject();
                d.add("fortune_aspects", aspects);
                d.addProperty("daily_tips", str(fortune.getAsJsonObject("tips"), best));
                d.addProperty("rank", String.valueOf(rank));
                d.addProperty("subscribe_status", fortuneSubscribers.getOrDefault(uid, false) ? 1 : 0);
                return ok(d);
            }
            case "getSingleAstrolabe": {
                // the natal reading of the person asked (birthday, name): where each planet stands (sign), the
                // catalogue's texts of the planet in its sign, the share of each element and the strongest one's text
                double days = Astro.days(str(req, "birthday"));
                if (Double.isNaN(days)) return fail(REFUSED, "no birth date");
                double[] lon = Astro.chart(days);
                JsonArray planets = new JsonArray();
                int[] elements = new int[4];
                for (int i = 0; i < lon.length; i++) {
                    planets.add(planetInSign(i, lon[i]));
                    elements[Astro.element(Astro.sign(lon[i]))]++;
                }
                JsonObject sun = signText(Astro.sign(lon[0]));
                JsonObject astrolabe = new JsonObject();
                astrolabe.addProperty("value", str(sun, "value"));
                astrolabe.addProperty("name", str(sun, "name"));
                JsonObject strongest = elementText(dominantElement(lon)), element = new JsonObject();
                element.addProperty("element_name", str(strongest, "name"));
                element.addProperty("content", str(strongest, "content"));
                JsonArray shares = new JsonArray();
                for (int e : elements) shares.add(String.valueOf(e * 100 / lon.length));
                element.add("percentage", shares);
                JsonObject d = new JsonObject();
                d.add("astrolabe", astrolabe);
                d.add("element", element);
                d.add("planet", planets);
                d.addProperty("user_str", GSON.toJson(drawnFor(req)));
                return ok(d);
            }
            case "getCoupleAstrolabe": {
                // the couple reading of the two people asked (birthday, birthday1...): the aspects between the first's
                // personal planets and the second's (the closest one when none is within its orb), each with the
                // catalogue's texts; the score from their tones and its tier; create_record 1 keeps it as a record
                double a = Astro.days(str(req, "birthday")), b = Astro.days(str(req, "birthday1"));
                if (Double.isNaN(a) || Double.isNaN(b)) return fail(REFUSED, "no birth dates");
                double[] one = Astro.chart(a), two = Astro.chart(b);
                int[] personal = {0, 1, 2, 3, 4};
                List<Astro.Aspect> found = Astro.aspectsOrNearest(one, personal, two, personal);
                long score = 60;
                JsonArray details = new JsonArray();
                for (Astro.Aspect x : found) {
                    score += x.tone() > 0 ? 6 : x.tone() < 0 ? -4 : 4;
                    JsonObject from = planetInSign(x.from, one[x.from]), to = planetInSign(x.to, two[x.to]), kind = aspectText(x.kind);
                    JsonObject r = new JsonObject();
                    r.addProperty("title", str(kind, "title"));
                    r.addProperty("action", str(kind, "name"));
                    r.addProperty("content", str(kind, "content"));
                    for (String side : new String[]{"from", "to"}) {
                        JsonObject p = side.equals("from") ? from : to;
                        r.addProperty(side, str(p, "name"));
                        r.addProperty(side + "_value", str(p, "value"));
                        r.addProperty(side + "_astro", str(p, "astro_name"));
                        r.addProperty(side + "_astro_value", str(p, "astro"));
                        r.addProperty(side + "_content", str(p, "content"));
                    }
                    details.add(r);
                }
                score = Math.max(40, Math.min(99, score));
                JsonObject tier = null;
                for (JsonElement t : astroTexts().getAsJsonArray("couple_tiers")) if (tier == null && score >= num(t.getAsJsonObject(), "min")) tier = t.getAsJsonObject();
                JsonArray charts = new JsonArray();
                for (int side = 0; side < 2; side++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("name", str(req, side == 0 ? "name" : "name1"));
                    c.addProperty("value", str(signText(Astro.sign((side == 0 ? one : two)[0])), "name"));
                    charts.add(c);
                }
                JsonObject d = new JsonObject();
                d.addProperty("score", String.valueOf(score));
                d.addProperty("tacit_degree", str(tier, "name"));
                d.addProperty("tacit_desc", str(tier, "desc"));
                d.addProperty("user_str", GSON.toJson(drawnFor(req)));
                d.add("astrolabe_list", charts);
                d.add("details", details);
                if (num(req, "create_record") == 1 && uid != null) keepCoupleRecord(uid, req, score);
                return ok(d);
            }
            case "getCoupleRecord": {
                // the user's couple readings kept (create_record 1), newest first
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                JsonArray list = new JsonArray();
                for (int i = coupleRecords.size() - 1; i >= 0; i--) {
                    JsonObject r = coupleRecords.get(i);
                    if (uid.equals(str(r, "user_id")) && num(r, "is_delete") != 1) list.add(r.deepCopy());
                }
                return ok(listInto(dataShape, list));
            }
            case "updateCoupleRecord": {
                // the user deletes one of their couple records (record_id)
                if (uid == null) return fail(LOGIN_EXPIRED, "session expired");
                for (JsonObject r : coupleRecords) {
                    if (uid.equals(str(r, "user_id")) && str(r, "id").equals(str(req, "record_id")) && num(r, "is_delete") != 1) {
                        r.addProperty("is_delete", 1);
                        return ok(new JsonObject());
                    }
                }
                return fail(REFUSED, "record not found");
            }
            case "getQuestionList": {
                // the catalogue's common astro questions of a reading (belongs: 1 one person, 2 a couple)
                JsonArray list = new JsonArray();
                for (JsonElement e : astroTexts().getAsJsonArray("questions")) {
                    if (num(req, "belongs") == 0 || num(e.getAsJsonObject(), "belongs") == num(req, "belongs")) list.add(e);
                }
                return ok(listInto(dataShape, list));
            }
            case "getLuckOfTransit":
                return luckOfTransit(uid, req);
            case "getSingleDrawInfo":
            case "getCoupleDrawInfo": {
                // the chart's user_str names the people it was drawn for (the app's
                // AstrolabeCreateOrderCheckReq), which the app compares with its request before ordering
                JsonObject d = dataShape != null ? Shapes.fill(dataShape).getAsJsonObject() : new JsonObject();
                d.addProperty("user_str", GSON.toJson(drawnFor(req)));
                return ok(d);
            }
            case "getLinkInfo": {
                // the newest release of the asked package (pkey) that this user may have: the catalogue's app_releases,
                // a gray release only to the phones it lists (VersionUpdateBean: version_code, update_info,
                // download_link, enforce_update); the app compares it with its own version. And whether in-app
                // pushes are on (GetLinkInfoRespBean), as the base config says.
                String phone = str(users.get(uid), "phone"), pkey = str(req, "pkey");
                JsonObject newest = null;
                for (JsonElement e : catList("app_releases")) {
                    JsonObject r = e.getAsJsonObject();
                    if (!pkey.isEmpty() && !str(r, "pkey").isEmpty() && !pkey.equals(str(r, "pkey"))) continue;
                    if (r.has("gray_phones") && !strings(r, "gray_phones").contains(phone)) continue;
                    if (newest == null || compareVersions(str(r, "version_code"), str(newest, "version_code")) > 0) newest = r;
                }
                JsonObject d = new JsonObject();
                if (newest != null) {
                    for (String k : new String[]{"version_code", "update_info", "download_link", "enforce_update"}) d.add(k, newest.get(k));
                    d.addProperty("get_app_from", pkey);
                }
                JsonElement base = catData("getBaseConfig");
                JsonElement general = base != null && base.isJsonObject() ? base.getAsJsonObject().get("platform_general_config_v1") : null;
                d.addProperty("in_app_push_opened", general == null || !general.isJsonObject() || general.getAsJsonObject().get("in_app_push_opened").getAsBoolean());
                return ok(d);
            }
            case "getStsToken": {
                JsonObject d = new JsonObject();
                d.addProperty("accessKeyId", "appserver-" + uid);
                d.addProperty("accessKeySecret", newToken());
                d.addProperty("securityToken", newToken());
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                d.addProperty("expiration", utc.format(new Date(System.currentTimeMillis() + 3600_000L)));
                return ok(d);
            }
            default: {
                JsonElement d = catData(name);
                return ok(d != null ? d : dataShape != null ? Shapes.fill(dataShape) : new JsonObject());
            }
        }
    }

    /** The user's messages to an expert that count against what they may send (the free ones, then packages). */
    private long countedMessages(String uid, String expertId) {
        long used = 0;
        for (JsonObject m : messages) if (uid.equals(str(m, "s_id")) && expertId.equals(str(m, "b_id")) && num(m, "is_count") == 1) used++;
        return used;
    }

    private JsonObject chatPackageItem() {
        for (JsonElement e : catList("items")) if (num(e.getAsJsonObject(), "item_group") == 30000) return e.getAsJsonObject();
        return null;
    }

    /**
     * The user's paid chat packages (orders of a group 30000 item, params.expert_id_str naming the expert), oldest
     * first, for one expert or all (expertId null): ExpertChatPackageListResp rows. The messages past the free ones
     * use up the oldest package first.
     */
    private List<JsonObject> chatPackages(String uid, String expertId) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, Long> spent = new HashMap<>();
        for (JsonObject o : orders.values()) {
            JsonElement p = o.get("params");
            if (p != null && p.isJsonPrimitive()) p = parseBody(p.getAsString());
            String x = p != null && p.isJsonObject() ? str(p.getAsJsonObject(), "expert_id_str") : "";
            if (!uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1 || num(o, "item_group") != 30000 || x.isEmpty()) continue;
            if (expertId != null && !expertId.equals(x)) continue;
            JsonObject it = item(str(o, "item_id")), ex = expert(x);
            long total = num(it, "im_num") * Math.max(1, num(o, "pay_num"));
            long over = spent.computeIfAbsent(x, k -> Math.max(0, countedMessages(uid, k) - FREE_IM_NUM));
            long take = Math.min(total, over);
            spent.put(x, over - take);
            JsonObject r = new JsonObject();
            r.addProperty("total_num", total);
            r.addProperty("remain_num", total - take);
            r.addProperty("created_time", num(o, "created_ms")); // ms, as the list formats it
            r.addProperty("gross", num(o, "gross"));
            r.addProperty("expert_id", x);
            r.addProperty("expert_name", first(ex, "expert_name", "expert_nickname"));
            r.addProperty("expert_avatar", str(ex, "expert_avatar"));
            out.add(r);
        }
        return out;
    }

    /** Compares dotted versions ("1.10.0" after "1.9") part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0, q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private JsonObject landingPage(String channel, String adId) {
        for (JsonElement e : catList("landing_pages")) {
            JsonObject p = e.getAsJsonObject();
            if (!channel.isEmpty() && channel.equals(str(p, "user_channel")) && adId.equals(str(p, "ad_id"))) return p;
        }
        return null;
    }

    private static String landingLink(JsonObject page) {
        JsonObject data = new JsonObject();
        data.addProperty("channel", str(page, "channel"));
        data.addProperty("coupon_id", str(page, "coupon_id"));
        return "zhunzhun://app?toWhere=" + str(page, "to_where") + "&data="
                + Base64.getEncoder().encodeToString(GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(String uid, String expertId, String id, String vcType) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("user_id", uid);
        c.addProperty("expert_id", expertId);
        c.addProperty("vc_type", vcType);
        c.addProperty("chat_price", num(expert(expertId), "chat_price"));
        c.addProperty("start_ms", System.currentTimeMillis());
        return c;
    }

    private void endCall(String uid, String id) {
        for (JsonObject c : calls) if (uid.equals(str(c, "user_id")) && id.equals(str(c, "id")) && !c.has("end_ms")) c.addProperty("end_ms", System.currentTimeMillis());
    }

    /** How long a call lasted (an ongoing one: so far), in seconds. */
    private static long callSeconds(JsonObject c) {
        return ((c.has("end_ms") ? num(c, "end_ms") : System.currentTimeMillis()) - num(c, "start_ms")) / 1000;
    }

    /** The call minutes each of the user's paid recharges earned (catalogue recharge_rewards: the best tier its amount reached). */
    private List<JsonObject> rechargeRewards(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (!uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1 || !(o.has("is_recharge") && o.get("is_recharge").getAsBoolean())) continue;
            JsonObject best = null;
            for (JsonElement e : catList("recharge_rewards")) {
                JsonObject t = e.getAsJsonObject();
                if (num(o, "gross") >= num(t, "min_gross") && (best == null || num(t, "min_gross") > num(best, "min_gross"))) best = t;
            }
            if (best == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("get_time", str(o, "paid_time"));
            r.addProperty("reward_minute", num(best, "reward_minute"));
            r.addProperty("title", str(best, "title"));
            out.add(r);
        }
        return out;
    }

    /**
     * TalentDetailBean.ChatroomInfo of an expert's live room (catalogue getChatRoomList), or null when she has none
     * or it ended: status 1 while a user is on its mic (mic_status 1), who it is; the room's prices a minute (fen)
     * and whether the user's balance covers the five minutes a mic needs.
     */
    private JsonObject chatRoomInfo(String uid, JsonObject x) {
        JsonElement rooms = catData("getChatRoomList");
        if (rooms == null || !rooms.isJsonArray()) return null;
        for (JsonElement e : rooms.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "expert_id").equals(str(x, "expert_id")) || endedRooms.contains(str(r, "channel"))) continue;
            long price = num(x, "chat_price"), balance = uid == null ? 0 : num(wallet0(uid), "balance");
            JsonObject onMic = null;
            for (JsonObject q : micQueues.getOrDefault(str(r, "channel"), Collections.emptyList())) if (num(q, "mic_status") == 1) onMic = q;
            JsonObject d = new JsonObject();
            d.addProperty("chat_room_open", 1);
            d.addProperty("status", onMic == null ? 0 : 1);
            d.addProperty("channel", str(r, "channel"));
            d.addProperty("chat_price_1", price);
            d.addProperty("chat_price_2", price);
            d.addProperty("user_nickname", str(onMic, "nickname"));
            d.addProperty("user_avatar", str(onMic, "avatar"));
            d.addProperty("vc_type", str(onMic, "vc_type"));
            for (String k : new String[]{"can_chat", "can_chat_1", "can_chat_2"}) d.addProperty(k, balance >= 5 * price);
            return d;
        }
        return null;
    }

    // ------------------------------------------------------------------ astrology (Astro's positions, the catalogue's texts)

    private JsonObject astroTexts() {
        JsonElement e = cat("astro");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonObject signText(int sign) {
        return astroTexts().getAsJsonArray("signs").get(sign).getAsJsonObject();
    }

    private JsonObject aspectText(int kind) {
        return astroTexts().getAsJsonArray("aspects").get(kind).getAsJsonObject();
    }

    private JsonObject elementText(int element) {
        return astroTexts().getAsJsonObject("elements").getAsJsonObject(Astro.ELEMENTS[element]);
    }

    private static int dominantElement(double[] chart) {
        int[] n = new int[4];
        for (double lon : chart) n[Astro.element(Astro.sign(lon))]++;
        int best = 0;
        for (int i = 1; i < 4; i++) if (n[i] > n[best]) best = i;
        return best;
    }

    /** A planet of a chart in its sign, as AstrolabeSingleBean.PlanetBean: the catalogue's names and texts. */
    private JsonObject planetInSign(int planet, double longitude) {
        JsonObject p = astroTexts().getAsJsonArray("planets").get(planet).getAsJsonObject(), s = signText(Astro.sign(longitude));
        JsonObject r = new JsonObject();
        r.addProperty("value", str(p, "value"));
        r.addProperty("name", str(p, "name"));
        r.addProperty("astro", str(s, "value"));
        r.addProperty("astro_name", str(s, "name"));
        r.addProperty("desc", str(s, "desc"));
        r.addProperty("title", str(p, "title"));
        r.addProperty("content", str(p, "content").replace("{planet}", str(p, "name")).replace("{sign}", str(s, "name")).replace("{sign_desc}", str(s, "desc")));
        r.addProperty("theme", str(p, "theme"));
        return r;
    }

    private static int[] planetIndexes(JsonArray names) {
        int[] out = new int[names.size()];
        for (int i = 0; i < out.length; i++) out[i] = java.util.Arrays.asList(Astro.PLANETS).indexOf(names.get(i).getAsString());
        return out;
    }

    /** A day's score (40..99) for natal planets: the sky's planets (sun to saturn) in aspect with them lift or lower it. */
    private static long dayScore(double[] natal, int[] planets, double day) {
        double score = 70;
        for (Astro.Aspect a : Astro.aspects(Astro.chart(day), new int[]{0, 1, 2, 3, 4, 5, 6}, natal, planets)) {
            double weight = 1 - Math.abs(a.off) / a.orb();
            score += (a.tone() > 0 ? 9 : a.tone() < 0 ? -8 : 5) * weight;
        }
        return Math.max(40, Math.min(99, Math.round(score)));
    }

    /** The day's score of a sun sign (its sun in the middle of the sign). */
    private static long signDayScore(int sign, double day) {
        double[] natal = new double[Astro.PLANETS.length];
        natal[0] = sign * 30 + 15;
        return dayScore(natal, new int[]{0}, day);
    }

    /** Who a chart is drawn for (user_str, the app's AstrolabeCreateOrderCheckReq): name, birth_area, sex, birthday (_1: the partner). */
    private static JsonObject drawnFor(JsonObject req) {
        JsonObject who = new JsonObject();
        for (String k : new String[]{"name", "birth_area", "sex", "birthday"}) {
            if (req.has(k)) who.add(k, req.get(k));
            if (req.has(k + "1")) who.add(k + "_1", req.get(k + "1"));
        }
        return who;
    }

    /** Keeps a couple reading as the user's record (AstrolabeCoupleRecordListBean), once per pair. */
    private void keepCoupleRecord(String uid, JsonObject req, long score) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", uid);
        r.addProperty("score", String.valueOf(score));
        for (String[] k : new String[][]{{"birth_area", "birth_area_list"}, {"birthday", "birthday_list"}, {"sex", "sex_list"}, {"name", "name_list"}, {"label", "label_list"}}) {
            JsonArray pair = new JsonArray();
            pair.add(req.has(k[0]) ? req.get(k[0]) : new JsonPrimitive(""));
            pair.add(req.has(k[0] + "1") ? req.get(k[0] + "1") : new JsonPrimitive(""));
            r.add(k[1], pair);
        }
        for (JsonObject old : coupleRecords) {
            if (uid.equals(str(old, "user_id")) && num(old, "is_delete") != 1 && old.get("birthday_list").equals(r.get("birthday_list"))
                    && old.get("name_list").equals(r.get("name_list"))) {
                old.addProperty("score", str(r, "score"));
                return;
            }
        }
        r.addProperty("id", String.valueOf(coupleRecords.size() + 1));
        coupleRecords.add(r);
    }

    /** 2 SVIP, 1 VIP, 0 none: the user's paid membership orders (item types 11, 10). */
    private long vipState(String uid) {
        long state = 0;
        for (JsonObject o : orders.values()) {
            if (uid == null || !uid.equals(str(o, "user_id")) || num(o, "pay_status") != 1) continue;
            if (num(o, "item_type") == 11) state = 2;
            else if (num(o, "item_type") == 10) state = Math.max(state, 1);
        }
        return state;
    }

    /**
     * GetLuckOfTransitBeanResp.Data for a person (birthday) on a date: the transits of the period (transit_type 0 a
     * day: the sun and inner planets and Mars; 1 a month: Mars and Jupiter; 2 a year: Jupiter and beyond) to the natal
     * personal planets, nearest first (none within its orb: the nearest one), each with its span in the period's unit
     * and how much of it has passed; month
     * and year rows are for members (can_look). Love, career and money scores rest on their planets' transits (the
     * catalogue's astro.areas), with the texts of their hardest and best transit.
     */
    private JsonObject luckOfTransit(String uid, JsonObject req) {
        double birth = Astro.days(str(req, "birthday")), day = Astro.days(str(req, "date"));
        if (Double.isNaN(birth)) return fail(REFUSED, "no birth date");
        if (Double.isNaN(day)) day = Astro.days(china("yyyy-MM-dd", System.currentTimeMillis()));
        long type = num(req, "transit_type"), vip = vipState(uid);
        int[] movers = type == 0 ? new int[]{0, 2, 3, 4} : type == 1 ? new int[]{4, 5} : new int[]{5, 6, 7, 8, 9};
        double unit = type == 0 ? 1 : type == 1 ? 30.4 : 365.25;
        double[] natal = Astro.chart(birth), sky = Astro.chart(day);
        int[] personal = {0, 1, 2, 3, 4};
        List<Astro.Aspect> found = Astro.aspectsOrNearest(sky, movers, natal, personal); // none within its orb: the nearest is the period's theme
        found.sort((a, b) -> Double.compare(Math.abs(a.off), Math.abs(b.off)));
        JsonObject texts = astroTexts(), transit = texts.getAsJsonObject("transit");
        JsonArray rows = new JsonArray();
        Map<Astro.Aspect, String> names = new HashMap<>();
        for (Astro.Aspect a : found) {
            JsonObject from = planetInSign(a.from, sky[a.from]), to = planetInSign(a.to, natal[a.to]), kind = aspectText(a.kind);
            String title = str(transit, "title").replace("{from}", str(from, "name")).replace("{to}", str(to, "name")).replace("{action}", str(kind, "name"));
            names.put(a, title);
            JsonObject r = new JsonObject();
            r.addProperty("title", title);
            r.addProperty("content", str(transit, "content").replace("{from}", str(from, "name")).replace("{to}", str(to, "name"))
                    .replace("{action}", str(kind, "name")).replace("{aspect_content}", str(kind, "content"))
                    .replace("{from_theme}", str(from, "theme")).replace("{to_theme}", str(to, "theme")));
            r.addProperty("from", str(from, "name"));
            r.addProperty("from_value", str(from, "value"));
            r.addProperty("action", str(kind, "name"));
            r.addProperty("to", str(to, "name"));
            r.addProperty("to_value", str(to, "value"));
            long total = Math.max(1, Math.round(2 * a.orb() / Astro.speed(a.from) / unit));
            r.addProperty("transit_type", type);
            r.addProperty("total_days", total);
            r.addProperty("started_days", Math.max(0, Math.min(total, Math.round(total * (a.orb() + a.off) / (2 * a.orb())))));
            r.addProperty("can_look", type == 0 || vip > 0);
            r.addProperty("user_vip_state", vip);
            r.addProperty("status", a.tone() < 0 ? 1 : a.tone() > 0 ? 2 : 0);
            rows.add(r);
        }
        JsonObject base = new JsonObject(), belongs = new JsonObject();
        long total = 0, lowest = Long.MAX_VALUE;
        String weakest = "love";
        for (String area : new String[]{"love", "career", "money"}) {
            JsonObject t = texts.getAsJsonObject("areas").getAsJsonObject(area);
            List<Integer> planets = new ArrayList<>();
            for (int p : planetIndexes(t.getAsJsonArray("planets"))) planets.add(p);
            double score = 70;
            Astro.Aspect hard = null, good = null;
            int n = 0;
            for (Astro.Aspect a : found) {
                if (!planets.contains(a.to) && !planets.contains(a.from)) continue;
                n++;
                score += a.tone() > 0 ? 9 : a.tone() < 0 ? -8 : 5;
                if (a.tone() < 0 && hard == null) hard = a;
                if (a.tone() >= 0 && good == null) good = a;
            }
            long s = Math.max(40, Math.min(99, Math.round(score)));
            base.addProperty(area + "_score", s);
            base.addProperty(area + "_challenge_des", hard == null ? str(t, "steady") : str(t, "challenge").replace("{transit}", names.get(hard)));
            base.addProperty(area + "_opportunity_des", good == null ? str(t, "calm") : str(t, "opportunity").replace("{transit}", names.get(good)));
            belongs.addProperty("belongs_" + area, n > 0);
            belongs.addProperty("number_" + area, n);
            total += s;
            if (s < lowest) {
                lowest = s;
                weakest = area;
            }
        }
        base.addProperty("total_score", Math.round(total / 3.0));
        base.addProperty("suggestion", str(texts.getAsJsonObject("suggestions"), weakest));
        JsonObject d = new JsonObject();
        d.add("luck_list", rows);
        d.add("base_info", base);
        d.add("belongs_info", belongs);
        return ok(d);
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
        u.addProperty("created_ms", System.currentTimeMillis());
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
        // a question to one expert through her chat tools (params.custom_ask_expert) is at her custom_ask_price
        JsonElement p = req.get("params");
        if (p != null && p.isJsonPrimitive()) p = parseBody(p.getAsString());
        JsonObject asked = p != null && p.isJsonObject() ? expert(str(p.getAsJsonObject(), "custom_ask_expert")) : null;
        double gross = asked != null && asked.has("custom_ask_price") ? dbl(asked, "custom_ask_price") : dbl(it, "gross");
        long payNum = Math.max(1, num(req, "pay_num"));
        o.addProperty("gross", java.math.BigDecimal.valueOf(gross).multiply(java.math.BigDecimal.valueOf(payNum)).stripTrailingZeros().toPlainString());
        o.addProperty("coin_price", it.has("coin_price") ? num(it, "coin_price") * payNum : (long) Math.ceil(gross * payNum));
        if (o.has("is_recharge") && o.get("is_recharge").getAsBoolean() && !it.has("coin_num")) {
            // a recharge tier (item type 3, priced in fen): pay_num is the amount in fen, one coin per fen
            o.addProperty("gross", String.valueOf(payNum));
            o.addProperty("coin_num", 1);
        }
        JsonObject coupon = orderCoupon(req, uid, str(it, "item_type"), (long) dbl(o, "gross"));
        if (coupon != null) {
            // a usable coupon (params.resource_id) takes its amount off the price (both in fen)
            o.addProperty("resource_id", num(coupon, "resource_id"));
            o.addProperty("gross", String.valueOf(Math.max(0, (long) dbl(o, "gross") - num(coupon, "coupon_amount"))));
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
        o.addProperty("created_ms", System.currentTimeMillis());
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
            // the drawn cards, read from the catalogue's tarot cards, or a dice question's (item type 2) from the dice
            // faces (getDiceCards); a tarot card_str may carry its position ("7_1"); unknown ones keep just their card_str
            JsonElement dice = catData("getDiceCards");
            JsonArray deck = num(o, "item_type") == 2 && dice != null && dice.isJsonArray() ? dice.getAsJsonArray() : catList("cards");
            JsonArray info = new JsonArray();
            for (String c : cards.split("[,|;#\\s]+")) {
                if (c.isEmpty()) continue;
                JsonObject card = null;
                for (JsonElement e : deck) if (c.equals(str(e.getAsJsonObject(), "card_str")) || c.startsWith(str(e.getAsJsonObject(), "card_str") + "_")) card = e.getAsJsonObject().deepCopy();
                if (card != null && !c.equals(str(card, "card_str"))) {
                    card.addProperty("card_str", c);
                    card.addProperty("card_position", c.endsWith("_0") ? "逆位" : "正位");
                }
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

    /**
     * Per item asked (item_id, item_type, origin_price in fen) the coupons among these, each with available_status
     * and discount_price (origin_price less the coupon), usable first, the first one's fields beside them
     * (GetUserKindsResourceV2Bean / GetUserKindsResourceBean); an item without coupons is left out.
     */
    private static JsonArray couponsPerItem(JsonArray items, List<JsonObject> candidates) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            JsonArray usable = new JsonArray(), other = new JsonArray();
            long price = (long) dbl(it, "origin_price");
            for (JsonObject c : candidates) {
                JsonObject r = c.deepCopy();
                boolean fits = num(c, "status") == 0 && couponFits(c, str(it, "item_type"), price);
                r.addProperty("available_status", fits ? 1 : 0);
                r.addProperty("discount_price", Math.max(0, price - num(c, "coupon_amount")));
                (fits ? usable : other).add(r);
            }
            usable.addAll(other);
            if (usable.size() == 0) continue;
            for (Map.Entry<String, JsonElement> f : usable.get(0).getAsJsonObject().entrySet()) entry.add(f.getKey(), f.getValue());
            entry.addProperty("item_id", str(it, "item_id"));
            entry.addProperty("item_type", str(it, "item_type"));
            entry.addProperty("origin_price", price);
            entry.add("resource_list", usable);
            list.add(entry);
        }
        return list;
    }

    private boolean heldCoupon(String uid, String couponId) {
        for (JsonObject c : coupons) if (uid != null && uid.equals(str(c, "user_id")) && couponId.equals(str(c, "coupon_id"))) return true;
        return false;
    }

    /**
     * The coupon offers of the catalogue's coupons (scene coupons the user may claim with getCoupon) not yet held,
     * as the app's NewUserCoupon: amounts and limits in fen, origin_price the price of the first item it serves
     * (of its first item type, at or above its price limit).
     */
    private JsonArray couponOffers(String uid, String scene) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catList("coupons")) {
            JsonObject t = e.getAsJsonObject();
            if (scene != null && !scene.equals(str(t, "scene")) || heldCoupon(uid, str(t, "coupon_id"))) continue;
            JsonObject c = new JsonObject();
            for (String k : new String[]{"scene", "coupon_id", "coupon_kind", "coupon_name", "coupon_des", "discount_info", "wallet_pay_allowed"}) c.add(k, t.get(k));
            c.addProperty("discount_price", num(t, "coupon_amount"));
            c.addProperty("price_limit", num(t, "price_limit"));
            c.addProperty("expire_des", Math.max(1, num(t, "days")) + "天内有效");
            c.addProperty("activity_key", str(t, "scene"));
            long origin = 0;
            for (JsonElement it : catList("items")) {
                if (origin == 0 && t.has("item_types") && t.getAsJsonArray("item_types").size() > 0
                        && str(it.getAsJsonObject(), "item_type").equals(t.getAsJsonArray("item_types").get(0).getAsString())
                        && num(it.getAsJsonObject(), "gross") >= num(c, "price_limit")) origin = num(it.getAsJsonObject(), "gross");
            }
            c.addProperty("origin_price", origin);
            out.add(c);
        }
        return out;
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

    /** Whether a coupon serves an item type (its item_types; none listed: any) at a price (amounts in fen, as the app reads them). */
    private static boolean couponFits(JsonObject c, String itemType, long price) {
        boolean type = !c.has("item_types") || c.getAsJsonArray("item_types").size() == 0;
        if (c.has("item_types")) for (JsonElement t : c.getAsJsonArray("item_types")) type |= t.getAsString().equals(itemType);
        return type && price >= num(c, "price_limit");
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

    /** The quick test (catalogue flash_questions) that a request or an order's params name by flash_question_id, or null. */
    private JsonObject flashQuestion(JsonObject o) {
        JsonElement p = o.get("params");
        if (p != null && p.isJsonPrimitive()) p = parseBody(p.getAsString());
        String id = p != null && p.isJsonObject() ? str(p.getAsJsonObject(), "flash_question_id") : str(o, "flash_question_id");
        for (JsonElement e : catList("flash_questions")) if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "flash_question_id"))) return e.getAsJsonObject();
        return null;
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
    /**
     * getNotifyList's answer notices: one per question of the user's that an expert answered, newest first, in the words
     * of the catalogue's answer notice ({expert}: who answered last), at that answer's time, with the order and its type
     * in AnswerDetailsManager's words (jumpSpecifyTypeActivityByStringOrderType), so that a tap opens the answer.
     */
    private JsonArray answerNotices(String uid) {
        JsonObject template = null;
        for (JsonElement e : catList("notices")) if (num(e.getAsJsonObject(), "type") == 1) template = e.getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject o : orders.values()) {
            JsonArray answers = o.has("answerVoiceInfo") ? o.getAsJsonArray("answerVoiceInfo") : new JsonArray();
            String type = ANSWER_ORDER_TYPES.getOrDefault((int) num(o, "item_type"), "");
            if (template == null || !str(o, "user_id").equals(uid) || answers.size() == 0 || type.isEmpty()) continue;
            JsonObject a = answers.get(answers.size() - 1).getAsJsonObject(), n = template.deepCopy(), extra = new JsonObject();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(CHINA);
            try {
                n.addProperty("timestamp", String.valueOf(f.parse(str(a, "upload_time")).getTime() / 1000));
            } catch (java.text.ParseException ex) {
                n.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            }
            n.addProperty("id", "answer_" + str(o, "order_id"));
            n.addProperty("intro", str(n, "intro").replace("{expert}", str(a, "expert_nickname")));
            extra.addProperty("order_id", str(o, "order_id"));
            extra.addProperty("order_type", type);
            extra.addProperty("item_type", str(o, "item_type"));
            n.add("extra_params", extra);
            list.add(n);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        return newest;
    }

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

    /** Now as the app reads the server's times: China time (UTC+8), whatever the machine's zone. */
    private static String now() {
        return china("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    static String china(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(CHINA);
        return f.format(new Date(ms));
    }
}
