package kryonetserver;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's socket (TCP long connection) server, which can't be had here: a KryoNet
 * server on loopback that speaks the app's protocol (KryonetManager / KryonetConnectionListener).
 * <ul>
 * <li>Registers the same classes, in the same order, as KryonetManager.register(): the app's
 * KryonetBean (code + JSON content), then int. The bean class is looked up by name, so this file
 * compiles without the app.</li>
 * <li>Answers what the client sends: identify (code 0, IdentifyBean JSON) with
 * {@code {"isSuccess":true}} when it names a user (false otherwise, or when a test refused
 * identification), and each heartbeat (1000) with a server heartbeat (1001) unless a test paused
 * heartbeats. Everything received is kept in order for tests ({@link #received()}).</li>
 * <li>Sends the events the app handles, to the connections identified as a user (or to all):
 * heartbeat, logout (15: account logged in elsewhere, no reconnect), re-identify (14), new IM
 * message (19), order status change (21), answer order (30), and the voice room events
 * (24 queue update, 25 image review, 26 room info, 27 user left, 28 expert accepted the mic,
 * 45 whole-room invite).</li>
 * </ul>
 * Point the app at it with SocketConfig.SOCKET_HOST = {@link #getHost()} and SOCKET_PORT =
 * {@link #getPort()}.
 */
public final class KryonetServer {
    public static final String BEAN_CLASS = "com.norvanex.zhunzhun.kryonet.bean.KryonetBean";

    // codes of KryonetManager
    public static final int CODE_IDENTIFY = 0;
    public static final int CODE_ENTER_CHAT_ROOM = 9;
    public static final int CODE_EXIT_CHAT_ROOM = 10;
    public static final int CONTINUE_IDENTIFY = 14;
    public static final int LOGOFF_AND_NO_RECONNECT = 15;
    public static final int CODE_NEW_IM_MESSAGE = 19;
    public static final int CODE_ORDER_STATUS_CHANGE = 21;
    public static final int CODE_VOICE_ROOM_QUEUE_UPDATE = 24;
    public static final int CODE_VOICE_ROOM_IMG_REVIEW = 25;
    public static final int UPDATE_VOICE_ROOM_INFO = 26;
    public static final int CODE_USER_LEAVE_VOICE_ROOM = 27;
    public static final int CODE_EXPERT_RECEIVE_VOICE_CHAT = 28;
    public static final int CODE_ANSWER_ORDER = 30;
    public static final int CODE_AUDIENCE_INVITE = 45;
    public static final int CODE_HEART_BEAT_TX = 1000;
    public static final int CODE_HEART_BEAT_RX = 1001;

    private static final int[] ROOM_CODES = {CODE_VOICE_ROOM_QUEUE_UPDATE, CODE_VOICE_ROOM_IMG_REVIEW,
            UPDATE_VOICE_ROOM_INFO, CODE_USER_LEAVE_VOICE_ROOM, CODE_EXPERT_RECEIVE_VOICE_CHAT, CODE_AUDIENCE_INVITE};

    /** One message the server received. */
    public static final class Received {
        public final int connectionId;
        /** The user the connection identified as, or null before identification. */
        public final String userId;
        public final int code;
        public final String content;

        Received(int connectionId, String userId, int code, String content) {
            this.connectionId = connectionId;
            this.userId = userId;
            this.code = code;
            this.content = content;
        }

        @Override
        public String toString() {
            return "Received{connection=" + connectionId + ", user=" + userId + ", code=" + code + ", content=" + content + "}";
        }
    }

    private final Class<?> beanClass;
    private final Method getCode;
    private final Method getContent;
    private final Method setCode;
    private final Method setContent;

    private final Server server = new Server();
    private final Map<Integer, String> userByConnection = Collections.synchronizedMap(new HashMap<Integer, String>());
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile boolean heartbeatReplies = true;
    private volatile boolean identifyAccepted = true;
    private String host;
    private int port;

    public KryonetServer() {
        try {
            beanClass = Class.forName(BEAN_CLASS);
            getCode = beanClass.getMethod("getCode");
            getContent = beanClass.getMethod("getContent");
            setCode = beanClass.getMethod("setCode", Integer.class);
            setContent = beanClass.getMethod("setContent", String.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's KryonetBean is not on the classpath", e);
        }
        // same order as KryonetManager.register()
        server.getKryo().register(beanClass);
        server.getKryo().register(int.class);
        server.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                onReceived(connection, object);
            }

            @Override
            public void disconnected(Connection connection) {
                userByConnection.remove(connection.getID());
            }
        });
    }

    /** Starts on a free loopback port; returns the port. */
    public synchronized int start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int free;
        try (ServerSocket probe = new ServerSocket(0, 1, loopback)) {
            free = probe.getLocalPort();
        }
        return start(free);
    }

    public synchronized int start(int tcpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.start();
        server.bind(new InetSocketAddress(loopback, tcpPort), null);
        host = loopback.getHostAddress();
        port = tcpPort;
        return port;
    }

    public synchronized void stop() {
        server.stop();
        userByConnection.clear();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    // ------------------------------------------------------------------ test switches

    /** While false, client heartbeats get no answer (the app's watchdog then reconnects). */
    public void setHeartbeatReplies(boolean reply) {
        heartbeatReplies = reply;
    }

    /** While false, identification is answered with isSuccess false. */
    public void setIdentifyAccepted(boolean accepted) {
        identifyAccepted = accepted;
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Waits up to timeoutMs for a message with this code; null if none came. */
    public Received awaitReceived(int code, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Received r : received) {
                if (r.code == code) return r;
            }
            if (System.currentTimeMillis() >= end) return null;
            Thread.sleep(20);
        }
    }

    public void clearReceived() {
        received.clear();
    }

    /** Users whose connections have identified. */
    public List<String> connectedUsers() {
        synchronized (userByConnection) {
            return new ArrayList<>(userByConnection.values());
        }
    }

    public boolean isConnected(String userId) {
        return !connectionsOf(userId).isEmpty();
    }

    // ------------------------------------------------------------------ events the app handles

    public int sendHeartbeat(String userId) {
        return sendEvent(userId, CODE_HEART_BEAT_RX, "{}");
    }

    /** The account logged in on another device: the app clears the login and shows the offline dialog. */
    public int sendLogout(String userId) {
        return sendEvent(userId, LOGOFF_AND_NO_RECONNECT, "{}");
    }

    /** Asks the app to identify again (it logs out through its socket handler). */
    public int sendContinueIdentify(String userId) {
        return sendEvent(userId, CONTINUE_IDENTIFY, "{}");
    }

    /** A new IM message notice (NewMsgNoticeBean JSON). */
    public int sendNewImMessage(String userId, String noticeJson) {
        return sendEvent(userId, CODE_NEW_IM_MESSAGE, noticeJson);
    }

    /** An order's status changed (JSON the order screens read). */
    public int sendOrderEvent(String userId, String orderJson) {
        return sendEvent(userId, CODE_ORDER_STATUS_CHANGE, orderJson);
    }

    /** An answer to a question order arrived (NewAnswerOrderBean JSON; isPopWindow true shows a popup). */
    public int sendAnswerOrder(String userId, String answerJson) {
        return sendEvent(userId, CODE_ANSWER_ORDER, answerJson);
    }

    /** A voice room event: code is one of 24, 25, 26, 27, 28, 45. */
    public int sendRoomEvent(String userId, int code, String contentJson) {
        boolean known = false;
        for (int c : ROOM_CODES) known |= c == code;
        if (!known) throw new IllegalArgumentException("not a room event code: " + code);
        return sendEvent(userId, code, contentJson);
    }

    /**
     * Sends {code, content} to every connection identified as userId (userId null: to every
     * connection). Returns how many connections it was sent to.
     */
    public int sendEvent(String userId, int code, String content) {
        Object bean = newBean(code, content);
        List<Connection> targets = userId == null ? allConnections() : connectionsOf(userId);
        for (Connection c : targets) {
            c.sendTCP(bean);
        }
        return targets.size();
    }

    // ------------------------------------------------------------------ internals

    private List<Connection> allConnections() {
        List<Connection> list = new ArrayList<>();
        Collections.addAll(list, server.getConnections());
        return list;
    }

    private List<Connection> connectionsOf(String userId) {
        List<Connection> list = new ArrayList<>();
        for (Connection c : server.getConnections()) {
            if (userId.equals(userByConnection.get(c.getID()))) list.add(c);
        }
        return list;
    }

    private void onReceived(Connection connection, Object object) {
        if (!beanClass.isInstance(object)) {
            return; // KryoNet's own keep-alive and registration messages
        }
        int code;
        String content;
        try {
            Integer c = (Integer) getCode.invoke(object);
            code = c == null ? -1 : c;
            content = (String) getContent.invoke(object);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (code == CODE_IDENTIFY) {
            String userId = jsonString(content, "userId");
            boolean ok = identifyAccepted && userId != null && !userId.isEmpty();
            if (ok) {
                userByConnection.put(connection.getID(), userId);
            }
            received.add(new Received(connection.getID(), userId, code, content));
            JsonObject reply = new JsonObject();
            reply.addProperty("isSuccess", ok);
            reply.addProperty("userId", userId == null ? "" : userId);
            connection.sendTCP(newBean(CODE_IDENTIFY, reply.toString()));
            return;
        }
        received.add(new Received(connection.getID(), userByConnection.get(connection.getID()), code, content));
        if (code == CODE_HEART_BEAT_TX && heartbeatReplies) {
            connection.sendTCP(newBean(CODE_HEART_BEAT_RX, "{}"));
        }
    }

    private Object newBean(int code, String content) {
        try {
            Object bean = beanClass.getDeclaredConstructor().newInstance();
            setCode.invoke(bean, code);
            setContent.invoke(bean, content == null ? "" : content);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String jsonString(String json, String key) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
