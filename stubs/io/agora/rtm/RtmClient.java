/**
 * Stand-in for Agora RTM's client (io.agora.rtm), with both API generations the app uses:
 * 1.x createInstance(ctx, appId, RtmClientListener) + login(token, userId, cb) + sendMessageToPeer,
 * and 2.x create(RtmConfig) + login(token, cb) + subscribe/publish/unsubscribe.
 *
 * No Agora server is reachable. Instead all clients in this process share an in-process bus:
 * - a logged-in client is reachable under its user id; sendMessageToPeer hands the message to that
 *   client's RtmClientListener.onMessageReceived (or keeps it for the peer's next login when
 *   enableOfflineMessaging is set, else fails with code 3 "peer unreachable");
 * - publish(channel, ...) hands a MessageEvent to every other client subscribed to that channel
 *   (the publisher does not get its own message back);
 * - subscribe/unsubscribe/logout send REMOTE_JOIN / REMOTE_LEAVE PresenceEvents to the channel's
 *   other subscribers (when they asked for presence).
 * A test can play the other side (an expert) with the static inject* methods.
 * All callbacks (results and events) are posted on the main looper.
 */
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmClient {
    /**
     * Every result and event callback goes through this main-looper handler, whereas the real SDK
     * calls them on its own internal thread, not the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Logged-in clients by user id. */
    private static final Map<String, RtmClient> online = new HashMap<>();
    /** Channel name -> subscribed clients. */
    private static final Map<String, List<RtmClient>> channels = new HashMap<>();
    /** Kept 1.x peer messages for users not logged in: user id -> [from, message]. */
    private static final Map<String, List<Object[]>> offline = new HashMap<>();
    /** Every message published or sent through the bus, in order (for tests). */
    public static final List<MessageEvent> history = new CopyOnWriteArrayList<>();

    private final String appId;
    private final RtmClientListener listener;      // 1.x
    private final RtmEventListener eventListener;  // 2.x
    private final String configuredUserId;         // 2.x
    private String userId;
    private String token;
    private final Map<String, SubscribeOptions> subscriptions = new LinkedHashMap<>();

    private RtmClient(String appId, RtmClientListener listener, RtmEventListener eventListener, String userId) {
        this.appId = appId;
        this.listener = listener;
        this.eventListener = eventListener;
        this.configuredUserId = userId;
    }

    // ---------------- 1.x ----------------

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("createInstance needs a context and an app id");
        }
        return new RtmClient(appId, listener, null, null);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        doLogin(token, userId, callback);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        String from;
        RtmClient target;
        synchronized (RtmClient.class) {
            from = userId;
            target = peerId == null ? null : online.get(peerId);
            if (from == null) {
                fail(callback, 1, "not logged in", "sendMessageToPeer");
                return;
            }
            if (peerId == null || peerId.isEmpty() || message == null) {
                fail(callback, 2, "invalid argument", "sendMessageToPeer");
                return;
            }
            message.setServerReceivedTs(System.currentTimeMillis());
            history.add(new MessageEvent(RtmConstants.RtmChannelType.USER, peerId, from, message, "", message.getServerReceivedTs()));
            if (target == null) {
                if (options != null && options.enableOfflineMessaging) {
                    List<Object[]> kept = offline.get(peerId);
                    if (kept == null) {
                        kept = new ArrayList<>();
                        offline.put(peerId, kept);
                    }
                    message.setOfflineMessage(true);
                    kept.add(new Object[]{from, message});
                    succeed(callback);
                } else {
                    fail(callback, 3, "peer unreachable", "sendMessageToPeer");
                }
                return;
            }
        }
        target.deliverPeer(from, message);
        succeed(callback);
    }

    // ---------------- 2.x ----------------

    public static RtmClient create(RtmConfig config) throws Exception {
        if (config == null || config.getAppId() == null || config.getAppId().isEmpty()
                || config.getUserId() == null || config.getUserId().isEmpty()) {
            throw new IllegalArgumentException("RtmConfig needs an app id and a user id");
        }
        return new RtmClient(config.getAppId(), null, config.getEventListener(), config.getUserId());
    }

    public void login(String token, ResultCallback<Void> callback) {
        doLogin(token, configuredUserId, callback);
    }

    public void subscribe(String channelName, SubscribeOptions options, ResultCallback<Void> callback) {
        List<RtmClient> others;
        String me;
        synchronized (RtmClient.class) {
            me = userId;
            if (me == null) {
                fail(callback, 1, "not logged in", "subscribe");
                return;
            }
            if (channelName == null || channelName.isEmpty()) {
                fail(callback, 2, "invalid argument", "subscribe");
                return;
            }
            boolean isNew = !subscriptions.containsKey(channelName);
            subscriptions.put(channelName, options == null ? new SubscribeOptions() : options);
            List<RtmClient> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            if (!members.contains(this)) {
                members.add(this);
            }
            others = isNew ? othersIn(channelName) : Collections.<RtmClient>emptyList();
        }
        // The subscriber itself gets no presence event, whereas the real 2.x service sends it a
        // snapshot of the channel's current members when presence is on.
        succeed(callback);
        for (RtmClient c : others) {
            c.deliverPresence(RtmConstants.RtmPresenceEventType.REMOTE_JOIN, channelName, me);
        }
    }

    public void unsubscribe(String channelName, ResultCallback<Void> callback) {
        List<RtmClient> others;
        String me;
        synchronized (RtmClient.class) {
            me = userId;
            if (channelName == null || !subscriptions.containsKey(channelName)) {
                fail(callback, 4, "not subscribed", "unsubscribe");
                return;
            }
            others = leave(channelName);
        }
        succeed(callback);
        for (RtmClient c : others) {
            c.deliverPresence(RtmConstants.RtmPresenceEventType.REMOTE_LEAVE, channelName, me);
        }
    }

    public void publish(String channelName, String message, PublishOptions options, ResultCallback<Void> callback) {
        publish(channelName, new RtmMessage(message), options, callback);
    }

    public void publish(String channelName, byte[] message, PublishOptions options, ResultCallback<Void> callback) {
        publish(channelName, new RtmMessage(message), options, callback);
    }

    private void publish(String channelName, RtmMessage message, PublishOptions options, ResultCallback<Void> callback) {
        List<RtmClient> receivers;
        MessageEvent event;
        synchronized (RtmClient.class) {
            if (userId == null) {
                fail(callback, 1, "not logged in", "publish");
                return;
            }
            if (channelName == null || channelName.isEmpty()) {
                fail(callback, 2, "invalid argument", "publish");
                return;
            }
            RtmConstants.RtmChannelType type = options == null ? RtmConstants.RtmChannelType.MESSAGE : options.getChannelType();
            String customType = options == null ? "" : options.getCustomType();
            long now = System.currentTimeMillis();
            // No payload size is checked, so any message length is delivered, whereas the real
            // service rejects messages above its size limit.
            message.setServerReceivedTs(now);
            event = new MessageEvent(type, channelName, userId, message, customType, now);
            history.add(event);
            if (type == RtmConstants.RtmChannelType.USER) {
                RtmClient target = online.get(channelName);
                receivers = target == null ? Collections.<RtmClient>emptyList() : Collections.singletonList(target);
            } else {
                receivers = othersIn(channelName);
            }
        }
        succeed(callback);
        for (RtmClient c : receivers) {
            c.deliverEvent(event);
        }
    }

    /** Frees nothing (there are no native resources); logs the client out. */
    public void release() {
        logout(null);
    }

    // ---------------- both ----------------

    public void logout(ResultCallback<Void> callback) {
        Map<String, List<RtmClient>> left = new HashMap<>();
        String me;
        synchronized (RtmClient.class) {
            me = userId;
            if (me == null) {
                succeed(callback);
                return;
            }
            for (String ch : new ArrayList<>(subscriptions.keySet())) {
                left.put(ch, leave(ch));
            }
            if (online.get(me) == this) {
                online.remove(me);
            }
            userId = null;
        }
        succeed(callback);
        if (listener != null) {
            MAIN.post(() -> listener.onConnectionStateChanged(1, 8));
        }
        for (Map.Entry<String, List<RtmClient>> e : left.entrySet()) {
            for (RtmClient c : e.getValue()) {
                c.deliverPresence(RtmConstants.RtmPresenceEventType.REMOTE_LEAVE, e.getKey(), me);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public boolean isSubscribed(String channelName) {
        synchronized (RtmClient.class) {
            return subscriptions.containsKey(channelName);
        }
    }

    private void doLogin(String token, String uid, ResultCallback<Void> callback) {
        List<Object[]> kept;
        synchronized (RtmClient.class) {
            if (uid == null || uid.isEmpty()) {
                fail(callback, 2, "invalid user id", "login");
                if (listener != null) MAIN.post(() -> listener.onConnectionStateChanged(5, 3));
                return;
            }
            RtmClient previous = online.get(uid);
            if (previous != null && previous != this) {
                // the same user logging in again replaces the older session
                previous.userId = null;
            }
            this.userId = uid;
            // Any token, even null or empty, is accepted and only stored, whereas the real service
            // checks it when the project requires tokens.
            this.token = token;
            online.put(uid, this);
            kept = offline.remove(uid);
        }
        if (listener != null) {
            MAIN.post(() -> {
                listener.onConnectionStateChanged(2, 1);
                listener.onConnectionStateChanged(3, 2);
            });
        }
        succeed(callback);
        if (kept != null) {
            for (Object[] m : kept) {
                deliverPeer((String) m[0], (RtmMessage) m[1]);
            }
        }
    }

    /** Caller holds the class lock. */
    private List<RtmClient> leave(String channelName) {
        subscriptions.remove(channelName);
        List<RtmClient> members = channels.get(channelName);
        if (members != null) {
            members.remove(this);
            if (members.isEmpty()) {
                channels.remove(channelName);
            }
        }
        return othersIn(channelName);
    }

    /** Caller holds the class lock. */
    private List<RtmClient> othersIn(String channelName) {
        List<RtmClient> members = channels.get(channelName);
        List<RtmClient> others = new ArrayList<>();
        if (members != null) {
            for (RtmClient c : members) {
                if (c != this) others.add(c);
            }
        }
        return others;
    }

    private void deliverPeer(final String from, final RtmMessage message) {
        if (listener != null) {
            MAIN.post(() -> {
                if (message instanceof RtmImageMessage) {
                    listener.onImageMessageReceivedFromPeer((RtmImageMessage) message, from);
                } else if (message instanceof RtmFileMessage) {
                    listener.onFileMessageReceivedFromPeer((RtmFileMessage) message, from);
                } else {
                    listener.onMessageReceived(message, from);
                }
            });
        } else if (eventListener != null) {
            final MessageEvent event = new MessageEvent(RtmConstants.RtmChannelType.USER, userId, from, message, "",
                    message.getServerReceivedTs());
            MAIN.post(() -> eventListener.onMessageEvent(event));
        }
    }

    private void deliverEvent(final MessageEvent event) {
        SubscribeOptions opts;
        synchronized (RtmClient.class) {
            opts = subscriptions.get(event.getChannelName());
        }
        if (eventListener == null) {
            return;
        }
        if (event.getChannelType() != RtmConstants.RtmChannelType.USER && (opts == null || !opts.getWithMessage())) {
            return;
        }
        MAIN.post(() -> eventListener.onMessageEvent(event));
    }

    private void deliverPresence(RtmConstants.RtmPresenceEventType type, String channelName, String publisherId) {
        SubscribeOptions opts;
        synchronized (RtmClient.class) {
            opts = subscriptions.get(channelName);
        }
        if (eventListener == null || opts == null || !opts.getWithPresence()) {
            return;
        }
        final PresenceEvent event = new PresenceEvent(type, RtmConstants.RtmChannelType.MESSAGE, channelName, publisherId,
                System.currentTimeMillis());
        MAIN.post(() -> eventListener.onPresenceEvent(event));
    }

    private static void succeed(final ResultCallback<Void> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(null));
        }
    }

    private static void fail(final ResultCallback<Void> callback, int code, String reason, String operation) {
        if (callback != null) {
            final ErrorInfo info = new ErrorInfo(code, reason, operation);
            MAIN.post(() -> callback.onFailure(info));
        }
    }

    // ---------------- test hooks: the other side ----------------

    /** Publishes a channel message as if user publisherId (e.g. an expert) had sent it. */
    public static void injectChannelMessage(String channelName, String publisherId, String message, String customType) {
        List<RtmClient> receivers;
        MessageEvent event;
        synchronized (RtmClient.class) {
            long now = System.currentTimeMillis();
            RtmMessage m = new RtmMessage(message);
            m.setServerReceivedTs(now);
            event = new MessageEvent(RtmConstants.RtmChannelType.MESSAGE, channelName, publisherId, m, customType, now);
            history.add(event);
            List<RtmClient> members = channels.get(channelName);
            receivers = members == null ? Collections.<RtmClient>emptyList() : new ArrayList<>(members);
        }
        for (RtmClient c : receivers) {
            if (!publisherId.equals(c.userId)) {
                c.deliverEvent(event);
            }
        }
    }

    /** Sends a peer message from user fromId to the logged-in user toId; false if toId is not online. */
    public static boolean injectPeerMessage(String fromId, String toId, String text) {
        RtmClient target;
        RtmMessage m = new RtmMessage(text);
        synchronized (RtmClient.class) {
            target = online.get(toId);
            m.setServerReceivedTs(System.currentTimeMillis());
            history.add(new MessageEvent(RtmConstants.RtmChannelType.USER, toId, fromId, m, "", m.getServerReceivedTs()));
        }
        if (target == null) {
            return false;
        }
        target.deliverPeer(fromId, m);
        return true;
    }

    /** Sends a presence event (e.g. REMOTE_LEAVE of an expert) to the channel's subscribers. */
    public static void injectPresence(String channelName, String publisherId, RtmConstants.RtmPresenceEventType type) {
        List<RtmClient> receivers;
        synchronized (RtmClient.class) {
            List<RtmClient> members = channels.get(channelName);
            receivers = members == null ? Collections.<RtmClient>emptyList() : new ArrayList<>(members);
        }
        for (RtmClient c : receivers) {
            c.deliverPresence(type, channelName, publisherId);
        }
    }

    /** Forgets every client, channel and kept message (between tests). */
    public static void resetForTest() {
        synchronized (RtmClient.class) {
            online.clear();
            channels.clear();
            offline.clear();
            history.clear();
        }
    }
}
